import ej.gesture.GestureManager;
import ej.gesture.PinchModule;
import ej.microui.Event;
import ej.microui.EventGenerator;
import ej.microui.Listener;
import ej.microui.io.Display;
import ej.microui.io.Pointer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * The library's example. It plays the platform (two pointers in the system pool) and an application (a display event
 * handler and a gesture listener), then sends each line of standard input,
 * <code>&lt;pointer 0|1&gt; &lt;press|drag|move|release&gt; &lt;x&gt; &lt;y&gt;</code>, through its pointer.
 */
public class GestureExample {

	/**
	 * NAMES and ACTIONS are parallel: the index of a word in NAMES picks its action in ACTIONS, so
	 * both lists must keep the same order.
	 */
	private static final List<String> NAMES = Arrays.asList("press", "drag", "move", "release");

	private static final int[] ACTIONS = { Pointer.PRESSED, Pointer.DRAGGED, Pointer.MOVED, Pointer.RELEASED };

	/**
	 * Runs the example.
	 * 
	 * @param args
	 *            Not used
	 * @throws IOException
	 *             When standard input cannot be read
	 */
	public static void main(String[] args) throws IOException {
		// Both pointers join the system pool before any event is sent, so each event they send can
		// name them as its generator.
		final Pointer[] pointers = { new Pointer(), new Pointer() };
		for (Pointer pointer : pointers) {
			pointer.addToSystemPool();
		}
		Display.getDefaultDisplay().setEventHandler(new Listener() {
			@Override
			public void performAction(int event) {
				Pointer pointer = (Pointer) Event.getGenerator(event);
				// Any action other than press, drag or move is printed as "release".
				String action = Pointer.isPressed(event) ? "press"
						: Pointer.isDragged(event) ? "drag" : Pointer.isMoved(event) ? "move" : "release";
				// Any generator other than the first pointer is printed as pointer 1.
				System.out.println("display: pointer " + (pointer == pointers[0] ? 0 : 1) + ' ' + action + ' '
						+ pointer.getX() + ' ' + pointer.getY());
			}
		});

		GestureManager.startGesturesRecognition(true, true);
		GestureManager.setGestureModulesListener(new Listener() {
			@Override
			public void performAction(int event) {
				EventGenerator module = Event.getGenerator(event);
				System.out.println("gesture: " + module
						+ (module instanceof PinchModule ? " in=" + ((PinchModule) module).isIn() : ""));
			}
		});

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			// An empty line splits into one empty word and is skipped. Coordinates are limited to
			// 9 digits, so parseInt cannot overflow: 999999999 is below 2147483647.
			String[] words = line.trim().split("\\s+");
			int name = words.length == 4 ? NAMES.indexOf(words[1]) : -1;
			if (name < 0 || !words[0].matches("[01]") || !words[2].matches("-?\\d{1,9}")
					|| !words[3].matches("-?\\d{1,9}")) {
				System.out.println("skipped: " + line);
				continue;
			}
			pointers[Integer.parseInt(words[0])].send(ACTIONS[name], Integer.parseInt(words[2]),
					Integer.parseInt(words[3]));
		}
		// Recognition stops only once standard input ends.
		GestureManager.stop();
	}
}
