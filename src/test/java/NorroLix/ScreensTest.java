package NorroLix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import app.GameManager;
import app.MenuScreen;
import app.MusicPlayer;
import app.SmsSender;
import app.PaymentScreen;

/**
 * The game's screens, opened by keys as a user opens them, each checked for what shows it opened
 * and for no error printed and no language key or "null" shown in place of a text. Where a screen
 * needs a state that only a long play reaches, the test sets the fields the game itself sets then.
 */
public class ScreensTest {
	static final int FIRE = Emulator.FIRE, LEFT = Emulator.LEFT, RIGHT = Emulator.RIGHT, UP = Emulator.UP,
			DOWN = Emulator.DOWN, MENU = Emulator.SOFT_LEFT, BACK = Emulator.SOFT_RIGHT, HASH = 35, STAR = 42;

	Emulator e;
	GameState g;
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	PrintStream out0, err0;

	@Before
	public void capture() {
		out0 = System.out;
		err0 = System.err;
		PrintStream tee = new PrintStream(new OutputStream() {
			public void write(int b) {
				synchronized (printed) {
					printed.write(b);
				}
				out0.write(b);
			}

			public void write(byte[] b, int o, int n) {
				synchronized (printed) {
					printed.write(b, o, n);
				}
				out0.write(b, o, n);
			}
		}, true);
		System.setOut(tee);
		System.setErr(tee);
	}

	@After
	public void restore() {
		System.setOut(out0);
		System.setErr(err0);
	}

	// ---- the screens

	@Test
	public void loadingDialogCarouselBarSceneClockShortMenuAndHintOnReturn() throws Exception {
		game(true);
		assertEquals("the tutorial opens with a dialog", 2, stage());
		closeDialog();
		assertEquals("which leads to the carousel on the decoration menu", 1, stage());
		assertEquals(4, i("currentMenu"));
		key(FIRE);
		closeDialog();
		panel(3);
		key(FIRE);
		closeDialog();
		assertEquals("a scene is bought", 1, i("currentScene"));
		idle();
		assertEquals("the HUD line", 0x146AA4, pixel(5, 17));
		int day = i("day");
		until("a day passes", 12000, () -> i("day") == day + 1);
		saveLeaveAndContinue();
		until("loading", 5000, () -> i("frame") > 20);
		assertTrue("a hint", ((Vector) get("textLines")).size() > 0);
		assertEquals("the progress bar", 0xF5C3FF, pixel(22, 306));
		check();
		until("the saved game is back", 10000, () -> i("frame") == 100);
		assertEquals(1, i("currentScene"));
		check();
	}

	@Test
	public void eachCarouselMenuOpensItsPanelAndSells() throws Exception {
		game(false);
		key(FIRE);
		waitStage(1);
		for (int m = 0; m < 9; m++) {
			int next = (i("currentMenu") + (m < 8 ? 1 : 8)) % 9;
			key(m < 8 ? RIGHT : LEFT);
			until("the carousel turns", 2000, () -> i("currentMenu") == next);
			check();
		}
		buy(4, 0);
		until("the scene is set up", 5000, () -> i("currentScene") == 1 && !(Boolean) get("changeInProgress"));
		openMenu(3);
		key(FIRE);
		waitStage(4);
		key(FIRE);
		assertEquals("20 bottles of beer", 20, ((int[]) get("stock"))[0]);
		key(FIRE, BACK);
		openMenu(2);
		key(DOWN, DOWN, DOWN, DOWN, BACK);
		buy(5, 1);
		until("a bartender", 5000, () -> ((int[]) get("staffActive"))[1] == 1);
		buy(6, 0);
		until("an advertisement", 5000, () -> ((int[]) get("bonusActive"))[0] == 1);
		buy(7, 0);
		until("a party", 5000, () -> ((int[]) get("dayActive"))[0] == 1);
		buy(8, 0);
		until("a singer", 5000, () -> ((int[]) get("guestActive"))[0] == 1);
		idle();
		check();
	}

	@Test
	public void lockedRowAndLowMoneyOpenThePaymentScreen() throws Exception {
		game(false);
		buy(4, 0);
		buy(7, 2);
		PaymentScreen pay = (PaymentScreen) e.waitFor(PaymentScreen.class, 2000);
		assertEquals("the other parties", 3, g.purchaseType);
		Thread.sleep(200);
		assertEquals("its frame", 0x0000FF, pixel(0, 0));
		assertTrue(((Vector) Emulator.get(pay, "lines")).size() > 0);
		key(MENU);
		until("the stand-in answers unpaid", 3000, () -> (Byte) Emulator.get(pay, "state") == 29);
		key(BACK, BACK);
		e.waitFor(GameState.class, 2000);
		idle();
		set("money", 500); // coins spent: the next tick offers coins
		e.waitFor(PaymentScreen.class, 5000);
		assertEquals(0, g.purchaseType);
		key(BACK);
		e.waitFor(MenuScreen.class, 2000);
		check();
	}

