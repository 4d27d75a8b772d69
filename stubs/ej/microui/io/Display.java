/*
 * Stand-in for the ej.microui framework, which the host platform supplies: only what this library
 * calls, and setEventHandler for the application. The real framework replaces it.
 */
package ej.microui.io;

import ej.microui.Listener;

/**
 * The display, whose event handler gets the events that the application handles.
 */
public class Display {

	private static final Display DEFAULT = new Display();

	private Listener eventHandler;

	private Display() {
	}

	/**
	 * Gets the default display.
	 * 
	 * @return The default display
	 */
	public static Display getDefaultDisplay() {
		return DEFAULT;
	}

	/**
	 * Gets the event handler of this display.
	 * 
	 * @return The event handler, or null
	 */
	public Listener getEventHandler() {
		return this.eventHandler;
	}

	/**
	 * Application side: sets the event handler of this display.
	 * 
	 * @param eventHandler
	 *            The event handler, or null
	 */
	public void setEventHandler(Listener eventHandler) {
		this.eventHandler = eventHandler;
	}
}
