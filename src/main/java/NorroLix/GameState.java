/*
 * Holds the state of a bar-management game screen and drives it through staged loading, a
 * one-second simulation clock and a day-by-day calendar. paint3 loads resources on chosen early
 * frames while counting frame up to 100, and update does nothing until frame reaches 100.
 * initLevel must run before ticking, because advanceTick reads the lock, flag and count arrays it
 * creates. advanceTick moves the calendar forward, queues dialogs by setting dialogText with stage
 * 2, steps the tutorial and unlocks features as bonusTotal rises. showPositiveMessage rates each
 * finished month, and applyResult applies an event and then clears it.
 */
package NorroLix;

import app.Screen;
import app.ScreenMetrics;
import app.MusicPlayer;
import app.RecordStoreWrapper;
import app.text.LanguageResources;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

/**
 * Implementing Screen lets the host call paint3 and update; the static tables read here, such as
 * decayRates, thresholds and scoreLimits, are reached through BarData.
 */
public class GameState implements Screen, BarData {
    public boolean soundOn = false;
    public boolean keysLocked = false;
    public boolean hintVisible = false;
    /**
     * Mode 1 starts a tutorial game with 30000 coins in month 1; any other value starts with 20000
     * coins in month 9 with nothing locked, and mode 2 also calls resetState after every clock
     * tick.
     */
    private int mode;
    MusicPlayer audio;
    private int pauseTimer;
    private boolean loaded;
    public static final byte STATE_NONE = 0;
    public static final byte STATE_WAIT = 1;
    public static final byte STATE_PLAY = 2;
    public static final byte STATE_END = 3;
    public static final byte STATE_FALL = 4;
    public static final byte STATE_EXIT = 5;
    byte keyAction = 4;
    private boolean finished;
    private int selectedSlot = 0;
    private boolean actionDone;
    private int offsetX = 0;
    private int offsetY = 0;
    private int velocityX = 0;
    private int velocityY = 0;
    private int itemWidth = 0;
    private int itemSpacing = 0;
    private int itemHeight = 0;
    private int dialogTimer = 0;
    /**
     * Every dialog trigger here sets this to 2 and resets dialogTimer, and update's one-second
     * clock only runs while it is 0, so an open dialog pauses the simulation.
     */
    public int stage = 0;
    private int screenHeight;
    private int screenWidth;
    RecordStoreWrapper recordStore = null;
    LanguageResources textSource = null;
    private Vector hintLines;
    private int dayCount;
    private boolean actionReady;
    boolean alwaysTrigger = true;
    /**
     * While this is true and saveData is still null, paint3 skips loading and drawing entirely.
     */
    boolean awaitingSave;
    byte[] saveData;
    /**
     * Loading counter: paint3 runs its staged loads and raises it by one per paint until it stops
     * at 100, and update waits for exactly 100.
     */
    private int frame;
    private int decorateProgress;
    private boolean showTitle = true;
    private String dialogText;
    private int dialogMode = 0;
    private int listIndex = 0;
    private boolean keyHeld;
    private int linesPerPage = 2;
    private int[] lineOffsets;
    private int lineHeight;
    private int rowHeight = 34;
    private int endRow;
    private int dartScore;
    private int dartRound;
    private int dartTurn;
    private int dartBonus;
    private int beerCount;
    private int bikiniStep;
    private int bikiniTarget;
    private int bikiniHits;
    private int bikiniMisses;
    private boolean bikiniDone;
    private boolean exiting;
    private boolean triggered;
    /**
     * February is fixed at 28 days; advanceTick indexes this with coins2 - 1, so coins2 must stay
     * within 1 to 12.
     */
    private int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Applied by applyResult: event type 6 removes a tenth of this value.
     */
    public int coins;
    /**
     * Running total that is compared with BarData.thresholds in mode 1, reduced by applyResult,
     * and measured against baseValue at each month end.
     */
    private int bonusTotal;
    /**
     * Acts as the calendar month, 1 to 12; advanceTick wraps it from 12 back to 1.
     */
    private int coins2;
    /**
     * Acts as the day of the month, starting at 1 and reset to 1 whenever it reaches the length of
     * the current month.
     */
    private int bonus;
    /**
     * Number of advanceTick calls between calls to tick() and updateStage().
     */
    private int tickStep;
    /**
     * Clock ticks per calendar day; it also caps cooldownA and cooldownB at 15 times its value and
     * sets how long tutorial steps 8 and 10 wait.
     */
    private int scale;
    private boolean flipping;
    private int dayTicks;
    private int flipOffset;
    /**
     * dealDelay, dropDelay and animDelay are the tick lengths of the three phases of the cycle in
     * advanceTick, which all count with waitCounter.
     */
    private int dealDelay;
    private int dropDelay;
    private int animDelay;
    private int maxTimer;
    private int barIndex;
    private int barOffset;
    private int incomeDivisor;
    private int bonusScore;
    private int bannerIndex = 1;
    private Image[] digitImages;
    private int digitSpacing;
    private int digitHeight;
    private Image backBuffer;
    private Image bottomImage;
    private Graphics backGraphics;
    private boolean bufferReady;
    private int bufferX;
    private int bufferY;
    private int bufferFrame;
    private Image[] altImages;
    private int altIndex;
    private int altFrame;
    private Image[] arrowImages;
    private int arrowX;
    private int arrowY;
    private String[][] menuTexts;
    private int[] menuOrder;
    private int selectedRow = 0;
    private int baseIndex = 0;
    /**
     * Shared by all three phases of the cycle and reset to 0 at each phase change, so a phase
     * always starts counting from zero.
     */
    private int waitCounter;
    private boolean fightLocked;
    private boolean dealStarted;
    private boolean dealFinished;
    private int fadeStep;
    private int fadeLevel;
    private int fadeTarget;
    private int fadeFrame;
    private int actionType = 0;
    private String[] tipTexts;
    private int currentMenu = 4;
    private int menuX;
    private int menuY;
    private int menuWidth;
    private String[] menuTexts2;
    private Image[] bannerImages2;
    private boolean active;
    private Image[] beerIcons;
    private boolean iconsLoaded;
    private String[] helpTexts;
    /**
     * Accumulated milliseconds; update fires advanceTick once this passes 1000.
     */
    private int tickTimer;
    private int cooldownA;
    private int cooldownB;
    private Image[] effectImages;
    private int hudHeight;
    private int hudX;
    private int hudY;
    private boolean hudVisible;
    /**
     * Selects which extra update runs each frame: 1 runs updateGame1 and 2 runs updateGame2.
     */
    private int fadeTimer;
    private String statusText;
    private int progress;
    private int waitTimer;
    private Random random;
    private int randomValue;
    private int rollCount;
    private int[] roundTimers;
    private int currentRolls;
    private int rollIndex;
    private int[] playerGuesses;
    private int guessIndex;
    private boolean guessDone;
    private boolean guessCorrect;
    private boolean guessShown;
    private boolean guessLocked;
    private int[] drinkOrder;
    private int drinkCount;
    private int drinkIndex;
    private boolean drinkServed;
    private int score;
    private int gaugeValue;
    private int decoyIndex;
    private int playerSlot;
    private int playerOffsetX;
    private String resultText;
    private int[] resultValues;
    private boolean resultShown;
    private int resultTimer;
    private int resultIndex;
    private int roundLimit = 2;
    private boolean roundOver;
    private boolean roundWon;
    private int[] targetX;
    private int[] targetY;
    private int targetCount;
    private boolean targetHit;
    private int targetTimer;
    private int targetIndex;
    private boolean resetLayout;
    private int resetTimer;
    private boolean tutorialActive;
    private int guideIndex = 0;
    private int guideCount = 0;
    private String[] guideTexts;
    private int pendingMenu = -1;
    private boolean phoneMenu;
    /**
     * Index of the next threshold to check; advanceTick sets it past every threshold that
     * bonusTotal has crossed, so each threshold fires at most once.
     */
    private int phoneChoice;
    private int phoneFrame;
    private Image[] leftPanel;
    private Image[] hatFrames;
    private Image bgTile;
    private Image[] chipImages;
    private Image[] bartenderImages;
    private Image[] guardImages;
    private Image logoImage;
    private Image[] cardImages;
    private Image[] boxImages;
    private Image[] shelfImages;
    private Image[] barrelFrames;
    private Image[] lampImages;
    private int leftEdge;
    private int panelHeight;
    private int beerScroll;
    private Image[] crateFrames;
    private Image[] counterImages;
    private Image[] computerImages;
    private Image[] peopleImages;
    private Image[] bottleFrames;
    private Image[] bannerImages;
    private Image[] doorImages;
    private Image autoBeerImage;
    private Image[] drinkImages;
    private Image[] dialogImages;
    private Image[] fightImages;
    private Image[] sceneOldImages;
    private Image[] powerImages;
    private Image[] stageImages;
    private boolean fired;
    /**
     * Its length, 8, also serves as the value advanceTick gives activeAction once a fired action
     * has lasted three ticks.
     */
    private int[] slotHits = {0, 0, 0, 0, 0, 0, 0, 0};
    private int[] slotMisses = {0, 0, 0, 0, 0, 0, 0, 0};
    private int activeAction = -1;
    private int actionTicks;
    private int effectFrame = 0;
    private int reelPhase = 0;
    private int reelFrame = 0;
    private int[] cellValues;
    private int cellCount;
    private int phaseMode = 1;
    private int waveFrame = 0;
    private int waveX;
    private int waveY;
    private int animTimer = 0;
    private int animStep;
    private int overlayMode = 1;
    private int[] overlayValues;
    private int overlayIndex;
    private boolean overlayShown;
    private int waveIndex = 0;
    private int[] waveValues;
    private int cellIndex = 0;
    private int counterIndex = 0;
    private int scrollIndex = 0;
    private int listOffset = 0;
    private int sideFrame = 0;
    private int animIndex = 0;
    private int flashFrameIndex = 0;
    private int cardFrame = 0;
    private int bartenderAnimIndex = 0;
    private int crowdFrameIndex = 0;
    private boolean bartenderAnimReverse;
    private int counter = 0;
    private int crowdAnimIndex = 0;
    private int bodyIndex = 0;
    private int crowdTimer = 0;
    private int talkIndex = 0;
    private boolean skipTurn;
    private int peopleFrame = 0;
    private int dealStep = 0;
    private int tickCount = 0;
    private int beerFrameCounter = 0;
    private boolean firstTalk = true;
    private int chipFrame = 0;
    private int[] counters = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int menuFrame;
    private int activeItem = -1;
    private int levelIndex = 1;
    private int activeItemProgress = 0;
    private int[] scoreParts = new int[3];
    private int[] eventParams = new int[2];
    private int lastDart;
    private int powerFrame;
    private boolean eventFlagA;
    private int dartsLeft;
    private boolean eventFlagB;
    private int eventResult;
    private int fightFrame;
    private boolean blocked;
    private int chapter = 0;
    private int dealActive = 0;
    private int[] counters2;
    private boolean lost;
    private boolean won;
    private int lastScore;
    private int penalty;
    private String bonusText;
    private int[] bonuses = new int[3];
    private int humanTrend = 1;
    private int lastHumanLevel = -1;
    private int[] menuLocks;
    private int[] bonusLevels;
    private int[] bonusDone;
    private int[] ownedFlagsA;
    private int[] guestPresent;
    private int[] itemLevels;
    private int[] dropCounts;
    private int[] ownedFlagsE;
    private int[] slotEquipped;
    private int[] ownedFlagsF;
    private int[] eventCounts;
    private int[] roundCounts;
    private int[] animStates;
    private int[] animTimers;
    private int[] animQueue;
    private boolean beerAnimating;
    private int bannerX;
    private int bannerY;
    private int eventX;
    private int eventY;
    private int bannerTimer;
    private boolean animating;
    private boolean bannerFromLeft;
    /**
     * Slot 0 receives a BarData.phoneIds entry when a phone banner starts, and slot 1 is cleared
     * at the same time.
     */
    private int[] guideSlots = {0, 0};
    private int bannerStep;
    private int levelValue;
    private int baseValue;
    private int[] wobbleOffsets = {0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
    private int wobbleStep;
    private int highlightIndex;
    int[] imageIds = {12723, 12258, 11795, 11386, 10965, 10565, 6614, 6128, 5636, 3453, 2993, 2529, 526, 0, 13197, 9990, 9403,
            8849, 8274, 7692, 7116, 5064, 4500, 3923, 2034, 1547, 1054};
    int[] dropTable = {16432, 16131, 15825, 14808, 14573, 14340, 14033, 13736, 13426, 15574, 15303, 15038, 13163, 12889, 12612,
            4430, 6508, 6078, 5668, 5251, 4858, 9183, 8763, 9589, 910, 457, 0, 9990, 10780, 10404, 1861, 1363, 2367,
            8176, 7887, 8476, 6916, 7567, 7248, 12108, 11636, 11167, 3393, 2873, 3913, 0};
    int[] imageOffsets = {1382, 272, 136, 0, 1758, 1638, 1518, 1878, 1093, 1245, 956, 819, 682, 545, 408, 0};
    public byte nextScreenType = 1;
    public String inputText;
    public int scoreA;
    public int scoreB;
    public int scoreC;
    public int scoreD;
    public int scoreE;
    public String hintText;
    public int eventType = 0;
    ByteArrayInputStream inputBuffer = null;
    DataInputStream dataIn = null;
    int[] dropTimes = {2721, 2484, 2282, 2111, 1079, 552, 0, 1579, 0};
    int[] autoBeerIds = {877, 1087, 516, 181, 345, 0, 667, 0};
    int[] goodImageIds = {0, 1414, 3565, 4885, 5121, 5796, 0};
    int[] sceneOldIds = {291, 134, 0, 435, 0};
    // guard values; each method runs only while its value matches GuardCheck.checks
    public static int checkHeadPassed = 55791;
    public static int drawGate1 = 44041;
    public static int checkKey2 = 53921;
    public static int checkKey3 = 31945;
    public static int checkKey4 = 14146;
    public static int checkAnimPassed = 60383;
    public static int checkDrawPassed = 11124;
    public static int checkKey7 = 5430;

    /**
     * Takes the screen size from ScreenMetrics and sets up fixed-size image arrays; the arrays
     * that paint3 assigns stay null until their loading frame is reached.
     */
    public GameState(RecordStoreWrapper recordStore, LanguageResources textSource, int mode) {
        this.recordStore = recordStore;
        this.textSource = textSource;
        this.mode = mode;
        this.screenWidth = ScreenMetrics.width;
        this.screenHeight = ScreenMetrics.height;
        // The event point starts at the screen center; on a 176x208 screen that is 88,104.
        this.eventX = this.screenWidth / 2;
        this.eventY = this.screenHeight / 2;
        this.menuTexts2 = new String[17];
        this.menuTexts = new String[9][11];
        this.leftPanel = new Image[4];
        this.chipImages = new Image[3];
        this.bartenderImages = new Image[16];
        this.guardImages = new Image[2];
        this.boxImages = new Image[3];
        this.barrelFrames = new Image[11];
        this.cardImages = new Image[2];
        this.crateFrames = new Image[5];
        this.counterImages = new Image[10];
        this.drinkImages = new Image[78];
        this.hatFrames = new Image[2];
    }

    /**
     * eventType must be at least 1 when this is called, because it picks
     * BarData.decayRates[eventType - 1]; every path ends by setting eventType back to 0.
     */
    public void applyResult() {
        if (checkHeadPassed == GuardCheck.checks[0]) {
            // The multiplication happens before the division, so the cut rounds down in the
            // player's favor: a total of 5000 with a rate of 20 loses 1000 and becomes 4000.
            this.bonusTotal -= this.bonusTotal * BarData.decayRates[this.eventType - 1] / 100;
            if (this.eventType == 6) {
                // Event 6 also removes a tenth of the coins with integer division, for example
                // 30000 becomes 27000 and 25 becomes 23.
                this.coins -= this.coins / 10;
            }

            if (this.eventType == 5) {
                // Event 5 restarts the active item and each event slot whose count is 1 at factor
                // times scale minus 4; a factor of 3 with scale 8 gives 20.
                if (this.activeItem >= 0) {
                    this.activeItemProgress = BarData.valueFactors[this.activeItem] * this.scale - 4;
                }

                for (int i = 0; i < 2; ++i) {
                    if (this.eventCounts[i] == 1) {
                        this.eventParams[i] = BarData.baseFactors[i] * this.scale - 4;
                    }
                }
            }

            this.eventType = 0;
        }
    }

    /**
     * Staged loader called once per paint: each resource group is loaded on its own frame number,
     * and the hint is drawn on every pass.
     */
    public void paint3(Graphics g) {
        if (checkHeadPassed == GuardCheck.checks[0]) {
            if (this.saveData != null || !this.awaitingSave) {
                // Near the end of loading in mode 1, the time level from computeTimeLevel(1)
                // becomes the pending event; only values 1 to 7 open the matching MyGame.softClose
                // dialog.
                if (this.frame == 95 && this.mode == 1) {
                    this.eventType = (int) this.computeTimeLevel(1);
                    if (this.eventType > 0 && this.eventType < 8) {
                        this.dialogText = this.textSource.getString("MyGame.softClose" + this.eventType);
                        this.stage = 2;
                        this.dialogTimer = 0;
                    }
                }

                if (this.frame == 90 && this.showTitle) {
                    this.loadStrings();
                }

                // On frames 36 to 84, loadState runs on every frame while saveData is present.
                // With no saved data, only frame 36 writes the default "00000" to record 2 and
                // adds its digits to the scores.
                if (this.frame > 35 && this.frame < 85) {
                    if (this.saveData != null) {
                        this.loadState();
                    } else if (this.frame == 36) {
                        String defaultText = "00000";
                        byte[] bytes = defaultText.getBytes();
                        this.recordStore.writeRecord(2, bytes, 0, bytes.length);
                        this.inputText = defaultText;
                        // scoreA to scoreD each add one digit, while scoreE adds the number formed
                        // by the last two characters; with the default text every addition is 0.
                        this.scoreA += Integer.parseInt(this.inputText.substring(0, 1));
                        this.scoreB += Integer.parseInt(this.inputText.substring(1, 2));
                        this.scoreC += Integer.parseInt(this.inputText.substring(2, 3));
                        this.scoreD += Integer.parseInt(this.inputText.substring(3, 4));
                        this.scoreE += Integer.parseInt(this.inputText.substring(3, 5));
                    }
                }

                // The loads on frames 30, 25, 20, 15, 10 and 5 never share a frame, so no paint
                // does more than one of them; since frame counts upward, the frame-5 status bar
                // images load first.
                if (this.frame == 30 && this.selectedSlot == 0) {
                    this.loadSceneImage();
                }

                if (this.frame == 25) {
                    this.arrowImages = this.loadMenuviewImages();
                }

                if (this.frame == 20) {
                    this.bannerImages2 = this.loadSelectMenuImages();
                }

                if (this.frame == 15 && this.showTitle) {
                    this.digitImages = this.loadNumberImages();
                }

                if (this.frame == 10) {
                    this.bannerImages = this.loadOtherImages();
                }

                if (this.frame == 5) {
                    this.altImages = this.loadStatusbarImages();
                }

                this.drawHint(g);
                // The counter stops at 100, the value update waits for, so loading runs only once.
                if (this.frame < 100) {
                    ++this.frame;
                }

            }
        }
    }

    /**
     * Sets up a new game for the current mode. It stops music channel 1 when MusicPlayer has an
     * instance and clears pauseTimer, then fills every rate, lock and count array that advanceTick
     * reads.
     */
    public void initLevel() {
        if (checkKey3 == GuardCheck.checks[3]) {
            if (MusicPlayer.getInstance(-1) != null) {
                MusicPlayer.getInstance(-1).stop(1);
                this.pauseTimer = 0;
            }

            if (this.mode == 1) {
                // Narrow screens are centered on a 176-pixel layout: a width of 128 gives -24, and
                // 176 gives 0; wider screens leave offsetX as it is.
                if (this.screenWidth <= 176) {
                    this.offsetX = this.screenWidth / 2 - 88;
                }

                this.coins = 30000;
                this.bonusTotal = 0;
                this.coins2 = 1;
                this.bonus = 1;
                this.tickStep = 2;
                this.scale = 8;
                this.incomeDivisor = 2;
                this.dealDelay = 30;
                this.dropDelay = 5;
                this.fadeStep = 50;
                this.animDelay = 3;
                this.maxTimer = 40;
                this.bonusScore = 15;
                // The tutorial starts with several menus and owned items locked (value 1);
                // advanceTick's tutorial steps and thresholds clear them to 0 one by one.
                this.tutorialActive = true;
                this.menuOrder = new int[]{0, 0, 11, 6, 9, 2, 3, 8, 5};
                // The MIDP constants 64, 0 and 8 request a proportional, plain, small font, whose
                // height becomes the text line height.
                this.lineHeight = Font.getFont(64, 0, 8).getHeight();
                this.menuLocks = new int[]{1, 0, 0, 1, 0, 1, 1, 1, 1};
                this.ownedFlagsA = new int[]{0, 0, 0, 0, 1, 1, 1, 1};
                this.ownedFlagsE = new int[]{0, 1, 1, 1, 1, 1, 1, 1, 1};
                this.ownedFlagsF = new int[]{1, 1};
                this.bonusLevels = new int[]{0, 0, 0};
            } else {
                if (this.screenWidth <= 176) {
                    this.offsetX = this.screenWidth / 2 - 88;
                }

                // Non-tutorial games start in month 9 on day 1 with every lock and owned flag at
                // 0, and only this branch allocates counters2.
                this.coins = 20000;
                this.bonusTotal = 0;
                this.coins2 = 9;
                this.bonus = 1;
                this.chapter = 0;
                this.dealActive = 0;
                this.tickStep = 2;
                this.scale = 8;
                this.incomeDivisor = 2;
                this.bonusScore = 15;
                this.dealDelay = 30;
                this.dropDelay = 5;
                this.fadeStep = 50;
                this.animDelay = 3;
                this.maxTimer = 40;
                this.tutorialActive = false;
                this.menuOrder = new int[]{0, 0, 11, 6, 9, 2, 3, 8, 5};
                this.lineHeight = Font.getFont(64, 0, 8).getHeight();
                this.counters2 = new int[7];
                this.menuLocks = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                this.ownedFlagsA = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                this.ownedFlagsE = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                this.ownedFlagsF = new int[]{0, 0};
                this.bonusLevels = new int[]{0, 0, 0};
            }

            // These arrays are rebuilt in both modes so a new level never inherits counts or
            // animation states from a previous game.
            this.bonusDone = new int[]{0, 0, 0};
            this.guestPresent = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
            this.itemLevels = new int[]{0, 0, 0, 0, 0};
            this.dropCounts = new int[]{0, 0, 0, 0, 0};
            this.slotEquipped = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            this.eventCounts = new int[]{0, 0};
            this.roundCounts = new int[]{0, 0, 0, 0, 0, 0, 0};
            this.animStates = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            this.animTimers = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            this.animQueue = new int[]{0, 3, 4, 5, 7, 8, 9, 11, 13, 15, 18};
        }
    }

    /**
     * Per-frame entry point, synchronized on this object. The simulation waits until loading is
     * done. The clock, scrollPanel and update() stop once finished is set, while update2 and the
     * fadeTimer games keep running.
     */
    public synchronized void update(long elapsed) {
        if (checkKey4 == GuardCheck.checks[4]) {
            if (this.frame == 100) {
                if (!this.finished) {
                    if (this.stage == 0 && !this.active && this.selectedSlot > 0) {
                        // The clock only advances while no dialog is open, active is false and a
                        // slot has been chosen. With 60 ms frames the 17th frame reaches 1020,
                        // fires one tick and resets to 0, dropping the extra 20 ms.
                        this.tickTimer = (int) (this.tickTimer + elapsed);
                        if (this.tickTimer > 1000) {
                            this.tickTimer = 0;
                            this.advanceTick();
                            if (this.mode == 2) {
                                this.resetState();
                            }
                        }
                    }

                    this.scrollPanel();
                    this.update();
                }

                this.update2();
                if (this.fadeTimer == 1) {
                    this.updateGame1(elapsed);
                }

                if (this.fadeTimer == 2) {
                    this.updateGame2(elapsed);
                }

            }
        }
    }

    /**
     * One simulation tick, called about once a second by update. Its work runs in order:
     * cooldowns, calendar, the cycle, tutorial, thresholds, layout reset and rollEvent. Tutorial
     * step 4 can return early and skip everything after it.
     */
    public void advanceTick() {
        if (checkKey2 == GuardCheck.checks[2]) {
            ++this.menuFrame;
            // With tickStep 2, tick() and updateStage() run on every second call.
            if (this.menuFrame >= this.tickStep) {
                this.menuFrame = 0;
                this.tick();
                this.updateStage();
            }

            // Cooldowns only grow while menus 0 and 1 are unlocked, and stop at 15 times scale,
            // which is 120 when scale is 8.
            if (this.menuLocks[0] == 0 && this.cooldownA < 15 * this.scale) {
                ++this.cooldownA;
            }

            if (this.menuLocks[1] == 0 && this.cooldownB < 15 * this.scale) {
                ++this.cooldownB;
            }

            ++this.dayTicks;
            // Every scale ticks a day passes. On the month's last day the day resets and the month
            // advances, for example day 28 of month 2 becomes day 1 of month 3, and month 12 wraps
            // to 1.
            if (this.dayTicks >= this.scale) {
                this.dayTicks = 0;
                this.flipping = true;
                if (this.bonus == this.daysInMonth[this.coins2 - 1]) {
                    this.bonus = 1;
                    ++this.coins2;
                    if (this.coins2 > 12) {
                        this.coins2 = 1;
                    }
                } else {
                    ++this.bonus;
                }

                // Fixed dates open info dialogs: month 2 day 14, month 7 day 1, month 10 day 30
                // and month 12 day 24. Adding 4 * (mode - 1) makes mode 1 use info7 to info10 and
                // mode 2 use info11 to info14. A dialog text already waiting is kept, but stage is
                // still set.
                if (this.coins2 == 2 && this.bonus == 14) {
                    if (this.activeItem != 13 || this.activeItem != 5) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (7 + 4 * (this.mode - 1)));
                        }

                        this.stage = 2;
                        this.dialogTimer = 0;
                    }
                } else if (this.coins2 == 7 && this.bonus == 1) {
                    if (this.activeItem != 14 || this.activeItem != 6) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (9 + 4 * (this.mode - 1)));
                        }

