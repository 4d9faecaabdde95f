/*
 * InputStream whose bytes are delivered by an a owner. read publishes the target buffer, offset
 * and length in public fields. The owner fills them and nulls buffer to finish the read. close,
 * abort and reset forward to the owner, and getState and getErrorText report the connection
 * status.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import multime.MultiME;

public final class ConnectionStream extends InputStream {

	public int connId;
	private byte[] single = new byte[1];
	public boolean closed;
	public boolean flagged;
	public int state;
	public byte[] buffer;
	public int offset;
	public int length;
	public boolean timedOut;
	public int auxValue;
	public a owner;

	static {
		MultiME.classLoaded("I");
	}

	/**
	 * Adds bit 16 when a.ba is set, so a state of 32 then reads as 48.
	 */
	public final int getState() {
		int returnValue = state;
		if (a.ba) returnValue |= 16;
		return returnValue;
	}

	public final int read() throws IOException {
		read(single, 0, 1);
		// The count returned is ignored, and masking maps the signed byte to 0..255.
		return single[0] & 255;
	}

	// Blocks until the owner fills the buffer and clears it, polling once per second
	public final int read(byte[] bytes, int off, int len) throws IOException {
		offset = off;
		length = len;
		buffer = bytes;
		a.I(this);
		while (true) {
			// Closing only fails a read that is still pending. A read whose buffer is already null
			// returns the current length field instead.
			if (closed && buffer != null) throw new IOException();
			if (buffer == null) return length;
			owner.Code(this);
			a.Code(this, 1000);
		}
	}

	public final void close() throws IOException {
		owner.B(connId, 6);
	}

	/**
	 * closed makes a pending read throw on its next poll. closeNow also asks the owner to close
	 * connId.
	 */
	public final void shutdown(boolean closeNow) throws IOException {
		closed = true;
		if (closeNow) close();
	}

	public final void abort() throws IOException {
		close();
		state = 32;
		a.I(true);
	}

	public final void reset() {
		owner.l();
	}

	public final String getErrorText() {
		// A timeout takes priority over the owner's error text.
		if (timedOut) return "Timeout";
		else return owner.c_5;
	}

	public final boolean isAvailable() {
		return owner.aZ;
	}

	public static void staticClinitSuperClone() {
		MultiME.classLoaded("I");
	}

	public static void staticSuperCleaningRoutine() {
	}

}
