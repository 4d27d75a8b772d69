package ej.gesture;

import ej.gesture.util.GesturesTools;
import ej.microui.Event;
import ej.microui.Listener;
import ej.microui.io.Pointer;

import java.util.Map;

/**
 * This gesture module manage the {@link GestureRecognizer#PINCH} gesture action.
 */
public class PinchModule extends GestureModule {

	/** The tolerance used to not consider the non linearity of a pointer pinch gesture */
	private static final int TOLERANCE = 5;

	/** Is the pointers gestures are moving in to each other */
	private boolean in;

	/** The pinch gesture center X value */
	private int centerX;

	/** The pinch gesture center Y value */
	private int centerY;

	/** The pinch gesture delta X value when having multiple pointers */
	private int dx;

	/** The pinch gesture delta Y value when having multiple pointers */
	private int dy;

	/**
	 * Creates a new pinch gesture module.
	 */
	public PinchModule() {
	}

	public int getEventType() {
		return GestureRecognizer.PINCH;
	}

	/**
	 * Get the X value of the pinch gesture center.
	 * 
	 * @return The X value of the pinch gesture center
	 */
	public int getCenterX() {
		return this.centerX;
	}

	/**
	 * Get the Y value of the pinch gesture center.
	 * 
	 * @return The Y value of the pinch gesture center
	 */
	public int getCenterY() {
		return this.centerY;
	}

	/**
	 * Gets the difference on X axis between the pinch gesture start position and end position, for the two pointers.
	 * 
	 * @return The difference on X axis between the gesture start position and end position
	 */
	public int getDx() {
		return this.dx;
	}

	/**
	 * Gets the difference on Y axis between the pinch gesture start position and end position, for the two pointers.
	 * 
	 * @return The difference on Y axis between the gesture start position and end position
	 */
	public int getDy() {
		return this.dy;
	}

	/**
	 * Is the pinch gesture had the pointers moving in to each other.
	 * 
	 * @return True if the pinch gesture had the pointers moving in to each other, false otherwise
	 */
	public boolean isIn() {
		return this.in;
	}

	@Override
	protected boolean check(Map<Pointer, PointerHistory> pointersHistories) {
		final int nbPointers = pointersHistories.size();
		// A pinch needs exactly two pressed pointers.
		if (nbPointers != 2) {
			return false;
		}

		// check if the movements are lines in different direction
		long[][] pinchsInfos = new long[nbPointers][NB_RECORDED_INFO];
		int index = 0;
		for (PointerHistory pointerMovements : pointersHistories.values()) {
			if (GesturesTools.getLinearMovement(pointerMovements, pinchsInfos[index++]) == false) {
				return false;
			}
		}
		long[] pinchInfos0 = pinchsInfos[0];
		int ldx0 = (int) pinchInfos0[DIFF_X_INDEX];
		int ldy0 = (int) pinchInfos0[DIFF_Y_INDEX];
		final boolean dxPositive0 = ldx0 >= 0, dyPositive0 = ldy0 >= 0;
		long[] pinchInfos1 = pinchsInfos[1];
		int rdx0 = (int) pinchInfos1[DIFF_X_INDEX];
		int rdy0 = (int) pinchInfos1[DIFF_Y_INDEX];
		// Rejects the pinch when the second pointer moves with the first by TOLERANCE or more on
		// either axis. A first delta of (10, 0) lets the second through only if its dx and dy are
		// both below 5.
		if ((dxPositive0 ? rdx0 < TOLERANCE : rdx0 > -TOLERANCE) && (dyPositive0 ? rdy0 < TOLERANCE : rdy0 > -TOLERANCE)) {
			// compute pinch gesture values
			int lox0 = (int) pinchInfos0[ORIGIN_X_INDEX];
			int loy0 = (int) pinchInfos0[ORIGIN_Y_INDEX];
			int rox0 = (int) pinchInfos1[ORIGIN_X_INDEX];
			int roy0 = (int) pinchInfos1[ORIGIN_Y_INDEX];
			// The change of the pointers separation on each axis: 10 and -8 give 18.
			this.dx = Math.abs(ldx0 - rdx0);
			this.dy = Math.abs(ldy0 - rdy0);
			// This is the midpoint between the start center and the end center. Origins 0 and 100
			// with deltas 20 and -20 give 50. >> 1 rounds toward negative infinity, so -3 >> 1 is
			// -2.
			this.centerX = (lox0 + rox0 + ((ldx0 + rdx0) >> 1)) >> 1;
			this.centerY = (loy0 + roy0 + ((ldy0 + rdy0) >> 1)) >> 1;
			// Separation of the two pointers halfway through their moves. The squared distance
			// there is compared with the squared distance at the end.
			int dpx = (lox0 - rox0) + ((ldx0 - rdx0) >> 1);
			int dpy = (loy0 - roy0) + ((ldy0 - rdy0) >> 1);
			int sdc = dpx * dpx + dpy * dpy;
			dpx = (lox0 + ldx0) - (rox0 + rdx0);
			dpy = (loy0 + ldy0) - (roy0 + rdy0);
			int sde = dpx * dpx + dpy * dpy;
			// Origins 0 and 100 with deltas 20 and -20 give 6400 halfway and 3600 at the end, so
			// in is true.
			this.in = sde < sdc;

			// perform pinch gesture event
			Listener listener = getListener();
			if (listener != null) {
				listener.performAction(Event.buildEvent(getEventType(), this, 0));
			}
			return true;
		}
		return false;
	}

	@Override
	protected StringBuffer toString(StringBuffer sb) {
		sb.append("PINCH");
		sb.append(" (dx=");
		sb.append(this.dx);
		sb.append(", dy=");
		sb.append(this.dy);
		sb.append(')');
		return sb;
	}
}
