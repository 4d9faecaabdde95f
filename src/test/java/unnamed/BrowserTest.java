package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BrowserTest {

	static final String HTTP = "http://127.0.0.1:8080/", SOCKET = "socket://127.0.0.1:1080";

	// Starts the MIDlet as the phone does, on a new empty record store.
	static Browser start() throws Exception {
		Browser.staticSuperCleaningRoutine();
		HandlerUI.staticSuperCleaningRoutine();
		// --usesystemclassloader has the emulator load unnamed.Browser through the system class
		// loader, which also loaded this test, so the static fields the tests read are the ones
		// the running MIDlet sets.
		Headless.main(new String[] {"--usesystemclassloader", "unnamed.Browser"});
		return HandlerUI.AppMidlet;
	}

	/**
	 * Types into the form's first two fields, then calls the handler's commandAction directly
	 * instead of going through the display.
	 */
	static void ok(String http, String socket) {
		HandlerUI.Tf[0].setString(http);
		HandlerUI.Tf[1].setString(socket);
		HandlerUI.AppMidlet.handler.commandAction(HandlerUI.CmdOk, HandlerUI.Frm);
	}

	// The current screen once the display has handled every change asked of it so far.
	static Displayable current() throws InterruptedException {
		final Object done = new Object();
		// The lock is taken before queuing the runnable, so the runnable cannot notify until wait
		// releases the lock, and the signal is never lost. The 5000 ms cap stops a stalled display
		// from hanging the test.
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

	// A socket server on this machine, typed into the server form as the socket server.
	static ServerSocket serverAndBrowser() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back through getLocalPort.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		start();
		ok(HTTP, "socket://127.0.0.1:" + server.getLocalPort());
		// The tests expect a.socketServer to hold this port once the browser screen is up; it is
		// the address each new a() connects to.
		current();
		return server;
	}

	/**
	 * The store is opened without creating it, so a missing store throws
	 * RecordStoreNotFoundException, which the exit test relies on. A record saved with no bytes
	 * comes back as null and is returned as the empty string.
	 */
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
		// Concatenating the three fields checks in one assertion that all of them start empty.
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

		// A store left with three records: they are rewritten and the other five appended.
		start();
		RecordStore store = RecordStore.openRecordStore("HandlerOM111Save", false);
		for (int i = 0; i < 3; i++) store.addRecord(new byte[1], 0, 1);
		ok(HTTP, SOCKET);
		assertEquals(8, store.getNumRecords());
		// Record 2 was added as a single zero byte, so a first byte of 1 shows it was overwritten,
		// not left in place.
		assertEquals(1, store.getRecord(2)[0]);
		assertEquals(HTTP, record("HandlerOM111Save", 4));
	}

	@Test
	public void serverMenuReopensFromBrowserTwice() throws Exception {
		start();
		ok(HTTP, SOCKET);
		f screen = (f) current();
		for (int i = 0; i < 2; i++) {
			// For i = 0 this gives port 8080, the same address as HTTP; for i = 1 it gives 8081.
			// The second pass therefore checks that a changed address replaces record 4 without
			// adding a ninth record.
			String http = "http://127.0.0.1:808" + i + "/";
			screen.commandAction(screen.CmdServer, screen);
			assertSame(HandlerUI.Frm, current());
			// The socket field still shows the value saved by the previous OK.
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
		// After resuming, the server form appears again with its selection and fields kept.
		// Pressing OK then brings back the same f instance, not a new one.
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
			// Exiting from the form, before any page, must not have created the h1 store.
			record("h1", 1);
			fail();
		} catch (RecordStoreNotFoundException e) {
		}

		start();
		ok(HTTP, SOCKET);
		// With no last address, exiting still writes record 1 of h1, but empty.
		f.I_2 = null;
		Browser.screen.commandAction(Browser.screen.CmdExit, Browser.screen);
		assertEquals("", record("h1", 1));

		start();
		ok(HTTP, SOCKET);
		f screen = (f) current();
		screen.Code_12.Code_7("http://127.0.0.1/page");
		screen.commandAction(screen.CmdExit, screen);
		assertTrue(Browser.destroyed);
		assertEquals("http://127.0.0.1/page", record("h1", 1));
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this shows
		// that exiting cancelled the screen's timer.
		try {
			screen.Code_15.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 1);
			fail();
		} catch (IllegalStateException e) {
		}
	}

	@Test
	public void connectionStreamReadsEndsAbortsAndFails() throws Exception {
		ServerSocket server = serverAndBrowser();
		ConnectionStream stream = new ConnectionStream();
		stream.owner = new a();
		Socket peer = server.accept();
		peer.getOutputStream().write("ab".getBytes());
		assertEquals('a', stream.read());
		byte[] bytes = new byte[4];
		// Only one byte is left after 'a', so asking for three at offset 1 returns 1.
		assertEquals(1, stream.read(bytes, 1, 3));
		assertEquals('b', bytes[1]);
		peer.close();
		assertEquals(-1, stream.read(bytes, 0, 4));

		// A second connection, aborted before it is read.
		stream.owner = new a();
		stream.abort();
		assertFalse(stream.isAvailable());
		assertEquals(48, stream.getState());
		a.ba = false;
		try {
			stream.read();
			fail();
		} catch (IOException e) {
			assertNotNull(stream.getErrorText());
		}
		// Once timedOut is set, the error text is the fixed "Timeout", whatever the earlier error
		// was.
		stream.timedOut = true;
		assertEquals("Timeout", stream.getErrorText());

		ConnectionStream shut = new ConnectionStream();
		shut.shutdown(false);
		try {
			shut.read();
			fail();
		} catch (IOException e) {
		}
		server.close();
	}

	@Test
	public void actionThreadKinds() throws Exception {
		ServerSocket server = serverAndBrowser();
		a parent = new a();
		// Accepts the browser's socket connection; each line the browser sends to the socket
		// server is read from here.
		BufferedReader requests = new BufferedReader(new InputStreamReader(server.accept().getInputStream()));
		new ActionThread(parent, "http://127.0.0.1/page").run();
		Code page = Browser.screen.Code_12;
		assertSame(parent, page.Code_4);
		assertEquals("http://127.0.0.1/page", new String(f.I_2));

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/x/y/z.jar", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, 3);
				exchange.getResponseBody().write("jar".getBytes());
				exchange.close();
			}
		});
		http.start();
		String jar = "http://127.0.0.1:" + http.getAddress().getPort() + "/x/y/z.jar";
		// b names the record store the download goes into. The test expects j_2 to be cleared when
		// the download ends, whether it worked or not.
		page.b = "downloads";
		page.j_2 = true;
		new ActionThread(page, jar).run();
		assertFalse(page.j_2);
		assertEquals("jar", record("downloads", 1));
		// The line carries the page address, s=1 for the saved download, and u= with the jar URL's
		// last path segment, z.jar.
		assertEquals("overlay:60 http://127.0.0.1/page s=1&u=z.jar", requests.readLine());

		// With the server stopped, the same download fails, which must still clear j_2 and must
		// send no line.
		http.stop(0);
		page.j_2 = true;
		new ActionThread(page, jar).run();
		assertFalse(page.j_2);
		// Kind 1's line comes next: the failed download sent nothing.
		new ActionThread(page).run();
		assertEquals("overlay:60 http://127.0.0.1/page s=0", requests.readLine());

		TextBox box = new TextBox("", "text", 10, TextField.ANY);
		// The kind built from a TextBox is expected to leave its text unchanged.
		new ActionThread(box).run();
		assertEquals("text", box.getString());
		server.close();
	}

}
