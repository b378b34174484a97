/*
 * Texts are split into screen-width lines once, at construction; paint draws the title and the
 * lines from firstLine that fit above the back label, and keys only move firstLine or leave.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A title over lines of text, wrapped to the screen width; UP and DOWN scroll, the right soft key
 * goes back to the main menu.
 */
public class ScrollTextScreen implements Screen {
	private String title;
	private Vector lines = new Vector();
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int firstLine;

	public ScrollTextScreen(String title, String[] texts) {
		this.title = title;
		// A 5 px margin on each side matches the x of 5 used in paint.
		int width = ScreenMetrics.width - 10;
		for (int i = 0; i < texts.length; i++) {
			String text = texts[i];
			// Breaks before the first character that does not fit
			int start = 0;
			do {
				// Each line takes at least one character, so a glyph wider than the screen still
				// advances; an empty text still adds one empty line.
				int end = start + 1;
				while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= width) {
					end++;
				}
				lines.addElement(text.substring(start, Math.min(end, text.length())));
				start = end;
			} while (start < text.length());
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, ScreenMetrics.width, ScreenMetrics.height);
		Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(titleFont);
		g.setColor(0xFDC501);
		g.drawString(title, ScreenMetrics.centerX, 5, Graphics.HCENTER | Graphics.TOP);
		g.setFont(font);
		g.setColor(0xFFFFFF);
		int y = 10 + titleFont.getHeight();
		// Stops the text above the back label's row.
		int bottom = ScreenMetrics.height - font.getHeight() - 5;
		for (int i = firstLine; i < lines.size() && y + font.getHeight() <= bottom; i++) {
			g.drawString((String) lines.elementAt(i), 5, y, Graphics.LEFT | Graphics.TOP);
			y += font.getHeight() + 2;
		}
		g.setColor(0xFDC501);
		g.drawString("返回", ScreenMetrics.width - 5, ScreenMetrics.height - 5, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public void update(long elapsedTime) {
	}

	public void keyPressed(int keyCode) {
		// Key code -7 is checked before game actions and returns to state 2, the main menu.
		if (keyCode == -7) {
			GameManager.instance.setState(2);
			return;
		}
		int action = GameManager.canvas.getGameAction(keyCode);
		if (action == Canvas.UP && firstLine > 0) {
			firstLine--;
		} else if (action == Canvas.DOWN && firstLine < lines.size() - 1) {
			firstLine++;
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
