package ej.gesture;

import ej.gesture.util.GesturesTools;
import ej.microui.Event;
import ej.microui.Listener;
import ej.microui.io.Pointer;

import java.util.Map;

/**
 * This gesture module manage the {@link GestureRecognizer#PAN} gesture action.
 */
public class PanModule extends GestureModule {

	/** The tolerance used to not consider the non linearity of a pointer pan gesture */
	private static final int TOLERANCE = 5;

	/** The number of pointers on pan gesture */
	private int count;

	/** The average delay of the pointers pan movements when having multiple pointers in pan gesture */
	private int delay;

	/** The pan gesture origin X value when having multiple pointers */
	private int originX;

	/** The pan gesture origin Y value when having multiple pointers */
	private int originY;

	/** The pan gesture delta X value when having multiple pointers */
	private int dx;

	/** The pan gesture delta Y value when having multiple pointers */
	private int dy;

	/**
	 * Creates a new pan gesture module.
	 */
	public PanModule() {
	}

	public int getEventType() {
		return GestureRecognizer.PAN;
	}

	/**
	 * Gets the number of pointers on currently gesture that is currently performed.
	 * 
	 * @return The number of pointers on currently gesture that is currently performed
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * Get the average delay of the pointers pan movements when having multiple pointer.
	 * 
	 * @return The average delay of the pointers pan movements
	 */
	public int getDelay() {
		return this.delay;
	}

	/**
	 * Gets the difference on X axis between the pan gesture start position and end position.
	 * 
	 * @return The difference on X axis between the gesture start position and end position
	 */
	public int getDx() {
		return this.dx;
	}

	/**
	 * Gets the difference on Y axis between the pan gesture start position and end position.
	 * 
	 * @return The difference on Y axis between the gesture start position and end position
	 */
	public int getDy() {
		return this.dy;
	}

	/**
	 * Gets the first position on X axis of the pan gesture.
	 * 
	 * @return The first position on X axis of the pan gesture
	 */
	public int getOriginX() {
		return this.originX;
	}

	/**
	 * Gets the first position on Y axis of the pan gesture.
	 * 
	 * @return The first position on Y axis of the pan gesture
	 */
	public int getOriginY() {
		return this.originY;
	}

	@Override
	protected boolean check(Map<Pointer, PointerHistory> pointersHistories) {
		final int nbPointers = pointersHistories.size();
		// A single pressed pointer is enough for a pan. With none there is nothing to check.
		if (nbPointers == 0) {
			return false;
		}

		// check if the movements are lines
		long[][] pansInfos = new long[nbPointers][NB_RECORDED_INFO];
		int index = 0;
		for (PointerHistory pointerMovements : pointersHistories.values()) {
			// One non-linear pointer cancels the pan for all pointers.
			if (GesturesTools.getLinearMovement(pointerMovements, pansInfos[index++]) == false) {
				return false;
			}
		}

		// find a max union of delta which have the same move
		long[] panInfos = pansInfos[0];

		long d = panInfos[DELAY_INDEX];
		int ox = (int) panInfos[ORIGIN_X_INDEX];
		int oy = (int) panInfos[ORIGIN_Y_INDEX];
		int sx = (int) panInfos[DIFF_X_INDEX];
		int sy = (int) panInfos[DIFF_Y_INDEX];
		// A zero delta on the reference pointer counts as positive.
		boolean deltaXPositive = sx >= 0;
		boolean deltaYPositive = sy >= 0;
		int p = 0;
		while (++p < nbPointers) {
			panInfos = pansInfos[p];
			d += panInfos[DELAY_INDEX];
			ox += panInfos[ORIGIN_X_INDEX];
			oy += panInfos[ORIGIN_Y_INDEX];
			int dx = (int) panInfos[DIFF_X_INDEX];
			int dy = (int) panInfos[DIFF_Y_INDEX];
			sx += dx;
			sy += dy;

			// check X had the same move better than a tolerance
			if (deltaXPositive ? dx <= -TOLERANCE : dx >= TOLERANCE) {
				return false;
			}

			// check Y had the same move better than a tolerance
			if (deltaYPositive ? dy <= -TOLERANCE : dy >= TOLERANCE) {
				return false;
			}
		}

		// compute average values for multiple pointer pan gesture
		this.count = nbPointers;
		this.delay = (int) (d / nbPointers);
		this.originX = ox / nbPointers;
		this.originY = oy / nbPointers;
		// Integer division truncates toward zero. Deltas 7 and 8 give 15 / 2 = 7, and -7 and -8
		// give -7.
		this.dx = sx / nbPointers;
		this.dy = sy / nbPointers;

		// pan gesture performed with average values for multiple pointer
		Listener listener = getListener();
		if (listener != null) {
			listener.performAction(Event.buildEvent(getEventType(), this, 0));
		}

		// Claims the pointer event, so the recognizer does not forward it.
		return true;

	}

	@Override
	protected StringBuffer toString(StringBuffer sb) {
		sb.append(this.count);
		sb.append('_');
		sb.append("PAN");
		sb.append(" (dx=");
		sb.append(this.dx);
		sb.append(",dy=");
		sb.append(this.dy);
		sb.append(')');
		return sb;
	}
}
