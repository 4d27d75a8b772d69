/*
 * Stand-in for the ej.microui framework, which the host platform supplies: only what this library
 * calls. The real framework replaces it.
 */
package ej.microui;

/**
 * An event is one int: its type, the number of its generator in the system pool and a data value.
 */
public class Event {

	/**
	 * Builds an event.
	 * 
	 * @param type
	 *            The event type, from 0 to 255
	 * @param generator
	 *            The generator of the event, which is in the system pool
	 * @param data
	 *            The data of the event, from 0 to 65535
	 * @return The event
	 */
	public static int buildEvent(int type, EventGenerator generator, int data) {
		return type << 24 | EventGenerator.POOL.indexOf(generator) << 16 | data;
	}

	/**
	 * Gets the type of an event.
	 * 
	 * @param event
	 *            The event
	 * @return The event type
	 */
	public static int getType(int event) {
		return event >>> 24;
	}

	/**
	 * Gets the generator of an event.
	 * 
	 * @param event
	 *            The event
	 * @return The generator of the event
	 */
	public static EventGenerator getGenerator(int event) {
		return EventGenerator.POOL.get(event >>> 16 & 0xFF);
	}
}