	@Test
	public void shortMenuTheBarGirlServesWithHashAndThePhoneWithStar() throws Exception {
		game(false);
		key(BACK);
		waitStage(5);
		key(DOWN, DOWN, FIRE);
		assertFalse("sound off", g.soundOn);
		key(FIRE, UP, UP, FIRE);
		buy(4, 0);
		idle();
		key(HASH);
		assertEquals("satisfaction too low for the bar girl", "MyGame.info3", shownKey());
		closeDialog();
		set("satisfaction", 85); // satisfaction earned by serving
		key(HASH);
		assertEquals("the bar girl serves", "MyGame.info4", shownKey());
		set("waitCounter", 29); // a customer comes to the counter after 30 ticks
		play("the bar girl picks a drink", 30000, () -> i("dealStep") == 3);
		assertNotNull(get("autoBeerImage"));
		play("and serves it", 15000, () -> i("dealStep") == 5);
		idle();
		set("experience", 401); // experience: the second goal rings the phone
		play("the phone rings", 5000, () -> (Boolean) get("phoneRinging"));
		idle();
		key(STAR);
		assertEquals("MyGame.phone2", shownKey());
		closeDialog();
		check();
		buy(8, 0);
		until("a singer's music", 5000, () -> MusicPlayer.currentTrack == 1 && Emulator.get(MusicPlayer.instance, "player") != null);
		Player song = (Player) Emulator.get(MusicPlayer.instance, "player");
		Emulator.set(GameManager.instance, "sound", null); // as a start with the sound off leaves it
		idle();
		saveAndLeave();
		assertEquals("the menu's music closes the game's", Player.CLOSED, song.getState());
	}

	@Test
	public void servingADrinkAtTheCounter() throws Exception {
		game(false);
		buy(4, 0);
		openMenu(3);
		key(FIRE);
		waitStage(4);
		key(DOWN, DOWN, FIRE, FIRE, BACK);
		set("currentCustomer", 5); // the next customer orders the cocktail, which the panel did not name
		set("waitCounter", 29); // a customer comes to the counter after 30 ticks
		play("the order", 20000, () -> i("stage") == 6);
		key(LEFT);
		Thread.sleep(600);
		key(RIGHT);
		Thread.sleep(600);
		check();
		key(FIRE);
		assertEquals("one whisky served", 19, ((int[]) get("stock"))[2]);
		play("served", 10000, () -> i("dealStep") == 5);
		check();
	}

	@Test
	public void miniGamesOneAndTwo() throws Exception {
		game(false);
		set("game1Cooldown", 120); // the cooldowns fill in 120 ticks
		set("game2Cooldown", 120);
		openMenu(0);
		assertEquals("memory game", 1, i("miniGame"));
		closeDialog();
		until("the cards turn", 10000, () -> (Boolean) get("recording"));
		int[] cards = (int[]) get("slotValues");
		for (int c = 0; c < AnimFrames.CARD_COUNTS[0]; c++) {
			key(49 + cards[c]);
		}
		until("scored", 5000, () -> i("game1Score") == 100);
		set("timeLeft", 0); // the gauge has run out
		until("paid", 2000, () -> get("scoreMessage") != null);
		key(BACK); // left while the score shows
		until("closed", 2000, () -> i("miniGame") == 0);
		check();
		openMenu(1);
		assertEquals("mixing game", 2, i("miniGame"));
		set("game2Score", 500);
		closeDialog();
		until("the drinks", 3000, () -> !(Boolean) get("newPatternPending"));
		assertEquals("the press that closes the rules charges no miss", 500, i("game2Score"));
		assertEquals("nor serves a drink", 0, i("drinksServed"));
		set("drinksServed", 4); // four drinks served
		until("the round is won", 3000, () -> (Boolean) get("roundWon"));
		key(BACK); // left before the round is scored
		until("closed", 2000, () -> i("miniGame") == 0);
		check();
		set("game2Cooldown", 120);
		openMenu(1);
		closeDialog();
		until("the drinks", 3000, () -> !(Boolean) get("newPatternPending"));
		set("playerSpeed", 0); // the bar man stops at the customer who wants the first drink
		Thread.sleep(200);
		int[] wants = (int[]) get("slotValues");
		int c = 0;
		while (wants[c] != ((int[]) get("targetDrinks"))[0]) {
			c++;
		}
		set("playerColumn", c);
		key(FIRE);
		assertEquals("one drink served", 1, i("drinksServed"));
		int served = c;
		until("the customer has gone", 6000, () -> ((int[]) get("customerDropY"))[served] > i("gameBgHeight") / 3);
		Thread.sleep(1000);
		assertEquals("one drink does not end the round", 0, i("game2Score"));
		int money = i("money");
		set("game2Score", 900); // a round's score
		set("bonusGauge", 0); // the gauge has run out
		until("the score is paid", 2000, () -> i("money") >= money + 900);
		key(BACK);
		until("closed", 2000, () -> i("miniGame") == 0);
		check();
	}

