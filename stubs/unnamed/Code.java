// Stand-in for the browser engine's page: its address, its store and its connection, no content.
package unnamed;

public class Code {

	String b;
	a Code_4;
	String Code_7;
	boolean j_2;

	void Code_7(String url) {
		Code_7 = url;
		f.I_2 = url.getBytes();
		Browser.screen.repaint();
	}

}
