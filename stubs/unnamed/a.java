// Stand-in for the browser engine's core: one plain connection to the socket server, no proxy protocol.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class a {

	static boolean ba;
	static int aO;
	static boolean ai;
	static String httpServer, socketServer;
	static ConnectionStream stream;

	String c_5;
	boolean aZ;
	private StreamConnection connection;
	private InputStream in;
	private OutputStream out;

	static void ServerChangeHandler() {
		httpServer = HandlerUI.Handler[0];
		socketServer = HandlerUI.Handler[1];
	}

	static String I_3(int id) {
		return String.valueOf(id);
	}

	static void I(ConnectionStream current) {
		stream = current;
	}

	static void I(boolean broken) {
		ba = broken;
	}

	static void Code(Object o, int ms) {
		synchronized (o) {
			try {
				o.wait(ms);
			} catch (InterruptedException e) {
			}
		}
	}

	static void Code(boolean now) {
		try {
			if (stream != null) stream.shutdown(now);
		} catch (IOException e) {
		}
	}

	static void Code(String store, byte[] data) {
		int size = data == null ? 0 : data.length;
		try {
			RecordStore rs = RecordStore.openRecordStore(store, true);
			if (rs.getNumRecords() == 0) rs.addRecord(data, 0, size);
			else rs.setRecord(1, data, 0, size);
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}

	a() throws IOException {
		connection = (StreamConnection) Connector.open(socketServer);
		in = connection.openInputStream();
		out = connection.openOutputStream();
		aZ = true;
	}

	void Code(ConnectionStream s) {
		try {
			s.length = in.read(s.buffer, s.offset, s.length);
			s.buffer = null;
		} catch (IOException e) {
			c_5 = e.getMessage();
			try {
				s.shutdown(false);
			} catch (IOException ignored) {
			}
		}
	}

	void B(int id, int command) {
		if (command != 6) return;
		aZ = false;
		try {
			connection.close();
		} catch (IOException e) {
			c_5 = e.getMessage();
		}
	}

	void l() {
		c_5 = null;
	}

	void Code_41(String url, String referrer, String post) {
		try {
			out.write((url + " " + referrer + " " + post + "\n").getBytes());
			out.flush();
		} catch (IOException e) {
			c_5 = e.getMessage();
		}
	}

}
