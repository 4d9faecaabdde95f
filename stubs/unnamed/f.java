// Stand-in for the browser engine's screen: lists the servers and the page's address, renders no page.
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class f extends Canvas implements CommandListener {

	static byte[] I_2;
	Timer Code_15 = new Timer();
	Code Code_12 = new Code();
	Command CmdServer = new Command("Сервер", Command.SCREEN, 1);
	Command CmdExit = new Command("Выход", Command.EXIT, 2);

	f() {
		Browser.screen = this;
		addCommand(CmdServer);
		addCommand(CmdExit);
		setCommandListener(this);
		Browser.display.setCurrent(this);
	}

	protected void showNotify() {
		HandlerUI.ServerChange();
	}

	void I(a parent) {
		Code_12.Code_4 = parent;
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		int line = Font.getDefaultFont().getHeight();
		g.drawString(String.valueOf(a.httpServer), 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawString(String.valueOf(a.socketServer), 0, line, Graphics.TOP | Graphics.LEFT);
		g.drawString(String.valueOf(Code_12.Code_7), 0, 2 * line, Graphics.TOP | Graphics.LEFT);
	}

	public void commandAction(Command c, Displayable s) {
		if (c == CmdServer) HandlerUI.showMe();
		else Browser.exit();
	}

}
