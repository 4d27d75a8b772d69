package ej.gesture;

import ej.microui.Listener;
import ej.microui.io.Display;

/**
 * This class define the manager of all the gestures.
 */
public class GestureManager {

	private static GestureRecognizer gestures;

	/**
	 * Set the listener which will perform all actions recognized by gestures modules.
	 * 
	 * @param listener
	 *            Listener to call for gesture actions
	 */
	public static void setGestureModulesListener(Listener listener) {
		// Must be called between startGesturesRecognition and stop. Otherwise gestures is null and
		// this throws NullPointerException.
		for (GestureModule module : gestures.getGesturesModules()) {
			module.setListener(listener);
		}
	}

	/**
	 * Start the recognition of some gestures on the default display.
	 * 
	 * @param wantPan
	 *            True to allow pan gesture recognition
	 * @param wantPinch
	 *            True to allow pinch gesture recognition
	 */
	public static void startGesturesRecognition(boolean wantPan, boolean wantPinch) {
		// Only the first call configures recognition. Later calls ignore both flags until stop has
		// been called.
		if (gestures == null)
		{
			// The display handler is read before the recognizer replaces the pointer listeners. It
			// then receives pointer events that no module claims.
			Listener previousListener = Display.getDefaultDisplay().getEventHandler();
			gestures = new GestureRecognizer();
			// Must come before adding modules, because addGestureModule copies the current default
			// listener into each module.
			gestures.setDefaultListener(previousListener);
			if (wantPan) {
				gestures.addGestureModule(new PanModule());
			}
			if (wantPinch) {
				gestures.addGestureModule(new PinchModule());
			}
		}
	}

	/**
	 * Stops the gestures recognition and all associated actions.
	 */
	public static void stop() {
		if (gestures != null) {
			gestures.destroy();
			gestures = null;
		}
	}

	private GestureManager() {
	}
}