                        this.stage = 2;
                        this.dialogTimer = 0;
                    }
                } else if (this.coins2 == 10 && this.bonus == 30) {
                    if (this.activeItem != 15 || this.activeItem != 7) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (8 + 4 * (this.mode - 1)));
                        }

                        this.stage = 2;
                        this.dialogTimer = 0;
                    }
                } else if (this.coins2 == 12 && this.bonus == 24 && (this.activeItem != 16 || this.activeItem != 8)) {
                    if (this.dialogText == null) {
                        this.dialogText = this.textSource.getString("MyGame.info" + (10 + 4 * (this.mode - 1)));
                    }

                    this.stage = 2;
                    this.dialogTimer = 0;
                }

                // Called on every new day; it only acts when the new day is the last of its month.
                this.showPositiveMessage();
            }

            // Three-phase cycle, which runs once a slot is chosen, blocked is false and the
            // tutorial is off or past step 7. First it waits dealDelay ticks and then sets
            // fightLocked and advances talkIndex. Next it waits dropDelay ticks and then starts
            // the deal at step 0. Finally dealStep grows every animDelay ticks. No line here
            // clears fightLocked or dealStarted.
            if (!this.blocked && this.selectedSlot > 0 && (!this.tutorialActive || this.tutorialActive && this.guideIndex > 7)) {
                if (!this.fightLocked) {
                    ++this.waitCounter;
                    if (this.waitCounter >= this.dealDelay) {
                        this.waitCounter = 0;
                        this.fightLocked = true;
                        // With skipTurn set, the same dialog line is kept for the next round.
                        if (!this.skipTurn) {
                            ++this.talkIndex;
                        }

                        if (this.firstTalk && this.talkIndex > 10) {
                            this.firstTalk = false;
                        }

                        // talkIndex wraps to 0 after the last entry of BarData.dialogLines.
                        if (this.talkIndex > BarData.dialogLines.length - 1) {
                            this.talkIndex = 0;
                        }
                    }
                } else if (!this.dealStarted) {
                    ++this.waitCounter;
                    if (this.waitCounter >= this.dropDelay) {
                        this.waitCounter = 0;
                        this.dealStarted = true;
                        this.dealStep = 0;
                    }
                } else {
                    ++this.waitCounter;
                    if (this.waitCounter >= this.animDelay) {
                        this.waitCounter = 0;
                        ++this.dealStep;
                    }
                }
            }

            // While fired, actionTicks only counts on ticks where beerScroll equals the screen
            // width; after three such ticks, activeAction moves to the end value 8.
            if (this.fired) {
                if (this.beerScroll == this.screenWidth) {
                    ++this.actionTicks;
                }

                if (this.actionTicks >= 3 && this.activeAction < this.slotHits.length) {
                    this.activeAction = this.slotHits.length;
                }
            }

            // Tutorial steps: each shows guideTexts at the current guideIndex, post-increments it,
            // opens the dialog and unlocks one feature, so every text is shown once and in order.
            if (this.tutorialActive) {
                if (this.guideIndex == 4) {
                    // Step 4 waits until some roundCounts entry is positive. If all seven are 0 or
                    // less, guideCount is cleared and the method returns right away, skipping
                    // animations, thresholds, the layout reset and rollEvent for this tick.
                    for (int index = 0; index < this.roundCounts.length && this.roundCounts[index] <= 0; ++index) {
                        if (index == this.roundCounts.length - 1) {
                            this.guideCount = 0;
                            return;
                        }
                    }

                    ++this.guideCount;
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.dialogTimer = 0;
                    this.menuLocks[6] = 0;
                    this.pendingMenu = 6;
                } else if (this.guideIndex == 5 && (this.bonusDone[0] == 1 || this.bonusDone[1] == 1 || this.bonusDone[2] == 1) && !this.fired) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.dialogTimer = 0;
                    this.menuLocks[8] = 0;
                    this.pendingMenu = 8;
                } else if (this.guideIndex == 6 && this.menuLocks[5] == 0 && !this.fired) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.dialogTimer = 0;
                    this.ownedFlagsF[0] = 0;
                    this.pendingMenu = 5;
                } else if (this.guideIndex == 7 && this.eventCounts[0] == 1 && !this.fired) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.dialogTimer = 0;
                    this.ownedFlagsF[1] = 0;
                    this.pendingMenu = 5;
                } else if (this.guideIndex == 8 && this.eventCounts[1] == 1 && !this.fired) {
                    ++this.guideCount;
                    if (!this.fightLocked) {
                        this.fightLocked = true;
                    }

                    if (this.guideCount >= this.scale && this.dealStarted) {
                        this.dialogText = this.guideTexts[this.guideIndex++];
                        this.stage = 2;
                        this.guideCount = 0;
                        this.dialogTimer = 0;
                        this.menuLocks[0] = 0;
                    }

                    this.highlightIndex = -1;
                } else if (this.guideIndex == 10) {
                    ++this.guideCount;
                    if (this.guideCount >= this.scale * 2) {
                        this.dialogText = this.guideTexts[this.guideIndex++];
                        this.stage = 2;
                        this.guideCount = 0;
                        this.dialogTimer = 0;
                        this.menuLocks[7] = 0;
                        this.ownedFlagsE[1] = 0;
                        this.tutorialActive = false;
                    }
                }
            }

            // Animations start once a slot is chosen and the tutorial is past step 4 or finished.
            if (this.selectedSlot > 0 && (!this.tutorialActive || this.guideIndex > 4)) {
                this.advanceAnimations();
            }

            if (this.mode == 1) {
                // Scans every threshold from phoneChoice that bonusTotal exceeds, so several can
                // be consumed in one tick. Even indexes 0 to 8 start the phone banner and the
                // MyGame.phone dialog numbered index + 1, and a later index in the same pass
                // overwrites the text. Other indexes unlock a feature and set phoneMenu.
                for (int index = this.phoneChoice; index < BarData.thresholds.length; ++index) {
                    if (BarData.thresholds[index] < this.bonusTotal) {
                        if (index != 0 && index != 2 && index != 4 && index != 6 && index != 8) {
                            if (index == 1 && this.menuLocks[0] == 1) {
                                this.menuLocks[0] = 0;
                            } else if (index != BarData.thresholds.length - 1 && this.ownedFlagsA[(index - 3) / 2 + 4] == 1) {
                                this.ownedFlagsA[(index - 3) / 2 + 4] = 0;
                            }

                            this.phoneMenu = true;
                        } else {
                            this.beerAnimating = true;
                            this.bannerX = 0;
                            this.bannerY = 0;
                            this.bannerTimer = 0;
                            this.animating = true;
                            this.bannerX = 0;
                            this.bannerY = 0;
                            this.bannerTimer = 0;
                            this.animating = true;
                            this.bannerFromLeft = true;
                            // The phone id is picked by index / 2, so thresholds 0, 2, 4, 6 and 8
                            // use phoneIds 0 to 4.
                            this.guideSlots[0] = BarData.phoneIds[index / 2];
                            this.guideSlots[1] = 0;
                            this.bannerStep = 0;
                            this.phoneChoice = index + 1;
                            this.dialogText = this.textSource.getString("MyGame.phone" + this.phoneChoice);
                            this.stage = 2;
                            this.dialogTimer = 0;
                        }

                        this.phoneChoice = index + 1;
                    }
                }
            }

            // On the eleventh tick after resetLayout is set, every entry of the static
            // BarData.slotEffects becomes -1, which changes that array for all its readers.
            if (this.resetLayout) {
                ++this.resetTimer;
                if (this.resetTimer > 10) {
                    this.resetLayout = false;
                    this.resetTimer = 0;

                    for (int index = 0; index < BarData.slotEffects.length; ++index) {
                        BarData.slotEffects[index] = -1;
                    }
                }
            }

            this.rollEvent();
        }
    }

    /**
     * Month-end review. It compares the month's gain, bonusTotal minus baseValue, against
     * BarData.scoreLimits[levelValue] and opens one of twelve MyGame.positive dialogs.
     */
    public void showPositiveMessage() {
        if (checkAnimPassed == GuardCheck.checks[5]) {
            if (this.bonus == this.daysInMonth[this.coins2 - 1]) {
                int scoreDiff = this.bonusTotal - this.baseValue;
                int messageIndex = 0;
                this.random = new Random();
                // A fresh Random is made on every call; the remainder of nextInt() by 3 lies
                // between -2 and 2, so Math.abs gives a variant of 0, 1 or 2.
                int messageVariant = Math.abs(this.random.nextInt() % 3);
                int base_worse_level;
                // Ranks the gain against the limit: at least 120% gives 0, at least 100% gives 1,
                // at least 80% gives 2, and anything lower gives 3. With a limit of 1000, a gain
                // of 1100 ranks 1 and a gain of 700 ranks 3.
                if (scoreDiff >= BarData.scoreLimits[this.levelValue] * 6 / 5) {
                    base_worse_level = 0;
                } else if (scoreDiff >= BarData.scoreLimits[this.levelValue] && scoreDiff < BarData.scoreLimits[this.levelValue] * 6 / 5) {
                    base_worse_level = 1;
                } else if (scoreDiff >= BarData.scoreLimits[this.levelValue] * 4 / 5 && scoreDiff < BarData.scoreLimits[this.levelValue]) {
                    base_worse_level = 2;
                } else {
                    base_worse_level = 3;
                }

                // The key number is rank times 3 plus variant plus 1, which falls in 1 to 12; rank
                // 1 with variant 2 gives MyGame.positive6.
                this.dialogText = this.textSource.getString("MyGame.positive" + (base_worse_level * 3 + messageVariant + 1));
                this.stage = 2;
                this.dialogTimer = 0;
            }

        }
    }
}
