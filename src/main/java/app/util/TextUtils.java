package app.util;

import javax.microedition.lcdui.Graphics;

/**
 * Text helpers: the bracketed fields of the saved records, and text with a shadow.
 */
public class TextUtils {

	/**
	 * Returns field n (1-based) of a text of bracketed fields: field 2 of "[barManager1][900000]"
	 * is "900000". Returns "" when there is no such field.
	 */
	public static String getField(String text, int n) {
		int start = -1;
		for (int i = 0; i < n; i++) {
			start = text.indexOf('[', start + 1);
			if (start < 0) {
				return "";
			}
		}
		int end = text.indexOf(']', start);
		return end < 0 ? "" : text.substring(start + 1, end);
	}

	/** Draws text in color over the same text in shadowColor, one pixel down and right. */
	public static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int shadowColor) {
		g.setColor(shadowColor);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
