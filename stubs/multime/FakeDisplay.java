// Stand-in for the multitasking host's display: passes to the phone's own Display.
package multime;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class FakeDisplay {

	private Display display;

	public static FakeDisplay getDisplay(FakeMIDlet midlet) {
		FakeDisplay fake = new FakeDisplay();
		fake.display = Display.getDisplay(midlet);
		return fake;
	}

	public void setCurrent(Displayable next) {
		display.setCurrent(next);
	}

	public Displayable getCurrent() {
		return display.getCurrent();
	}

}
