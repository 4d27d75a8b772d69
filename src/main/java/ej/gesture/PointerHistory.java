package ej.gesture;

/**
 * Defines a pointer movements history object.
 */
public class PointerHistory {

	private static final int INITIAL_SIZE = 40;
	private static final int MAX_SIZE = 200;
	public long[] dates;
	public int[] xs;
	public int[] ys;
	public int ptr;

	/**
	 * Creates a new pointer movements history.
	 */
	public PointerHistory() {
		this.dates = new long[INITIAL_SIZE];
		this.xs = new int[INITIAL_SIZE];
		this.ys = new int[INITIAL_SIZE];
		// ptr indexes the latest entry, and -1 means empty. All three arrays always share one
		// length.
		this.ptr = -1;
	}

	/**
	 * Adds a movement at a time to the history of a pointer.
	 * 
	 * @param x
	 *            The X coordinate of the pointer position
	 * @param y
	 *            The Y coordinate of the pointer position
	 * @param date
	 *            The time in milliseconds at which the pointer moved
	 */
	public void addMovement(int x, int y, long date) {
		int ptr = ++this.ptr;
		// Growth is triggered by the out-of-bounds write on dates. xs and ys are written only
		// after any resize.
		try {
			this.dates[ptr] = date;
		} catch (ArrayIndexOutOfBoundsException e) {
			if (ptr == MAX_SIZE) {
				// bytecopy of a roll
				System.arraycopy(this.dates, INITIAL_SIZE, this.dates, 0, MAX_SIZE - INITIAL_SIZE);
				System.arraycopy(this.xs, INITIAL_SIZE, this.xs, 0, MAX_SIZE - INITIAL_SIZE);
				System.arraycopy(this.ys, INITIAL_SIZE, this.ys, 0, MAX_SIZE - INITIAL_SIZE);
				this.ptr = ptr = MAX_SIZE - INITIAL_SIZE;
			} else {
				// bytecopy of an increase
				final int l = Math.min(MAX_SIZE, ptr << 1);
				System.arraycopy(this.dates, 0, this.dates = new long[l], 0, ptr);
				System.arraycopy(this.xs, 0, this.xs = new int[l], 0, ptr);
				System.arraycopy(this.ys, 0, this.ys = new int[l], 0, ptr);
			}
			this.dates[ptr] = date;
		}
		this.xs[ptr] = x;
		this.ys[ptr] = y;
	}

}
