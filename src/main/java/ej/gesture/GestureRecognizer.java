package ej.gesture;

import ej.microui.Event;
import ej.microui.EventGenerator;
import ej.microui.Listener;
import ej.microui.io.Pointer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes over the listener of every pointer when constructed. destroy gives each pointer its
 * earlier listener back.
 */
public class GestureRecognizer implements Listener {

	/** The identifier of a pan gesture action */
	public static final int PAN = 17;

	/** The identifier of a pinch gesture action */
	public static final int PINCH = 18;

	/** The identifier of a rotation gesture action */
	public static final int ROTATION = 19;

	/** The gesture modules */
	private final List<GestureModule> gesturesModules;

	/** The previous listeners of the pointers */
	private final Map<EventGenerator, Listener> previousPointersListeners;

	/** The listener handling pointers different action than gestures */
	private Listener defaultListener;

	/** Map pointers to their movements history */
	private final Map<Pointer, PointerHistory> pointersHistories;

	/**
	 * Creates a new gestures recognizer.
	 */
	protected GestureRecognizer() {
		this.gesturesModules = new ArrayList<>();
		this.previousPointersListeners = new HashMap<>();
		this.pointersHistories = new HashMap<>();

		// Pointers are enumerated only once, here. A pointer generator that appears later never
		// reaches this recognizer.
		setPointerEventsListener();
	}

	/**
	 * Add a gesture module to the gesture recognizer.
	 * 
	 * @param module
	 *            Gesture module to add
	 */
	public void addGestureModule(GestureModule module) {
		module.addToSystemPool();
		// The module keeps the default listener set at this moment. A later setDefaultListener
		// does not reach modules already added.
		module.setListener(this.defaultListener);
		this.gesturesModules.add(module);
	}

	/**
	 * Destroy the gestures recognition for this gesture recognizer.
	 */
	public void destroy() {
		// remove modules
		for (GestureModule module : this.gesturesModules) {
			module.removeFromSystemPool();
		}
		this.gesturesModules.clear();

		// replace previous listener
		for (EventGenerator eventGenerator : this.previousPointersListeners.keySet()) {
			// Restores the listener each pointer had before construction, which may be null.
			eventGenerator.setListener(this.previousPointersListeners.get(eventGenerator));
		}
		this.previousPointersListeners.clear();
	}

	/**
	 * Get the gesture modules added to this gesture recognizer.
	 * 
	 * @return The gesture modules
	 */
	public List<GestureModule> getGesturesModules() {
		// Returns the internal list itself. Modules added through it skip the system pool
		// registration done by addGestureModule.
		return this.gesturesModules;
	}

	public void performAction() {
	}

	@Override
	public void performAction(int value) {
		final EventGenerator generator = Event.getGenerator(value);

		// pointer events only
		if (Event.getType(value) == 3) {
			final Pointer pointer = (Pointer) generator;
			// pressed -> add
			if (Pointer.isPressed(value)) {
				addPointer(pointer);
			}
			// released -> remove
			else if (Pointer.isReleased(value)) {
				// The history is removed before the movement step. So the release position is
				// never recorded, and the modules are checked without that pointer.
				removePointer(pointer);
			}

			// add movement to history
			if (Pointer.isPressed(value) || Pointer.isDragged(value) || Pointer.isMoved(value)) {
				PointerHistory history = this.pointersHistories.get(pointer);
				// A move with no prior press has no history and is not recorded.
				if (history != null) {
					history.addMovement(pointer.getX(), pointer.getY(), System.currentTimeMillis());
				}
			}

			// check gestures
			boolean isGesture = false;
			for (GestureModule module : this.gesturesModules) {
				// Uses |= rather than ||, so every module is checked even after one has claimed
				// the event. Several gestures can fire for the same pointer event.
				isGesture |= module.check(this.pointersHistories);
			}

			// if not a gesture, send to standard listener of the pointer
			if (isGesture == false) {
				// Falls back to the default listener when the pointer had no listener of its own.
				Listener listener = getListener(generator);
				if (listener != null) {
					listener.performAction(value);
				}
			}
		}
	}

	public void performAction(int value, Object object) {
	}

	/**
	 * Set the listener which will perform all actions not recognized by gestures modules added to the gesture recognizer.
	 * 
	 * @param listener
	 *            Listener to call to perform regular pointer actions
	 */
	public void setDefaultListener(Listener listener) {
		this.defaultListener = listener;
	}

	private void addPointer(Pointer pointer) {
		// A repeated press keeps the existing history instead of starting a new one.
		if (this.pointersHistories.get(pointer) == null) {
			this.pointersHistories.put(pointer, new PointerHistory());
		}
	}

	private Listener getListener(EventGenerator generator) {
		Listener listener = this.previousPointersListeners.get(generator);
		if (listener == null) {
			listener = this.defaultListener;
		}
		return listener;
	}

	public void removeGestureModule(GestureModule gestureModule) {
		gestureModule.removeFromSystemPool();
		this.gesturesModules.remove(gestureModule);
	}

	private void removePointer(Pointer pointer) {
		this.pointersHistories.remove(pointer);
	}

	/**
	 * Set this gesture recognizer to the pointers listener.
	 */
	private void setPointerEventsListener() {
		EventGenerator[] pointers = EventGenerator.get(Pointer.class);
		for (EventGenerator pointer : pointers) {
			this.previousPointersListeners.put(pointer, pointer.getListener());
			pointer.setListener(this);
		}
	}
}
