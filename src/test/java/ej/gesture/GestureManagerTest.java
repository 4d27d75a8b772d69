/*
 * Tests gesture recognition end to end by driving two stub pointers and recording what reaches the
 * display's event handler and the gesture modules' listener. setUp puts both pointers in the
 * static system pool and installs the display recorder before each test. tearDown stops the
 * manager, frees the pointers' pool numbers and clears the handler, so no state carries over to
 * the next test. Most tests call start before sending actions; the last one builds its own
 * recognizer instead.
 */
package ej.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ej.microui.Event;
import ej.microui.EventGenerator;
import ej.microui.Listener;
import ej.microui.io.Display;
import ej.microui.io.Pointer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GestureManagerTest {

	private final Pointer finger0 = new Pointer();
	private final Pointer finger1 = new Pointer();
	/** Pointer events that reached the display's handler, as "pointer action". */
	private final List<String> displayEvents = new ArrayList<>();
	/** Gesture events that reached the gesture listener, as the module's toString. */
	private final List<String> gestures = new ArrayList<>();

	@Before
	public void setUp() {
		this.finger0.addToSystemPool();
		this.finger1.addToSystemPool();
		Display.getDefaultDisplay().setEventHandler(recorder(this.displayEvents));
	}

	@After
	public void tearDown() {
		GestureManager.stop();
		this.finger0.removeFromSystemPool();
		this.finger1.removeFromSystemPool();
		Display.getDefaultDisplay().setEventHandler(null);
	}

	private Listener recorder(final List<String> events) {
		return new Listener() {
			@Override
			public void performAction(int event) {
				EventGenerator generator = Event.getGenerator(event);
				// The low 16 bits are the action that Event.buildEvent stored as data, so finger0
				// pressed records "0 0"; any other generator, such as a gesture module, is
				// recorded by its toString.
				events.add(generator == GestureManagerTest.this.finger0 ? "0 " + (event & 0xFFFF)
						: generator == GestureManagerTest.this.finger1 ? "1 " + (event & 0xFFFF) : generator.toString());
			}
		};
	}

	private void start() {
		GestureManager.startGesturesRecognition(true, true);
		GestureManager.setGestureModulesListener(new Listener() {
			@Override
			public void performAction(int event) {
				GestureManagerTest.this.gestures.add(Event.getGenerator(event).toString());
			}
		});
	}

	/**
	 * One press, then one drag per step at multiples of the step: drag(finger0, 10, 10, 5, 3, 4)
	 * presses at (10,10) and drags to (15,13), (20,16), (25,19), (30,22).
	 */
	private static void drag(Pointer pointer, int x, int y, int stepX, int stepY, int steps) {
		pointer.send(Pointer.PRESSED, x, y);
		for (int i = 1; i <= steps; i++) {
			pointer.send(Pointer.DRAGGED, x + i * stepX, y + i * stepY);
		}
	}

	@Test
	public void oneFingerDraggedInALineIsAPan() {
		start();
		drag(this.finger0, 10, 10, 5, 3, 4);
		this.finger0.send(Pointer.RELEASED, 30, 22);

		// Each pan is expected to carry the offset from the press, not from the previous drag, and
		// the release adds no gesture.
		assertEquals("[1_PAN (dx=5,dy=3), 1_PAN (dx=10,dy=6), 1_PAN (dx=15,dy=9), 1_PAN (dx=20,dy=12)]",
				this.gestures.toString());
		assertEquals(10, ((PanModule) EventGenerator.get(PanModule.class)[0]).getOriginX());
		// Only the press and release are expected to reach the display, since the recognized drags
		// do not.
		assertEquals("[0 " + Pointer.PRESSED + ", 0 " + Pointer.RELEASED + "]", this.displayEvents.toString());
	}

	/** Presses both fingers, drags each once, releases them; returns the gestures before the releases. */
	private String twoFingers(int x0, int toX0, int x1, int toX1, int y, int toY) {
		this.gestures.clear();
		this.finger0.send(Pointer.PRESSED, x0, y);
		this.finger1.send(Pointer.PRESSED, x1, y);
		this.finger0.send(Pointer.DRAGGED, toX0, toY);
		this.finger1.send(Pointer.DRAGGED, toX1, toY);
		// Captured before the releases, so only gestures from the drags are compared.
		String result = this.gestures.toString();
		this.finger0.send(Pointer.RELEASED, toX0, toY);
		this.finger1.send(Pointer.RELEASED, toX1, toY);
		return result;
	}

	@Test
	public void twoFingersMovedTogetherPanAndOppositeWaysPinch() {
		start();
		// Both fingers move 20 down while moving 10 and 15 across, so they travel together.
		assertEquals("[2_PAN (dx=12,dy=20)]", twoFingers(0, 10, 100, 115, 0, 20));

		PinchModule pinch = (PinchModule) EventGenerator.get(PinchModule.class)[0];
		// The fingers close from 100 apart to 60 apart, a change of 40 around x = 50.
		assertEquals("[PINCH (dx=40, dy=0)]", twoFingers(0, 20, 100, 80, 50, 50));
		assertTrue(pinch.isIn());
		assertEquals(50, pinch.getCenterX());

		// The same move reversed opens the fingers from 60 to 100, so the pinch is expected not to
		// be in.
		assertEquals("[PINCH (dx=40, dy=0)]", twoFingers(20, 0, 80, 100, 50, 50));
		assertFalse(pinch.isIn());
	}

	@Test
	public void tapAndCornerAreNoGesture() {
		start();
		// A tap with no drag is expected to produce no gesture and to reach the display as its two
		// events.
		this.finger0.send(Pointer.PRESSED, 10, 10);
		this.finger0.send(Pointer.RELEASED, 10, 10);
		assertEquals("[]", this.gestures.toString());
		assertEquals(2, this.displayEvents.size());

		// the first drag is a line; past the corner no position is within 5 pixels of one line
		drag(this.finger0, 0, 0, 10, 0, 2);
		this.gestures.clear();
		this.displayEvents.clear();
		this.finger0.send(Pointer.DRAGGED, 20, 10);
		this.finger0.send(Pointer.DRAGGED, 20, 20);
		this.finger0.send(Pointer.RELEASED, 20, 20);
		assertEquals("[]", this.gestures.toString());
		assertEquals("[0 " + Pointer.DRAGGED + ", 0 " + Pointer.DRAGGED + ", 0 " + Pointer.RELEASED + "]",
				this.displayEvents.toString());
	}

	@Test
	public void pointerListenerGetsUnclaimedEventsAndStopRestoresIt() {
		List<String> own = new ArrayList<>();
		Listener ownListener = recorder(own);
		// finger0 gets its own listener before start; finger1 has none.
		this.finger0.setListener(ownListener);
		start();
		this.finger0.send(Pointer.PRESSED, 10, 10);
		this.finger0.send(Pointer.RELEASED, 10, 10);
		this.finger1.send(Pointer.PRESSED, 10, 10);
		// finger0's events are expected at its own listener, while finger1's go to the display.
		assertEquals("[0 " + Pointer.PRESSED + ", 0 " + Pointer.RELEASED + "]", own.toString());
		assertEquals("[1 " + Pointer.PRESSED + "]", this.displayEvents.toString());

		GestureManager.stop();
		assertSame(ownListener, this.finger0.getListener());
		assertEquals(null, this.finger1.getListener());
		assertEquals(0, EventGenerator.get(GestureModule.class).length);
		// After stop, all four events of this drag reach finger0's own listener directly: 2
		// earlier plus 4 makes 6.
		drag(this.finger0, 0, 0, 10, 0, 3);
		assertEquals("[]", this.gestures.toString());
		assertEquals(6, own.size());
	}

	@Test
	public void removedModuleNoLongerFires() {
		// No start here: the recognizer is built and destroyed by hand to check removal on its
		// own.
		GestureRecognizer recognizer = new GestureRecognizer();
		PanModule pan = new PanModule();
		recognizer.addGestureModule(pan);
		pan.setListener(recorder(this.gestures));
		recognizer.removeGestureModule(pan);
		drag(this.finger0, 0, 0, 10, 0, 3);
		recognizer.destroy();
		assertEquals("[]", this.gestures.toString());
		assertEquals(0, EventGenerator.get(PanModule.class).length);
	}
}
