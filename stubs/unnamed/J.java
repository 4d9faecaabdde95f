// Stand-in for the browser engine's downloader: the whole file as one record, no progress or resume.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class J {

	static boolean Code(String url, String store) {
		try {
			InputStream in = Connector.openInputStream(url);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			for (int n; (n = in.read(chunk)) > 0; ) bytes.write(chunk, 0, n);
			in.close();
			RecordStore rs = RecordStore.openRecordStore(store, true);
			rs.addRecord(bytes.toByteArray(), 0, bytes.size());
			rs.closeRecordStore();
			return true;
		} catch (IOException e) {
			return false;
		} catch (RecordStoreException e) {
			return false;
		}
	}

}
