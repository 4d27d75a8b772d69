package ej.gesture;

import ej.microui.EventGenerator;
import ej.microui.io.Pointer;

import java.util.Map;

/**
 * Base of the gesture modules. Each one is an event generator, so it can emit its own gesture
 * events. A pointer is described to check by a row of NB_RECORDED_INFO longs, read through the
 * indexes below. A true result from check stops the recognizer from forwarding that pointer event.
 */
public abstract class GestureModule extends EventGenerator {

	/** The number of information about a pointer movement that is recorded in a list. */
	public static final int NB_RECORDED_INFO = 5;

	/** The index of the delay since the origin to a pointer position. */
	public static final int DELAY_INDEX = 0;

	/** The index of the origin abscissa to a pointer position. */
	public static final int ORIGIN_X_INDEX = 1;

	/** The index of the origin ordinate to a pointer position. */
	public static final int ORIGIN_Y_INDEX = 2;

	/** The index of the abscissa difference to the origin to a pointer position. */
	public static final int DIFF_X_INDEX = 3;

	/** The index of the ordinate difference to the origin to a pointer position. */
	public static final int DIFF_Y_INDEX = 4;

	/**
	 * Creates a new gesture module.
	 */
	public GestureModule() {
	}

	/**
	 * Check if there is a gesture session for the history of the pointers current movements. If there is a finished gesture session, it is
	 * performed.
	 * 
	 * @param pointersHistories
	 *            Map of the pointers currently used on the surfaces to the objects containing their movements history.
	 * @return True if a gesture session is in progress.
	 */
	protected abstract boolean check(Map<Pointer, PointerHistory> pointersHistories);

	@Override
	public String toString() {
		return this.toString(new StringBuffer()).toString();
	}

	/**
	 * Add to the string buffer the string representation of this object.
	 * 
	 * @param sb
	 *            The string buffer where to append the string representation.
	 * @return The buffer sb appended with this object string representation.
	 */
	protected abstract StringBuffer toString(StringBuffer sb);

}
