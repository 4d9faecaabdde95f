/*
 * MIDlet entry point. startApp hands control to HandlerUI, which either shows the server form or
 * calls startPoint at once. startPoint builds f only on the first start. destroyApp and
 * staticSuperCleaningRoutine reset the static state so that a later start goes through the full
 * path again.
 */
package unnamed;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

public class Browser extends FakeMIDlet {

	HandlerUI handler;
	public static Browser instance;
	public static f screen;
	private boolean paused;
	private static boolean started;
	public static boolean destroyed;
	public static FakeDisplay display;

	static {
		MultiME.classLoaded("Browser");
	}

	public void pauseApp() {
		paused = true;
	}

	public void startPoint() {
		instance = this;
		display = FakeDisplay.getDisplay(this);
		// A resume after a pause shows the running browser screen again. The static started flag keeps
		// a second f from being built.
		if(paused && started) {
			paused = false;
			display.setCurrent(screen);
		} else if(!started) {
			started = true;
			new f();
		}
	}

	public void destroyApp(boolean unconditional) {
		destroyed = true;
		// The calls into a run only once screen is non-null.
		if(screen != null) {
			if (a.ba) a.aO = -1;
			a.Code(true);
			a.Code("h1", f.I_2);
			if (!a.ai) screen.Code_15.cancel();
		}
		// Clearing started lets a later startPoint build a new f instead of resuming.
		started = false;
	}

	public void startApp() {
		handler = new HandlerUI(this);		
	}

	public static void exit() {
		instance.destroyApp(false);
		instance.notifyDestroyed();
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("Browser");
	}

	public static void staticSuperCleaningRoutine() {
		// Puts every static back to its initial value, so a later run starts from the same state
		// as the first.
		instance = null;
		started = false;
		destroyed = false;
		screen = null;
		display = null;
	}

}
