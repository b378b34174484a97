/*
 * Holds the bar game's money, experience, drink stock, shop purchases and tutorial and mission
 * progress, and runs the serving and save/load logic over them. serveDrink compares the chosen
 * drink with the current customer's preference tables in AnimFrames, takes stock at a cost that
 * depends on getLevel, changes satisfaction and starts the reaction animation. toSaveData writes
 * the state into a byte array in a fixed order. setSaveData stores such bytes and sets
 * loadPending, after which loadGameStep must be called while loadStep passes through 36, 45, 50,
 * 55, 60, 65 and 70, so that it reads the same order back and re-applies the saved purchases. Each
 * method first compares a static guard code with a GuardCheck.codes entry and does nothing, or
 * returns a neutral value, when they differ.
 */
package NorroLix;

import app.Screen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState
implements Screen, AnimFrames {

	private int gameMode;
	private boolean actionPending;
	/**
	 * 1-based number of the active beer, or 0 when none is active; loadGameStep indexes beerActive
	 * with currentBeer - 1, and isItemUnavailable blocks every shop menu except beers while it is
	 * 0.
	 */
	private int currentBeer = 0;
	private int promptTimer = 0;
	/**
	 * 0 shows no prompt; serveDrink sets 2 together with message and resets promptTimer whenever a
	 * text should be shown.
	 */
	public int promptState = 0;
	private int screenHeight;
	private int screenWidth;
	app.util.TextBundle texts = null;
	boolean loadPending;
	byte[] saveData;
	private int loadStep;
	private int loadDelay;
	private String message;
	public int money;
	private int experience;
	private int dayNumber;
	private int dayTime;
	private int numberWidth;
	private int numberHeight;
	/**
	 * Row 3 holds the drink names that serveDrink puts into its out-of-stock messages; it is
	 * filled on first use.
	 */
	private String[][] menuLabels;
	private int[] menuSizes;
	private int cursorRow = 0;
	private int scrollOffset = 0;
	private boolean specialUnlocked;
	private int satisfaction;
	private int selectedSlot;
	private int reactionType = 0;
	/**
	 * Selects the catalog that isItemUnavailable checks: 4 beers, 5 normal items, 6 bonuses, 7
	 * staff, 8 props.
	 */
	private int menuType = 4;
	private int customerCount;
	private int customerGoal;
	private boolean tutorialMode;
	private int tutorialStep = 0;
	private String[] tutorialTexts;
	private int rating;
	private int panelWidth;
	private int panelHeight;
	private boolean eventPending;
	/**
	 * Set on load for active normal items (0 and 1), the special unlock (2), a prop (3), a staff
	 * member (4) and bonuses (5 to 7).
	 */
	private int[] iconFlags = {0, 0, 0, 0, 0, 0, 0, 0};
	private int[] iconFrames = {0, 0, 0, 0, 0, 0, 0, 0};
	private int iconIndex = 0;
	private int currentCustomer = 0;
	private boolean serveFailed;
	private int unlockCount = 0;
	private boolean firstVisit = true;
	private int[] records = {0, 0, 0, 0, 0, 0, 0, 0, 0};
	private int recordCount = 0;
	private int[] bonusCounts = new int[3];
	private int[] itemCounts = new int[2];
	private int missionProgress = 0;
	private int missionType = 0;
	private int[] missionData;
	private int[] statistics;
	private int[] bonusBought;
	private int[] bonusActive;
	private int[] staffBought;
	private int[] staffActive;
	private int[] propBought;
	private int[] propActive;
	private int[] beerBought;
	private int[] beerActive;
	private int[] normBought;
	private int[] normActive;
	/**
	 * One entry per drink kind 1 to 7, at index kind - 1; serveDrink clamps an entry to 0 when it
	 * runs out, and never deducts from kind 7.
	 */
	private int[] stock;
	private int[] progressFlags;
	private int[] unlockLevels;
	private boolean animating;
	private int animFrame;
	private int animTick;
	private int effectX;
	private int effectY;
	private int animCounter;
	private boolean animDone;
	private boolean serveSucceeded;
	private int[] effectFrames = {0, 0};
	private int resultType;
	private int highScore;
	/**
	 * Kept across loadGameStep calls: opened at step 36 and closed and cleared at step 70, so all
	 * steps read one continuous stream.
	 */
	ByteArrayInputStream loadBuffer = null;
	DataInputStream loadStream = null;
	/**
	 * Compared with the matching GuardCheck.codes entry at the start of each method; any mismatch
	 * makes the method return early.
	 */
	public static int guardCode0 = 55791;
	public static int guardCode1 = 44041;
	public static int guardCode2 = 53921;
	public static int guardCode5 = 60383;

	public void serveDrink()
	{
		// integrity check
		if (guardCode2 != GuardCheck.codes[2])
			return;

		// Customer type, used as the row index into the typeFirst and typeOthers preference
		// tables.
		int i = AnimFrames.computerTypes[currentCustomer];
		// Maps slots 0 to 6 onto drink kinds 1 to 7 with a rotation: slot 0 gives kind 4, slot 3
		// gives kind 7 and slot 4 gives kind 1.
		int kind = (selectedSlot + 3) % 7 + 1;
		serveFailed = false;
		// during this tutorial step only drink kind 3 may be served
		if (tutorialMode)
			if ((tutorialStep == 9) && (kind != 3))
			{
				// Failing here leaves stock, satisfaction and animation untouched; only
				// serveFailed records the refusal.
				serveFailed = true;
				return;
			}
		// The stock check runs before the preference check, so an empty drink is refused even if
		// the customer would have rejected it anyway.
		if (stock[(kind - 1)] <= 0)
		{
			// An already pending message is kept rather than overwritten.
			if (message == null)
			{
				if (kind == 7)
					message = texts.getString("MyGame.info18");
				else
				{
					// Loads all labels of menu 3 at once, so menuLabels[3] must hold at least
					// menuSizes[3] + 1 entries.
					if (menuLabels[3][(kind - 1)] == null)
						for (int m = 0; m < menuSizes[3] + 1; m++)
							menuLabels[3][m] = texts.getString("MyGame.menuview4" + (m + 1));
					message = (texts.getString("MyGame.info2") + menuLabels[3][(kind - 1)] + texts.getString("MyGame.info0"));
				}
			}
			// Reaction 2 is the same value a rejected drink produces.
			promptState = 2;
			promptTimer = 0;
			reactionType = 2;
			actionPending = false;
			serveFailed = true;
		}
		else
		{
			// 1 = customer's first choice, 2 = one of the other choices, 3 = not wanted
			int j = 3;
			// j ends as 1 when kind matches the customer's first choice, 2 when it matches one of
			// the three other choices, and stays 3 otherwise.
			if (kind != AnimFrames.typeFirst[i][0])
			{
				for (int k = 0; k < 3; k++)
				{
					if (kind != AnimFrames.typeOthers[i][k])
						continue;
					j = 2;
					break;
				}
			}
			else
				j = 1;
			// Every accepted case below repeats one pattern with its own cost and sprite tables:
			// row j - 1 of each table picks first choice or other choice, and the column is the
			// current level.
			if (j < 3)
			{
				switch (kind)
				{
				case 1:
					// Cost depends on match quality and level, so the same drink may use a
					// different amount for a first-choice customer than for an other-choice
					// customer.
					stock[(kind - 1)] -= AnimFrames.costA[(j - 1)][getLevel()];
					animating = true;
					animFrame = 0;
					animTick = 0;
					animCounter = 0;
					animDone = false;
					serveSucceeded = true;
					effectFrames[0] = AnimFrames.spriteA[(j - 1)][getLevel()];
					effectFrames[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					resultType = 0;
					reactionType = (j - 1);
					// A first choice adds 5 and another accepted choice adds 2, capped at 100; for
					// example 98 + 5 = 103 becomes 100.
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					// The last serve may push stock below zero, so it is clamped to 0 and the
					// out-of-stock prompt is raised right away instead of on the next serve.
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (message == null)
							message = (texts.getString("MyGame.info2") + menuLabels[3][(kind - 1)] + texts.getString("MyGame.info0"));
						promptState = 2;
						promptTimer = 0;
					}
					else
						promptState = 0;
					actionPending = false;
					break;
				case 2:
					stock[(kind - 1)] -= AnimFrames.costB[(j - 1)][getLevel()];
					animating = true;
					animFrame = 0;
					animTick = 0;
					animCounter = 0;
					animDone = false;
					serveSucceeded = true;
					effectFrames[0] = AnimFrames.spriteB[(j - 1)][getLevel()];
					effectFrames[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					resultType = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (message == null)
							message = (texts.getString("MyGame.info2") + menuLabels[3][(kind - 1)] + texts.getString("MyGame.info0"));
						promptState = 2;
						promptTimer = 0;
					}
					else
						promptState = 0;
					actionPending = false;
					break;
				case 3:
					stock[(kind - 1)] -= AnimFrames.costC[(j - 1)][getLevel()];
					animating = true;
					animFrame = 0;
					animTick = 0;
					animCounter = 0;
					animDone = false;
					serveSucceeded = true;
					effectFrames[0] = AnimFrames.spriteC[(j - 1)][getLevel()];
					effectFrames[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					resultType = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (message == null)
							message = (texts.getString("MyGame.info2") + menuLabels[3][(kind - 1)] + texts.getString("MyGame.info0"));
						promptState = 2;
						promptTimer = 0;
					}
					else
						promptState = 0;
					// Completing the tutorial's kind-3 serve shows the next tutorial text and
					// moves tutorialStep past 9, which lifts the kind-3-only restriction at the
					// top.
					if ((tutorialMode) && (tutorialStep == 9))
					{
						message = tutorialTexts[(tutorialStep++)];
						promptState = 2;
						promptTimer = 0;
					}
					actionPending = false;
					break;
				case 4:
					stock[(kind - 1)] -= AnimFrames.costD[(j - 1)][getLevel()];
					animating = true;
					animFrame = 0;
					animTick = 0;
					animCounter = 0;
					animDone = false;
					serveSucceeded = true;
					effectFrames[0] = AnimFrames.spriteD[(j - 1)][getLevel()];
					effectFrames[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					resultType = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (message == null)
							message = (texts.getString("MyGame.info2") + menuLabels[3][(kind - 1)] + texts.getString("MyGame.info0"));
						promptState = 2;
						promptTimer = 0;
					}
					else
						promptState = 0;
					actionPending = false;
					break;
				case 5:
					stock[(kind - 1)] -= AnimFrames.costE[(j - 1)][getLevel()];
					animating = true;
					animFrame = 0;
					animTick = 0;
					animCounter = 0;
					animDone = false;
					serveSucceeded = true;
					effectFrames[0] = AnimFrames.spriteE[(j - 1)][getLevel()];
					effectFrames[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					resultType = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (message == null)
							message = (texts.getString("MyGame.info2") + menuLabels[3][(kind - 1)] + texts.getString("MyGame.info0"));
						promptState = 2;
						promptTimer = 0;
					}
					else
						promptState = 0;
					actionPending = false;
					break;
				case 6:
					stock[(kind - 1)] -= AnimFrames.costF[(j - 1)][getLevel()];
					animating = true;
					animFrame = 0;
					animTick = 0;
					animCounter = 0;
					animDone = false;
					serveSucceeded = true;
					effectFrames[0] = AnimFrames.spriteF[(j - 1)][getLevel()];
					effectFrames[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					resultType = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (message == null)
							message = (texts.getString("MyGame.info2") + menuLabels[3][(kind - 1)] + texts.getString("MyGame.info0"));
						promptState = 2;
						promptTimer = 0;
					}
					else
						promptState = 0;
					actionPending = false;
					break;
				// Kind 7 has no stock deduction and no out-of-stock prompt here, though the check
				// above still refuses it when stock[6] is 0.
				case 7:
					animating = true;
					animFrame = 0;
					animTick = 0;
					animCounter = 0;
					animDone = false;
					serveSucceeded = true;
					effectFrames[0] = AnimFrames.spriteG[(j - 1)][getLevel()];
					effectFrames[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					resultType = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					promptState = 0;
					actionPending = false;
					break;
				default:
					break;
				}
				// The effect is placed at three fifths of the width and one third of the height; a
				// 240x320 screen gives (144, 106).
				effectX = (screenWidth * 3 / 5);
				effectY = (screenHeight / 3);
			}
			else
			{
				// A rejected drink costs 3 satisfaction with a floor of 50; for example 51 - 3 =
				// 48 becomes 50.
				reactionType = 2;
				satisfaction -= 3;
				satisfaction = (satisfaction < 50 ? 50 : satisfaction);
				promptState = 0;
				actionPending = false;
				// In mission type 1 the frame row follows gameMode - 1; otherwise row 0 is used.
				if (missionType == 1)
					effectFrames[1] = AnimFrames.levelFrames[(gameMode - 1)][getLevel()];
				else
					effectFrames[1] = AnimFrames.levelFrames[0][getLevel()];
				animating = true;
				animFrame = 0;
				animTick = 0;
				animCounter = 0;
				animDone = false;
				serveSucceeded = false;
				effectFrames[0] = 0;
				// resultType 1 together with serveSucceeded false marks a rejection; accepted
				// serves set resultType 0.
				resultType = 1;
			}
		}
	}

	/**
	 * Returns one less than the index of the first threshold that experience does not exceed, at
	 * least 0. With thresholds {10, 50, 90}: experience 60 stops at index 2 and gives level 1;
	 * experience 5 stops at 0, is raised to 1 and gives 0; experience 100 passes all three and
	 * gives 2.
	 */
	public int getLevel()
	{
		if (guardCode2 != GuardCheck.codes[2])
			return 0;

		int j = AnimFrames.thresholds.length;
		for (int i = 0; i < AnimFrames.thresholds.length; i++)
		{
			if (experience > AnimFrames.thresholds[i])
				continue;
			j = i;
			break;
		}
		j = j <= 0 ? 1 : j;
		return j - 1;
	}

	/**
	 * The index scrollOffset + cursorRow is the absolute catalog entry under the cursor. An entry
	 * is unavailable when it is already bought or active, or when its price exceeds money; every
	 * menu except beers also needs an active beer.
	 */
	public boolean isItemUnavailable()
	{
		if (guardCode5 != GuardCheck.codes[5])
			return false;

		boolean unavailable = false;
		switch (menuType)
		{
		case 4:
			if ((beerActive[(scrollOffset + cursorRow)] == 1) || (beerBought[(scrollOffset + cursorRow)] == 1))
				unavailable = true;
			if (AnimFrames.beerPrices[(scrollOffset + cursorRow)] > money)
				unavailable = true;
			break;
		case 5:
			if ((normActive[(scrollOffset + cursorRow)] == 1) || (normBought[(scrollOffset + cursorRow)] == 1) || (currentBeer < 1))
				unavailable = true;
			if (AnimFrames.normPrices[(scrollOffset + cursorRow)] > money)
				unavailable = true;
			break;
		case 6:
			if ((bonusActive[(scrollOffset + cursorRow)] == 1) || (bonusBought[(scrollOffset + cursorRow)] == 1) || (currentBeer < 1))
				unavailable = true;
			if (AnimFrames.bonusPrices[(scrollOffset + cursorRow)] > money)
				unavailable = true;
			break;
		case 7:
			if ((staffActive[(scrollOffset + cursorRow)] == 1) || (staffBought[(scrollOffset + cursorRow)] == 1) || (currentBeer < 1))
				unavailable = true;
			if (AnimFrames.staffPrices[(scrollOffset + cursorRow)] > money)
				unavailable = true;
			break;
		case 8:
			if ((propActive[(scrollOffset + cursorRow)] == 1) || (propBought[(scrollOffset + cursorRow)] == 1) || (currentBeer < 1))
				unavailable = true;
			if (AnimFrames.propPrices[(scrollOffset + cursorRow)] > money)
				unavailable = true;
			break;
		default:
			break;
		}
		return unavailable;
	}

	/**
	 * The write order below is the exact order loadGameStep reads, so any field added or moved
	 * here must be matched there. On any exception the method returns null.
	 */
	public byte[] toSaveData()
	{
		if (guardCode5 != GuardCheck.codes[5])
		{
			return null;
		}

			byte[] data = null;

			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(buffer);
				dos.writeBoolean(tutorialMode);
				dos.writeInt(tutorialStep);
				dos.writeInt(highScore);
				dos.writeInt(money);
				dos.writeInt(experience);
				dos.writeInt(dayNumber);
				dos.writeInt(dayTime);
				int i = 0;
				// Exactly 9 statistics are written, so statistics must hold at least 9 entries.
				for (i = 0; i < 9; i++)
					dos.writeInt(statistics[i]);
				for (i = 0; i < beerBought.length; i++)
				{
					dos.writeInt(beerBought[i]);
					dos.writeInt(beerActive[i]);
				}
				dos.writeInt(currentBeer);
				for (i = 0; i < 3; i++)
				{
					dos.writeInt(bonusBought[i]);
					dos.writeInt(bonusActive[i]);
				}
				// index of the active staff member, -1 if none
				int j = -1;
				// Staff is saved as bought flags plus one active index; if several entries were
				// active, only the last one is recorded.
				for (i = 0; i < 8; i++)
				{
					dos.writeInt(staffBought[i]);
					if (staffActive[i] != 1)
						continue;
					j = i;
				}
				dos.writeInt(j);
				// index of the active prop, -1 if none
				j = -1;
				for (i = 0; i < 5; i++)
				{
					dos.writeInt(propBought[i]);
					if (propActive[i] != 1)
						continue;
					j = i;
				}
				dos.writeInt(j);
				for (i = 0; i < 2; i++)
				{
					dos.writeInt(normBought[i]);
					dos.writeInt(normActive[i]);
				}
				for (i = 0; i < 7; i++)
					dos.writeInt(stock[i]);
				for (i = 0; i < records.length; i++)
					dos.writeInt(records[i]);
				dos.writeInt(recordCount);
				for (i = 0; i < 3; i++)
					dos.writeInt(bonusCounts[i]);
				for (i = 0; i < 2; i++)
					dos.writeInt(itemCounts[i]);
				for (i = 0; i < progressFlags.length; i++)
					dos.writeInt(progressFlags[i]);
				dos.writeInt(unlockLevels[0]);
				dos.writeInt(unlockCount);
				// Mission data is present only when gameMode is 2, so the loader needs the same
				// gameMode to stay in step with the bytes.
				if (gameMode == 2)
				{
					dos.writeInt(missionType);
					dos.writeInt(missionProgress);
					for (i = 0; i < missionData.length; i++)
						dos.writeInt(missionData[i]);
				}
				dos.writeInt(customerCount);
				dos.writeInt(customerGoal);
				dos.writeInt(currentCustomer);
				dos.writeBoolean(firstVisit);
				dos.writeInt(rating);
				dos.writeBoolean(specialUnlocked);
				dos.writeInt(satisfaction);
				data = buffer.toByteArray();
				dos.close();
			}
			catch (Exception e)
			{
			}
			return data;
	}

	/**
	 * Only stores the bytes and raises loadPending; reading happens later in loadGameStep.
	 */
	public void setSaveData(byte[] data)
	{
		if (guardCode2 != GuardCheck.codes[2])
			return;

		loadPending = true;
		saveData = data;
	}

	// restores the saved game one chunk per load step
	public void loadGameStep()
	{
		// Each call handles only the chunk for the current loadStep; work is spread across calls
		// that advance loadStep.
		if (guardCode1 != GuardCheck.codes[1])
			return;

		try {
			if (loadStep == 36)
			{
				// The stream is created on first use from saveData, which must already have been
				// set by setSaveData.
				if (loadStream == null)
				{
					loadBuffer = new ByteArrayInputStream(saveData);
					loadStream = new DataInputStream( loadBuffer );
				}
				tutorialMode = loadStream.readBoolean();
				tutorialStep = loadStream.readInt();
				highScore = loadStream.readInt();
				money = loadStream.readInt();
				experience = loadStream.readInt();
				dayNumber = loadStream.readInt();
				dayTime = loadStream.readInt();
				for (int i = 0; i < 9; i++)
					statistics[i] = loadStream.readInt();
				for (int i = 0; i < beerBought.length; i++)
				{
					beerBought[i] = loadStream.readInt();
					beerActive[i] = loadStream.readInt();
				}
				currentBeer = loadStream.readInt();
			}
			// If the saved game has no active beer, steps 45 to 70 read nothing, so loadPending
			// stays true and the stream stays open.
			if (currentBeer > 0)
			{
				if (loadStep == 45)
				{
					// The saved beer is cleared and the cursor placed on it before selectBeer
					// runs; beer 6 gives cursorRow 3 and scrollOffset 2, while beer 2 gives
					// cursorRow 1 and scrollOffset 0. currentBeer is reset to 0 first.
					beerActive[(currentBeer - 1)] = 0;
					if (currentBeer > 4)
					{
						cursorRow = 3;
						scrollOffset = (currentBeer - 4);
					}
					else
					{
						scrollOffset = 0;
						cursorRow = (currentBeer - 1);
					}
					currentBeer = 0;
					selectBeer();
				}
				if (loadStep == 50)
				{
					for (int i = 0; i < 3; i++)
					{
						bonusBought[i] = loadStream.readInt();
						bonusActive[i] = loadStream.readInt();
						if (bonusActive[i] != 1)
							continue;
						// Active bonuses 0 to 2 light icons 5 to 7.
						iconFlags[(i + 5)] = 1;
					}
				}
				if (loadStep == 55)
				{
					for (int i = 0; i < 8; i++)
						staffBought[i] = loadStream.readInt();
					int j = loadStream.readInt();
					if (j != -1)
					{
						// The cursor is capped at row 3, with the rest moved into scrollOffset;
						// index 6 gives row 3 and offset 3. The active flag is cleared so
						// applyStaff acts on this entry, then set back to 1.
						cursorRow = j;
						if (j > 3)
							cursorRow = 3;
						scrollOffset = (j - cursorRow);
						staffActive[j] = 0;
						applyStaff();
						staffActive[j] = 1;
						iconFlags[4] = 1;
					}
				}
				if (loadStep == 60)
				{
					for (int i = 0; i < 5; i++)
						propBought[i] = loadStream.readInt();
					int j = loadStream.readInt();
					if (j != -1)
					{
						// Same cursor placement and clear-apply-restore sequence as staff, using
						// applyProp.
						cursorRow = j;
						if (j > 3)
							cursorRow = 3;
						iconFlags[3] = 1;
						scrollOffset = (j - cursorRow);
						propActive[j] = 0;
						applyProp();
						propActive[j] = 1;
					}
				}
				if (loadStep == 65)
				{
					for (int i = 0; i < 2; i++)
					{
						normBought[i] = loadStream.readInt();
						// Only the active flag decides whether applyNormalItem runs; each normal
						// item sits in the first two rows with no scrolling.
						if (loadStream.readInt() == 1)
						{
							normActive[i] = 0;
							scrollOffset = 0;
							cursorRow = i;
							applyNormalItem();
							normActive[i] = 1;
							iconFlags[i] = 1;
						}
					}
				}
				if (loadStep == 70)
				{
					for (int i = 0; i < 7; i++)
						stock[i] = loadStream.readInt();
					for (int i = 0; i < records.length; i++)
						records[i] = loadStream.readInt();
					recordCount = loadStream.readInt();
					for (int i = 0; i < 3; i++)
						bonusCounts[i] = loadStream.readInt();
					for (int i = 0; i < 2; i++)
						itemCounts[i] = loadStream.readInt();
					for (int i = 0; i < progressFlags.length; i++)
						progressFlags[i] = loadStream.readInt();
					unlockLevels[0] = loadStream.readInt();
					unlockCount = loadStream.readInt();
					// eventPending is cleared while the remaining fields are read.
					eventPending = false;
					if (gameMode == 2)
					{
						missionType = loadStream.readInt();
						missionProgress = loadStream.readInt();
						for (int i = 0; i < missionData.length; i++)
							missionData[i] = loadStream.readInt();
					}
					customerCount = loadStream.readInt();
					customerGoal = loadStream.readInt();
					currentCustomer = loadStream.readInt();
					firstVisit = loadStream.readBoolean();
					rating = loadStream.readInt();
					specialUnlocked = loadStream.readBoolean();
					// The special unlock restores its icon and fixes its frame at 19.
					if (specialUnlocked)
					{
						iconFlags[2] = 1;
						iconFrames[2] = 19;
					}
					satisfaction = loadStream.readInt();
					// Releasing the stream and saveData ends the load; loadDelay starts at 50, and
					// clearing loadPending marks completion.
					loadStream.close();
					loadBuffer.close();
					loadStream = null;
					loadBuffer = null;
					saveData = null;
					loadDelay = 50;
					loadPending = false;
				}
			}
		}
		catch (Exception e) {
			// Any read failure, including a save that is too short, is only logged; loadPending
			// stays true and the fields read so far keep their new values.
			System.out.println("LoadGame ERR!");
		}
	}

	/**
	 * Fills ten digit images from "/num1.bin"; index 9 is the only call with the flag set to true.
	 */
	private Image[] loadNumberImages()
	{
		if (guardCode0 != GuardCheck.codes[0])
		{
			return null;
		}
		Image[] images = new Image[10];
			try
			{
				for (int i = 8; i >= 0; i--)
					images[i] = app.util.TextUtils.loadImage("/num1.bin", false);
				images[9] = app.util.TextUtils.loadImage("/num1.bin", true);
				// The size of digit 3 is used as the cell size for every digit; if loading fails,
				// these stay unchanged and the array may hold nulls.
				numberWidth = images[3].getWidth();
				numberHeight = images[3].getHeight();
			}
			catch (Exception e) {
				System.out.println("Load Number Image Err!");
			}
			return images;
	}

	/**
	 * Fills seventeen panel images from "/controlPanel.bin"; index 0 is loaded last and is the
	 * only call with the flag set to true.
	 */
	private Image[] loadControlPanelImages()
	{
		if (guardCode2 != GuardCheck.codes[2])
		{
			return null;
		}
		Image[] images = new Image[17];
		try
		{
			images[5] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[16] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[15] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[14] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[13] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[12] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[11] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[10] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[9] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[8] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[7] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[4] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[3] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[2] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[1] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[6] = app.util.TextUtils.loadImage("/controlPanel.bin", false);
			images[0] = app.util.TextUtils.loadImage("/controlPanel.bin", true);
			// Panel size comes from images[0]; if loading fails, it stays unchanged and the array
			// may be only partly filled.
			panelWidth = images[0].getWidth();
			panelHeight = images[0].getHeight();
		}
		catch (Exception e) {
			System.out.println("Load ControlPanel Image Err!");
		}
		return images;
	}
}