	@Test
	public void fightPowerCutAndGoodThings() throws Exception {
		game(false);
		buy(4, 0);
		play("a fight", 60000, () -> {
			if (!(Boolean) get("fightActive") && stage() == 0) {
				set("fightFrame", 20); // an event is rolled every 21 ticks
			}
			return (Boolean) get("fightActive") && get("fightImages") != null;
		});
		Thread.sleep(500);
		check();
		set("fightFrame", 800); // a fight lasts 800 frames
		set("experience", 601); // experience: the first event is a power cut
		play("power cut", 5000, () -> (Boolean) get("powerCutActive"));
		Thread.sleep(500);
		assertNotNull(get("powerCutImages"));
		play("power back", 10000, () -> !(Boolean) get("powerCutActive"));
		idle();
		set("experience", 1501); // experience: the second event is good luck
		play("good things", 5000, () -> (Boolean) get("rewardVisible"));
		Thread.sleep(300);
		assertNotNull(get("rewardImages"));
		check();
		idle();
		check();
		set("sceneTicks", new int[] { 0, 0, 5, 0, 9, 0, 0, 0, 0 }); // scenes 3 and 5 were set up before, 3 for less time
		set("nextEvent", 4);
		set("experience", AnimFrames.eventThresholds[4] + 1); // experience: the fifth event steals the scene
		play("the theft", 5000, () -> i("nextEvent") == 5);
		assertEquals("the scene used least comes back", 3, i("currentScene"));
	}

	@Test
	public void pausingTheMidletOpensTheShortMenuAndResumingGoesOn() throws Exception {
		game(false);
		buy(4, 0);
		openMenu(7);
		key(FIRE);
		until("a party is being bought in the bar", 3000, () -> (Boolean) get("changeInProgress") && stage() == 0);
		MIDletBridge.getMIDletAccess(e.midlet).pauseApp();
		MIDletBridge.getMIDletAccess(e.midlet).startApp();
		until("the party", 5000, () -> ((int[]) get("dayActive"))[0] == 1 && !(Boolean) get("changeInProgress"));
		idle();
		MIDletBridge.getMIDletAccess(e.midlet).pauseApp();
		waitStage(5);
		assertNull("the loop stands", Emulator.get(app.GameManager.instance, "loop"));
		MIDletBridge.getMIDletAccess(e.midlet).startApp();
		key(FIRE);
		waitStage(0);
		check();
	}

	@Test
	public void aPaidPurchaseUnlocksAndIsSavedInRecordTwo() throws Exception {
		game(false);
		buy(4, 0);
		buy(7, 2);
		PaymentScreen pay = (PaymentScreen) e.waitFor(PaymentScreen.class, 2000);
		Emulator.set(pay, "smsSender", new SmsSender() {
			public int send(String code, String content) {
				return 0; // paid
			}
		});
		key(MENU);
		until("paid", 3000, () -> (Byte) Emulator.get(pay, "state") == 30);
		key(BACK);
		e.waitFor(GameState.class, 2000);
		assertEquals(1, g.partyUnlocks);
		assertEquals("00100", MenuJobsTest.record(2));
		check();
	}

