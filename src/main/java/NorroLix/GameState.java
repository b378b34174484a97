/*
 * Holds the state of a bar-management game screen and drives it through staged loading, a
 * one-second simulation clock and a day-by-day calendar. paint3 loads resources on chosen early
 * frames while counting frame up to 100, and update does nothing until frame reaches 100.
 * init must run before ticking, because advanceTick reads the lock, flag and count arrays it
 * creates. advanceTick moves the calendar forward, queues dialogs by setting dialogText with stage
 * 2, steps the tutorial and unlocks features as bonusTotal rises. showPositiveMessage rates each
 * finished month, and declineRevenueRestore applies an event and then clears it.
 */
package NorroLix;

import app.GameManager;
import app.MusicPlayer;
import app.PaymentScreen;
import app.RecordStoreWrapper;
import app.Screen;
import app.ScreenMetrics;
import app.util.LanguageResources;
import app.util.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

/**
 * Implementing Screen lets the host call paint3 and update; the static tables read here, such as
 * decayRates, thresholds and scoreLimits, are reached through AnimFrames.
 */
public class GameState implements Screen, AnimFrames {
    public boolean soundOn = false;
    public boolean tipsOn = false;
    public boolean freshStart = false;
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
    public int menuState = 0;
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
     * Applied by declineRevenueRestore: event type 6 removes a tenth of this value.
     */
    public int money;
    /**
     * Running total that is compared with AnimFrames.thresholds in mode 1, reduced by declineRevenueRestore,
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
    private int chipRow;
    private int bannerTimer;
    private boolean animating;
    private boolean bannerFromLeft;
    /**
     * Slot 0 receives a AnimFrames.phoneIds entry when a phone banner starts, and slot 1 is cleared
     * at the same time.
     */
    private int[] guideSlots = {0, 0};
    private int bannerStep;
    private int reelRow;
    private int reelCursor;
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
    public byte purchaseType = 1;
    public String statsText;
    public int sceneUnlocks;
    public int performanceUnlocks;
    public int partyUnlocks;
    public int bikiniPartyUnlocks;
    public int bodyguardUnlocked;
    public String paymentInfo;
    public int revenueLoss = 0;
    ByteArrayInputStream inputBuffer = null;
    DataInputStream dataIn = null;
    int[] dropTimes = {2721, 2484, 2282, 2111, 1079, 552, 0, 1579, 0};
    int[] autoBeerIds = {877, 1087, 516, 181, 345, 0, 667, 0};
    int[] goodImageIds = {0, 1414, 3565, 4885, 5121, 5796, 0};
    int[] sceneOldIds = {291, 134, 0, 435, 0};
    // guard values; each method runs only while its value matches GuardCheck.keys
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
     * revenueLoss must be at least 1 when this is called, because it picks
     * AnimFrames.decayRates[revenueLoss - 1]; every path ends by setting revenueLoss back to 0.
     */
    public void declineRevenueRestore() {
        if (checkHeadPassed == GuardCheck.keys[0]) {
            // The multiplication happens before the division, so the cut rounds down in the
            // player's favor: a total of 5000 with a rate of 20 loses 1000 and becomes 4000.
            this.bonusTotal -= this.bonusTotal * AnimFrames.decayRates[this.revenueLoss - 1] / 100;
            if (this.revenueLoss == 6) {
                // Event 6 also removes a tenth of the coins with integer division, for example
                // 30000 becomes 27000 and 25 becomes 23.
                this.money -= this.money / 10;
            }

            if (this.revenueLoss == 5) {
                // Event 5 restarts the active item and each event slot whose count is 1 at factor
                // times scale minus 4; a factor of 3 with scale 8 gives 20.
                if (this.activeItem >= 0) {
                    this.activeItemProgress = AnimFrames.ITEM_DURATIONS[this.activeItem] * this.scale - 4;
                }

                for (int i = 0; i < 2; ++i) {
                    if (this.eventCounts[i] == 1) {
                        this.eventParams[i] = AnimFrames.EVENT_DURATIONS[i] * this.scale - 4;
                    }
                }
            }

            this.revenueLoss = 0;
        }
    }

    /**
     * Staged loader called once per paint: each resource group is loaded on its own frame number,
     * and the hint is drawn on every pass.
     */
    public void paint3(Graphics g) {
        if (checkHeadPassed == GuardCheck.keys[0]) {
            if (this.saveData != null || !this.awaitingSave) {
                // Near the end of loading in mode 1, the time level from computeTimeLevel(1)
                // becomes the pending event; only values 1 to 7 open the matching MyGame.softClose
                // dialog.
                if (this.frame == 95 && this.mode == 1) {
                    this.revenueLoss = (int) this.computeTimeLevel(1);
                    if (this.revenueLoss > 0 && this.revenueLoss < 8) {
                        this.dialogText = this.textSource.getString("MyGame.softClose" + this.revenueLoss);
                        this.menuState = 2;
                        this.dialogTimer = 0;
                    }
                }

                if (this.frame == 90 && this.showTitle) {
                    this.loadStrings();
                }

                // On frames 36 to 84, loadGameStep runs on every frame while saveData is present.
                // With no saved data, only frame 36 writes the default "00000" to record 2 and
                // adds its digits to the scores.
                if (this.frame > 35 && this.frame < 85) {
                    if (this.saveData != null) {
                        this.loadGameStep();
                    } else if (this.frame == 36) {
                        String defaultText = "00000";
                        byte[] bytes = defaultText.getBytes();
                        this.recordStore.writeRecord(2, bytes, 0, bytes.length);
                        this.statsText = defaultText;
                        // sceneUnlocks to bikiniPartyUnlocks each add one digit, while bodyguardUnlocked adds the number formed
                        // by the last two characters; with the default text every addition is 0.
                        this.sceneUnlocks += Integer.parseInt(this.statsText.substring(0, 1));
                        this.performanceUnlocks += Integer.parseInt(this.statsText.substring(1, 2));
                        this.partyUnlocks += Integer.parseInt(this.statsText.substring(2, 3));
                        this.bikiniPartyUnlocks += Integer.parseInt(this.statsText.substring(3, 4));
                        this.bodyguardUnlocked += Integer.parseInt(this.statsText.substring(4, 5));
                    }
                }

                // The loads on frames 30, 25, 20, 15, 10 and 5 never share a frame, so no paint
                // does more than one of them; since frame counts upward, the frame-5 status bar
                // images load first.
                if (this.frame == 30 && this.selectedSlot == 0) {
                    this.loadScene();
                }

                if (this.frame == 25) {
                    this.arrowImages = this.loadMenuViewImages();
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
    public void init() {
        if (checkKey3 == GuardCheck.keys[3]) {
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

                this.money = 30000;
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
                this.lineHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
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
                this.money = 20000;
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
                this.lineHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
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
        if (checkKey4 == GuardCheck.keys[4]) {
            if (this.frame == 100) {
                if (!this.finished) {
                    if (this.menuState == 0 && !this.active && this.selectedSlot > 0) {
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
        if (checkKey2 == GuardCheck.keys[2]) {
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
                    if (this.activeItem != 13 && this.activeItem != 5) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (7 + 4 * (this.mode - 1)));
                        }

                        this.menuState = 2;
                        this.dialogTimer = 0;
                    }
                } else if (this.coins2 == 7 && this.bonus == 1) {
                    if (this.activeItem != 14 && this.activeItem != 6) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (9 + 4 * (this.mode - 1)));
                        }

                        this.menuState = 2;
                        this.dialogTimer = 0;
                    }
                } else if (this.coins2 == 10 && this.bonus == 30) {
                    if (this.activeItem != 15 && this.activeItem != 7) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (8 + 4 * (this.mode - 1)));
                        }

                        this.menuState = 2;
                        this.dialogTimer = 0;
                    }
                } else if (this.coins2 == 12 && this.bonus == 24 && (this.activeItem != 16 && this.activeItem != 8)) {
                    if (this.dialogText == null) {
                        this.dialogText = this.textSource.getString("MyGame.info" + (10 + 4 * (this.mode - 1)));
                    }

                    this.menuState = 2;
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

                        // talkIndex wraps to 0 after the last entry of AnimFrames.customerTypes.
                        if (this.talkIndex > AnimFrames.customerTypes.length - 1) {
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
                    this.menuState = 2;
                    this.dialogTimer = 0;
                    this.menuLocks[6] = 0;
                    this.pendingMenu = 6;
                } else if (this.guideIndex == 5 && (this.bonusDone[0] == 1 || this.bonusDone[1] == 1 || this.bonusDone[2] == 1) && !this.fired) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.menuState = 2;
                    this.dialogTimer = 0;
                    this.menuLocks[8] = 0;
                    this.pendingMenu = 8;
                } else if (this.guideIndex == 6 && this.menuLocks[5] == 0 && !this.fired) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.menuState = 2;
                    this.dialogTimer = 0;
                    this.ownedFlagsF[0] = 0;
                    this.pendingMenu = 5;
                } else if (this.guideIndex == 7 && this.eventCounts[0] == 1 && !this.fired) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.menuState = 2;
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
                        this.menuState = 2;
                        this.guideCount = 0;
                        this.dialogTimer = 0;
                        this.menuLocks[0] = 0;
                    }

                    this.highlightIndex = -1;
                } else if (this.guideIndex == 10) {
                    ++this.guideCount;
                    if (this.guideCount >= this.scale * 2) {
                        this.dialogText = this.guideTexts[this.guideIndex++];
                        this.menuState = 2;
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
                for (int index = this.phoneChoice; index < AnimFrames.thresholds.length; ++index) {
                    if (AnimFrames.thresholds[index] < this.bonusTotal) {
                        if (index != 0 && index != 2 && index != 4 && index != 6 && index != 8) {
                            if (index == 1 && this.menuLocks[0] == 1) {
                                this.menuLocks[0] = 0;
                            } else if (index != AnimFrames.thresholds.length - 1 && this.ownedFlagsA[(index - 3) / 2 + 4] == 1) {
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
                            this.guideSlots[0] = AnimFrames.phoneIds[index / 2];
                            this.guideSlots[1] = 0;
                            this.bannerStep = 0;
                            this.phoneChoice = index + 1;
                            this.dialogText = this.textSource.getString("MyGame.phone" + this.phoneChoice);
                            this.menuState = 2;
                            this.dialogTimer = 0;
                        }

                        this.phoneChoice = index + 1;
                    }
                }
            }

            // On the eleventh tick after resetLayout is set, every entry of the static
            // AnimFrames.markFlags becomes -1, which changes that array for all its readers.
            if (this.resetLayout) {
                ++this.resetTimer;
                if (this.resetTimer > 10) {
                    this.resetLayout = false;
                    this.resetTimer = 0;

                    for (int index = 0; index < AnimFrames.markFlags.length; ++index) {
                        AnimFrames.markFlags[index] = -1;
                    }
                }
            }

            this.rollEvent();
        }
    }

    /**
     * Month-end review. It compares the month's gain, bonusTotal minus baseValue, against
     * AnimFrames.scoreLimits[levelValue] and opens one of twelve MyGame.positive dialogs; the next
     * month is measured from there.
     */
    public void showPositiveMessage() {
        if (checkAnimPassed == GuardCheck.keys[5]) {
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
                if (scoreDiff >= AnimFrames.scoreLimits[this.levelValue] * 6 / 5) {
                    base_worse_level = 0;
                } else if (scoreDiff >= AnimFrames.scoreLimits[this.levelValue] && scoreDiff < AnimFrames.scoreLimits[this.levelValue] * 6 / 5) {
                    base_worse_level = 1;
                } else if (scoreDiff >= AnimFrames.scoreLimits[this.levelValue] * 4 / 5 && scoreDiff < AnimFrames.scoreLimits[this.levelValue]) {
                    base_worse_level = 2;
                } else {
                    base_worse_level = 3;
                }

                // The key number is rank times 3 plus variant plus 1, which falls in 1 to 12; rank
                // 1 with variant 2 gives MyGame.positive6.
                this.dialogText = this.textSource.getString("MyGame.positive" + (base_worse_level * 3 + messageVariant + 1));
                this.menuState = 2;
                this.dialogTimer = 0;
                this.baseValue = this.bonusTotal;
            }

        }
    }

    /*
     * Runs one screen of a bar-management game on the MIDP `Canvas` API. `paint` draws one frame from
     * `stage` and several flags, and the key handlers turn key presses into `keyAction` values, stage
     * changes and guess entries. `stage` decides which overlay is drawn, and a stage-2 dialog hands
     * control back to the stage held in `dialogTimer` when it closes. `rollEvent`, `advanceAnimations`
     * and `drawFight` share the counters `fightFrame`, `bonusTotal` and `animStates` with the painting
     * code. Every public method first compares one static key with `GuardCheck.keys` and returns at
     * once on a mismatch.
     */

    /**
     * Rolls a random event once every 21 calls. This happens only while no beer animation runs,
     * `eventCounts[0]` is 0 and no fight is active.
     */
    public void rollEvent() {//随机事件
        if (checkKey3 != GuardCheck.keys[3]) {
            return;
        }
        if (!tutorialActive) {
            if (eventCounts[0] == 0) {
                if (!blocked) {//战斗未激活
                    fightFrame++;
                    // While a fight runs, `drawFight` uses this counter instead. It resets it
                    // after 800 calls.
                    if (fightFrame > 20) {
                        random = new Random();
                        // `nextInt() % 2` gives -1, 0 or 1, so after `abs` roll 1 and roll 0 are
                        // equally likely.
                        int roll = Math.abs(random.nextInt() % 2);
                        if (roll == 1) {//随机事件1:战斗
                            // A locked or blocked fight gives no event, but the counter below
                            // still resets, so the next roll is 21 calls away.
                            if (!fightLocked && !dealStarted) {
                                blocked = true;
                                // An already pending dialog text is kept, so only the stage switch
                                // and timer reset take effect.
                                if (dialogText == null) {
                                    dialogText = textSource.getString("MyGame.fight");
                                }
                                menuState = 2;
                                dialogTimer = 0;
                            }
                        }
                        if (roll == 0) {//随机事件2
                            if (dialogText == null) {
                                dialogText = textSource.getString("MyGame.minor");
                            }
                            menuState = 2;
                            dialogTimer = 0;
                            beerAnimating = true;
                            bannerX = 0;
                            bannerY = 0;
                            bannerTimer = 0;
                            animating = true;
                            bannerFromLeft = false;
                            // Example: with 250 coins the banner speed is -25.
                            guideSlots[0] = -money / 10;
                            guideSlots[1] = 0;
                            bannerStep = 0;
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
        if (drawGate1 != GuardCheck.keys[1]) {
            return;
        }
        if (fightImages == null) {
            try {
                fightImages = new Image[2];
                fightImages[1] = TextUtils.loadImage("/fight.bin", false);
                fightImages[0] = TextUtils.loadImage("/fight.bin", true);
            } catch (Exception e) {
                System.out.println("drawFight Err！");
            }
        }
        else {
            reelPhase++;
            if (reelPhase > AnimFrames.fightFrames.length - 1) {
                reelPhase = 0;
                // Each full pass through the frame sequence in stage 0 costs one point of
                // `bonusTotal`.
                if (menuState == 0) {
                    bonusTotal--;
                }
            }
            g.drawImage(fightImages[0 + AnimFrames.fightFrames[reelPhase]], offsetX + 90, offsetY + 130, Graphics.BOTTOM | Graphics.LEFT);
        }

        fightFrame++;
        // After 801 calls the fight ends and the images are dropped, so the next fight loads them
        // again.
        if (fightFrame > 800) {
            fightFrame = 0;
            blocked = false;
            fightImages = null;
        }
    }

    /**
     * Releases one queued customer every sixth call until the level limit is reached. Then it
     * steps every active slot whose timer has reached `animDelay`.
     */
    public void advanceAnimations() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        if (animQueue[0] < animQueue[Math.min(getLevel() + 1, animQueue.length - 1)]) {
            lastDart++;
            if (lastDart > 5) {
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
                lastDart = 0;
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
        if (checkHeadPassed != GuardCheck.keys[0]) {
            return;
        }
        if (alwaysTrigger) {
            paint3(g);
            if (frame == 100) {
                alwaysTrigger = false;
                showTitle = false;
                hintLines = null;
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
                if (menuState == 0) {
                    drawScrollArrows(g);
                    // White, small proportional font (face 64, style 0, size 8). It draws
                    // `labels[9]` and `labels[10]`, from "MyGame.menu10" and "MyGame.menu11", in
                    // the bottom corners.
                    g.setColor(-1);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(menuTexts2[9], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString(menuTexts2[10], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    if (dealFinished && !dealStarted) {
                        // A pending computer beer with energy at 70 or below is cancelled. It
                        // opens the "info3" dialog in mode 1 and hides the scene through
                        // `finished`.
                        if (fadeStep <= 70) {
                            dialogText = textSource.getString("MyGame.info3");
                            dialogMode = 1;
                            menuState = 2;
                            dialogTimer = 0;
                            finished = true;
                            dealFinished = false;
                            slotHits[2] = 0;
                        }
                    }
                }
                if (fired && !exiting) {
                    paintShelf(g);//酒架
                }
                if (phoneMenu) {
                    drawAnimation(g);
                }
                if (eventFlagA) {
                    // While `eventFlagA` is set, the stage is forced back to 0 on every frame.
                    menuState = 0;
                    drawPowerCut(g);
                }
                if (eventFlagB) {
                    drawGoodThings(g);
                }
                if (beerAnimating && (menuState <= 1 || menuState == 6) && !eventFlagA) {
                    drawScoreboard(g, eventX, eventY);
                }
            }
            if (fadeTimer == 1) {
                paintScene2(g);
            }
            if (fadeTimer == 2) {
                paintBarHud(g);
            }
            if (menuState == 1) {
                drawBanner(g);
            }
            if (menuState == 2 && !active && !eventFlagA) {
                // With `tipsOn` false, the dialog closes at once and control returns to the
                // stage in `dialogTimer`.
                if (!tipsOn) {
                    finished = false;
                    menuState = dialogTimer;
                    dialogText = null;
                    return;
                }
                if (dialogText != null && dialogText != "") {

                    // The box spans the screen width less 4 px and is two lines plus 9 px tall.
                    // Its position comes from the slide offset table.
                    drawMessage(g, dialogText, AnimFrames.dialogOffsets[dayCount], dialogMode, screenWidth - 4, lineHeight * 2 + 9);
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
                            menuState = dialogTimer;
                            // A pending menu overrides the saved stage. It opens banner stage 1 on
                            // that menu, which is how the first guide text leads into menu 4.
                            if (pendingMenu >= 0) {
                                currentMenu = pendingMenu;
                                highlightIndex = pendingMenu;
                                pendingMenu = -1;
                                menuState = 1;
                            }
                            // Returning to stage 3 starts its exit sequence from counter 0.
                            if (menuState == 3) {
                                exiting = true;
                                endRow = 0;
                            }
                            dialogMode = 0;
                            dayCount = 0;
                            logoImage = null;
                            finished = false;
                            hintLines = null;
                            dialogText = null;
                            endRow = 0;
                            triggered = false;
                        }
                    }
                }
                else {
                    // A dialog with no text drops straight back to stage 0.
                    menuState = 0;
                }
            }
            if (menuState == 3) {
                drawMenu(g);
            }
            if (menuState == 4) {
                paint2(g);
            }
            if (menuState == 5) {
                finished = true;
                paintShortMenu(g);
            }
            if (menuState == 6) {
                finished = true;
                drawStartBeer(g);
            }

            // The decorating notice is a centred box three quarters of the screen wide. Below 16
            // it shows "decorating" and returns without advancing the counter. From 16 to 49 it
            // shows "decorated" and counts up once per frame, so that text lasts 34 frames.
            if (currentMenu == 4 && decorateProgress > 0 && !exiting) {//装修提示
                if (decorateProgress < 50) {
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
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
        if (checkAnimPassed != GuardCheck.keys[5]) {
            return;
        }
        if (fadeTimer == 0) {
            if (eventFlagA || active) {
                return;
            }
        }
        if (fadeTimer == 0) {
            if (fired) {
                // While busy in stage 0, every key is swallowed. Once `beerScroll` has reached the
                // screen width, the key also pins it there and sets `actionTicks` to 5.
                if (menuState == 0) {
                    if (beerScroll >= screenWidth) {
                        beerScroll = screenWidth;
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
            // Any key closes the overlay once `waitTimer` passes 3000.
            if (waitTimer > 3000) {
                fadeTimer = 0;
                waitTimer = 0;
                effectImages = null;
                finished = false;
                statusText = null;
                return;
            }
        }
        switch (keyCode) {
            default:
                // Game actions UP (1), DOWN (6), LEFT (2), RIGHT (5) and FIRE (8) map to
                // `keyAction` 0, 1, 2, 3 and 5.
                switch (GameManager.canvas.getGameAction(keyCode)) {
                    default:
                        return;
                    case Canvas.LEFT:
                        keyAction = 2;
                        return;
                    case Canvas.FIRE:
                        // FIRE is ignored only in menu 3 while in stage 3.
                        if (currentMenu != 3 || menuState != 3) {
                            keyAction = 5;
                        }
                        return;
                    case Canvas.UP:
                        keyAction = 0;
                        return;
                    case Canvas.RIGHT:
                        keyAction = 3;
                        return;
                    case Canvas.DOWN:
                        keyAction = 1;
                        return;
                }
            // Soft key -7 acts by stage. Stage 0 opens the short menu and stops the music, and
            // stages 1 and 5 return to 0. Stage 3 starts its exit, and stage 4 jumps to the last
            // end frame unless a confirmation is pending.
            case -7:
                if (menuState == 5) {
                    return;
                }
                if (exiting) {
                    if (menuState != 0) return;
                }
                if (fadeTimer != 0 && menuState != 2) {
                    fadeTimer = 0;
                    effectImages = null;
                    finished = false;
                    statusText = null;
                    menuState = 0;
                    return;
                }
                if (menuState == 0) {
                    if (fadeTimer == 0) {
                        fired = false;
                        baseIndex = 0;
                        selectedRow = 0;
                        menuState = 5;
                        if (soundOn) {
                            if (MusicPlayer.getInstance(-1) != null) {
                                MusicPlayer.getInstance(-1).stop(0);
                            }
                        }
                    }
                    return;
                }
                if (menuState == 1) {
                    menuState = 0;
                    return;
                }
                if (menuState == 5) {
                    menuState = 0;
                    return;
                }
                if (menuState == 3) {
                    exiting = true;
                    return;
                }
                if (menuState == 4) {
                    if (!iconsLoaded) {
                        endRow = AnimFrames.SLIDE_OFFSETS.length - 1;
                        baseIndex = 0;
                        selectedRow = 0;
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
            case Canvas.KEY_POUND:
                if (menuState == 0) {
                    if (fadeStep > 80) {
                        if (dealFinished) {
                            dialogText = textSource.getString("MyGame.info5");
                            menuState = 2;
                            dialogTimer = 0;
                            dealFinished = false;
                            slotHits[2] = 0;
                            slotMisses[2] = 0;
                        }
                        else {
                            dialogText = textSource.getString("MyGame.info4");
                            menuState = 2;
                            dialogTimer = 0;
                            dealFinished = true;
                            slotHits[2] = 1;
                            slotMisses[2] = 19;
                        }
                        activeAction = 2;
                        fired = true;
                        beerScroll = 0;
                        actionTicks = 0;
                    }
                    else {
                        dialogText = textSource.getString("MyGame.info3");
                        menuState = 2;
                        dialogTimer = 0;
                    }
                }
                return;
            // '*' closes the phone menu and shows "MyGame.phone" plus the choice number. Choice 11
            // also saves with type 1 and raises `eventFlagB` with result 4.
            case Canvas.KEY_STAR:
                if (menuState == 2) {
                    return;
                }
                if (!phoneMenu) {
                    return;
                }
                phoneMenu = false;
                doorImages = null;
                dialogText = textSource.getString(new StringBuffer().append("MyGame.phone").append(phoneChoice).toString());
                menuState = 2;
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
                    menuState = 2;
                    dialogTimer = 0;
                }
                return;
            // '0' starts the busy animation in stage 0 from tick 0.
            case Canvas.KEY_NUM0:
                if (fired) {
                    return;
                }
                if (menuState == 0) {
                    beerScroll = 0;
                    actionTicks = 0;
                    fired = true;
                }
                return;
            case Canvas.KEY_NUM1:
                // Guesses are stored only in screen 1 while recording, and at most
                // `AnimFrames.CARD_COUNTS[guessIndex]` are kept. Extra presses are ignored.
                if (fadeTimer == 1 && drinkCount < AnimFrames.CARD_COUNTS[guessIndex]) {
                    if (guessDone) {
                        drinkOrder[drinkCount++] = 1;
                        return;
                    }
                }
                return;
            case Canvas.KEY_NUM2:
                if (fadeTimer == 1) {
                    if (drinkCount < AnimFrames.CARD_COUNTS[guessIndex]) {
                        if (guessDone) {
                            drinkOrder[drinkCount++] = 2;
                            return;
                        }
                    }
                    return;
                }
                // Outside screen 1, digits 2, 4, 5 and 6 mirror UP, LEFT, FIRE and RIGHT.
                keyAction = 0;
                return;
            case Canvas.KEY_NUM3:
                if (fadeTimer == 1 && drinkCount < AnimFrames.CARD_COUNTS[guessIndex]) {
                    if (guessDone) {
                        drinkOrder[drinkCount++] = 3;
                        return;
                    }
                }
                return;
            case Canvas.KEY_NUM4:
                if (fadeTimer == 1) {
                    if (drinkCount < AnimFrames.CARD_COUNTS[guessIndex]) {
                        if (guessDone) {
                            drinkOrder[drinkCount++] = 4;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 2;
                return;
            case Canvas.KEY_NUM5:
                if (fadeTimer == 1) {
                    if (drinkCount < AnimFrames.CARD_COUNTS[guessIndex]) {
                        if (guessDone) {
                            drinkOrder[drinkCount++] = 5;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 5;
                return;
            case Canvas.KEY_NUM6:
                if (fadeTimer == 1) {
                    if (drinkCount < AnimFrames.CARD_COUNTS[guessIndex]) {
                        if (guessDone) {
                            drinkOrder[drinkCount++] = 6;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 3;
                return;
            case Canvas.KEY_NUM7:
                return;
            case Canvas.KEY_NUM8:
                return;
            case Canvas.KEY_NUM9:
                return;
        }
    }

    /**
     * Any release resets `keyAction` to the resting value 4, so `keyAction` holds only while a key
     * is down.
     */
    public synchronized void keyReleased(int keyCode) {
        if (checkKey3 != GuardCheck.keys[3]) {
            return;
        }
        keyAction = 4;
    }

    public synchronized void keyRepeated(int keyCode) {
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
    }

    public void onShow() {
        if (checkKey3 != GuardCheck.keys[3]) {
            return;
        }
        // Resource loading is left to `GameManager.instance`.
        GameManager.instance.restoreGame();
    }

    /**
     * Fills the text tables from `textSource`. `labels` must already hold at least 17 entries,
     * because it is not allocated here.
     */
    public void loadStrings() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        tipTexts = new String[1];
        for (int barItemIndex = 0; barItemIndex < 1; barItemIndex++) {
            tipTexts[barItemIndex] = textSource.getString(new StringBuffer().append("MyGame.allInfo").append(barItemIndex + 1).toString());
        }
        for (int menuIndex = 0; menuIndex < 17; menuIndex++) {
            menuTexts2[menuIndex] = textSource.getString(new StringBuffer().append("MyGame.menu").append(menuIndex + 1).toString());
        }
        if (tutorialActive) {
            guideTexts = new String[11];
            // The guide array is new on each call, so entries before the current `guideIndex` stay
            // null.
            for (int guideIndex = this.guideIndex; guideIndex < 11; guideIndex++) {
                guideTexts[guideIndex] = textSource.getString(new StringBuffer().append("MyGame.guide").append(guideIndex).toString());
            }
            // On the first guide text, the dialog opens and `pendingMenu` 4 makes its close lead
            // to menu 4.
            if (this.guideIndex == 0) {
                menuState = 2;
                dialogText = guideTexts[this.guideIndex++];
                pendingMenu = 4;
            }
        }
        if (mode == 2) {
            bonusText = textSource.getString(new StringBuffer().append("MyGame.game2Gut").append(dealActive + 1).toString());
        }
    }

    /**
     * Reads record 1 and rewrites it as four bracketed fields: sound, a fixed 1, tips, and a
     * value. Example: sound on, `tipsOn` false and type 1 give "[0][1][1][1]".
     */
    public void saveProgress(int type) {
        if (checkKey4 != GuardCheck.keys[4]) {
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
        if (tipsOn) {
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
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        // Before the buffer is cleared, the whole screen is filled dark and the background is
        // drawn 18 px down, just below the 17 px status bar. Afterwards only the area below
        // `bufferY + 5` is refilled, with `bottomImage`.
        if (!bufferReady) {
            g.setColor(0xc, 1, 1);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(backBuffer, offsetX, offsetY + 0x12, Graphics.TOP | Graphics.LEFT);
            backGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else {
            g.setColor(0xc, 1, 1);
            g.fillRect(0, this.bufferY + 5, screenWidth, screenHeight - this.bufferY);
            g.drawImage(bottomImage, offsetX, offsetY + 0x12, Graphics.TOP | Graphics.LEFT);
        }
    }

    //绘制卷轴光标
    public void drawScrollArrows(Graphics g) {
        if (drawGate1 != GuardCheck.keys[1]) {
            return;
        }
        // `menuWidth` runs from 0 to `menuY / 2` and wraps, which makes the arrows bob.
        menuWidth++;
        if (menuWidth > menuY / 2) {
            menuWidth = 0;
        }
        // The full-screen clip undoes any clip left by earlier drawing.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (offsetX != 0) {
            g.drawImage(arrowImages[6], menuWidth, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
        }

        // Example: scrolled to -40 with width 176 and `bufferX` 240, the right edge reaches
        // 216, which is below 240, so the right arrow shows.
        if (-offsetX + screenWidth < this.bufferX) {
            g.drawImage(arrowImages[7], screenWidth - menuWidth, screenHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
        }

        if (offsetY != 0) {
            g.drawImage(arrowImages[4], screenWidth / 2, 0x12 + menuWidth, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (-offsetY + screenHeight < this.bufferY) {
            g.drawImage(arrowImages[5], screenWidth / 2, screenHeight - menuWidth, Graphics.VCENTER | Graphics.HCENTER);//画方向指示器
        }
    }

    /**
     * Draws the 17 px status bar: coin icon and six coin digits on the left, the date in the
     * middle, and the banner icon with five bonus digits on the right.
     */
    public void drawHud(Graphics g) { //活动信息条（时间和金币）
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, 0x11);
        g.setColor(0x14, 0x6a, 0xa4);
        g.drawLine(0, 0x11, screenWidth, 0x11);
        g.drawImage(altImages[0], 1, 0, Graphics.TOP | Graphics.LEFT);
        if (money < 0) {
            money = 0;
        }
        int divisor = 100000;
        int offsetX = 0;
        // Digits go from the highest place down. Example: 4025 coins show 0, 0, 4, 0, 2, 5.
        for (int digits = 6; digits > 0; digits--) {
            g.drawImage(digitImages[money / divisor % 10], 0xd + offsetX, 4, Graphics.TOP | Graphics.LEFT);
            divisor /= 10;
            offsetX += digitSpacing + 2;
        }
        drawClock(g);
        g.drawImage(bannerImages[0 + bannerIndex], screenWidth - (5 * digitSpacing) - 0xa - 1, 2, Graphics.TOP | Graphics.RIGHT);

        int bonusDivisor = 10000;
        int bonusOffsetX = 0;
        if (bonusTotal < 0) {
            bonusTotal = 0;
        }
        // The five digits start at `screenWidth - 5 * digitSpacing - 10` and step `digitSpacing +
        // 2`, so the last one ends 2 px from the right edge.
        for (int digits = 5; digits > 0; digits--) {
            g.drawImage(digitImages[bonusTotal / bonusDivisor % 10], (screenWidth - 5 * digitSpacing - 10) + bonusOffsetX, 4, Graphics.TOP | Graphics.LEFT);
            bonusDivisor /= 10;
            bonusOffsetX += digitSpacing + 2;
        }
    }

    // 日期显示，切换时数字向上滚动
    public void drawClock(Graphics g) {
        // Draws the month and day digits on tiles around a central separator. During `flipping`,
        // each changing digit rolls up 2 px per frame for four frames, with its lower neighbour
        // following from below.
        if (drawGate1 != GuardCheck.keys[1]) {
            return;
        }
        g.drawImage(altImages[2], (screenWidth / 2) - (altIndex * 2) + 2, (18 - altFrame) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(altImages[2], (screenWidth / 2) - altIndex + 1, (18 - altFrame) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(altImages[2], screenWidth / 2, (18 - altFrame) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(altImages[1], screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(altImages[2], (screenWidth / 2) + altIndex - 1, (18 - altFrame) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(altImages[2], ((screenWidth / 2) + (altIndex * 2)) - 2, (18 - altFrame) / 2, Graphics.TOP | Graphics.HCENTER);
        // Clipping to the digit strip hides the rolling digits outside the strip.
        g.setClip((screenWidth / 2) - (altIndex * 2) - 2, (18 - digitHeight) / 2, (altIndex * 4) + 4, digitHeight);

        if (flipping) {
            int digit = bonus % 10;
            g.drawImage(digitImages[digit], ((screenWidth / 2) + (altIndex * 2)) - 2, ((18 - altFrame) / 2) + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            int previous = digit - 1;
            // The lower neighbour is `digit - 1`, clamped at 0, so a day ending in 0 shows 0 in
            // both places.
            if (previous < 0) {
                previous = 0;
            }
            g.drawImage(digitImages[previous], ((screenWidth / 2) + (altIndex * 2)) - 2, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            flipOffset--;
            if (flipOffset < -3) {
                flipOffset = 0;
                flipping = false;
            }
        }
        else {
            g.drawImage(digitImages[bonus % 10], ((screenWidth / 2) + (altIndex * 2)) - 2, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }

        // Tens roll when the day ends in 0 or is the last of the month. Example: day 31 of month 1
        // rolls 3 over 2.
        if (flipping && (bonus % 10 == 0 || bonus == daysInMonth[coins2 - 1])) {
            int tens = bonus / 10;
            g.drawImage(digitImages[tens], (screenWidth / 2) + altIndex - 1, ((18 - altFrame) / 2) + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            int previousTens = tens - 1;
            g.drawImage(digitImages[previousTens], (screenWidth / 2) + altIndex - 1, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
        }
        else {
            g.drawImage(digitImages[bonus / 10], (screenWidth / 2) + altIndex - 1, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        // Month units roll on day 1. Month 10 clamps the lower neighbour to 1.
        if (flipping && bonus == 1) {
            int monthDigit = coins2 % 10;
            g.drawImage(digitImages[monthDigit], (screenWidth / 2) - altIndex + 1, ((18 - digitHeight) / 2) + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            int previousMonth = monthDigit - 1;
            if (previousMonth < 0) {
                previousMonth = 1;
            }
            g.drawImage(digitImages[previousMonth], (screenWidth / 2) - altIndex + 1, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
        }
        else {
            g.drawImage(digitImages[coins2 % 10], (screenWidth / 2) - altIndex + 1, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        // Month tens never roll, so they are drawn after the clip is reset.
        g.drawImage(digitImages[coins2 / 10], ((screenWidth / 2) - (altIndex * 2)) + 2, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /*
     * Draws an animated bar scene, one frame per call, onto a Graphics and into a static back buffer.
     * paintScene is the per-frame entry and calls the other painters back to front, each only when its
     * key image is loaded. Every painter advances its own frame index or countdown timer through
     * AnimFrames tables, paced by FRAME_DELAYS[animIndex], so each must run exactly once per frame.
     * The static pieces go to both the screen and backGraphics until drawWaves sets bufferReady and
     * nulls those images; after that only the moving layers are drawn. drawScoreboard separately
     * slides a banner down and pays its amount into coins or bonusTotal.
     */

    /*
     * Shared state is screen geometry, scroll offsets, loaded image arrays and one counter per
     * animated element; several counters are read by more than one painter, for example counterIndex
     * by drawButtons and drawCounterIcon.
     */

    /**
     * Moves one banner per frame diagonally from the anchor (x, y) toward a corner, holds it
     * there, then pays its amount and moves on to the next banner or ends the sequence.
     */
    public void drawScoreboard(Graphics g, int x, int y) {
        if (checkKey3 != GuardCheck.keys[3])
            return;
        // While animating, the banner image cycles through indexes 5 + 4 × BANNER_FRAMES[chipRow];
        // otherwise image 5 stays fixed.
        if (animating) {
            g.drawImage(bannerImages[5 + AnimFrames.BANNER_FRAMES[chipRow] * 4],
                    x + bannerX, y - bannerY,
                    Graphics.TOP | Graphics.HCENTER);
            chipRow++;
            if (chipRow > AnimFrames.BANNER_FRAMES.length - 1) {
                chipRow = 0;
            }
        } else
            g.drawImage(bannerImages[5], x + bannerX, y - bannerY,
                    Graphics.TOP | Graphics.HCENTER);
        // The left icon depends only on bannerFromLeft: image 6 when set, image 7 otherwise.
        if (bannerFromLeft)
            g.drawImage(bannerImages[6], x + bannerX - 28,
                    y - bannerY + 12, Graphics.VCENTER | Graphics.LEFT);
        else
            g.drawImage(bannerImages[7], x + bannerX - 28,
                    y - bannerY + 12, Graphics.VCENTER | Graphics.LEFT);
        // The first banner shows altImages[0] as its icon, the second bannerImages[0].
        if (bannerStep == 0)
            g.drawImage(altImages[0], x + bannerX - 16, y - bannerY + 12,
                    Graphics.VCENTER | Graphics.LEFT);
        else
            g.drawImage(bannerImages[0], x + bannerX - 16, y - bannerY + 12,
                    Graphics.VCENTER | Graphics.LEFT);
        // Prints the amount's absolute value as four digits, most significant first: 1234 gives 1,
        // 2, 3, 4. Only the low four digits show, so 12345 prints 2345, and a negative amount
        // prints without a sign.
        int initialDivisor = 1000;
        int accumulatedOffset = 0;
        for (int digitsRemaining = 4; digitsRemaining > 0; digitsRemaining--) {
            int digit = (Math.abs(guideSlots[bannerStep])
                    / initialDivisor) % 10;
            g.drawImage(digitImages[digit],
                    x + bannerX + 4 + accumulatedOffset, y - bannerY + 12,
                    Graphics.VCENTER | Graphics.HCENTER);
            initialDivisor /= 10;
            accumulatedOffset += digitSpacing + 1;
        }
        // The first banner slides left by x/8 per frame, clamped 32 px from the left edge: with x
        // = 120 bannerX goes -15, -30 … -88, which lands at screen x 32. The second slides right
        // by (screenWidth - x)/8 and stops 32 px from the right edge.
        if (bannerStep == 0) {
            bannerX = bannerX - x / 8;
            if (bannerX < -x + 32)
                bannerX = -x + 32;
        } else {
            bannerX = bannerX + (screenWidth - x) / 8;
            if (bannerX > screenWidth - x - 32)
                bannerX = screenWidth - x - 32;
        }
        // bannerY grows by y/8 per frame until it is clamped at y - 18. After that, bannerTimer
        // must pass 10, about 11 more calls, before the payout.
        if (bannerY >= y - 18) {
            if (bannerTimer > 10) {
                if (bannerStep == 0)
                    money = money + guideSlots[bannerStep];
                if (bannerStep == 1)
                    bonusTotal += guideSlots[bannerStep];
                bannerStep++;
                // The sequence ends unless it has just moved on to the second banner and that
                // banner has a nonzero amount; on ending, the event point goes back to the screen
                // centre.
                if (bannerStep != 1
                        || guideSlots[bannerStep] == 0) {
                    beerAnimating = false;
                    eventX = screenWidth / 2;
                    eventY = screenHeight / 2;
                }
                // Position and timer start from zero for the next banner, so it slides in again
                // from the anchor.
                bannerX = 0;
                bannerY = 0;
                bannerTimer = 0;
            } else
                bannerTimer++;
        } else {
            bannerY = bannerY + y / 8;
            if (bannerY > y - 18)
                bannerY = y - 18;
        }
    }

    /**
     * Composes one frame back to front. The order of calls is the layering order, and most calls
     * also advance animation counters.
     */
    public void paintScene(Graphics g) {
        if (checkKey3 != GuardCheck.keys[3])
            return;
        // Background pieces that never change are drawn until bufferReady, mirrored into
        // backGraphics at the same x and 18 px higher.
        if (!bufferReady) {
            if (selectedSlot != 3 && selectedSlot != 4
                    && selectedSlot != 8) {
                g.drawImage(bgTile, offsetX + 111, offsetY + 77,
                        Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(bgTile, offsetX + 73, offsetY + 95,
                        Graphics.BOTTOM | Graphics.LEFT);
                backGraphics.drawImage(bgTile, 111, 59,
                        Graphics.BOTTOM | Graphics.LEFT);
                backGraphics.drawImage(bgTile, 73, 77,
                        Graphics.BOTTOM | Graphics.LEFT);
            }
            if (leftPanel[0] != null) {
                g.drawImage(leftPanel[0], offsetX + 0, offsetY + 146,
                        Graphics.BOTTOM | Graphics.LEFT);
                backGraphics.drawImage(leftPanel[0], 0, 128,
                        Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        drawSceneOld(g);
        // Each painter runs only when its key image slot is loaded, so an unloaded slot silently
        // hides that layer and freezes its counters.
        if (hatFrames[1] != null) {
            drawSideBadges(g);
        }
        if (barrelFrames[9] != null) {
            drawCounterIcon(g);
        }
        if (barrelFrames[3] != null) {
            drawButtons(g);
        }
        if (boxImages[0] != null) {
            drawReels(g);
        }
        // This condition reduces to !active || currentMenu != 4, the same test drawWaves uses
        // before it clears the buffer.
        if (!active || (active && currentMenu != 4)) {
            if (shelfImages != null) {
                drawWaves(g);
            }
        }
        // Redrawn after the waves so this tile covers them.
        g.drawImage(bgTile, offsetX + 223, offsetY + 130,
                Graphics.BOTTOM | Graphics.LEFT);
        if (bartenderImages[0] != null) {
            paintBartender(g);
        }
        // The card frame moves on by one table entry per call and wraps at the end of CARD_FRAMES.
        if (cardImages[0] != null) {
            g.drawImage(cardImages[0 + AnimFrames.CARD_FRAMES[cardFrame]],
                    offsetX + 12, offsetY + 110,
                    Graphics.BOTTOM | Graphics.LEFT);
            cardFrame++;
            if (cardFrame > AnimFrames.CARD_FRAMES.length - 1) {
                cardFrame = 0;
            }
        }
        if (!dealStarted) {
            drawAnimatedSprite(g, 69, 126, 0);
        }
        // The check uses guardImages[1], but GUARD_FRAMES picks the drawn index, and
        // reelPhase advances once per call.
        if (guardImages[1] != null) {
            g.drawImage(guardImages[0 + AnimFrames.GUARD_FRAMES[reelPhase]],
                    offsetX + 120, offsetY + 90,
                    Graphics.BOTTOM | Graphics.LEFT);
            reelPhase++;
            if (reelPhase > AnimFrames.GUARD_FRAMES.length - 1) {
                reelPhase = 0;
            }
        }
        drawDialogPeople(g);
        if (activeItem >= 0) {
            drawOverlayLayers(g);
        }
        if (blocked) {
            drawFight(g);
        }
        if (selectedSlot > 0) {
            drawAllPeople(g);
        }
        // Border style: if none of guests 7, 0 and 3 is present, guest 1 gets a tile frame on both
        // sides and the top, and guest 6 gets the column pattern; if any of them is present, the
        // zigzag border is drawn instead.
        if (guestPresent[7] != 1 && guestPresent[0] != 1
                && guestPresent[3] != 1) {
            if (guestPresent[1] == 1) {
                if (counterImages[2] != null) {
                    // Tiles repeat every 15 px; with screenHeight 160 that gives (160 - 30) / 15 =
                    // 8 tiles per side, starting at y 18.
                    for (int i = 0; i < (screenHeight - 30) / 15; i++) {
                        g.drawImage(counterImages[2], 0, 18 + i * 15,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(counterImages[2], screenWidth, 18 + i
                                * 15, Graphics.TOP | Graphics.RIGHT);
                    }
                    for (int i = 0; i < (screenWidth - 20) / 15; i++) {
                        g.drawImage(counterImages[2], 10 + i * 15, 18,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else if (guestPresent[6] == 1) {
                // Six columns centred in sixths of the width (with width 240 x = 20, 60, 100 …
                // plus dartScore). Four rows are based at screenHeight × 3/4, 1/2, 1/4 and 0 above
                // 15, odd columns sit 20 px higher, and the last two rows swap images 8 and 9.
                for (int i = 0; i < 6; i++) {
                    if (counterImages[9] != null) {
                        g.drawImage(counterImages[8 + i % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + dartScore, 15 - i % 2 * 20
                                        + beerCount - screenHeight * 3 / 4,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(counterImages[8 + i % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + dartScore, 15 - i % 2 * 20
                                        + dartBonus - screenHeight / 2,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(counterImages[8 + (i + 1) % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + dartScore, 15 - i % 2 * 20
                                        + dartTurn - screenHeight / 4,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(counterImages[8 + (i + 1) % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + dartScore, 15 - i % 2 * 20
                                        + dartRound, Graphics.BOTTOM
                                        | Graphics.LEFT);
                    }
                }
            }
        } else if (counterImages[7] != null) {
            // Each 25 px step pairs image 6 and image 7, alternating order and set 3 px in and
            // out, so the left and right edges zigzag; the top row uses 17 px steps.
            for (int i = 0; i < (screenHeight - 30) / 25; i++) {
                g.drawImage(counterImages[6 + i % 2], 3, 15 + i * 25,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(counterImages[7 - i % 2], -3, 27 + i * 25,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(counterImages[6 + i % 2], screenWidth - 3,
                        15 + i * 25, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(counterImages[7 - i % 2], screenWidth + 3,
                        27 + i * 25, Graphics.TOP | Graphics.RIGHT);
            }
            for (int i = 0; i < (screenWidth - 34) / 17; i++) {
                g.drawImage(counterImages[7 - i % 2], 17 + i * 17, 15,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws a hat whose base image is static (buffered until cleared) and whose overlay blinks
     * whenever HAT_BLINK[sideFrame] is 1; its position depends on the slot group.
     */
    public void drawSideBadges(Graphics g) {
        if (checkKey4 != GuardCheck.keys[4])
            return;
        if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
            if (!bufferReady && hatFrames[0] != null) {
                g.drawImage(hatFrames[0], offsetX + 4, offsetY + 18,
                        Graphics.TOP | Graphics.LEFT);
                backGraphics.drawImage(hatFrames[0], 4, 0,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (AnimFrames.HAT_BLINK[sideFrame] == 1) {
                g.drawImage(hatFrames[1], offsetX + 8, offsetY + 18 + 7,
                        Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (!bufferReady && hatFrames[0] != null) {
                g.drawImage(hatFrames[0], offsetX + 12, offsetY + 18,
                        Graphics.TOP | Graphics.LEFT);
                backGraphics.drawImage(hatFrames[0], 12, 0,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (AnimFrames.HAT_BLINK[sideFrame] == 1) {
                if (selectedSlot == 1 || selectedSlot == 3
                        || selectedSlot == 5) {
                    g.drawImage(hatFrames[1], offsetX + 12 + 8, offsetY + 18 + 17,
                            Graphics.TOP | Graphics.LEFT);
                } else
                    g.drawImage(hatFrames[1], offsetX + 12 + 3,
                            offsetY + 18 + 13, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Advances on every call, whether the overlay was drawn or not.
        sideFrame++;
        if (sideFrame > AnimFrames.HAT_BLINK.length - 1) {
            sideFrame = 0;
        }
    }

    /**
     * Mode 0 animates the crate through SPRITE_FRAMES and advances counter. Mode 1 shows
     * crateFrames[4] and any other mode crateFrames[3], both without advancing. When activeItem is
     * 16 a marker goes 55 px above, 15 px right in mode 0 and 10 px otherwise.
     */
    public void drawAnimatedSprite(Graphics g, int dx, int dy, int mode) {
        if (checkKey7 != GuardCheck.keys[7])
            return;
        if (mode == 0) {
            if (crateFrames[0] != null) {
                g.drawImage(crateFrames[0 + AnimFrames.SPRITE_FRAMES[counter]],
                        offsetX + dx, offsetY + dy, Graphics.BOTTOM
                                | Graphics.LEFT);
                counter++;
                if (counter > AnimFrames.SPRITE_FRAMES.length - 1) {
                    counter = 0;
                }
                if (activeItem == 16) {
                    g.drawImage(counterImages[0], offsetX + dx + 15,
                            offsetY + dy - 55, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        } else {
            if (mode == 1) {
                g.drawImage(crateFrames[4], offsetX + dx, offsetY + dy,
                        Graphics.BOTTOM | Graphics.LEFT);
            } else
                g.drawImage(crateFrames[3], offsetX + dx, offsetY + dy,
                        Graphics.BOTTOM | Graphics.LEFT);
            if (activeItem == 16) {
                g.drawImage(counterImages[0], offsetX + dx + 10,
                        offsetY + dy - 55, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
    }

    /**
     * Shows either the item effect or the guest layers, never both: a loaded chipImages[0] takes
     * priority over all guests.
     */
    public void drawOverlayLayers(Graphics g) {
        if (checkHeadPassed != GuardCheck.keys[0])
            return;
        if (chipImages[0] != null) {
            // The position comes from EFFECT_POSITIONS[activeItem], so activeItem must be a valid
            // row; paintScene only calls this method when it is at least 0.
            g.drawImage(chipImages[AnimFrames.EFFECT_FRAMES[effectFrame]], offsetX
                            + AnimFrames.EFFECT_POSITIONS[activeItem][0], offsetY
                            + AnimFrames.EFFECT_POSITIONS[activeItem][1], Graphics.BOTTOM | Graphics.LEFT);
            // Unlike the other timers, this one advances on < 0, so each frame holds for delay + 1
            // calls: with a delay of 3 the timer runs 3, 2, 1, 0, -1.
            animTimer--;
            if (animTimer < 0) {
                animTimer = AnimFrames.FRAME_DELAYS[animIndex];
                effectFrame++;
                if (effectFrame > AnimFrames.EFFECT_FRAMES.length - 1) {
                    effectFrame = 0;
                }
            }
        } else if (counterImages[0] != null && (!active || currentMenu == 4)) {
            if (guestPresent[0] == 1) {
                drawBarman(g);
            }
            if (guestPresent[1] == 1) {
                paintWall(g);
            }
            if (guestPresent[2] == 1) {
                paintDancers(g);
            }
            if (guestPresent[3] == 1) {
                paintSmallCrowd(g);
            }
            if (guestPresent[4] == 1) {
                drawCounter(g);
            }
            if (guestPresent[5] == 1) {
                paintCrowdFrame(g);
            }
            if (guestPresent[6] == 1) {
                paintBackdrop(g);
            }
            if (guestPresent[7] == 1) {
                paintBandScene(g);
            }
        }
    }

    /**
     * Draws two boxes with stacked lids, 1 row or 3 rows for slots 2, 4 and 6, each row 13 px
     * higher. BOX_BOB[reelRow] bobs them and BOX_SHIFT[reelRow] slides the lids diagonally. Slots
     * 7 to 9 move everything 6 px left and 2 px down and add a 14-segment light strip.
     */
    public void drawReels(Graphics g) {
        if (checkKey2 != GuardCheck.keys[2])
            return;
        int rows = 1;
        int shiftX = 0;
        int shiftY = 0;
        if (selectedSlot == 2 || selectedSlot == 4 || selectedSlot == 6)
            rows = 3;
        if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
            shiftX = -6;
            shiftY = 2;
        }
        g.drawImage(boxImages[0], offsetX + 154 + shiftX, offsetY + 91
                + AnimFrames.BOX_BOB[reelRow], Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(boxImages[0], offsetX + 210 + shiftX, offsetY + 119
                + AnimFrames.BOX_BOB[reelRow], Graphics.BOTTOM | Graphics.LEFT);
        for (int i = 0; i < rows; i++) {
            g.drawImage(boxImages[1], offsetX + 156 + shiftX
                    + AnimFrames.BOX_SHIFT[reelRow], offsetY + 86 - i * 13 + shiftY
                    - AnimFrames.BOX_SHIFT[reelRow] + AnimFrames.BOX_BOB[reelRow], Graphics.BOTTOM
                    | Graphics.LEFT);
            g.drawImage(boxImages[1], offsetX + shiftX + 212
                    + AnimFrames.BOX_SHIFT[reelRow], offsetY + 114 - i * 13 + shiftY
                    - AnimFrames.BOX_SHIFT[reelRow] + AnimFrames.BOX_BOB[reelRow], Graphics.BOTTOM
                    | Graphics.LEFT);
        }
        if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
            if (cellValues == null) {
                cellValues = new int[14];
            }
            for (int i = 0; i < 14; i++) {
                if (cellValues[i] == 1 && boxImages[2] != null) {
                    // Segments are 3 px apart going upward, one strip per box.
                    g.drawImage(boxImages[2], offsetX + 168 + shiftX, offsetY + 91
                                    - 3 * i, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(boxImages[2], offsetX + 224 + shiftX, offsetY + 119
                                    - 3 * i, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        // Ticks every FRAME_DELAYS[animIndex]/2 calls. Each phase is a separate if, so a phase
        // that advances also runs the next phase's block in the same tick.
        animStep--;
        if (animStep <= 0) {
            if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
                // Odd phases 1, 3 and 5 run one lit segment up from index 0. After the cursor
                // passes 14 (reaching 15), segment 13 is cleared, the cursor parks at 13 and the
                // phase advances.
                if (phaseMode == 1 || phaseMode == 3
                        || phaseMode == 5) {
                    if (reelCursor < cellValues.length) {
                        cellValues[reelCursor] = 1;
                        if (reelCursor > 0) {
                            cellValues[reelCursor - 1] = 0;
                        }
                    }
                    reelCursor++;
                    if (reelCursor > cellValues.length) {
                        cellValues[reelCursor - 2] = 0;
                        reelCursor = cellValues.length - 1;
                        phaseMode++;
                    }
                }
                // Even phases 2, 4 and 6 walk down, lighting cursor, cursor-2 and cursor-4 and
                // clearing the gaps, so an alternating pattern slides toward 0. The > 0 tests keep
                // these offsets off index 0, and the phase ends when the cursor reaches 0.
                if (phaseMode == 2 || phaseMode == 4 || phaseMode == 6) {
                    if (reelCursor < cellValues.length) {
                        cellValues[reelCursor] = 1;
                    }
                    if (reelCursor + 1 < cellValues.length) {
                        cellValues[reelCursor + 1] = 0;
                    }
                    if (reelCursor - 1 > 0) {
                        cellValues[reelCursor - 1] = 0;
                    }
                    if (reelCursor - 3 > 0) {
                        cellValues[reelCursor - 3] = 0;
                    }
                    if (reelCursor - 2 > 0) {
                        cellValues[reelCursor - 2] = 1;
                    }
                    if (reelCursor - 4 > 0) {
                        cellValues[reelCursor - 4] = 1;
                    }
                    reelCursor--;
                    if (reelCursor <= 0) {
                        reelCursor = 0;
                        phaseMode++;
                    }
                }
                // Phases 7 and 9 keep every segment lit while the cursor counts up; from 0 it
                // takes 7 ticks to pass 6, which is length / 2 - 1.
                if (phaseMode == 7 || phaseMode == 9) {
                    for (int i = 0; i < 14; i++) {
                        cellValues[i] = 1;
                    }
                    reelCursor++;
                    if (reelCursor > cellValues.length / 2 - 1) {
                        phaseMode++;
                    }
                }
                // Phases 8 and 10 keep every segment dark while the cursor counts back to 0; after
                // phase 10 the cycle restarts at 1.
                if (phaseMode == 8 || phaseMode == 10) {
                    for (int i = 0; i < 14; i++) {
                        cellValues[i] = 0;
                    }
                    reelCursor--;
                    if (reelCursor <= 0) {
                        phaseMode++;
                        if (phaseMode > 10) {
                            phaseMode = 1;
                        }
                    }
                }
            }
            animStep = AnimFrames.FRAME_DELAYS[animIndex] / 2;
            // The box bob advances only while an item is active and not in the range 5 to 8;
            // otherwise the boxes hold still.
            if (activeItem < 0 || activeItem >= 5 && activeItem <= 8) {
            } else {
                reelRow++;
                if (reelRow > AnimFrames.BOX_SHIFT.length - 1) {
                    reelRow = 0;
                }
            }
        }
    }

    /**
     * Animates the floor lights or waves for the current slot group, then releases the static
     * back-buffer images on the first frame where this layer is visible.
     */
    public void drawWaves(Graphics g) {
        if (checkDrawPassed != GuardCheck.keys[6])
            return;
        // Switching modes: with no item, a fresh 22-bulb array starts with its last two bulbs lit,
        // moving down; with an item, the array is dropped and the table animation is used.
        if (activeItem < 0) {
            if (overlayMode != 2) {
                overlayMode = 2;
                overlayValues = new int[22];
                overlayValues[overlayValues.length - 1] = 1;
                overlayValues[overlayValues.length - 2] = 1;
                overlayIndex = overlayValues.length - 2;
                overlayShown = true;
            }
        } else {
            if (overlayMode != 1) {
                overlayMode = 1;
                overlayValues = null;
            }
        }
        if (selectedSlot == 1 || selectedSlot == 3 || selectedSlot == 5) {
            if (overlayMode == 1) {
                // Three diagonal strings of 5, 12 and 5 bulbs; each string takes its frame from
                // its own LIGHT_FRAMES row, all sharing waveFrame.
                for (int i = 0; i < 5; i++) {
                    g.drawImage(shelfImages[0 + AnimFrames.LIGHT_FRAMES[0][waveFrame]],
                            offsetX + 148 - 6 * i, offsetY + 84 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 12; i++) {
                    g.drawImage(shelfImages[0 + AnimFrames.LIGHT_FRAMES[1][waveFrame]],
                            offsetX + 127 + 6 * i, offsetY + 101 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 5; i++) {
                    g.drawImage(shelfImages[0 + AnimFrames.LIGHT_FRAMES[2][waveFrame]],
                            offsetX + 223 - 6 * i, offsetY + 124 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                waveX--;
                if (waveX <= 0) {
                    waveX = AnimFrames.FRAME_DELAYS[animIndex];
                    waveFrame++;
                    if (waveFrame > AnimFrames.LIGHT_FRAMES[0].length - 1) {
                        waveFrame = 0;
                    }
                }
            } else {
                // overlayValues 0–4, 5–16 and 17–21 map onto the three strings. The third string is
                // walked from its far end (i = 0 falls where table-mode i = 4 does), so the lit
                // pair keeps running in one direction.
                for (int i = 0; i < 5; i++) {
                    g.drawImage(shelfImages[0 + overlayValues[i]], offsetX
                            + 148 - 6 * i, offsetY + 84 + 3 * i, Graphics.BOTTOM
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 12; i++) {
                    g.drawImage(shelfImages[0 + overlayValues[i + 5]],
                            offsetX + 127 + 6 * i, offsetY + 101 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 5; i++) {
                    g.drawImage(shelfImages[0 + overlayValues[i + 17]],
                            offsetX + 199 + 6 * i, offsetY + 136 - 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                waveX--;
                if (waveX <= 0) {
                    waveX = AnimFrames.FRAME_DELAYS[animIndex] / 2;
                    // Exactly two adjacent bits, overlayIndex and overlayIndex + 1, stay lit, and each
                    // tick moves the pair by one. Starting from pos 20 (bits 20 and 21), the first
                    // tick clears 21 and lights 19.
                    if (overlayIndex > 0 && overlayShown == true) {
                        overlayValues[overlayIndex + 1] = 0;
                        overlayIndex--;
                        overlayValues[overlayIndex] = 1;
                    } else {
                        overlayValues[overlayIndex] = 0;
                        overlayIndex++;
                        overlayValues[overlayIndex + 1] = 1;
                    }
                    // The pair reverses at either end, pos 0 or pos 20.
                    if (overlayIndex == 0
                            || overlayIndex == overlayValues.length - 2) {
                        overlayShown = !overlayShown;
                    }
                }
            }
        } else if (selectedSlot == 2 || selectedSlot == 4 || selectedSlot == 6) {
            if (activeItem >= 0) {
                // Two diagonal rows of 37 and 19 tiles fan out from (197, 141) at a 2:1 slope,
                // both rising; with an item they follow WAVE_FRAMES, otherwise they flip between
                // shelfImages[1] and shelfImages[3] on even and odd waveIndex.
                for (int i = 0; i < 37; i++) {
                    g.drawImage(shelfImages[0 + AnimFrames.WAVE_FRAMES[waveIndex]],
                            offsetX + 197 - 2 * i, offsetY + 141 - i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 19; i++) {
                    g.drawImage(shelfImages[0 + AnimFrames.WAVE_FRAMES[waveIndex]],
                            offsetX + 197 + 2 * i, offsetY + 141 - i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
            } else {
                if (waveIndex % 2 == 0) {
                    for (int i = 0; i < 37; i += 1) {
                        g.drawImage(shelfImages[1], offsetX + 197 - 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    for (int i = 0; i < 19; i += 1) {
                        g.drawImage(shelfImages[1], offsetX + 197 + 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    for (int i = 0; i < 37; i += 1) {
                        g.drawImage(shelfImages[3], offsetX + 197 - 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    for (int i = 0; i < 19; i += 1) {
                        g.drawImage(shelfImages[3], offsetX + 197 + 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            waveX--;
            if (waveX <= 0) {
                waveX = AnimFrames.FRAME_DELAYS[animIndex];
                waveIndex++;
                if (waveIndex > AnimFrames.WAVE_FRAMES.length - 1) {
                    waveIndex = 0;
                }
            }
        } else {
            // Seventeen cells along a diagonal, mirrored on a second diagonal while an item is
            // active.
            for (int i = 0; i < 17; i++) {
                if (waveValues[i] >= 0) {
                    g.drawImage(shelfImages[waveValues[i]], offsetX
                            + 190 - 4 * i, offsetY + 139 - i * 2, Graphics.BOTTOM
                            | Graphics.LEFT);
                    if (activeItem >= 0) {
                        g.drawImage(shelfImages[waveValues[i]], offsetX
                                + 126 + 4 * i, offsetY + 107 + i * 2,
                                Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(shelfImages[0], offsetX + 190 - 4 * i,
                            offsetY + 139 - i * 2, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            waveX--;
            if (waveX <= 0) {
                waveX = AnimFrames.FRAME_DELAYS[animIndex] / 2;
                // Each tick increments the six cells ending at cellIndex, wrapping 5 to 0, so a
                // band of changing cells sweeps along. The cursor wraps after 22, and a negative
                // value counts up toward 0 as the band passes.
                for (int i = cellIndex; i > cellIndex - 6; i--) {
                    if (i >= 0) {
                        waveValues[i]++;
                        if (waveValues[i] > 5) {
                            waveValues[i] = 0;
                        }
                    }
                }
                cellIndex++;
                if (cellIndex > 22) {
                    cellIndex = 0;
                }
            }
        }
        // Released at most once, and only when this layer is visible. Every static draw elsewhere
        // tests bufferReady or a null slot, so these pieces stop appearing from then on.
        if (!bufferReady) {
            if (!active || (active && currentMenu != 4)) {
                bufferReady = true;
                backBuffer = null;
                barrelFrames[0] = null;
                leftPanel[0] = null;
                hatFrames[0] = null;
            }
        }
    }

    /**
     * Shown only while activeItem is below 5, including no item. It shares counterIndex with
     * drawButtons and uses barrelFrames[9] when the current COUNTER_STATES value is positive,
     * barrelFrames[8] otherwise.
     */
    public void drawCounterIcon(Graphics g) {
        if (checkHeadPassed != GuardCheck.keys[0])
            return;
        if (activeItem < 5) {
            int frame = 0;
            if (AnimFrames.COUNTER_STATES[counterIndex] <= 0) {
                frame = 0;
            } else
                frame = 1;
            g.drawImage(barrelFrames[8 + frame], offsetX + 175, offsetY + 106,
                    Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Draws 2 buttons, or 4 for slots 7 to 9, stepping 13 px right and 6 px down. The (4 - count)
     * × 6 term pushes a 2-button row 12 px right, so its first button is at 187.
     */
    public void drawButtons(Graphics g) {
        if (drawGate1 != GuardCheck.keys[1])
            return;
        int count = 2;
        if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
            count = 4;
        }
        for (int i = 0; i < count; i++) {
            if (!bufferReady) {
                if (barrelFrames[0] != null) {
                    g.drawImage(barrelFrames[0], offsetX + 175 + 13 * i + (4
                                - count)
                            * 6, offsetY + 38 + 6 * i, Graphics.BOTTOM | Graphics.LEFT);
                    backGraphics.drawImage(barrelFrames[0], 175 + 13 * i + (4
                                    - count)
                            * 6, 20 + 6 * i, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            // A button lights while an item is active, BUTTON_PATTERN[scrollIndex] matches its
            // parity or is 2 (both), and the counter state is not negative; the state value also
            // picks barrelFrames[1 + state].
            if (activeItem >= 0 && (i % 2 == AnimFrames.BUTTON_PATTERN[scrollIndex]
                            || AnimFrames.BUTTON_PATTERN[scrollIndex] == 2)
                    && AnimFrames.COUNTER_STATES[counterIndex] >= 0) {
                g.drawImage(barrelFrames[4 + i], offsetX + 173 + 13 * i + 2
                                + (4 - count) * 6, offsetY + 38 + 6 * i - 1, Graphics.BOTTOM
                                | Graphics.LEFT);
                g.drawImage(barrelFrames[1 + AnimFrames.COUNTER_STATES[counterIndex]],
                        offsetX + 173 + 13 * i + 1 + (4 - count) * 6, offsetY
                                + 38 + 6 * i - 1,
                        Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        // counterIndex advances every FRAME_DELAYS[animIndex] calls, and each full pass through
        // COUNTER_STATES moves scrollIndex on by one.
        waveY--;
        if (waveY <= 0) {
            waveY = AnimFrames.FRAME_DELAYS[animIndex];
            counterIndex++;
            if (counterIndex > AnimFrames.COUNTER_STATES.length - 1) {
                counterIndex = 0;
                scrollIndex++;
                if (scrollIndex > AnimFrames.BUTTON_PATTERN.length - 1) {
                    scrollIndex = 0;
                }
            }
        }
    }

    /*
     * Draws three screens of a small coin-and-price menu game on a MIDP Graphics and keeps the state
     * they share: a loading screen with a random hint and a progress bar, a bottom carousel of nine
     * menu icons, and the panel of whichever menu is open. drawBanner moves currentMenu one slide step
     * per call, and drawMenu reads currentMenu to start a sub-game for menus 0 and 1, play a bounce
     * animation, or list four priced rows from baseIndex. Row texts come from textSource and are
     * cached in menuTexts on first use. Each draw method returns at once, drawing nothing, unless its
     * static guard field equals the matching entry of GuardCheck.keys.
     */

    /**
     * Full redraw happens only at frame 0; later calls draw over it without clearing, adding
     * legend rows at frames 6, 11 and 16 and always extending the bar. Frames must therefore start
     * at 0 for the screen to look right.
     */
    public void drawHint( Graphics graphics ) {
        // integrity check against the shared code table
        if ( checkKey7 != GuardCheck.keys[7] ) {
            return;
        }
        try {
            // Frame 0 lays down the background, title, load text and bar outline that every later
            // frame draws on top of.
            if ( frame == 0 ) {
                graphics.setColor( 29, 3, 34 );
                graphics.fillRect( 0, 0, screenWidth, screenHeight );
                // MIDP constants: face 64 is proportional, style 0 is plain, size 8 is small.
                graphics.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
                if ( !freshStart ) {
                    random = new Random();
                    // nextInt() % 10 lies in -9..9, so abs gives 0..9 and the key suffix 1..10;
                    // for example -27 % 10 = -7 gives 7 and the key "MyGame.hint8".
                    int hintIndex = Math.abs( random.nextInt() % 10 );
                    // Wrapped at two thirds of the width and split on spaces, then drawn from x =
                    // screenWidth / 6, which centres the block; at width 240 lines are at most 160
                    // px wide and start at x 40.
                    hintLines = splitText( textSource.getString( new StringBuffer().append( "MyGame.hint" ).append( hintIndex + 1 ).toString() ), Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ), screenWidth * 2 / 3, " " );
                    graphics.setColor( 255, 255, 255 );
                    for ( int line = 0; line < hintLines.size(); ++line ) {
                        // Anchor 20 is TOP|LEFT; lines are spaced lineHeight + 4 apart starting at
                        // y 40.
                        graphics.drawString( (String) hintLines.elementAt( line ), screenWidth / 6, line * ( lineHeight + 4 ) + 40, Graphics.TOP | Graphics.LEFT );
                    }
                }
                graphics.setColor( 239, 191, 247 );
                // Anchor 17 is TOP|HCENTER for the bracketed title; the load text uses 33,
                // BOTTOM|HCENTER, 3 px above the bar's top edge at screenHeight - 15.
                graphics.drawString( new StringBuffer().append( "[" ).append( textSource.getString( "MyGame.hintTitle" ) ).append( "]" ).toString(), screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER );
                graphics.drawString( textSource.getString( "MyGame.load" ), screenWidth / 2, screenHeight - 15 - 3, Graphics.BOTTOM | Graphics.HCENTER );
                graphics.setColor( 106, 47, 117 );
                // Bar outline, 2 px tall, with a 20 px margin on each side; the fill at the end of
                // the method sits inside it.
                graphics.drawRect( 20, screenHeight - 15, screenWidth - 40, 2 );
            }
            if ( freshStart ) {
                graphics.setColor( 255, 255, 255 );
                if ( frame == 6 ) {
                    // Legend rows go below the hint area at fixed offsets plus one, two or three
                    // lineHeights, each an image followed by its text.
                    graphics.drawImage( altImages[0], 5, 35 + lineHeight + 5, Graphics.TOP | Graphics.LEFT );
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getString( "MyGame.hint01" ) ).toString(), altImages[0].getWidth() + 5, 35 + lineHeight + 5, Graphics.TOP | Graphics.LEFT );
                }
                if ( frame == 11 ) {
                    graphics.drawImage( bannerImages[0], 5, 60 + lineHeight * 2, Graphics.TOP | Graphics.LEFT );
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getString( "MyGame.hint02" ) ).toString(), bannerImages[0].getWidth() + 5, 60 + lineHeight * 2, Graphics.TOP | Graphics.LEFT );
                }
                if ( frame == 16 ) {
                    graphics.drawImage( altImages[2], 5, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    // Anchor 17 centres each digit horizontally 5 px right of its tile's left edge
                    // and 2 px lower.
                    graphics.drawImage( digitImages[0], 10, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    // Tiles step by altIndex - 1 (x = 5, S+4, 2S+3, 3S+2, 4S+1), so
                    // neighbouring tiles overlap by one pixel more than S alone would give.
                    graphics.drawImage( altImages[2], altIndex + 4, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( digitImages[1], altIndex + 9, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    graphics.drawImage( altImages[2], altIndex * 2 + 3, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( altImages[1], altIndex * 2 + 8, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    graphics.drawImage( altImages[2], altIndex * 3 + 2, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( digitImages[0], altIndex * 3 + 7, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    graphics.drawImage( altImages[2], altIndex * 4 + 1, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( digitImages[1], altIndex * 4 + 6, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    // The text starts just right of the fifth tile at altIndex * 5 + 2.
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getString( "MyGame.hint03" ) ).toString(), altIndex * 5 + 2, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                }
            }
            // loading progress bar
            graphics.setColor( 245, 195, 255 );
            // Width is frame * (screenWidth - 40) / 100 - 2, starting 1 px inside the outline; at
            // width 240 and frame 50 that is 100 - 2 = 98 px. At frame 0 the width is negative and
            // MIDP fillRect draws nothing.
            graphics.fillRect( 21, screenHeight - 15 + 1, frame * ( screenWidth - 40 ) / 100 - 2, 1 );
        }
        catch ( Exception e ) {
            // Any failure, such as a missing image or text, is only printed, leaving the frame
            // partly drawn.
            System.out.println( "drawTempDisplay Err!" );
        }
    }

    /**
     * Each call advances a running slide by one step, then draws seven icon slots centred on
     * currentMenu, the cooldown bars, blocked markers, moving side arrows and labels.
     */
    public void drawBanner( Graphics graphics ) {
        if ( checkDrawPassed != GuardCheck.keys[6] ) {
            return;
        }
        graphics.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        // continue a running slide to the neighbouring menu
        if ( menuX < 0 ) {
            // Each call moves 5 px further; when the distance reaches (screenWidth - 60) / 4 the
            // slide ends and currentMenu advances, wrapping 8 to 0. At width 240 the limit is 45,
            // so the ninth step (-45) completes it.
            menuX -= 5;
            if ( menuX <= -( screenWidth - 60 ) / 4 ) {
                ++currentMenu;
                menuX = 0;
                if ( currentMenu > 8 ) {
                    currentMenu = 0;
                }
            }
        }
        // Mirror of the step above: a positive offset grows to the same limit, then currentMenu
        // steps back, wrapping 0 to 8.
        if ( menuX > 0 ) {
            menuX += 5;
            if ( menuX >= ( screenWidth - 60 ) / 4 ) {
                --currentMenu;
                menuX = 0;
                if ( currentMenu < 0 ) {
                    currentMenu = 8;
                }
            }
        }
        // Raise in pixels for the centre slot, which only applies while the carousel is still.
        int lift = 0;
        // Clips icons to the lower half between 23 px margins so icons sliding past the edges are
        // cut off.
        graphics.setClip( 23, screenHeight / 2, screenWidth - 46, screenHeight / 2 - 14 );
        // Slots -3..3 sit at x = (screenWidth - 20) * (offset + 3) / 6 + menuX + menuY
        // / 2; at width 240 that is about 36 px per slot, with the centre slot at 110 +
        // menuY / 2.
        for ( int offset = -3; offset < 4; ++offset ) {
            int menuIndex = offset + currentMenu;
            // Wraps into 0..8: currentMenu 7 with offset 3 gives 10 then 1, and currentMenu 1 with
            // offset -3 gives -2 then 7.
            if ( menuIndex > 8 ) {
                menuIndex -= 9;
            }
            if ( menuIndex < 0 ) {
                menuIndex = 9 + menuIndex;
            }
            // bannerImages2 holds two icons per menu at menuIndex * 2 (centre) and menuIndex * 2 +
            // 1 (others), with bases at 18 and 19. During a slide no slot counts as centre, so all
            // use the plain pair.
            if ( offset == 0 && menuX == 0 ) {
                lift = 5;
                graphics.drawImage( bannerImages2[18], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY / 2, screenHeight - 20 - lift, Graphics.BOTTOM | Graphics.HCENTER );
                graphics.drawImage( bannerImages2[menuIndex * 2], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY / 2, screenHeight - 20 - 12 - lift, Graphics.VCENTER | Graphics.HCENTER );
                // The wobble overlay shows only when the still centre menu is highlightIndex; a
                // negative highlightIndex turns it off. wobbleStep advances once per draw and
                // wraps after ten entries.
                if ( tutorialActive && currentMenu == highlightIndex && highlightIndex >= 0 ) {
                    graphics.drawImage( bannerImages2[22 + wobbleOffsets[wobbleStep]], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY / 2, screenHeight - 20 - 12 - lift - 1, Graphics.VCENTER | Graphics.HCENTER );
                    ++wobbleStep;
                    if ( wobbleStep > wobbleOffsets.length - 1 ) {
                        wobbleStep = 0;
                    }
                }
            }
            else {
                lift = 0;
                graphics.drawImage( bannerImages2[19], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY / 2, screenHeight - 20, Graphics.BOTTOM | Graphics.HCENTER );
                graphics.drawImage( bannerImages2[menuIndex * 2 + 1], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY / 2, screenHeight - 20 - 12 - lift, Graphics.VCENTER | Graphics.HCENTER );
            }
            // Menus 0 and 1 carry a cooldown bar, except in the leftmost slot. The fill grows
            // leftward from the slot's right side, 16 px when full, red until full and then green;
            // for example scale 2 and cooldownA 15 give 15 * 16 / 30 = 8 px.
            if ( menuIndex == 0 && offset != -3 ) {
                graphics.setColor( 11184810 );
                graphics.drawRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY - 4 - 12, screenHeight - 20 - 2 - lift + 2, 17, 3 );
                if ( cooldownA < 15 * scale ) {
                    graphics.setColor( 16711680 );
                }
                else {
                    graphics.setColor( 65280 );
                }
                graphics.fillRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY + 1 - cooldownA * 16 / ( 15 * scale ), screenHeight - 20 - 2 - lift + 3, cooldownA * 16 / ( 15 * scale ), 2 );
                // A full cooldown clears the blocked flag of menu 0, removing its marker and
                // letting drawMenu open it.
                if ( cooldownA >= 15 * scale ) {
                    menuLocks[menuIndex] = 0;
                }
            }
            // Menu 1 gets the same bar from cooldownB, but its blocked flag is not cleared here.
            if ( menuIndex == 1 && offset != -3 ) {
                graphics.setColor( 11184810 );
                graphics.drawRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY - 4 - 12, screenHeight - 20 - 2 - lift + 2, 17, 3 );
                if ( cooldownB < 15 * scale ) {
                    graphics.setColor( 16711680 );
                }
                else {
                    graphics.setColor( 65280 );
                }
                graphics.fillRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX + menuY + 1 - cooldownB * 16 / ( 15 * scale ), screenHeight - 20 - 2 - lift + 3, cooldownB * 16 / ( 15 * scale ), 2 );
            }
            // A flag of 1 marks the menu as blocked: the marker is drawn at the slot's left with
            // anchor 36 (BOTTOM|LEFT), and drawMenu refuses to open that menu.
            if ( menuLocks[menuIndex] == 1 ) {
                graphics.drawImage( arrowImages[1], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuX - 1, screenHeight - 20 - lift, Graphics.BOTTOM | Graphics.LEFT );
            }
        }
        // Moves the side arrows one pixel per draw from the screen edges toward the middle,
        // restarting after menuY / 2.
        ++menuWidth;
        if ( menuWidth > menuY / 2 ) {
            menuWidth = 0;
        }
        // Clip is reset so the arrows and labels outside the icon strip are drawn.
        graphics.setClip( 0, 0, screenWidth, screenHeight );
        // Anchor 10 is VCENTER|RIGHT and 6 is VCENTER|LEFT.
        graphics.drawImage( bannerImages2[21], screenWidth - menuWidth, screenHeight - 20 - 14, Graphics.VCENTER | Graphics.RIGHT );
        graphics.drawImage( bannerImages2[20], menuWidth, screenHeight - 20 - 14, Graphics.VCENTER | Graphics.LEFT );
        graphics.setColor( 65280 );
        // Menu name at bottom centre; labels[11] and labels[12] go in the bottom-left and
        // bottom-right corners (anchors 36 and 40).
        graphics.drawString( menuTexts2[currentMenu], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
        graphics.setColor( 16777215 );
        graphics.drawString( menuTexts2[11], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT );
        graphics.drawString( menuTexts2[12], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
    }

    /**
     * Checks run in a fixed order: blocked menu, menus 0 and 1 starting their sub-games, the
     * bounce animation, then the panel itself. The first three return early without drawing the
     * panel, and each sets finished and stage on the way out.
     */
    public void drawMenu( Graphics graphics ) {
        if ( checkDrawPassed != GuardCheck.keys[6] ) {
            return;
        }
        finished = false;
        // A blocked menu closes straight away, reporting finished false.
        if ( menuLocks[currentMenu] == 1 ) {
            finished = false;
            menuState = 0;
            return;
        }
        // Menus 0 and 1 have no panel; they reset their state and report finished true.
        if ( currentMenu == 0 ) {
            initGame1();
            exiting = false;
            menuState = 0;
            finished = true;
            return;
        }
        if ( currentMenu == 1 ) {
            resetState2();
            exiting = false;
            menuState = 0;
            finished = true;
            return;
        }
        // bounce animation of the menu panel
        if ( exiting ) {
            // The panel's y shift is SLIDE_OFFSETS[endRow] times screenHeight / 75 in integer
            // steps; at height 320 one unit is 4 px, and below height 75 there is no shift.
            graphics.drawImage( arrowImages[0], screenWidth / 2, screenHeight / 2 + AnimFrames.SLIDE_OFFSETS[endRow] * ( screenHeight / 75 ), Graphics.VCENTER | Graphics.HCENTER );
            drawHud( graphics );
            // First pass counts endRow up to the last index, then sets triggered and
            // clears exiting, so the next call draws the still panel.
            if ( !triggered ) {
                ++endRow;
                if ( endRow >= AnimFrames.SLIDE_OFFSETS.length - 1 ) {
                    triggered = true;
                    exiting = false;
                }
                return;
            }
            // With triggered set, each bounce call counts endRow back down; below 0 the
            // flags clear, stage returns to 0 and the menu reports finished false.
            --endRow;
            if ( endRow < 0 ) {
                triggered = false;
                exiting = false;
                menuState = 0;
                finished = false;
            }
            return;
        }
        exiting = false;
        graphics.drawImage( arrowImages[0], screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER );
        graphics.setColor( 11184810 );
        graphics.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        finished = true;
        // Menu 2 in mode 2 shows its description instead of the row list.
        if ( currentMenu == 2 && mode == 2 ) {
            drawDescription( graphics );
        }
        else {
            // fill the menu texts on first use
            if ( menuTexts[currentMenu][0] == null ) {
                // Menu 2 rows join two fixed texts around AnimFrames.thresholds[i]; other rows
                // use the key "MyGame.menuview" + (menu + 1) + (row + 1), so menu 4 row 2 gives
                // "MyGame.menuview53".
                for ( int i = 0; i < menuOrder[currentMenu]; ++i ) {
                    if ( currentMenu == 2 ) {
                        menuTexts[currentMenu][i] = new StringBuffer().append( textSource.getString( "MyGame.menuview312" ) ).append( AnimFrames.thresholds[i] ).append( textSource.getString( "MyGame.menuview313" ) ).toString();
                    }
                    else {
                        menuTexts[currentMenu][i] = textSource.getString( new StringBuffer().append( "MyGame.menuview" ).append( currentMenu + 1 ).append( i + 1 ).toString() );
                    }
                }
            }
            int labelShift = 0;
            // Menu 3 takes its title from labels[16] instead of labels[3].
            if ( currentMenu == 3 ) {
                labelShift = 13;
            }
            graphics.setColor( 16777215 );
            graphics.drawString( menuTexts2[currentMenu + labelShift], screenWidth / 2, ( screenHeight - arrowY ) / 2 + 5, Graphics.TOP | Graphics.HCENTER );
            graphics.setColor( 11184810 );
            // selectedRow is the highlight's position among the visible rows. Menu 2 rows span two
            // text lines, so its bar is 2 * lineHeight + 4 tall and starts 2 px higher.
            if ( currentMenu == 2 ) {
                graphics.fillRect( ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + selectedRow * rowHeight + 20 - 2, arrowX - 4, lineHeight * 2 + 4 );
            }
            else {
                graphics.fillRect( ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + selectedRow * rowHeight + 20, arrowX - 4, lineHeight + 4 );
            }
            graphics.setColor( 16777215 );
            for ( int row = 0; row < 4; ++row ) {
                // Rows past the end of the list or not yet filled are skipped, so short menus show
                // fewer than four rows.
                if ( row + baseIndex < menuTexts[currentMenu].length && menuTexts[currentMenu][row + baseIndex] != null ) {
                    if ( currentMenu == 2 ) {
                        // Menu 2 text is indented 11 px, others 16 px; the row icon sits at +2 px.
                        graphics.drawString( menuTexts[currentMenu][row + baseIndex], ( screenWidth - arrowX ) / 2 + 11, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                    }
                    else {
                        graphics.drawString( menuTexts[currentMenu][row + baseIndex], ( screenWidth - arrowX ) / 2 + 16, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                    }
                    // Right-hand values use anchor 24 (TOP|RIGHT), 5 px inside the panel's right
                    // edge.
                    switch ( currentMenu ) {
                        case 2: {
                            // Image 8 when the required total is still above bonusTotal, otherwise
                            // image 9; the second text line goes one lineHeight lower.
                            if ( AnimFrames.thresholds[row + baseIndex] > bonusTotal ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            graphics.drawString( textSource.getString( new StringBuffer().append( "MyGame.menuview3" ).append( row + baseIndex + 1 ).toString() ), ( screenWidth - arrowX ) / 2 + 11, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight + lineHeight, Graphics.TOP | Graphics.LEFT );
                            break;
                        }
                        case 3: {
                            // Menu 3 shows only the roundCounts count for each row.
                            graphics.drawString( new StringBuffer().append( "" ).append( roundCounts[row + baseIndex] ).toString(), screenWidth - ( screenWidth - arrowX ) / 2 - 5, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            break;
                        }
                        case 4: {
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.SCENE_PRICES[row + baseIndex] ).toString();
                            // Price turns red for rows 2, 3 and 7 when sceneUnlocks is 0, and for rows
                            // 4, 5 and 8 when sceneUnlocks is 0 or 1, unless tutorialActive; the colour
                            // is reset to white after each row.
                            if ( ( row + baseIndex == 2 || row + baseIndex == 3 || row + baseIndex == 7 ) && sceneUnlocks == 0 && !tutorialActive ) {
                                graphics.setColor( 16711680 );
                            }
                            if ( ( row + baseIndex == 4 || row + baseIndex == 5 || row + baseIndex == 8 ) && sceneUnlocks >= 0 && sceneUnlocks < 2 && !tutorialActive ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - arrowX ) / 2 - 5, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            // When coins are below the price, image 2 goes just left of the price.
                            if ( money < AnimFrames.SCENE_PRICES[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - arrowX ) / 2 - 10, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // Owned rows show image 1; otherwise image 9 marks the row at
                            // selectedSlot - 1 and image 8 the rest.
                            if ( ownedFlagsE[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else if ( row + baseIndex != selectedSlot - 1 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                        case 5: {
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.STAFF_PRICES[row + baseIndex] ).toString();
                            // Only row 0 of menu 5 can turn red, when bodyguardUnlocked is 0.
                            if ( row + baseIndex == 0 && bodyguardUnlocked == 0 && !tutorialActive ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - arrowX ) / 2 - 5, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.STAFF_PRICES[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - arrowX ) / 2 - 10, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // Owned rows show image 1; otherwise image 8 when eventCounts is 0,
                            // else image 9.
                            if ( ownedFlagsF[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else if ( eventCounts[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                        case 6: {
                            // Menu 6 prices have no red rule, so the colour stays white and needs
                            // no reset.
                            graphics.drawString( new StringBuffer().append( "$ " ).append( AnimFrames.bonusPrices[row + baseIndex] ).toString(), screenWidth - ( screenWidth - arrowX ) / 2 - 5, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.bonusPrices[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - arrowX ) / 2 - 10, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // bonusLevels of 1 marks the row owned; otherwise bonusDone picks
                            // image 8 (0) or 9.
                            if ( bonusLevels[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else if ( bonusDone[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            break;
                        }
                        case 8: {
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.GUEST_PRICES[row + baseIndex] ).toString();
                            // Rows past index 1 turn red when performanceUnlocks is 0, unless tutorialActive.
                            if ( row + baseIndex > 1 && performanceUnlocks == 0 && !tutorialActive ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - arrowX ) / 2 - 5, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.GUEST_PRICES[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - arrowX ) / 2 - 10, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            if ( itemLevels[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                                if ( dealActive > 0 && mode == 2 ) {
                                    // remaining-time bar
                                    graphics.setColor( 106, 47, 117 );
                                    graphics.drawRect( ( screenWidth - arrowX ) / 2 + 15, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight + 15, arrowX / 3, 2 );
                                    graphics.setColor( 245, 195, 255 );
                                    // Fill is the remaining share of duration (lockDurations[0] +
                                    // 2 * dealActive) * scale minus counters2[1], over arrowX /
                                    // 3; with duration 100, counters2[1] 25 and arrowX / 3 = 60
                                    // it is 75 * 60 / 100 - 1 = 44 px.
                                    graphics.fillRect( ( screenWidth - arrowX ) / 2 + 16, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight + 1 + 15, ( ( AnimFrames.lockDurations[0] + 2 * dealActive ) * scale - counters2[1] ) * ( arrowX / 3 ) / ( ( AnimFrames.lockDurations[0] + 2 * dealActive ) * scale ) - 1, 1 );
                                    graphics.setColor( 16777215 );
                                }
                            }
                            else if ( dropCounts[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                        case 7: {
                            new StringBuffer().append( "$" ).append( AnimFrames.DAY_PRICES[row + baseIndex] ).toString();
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.DAY_PRICES[row + baseIndex] ).toString();
                            // Rows past index 1 other than row 6 depend on partyUnlocks; row 6 has its
                            // own test on bikiniPartyUnlocks.
                            if ( row + baseIndex > 1 && row + baseIndex != 6 && partyUnlocks == 0 && !tutorialActive ) {
                                graphics.setColor( 16711680 );
                            }
                            if ( row + baseIndex == 6 && bikiniPartyUnlocks == 0 && !tutorialActive ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - arrowX ) / 2 - 5, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.DAY_PRICES[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - arrowX ) / 2 - 10, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // Owned rows get the same timer bar as menu 8; otherwise guestPresent
                            // picks image 8 (0) or 9.
                            if ( ownedFlagsA[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                                if ( dealActive > 0 && mode == 2 ) {
                                    // remaining-time bar
                                    graphics.setColor( 106, 47, 117 );
                                    graphics.drawRect( ( screenWidth - arrowX ) / 2 + 15, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight + 15, arrowX / 3, 2 );
                                    graphics.setColor( 245, 195, 255 );
                                    graphics.fillRect( ( screenWidth - arrowX ) / 2 + 16, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight + 1 + 15, ( ( AnimFrames.lockDurations[0] + 2 * dealActive ) * scale - counters2[1] ) * ( arrowX / 3 ) / ( ( AnimFrames.lockDurations[0] + 2 * dealActive ) * scale ) - 1, 1 );
                                    graphics.setColor( 16777215 );
                                }
                            }
                            else if ( guestPresent[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - arrowX ) / 2 + 2, ( screenHeight - arrowY ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                    }
                }
            }
        }
        // Bottom-left label: none for menu 2, labels[15] for menu 3, labels[11] for the rest;
        // labels[12] always goes bottom-right inside the panel.
        if ( currentMenu != 2 ) {
            if ( currentMenu == 3 ) {
                graphics.drawString( menuTexts2[15], ( screenWidth - arrowX ) / 2 + 2, screenHeight - ( screenHeight - arrowY ) / 2 - 2, Graphics.BOTTOM | Graphics.LEFT );
            }
            else {
                graphics.setColor( 16777215 );
                graphics.drawString( menuTexts2[11], ( screenWidth - arrowX ) / 2 + 2, screenHeight - ( screenHeight - arrowY ) / 2 - 2, Graphics.BOTTOM | Graphics.LEFT );
            }
        }
        graphics.setColor( 16777215 );
        graphics.drawString( menuTexts2[12], screenWidth - ( screenWidth - arrowX ) / 2 - 2, screenHeight - ( screenHeight - arrowY ) / 2 - 2, Graphics.BOTTOM | Graphics.RIGHT );
    }

    /*
     * Runs one screen of a management game, with all play state kept in the fields and changed by
     * three entry points. update2 reads the pending keyAction code and acts according to stage, which
     * selects the active sub-screen: 0 scrolls the view, 1 slides between menus, 2 shows a text
     * dialog, 3 is an item menu, 4 is a buy list, 5 is an options list and 6 is a scrolled view. tick
     * moves the economy forward: it adds mood, item, bonus and event effects into barIndex and
     * barOffset, then turns them into bonusTotal and coins. paint2 draws the panel that update2
     * opens and closes through exiting and endRow. Each public method first compares a static
     * field with an entry of GuardCheck.keys and returns at once if they differ.
     */

    /**
     * Draws the item panel. While exiting, it draws only the background, shifted down by
     * SLIDE_OFFSETS[endRow] times screenHeight / 128, and steps the slide. For example, with
     * screenHeight 320 the factor is 2, so an offset of 10 moves the panel 20 px. Otherwise it
     * draws the panel at rest, showing either the confirmation or the list.
     */
    public void paint2(Graphics g) {
        // skip when the guard key does not match
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        // The icons load lazily. update2 sets beerIcons to null when it closes the panel, so they
        // reload the next time the panel is shown.
        if (beerIcons == null) {
            beerIcons = loadBeerImages();
        }
        // Cleared on every frame so that a press made during the slide is ignored. It is set again
        // only after the panel is drawn at rest.
        finished = false;
        if (exiting) {
            g.drawImage(arrowImages[0], screenWidth / 2,
                    screenHeight / 2 + AnimFrames.SLIDE_OFFSETS[endRow] * (screenHeight / 128),
                    Graphics.HCENTER | Graphics.VCENTER);
            drawHud(g);
            endRow--;
            // Once the slide passes offset index 0, every panel flag is reset and control goes
            // back to stage 0.
            if (endRow < 0) {
                triggered = false;
                exiting = false;
                menuState = 0;
                finished = false;
            }
            return;
        }
        exiting = false;

        g.drawImage(arrowImages[0], screenWidth / 2, screenHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        finished = true;
        g.setColor(0xaaaaaa);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The confirmation reads row selectedRow + baseIndex, which is the absolute position in
        // the list, not the visible row.
        if (iconsLoaded) {
            g.drawString(tipTexts[0], screenWidth / 2,
                    (screenHeight - arrowY) / 2 + 15, Graphics.TOP | Graphics.HCENTER);
            g.drawString(AnimFrames.ITEM_AMOUNTS[selectedRow + baseIndex] + "瓶" + menuTexts[currentMenu][selectedRow + baseIndex] + "!",
                    screenWidth / 2, (screenHeight - arrowY) / 2 + 30, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xffffff);
            g.drawString(menuTexts2[13], (screenWidth - arrowX) / 2 + 2, screenHeight - (screenHeight - arrowY) / 2 - 2,
                    Graphics.LEFT | Graphics.BOTTOM);
        } else {
            g.setColor(0xffffff);
            g.drawString(menuTexts2[15], screenWidth / 2, (screenHeight - arrowY) / 2 + 5, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xaaaaaa);
            // The highlight bar's y is the panel top + selectedRow * rowHeight + 20. With
            // rowHeight 34, row 2 sits 88 px below the top.
            g.fillRect((screenWidth - arrowX) / 2 + 2, (screenHeight - arrowY) / 2 + selectedRow * rowHeight + 20,
                    arrowX - 4, lineHeight + 4);
            g.setColor(0xffffff);
            // Only four rows are visible, starting at list entry baseIndex. A null text entry
            // leaves its row blank.
            for (int i = 0; i < 4; i++) {
                if (menuTexts[currentMenu][i + baseIndex] != null) {
                    g.drawImage(beerIcons[i + baseIndex], (screenWidth - arrowX) / 2 + 8,
                            (screenHeight - arrowY) / 2 + 15 + i * rowHeight + 10, Graphics.LEFT | Graphics.VCENTER);
                    g.drawString(menuTexts[currentMenu][i + baseIndex], (screenWidth - arrowX) / 2 + 23,
                            (screenHeight - arrowY) / 2 + 20 + i * rowHeight, Graphics.LEFT | Graphics.TOP);
                    // The amount column's right edge comes from arrowX only. With arrowX 200
                    // it lands at x = 135.
                    g.drawString("" + AnimFrames.ITEM_AMOUNTS[i + baseIndex], arrowX * 3 / 5 + 20 - 5,
                            (screenHeight - arrowY) / 2 + 20 + i * rowHeight, Graphics.RIGHT | Graphics.TOP);
                    g.drawString("$" + AnimFrames.ITEM_PRICES[i + baseIndex], screenWidth - (screenWidth - arrowX) / 2 - 5,
                            (screenHeight - arrowY) / 2 + 20 + i * rowHeight, Graphics.RIGHT | Graphics.TOP);
                }
            }
            g.setColor(0xffffff);
            g.drawString(menuTexts2[14], (screenWidth - arrowX) / 2 + 2, screenHeight - (screenHeight - arrowY) / 2 - 2,
                    Graphics.LEFT | Graphics.BOTTOM);
            g.drawString(menuTexts2[12], screenWidth - (screenWidth - arrowX) / 2 - 2,
                    screenHeight - (screenHeight - arrowY) / 2 - 2, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Applies the scroll velocities to the offsets one pixel at a time, taking abs(velocity) steps
     * per call. velocity / velocity is always 1 here because a step only runs when the velocity is
     * nonzero. Each offset is kept between screen size - max scroll and 0. For example, with
     * screenWidth 240, bufferX 300, offsetX -10 and velocityX 3, the lower bound is -60 and
     * offsetX ends at -13.
     */
    public void scrollPanel() {
        if (drawGate1 != GuardCheck.keys[1]) {
            return;
        }
        int stepsX = Math.abs(velocityX);
        int stepsY = Math.abs(velocityY);
        // move one pixel at a time, clamping to the panel bounds
        while (stepsX > 0 || stepsY > 0) {
            if (stepsX > 0) {
                if (velocityX < 0) {
                    offsetX += velocityX / velocityX;
                    if (offsetX >= 0) {
                        offsetX = 0;
                    }
                } else {
                    offsetX -= velocityX / velocityX;
                    if (offsetX + bufferX <= screenWidth) {
                        offsetX = screenWidth - bufferX;
                    }
                }
                --stepsX;
            }
            if (stepsY > 0) {
                if (velocityY < 0) {
                    offsetY += velocityY / velocityY;
                    if (offsetY >= 0) {
                        offsetY = 0;
                    }
                } else {
                    offsetY -= velocityY / velocityY;
                    if (offsetY + bufferY <= screenHeight) {
                        offsetY = screenHeight - bufferY;
                    }
                }
                --stepsY;
            }
        }
    }

    /**
     * Consumes keyAction and acts on it according to stage. In stage 0 the arrow branches leave
     * keyAction unchanged, so later calls keep accelerating up to ±5 until another value is
     * stored.
     */
    public void update2() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        switch (keyAction) {
            case 0:
                // Vertical scrolling only works when the content is at least as tall as the
                // screen. Otherwise the press falls through to the list handling.
                if (menuState == 0 && screenHeight <= bufferY) {
                    if (velocityY > -5) {
                        velocityY -= 1;
                    }
                    break;
                }
                if (menuState == 2) {
                    // Pages back through the dialog text. At the first page it only clears
                    // keyHeld.
                    if (listIndex > 0) {
                        --listIndex;
                    } else {
                        keyHeld = false;
                    }
                    keyAction = 4;
                } else if (menuState == 3 || menuState == 4 || menuState == 5) {
                    // While a confirmation is open, direction keys are swallowed.
                    if (iconsLoaded) {
                        keyAction = 4;
                    } else {
                        // Moves the highlight first, then scrolls the four-row window once the
                        // highlight is at the top.
                        if (selectedRow > 0) {
                            --selectedRow;
                        } else if (baseIndex > 0) {
                            --baseIndex;
                        }
                        keyAction = 4;
                    }
                }
                break;
            case 1:
                if (menuState == 0 && screenHeight <= bufferY) {
                    if (velocityY < 5) {
                        velocityY += 1;
                    }
                    break;
                }
                if (menuState == 2) {
                    if (listIndex < lineOffsets.length - 1) {
                        ++listIndex;
                    } else {
                        keyHeld = true;
                    }
                    keyAction = 4;
                } else if (menuState == 3 || menuState == 4) {
                    if (iconsLoaded) {
                        keyAction = 4;
                    } else {
                        // Moving down stops at the last entry, menuOrder[currentMenu] - 1. The
                        // window scrolls only when the highlight is on the fourth row and entry
                        // baseIndex + 1 is non-null.
                        if (baseIndex + selectedRow < menuOrder[currentMenu] - 1) {
                            if (selectedRow < 3) {
                                ++selectedRow;
                            } else if (menuTexts[currentMenu][baseIndex + 1] != null) {
                                ++baseIndex;
                            }
                        }
                        keyAction = 4;
                    }
                } else if (menuState == 5) {
                    // The options list has four fixed rows, so the absolute index stops at 3.
                    if (baseIndex + selectedRow < 3) {
                        if (selectedRow < 3) {
                            ++selectedRow;
                        } else {
                            ++baseIndex;
                        }
                    }
                    keyAction = 4;
                }
                break;
            case 2:
                if (menuState == 0 && screenWidth < bufferX) {
                    if (velocityX > -5) {
                        velocityX -= 1;
                    }
                    break;
                }
                // Starts a menu slide only when none is running. Left stores 1 and right stores
                // -1.
                if (menuState == 1) {
                    if (menuX == 0) {
                        menuX = 1;
                    }
                    break;
                }
                // A press in stage 6 takes effect only when fadeFrame is 0, so a scroll must
                // settle before another begins.
                if (menuState == 6 && fadeFrame == 0) {
                    ++fadeFrame;
                }
                break;
            case 3:
                if (menuState == 0 && screenWidth < bufferX) {
                    if (velocityX < 5) {
                        velocityX += 1;
                    }
                    break;
                }
                if (menuState == 1) {
                    if (menuX == 0) {
                        menuX = -1;
                    }
                    break;
                }
                if (menuState == 6 && fadeFrame == 0) {
                    --fadeFrame;
                }
                break;

            case 4:
                // no key held: let the scroll velocity decay
                if (velocityX > 0) {
                    velocityX -= 1;
                } else if (velocityX < 0) {
                    velocityX += 1;
                }
                // Each idle call moves both velocities one step toward zero, so a speed of 5 stops
                // after five calls.
                if (velocityY > 0) {
                    velocityY -= 1;
                } else if (velocityY < 0) {
                    velocityY += 1;
                }
                break;
            case 5:
                // While fadeTimer is nonzero, fire belongs to the fade sequence. If drinking is
                // done it restores stage from dialogTimer. Otherwise, when fadeTimer is 2 and the
                // bonus round is active, it checks the next of four drink orders.
                if (fadeTimer != 0) {
                    if (hudVisible) {
                        hudVisible = false;
                        menuState = dialogTimer;
                        dialogText = null;
                        finished = false;
                        hintLines = null;
                        keyAction = 4;
                        break;
                    }
                    if (fadeTimer == 2 && drinkServed) {
                        if (playerOffsetX < 4) {
                            // A match moves on to the next order, adds 20 to the player's roll and
                            // raises difficulty. A miss costs 100 playerSlot, floored at 0.
                            if (resultValues[playerOffsetX] == playerGuesses[resultTimer]) {
                                ++playerOffsetX;
                                resultText = null;
                                playerGuesses[resultTimer] += 20;
                                if (roundLimit < 5) {
                                    ++roundLimit;
                                }
                            } else {
                                playerSlot -= 100;
                                if (playerSlot < 0) {
                                    playerSlot = 0;
                                }
                            }
                        }
                        keyAction = 4;
                    }
                    break;
                }
                // If a decoration sequence is between 1 and 49, fire jumps it to 50 when it is
                // past 15 or inactive. The method then returns without clearing keyAction, so the
                // same press is handled again on the next call.
                if (decorateProgress < 50 && decorateProgress > 0) {
                    if (decorateProgress > 15 || !active) {
                        decorateProgress = 50;
                    }
                    return;
                }
                if (currentMenu == 2 && mode == 2) {
                    hintLines = null;
                }

                switch (menuState) {
                    case 0:
                        menuState = 1;
                        fired = false;
                        break;
                    case 1:
                        // A menu whose numbers entry is 1 cannot be opened. Menus 0 and 1 also
                        // need their cooldown to reach 15 * scale, which is 30 when scale is 2.
                        if (menuLocks[currentMenu] == 1) {
                            return;
                        }
                        if (currentMenu == 0 && cooldownA < 15 * scale) {
                            return;
                        }
                        if (currentMenu == 1 && cooldownB < 15 * scale) {
                            return;
                        }
                        // Fire is ignored while the menu slide is moving.
                        if (menuX == 0) {
                            // tutorial steps interrupt with a guide message
                            if (tutorialActive) {
                                // During the guide, reaching step 1 on menu 4 or step 3 on menu 3
                                // shows the next guide text first. dialogTimer = 3 then leads into
                                // stage 3 afterwards.
                                if (guideIndex == 1 && currentMenu == 4 || guideIndex == 3 && currentMenu == 3) {
                                    dialogText = guideTexts[guideIndex++];
                                    menuState = 2;
                                    dialogTimer = 3;
                                    selectedRow = 0;
                                    baseIndex = 0;
                                    break;
                                }
                            }
                            // Setting exiting with endRow 0 makes paint2 draw a single slide
                            // frame.
                            menuState = 3;
                            exiting = true;
                            endRow = 0;
                            dialogTimer = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                        }
                        break;
                    case 2:
                        // While the game is neither won nor lost, dismissing the dialog only flags
                        // actionReady once dayCount reaches the last DAY_TABLE entry.
                        if (!won && !lost) {
                            if (dayCount >= AnimFrames.dialogOffsets.length - 1) {
                                actionReady = true;
                            }
                            break;
                        }
                        // When the game ends, its money enters the top scores and record 11 is
                        // overwritten with the empty-slot marker "0" before switching to manager
                        // state 2.
                        updateRecords();
                        byte[] newRecord = "0".getBytes();
                        recordStore.writeRecord(11, newRecord, 0, newRecord.length);
                        GameManager.instance.setState(2);
                        break;
                    case 3:
                        // Presses are ignored until paint2 reports the panel drawn at rest.
                        if (exiting || !finished) {
                            break;
                        }
                        // If isItemUnavailable() returns true, the press ends here and keyAction stays set.
                        if (isItemUnavailable()) {
                            return;
                        }
                        // locked items open the payment screen
                        if (currentMenu == 5 && selectedRow + baseIndex == 0 && bodyguardUnlocked == 0 && !tutorialActive) {
                            keyAction = 4;
                            finished = false;

                            PaymentScreen fullScreen = new PaymentScreen(this);
                            purchaseType = 6;
                            GameManager.canvas.setScreen(fullScreen);
                            return;
                        }

                        // In menu 4, with sceneUnlocks 0, rows 2, 3 and 7 need payment. With sceneUnlocks 0 or
                        // 1, rows 4, 5 and 8 also do. None of these gates apply while
                        // tutorialActive is set.
                        if (currentMenu == 4) {
                            if (sceneUnlocks == 0 && !tutorialActive) {
                                if (selectedRow + baseIndex == 2 || selectedRow + baseIndex == 3 || selectedRow + baseIndex == 7) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    purchaseType = 1;
                                    GameManager.canvas.setScreen(fullScreen);
                                    return;
                                }
                            }
                            if (sceneUnlocks >= 0 && sceneUnlocks < 2) {
                                if (!tutorialActive) {
                                    if (selectedRow + baseIndex == 4 || selectedRow + baseIndex == 5 || selectedRow + baseIndex == 8) {
                                        keyAction = 4;
                                        finished = false;

                                        PaymentScreen fullScreen = new PaymentScreen(this);
                                        purchaseType = 1;
                                        GameManager.canvas.setScreen(fullScreen);
                                        return;
                                    }
                                }
                            }
                        }
                        // In menu 7, partyUnlocks 0 gates every row above 1 except row 6. Row 6 is gated
                        // separately by bikiniPartyUnlocks.
                        if (currentMenu == 7) {
                            if (partyUnlocks == 0 && selectedRow + baseIndex > 1 && selectedRow + baseIndex != 6) {
                                if (!tutorialActive) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    purchaseType = 3;
                                    GameManager.canvas.setScreen(fullScreen);
                                    return;
                                }
                            }
                            if (bikiniPartyUnlocks == 0 && selectedRow + baseIndex == 6) {
                                if (!tutorialActive) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    purchaseType = 4;
                                    GameManager.canvas.setScreen(fullScreen);
                                    return;
                                }
                            }
                        }
                        // In menu 8, performanceUnlocks 0 gates every row above 1.
                        if (currentMenu == 8) {
                            if (performanceUnlocks == 0 && selectedRow + baseIndex > 1) {
                                if (!tutorialActive) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    purchaseType = 2;
                                    GameManager.canvas.setScreen(fullScreen);
                                    return;
                                }
                            }
                        }
                        // Menus above 3 start a fresh decoration sequence, which a later fire
                        // press can skip.
                        finished = false;
                        if (currentMenu > 3) {
                            active = true;
                            actionDone = false;
                            decorateProgress = 0;
                        }
                        if (tutorialActive) {
                            // Guide step 2 on menu 4 shows the next text, clears numbers[3] and
                            // queues menu 3. Guide step 6 on menu 8 clears numbers[5] and returns
                            // to stage 0.
                            if (guideIndex == 2 && currentMenu == 4) {
                                dialogText = guideTexts[guideIndex++];
                                menuState = 2;
                                dialogTimer = 0;
                                menuLocks[3] = 0;
                                pendingMenu = 3;
                                break;
                            } else if (guideIndex == 6 && currentMenu == 8) {
                                menuLocks[5] = 0;
                                menuState = 0;
                                break;
                            }
                        }
                        // Menu 3 leads to the buy list in stage 4, starting at its first row.
                        if (currentMenu == 3) {
                            menuState = 4;
                            dialogTimer = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                            hintLines = null;
                            break;
                        }
                        // Every other menu closes with the full slide: endRow starts at the
                        // last SLIDE_OFFSETS index, and the icons are released so paint2 reloads
                        // them.
                        exiting = true;
                        endRow = AnimFrames.SLIDE_OFFSETS.length - 1;
                        triggered = true;
                        beerIcons = null;
                        hintLines = null;
                        break;
                    case 4:
                        // On the last row, or while a confirmation is open, fire only closes the
                        // confirmation. Otherwise the purchase is applied as soon as the
                        // confirmation opens. For example, with price 300 and 1000 coins, coins
                        // drop to 700 and the bought amount is added to roundCounts for that
                        // row.
                        if (baseIndex + selectedRow == AnimFrames.ITEM_AMOUNTS.length - 1 || iconsLoaded) {
                            if (iconsLoaded) {
                                iconsLoaded = false;
                            }
                            break;
                        }
                        iconsLoaded = true;
                        finished = false;
                        // If coins are short, a message dialog replaces the confirmation and the
                        // list resets to its top.
                        if (money < AnimFrames.ITEM_PRICES[selectedRow + baseIndex]) {
                            dialogText = textSource.getString("MyGame.info1");
                            menuState = 2;
                            dialogTimer = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                            iconsLoaded = false;
                            break;
                        }
                        roundCounts[selectedRow + baseIndex] += AnimFrames.ITEM_AMOUNTS[selectedRow + baseIndex];
                        money -= AnimFrames.ITEM_PRICES[selectedRow + baseIndex];
                        break;
                    case 5:
                        // Row 0 resumes play. If sound is on and an item runs, it picks a track:
                        // items 0–8 play track item + 1, items 9–12 play track 0, and higher items
                        // play item - 7, so item 14 plays track 7.
                        if (baseIndex + selectedRow == 0) {
                            menuState = 0;
                            helpTexts = null;
                            finished = false;

                            if (this.soundOn && activeItem >= 0) {
                                if (activeItem < 9) {
                                    pauseTimer = activeItem + 1;
                                }
                                if (activeItem >= 9 && activeItem <= 12) {
                                    pauseTimer = 0;
                                }
                                if (activeItem > 12) {
                                    pauseTimer = activeItem + 1 - 8;
                                }
                                audio = MusicPlayer.getInstance(pauseTimer);
                                audio.play(50);
                            } else if (!soundOn && audio != null) {
                                audio.stop(1);
                            }
                            break;
                        } else if (baseIndex + selectedRow == 1) {
                            // Progress is saved before the manager is cleaned up and switched to
                            // state 2. Images are released last.
                            saveProgress(0);
                            if (mode == 1) {
                                computeTimeLevel(0);
                            }
                            GameManager.instance.saveGame();
                            GameManager.instance.setState(2);
                            release();
                            break;
                        } else if (baseIndex + selectedRow == 2) {
                            // The toggle only takes effect on music the next time row 0 resumes
                            // play.
                            soundOn = !soundOn;
                            break;
                        } else if (baseIndex + selectedRow == 3) {
                            tipsOn = !tipsOn;
                            break;
                        }
                        break;
                    case 6:
                        // The scrolled view is closed through serveDrink with dealStep 4, and its
                        // images are released.
                        dealStep = 4;
                        serveDrink();
                        beerIcons = null;
                        bottleFrames = null;
                        break;
                    default:
                        break;
                }
                // Clearing the action makes each fire press act only once.
                keyAction = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Advances one game tick. It adds the effects of the selected slot's mood, the running item,
     * the bonuses and the events into barIndex and barOffset, then applies the deal deduction
     * and turns the totals into bonusTotal and coins.
     */
    public void tick() {
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        if (selectedSlot > 0) {
            counters[selectedSlot - 1] += tickStep;
            // The mood step is the slot total divided by 7 * scale. With scale 2 and a total of
            // 50, the step is 3.
            int moodStep = counters[selectedSlot - 1] / (7 * scale);
            targetIndex = moodStep;
            if (moodStep > 7) {
                // Beyond step 7, each tick subtracts twice the amount by which the step exceeds
                // the row length. With a row length of 8, step 9 subtracts 2.
                barIndex += -(moodStep - AnimFrames.MOOD_GAINS[0].length) * 2;
                barOffset += -(moodStep - AnimFrames.MOOD_GAINS[0].length) * 2;
            } else {
                // Slots 1, 3 and 5 use gain row 0, slots 2, 4 and 6 use row 1, and any other slot
                // uses row 2.
                int row = 2;
                if (selectedSlot == 1 || selectedSlot == 3 || selectedSlot == 5) {
                    row = 0;
                }
                if (selectedSlot == 2 || selectedSlot == 4 || selectedSlot == 6) {
                    row = 1;
                }
                barIndex += AnimFrames.MOOD_GAINS[row][moodStep];
                barOffset += AnimFrames.MOOD_GAINS[row][moodStep];
            }
        }
        if (activeItem >= 0) {
            activeItemProgress += tickStep;
            if (activeItem < 5) {
                // The gauge counts down from 19 to 0. With duration 10 and scale 2 (20 in total)
                // and progress 5, it reads 15 * 19 / 20 = 14.
                slotMisses[3] = (AnimFrames.ITEM_DURATIONS[activeItem] * scale - activeItemProgress) * 19 / (AnimFrames.ITEM_DURATIONS[activeItem] * scale);
            } else {
                slotMisses[4] = (AnimFrames.ITEM_DURATIONS[activeItem] * scale - activeItemProgress) * 19 / (AnimFrames.ITEM_DURATIONS[activeItem] * scale);
            }
            // The effect table has two rows per item, one for mode 1 and one for mode 2, and
            // levelIndex picks the column.
            barIndex += AnimFrames.ITEM_EFFECTS[activeItem * 2 + (mode - 1)][levelIndex];
            barOffset += AnimFrames.ITEM_EFFECTS[activeItem * 2 + (mode - 1)][levelIndex];
            // the active item has run out
            if (activeItemProgress >= AnimFrames.ITEM_DURATIONS[activeItem] * scale) {
                // Items below 5 clear their effect frames and drop count. Later items reset
                // counterImages to a new array of 10 and clear guestPresent[item - 13] for items
                // above 12, or guestPresent[item - 5] otherwise. Item 14 clears slot 1 and item 7
                // clears slot 2.
                if (activeItem < 5) {
                    chipImages[0] = null;
                    chipImages[1] = null;
                    chipImages[2] = null;
                    dropCounts[activeItem] = 0;
                } else {
                    counterImages = null;
                    counterImages = new Image[10];
                    if (activeItem > 12) {
                        guestPresent[activeItem - 13] = 0;
                    } else {
                        guestPresent[activeItem - 5] = 0;
                    }
                }
                itemSpacing = 0;
                activeItemProgress = 0;
                activeItem = -1;
                // If a load fails, the exception is swallowed. The failing slot keeps its old
                // image, and any load after it in this block is skipped.
                try {
                    barrelFrames[8] = TextUtils.loadImage("/dpm.bin", 1264L);
                    barrelFrames[9] = TextUtils.loadImage("/dpm.bin", 268L);
                } catch (Exception e) {}
                animIndex = 0;
                // Music is stopped here only while sound is on.
                if (this.soundOn && MusicPlayer.getInstance(-1) != null) {
                    MusicPlayer.getInstance(-1).stop(1);
                    pauseTimer = 0;
                }
            } else if (activeItemProgress >= AnimFrames.ITEM_DURATIONS[activeItem] * scale - 2) {
                if (activeItem < 5) {
                    activeAction = 3;
                } else {
                    activeAction = 4;
                }
                if (slotHits[activeAction] == 1) {
                    slotHits[activeAction] = 0;
                    fired = true;
                    beerScroll = 0;
                    actionTicks = 0;
                }
            }
        }

        // Each of the three bonuses adds its effect on every tick while bonusDone[i] is 1. Bonus i
        // uses gauge slot i + 5 and clears itself when its duration runs out.
        for (int i = 0; i < 3; ++i) {
            if (bonusDone[i] == 1) {
                barIndex += AnimFrames.BONUS_EFFECTS[i];
                barOffset += AnimFrames.BONUS_EFFECTS[i];
                scoreParts[i] += tickStep;
                slotMisses[i + 5] = (AnimFrames.BONUS_DURATIONS[i] * scale - scoreParts[i]) * 19 / (AnimFrames.BONUS_DURATIONS[i] * scale);
                if (scoreParts[i] >= AnimFrames.BONUS_DURATIONS[i] * scale) {
                    bonusDone[i] = 0;
                    scoreParts[i] = 0;
                } else if (scoreParts[i] >= AnimFrames.BONUS_DURATIONS[i] * scale - 2) {
                    activeAction = i + 5;
                    if (slotHits[activeAction] == 1) {
                        slotHits[activeAction] = 0;
                        fired = true;
                        beerScroll = 0;
                        actionTicks = 0;
                    }
                }
            }
        }

        // Events add only to barIndex, not barOffset. They therefore move bonusTotal and the
        // banner but not coins.
        for (int i = 0; i < 2; ++i) {
            if (eventCounts[i] == 1) {
                eventParams[i] += tickStep;
                slotMisses[i] = (AnimFrames.EVENT_DURATIONS[i] * scale - eventParams[i]) * 19 / (AnimFrames.EVENT_DURATIONS[i] * scale);
                barIndex += AnimFrames.EVENT_EFFECTS[i];
                if (eventParams[i] >= AnimFrames.EVENT_DURATIONS[i] * scale) {
                    eventCounts[i] = 0;
                    eventParams[i] = 0;
                    slotMisses[i] = 0;
                    if (i == 0) {
                        guardImages[1] = null;
                    } else {
                        bartenderImages[0] = null;
                    }
                    // When event 1 expires, it also empties roundCounts[6].
                    if (i == 1) {
                        roundCounts[6] = 0;
                    }
                } else if (eventParams[i] >= AnimFrames.EVENT_DURATIONS[i] * scale - 2) {
                    activeAction = i;
                    if (slotHits[activeAction] == 1) {
                        slotHits[activeAction] = 0;
                        fired = true;
                        beerScroll = 0;
                        actionTicks = 0;
                    }
                }
            }
        }

        // The banner follows barIndex: below 0 gives 2, above 10 gives 0, and anything from 0 to
        // 10 gives 1. For example, 5 gives 1.
        if (barIndex < 0) {
            bannerIndex = 2;
        } else if (barIndex > 10) {
            bannerIndex = 0;
        } else {
            bannerIndex = 1;
        }

        // The deal deduction has to come before the conversion below so that it reduces this
        // tick's totals.
        checkHumanDeal();
        // Whole multiples of incomeDivisor move into bonusTotal and the remainder carries over.
        // With a divisor of 10, 27 adds 2 and leaves 7. Because Java truncates toward zero, -27
        // adds -2 and leaves -7.
        bonusTotal += barIndex / incomeDivisor;
        barIndex %= incomeDivisor;

        // Only positive barOffset turns into coins, at bonusScore. The per-level income is
        // added on every tick.
        if (barOffset > 0) {
            money += barOffset * bonusScore;
        }
        money += AnimFrames.LEVEL_INCOME[getLevel()];
        barOffset = 0;
        // While coins stay below 1000, a new PaymentScreen of type 0 is shown on every tick.
        if (money < 1000) {
            PaymentScreen fullScreen = new PaymentScreen(this);
            purchaseType = 0;
            GameManager.canvas.setScreen(fullScreen);
        }
    }

    /**
     * Applies only when a deal is active in mode 2. It deducts a percentage of the three bonuses
     * and then announces a change in the sign of barIndex, or failing that the next threshold.
     * The dialog text is set only if none is pending, but stage still switches to 2. For example,
     * bonuses totalling 300 at 10 percent deduct 30.
     */
    public void checkHumanDeal() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        if (dealActive > 0 && mode == 2) {
            // When coins2 is 12 or 1 the first deal percentage is used, and otherwise the second.
            if (coins2 == 12 || coins2 == 1) {
                barIndex -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[0] / 100;
                barOffset -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[0] / 100;
            } else {
                barIndex -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[1] / 100;
                barOffset -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[1] / 100;
            }
            if (barIndex < 0 && humanTrend != -1) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2HumanL");
                }
                menuState = 2;
                dialogTimer = 0;
                humanTrend = -1;
            } else if (barIndex == 0 && humanTrend != 0) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2HumanM");
                }
                menuState = 2;
                dialogTimer = 0;
                humanTrend = 0;
            } else if (barIndex > 0 && humanTrend != 1) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2HumanH");
                }
                menuState = 2;
                dialogTimer = 0;
                humanTrend = 1;
            } else {
                // announce each newly reached threshold once
                for (int i = 0; i < AnimFrames.HUMAN_THRESHOLDS.length; ++i) {
                    if (bonusTotal < 10000 * AnimFrames.HUMAN_THRESHOLDS[i] / 100) {
                        if (lastHumanLevel == i - 1) {
                            if (dialogText == null) {
                                dialogText = textSource.getString("MyGame.game2Human" + (i + 1));
                            }
                            menuState = 2;
                            dialogTimer = 0;
                            lastHumanLevel = i;
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    /*
     * Holds the bar game's money, experience, drink stock, shop purchases and tutorial and mission
     * progress, and runs the serving and save/load logic over them. serveDrink compares the chosen
     * drink with the current customer's preference tables in AnimFrames, takes stock at a cost that
     * depends on getLevel, changes satisfaction and starts the reaction animation. serialize writes
     * the state into a byte array in a fixed order. deserialize stores such bytes and sets
     * awaitingSave, after which loadGameStep must be called while frame passes through 36, 45, 50,
     * 55, 60, 65 and 70, so that it reads the same order back and re-applies the saved purchases. Each
     * method first compares a static guard code with a GuardCheck.keys entry and does nothing, or
     * returns a neutral value, when they differ.
     */

	public void serveDrink()
	{
		// integrity check
		if (checkKey2 != GuardCheck.keys[2])
			return;

		// Customer type, used as the row index into the typeFirst and typeOthers preference
		// tables.
		int i = AnimFrames.customerTypes[talkIndex];
		// Maps slots 0 to 6 onto drink kinds 1 to 7 with a rotation: slot 0 gives kind 4, slot 3
		// gives kind 7 and slot 4 gives kind 1.
		int kind = (fadeTarget + 3) % 7 + 1;
		skipTurn = false;
		// during this tutorial step only drink kind 3 may be served
		if (tutorialActive)
			if ((guideIndex == 9) && (kind != 3))
			{
				// Failing here leaves stock, satisfaction and animation untouched; only
				// skipTurn records the refusal.
				skipTurn = true;
				return;
			}
		// The stock check runs before the preference check, so an empty drink is refused even if
		// the customer would have rejected it anyway.
		if (roundCounts[(kind - 1)] <= 0)
		{
			// An already pending message is kept rather than overwritten.
			if (dialogText == null)
			{
				if (kind == 7)
					dialogText = textSource.getString("MyGame.info18");
				else
				{
					// Loads all labels of menu 3 at once, so menuTexts[3] must hold at least
					// menuOrder[3] + 1 entries.
					if (menuTexts[3][(kind - 1)] == null)
						for (int m = 0; m < menuOrder[3] + 1; m++)
							menuTexts[3][m] = textSource.getString("MyGame.menuview4" + (m + 1));
					dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
				}
			}
			// Reaction 2 is the same value a rejected drink produces.
			menuState = 2;
			dialogTimer = 0;
			actionType = 2;
			finished = false;
			skipTurn = true;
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
					roundCounts[(kind - 1)] -= AnimFrames.costA[(j - 1)][getLevel()];
					beerAnimating = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					animating = false;
					bannerFromLeft = true;
					guideSlots[0] = AnimFrames.spriteA[(j - 1)][getLevel()];
					guideSlots[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					bannerStep = 0;
					actionType = (j - 1);
					// A first choice adds 5 and another accepted choice adds 2, capped at 100; for
					// example 98 + 5 = 103 becomes 100.
					fadeStep = (j == 1 ? fadeStep + 5 : fadeStep + 2);
					fadeStep = (fadeStep >= 100 ? 100 : fadeStep);
					// The last serve may push stock below zero, so it is clamped to 0 and the
					// out-of-stock prompt is raised right away instead of on the next serve.
					if (roundCounts[(kind - 1)] <= 0)
					{
						roundCounts[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						menuState = 2;
						dialogTimer = 0;
					}
					else
						menuState = 0;
					finished = false;
					break;
				case 2:
					roundCounts[(kind - 1)] -= AnimFrames.costB[(j - 1)][getLevel()];
					beerAnimating = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					animating = false;
					bannerFromLeft = true;
					guideSlots[0] = AnimFrames.spriteB[(j - 1)][getLevel()];
					guideSlots[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					bannerStep = 0;
					actionType = (j - 1);
					fadeStep = (j == 1 ? fadeStep + 5 : fadeStep + 2);
					fadeStep = (fadeStep >= 100 ? 100 : fadeStep);
					if (roundCounts[(kind - 1)] <= 0)
					{
						roundCounts[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						menuState = 2;
						dialogTimer = 0;
					}
					else
						menuState = 0;
					finished = false;
					break;
				case 3:
					roundCounts[(kind - 1)] -= AnimFrames.costC[(j - 1)][getLevel()];
					beerAnimating = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					animating = false;
					bannerFromLeft = true;
					guideSlots[0] = AnimFrames.spriteC[(j - 1)][getLevel()];
					guideSlots[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					bannerStep = 0;
					actionType = (j - 1);
					fadeStep = (j == 1 ? fadeStep + 5 : fadeStep + 2);
					fadeStep = (fadeStep >= 100 ? 100 : fadeStep);
					if (roundCounts[(kind - 1)] <= 0)
					{
						roundCounts[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						menuState = 2;
						dialogTimer = 0;
					}
					else
						menuState = 0;
					// Completing the tutorial's kind-3 serve shows the next tutorial text and
					// moves guideIndex past 9, which lifts the kind-3-only restriction at the
					// top.
					if ((tutorialActive) && (guideIndex == 9))
					{
						dialogText = guideTexts[(guideIndex++)];
						menuState = 2;
						dialogTimer = 0;
					}
					finished = false;
					break;
				case 4:
					roundCounts[(kind - 1)] -= AnimFrames.costD[(j - 1)][getLevel()];
					beerAnimating = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					animating = false;
					bannerFromLeft = true;
					guideSlots[0] = AnimFrames.spriteD[(j - 1)][getLevel()];
					guideSlots[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					bannerStep = 0;
					actionType = (j - 1);
					fadeStep = (j == 1 ? fadeStep + 5 : fadeStep + 2);
					fadeStep = (fadeStep >= 100 ? 100 : fadeStep);
					if (roundCounts[(kind - 1)] <= 0)
					{
						roundCounts[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						menuState = 2;
						dialogTimer = 0;
					}
					else
						menuState = 0;
					finished = false;
					break;
				case 5:
					roundCounts[(kind - 1)] -= AnimFrames.costE[(j - 1)][getLevel()];
					beerAnimating = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					animating = false;
					bannerFromLeft = true;
					guideSlots[0] = AnimFrames.spriteE[(j - 1)][getLevel()];
					guideSlots[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					bannerStep = 0;
					actionType = (j - 1);
					fadeStep = (j == 1 ? fadeStep + 5 : fadeStep + 2);
					fadeStep = (fadeStep >= 100 ? 100 : fadeStep);
					if (roundCounts[(kind - 1)] <= 0)
					{
						roundCounts[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						menuState = 2;
						dialogTimer = 0;
					}
					else
						menuState = 0;
					finished = false;
					break;
				case 6:
					roundCounts[(kind - 1)] -= AnimFrames.costF[(j - 1)][getLevel()];
					beerAnimating = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					animating = false;
					bannerFromLeft = true;
					guideSlots[0] = AnimFrames.spriteF[(j - 1)][getLevel()];
					guideSlots[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					bannerStep = 0;
					actionType = (j - 1);
					fadeStep = (j == 1 ? fadeStep + 5 : fadeStep + 2);
					fadeStep = (fadeStep >= 100 ? 100 : fadeStep);
					if (roundCounts[(kind - 1)] <= 0)
					{
						roundCounts[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						menuState = 2;
						dialogTimer = 0;
					}
					else
						menuState = 0;
					finished = false;
					break;
				// Kind 7 has no stock deduction and no out-of-stock prompt here, though the check
				// above still refuses it when stock[6] is 0.
				case 7:
					beerAnimating = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					animating = false;
					bannerFromLeft = true;
					guideSlots[0] = AnimFrames.spriteG[(j - 1)][getLevel()];
					guideSlots[1] = AnimFrames.spriteIdx[(j - 1)][getLevel()];
					bannerStep = 0;
					actionType = (j - 1);
					fadeStep = (j == 1 ? fadeStep + 5 : fadeStep + 2);
					fadeStep = (fadeStep >= 100 ? 100 : fadeStep);
					menuState = 0;
					finished = false;
					break;
				default:
					break;
				}
				// The effect is placed at three fifths of the width and one third of the height; a
				// 240x320 screen gives (144, 106).
				eventX = (screenWidth * 3 / 5);
				eventY = (screenHeight / 3);
			}
			else
			{
				// A rejected drink costs 3 satisfaction with a floor of 50; for example 51 - 3 =
				// 48 becomes 50.
				actionType = 2;
				fadeStep -= 3;
				fadeStep = (fadeStep < 50 ? 50 : fadeStep);
				menuState = 0;
				finished = false;
				// In mission type 1 the frame row follows mode - 1; otherwise row 0 is used.
				if (dealActive == 1)
					guideSlots[1] = AnimFrames.levelFrames[(mode - 1)][getLevel()];
				else
					guideSlots[1] = AnimFrames.levelFrames[0][getLevel()];
				beerAnimating = true;
				bannerX = 0;
				bannerY = 0;
				bannerTimer = 0;
				animating = false;
				bannerFromLeft = false;
				guideSlots[0] = 0;
				// bannerStep 1 together with bannerFromLeft false marks a rejection; accepted
				// serves set bannerStep 0.
				bannerStep = 1;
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
		if (checkKey2 != GuardCheck.keys[2])
			return 0;

		int j = AnimFrames.thresholds.length;
		for (int i = 0; i < AnimFrames.thresholds.length; i++)
		{
			if (bonusTotal > AnimFrames.thresholds[i])
				continue;
			j = i;
			break;
		}
		j = j <= 0 ? 1 : j;
		return j - 1;
	}

	/**
	 * The index baseIndex + selectedRow is the absolute catalog entry under the cursor. An entry
	 * is unavailable when it is already bought or active, or when its price exceeds money; every
	 * menu except beers also needs an active beer.
	 */
	public boolean isItemUnavailable()
	{
		if (checkAnimPassed != GuardCheck.keys[5])
			return false;

		boolean unavailable = false;
		switch (currentMenu)
		{
		case 4:
			if ((slotEquipped[(baseIndex + selectedRow)] == 1) || (ownedFlagsE[(baseIndex + selectedRow)] == 1))
				unavailable = true;
			if (AnimFrames.SCENE_PRICES[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 5:
			if ((eventCounts[(baseIndex + selectedRow)] == 1) || (ownedFlagsF[(baseIndex + selectedRow)] == 1) || (selectedSlot < 1))
				unavailable = true;
			if (AnimFrames.STAFF_PRICES[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 6:
			if ((bonusDone[(baseIndex + selectedRow)] == 1) || (bonusLevels[(baseIndex + selectedRow)] == 1) || (selectedSlot < 1))
				unavailable = true;
			if (AnimFrames.bonusPrices[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 7:
			if ((guestPresent[(baseIndex + selectedRow)] == 1) || (ownedFlagsA[(baseIndex + selectedRow)] == 1) || (selectedSlot < 1))
				unavailable = true;
			if (AnimFrames.DAY_PRICES[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 8:
			if ((dropCounts[(baseIndex + selectedRow)] == 1) || (itemLevels[(baseIndex + selectedRow)] == 1) || (selectedSlot < 1))
				unavailable = true;
			if (AnimFrames.GUEST_PRICES[(baseIndex + selectedRow)] > money)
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
	public byte[] serialize()
	{
		if (checkAnimPassed != GuardCheck.keys[5])
		{
			return null;
		}

			byte[] data = null;

			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(buffer);
				dos.writeBoolean(tutorialActive);
				dos.writeInt(guideIndex);
				dos.writeInt(levelValue);
				dos.writeInt(money);
				dos.writeInt(bonusTotal);
				dos.writeInt(baseValue);
				dos.writeInt(coins2);
				dos.writeInt(bonus);
				int i = 0;
				// Exactly 9 statistics are written, so statistics must hold at least 9 entries.
				for (i = 0; i < 9; i++)
					dos.writeInt(menuLocks[i]);
				for (i = 0; i < ownedFlagsE.length; i++)
				{
					dos.writeInt(ownedFlagsE[i]);
					dos.writeInt(slotEquipped[i]);
				}
				dos.writeInt(selectedSlot);
				for (i = 0; i < 3; i++)
				{
					dos.writeInt(bonusLevels[i]);
					dos.writeInt(bonusDone[i]);
				}
				// index of the active staff member, -1 if none
				int j = -1;
				// Staff is saved as bought flags plus one active index; if several entries were
				// active, only the last one is recorded.
				for (i = 0; i < 8; i++)
				{
					dos.writeInt(ownedFlagsA[i]);
					if (guestPresent[i] != 1)
						continue;
					j = i;
				}
				dos.writeInt(j);
				// index of the active prop, -1 if none
				j = -1;
				for (i = 0; i < 5; i++)
				{
					dos.writeInt(itemLevels[i]);
					if (dropCounts[i] != 1)
						continue;
					j = i;
				}
				dos.writeInt(j);
				for (i = 0; i < 2; i++)
				{
					dos.writeInt(ownedFlagsF[i]);
					dos.writeInt(eventCounts[i]);
				}
				for (i = 0; i < 7; i++)
					dos.writeInt(roundCounts[i]);
				for (i = 0; i < counters.length; i++)
					dos.writeInt(counters[i]);
				dos.writeInt(activeItemProgress);
				for (i = 0; i < 3; i++)
					dos.writeInt(scoreParts[i]);
				for (i = 0; i < 2; i++)
					dos.writeInt(eventParams[i]);
				for (i = 0; i < animStates.length; i++)
					dos.writeInt(animStates[i]);
				dos.writeInt(animQueue[0]);
				dos.writeInt(tickCount);
				// Mission data is present only when mode is 2, so the loader needs the same
				// mode to stay in step with the bytes.
				if (mode == 2)
				{
					dos.writeInt(dealActive);
					dos.writeInt(chapter);
					for (i = 0; i < counters2.length; i++)
						dos.writeInt(counters2[i]);
				}
				dos.writeInt(cooldownA);
				dos.writeInt(cooldownB);
				dos.writeInt(talkIndex);
				dos.writeBoolean(firstTalk);
				dos.writeInt(phoneChoice);
				dos.writeBoolean(dealFinished);
				dos.writeInt(fadeStep);
				data = buffer.toByteArray();
				dos.close();
			}
			catch (Exception e)
			{
			}
			return data;
	}

	/**
	 * Only stores the bytes and raises awaitingSave; reading happens later in loadGameStep.
	 */
	public void deserialize(byte[] data)
	{
		if (checkKey2 != GuardCheck.keys[2])
			return;

		awaitingSave = true;
		saveData = data;
	}

	// restores the saved game one chunk per load step
	public void loadGameStep()
	{
		// Each call handles only the chunk for the current frame; work is spread across calls
		// that advance frame.
		if (drawGate1 != GuardCheck.keys[1])
			return;

		try {
			if (frame == 36)
			{
				// The stream is created on first use from saveData, which must already have been
				// set by deserialize.
				if (dataIn == null)
				{
					inputBuffer = new ByteArrayInputStream(saveData);
					dataIn = new DataInputStream( inputBuffer );
				}
				tutorialActive = dataIn.readBoolean();
				guideIndex = dataIn.readInt();
				levelValue = dataIn.readInt();
				money = dataIn.readInt();
				bonusTotal = dataIn.readInt();
				baseValue = dataIn.readInt();
				coins2 = dataIn.readInt();
				bonus = dataIn.readInt();
				for (int i = 0; i < 9; i++)
					menuLocks[i] = dataIn.readInt();
				for (int i = 0; i < ownedFlagsE.length; i++)
				{
					ownedFlagsE[i] = dataIn.readInt();
					slotEquipped[i] = dataIn.readInt();
				}
				selectedSlot = dataIn.readInt();
			}
			// Step 45 restores the saved scene, if there is one
			if (frame == 45 && selectedSlot > 0)
			{
				// The saved beer is cleared and the cursor placed on it before changeScene
				// runs; beer 6 gives selectedRow 3 and baseIndex 2, while beer 2 gives
				// selectedRow 1 and baseIndex 0. selectedSlot is reset to 0 first.
				slotEquipped[(selectedSlot - 1)] = 0;
				if (selectedSlot > 4)
				{
					selectedRow = 3;
					baseIndex = (selectedSlot - 4);
				}
				else
				{
					baseIndex = 0;
					selectedRow = (selectedSlot - 1);
				}
				selectedSlot = 0;
				changeScene();
			}
			if (frame == 50)
			{
				for (int i = 0; i < 3; i++)
				{
					bonusLevels[i] = dataIn.readInt();
					bonusDone[i] = dataIn.readInt();
					if (bonusDone[i] != 1)
						continue;
					// Active bonuses 0 to 2 light icons 5 to 7.
					slotHits[(i + 5)] = 1;
				}
			}
			if (frame == 55)
			{
				for (int i = 0; i < 8; i++)
					ownedFlagsA[i] = dataIn.readInt();
				int j = dataIn.readInt();
				if (j != -1)
				{
					// The cursor is capped at row 3, with the rest moved into baseIndex;
					// index 6 gives row 3 and offset 3. The active flag is cleared so
					// changeDay acts on this entry, then set back to 1.
					selectedRow = j;
					if (j > 3)
						selectedRow = 3;
					baseIndex = (j - selectedRow);
					guestPresent[j] = 0;
					changeDay();
					guestPresent[j] = 1;
					slotHits[4] = 1;
				}
			}
			if (frame == 60)
			{
				for (int i = 0; i < 5; i++)
					itemLevels[i] = dataIn.readInt();
				int j = dataIn.readInt();
				if (j != -1)
				{
					// Same cursor placement and clear-apply-restore sequence as staff, using
					// changeGuest.
					selectedRow = j;
					if (j > 3)
						selectedRow = 3;
					slotHits[3] = 1;
					baseIndex = (j - selectedRow);
					dropCounts[j] = 0;
					changeGuest();
					dropCounts[j] = 1;
				}
			}
			if (frame == 65)
			{
				for (int i = 0; i < 2; i++)
				{
					ownedFlagsF[i] = dataIn.readInt();
					// Only the active flag decides whether changeStaff runs; each normal
					// item sits in the first two rows with no scrolling.
					if (dataIn.readInt() == 1)
					{
						eventCounts[i] = 0;
						baseIndex = 0;
						selectedRow = i;
						changeStaff();
						eventCounts[i] = 1;
						slotHits[i] = 1;
					}
				}
			}
			if (frame == 70)
			{
				for (int i = 0; i < 7; i++)
					roundCounts[i] = dataIn.readInt();
				for (int i = 0; i < counters.length; i++)
					counters[i] = dataIn.readInt();
				activeItemProgress = dataIn.readInt();
				for (int i = 0; i < 3; i++)
					scoreParts[i] = dataIn.readInt();
				for (int i = 0; i < 2; i++)
					eventParams[i] = dataIn.readInt();
				for (int i = 0; i < animStates.length; i++)
					animStates[i] = dataIn.readInt();
				animQueue[0] = dataIn.readInt();
				tickCount = dataIn.readInt();
				// fired is cleared while the remaining fields are read.
				fired = false;
				if (mode == 2)
				{
					dealActive = dataIn.readInt();
					chapter = dataIn.readInt();
					for (int i = 0; i < counters2.length; i++)
						counters2[i] = dataIn.readInt();
				}
				cooldownA = dataIn.readInt();
				cooldownB = dataIn.readInt();
				talkIndex = dataIn.readInt();
				firstTalk = dataIn.readBoolean();
				phoneChoice = dataIn.readInt();
				dealFinished = dataIn.readBoolean();
				// The special unlock restores its icon and fixes its frame at 19.
				if (dealFinished)
				{
					slotHits[2] = 1;
					slotMisses[2] = 19;
				}
				fadeStep = dataIn.readInt();
				// Releasing the stream and saveData ends the load; decorateProgress starts at 50, and
				// clearing awaitingSave marks completion.
				dataIn.close();
				inputBuffer.close();
				dataIn = null;
				inputBuffer = null;
				saveData = null;
				decorateProgress = 50;
				awaitingSave = false;
			}

		}
		catch (Exception e) {
			// Any read failure, including a save that is too short, is only logged; awaitingSave
			// stays true and the fields read so far keep their new values.
			System.out.println("LoadGame ERR!");
		}
	}

	/**
	 * Fills ten digit images from "/num1.bin"; index 9 is the only call with the flag set to true.
	 */
	private Image[] loadNumberImages()
	{
		if (checkHeadPassed != GuardCheck.keys[0])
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
				digitSpacing = images[3].getWidth();
				digitHeight = images[3].getHeight();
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
		if (checkKey2 != GuardCheck.keys[2])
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
			leftEdge = images[0].getWidth();
			panelHeight = images[0].getHeight();
		}
		catch (Exception e) {
			System.out.println("Load ControlPanel Image Err!");
		}
		return images;
	}

    /*
     * Drives a selection-and-purchase screen. Each frame, update reads the menu category and the
     * selected entry (baseIndex plus selectedRow), confirms a purchase when that entry is unowned
     * and affordable, and calls the matching change method. The loader methods fill image arrays and
     * record size fields that layout code relies on. loadScene rebuilds an off-screen buffer only when
     * the selection points to a different scene. drawMessage shows text in a paged box at the bottom
     * of the screen, splits it once with splitText and caches the result, and can switch the canvas to
     * a payment screen. Every method first compares a static guard with GuardCheck.keys and, on a
     * mismatch, returns early or returns null.
     */

   private Image[] loadOtherImages() {
      if (checkHeadPassed != GuardCheck.keys[0]) {
         return null;
      } else {
         // Each slot is filled by a separate read of the same resource, in the order listed, with
         // true passed only on the last read; if a read throws, the array is returned with the
         // remaining slots still null.
         Image[] images = new Image[11];

         try {
            images[9] = TextUtils.loadImage("/other.bin", false);
            images[10] = TextUtils.loadImage("/other.bin", false);
            images[8] = TextUtils.loadImage("/other.bin", false);
            images[7] = TextUtils.loadImage("/other.bin", false);
            images[5] = TextUtils.loadImage("/other.bin", false);
            images[6] = TextUtils.loadImage("/other.bin", false);
            images[0] = TextUtils.loadImage("/other.bin", false);
            images[1] = TextUtils.loadImage("/other.bin", false);
            images[2] = TextUtils.loadImage("/other.bin", false);
            images[4] = TextUtils.loadImage("/other.bin", false);
            images[3] = TextUtils.loadImage("/other.bin", false);
            this.bgTile = TextUtils.loadImage("/other.bin", true);
         } catch (Exception e) {
            System.out.println("Load Other Image Err!");
         }

         return images;
      }
   }

   private Image[] loadPhoneImages() {
      if (checkDrawPassed != GuardCheck.keys[6]) {
         return null;
      } else {
         Image[] images = new Image[5];

         try {
            images[0] = TextUtils.loadImage("/phone.bin", false);
            images[1] = TextUtils.loadImage("/phone.bin", false);
            images[3] = TextUtils.loadImage("/phone.bin", false);
            images[2] = TextUtils.loadImage("/phone.bin", true);
         } catch (Exception e) {
            System.out.println("Load Phone Image Err!");
         }

         return images;
      }
   }

   private void loadScene() {
      if (drawGate1 != GuardCheck.keys[1]) {
         return;
      }

      try {
         // Reloads only when the selected scene differs from selectedSlot, so repeated calls for
         // the same selection keep the existing buffer.
         if (this.selectedSlot != this.baseIndex + this.selectedRow + 1) {
            // Scene numbers 1 to 9 share three images, picked by offset into the resource; any
            // other number leaves backBuffer unchanged.
            switch (this.baseIndex + this.selectedRow + 1) {
               case 1:
               case 2:
               case 7:
                  this.backBuffer = TextUtils.loadImage("/scene.bin", 5292L);
                  break;
               case 3:
               case 4:
               case 8:
                  this.backBuffer = TextUtils.loadImage("/scene.bin", 0L);
                  break;
               case 5:
               case 6:
               case 9:
                  this.backBuffer = TextUtils.loadImage("/scene.bin", 7117L);
                  break;
               default:
                  break;
            }

            this.bufferX = this.backBuffer.getWidth();
            // bufferY reserves 18 extra pixels, but the buffer is only 5 pixels taller than
            // the image, for example 100x80 on a 176-wide screen gives bufferY 98 and a 176x85
            // buffer.
            this.bufferY = 18 + this.backBuffer.getHeight();
            int bufferWidth;
            // The buffer is never narrower than the screen, so a narrow scene still gets a
            // full-width background.
            if (this.bufferX < this.screenWidth) {
               bufferWidth = this.screenWidth;
            } else {
               bufferWidth = this.bufferX;
            }

            int bufferHeight = this.bufferY - 18 + 5;
            this.bottomImage = Image.createImage(bufferWidth, bufferHeight);
            this.backGraphics = this.bottomImage.getGraphics();
            // Pre-fills the whole buffer with a dark background, and clearing bufferReady marks the
            // new buffer as not yet drawn.
            this.backGraphics.setColor(12, 1, 1);
            this.backGraphics.fillRect(0, 0, bufferWidth, bufferHeight);
            this.bufferReady = false;
         }
      } catch (Exception e) {
         System.out.println("Load Scene Image Err!");
      }
   }

   private Image[] loadStatusbarImages() {
      if (checkDrawPassed != GuardCheck.keys[6]) {
         return null;
      } else {
         Image[] images = new Image[3];

         try {
            images[0] = TextUtils.loadImage("/statusbar.bin", false);
            images[1] = TextUtils.loadImage("/statusbar.bin", false);
            images[2] = TextUtils.loadImage("/statusbar.bin", true);
            // The status bar size comes from the last image read; if an earlier read throws, these
            // fields keep their previous values.
            this.altIndex = images[2].getWidth();
            this.altFrame = images[2].getHeight();
         } catch (Exception e) {
            System.out.println("Load Statusbar Image Err!");
         }

         return images;
      }
   }

   private Image[] loadBeerImages() {
      if (drawGate1 != GuardCheck.keys[1]) {
         return null;
      } else {
         Image[] images = new Image[7];

         try {
            images[5] = TextUtils.loadImage("/beerIcon2.bin", false);
            images[4] = TextUtils.loadImage("/beerIcon2.bin", false);
            images[3] = TextUtils.loadImage("/beerIcon2.bin", false);
            images[2] = TextUtils.loadImage("/beerIcon2.bin", false);
            images[1] = TextUtils.loadImage("/beerIcon2.bin", false);
            images[0] = TextUtils.loadImage("/beerIcon2.bin", false);
            images[6] = TextUtils.loadImage("/beerIcon2.bin", true);
         } catch (Exception e) {
            System.out.println("Load loadBeerImage Image Err!");
         }

         return images;
      }
   }

   private Image[] loadMenuViewImages() {
      if (checkAnimPassed != GuardCheck.keys[5]) {
         return null;
      } else {
         Image[] images = new Image[10];

         try {
            images[9] = TextUtils.loadImage("/menuview.bin", false);
            images[8] = TextUtils.loadImage("/menuview.bin", false);
            images[6] = TextUtils.loadImage("/menuview.bin", false);
            images[7] = TextUtils.loadImage("/menuview.bin", false);
            images[4] = TextUtils.loadImage("/menuview.bin", false);
            images[5] = TextUtils.loadImage("/menuview.bin", false);
            images[0] = TextUtils.loadImage("/menuview.bin", false);
            images[2] = TextUtils.loadImage("/menuview.bin", false);
            images[1] = TextUtils.loadImage("/menuview.bin", true);
            // Menu view size is taken from slot 0 and select menu width from slot 19, so other
            // code that uses these fields depends on those reads succeeding.
            this.arrowX = images[0].getWidth();
            this.arrowY = images[0].getHeight();
         } catch (Exception e) {
            System.out.println("Load Statusbar Image Err!");
         }

         return images;
      }
   }

   private Image[] loadSelectMenuImages() {
      if (checkDrawPassed != GuardCheck.keys[6]) {
         return null;
      } else {
         Image[] images = new Image[24];

         try {
            images[23] = TextUtils.loadImage("/selectMenu.bin", false);
            images[22] = TextUtils.loadImage("/selectMenu.bin", false);
            images[18] = TextUtils.loadImage("/selectMenu.bin", false);
            images[19] = TextUtils.loadImage("/selectMenu.bin", false);
            images[20] = TextUtils.loadImage("/selectMenu.bin", false);
            images[21] = TextUtils.loadImage("/selectMenu.bin", false);
            images[12] = TextUtils.loadImage("/selectMenu.bin", false);
            images[13] = TextUtils.loadImage("/selectMenu.bin", false);
            images[1] = TextUtils.loadImage("/selectMenu.bin", false);
            images[0] = TextUtils.loadImage("/selectMenu.bin", false);
            images[3] = TextUtils.loadImage("/selectMenu.bin", false);
            images[2] = TextUtils.loadImage("/selectMenu.bin", false);
            images[5] = TextUtils.loadImage("/selectMenu.bin", false);
            images[4] = TextUtils.loadImage("/selectMenu.bin", false);
            images[16] = TextUtils.loadImage("/selectMenu.bin", false);
            images[17] = TextUtils.loadImage("/selectMenu.bin", false);
            images[15] = TextUtils.loadImage("/selectMenu.bin", false);
            images[10] = TextUtils.loadImage("/selectMenu.bin", false);
            images[11] = TextUtils.loadImage("/selectMenu.bin", false);
            images[8] = TextUtils.loadImage("/selectMenu.bin", false);
            images[9] = TextUtils.loadImage("/selectMenu.bin", false);
            images[6] = TextUtils.loadImage("/selectMenu.bin", false);
            images[7] = TextUtils.loadImage("/selectMenu.bin", false);
            images[14] = TextUtils.loadImage("/selectMenu.bin", true);
            this.menuY = images[19].getWidth();
         } catch (Exception e) {
            System.out.println("Load SelectMenu Image Err!");
         }

         return images;
      }
   }

   public void drawMessage(Graphics g, String text, int offsetY, int iconType, int boxWidth, int boxHeight) {
      if (drawGate1 != GuardCheck.keys[1]) {
         return;
      }

      g.setColor(0);
      // The box is centred horizontally and its bottom edge is at screenHeight + offsetY, so a
      // positive offsetY pushes it down.
      g.fillRect((this.screenWidth - boxWidth) / 2, this.screenHeight - boxHeight + offsetY, boxWidth, boxHeight);
      g.setColor(16777215);
      // Proportional, plain, small font (64, 0, 8); the same font must be passed to splitText so
      // the widths measured there match what is drawn.
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      // split the text into lines and pages on first use
      if (this.hintLines == null) {
         this.hintLines = this.splitText(text, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), boxWidth, " ");
         int n = this.hintLines.size();
         // Page count is the ceiling of n / linesPerPage, for example 5 lines at 2 per page gives
         // 3 pages holding 2, 2 and 1 lines.
         this.lineOffsets = new int[(n + this.linesPerPage - 1) / this.linesPerPage];

         for (int i = 0; i < this.lineOffsets.length; ++i) {
            if (i + 1 == this.lineOffsets.length) {
               this.lineOffsets[i] = n - i * this.linesPerPage;
            } else {
               this.lineOffsets[i] = this.linesPerPage;
            }

            // Resetting here puts paging back on the first page whenever the lines are rebuilt.
            this.listIndex = 0;
            this.keyHeld = false;
         }
      }

      for (int line = this.listIndex * this.linesPerPage; line < this.listIndex * this.linesPerPage + this.lineOffsets[this.listIndex]; ++line) {
         // Each line is drawn top-left anchored (20) at 3 px inset, with its y stepping by
         // lineHeight from the box top by its position within the page.
         g.drawString((String) this.hintLines.elementAt(line), (this.screenWidth - boxWidth) / 2 + 3, this.lineHeight * (line - this.listIndex * this.linesPerPage) + (this.screenHeight - boxHeight) + offsetY + 3, Graphics.TOP | Graphics.LEFT);
      }

      // The icon is read only once, so iconType matters only on the first call that reaches this
      // point.
      if (this.logoImage == null) {
         try {
            if (iconType == 0) {
               this.logoImage = TextUtils.loadImage("/icon.bin", 1139L);
            } else {
               this.logoImage = TextUtils.loadImage("/icon.bin", 0L);
            }
         } catch (Exception e) {
         }
      }

      if (this.keyHeld) {
         // Arrow images are drawn with anchor 33, bottom edge centred horizontally, just above the
         // box's bottom edge.
         g.drawImage(this.bannerImages[3], this.screenWidth / 2, this.screenHeight - 2 + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
      } else {
         g.drawImage(this.bannerImages[4], this.screenWidth / 2, this.screenHeight - 2 + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
      }

      g.setColor(230, 230, 230);
      g.drawRect(0, this.screenHeight - boxHeight + offsetY, this.screenWidth - 2, boxHeight + offsetY - 1);
      // Anchor 40 is bottom-right, so the icon sits just above the box top, 8 px from the right
      // screen edge.
      g.drawImage(this.logoImage, this.screenWidth - 8, this.screenHeight - boxHeight + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
      // Runs on every draw while both conditions hold; it sets state 5 and replaces the current
      // screen with a new PaymentScreen.
      if (this.revenueLoss != 0 && this.actionReady) {
         PaymentScreen screen = new PaymentScreen(this);
         this.purchaseType = 5;
         GameManager.canvas.setScreen(screen);
      }

   }

   // Splits text into lines no wider than maxWidth, preferring to break after one of breakChars.
   public Vector splitText(String text, Font font, int maxWidth, String breakChars) {
      if (checkHeadPassed != GuardCheck.keys[0]) {
         return null;
      } else {
         Vector vec = new Vector();
         String rest = text;
         // The previous line's length seeds the width search, so lines of similar length take few
         // stepping iterations.
         int lastLen = 1;

         try {
            while (!rest.equals("")) {
               // A newline at position 0 gives end 0, which adds an empty line; the newline is
               // then stripped at the end of the loop.
               int end = rest.indexOf("\n");
               // a line too wide for its newline is wrapped instead
               if (end > 0 && font.stringWidth(rest.substring(0, end - 1)) >= maxWidth) {
                  end = -1;
               }

               wrap: {
                  if (end == -1) {
                     if (lastLen > rest.length()) {
                        end = rest.length();
                     } else {
                        end = lastLen;
                        // Steps down if the guess is too wide and up if it fits, stopping at the
                        // longest prefix that fits, for example at 10 px per character and
                        // maxWidth 60 it stops at 6 characters.
                        int step = font.stringWidth(rest.substring(0, end)) > maxWidth ? -1 : 1;
                        if (end < rest.length()) {
                           do {
                              if (font.stringWidth(rest.substring(0, end)) <= maxWidth && font.stringWidth(rest.substring(0, end + 1)) > maxWidth) {
                                 break;
                              }

                              end += step;
                           } while (end != rest.length());
                        }
                     }

                     if (!breakChars.equals("")) {
                        int fitEnd = end;
                        if (end < rest.length()) {
                           // step back to the last break character, else keep the fitted length
                           do {
                              // A break character stays at the end of the current line, for
                              // example "hello world" fitted at 6 characters ends on the space and
                              // gives "hello " and then "world".
                              if (breakChars.indexOf(rest.substring(end - 1, end)) != -1) {
                                 break wrap;
                              }
                           } while (--end != 0);

                           // No break character in the fitted prefix, so the line is cut at the
                           // fitted width, mid-word.
                           end = fitEnd;
                        }
                     }
                  }
               }

               lastLen = end;
               vec.addElement(rest.substring(0, end));
               if (end == rest.length()) {
                  rest = "";
               } else {
                  rest = rest.substring(end);
                  // Drops the newline that ended this line so the next line does not start with
                  // it.
                  if (rest.substring(0, 1).equals("\n")) {
                     rest = rest.substring(1);
                  }
               }
            }
         } catch (Exception e) {
            // On an exception the lines collected so far are still returned.
            System.out.println(new StringBuffer().append("getSubsection:").append(e).toString());
         }

         return vec;
      }
   }

   public void update() {
      if (checkKey4 != GuardCheck.keys[4]) {
         return;
      }
      // Nothing happens unless the screen is active and not paused; the selected entry is always
      // baseIndex + selectedRow into the owned arrays and price tables.
      if (this.active && !this.exiting) {
         if (this.currentMenu == 4) {
            // A scene is confirmed when it is not owned and either its price fits in money or
            // awaitingSave is set; unlike the other categories it only needs selectedSlot >= 0.
            if (!this.actionDone && this.selectedSlot >= 0 && this.ownedFlagsE[this.baseIndex + this.selectedRow] == 0 && (AnimFrames.SCENE_PRICES[this.baseIndex + this.selectedRow] <= this.money || this.awaitingSave)) {
               this.actionDone = true;
            }

            // This branch does not return, so if changeScene leaves currentMenu at 5 to 8, the
            // matching branch below also runs in the same update.
            if (this.actionDone) {
               this.changeScene();
            }
         }

         if (this.currentMenu == 5) {
            if (this.selectedSlot > 0) {
               // Staff, day and guest purchases need selectedSlot > 0 and enough money, and
               // awaitingSave does not bypass the price.
               if (this.ownedFlagsF[this.baseIndex + this.selectedRow] == 0 && !this.actionDone && AnimFrames.STAFF_PRICES[this.baseIndex + this.selectedRow] <= this.money) {
                  this.actionDone = true;
               }

               if (this.actionDone) {
                  this.changeStaff();
               }
            }
            return;
         }

         if (this.currentMenu == 6) {
            // active is cleared before purchaseDay runs, so this branch runs in at most one update
            // until active is set again.
            this.active = false;
            if (this.selectedSlot > 0) {
               this.purchaseDay();
            }
            return;
         }

         if (this.currentMenu == 7) {
            if (this.selectedSlot > 0) {
               if (!this.actionDone && this.ownedFlagsA[this.baseIndex + this.selectedRow] == 0 && AnimFrames.DAY_PRICES[this.baseIndex + this.selectedRow] <= this.money) {
                  this.actionDone = true;
               }

               if (this.actionDone) {
                  this.changeDay();
               }
            }
            return;
         }

         if (this.currentMenu == 8) {
            if (this.selectedSlot > 0) {
               if (!this.actionDone && this.itemLevels[this.baseIndex + this.selectedRow] == 0 && AnimFrames.GUEST_PRICES[this.baseIndex + this.selectedRow] <= this.money) {
                  this.actionDone = true;
               }

               if (this.actionDone) {
                  this.changeGuest();
               }
            }
            return;
         }
      }
   }

    /*
     * Drives the bar screen's purchase actions: switching the active special day, buying a day, hiring
     * staff and changing guests. Each action method works in stages. The call at decorateProgress 0 charges
     * money where a cost applies, resets shared scene state, and starts an animation by setting
     * activeAction, that action's slotHits slot and busy. Every later call performs only the step
     * equal to decorateProgress, and decorateProgress advances only when beerScroll equals screenWidth. With awaitingSave
     * set, one call runs every step and skips both the charge and the music. The selected entry is
     * always baseIndex + Row, and step 15 commits the result and clears active.
     */

    /*
     * Cost tables such as DAY_PRICES, bonusPrices, STAFF_PRICES and GUEST_PRICES are read through the
     * AnimFrames interface.
     */

  
  
  
/**
 * Switches the club to special day baseIndex + Row across staged calls. Each day's branch loads
 * its sprites one per step into counterImages. A late step sets activeItem and itemSpacing, the final
 * step optionally starts that day's music, and step 15 sets animIndex and ends the action.
 */
public void changeDay() {
    if (checkAnimPassed != GuardCheck.keys[5]) return;
    try
    {
      // The start block runs only when nothing is busy, even with awaitingSave set, so a second press
      // during an animation neither charges again nor restarts the action.
      if (((decorateProgress == 0) || (awaitingSave)) && (!fired)) {
          // In staged mode the entry fee is DAY_PRICES for the selected index. For example,
          // baseIndex 0 with Row 2 charges DAY_PRICES[2].
          if (!awaitingSave) 
              this.money = (this.money - AnimFrames.DAY_PRICES[(this.baseIndex + this.selectedRow)]);
          
          // Stops any playing track so the day's own music can start at its final step.
          if (soundOn && MusicPlayer.getInstance(-1) != null) {
              MusicPlayer.getInstance(-1).stop(1);
              this.pauseTimer = 0;
          }
          
          // Clears the guest images and sets activeItem to -1, so nothing day- or guest-specific
          // is drawn until a later step sets activeItem again.
          this.activeItem = -1;

          this.chipImages[0] = null;
          this.chipImages[1] = null;
          this.chipImages[2] = null;

          this.slotMisses[3] = 0;
          this.counterImages = null;
          // The fresh ten-slot array receives sprites at step-specific indices. Each day fills its
          // own subset of slots, and day 6 uses all ten.
          this.counterImages = new Image[10];
          this.slotHits[3] = 0;
          this.resetLayout = true;
          for (int i = 0; i < this.dropCounts.length; i++) {
              this.dropCounts[i] = 0;
          }
          for (int i = 0; i < this.guestPresent.length; i++) {
              this.guestPresent[i] = 0;
          }
          // 当前动作改为日期切换
          this.activeAction = 4;
          this.slotHits[(this.activeAction)] = 1;
          this.fired = true;
          this.beerScroll = 0;
          this.actionTicks = 0;
          // Marked only after both selection arrays have been cleared, so exactly this day stays
          // selected.
          this.guestPresent[(this.baseIndex + this.selectedRow)] = 1;      // 选中当前日期
      }
      // Steps 1 to 8 each load one sprite from the same file into a different slot. The last load
      // passes true and the others pass false. When editing, keep each step's slot mapping
      // unchanged, because the slots are not filled in index order.
      if (this.baseIndex + this.selectedRow == 0) {
          
          if ((this.decorateProgress == 1) || (awaitingSave)) {
              this.counterImages[0] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[6] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              this.counterImages[7] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 4) || (awaitingSave)) {
              this.counterImages[1] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 5) || (awaitingSave)) {
              this.counterImages[2] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 6) || (awaitingSave)) {
              this.counterImages[5] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 7) || (awaitingSave)) {
              this.counterImages[4] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 8) || (awaitingSave)) {
              this.counterImages[3] = TextUtils.loadImage("/valentineday.bin", true);
          }
          if ((this.decorateProgress == 9) || (awaitingSave)) {
              // The null check on dance[33] makes these six sit sprites load only once. Slots 36
              // to 38 reuse dropTable 0 to 2.
              if (drinkImages[33] == null) {
                  drinkImages[33] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[33]);
                  drinkImages[34] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[34]);
                  drinkImages[35] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[35]);
                  drinkImages[36] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[0]);
                  drinkImages[37] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[1]);
                  drinkImages[38] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[2]);
              }
              // Only day 0 shifts the seated figures. Any other index resets the shift to 0 on
              // every call.
              this.itemSpacing = -8;
              // On the matching date, day 0 gets activeItem 0 + 13 = 13; otherwise it gets 0 + 5 =
              // 5.
              if ((this.coins2 == 2) && (bonus == 14)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          } 
          // Because awaitingSave is excluded, this branch effectively needs decorateProgress 10 and sound
          // enabled, so music starts only on the staged path.
          if (((this.decorateProgress == 10) || (awaitingSave)) && (soundOn) && (!awaitingSave)) {
              if (MusicPlayer.getInstance(-1) != null) {
                  MusicPlayer.getInstance(-1).stop(1);
                  this.pauseTimer = 0;
              }
              this.pauseTimer = 6;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      } else {
          // Runs on every call for any index other than 0, undoing the -8 offset.
          this.itemSpacing = 0;
      }
      
      if (this.baseIndex + this.selectedRow == 1) {
          
          if ((this.decorateProgress == 1) || (awaitingSave)) {
              this.counterImages[2] = TextUtils.loadImage("/nationalDay.bin", false);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[0] = TextUtils.loadImage("/nationalDay.bin", false);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              this.counterImages[1] = TextUtils.loadImage("/nationalDay.bin", true);
              // Day 1 on its matching date gets 1 + 13 = 14; otherwise it gets 6.
              if ((this.coins2 == 7) && (bonus == 1)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          }       
          if (((this.decorateProgress == 4) || (awaitingSave)) && (soundOn) && (!awaitingSave)) {
              this.pauseTimer = 7;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 2) {
          
          if ((this.decorateProgress == 1) || (awaitingSave)) {
              this.counterImages[2] = TextUtils.loadImage("/saintsday.bin", false);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[1] = TextUtils.loadImage("/saintsday.bin", false);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              this.counterImages[0] = TextUtils.loadImage("/saintsday.bin", false);
          }
          if ((this.decorateProgress == 4) || (awaitingSave)) {
              this.counterImages[3] = TextUtils.loadImage("/saintsday.bin", true);
              if ((this.coins2 == 10) && (bonus == 30)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          } 
          if (((this.decorateProgress == 5) || (awaitingSave)) && (soundOn) && (!awaitingSave)) {
              this.pauseTimer = 8;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 3) {
          
          if ((this.decorateProgress == 1) || (awaitingSave)) {
              // The sprites are read at fixed positions from dropTimes. The offsets are
              // requested in the order 2, 3, 6, 7, 4, 5, 0, 1, not in index order.
              this.counterImages[6] = TextUtils.loadImage("/christmasday.bin", dropTimes[2]);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[7] = TextUtils.loadImage("/christmasday.bin", dropTimes[3]);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              this.counterImages[2] = TextUtils.loadImage("/christmasday.bin", dropTimes[6]);
          }
          if ((this.decorateProgress == 4) || (awaitingSave)) {
              this.counterImages[3] = TextUtils.loadImage("/christmasday.bin", dropTimes[7]);
          }
          if ((this.decorateProgress == 5) || (awaitingSave)) {
              this.counterImages[4] = TextUtils.loadImage("/christmasday.bin", dropTimes[4]);
          }
          if ((this.decorateProgress == 6) || (awaitingSave)) {
              this.counterImages[5] = TextUtils.loadImage("/christmasday.bin", dropTimes[5]);
          }
          if ((this.decorateProgress == 7) || (awaitingSave)) {
              this.counterImages[0] = TextUtils.loadImage("/christmasday.bin", dropTimes[0]);
          }
          if ((this.decorateProgress == 8) || (awaitingSave)) {
              this.counterImages[1] = TextUtils.loadImage("/christmasday.bin", dropTimes[1]);
              if ((this.coins2 == 12) && (bonus == 24)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          } 
          if (((this.decorateProgress == 9) || (awaitingSave)) && (soundOn) && (!awaitingSave)) {
              this.pauseTimer = 9;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 4) {
          
          if (((this.decorateProgress == 1) || (awaitingSave))) {
              // Days 4 and 5 each load five sprites from their own file, then share the same four
              // partyTwo sprites in slots 7, 6, 5 and 8.
              this.counterImages[1] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[2] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              this.counterImages[3] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 4) || (awaitingSave)) {
              this.counterImages[4] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 5) || (awaitingSave)) {
              this.counterImages[0] = TextUtils.loadImage("/beerparty.bin", true);
          }
          if ((this.decorateProgress == 6) || (awaitingSave)) {
              this.counterImages[7] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 7) || (awaitingSave)) {
              this.counterImages[6] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 8) || (awaitingSave)) {
              this.counterImages[5] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 9) || (awaitingSave)) {
              this.counterImages[8] = TextUtils.loadImage("/partyTwo.bin", true);
              // Days 4 to 7 have no date check and always get index + 5, for example 9 for day 4.
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
          }
          if (((this.decorateProgress == 10) || (awaitingSave)) && (!awaitingSave) && (soundOn)) {
              this.pauseTimer = 0;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 5) {
          
          if ((this.decorateProgress == 1) || (awaitingSave)) {
              this.counterImages[3] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[2] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              this.counterImages[1] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 4) || (awaitingSave)) {
              this.counterImages[0] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 5) || (awaitingSave)) {
              this.counterImages[4] = TextUtils.loadImage("/dartcontest.bin", true);
          }

          if ((this.decorateProgress == 6) || (awaitingSave)) {
              this.counterImages[7] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 7) || (awaitingSave)) {
              this.counterImages[6] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 8) || (awaitingSave)) {
              this.counterImages[5] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 9) || (awaitingSave)) {
              this.counterImages[8] = TextUtils.loadImage("/partyTwo.bin", true);
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
          } 
          if (((this.decorateProgress == 10) || (awaitingSave)) && (!awaitingSave) && (soundOn)) {
              this.pauseTimer = 0;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 6) {
          
          if ((this.decorateProgress == 1) || (awaitingSave)) {
              // Day 6 fills all ten slots and needs one more step than most days, so its music
              // falls on step 11.
              this.counterImages[8] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[9] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              this.counterImages[3] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 4) || (awaitingSave)) {
              this.counterImages[2] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 5) || (awaitingSave)) {
              this.counterImages[1] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 6) || (awaitingSave)) {
              this.counterImages[0] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 7) || (awaitingSave)) {
              this.counterImages[4] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 8) || (awaitingSave)) {
              this.counterImages[5] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 9) || (awaitingSave)) {
              this.counterImages[7] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 10) || (awaitingSave)) {
              this.counterImages[6] = TextUtils.loadImage("/bikini.bin", true);
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
              // Starting day 6 resets its game counters to their opening values.
              this.dartScore = 0;
              this.dartRound = 0;
              this.dartTurn = 0;
              this.dartBonus = 0;
              this.beerCount = 0;
              this.bikiniStep = 2;
              this.bikiniTarget = 3;
              this.bikiniHits = 2;
              this.bikiniMisses = 3;
          } 
          if (((this.decorateProgress == 11) || (awaitingSave)) && (!awaitingSave) && (soundOn)) {
              this.pauseTimer = 0;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 7) {
          
          if ((this.decorateProgress == 1) || (awaitingSave)) {
              this.counterImages[6] = TextUtils.loadImage("/singleParty.bin", false);
          }
          if ((this.decorateProgress == 2) || (awaitingSave)) {
              this.counterImages[7] = TextUtils.loadImage("/singleParty.bin", true);
          }
          if ((this.decorateProgress == 3) || (awaitingSave)) {
              // Slots 0 to 5 take people.bin sprites at imageIds 21 to 26.
              this.counterImages[0] = TextUtils.loadImage("/people.bin", this.imageIds[21]);
              this.counterImages[1] = TextUtils.loadImage("/people.bin", this.imageIds[22]);
              this.counterImages[2] = TextUtils.loadImage("/people.bin", this.imageIds[23]);
              this.counterImages[3] = TextUtils.loadImage("/people.bin", this.imageIds[24]);
              this.counterImages[4] = TextUtils.loadImage("/people.bin", this.imageIds[25]);
              this.counterImages[5] = TextUtils.loadImage("/people.bin", this.imageIds[26]);
          }
          // As with day 0, the null check loads seated sprites 27 to 32 only once per run.
          if (((this.decorateProgress == 4) || (awaitingSave)) && (drinkImages[27] == null)) {
              drinkImages[27] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[27]);
              drinkImages[28] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[28]);
              drinkImages[29] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[29]);
              drinkImages[30] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[30]);
              drinkImages[31] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[31]);
              drinkImages[32] = TextUtils.loadImage("/peoplesit.bin", this.dropTable[32]);
          }
          if ((this.decorateProgress == 5) || (awaitingSave)) {
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
          }
          if (((this.decorateProgress == 6) || (awaitingSave)) && (!awaitingSave) && (soundOn)) {
              this.pauseTimer = 0;
              this.audio = MusicPlayer.getInstance(this.pauseTimer);
              this.audio.play(50);
          }
      } 
      
      // Step 15 ends the action. For example, index 3 gives animIndex 3 + 1 + 5 = 9. Steps
      // between the last loading step and 15 do nothing, but each still waits one full animation
      // cycle.
      if ((this.decorateProgress == 15) || (awaitingSave)) {
          resetAnimation();
          this.activeItemProgress = 0;
          this.animIndex = (this.baseIndex + this.selectedRow + 1 + 5);
          active = false;
      }
      
      // decorateProgress advances only when the animation counter matches screenWidth. If the counter has
      // not reached it, the same step runs again on the next call.
      if (this.beerScroll == this.screenWidth) {
          this.decorateProgress += 1;
      }
    } catch (Exception e)
    {
        // An exception skips the advance above, so the failed step is attempted again on the next
        // call.
        System.out.println("changeDay err!");
    }
}


/**
* 购买当前选中的日期
*/
public void purchaseDay() {
  if (checkAnimPassed != GuardCheck.keys[5]) return;
    // Three conditions must hold: the day is unlocked, not yet bought, and affordable unless
    // awaitingSave is set. For example, with money at 100 and an unlock cost of 80, the purchase
    // proceeds and leaves 20.
    if ((this.bonusLevels[(this.baseIndex + this.selectedRow)] == 0) && (this.bonusDone[(this.baseIndex + this.selectedRow)] != 1) && ((AnimFrames.bonusPrices[(this.baseIndex + this.selectedRow)] <= this.money) || (awaitingSave))) {
      // Purchase actions are numbered 5 + index. With eight slotHits slots and three progress
      // entries, the index must be 0 to 2. There is no catch here, so a larger index throws to the
      // caller.
      this.activeAction = (5 + this.baseIndex + this.selectedRow);
      this.slotHits[(this.activeAction)] = 1;
      this.fired = true;
      this.beerScroll = 0;
      this.actionTicks = 0;
      if (!awaitingSave) {
        this.money -= AnimFrames.bonusPrices[(this.baseIndex + this.selectedRow)];
      }
      this.bonusDone[(this.baseIndex + this.selectedRow)] = 1;      // 购买当前日期
      this.scoreParts[(this.baseIndex + this.selectedRow)] = 0;
    }
}


/**
 * Hires the staff member at baseIndex + Row over staged calls. Index 1 loads sixteen bartender
 * sprites, and every other index loads two guard sprites and may trigger the guard event. Step 15
 * records the hire.
 */
public void changeStaff() {
  if (checkHeadPassed != GuardCheck.keys[0]) return;
    try {

    // Only index 1 takes the bartender path and pays STAFF_PRICES. Every other index takes the guard
    // path, which charges nothing.
    if (this.baseIndex + this.selectedRow == 1) {
        
        if ((this.decorateProgress == 0) || (awaitingSave)) {
            if (!fired) {
                if (!awaitingSave) {
                    this.money -= AnimFrames.STAFF_PRICES[(this.baseIndex + this.selectedRow)];
                }
                this.activeAction = 1;
                this.slotHits[(this.activeAction)] = 1;
                fired = true;
                beerScroll = 0;
                actionTicks = 0;
            }
        }

        if ((this.decorateProgress == 1) || (awaitingSave)) {
            this.bartenderImages[8] = TextUtils.loadImage("/bartender.bin", false);
        }
        if ((this.decorateProgress == 2) || (awaitingSave)) {
            // Steps 2 and 3 each load seven sprites in descending slot order, filling 15 to 9 and
            // then 7 to 1. Slot 8 is filled at step 1 and slot 0 at step 4, with the final load
            // passing true.
            for (int i = 6; i >= 0; i--) {
                this.bartenderImages[(i + 9)] = TextUtils.loadImage("/bartender.bin", false);
            }
        }
        if ((this.decorateProgress == 3) || (awaitingSave)) {
            for (int i = 6; i >= 0; i--) {
                this.bartenderImages[(i + 1)] = TextUtils.loadImage("/bartender.bin", false);
            }
        }
        if ((this.decorateProgress == 4) || (awaitingSave)) {
            this.bartenderImages[0] = TextUtils.loadImage("/bartender.bin", true);
            this.roundCounts[6] = 1;
        }
    } else {
        
        if ((this.decorateProgress == 0) || (awaitingSave)) {
            if (!fired) {
                this.activeAction = 0;
                this.slotHits[(this.activeAction)] = 1;
                fired = true;
                beerScroll = 0;
                actionTicks = 0;
            }
        }

        if ((this.decorateProgress == 1) || (awaitingSave)) {
            this.guardImages[0] = TextUtils.loadImage("/guard.bin", false);
        }
        if ((this.decorateProgress == 2) || (awaitingSave)) {
            this.guardImages[1] = TextUtils.loadImage("/guard.bin", true);
        }
        if ((this.decorateProgress == 3) || (awaitingSave)) {
            // Step 3 always zeroes fightFrame. The state switch below happens only if a guard
            // event was pending, and the flag is consumed so the switch fires once.
            this.fightFrame = 0;
            if (this.blocked) {
                this.blocked = false;
                this.fightImages = null;
                // The prompt text is fetched once and then reused.
                if (this.dialogText == null) {
                    this.dialogText = this.textSource.getString("MyGame.fightGuard");
                }
                this.menuState = 2;
                this.dialogTimer = 0;
            }
        } 
    }

    if ((this.decorateProgress == 15) || (awaitingSave)) {
        // The hire is recorded only at step 15, after loading. Since eventParams has two
        // entries, the index must be 0 or 1.
        this.eventCounts[(this.baseIndex + this.selectedRow)] = 1;
        this.eventParams[(this.baseIndex + this.selectedRow)] = 0;
        active = false;
    }

    if (this.beerScroll == this.screenWidth) {
        this.decorateProgress += 1;
    }
  } catch (Exception e)
  {
      System.out.println("changeStaff err!");
  }
}


/**
 * Replaces the guest with guest baseIndex + Row + 1. The start call clears the day's scene, steps
 * 1 to 4 load three guest sprites and two cup sprites, step 14 starts that guest's music, and step
 * 15 makes the guest current.
 */
public void changeGuest() {
  if (drawGate1 != GuardCheck.keys[1]) return;
    try {
      if (((this.decorateProgress == 0) || (awaitingSave)) && (!fired)) {
          if (!awaitingSave) 
              this.money -= AnimFrames.GUEST_PRICES[(this.baseIndex + this.selectedRow)];
          
          // Clears activeItem, the day images, the sit offset and the day marks, so no leftover
          // special-day visuals mix with the new guest.
          this.activeItem = -1;
          this.counterImages = null;
          this.counterImages = new Image[10];
          this.slotMisses[4] = 0;
          this.chipImages[0] = null;
          this.chipImages[1] = null;
          this.chipImages[2] = null;

          this.itemSpacing = 0;
          this.resetLayout = true;
          for (int i = 0; i < this.guestPresent.length; i++) {
              this.guestPresent[i] = 0;
          }
          // Clears the day action's flag so a running day animation does not continue alongside
          // the guest entry.
          this.slotHits[4] = 0;
          this.activeAction = 3;                 // 3 - 入场
          this.slotHits[(this.activeAction)] = 1;
          fired = true;
          beerScroll = 0;
          actionTicks = 0;
      }
      if ((this.decorateProgress == 1) || (awaitingSave)) {
          // For guest numbers 3 and 5 the three sprites fill effect slots 1, 0, 2; for all others
          // they fill 2, 1, 0. For example, index 2 reads /guest3.bin into slot 1 first.
          if ((this.baseIndex + this.selectedRow + 1 == 3) || (this.baseIndex + this.selectedRow + 1 == 5)) {
              this.chipImages[1] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          } else {
              this.chipImages[2] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          }
      }
      if ((this.decorateProgress == 2) || (awaitingSave)) {
          if ((this.baseIndex + this.selectedRow + 1 == 3) || (this.baseIndex + this.selectedRow + 1 == 5)) {
              this.chipImages[0] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          } else {
              this.chipImages[1] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          }
      }
      if ((this.decorateProgress == 3) || (awaitingSave)) {
          if ((this.baseIndex + this.selectedRow + 1 == 3) || (this.baseIndex + this.selectedRow + 1 == 5)) {
              this.chipImages[2] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", true);
          } else {
              this.chipImages[0] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", true);
          }
      }
      if ((this.decorateProgress == 4) || (awaitingSave)) {
          // Two cup frames are read from dpm.bin at fixed byte offsets, and slot 10 is emptied.
          this.barrelFrames[8] = TextUtils.loadImage("/dpm.bin", 0L);
          this.barrelFrames[9] = TextUtils.loadImage("/dpm.bin", 2250L);
          this.barrelFrames[10] = null;
      }
      // Steps 5 to 13 are empty, but each still waits one animation cycle before music starts
      // here. The track number is index + 1, for example track 3 for index 2.
      if (((this.decorateProgress == 14) || (awaitingSave)) && (soundOn) && (!awaitingSave)) {
          if (MusicPlayer.getInstance(-1) != null) {
              MusicPlayer.getInstance(-1).stop(1);
              this.pauseTimer = 0;
          }
          this.pauseTimer = (this.baseIndex + this.selectedRow + 1);
          this.audio = MusicPlayer.getInstance(this.pauseTimer);
          this.audio.play(50);
      }
      if (((this.decorateProgress == 15) || (awaitingSave))) {
          this.animIndex = (this.baseIndex + this.selectedRow + 1);
        // All guest marks are cleared before this one is set, so only a single guest is ever
        // selected.
        for (int i = 0; i < this.dropCounts.length; i++) {
            this.dropCounts[i] = 0;
        }
          // A guest's activeItem is its bare index. Days use index + 5 or more, so guest values
          // for indices below 5 never collide with day values.
          this.activeItem = this.baseIndex + this.selectedRow;
          this.dropCounts[(this.baseIndex + this.selectedRow)] = 1;      // 选中当前客人
          resetAnimation();
          this.activeItemProgress = 0;
          clearMatchedTargets();
          active = false;
      }
      if (this.beerScroll == this.screenWidth) {
          this.decorateProgress += 1;
      }
    } catch (Exception e)
    {
        // As in changeDay, a failure skips the step advance, so the same step runs again on the
        // next call.
        e.printStackTrace();
        System.out.println("ChangeGuest err!");
    }
}

    /**
     * Restarts the window in which the seats show their marks; advanceTick ends it after eleven
     * ticks.
     */
    private void resetAnimation() {
        resetLayout = true;
        resetTimer = 0;
    }

    /*
     * Runs a bar scene and two timed mini-games on a MIDP Graphics canvas, and keeps all progress in
     * instance fields that persist between calls. changeScene loads one group of scene resources per
     * call and advances decorateProgress, so loading can be spread over frames, or it loads every group at
     * once when awaitingSave is set. The first game needs initGame1, which loads its art through
     * loadGame1Images, and then alternating updateGame1 and paintScene2 calls. The update times the
     * shuffle, countdown and scoring; the paint draws cards and guesses and also sets guessCorrect
     * once every guess is in. updateGame2 runs the second game's gauge, customer pattern and serving
     * cycle, and each game credits its result to coins once before showing a message.
     */

	// Loads the scene resources one step per call (by decorateProgress), or all steps at once when awaitingSave is set.
	public void changeScene() {
		// Returns before any state is touched, so decorateProgress does not advance while the check
		// fails.
		if (checkKey4 != GuardCheck.keys[4]) {
			return;
		}
		try {
			// Step 0 picks the scene, with selectedSlot 1-based. For example, baseIndex 3 and
			// selectedRow 1 give selectedSlot 5 and charge SCENE_COSTS[4]. A full load through
			// awaitingSave charges nothing.
			if (this.decorateProgress == 0 || this.awaitingSave) {
				loadScene();
				this.selectedSlot = this.baseIndex + this.selectedRow + 1;
				if (!this.awaitingSave) {
					this.money -= AnimFrames.SCENE_PRICES[(this.selectedSlot - 1)];
				}
				// Scenes above 6 start at item 6 and dialog 7; scenes 1 to 6 start both at 0.
				if (this.selectedSlot > 6) {
					this.itemWidth = 6;
					this.itemHeight = 7;
				} else {
					this.itemWidth = 0;
					this.itemHeight = 0;
				}
			}
			if (this.decorateProgress == 1 || this.awaitingSave) {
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
				                 new StringBuffer().append("/scene").append(this.selectedSlot).append(".bin").toString(),
				                 false);
			}
			if (this.decorateProgress == 2 || this.awaitingSave) {

				this.leftPanel[2] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.selectedSlot).append(".bin").toString(),
				                 false);
			}
			if (this.decorateProgress == 3 || this.awaitingSave) {

				this.leftPanel[1] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.selectedSlot).append(".bin").toString(),
				                 false);
			}
			if (this.decorateProgress == 4 || this.awaitingSave) {

				this.leftPanel[0] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.selectedSlot).append(".bin").toString(),
				                 true);
			}
			if (this.decorateProgress == 5 || this.awaitingSave) {
				// Offset pairs into /tv.bin. selectedSlot 1, 3 or 5 sets i = 1 and loads j[2] and j[3];
				// 2, 4 or 6 sets i = 2 and loads j[4] and j[5]; any other scene keeps i = 0 and
				// loads j[0] and j[1].
				int[] j = {
				           746, 0, 1592, 575, 1234, 325, 0
				       };
				if (this.hatFrames == null) {
					this.hatFrames = new Image[2];
				}
				int i = 0;
				if ((this.selectedSlot == 1) || (this.selectedSlot == 3) || (this.selectedSlot == 5)) {
					i = 1;
				}
				if ((this.selectedSlot == 2) || (this.selectedSlot == 4) || (this.selectedSlot == 6)) {
					i = 2;
				}
				this.hatFrames[0] =
				             TextUtils.loadImage("/tv.bin", (long) j[(i * 2)]);
				this.hatFrames[1] =
				             TextUtils.loadImage("/tv.bin", (long) j[(i * 2 + 1)]);
			}
			if (this.decorateProgress == 6 || this.awaitingSave) {
				if (this.barrelFrames == null) {
					this.barrelFrames = new Image[11];
				}
				// The two /dpm.bin frames are read only once; later passes keep the images already
				// loaded.
				if (this.barrelFrames[8] == null) {
					this.barrelFrames[8] =
					             TextUtils.loadImage("/dpm.bin", 1264L);
					this.barrelFrames[9] =
					             TextUtils.loadImage("/dpm.bin", 268L);
				}
			}
			// Depends on step 6 having allocated barrelFrames. It is skipped when slot 0 is
			// already set, so these eight frames are read only once.
			if (((this.decorateProgress == 7) || (this.awaitingSave))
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
			if (this.decorateProgress == 8 || this.awaitingSave) {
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
			if (this.decorateProgress == 9 || this.awaitingSave) {
				if (this.boxImages == null) {
					this.boxImages = new Image[3];
				}
				// Odd scenes 1, 3 and 5 load offsets 1201 and 709; even scenes 2, 4 and 6 load 914
				// and 709; all other scenes load a third image and set phaseMode to 1.
				if ((this.selectedSlot != 1) && (this.selectedSlot != 3) &&
				    (this.selectedSlot != 5)) {
					if ((this.selectedSlot != 2) && (this.selectedSlot != 4) &&
					    (this.selectedSlot != 6)) {
						this.boxImages[0] =
						             TextUtils.loadImage("/soundbox.bin", 159L);
						this.boxImages[1] =
						             TextUtils.loadImage("/soundbox.bin", 513L);
						this.boxImages[2] =
						             TextUtils.loadImage("/soundbox.bin", 0L);
						this.phaseMode = 1;
					} else {
						this.boxImages[0] =
						             TextUtils.loadImage("/soundbox.bin", 914L);
						this.boxImages[1] =
						             TextUtils.loadImage("/soundbox.bin", 709L);
					}
				} else {
					this.boxImages[0] =
					             TextUtils.loadImage("/soundbox.bin", 1201L);
					this.boxImages[1] =
					             TextUtils.loadImage("/soundbox.bin", 709L);
				}
			}
			if (this.decorateProgress == 10 || this.awaitingSave) {
				if ((this.selectedSlot != 1) && (this.selectedSlot != 3) &&
				    (this.selectedSlot != 5)) {
					if ((this.selectedSlot != 2) && (this.selectedSlot != 4) &&
					    (this.selectedSlot != 6)) {
						// Scenes outside 1 to 6 get seven images from imageOffsets[8..14] in
						// reverse order, plus a new 23-entry waveValues with cellIndex reset to 0.
						this.shelfImages = new Image[7];
						this.waveValues = new int[23];
						this.cellIndex = 0;

						this.shelfImages[0] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[8]);

						this.shelfImages[1] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[14]);

						this.shelfImages[2] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[13]);

						this.shelfImages[3] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[12]);

						this.shelfImages[4] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[11]);

						this.shelfImages[5] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[10]);

						this.shelfImages[6] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[9]);

					} else {
						this.shelfImages = new Image[4];

						this.shelfImages[0] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[4]);

						this.shelfImages[1] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[5]);

						this.shelfImages[2] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[6]);

						this.shelfImages[3] =
						             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[7]);

					}
				} else {
					this.shelfImages = new Image[2];

					// Odd scenes load imageOffsets[0] plus one image per scene: selectedSlot 1 gives k
					// = 1, selectedSlot 3 gives k = 2, and selectedSlot 5 keeps k = 3.
					int k = 3;
					if (this.selectedSlot == 1) {
						k = 1;
					}
					if (this.selectedSlot == 3) {
						k = 2;
					}

					this.shelfImages[0] =
					             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[0]);

					this.shelfImages[1] =
					             TextUtils.loadImage("/gueststage.bin", this.imageOffsets[k]);

				}
			}
			// Steps 11 to 14 match no branch, so those calls only advance decorateProgress. Step 15
			// clears equipped slots and per-scene flags. The scene counter is cleared only on a
			// step-by-step load, and ownedFlagsE only when the index is in range and no beer
			// animation is running.
			if (this.decorateProgress == 15 || this.awaitingSave) {
				for (int j = 0; j < this.slotEquipped.length; j++) {
					this.slotEquipped[j] = 0;
				}
				if (!this.awaitingSave) {
					this.counters[(this.selectedSlot - 1)] = 0;
				}
				if ((!this.tutorialActive) &&
				    (this.selectedSlot < this.ownedFlagsE.length)) {
					this.ownedFlagsE[this.selectedSlot] = 0;
				}
				if (this.mode == 2) {
					this.menuLocks =
					             new int[] {
					                 0, 0, 0, 0, 0, 0, 0, 0, 0
					             };
				}
				this.active = false;
			}
			// The increment is inside the try, so a step that throws leaves decorateProgress unchanged
			// and the same step runs again on the next call.
			this.decorateProgress += 1;
		} catch (Exception e) {
			System.out.println("ChangeScene err!");
		}
	}

	/**
	 * Advances the first game by dt milliseconds. The intro fill, the round cycle and the final
	 * payout are separate phases, chosen by drinkServed, hudVisible and progress.
	 */
	public void updateGame1(long dt) {

		if (checkKey7 != GuardCheck.keys[7]) {
			return;
		}

		// Intro: 20 calls take progress from 0 to the 20000 cap. The call that reaches the cap
		// shows the rule dialog and sets hudVisible, which holds off the round logic below.
		if (!this.drinkServed) {
			this.randomValue += 1000;
			if (this.randomValue >= 20000) {
				this.randomValue = 20000;
				this.drinkServed = true;
				if (this.dialogText == null) {
					this.dialogText = this.textSource.getString("MyGame.game1Rule");

				}

				this.dialogMode = 1;
				this.menuState = 2;
				this.dialogTimer = 0;
				this.hudVisible = true;
			}
		}
		if (!this.hudVisible) {
			this.finished = true;
			if ((this.randomValue > 0) && (this.drinkServed)) {
				// Shuffle phase: for the first 2000 ms of a round, the visible rolls are redrawn
				// whenever more than 100 ms have passed. Math.abs of nextInt() % 6 keeps each
				// value in 0..5.
				if (this.rollIndex < 2000) {
					this.rollIndex = ((int) (this.rollIndex + dt));
					this.rollCount = ((int) (this.rollCount + dt));
					if (this.rollCount > 100) {
						this.rollCount = 0;
						for (int m = 0; m < AnimFrames.CARD_COUNTS[this.guessIndex]; m++) {
							this.playerGuesses[m] =
							             Math.abs(this.random.nextInt() % 6);
						}
					}
				} else if (this.roundTimers[this.guessIndex] > 0) {
					// Next, the round's own timer counts down before input opens.
					int[] timers = this.roundTimers;
					int round = this.guessIndex;
					timers[round] = ((int) (timers[round] - dt));
				} else {
					this.guessDone = true;
					if (!this.guessCorrect) {
						this.randomValue = ((int) (this.randomValue - dt));
					}
				}
				if (this.guessCorrect) {
					this.currentRolls = ((int) (this.currentRolls - dt));
					// Scored once per round; a guess of 3 matches a roll of 2. Every entered guess
					// must match to earn the award, which in round 2 adds 100 * 5 = 500. With no
					// guesses entered, the loop is skipped and guessShown stays false.
					if (!this.guessLocked) {
						this.guessLocked = true;
						for (int m = 0; m < this.drinkCount; m++) {
							if (this.drinkOrder[m] !=
							    this.playerGuesses[m] + 1) {
								this.guessShown = false;
								this.gaugeValue = 0;
								break;
							}
							if (m == this.drinkCount - 1) {
								this.drinkIndex +=
								             100 *
								             (this.guessIndex * 2 + 1);
								this.guessShown = true;
							}
						}
					}
					// Runs after the 2000 ms result pause. A miss sets guessIndex to 0 before the
					// shared increment, so play resumes at round 1. A hit moves up one round and
					// stays at the last round once reached. Guesses and the new round's timer are
					// reset.
					if (this.currentRolls <= 0) {
						this.rollIndex = 0;
						this.guessCorrect = false;
						this.guessDone = false;
						this.guessLocked = false;
						if (!this.guessShown) {
							this.guessIndex = 0;
						}
						this.guessShown = false;
						this.guessIndex += 1;
						if (this.guessIndex >= AnimFrames.CARD_COUNTS.length) {
							this.guessIndex -= 1;
						}
						this.currentRolls = 2000;
						this.drinkOrder = null;
						this.drinkOrder = new int[6];
						this.drinkCount = 0;
						this.roundTimers[this.guessIndex] =
						             AnimFrames.ROUND_TIMES[this.guessIndex];

					}
				}
			} else if ((this.drinkServed) && (this.statusText == null)) {
				// Payout: the statusText null check means the score is added to coins exactly
				// once.
				if (this.statusText == null) {
					this.statusText =
					             new StringBuffer().append(this.textSource.getString("MyGame.gameScore")).append(this.drinkIndex)
					             .toString();
				}
				this.money += this.drinkIndex;
				this.progress = 0;
				this.waitTimer = 0;
			} else if (this.drinkServed) {
				this.waitTimer = ((int) (this.waitTimer + dt));
				if (this.waitTimer > 3000) {
					this.statusText = this.textSource.getString("MyGame.gameScore1");

				}

			}
		}
	}

	/**
	 * Draws the first game's HUD, its cards and a sliding result message. It also changes
	 * score, gaugeValue, progress and guessCorrect, so it moves the game forward as
	 * well as drawing it.
	 */
	public void paintScene2(Graphics g) {

		if (checkKey2 != GuardCheck.keys[2]) {
			return;
		}

		// effectImages[13] also serves as the loaded check for the whole game screen.
		if (this.effectImages[13] != null) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.drawImage(this.effectImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(11184810);
			g.drawRect(19, this.hudY - 10, this.hudX - 40 + 1, 6);
			// Draws one bar segment per pixel column; hudX 200 and progress 10000 give 10000 *
			// 160 / 20000 = 80 segments. During play, image 11 is used above half, image 12 from a
			// quarter to half, and image 13 below a quarter or during the intro.
			for (int i = 0; i < this.randomValue * (this.hudX - 40) / 20000;
			              i++) {
				if ((this.randomValue >= 20000 / 4) && (this.drinkServed)) {
					if (this.randomValue > 20000 / 2) {
						g.drawImage(this.effectImages[11], 20 + i,
						                       this.hudY - 9, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.effectImages[12], 20 + i,
						                       this.hudY - 9, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawImage(this.effectImages[13], 20 + i,
					                       this.hudY - 9, Graphics.TOP | Graphics.LEFT);
				}
			}
			g.drawImage(this.altImages[0], this.hudX / 2,
			                   this.hudY - 13, Graphics.BOTTOM | Graphics.RIGHT);
			// Draws five digits from the ten-thousands down, each as score / num % 10, so only the
			// low five digits of a larger score appear.
			int num = 10000;
			int digitOffset = 0;
			for (int digitIndex = 5; digitIndex > 0; digitIndex--) {
				g.drawImage(this.digitImages[(this.drinkIndex / num % 10)],
				                       this.hudX / 2 + digitOffset + 1,
				                       this.hudY - 14, Graphics.BOTTOM | Graphics.LEFT);

				num /= 10;
				digitOffset += this.digitSpacing + 1;
			}
			// Spaces n cards with equal gaps. hudX 176, hudHeight 20 and 3 cards give (176 -
			// 60) / 4 = 29, and the x expression then centres the cards at 37, 86 and 135 with
			// anchor 3, which centres the image on its point.
			int cardGap =
			        (this.hudX - this.hudHeight *
			                         AnimFrames.CARD_COUNTS[this.guessIndex]) /
			        (AnimFrames.CARD_COUNTS[this.guessIndex] + 1);
			int cardIndex;
			// While input is open, the cards are drawn covered so the rolls stay hidden.
			if ((this.guessDone) && (!this.guessCorrect)) {
				for (cardIndex = 0; cardIndex < AnimFrames.CARD_COUNTS[this.guessIndex];
				                     cardIndex++) {
					g.drawImage(this.effectImages[7], cardIndex * cardGap +
					                                          cardIndex *
					                                          this.hudHeight +
					                                          cardGap + 8,
					                       this.hudY - 58, Graphics.VCENTER | Graphics.HCENTER);

					g.drawImage(this.bannerImages[0], cardIndex * cardGap +
					                                            cardIndex *
					                                            this.hudHeight +
					                                            cardGap + 8,
					                       this.hudY - 54, Graphics.VCENTER | Graphics.HCENTER);

				}
			} else {
				for (cardIndex = 0; cardIndex < AnimFrames.CARD_COUNTS[this.guessIndex];
				                     cardIndex++) {
					// After scoring, a hit blinks the frame over the revealed faces. A miss plays
					// MISS_FRAMES; gaugeValue advances once per card drawn, and the animation
					// stops when it reaches the last index of the table.
					if (this.guessLocked) {
						if (this.guessShown) {
							g.drawImage(this.effectImages[7 +
							                     AnimFrames.BLINK_FRAMES[this.score]],
							                       cardIndex * cardGap +
							                       cardIndex * this.hudHeight +
							                       cardGap + 8,
							                       this.hudY - 58, Graphics.VCENTER | Graphics.HCENTER);

							g.drawImage(this.effectImages[(this.playerGuesses[cardIndex] +
							                     1)],
							                       cardIndex * cardGap +
							                       cardIndex * this.hudHeight +
							                       cardGap + 8,
							                       this.hudY - 55, Graphics.VCENTER | Graphics.HCENTER);

						} else if (this.gaugeValue <
						           AnimFrames.MISS_FRAMES.length - 1) {
							g.drawImage(this.effectImages[(20 +
							                     AnimFrames.MISS_FRAMES[this.gaugeValue])],
							                       cardIndex * cardGap +
							                       cardIndex * this.hudHeight +
							                       cardGap + 8,
							                       this.hudY - 58, Graphics.VCENTER | Graphics.HCENTER);

							this.gaugeValue += 1;
						}
					} else {
						// Before scoring, including during the shuffle, each card shows its face,
						// with roll + 1 selecting images 1 to 6.
						g.drawImage(this.effectImages[7], cardIndex * cardGap +
						                                          cardIndex *
						                                          this.hudHeight +
						                                          cardGap + 8,
						                       this.hudY - 58, Graphics.VCENTER | Graphics.HCENTER);

						g.drawImage(this.effectImages[(this.playerGuesses[cardIndex] +
						                     1)],
						                       cardIndex * cardGap +
						                       cardIndex * this.hudHeight +
						                       cardGap + 8,
						                       this.hudY - 55, Graphics.VCENTER | Graphics.HCENTER);

					}
				}
			}
			// score cycles through BLINK_FRAMES once per paint and drives both the hit blink
			// and the cursor blink.
			this.score += 1;
			if (this.score > AnimFrames.BLINK_FRAMES.length - 1) {
				this.score = 0;
			}
			// Guess row at y 80. An empty slot shows image 9, and the slot awaiting input blinks
			// by showing it only when the blink value is 0. A filled slot shows image 13 + guess,
			// so guesses 1..6 use images 14..19.
			if ((this.guessDone) && (this.randomValue > 0)) {
				for (cardIndex = 0; cardIndex < AnimFrames.CARD_COUNTS[this.guessIndex];
				                     cardIndex++) {
					g.drawImage(this.effectImages[10], cardIndex * cardGap +
					                                           cardIndex *
					                                           this.hudHeight +
					                                           cardGap + 8,
					                       80, Graphics.VCENTER | Graphics.HCENTER);

					if (this.drinkOrder[cardIndex] == 0) {
						if (this.drinkCount == cardIndex) {
							if (AnimFrames.BLINK_FRAMES[this.score] == 0) {
								g.drawImage(this.effectImages[9],
								                       cardIndex * cardGap +
								                       cardIndex * this.hudHeight +
								                       cardGap + 8, 80, Graphics.VCENTER | Graphics.HCENTER);

							}
						} else {
							g.drawImage(this.effectImages[9], cardIndex *
							                                          cardGap +
							                                          cardIndex *
							                                          this.hudHeight +
							                                          cardGap + 8,
							                       80, Graphics.VCENTER | Graphics.HCENTER);

						}
					} else {
						g.drawImage(this.effectImages[(13 +
						                     this.drinkOrder[cardIndex])],
						                       cardIndex * cardGap +
						                       cardIndex * this.hudHeight +
						                       cardGap + 8, 80, Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				// A full guess row is detected here, so updateGame1 starts scoring only after a
				// paint has run.
				if ((this.drinkCount == AnimFrames.CARD_COUNTS[this.guessIndex]) &&
				    (!this.guessCorrect)) {
					this.guessCorrect = true;
				}
			}
		}
		// Message reveal: the clip is a band 2 * progress tall centred on the screen. It
		// grows 2 px per paint until it covers the box of lineHeight + 6.
		if (this.statusText != null) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			g.setClip(0, this.screenHeight / 2 - this.progress,
			                this.screenWidth, this.progress * 2);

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
			g.drawString(this.statusText,
			                   this.screenWidth / 2,
			                   this.screenHeight / 2 -
			                   (this.lineHeight / 2 + 3) + 3, Graphics.TOP | Graphics.HCENTER);

			if (this.progress < this.lineHeight + 6) {
				this.progress += 2;
			}
		}

	}

	/**
	 * Loads the 23 first-game images into effectImages and derives card and HUD sizes from them. It
	 * returns null without loading when the check fails.
	 */
	public Image[] loadGame1Images() {

		if (checkAnimPassed != GuardCheck.keys[5]) {
			return null;
		}

		this.effectImages = new Image[23];
		try {
			// Every call passes the same arguments except the final true, so what each slot
			// receives depends on call order; keep the order when editing.
			this.effectImages[20] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[22] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[21] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[18] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[17] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[16] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[15] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[14] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[19] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[13] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[12] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[11] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[0] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[9] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[10] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[7] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[8] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[5] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[4] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[3] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[2] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[1] = TextUtils.loadImage("/game1.bin", false);

			this.effectImages[6] = TextUtils.loadImage("/game1.bin", true);

			// hudHeight comes from card face image 1, and the HUD size comes from background image
			// 0. These sizes drive the bar, digit and card layout in paintScene2.
			this.hudHeight = this.effectImages[1].getWidth();
			this.hudX = this.effectImages[0].getWidth();
			this.hudY = this.effectImages[0].getHeight();
		} catch (Exception e) {
			// On failure, the partly filled array is still returned and the sizes may keep their
			// earlier values.
			System.out.println("Load Game1 Image Err!");
		}
		return this.effectImages;
	}

	/**
	 * Resets all first-game state for a new run; the images are loaded only on the first call and
	 * reused afterwards.
	 */
	public void initGame1() {

		if (checkDrawPassed != GuardCheck.keys[6]) {
			return;
		}

		this.cooldownA = 0;
		this.guessCorrect = false;
		this.guessDone = false;
		this.guessIndex = 0;
		this.finished = true;
		this.fadeTimer = 1;
		this.guessLocked = false;
		this.guessShown = false;
		this.randomValue = 0;
		this.currentRolls = 2000;
		if (this.effectImages == null) {
			this.effectImages = loadGame1Images();

		}

		this.random = new Random();
		this.drinkIndex = 0;
		this.playerGuesses = new int[6];
		this.drinkOrder = new int[6];
		// Copies ROUND_TIMES per round, so each countdown can be used up and later restored from
		// the table.
		this.roundTimers = new int[AnimFrames.CARD_COUNTS.length];
		for (int i = 0; i < AnimFrames.CARD_COUNTS.length; i++) {
			this.roundTimers[i] = AnimFrames.ROUND_TIMES[i];

		}

		// Setting drinkServed to false restarts the intro fill in updateGame1.
		this.drinkServed = false;
		this.rollCount = 0;
		this.rollIndex = 0;
		this.drinkCount = 0;
	}

	/**
	 * Advances the second game by dt. As in the first game, an intro fill comes before play, and a
	 * single payout follows once the gauge empties.
	 */
	public void updateGame2(long dt) {

		if (checkKey2 != GuardCheck.keys[2]) {
			return;
		}

		// Intro: 20 calls of 3000 reach the 60000 cap. A positive penalty picks a suffixed rule
		// key; for example, penalty 2 reads "MyGame.game2Rule2".
		if (!this.drinkServed) {
			this.decoyIndex += 3000;
			if (this.decoyIndex >=
			    60000) {
				this.decoyIndex = 60000;
				this.drinkServed = true;
				if (this.dialogText == null) {
					if (this.penalty > 0) {
						this.dialogText =
						             this.textSource.getString(
						                 new StringBuffer().append("MyGame.game2Rule").append(this.penalty).toString());

					} else {
						this.dialogText =
						             this.textSource.getString("MyGame.game2Rule");

					}
				}
				this.menuState = 2;
				this.dialogMode = 1;
				this.dialogTimer = 0;
				this.hudVisible = true;
			}
		}
		if (!this.hudVisible) {
			this.finished = true;
			if ((this.decoyIndex > 0) && (this.drinkServed)) {
				// New pattern: 13 customer values start at a random 0..7 and count up modulo 8, so
				// a start of 5 gives 5, 6, 7, 0, 1 and so on. The four drink targets start at 0..3
				// and step by 2 modulo 8, so 3 gives 3, 5, 7, 1.
				if (this.resultShown) {
					for (int i = 0; i < 13; i++) {
						if (i == 0) {
							this.playerGuesses[i] =
							             Math.abs(this.random.nextInt() % 8);
						} else {
							this.playerGuesses[i] =
							             ((this.playerGuesses[0] + i) % 8);

						}
						this.targetX[i] = 0;
						this.targetY[i] = 0;
					}
					this.resultValues[0] =
					             Math.abs(this.random.nextInt() % 4);
					for (int i = 1; i < 4; i++) {
						this.resultValues[i] =
						             ((this.resultValues[(i - 1)] + 2) % 8);
					}
					this.resultShown = false;
				} else {
					// Once four drinks are served, the gauge stops falling and a 1500 ms wait ends
					// by setting roundWon.
					if (this.playerOffsetX >= 4) {
						this.targetCount =
						             ((int) (this.targetCount - dt));
						if (this.targetCount <= 0) {
							this.targetCount = 1500;
							this.roundWon = true;
						}
					} else {
						this.decoyIndex = ((int) (this.decoyIndex - dt));
					}
					// Patrol: the player moves difficulty px per update and changes slot after 1.5
					// card widths; with hudHeight 20 and difficulty 2, that takes 15 updates per
					// slot. At slot 12 or slot 0 the player turns around instead of moving on.
					if (!this.roundOver) {
						this.resultIndex += this.roundLimit;
					} else {
						this.resultIndex -= this.roundLimit;
					}
					if (this.resultIndex >=
					    this.hudHeight + this.hudHeight / 2) {
						this.resultIndex = 0;
						if (this.resultTimer >= 12) {
							this.roundOver =
							             (!this.roundOver);
						} else {
							this.resultTimer += 1;
						}
					}
					if (this.resultIndex <=
					    -(this.hudHeight + this.hudHeight / 2)) {
						this.resultIndex = 0;
						if (this.resultTimer == 0) {
							this.roundOver =
							             (!this.roundOver);
						} else {
							this.resultTimer -= 1;
						}
					}
				}
				// While roundWon is set, the serve animation steps only when targetHit is set.
				// Past the end of SERVE_FRAMES, the round pays out and a new pattern is requested.
				if (this.roundWon) {
					if (this.targetHit) {
						this.targetTimer += 1;
					}
					if (this.targetTimer > AnimFrames.SERVE_FRAMES.length - 1) {
						this.targetTimer = 0;
						// With a penalty, each finished round counts 1; otherwise it pays 150 *
						// (playerOffsetX + 2), which is 900 for four drinks.
						if (this.penalty > 0) {
							this.playerSlot += 1;
						} else {
							this.playerSlot += 150 *
							                (this.playerOffsetX + 2);

						}
						this.playerOffsetX = 0;
						this.roundWon = false;
						this.resultShown = true;
						this.resultValues = new int[4];
						this.targetHit = false;
					}
				}
			} else if ((this.drinkServed) && (this.statusText == null)) {
				// Pays out once. With a penalty, finishing more rounds than the penalty earns a
				// flat 10000 coins, and otherwise only the result text is shown. Without a
				// penalty, playerSlot is added to coins.
				if (this.penalty > 0) {
					if (this.penalty < this.playerSlot) {
						this.statusText =
						             new StringBuffer().append(this.textSource.getString("MyGame.gameScore")).append(" ")
						             .append(10000).toString();

						this.money += 10000;
					} else {
						this.statusText =
						             new StringBuffer().append(this.textSource.getString("MyGame.game2Result")).append(" ")
						             .append(10000).toString();
					}
				} else {
					this.statusText =
					             new StringBuffer().append(this.textSource.getString("MyGame.gameScore")).append(this.playerSlot)
					             .toString();
					this.money += this.playerSlot;
				}
				this.progress = 0;
				this.waitTimer = 0;
			} else if (this.drinkServed) {
				this.waitTimer = ((int) (this.waitTimer + dt));
				if (this.waitTimer > 3000) {
					this.statusText = this.textSource.getString("MyGame.gameScore1");

				}

			}
		}
	}

    /*
     * Draws a bar mini-game: a HUD with a bonus gauge, a five-digit score, two layered drink glasses
     * and thirteen customer slots; a sliding shelf of eight action panels; a short in-game menu; and
     * several looping backdrops of bartender, dancers and crowd. Each paint method both draws and
     * advances its own counters, so calling it once per frame is what drives the animation, and
     * calling it twice per frame doubles its speed. Most backdrop painters share crowdAnimIndex,
     * animTimer and crowdTimer, so whichever one is painted moves the shared loop. resetState2 loads
     * the images and prepares the slot arrays that paintBarHud reads. Every public method first
     * compares one of the static fields with an entry of GuardCheck.keys and returns at once, or
     * returns null, when they differ.
     */



	
	/**
	 * Paints the HUD only when effectImages[13] is loaded; the message box below is painted even
	 * when it is not.
	 */
	public void paintBarHud(Graphics g) {
		if (checkKey2 != GuardCheck.keys[2]) return;
		if (effectImages[13] != null) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.drawImage(effectImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

			// bonus gauge
			g.setColor(0xAAAAAA);
			g.drawRect(19, hudY - 10, hudX - 40 + 1, 6);
			// One gauge image is drawn per column, for decoyIndex * (hudX - 40) / 60000
			// columns; with hudX 140 and decoyIndex 30000 that is 50 columns. With drinkServed
			// and a value of at least 15000 the fill uses image 11 above 30000 and image 12
			// otherwise; in every other case it uses image 13.
			for (int i = 0; i < decoyIndex * (hudX - 40) / 60000; i++) {
				if (decoyIndex >= 15000 && drinkServed) {
					if (decoyIndex > 30000)
						g.drawImage(effectImages[11], 20 + i, hudY - 9,
								Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(effectImages[12], 20 + i, hudY - 9,
								Graphics.TOP | Graphics.LEFT);
				} else
					g.drawImage(effectImages[13], 20 + i, hudY - 9,
							Graphics.TOP | Graphics.LEFT);
			}

			g.drawImage(altImages[0], hudX / 2, hudY - 13,
					Graphics.BOTTOM | Graphics.RIGHT);

			// Prints playerSlot as five digits, most significant first, by dividing by 10000,
			// 1000, 100, 10 and 1 and taking each result modulo 10. A score of 1234 prints 01234,
			// and 123456 prints 23456, because the leading digit is taken modulo 10.
			int temp = 10000;
			int offset = 0;
			for (int i = 5; i > 0; i--) {
				g.drawImage(digitImages[playerSlot / temp % 10], hudX / 2
						+ offset + 1, hudY - 14, Graphics.BOTTOM
						| Graphics.LEFT);
				temp /= 10;
				offset += digitSpacing + 1;
			}

			g.drawImage(effectImages[10], hudX - 2, 10, Graphics.TOP
					| Graphics.RIGHT);

			int beerX = 2;
			int beerY = 40;
			// playerOffsetX 4 means all four layers are poured; the glass then pulses by choosing
			// image 14 + offset and moving it up and left by the same offset.
			if (playerOffsetX == 4)
				g.drawImage(effectImages[14 + PULSE_OFFSETS[score]],
						beerX - PULSE_OFFSETS[score], beerY - PULSE_OFFSETS[score],
						Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(effectImages[14], beerX, beerY, Graphics.TOP
						| Graphics.LEFT);

			// The left glass shows the whole four-layer target order, only while the bonus is
			// active and drinking is not done.
			if (resultValues != null && drinkServed && !hudVisible)
				drawDrinkRows(g, beerX, beerY, true);
			if (playerOffsetX == 4)

			{
				g.drawImage(effectImages[14 + PULSE_OFFSETS[score]],
						44 - PULSE_OFFSETS[score], 40 - PULSE_OFFSETS[score],
						Graphics.TOP | Graphics.LEFT);

				// score is advanced only here, after both glasses have been drawn with the
				// same frame, and it wraps back to 0 after the last PULSE_OFFSETS entry.
				score++;
				if (score > PULSE_OFFSETS.length - 1)
					score = 0;

			} else
				g.drawImage(effectImages[14], 44, 40,
						Graphics.TOP | Graphics.LEFT);

			// The right glass, 42 pixels further right, shows only the layers poured so far, the
			// first playerOffsetX of them.
			drawDrinkRows(g, beerX + 42, beerY, false);

			// While resultShown is true, which resetState2 sets, the drink order, customer slots
			// and player are hidden.
			if (!resultShown) {
				if (playerOffsetX < 4) {
					g.drawImage(effectImages[2 + resultValues[playerOffsetX]],
							hudX - 78, 30, Graphics.TOP | Graphics.LEFT);
					// The name is fetched once and cached, so resultText has to be set back to null
					// whenever playerOffsetX changes; the key suffix is 1 plus the drink code, so
					// code 0 reads MyGame.game2Drink1.
					if (resultText == null)
						resultText = textSource
								.getString("MyGame.game2Drink"
										+ (1 + resultValues[playerOffsetX]));
					g.drawString(resultText, hudX - 65, 40, Graphics.TOP
							| Graphics.LEFT);
				}
				// Slots sit 1.5 card widths apart: x = i*hudHeight + i*hudHeight/2 + 2, so with
				// hudHeight 10 slot 3 lands at 30 + 15 + 2 = 47.
				for (int i = 0; i < 13; i++) {
					if (playerGuesses[i] < 8)
						g.drawImage(effectImages[2 + playerGuesses[i]],
								i * hudHeight + i * hudHeight / 2 + 2,
								hudY / 2 + 28, Graphics.TOP | Graphics.LEFT);
					else if (targetX[i] < hudY / 3) {
						// A falling customer first plays every FALL_SHAKE frame in place, then
						// drops 5 pixels per paint; once it passes hudY / 3 it is no longer
						// drawn, and targetHit is set if roundWon is true.
						if (targetY[i] < FALL_SHAKE.length - 1)
							targetY[i]++;
						else {
							targetX[i] += 5;
							if (targetX[i] > hudY / 3 && roundWon)
								targetHit = true;
						}
						g.drawImage(effectImages[playerGuesses[i] + 2 - 20],
								i * hudHeight + i * hudHeight / 2 + 2
										+ FALL_SHAKE[targetY[i]],
								screenHeight / 2 + 28 + targetX[i],
								Graphics.TOP | Graphics.LEFT);
					}
				}

				// The player uses the same slot x formula plus resultIndex, drawn 8 pixels to
				// the left of the slot when facing left and 8 pixels to the right when facing
				// right.
				if (!roundOver)
					g.drawImage(effectImages[1],
							0 + resultTimer * hudHeight + resultTimer * hudHeight / 2
									+ 2 + resultIndex - 8, hudY / 2 + 12,
							Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(effectImages[1],
							0 + resultTimer * hudHeight + resultTimer * hudHeight / 2
									+ 2 + resultIndex + 8, hudY / 2 + 12,
							Graphics.TOP | Graphics.LEFT);
			}
		}

		// The clip is set to 2 * progress pixels around the screen centre, and progress
		// grows by 2 each paint until it reaches lineHeight + 6, so the box opens a little more
		// each frame.
		if (statusText != null) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.setClip(0, screenHeight / 2 - progress, screenWidth,
					progress * 2);
			g.setColor(0);
			g.fillRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3),
					screenWidth - screenWidth * 2 / 8, lineHeight + 6);

			g.setColor(126, 183, 221);
			g.drawRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3),
					screenWidth - screenWidth * 2 / 8 - 2, lineHeight + 6);

			g.setColor(0xFFFFFF);

			g.drawString(statusText, screenWidth / 2, screenHeight / 2
					- (lineHeight / 2 + 3) + 3, Graphics.TOP | Graphics.HCENTER);

			if (progress < lineHeight + 6)
				progress += 2;
		}
	}
	
	/**
	 * Layer v is drawn in the RGB colour DRINK_COLORS[resultValues[v]] using its run of rectangles
	 * in LAYER_RECTS, which starts at the sum of LAYER_RECT_COUNTS[0..v-1]; if the counts began 3
	 * and 2, layer 2 would start at rectangle 5. With entireBar all four layers are drawn,
	 * otherwise only the first playerOffsetX of them.
	 */
	public void drawDrinkRows(Graphics g, int x, int y, boolean entireBar) {
		if (drawGate1 != GuardCheck.keys[1]) return;
		if (entireBar) {
			for (int v = 0; v < 4; v++) {
				g.setColor(DRINK_COLORS[resultValues[v]][0], DRINK_COLORS[resultValues[v]][1],
						DRINK_COLORS[resultValues[v]][2]);
				int i = 0;
				for (int j = 0; j < v; j++)
					i += LAYER_RECT_COUNTS[j];
				for (int l = i; l < LAYER_RECT_COUNTS[v] + i; l++)
					g.fillRect(LAYER_RECTS[l][0] + x, y + LAYER_RECTS[l][1],
							LAYER_RECTS[l][2], LAYER_RECTS[l][3]);

			}
		} else {
			for (int v = 0; v < playerOffsetX; v++) {
				g.setColor(DRINK_COLORS[resultValues[v]][0], DRINK_COLORS[resultValues[v]][1],
						DRINK_COLORS[resultValues[v]][2]);
				int i = 0;
				for (int j = 0; j < v; j++)
					i += LAYER_RECT_COUNTS[j];
				for (int l = i; l < LAYER_RECT_COUNTS[v] + i; l++)
					g.fillRect(LAYER_RECTS[l][0] + x, y + LAYER_RECTS[l][1],
							LAYER_RECTS[l][2], LAYER_RECTS[l][3]);

			}
			// This sets the colour of the next, not yet poured layer without drawing anything.
			if (playerOffsetX < 4)
				g.setColor(DRINK_COLORS[resultValues[playerOffsetX]][0],
						DRINK_COLORS[resultValues[playerOffsetX]][1],
						DRINK_COLORS[resultValues[playerOffsetX]][2]);
		}

	}

	/**
	 * Returns null without loading when the key check fails. If a load throws, the error is
	 * printed and the partly filled array is returned, and hudHeight, hudX and hudY keep
	 * their old values, zero at first.
	 */
	public Image[] loadGameImages() {
		if (checkDrawPassed != GuardCheck.keys[6]) return null;
		effectImages = new Image[16];
		try {
			effectImages[12] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[11] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[13] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[14] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[15] = TextUtils.loadImage("/game2.bin",
					false);

			effectImages[10] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[1] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[0] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[9] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[8] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[7] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[6] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[5] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[4] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[3] = TextUtils.loadImage("/game2.bin",
					false);
			effectImages[2] = TextUtils.loadImage("/game2.bin",
					true);

			// All HUD layout comes from these sizes: slot spacing from hudHeight, and the gauge
			// and text positions from the size of effectImages[0].
			hudHeight = effectImages[2].getWidth();
			hudX = effectImages[0].getWidth();
			hudY = effectImages[0].getHeight();

		}
		catch (Exception e) {
			System.out.println("Load Game2 Image Err!");
		}
		return effectImages;
	}
	
	/**
	 * Must run before paintBarHud, because it creates the 13-slot and 4-drink arrays that
	 * paintBarHud indexes. Images are loaded only the first time, while effectImages is still null.
	 * It starts with the pattern hidden (resultShown) and the bonus off.
	 */
	public void resetState2() {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
		cooldownB = 0;
		random = new Random();
		playerGuesses = new int[13];
		targetX = new int[13];
		targetY = new int[13];
		resultValues = new int[4];
		playerOffsetX = 0;
		resultText = null;
		finished = true;
		fadeTimer = 2;
		decoyIndex = 0;
		if (effectImages == null)
			effectImages = loadGameImages();
		random = new Random();
		playerSlot = 0;
		resultShown = true;
		drinkServed = false;
		resultTimer = 0;
		roundOver = false;
		roundWon = false;
		targetHit = false;
		targetTimer = 0;
		roundLimit=2;
		targetCount = 1500;
	}
	
	/**
	 * The first call only loads lampImages and draws nothing, so the shelf appears from the next
	 * frame on.
	 */
	public void paintShelf(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
		if (lampImages == null)
			lampImages = loadControlPanelImages();
		else {
			for (int i = 0; i < 8; i++) {
				// Panel x is 4 + i*leftEdge + leftEdge/2 + screenWidth - beerScroll, so
				// beerScroll 0 places the row just off the right edge and beerScroll equal to
				// screenWidth places it on screen.
				g.drawImage(lampImages[0], 4 + i * leftEdge + leftEdge / 2
						+ screenWidth - beerScroll, screenHeight,
						Graphics.BOTTOM | Graphics.HCENTER);
				// The active panel blinks through BLINK_FRAMES only once the shelf has fully slid
				// in; the other panels show the image at i*2 + 2 - slotHits[i].
				if (i == activeAction && beerScroll == screenWidth)
					g.drawImage(lampImages[1 + i * 2 + BLINK_FRAMES[flashFrameIndex]],
							4 + i * leftEdge + leftEdge / 2 + screenWidth
									- beerScroll, screenHeight - 25
									+ (panelHeight - 3) / 2,
									Graphics.HCENTER | Graphics.VCENTER);
				else
					g.drawImage(lampImages[i * 2 + 2 - slotHits[i]],
							4 + i * leftEdge + leftEdge / 2 + screenWidth
									- beerScroll, screenHeight - 25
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
								5 + i * leftEdge + screenWidth - beerScroll,
								screenHeight - 3, 19
								* ((flagDurations[1] + 2 * dealActive) * scale - counters2[i - 1])
								/ (flagDurations[1] * scale), 2);

				} else {
					g.setColor(0x00FF00);
					g.fillRect(
							5 + i * leftEdge + screenWidth - beerScroll,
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
				beerScroll -= 20;
				if (beerScroll < 0) {
					beerScroll = 0;
					fired = false;
					actionTicks = 0;
					activeAction = -1;
				}
			} else {
				beerScroll += 20;
				if (beerScroll > screenWidth)
					beerScroll = screenWidth;
			}
		}
	}
	
	public void paintShortMenu(Graphics g) {
		if (checkDrawPassed != GuardCheck.keys[6]) return;
		// The seven texts are loaded once, on first paint: a title followed by six row texts.
		if (helpTexts == null) {
			helpTexts = new String[7];
			helpTexts[0] = textSource
					.getString("MyGame.shortMenuTitle");
			helpTexts[1] = textSource
					.getString("MyGame.shortMenu1");
			helpTexts[2] = textSource
					.getString("MyGame.shortMenu2");
			helpTexts[3] = textSource
					.getString("MyGame.shortMenu3");
			helpTexts[4] = textSource
					.getString("MyGame.shortMenu4");

			helpTexts[5] = textSource
					.getString("MyGame.shortMenu5");
			helpTexts[6] = textSource
					.getString("MyGame.shortMenu6");

		}
		g.drawImage(arrowImages[0], screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString(helpTexts[0], screenWidth / 2, (screenHeight - arrowY)
				/ 2 + 2, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xAAAAAA);
		g.fillRect((screenWidth - arrowX) / 2 + 2, (screenHeight - arrowY)
				/ 2 + selectedRow * rowHeight + 20, arrowX - 4,
				lineHeight + 4);

		// Four rows are drawn starting at baseIndex. The row with value 3 skips one text when
		// sound is off, and the row with value 4 skips two texts when tips are off or one
		// when they are on; with baseIndex 0, sound off and tips on, the rows show texts
		// 1, 2, 4 and 5.
		for (int i = 0; i < 4; i++) {
			int off = 0;
			if (1 + i + baseIndex == 3 && !soundOn)
				off++;
            if (1 + i + baseIndex == 4) {
                if (!tipsOn)
                    off+=2;
                else
                    off++;
            }
			g.setColor(0xFFFFFF);
			g.drawString(helpTexts[1 + i + baseIndex + off], (screenWidth - arrowX)
					/ 2 + 23, (screenHeight - arrowY) / 2 + 20 + i * rowHeight,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0xFFFFFF);
		// labels[11] is drawn at the bottom-left corner of the menu box.
		g.drawString(menuTexts2[11], (screenWidth - arrowX) / 2 + 2, screenHeight
				- (screenHeight - arrowY) / 2 - 2, Graphics.BOTTOM
				| Graphics.LEFT);

	}
	
	/**
	 * Steps through BARTENDER_FRAMES forward to the last entry, then backward; when the index
	 * drops below 24 it jumps straight to 0, so the backward pass covers only the entries from the
	 * end down to 24.
	 */
	public void paintBartender(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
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
		if (checkKey7 != GuardCheck.keys[7]) return;
		g.drawImage(counterImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 139,
				offsetY + 106, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 170,
				offsetY + 113, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 188,
				offsetY + 129, Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(counterImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 58,
				offsetY + 52, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 2,
				offsetY + 90, Graphics.BOTTOM | Graphics.LEFT);

		// The crowd frame holds for FRAME_DELAYS[animIndex] + 1 paints, because the timer must
		// fall below zero before it reloads, so a delay of 3 shows each frame for 4 paints.
		// Nothing in these methods changes animIndex.
		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			if (crowdAnimIndex > crowdFrames.length - 1)
				crowdAnimIndex = 0;
		}
	}
	
	
	public void paintBackdrop(Graphics g) {
		if (checkKey2 != GuardCheck.keys[2]) return;
		// Four figures are stepped 15 pixels right and 7 pixels down from one another, each using
		// its own image pair i*2 plus the current frame.
		for (int i = 0; i < 4; i++)
			g.drawImage(counterImages[i * 2 + crowdFrames[crowdAnimIndex]], offsetX
					+ 139 + 15 * i, offsetY + 104 + 7 * i, Graphics.BOTTOM
					| Graphics.LEFT);

		if (!bikiniDone) {
			dartScore--;
			if (dartScore < -10)
				bikiniDone = true;
		} else {
			dartScore++;
			if (dartScore > 10)
				bikiniDone = false;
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

		beerCount += bikiniMisses;
		if (beerCount > screenHeight * 7 / 4) {
			beerCount = screenHeight * 3 / 4;
			bikiniMisses = Math.abs(random.nextInt() % 5) + 2;
		}


		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			if (crowdAnimIndex > crowdFrames.length - 1)
				crowdAnimIndex = 0;
		}
	}
	
	
	/**
	 * A three-figure version of the crowd, advanced by the same shared animation timer.
	 */
	public void paintSmallCrowd(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;

		g.setColor(0xFFFFFF);

		g.drawImage(counterImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 138,
				offsetY + 104, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[4 + crowdFrames[crowdAnimIndex]], offsetX + 168,
				offsetY + 111, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(counterImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 185,
				offsetY + 128, Graphics.BOTTOM | Graphics.LEFT);

		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			if (crowdAnimIndex > crowdFrames.length - 1)
				crowdAnimIndex = 0;
		}
	}
	
	public void paintBandScene(Graphics g) {
		if (checkAnimPassed != GuardCheck.keys[5]) return;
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
					g.drawImage(counterImages[0 + crowdFrames[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
				else
					g.drawImage(counterImages[3 + crowdFrames[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
			}

			drawBar(g, null, 27 + crowdFrames[crowdAnimIndex], -1);

			for (int i = 0; i < 5; i++) {
				if (i % 2 == 1)
					g.drawImage(counterImages[0 + crowdFrames[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
				else
					g.drawImage(counterImages[3 + crowdFrames[crowdAnimIndex]], offsetX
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
			if (crowdAnimIndex > crowdFrames.length - 1)
				crowdAnimIndex = 0;

		}

	}
	
	/**
	 * A static scene with no animation counters: two wall images, then diagonal runs of
	 * counterImages[2] drawn one pixel apart.
	 */
	public void paintWall(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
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
		if (checkHeadPassed != GuardCheck.keys[0]) return;
		for (int i = 0; i < 2; i++)
			g.drawImage(counterImages[5 + crowdFrames[crowdAnimIndex]], offsetX
					+ 139 + 13 * i, offsetY + 106 - 7 * i,
					Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(counterImages[3], offsetX + 190, offsetY + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(counterImages[7 + crowdFrames[crowdAnimIndex]], offsetX + 188,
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
			g.drawImage(counterImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 150,
					offsetY + 100, Graphics.HCENTER | Graphics.VCENTER);

		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			crowdTimer++;
			if (crowdTimer >FRAME_DELAYS[animIndex]*5/2)
				crowdTimer=0;
			if (crowdAnimIndex > crowdFrames.length - 1)
				crowdAnimIndex = 0;
		}
	}

    /*
     * Drives the animated bar scene of a J2ME game screen: the counter, the barman, a door animation,
     * a customer at the counter with speech bubbles, and customer groups either standing or seated.
     * Every draw method first compares one static check field with the matching GuardCheck.keys
     * entry and returns without drawing if they differ. Frame tables from AnimFrames are indexed by
     * counters that the draw calls themselves advance, so calling a method once per frame is what
     * animates it. Images load lazily on first use into shared caches, and the first such call often
     * loads without drawing anything. Dialog progress is driven externally through dealStep,
     * blocked, fightLocked and stage.
     */

    /*
     * Frame tables such as crowdFrames, FRAME_DELAYS and customerTypes are read through
     * AnimFrames; offsetX and offsetY are added to every drawn coordinate, so changing them shifts
     * the whole scene.
     */
	
		
			/**
			 * 显示酒吧台的
			 * @param g 图形上下文
			 */
			public void  drawCounter( Graphics g)
			{
				
				// A mismatched check value ends the call before the timer below is decremented,
				// which also freezes the animation.
				if(GameState.checkKey3!=GuardCheck.keys[3]){return;}
		       // Draws two counter sprites going up and to the right: i=0 at (139,104), i=1 at
		       // (152,97), each with the current frame offset added to base index 5.
		       for (int i=0,index = 5;i<2;i++)
		       {
		    	   g.drawImage(counterImages[index+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+139+ 13*i, offsetY+104-7*i, Graphics.LEFT|Graphics.BOTTOM);
		       }
		       // Second pair going down and to the right: (160,86), then (175,93).
		       for (int i=0,index = 1;i<2;i++)
		       {
		    	   g.drawImage(counterImages[index+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+160+ 15*i, offsetY+86+7*i, Graphics.LEFT|Graphics.BOTTOM);
		       }
		       g.drawImage(counterImages[0], offsetX+175, offsetY+97, Graphics.HCENTER|Graphics.VCENTER);
		       g.drawImage(counterImages[7+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+188, offsetY+130, Graphics.LEFT|Graphics.BOTTOM);
			    // animTimer counts down once per call; when it passes below 0 it reloads from
			    // FRAME_DELAYS[animIndex], so a delay of 3 advances the frame once every 4 calls.
			    animTimer--;
			    if(animTimer<0)
			    {
			    	animTimer =AnimFrames.FRAME_DELAYS[animIndex];
			    	crowdAnimIndex++;
	                // Wraps to 0 after the last entry so the crowdFrames cycle repeats.
	                if(crowdAnimIndex>AnimFrames.crowdFrames.length-1)
	                {crowdAnimIndex=0;}
	                
			    }
			}
			/**
			 * 显示酒吧台吧男人
			 * @param g 图形上下文
			 */
			public void  drawBarman( Graphics g)
			{
				if(GameState.checkKey7!=GuardCheck.keys[7]){return;}
	    	 	g.drawImage(counterImages[4+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+140, offsetY+105, Graphics.LEFT|Graphics.BOTTOM);
	    	 	g.drawImage(counterImages[4+AnimFrames.crowdFrames[crowdAnimIndex]],offsetX+171, offsetY+127, Graphics.LEFT|Graphics.BOTTOM);
	    	 	// The barman body uses its own barmanFrames cycle through bodyIndex, separate from
	    	 	// crowdAnimIndex.
	    	 	g.drawImage(counterImages[1+AnimFrames.barmanFrames[bodyIndex]], offsetX+170, offsetY+150, Graphics.LEFT|Graphics.BOTTOM);
	    	 	// With a delay of 4, calls with crowdTimer 0 to 8 draw bar frame 33 plus the crowd
	    	 	// offset, and later calls draw the fixed frame 35 until crowdTimer is reset.
	    	 	if(crowdTimer>2*AnimFrames.FRAME_DELAYS[animIndex]){drawBar( g, counterImages[0], 35, -1);}
	    	 	else{drawBar( g, counterImages[0], 33+AnimFrames.crowdFrames[crowdAnimIndex], -1);};
	    	 	// This shares animTimer and crowdAnimIndex with drawCounter, so if both run in one
	    	 	// frame each of them counts down the same timer.
	    	 	animTimer--;
	    	 	crowdTimer++;
		    	if(animTimer<0)
			    {
			    	animTimer =AnimFrames.FRAME_DELAYS[animIndex];
			    	// The reset only happens at a timer rollover, so crowdTimer can run a few
			    	// calls past 3 times the delay before going back to 0.
			    	if(crowdTimer>3*AnimFrames.FRAME_DELAYS[animIndex]){crowdTimer=0;}
			    	bodyIndex++;
			    	crowdAnimIndex++;
	                if(crowdAnimIndex>AnimFrames.crowdFrames.length-1)
	                {crowdAnimIndex=0;}
	                // Each index wraps against its own table length, since the two tables may
	                // differ in size.
	                if(bodyIndex>AnimFrames.barmanFrames.length-1){bodyIndex=0;}
	                
			    }
			}
			
		 	/**
		 	 * 开场的啤酒动画
		 	 * @param g
		 	 */
		 	public void  drawIntroBeer(Graphics g){
		 		// Any exception below is caught and only printed, so a failed image load just
		 		// leaves the frame undrawn.
		 		if(GameState.checkHeadPassed!=GuardCheck.keys[0]){return;}
		 		try{
		 			// Runs only while fightLocked is set, blocked is clear and the stage is not 6.
		 			if (fightLocked&&!dealStarted&&menuState!=6)
		 			{
		 				// The first qualifying call only loads the five images and draws nothing;
		 				// drawing starts with the next call.
		 				if (computerImages==null)
		 				{
		 	                // 视觉效果
		 					computerImages = new Image[5];
		 	                computerImages[4] = TextUtils.loadImage("/doorPeople.bin", false);
		 	                computerImages[3] = TextUtils.loadImage("/doorPeople.bin", false);
		 	                computerImages[2] = TextUtils.loadImage("/doorPeople.bin", false);
		 					computerImages[0] = TextUtils.loadImage("/doorPeople.bin", false);
		 	                // Slot 1 is the only one loaded with the flag set to true.
		 	                computerImages[1] = TextUtils.loadImage("/doorPeople.bin", true);
		 	                // Restarts the blink phase, so the blinking images first appear on the
		 	                // call after loading.
		 	                fadeLevel = 0;
		 				}else
		 				{
		 					
		 				    g.drawImage(computerImages[0], offsetX+90, offsetY+82, Graphics.LEFT | Graphics.BOTTOM);
		 					g.drawImage(computerImages[1], offsetX+84, offsetY+87, Graphics.LEFT | Graphics.BOTTOM);
		 					fadeLevel++;
		 			         // fadeLevel%10<5 shows the column images for 5 calls and hides them
		 			         // for 5: counts 10 to 14 draw, 15 to 19 do not.
		 			         if (fadeLevel%10<5)
		 			         {    
		 			        	for (int i=0;i<6;i++)
		 			        	{
		 			        	  // The vertical column is drawn only for i from 3 to 5, giving
		 			        	  // three images spaced 7 pixels apart.
		 			        	  if (selectedSlot!=2&&selectedSlot!=6&&i>2)
		 			        	  {g.drawImage(computerImages[3], offsetX+79, offsetY+89-7*i, Graphics.LEFT | Graphics.BOTTOM );}
		 			        	  g.drawImage(computerImages[3], offsetX+79+i*6, offsetY+47-3*i, Graphics.LEFT | Graphics.BOTTOM);
		 		                  g.drawImage(computerImages[3], offsetX+109, offsetY+39+7*i, Graphics.LEFT | Graphics.BOTTOM);
		 			        	}
		 			       }
		 				
		 				}

		 			}
		 		}catch(Exception e){System.out.println("drawIntroBeer err!");}
		 	}

		 	/**
		 	 * 画人的对话
		 	 * @param g
		 	 */
		 	public void drawDialogPeople(Graphics g)
		 	{
		 		// Draws nothing unless blocked is set; dealStep 5 clears blocked, which ends
		 		// this drawing.
		 		if(GameState.drawGate1!=GuardCheck.keys[1]){return;}
		 		if (dealStarted)
		 		{
		 			try{
		 				// The customer is drawn standing (sit false, stand true) with direction
		 				// -1.
		 				drawPerson(g,AnimFrames.customerTypes[talkIndex], false, true, -1);
		 	 			int d = AnimFrames.customerTypes[talkIndex];
		 	 			// Types 0, 4, 7, 8 and 9 stand on the left, so their sprite and bubble use
		 	 			// x 72/76/86; every other type uses the right-hand positions at x
		 	 			// 103/117/127.
		 	 			if(d==0||d==4||d==7||d==8||d==9)
			 	 		{drawAnimatedSprite(g,72,126,1);} 
		 	 			else
		 	 			{drawAnimatedSprite(g,103,132,2);}
		 	 			// Each dealStep draws a different bubble; the gaps between bubble and
		 	 			// text anchors repeat for each side (76 to 86, 117 to 127).
		 	 			switch(dealStep)
		 	 			{
		 	 				case 0:
		 	 					if(d==0||d==4||d==7||d==8||d==9)
			 	 				{
		 	 						g.drawImage(computerImages[2],offsetX+76,  offsetY+76, Graphics.LEFT|Graphics.BOTTOM);
			 		    			g.drawImage(bannerImages[0],offsetX+86,  offsetY+64, Graphics.HCENTER|Graphics.VCENTER);	
			 	 				}else
			 	 				{
			 	 					g.drawImage(computerImages[2],offsetX+117,  offsetY+82, Graphics.LEFT|Graphics.BOTTOM);
			 		    			g.drawImage(bannerImages[0],offsetX+127,  offsetY+70, Graphics.HCENTER|Graphics.VCENTER);	
			 	 				}
		 	 				break;
		 	 				// State 1 uses one centred bubble whatever the customer type.
		 	 				case 1:
		 	 					g.drawImage(computerImages[2],offsetX+97,  offsetY+68, Graphics.LEFT|Graphics.BOTTOM);
		 		    			g.drawImage(computerImages[4],offsetX+107,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);
		 		    			break;
		 	 				case 2:
		 	 					// The pending branch draws a "..." bubble and breaks, skipping the
		 	 					// text building below.
		 	 					if(dealFinished==true)
		 	 					{
		 	 						
		 	 						if(d==0||d==4||d==7||d==8||d==9)
				 	 				{
			 	 						g.drawImage(computerImages[2],offsetX+76,  offsetY+76, Graphics.LEFT|Graphics.BOTTOM);
				 	 				}else
				 	 				{
				 	 					g.drawImage(computerImages[2],offsetX+117,  offsetY+82, Graphics.LEFT|Graphics.BOTTOM);
				 	 				}
		 	 						g.setColor(0);
		 	 						if(d==0||d==4||d==7||d==8||d==9)
			 	 					{g.drawString("...",offsetX+86,  offsetY+68, Graphics.HCENTER|Graphics.BOTTOM);}
		 	 						else{g.drawString("...",offsetX+127,  offsetY+74, Graphics.HCENTER|Graphics.BOTTOM);}
		 	 						
		 	 						// The image is picked once and kept until dealStep 4 clears
		 	 						// it, so the choice stays fixed while the state lasts.
		 	 						if(autoBeerImage==null)
		 	 						{
			 	 						random  = new Random();  
			 	 						// The remainder keeps the sign of nextInt, so Math.abs
			 	 						// gives 0 to 6; for example -10%7 is -3, which becomes
			 	 						// index 3 and fadeTarget 0.
			 	 						int ddd = Math.abs(random.nextInt()%7);
			 	 						autoBeerImage  = TextUtils.loadImage("/autoBeer.bin",(long)autoBeerIds[ddd]);
			 	 						fadeTarget = ddd-3;
		 	 						}
		 	 						break;
		 	 					}					
		 	 					// Builds the bar girl's text; this also sets stage to 2, so while
		 	 					// dealStep stays 2 the text is rebuilt on every call.
		 	 					if (menuState!=6)
		 	 					{
		 	 						dialogText = textSource.getString("MyGame.info6");
		 	 						// On the first talk with mode below 2 the default info6 text
		 	 						// is replaced by the order text.
		 	 						if (firstTalk&&mode<2)
		 	 						{
		 	 							// Fills menuTexts[3] lazily from keys "MyGame.menuview41"
		 	 							// upward, only when its last entry is still null.
		 	 							if (menuTexts[3][menuOrder[3]]==null)
		 	 							{
		 	 								for (int i=0;i<menuOrder[3]+1;i++)
		 	 								{
		 	 									menuTexts[3][i] = textSource.getString("MyGame.menuview4"+(i+1));
		 	 								}
		 	 							}
		 	 							dialogText ="";
		 	 							// typeFirst holds 1-based drink numbers, so the value
		 	 							// 1 selects menuTexts[3][0]; the same drink name appears
		 	 							// twice, between info15, info16 and info17.
		 	 							dialogText +=textSource.getString("MyGame.info15");dialogText+=menuTexts[3][AnimFrames.typeFirst[AnimFrames.customerTypes[talkIndex]][0]-1];
		 	 							dialogText +=textSource.getString("MyGame.info16");
		 	 							dialogText +=menuTexts[3][AnimFrames.typeFirst[AnimFrames.customerTypes[talkIndex]][0]-1]
		 	 							+textSource.getString("MyGame.info17");
		 	 						}
		 	 						// An energy of 85 appends bargirl1, then "85%", then bargirl2;
		 	 						// 80 or below appends nothing.
		 	 						if (fadeStep>80) 
		 	 						{dialogText +=textSource.getString("MyGame.bargirl1");dialogText +=fadeStep+"%";
		 	 						dialogText +=textSource.getString("MyGame.bargirl2");}
		 	 						// These resets start the dialog display: dialogTimer at 6 and
		 	 						// the beer scroll at 0.
		 	 						dialogMode= 1;
		 	 						menuState = 2;
		 	 						dialogTimer = 6;
		 	 						fadeTarget = 6;fadeFrame = 0;
		 	 					}
		 	 					break;
		 	 				// Shows the randomly chosen autoBeer image in the bubble, and nothing
		 	 				// if none was picked.
		 	 				case 3:
		 	 					if(autoBeerImage!=null){
		 	 						if(d==0||d==4||d==7||d==8||d==9)
				 	 				{
			 	 						g.drawImage(computerImages[2],offsetX+76,  offsetY+76, Graphics.LEFT|Graphics.BOTTOM);
				 		    			g.drawImage(autoBeerImage,offsetX+86,  offsetY+64, Graphics.HCENTER|Graphics.VCENTER);	
				 	 				}else
				 	 				{
				 	 					g.drawImage(computerImages[2],offsetX+117,  offsetY+82, Graphics.LEFT|Graphics.BOTTOM);
				 		    			g.drawImage(autoBeerImage,offsetX+127,  offsetY+70, Graphics.HCENTER|Graphics.VCENTER);	
				 	 				}

		 	 					}
		 	 					break;
		 	 				case 4:
		 	 					// Clearing the image makes serveDrink run only on the first
		 	 					// call in state 4, not on every frame.
		 	 					if(autoBeerImage!=null)
		 	 					{autoBeerImage = null;random=null;serveDrink();}
		 	 					// Group types 3 and 4 get two banner copies side by side, other
		 	 					// types below 6 get four copies in a diamond, and types 6 and
		 	 					// above get one.
		 	 					if(AnimFrames.customerTypes[talkIndex]<6)
		 	 					{
		 	 						if(AnimFrames.customerTypes[talkIndex]==3||AnimFrames.customerTypes[talkIndex]==4)
		 	 						{
		 	 							g.drawImage(bannerImages[actionType],offsetX+116,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 							g.drawImage(bannerImages[actionType],offsetX+98,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 						}else
		 	 						{
		 	 							g.drawImage(bannerImages[actionType],offsetX+107,  offsetY+48, Graphics.HCENTER|Graphics.VCENTER);	
				 	 					g.drawImage(bannerImages[actionType],offsetX+95,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
				 	 					g.drawImage(bannerImages[actionType],offsetX+119,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);
				 	 					g.drawImage(bannerImages[actionType],offsetX+107,offsetY+64, Graphics.HCENTER|Graphics.VCENTER);	
				 	 				}
		 	 					}else
		 	 					{
		 	 						g.drawImage(bannerImages[actionType],offsetX+107,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 					}
		 	 				break;
		 	 				// Ends the dialog: with blocked false this method draws nothing more,
		 	 				// and the cleared image arrays are rebuilt the next time they are
		 	 				// needed.
		 	 				case 5:
		 	 					dealStarted = false;
		 	 					fightLocked = false;
		 	 					computerImages = null;
		 	 					peopleImages = null;
		 	 				break;
		 	 				
		 	 			}
		 	 			
		 			}catch(Exception e){e.printStackTrace();System.out.println("drawDialogpeople Err!");}
		 			
		 			
		 			
		 		}
		 	}
		 	/**
		 	 * 画人的画面
		 	 * @param g graph
		 	 * @param id 类型
		 	 * @param sit 是否坐
		 	 * @param stand 是否站着
		 	 * @param direction
		 	 */
		 	public void drawPerson(Graphics g,int id,boolean sit,boolean stand,int direction)
		 	{
		 		
		 		if(GameState.checkKey2!=GuardCheck.keys[2]){return;}
		 		// An id below -1 is forwarded to drawBar as the direction argument; no case below
		 		// matches it, so nothing else is drawn.
		 		if (id<-1)
		 		{
		 			drawBar(g, null, -1, id);
		 		}
		 		switch(id)
		 		{
		 			// Each group type has a fixed seated anchor (95,120) and its own standing
		 			// anchor; with neither sit nor stand set, ids 0 to 5 draw nothing.
		 			case 0:
		 				if (sit)
		 				{drawComeOffice(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeOffice(g,95,114,sit,direction);}
		 			break;
		 			case 1:
		 				
		 				if (sit)
		 				{drawComeWorker(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeWorker(g,77,118,sit,direction);}
		 			break;
		 			case 2:
		 				
		 				if (sit)
		 				{drawComeSport(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeSport(g,96,112,sit,direction);}
		 			break;
		 			case 3:
		 				
		 				if (sit)
		 				{drawComeTwo(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeTwo(g,107,113,sit,direction);}
		 			break;
		 			case 4:
		 				
		 				if (sit)
		 				{drawComeBusiness(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeBusiness(g,95,119,sit,direction);}
		 			break;
		 			case 5:
		 				
		 				if (sit)
		 				{drawComeMeet(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeMeet(g,100,102,sit,direction);}
		 			break;
		 			// Single customers 6 to 10 are passed to drawOnePeople as 1 to 5; if neither
		 			// sit nor stand is set, direction chooses a row of seatPositions from
		 			// direction-13, so direction 13 uses row 0 and lower values fail.
		 			case 6:
		 			case 7:
		 			case 8:
		 			case 9:
		 			case 10:
		 				
		 				if (sit)
		 				{drawOnePeople(g,95,120,sit,id-5,direction);}
		 				else
		 				if (stand)
		 				{drawOnePeople(g,90,126,sit,id-5,direction);}
		 				else
		 				{drawOnePeople(g,AnimFrames.seatPositions[direction-13][0],AnimFrames.seatPositions[direction-13][1],sit,id-5,direction);}
		 			break;
		 			default:
		 			break;
		 		}
		 	}
		 	/**
		 	 * 画职员
		 	 */
		 	public void drawComeOffice(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		if(GameState.checkKey3!=GuardCheck.keys[3]){return;}
		 		// Exceptions only print a message, so an out-of-range frame or a failed load
		 		// leaves this group undrawn for the frame.
		 		try{
		 			if (sit)
			 		{
			 			// Slot 15 being null means the six seated frames 15 to 20 are loaded on
			 			// this call, which draws nothing; later calls pass slot 15 plus the frame
			 			// offset to drawBar.
			 			if (drinkImages[15]==null)
			 			{
			 				drinkImages[15]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[15]);
			 				drinkImages[16]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[16]);
			 				drinkImages[17]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[17]);
			 				drinkImages[18]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[18]);
			 				drinkImages[19]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[19]);
			 				drinkImages[20]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[20]);
			 			}else
			 			{drawBar(g, null, 15+AnimFrames.officeSitFrames[peopleFrame], direction);}
				    }else
				    {
				    	
				        // Frames already in drinkImages slots 54 to 56 and 57 to 59 are reused;
				        // otherwise they load from imageIds 3 to 5 and 6 to 8.
				        if (peopleImages==null)
				        {
					        peopleImages = new Image[6];
					        if (drinkImages[54]!=null)
					        {
					        	peopleImages[0] = drinkImages[54];
					        	peopleImages[1] = drinkImages[55];
					        	peopleImages[2] = drinkImages[56];
					        }else
					        {
					        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)imageIds[3]);
					        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)imageIds[4]);
					        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)imageIds[5]);
					        }
					       if (drinkImages[57]!=null)
					       {
					       		peopleImages[3] = drinkImages[57];
					        	peopleImages[4] = drinkImages[58];
					        	peopleImages[5] = drinkImages[59];
					       }else
					       {peopleImages[3] = TextUtils.loadImage("/people.bin",(long)imageIds[6]);
					        peopleImages[4] = TextUtils.loadImage("/people.bin",(long)imageIds[7]);
					        peopleImages[5] = TextUtils.loadImage("/people.bin",(long)imageIds[8]);}
					        // Restarts the shared peopleFrame, which every group uses as its frame
					        // index.
					        peopleFrame=0;
				        }
				   	 	// Four figures in two layers: the second set (indices 3 to 5) at the
				   	 	// anchor and 14 pixels below it, and the first set at (-9,+6) and
				   	 	// (+21,+8).
				   	 	g.drawImage(peopleImages[3+AnimFrames.officeFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
			    	 	g.drawImage(peopleImages[0+AnimFrames.officeFrames[peopleFrame]],offsetX+x-9, offsetY+y+6, Graphics.LEFT|Graphics.BOTTOM);
			    	 	g.drawImage(peopleImages[0+AnimFrames.officeFrames[peopleFrame]],offsetX+x+21, offsetY+y+8, Graphics.LEFT|Graphics.BOTTOM);
			    	 	g.drawImage(peopleImages[3+AnimFrames.officeFrames[peopleFrame]],offsetX+x, offsetY+y+14, Graphics.LEFT|Graphics.BOTTOM);
				    }
				    
		 			
		 		}catch(Exception e){System.out.println("drawComeOffice Err!");}
		 	}
		 	/**
		 	 * 画工人
		 	 */
		 	public void drawComeWorker(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		if(GameState.checkHeadPassed!=GuardCheck.keys[0]){return;}
		 		try{if (sit)
		 			{
		 				// Seated worker frames occupy slots 21 to 26; as with the other groups,
		 				// the first call only loads them.
		 				if (drinkImages[21]==null)
		 				{
		 					drinkImages[21]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[21]);
		 					drinkImages[22]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[22]);
		 					drinkImages[23]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[23]);
		 					drinkImages[24]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[24]);
		 					drinkImages[25]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[25]);
		 					drinkImages[26]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[26]);
		 				}else
		 				{drawBar(g, null, 21+AnimFrames.workerFrames[peopleFrame], direction);}
					}else
					{
						
						// Only three standing frames; slot 69 alone decides whether slots 69 to 71
						// are reused or imageIds 18 to 20 are loaded.
						if (peopleImages==null)
					    {
							peopleImages = new Image[3];
							if (drinkImages[69]!=null)
					        {
					        	peopleImages[0] = drinkImages[69];
					        	peopleImages[1] = drinkImages[70];
					        	peopleImages[2] = drinkImages[71];
					        }else
					        {
					        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)imageIds[18]);
					        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)imageIds[19]);
					        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)imageIds[20]);
					        }
					    	peopleFrame=0;
					    }
						// Four figures in two rows of two, 23 pixels apart, with the second row
						// shifted by (+11,+10).
						g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
				    	g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x+23, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
				    	g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x+11, offsetY+y+10, Graphics.LEFT|Graphics.BOTTOM);
				    	g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x+34, offsetY+y+10, Graphics.LEFT|Graphics.BOTTOM);
					}
		 			
		 		}catch(Exception e){System.out.println("drawComeWorker Err!");}

		 	}
		 	/**
		 	 * 画运动员
		 	 */
		 	public void drawComeSport(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		if(GameState.checkKey7!=GuardCheck.keys[7]){return;}
		 		try{
		 			if (sit)
		 			{
		 				// Seated sport frames occupy slots 27 to 32.
		 				if (drinkImages[27]==null)
		 				{
		 					drinkImages[27]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[27]);
		 					drinkImages[28]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[28]);
		 					drinkImages[29]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[29]);
		 					drinkImages[30]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[30]);
		 					drinkImages[31]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[31]);
		 					drinkImages[32]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[32]);
		 				}else
		 				{drawBar(g, null, 27+AnimFrames.sportFrames[peopleFrame], direction);}
				    }else
				 	{
				 		// Reuses slots 72 to 74 and 75 to 77 when they are filled; otherwise loads
				 		// imageIds 21 to 23 and 24 to 26.
				 		if (peopleImages==null)
				        {peopleImages = new Image[6];
				        if (drinkImages[72]!=null)
				        {
				        	peopleImages[0] = drinkImages[72];
				        	peopleImages[1] = drinkImages[73];
				        	peopleImages[2] = drinkImages[74];
				        }else
				        {
				        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)imageIds[21]);
				        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)imageIds[22]);
				        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)imageIds[23]);
				        }
				        if (drinkImages[75]!=null)
				        {
				        	peopleImages[3] = drinkImages[75];
				        	peopleImages[4] = drinkImages[76];
				        	peopleImages[5] = drinkImages[77];
				        }else
				        {peopleImages[3] = TextUtils.loadImage("/people.bin",(long)imageIds[24]);
				        peopleImages[4] = TextUtils.loadImage("/people.bin",(long)imageIds[25]);
				        peopleImages[5] = TextUtils.loadImage("/people.bin",(long)imageIds[26]);}
				        peopleFrame=0;
				        }
				        g.drawImage(peopleImages[3+AnimFrames.sportFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
				        // The two side figures at -19 and +16 follow sportSideFrames, so they can
				        // move out of step with the centre figures.
				        g.drawImage(peopleImages[3+AnimFrames.sportSideFrames[peopleFrame]],offsetX+x-19, offsetY+y+5, Graphics.LEFT|Graphics.BOTTOM);
				        g.drawImage(peopleImages[3+AnimFrames.sportSideFrames[peopleFrame]],offsetX+x+16, offsetY+y+5, Graphics.LEFT|Graphics.BOTTOM);
				        g.drawImage(peopleImages[0+AnimFrames.sportFrames[peopleFrame]],offsetX+x+6, offsetY+y+17, Graphics.LEFT|Graphics.BOTTOM);
				    }
				    
		 			
		 		}catch(Exception e){System.out.println("drawComeSport Err!");}

		 	}
		 	/**
		 	 * 画双方
		 	 */
		 	public void drawComeTwo(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		
		 		if(GameState.checkKey4!=GuardCheck.keys[4]){return;}
		 		try{
		 			if (sit)
		 			{
		 				// Seated pair frames occupy slots 33 to 38; slots 36 to 38 come from
		 				// dropTable 0 to 2 and are loaded only if no earlier call already filled
		 				// them.
		 				if (drinkImages[33]==null)
		 				{
		 					drinkImages[33]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[33]);
		 					drinkImages[34]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[34]);
		 					drinkImages[35]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[35]);
		 					if(drinkImages[36]==null)
		 					{
			 					drinkImages[36]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[0]);
			 					drinkImages[37]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[1]);
			 					drinkImages[38]= TextUtils.loadImage("/peoplesit.bin",(long)dropTable[2]);
		 					}
		 				}else
		 				{drawBar(g, null, 33+AnimFrames.coupleSitFrames[peopleFrame], direction);}
					}else
					{
						// Reuses slots 51 to 53 and 63 to 65 when they are filled; otherwise loads
						// imageIds 0 to 2 and 12 to 14.
						if (peopleImages==null)
				        {
							peopleImages = new Image[6];
							if (drinkImages[51]!=null)
					        {
					        	peopleImages[0] = drinkImages[51];
					        	peopleImages[1] = drinkImages[52];
					        	peopleImages[2] = drinkImages[53];
					        }else
					        {
					        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)imageIds[0]);
					        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)imageIds[1]);
					        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)imageIds[2]);
					        }
							if (drinkImages[63]!=null)
					        {
					        	peopleImages[3] = drinkImages[63];
					        	peopleImages[4] = drinkImages[64];
					        	peopleImages[5] = drinkImages[65];
					        }else
					        {
					        	peopleImages[3] = TextUtils.loadImage("/people.bin",(long)imageIds[12]);
					        	peopleImages[4] = TextUtils.loadImage("/people.bin",(long)imageIds[13]);
					        	peopleImages[5] = TextUtils.loadImage("/people.bin",(long)imageIds[14]);
					        }
					    	peopleFrame=0;
					    }
					    // The two figures take their frames from sportFrames and are drawn at the
					    // anchor and at (-16,+13).
					    g.drawImage(peopleImages[0+AnimFrames.sportFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
					    g.drawImage(peopleImages[3+AnimFrames.sportFrames[peopleFrame]],offsetX+x-16, offsetY+y+13, Graphics.LEFT|Graphics.BOTTOM);
					}
		 			
		 		}catch(Exception e){System.out.println("drawComeTwo Err!");}

		 	}

    /*
     * Draws the bar scene's animated guests and a rotating beer-choice carousel on a J2ME Graphics,
     * loading sprite frames on demand from "/people.bin", "/peoplesit.bin" and "/introbeer.bin".
     * Loaded frames are cached in the shared drinkImages and peopleImages arrays, so a frame filled by
     * one method can be reused by another. Each drawing method runs its body only when one of the
     * public static int fields equals a given GuardCheck.keys entry, and it catches any exception
     * and prints a message instead of passing it on. drawAllPeople advances the shared peopleFrame
     * counter once per call, and the other methods index the AnimFrames frame tables with it, so all
     * figures animate in step.
     */
    /**
     * Draws the "business" pair of guests. When seated it shows frames 39 to 44 through drawBar,
     * and when standing it shows two figures built from the slot 2 and slot 4 sprites.
     */
    public void drawComeBusiness(Graphics graphics, int x, int y, boolean seated, int slot){
    	if (drawGate1==GuardCheck.keys[1]) try {
			if(seated){
				// The first call only loads frames and draws nothing. Later calls pass 39 plus the
				// sitFrame offset to drawBar.
				if(drinkImages[39]==null){
					drinkImages[39] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[36]);
					drinkImages[40] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[37]);
					drinkImages[41] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[38]);
					// Checked separately so that an already filled 42 to 44 group is not loaded
					// again.
					if(drinkImages[42]==null){
						drinkImages[42] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[9]);
						drinkImages[43] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[10]);
						drinkImages[44] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[11]);
					}
				}
				else drawBar(graphics, null, 39+AnimFrames.sitFrame[peopleFrame], slot);				
			}
			else{
			// Reuses the frames drawOnePeople caches for slot 2 (drinkImages 54 to 56, imageIds 3
			// to 5) and slot 4 (drinkImages 60 to 62, imageIds 9 to 11), because 51+(slot-1)*3
			// gives 54 and 60.
			if(peopleImages==null){
				peopleImages=new Image[6];
			if(drinkImages[54]!=null){
				peopleImages[0]=drinkImages[54];
				peopleImages[1]=drinkImages[55];
				peopleImages[2]=drinkImages[56];					
			}
			else{
			peopleImages[0]=TextUtils.loadImage("/people.bin",imageIds[3]);
			peopleImages[1]=TextUtils.loadImage("/people.bin",imageIds[4]);
			peopleImages[2]=TextUtils.loadImage("/people.bin",imageIds[5]);
			}
			if(drinkImages[60]!=null){
				peopleImages[3]=drinkImages[60];
				peopleImages[4]=drinkImages[61];
				peopleImages[5]=drinkImages[62];					
			}
			else{
			peopleImages[3]=TextUtils.loadImage("/people.bin",imageIds[9]);
			peopleImages[4]=TextUtils.loadImage("/people.bin",imageIds[10]);
			peopleImages[5]=TextUtils.loadImage("/people.bin",imageIds[11]);
			}
			peopleFrame = 0;
			}
			// Both figures use the same chairFrame offset. The second is drawn 11 px right and 8
			// px lower, so it overlaps the first.
			graphics.drawImage(peopleImages[3+AnimFrames.chairFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
			graphics.drawImage(peopleImages[0+AnimFrames.chairFrame[peopleFrame]], offsetX+x+11, offsetY+y+8, Graphics.BOTTOM|Graphics.LEFT);
			}
		} catch (Exception e) {
			System.out.println("drawComeBusiness Err!");
		}
    }
    /**
     * Draws the "meet" group. When seated it uses frames 45 to 50 through drawBar, and when
     * standing it draws four figures.
     */
    public void drawComeMeet(Graphics graphics, int x, int y, boolean seated, int slot){
    	if (checkDrawPassed==GuardCheck.keys[6]) try {
			if(seated){
				// All six frames are loaded in one call, and drawing starts on the next call.
				if(drinkImages[45]==null){
					drinkImages[45] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[39]);
					drinkImages[46] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[40]);
					drinkImages[47] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[41]);
					
					drinkImages[48] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[42]);
					drinkImages[49] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[43]);
					drinkImages[50] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),dropTable[44]);
				}
				else drawBar(graphics, null, 45+AnimFrames.meetSitFrame[peopleFrame], slot);
			}
			else{
			// Builds four three-frame groups from the slot 1, 6, 5 and 8 caches (drinkImages 51,
			// 66, 63 and 72), falling back to imageIds 0, 15, 12 and 21.
			if(peopleImages==null){
				peopleImages=new Image[12];
			if(drinkImages[51]!=null){
				peopleImages[0]=drinkImages[51];
				peopleImages[1]=drinkImages[52];
				peopleImages[2]=drinkImages[53];					
			}
			else{
			peopleImages[0]=TextUtils.loadImage("/people.bin",imageIds[0]);
			peopleImages[1]=TextUtils.loadImage("/people.bin",imageIds[1]);
			peopleImages[2]=TextUtils.loadImage("/people.bin",imageIds[2]);
			}
			if(drinkImages[66]!=null){
				peopleImages[3]=drinkImages[66];
				peopleImages[4]=drinkImages[67];
				peopleImages[5]=drinkImages[68];					
			}
			else{
			peopleImages[3]=TextUtils.loadImage("/people.bin",imageIds[15]);
			peopleImages[4]=TextUtils.loadImage("/people.bin",imageIds[16]);
			peopleImages[5]=TextUtils.loadImage("/people.bin",imageIds[17]);
			}

			if(drinkImages[63]!=null){
				peopleImages[6]=drinkImages[63];
				peopleImages[7]=drinkImages[64];
				peopleImages[8]=drinkImages[65];					
			}
			else{
			peopleImages[6]=TextUtils.loadImage("/people.bin",imageIds[12]);
			peopleImages[7]=TextUtils.loadImage("/people.bin",imageIds[13]);
			peopleImages[8]=TextUtils.loadImage("/people.bin",imageIds[14]);
			}
			if(drinkImages[72]!=null){
				peopleImages[9]=drinkImages[72];
				peopleImages[10]=drinkImages[73];
				peopleImages[11]=drinkImages[74];					
			}
			else{
			peopleImages[9]=TextUtils.loadImage("/people.bin",imageIds[21]);
			peopleImages[10]=TextUtils.loadImage("/people.bin",imageIds[22]);
			peopleImages[11]=TextUtils.loadImage("/people.bin",imageIds[23]);
			}
			peopleFrame = 0;
			}		
			// Drawn in this order so that later figures cover earlier ones. Offsets relative to
			// (x, y): first figure at (0, 0), then (-16, +19), (+15, +12) and (-2, +26).
			graphics.drawImage(peopleImages[3+AnimFrames.standFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
			graphics.drawImage(peopleImages[9+AnimFrames.standFrame[peopleFrame]], offsetX+x-16, offsetY+y+19, Graphics.BOTTOM|Graphics.LEFT);			
			graphics.drawImage(peopleImages[0+AnimFrames.standFrame[peopleFrame]], offsetX+x+15, offsetY+y+12, Graphics.BOTTOM|Graphics.LEFT);
			graphics.drawImage(peopleImages[6+AnimFrames.standFrame[peopleFrame]], offsetX+x-2, offsetY+y+26, Graphics.BOTTOM|Graphics.LEFT);
			}
		} catch (Exception e) {
			System.out.println("drawComeMeet Err!");
		}
    }
    /**
     * slot is 1-based, and its group base is (slot-1)*3. When seated it draws through drawBar and
     * passes pose on. When standing, a negative pose uses the peopleImages cache, and any other
     * pose uses drinkImages from 51 upward.
     */
    public void drawOnePeople(Graphics graphics, int x, int y, boolean seated, int slot, int pose){
    	if (checkKey3==GuardCheck.keys[3]) try{
		if(seated){
			if(slot==1 || slot==4 ){
				if(drinkImages[(slot-1)*3]!=null){
					// Slots below 3 follow standFrame and the others follow sitFrame. For example,
					// slot 4 passes 9 plus the sitFrame offset.
					if(slot<3) drawBar(graphics, null, (slot-1)*3+AnimFrames.standFrame[peopleFrame], pose);
					else  drawBar(graphics, null, (slot-1)*3+AnimFrames.sitFrame[peopleFrame], pose);
				}
				else{
					// Loads the three frames and returns without drawing, so the figure first
					// appears on the following call.
					drinkImages[(slot-1)*3]=TextUtils.loadImage("/peoplesit.bin",dropTable[(slot-1)*3]);
					drinkImages[(slot-1)*3+1]=TextUtils.loadImage("/peoplesit.bin",dropTable[(slot-1)*3+1]);
					drinkImages[(slot-1)*3+2]=TextUtils.loadImage("/peoplesit.bin",dropTable[(slot-1)*3+2]);
				}
			}
			else {
				if(drinkImages[(slot-1)*3]!=null){
					if(slot<3) drawBar(graphics, null, (slot-1)*3+AnimFrames.standFrame[peopleFrame], pose);
					else drawBar(graphics, null, (slot-1)*3+AnimFrames.sitFrame[peopleFrame], pose);
				}
				else{
					drinkImages[(slot-1)*3]=TextUtils.loadImage("/peoplesit.bin",dropTable[(slot-1)*3]);
					drinkImages[(slot-1)*3+1]=TextUtils.loadImage("/peoplesit.bin",dropTable[(slot-1)*3+1]);
					drinkImages[(slot-1)*3+2]=TextUtils.loadImage("/peoplesit.bin",dropTable[(slot-1)*3+2]);							
				}
			}
		}
		else {
			// With a negative pose the three frames go into peopleImages. Once that array is built
			// it is not rebuilt for a different slot.
			if(pose<0){
				if(peopleImages==null){
					peopleImages=new Image[3];
					if(drinkImages[51+(slot-1)*3]!=null){
						peopleImages[0]=drinkImages[51+(slot-1)*3];
						peopleImages[1]=drinkImages[51+(slot-1)*3+1];
						peopleImages[2]=drinkImages[51+(slot-1)*3+2];					
					}
					else{
					peopleImages[0]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3]);
					peopleImages[1]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+1]);
					peopleImages[2]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+2]);
					}
					peopleFrame = 0;
					}
				// Slots 2 and 4 animate with chairFrame, slot 9 with specialFrame, and every other
				// slot with standFrame.
				if(slot==2 || slot==4 )
					graphics.drawImage(peopleImages[0+AnimFrames.chairFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				else  {
					if(slot==9)graphics.drawImage(peopleImages[0+AnimFrames.specialFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
					else graphics.drawImage(peopleImages[0+AnimFrames.standFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				}
			}
			else{
				// Caches the slot's frames at 51+(slot-1)*3, the same cache that the group draws
				// in drawComeBusiness and drawComeMeet reuse.
				if(drinkImages[51+(slot-1)*3]==null){
					drinkImages[51+(slot-1)*3]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3]);
					drinkImages[51+(slot-1)*3+1]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+1]);
					drinkImages[51+(slot-1)*3+2]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+2]);
				}
				if(slot==2 || slot==4 )
					graphics.drawImage(drinkImages[51+(slot-1)*3+AnimFrames.chairFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				else {
					if(slot==9)graphics.drawImage(drinkImages[51+(slot-1)*3+AnimFrames.specialFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
					else graphics.drawImage(drinkImages[51+(slot-1)*3+AnimFrames.standFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				}
			}
		}
    	}catch (Exception e) {
    		System.out.println("drawOnePeople Err!");
    	}
    }
    /**
     * Draws the beer-selection carousel: a background, a centre bottle, three icons on each side,
     * and the centre item's name.
     */
    public void drawStartBeer(Graphics graphics){
    	if (drawGate1==GuardCheck.keys[1]) try{
			if(beerIcons==null)beerIcons=loadBeerImages();
			// All nine entries are read from "/introbeer.bin". Entry 7 is read with true and used
			// as the centred background. The carousel starts at fadeTarget 6.
			if(bottleFrames==null){
				bottleFrames=new Image[9];
				bottleFrames[8]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[6]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[5]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[4]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[3]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[2]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[1]=TextUtils.loadImage("/introbeer.bin",false);	
				bottleFrames[0]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[7]=TextUtils.loadImage("/introbeer.bin",true);
				fadeTarget=6;
				fadeFrame = 0;
			}	
			graphics.drawImage(bottleFrames[7], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			// While fadeFrame is nonzero it moves 3 px further from zero on each call.
			if(fadeFrame <0)fadeFrame -= 3;
			if(fadeFrame >0)fadeFrame += 3;
			// Exactly 19 ends a rotation: fadeTarget steps back, wrapping from -1 to 6. A scroll
			// started at 1 passes 4, 7, 10, 13 and 16, and reaches 19 on the sixth call.
			if(fadeFrame ==19+0){
				fadeTarget--;
				if(fadeTarget<0)fadeTarget = 6;
				fadeFrame = 0;
			}
			// At -19 fadeTarget steps forward. It is not wrapped here because every use below takes
			// it modulo 7.
			if(fadeFrame ==0-19){
				fadeTarget++;
				fadeFrame = 0;
			}
			
			// Restricts drawing to a 120 px wide band centred horizontally, starting 20 px above
			// the screen middle.
			graphics.setClip(screenWidth/2-60, screenHeight/2-20, 120,screenHeight/2);
			// The centre item is (3+fadeTarget)%7. With fadeTarget 6 this is 9%7, which is 2, so the
			// beerCycle offsets are added while beerFrameCounter loops through beerCycle.
			if(tutorialActive && guideIndex==9 && (3+fadeTarget)%7==2){
				graphics.drawImage(bottleFrames[(3+fadeTarget)%7+AnimFrames.beerCycle[beerFrameCounter]], screenWidth/2+fadeFrame,
						3*screenHeight/5+20-fadeFrame/3, Graphics.BOTTOM | Graphics.HCENTER);
				beerFrameCounter++;
				if(beerFrameCounter > AnimFrames.beerCycle.length-1) beerFrameCounter = 0;
			}else graphics.drawImage(bottleFrames[(3+fadeTarget)%7], screenWidth/2+fadeFrame,
					3*screenHeight/5+20-fadeFrame/3, Graphics.BOTTOM | Graphics.HCENTER);
			// Left icons sit 72, 48 and 24 px left of centre, and right icons 24, 48 and 72 px
			// right of it. With fadeTarget 0, the left side shows 0, 1 and 2, the centre shows 3,
			// and the right side shows 4, 5 and 6, so every index appears once.
			for(int i=0;i<3;i++){
				graphics.drawImage(beerIcons[(fadeTarget+i)%7], screenWidth/2-24*(3-i)+fadeFrame, 3*screenHeight/5+i*8+fadeFrame/3, Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawImage(beerIcons[(fadeTarget+4+i)%7], screenWidth/2+(i+1)*24+fadeFrame,3*screenHeight/5+(2-i)*8-fadeFrame/3, Graphics.BOTTOM | Graphics.HCENTER);
			}
			// Names are fetched only the first time they are needed, using keys "MyGame.menuview4"
			// followed by 1 through menuOrder[3]+1.
			if (menuTexts[3][(3+fadeTarget)%7]==null) {
				for (int i = 0; i < menuOrder[3]+1; i++) {
	                menuTexts[3][i] = textSource.getString(new StringBuffer().append("MyGame.menuview4").append(i + 1).toString());
	            }
			}
			graphics.setColor(0xffffff);
			graphics.drawString(menuTexts[3][(3+fadeTarget)%7], screenWidth/2, 3*screenHeight/5+30, Graphics.TOP|Graphics.HCENTER);
    	}catch(Exception e){
    		System.out.println("drawStartBeer  Err!");
    	}
    }  
    /**
     * When dealFinished is set and the current computerFrame entry is 0, loads
     * "/doorPeople/cxjp.png" into computerImages[3]. Any other value leaves computerImages unchanged.
     */
    public void loadComputerBeer(){
    	if (checkAnimPassed==GuardCheck.keys[5]) try{
			if(dealFinished){
				switch (AnimFrames.computerFrame[talkIndex]) {
				case 0:
					computerImages[3]= Image.createImage("/doorPeople/cxjp.png");
					break;
                default:
                	break;
                }
			}
    		
    	}catch (Exception e) {
			System.out.println("computerBeerExact Err!");
		}
    }
    /**
     * Advances the shared animation frame and then draws every guest slot, unless slot 0 or 7 is
     * flagged.
     */
    public void drawAllPeople(Graphics g){
        if (checkDrawPassed == GuardCheck.keys[6]) {
        	int x=animStates.length;
            peopleFrame++;
            // Wraps peopleFrame using standFrame's length, so the other frame tables are read with
            // indices in that range.
            if(peopleFrame > AnimFrames.standFrame.length-1)peopleFrame = 0;
        	// When guest 0 or 7 is present, only the drawBar call is made, and only while active
        	// is set.
        	if(guestPresent[0] == 1 || guestPresent[7] == 1){
        			if(active)drawBar(g, null, -1,-1);        		
        	}
        	else {
        		// Draw order sets overlap: slots 0 to 4, then 13 and 14, then 5 to 12, then 15 to
        		// the end. A state of -1 becomes -(i+2), for example -5 at i=3, so each idle slot
        		// passes a different value.
        		for(int i=0;i<5;i++){
            		if(animStates[i] == -1)drawPerson(g, animStates[i]-i-1, true, false, i);
            		else drawPerson(g, animStates[i], true, false, i);
            	}
                for (int i = 13; i < 15; i++) {
                    drawPerson(g, animStates[i], false, false, i);
                }
        		for(int i=5;i<13;i++){
        			if(i<13){
	            		if(animStates[i] == -1)drawPerson(g, animStates[i]-i-1, true, false, i);
	            		else drawPerson(g, animStates[i], true, false, i);
        			}
        			else {
        				drawPerson(g, animStates[i], false, false, i);
	            	}
            	}
        		// Covers every remaining entry of animStates, whatever its length.
        		for (int i = 15; i < x; i++) {
                    drawPerson(g, animStates[i], false, false, i);
                }
        	}
        }
    }

    /*
     * Renders the bar counter scene and works out a few gameplay values for this screen. drawBar
     * paints thirteen counter slots from back to front. It uses the per-frame fields offsetX, offsetY,
     * itemWidth, itemHeight, targetIndex and resetLayout together with the AnimFrames tables for seat
     * positions, mark flags and crowd frames. pickMode ranks five drink groups by how many current
     * animStates fall in each, then maps activeItem to levelIndex. findLowestSlot scans counters for a
     * nonzero entry outside selectedSlot, and drawAnimation loads its frames once and then plays a
     * non-looping sequence. Each public method first compares one static check field with an entry of
     * GuardCheck.keys and exits with no effect if they differ.
     */

    /*
     * The gameplay screen: draws the bar counter with its guests and drinks.
     */

    /**
     * drinkType -1 draws all thirteen slots. A value n from 0 to 12 draws slot n alone with its
     * drink, and -(n + 2) draws slot n alone; for example, -4 draws slot 2. For slots 0-4 a
     * negative code leaves the drink out, but slots 5-12 show their drink whenever frameIndex is
     * not -1. Anchors follow the standard Graphics constants: 0x24 is BOTTOM|LEFT, 0x21 is
     * BOTTOM|HCENTER and 0x28 is BOTTOM|RIGHT.
     */
    public void drawBar(Graphics g, Image image, int frameIndex, int drinkType) {
        // On a mismatch the method returns before drawing anything.
        if (checkDrawPassed != GuardCheck.keys[6]) return;

        // guestPresent[3] wins over guestPresent[2] because it is tested second. With neither set,
        // a non-negative drinkType whose animStates entry is not -1 gives bannerImages[10]; any
        // other case falls through to bannerImages[8].
        if (guestPresent[2] == 1) {
            // The crowd frame value is offset by 2, so this branch never picks counterImages[0] or
            // [1].
            image = counterImages[2 + AnimFrames.crowdFrames[crowdAnimIndex]];
        }
        if (guestPresent[3] == 1) {
            image = counterImages[1];
        }
        if (image == null && drinkType >= 0 && animStates[drinkType] != -1) {
            image = bannerImages[10];
        }
        if (image == null) {
            image = bannerImages[8];
        }
        // Slots 0-4 lie on a diagonal, each 14 pixels left of and 7 pixels below the one before,
        // running from (63,124) to (7,152) plus the offsets. The drink sits 5 pixels above the
        // panel's bottom and the mark 45 above it.
        if (leftPanel[3] != null) {
            if (drinkType == -2 || drinkType == -1 || drinkType == 0) {
                g.drawImage(leftPanel[3], offsetX + 63, offsetY + 124, Graphics.BOTTOM | Graphics.LEFT);
                // The drink shows only when drinkType names this slot directly, its animStates
                // entry is not -1 and frameIndex is not -1. Codes -1 and -2 draw just the panel.
                if (drinkType == 0 && animStates[drinkType] != -1 && frameIndex != -1) {
                    // frameIndex picks the sprite directly. Slots 5-12 also read frameIndex + 3,
                    // so drinkImages needs at least frameIndex + 4 entries.
                    g.drawImage(drinkImages[frameIndex], offsetX + 63, offsetY + 119, Graphics.BOTTOM | Graphics.LEFT);
                    if (resetLayout && AnimFrames.markFlags[0] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 63, offsetY + 79, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -3 || drinkType == -1 || drinkType == 1) {
                g.drawImage(leftPanel[3], offsetX + 49, offsetY + 131, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 1 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 49, offsetY + 126, Graphics.BOTTOM | Graphics.LEFT);
                    if (resetLayout && AnimFrames.markFlags[1] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 49, offsetY + 86, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -4 || drinkType == -1 || drinkType == 2) {
                g.drawImage(leftPanel[3], offsetX + 35, offsetY + 138, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 2 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 35, offsetY + 133, Graphics.BOTTOM | Graphics.LEFT);
                    if (resetLayout && AnimFrames.markFlags[2] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 35, offsetY + 93, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -5 || drinkType == -1 || drinkType == 3) {
                g.drawImage(leftPanel[3], offsetX + 21, offsetY + 145, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 3 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 21, offsetY + 140, Graphics.BOTTOM | Graphics.LEFT);
                    if (resetLayout && AnimFrames.markFlags[3] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 21, offsetY + 100, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -6 || drinkType == -1 || drinkType == 4) {
                g.drawImage(leftPanel[3], offsetX + 7, offsetY + 152, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 4 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 7, offsetY + 147, Graphics.BOTTOM | Graphics.LEFT);
                    if (resetLayout && AnimFrames.markFlags[4] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 7, offsetY + 107, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }
        // Each seat from here on is painted in a fixed layer order: first drink sprite, panel,
        // targetIndex layers, guest image, second drink sprite at frameIndex + 3, then marks. Later
        // calls paint over earlier ones, so reordering them changes what overlaps.
        if (leftPanel[2] != null) {
            if (drinkType == -7 || drinkType == -1 || drinkType == 5) {
                // guestPresent[7] equal to 1 suppresses both drink sprites at slots 5 and 6 but
                // leaves the panel and guest in place.
                if (frameIndex != -1 && guestPresent[7] != 1) {
                    // For example, with offsetX 0, itemWidth 20 and seatPositions[0][0] of 40, the
                    // sprite's bottom centre lands at x = 0 + 20 + 40 + 8 = 68.
                    g.drawImage(drinkImages[frameIndex],
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 28,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                g.drawImage(leftPanel[2],
                            offsetX + AnimFrames.seatPositions[0][0],
                            offsetY + AnimFrames.seatPositions[0][1],
                            Graphics.BOTTOM | Graphics.LEFT);
                // At slot 5, targetIndex above 4 adds layer 0 and above 5 adds layer 2. Slot 6
                // needs one more step for each.
                if (targetIndex > 4) {
                    g.drawImage(sceneOldImages[0],
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 24,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (targetIndex > 5) {
                    g.drawImage(sceneOldImages[2],
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 21,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (image != null) {
                    g.drawImage(image,
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 12,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 26,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (frameIndex != -1 && guestPresent[7] != 1) {
                    g.drawImage(drinkImages[frameIndex + 3],
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 28,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 5,
                                Graphics.BOTTOM | Graphics.RIGHT);
                    // The two marks are placed from the seat position itself, not from the sprite
                    // coordinates that include itemWidth and itemHeight.
                    if (resetLayout && AnimFrames.markFlags[5] == 0) {
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[0][0], offsetY + AnimFrames.seatPositions[0][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[0][0] + 15, offsetY + AnimFrames.seatPositions[0][1] - 43, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -8 || drinkType == -1 || drinkType == 6) {
                if (frameIndex != -1 && guestPresent[7] != 1) {
                    g.drawImage(drinkImages[frameIndex],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 6,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 28,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                g.drawImage(leftPanel[2],
                            offsetX + AnimFrames.seatPositions[1][0],
                            offsetY + AnimFrames.seatPositions[1][1],
                            Graphics.BOTTOM | Graphics.LEFT);
                if (targetIndex > 5) {
                    g.drawImage(sceneOldImages[0],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 24,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (targetIndex > 6) {
                    g.drawImage(sceneOldImages[3],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 21,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (image != null) {
                    g.drawImage(image,
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 12,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 25,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (frameIndex != -1 && guestPresent[7] != 1) {
                    g.drawImage(drinkImages[frameIndex + 3],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 28,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 5,
                                Graphics.BOTTOM | Graphics.RIGHT);
                    if (resetLayout && AnimFrames.markFlags[6] == 0) {
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[1][0], offsetY + AnimFrames.seatPositions[1][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[1][0] + 15, offsetY + AnimFrames.seatPositions[1][1] - 43, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                // These two tiles are drawn only when drinkType is -8, -1 or 6. They cover
                // anything drawn earlier at those points.
                g.drawImage(bgTile, offsetX + 85, offsetY + 152, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(bgTile, offsetX + 36, offsetY + 179, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        // A null leftPanel[1] ends the method here, skipping slots 7-12 and the final bgTile.
        if (leftPanel[1] == null) {
            return;
        }
        // Slots 7-12 share one layout, reading seatPositions[2] to [7] and markFlags[7] to [12].
        // Unlike slots 5-6, guestPresent[7] does not hide their drinks.
        if (drinkType == -9 || drinkType == 7 || drinkType == -1) {
            if (frameIndex != -1) {
                // Worked x: with offsetX 0, itemWidth 11, itemSpacing 4 and a seat x of 30, 11 * 3
                // / 2 is 16, so x = 16 + 4 + 30 + 21 = 71.
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[2][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[2][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[2][0],
                        offsetY + AnimFrames.seatPositions[2][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Slot 7 adds layer 0 above 4 and layer 3 above 6, so at targetIndex 5 or 6 only the
            // first layer shows.
            if (targetIndex > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[2][0] + 19,
                            offsetY + itemHeight + AnimFrames.seatPositions[2][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (targetIndex > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + itemWidth + AnimFrames.seatPositions[2][0] + 19,
                            offsetY + itemHeight + AnimFrames.seatPositions[2][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                // The guest image uses the same halved width and height as the first drink sprite
                // but no itemSpacing, so a larger spacing moves the drink away from the guest.
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[2][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[2][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[2][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[2][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                // Four marks surround each of these seats at fixed offsets from the seat position.
                if (resetLayout && AnimFrames.markFlags[7] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 7, offsetY + AnimFrames.seatPositions[2][1] - 58, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 23, offsetY + AnimFrames.seatPositions[2][1] - 61, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 30, offsetY + AnimFrames.seatPositions[2][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 5, offsetY + AnimFrames.seatPositions[2][1] - 45, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        if (drinkType == -10 || drinkType == 8 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[3][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[3][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[3][0],
                        offsetY + AnimFrames.seatPositions[3][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Slot 8 adds layer 0 only above 5, one step later than slot 7, and uses layer 2
            // instead of 3 as its second layer.
            if (targetIndex > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[3][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[3][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (targetIndex > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + itemWidth + AnimFrames.seatPositions[3][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[3][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[3][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[3][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[3][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[3][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (resetLayout && AnimFrames.markFlags[8] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 7, offsetY + AnimFrames.seatPositions[3][1] - 58, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 23, offsetY + AnimFrames.seatPositions[3][1] - 61, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 30, offsetY + AnimFrames.seatPositions[3][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 5, offsetY + AnimFrames.seatPositions[3][1] - 45, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        if (drinkType == -11 || drinkType == 9 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[4][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[4][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[4][0],
                        offsetY + AnimFrames.seatPositions[4][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Same thresholds and layers as slot 8.
            if (targetIndex > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[4][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[4][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (targetIndex > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + itemWidth + AnimFrames.seatPositions[4][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[4][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[4][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[4][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[4][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[4][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (resetLayout && AnimFrames.markFlags[9] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 7, offsetY + AnimFrames.seatPositions[4][1] - 58, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 23, offsetY + AnimFrames.seatPositions[4][1] - 61, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 30, offsetY + AnimFrames.seatPositions[4][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 5, offsetY + AnimFrames.seatPositions[4][1] - 45, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        if (drinkType == -12 || drinkType == 10 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[5][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[5][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[5][0],
                        offsetY + AnimFrames.seatPositions[5][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Same thresholds and layers as slot 7.
            if (targetIndex > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[5][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[5][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (targetIndex > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + itemWidth + AnimFrames.seatPositions[5][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[5][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[5][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[5][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[5][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[5][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (resetLayout && AnimFrames.markFlags[10] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 7, offsetY + AnimFrames.seatPositions[5][1] - 58, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 23, offsetY + AnimFrames.seatPositions[5][1] - 61, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 30, offsetY + AnimFrames.seatPositions[5][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 5, offsetY + AnimFrames.seatPositions[5][1] - 45, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        if (drinkType == -13 || drinkType == 11 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[6][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[6][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[6][0],
                        offsetY + AnimFrames.seatPositions[6][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Same thresholds and layers as slot 8.
            if (targetIndex > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[6][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[6][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (targetIndex > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + itemWidth + AnimFrames.seatPositions[6][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[6][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[6][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[6][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[6][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[6][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (resetLayout && AnimFrames.markFlags[11] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 7, offsetY + AnimFrames.seatPositions[6][1] - 58, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 23, offsetY + AnimFrames.seatPositions[6][1] - 61, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 30, offsetY + AnimFrames.seatPositions[6][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 5, offsetY + AnimFrames.seatPositions[6][1] - 45, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
        if (drinkType == -14 || drinkType == 12 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[7][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[7][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[7][0],
                        offsetY + AnimFrames.seatPositions[7][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Layer 0 here sits at +28 on x while layer 3 sits at +18, so the two layers are
            // offset 10 pixels from each other at this seat.
            if (targetIndex > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[7][0] + 28,
                            offsetY + itemHeight + AnimFrames.seatPositions[7][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (targetIndex > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + itemWidth + AnimFrames.seatPositions[7][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[7][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[7][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[7][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[7][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[7][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (resetLayout && AnimFrames.markFlags[12] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 7, offsetY + AnimFrames.seatPositions[7][1] - 58, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 23, offsetY + AnimFrames.seatPositions[7][1] - 61, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 30, offsetY + AnimFrames.seatPositions[7][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 5, offsetY + AnimFrames.seatPositions[7][1] - 45, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            // Drawn last, so it lies over every slot painted before it.
            g.drawImage(bgTile, offsetX + 195, offsetY + 212, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Counts the current states per group, ranks the groups and sets the level
     * index from where the active item falls; returns a random value in mode 2.
     */
    public int pickMode() {
        // The guard returns before levelIndex is reset, so on a mismatch levelIndex keeps its
        // previous value.
        if (checkDrawPassed != GuardCheck.keys[6]) return 0;
        int result = 0;
        // Reset first, so any activeItem from 5 to 12 always ends with levelIndex 1.
        levelIndex = 1;
        // Only items 1 to 5 can match a group id. Lower values still run the count but match
        // nothing.
        if (activeItem < 5) {
            int[] counts = new int[5];
            int[] ids = new int[] { 1, 2, 3, 4, 5 };
            // Each state that is not -1 adds one to a group's count for every element of that
            // AnimFrames.drinkGroups row it equals, so a value listed twice in a row counts twice.
            // counts has five places, so drinkGroups must have at most five rows.
            for (int i = 0; i < animStates.length; i++) {
                int state = animStates[i];
                if (state != -1) {
                    for (int j = 0; j < AnimFrames.drinkGroups.length; j++) {
                        for (int k = 0; k < AnimFrames.drinkGroups[j].length; k++) {
                            if (state == AnimFrames.drinkGroups[j][k]) {
                                counts[j]++;
                            }
                        }
                    }
                }
            }
            // bubble sort of the counts, keeping the ids in step
            for (int i = 0; i < counts.length; i++) {
                // The strict > leaves tied counts in their original order, so among equal counts
                // the lower id stays first. Example: counts {3,0,1,0,2} sort to {0,0,1,2,3}, with
                // ids {2,4,3,5,1}.
                for (int j = 0; j < counts.length - i - 1; j++) {
                    if (counts[j] > counts[j + 1]) {
                        int tempCount = counts[j + 1];
                        counts[j + 1] = counts[j];
                        counts[j] = tempCount;
                        int tempId = ids[j + 1];
                        ids[j + 1] = ids[j];
                        ids[j] = tempId;
                    }
                }
            }
            // A new Random is built on each call, and Math.abs of the remainder keeps the result
            // in 0 to 5. In other modes, or when activeItem is 5 or more, the method returns 0.
            if (mode == 2) {
                random = new Random();
                result = Math.abs(random.nextInt() % 6);
                random = null;
            }
            // After sorting, ids[4] holds the group with the highest count, and ids[0] and ids[1]
            // hold the two lowest. In the example above, activeItem 1 gives 0, activeItem 2 or 4
            // gives 2, and 3 or 5 keep 1.
            if (activeItem == ids[4]) {
                levelIndex = 0;
            }
            if (activeItem == ids[0] || activeItem == ids[1]) {
                levelIndex = 2;
            }
        }
        // Items above 12 always end at 0.
        if (activeItem > 12) {
            levelIndex = 0;
        }
        return result;
    }

    /**
     * Returns the one-based position of the smallest nonzero counter other than the selected
     * slot's (the lowest position on a tie), or 0 when nothing is picked. The guard's early
     * return also gives 0, so a caller cannot tell the two cases apart.
     */
    public int findLowestSlot() {
        if (checkHeadPassed != GuardCheck.keys[0]) return 0;
        int lowIdx = Integer.MAX_VALUE;
        int bestVal = -1;
        // i stops at 7 so that i + 1 stays inside the nine counters. counters[8] is reached only
        // through the neighbour test.
        for (int i = 0; i < counters.length - 1; i++) {
            // A nonzero counter not at the selected slot replaces the pick only if it is smaller.
            // With counters {0,5,3,9,...} and selectedSlot 0, i=0 lets its neighbour take index 1,
            // i=1 lets its neighbour take index 2, nothing later is smaller, and 3 is returned.
            if (counters[i] != 0 && i != selectedSlot - 1 && counters[i] < lowIdx) {
                lowIdx = counters[i];
                bestVal = i;
            }
            // The neighbour replaces the pick only if it is nonzero, smaller than lowIdx and not
            // the selected slot. i + 2 is the one-based number of index i + 1.
            if (lowIdx > counters[i + 1] && counters[i + 1] != 0 && i + 2 != selectedSlot) {
                lowIdx = counters[i + 1];
                bestVal = i + 1;
            }
        }
        // Adding 1 converts the zero-based index to the one-based numbering that selectedSlot
        // uses, and turns the initial -1 into 0.
        return bestVal + 1;
    }

    /**
     * Draws two stacked frames of a one-shot animation near the top-right corner, advancing
     * phoneFrame once per call.
     */
    public void drawAnimation(Graphics g) {
        if (checkAnimPassed != GuardCheck.keys[5]) return;
        // The loading call returns without drawing, so the first frame appears one call later.
        if (doorImages == null) {
            doorImages = loadPhoneImages();
        } else {
            int phase = 0;
            // Anchor 24 is TOP|RIGHT (16 + 8). The first layer reads entries from 0 and the second
            // from 2, so doorImages needs at least the largest frameSequence value plus 3 entries.
            g.drawImage(doorImages[phase + AnimFrames.frameSequence[phoneFrame]], screenWidth - 2, 30, Graphics.TOP | Graphics.RIGHT);
            phase = 2;
            g.drawImage(doorImages[phase + AnimFrames.frameSequence[phoneFrame]], screenWidth - 7, 18, Graphics.TOP | Graphics.RIGHT);
            // phoneFrame holds at the last sequence index, so later calls keep drawing the final
            // frame.
            if (phoneFrame < AnimFrames.frameSequence.length - 1) {
                phoneFrame++;
            }
        }
    }

    /*
     * Runs the milestone events and special screens of a game round. updateStage compares the sales
     * count with AnimFrames thresholds and fires at most one event per call. An event either sets
     * eventFlagA for a power cut or queues a dialog and a special animation by setting shared
     * fields and switching scene to 2. drawPowerCut and drawGoodThings are per-frame renderers that
     * read those fields, step their own frame counters, and clear their flags when the frame table
     * runs out. updateRecords and computeTimeLevel keep a score list and a timestamp in numbered
     * record-store slots, and every public method returns at once unless its static flag equals the
     * matching GuardCheck.keys entry.
     */

    /*
     * Implements Screen and reads its tables (eventThresholds, powerCutFrames, lightPositions,
     * animTargets and the rest) through AnimFrames. Almost all state is instance fields changed across
     * successive calls, and no method synchronizes, so the methods share those fields without locking.
     */

    /**
     * Fires at most one event per call, because tickCount rises by one only when its threshold is
     * passed. Callers must call it repeatedly to catch up if sales jump past several thresholds at
     * once.
     */
    public void updateStage() {
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
        if (tickCount < AnimFrames.eventThresholds.length) {
            // The comparison is strict: if the threshold is 100, sales must reach 101 before the
            // event fires.
            if (bonusTotal > AnimFrames.eventThresholds[tickCount]) {
                switch (tickCount) {
                    case 0:
                        // Only arms the power cut; drawPowerCut does the loading, drawing and
                        // closing dialog.
                        eventFlagA = true;
                        break;
                    case 1:
                        eventResult = 0;
                        eventFlagB = true;
                        // Clearing hp forces drawGoodThings to load the images that match the new
                        // eventResult.
                        dialogImages = null;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good1");
                        }
                        beerAnimating = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        animating = true;
                        bannerFromLeft = true;
                        // Reward amounts for this milestone; later good events scale up to
                        // 1000/100, 1500/150 and 2000/200.
                        guideSlots[0] = 500;
                        guideSlots[1] = 50;
                        bannerStep = 0;
                        menuState = 2;
                        dialogTimer = 0;
                        break;
                    case 2:
                        dialogImages = null;
                        eventResult = 1;
                        eventFlagB = true;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good2");
                        }
                        beerAnimating = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        animating = true;
                        bannerFromLeft = true;
                        guideSlots[0] = 1000;
                        guideSlots[1] = 100;
                        bannerStep = 0;
                        menuState = 2;
                        dialogTimer = 0;
                        break;
                    case 3:
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.device");
                        }
                        menuState = 2;
                        dialogTimer = 0;
                        beerAnimating = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        animating = true;
                        bannerFromLeft = false;
                        // Integer division truncates toward zero, so coins 95 gives -9 and coins 5
                        // gives 0.
                        guideSlots[0] = -money / 10;
                        guideSlots[1] = -bonusTotal / 10;
                        bannerStep = 0;
                        break;
                    case 4:
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.steal");
                        }
                        menuState = 2;
                        dialogTimer = 0;
                        beerAnimating = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        animating = true;
                        bannerFromLeft = false;
                        guideSlots[0] = -money / 10;
                        guideSlots[1] = -bonusTotal / 10;
                        bannerStep = 0;
                        // The steal event removes the currently selected slot before choosing what
                        // to show next.
                        slotEquipped[selectedSlot - 1] = 0;
                        // findLowestSlot is called twice; a nonzero result becomes the new slot,
                        // and zero leads to the full reset below.
                        if (findLowestSlot() != 0) {
                            counters[selectedSlot - 1] = 0;
                            selectedSlot = findLowestSlot();
                            // For example, slot 6 gives selectedRow 3 and offset 2, and slot 3 gives
                            // selectedRow 2 and offset 0.
                            if (selectedSlot > 4) {
                                selectedRow = 3;
                                baseIndex = selectedSlot - 4;
                            } else {
                                baseIndex = 0;
                                selectedRow = selectedSlot - 1;
                            }
                            selectedSlot = 0;
                            // awaitingSave is true only for the duration of this changeScene call.
                            awaitingSave = true;
                            changeScene();
                            awaitingSave = false;
                        } else {
                            // With no slot left, the scene images are reloaded and every per-round
                            // array and image reference is rebuilt empty, instead of switching
                            // scenes.
                            selectedSlot = 0;
                            loadScene();
                            shelfImages = null;
                            chipImages[0] = null;
                            chipImages[1] = null;
                            chipImages[2] = null;
                            counterImages = null;
                            // Reallocated as ten empty entries rather than left null.
                            counterImages = new Image[10];
                            bartenderImages[0] = null;
                            guardImages[1] = null;
                            barrelFrames[1] = null;
                            activeItem = -1;
                            bonusDone = new int[]{
                                    0, 0, 0};
                            guestPresent = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            dropCounts = new int[]{
                                    0, 0, 0, 0, 0};
                            slotEquipped = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0, 0};
                            eventCounts = new int[]{
                                    0, 0};
                            roundCounts[6] = 0;
                            activeItemProgress = 0;
                            scoreParts = new int[3];
                            eventParams = new int[2];
                            slotHits = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            slotMisses = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            // The music is stopped only when sound is on and a player instance
                            // exists; pauseTimer is reset only in that case.
                            if (soundOn && MusicPlayer.getInstance(-1) != null) {
                                MusicPlayer.getInstance(-1).stop(1);
                                pauseTimer = 0;
                            }
                        }
                        break;
                    case 5:
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.fire");
                        }
                        menuState = 2;
                        dialogTimer = 0;
                        beerAnimating = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        animating = true;
                        bannerFromLeft = false;
                        // Fire costs no coins in the animation; only the sales-based amount,
                        // -bonusTotal/10, is shown.
                        guideSlots[0] = 0;
                        guideSlots[1] = -bonusTotal / 10;
                        bannerStep = 1;
                        break;
                    case 6:
                        dialogImages = null;
                        eventResult = 2;
                        eventFlagB = true;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good3");
                        }
                        beerAnimating = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        animating = true;
                        bannerFromLeft = true;
                        guideSlots[0] = 1500;
                        guideSlots[1] = 150;
                        bannerStep = 0;
                        menuState = 2;
                        dialogTimer = 0;
                        break;
                    case 7:
                        dialogImages = null;
                        eventResult = 3;
                        eventFlagB = true;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good4");
                        }
                        beerAnimating = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        animating = true;
                        bannerFromLeft = true;
                        guideSlots[0] = 2000;
                        guideSlots[1] = 200;
                        bannerStep = 0;
                        menuState = 2;
                        dialogTimer = 0;
                        break;
                }
                // Runs after every case, including an index with no matching case, so each
                // threshold is consumed exactly once.
                tickCount++;
            }
        } else if (bonusTotal - AnimFrames.eventThresholds[AnimFrames.eventThresholds.length - 1] > (tickCount - AnimFrames.eventThresholds.length) * 1000) {
            // past the listed thresholds, events repeat in a cycle of four every 1000 sales
            if ((tickCount - AnimFrames.eventThresholds.length) % 4 == 0) {
                // With k = tickCount - eventThresholds.length and T the last threshold, event k
                // needs sales above T + k*1000. So k=0 fires just above T as a power cut, k=1
                // above T+1000 as fire, k=2 above T+2000 as device, k=3 above T+3000 as steal, and
                // k=4 starts the cycle again.
                eventFlagA = true;
                tickCount++;
                return;
            } else if ((tickCount - AnimFrames.eventThresholds.length) % 4 == 1) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.fire");
                }
                menuState = 2;
                dialogTimer = 0;
                tickCount++;
                beerAnimating = true;
                bannerX = 0;
                bannerY = 0;
                bannerTimer = 0;
                animating = true;
                bannerFromLeft = false;
                guideSlots[0] = 0;
                guideSlots[1] = -bonusTotal / 10;
                bannerStep = 1;
                return;
            } else if ((tickCount - AnimFrames.eventThresholds.length) % 4 == 2) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.device");
                }
                menuState = 2;
                dialogTimer = 0;
                tickCount++;
                beerAnimating = true;
                bannerX = 0;
                bannerY = 0;
                bannerTimer = 0;
                animating = true;
                bannerFromLeft = false;
                guideSlots[0] = -money / 10;
                guideSlots[1] = -bonusTotal / 10;
                bannerStep = 0;
                return;
            } else if ((tickCount - AnimFrames.eventThresholds.length) % 4 == 3) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.steal");
                }
                menuState = 2;
                dialogTimer = 0;
                beerAnimating = true;
                bannerX = 0;
                bannerY = 0;
                bannerTimer = 0;
                animating = true;
                bannerFromLeft = false;
                guideSlots[0] = -money / 10;
                guideSlots[1] = -bonusTotal / 10;
                bannerStep = 0;
                slotEquipped[selectedSlot - 1] = 0;
                if (findLowestSlot() != 0) {
                    counters[selectedSlot - 1] = 0;
                    selectedSlot = findLowestSlot();
                    if (selectedSlot > 4) {
                        selectedRow = 3;
                        baseIndex = selectedSlot - 4;
                    } else {
                        baseIndex = 0;
                        selectedRow = selectedSlot - 1;
                    }
                    selectedSlot = 0;
                    awaitingSave = true;
                    changeScene();
                    awaitingSave = false;
                } else {
                    selectedSlot = 0;
                    loadScene();
                    shelfImages = null;
                    chipImages[0] = null;
                    chipImages[1] = null;
                    chipImages[2] = null;
                    counterImages = null;
                    counterImages = new Image[10];
                    bartenderImages[0] = null;
                    guardImages[1] = null;
                    barrelFrames[1] = null;
                    activeItem = -1;
                    bonusDone = new int[]{
                            0, 0, 0};
                    guestPresent = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    dropCounts = new int[]{
                            0, 0, 0, 0, 0};
                    slotEquipped = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0, 0};
                    eventCounts = new int[]{
                            0, 0};
                    roundCounts[6] = 0;
                    activeItemProgress = 0;
                    scoreParts = new int[3];
                    eventParams = new int[2];
                    slotHits = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    slotMisses = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    if (soundOn && MusicPlayer.getInstance(-1) != null) {
                        MusicPlayer.getInstance(-1).stop(1);
                        pauseTimer = 0;
                    }
                }
                tickCount++;
                return;
            }
        }
    }

    /**
     * Draws one frame per call. The values in powerCutFrames choose between no overlay, a full
     * black screen, and a black screen with ten lights. The call that runs past the last frame
     * wraps the counter, ends the power cut and queues its dialog.
     */
    public void drawPowerCut(Graphics graphics) {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        // Loading happens on the call that finds the counter at 1, before it is incremented, so
        // that frame both loads and then draws frame 2.
        if (powerFrame == 1) {
            try {
                stageImages = new Image[2];
                stageImages[0] = TextUtils.loadImage("/powercut.bin", false);
                stageImages[1] = TextUtils.loadImage("/powercut.bin", true);
                if (activeItem >= 0) {
                    // Example: ITEM_DURATIONS value 10 with scale 3 stores 26. The value is
                    // recomputed only while an item is active.
                    activeItemProgress = AnimFrames.ITEM_DURATIONS[activeItem] * scale - 4;
                }
                for (int i = 0; i < 2; i++) {
                    // Only guests marked 1 in eventCounts get a height offset.
                    if (eventCounts[i] == 1) {
                        eventParams[i] = AnimFrames.EVENT_DURATIONS[i] * scale - 4;
                    }
                }
                // Every animation status is set to -1, the value clearMatchedTargets treats as
                // inactive.
                for (int i = 0; i < animStates.length; i++) {
                    animStates[i] = -1;
                    animQueue[0] = 0;
                }
            } catch (Exception e) {
                System.out.println("Load power Image err !!!");
            }
        }
        // Color 0 is black, used by the fillRect below.
        graphics.setColor(0);
        powerFrame++;
        // After the wrap, frame 0 of the table is drawn in this same call. The closing dialog
        // charges only the sales-based amount, like the fire event.
        if (powerFrame > AnimFrames.powerCutFrames.length - 1) {
            powerFrame = 0;
            eventFlagA = false;
            beerAnimating = true;
            bannerX = 0;
            bannerY = 0;
            bannerTimer = 0;
            animating = true;
            bannerFromLeft = false;
            guideSlots[0] = 0;
            guideSlots[1] = -bonusTotal / 10;
            bannerStep = 1;
            if (dialogText == null) {
                dialogText = textSource.getString("MyGame.powercut");
            }
            menuState = 2;
            dialogTimer = 0;
        }
        // A value of 0 only blacks out the screen; -1 or lower also draws the ten lights.
        if (AnimFrames.powerCutFrames[powerFrame] <= 0) {
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (AnimFrames.powerCutFrames[powerFrame] <= -1) {
                for (int i = 0; i < 10; i++) {
                    // Value -2 animates the even-indexed lights, -3 the odd ones and -4 all ten;
                    // the others show the first image.
                    if ((AnimFrames.powerCutFrames[powerFrame] == -2 && i % 2 == 0) ||
                            (AnimFrames.powerCutFrames[powerFrame] == -3 && i % 2 != 0) ||
                            (AnimFrames.powerCutFrames[powerFrame] == -4)) {
                        // powerFrame / 4 % 2 switches image every four frames: frames 0 to 3
                        // use image 0, frames 4 to 7 use image 1.
                        graphics.drawImage(stageImages[0 + powerFrame / 4 % 2], AnimFrames.lightPositions[i][0],
                                AnimFrames.lightPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        graphics.drawImage(stageImages[0], AnimFrames.lightPositions[i][0],
                                AnimFrames.lightPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }
    }

    /**
     * Draws the reward picture chosen by eventResult, 10 px left of the screen centre, loading it on
     * first use. Any exception is printed and the frame is skipped.
     */
    public void drawGoodThings(Graphics graphics) {
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
        try {
            switch (eventResult) {
                case 0:
                    if (dialogImages == null) {
                        dialogImages = new Image[2];
                        dialogImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[4]);
                        dialogImages[1] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[3]);
                    }
                    // The second image is drawn first so the first one appears on top of it.
                    graphics.drawImage(dialogImages[1], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(dialogImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 1:
                    if (dialogImages == null) {
                        dialogImages = new Image[2];
                        dialogImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[5]);
                        dialogImages[1] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[3]);
                    }
                    graphics.drawImage(dialogImages[1], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(dialogImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 2:
                    if (dialogImages == null) {
                        dialogImages = new Image[1];
                        dialogImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[2]);
                    }
                    graphics.drawImage(dialogImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 3:
                    if (dialogImages == null) {
                        dialogImages = new Image[1];
                        dialogImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[0]);
                    }
                    graphics.drawImage(dialogImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 4:
                    if (dialogImages == null) {
                        dialogImages = new Image[1];
                        dialogImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[1]);
                    }
                    graphics.drawImage(dialogImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
            }
            // Example: with a 20-entry frame table the counter reads 2, 4 … 20 and ends on the
            // tenth call, when 20 exceeds 19.
            dartsLeft += 2;
            if (dartsLeft > AnimFrames.powerCutFrames.length - 1) {
                dartsLeft = 0;
                // Clearing hp as well means the next reward reloads its own images instead of
                // reusing these.
                eventFlagB = false;
                dialogImages = null;
            }
        } catch (Exception e) {
            System.out.println("drawGoodThings Err!");
        }
    }

    /**
     * Inserts the current score into a six-entry list kept as text records, highest first. Lower
     * entries shift down one slot, and the bottom entry is dropped when the new score enters.
     */
    public void updateRecords() {
        if (checkAnimPassed != GuardCheck.keys[5]) {
            return;
        }
        byte[] data = recordStore.readRecord(2);
        // Record 2 holds a decimal number as text; the list is updated only when it reads 1.
        int e = Integer.parseInt(new String(data, 0, data.length));
        if (e == 1) {
            // records 4..9 hold the high-score list; insert the current score in order
            for (int i = 0; i < 6; i++) {
                // i walks upward from the bottom record, 9. str2 is the entry at the current
                // position and str3 the one above it; at i=5 the top entry is compared with
                // itself.
                byte[] record = recordStore.readRecord(9 - i);
                String str2 = new String(record, 0, record.length);
                String str3 = "";
                if (i < 5) {
                    record = recordStore.readRecord(9 - i - 1);
                    str3 = new String(record, 0, record.length);
                } else {
                    str3 = str2;
                }
                // A score of zero is never entered.
                if (money != 0) {
                    // The score goes where it is at most the entry above and above the current
                    // entry. At the top position it only has to beat the current entry.
                    if ((money <= Integer.parseInt(TextUtils.getField(str3, 2)) && money > Integer.parseInt(TextUtils.getField(str2, 2)))
                            || (i == 5 && money > Integer.parseInt(TextUtils.getField(str2, 2)))) {
                        // Example: insertion at i=2 copies 8 into 9, then 7 into 8, then writes
                        // the score into 7. Copying from the bottom up keeps each entry from being
                        // overwritten before it moves.
                        for (int j = 0; j < i; j++) {
                            record = recordStore.readRecord(9 - j - 1);
                            recordStore.writeRecord(10 - 1 - j, record, 0, record.length);
                        }
                        // Entries are bracketed fields; field 2, read through TextUtils.getField,
                        // is the score.
                        record = ("[Kim.Doe][" + money + "]").getBytes();
                        recordStore.writeRecord(10 - 1 - i, record, 0, record.length);
                        // Setting i to 6 ends the outer loop after a single insertion.
                        i = 6;
                    }
                }
            }
        }
    }

    /**
     * Drops references to the scene's image arrays and single images so they can be collected. hp,
     * stageImages and the other non-image fields keep their values.
     */
    public void release() {
        if (checkKey4 != GuardCheck.keys[4]) {
            return;
        }
        digitImages = null;
        backBuffer = null;
        bottomImage = null;
        powerImages = null;
        altImages = null;
        arrowImages = null;
        effectImages = null;
        leftPanel = null;
        hatFrames = null;
        bgTile = null;
        chipImages = null;
        bartenderImages = null;
        guardImages = null;
        logoImage = null;
        cardImages = null;
        boxImages = null;
        shelfImages = null;
        barrelFrames = null;
        crateFrames = null;
        counterImages = null;
        computerImages = null;
        peopleImages = null;
        bottleFrames = null;
        bannerImages = null;
        autoBeerImage = null;
        drinkImages = null;
        fightImages = null;
        sceneOldImages = null;
    }

    /**
     * Mode 0 stores the current time in record 12. Any other mode counts whole hours since the
     * stored time, treating the period outside 9 to 21 as not counting, then stores the new time.
     * Either way the hour count is mapped to the index of the first hourThresholds entry that is
     * at least as large.
     */
    public long computeTimeLevel(int mode) {
        if (checkAnimPassed != GuardCheck.keys[5]) {
            return 0;
        }
        long level = AnimFrames.hourThresholds.length;
        if (mode == 0) {
            byte[] data = ("" + System.currentTimeMillis()).getBytes();
            recordStore.writeRecord(12, data, 0, data.length);
        } else {
            byte[] buf = recordStore.readRecord(12);
            long savedTime = Long.parseLong(new String(buf, 0, buf.length));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(savedTime));
            // hour shifted by 8 to the game's local time
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            h += 8;
            if (h >= 21) {
                // A saved hour of 21 or later is pushed forward to 9 of the next day, at the same
                // minutes: h=22 adds 33-22 = 11 hours.
                savedTime += (long)((33 - h) * 60 * 60 * 1000);
            }
            if (h < 9) {
                // An hour before 9 is pushed to 9 of the same day: h=6 adds 3 hours.
                savedTime += (long)((9 - h) * 60 * 60 * 1000);
            }
            long now = System.currentTimeMillis();
            calendar.setTime(new Date(now));
            h = calendar.get(Calendar.HOUR_OF_DAY);
            h += 8;
            if (savedTime < now) {
                // Both times are truncated to whole hours before subtracting, so the result counts
                // hour boundaries crossed: 9:50 to 11:10 gives 2.
                level = now / (3600 * 1000) - savedTime / (3600 * 1000);
            } else {
                // A stored time that, once pushed forward, is not before now gives level 0.
                level = 0;
            }
            byte[] data = ("" + System.currentTimeMillis()).getBytes();
            recordStore.writeRecord(12, data, 0, data.length);
        }
        // If no threshold is large enough, the hour count is returned unchanged instead of an
        // index.
        for (int i = 0; i < AnimFrames.hourThresholds.length; i++) {
            if (level <= AnimFrames.hourThresholds[i]) {
                level = i;
                break;
            }
        }
        return level;
    }

    /**
     * Adds worn-scene layers as targetIndex passes 4, 5 and 6. The call that first loads a
     * layer's image raises the sceneOld dialog and draws nothing for it; the layer is drawn from
     * the next call on, shifted by offsetX and offsetY.
     */
    public void drawSceneOld(Graphics graphics) {
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        try {
            if (targetIndex > 4) {
                if (sceneOldImages == null) {
                    sceneOldImages = new Image[4];
                    // Two of the four images are loaded here; the first three oldDecorPositions
                    // use image 0 and the rest use image 1.
                    sceneOldImages[0] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[0]);
                    sceneOldImages[1] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[1]);
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.sceneOld");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                } else {
                    for (int i = 0; i < AnimFrames.oldDecorPositions.length; i++) {
                        if (i < 3) {
                            graphics.drawImage(sceneOldImages[0], offsetX + AnimFrames.oldDecorPositions[i][0],
                                    offsetY + AnimFrames.oldDecorPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(sceneOldImages[1], offsetX + AnimFrames.oldDecorPositions[i][0],
                                    offsetY + AnimFrames.oldDecorPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                }
            }
            if (targetIndex > 5) {
                if (sceneOldImages[2] == null) {
                    sceneOldImages[2] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[2]);
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.sceneOld");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                } else {
                    for (int i = 0; i < AnimFrames.oldItemPositions.length; i++) {
                        graphics.drawImage(sceneOldImages[2], offsetX + AnimFrames.oldItemPositions[i][0],
                                offsetY + AnimFrames.oldItemPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (targetIndex > 6) {
                if (sceneOldImages[3] == null) {
                    sceneOldImages[3] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[3]);
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.sceneOld");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                } else {
                    for (int i = 0; i < AnimFrames.oldPropPositions.length; i++) {
                        graphics.drawImage(sceneOldImages[3], offsetX + AnimFrames.oldPropPositions[i][0],
                                offsetY + AnimFrames.oldPropPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("drawSceneOld Err!");
        }
    }

    /**
     * For every animation slot, clears the slot's entry in the shared AnimFrames.markFlags
     * table. An active slot is cleared when activeItem is 5 or more, or when its status appears in
     * animTargets[activeItem]. A slot at -1 is cleared only when activeItem is 5 or more.
     */
    public void clearMatchedTargets() {
        if (checkAnimPassed != GuardCheck.keys[5]) {
            return;
        }
        for (int i = 0; i < animStates.length; i++) {
            if (animStates[i] != -1) {
                if (activeItem >= 5) {
                    AnimFrames.markFlags[i] = 0;
                } else {
                    for (int j = 0; j < AnimFrames.animTargets[activeItem].length; j++) {
                        if (AnimFrames.animTargets[activeItem][j] == animStates[i]) {
                            AnimFrames.markFlags[i] = 0;
                        }
                    }
                }
            } else {
                if (activeItem >= 5) {
                    AnimFrames.markFlags[i] = 0;
                }
            }
        }
    }

    /**
     * Resets nothing itself; it runs checkGameEnd, updateEvents and updateTimers in that order.
     */
    public void resetState() {
        if (checkKey3 != GuardCheck.keys[3]) {
            return;
        }
        checkGameEnd();
        updateEvents();
        updateTimers();
    }

    /*
     * Runs the rules of one money game round: coin and bonus totals, timed locks on items and icons,
     * score-driven events with banner animations, and chapter progress ending in a win or a loss.
     * updateTimers advances per-tick counters in counters2 that switch modifiers in bonuses on and
     * off, updateEvents fires events at bonus checkpoints, and checkGameEnd moves chapters forward and
     * judges the end. Every outcome reaches the player the same way: msg gets text, stage becomes 2
     * and dialogTimer restarts at 0. Each public method returns at once unless its static key equals
     * the matching GuardCheck.keys entry.
     */

    /**
     * Does three things in order: shows a chapter intro when dealActive catches up with chapter,
     * judges stage ends, and finally checks bankruptcy; each loss or win path returns right after
     * raising its dialog.
     */
    public void checkGameEnd() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        // Incrementing chapter makes the two differ, so each intro shows once; from 0 and 0 it
        // becomes chapter 1 with text gameModelT1.
        if (dealActive == chapter) {
            chapter++;
            if (dealActive == 1) {
                dialogText = textSource.getString("MyGame.gameModelT21");
                // Reports bonusTotal and how much is still missing to 10000: at 7500 it appends
                // 2500, and anything above 10000 shows 0 instead of a negative number.
                dialogText += bonusTotal;
                dialogText += textSource.getString("MyGame.gameModelT22");
                if (bonusTotal > 10000) {
                    dialogText += "0";
                } else {
                    dialogText += (10000 - bonusTotal);
                }
                dialogText += textSource.getString("MyGame.gameModelT23");
            } else {
                dialogText = textSource.getString("MyGame.gameModelT" + (dealActive + 1));
            }
            bonusText = textSource.getString("MyGame.game2Gut" + (dealActive + 1));
            menuState = 2;
            dialogTimer = 0;
        }
        // Passing chapter 1 needs strictly more than 3000 (exactly 3000 loses) and stores
        // lastScore as the base for updateEvents' gain checks.
        if (coins2 == 12 && bonus == 1) {
            bonus = 2;
            if (chapter == 1) {
                if (bonusTotal <= 3000) {
                    lost = true;
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.game2Gameover");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                    return;
                }
                lastScore = bonusTotal;
                // dealActive goes from 0 to 1, equal to chapter, so the next call shows the intro
                // built from gameModelT21 to T23.
                dealActive++;
            } else if (chapter == 2) {
                if (bonusTotal <= 10000) {
                    lost = true;
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.game2Gameover");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                    return;
                }
                dealActive++;
            }
        }
        // The final judgement uses coins, not bonusTotal, and 100000 exactly counts as a win.
        if (coins2 == 6 && bonus == 1 && chapter == 3) { // 最终判定
            bonus = 2;
            if (money >= 100000) {
                won = true;
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2GameComplete");
                }
                menuState = 2;
                dialogTimer = 0;
                return;
            } else {
                lost = true;
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2Gameover");
                }
                menuState = 2;
                dialogTimer = 0;
                return;
            }
        }
        // Both totals must be at or below zero; either one positive keeps the game going.
        if (bonusTotal <= 0 && money <= 0) { // 红包和金钱都不大于0则游戏失败
            lost = true;
            if (dialogText == null) {
                dialogText = textSource.getString("MyGame.game2Gameover");
            }
            menuState = 2;
            dialogTimer = 0;
            return;
        }
    }

    /**
     * Works only in stage dealActive 1: rewards gains at bonus checkpoints, then walks the
     * bonus-threshold events one step per call.
     */
    public void updateEvents() {   //事件判定
        if (checkAnimPassed != GuardCheck.keys[5]) {
            return;
        }
        if (dealActive == 1) {
            if (bonus == 28 && (coins2 == 3 || coins2 == 6 || coins2 == 9 || coins2 == 12)) {
                // With coins2 9 the index is 9 / 3 - 1 = 2, and the banner gets 2000 + 2000 = 4000
                // and 500 + 200 = 700.
                if (bonusTotal - lastScore > AnimFrames.goodThresholds[coins2 / 3 - 1]) {
                    eventResult = 0;
                    eventFlagB = true;
                    dialogImages = null;
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.good" + (coins2 / 3));
                    }
                    beerAnimating = true;      //播放追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;
                    animating = true;
                    bannerFromLeft = true;
                    guideSlots[0] = 2000 + 1000 * (coins2 / 3 - 1);
                    guideSlots[1] = 500 + 100 * (coins2 / 3 - 1);
                    bannerStep = 0;
                    menuState = 2;
                    dialogTimer = 0;
                }

                // Updated at every checkpoint, passed or not, so each checkpoint measures only its
                // own interval.
                lastScore = bonusTotal;
            }

            // 红包每超过3000后再多1000触发一次事件，最多6次
            if (bonusTotal > 3000 && counters2[3] < 6 && (bonusTotal - 3000) / 1000 > counters2[3]) {
                if (counters2[3] == 0) {
                    eventFlagA = true;
                    counters2[3]++;
                    return;
                } else if (counters2[3] == 1) {

                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.fire");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                    counters2[3]++;
                    beerAnimating = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    animating = true;
                    bannerFromLeft = false;
                    guideSlots[0] = 0;
                    // A tenth of bonusTotal as a negative amount: 5000 gives -500.
                    guideSlots[1] = -bonusTotal / 10;
                    bannerStep = 1;

                    return;

                } else if (counters2[3] == 2 || counters2[3] == 4) {
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.device");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                    counters2[3]++;
                    beerAnimating = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    animating = true;
                    bannerFromLeft = false;
                    guideSlots[0] = -money / 10;
                    guideSlots[1] = -bonusTotal / 10;
                    bannerStep = 0;

                    return;

                } else if (counters2[3] == 3) {
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.steal");
                    }
                    menuState = 2;
                    dialogTimer = 0;
                    beerAnimating = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    animating = true;
                    bannerFromLeft = false;
                    guideSlots[0] = -money / 10;
                    guideSlots[1] = -bonusTotal / 10;
                    bannerStep = 0;

                    counters2[3]++;
                    // selectedSlot is 1-based, so slot n lives at index n - 1.
                    slotEquipped[selectedSlot - 1] = 0;
                    // findLowestSlot returns 0 when no slot remains; any other value is the next
                    // slot to show.
                    if (findLowestSlot() != 0) { // 还有下一个道具
                        counters[selectedSlot - 1] = 0; // 移除道具

                        selectedSlot = findLowestSlot(); // 改为下一个道具
                        // Slot 6 gives baseIndex 2 and selectedRow 3, so the item appears on the
                        // last visible row; slot 3 gives baseIndex 0 and row 2.
                        if (selectedSlot > 4) {   // 定位显示道具的界面
                            selectedRow = 3;
                            baseIndex = selectedSlot - 4;
                        } else {
                            baseIndex = 0;
                            selectedRow = selectedSlot - 1;
                        }

                        // Cleared before changeScene so that call starts with no current slot
                        // while awaitingSave is forced on.
                        selectedSlot = 0; // 重置指针
                        awaitingSave = true;
                        changeScene();
                        awaitingSave = false;
                    } else { // 没有道具时重置状态
                        // With nothing left, every item-related array is replaced by a fresh
                        // zeroed one and cached images are dropped, returning item state to its
                        // starting values.
                        selectedSlot = 0;
                        loadScene();

                        shelfImages = null;
                        chipImages[0] = null; //回收特效
                        chipImages[1] = null;
                        chipImages[2] = null;

                        counterImages = null;
                        counterImages = new Image[10];
                        bartenderImages[0] = null;
                        guardImages[1] = null;
                        barrelFrames[1] = null;
                        activeItem = -1;  //重置道具位置
                        bonusDone = new int[]{0, 0, 0};
                        guestPresent = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        dropCounts = new int[]{0, 0, 0, 0, 0};
                        slotEquipped = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                        eventCounts = new int[]{0, 0};
                        roundCounts[6] = 0;

                        activeItemProgress = 0;
                        scoreParts = new int[3];
                        eventParams = new int[2];
                        slotHits = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        slotMisses = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

                        // Channel 1 is stopped and pauseTimer restarted only when sound is on and
                        // a player exists.
                        if (this.soundOn && MusicPlayer.getInstance(-1) != null) {
                            MusicPlayer.getInstance(-1).stop(1);
                            pauseTimer = 0;
                        }

                    }
                    return;
                }

            }

        }

    }

    /**
     * Runs only in stages 1 and 2, and all waits grow with dealActive, so stage 2 waits twice as
     * long before each effect starts.
     */
    public void updateTimers() { // 处理计时器及预警
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
        if (dealActive == 1 || dealActive == 2) {
            // With scale 10 in stage 1 the flag arms on exactly tick 20 and clears once the count
            // exceeds (flagDurations[1] + 2) * 10; while eventCounts[1] is nonzero the timer stays
            // at 0.
            if (eventCounts[1] == 0) {
                counters2[0]++;
                if (counters2[0] == 2 * scale * dealActive) {
                    ownedFlagsF[1] = 1;
                    bonuses[0] = AnimFrames.flagModifiers[1];
                }

                if (counters2[0] > (AnimFrames.flagDurations[1] + 2 * dealActive) * scale) {
                    ownedFlagsF[1] = 0;
                    counters2[0] = 0; //重置计时器
                    bonuses[0] = 0; // 恢复倍率
                }
            } else {
                counters2[0] = 0;
            }

            if (activeItem < 0) {  //没有预置道具时
                counters2[1]++;
                if (counters2[1] == 2 * scale * dealActive) {
                    // posA below 2 locks entries of itemLevels, otherwise entries of ownedFlagsA;
                    // lockCounts decides how many consecutive entries are locked.
                    int posA = pickMode();
                    int posB;
                    for (int j = 0; j < AnimFrames.lockCounts[(coins2 - 1) / 3]; j++) {
                        posB = posA + j;
                        if (posA < 2) {
                            if (posB >= itemLevels.length) {
                                posB -= itemLevels.length;
                            }
                            itemLevels[posB] = 1;
                            // The first locked name gets the prefix text, later names are
                            // appended, and the last one adds the suffix, so one dialog lists
                            // every locked entry.
                            if (j == 0) {
                                dialogText = textSource.getString("MyGame.game2LockG1");
                                dialogText += textSource.getString("MyGame.menuview9" + (posB + 1));
                                dialogText += textSource.getString("MyGame.game2LockG2");
                            } else {
                                dialogText += textSource.getString("MyGame.menuview9" + (posB + 1));
                            }
                            if (j == AnimFrames.lockCounts[(coins2 - 1) / 3] - 1) {
                                dialogText += textSource.getString("MyGame.game2LockG3");
                            }
                        } else {

                            if (posB >= ownedFlagsA.length) {
                                posB -= ownedFlagsA.length;
                            }
                            ownedFlagsA[posB] = 1;

                            if (j == 0) {
                                dialogText = textSource.getString("MyGame.game2LockP1");
                                dialogText += textSource.getString("MyGame.menuview8" + (posB + 1));
                                dialogText += textSource.getString("MyGame.game2LockP2");
                            } else {
                                dialogText += textSource.getString("MyGame.menuview8" + (posB + 1));

                            }
                            if (j == AnimFrames.lockCounts[(coins2 - 1) / 3] - 1) {
                                dialogText += textSource.getString("MyGame.game2LockP3");
                            }

                        }

                    }

                    menuState = 2;
                    dialogTimer = 0;
                    // Rows come in pairs per posA with mode choosing within the pair, and level
                    // picks the column.
                    bonuses[1] = AnimFrames.lockModifiers[posA * 2 + (mode - 1)][levelIndex];
                }

                // Every lock is cleared, but only the first locked entry gets an unlock message
                // because msg is no longer null after it.
                if (counters2[1] > (AnimFrames.lockDurations[0] + 2 * dealActive) * scale) {
                    for (int j = 0; j < itemLevels.length; j++) {
                        if (itemLevels[j] == 1 && dialogText == null) {
                            dialogText = textSource.getString("MyGame.game2UnlockG1");
                            dialogText += textSource.getString("MyGame.menuview9" + (j + 1));
                            dialogText += textSource.getString("MyGame.game2UnlockG2");
                            menuState = 2;
                            dialogTimer = 0;
                        }
                        itemLevels[j] = 0;
                    }
                    for (int j = 0; j < ownedFlagsA.length; j++) {
                        if (ownedFlagsA[j] == 1 && dialogText == null) {
                            dialogText = textSource.getString("MyGame.game2UnlockP1");
                            dialogText += textSource.getString("MyGame.menuview8" + (j + 1));
                            dialogText += textSource.getString("MyGame.game2UnlockP2");
                            menuState = 2;
                            dialogTimer = 0;
                        }
                        ownedFlagsA[j] = 0;
                    }
                    counters2[1] = 0; //重置计时器
                    bonuses[1] = 0; // 恢复倍率
                }

            } else {
                // A preset item stops new locks from starting, yet a lock already counting still
                // runs to its normal expiry.
                if (counters2[1] != 0) { // 已开始的锁定计时继续走完
                    counters2[1]++;
                    if (counters2[1] > (AnimFrames.lockDurations[0] + 2 * dealActive) * scale) {
                        for (int j = 0; j < itemLevels.length; j++) {
                            if (itemLevels[j] == 1 && dialogText == null) {
                                dialogText = textSource.getString("MyGame.game2UnlockG1");
                                dialogText += textSource.getString("MyGame.menuview9" + (j + 1));
                                dialogText += textSource.getString("MyGame.game2UnlockG2");
                                menuState = 2;
                                dialogTimer = 0;
                            }
                            itemLevels[j] = 0;
                        }
                        for (int j = 0; j < ownedFlagsA.length; j++) {
                            if (ownedFlagsA[j] == 1 && dialogText == null) {
                                dialogText = textSource.getString("MyGame.game2UnlockP1");
                                dialogText += textSource.getString("MyGame.menuview8" + (j + 1));
                                dialogText += textSource.getString("MyGame.game2UnlockP2");
                                menuState = 2;
                                dialogTimer = 0;
                            }
                            ownedFlagsA[j] = 0;
                        }
                        counters2[1] = 0; //重置计时器
                        bonuses[1] = 0; // 恢复倍率
                    }
                }

            }

            // Icons are considered strictly in order: N waits until L is locked or done, W until N
            // is; arming needs the count to exceed the wait, so with scale 10 in stage 1 L locks
            // on tick 21.
            if (bonusLevels[0] != 1 && bonusDone[0] != 1) {
                counters2[4]++;
                if (counters2[4] > 2 * scale * dealActive) {
                    bonusLevels[0] = 1; // 锁定图标L
                    // bonuses[2] accumulates across icons and the unlock branch below subtracts
                    // the same table value.
                    bonuses[2] += AnimFrames.barModifiers[0]; // 修改倍率
                    dialogText = textSource.getString("MyGame.game2LockL"); //修改对话框文本
                    menuState = 2;
                    dialogTimer = 0;
                }

            } else {
                if (bonusLevels[1] != 1 && bonusDone[1] != 1) {
                    counters2[5]++;
                    if (counters2[5] > 2 * scale * dealActive) {
                        bonusLevels[1] = 1; // 锁定图标N
                        bonuses[2] += AnimFrames.barModifiers[1]; // 修改倍率
                        dialogText = textSource.getString("MyGame.game2LockN"); //修改对话框文本
                        menuState = 2;
                        dialogTimer = 0;
                    }

                } else {
                    if (bonusLevels[2] != 1 && bonusDone[2] != 1) {
                        counters2[6]++;
                        if (counters2[6] > 2 * scale * dealActive) {
                            bonusLevels[2] = 1; // 锁定图标W
                            bonuses[2] += AnimFrames.barModifiers[2]; // 修改倍率
                            dialogText = textSource.getString("MyGame.game2LockW"); //修改对话框文本
                            menuState = 2;
                            dialogTimer = 0;
                        }

                    }
                }
            }

            // A locked icon's count keeps going from where arming left it, so the expiry threshold
            // includes the time spent waiting to lock.
            for (int s = 0; s < bonusLevels.length; s++) {
                if (bonusLevels[s] == 1) {
                    counters2[4 + s]++; // counters2[4]: L , [5]N, [6]W
                }

                if (counters2[4 + s] > (AnimFrames.barDurations[0] + 2 * dealActive) * scale) {
                    bonusLevels[s] = 0; // 解锁
                    counters2[4 + s] = 0; // 重置时间
                    if (s == 0) {
                        bonuses[2] -= AnimFrames.barModifiers[0];
                        dialogText = textSource.getString("MyGame.game2UnlockL"); //修改对话框文本
                        menuState = 2;
                        dialogTimer = 0;
                    } else if (s == 1) {
                        bonuses[2] -= AnimFrames.barModifiers[1];
                        dialogText = textSource.getString("MyGame.game2UnlockN"); //修改对话框文本
                        menuState = 2;
                        dialogTimer = 0;
                    } else {
                        bonuses[2] -= AnimFrames.barModifiers[2];
                        dialogText = textSource.getString("MyGame.game2UnlockW"); //修改对话框文本
                        menuState = 2;
                        dialogTimer = 0;
                    }

                }

            }

            // At bonus 30 on a checkpoint the count must exceed scale / 2 ticks; leaving that
            // state resets it, so the wait has to be continuous.
            counters2[2]++;
            if (bonus == 30 && (coins2 == 3 || coins2 == 6 || coins2 == 9 || coins2 == 12)) {
                if (counters2[2] > scale / 2) {
                    counters2[2] = 0;
                    resetState2();
                    menuState = 0;

                    // dealActive 1 gives a penalty of 6, dealActive 2 a penalty of 3.
                    penalty = 3 * (3 - dealActive);
                    finished = true;

                }

            } else {
                counters2[2] = 0;
            }

        }

    }

    /**
     * Draws a grey title from labels[currentMenu] centred near the top of a menu box centred on
     * screen, then the wrapped description in white small font, inset 5 pixels and starting 20
     * pixels below the box top.
     */
    public void drawDescription(Graphics g) {
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
        g.setColor(0xAAAAAA);
        g.drawString(menuTexts2[currentMenu], screenWidth / 2, 2 + (screenHeight - arrowY) / 2, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (hintLines == null) {
            // Wrapping uses arrowX - 10 to leave the 5-pixel margin on both sides, and the same
            // font that draws the lines.
            hintLines = splitText(bonusText, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), arrowX - 10, " ");
        }
        for (int l = 0; l < hintLines.size(); l++) {
            g.drawString((String) hintLines.elementAt(l), 5 + (screenWidth - arrowX) / 2, 20 + (screenHeight - arrowY) / 2 + l * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Acts only when stage is 0, no fade is running and no purchase is under way (keys wait for it to
     * end, so the short menu could not be closed), otherwise the call is ignored; it moves to
     * stage 5 with the list back at its top row and stops music channel 0.
     */
    public void onHide() {
        if (checkAnimPassed != GuardCheck.keys[5]) {
            return;
        }
        if (menuState == 0 && fadeTimer == 0 && !active) {
            fired = false;
            baseIndex = 0;
            selectedRow = 0;

            menuState = 5;

            if (soundOn && MusicPlayer.getInstance(-1) != null) {
                (MusicPlayer.getInstance(-1)).stop(0);
            }
        }
    }

    /**
     * Joins the five scores as decimal text with no separator, so 12, 5, 0, 7 and 3 become
     * "125073", and writes those bytes as record 2.
     */
    public void saveProgress() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        String tmpA = "" + sceneUnlocks;
        String tmpB = "" + performanceUnlocks;
        String tmpC = "" + partyUnlocks;
        String tmpD = "" + bikiniPartyUnlocks;
        String tmpE = "" + bodyguardUnlocked;
        String result = tmpA + tmpB + tmpC + tmpD + tmpE;
        byte data[] = result.getBytes();
        recordStore.writeRecord(2, data, 0, data.length); // 写入存档2的位置
    }
}
