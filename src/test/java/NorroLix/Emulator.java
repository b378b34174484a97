package NorroLix;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import app.GameManager;
import app.Screen;

/**
 * Runs the MIDlet headless in MicroEmulator inside the test JVM, as its Headless start does, with a
 * memory record store and a 240x320 full-screen canvas, and drives it by keys.
 */
public class Emulator {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public final NorroLix_2 midlet;
	private final NoUiDisplayComponent display = new NoUiDisplayComponent();

	public Emulator() throws Exception {
		NorroLix_2.startCount = 0;
		EmulatorContext context = new EmulatorContext() {
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return display; }
			public InputMethod getDeviceInputMethod() { return inputMethod; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fontManager; }
			public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		// The previous test's game loop goes on repainting until the host ends its MIDlet; a repaint
		// that finds no display image while initParams sets up the device makes one of the default
		// device's size. With the canvas's size set first, none is made.
		set(display, "displayImage", new J2SEMutableImage(240, 320));
		Common common = new Common(context);
		common.initParams(new ArrayList(Arrays.asList(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "NorroLix.NorroLix_2" })),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		common.initMIDlet(true);
		midlet = (NorroLix_2) MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Presses a key on the event thread, as the device does, holds it for a few frames, so that the
	 * game loop sees it, and releases it.
	 */
	public void key(int keyCode) throws Exception {
		DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		access.keyPressed(keyCode);
		flush();
		Thread.sleep(150);
		access.keyReleased(keyCode);
		flush();
	}

	/** Waits until the event thread has handled what is queued. */
	public void flush() throws Exception {
		final Object done = new Object();
		synchronized (done) {
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(5000);
		}
	}

	/** The screen the canvas shows. */
	public Screen screen() throws Exception {
		return (Screen) get(GameManager.canvas, "screen");
	}

	/** Waits up to ms for a screen of the given class. */
	public Screen waitFor(Class type, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Screen s = screen();
			if (s != null && type.isInstance(s)) {
				return s;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getName() + " after " + ms + " ms, but " + screen());
	}

	/** What the display shows now. */
	public BufferedImage shot() throws Exception {
		BufferedImage image = (BufferedImage) ((J2SEMutableImage) display.getDisplayImage()).getImage();
		if (image.getWidth() != 240 || image.getHeight() != 320) {
			throw new AssertionError("the display is not 240x320 but " + image.getWidth() + "x" + image.getHeight());
		}
		return image;
	}

	/** Reads a field of any object, private ones too. */
	public static Object get(Object o, String name) throws Exception {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Writes a field of any object, private ones too. */
	public static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