	@Test
	public void phoneMilestonesPayAndTheLastUnlocksTheChallengeWhichEndsWithTheYear() throws Exception {
		game(false);
		buy(4, 0);
		idle();
		int money = i("money");
		set("nextMilestone", 4);
		set("nextEvent", 2); // the events below are past
		set("experience", AnimFrames.thresholds[4] + 1); // experience: milestone 5, which pays 2000 coins
		play("the banner", 5000, () -> (Boolean) get("bannerShown"));
		play("paid", 10000, () -> !(Boolean) get("bannerShown"));
		assertTrue("paid " + (i("money") - money), i("money") >= money + AnimFrames.phoneRewards[2]);
		set("nextMilestone", 10);
		set("experience", AnimFrames.thresholds[10] + 1); // experience: the last milestone
		play("the phone rings", 5000, () -> (Boolean) get("phoneRinging"));
		idle();
		key(STAR);
		closeDialog();
		assertEquals("[0][1][0][1]", MenuJobsTest.record(1));
		key(BACK);
		waitStage(5);
		key(DOWN, FIRE);
		e.waitFor(MenuScreen.class, 2000);
		MenuJobsTest.open(e, 1);
		g = (GameState) e.waitFor(GameState.class, 2000);
		assertEquals("the challenge", 2, i("mode"));
		until("loaded", 10000, () -> i("frame") == 100);
		buy(4, 0);
		idle();
		set("month", 11);
		set("day", 30);
		play("the year ends", 20000, () -> (Boolean) get("lost"));
		waitStage(2);
		check();
		until("the dialog is in", 3000, () -> i("dialogSlide") == AnimFrames.dialogOffsets.length - 1);
		key(FIRE);
		e.waitFor(MenuScreen.class, 2000);
		assertEquals("the slot is empty again", "0", MenuJobsTest.record(11));
	}

	@Test
	public void theMonthReviewRatesTheMonthsOwnGain() throws Exception {
		game(false);
		buy(4, 0);
		idle();
		set("nextMilestone", 11); // the milestones and the events are past: no other dialog comes
		set("nextEvent", 8);
		set("experience", 1000); // experience: a month's large gain
		assertEquals("the best rating", 0, review());
		int month = i("month");
		idle();
		saveLeaveAndContinue();
		until("the saved game is back", 10000, () -> i("frame") == 100);
		set("dayTicks", 7); // a day is 8 ticks
		until("the next month", 3000, () -> i("month") == month + 1);
		assertEquals("a month with no gain, the lowest", 3, review());
	}

	/** Saves and leaves through the short menu, then continues the game from the main menu. */
	void saveLeaveAndContinue() throws Exception {
		saveAndLeave();
		MenuJobsTest.open(e, 0);
		g = (GameState) e.waitFor(GameState.class, 2000);
	}

	/** Saves and leaves through the short menu to the main menu. */
	void saveAndLeave() throws Exception {
		key(BACK);
		waitStage(5);
		check();
		key(DOWN, FIRE);
		e.waitFor(MenuScreen.class, 2000);
	}

	/** Moves the calendar to the end of the month's last but one day; the review's rank (0 best). */
	int review() throws Exception {
		set("day", ((int[]) get("daysInMonth"))[i("month") - 1] - 1);
		set("dayTicks", 7);
		waitStage(2);
		String text = (String) get("dialogText");
		for (int k = 1; k <= 12; k++) {
			if (((app.util.LanguageResources) get("textSource")).getString("MyGame.positive" + k).equals(text)) {
				closeDialog();
				return (k - 1) / 3;
			}
		}
		throw new AssertionError("no review but " + text);
	}

	// ---- helpers

	/** Starts a new game in slot 1; without the tutorial, the state the tutorial leaves. */
	void game(boolean tutorial) throws Exception {
		e = MenuJobsTest.menu();
		synchronized (printed) {
			printed.reset(); // the host's notice that it ended the previous test's MIDlet
		}
		MenuJobsTest.open(e, 0);
		g = (GameState) e.waitFor(GameState.class, 2000);
		if (!tutorial) {
			set("tutorialActive", false);
			set("menuLocks", new int[9]);
			set("staffLocked", new int[2]);
		}
		until("loading", 3000, () -> i("frame") > 20);
		assertEquals("the progress bar", 0xF5C3FF, pixel(22, 306));
		check();
		until("loaded", 10000, () -> i("frame") == 100);
		Thread.sleep(300);
		check();
	}

	/** From the bar, opens menu m of the carousel and waits for its panel at rest. */
	void openMenu(int m) throws Exception {
		idle();
		key(FIRE);
		waitStage(1);
		while (i("currentMenu") != m) {
			key(RIGHT);
			Thread.sleep(700);
		}
		key(FIRE);
		if (m > 1) {
			panel(3);
		} else {
			Thread.sleep(1000);
		}
		check();
	}

	/** Buys row r of menu m. */
	void buy(int m, int r) throws Exception {
		openMenu(m);
		for (int k = 0; k < r; k++) {
			key(DOWN);
		}
		key(FIRE);
		Thread.sleep(1000);
		check();
	}

