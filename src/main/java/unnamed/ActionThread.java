/*
 * Runs one deferred action on its own thread. Each constructor sets kind, and run switches on it
 * to call back into the Code, a, TextBox or Browser screen it was given.
 */
package unnamed;

import javax.microedition.lcdui.TextBox;

import multime.MultiME;

public final class ActionThread extends Thread {

	/**
	 * 0 by default for the (a, String) constructor, and -1, 1 or 2 for the others.
	 */
	public int kind;

	public a parent;
	public Code source;
	public String url;
	public TextBox textBox;

	static {
		MultiME.classLoaded("C");
	}

	public ActionThread(a parentRef, String target) {
		parent = parentRef;
		url = target;
	}

	public ActionThread(Code sourceRef, String target) {
		kind = -1;
		source = sourceRef;
		url = target;
	}

	public ActionThread(Code sourceRef) {
		kind = 1;
		source = sourceRef;
	}

	public void run() {

		switch(kind) {

		case -1:
			if(J.Code(url, source.b)) {
				// Keeps the text after the last slash: "dir/page.txt" gives "page.txt", and a url
				// with no slash is kept whole because lastIndexOf returns -1.
				String fileName = url.substring(url.lastIndexOf('/') + 1);
				source.Code_4.Code_41("overlay:" + a.I_3(60), source.Code_7, "s=1&u=" + fileName);
			}
			// Cleared whether or not J.Code returned true.
			source.j_2 = false;
			break;

		case 1:
			source.Code_4.Code_41("overlay:" + a.I_3(60), source.Code_7, "s=0");
			break;

		case 2:
			String currentString = textBox.getString();
			textBox.setString(currentString);
			break;

		default:
			Browser.screen.I(parent);
			Browser.screen.Code_12.Code_7(url);
			break;

		}

	}

	public ActionThread(TextBox box) {
		kind = 2;
		textBox = box;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("C");
	}

	public static void staticSuperCleaningRoutine() {
	}

}
