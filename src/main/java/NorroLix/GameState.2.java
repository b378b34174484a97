/*
 * Runs one screen of a bar-management game on the MIDP `Canvas` API. `paint` draws one frame from
 * `stage` and several flags, and the key handlers turn key presses into `keyAction` values, stage
 * changes and guess entries. `stage` decides which overlay is drawn, and a stage-2 dialog hands
 * control back to the stage held in `dialogTimer` when it closes. `rollEvent`, `advanceAnimations`
 * and `drawFight` share the counters `fightFrame`, `bonusTotal` and `animStates` with the painting
 * code. Every public method first compares one static key with `GuardCheck.keys` and returns at
 * once on a mismatch.
 */
package NorroLix;

import app.GameManager;
import app.MusicPlayer;
import app.RecordStoreWrapper;
import app.Screen;
import app.util.LanguageResources;
import app.util.TextUtils;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState implements Screen, AnimFrames {

    /**
     * When true, `paint` starts a music track after loading and soft key -7 stops it.
     * `saveProgress` stores it inverted, as 0 for on.
     */
    public boolean soundOn = false;
    /**
     * When false, `paint` closes any stage-2 dialog on the first frame. `saveProgress` stores it
     * inverted as the third field.
     */
    public boolean keysLocked = false;
    private int mode;
    MusicPlayer audio;
    private int pauseTimer;
    /**
     * 4 is the resting value that `keyReleased` restores. `keyPressed` sets 0, 1, 2, 3 or 5 from
     * direction, fire and digit keys.
     */
    byte keyAction = 4;
    private boolean finished;
    private int selectedSlot = 0;
    private int bannerFromLeft = 0;
    private int bannerX = 0;
    /**
     * The stage that `paint` returns to when a dialog closes. Every dialog opened in this class
     * stores 0 here.
     */
    private int dialogTimer = 0;
    /**
     * Selects the overlay. 1 is the banner, 2 the dialog box, 3 dancers, 4 dialog people, 5 short
     * menu and 6 start beer. Stage 0 draws the soft-key labels and accepts '#' and '0'.
     */
    public int stage = 0;
    private int screenHeight;
    private int screenWidth;
    RecordStoreWrapper recordStore = null;
    LanguageResources textSource = null;
    private Vector bannerLines;
    /**
     * Index into `AnimFrames.dialogOffsets`. It counts up while the dialog slides in and down
     * while it slides out.
     */
    private int dayCount;
    private boolean actionReady;
    boolean introPhase = true;
    /**
     * `paint` draws nothing beyond the loading screen until this equals 100.
     */
    private int frame;
    private int decorateProgress;
    private boolean showTitle = true;
    private String dialogText;
    private int dialogMode = 0;
    private int lineHeight;
    private int endCounter;
    private boolean exiting;
    private boolean resultPending;
    /**
     * Non-leap month lengths. `month` is 1-based, so `drawClock` reads entry `month - 1`.
     */
    private int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Clamped to 0 in `drawHud`. Only six digits are shown, so values above 999999 show their low
     * six digits.
     */
    public int coins;
    /**
     * `drawFight` lowers this once per full fight cycle in stage 0. `drawHud` clamps it at 0 and
     * shows five digits.
     */
    private int bonusTotal;
    private int month;
    private int day;
    private boolean flipping;
    /**
     * Runs 0, -1, -2, -3 during a date roll. Each step moves the rolling digits 2 px.
     */
    private int flipOffset;
    private int animDelay;
    private int bannerIndex = 1;
    private Image[] digitImages;
    private int digitSpacing;
    private int digitHeight;
    private Image backBuffer;
    private Image bottomImage;
    private Graphics backGraphics;
    private boolean bufferCleared;
    private int maxScrollX;
    private int maxScrollY;
    private Image[] altImages;
    private int digitSpacingX;
    private int statusbarHeight;
    private Image[] arrowImages;
    private int menuCursor = 0;
    private int counter = 0;
    private boolean fightLocked;
    private boolean blocked;
    private boolean computerBeerPending;
    private int energy;
    private String[] allInfoTexts;
    private int currentMenu = 4;
    private int arrowTravel;
    private int arrowOffset;
    private String[] labels;
    private boolean active;
    private boolean confirmPending;
    private Image[] gameImages;
    private int fadeTimer;
    private String messageText;
    private int messageTimer;
    private Random rand;
    private int frameCounter;
    private boolean recording;
    private int[] playerGuesses;
    private int guessIndex;
    private boolean beerAnimating;
    private int guideIndex = 0;
    private String[] guideTexts;
    private int pendingMenu = -1;
    private boolean phoneMenu;
    private int phoneChoice;
    private Image dialogImage;
    private int animTicks;
    private Image[] bannerImages;
    private Image[] animFrames;
    private Image[] dialogImages;
    private Image[] fightImage;
    private boolean busy;
    /**
     * Index 2 is set by the '#' computer-beer toggle: hits 1 and misses 19 when switched on, 0 and
     * 0 when switched off.
     */
    private int[] slotHits = {0, 0, 0, 0, 0, 0, 0, 0};
    private int[] slotMisses = {0, 0, 0, 0, 0, 0, 0, 0};
    private int activeAction = -1;
    private int actionTicks;
    private int fightFrameIndex = 0;
    private int tickCount = 0;
    private int activeItem = -1;
    private int queueDelay;
    private boolean eventFlagA;
    private boolean eventFlagB;
    private int eventResult;
    private int fightFrame;
    private boolean fightActive;
    private int dealActive = 0;
    private String description;
    private int[] eventCounts;
    /**
     * -1 marks an idle slot. Other values are frame numbers stepped by `advanceAnimations`.
     */
    private int[] animStates;
    private int[] animTimers;
    /**
     * Entry 0 counts customers released so far. Entry `currentLevel() + 1` is the limit for the
     * current level.
     */
    private int[] animQueue;
    private boolean bonusBannerState;
    private int bannerTick;
    private int bannerFrame;
    private int eventX;
    private int eventY;
    private int bannerDelay;
    private boolean bonusBannerAnimating;
    private boolean bonusBannerDone;
    /**
     * Set by `rollEvent` to `-coins / 10` on the bonus banner event.
     */
    private int[] bannerSpeed = {0, 0};
    private int bannerOffset;
    private int baseIndex;
    // 校验值：与 GuardCheck.keys 不符时各方法直接返回
    public static int guardKey0 = 55791;
    public static int guardKey1 = 44041;
    public static int guardKey2 = 53921;
    public static int guardKey3 = 31945;
    public static int guardKey4 = 14146;
    public static int guardKey5 = 60383;
    public static int guardKey6 = 11124;
    public static int guardKey7 = 5430;

    /**
     * Rolls a random event once every 21 calls. This happens only while no beer animation runs,
     * `eventCounts[0]` is 0 and no fight is active.
     */
    public void rollEvent() {//随机事件
        if (guardKey3 != GuardCheck.keys[3]) {
            return;
        }
        if (!beerAnimating) {
            if (eventCounts[0] == 0) {
                if (!fightActive) {//战斗未激活
                    fightFrame++;
                    // While a fight runs, `drawFight` uses this counter instead. It resets it
                    // after 800 calls.
                    if (fightFrame > 20) {
                        rand = new Random();
                        // `nextInt() % 2` gives -1, 0 or 1, so after `abs` roll 1 and roll 0 are
                        // equally likely.
                        int roll = Math.abs(rand.nextInt() % 2);
                        if (roll == 1) {//随机事件1:战斗
                            // A locked or blocked fight gives no event, but the counter below
                            // still resets, so the next roll is 21 calls away.
                            if (!fightLocked && !blocked) {
                                fightActive = true;
                                // An already pending dialog text is kept, so only the stage switch
                                // and timer reset take effect.
                                if (dialogText == null) {
                                    dialogText = textSource.getString("MyGame.fight");
                                }
                                stage = 2;
                                dialogTimer = 0;
                            }
                        }
                        if (roll == 0) {//随机事件2
                            if (dialogText == null) {
                                dialogText = textSource.getString("MyGame.minor");
                            }
                            stage = 2;
                            dialogTimer = 0;
                            bonusBannerState = true;
                            bannerTick = 0;
                            bannerFrame = 0;
                            bannerDelay = 0;
                            bonusBannerAnimating = true;
                            bonusBannerDone = false;
                            // Example: with 250 coins the banner speed is -25.
                            bannerSpeed[0] = -coins / 10;
                            bannerSpeed[1] = 0;
                            bannerOffset = 0;
                        }
                        fightFrame = 0;
                    }
                }
            }
        }
    }

    /**
     * Loads the fight frames on the first call and only starts the animation there. On later calls
     * it steps through `AnimFrames.fightFrames` and draws one frame anchored BOTTOM|LEFT (36),
     * offset by the scroll position.
     */
    public void drawFight(Graphics g) {
        if (guardKey1 != GuardCheck.keys[1]) {
            return;
        }
        if (fightImage == null) {
            try {
                fightImage = new Image[2];
                fightImage[1] = TextUtils.loadImage("/fight.bin", false);
                fightImage[0] = TextUtils.loadImage("/fight.bin", true);
            } catch (Exception e) {
                System.out.println("drawFight Err！");
            }
        }
        else {
            fightFrameIndex++;
            if (fightFrameIndex > AnimFrames.fightFrames.length - 1) {
                fightFrameIndex = 0;
                // Each full pass through the frame sequence in stage 0 costs one point of
                // `bonusTotal`.
                if (stage == 0) {
                    bonusTotal--;
                }
            }
            g.drawImage(fightImage[0 + AnimFrames.fightFrames[fightFrameIndex]], bannerFromLeft + 90, bannerX + 130, 36);
        }

        fightFrame++;
        // After 801 calls the fight ends and the images are dropped, so the next fight loads them
        // again.
        if (fightFrame > 800) {
            fightFrame = 0;
            fightActive = false;
            fightImage = null;
        }
    }

    /**
     * Releases one queued customer every sixth call until the level limit is reached. Then it
     * steps every active slot whose timer has reached `animDelay`.
     */
    public void advanceAnimations() {
        if (guardKey7 != GuardCheck.keys[7]) {
            return;
        }
        if (animQueue[0] < animQueue[currentLevel() + 1]) {
            queueDelay++;
            if (queueDelay > 5) {
                int slot = AnimFrames.customerOrder[animQueue[0]];
                // Start frames by slot: above 12 gives `slot % 13 + 6` (13 gives 6), 11 and 12
                // give 5 and 0, 5 and 6 give 3, 7 to 10 give 1, 2, 5, 5, and 0 to 4 give 6 to 10.
                if (slot > 10) {
                    if (slot > 12) {
                        animStates[slot] = (slot % 13) + 6;
                    }
                    else {
                        animStates[slot] = slot % 6;
                    }
                }
                else {
                    if (slot == 5 || slot == 6) {
                        animStates[slot] = 3;
                    }
                    else if (slot > 4) {
                        animStates[slot] = slot % 6;
                        if (animStates[slot] == 3 || animStates[slot] == 4) {
                            animStates[slot] = 5;
                        }
                    }
                    else {
                        animStates[slot] = slot + 6;
                    }
                }
                animQueue[0]++;
                queueDelay = 0;
            }
        }
        for (int g = 0; g < animStates.length; g++) {
            if (animStates[g] != -1) {
                animTimers[g]++;
                if (animTimers[g] >= animDelay) {

                    animTimers[g] = 0;

                    // Frames 3 and 4 only alternate. The method returns right after such a toggle,
                    // so later slots skip their step on this call.
                    if (animStates[g] == 3) {
                        animStates[g] = 4;
                        return;
                    }
                    if (animStates[g] == 4) {
                        animStates[g] = 3;
                        return;
                    }
                    animStates[g] = animStates[g] + 1;//帧动画跳动

                    // Slots 6 to 13 cycle through frames 0 to 5. All other slots cycle through 6
                    // to 10.
                    if (g >= 6 && g <= 13) {
                        if (animStates[g] > 5) {
                            animStates[g] = 0;
                        }
                    }
                    else if (animStates[g] > 10) {
                        animStates[g] = 6;
                    }
                    // A step never lands on 3 or 4, so only slots that start there (5 and 6) keep
                    // toggling.
                    if (animStates[g] == 3 || animStates[g] == 4) {
                        animStates[g] = 5;
                    }
                }
            }
        }
    }

    /**
     * Synchronized with the key handlers, so one frame never sees a half-applied key change. It
     * draws the loading screen until `frame` reaches 100, then the scene, HUD and overlays, and
     * finally the stage-specific screen.
     */
    public synchronized void paint(Graphics g) {
        if (guardKey0 != GuardCheck.keys[0]) {
            return;
        }
        if (introPhase) {
            drawLoading(g);
            if (frame == 100) {
                introPhase = false;
                showTitle = false;
                bannerLines = null;
                if (soundOn) {
                    // Picks the track from `activeItem`: below 9 gives `activeItem + 1` (0 gives
                    // 1), 9 to 12 give 0, above 12 gives `activeItem - 7` (13 gives 6). The
                    // running player is stopped first.
                    if (activeItem >= 0) {
                        if (MusicPlayer.getInstance(-1) != null) {
                            MusicPlayer.getInstance(-1).stop(1);
                            pauseTimer = 0;
                        }
                        if (activeItem < 9) {
                            pauseTimer = activeItem + 1;
                        }
                        if (activeItem >= 9 && activeItem <= 12) {
                            pauseTimer = 0;
                        }
                        if (activeItem > 12) {
                            pauseTimer = (activeItem + 1) - 8;
                        }
                        audio = MusicPlayer.getInstance(pauseTimer);
                        audio.play(50);
                    }
                }
            }
            return;
        }
        if (frame == 100) {
            if (!finished) {
                drawBackground(g);
                drawIntroBeer(g);
                if (selectedSlot > 0) {
                    paintScene(g);
                }
                drawHud(g);
                if (stage == 0) {
                    // White, small proportional font (face 64, style 0, size 8). It draws
                    // `labels[9]` and `labels[10]`, from "MyGame.menu10" and "MyGame.menu11", in
                    // the bottom corners.
                    g.setColor(-1);
                    g.setFont(Font.getFont(64, 0, 8));
                    g.drawString(labels[9], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString(labels[10], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    if (computerBeerPending && !blocked) {
                        // A pending computer beer with energy at 70 or below is cancelled. It
                        // opens the "info3" dialog in mode 1 and hides the scene through
                        // `finished`.
                        if (energy <= 70) {
                            dialogText = textSource.getString("MyGame.info3");
                            dialogMode = 1;
                            stage = 2;
                            dialogTimer = 0;
                            finished = true;
                            computerBeerPending = false;
                            slotHits[2] = 0;
                        }
                    }
                }
                if (busy && !exiting) {
                    paintShelf(g);//酒架
                }
                if (phoneMenu) {
                    drawAnimation(g);
                }
                if (eventFlagA) {
                    // While `eventFlagA` is set, the stage is forced back to 0 on every frame.
                    stage = 0;
                    drawPowerCut(g);
                }
                if (eventFlagB) {
                    drawGoodThings(g);
                }
                if (bonusBannerState && (stage <= 1 || stage == 6) && !eventFlagA) {
                    drawScoreboard(g, eventX, eventY);
                }
            }
            if (fadeTimer == 1) {
                paintScene2(g);
            }
            if (fadeTimer == 2) {
                paintBarHud(g);
            }
            if (stage == 1) {
                drawBanner(g);
            }
            if (stage == 2 && !active && !eventFlagA) {
                // With `keysLocked` false, the dialog closes at once and control returns to the
                // stage in `dialogTimer`.
                if (!keysLocked) {
                    finished = false;
                    stage = dialogTimer;
                    dialogText = null;
                    return;
                }
                if (dialogText != null && dialogText != "") {

                    // The box spans the screen width less 4 px and is two lines plus 9 px tall.
                    // Its position comes from the slide offset table.
                    drawTextBox(g, dialogText, dialogMode, AnimFrames.dialogOffsets[dayCount], screenWidth - 4, lineHeight * 2 + 9);
                    if (!actionReady) {
                        if (dayCount < AnimFrames.dialogOffsets.length - 1) {
                            dayCount++;
                        }
                    }
                    else {
                        // Sliding out: once the index passes below 0, the dialog state is reset
                        // and the saved stage is restored.
                        dayCount--;
                        if (dayCount < 0) {
                            actionReady = false;
                            stage = dialogTimer;
                            // A pending menu overrides the saved stage. It opens banner stage 1 on
                            // that menu, which is how the first guide text leads into menu 4.
                            if (pendingMenu >= 0) {
                                currentMenu = pendingMenu;
                                baseIndex = pendingMenu;
                                pendingMenu = -1;
                                stage = 1;
                            }
                            // Returning to stage 3 starts its exit sequence from counter 0.
                            if (stage == 3) {
                                exiting = true;
                                endCounter = 0;
                            }
                            dialogMode = 0;
                            dayCount = 0;
                            dialogImage = null;
                            finished = false;
                            bannerLines = null;
                            dialogText = null;
                            endCounter = 0;
                            resultPending = false;
                        }
                    }
                }
                else {
                    // A dialog with no text drops straight back to stage 0.
                    stage = 0;
                }
            }
            if (stage == 3) {
                paintDancers(g);
            }
            if (stage == 4) {
                drawDialogPeople(g);
            }
            if (stage == 5) {
                finished = true;
                paintShortMenu(g);
            }
            if (stage == 6) {
                finished = true;
                drawStartBeer(g);
            }

            // The decorating notice is a centred box three quarters of the screen wide. Below 16
            // it shows "decorating" and returns without advancing the counter. From 16 to 49 it
            // shows "decorated" and counts up once per frame, so that text lasts 34 frames.
            if (currentMenu == 4 && decorateProgress > 0 && !exiting) {//装修提示
                if (decorateProgress < 50) {
                    g.setFont(Font.getFont(64, 0, 8));
                    g.setColor(0);
                    g.fillRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3), screenWidth - screenWidth * 2 / 8, lineHeight + 6);
                    g.setColor(126, 183, 221);
                    g.drawRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3), screenWidth - screenWidth * 2 / 8 - 2, lineHeight + 6);
                    g.setColor(-1);

                    if (decorateProgress < 16) {
                        g.drawString(textSource.getString("MyGame.decorating"), screenWidth / 2, screenHeight / 2 - (lineHeight / 2 + 3) + 3, Graphics.TOP | Graphics.HCENTER);
                        return;
                    }
                    decorateProgress++;
                    g.drawString(textSource.getString("MyGame.decorated"), screenWidth / 2, screenHeight / 2 - (lineHeight / 2 + 3) + 3, Graphics.TOP | Graphics.HCENTER);

                }
            }
        }
    }

    /**
     * Checks run in order: blocking flags, the busy animation in stage 0, closing an expired
     * overlay, then the key switch. Directions and digits 2, 4, 5 and 6 set `keyAction`, and in
     * guess mode digits 1 to 6 record guesses.
     */
    public synchronized void keyPressed(int keyCode) {
        if (guardKey5 != GuardCheck.keys[5]) {
            return;
        }
        if (fadeTimer == 0) {
            if (eventFlagA || active) {
                return;
            }
        }
        if (fadeTimer == 0) {
            if (busy) {
                // While busy in stage 0, every key is swallowed. Once `animTicks` has reached the
                // screen width, the key also pins it there and sets `actionTicks` to 5.
                if (stage == 0) {
                    if (animTicks >= screenWidth) {
                        animTicks = screenWidth;
                        actionTicks = 5;
                        return;
                    }
                    else {
                        return;
                    }
                }
            }
        }
        if (fadeTimer != 0) {
            // Any key closes the overlay once `messageTimer` passes 3000.
            if (messageTimer > 3000) {
                fadeTimer = 0;
                messageTimer = 0;
                gameImages = null;
                finished = false;
                messageText = null;
                return;
            }
        }
        switch (keyCode) {
            default:
                // Game actions UP (1), DOWN (6), LEFT (2), RIGHT (5) and FIRE (8) map to
                // `keyAction` 0, 1, 2, 3 and 5.
                switch (((Canvas) GameManager.canvas).getGameAction(keyCode)) {
                    default:
                        return;
                    case 2:
                        keyAction = 2;
                        return;
                    case 8:
                        // FIRE is ignored only in menu 3 while in stage 3.
                        if (currentMenu != 3 || stage != 3) {
                            keyAction = 5;
                        }
                        return;
                    case 1:
                        keyAction = 0;
                        return;
                    case 5:
                        keyAction = 3;
                        return;
                    case 6:
                        keyAction = 1;
                        return;
                }
            // Soft key -7 acts by stage. Stage 0 opens the short menu and stops the music, and
            // stages 1 and 5 return to 0. Stage 3 starts its exit, and stage 4 jumps to the last
            // end frame unless a confirmation is pending.
            case -7:
                if (stage == 5) {
                    return;
                }
                if (exiting) {
                    if (stage != 0) return;
                }
                if (fadeTimer != 0 && stage != 2) {
                    fadeTimer = 0;
                    gameImages = null;
                    finished = false;
                    stage = 0;
                    return;
                }
                if (stage == 0) {
                    if (fadeTimer == 0) {
                        busy = false;
                        counter = 0;
                        menuCursor = 0;
                        stage = 5;
                        if (soundOn) {
                            if (MusicPlayer.getInstance(-1) != null) {
                                MusicPlayer.getInstance(-1).stop(0);
                            }
                        }
                    }
                    return;
                }
                if (stage == 1) {
                    stage = 0;
                    return;
                }
                if (stage == 5) {
                    stage = 0;
                    return;
                }
                if (stage == 3) {
                    exiting = true;
                    return;
                }
                if (stage == 4) {
                    if (!confirmPending) {
                        endCounter = AnimFrames.endFrames.length - 1;
                        counter = 0;
                        menuCursor = 0;
                        exiting = true;
                        finished = false;
                        return;
                    }
                    return;
                }
                return;

            case -6:
                keyAction = 5;
                return;
            case -5:
                keyAction = 5;
                return;
            // '#' toggles the computer beer, but only above 80 energy. Each toggle shows "info5"
            // or "info4" and starts the busy animation for action 2. Without enough energy it
            // shows "info3".
            case 35:
                if (stage == 0) {
                    if (energy > 80) {
                        if (computerBeerPending) {
                            dialogText = textSource.getString("MyGame.info5");
                            stage = 2;
                            dialogTimer = 0;
                            computerBeerPending = false;
                            slotHits[2] = 0;
                            slotMisses[2] = 0;
                        }
                        else {
                            dialogText = textSource.getString("MyGame.info4");
                            stage = 2;
                            dialogTimer = 0;
                            computerBeerPending = true;
                            slotHits[2] = 1;
                            slotMisses[2] = 19;
                        }
                        activeAction = 2;
                        busy = true;
                        animTicks = 0;
                        actionTicks = 0;
                    }
                    else {
                        dialogText = textSource.getString("MyGame.info3");
                        stage = 2;
                        dialogTimer = 0;
                    }
                }
                return;
            // '*' closes the phone menu and shows "MyGame.phone" plus the choice number. Choice 11
            // also saves with type 1 and raises `eventFlagB` with result 4.
            case 42:
                if (stage == 2) {
                    return;
                }
                if (!phoneMenu) {
                    return;
                }
                phoneMenu = false;
                animFrames = null;
                dialogText = textSource.getString(new StringBuffer().append("MyGame.phone").append(phoneChoice).toString());
                stage = 2;
                dialogTimer = 0;
                if (phoneChoice == 11) {
                    saveProgress(1);
                    dialogImages = null;
                    eventResult = 4;
                    eventFlagB = true;
                    dialogImages = null;
                    // "good5" is used only when the phone-11 lookup returned null.
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.good5");
                    }
                    stage = 2;
                    dialogTimer = 0;
                }
                return;
            // '0' starts the busy animation in stage 0 from tick 0.
            case 48:
                if (busy) {
                    return;
                }
                if (stage == 0) {
                    animTicks = 0;
                    actionTicks = 0;
                    busy = true;
                }
                return;
            case 49:
                // Guesses are stored only in screen 1 while recording, and at most
                // `AnimFrames.guessCounts[frameCounter]` are kept. Extra presses are ignored.
                if (fadeTimer == 1 && guessIndex < AnimFrames.guessCounts[frameCounter]) {
                    if (recording) {
                        playerGuesses[guessIndex++] = 1;
                        return;
                    }
                }
                return;
            case 50:
                if (fadeTimer == 1) {
                    if (guessIndex < AnimFrames.guessCounts[frameCounter]) {
                        if (recording) {
                            playerGuesses[guessIndex++] = 2;
                            return;
                        }
                    }
                    return;
                }
                // Outside screen 1, digits 2, 4, 5 and 6 mirror UP, LEFT, FIRE and RIGHT.
                keyAction = 0;
                return;
            case 51:
                if (fadeTimer == 1 && guessIndex < AnimFrames.guessCounts[frameCounter]) {
                    if (recording) {
                        playerGuesses[guessIndex++] = 3;
                        return;
                    }
                }
                return;
            case 52:
                if (fadeTimer == 1) {
                    if (guessIndex < AnimFrames.guessCounts[frameCounter]) {
                        if (recording) {
                            playerGuesses[guessIndex++] = 4;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 2;
                return;
            case 53:
                if (fadeTimer == 1) {
                    if (guessIndex < AnimFrames.guessCounts[frameCounter]) {
                        if (recording) {
                            playerGuesses[guessIndex++] = 5;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 5;
                return;
            case 54:
                if (fadeTimer == 1) {
                    if (guessIndex < AnimFrames.guessCounts[frameCounter]) {
                        if (recording) {
                            playerGuesses[guessIndex++] = 6;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 3;
                return;
            case 55:
                return;
            case 56:
                return;
            case 57:
                return;
        }
    }

    /**
     * Any release resets `keyAction` to the resting value 4, so `keyAction` holds only while a key
     * is down.
     */
    public synchronized void keyReleased(int keyCode) {
        if (guardKey3 != GuardCheck.keys[3]) {
            return;
        }
        keyAction = 4;
    }

    public synchronized void keyRepeated(int keyCode) {
        if (guardKey2 != GuardCheck.keys[2]) {
            return;
        }
    }

    public void onShow() {
        if (guardKey3 != GuardCheck.keys[3]) {
            return;
        }
        // Resource loading is left to `GameManager.instance`.
        GameManager.instance.initResources();
    }

    /**
     * Fills the text tables from `textSource`. `labels` must already hold at least 17 entries,
     * because it is not allocated here.
     */
    public void loadStrings() {
        if (guardKey7 != GuardCheck.keys[7]) {
            return;
        }
        allInfoTexts = new String[1];
        for (int barItemIndex = 0; barItemIndex < 1; barItemIndex++) {
            allInfoTexts[barItemIndex] = textSource.getString(new StringBuffer().append("MyGame.allInfo").append(barItemIndex + 1).toString());
        }
        for (int menuIndex = 0; menuIndex < 17; menuIndex++) {
            labels[menuIndex] = textSource.getString(new StringBuffer().append("MyGame.menu").append(menuIndex + 1).toString());
        }
        if (beerAnimating) {
            guideTexts = new String[11];
            // The guide array is new on each call, so entries before the current `guideIndex` stay
            // null.
            for (int guideIndex = this.guideIndex; guideIndex < 11; guideIndex++) {
                guideTexts[guideIndex] = textSource.getString(new StringBuffer().append("MyGame.guide").append(guideIndex).toString());
            }
            // On the first guide text, the dialog opens and `pendingMenu` 4 makes its close lead
            // to menu 4.
            if (this.guideIndex == 0) {
                stage = 2;
                dialogText = guideTexts[this.guideIndex++];
                pendingMenu = 4;
            }
        }
        if (mode == 2) {
            description = textSource.getString(new StringBuffer().append("MyGame.game2Gut").append(dealActive + 1).toString());
        }
    }

    /**
     * Reads record 1 and rewrites it as four bracketed fields: sound, a fixed 1, tips, and a
     * value. Example: sound on, `keysLocked` false and type 1 give "[0][1][1][1]".
     */
    public void saveProgress(int type) {
        if (guardKey4 != GuardCheck.keys[4]) {
            return;
        }
        byte[] record = recordStore.readRecord(1);
        String recordText = new String(record, 0, record.length);

        int soundFlag = 1;
        int fixedFlag = 1;
        int tipsFlag = 1;
        int value = 0;
        if (soundOn) {
            soundFlag = 0;
        }
        if (keysLocked) {
            tipsFlag = 0;
        }
        if (type == 1) {
            value = 1;
        }
        else {
            // Any other type keeps field 4 of the stored record. `Integer.parseInt` throws if that
            // field is not a number.
            value = Integer.parseInt(TextUtils.getField(recordText, 4));
        }
        byte[] bytes = new StringBuffer().append("[").append(soundFlag).append("][").append(fixedFlag).append("][").append(tipsFlag).append("][").append(value).append("]").toString().getBytes();
        recordStore.writeRecord(1, bytes, 0, bytes.length);
    }

    //绘制卷轴背景图案
    public void drawBackground(Graphics g) {
        if (guardKey6 != GuardCheck.keys[6]) {
            return;
        }
        // Before the buffer is cleared, the whole screen is filled dark and the background is
        // drawn 18 px down, just below the 17 px status bar. Afterwards only the area below
        // `maxScrollY + 5` is refilled, with `bottomImage`.
        if (!bufferCleared) {
            g.setColor(0xc, 1, 1);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(backBuffer, bannerFromLeft, bannerX + 0x12, 20);
            backGraphics.drawImage(backBuffer, 0, 0, 20);
        }
        else {
            g.setColor(0xc, 1, 1);
            g.fillRect(0, this.maxScrollY + 5, screenWidth, screenHeight - this.maxScrollY);
            g.drawImage(bottomImage, bannerFromLeft, bannerX + 0x12, 20);
        }
    }

    //绘制卷轴光标
    public void drawScrollArrows(Graphics g) {
        if (guardKey1 != GuardCheck.keys[1]) {
            return;
        }
        // `arrowOffset` runs from 0 to `arrowTravel / 2` and wraps, which makes the arrows bob.
        arrowOffset++;
        if (arrowOffset > arrowTravel / 2) {
            arrowOffset = 0;
        }
        // The full-screen clip undoes any clip left by earlier drawing.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (bannerFromLeft != 0) {
            g.drawImage(arrowImages[6], arrowOffset, screenHeight / 2, 0x6);
        }

        // Example: scrolled to -40 with width 176 and `maxScrollX` 240, the right edge reaches
        // 216, which is below 240, so the right arrow shows.
        if (-bannerFromLeft + screenWidth < this.maxScrollX) {
            g.drawImage(arrowImages[7], screenWidth - arrowOffset, screenHeight / 2, 0xa);
        }

        if (bannerX != 0) {
            g.drawImage(arrowImages[4], screenWidth / 2, 0x12 + arrowOffset, 3);
        }

        if (-bannerX + screenHeight < this.maxScrollY) {
            g.drawImage(arrowImages[5], screenWidth / 2, screenHeight - arrowOffset, 3);//画方向指示器
        }
    }

    /**
     * Draws the 17 px status bar: coin icon and six coin digits on the left, the date in the
     * middle, and the banner icon with five bonus digits on the right.
     */
    public void drawHud(Graphics g) { //活动信息条（时间和金币）
        if (guardKey6 != GuardCheck.keys[6]) {
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, 0x11);
        g.setColor(0x14, 0x6a, 0xa4);
        g.drawLine(0, 0x11, screenWidth, 0x11);
        g.drawImage(altImages[0], 1, 0, 20);
        if (coins < 0) {
            coins = 0;
        }
        int divisor = 100000;
        int offsetX = 0;
        // Digits go from the highest place down. Example: 4025 coins show 0, 0, 4, 0, 2, 5.
        for (int digits = 6; digits > 0; digits--) {
            g.drawImage(digitImages[coins / divisor % 10], 0xd + offsetX, 4, 20);
            divisor /= 10;
            offsetX += digitSpacing + 2;
        }
        drawClock(g);
        g.drawImage(bannerImages[0 + bannerIndex], screenWidth - (5 * digitSpacing) - 0xa - 1, 2, 24);

        int bonusDivisor = 10000;
        int bonusOffsetX = 0;
        if (bonusTotal < 0) {
            bonusTotal = 0;
        }
        // The five digits start at `screenWidth - 5 * digitSpacing - 10` and step `digitSpacing +
        // 2`, so the last one ends 2 px from the right edge.
        for (int digits = 5; digits > 0; digits--) {
            g.drawImage(digitImages[bonusTotal / bonusDivisor % 10], (screenWidth - 5 * digitSpacing - 10) + bonusOffsetX, 4, 20);
            bonusDivisor /= 10;
            bonusOffsetX += digitSpacing + 2;
        }
    }

    // 日期显示，切换时数字向上滚动
    public void drawClock(Graphics g) {
        // Draws the month and day digits on tiles around a central separator. During `flipping`,
        // each changing digit rolls up 2 px per frame for four frames, with its lower neighbour
        // following from below.
        if (guardKey1 != GuardCheck.keys[1]) {
            return;
        }
        g.drawImage(altImages[2], (screenWidth / 2) - (digitSpacingX * 2) + 2, (18 - statusbarHeight) / 2, 17);
        g.drawImage(altImages[2], (screenWidth / 2) - digitSpacingX + 1, (18 - statusbarHeight) / 2, 17);
        g.drawImage(altImages[2], screenWidth / 2, (18 - statusbarHeight) / 2, 17);
        g.drawImage(altImages[1], screenWidth / 2, 4, 17);
        g.drawImage(altImages[2], (screenWidth / 2) + digitSpacingX - 1, (18 - statusbarHeight) / 2, 17);
        g.drawImage(altImages[2], ((screenWidth / 2) + (digitSpacingX * 2)) - 2, (18 - statusbarHeight) / 2, 17);
        // Clipping to the digit strip hides the rolling digits outside the strip.
        g.setClip((screenWidth / 2) - (digitSpacingX * 2) - 2, (18 - digitHeight) / 2, (digitSpacingX * 4) + 4, digitHeight);

        if (flipping) {
            int digit = day % 10;
            g.drawImage(digitImages[digit], ((screenWidth / 2) + (digitSpacingX * 2)) - 2, ((18 - statusbarHeight) / 2) + (2 * flipOffset), 17);
            int previous = digit - 1;
            // The lower neighbour is `digit - 1`, clamped at 0, so a day ending in 0 shows 0 in
            // both places.
            if (previous < 0) {
                previous = 0;
            }
            g.drawImage(digitImages[previous], ((screenWidth / 2) + (digitSpacingX * 2)) - 2, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), 17);
            flipOffset--;
            if (flipOffset < -3) {
                flipOffset = 0;
                flipping = false;
            }
        }
        else {
            g.drawImage(digitImages[day % 10], ((screenWidth / 2) + (digitSpacingX * 2)) - 2, (18 - digitHeight) / 2, 17);
        }

        // Tens roll when the day ends in 0 or is the last of the month. Example: day 31 of month 1
        // rolls 3 over 2.
        if (flipping && (day % 10 == 0 || day == daysInMonth[month - 1])) {
            int tens = day / 10;
            g.drawImage(digitImages[tens], (screenWidth / 2) + digitSpacingX - 1, ((18 - statusbarHeight) / 2) + (2 * flipOffset), 17);
            int previousTens = tens - 1;
            g.drawImage(digitImages[previousTens], (screenWidth / 2) + digitSpacingX - 1, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), 17);
        }
        else {
            g.drawImage(digitImages[day / 10], (screenWidth / 2) + digitSpacingX - 1, (18 - digitHeight) / 2, 17);
        }
        // Month units roll on day 1. Month 10 clamps the lower neighbour to 1.
        if (flipping && day == 1) {
            int monthDigit = month % 10;
            g.drawImage(digitImages[monthDigit], (screenWidth / 2) - digitSpacingX + 1, ((18 - digitHeight) / 2) + (2 * flipOffset), 17);
            int previousMonth = monthDigit - 1;
            if (previousMonth < 0) {
                previousMonth = 1;
            }
            g.drawImage(digitImages[previousMonth], (screenWidth / 2) - digitSpacingX + 1, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), 17);
        }
        else {
            g.drawImage(digitImages[month % 10], (screenWidth / 2) - digitSpacingX + 1, (18 - digitHeight) / 2, 17);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        // Month tens never roll, so they are drawn after the clip is reset.
        g.drawImage(digitImages[month / 10], ((screenWidth / 2) - (digitSpacingX * 2)) + 2, (18 - digitHeight) / 2, 17);
    }
}
