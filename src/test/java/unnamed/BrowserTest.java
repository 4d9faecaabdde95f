package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.app.Headless;

public class BrowserTest {

	static final String HTTP = "http://127.0.0.1:8080/", SOCKET = "socket://127.0.0.1:1080";

	// Starts the MIDlet as the phone does, on a new empty record store.
	static Browser start() throws Exception {
		Browser.staticSuperCleaningRoutine();
		HandlerUI.staticSuperCleaningRoutine();
		Headless.main(new String[] {"--usesystemclassloader", "unnamed.Browser"});
		return HandlerUI.AppMidlet;
	}

	static void ok(String http, String socket) {
		HandlerUI.Tf[0].setString(http);
		HandlerUI.Tf[1].setString(socket);
		HandlerUI.AppMidlet.handler.commandAction(HandlerUI.CmdOk, HandlerUI.Frm);
	}

	// The current screen once the display has handled every change asked of it so far.
	static Displayable current() throws InterruptedException {
		final Object done = new Object();
		synchronized (done) {
			Display.getDisplay(HandlerUI.AppMidlet).callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(5000);
		}
		return Display.getDisplay(HandlerUI.AppMidlet).getCurrent();
	}

	static String record(String store, int id) throws Exception {
		byte[] data = RecordStore.openRecordStore(store, false).getRecord(id);
		return data == null ? "" : new String(data);
	}

	@Test
	public void startUpSavesServersAndShowsBrowser() throws Exception {
		start();
		Form form = (Form) current();
		assertEquals("Серверное Меню", form.getTitle());
		assertTrue(HandlerUI.Tf[0].getString().startsWith("http://"));
		assertTrue(HandlerUI.Tf[1].getString().startsWith("socket://"));
		assertEquals("", HandlerUI.Tf[2].getString() + HandlerUI.Tf[3].getString() + HandlerUI.TfHost.getString());
		assertFalse(HandlerUI.CG.isSelected(0));
		ok(HTTP, SOCKET);
		assertSame(Browser.screen, current());
		assertEquals(8, RecordStore.openRecordStore("HandlerOM111Save", false).getNumRecords());
		assertEquals(HTTP, record("HandlerOM111Save", 4));
		assertEquals(SOCKET, record("HandlerOM111Save", 5));
		assertEquals("", record("HandlerOM111Save", 8));
		assertEquals(HTTP, a.httpServer);
		assertEquals(SOCKET, a.socketServer);
	}

	@Test
	public void serverMenuReopensFromBrowserTwice() throws Exception {
		start();
		ok(HTTP, SOCKET);
		f screen = (f) current();
		for (int i = 0; i < 2; i++) {
			String http = "http://127.0.0.1:808" + i + "/";
			screen.commandAction(screen.CmdServer, screen);
			assertSame(HandlerUI.Frm, current());
			assertEquals(SOCKET, HandlerUI.Tf[1].getString());
			ok(http, SOCKET);
			assertSame(screen, current());
			assertEquals(8, RecordStore.openRecordStore("HandlerOM111Save", false).getNumRecords());
			assertEquals(http, record("HandlerOM111Save", 4));
			assertEquals(http, a.httpServer);
		}
	}

	@Test
	public void resumeAfterPauseReturnsToSameBrowser() throws Exception {
		Browser midlet = start();
		HandlerUI.CG.setSelectedIndex(0, true);
		ok(HTTP, SOCKET);
		f screen = (f) current();
		midlet.pauseApp();
		midlet.startApp();
		assertSame(HandlerUI.Frm, current());
		assertTrue(HandlerUI.CG.isSelected(0));
		assertEquals(HTTP, HandlerUI.Tf[0].getString());
		ok(HTTP, SOCKET);
		assertSame(screen, current());
		assertSame(screen, Browser.screen);
	}

	@Test
	public void exitFromFormAndFromBrowser() throws Exception {
		Browser midlet = start();
		midlet.handler.commandAction(HandlerUI.CmdExit, HandlerUI.Frm);
		assertTrue(Browser.destroyed);
		try {
			record("h1", 1);
			fail();
		} catch (RecordStoreNotFoundException e) {
		}

		start();
		ok(HTTP, SOCKET);
		f screen = (f) current();
		screen.Code_12.Code_7("http://127.0.0.1/page");
		screen.commandAction(screen.CmdExit, screen);
		assertTrue(Browser.destroyed);
		assertEquals("http://127.0.0.1/page", record("h1", 1));
		try {
			screen.Code_15.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 1);
			fail();
		} catch (IllegalStateException e) {
		}
	}

}
