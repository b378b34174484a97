/*
 * Labels are read once at construction, painted as a vertically centred column with the selection
 * in red, and moved through with wrapping arrows; FIRE passes the entry's state to
 * GameManager.setState, which replaces this screen.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import NorroLix.NorroLix_2;
import app.util.LanguageResources;
import app.util.TextUtils;

/**
 * The main menu: the game, the challenge, settings, help, top scores, about and exit. The arrows
 * move the selection and FIRE or the left soft key opens the entry's state.
 */
public class MenuScreen implements Screen {
	/** The state each entry opens; -1 ends the MIDlet. */
	private static final int[] ENTRY_STATES = { 8, 9, 5, 3, 6, 4, -1 };

	private String[] labels = new String[ENTRY_STATES.length];
	private int selectedIndex;

	public MenuScreen() {
		// Entry i is labelled by key MyGamelet.menu(i+1); a missing key shows as the key itself.
		LanguageResources language = new LanguageResources("/lang.bin");
		for (int i = 0; i < labels.length; i++) {
			labels[i] = language.getString("MyGamelet.menu" + (i + 1));
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, ScreenMetrics.width, ScreenMetrics.height);
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(font);
		int rowHeight = font.getHeight() + 8;
		// Centres the list: 7 rows of 24 px on a 320 px screen give top (320 - 168) / 2 = 76.
		int top = (ScreenMetrics.height - rowHeight * labels.length) / 2;
		for (int i = 0; i < labels.length; i++) {
			TextUtils.drawText(g, labels[i], ScreenMetrics.centerX, top + rowHeight * i, Graphics.HCENTER | Graphics.TOP,
					i == selectedIndex ? 0xFF0000 : 0xFDC501, 0x55C501);
		}
	}

	public void update(long elapsedTime) {
	}

	public void keyPressed(int keyCode) {
		// Key code -6 counts as FIRE; other codes go through the canvas's game-action mapping.
		int action = keyCode == -6 ? Canvas.FIRE : GameManager.canvas.getGameAction(keyCode);
		if (action == Canvas.UP) {
			// Adding length - 1 wraps without a negative index: from 0, (0 + 6) % 7 = 6.
			selectedIndex = (selectedIndex + labels.length - 1) % labels.length;
		} else if (action == Canvas.DOWN) {
			selectedIndex = (selectedIndex + 1) % labels.length;
		} else if (action == Canvas.FIRE) {
			if (ENTRY_STATES[selectedIndex] < 0) {
				NorroLix_2.quit();
			} else {
				GameManager.instance.setState(ENTRY_STATES[selectedIndex]);
			}
		}
	}

	public void keyReleased(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void onShow() {
	}

	public void onHide() {
	}
}
