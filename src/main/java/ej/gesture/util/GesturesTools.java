package ej.gesture.util;

import ej.gesture.GestureModule;
import ej.gesture.PointerHistory;

/**
 * Tools shared by the gesture modules.
 */
public class GesturesTools {

	/** The distance in pixels within which a position still lies on the line of a movement */
	private static final int TOLERANCE = 5;

	/**
	 * Checks if the recorded positions of a pointer form a line, from the first position to the latest one.
	 * 
	 * @param history
	 *            The movements history of the pointer
	 * @param infos
	 *            A row of {@link GestureModule#NB_RECORDED_INFO} longs, filled with the movement when it is a line
	 * @return True if the pointer has moved from its first position and every position lies within the tolerance of
	 *         the line, false otherwise
	 */
	public static boolean getLinearMovement(PointerHistory history, long[] infos) {
		// ptr is the index of the latest position. With a single position, dx and dy are 0 and the
		// result is false.
		int last = history.ptr;
		long ox = history.xs[0];
		long oy = history.ys[0];
		long dx = history.xs[last] - ox;
		long dy = history.ys[last] - oy;
		if (dx == 0 && dy == 0) {
			return false;
		}

		// The distance to the line is |cross| / length, compared squared.
		long maxSquare = TOLERANCE * TOLERANCE * (dx * dx + dy * dy);
		// The first and last positions define the line, so only the ones between them are tested.
		for (int i = 1; i < last; i++) {
			long cross = (history.xs[i] - ox) * dy - (history.ys[i] - oy) * dx;
			if (cross * cross > maxSquare) {
				return false;
			}
		}

		// infos is written only on success. On false it is left untouched.
		infos[GestureModule.DELAY_INDEX] = history.dates[last] - history.dates[0];
		infos[GestureModule.ORIGIN_X_INDEX] = ox;
		infos[GestureModule.ORIGIN_Y_INDEX] = oy;
		infos[GestureModule.DIFF_X_INDEX] = dx;
		infos[GestureModule.DIFF_Y_INDEX] = dy;
		return true;
	}
}
