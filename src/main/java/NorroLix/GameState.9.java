/*
 * Runs a bar scene and two timed mini-games on a MIDP Graphics canvas, and keeps all progress in
 * instance fields that persist between calls. changeScene loads one group of scene resources per
 * call and advances stateMode, so loading can be spread over frames, or it loads every group at
 * once when localFlag is set. The first game needs initGame1, which loads its art through
 * loadGame1Images, and then alternating updateGame1 and paintScene2 calls. The update times the
 * shuffle, countdown and scoring; the paint draws cards and guesses and also sets waitingResult
 * once every guess is in. updateGame2 runs the second game's gauge, customer pattern and serving
 * cycle, and each game credits its result to coins once before showing a message.
 */
package NorroLix;

import app.Screen;
import app.resources.LanguageResources;
import app.resources.TextUtils;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState
implements Screen, BarData {

	private int state;
	private boolean finished;
	private int bgIndex = 0;
	private int itemIndex = 0;
	private int dialogIndex = 0;
	private int dialogTimer = 0;
	/**
	 * Set to 2 by either game when its intro gauge fills, along with dialogMode 1 and the rule
	 * text in dialogText.
	 */
	public int stage = 0;
	private int screenHeight;
	private int screenWidth;
	LanguageResources textSource = null;
	boolean localFlag;
	/**
	 * Step counter for changeScene: each call runs the branch that matches this value and then
	 * increments it, so the steps run once each, in order.
	 */
	private int stateMode;
	private String dialogText;
	private int dialogMode = 0;
	private int lineHeight;
	/**
	 * Reduced when a scene is bought and increased by each mini-game's final payout.
	 */
	public int coins;
	private Image[] digitImages;
	private int digitSpacing;
	private Image[] altImages;
	private int selectedRow = 0;
	private int baseIndex = 0;
	private boolean active;
	private int cooldownA;
	private Image[] gameImages;
	private int cardWidth;
	private int hudWidth;
	private int hudHeight;
	private boolean drinkingDone;
	private int fadeTimer;
	private String messageText;
	private int messageHeight;
	private int messageTimer;
	private Random random;
	/**
	 * Time bar of the first game, capped at 20000: it rises by 1000 per update during the intro,
	 * then falls by dt while guesses are entered.
	 */
	private int progress;
	private int shuffleTimer;
	private int[] roundTimers;
	private int resultTimer;
	private int roundElapsed;
	private int[] currentRolls;
	/**
	 * Current round of the first game. It indexes CARD_COUNTS, ROUND_TIMES and roundTimers, and
	 * sets the reward for a hit to 100 * (2 * roundIndex + 1).
	 */
	private int roundIndex;
	private boolean recording;
	private boolean waitingResult;
	private boolean allMatched;
	private boolean checked;
	/**
	 * Player entries for the current round as 1-based faces, where 0 means not yet entered; each
	 * is compared with currentRolls plus one.
	 */
	private int[] playerGuesses;
	private int guessIndex;
	private int score;
	private boolean bonusActive;
	private int flashFrame;
	private int decoyIndex;
	/**
	 * Time gauge of the second game, capped at 60000: it rises by 3000 per update during the
	 * intro, then falls by dt while fewer than four drinks are served.
	 */
	private int gaugeValue;
	private int bonusScore;
	private int drinkIndex;
	/**
	 * Four target slots for the current pattern, stepping by 2 modulo 8 from a random start.
	 */
	private int[] drinkOrder;
	private boolean newPattern;
	/**
	 * Slot of the patrolling player in the second game, kept between 0 and 12.
	 */
	private int playerSlot;
	private int playerOffsetX;
	/**
	 * Pixels the player moves per update in the second game.
	 */
	private int difficulty = 2;
	private boolean playerFacingRight;
	private boolean canLeave;
	private int[] customerY;
	private int[] customerAnimFrame;
	private int penaltyTimer;
	private boolean bonusAwarded;
	private int sequenceIndex;
	private boolean beerAnimating;
	private Image[] leftPanel;
	private Image[] hatFrames;
	private Image[] cardImages;
	private Image[] boxImages;
	private Image[] images3;
	private Image[] barrelFrames;
	private Image[] crateFrames;
	private Image[] bannerImages;
	private int phaseMode = 1;
	private int[] cellValues;
	private int cellIndex = 0;
	/**
	 * One entry per scene, indexed bgIndex - 1, so bgIndex must be between 1 and 9 where this is
	 * used.
	 */
	private int[] counters = {
	           0, 0, 0, 0, 0, 0, 0, 0, 0
	       };
	private int penalty;
	private int[] numbers;
	private int[] ownedFlagsE;
	private int[] slotEquipped;
	/**
	 * Offsets into /gueststage.bin passed to loadImageAt in step 10 of changeScene: entries 0 to 3
	 * serve odd scenes, 4 to 7 even scenes, and 8 to 14 all other scenes.
	 */
	int[] imageOffsets = {
	           1382, 272, 136, 0, 1758, 1638, 1518, 1878, 1093, 1245, 956, 819,
	           682, 545, 408, 0
	       };

	/**
	 * Each of these statics is compared with a GuardCheck.KEYS entry at the top of a method, and
	 * the method returns at once (or returns null) when they differ. checkKey2 gates both
	 * paintScene2 and updateGame2.
	 */
	public static int checkKey2 = 53921;
	public static int checkKey4 = 14146;

	public static int checkAnimPassed = 60383;

	public static int checkDrawPassed = 11124;

	public static int checkKey7 = 5430;

	// Loads the scene resources one step per call (by stateMode), or all steps at once when localFlag is set.
	public void changeScene() {
		// Returns before any state is touched, so stateMode does not advance while the check
		// fails.
		if (checkKey4 != GuardCheck.KEYS[4]) {
			return;
		}
		try {
			// Step 0 picks the scene, with bgIndex 1-based. For example, baseIndex 3 and
			// selectedRow 1 give bgIndex 5 and charge SCENE_COSTS[4]. A full load through
			// localFlag charges nothing.
			if (this.stateMode == 0 || this.localFlag) {
				loadSceneImage();
				this.bgIndex = this.baseIndex + this.selectedRow + 1;
				if (!this.localFlag) {
					this.coins -= BarData.SCENE_COSTS[(this.bgIndex - 1)];
				}
				// Scenes above 6 start at item 6 and dialog 7; scenes 1 to 6 start both at 0.
				if (this.bgIndex > 6) {
					this.itemIndex = 6;
					this.dialogIndex = 7;
				} else {
					this.itemIndex = 0;
					this.dialogIndex = 0;
				}
			}
			if (this.stateMode == 1 || this.localFlag) {
				// leftPanel is only allocated here. Steps 2 to 4 write into it without a null
				// check, so step 1 must run before them.
				if (this.leftPanel == null) {
					this.leftPanel = new Image[4];
				}

				// Steps 1 to 4 fill leftPanel from the top index down with the same path each
				// time. Only the last call passes true, so which image lands in each slot depends
				// on call order.
				this.leftPanel[3] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.bgIndex).append(".bin").toString(),
				                 false);
			}
			if (this.stateMode == 2 || this.localFlag) {

				this.leftPanel[2] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.bgIndex).append(".bin").toString(),
				                 false);
			}
			if (this.stateMode == 3 || this.localFlag) {

				this.leftPanel[1] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.bgIndex).append(".bin").toString(),
				                 false);
			}
			if (this.stateMode == 4 || this.localFlag) {

				this.leftPanel[0] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.bgIndex).append(".bin").toString(),
				                 true);
			}
			if (this.stateMode == 5 || this.localFlag) {
				// Offset pairs into /tv.bin. bgIndex 1, 3 or 5 sets i = 1 and loads j[2] and j[3];
				// 2, 4 or 6 sets i = 2 and loads j[4] and j[5]; any other scene keeps i = 0 and
				// loads j[0] and j[1].
				int[] j = {
				           746, 0, 1592, 575, 1234, 325, 0
				       };
				if (this.hatFrames == null) {
					this.hatFrames = new Image[2];
				}
				int i = 0;
				if ((this.bgIndex == 1) || (this.bgIndex == 3) || (this.bgIndex == 5)) {
					i = 1;
				}
				if ((this.bgIndex == 2) || (this.bgIndex == 4) || (this.bgIndex == 6)) {
					i = 2;
				}
				this.hatFrames[0] =
				             TextUtils.loadImageAt("/tv.bin", (long) j[(i * 2)]);
				this.hatFrames[1] =
				             TextUtils.loadImageAt("/tv.bin", (long) j[(i * 2 + 1)]);
			}
			if (this.stateMode == 6 || this.localFlag) {
				if (this.barrelFrames == null) {
					this.barrelFrames = new Image[11];
				}
				// The two /dpm.bin frames are read only once; later passes keep the images already
				// loaded.
				if (this.barrelFrames[8] == null) {
					this.barrelFrames[8] =
					             TextUtils.loadImageAt("/dpm.bin", 1264L);
					this.barrelFrames[9] =
					             TextUtils.loadImageAt("/dpm.bin", 268L);
				}
			}
			// Depends on step 6 having allocated barrelFrames. It is skipped when slot 0 is
			// already set, so these eight frames are read only once.
			if (((this.stateMode == 7) || (this.localFlag))
			    && (this.barrelFrames[0] == null)) {
				this.barrelFrames[2] =
				             TextUtils.loadImage("/gueststageLight.bin", false);
				this.barrelFrames[1] =
				             TextUtils.loadImage("/gueststageLight.bin", false);
				this.barrelFrames[7] =
				             TextUtils.loadImage("/gueststageLight.bin", false);
				this.barrelFrames[6] =
				             TextUtils.loadImage("/gueststageLight.bin", false);
				this.barrelFrames[5] =
				             TextUtils.loadImage("/gueststageLight.bin", false);
				this.barrelFrames[0] =
				             TextUtils.loadImage("/gueststageLight.bin", false);
				this.barrelFrames[4] =
				             TextUtils.loadImage("/gueststageLight.bin", false);
				this.barrelFrames[3] =
				             TextUtils.loadImage("/gueststageLight.bin", true);
			}
			if (this.stateMode == 8 || this.localFlag) {
				if (this.cardImages == null) {
					this.cardImages = new Image[2];
				}
				if (this.crateFrames == null) {
					this.crateFrames = new Image[5];
				}
				// A non-null cardImages[0] marks the whole group as already loaded.
				if (this.cardImages[0] == null) {
					this.cardImages[1] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.cardImages[0] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.crateFrames[4] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.crateFrames[3] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.crateFrames[1] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.crateFrames[0] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.crateFrames[2] =
					             TextUtils.loadImage("/bargirl.bin", true);
				}
			}
			if (this.stateMode == 9 || this.localFlag) {
				if (this.boxImages == null) {
					this.boxImages = new Image[3];
				}
				// Odd scenes 1, 3 and 5 load offsets 1201 and 709; even scenes 2, 4 and 6 load 914
				// and 709; all other scenes load a third image and set phaseMode to 1.
				if ((this.bgIndex != 1) && (this.bgIndex != 3) &&
				    (this.bgIndex != 5)) {
					if ((this.bgIndex != 2) && (this.bgIndex != 4) &&
					    (this.bgIndex != 6)) {
						this.boxImages[0] =
						             TextUtils.loadImageAt("/soundbox.bin", 159L);
						this.boxImages[1] =
						             TextUtils.loadImageAt("/soundbox.bin", 513L);
						this.boxImages[2] =
						             TextUtils.loadImageAt("/soundbox.bin", 0L);
						this.phaseMode = 1;
					} else {
						this.boxImages[0] =
						             TextUtils.loadImageAt("/soundbox.bin", 914L);
						this.boxImages[1] =
						             TextUtils.loadImageAt("/soundbox.bin", 709L);
					}
				} else {
					this.boxImages[0] =
					             TextUtils.loadImageAt("/soundbox.bin", 1201L);
					this.boxImages[1] =
					             TextUtils.loadImageAt("/soundbox.bin", 709L);
				}
			}
			if (this.stateMode == 10 || this.localFlag) {
				if ((this.bgIndex != 1) && (this.bgIndex != 3) &&
				    (this.bgIndex != 5)) {
					if ((this.bgIndex != 2) && (this.bgIndex != 4) &&
					    (this.bgIndex != 6)) {
						// Scenes outside 1 to 6 get seven images from imageOffsets[8..14] in
						// reverse order, plus a new 23-entry cellValues with cellIndex reset to 0.
						this.images3 = new Image[7];
						this.cellValues = new int[23];
						this.cellIndex = 0;

						this.images3[0] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[8]);

						this.images3[1] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[14]);

						this.images3[2] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[13]);

						this.images3[3] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[12]);

						this.images3[4] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[11]);

						this.images3[5] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[10]);

						this.images3[6] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[9]);

					} else {
						this.images3 = new Image[4];

						this.images3[0] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[4]);

						this.images3[1] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[5]);

						this.images3[2] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[6]);

						this.images3[3] =
						             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[7]);

					}
				} else {
					this.images3 = new Image[2];

					// Odd scenes load imageOffsets[0] plus one image per scene: bgIndex 1 gives k
					// = 1, bgIndex 3 gives k = 2, and bgIndex 5 keeps k = 3.
					int k = 3;
					if (this.bgIndex == 1) {
						k = 1;
					}
					if (this.bgIndex == 3) {
						k = 2;
					}

					this.images3[0] =
					             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[0]);

					this.images3[1] =
					             TextUtils.loadImageAt("/gueststage.bin", this.imageOffsets[k]);

				}
			}
			// Steps 11 to 14 match no branch, so those calls only advance stateMode. Step 15
			// clears equipped slots and per-scene flags. The scene counter is cleared only on a
			// step-by-step load, and ownedFlagsE only when the index is in range and no beer
			// animation is running.
			if (this.stateMode == 15 || this.localFlag) {
				for (int j = 0; j < this.slotEquipped.length; j++) {
					this.slotEquipped[j] = 0;
				}
				if (!this.localFlag) {
					this.counters[(this.bgIndex - 1)] = 0;
				}
				if ((!this.beerAnimating) &&
				    (this.bgIndex < this.ownedFlagsE.length)) {
					this.ownedFlagsE[this.bgIndex] = 0;
				}
				if (this.state == 2) {
					this.numbers =
					             new int[] {
					                 0, 0, 0, 0, 0, 0, 0, 0, 0
					             };
				}
				this.active = false;
			}
			// The increment is inside the try, so a step that throws leaves stateMode unchanged
			// and the same step runs again on the next call.
			this.stateMode += 1;
		} catch (Exception e) {
			System.out.println("ChangeScene err!");
		}
	}

	/**
	 * Advances the first game by dt milliseconds. The intro fill, the round cycle and the final
	 * payout are separate phases, chosen by bonusActive, drinkingDone and progress.
	 */
	public void updateGame1(long dt) {

		if (checkKey7 != GuardCheck.KEYS[7]) {
			return;
		}

		// Intro: 20 calls take progress from 0 to the 20000 cap. The call that reaches the cap
		// shows the rule dialog and sets drinkingDone, which holds off the round logic below.
		if (!this.bonusActive) {
			this.progress += 1000;
			if (this.progress >= 20000) {
				this.progress = 20000;
				this.bonusActive = true;
				if (this.dialogText == null) {
					this.dialogText = this.textSource.getText("MyGame.game1Rule");

				}

				this.dialogMode = 1;
				this.stage = 2;
				this.dialogTimer = 0;
				this.drinkingDone = true;
			}
		}
		if (!this.drinkingDone) {
			this.finished = true;
			if ((this.progress > 0) && (this.bonusActive)) {
				// Shuffle phase: for the first 2000 ms of a round, the visible rolls are redrawn
				// whenever more than 100 ms have passed. Math.abs of nextInt() % 6 keeps each
				// value in 0..5.
				if (this.roundElapsed < 2000) {
					this.roundElapsed = ((int) (this.roundElapsed + dt));
					this.shuffleTimer = ((int) (this.shuffleTimer + dt));
					if (this.shuffleTimer > 100) {
						this.shuffleTimer = 0;
						for (int m = 0; m < BarData.CARD_COUNTS[this.roundIndex]; m++) {
							this.currentRolls[m] =
							             Math.abs(this.random.nextInt() % 6);
						}
					}
				} else if (this.roundTimers[this.roundIndex] > 0) {
					// Next, the round's own timer counts down before input opens.
					int[] timers = this.roundTimers;
					int round = this.roundIndex;
					timers[round] = ((int) (timers[round] - dt));
				} else {
					this.recording = true;
					if (!this.waitingResult) {
						this.progress = ((int) (this.progress - dt));
					}
				}
				if (this.waitingResult) {
					this.resultTimer = ((int) (this.resultTimer - dt));
					// Scored once per round; a guess of 3 matches a roll of 2. Every entered guess
					// must match to earn the award, which in round 2 adds 100 * 5 = 500. With no
					// guesses entered, the loop is skipped and allMatched stays false.
					if (!this.checked) {
						this.checked = true;
						for (int m = 0; m < this.guessIndex; m++) {
							if (this.playerGuesses[m] !=
							    this.currentRolls[m] + 1) {
								this.allMatched = false;
								this.decoyIndex = 0;
								break;
							}
							if (m == this.guessIndex - 1) {
								this.score +=
								             100 *
								             (this.roundIndex * 2 + 1);
								this.allMatched = true;
							}
						}
					}
					// Runs after the 2000 ms result pause. A miss sets roundIndex to 0 before the
					// shared increment, so play resumes at round 1. A hit moves up one round and
					// stays at the last round once reached. Guesses and the new round's timer are
					// reset.
					if (this.resultTimer <= 0) {
						this.roundElapsed = 0;
						this.waitingResult = false;
						this.recording = false;
						this.checked = false;
						if (!this.allMatched) {
							this.roundIndex = 0;
						}
						this.allMatched = false;
						this.roundIndex += 1;
						if (this.roundIndex >= BarData.CARD_COUNTS.length) {
							this.roundIndex -= 1;
						}
						this.resultTimer = 2000;
						this.playerGuesses = null;
						this.playerGuesses = new int[6];
						this.guessIndex = 0;
						this.roundTimers[this.roundIndex] =
						             BarData.ROUND_TIMES[this.roundIndex];

					}
				}
			} else if ((this.bonusActive) && (this.messageText == null)) {
				// Payout: the messageText null check means the score is added to coins exactly
				// once.
				if (this.messageText == null) {
					this.messageText =
					             new StringBuffer().append(this.textSource.getText("MyGame.gameScore")).append(this.score)
					             .toString();
				}
				this.coins += this.score;
				this.messageHeight = 0;
				this.messageTimer = 0;
			} else if (this.bonusActive) {
				this.messageTimer = ((int) (this.messageTimer + dt));
				if (this.messageTimer > 3000) {
					this.messageText = this.textSource.getText("MyGame.gameScore1");

				}

			}
		}
	}

	/**
	 * Draws the first game's HUD, its cards and a sliding result message. It also changes
	 * flashFrame, decoyIndex, messageHeight and waitingResult, so it moves the game forward as
	 * well as drawing it.
	 */
	public void paintScene2(Graphics g) {

		if (checkKey2 != GuardCheck.KEYS[2]) {
			return;
		}

		// gameImages[13] also serves as the loaded check for the whole game screen.
		if (this.gameImages[13] != null) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.drawImage(this.gameImages[0], 0, 0, 20);
			g.setColor(11184810);
			g.drawRect(19, this.hudHeight - 10, this.hudWidth - 40 + 1, 6);
			// Draws one bar segment per pixel column; hudWidth 200 and progress 10000 give 10000 *
			// 160 / 20000 = 80 segments. During play, image 11 is used above half, image 12 from a
			// quarter to half, and image 13 below a quarter or during the intro.
			for (int i = 0; i < this.progress * (this.hudWidth - 40) / 20000;
			              i++) {
				if ((this.progress >= 20000 / 4) && (this.bonusActive)) {
					if (this.progress > 20000 / 2) {
						g.drawImage(this.gameImages[11], 20 + i,
						                       this.hudHeight - 9, 20);
					} else {
						g.drawImage(this.gameImages[12], 20 + i,
						                       this.hudHeight - 9, 20);
					}
				} else {
					g.drawImage(this.gameImages[13], 20 + i,
					                       this.hudHeight - 9, 20);
				}
			}
			g.drawImage(this.altImages[0], this.hudWidth / 2,
			                   this.hudHeight - 13, 40);
			// Draws five digits from the ten-thousands down, each as score / num % 10, so only the
			// low five digits of a larger score appear.
			int num = 10000;
			int digitOffset = 0;
			for (int digitIndex = 5; digitIndex > 0; digitIndex--) {
				g.drawImage(this.digitImages[(this.score / num % 10)],
				                       this.hudWidth / 2 + digitOffset + 1,
				                       this.hudHeight - 14, 36);

				num /= 10;
				digitOffset += this.digitSpacing + 1;
			}
			// Spaces n cards with equal gaps. hudWidth 176, cardWidth 20 and 3 cards give (176 -
			// 60) / 4 = 29, and the x expression then centres the cards at 37, 86 and 135 with
			// anchor 3, which centres the image on its point.
			int cardGap =
			        (this.hudWidth - this.cardWidth *
			                         BarData.CARD_COUNTS[this.roundIndex]) /
			        (BarData.CARD_COUNTS[this.roundIndex] + 1);
			int cardIndex;
			// While input is open, the cards are drawn covered so the rolls stay hidden.
			if ((this.recording) && (!this.waitingResult)) {
				for (cardIndex = 0; cardIndex < BarData.CARD_COUNTS[this.roundIndex];
				                     cardIndex++) {
					g.drawImage(this.gameImages[7], cardIndex * cardGap +
					                                          cardIndex *
					                                          this.cardWidth +
					                                          cardGap + 8,
					                       this.hudHeight - 58, 3);

					g.drawImage(this.bannerImages[0], cardIndex * cardGap +
					                                            cardIndex *
					                                            this.cardWidth +
					                                            cardGap + 8,
					                       this.hudHeight - 54, 3);

				}
			} else {
				for (cardIndex = 0; cardIndex < BarData.CARD_COUNTS[this.roundIndex];
				                     cardIndex++) {
					// After scoring, a hit blinks the frame over the revealed faces. A miss plays
					// MISS_FRAMES; decoyIndex advances once per card drawn, and the animation
					// stops when it reaches the last index of the table.
					if (this.checked) {
						if (this.allMatched) {
							g.drawImage(this.gameImages[7 +
							                     BarData.BLINK_FRAMES[this.flashFrame]],
							                       cardIndex * cardGap +
							                       cardIndex * this.cardWidth +
							                       cardGap + 8,
							                       this.hudHeight - 58, 3);

							g.drawImage(this.gameImages[(this.currentRolls[cardIndex] +
							                     1)],
							                       cardIndex * cardGap +
							                       cardIndex * this.cardWidth +
							                       cardGap + 8,
							                       this.hudHeight - 55, 3);

						} else if (this.decoyIndex <
						           BarData.MISS_FRAMES.length - 1) {
							g.drawImage(this.gameImages[(20 +
							                     BarData.MISS_FRAMES[this.decoyIndex])],
							                       cardIndex * cardGap +
							                       cardIndex * this.cardWidth +
							                       cardGap + 8,
							                       this.hudHeight - 58, 3);

							this.decoyIndex += 1;
						}
					} else {
						// Before scoring, including during the shuffle, each card shows its face,
						// with roll + 1 selecting images 1 to 6.
						g.drawImage(this.gameImages[7], cardIndex * cardGap +
						                                          cardIndex *
						                                          this.cardWidth +
						                                          cardGap + 8,
						                       this.hudHeight - 58, 3);

						g.drawImage(this.gameImages[(this.currentRolls[cardIndex] +
						                     1)],
						                       cardIndex * cardGap +
						                       cardIndex * this.cardWidth +
						                       cardGap + 8,
						                       this.hudHeight - 55, 3);

					}
				}
			}
			// flashFrame cycles through BLINK_FRAMES once per paint and drives both the hit blink
			// and the cursor blink.
			this.flashFrame += 1;
			if (this.flashFrame > BarData.BLINK_FRAMES.length - 1) {
				this.flashFrame = 0;
			}
			// Guess row at y 80. An empty slot shows image 9, and the slot awaiting input blinks
			// by showing it only when the blink value is 0. A filled slot shows image 13 + guess,
			// so guesses 1..6 use images 14..19.
			if ((this.recording) && (this.progress > 0)) {
				for (cardIndex = 0; cardIndex < BarData.CARD_COUNTS[this.roundIndex];
				                     cardIndex++) {
					g.drawImage(this.gameImages[10], cardIndex * cardGap +
					                                           cardIndex *
					                                           this.cardWidth +
					                                           cardGap + 8,
					                       80, 3);

					if (this.playerGuesses[cardIndex] == 0) {
						if (this.guessIndex == cardIndex) {
							if (BarData.BLINK_FRAMES[this.flashFrame] == 0) {
								g.drawImage(this.gameImages[9],
								                       cardIndex * cardGap +
								                       cardIndex * this.cardWidth +
								                       cardGap + 8, 80, 3);

							}
						} else {
							g.drawImage(this.gameImages[9], cardIndex *
							                                          cardGap +
							                                          cardIndex *
							                                          this.cardWidth +
							                                          cardGap + 8,
							                       80, 3);

						}
					} else {
						g.drawImage(this.gameImages[(13 +
						                     this.playerGuesses[cardIndex])],
						                       cardIndex * cardGap +
						                       cardIndex * this.cardWidth +
						                       cardGap + 8, 80, 3);
					}
				}
				// A full guess row is detected here, so updateGame1 starts scoring only after a
				// paint has run.
				if ((this.guessIndex == BarData.CARD_COUNTS[this.roundIndex]) &&
				    (!this.waitingResult)) {
					this.waitingResult = true;
				}
			}
		}
		// Message reveal: the clip is a band 2 * messageHeight tall centred on the screen. It
		// grows 2 px per paint until it covers the box of lineHeight + 6.
		if (this.messageText != null) {
			g.setFont(Font.getFont(64, 0, 8));

			g.setClip(0, this.screenHeight / 2 - this.messageHeight,
			                this.screenWidth, this.messageHeight * 2);

			g.setColor(0);
			// The box spans the middle three quarters of the width; anchor 17 places the text
			// centred horizontally by its top edge.
			g.fillRect(this.screenWidth / 8, this.screenHeight / 2 -
			                                 (this.lineHeight / 2 + 3),
			                   this.screenWidth - this.screenWidth * 2 / 8,
			                   this.lineHeight + 6);

			g.setColor(126, 183, 221);
			g.drawRect(this.screenWidth / 8, this.screenHeight / 2 -
			                                 (this.lineHeight / 2 + 3),
			                   this.screenWidth - this.screenWidth * 2 / 8 -
			                   2, this.lineHeight + 6);

			g.setColor(16777215);
			g.drawString(this.messageText,
			                   this.screenWidth / 2,
			                   this.screenHeight / 2 -
			                   (this.lineHeight / 2 + 3) + 3, 17);

			if (this.messageHeight < this.lineHeight + 6) {
				this.messageHeight += 2;
			}
		}

	}

	/**
	 * Loads the 23 first-game images into gameImages and derives card and HUD sizes from them. It
	 * returns null without loading when the check fails.
	 */
	public Image[] loadGame1Images() {

		if (checkAnimPassed != GuardCheck.KEYS[5]) {
			return null;
		}

		this.gameImages = new Image[23];
		try {
			// Every call passes the same arguments except the final true, so what each slot
			// receives depends on call order; keep the order when editing.
			this.gameImages[20] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[22] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[21] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[18] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[17] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[16] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[15] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[14] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[19] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[13] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[12] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[11] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[0] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[9] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[10] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[7] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[8] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[5] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[4] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[3] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[2] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[1] = TextUtils.loadImage("/game1.bin", false);

			this.gameImages[6] = TextUtils.loadImage("/game1.bin", true);

			// cardWidth comes from card face image 1, and the HUD size comes from background image
			// 0. These sizes drive the bar, digit and card layout in paintScene2.
			this.cardWidth = this.gameImages[1].getWidth();
			this.hudWidth = this.gameImages[0].getWidth();
			this.hudHeight = this.gameImages[0].getHeight();
		} catch (Exception e) {
			// On failure, the partly filled array is still returned and the sizes may keep their
			// earlier values.
			System.out.println("Load Game1 Image Err!");
		}
		return this.gameImages;
	}

	/**
	 * Resets all first-game state for a new run; the images are loaded only on the first call and
	 * reused afterwards.
	 */
	public void initGame1() {

		if (checkDrawPassed != GuardCheck.KEYS[6]) {
			return;
		}

		this.cooldownA = 0;
		this.waitingResult = false;
		this.recording = false;
		this.roundIndex = 0;
		this.finished = true;
		this.fadeTimer = 1;
		this.checked = false;
		this.allMatched = false;
		this.progress = 0;
		this.resultTimer = 2000;
		if (this.gameImages == null) {
			this.gameImages = loadGame1Images();

		}

		this.random = new Random();
		this.score = 0;
		this.currentRolls = new int[6];
		this.playerGuesses = new int[6];
		// Copies ROUND_TIMES per round, so each countdown can be used up and later restored from
		// the table.
		this.roundTimers = new int[BarData.CARD_COUNTS.length];
		for (int i = 0; i < BarData.CARD_COUNTS.length; i++) {
			this.roundTimers[i] = BarData.ROUND_TIMES[i];

		}

		// Setting bonusActive to false restarts the intro fill in updateGame1.
		this.bonusActive = false;
		this.shuffleTimer = 0;
		this.roundElapsed = 0;
		this.guessIndex = 0;
	}

	/**
	 * Advances the second game by dt. As in the first game, an intro fill comes before play, and a
	 * single payout follows once the gauge empties.
	 */
	public void updateGame2(long dt) {

		if (checkKey2 != GuardCheck.KEYS[2]) {
			return;
		}

		// Intro: 20 calls of 3000 reach the 60000 cap. A positive penalty picks a suffixed rule
		// key; for example, penalty 2 reads "MyGame.game2Rule2".
		if (!this.bonusActive) {
			this.gaugeValue += 3000;
			if (this.gaugeValue >=
			    60000) {
				this.gaugeValue = 60000;
				this.bonusActive = true;
				if (this.dialogText == null) {
					if (this.penalty > 0) {
						this.dialogText =
						             this.textSource.getText(
						                 new StringBuffer().append("MyGame.game2Rule").append(this.penalty).toString());

					} else {
						this.dialogText =
						             this.textSource.getText("MyGame.game2Rule");

					}
				}
				this.stage = 2;
				this.dialogMode = 1;
				this.dialogTimer = 0;
				this.drinkingDone = true;
			}
		}
		if (!this.drinkingDone) {
			this.finished = true;
			if ((this.gaugeValue > 0) && (this.bonusActive)) {
				// New pattern: 13 customer values start at a random 0..7 and count up modulo 8, so
				// a start of 5 gives 5, 6, 7, 0, 1 and so on. The four drink targets start at 0..3
				// and step by 2 modulo 8, so 3 gives 3, 5, 7, 1.
				if (this.newPattern) {
					for (int i = 0; i < 13; i++) {
						if (i == 0) {
							this.currentRolls[i] =
							             Math.abs(this.random.nextInt() % 8);
						} else {
							this.currentRolls[i] =
							             ((this.currentRolls[0] + i) % 8);

						}
						this.customerY[i] = 0;
						this.customerAnimFrame[i] = 0;
					}
					this.drinkOrder[0] =
					             Math.abs(this.random.nextInt() % 4);
					for (int i = 1; i < 4; i++) {
						this.drinkOrder[i] =
						             ((this.drinkOrder[(i - 1)] + 2) % 8);
					}
					this.newPattern = false;
				} else {
					// Once four drinks are served, the gauge stops falling and a 1500 ms wait ends
					// by setting canLeave.
					if (this.drinkIndex >= 4) {
						this.penaltyTimer =
						             ((int) (this.penaltyTimer - dt));
						if (this.penaltyTimer <= 0) {
							this.penaltyTimer = 1500;
							this.canLeave = true;
						}
					} else {
						this.gaugeValue = ((int) (this.gaugeValue - dt));
					}
					// Patrol: the player moves difficulty px per update and changes slot after 1.5
					// card widths; with cardWidth 20 and difficulty 2, that takes 15 updates per
					// slot. At slot 12 or slot 0 the player turns around instead of moving on.
					if (!this.playerFacingRight) {
						this.playerOffsetX += this.difficulty;
					} else {
						this.playerOffsetX -= this.difficulty;
					}
					if (this.playerOffsetX >=
					    this.cardWidth + this.cardWidth / 2) {
						this.playerOffsetX = 0;
						if (this.playerSlot >= 12) {
							this.playerFacingRight =
							             (!this.playerFacingRight);
						} else {
							this.playerSlot += 1;
						}
					}
					if (this.playerOffsetX <=
					    -(this.cardWidth + this.cardWidth / 2)) {
						this.playerOffsetX = 0;
						if (this.playerSlot == 0) {
							this.playerFacingRight =
							             (!this.playerFacingRight);
						} else {
							this.playerSlot -= 1;
						}
					}
				}
				// While canLeave is set, the serve animation steps only when bonusAwarded is set.
				// Past the end of SERVE_FRAMES, the round pays out and a new pattern is requested.
				if (this.canLeave) {
					if (this.bonusAwarded) {
						this.sequenceIndex += 1;
					}
					if (this.sequenceIndex > BarData.SERVE_FRAMES.length - 1) {
						this.sequenceIndex = 0;
						// With a penalty, each finished round counts 1; otherwise it pays 150 *
						// (drinkIndex + 2), which is 900 for four drinks.
						if (this.penalty > 0) {
							this.bonusScore += 1;
						} else {
							this.bonusScore += 150 *
							                (this.drinkIndex + 2);

						}
						this.drinkIndex = 0;
						this.canLeave = false;
						this.newPattern = true;
						this.drinkOrder = new int[4];
						this.bonusAwarded = false;
					}
				}
			} else if ((this.bonusActive) && (this.messageText == null)) {
				// Pays out once. With a penalty, finishing more rounds than the penalty earns a
				// flat 10000 coins, and otherwise only the result text is shown. Without a
				// penalty, bonusScore is added to coins.
				if (this.penalty > 0) {
					if (this.penalty < this.bonusScore) {
						this.messageText =
						             new StringBuffer().append(this.textSource.getText("MyGame.gameScore")).append(" ")
						             .append(10000).toString();

						this.coins += 10000;
					} else {
						this.messageText =
						             new StringBuffer().append(this.textSource.getText("MyGame.game2Result")).append(" ")
						             .append(10000).toString();
					}
				} else {
					this.messageText =
					             new StringBuffer().append(this.textSource.getText("MyGame.gameScore")).append(this.bonusScore)
					             .toString();
					this.coins += this.bonusScore;
				}
				this.messageHeight = 0;
				this.messageTimer = 0;
			} else if (this.bonusActive) {
				this.messageTimer = ((int) (this.messageTimer + dt));
				if (this.messageTimer > 3000) {
					this.messageText = this.textSource.getText("MyGame.gameScore1");

				}

			}
		}
	}
}
