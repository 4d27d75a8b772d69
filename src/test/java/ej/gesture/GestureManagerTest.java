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
	private final List<GestureModule> modules = new ArrayList<>();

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
				GestureModule module = (GestureModule) Event.getGenerator(event);
				GestureManagerTest.this.modules.add(module);
				GestureManagerTest.this.gestures.add(module.toString());
			}
		});
	}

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

		assertEquals("[1_PAN (dx=5,dy=3), 1_PAN (dx=10,dy=6), 1_PAN (dx=15,dy=9), 1_PAN (dx=20,dy=12)]",
				this.gestures.toString());
		PanModule pan = (PanModule) this.modules.get(3);
		assertEquals(1, pan.getCount());
		assertEquals(10, pan.getOriginX());
		assertEquals("[0 " + Pointer.PRESSED + ", 0 " + Pointer.RELEASED + "]", this.displayEvents.toString());
	}

	@Test
	public void twoFingersMovedTogetherPanAndOppositeWaysPinch() {
		start();
		this.finger0.send(Pointer.PRESSED, 0, 0);
		this.finger1.send(Pointer.PRESSED, 100, 0);
		this.finger0.send(Pointer.DRAGGED, 10, 20);
		this.finger1.send(Pointer.DRAGGED, 115, 20);
		assertEquals("[2_PAN (dx=12,dy=20)]", this.gestures.toString());
		assertEquals(2, ((PanModule) this.modules.get(0)).getCount());
		this.finger0.send(Pointer.RELEASED, 10, 20);
		this.finger1.send(Pointer.RELEASED, 115, 20);

		// closing along X
		this.gestures.clear();
		this.finger0.send(Pointer.PRESSED, 0, 50);
		this.finger1.send(Pointer.PRESSED, 100, 50);
		this.finger0.send(Pointer.DRAGGED, 20, 50);
		this.finger1.send(Pointer.DRAGGED, 80, 50);
		assertEquals("[PINCH (dx=40, dy=0)]", this.gestures.toString());
		PinchModule pinch = (PinchModule) this.modules.get(this.modules.size() - 1);
		assertTrue(pinch.isIn());
		assertEquals(50, pinch.getCenterX());
		this.finger0.send(Pointer.RELEASED, 20, 50);
		this.finger1.send(Pointer.RELEASED, 80, 50);

		// apart along X
		this.gestures.clear();
		this.finger0.send(Pointer.PRESSED, 20, 50);
		this.finger1.send(Pointer.PRESSED, 80, 50);
		this.finger0.send(Pointer.DRAGGED, 0, 50);
		this.finger1.send(Pointer.DRAGGED, 100, 50);
		assertEquals("[PINCH (dx=40, dy=0)]", this.gestures.toString());
		assertFalse(pinch.isIn());
	}

	@Test
	public void tapAndCornerAreNoGesture() {
		start();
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
		this.finger0.setListener(ownListener);
		start();
		this.finger0.send(Pointer.PRESSED, 10, 10);
		this.finger0.send(Pointer.RELEASED, 10, 10);
		this.finger1.send(Pointer.PRESSED, 10, 10);
		assertEquals("[0 " + Pointer.PRESSED + ", 0 " + Pointer.RELEASED + "]", own.toString());
		assertEquals("[1 " + Pointer.PRESSED + "]", this.displayEvents.toString());

		GestureManager.stop();
		assertSame(ownListener, this.finger0.getListener());
		assertEquals(null, this.finger1.getListener());
		assertEquals(0, EventGenerator.get(GestureModule.class).length);
		drag(this.finger0, 0, 0, 10, 0, 3);
		assertEquals("[]", this.gestures.toString());
		assertEquals(6, own.size());
	}

	@Test
	public void removedModuleNoLongerFires() {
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
