/*
 * Stand-in for the ej.microui framework, which the host platform supplies: only what this library
 * calls. The real framework replaces it.
 */
package ej.microui;

/**
 * Receives the events of an event generator.
 */
public interface Listener {

	/**
	 * Performs the action of an event.
	 * 
	 * @param event
	 *            The event, built by {@link Event#buildEvent(int, EventGenerator, int)}
	 */
	void performAction(int event);
}
