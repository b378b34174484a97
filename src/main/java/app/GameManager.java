package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Runs the game: one full-screen canvas that shows the current screen, and a loop that updates and
 * repaints it frameRate times a second. The number given to setState selects the screen by the
 * order of the create methods, which the gamelet overrides.
 */
public abstract class GameManager implements Runnable {
	public static GameManager instance;
	public static ScreenCanvas canvas;
	public int frameRate = 15;

	protected MIDlet midlet;
	private Thread loop;

	public GameManager(MIDlet m) {
		instance = this;
		midlet = m;
		canvas = new ScreenCanvas();
		// The size is only full-screen once the mode is set
		canvas.setFullScreenMode(true);
		ScreenMetrics.width = canvas.getWidth();
		ScreenMetrics.height = canvas.getHeight();
		ScreenMetrics.centerX = ScreenMetrics.width / 2;
	}

	public Screen createSplashScreen() { return null; }
	public Screen createTitleScreen() { return null; }
	public Screen createMenuScreen() { return null; }
	public Screen createHelpScreen() { return null; }
	public Screen createAboutScreen() { return null; }
	public Screen createSettingsScreen() { return null; }
	public Screen createTopScoresScreen() { return null; }
	public Screen createResultsScreen() { return null; }
	public Screen createGameScreen() { return null; }
	public Screen createChallengeScreen() { return null; }

	/** Saves what the current game needs before it is left. */
	public void saveGame() {
	}

	/** Restores what the current game saved; called when its screen is shown. */
	public void restoreGame() {
	}

	/** Hides the current screen and shows the screen of the given state. */
	public void setState(int state) {
		if (canvas.screen != null) {
			canvas.screen.onHide();
		}
		Screen next = null;
		switch (state) {
		case 0: next = createSplashScreen(); break;
		case 1: next = createTitleScreen(); break;
		case 2: next = createMenuScreen(); break;
		case 3: next = createHelpScreen(); break;
		case 4: next = createAboutScreen(); break;
		case 5: next = createSettingsScreen(); break;
		case 6: next = createTopScoresScreen(); break;
		case 7: next = createResultsScreen(); break;
		case 8: next = createGameScreen(); break;
		case 9: next = createChallengeScreen(); break;
		}
		canvas.setScreen(next);
		if (next != null) {
			next.onShow();
		}
	}

	/** Shows the canvas and starts the loop; the first start shows state 0. */
	public void start() {
		if (canvas.screen == null) {
			setState(0);
		}
		Display.getDisplay(midlet).setCurrent(canvas);
		loop = new Thread(this);
		loop.start();
	}

	/** Stops the loop and hides the current screen. */
	public void pause() {
		loop = null;
		if (canvas.screen != null) {
			canvas.screen.onHide();
		}
	}

	/** Stops the loop and the music and lets go of the current screen. */
	public void releaseScreens(boolean unconditional) {
		pause();
		canvas.setScreen(null);
		if (MusicPlayer.instance != null) {
			MusicPlayer.instance.stop(1);
		}
	}

	public void run() {
		Thread self = Thread.currentThread();
		long last = System.currentTimeMillis();
		while (loop == self) {
			long now = System.currentTimeMillis();
			canvas.handOnKey();
			Screen s = canvas.screen;
			if (s != null) {
				s.update(now - last);
			}
			last = now;
			canvas.repaint();
			canvas.serviceRepaints();
			long wait = 1000 / frameRate - (System.currentTimeMillis() - now);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The full-screen canvas: paints the current screen and hands it the keys, one key event a frame
	 * from the loop, so that a press is seen by at least one update before its release.
	 */
	public static class ScreenCanvas extends Canvas {
		private static final int PRESSED = 0, RELEASED = 1, REPEATED = 2;

		Screen screen;
		private final Vector keyEvents = new Vector();

		/** Makes s the screen that is painted and receives the keys. */
		public void setScreen(Screen s) {
			screen = s;
			repaint();
		}

		protected void paint(Graphics g) {
			Screen s = screen;
			if (s != null) {
				s.paint(g);
			} else {
				g.setColor(0);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		}

		protected void keyPressed(int keyCode) {
			keyEvents.addElement(new int[] { PRESSED, keyCode });
		}

		protected void keyReleased(int keyCode) {
			keyEvents.addElement(new int[] { RELEASED, keyCode });
		}

		protected void keyRepeated(int keyCode) {
			keyEvents.addElement(new int[] { REPEATED, keyCode });
		}

		/** Hands the oldest key event to the current screen. */
		void handOnKey() {
			if (keyEvents.isEmpty()) {
				return;
			}
			int[] event = (int[]) keyEvents.elementAt(0);
			keyEvents.removeElementAt(0);
			Screen s = screen;
			if (s == null) {
				return;
			}
			if (event[0] == PRESSED) {
				s.keyPressed(event[1]);
			} else if (event[0] == RELEASED) {
				s.keyReleased(event[1]);
			} else {
				s.keyRepeated(event[1]);
			}
		}
	}
}
