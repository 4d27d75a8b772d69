/*
 * Stand-in for the ej.microui framework, which the host platform supplies: only what this library
 * calls. The real framework replaces it.
 */
package ej.microui;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of events. The system pool gives each generator it holds its number.
 */
public abstract class EventGenerator {

	/** The system pool: a generator's number is its index, a removed one leaves null. */
	static final List<EventGenerator> POOL = new ArrayList<>();

	private Listener listener;

	/**
	 * Gets the type of the events of this generator.
	 * 
	 * @return The event type
	 */
	public abstract int getEventType();

	/**
	 * Adds this generator to the system pool, in its first free number.
	 */
	public void addToSystemPool() {
		int number = POOL.indexOf(null);
		if (number < 0) {
			POOL.add(this);
		} else {
			POOL.set(number, this);
		}
	}

	/**
	 * Removes this generator from the system pool.
	 */
	public void removeFromSystemPool() {
		int number = POOL.indexOf(this);
		if (number >= 0) {
			POOL.set(number, null);
		}
	}

	/**
	 * Gets the generators of the system pool that are instances of a class.
	 * 
	 * @param type
	 *            The class
	 * @return The generators of that class
	 */
	public static EventGenerator[] get(Class<?> type) {
		List<EventGenerator> generators = new ArrayList<>();
		for (EventGenerator generator : POOL) {
			if (type.isInstance(generator)) {
				generators.add(generator);
			}
		}
		return generators.toArray(new EventGenerator[generators.size()]);
	}

	/**
	 * Gets the listener of this generator.
	 * 
	 * @return The listener, or null
	 */
	public Listener getListener() {
		return this.listener;
	}

	/**
	 * Sets the listener of this generator.
	 * 
	 * @param listener
	 *            The listener, or null
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
