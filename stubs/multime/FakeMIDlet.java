// Stand-in for the multitasking host's MIDlet base: the phone starts Browser as a plain MIDlet.
package multime;

import javax.microedition.midlet.MIDlet;

public abstract class FakeMIDlet extends MIDlet {
}
