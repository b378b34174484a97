package app.util;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text helpers: the bracketed fields of the saved records and text with a shadow; and the images
 * of the packs, each a sequence of records of a 4-byte big-endian length and that many bytes of PNG.
 */
public class TextUtils {
	/** The pack read in sequence, kept open between calls. */
	private static DataInputStream pack;
	private static String packPath;

	/**
	 * Reads the next record of the pack at path; last closes the pack after the read, so that the
	 * next call starts again at its first record.
	 */
	public static Image loadImage(String path, boolean last) {
		Image image = null;
		try {
			if (pack == null || !path.equals(packPath)) {
				if (pack != null) {
					pack.close();
				}
				pack = new DataInputStream(TextUtils.class.getResourceAsStream(path));
				packPath = path;
			}
			byte[] data = new byte[pack.readInt()];
			pack.readFully(data);
			image = Image.createImage(data, 0, data.length);
			if (last) {
				pack.close();
				pack = null;
			}
		} catch (Exception e) {
			System.out.println("load image err: " + path);
		}
		return image;
	}

	/** Reads the one record of the pack at path that starts at byte offset. */
	public static Image loadImage(String path, long offset) {
		Image image = null;
		try {
			DataInputStream in = new DataInputStream(TextUtils.class.getResourceAsStream(path));
			in.skipBytes((int) offset);
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			in.close();
			image = Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			System.out.println("load image err: " + path + " at " + offset);
		}
		return image;
	}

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
