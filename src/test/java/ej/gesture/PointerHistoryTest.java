/*
 * Fills a PointerHistory with 200 positions and expects all of them kept in order, then after one
 * more expects the newest at ptr and the entries before it to be the consecutive earlier
 * positions.
 */
package ej.gesture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PointerHistoryTest {

	@Test
	public void growsKeepingEveryPositionThenKeepsTheLatest() {
		PointerHistory history = new PointerHistory();
		for (int i = 0; i < 200; i++) {
			history.addMovement(i, -i, 1000 + i);
		}
		assertEquals(199, history.ptr);
		for (int i = 0; i < 200; i++) {
			assertEquals(i, history.xs[i]);
			assertEquals(-i, history.ys[i]);
			assertEquals(1000 + i, history.dates[i]);
		}

		history.addMovement(200, -200, 1200);
		assertEquals(200, history.xs[history.ptr]);
		assertEquals(-200, history.ys[history.ptr]);
		assertEquals(1200, history.dates[history.ptr]);
		// With x equal to the step number, each entry must hold 200 - ptr + i.
		for (int i = history.ptr; i >= 0; i--) {
			assertEquals(200 - history.ptr + i, history.xs[i]);
		}
	}
}