	/** Waits for a panel of the given stage to be drawn at rest. */
	void panel(int s) throws Exception {
		waitStage(s);
		long end = System.currentTimeMillis() + 3000;
		while (((Boolean) get("panelSliding") || !(Boolean) get("sceneHidden")) && System.currentTimeMillis() < end) {
			Thread.sleep(30);
		}
		check();
	}

	/** Plays on until the bar is idle: dialogs closed, the action shelf gone, no panel open. */
	void idle() throws Exception {
		if (stage() == 1) {
			key(BACK);
		}
		play("the bar", 15000, () -> stage() == 0 && !(Boolean) get("busy") && !(Boolean) get("changeInProgress"));
	}

	/** Waits for the dialog to be shown in full and closes it. */
	void closeDialog() throws Exception {
		waitStage(2);
		check();
		long end = System.currentTimeMillis() + 5000;
		while (stage() == 2 && System.currentTimeMillis() < end) {
			if (i("dialogSlide") == AnimFrames.dialogOffsets.length - 1 && !(Boolean) get("changeInProgress")) {
				key(FIRE);
			}
			Thread.sleep(100);
		}
		assertTrue("the dialog closes", stage() != 2);
	}

	/** The language key whose text the dialog shows. */
	String shownKey() throws Exception {
		waitStage(2);
		String text = (String) get("dialogText");
		for (String k : new String[] { "MyGame.info3", "MyGame.info4", "MyGame.phone2" }) {
			if (((app.util.LanguageResources) get("textSource")).getString(k).equals(text)) {
				return k;
			}
		}
		return text;
	}

	/** Nothing printed but the host's notice that it has no MIDI device; no key or "null" for a text. */
	void check() throws Exception {
		StringBuilder errors = new StringBuilder();
		boolean midi = false;
		synchronized (printed) {
			for (String line : printed.toString("UTF-8").split("\n")) {
				midi = line.contains("MidiUnavailableException")
						|| midi && (line.startsWith("\tat ") || line.startsWith("\t...") || line.startsWith("Caused by: java.lang.IllegalArgumentException: No line"));
				if (!midi && line.trim().length() > 0) {
					errors.append(line).append('\n');
				}
			}
		}
		assertEquals("printed", "", errors.toString());
		Vector texts = new Vector();
		texts.add(String.valueOf(get("dialogText")));
		addAll(texts, (Object[]) get("labels"));
		addAll(texts, ((Object[][]) get("menuTexts"))[i("currentMenu")]);
		addAll(texts, (Object[]) get("shortMenuTexts"));
		if (get("textLines") != null) {
			texts.addAll((Vector) get("textLines"));
		}
		texts.add(String.valueOf(get("scoreMessage")));
		texts.add(String.valueOf(get("drinkName")));
		for (Object t : texts) {
			assertFalse("a text shows " + t, t != null && ((String) t).contains("MyGame."));
			assertFalse("a text shows " + t, t != null && ((String) t).contains("null") && !t.equals("null"));
		}
	}

	static void addAll(Vector v, Object[] a) {
		for (int k = 0; a != null && k < a.length; k++) {
			if (a[k] != null) {
				v.add(a[k]);
			}
		}
	}

	void key(int... codes) throws Exception {
		for (int c : codes) {
			e.key(c);
			Thread.sleep(100);
		}
	}

	int stage() throws Exception {
		return i("stage");
	}

	void waitStage(int s) throws Exception {
		waitStage(s, 3000);
	}

	void waitStage(int s, long ms) throws Exception {
		until("stage " + s, ms, () -> stage() == s);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to ms for the condition. */
	static void until(String what, long ms, Condition c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Thread.sleep(30);
		}
	}

	/** Plays on, closing dialogs and the action shelf, until the condition holds. */
	void play(String what, long ms, Condition c) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			assertTrue("played for " + what, System.currentTimeMillis() < end);
			if (stage() == 2) {
				closeDialog();
			} else if ((Boolean) get("busy") && i("shelfSlide") == i("screenWidth")) {
				key(FIRE);
			}
			Thread.sleep(30);
		}
	}

	Object get(String field) throws Exception {
		return Emulator.get(g, field);
	}

	int i(String field) throws Exception {
		return (Integer) get(field);
	}

	void set(String field, Object value) throws Exception {
		Emulator.set(g, field, value);
	}

	int pixel(int x, int y) throws Exception {
		return e.shot().getRGB(x, y) & 0xFFFFFF;
	}
}
