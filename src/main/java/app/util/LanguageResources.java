package app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The game's texts, read from a UTF-8 resource with one key=value pair a line.
 */
public class LanguageResources {
	private Hashtable texts = new Hashtable();

	public LanguageResources(String path) {
		try {
			InputStream is = getClass().getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			String all = new String(out.toByteArray(), "UTF-8");
			int start = 0;
			while (start < all.length()) {
				int end = all.indexOf('\n', start);
				if (end < 0) {
					end = all.length();
				}
				String line = all.substring(start, end);
				int eq = line.indexOf('=');
				if (eq > 0) {
					texts.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
				start = end + 1;
			}
		} catch (Exception e) {
			System.out.println("load language err: " + path);
		}
	}

	/** Returns the text of key, or the key itself when there is none. */
	public String getString(String key) {
		String text = (String) texts.get(key);
		return text == null ? key : text;
	}
}
