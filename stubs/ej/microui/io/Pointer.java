/*
 * Stand-in for the ej.microui framework, which the host platform supplies: only what this library
 * calls, and send for the touch device. The real framework replaces it.
 */
package ej.microui.io;

import ej.microui.Event;
import ej.microui.EventGenerator;
import ej.microui.Listener;

/**
 * A pointer (one finger on the touch surface). Its events have the type 3 and the action as data.
 */
public class Pointer extends EventGenerator {

	/** The action of a press. */
	public static final int PRESSED = 0;

	/** The action of a release. */
	public static final int RELEASED = 1;

	/** The action of a move while pressed. */
	public static final int DRAGGED = 2;

	/** The action of a move while not pressed. */
	public static final int MOVED = 3;

	private int x;

	private int y;

	@Override
	public int getEventType() {
		return 3;
	}

	/**
	 * Gets the X coordinate of the pointer.
	 * 
	 * @return The X coordinate
	 */
	public int getX() {
		return this.x;
	}

	/**
	 * Gets the Y coordinate of the pointer.
	 * 
	 * @return The Y coordinate
	 */
	public int getY() {
		return this.y;
	}

	/**
	 * Device side: moves the pointer and sends the action to its listener, if it has one.
	 * 
	 * @param action
	 *            One of PRESSED, RELEASED, DRAGGED and MOVED
	 * @param x
	 *            The X coordinate
	 * @param y
	 *            The Y coordinate
	 */
	public void send(int action, int x, int y) {
		this.x = x;
		this.y = y;
		Listener listener = getListener();
		if (listener != null) {
			listener.performAction(Event.buildEvent(getEventType(), this, action));
		}
	}

	/**
	 * Tells whether a pointer event is a press.
	 * 
	 * @param event
	 *            The pointer event
	 * @return True for a press
	 */
	public static boolean isPressed(int event) {
		return (event & 0xFFFF) == PRESSED;
	}

	/**
	 * Tells whether a pointer event is a release.
	 * 
	 * @param event
	 *            The pointer event
	 * @return True for a release
	 */
	public static boolean isReleased(int event) {
		return (event & 0xFFFF) == RELEASED;
	}

	/**
	 * Tells whether a pointer event is a move while pressed.
	 * 
	 * @param event
	 *            The pointer event
	 * @return True for a drag
	 */
	public static boolean isDragged(int event) {
		return (event & 0xFFFF) == DRAGGED;
	}

	/**
	 * Tells whether a pointer event is a move while not pressed.
	 * 
	 * @param event
	 *            The pointer event
	 * @return True for a move
	 */
	public static boolean isMoved(int event) {
		return (event & 0xFFFF) == MOVED;
	}
}
