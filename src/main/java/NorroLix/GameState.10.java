/*
 * Draws a bar mini-game: a HUD with a bonus gauge, a five-digit score, two layered drink glasses
 * and thirteen customer slots; a sliding shelf of eight action panels; a short in-game menu; and
 * several looping backdrops of bartender, dancers and crowd. Each paint method both draws and
 * advances its own counters, so calling it once per frame is what drives the animation, and
 * calling it twice per frame doubles its speed. Most backdrop painters share crowdAnimIndex,
 * animTimer and crowdTimer, so whichever one is painted moves the shared loop. resetState2 loads
 * the images and prepares the slot arrays that paintBarHud reads. Every public method first
 * compares one of the static fields with an entry of GuardCheck.KEYS and returns at once, or
 * returns null, when they differ.
 */
package NorroLix;

import app.Screen;
import app.app.LanguageResources;
import app.app.TextUtils;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState implements Screen, BarData {
	/**
	 * Read by paintShortMenu to choose which of two texts the menu row with value 3 shows.
	 */
	public boolean soundOn = false;
    /**
     * Read by paintShortMenu to choose which of two texts the menu row with value 4 shows.
     */
    public boolean keysLocked = false;
	private int mode;

	private boolean finished;

	private int offsetX = 0;
	private int offsetY = 0;

	private int screenHeight;
	private int screenWidth;

	LanguageResources textSource = null;
	private int lineHeight;
	/**
	 * Vertical pitch in pixels between short-menu rows; the highlight bar is placed at selectedRow
	 * times this value.
	 */
	private int rowHeight = 34;

	/**
	 * Swings between -11 and 11 in paintBackdrop, reversing direction each time it passes 10 or
	 * -10.
	 */
	private int dartScore;

	/**
	 * dartRound, dartTurn, dartBonus and bikiniPos4 are four vertical positions that paintBackdrop
	 * advances by bikiniStep, bikiniTarget, bikiniHits and bikiniMisses, wrapping each one at its
	 * own limit.
	 */
	private int dartRound;
	private int dartTurn;
	private int dartBonus;
	private int bikiniPos4;

	/**
	 * Per-frame step sizes for the four positions above; each is redrawn as a random value from 2
	 * to 6 when its position wraps.
	 */
	private int bikiniStep;
	private int bikiniTarget;
	private int bikiniHits;
	private int bikiniMisses;

	/**
	 * False while dartScore counts down, true while it counts up.
	 */
	private boolean wobbleDirection;

	private int scale;

	private Image[] digitImages;
	private int digitSpacing;

	private Image[] altImages;
	private Image[] arrowImages;
	private int menuWidth;
	private int menuHeight;
	private int selectedRow = 0;
	private int baseIndex = 0;
	private String[] labels;
	private String[] menuTexts2;
	private int cooldownB;

	private Image[] gameImages;
	private int cardWidth;
	private int hudWidth;
	private int hudHeight;
	private boolean drinkingDone;
	private int fadeTimer;
	private String messageText;
	private int messageHeight;

	private Random random;
	/**
	 * One code per customer slot: a code below 8 is drawn as a standing card using gameImages[2 +
	 * code], any other code is drawn falling using gameImages[code + 2 - 20].
	 */
	private int[] currentRolls;
	private boolean bonusActive;
	/**
	 * Index into PULSE_OFFSETS for the pulsing full glass; paintBarHud advances it by one per
	 * paint while drinkIndex is 4.
	 */
	private int flashFrame;
	/**
	 * Drives the gauge width; a value of 60000 fills the whole inner gauge.
	 */
	private int gaugeValue;
	private int bonusScore;
	private int drinkIndex;
	private String drinkName;
	private int[] drinkOrder;
	private boolean newPattern;
	private int playerSlot;
	private int playerOffsetX;
	private int difficulty=2;
	private boolean playerFacingRight;
	private boolean canLeave;
	/**
	 * customerY is how far a falling customer has dropped, and customerAnimFrame is its position
	 * in FALL_SHAKE; both are indexed by slot, 0 to 12.
	 */
	private int[] customerY;
	private int[] customerAnimFrame;
	private int penaltyTimer;
	private boolean bonusAwarded;

	private Image[] bartenderImages;
	private Image[] shelfImages;
	private int panelWidth;
	private int panelHeight;
	private int animTicks;
	private Image[] counterImages;
	private boolean busy;
	/**
	 * Per-panel values used by paintShelf: slotHits picks one of the two images of the panel, and
	 * slotMisses sets the width in pixels of its green bar.
	 */
	private int[] slotHits = {0,0,0,0,0,0,0,0};
	private int[] slotMisses = {0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Index of the shelf panel to blink, or -1 for none; paintShelf sets it back to -1 once the
	 * shelf has slid fully out.
	 */
	private int activeAction=-1;
	private int actionTicks;
	private int animTimer=0;
	private int animIndex=0;
	private int flashFrameIndex=0;
	private int bartenderAnimIndex=0;
	private int crowdFrameIndex=0;
	private boolean bartenderAnimReverse;
	private int crowdAnimIndex=0;
	private int crowdTimer=0;
	private int dealActive=0;
	private int []counters2;
	private int[] bonusLevels;
	private int[] ownedFlagsF;
	/**
	 * Each method compares one of these values with its entry of GuardCheck.KEYS and does nothing
	 * when they differ.
	 */
	public static int checkHeadPassed = 55791;
	public static int drawGate1 = 44041;
	public static int checkKey2 = 53921;
	public static int checkAnimPassed = 60383;
	public static int checkDrawPassed = 11124;
	public static int checkKey7 = 5430;



	
	/**
	 * Paints the HUD only when gameImages[13] is loaded; the message box below is painted even
	 * when it is not.
	 */
	public void paintBarHud(Graphics g) {
		if (checkKey2 != GuardCheck.KEYS[2]) return;
		if (gameImages[13] != null) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.drawImage(gameImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

			// bonus gauge
			g.setColor(0xAAAAAA);
			g.drawRect(19, hudHeight - 10, hudWidth - 40 + 1, 6);
			// One gauge image is drawn per column, for gaugeValue * (hudWidth - 40) / 60000
			// columns; with hudWidth 140 and gaugeValue 30000 that is 50 columns. With bonusActive
			// and a value of at least 15000 the fill uses image 11 above 30000 and image 12
			// otherwise; in every other case it uses image 13.
			for (int i = 0; i < gaugeValue * (hudWidth - 40) / 60000; i++) {
				if (gaugeValue >= 15000 && bonusActive) {
					if (gaugeValue > 30000)
						g.drawImage(gameImages[11], 20 + i, hudHeight - 9,
								Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(gameImages[12], 20 + i, hudHeight - 9,
								Graphics.TOP | Graphics.LEFT);
				} else
					g.drawImage(gameImages[13], 20 + i, hudHeight - 9,
							Graphics.TOP | Graphics.LEFT);
			}

			g.drawImage(altImages[0], hudWidth / 2, hudHeight - 13,
					Graphics.BOTTOM | Graphics.RIGHT);

			// Prints bonusScore as five digits, most significant first, by dividing by 10000,
			// 1000, 100, 10 and 1 and taking each result modulo 10. A score of 1234 prints 01234,
			// and 123456 prints 23456, because the leading digit is taken modulo 10.
			int temp = 10000;
			int offset = 0;
			for (int i = 5; i > 0; i--) {
				g.drawImage(digitImages[bonusScore / temp % 10], hudWidth / 2
						+ offset + 1, hudHeight - 14, Graphics.BOTTOM
						| Graphics.LEFT);
				temp /= 10;
				offset += digitSpacing + 1;
			}

			g.drawImage(gameImages[10], hudWidth - 2, 10, Graphics.TOP
					| Graphics.RIGHT);

			int beerX = 2;
			int beerY = 40;
			// drinkIndex 4 means all four layers are poured; the glass then pulses by choosing
			// image 14 + offset and moving it up and left by the same offset.
			if (drinkIndex == 4)
				g.drawImage(gameImages[14 + PULSE_OFFSETS[flashFrame]],
						beerX - PULSE_OFFSETS[flashFrame], beerY - PULSE_OFFSETS[flashFrame],
						Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(gameImages[14], beerX, beerY, Graphics.TOP
						| Graphics.LEFT);

			// The left glass shows the whole four-layer target order, only while the bonus is
			// active and drinking is not done.
			if (drinkOrder != null && bonusActive && !drinkingDone)
				drawDrinkRows(g, beerX, beerY, true);
			if (drinkIndex == 4)

			{
				g.drawImage(gameImages[14 + PULSE_OFFSETS[flashFrame]],
						44 - PULSE_OFFSETS[flashFrame], 40 - PULSE_OFFSETS[flashFrame],
						Graphics.TOP | Graphics.LEFT);

				// flashFrame is advanced only here, after both glasses have been drawn with the
				// same frame, and it wraps back to 0 after the last PULSE_OFFSETS entry.
				flashFrame++;
				if (flashFrame > PULSE_OFFSETS.length - 1)
					flashFrame = 0;

			} else
				g.drawImage(gameImages[14], 44, 40,
						Graphics.TOP | Graphics.LEFT);

			// The right glass, 42 pixels further right, shows only the layers poured so far, the
			// first drinkIndex of them.
			drawDrinkRows(g, beerX + 42, beerY, false);

			// While newPattern is true, which resetState2 sets, the drink order, customer slots
			// and player are hidden.
			if (!newPattern) {
				if (drinkIndex < 4) {
					g.drawImage(gameImages[2 + drinkOrder[drinkIndex]],
							hudWidth - 78, 30, Graphics.TOP | Graphics.LEFT);
					// The name is fetched once and cached, so drinkName has to be set back to null
					// whenever drinkIndex changes; the key suffix is 1 plus the drink code, so
					// code 0 reads MyGame.game2Drink1.
					if (drinkName == null)
						drinkName = textSource
								.getString("MyGame.game2Drink"
										+ (1 + drinkOrder[drinkIndex]));
					g.drawString(drinkName, hudWidth - 65, 40, Graphics.TOP
							| Graphics.LEFT);
				}
				// Slots sit 1.5 card widths apart: x = i*cardWidth + i*cardWidth/2 + 2, so with
				// cardWidth 10 slot 3 lands at 30 + 15 + 2 = 47.
				for (int i = 0; i < 13; i++) {
					if (currentRolls[i] < 8)
						g.drawImage(gameImages[2 + currentRolls[i]],
								i * cardWidth + i * cardWidth / 2 + 2,
								hudHeight / 2 + 28, Graphics.TOP | Graphics.LEFT);
					else if (customerY[i] < hudHeight / 3) {
						// A falling customer first plays every FALL_SHAKE frame in place, then
						// drops 5 pixels per paint; once it passes hudHeight / 3 it is no longer
						// drawn, and bonusAwarded is set if canLeave is true.
						if (customerAnimFrame[i] < FALL_SHAKE.length - 1)
							customerAnimFrame[i]++;
						else {
							customerY[i] += 5;
							if (customerY[i] > hudHeight / 3 && canLeave)
								bonusAwarded = true;
						}
						g.drawImage(gameImages[currentRolls[i] + 2 - 20],
								i * cardWidth + i * cardWidth / 2 + 2
										+ FALL_SHAKE[customerAnimFrame[i]],
								screenHeight / 2 + 28 + customerY[i],
								Graphics.TOP | Graphics.LEFT);
					}
				}

				// The player uses the same slot x formula plus playerOffsetX, drawn 8 pixels to
				// the left of the slot when facing left and 8 pixels to the right when facing
				// right.
				if (!playerFacingRight)
					g.drawImage(gameImages[1],
							0 + playerSlot * cardWidth + playerSlot * cardWidth / 2
									+ 2 + playerOffsetX - 8, hudHeight / 2 + 12,
							Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(gameImages[1],
							0 + playerSlot * cardWidth + playerSlot * cardWidth / 2
									+ 2 + playerOffsetX + 8, hudHeight / 2 + 12,
							Graphics.TOP | Graphics.LEFT);
			}
		}

		// The clip is set to 2 * messageHeight pixels around the screen centre, and messageHeight
		// grows by 2 each paint until it reaches lineHeight + 6, so the box opens a little more
		// each frame.
		if (messageText != null) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.setClip(0, screenHeight / 2 - messageHeight, screenWidth,
					messageHeight * 2);
			g.setColor(0);
			g.fillRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3),
					screenWidth - screenWidth * 2 / 8, lineHeight + 6);

			g.setColor(126, 183, 221);
			g.drawRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3),
					screenWidth - screenWidth * 2 / 8 - 2, lineHeight + 6);

			g.setColor(0xFFFFFF);

			g.drawString(messageText, screenWidth / 2, screenHeight / 2
					- (lineHeight / 2 + 3) + 3, Graphics.TOP | Graphics.HCENTER);

			if (messageHeight < lineHeight + 6)
				messageHeight += 2;
		}
	}
	
	/**
	 * Layer v is drawn in the RGB colour DRINK_COLORS[drinkOrder[v]] using its run of rectangles
	 * in LAYER_RECTS, which starts at the sum of LAYER_RECT_COUNTS[0..v-1]; if the counts began 3
	 * and 2, layer 2 would start at rectangle 5. With entireBar all four layers are drawn,
	 * otherwise only the first drinkIndex of them.
	 */
	public void drawDrinkRows(Graphics g, int x, int y, boolean entireBar) {
		if (drawGate1 != GuardCheck.KEYS[1]) return;
		if (entireBar) {
			for (int v = 0; v < 4; v++) {
				g.setColor(DRINK_COLORS[drinkOrder[v]][0], DRINK_COLORS[drinkOrder[v]][1],
						DRINK_COLORS[drinkOrder[v]][2]);
				int i = 0;
				for (int j = 0; j < v; j++)
					i += LAYER_RECT_COUNTS[j];
				for (int l = i; l < LAYER_RECT_COUNTS[v] + i; l++)
					g.fillRect(LAYER_RECTS[l][0] + x, y + LAYER_RECTS[l][1],
							LAYER_RECTS[l][2], LAYER_RECTS[l][3]);

			}
		} else {
			for (int v = 0; v < drinkIndex; v++) {
				g.setColor(DRINK_COLORS[drinkOrder[v]][0], DRINK_COLORS[drinkOrder[v]][1],
						DRINK_COLORS[drinkOrder[v]][2]);
				int i = 0;
				for (int j = 0; j < v; j++)
					i += LAYER_RECT_COUNTS[j];
				for (int l = i; l < LAYER_RECT_COUNTS[v] + i; l++)
					g.fillRect(LAYER_RECTS[l][0] + x, y + LAYER_RECTS[l][1],
							LAYER_RECTS[l][2], LAYER_RECTS[l][3]);

			}
			// This sets the colour of the next, not yet poured layer without drawing anything.
			if (drinkIndex < 4)
				g.setColor(DRINK_COLORS[drinkOrder[drinkIndex]][0],
						DRINK_COLORS[drinkOrder[drinkIndex]][1],
						DRINK_COLORS[drinkOrder[drinkIndex]][2]);
		}

	}

	/**
	 * Returns null without loading when the key check fails. If a load throws, the error is
	 * printed and the partly filled array is returned, and cardWidth, hudWidth and hudHeight keep
	 * their old values, zero at first.
	 */
	public Image[] loadGameImages() {
		if (checkDrawPassed != GuardCheck.KEYS[6]) return null;
		gameImages = new Image[16];
		try {
			gameImages[12] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[11] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[13] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[14] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[15] = TextUtils.loadImage("/game2.bin",
					false);

			gameImages[10] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[1] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[0] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[9] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[8] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[7] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[6] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[5] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[4] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[3] = TextUtils.loadImage("/game2.bin",
					false);
			gameImages[2] = TextUtils.loadImage("/game2.bin",
					true);

			// All HUD layout comes from these sizes: slot spacing from cardWidth, and the gauge
			// and text positions from the size of gameImages[0].
			cardWidth = gameImages[2].getWidth();
			hudWidth = gameImages[0].getWidth();
			hudHeight = gameImages[0].getHeight();

		}
		catch (Exception e) {
			System.out.println("Load Game2 Image Err!");
		}
		return gameImages;
	}
	
	/**
	 * Must run before paintBarHud, because it creates the 13-slot and 4-drink arrays that
	 * paintBarHud indexes. Images are loaded only the first time, while gameImages is still null.
	 * It starts with the pattern hidden (newPattern) and the bonus off.
	 */
	public void resetState2() {
		if (checkHeadPassed != GuardCheck.KEYS[0]) return;
		cooldownB = 0;
		random = new Random();
		currentRolls = new int[13];
		customerY = new int[13];
		customerAnimFrame = new int[13];
		drinkOrder = new int[4];
		drinkIndex = 0;
		drinkName = null;
		finished = true;
		fadeTimer = 2;
		gaugeValue = 0;
		if (gameImages == null)
			gameImages = loadGameImages();
		random = new Random();
		bonusScore = 0;
		newPattern = true;
		bonusActive = false;
		playerSlot = 0;
		playerFacingRight = false;
		difficulty=2;
		penaltyTimer = 1500;
	}
	
	/**
	 * The first call only loads shelfImages and draws nothing, so the shelf appears from the next
	 * frame on.
	 */
	public void paintShelf(Graphics g) {
		if (checkHeadPassed != GuardCheck.KEYS[0]) return;
		if (shelfImages == null)
			shelfImages = loadPanelImages();
		else {
			for (int i = 0; i < 8; i++) {
				// Panel x is 4 + i*panelWidth + panelWidth/2 + screenWidth - animTicks, so
				// animTicks 0 places the row just off the right edge and animTicks equal to
				// screenWidth places it on screen.
				g.drawImage(shelfImages[0], 4 + i * panelWidth + panelWidth / 2
						+ screenWidth - animTicks, screenHeight,
						Graphics.BOTTOM | Graphics.HCENTER);
				// The active panel blinks through BLINK_FRAMES only once the shelf has fully slid
				// in; the other panels show the image at i*2 + 2 - slotHits[i].
				if (i == activeAction && animTicks == screenWidth)
					g.drawImage(shelfImages[1 + i * 2 + BLINK_FRAMES[flashFrameIndex]],
							4 + i * panelWidth + panelWidth / 2 + screenWidth
									- animTicks, screenHeight - 25
									+ (panelHeight - 3) / 2,
									Graphics.HCENTER | Graphics.VCENTER);
				else
					g.drawImage(shelfImages[i * 2 + 2 - slotHits[i]],
							4 + i * panelWidth + panelWidth / 2 + screenWidth
									- animTicks, screenHeight - 25
									+ (panelHeight - 3) / 2,
									Graphics.HCENTER | Graphics.VCENTER);
				// In mode 2 with a deal active, a panel with no misses gets a red countdown bar,
				// but only panel 1 when ownedFlagsF[1] is 1 and panels 5 to 7 when bonusLevels[i -
				// 5] is 1. The width is 19 * ((BONUS_TIMES[1] + 2*dealActive)*scale - counters2[i
				// - 1]) / (BONUS_TIMES[1]*scale); if BONUS_TIMES[1] were 50, scale 2, dealActive 1
				// and counters2 26, that is 19 * 78 / 100 = 14 pixels.
				if (dealActive > 0 && mode == 2 && slotMisses[i] == 0) {
					g.setColor(0xFF0000);
					if ((i == 1 && ownedFlagsF[1] == 1)
							|| (i > 4 && bonusLevels[i - 5] == 1))
						g.fillRect(
								5 + i * panelWidth + screenWidth - animTicks,
								screenHeight - 3, 19
								* ((BONUS_TIMES[1] + 2 * dealActive) * scale - counters2[i - 1])
								/ (BONUS_TIMES[1] * scale), 2);

				} else {
					g.setColor(0x00FF00);
					g.fillRect(
							5 + i * panelWidth + screenWidth - animTicks,
							screenHeight - 3, slotMisses[i], 2);
				}
			}
			flashFrameIndex++;
			if (flashFrameIndex > BLINK_FRAMES.length - 1)
				flashFrameIndex = 0;

			// The shelf slides in by 20 pixels per paint while actionTicks is below 5 and slides
			// back out once it reaches 5; when fully out, busy, actionTicks and activeAction are
			// reset.
			if (actionTicks >= 5) {
				animTicks -= 20;
				if (animTicks < 0) {
					animTicks = 0;
					busy = false;
					actionTicks = 0;
					activeAction = -1;
				}
			} else {
				animTicks += 20;
				if (animTicks > screenWidth)
					animTicks = screenWidth;
			}
		}
	}
	
	public void paintShortMenu(Graphics g) {
		if (checkDrawPassed != GuardCheck.KEYS[6]) return;
		// The seven texts are loaded once, on first paint: a title followed by six row texts.
		if (menuTexts2 == null) {
			menuTexts2 = new String[7];
			menuTexts2[0] = textSource
					.getString("MyGame.shortMenuTitle");
			menuTexts2[1] = textSource
					.getString("MyGame.shortMenu1");
			menuTexts2[2] = textSource
					.getString("MyGame.shortMenu2");
			menuTexts2[3] = textSource
					.getString("MyGame.shortMenu3");
			menuTexts2[4] = textSource
					.getString("MyGame.shortMenu4");

			menuTexts2[5] = textSource
					.getString("MyGame.shortMenu5");
			menuTexts2[6] = textSource
					.getString("MyGame.shortMenu6");

		}
		g.drawImage(arrowImages[0], screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString(menuTexts2[0], screenWidth / 2, (screenHeight - menuHeight)
				/ 2 + 2, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xAAAAAA);
		g.fillRect((screenWidth - menuWidth) / 2 + 2, (screenHeight - menuHeight)
				/ 2 + selectedRow * rowHeight + 20, menuWidth - 4,
				lineHeight + 4);

		// Four rows are drawn starting at baseIndex. The row with value 3 skips one text when
		// sound is off, and the row with value 4 skips two texts when keys are unlocked or one
		// when they are locked; with baseIndex 0, sound off and keys locked, the rows show texts
		// 1, 2, 4 and 5.
		for (int i = 0; i < 4; i++) {
			int off = 0;
			if (1 + i + baseIndex == 3 && !soundOn)
				off++;
            if (1 + i + baseIndex == 4) {
                if (!keysLocked)
                    off+=2;
                else
                    off++;
            }
			g.setColor(0xFFFFFF);
			g.drawString(menuTexts2[1 + i + baseIndex + off], (screenWidth - menuWidth)
					/ 2 + 23, (screenHeight - menuHeight) / 2 + 20 + i * rowHeight,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0xFFFFFF);
		// labels[11] is drawn at the bottom-left corner of the menu box.
		g.drawString(labels[11], (screenWidth - menuWidth) / 2 + 2, screenHeight
				- (screenHeight - menuHeight) / 2 - 2, Graphics.BOTTOM
				| Graphics.LEFT);

	}
	
	/**
	 * Steps through BARTENDER_FRAMES forward to the last entry, then backward; when the index
	 * drops below 24 it jumps straight to 0, so the backward pass covers only the entries from the
	 * end down to 24.
	 */
	public void paintBartender(Graphics g) {
		if (checkHeadPassed != GuardCheck.KEYS[0]) return;
		if (bartenderImages[0] != null) {
			if (!bartenderAnimReverse) {
				bartenderAnimIndex++;
				if (bartenderAnimIndex >= BARTENDER_FRAMES.length - 1)
					bartenderAnimReverse = true;
			} else {
				bartenderAnimIndex--;
				if (bartenderAnimIndex < 24) {
					bartenderAnimIndex = 0;
					bartenderAnimReverse = false;
				}
			}
			g.drawImage(bartenderImages[BARTENDER_FRAMES[bartenderAnimIndex]], offsetX + 36,
					offsetY + 70, Graphics.TOP | Graphics.LEFT);

			// While the bartender shows frame 5 or 6, an item is drawn along a toss path from
			// TOSS_FRAMES. In the first half of the path y falls by 5 per step, so the item rises,
			// and in the second half it is drawn from a higher base and sinks. The backward pass
			// uses images 8 + frame, and the forward pass uses the mirrored images 15 - frame with
			// the x shift reversed.
			if (BARTENDER_FRAMES[bartenderAnimIndex] == 5 || BARTENDER_FRAMES[bartenderAnimIndex] == 6) {
				crowdFrameIndex++;
				if (crowdFrameIndex > TOSS_FRAMES.length -1)
					crowdFrameIndex = 0;
				if (bartenderAnimReverse) {
					if (crowdFrameIndex < TOSS_FRAMES.length / 2)
						g.drawImage(bartenderImages[8 +TOSS_FRAMES[crowdFrameIndex]], offsetX
								+ 40 +TOSS_FRAMES[crowdFrameIndex] * 3 / 2, offsetY
								+ 100 - crowdFrameIndex * 5, Graphics.BOTTOM
								| Graphics.LEFT);
					else
						g.drawImage(bartenderImages[8 +TOSS_FRAMES[crowdFrameIndex]], offsetX
								+ 40 +TOSS_FRAMES[crowdFrameIndex] * 3 / 2, offsetY
								+ 10 + crowdFrameIndex * 5, Graphics.BOTTOM
								| Graphics.LEFT);
				} else {
					if (crowdFrameIndex < TOSS_FRAMES.length / 2)
						g.drawImage(bartenderImages[15 - TOSS_FRAMES[crowdFrameIndex]], offsetX
								+ 47 - TOSS_FRAMES[crowdFrameIndex] * 3 / 2, offsetY
								+ 95 - crowdFrameIndex * 5, Graphics.BOTTOM
								| Graphics.LEFT);
					else
						g.drawImage(bartenderImages[15 - TOSS_FRAMES[crowdFrameIndex]], offsetX
								+ 47 - TOSS_FRAMES[crowdFrameIndex] * 3 / 2, offsetY
								+ 5 + crowdFrameIndex * 5, Graphics.BOTTOM
								| Graphics.LEFT);
				}
			}

		}
	}
	
	/**
	 * Three front figures use counterImages 0 or 1 and two back figures use 2 or 3, all following
	 * the shared ANIM_FRAMES index.
	 */
	public void paintDancers(Graphics g) {
		if (checkKey7 != GuardCheck.KEYS[7]) return;
		g.drawImage(counterImages[0 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 139,
				offsetY + 106, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[0 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 170,
				offsetY + 113, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[0 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 188,
				offsetY + 129, Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(counterImages[2 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 58,
				offsetY + 52, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[2 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 2,
				offsetY + 90, Graphics.BOTTOM | Graphics.LEFT);

		// The crowd frame holds for FRAME_DELAYS[animIndex] + 1 paints, because the timer must
		// fall below zero before it reloads, so a delay of 3 shows each frame for 4 paints.
		// Nothing in these methods changes animIndex.
		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			if (crowdAnimIndex > ANIM_FRAMES.length - 1)
				crowdAnimIndex = 0;
		}
	}
	
	
	public void paintBackdrop(Graphics g) {
		if (checkKey2 != GuardCheck.KEYS[2]) return;
		// Four figures are stepped 15 pixels right and 7 pixels down from one another, each using
		// its own image pair i*2 plus the current frame.
		for (int i = 0; i < 4; i++)
			g.drawImage(counterImages[i * 2 + ANIM_FRAMES[crowdAnimIndex]], offsetX
					+ 139 + 15 * i, offsetY + 104 + 7 * i, Graphics.BOTTOM
					| Graphics.LEFT);

		if (!wobbleDirection) {
			dartScore--;
			if (dartScore < -10)
				wobbleDirection = true;
		} else {
			dartScore++;
			if (dartScore > 10)
				wobbleDirection = false;
		}

		if (random == null)
			random = new Random();

		// The four positions start their cycles a quarter screen apart, at 0, h/4, h/2 and 3h/4,
		// and wrap h/4 past one another, so they stay spread out. Each step is Math.abs(nextInt()
		// % 5) + 2, which gives 2 to 6.
		dartRound += bikiniStep;

		if (dartRound > screenHeight) {
			dartRound = 0;
			bikiniStep = Math.abs(random.nextInt() % 5) + 2;
		}

		dartTurn += bikiniTarget;
		if (dartTurn > screenHeight * 5 / 4) {
			dartTurn = screenHeight / 4;
			bikiniTarget = Math.abs(random.nextInt() % 5) + 2;
		}
		dartBonus += bikiniHits;
		if (dartBonus > screenHeight * 3 / 2) {
			dartBonus = screenHeight / 2;
			bikiniHits = Math.abs(random.nextInt() % 5) + 2;
		}

		bikiniPos4 += bikiniMisses;
		if (bikiniPos4 > screenHeight * 7 / 4) {
			bikiniPos4 = screenHeight * 3 / 4;
			bikiniMisses = Math.abs(random.nextInt() % 5) + 2;
		}


		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			if (crowdAnimIndex > ANIM_FRAMES.length - 1)
				crowdAnimIndex = 0;
		}
	}
	
	
	/**
	 * A three-figure version of the crowd, advanced by the same shared animation timer.
	 */
	public void paintSmallCrowd(Graphics g) {
		if (checkHeadPassed != GuardCheck.KEYS[0]) return;

		g.setColor(0xFFFFFF);

		g.drawImage(counterImages[2 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 138,
				offsetY + 104, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[4 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 168,
				offsetY + 111, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[2 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 185,
				offsetY + 128, Graphics.BOTTOM | Graphics.LEFT);

		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			if (crowdAnimIndex > ANIM_FRAMES.length - 1)
				crowdAnimIndex = 0;
		}
	}
	
	public void paintBandScene(Graphics g) {
		if (checkAnimPassed != GuardCheck.KEYS[5]) return;
		// crowdTimer rises on every paint. Once it exceeds twice the frame delay, the crowd
		// freezes in fixed poses (images 2 and 5) and the bar uses frame 29; before that, it
		// animates and the bar uses frame 27 plus the current frame.
		if (crowdTimer > 2 *FRAME_DELAYS[animIndex]) {
			for (int i = 5; i < DANCER_POSITIONS.length; i++) {
				if (i % 2 == 0)
					g.drawImage(counterImages[2], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);
				else
					g.drawImage(counterImages[5], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);
			}

			// The back row of dancers, entries 5 onward, is drawn before the bar and the front
			// row, entries 0 to 4, after it, so the bar covers the back row and the front row
			// covers the bar.
			drawBar(g, null, 29, -1);

			for (int i = 0; i < 5; i++) {
				if (i % 2 == 1)
					g.drawImage(counterImages[2], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);
				else
					g.drawImage(counterImages[5], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);

			}

		} else {

			for (int i = 5; i < DANCER_POSITIONS.length; i++) {
				if (i % 2 == 0)
					g.drawImage(counterImages[0 + ANIM_FRAMES[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
				else
					g.drawImage(counterImages[3 + ANIM_FRAMES[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
			}

			drawBar(g, null, 27 + ANIM_FRAMES[crowdAnimIndex], -1);

			for (int i = 0; i < 5; i++) {
				if (i % 2 == 1)
					g.drawImage(counterImages[0 + ANIM_FRAMES[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
				else
					g.drawImage(counterImages[3 + ANIM_FRAMES[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);

			}

		}

		animTimer--;
		crowdTimer++;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			// crowdTimer resets only on a frame change after it has passed three times the delay;
			// with a delay of 4 the crowd poses from count 9 and restarts at the first frame
			// change after 12.
			if (crowdTimer >FRAME_DELAYS[animIndex]*3)
				crowdTimer=0;
			crowdAnimIndex++;
			if (crowdAnimIndex > ANIM_FRAMES.length - 1)
				crowdAnimIndex = 0;

		}

	}
	
	/**
	 * A static scene with no animation counters: two wall images, then diagonal runs of
	 * counterImages[2] drawn one pixel apart.
	 */
	public void paintWall(Graphics g) {
		if (checkHeadPassed != GuardCheck.KEYS[0]) return;
		g.drawImage(counterImages[0], offsetX + 80, offsetY + 39,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[1], offsetX + 120, offsetY + 43,
				Graphics.BOTTOM | Graphics.LEFT);


		for (int i = 0; i < 7; i++) {
			g.drawImage(counterImages[2], offsetX + 130 + i,
					offsetY + 100 - i * 6, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(counterImages[2], offsetX + 192 - i,
					offsetY + 130 - i * 7, Graphics.BOTTOM | Graphics.LEFT);
		}
		for (int i = 0; i < 8; i++)
			g.drawImage(counterImages[2], offsetX + 130 + 7 + i * 7, offsetY
					+ 100 - 40 + i * 4, Graphics.BOTTOM | Graphics.LEFT);

	}

	
	public void paintCrowdFrame(Graphics g) {
		if (checkHeadPassed != GuardCheck.KEYS[0]) return;
		for (int i = 0; i < 2; i++)
			g.drawImage(counterImages[5 + ANIM_FRAMES[crowdAnimIndex]], offsetX
					+ 139 + 13 * i, offsetY + 106 - 7 * i,
					Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(counterImages[3], offsetX + 190, offsetY + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(counterImages[7 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 188,
				offsetY + 130, Graphics.BOTTOM | Graphics.LEFT);

		// crowdTimer is shared with paintBandScene, but here it rises only on frame changes and is
		// reset once it passes 5/2 of the delay. With a delay of 4 the pose shows while the count
		// is 9 or 10, and the count drops back to 0 at the change that would make it 11.
		if (crowdTimer > 2 *FRAME_DELAYS[animIndex]) {

			g.drawImage(counterImages[2], offsetX + 150, offsetY + 100,
					Graphics.HCENTER | Graphics.VCENTER);
			if (crowdTimer < 2 *FRAME_DELAYS[animIndex]+1)
				g.drawImage(counterImages[4], offsetX + 150 + 10, offsetY
						+ 100 - 10, Graphics.HCENTER | Graphics.VCENTER);
			else
				g.drawImage(counterImages[4], offsetX + 150 + 36, offsetY
						+ 100 - 37, Graphics.HCENTER | Graphics.VCENTER);
		} else
			g.drawImage(counterImages[0 + ANIM_FRAMES[crowdAnimIndex]], offsetX + 150,
					offsetY + 100, Graphics.HCENTER | Graphics.VCENTER);

		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			crowdTimer++;
			if (crowdTimer >FRAME_DELAYS[animIndex]*5/2)
				crowdTimer=0;
			if (crowdAnimIndex > ANIM_FRAMES.length - 1)
				crowdAnimIndex = 0;
		}
	}

}
