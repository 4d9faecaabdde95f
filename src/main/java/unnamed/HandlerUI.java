/*
 * Server settings form, kept in the "HandlerOM111Save" record store, that runs before the browser
 * starts and can be shown again later. The constructor opens the store and loads it. It shows the
 * form only while Bool[1] is true, and otherwise calls startPoint directly. Ok copies the fields
 * into the static Handler, Bool and XOnlineHandler values and saves them. It then either returns
 * to the screen saved by showMe or starts the browser. All state is static, and open must run
 * before read or write because both use RS.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

public class HandlerUI implements CommandListener {

	static Browser AppMidlet;
	static Displayable BackPoint;
	
	public static String[] Handler;
	public static String XOnlineHandler;
	
	public static boolean BackPointBool = false;
	public static boolean[] Bool;
	
	static RecordStore RS;
	static Form Frm;
	static Command CmdExit, CmdOk;
	static TextField[] Tf;
	static ChoiceGroup CG;
	static TextField TfHost;

	static {
		MultiME.classLoaded("HandlerUI");
	}

	public HandlerUI(FakeMIDlet midlet) {
		
		AppMidlet = (Browser)midlet;
		
		// Defaults for an empty store: Bool[1] is true, so the form is shown on first launch.
		Handler = new String[4];
		Bool = new boolean[3];
		Bool[0] = Bool[2] = false; 
		BackPointBool = false;
		Bool[1] = true;
		
		open();
		// check is true only when the store already holds records. RefreshUI then replaces the
		// default field texts with the saved ones.
		boolean check = read();
		
		if (Bool[1]) {
			Tf = new TextField[4];
			Tf[0] = new TextField("HTTP Сервер:", "http://mini5.opera-mini.net:80/", 300, TextField.ANY);
			Tf[1] = new TextField("Socket Сервер:", "socket://mini5.opera-mini.net:1080", 300, TextField.ANY);
			Tf[2] = new TextField("Пусто:", "", 300, TextField.ANY);
			Tf[3] = new TextField("Пусто:", "", 300, TextField.ANY);
			CG = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
			CG.append("Не нужно", null);
			TfHost = new TextField("Пусто:", "", 100, TextField.ANY);
			
			Frm = new Form("Серверное Меню");
			CmdOk = new Command("Ок", Command.OK, 1);
			CmdExit = new Command("Выход", Command.EXIT, 2);
			Frm.addCommand(CmdOk);
			Frm.addCommand(CmdExit);
			Frm.setCommandListener(this);
			
			for(int i=0;i<4;i++) Frm.append(Tf[i]);
			Frm.append(CG);
			Frm.append(TfHost);
			if(check)RefreshUI();
			// On this path startPoint waits for the Ok command.
			FakeDisplay.getDisplay(AppMidlet).setCurrent(Frm);
		} else AppMidlet.startPoint();
	}
	
	public static void ServerChange() {
		a.ServerChangeHandler();
	}

	/**
	 * RefreshUI first puts back the last saved values, dropping unsaved edits. BackPoint lets Ok
	 * return here rather than start the browser again.
	 */
	public static void showMe() {
		RefreshUI();
		BackPoint = FakeDisplay.getDisplay(AppMidlet).getCurrent();
		BackPointBool = true;
		FakeDisplay.getDisplay(AppMidlet).setCurrent(Frm);
	}
	
	public static void goBack() {
		FakeDisplay.getDisplay(AppMidlet).setCurrent(BackPoint);
	}	
	
	public void commandAction(Command c, Displayable s) {
		// Handled here only when MultiME.previewCommandAction returns false.
		if (!MultiME.previewCommandAction(this, c, s)) 
		{
			String l = c.getLabel();
			if(l == "Ок") {
				for(int i=0;i<4;i++) {
					Handler[i] = Tf[i].getString();
				}
				Bool[0] = CG.isSelected(0);
				XOnlineHandler = TfHost.getString();
				
				write();
				
				// Once showMe has run, BackPointBool stays true, so every later Ok returns to the
				// saved screen.
				if(HandlerUI.BackPointBool) goBack();
				else AppMidlet.startPoint();
			}
			else if(l == "Выход") {
				AppMidlet.destroyApp(false);
				AppMidlet.notifyDestroyed();
			}
		}
	}

	// Records 1-3 hold the flags, 4-7 the server strings, 8 the host string
	public static boolean read() {
		// Flag records keep only their first byte, with nonzero meaning true. The others decode
		// with the platform default charset, and records past 8 are ignored. A failure on one
		// record is printed and skipped, which leaves that slot's previous value. The result is
		// false if the store throws, and otherwise tells whether any record exists.
		int NRecord = 0;
		int b1 = 0;
		String DecodeString = "";
		try
		{
			byte[] record;
			NRecord = RS.getNumRecords();
			for (int i=1; i<=NRecord; i++)
			{
				record = RS.getRecord(i);
				try 
				{
					DecodeString = "";
					if (i<4)
						b1 = record[0];
					else if (record!=null)
						DecodeString = new String(record);
					switch (i) {	
						case 1:	Bool[0] = (b1!=0); break;
						case 2:	Bool[1] = (b1!=0);	break;
						case 3:	Bool[2] = (b1!=0); break;
						
						case 4:	Handler[0] = DecodeString; break;
						case 5:	Handler[1] = DecodeString; break;
						case 6:	Handler[2] = DecodeString; break;
						case 7:	Handler[3] = DecodeString; break;
						case 8: XOnlineHandler = DecodeString; break;
					}

				}	catch(Exception e) { MultiME.out.println(e); }
			}
		}	catch (RecordStoreException ra) { ra.printStackTrace(); return false; }
		if (NRecord > 0) return true;
		else return false;
	}

	public static void RefreshUI() {
		CG.setSelectedIndex(0, Bool[0]);
		for(int i=0; i<4; i++) 	Tf[i].setString(Handler[i]);
		TfHost.setString(XOnlineHandler);
	}
	
	public static boolean write() {
		try 
		{
			byte[] record = new byte[1];
			record[0] = 0;
			int i = 0;
			// Rewrites the records that already exist before appending the missing ones in slot
			// order.
			for (i=1; i<=RS.getNumRecords(); i++) {
				writeDataNumber(i);
			}
			// i is 0-based here: i = 2 appends Bool[2] and i = 3 appends Handler[0]. An empty
			// store gets eight records, and a store with eight gets none.
			for (i=RS.getNumRecords(); i<8; i++) {
				switch (i) {
					case 0:	record[0] = Bool[i]?(byte)1:0; break;
					case 1:	record[0] = Bool[i]?(byte)1:0; break;
					case 2:	record[0] = Bool[i]?(byte)1:0; break;
	
					case 3:	record = Handler[i-3].getBytes(); break;
					case 4:	record = Handler[i-3].getBytes(); break;
					case 5:	record = Handler[i-3].getBytes(); break;
					case 6:	record = Handler[i-3].getBytes(); break;
					case 7: record = XOnlineHandler.getBytes(); break;
				}
				RS.addRecord(record, 0, record.length);
			}
		}	catch (RecordStoreException ra) {ra.printStackTrace(); return false;}
		return true;
	}

	/**
	 * Index 1-3 maps to Bool[index-1] and 4-7 to Handler[index-4]. An index beyond the current
	 * count falls back to write, which appends every missing record.
	 */
	public static boolean writeDataNumber(int index) {
		try 
		{
			if (RS.getNumRecords()<index) write();
			else
			{
				byte[] record = new byte[1];
				record[0] = 0;
				switch (index) 
				{
					// Any other index keeps the single zero byte.
					case 1:	record[0] = Bool[index-1]?(byte)1:0; break;
					case 2:	record[0] = Bool[index-1]?(byte)1:0; break;
					case 3:	record[0] = Bool[index-1]?(byte)1:0; break;
	
					case 4:	record = Handler[index-4].getBytes(); break;
					case 5:	record = Handler[index-4].getBytes(); break;
					case 6:	record = Handler[index-4].getBytes(); break;
					case 7:	record = Handler[index-4].getBytes(); break;
					case 8: record = XOnlineHandler.getBytes(); break;
				}
				RS.setRecord(index, record, 0, record.length);
			}
		} catch (RecordStoreException ra) {ra.printStackTrace(); return false;}
		return true;
	}	

	/**
	 * The true argument creates the store if it is absent. On failure RS is left as it was and
	 * false is returned.
	 */
	public static boolean open() {
		try {
			RS = MultiME.openRecordStore("HandlerOM111Save",true, "HandlerUI");
		} catch (RecordStoreException re) { return false; }
		return true;
	}	

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("HandlerUI");
	}

	public static void staticSuperCleaningRoutine() {
		AppMidlet = null;
		BackPoint = null;
		Handler = null;
		XOnlineHandler = null;
		BackPointBool = false;
		Bool = null;
		RS = null;
		Frm = null;
		CmdExit = null;
		CmdOk = null;
		Tf = null;
		CG = null;
		TfHost = null;
	}
}
