/*
 * Drives the MIDlet in an Emulator from its start through each main menu entry, pressing keys as a
 * user does and reading private fields by reflection to check the screen shown, the saved records
 * and the music. menu() opens the main menu and open() picks an entry from it. record() reads a
 * saved record as text, and lines() waits for the scrolling text screen an entry opens and returns
 * its lines.
 */
package NorroLix;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.FrameAnimation;
import app.GameManager;
import app.MenuScreen;
import app.MusicPlayer;
import app.RecordStoreWrapper;
import app.ScrollTextScreen;

/** The start and the main menu's entries, driven by keys as a user drives them. */
public class MenuJobsTest {

	/** Starts the MIDlet and opens the main menu without waiting for the splash. */
	static Emulator menu() throws Exception {
		Emulator e = new Emulator();
		e.waitFor(FrameAnimation.class, 3000);
		// State 2 brings up the menu, as the wait below confirms, so the splash's run and the
		// title's wait for a key are skipped.
		GameManager.instance.setState(2);
		e.waitFor(MenuScreen.class, 1000);
		return e;
	}

	/** Moves down to entry n of the main menu and opens it. */
	static void open(Emulator e, int n) throws Exception {
		// Entry n takes n presses of DOWN from the first entry, so entry 0 is opened by FIRE
		// alone.
		for (int i = 0; i < n; i++) {
			e.key(Emulator.DOWN);
		}
		e.key(Emulator.FIRE);
	}

	static String record(int id) throws Exception {
		// The records here are bracketed ASCII fields, such as "[0][1][0][0]", decoded with the
		// default charset.
		byte[] b = ((RecordStoreWrapper) Emulator.get(GameManager.instance, "recordStore")).readRecord(id);
		return new String(b);
	}

	static Vector lines(Emulator e) throws Exception {
		return (Vector) Emulator.get(e.waitFor(ScrollTextScreen.class, 1000), "lines");
	}

	@Test
	public void startShowsSplashThenTitleUntilAKeyThenTheMenuWithMusic() throws Exception {
		Emulator e = new Emulator();
		FrameAnimation splash = (FrameAnimation) e.waitFor(FrameAnimation.class, 3000);
		assertEquals(2, ((Object[]) Emulator.get(splash, "images")).length);
		long end = System.currentTimeMillis() + 6000;
		// Polls for up to six seconds for the splash to be replaced.
		while (e.screen() == splash && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// A one-millisecond wait means the new screen must already be a FrameAnimation, here the
		// looping title.
		FrameAnimation title = (FrameAnimation) e.waitFor(FrameAnimation.class, 1);
		assertTrue((Boolean) Emulator.get(title, "loop"));
		Thread.sleep(2000);
		assertSame("the title waits for a key", title, e.screen());
		e.key(Emulator.FIRE);
		e.waitFor(MenuScreen.class, 1000);
		assertEquals(MusicPlayer.menuTrack, MusicPlayer.currentTrack);
		assertNotNull(Emulator.get(MusicPlayer.instance, "player"));
	}

	@Test
	public void settingsToggleSoundAndMusicAndSaveThemInRecordOne() throws Exception {
		Emulator e = menu();
		assertEquals("[0][1][0][0]", record(1));
		open(e, 2);
		e.waitFor(OptionScreen.class, 1000);
		e.key(Emulator.FIRE);
		Thread.sleep(200);
		e.key(Emulator.DOWN);
		Thread.sleep(200);
		// FIRE on the first entry, then on the second, turns fields 1 and 3 of record 1 from 0 to
		// 1; SOFT_RIGHT then leaves, and the record is saved.
		e.key(Emulator.FIRE);
		Thread.sleep(200);
		e.key(Emulator.SOFT_RIGHT);
		e.waitFor(MenuScreen.class, 1000);
		assertEquals("[1][1][1][0]", record(1));
	}

	@Test
	public void helpShowsTheHelpTexts() throws Exception {
		Emulator e = menu();
		open(e, 3);
		Vector lines = lines(e);
		assertTrue(lines.size() >= 5);
		assertTrue(((String) lines.elementAt(lines.size() - 1)).startsWith("* - "));
		e.key(Emulator.SOFT_RIGHT);
		e.waitFor(MenuScreen.class, 1000);
	}

	@Test
	public void topScoresListRecordsFourToNine() throws Exception {
		Emulator e = menu();
		open(e, 4);
		Vector lines = lines(e);
		assertEquals("barManager1     900000", lines.elementAt(2));
		assertEquals("barManager6     400000", lines.elementAt(7));
	}

	@Test
	public void aboutShowsItsTexts() throws Exception {
		Emulator e = menu();
		open(e, 5);
		assertTrue(lines(e).contains("000-00000000"));
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Emulator e = menu();
		for (int i = 0; i < 6; i++) {
			e.key(Emulator.DOWN);
		}
		// The key is only pressed, not sent through key(), which would flush and then release on a
		// MIDlet that may already have ended.
		MIDletBridge.getMIDletAccess(e.midlet).getDisplayAccess().keyPressed(Emulator.FIRE);
		long end = System.currentTimeMillis() + 2000;
		while (MIDletBridge.getMIDletContext(e.midlet) != null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNull("the MIDlet has ended", MIDletBridge.getMIDletContext(e.midlet));
		assertNull(Emulator.get(e.midlet, "gamelet"));
	}

	@Test
	public void firstEntryOpensTheGamesLoadingScreen() throws Exception {
		Emulator e = menu();
		open(e, 0);
		GameState game = (GameState) e.waitFor(GameState.class, 1000);
		Thread.sleep(500);
		// A frame between 1 and 99 means loading is under way; 100 is fully loaded.
		int frame = (Integer) Emulator.get(game, "frame");
		assertTrue(frame > 0 && frame < 100);
	}
}
