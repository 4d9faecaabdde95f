// Stand-in for the multitasking host: plain output, no class list, the phone's record stores, no commands of its own.
package multime;

import java.io.PrintStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MultiME {

	public static PrintStream out = System.out;

	public static void classLoaded(String name) {
	}

	public static RecordStore openRecordStore(String name, boolean create, String owner) throws RecordStoreException {
		return RecordStore.openRecordStore(name, create);
	}

	public static boolean previewCommandAction(Object listener, Command c, Displayable s) {
		return false;
	}

}
