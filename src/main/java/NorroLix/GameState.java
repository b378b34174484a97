/*
 * Holds the state of a bar-management game screen and drives it through staged loading, a
 * one-second simulation clock and a day-by-day calendar. drawLoading loads resources on chosen early
 * frames while counting frame up to 100, and update does nothing until frame reaches 100.
 * init must run before ticking, because advanceTick reads the lock, flag and count arrays it
 * creates. advanceTick moves the calendar forward, queues dialogs by setting dialogText with stage
 * 2, steps the tutorial and unlocks features as experience rises. showPositiveMessage rates each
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
 * Implementing Screen lets the host call drawLoading and update; the static tables read here, such as
 * decayRates, thresholds and scoreLimits, are reached through AnimFrames.
 */
public class GameState implements Screen, AnimFrames {
    public boolean soundOn = false;
    public boolean tipsOn = false;
    public boolean freshStart = false;
    /**
     * Mode 1 starts a tutorial game with 30000 coins in month 1; any other value starts with 20000
     * coins in month 9 with nothing locked, and mode 2 also calls updateMission after every clock
     * tick.
     */
    private int mode;
    MusicPlayer audio;
    private int musicTrack;
    private boolean loaded;
    public static final byte STATE_NONE = 0;
    public static final byte STATE_WAIT = 1;
    public static final byte STATE_PLAY = 2;
    public static final byte STATE_END = 3;
    public static final byte STATE_FALL = 4;
    public static final byte STATE_EXIT = 5;
    byte keyAction = 4;
    private boolean sceneHidden;
    private int currentScene = 0;
    private boolean actionConfirmed;
    private int offsetX = 0;
    private int offsetY = 0;
    private int velocityX = 0;
    private int velocityY = 0;
    private int seatShiftX = 0;
    private int sitOffset = 0;
    private int seatShiftY = 0;
    private int returnStage = 0;
    /**
     * Every dialog trigger here sets this to 2 and resets returnStage, and update's one-second
     * clock only runs while it is 0, so an open dialog pauses the simulation.
     */
    public int stage = 0;
    private int screenHeight;
    private int screenWidth;
    RecordStoreWrapper recordStore = null;
    LanguageResources textSource = null;
    private Vector textLines;
    private int dialogSlide;
    private boolean dialogClosing;
    boolean introPhase = true;
    /**
     * While this is true and saveData is still null, drawLoading skips loading and drawing entirely.
     */
    boolean loadPending;
    byte[] saveData;
    /**
     * Loading counter: drawLoading runs its staged loads and raises it by one per paint until it stops
     * at 100, and update waits for exactly 100.
     */
    private int frame;
    private int decorateProgress;
    private boolean firstLoad = true;
    private String dialogText;
    private int dialogMode = 0;
    private int currentPage = 0;
    private boolean atLastPage;
    private int linesPerPage = 2;
    private int[] pageLineCounts;
    private int lineHeight;
    private int rowHeight = 34;
    private int slideIndex;
    private int swayX;
    private int fallY1;
    private int fallY2;
    private int fallY3;
    private int fallY4;
    private int fallStep1;
    private int fallStep2;
    private int fallStep3;
    private int fallStep4;
    private boolean swayRight;
    private boolean panelSliding;
    private boolean panelOpen;
    /**
     * February is fixed at 28 days; advanceTick indexes this with month - 1, so month must stay
     * within 1 to 12.
     */
    private int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Applied by declineRevenueRestore: event type 6 removes a tenth of this value.
     */
    public int money;
    /**
     * Running total that is compared with AnimFrames.thresholds in mode 1, reduced by declineRevenueRestore,
     * and measured against monthStartExperience at each month end.
     */
    private int experience;
    /**
     * Acts as the calendar month, 1 to 12; advanceTick wraps it from 12 back to 1.
     */
    private int month;
    /**
     * Acts as the day of the month, starting at 1 and reset to 1 whenever it reaches the length of
     * the current month.
     */
    private int day;
    /**
     * Number of advanceTick calls between calls to tick() and checkEvents().
     */
    private int tickStep;
    /**
     * Clock ticks per calendar day; it also caps game1Cooldown and game2Cooldown at 15 times its value and
     * sets how long tutorial steps 8 and 10 wait.
     */
    private int ticksPerDay;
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
    private int experienceGain;
    private int coinGain;
    private int incomeDivisor;
    private int incomeRate;
    private int bannerIndex = 1;
    private Image[] digitImages;
    private int digitWidth;
    private int digitHeight;
    private Image sceneImage;
    private Image sceneBuffer;
    private Graphics sceneGraphics;
    private boolean bufferReady;
    private int sceneWidth;
    private int sceneHeight;
    private int bufferFrame;
    private Image[] statusBarImages;
    private int statusTileWidth;
    private int statusTileHeight;
    private Image[] menuViewImages;
    private int menuViewWidth;
    private int menuViewHeight;
    private String[][] menuTexts;
    private int[] menuCounts;
    private int selectedRow = 0;
    private int baseIndex = 0;
    /**
     * Shared by all three phases of the cycle and reset to 0 at each phase change, so a phase
     * always starts counting from zero.
     */
    private int waitCounter;
    private boolean customerVisiting;
    private boolean customerAtCounter;
    private boolean computerBeerOn;
    private int satisfaction;
    private int doorBlinkCount;
    private int beerCarouselIndex;
    private int beerCarouselShift;
    private int reactionType = 0;
    private String[] tipTexts;
    private int currentMenu = 4;
    private int menuSlideOffset;
    private int selectMenuWidth;
    private int arrowPhase;
    private String[] labels;
    private Image[] selectMenuImages;
    private boolean changeInProgress;
    private Image[] beerIcons;
    private boolean confirmPending;
    private String[] shortMenuTexts;
    /**
     * Accumulated milliseconds; update fires advanceTick once this passes 1000.
     */
    private int tickTimer;
    private int game1Cooldown;
    private int game2Cooldown;
    private Image[] gameImages;
    private int cardWidth;
    private int gameBgWidth;
    private int gameBgHeight;
    private boolean ruleDialogOpen;
    /**
     * Selects which extra update runs each frame: 1 runs updateGame1 and 2 runs updateGame2.
     */
    private int miniGame;
    private String scoreMessage;
    private int scoreMessageHeight;
    private int scoreMessageTimer;
    private Random random;
    private int timeLeft;
    private int shuffleTimer;
    private int[] roundTimers;
    private int resultDelay;
    private int roundElapsed;
    private int[] slotValues;
    private int roundIndex;
    private boolean recording;
    private boolean waitingResult;
    private boolean allMatched;
    private boolean roundScored;
    private int[] enteredGuesses;
    private int guessCount;
    private int game1Score;
    private boolean introDone;
    private int gameFlashFrame;
    private int missFrame;
    private int bonusGauge;
    private int game2Score;
    private int drinksServed;
    private String drinkName;
    private int[] targetDrinks;
    private boolean newPatternPending;
    private int playerColumn;
    private int playerShiftX;
    private int playerSpeed = 2;
    private boolean playerMovingLeft;
    private boolean roundWon;
    private int[] customerDropY;
    private int[] customerShakeFrame;
    private int leaveTimer;
    private boolean customerFallen;
    private int serveStep;
    private int wearLevel;
    private boolean seatMarksShown;
    private int seatMarksTimer;
    private boolean tutorialActive;
    private int guideIndex = 0;
    private int guideCount = 0;
    private String[] guideTexts;
    private int pendingMenu = -1;
    private boolean phoneRinging;
    /**
     * Index of the next threshold to check; advanceTick sets it past every threshold that
     * experience has crossed, so each threshold fires at most once.
     */
    private int nextMilestone;
    private int phoneFrame;
    private Image[] scenePartImages;
    private Image[] tvImages;
    private Image bgTile;
    private Image[] guestEffectImages;
    private Image[] bartenderImages;
    private Image[] guardImages;
    private Image dialogIcon;
    private Image[] cardImages;
    private Image[] boxImages;
    private Image[] guestStageImages;
    private Image[] barrelFrames;
    private Image[] controlPanelImages;
    private int panelWidth;
    private int panelHeight;
    private int shelfSlide;
    private Image[] barGirlFrames;
    private Image[] dayImages;
    private Image[] computerImages;
    private Image[] peopleImages;
    private Image[] bottleFrames;
    private Image[] bannerImages;
    private Image[] phoneImages;
    private Image autoBeerImage;
    private Image[] drinkImages;
    private Image[] rewardImages;
    private Image[] fightImages;
    private Image[] sceneOldImages;
    private Image[] powerImages;
    private Image[] powerCutImages;
    private boolean busy;
    /**
     * Its length, 8, also serves as the value advanceTick gives activeAction once a fired action
     * has lasted three ticks.
     */
    private int[] slotLit = {0, 0, 0, 0, 0, 0, 0, 0};
    private int[] slotGauges = {0, 0, 0, 0, 0, 0, 0, 0};
    private int activeAction = -1;
    private int actionTicks;
    private int effectFrame = 0;
    private int guardFrame = 0;
    private int reelFrame = 0;
    private int[] stripLit;
    private int cellCount;
    private int stripPhase = 1;
    private int waveFrame = 0;
    private int waveTimer;
    private int buttonTimer;
    private int animTimer = 0;
    private int animStep;
    private int lightMode = 1;
    private int[] bulbLit;
    private int bulbPairIndex;
    private boolean bulbsMovingDown;
    private int waveIndex = 0;
    private int[] waveValues;
    private int cellIndex = 0;
    private int counterIndex = 0;
    private int buttonPatternIndex = 0;
    private int listOffset = 0;
    private int sideFrame = 0;
    private int animIndex = 0;
    private int flashFrameIndex = 0;
    private int cardFrame = 0;
    private int bartenderAnimIndex = 0;
    private int tossFrame = 0;
    private boolean bartenderAnimReverse;
    private int barGirlFrame = 0;
    private int crowdAnimIndex = 0;
    private int bodyIndex = 0;
    private int crowdTimer = 0;
    private int currentCustomer = 0;
    private boolean serveFailed;
    private int peopleFrame = 0;
    private int dealStep = 0;
    private int nextEvent = 0;
    private int beerFrameCounter = 0;
    private boolean firstTalk = true;
    private int chipFrame = 0;
    private int[] sceneTicks = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int tickStepCounter;
    private int activeItem = -1;
    private int levelIndex = 1;
    private int activeItemProgress = 0;
    private int[] bonusProgress = new int[3];
    private int[] staffProgress = new int[2];
    private int queueTicks;
    private int powerFrame;
    private boolean powerCutActive;
    private int rewardFrame;
    private boolean rewardVisible;
    private int rewardType;
    private int fightFrame;
    private boolean fightActive;
    private int chapter = 0;
    private int chaptersPassed = 0;
    private int[] missionCounters;
    private boolean lost;
    private boolean won;
    private int lastScore;
    private int requiredRounds;
    private String description;
    private int[] lockPenalties = new int[3];
    private int humanTrend = 1;
    private int lastHumanLevel = -1;
    private int[] menuLocks;
    private int[] bonusLocked;
    private int[] bonusActive;
    private int[] dayLocked;
    private int[] dayActive;
    private int[] guestLocked;
    private int[] guestActive;
    private int[] sceneLocked;
    private int[] sceneActive;
    private int[] staffLocked;
    private int[] staffActive;
    private int[] stock;
    private int[] animStates;
    private int[] animTimers;
    private int[] animQueue;
    private boolean bannerShown;
    private int bannerX;
    private int bannerY;
    private int bannerAnchorX;
    private int bannerAnchorY;
    private int bannerFrameIndex;
    private int bannerTimer;
    private boolean bannerAnimated;
    private boolean bannerGain;
    /**
     * Slot 0 receives a AnimFrames.phoneIds entry when a phone banner starts, and slot 1 is cleared
     * at the same time.
     */
    private int[] bannerAmounts = {0, 0};
    private int bannerStep;
    private int boxFrame;
    private int reelCursor;
    private int levelValue;
    private int monthStartExperience;
    private int[] wobbleOffsets = {0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
    private int wobbleStep;
    private int highlightIndex;
    int[] peopleOffsets = {12723, 12258, 11795, 11386, 10965, 10565, 6614, 6128, 5636, 3453, 2993, 2529, 526, 0, 13197, 9990, 9403,
            8849, 8274, 7692, 7116, 5064, 4500, 3923, 2034, 1547, 1054};
    int[] peopleSitOffsets = {16432, 16131, 15825, 14808, 14573, 14340, 14033, 13736, 13426, 15574, 15303, 15038, 13163, 12889, 12612,
            4430, 6508, 6078, 5668, 5251, 4858, 9183, 8763, 9589, 910, 457, 0, 9990, 10780, 10404, 1861, 1363, 2367,
            8176, 7887, 8476, 6916, 7567, 7248, 12108, 11636, 11167, 3393, 2873, 3913, 0};
    int[] guestStageOffsets = {1382, 272, 136, 0, 1758, 1638, 1518, 1878, 1093, 1245, 956, 819, 682, 545, 408, 0};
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
    int[] christmasOffsets = {2721, 2484, 2282, 2111, 1079, 552, 0, 1579, 0};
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
     * that drawLoading assigns stay null until their loading frame is reached.
     */
    public GameState(RecordStoreWrapper recordStore, LanguageResources textSource, int mode) {
        this.recordStore = recordStore;
        this.textSource = textSource;
        this.mode = mode;
        this.screenWidth = ScreenMetrics.width;
        this.screenHeight = ScreenMetrics.height;
        // The event point starts at the screen center; on a 176x208 screen that is 88,104.
        this.bannerAnchorX = this.screenWidth / 2;
        this.bannerAnchorY = this.screenHeight / 2;
        this.labels = new String[17];
        this.menuTexts = new String[9][11];
        this.scenePartImages = new Image[4];
        this.guestEffectImages = new Image[3];
        this.bartenderImages = new Image[16];
        this.guardImages = new Image[2];
        this.boxImages = new Image[3];
        this.barrelFrames = new Image[11];
        this.cardImages = new Image[2];
        this.barGirlFrames = new Image[5];
        this.dayImages = new Image[10];
        this.drinkImages = new Image[78];
        this.tvImages = new Image[2];
    }

    /**
     * revenueLoss must be at least 1 when this is called, because it picks
     * AnimFrames.decayRates[revenueLoss - 1]; every path ends by setting revenueLoss back to 0.
     */
    public void declineRevenueRestore() {
        if (checkHeadPassed == GuardCheck.keys[0]) {
            // The multiplication happens before the division, so the cut rounds down in the
            // player's favor: a total of 5000 with a rate of 20 loses 1000 and becomes 4000.
            this.experience -= this.experience * AnimFrames.decayRates[this.revenueLoss - 1] / 100;
            if (this.revenueLoss == 6) {
                // Event 6 also removes a tenth of the coins with integer division, for example
                // 30000 becomes 27000 and 25 becomes 23.
                this.money -= this.money / 10;
            }

            if (this.revenueLoss == 5) {
                // Event 5 restarts the active item and each event slot whose count is 1 at factor
                // times ticksPerDay minus 4; a factor of 3 with ticksPerDay 8 gives 20.
                if (this.activeItem >= 0) {
                    this.activeItemProgress = AnimFrames.ITEM_DURATIONS[this.activeItem] * this.ticksPerDay - 4;
                }

                for (int i = 0; i < 2; ++i) {
                    if (this.staffActive[i] == 1) {
                        this.staffProgress[i] = AnimFrames.STAFF_DURATIONS[i] * this.ticksPerDay - 4;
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
    public void drawLoading(Graphics g) {
        if (checkHeadPassed == GuardCheck.keys[0]) {
            if (this.saveData != null || !this.loadPending) {
                // Near the end of loading in mode 1, the time level from computeTimeLevel(1)
                // becomes the pending event; only values 1 to 7 open the matching MyGame.softClose
                // dialog.
                if (this.frame == 95 && this.mode == 1) {
                    this.revenueLoss = (int) this.computeTimeLevel(1);
                    if (this.revenueLoss > 0 && this.revenueLoss < 8) {
                        this.dialogText = this.textSource.getString("MyGame.softClose" + this.revenueLoss);
                        this.stage = 2;
                        this.returnStage = 0;
                    }
                }

                if (this.frame == 90 && this.firstLoad) {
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
                if (this.frame == 30 && this.currentScene == 0) {
                    this.loadScene();
                }

                if (this.frame == 25) {
                    this.menuViewImages = this.loadMenuViewImages();
                }

                if (this.frame == 20) {
                    this.selectMenuImages = this.loadSelectMenuImages();
                }

                if (this.frame == 15 && this.firstLoad) {
                    this.digitImages = this.loadNumberImages();
                }

                if (this.frame == 10) {
                    this.bannerImages = this.loadOtherImages();
                }

                if (this.frame == 5) {
                    this.statusBarImages = this.loadStatusbarImages();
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
     * instance and clears musicTrack, then fills every rate, lock and count array that advanceTick
     * reads.
     */
    public void init() {
        if (checkKey3 == GuardCheck.keys[3]) {
            if (MusicPlayer.getInstance(-1) != null) {
                MusicPlayer.getInstance(-1).stop(1);
                this.musicTrack = MusicPlayer.menuTrack;
            }

            if (this.mode == 1) {
                // Narrow screens are centered on a 176-pixel layout: a width of 128 gives -24, and
                // 176 gives 0; wider screens leave offsetX as it is.
                if (this.screenWidth <= 176) {
                    this.offsetX = this.screenWidth / 2 - 88;
                }

                this.money = 30000;
                this.experience = 0;
                this.month = 1;
                this.day = 1;
                this.tickStep = 2;
                this.ticksPerDay = 8;
                this.incomeDivisor = 2;
                this.dealDelay = 30;
                this.dropDelay = 5;
                this.satisfaction = 50;
                this.animDelay = 3;
                this.maxTimer = 40;
                this.incomeRate = 15;
                // The tutorial starts with several menus and owned items locked (value 1);
                // advanceTick's tutorial steps and thresholds clear them to 0 one by one.
                this.tutorialActive = true;
                this.menuCounts = new int[]{0, 0, 11, 6, 9, 2, 3, 8, 5};
                // The MIDP constants 64, 0 and 8 request a proportional, plain, small font, whose
                // height becomes the text line height.
                this.lineHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
                this.menuLocks = new int[]{1, 0, 0, 1, 0, 1, 1, 1, 1};
                this.dayLocked = new int[]{0, 0, 0, 0, 1, 1, 1, 1};
                this.sceneLocked = new int[]{0, 1, 1, 1, 1, 1, 1, 1, 1};
                this.staffLocked = new int[]{1, 1};
                this.bonusLocked = new int[]{0, 0, 0};
            } else {
                if (this.screenWidth <= 176) {
                    this.offsetX = this.screenWidth / 2 - 88;
                }

                // Non-tutorial games start in month 9 on day 1 with every lock and owned flag at
                // 0, and only this branch allocates missionCounters.
                this.money = 20000;
                this.experience = 0;
                this.month = 9;
                this.day = 1;
                this.chapter = 0;
                this.chaptersPassed = 0;
                this.tickStep = 2;
                this.ticksPerDay = 8;
                this.incomeDivisor = 2;
                this.incomeRate = 15;
                this.dealDelay = 30;
                this.dropDelay = 5;
                this.satisfaction = 50;
                this.animDelay = 3;
                this.maxTimer = 40;
                this.tutorialActive = false;
                this.menuCounts = new int[]{0, 0, 11, 6, 9, 2, 3, 8, 5};
                this.lineHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
                this.missionCounters = new int[7];
                this.menuLocks = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                this.dayLocked = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                this.sceneLocked = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                this.staffLocked = new int[]{0, 0};
                this.bonusLocked = new int[]{0, 0, 0};
            }

            // These arrays are rebuilt in both modes so a new level never inherits counts or
            // animation states from a previous game.
            this.bonusActive = new int[]{0, 0, 0};
            this.dayActive = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
            this.guestLocked = new int[]{0, 0, 0, 0, 0};
            this.guestActive = new int[]{0, 0, 0, 0, 0};
            this.sceneActive = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
            this.staffActive = new int[]{0, 0};
            this.stock = new int[]{0, 0, 0, 0, 0, 0, 0};
            this.animStates = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            this.animTimers = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            this.animQueue = new int[]{0, 3, 4, 5, 7, 8, 9, 11, 13, 15, 18};
        }
    }

    /**
     * Per-frame entry point, synchronized on this object. The simulation waits until loading is
     * done. The clock, scrollScene and updatePurchase() stop once sceneHidden is set, while handleKeyAction and the
     * mini-games keep running.
     */
    public synchronized void update(long elapsed) {
        if (checkKey4 == GuardCheck.keys[4]) {
            if (this.frame == 100) {
                if (!this.sceneHidden) {
                    if (this.stage == 0 && !this.changeInProgress && this.currentScene > 0) {
                        // The clock only advances while no dialog is open, changeInProgress is false and a
                        // slot has been chosen. With 60 ms frames the 17th frame reaches 1020,
                        // fires one tick and resets to 0, dropping the extra 20 ms.
                        this.tickTimer = (int) (this.tickTimer + elapsed);
                        if (this.tickTimer > 1000) {
                            this.tickTimer = 0;
                            this.advanceTick();
                            if (this.mode == 2) {
                                this.updateMission();
                            }
                        }
                    }

                    this.scrollScene();
                    this.updatePurchase();
                }

                this.handleKeyAction();
                if (this.miniGame == 1) {
                    this.updateGame1(elapsed);
                }

                if (this.miniGame == 2) {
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
            ++this.tickStepCounter;
            // With tickStep 2, tick() and checkEvents() run on every second call.
            if (this.tickStepCounter >= this.tickStep) {
                this.tickStepCounter = 0;
                this.tick();
                this.checkEvents();
            }

            // Cooldowns only grow while menus 0 and 1 are unlocked, and stop at 15 times ticksPerDay,
            // which is 120 when ticksPerDay is 8.
            if (this.menuLocks[0] == 0 && this.game1Cooldown < 15 * this.ticksPerDay) {
                ++this.game1Cooldown;
            }

            if (this.menuLocks[1] == 0 && this.game2Cooldown < 15 * this.ticksPerDay) {
                ++this.game2Cooldown;
            }

            ++this.dayTicks;
            // Every ticksPerDay ticks a day passes. On the month's last day the day resets and the month
            // advances, for example day 28 of month 2 becomes day 1 of month 3, and month 12 wraps
            // to 1.
            if (this.dayTicks >= this.ticksPerDay) {
                this.dayTicks = 0;
                this.flipping = true;
                if (this.day == this.daysInMonth[this.month - 1]) {
                    this.day = 1;
                    ++this.month;
                    if (this.month > 12) {
                        this.month = 1;
                    }
                } else {
                    ++this.day;
                }

                // Fixed dates open info dialogs: month 2 day 14, month 7 day 1, month 10 day 30
                // and month 12 day 24. Adding 4 * (mode - 1) makes mode 1 use info7 to info10 and
                // mode 2 use info11 to info14. A dialog text already waiting is kept, but stage is
                // still set.
                if (this.month == 2 && this.day == 14) {
                    if (this.activeItem != 13 && this.activeItem != 5) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (7 + 4 * (this.mode - 1)));
                        }

                        this.stage = 2;
                        this.returnStage = 0;
                    }
                } else if (this.month == 7 && this.day == 1) {
                    if (this.activeItem != 14 && this.activeItem != 6) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (9 + 4 * (this.mode - 1)));
                        }

                        this.stage = 2;
                        this.returnStage = 0;
                    }
                } else if (this.month == 10 && this.day == 30) {
                    if (this.activeItem != 15 && this.activeItem != 7) {
                        if (this.dialogText == null) {
                            this.dialogText = this.textSource.getString("MyGame.info" + (8 + 4 * (this.mode - 1)));
                        }

                        this.stage = 2;
                        this.returnStage = 0;
                    }
                } else if (this.month == 12 && this.day == 24 && (this.activeItem != 16 && this.activeItem != 8)) {
                    if (this.dialogText == null) {
                        this.dialogText = this.textSource.getString("MyGame.info" + (10 + 4 * (this.mode - 1)));
                    }

                    this.stage = 2;
                    this.returnStage = 0;
                }

                // Called on every new day; it only acts when the new day is the last of its month.
                this.showPositiveMessage();
            }

            // Three-phase cycle, which runs once a slot is chosen, fightActive is false and the
            // tutorial is off or past step 7. First it waits dealDelay ticks and then sets
            // customerVisiting and advances currentCustomer. Next it waits dropDelay ticks and then starts
            // the deal at step 0. Finally dealStep grows every animDelay ticks. No line here
            // clears customerVisiting or customerAtCounter.
            if (!this.fightActive && this.currentScene > 0 && (!this.tutorialActive || this.tutorialActive && this.guideIndex > 7)) {
                if (!this.customerVisiting) {
                    ++this.waitCounter;
                    if (this.waitCounter >= this.dealDelay) {
                        this.waitCounter = 0;
                        this.customerVisiting = true;
                        // With serveFailed set, the same dialog line is kept for the next round.
                        if (!this.serveFailed) {
                            ++this.currentCustomer;
                        }

                        if (this.firstTalk && this.currentCustomer > 10) {
                            this.firstTalk = false;
                        }

                        // currentCustomer wraps to 0 after the last entry of AnimFrames.customerTypes.
                        if (this.currentCustomer > AnimFrames.customerTypes.length - 1) {
                            this.currentCustomer = 0;
                        }
                    }
                } else if (!this.customerAtCounter) {
                    ++this.waitCounter;
                    if (this.waitCounter >= this.dropDelay) {
                        this.waitCounter = 0;
                        this.customerAtCounter = true;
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

            // While busy, actionTicks only counts on ticks where shelfSlide equals the screen
            // width; after three such ticks, activeAction moves to the end value 8.
            if (this.busy) {
                if (this.shelfSlide == this.screenWidth) {
                    ++this.actionTicks;
                }

                if (this.actionTicks >= 3 && this.activeAction < this.slotLit.length) {
                    this.activeAction = this.slotLit.length;
                }
            }

            // Tutorial steps: each shows guideTexts at the current guideIndex, post-increments it,
            // opens the dialog and unlocks one feature, so every text is shown once and in order.
            if (this.tutorialActive) {
                if (this.guideIndex == 4) {
                    // Step 4 waits until some stock entry is positive. If all seven are 0 or
                    // less, guideCount is cleared and the method returns right away, skipping
                    // animations, thresholds, the layout reset and rollEvent for this tick.
                    for (int index = 0; index < this.stock.length && this.stock[index] <= 0; ++index) {
                        if (index == this.stock.length - 1) {
                            this.guideCount = 0;
                            return;
                        }
                    }

                    ++this.guideCount;
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.returnStage = 0;
                    this.menuLocks[6] = 0;
                    this.pendingMenu = 6;
                } else if (this.guideIndex == 5 && (this.bonusActive[0] == 1 || this.bonusActive[1] == 1 || this.bonusActive[2] == 1) && !this.busy) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.returnStage = 0;
                    this.menuLocks[8] = 0;
                    this.pendingMenu = 8;
                } else if (this.guideIndex == 6 && this.menuLocks[5] == 0 && !this.busy) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.returnStage = 0;
                    this.staffLocked[0] = 0;
                    this.pendingMenu = 5;
                } else if (this.guideIndex == 7 && this.staffActive[0] == 1 && !this.busy) {
                    this.dialogText = this.guideTexts[this.guideIndex++];
                    this.stage = 2;
                    this.returnStage = 0;
                    this.staffLocked[1] = 0;
                    this.pendingMenu = 5;
                } else if (this.guideIndex == 8 && this.staffActive[1] == 1 && !this.busy) {
                    ++this.guideCount;
                    if (!this.customerVisiting) {
                        this.customerVisiting = true;
                    }

                    if (this.guideCount >= this.ticksPerDay && this.customerAtCounter) {
                        this.dialogText = this.guideTexts[this.guideIndex++];
                        this.stage = 2;
                        this.guideCount = 0;
                        this.returnStage = 0;
                        this.menuLocks[0] = 0;
                    }

                    this.highlightIndex = -1;
                } else if (this.guideIndex == 10) {
                    ++this.guideCount;
                    if (this.guideCount >= this.ticksPerDay * 2) {
                        this.dialogText = this.guideTexts[this.guideIndex++];
                        this.stage = 2;
                        this.guideCount = 0;
                        this.returnStage = 0;
                        this.menuLocks[7] = 0;
                        this.sceneLocked[1] = 0;
                        this.tutorialActive = false;
                    }
                }
            }

            // Animations start once a slot is chosen and the tutorial is past step 4 or finished.
            if (this.currentScene > 0 && (!this.tutorialActive || this.guideIndex > 4)) {
                this.advanceAnimations();
            }

            if (this.mode == 1) {
                // Scans every threshold from nextMilestone that experience exceeds, so several can
                // be consumed in one tick. Even indexes 0 to 8 start the phone banner and the
                // MyGame.phone dialog numbered index + 1, and a later index in the same pass
                // overwrites the text. Other indexes unlock a feature and set phoneRinging.
                for (int index = this.nextMilestone; index < AnimFrames.thresholds.length; ++index) {
                    if (AnimFrames.thresholds[index] < this.experience) {
                        if (index != 0 && index != 2 && index != 4 && index != 6 && index != 8) {
                            if (index == 1 && this.menuLocks[0] == 1) {
                                this.menuLocks[0] = 0;
                            } else if (index != AnimFrames.thresholds.length - 1 && this.dayLocked[(index - 3) / 2 + 4] == 1) {
                                this.dayLocked[(index - 3) / 2 + 4] = 0;
                            }

                            this.phoneRinging = true;
                        } else {
                            this.bannerShown = true;
                            this.bannerX = 0;
                            this.bannerY = 0;
                            this.bannerTimer = 0;
                            this.bannerAnimated = true;
                            this.bannerX = 0;
                            this.bannerY = 0;
                            this.bannerTimer = 0;
                            this.bannerAnimated = true;
                            this.bannerGain = true;
                            // The phone id is picked by index / 2, so thresholds 0, 2, 4, 6 and 8
                            // use phoneRewards 0 to 4.
                            this.bannerAmounts[0] = AnimFrames.phoneRewards[index / 2];
                            this.bannerAmounts[1] = 0;
                            this.bannerStep = 0;
                            this.nextMilestone = index + 1;
                            this.dialogText = this.textSource.getString("MyGame.phone" + this.nextMilestone);
                            this.stage = 2;
                            this.returnStage = 0;
                        }

                        this.nextMilestone = index + 1;
                    }
                }
            }

            // On the eleventh tick after seatMarksShown is set, every entry of the static
            // AnimFrames.markFlags becomes -1, which changes that array for all its readers.
            if (this.seatMarksShown) {
                ++this.seatMarksTimer;
                if (this.seatMarksTimer > 10) {
                    this.seatMarksShown = false;
                    this.seatMarksTimer = 0;

                    for (int index = 0; index < AnimFrames.markFlags.length; ++index) {
                        AnimFrames.markFlags[index] = -1;
                    }
                }
            }

            this.rollEvent();
        }
    }

    /**
     * Month-end review. It compares the month's gain, experience minus monthStartExperience, against
     * AnimFrames.scoreLimits[levelValue] and opens one of twelve MyGame.positive dialogs; the next
     * month is measured from there.
     */
    public void showPositiveMessage() {
        if (checkAnimPassed == GuardCheck.keys[5]) {
            if (this.day == this.daysInMonth[this.month - 1]) {
                int scoreDiff = this.experience - this.monthStartExperience;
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
                this.stage = 2;
                this.returnStage = 0;
                this.monthStartExperience = this.experience;
            }

        }
    }

    /*
     * Runs one screen of a bar-management game on the MIDP `Canvas` API. `paint` draws one frame from
     * `stage` and several flags, and the key handlers turn key presses into `keyAction` values, stage
     * changes and guess entries. `stage` decides which overlay is drawn, and a stage-2 dialog hands
     * control back to the stage held in `returnStage` when it closes. `rollEvent`, `advanceAnimations`
     * and `drawFight` share the counters `fightFrame`, `experience` and `animStates` with the painting
     * code. Every public method first compares one static key with `GuardCheck.keys` and returns at
     * once on a mismatch.
     */

    /**
     * Rolls a random event once every 21 calls. This happens only while no beer animation runs,
     * `staffActive[0]` is 0 and no fight is active.
     */
    public void rollEvent() {//随机事件
        if (checkKey3 != GuardCheck.keys[3]) {
            return;
        }
        if (!tutorialActive) {
            if (staffActive[0] == 0) {
                if (!fightActive) {//战斗未激活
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
                            if (!customerVisiting && !customerAtCounter) {
                                fightActive = true;
                                // An already pending dialog text is kept, so only the stage switch
                                // and timer reset take effect.
                                if (dialogText == null) {
                                    dialogText = textSource.getString("MyGame.fight");
                                }
                                stage = 2;
                                returnStage = 0;
                            }
                        }
                        if (roll == 0) {//随机事件2
                            if (dialogText == null) {
                                dialogText = textSource.getString("MyGame.minor");
                            }
                            stage = 2;
                            returnStage = 0;
                            bannerShown = true;
                            bannerX = 0;
                            bannerY = 0;
                            bannerTimer = 0;
                            bannerAnimated = true;
                            bannerGain = false;
                            // Example: with 250 coins the banner speed is -25.
                            bannerAmounts[0] = -money / 10;
                            bannerAmounts[1] = 0;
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
            guardFrame++;
            if (guardFrame > AnimFrames.fightFrames.length - 1) {
                guardFrame = 0;
                // Each full pass through the frame sequence in stage 0 costs one point of
                // `experience`.
                if (stage == 0) {
                    experience--;
                }
            }
            g.drawImage(fightImages[0 + AnimFrames.fightFrames[guardFrame]], offsetX + 90, offsetY + 130, Graphics.BOTTOM | Graphics.LEFT);
        }

        fightFrame++;
        // After 801 calls the fight ends and the images are dropped, so the next fight loads them
        // again.
        if (fightFrame > 800) {
            fightFrame = 0;
            fightActive = false;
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
            queueTicks++;
            if (queueTicks > 5) {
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
                queueTicks = 0;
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
        if (introPhase) {
            drawLoading(g);
            if (frame == 100) {
                introPhase = false;
                firstLoad = false;
                textLines = null;
                if (soundOn) {
                    // Picks the track from `activeItem`: below 9 gives `activeItem + 1` (0 gives
                    // 1), 9 to 12 give 0, above 12 gives `activeItem - 7` (13 gives 6). The
                    // running player is stopped first.
                    if (activeItem >= 0) {
                        if (MusicPlayer.getInstance(-1) != null) {
                            MusicPlayer.getInstance(-1).stop(1);
                            musicTrack = MusicPlayer.menuTrack;
                        }
                        if (activeItem < 9) {
                            musicTrack = activeItem + 1;
                        }
                        if (activeItem >= 9 && activeItem <= 12) {
                            musicTrack = MusicPlayer.menuTrack;
                        }
                        if (activeItem > 12) {
                            musicTrack = (activeItem + 1) - 8;
                        }
                        audio = MusicPlayer.getInstance(musicTrack);
                        audio.play(50);
                    }
                }
            }
            return;
        }
        if (frame == 100) {
            if (!sceneHidden) {
                drawBackground(g);
                drawDoorAnimation(g);
                if (currentScene > 0) {
                    paintScene(g);
                }
                drawHud(g);
                if (stage == 0) {
                    drawScrollArrows(g);
                    // White, small proportional font (face 64, style 0, size 8). It draws
                    // `labels[9]` and `labels[10]`, from "MyGame.menu10" and "MyGame.menu11", in
                    // the bottom corners.
                    g.setColor(-1);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(labels[9], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString(labels[10], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                    if (computerBeerOn && !customerAtCounter) {
                        // A pending computer beer with energy at 70 or below is cancelled. It
                        // opens the "info3" dialog in mode 1 and hides the scene through
                        // `sceneHidden`.
                        if (satisfaction <= 70) {
                            dialogText = textSource.getString("MyGame.info3");
                            dialogMode = 1;
                            stage = 2;
                            returnStage = 0;
                            sceneHidden = true;
                            computerBeerOn = false;
                            slotLit[2] = 0;
                        }
                    }
                }
                if (busy && !panelSliding) {
                    paintShelf(g);//酒架
                }
                if (phoneRinging) {
                    drawPhone(g);
                }
                if (powerCutActive) {
                    // While `powerCutActive` is set, the stage is forced back to 0 on every frame.
                    stage = 0;
                    drawPowerCut(g);
                }
                if (rewardVisible) {
                    drawGoodThings(g);
                }
                if (bannerShown && (stage <= 1 || stage == 6) && !powerCutActive) {
                    drawPayoutBanner(g, bannerAnchorX, bannerAnchorY);
                }
            }
            if (miniGame == 1) {
                paintGame1(g);
            }
            if (miniGame == 2) {
                paintGame2(g);
            }
            if (stage == 1) {
                drawBanner(g);
            }
            if (stage == 2 && !changeInProgress && !powerCutActive) {
                // With `tipsOn` false, the dialog closes at once and control returns to the
                // stage in `returnStage`.
                if (!tipsOn) {
                    sceneHidden = false;
                    stage = returnStage;
                    dialogText = null;
                    return;
                }
                if (dialogText != null && dialogText != "") {

                    // The box spans the screen width less 4 px and is two lines plus 9 px tall.
                    // Its position comes from the slide offset table.
                    drawMessage(g, dialogText, AnimFrames.dialogOffsets[dialogSlide], dialogMode, screenWidth - 4, lineHeight * 2 + 9);
                    if (!dialogClosing) {
                        if (dialogSlide < AnimFrames.dialogOffsets.length - 1) {
                            dialogSlide++;
                        }
                    }
                    else {
                        // Sliding out: once the index passes below 0, the dialog state is reset
                        // and the saved stage is restored.
                        dialogSlide--;
                        if (dialogSlide < 0) {
                            dialogClosing = false;
                            stage = returnStage;
                            // A pending menu overrides the saved stage. It opens banner stage 1 on
                            // that menu, which is how the first guide text leads into menu 4.
                            if (pendingMenu >= 0) {
                                currentMenu = pendingMenu;
                                highlightIndex = pendingMenu;
                                pendingMenu = -1;
                                stage = 1;
                            }
                            // Returning to stage 3 starts its exit sequence from counter 0.
                            if (stage == 3) {
                                panelSliding = true;
                                slideIndex = 0;
                            }
                            dialogMode = 0;
                            dialogSlide = 0;
                            dialogIcon = null;
                            sceneHidden = false;
                            textLines = null;
                            dialogText = null;
                            slideIndex = 0;
                            panelOpen = false;
                        }
                    }
                }
                else {
                    // A dialog with no text drops straight back to stage 0.
                    stage = 0;
                }
            }
            if (stage == 3) {
                drawMenu(g);
            }
            if (stage == 4) {
                drawBuyList(g);
            }
            if (stage == 5) {
                sceneHidden = true;
                paintShortMenu(g);
            }
            if (stage == 6) {
                sceneHidden = true;
                drawBeerCarousel(g);
            }

            // The decorating notice is a centred box three quarters of the screen wide. Below 16
            // it shows "decorating" and returns without advancing the counter. From 16 to 49 it
            // shows "decorated" and counts up once per frame, so that text lasts 34 frames.
            if (currentMenu == 4 && decorateProgress > 0 && !panelSliding) {//装修提示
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
        if (miniGame == 0) {
            if (powerCutActive || changeInProgress) {
                return;
            }
        }
        if (miniGame == 0) {
            if (busy) {
                // While busy in stage 0, every key is swallowed. Once `shelfSlide` has reached the
                // screen width, the key also pins it there and sets `actionTicks` to 5.
                if (stage == 0) {
                    if (shelfSlide >= screenWidth) {
                        shelfSlide = screenWidth;
                        actionTicks = 5;
                        return;
                    }
                    else {
                        return;
                    }
                }
            }
        }
        if (miniGame != 0) {
            // Any key closes the overlay once `scoreMessageTimer` passes 3000.
            if (scoreMessageTimer > 3000) {
                miniGame = 0;
                scoreMessageTimer = 0;
                gameImages = null;
                sceneHidden = false;
                scoreMessage = null;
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
                        if (currentMenu != 3 || stage != 3) {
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
                if (stage == 5) {
                    return;
                }
                if (panelSliding) {
                    if (stage != 0) return;
                }
                if (miniGame != 0 && stage != 2) {
                    miniGame = 0;
                    gameImages = null;
                    sceneHidden = false;
                    scoreMessage = null;
                    stage = 0;
                    return;
                }
                if (stage == 0) {
                    if (miniGame == 0) {
                        busy = false;
                        baseIndex = 0;
                        selectedRow = 0;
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
                    panelSliding = true;
                    return;
                }
                if (stage == 4) {
                    if (!confirmPending) {
                        slideIndex = AnimFrames.SLIDE_OFFSETS.length - 1;
                        baseIndex = 0;
                        selectedRow = 0;
                        panelSliding = true;
                        sceneHidden = false;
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
                if (stage == 0) {
                    if (satisfaction > 80) {
                        if (computerBeerOn) {
                            dialogText = textSource.getString("MyGame.info5");
                            stage = 2;
                            returnStage = 0;
                            computerBeerOn = false;
                            slotLit[2] = 0;
                            slotGauges[2] = 0;
                        }
                        else {
                            dialogText = textSource.getString("MyGame.info4");
                            stage = 2;
                            returnStage = 0;
                            computerBeerOn = true;
                            slotLit[2] = 1;
                            slotGauges[2] = 19;
                        }
                        activeAction = 2;
                        busy = true;
                        shelfSlide = 0;
                        actionTicks = 0;
                    }
                    else {
                        dialogText = textSource.getString("MyGame.info3");
                        stage = 2;
                        returnStage = 0;
                    }
                }
                return;
            // '*' closes the phone menu and shows "MyGame.phone" plus the choice number. Choice 11
            // also saves with type 1 and raises `rewardVisible` with result 4.
            case Canvas.KEY_STAR:
                if (stage == 2) {
                    return;
                }
                if (!phoneRinging) {
                    return;
                }
                phoneRinging = false;
                phoneImages = null;
                dialogText = textSource.getString(new StringBuffer().append("MyGame.phone").append(nextMilestone).toString());
                stage = 2;
                returnStage = 0;
                if (nextMilestone == 11) {
                    saveSettings(1);
                    rewardImages = null;
                    rewardType = 4;
                    rewardVisible = true;
                    rewardImages = null;
                    // "good5" is used only when the phone-11 lookup returned null.
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.good5");
                    }
                    stage = 2;
                    returnStage = 0;
                }
                return;
            // '0' starts the busy animation in stage 0 from tick 0.
            case Canvas.KEY_NUM0:
                if (busy) {
                    return;
                }
                if (stage == 0) {
                    shelfSlide = 0;
                    actionTicks = 0;
                    busy = true;
                }
                return;
            case Canvas.KEY_NUM1:
                // Guesses are stored only in screen 1 while recording, and at most
                // `AnimFrames.CARD_COUNTS[roundIndex]` are kept. Extra presses are ignored.
                if (miniGame == 1 && guessCount < AnimFrames.CARD_COUNTS[roundIndex]) {
                    if (recording) {
                        enteredGuesses[guessCount++] = 1;
                        return;
                    }
                }
                return;
            case Canvas.KEY_NUM2:
                if (miniGame == 1) {
                    if (guessCount < AnimFrames.CARD_COUNTS[roundIndex]) {
                        if (recording) {
                            enteredGuesses[guessCount++] = 2;
                            return;
                        }
                    }
                    return;
                }
                // Outside screen 1, digits 2, 4, 5 and 6 mirror UP, LEFT, FIRE and RIGHT.
                keyAction = 0;
                return;
            case Canvas.KEY_NUM3:
                if (miniGame == 1 && guessCount < AnimFrames.CARD_COUNTS[roundIndex]) {
                    if (recording) {
                        enteredGuesses[guessCount++] = 3;
                        return;
                    }
                }
                return;
            case Canvas.KEY_NUM4:
                if (miniGame == 1) {
                    if (guessCount < AnimFrames.CARD_COUNTS[roundIndex]) {
                        if (recording) {
                            enteredGuesses[guessCount++] = 4;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 2;
                return;
            case Canvas.KEY_NUM5:
                if (miniGame == 1) {
                    if (guessCount < AnimFrames.CARD_COUNTS[roundIndex]) {
                        if (recording) {
                            enteredGuesses[guessCount++] = 5;
                            return;
                        }
                    }
                    return;
                }
                keyAction = 5;
                return;
            case Canvas.KEY_NUM6:
                if (miniGame == 1) {
                    if (guessCount < AnimFrames.CARD_COUNTS[roundIndex]) {
                        if (recording) {
                            enteredGuesses[guessCount++] = 6;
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
            labels[menuIndex] = textSource.getString(new StringBuffer().append("MyGame.menu").append(menuIndex + 1).toString());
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
                stage = 2;
                dialogText = guideTexts[this.guideIndex++];
                pendingMenu = 4;
            }
        }
        if (mode == 2) {
            description = textSource.getString(new StringBuffer().append("MyGame.game2Gut").append(chaptersPassed + 1).toString());
        }
    }

    /**
     * Reads record 1 and rewrites it as four bracketed fields: sound, a fixed 1, tips, and a
     * value. Example: sound on, `tipsOn` false and type 1 give "[0][1][1][1]".
     */
    public void saveSettings(int type) {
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
        // `sceneHeight + 5` is refilled, with `sceneBuffer`.
        if (!bufferReady) {
            g.setColor(0xc, 1, 1);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(sceneImage, offsetX, offsetY + 0x12, Graphics.TOP | Graphics.LEFT);
            sceneGraphics.drawImage(sceneImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else {
            g.setColor(0xc, 1, 1);
            g.fillRect(0, this.sceneHeight + 5, screenWidth, screenHeight - this.sceneHeight);
            g.drawImage(sceneBuffer, offsetX, offsetY + 0x12, Graphics.TOP | Graphics.LEFT);
        }
    }

    //绘制卷轴光标
    public void drawScrollArrows(Graphics g) {
        if (drawGate1 != GuardCheck.keys[1]) {
            return;
        }
        // `arrowPhase` runs from 0 to `selectMenuWidth / 2` and wraps, which makes the arrows bob.
        arrowPhase++;
        if (arrowPhase > selectMenuWidth / 2) {
            arrowPhase = 0;
        }
        // The full-screen clip undoes any clip left by earlier drawing.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (offsetX != 0) {
            g.drawImage(menuViewImages[6], arrowPhase, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
        }

        // Example: scrolled to -40 with width 176 and `sceneWidth` 240, the right edge reaches
        // 216, which is below 240, so the right arrow shows.
        if (-offsetX + screenWidth < this.sceneWidth) {
            g.drawImage(menuViewImages[7], screenWidth - arrowPhase, screenHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
        }

        if (offsetY != 0) {
            g.drawImage(menuViewImages[4], screenWidth / 2, 0x12 + arrowPhase, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (-offsetY + screenHeight < this.sceneHeight) {
            g.drawImage(menuViewImages[5], screenWidth / 2, screenHeight - arrowPhase, Graphics.VCENTER | Graphics.HCENTER);//画方向指示器
        }
    }

    /**
     * Draws the 17 px status bar: coin icon and six coin digits on the left, the date in the
     * middle, and the banner icon with five experience digits on the right.
     */
    public void drawHud(Graphics g) { //活动信息条（时间和金币）
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, 0x11);
        g.setColor(0x14, 0x6a, 0xa4);
        g.drawLine(0, 0x11, screenWidth, 0x11);
        g.drawImage(statusBarImages[0], 1, 0, Graphics.TOP | Graphics.LEFT);
        if (money < 0) {
            money = 0;
        }
        int divisor = 100000;
        int offsetX = 0;
        // Digits go from the highest place down. Example: 4025 coins show 0, 0, 4, 0, 2, 5.
        for (int digits = 6; digits > 0; digits--) {
            g.drawImage(digitImages[money / divisor % 10], 0xd + offsetX, 4, Graphics.TOP | Graphics.LEFT);
            divisor /= 10;
            offsetX += digitWidth + 2;
        }
        drawDate(g);
        g.drawImage(bannerImages[0 + bannerIndex], screenWidth - (5 * digitWidth) - 0xa - 1, 2, Graphics.TOP | Graphics.RIGHT);

        int bonusDivisor = 10000;
        int bonusOffsetX = 0;
        if (experience < 0) {
            experience = 0;
        }
        // The five digits start at `screenWidth - 5 * digitWidth - 10` and step `digitWidth +
        // 2`, so the last one ends 2 px from the right edge.
        for (int digits = 5; digits > 0; digits--) {
            g.drawImage(digitImages[experience / bonusDivisor % 10], (screenWidth - 5 * digitWidth - 10) + bonusOffsetX, 4, Graphics.TOP | Graphics.LEFT);
            bonusDivisor /= 10;
            bonusOffsetX += digitWidth + 2;
        }
    }

    // 日期显示，切换时数字向上滚动
    public void drawDate(Graphics g) {
        // Draws the month and day digits on tiles around a central separator. During `flipping`,
        // each changing digit rolls up 2 px per frame for four frames, with its lower neighbour
        // following from below.
        if (drawGate1 != GuardCheck.keys[1]) {
            return;
        }
        g.drawImage(statusBarImages[2], (screenWidth / 2) - (statusTileWidth * 2) + 2, (18 - statusTileHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(statusBarImages[2], (screenWidth / 2) - statusTileWidth + 1, (18 - statusTileHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(statusBarImages[2], screenWidth / 2, (18 - statusTileHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(statusBarImages[1], screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(statusBarImages[2], (screenWidth / 2) + statusTileWidth - 1, (18 - statusTileHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(statusBarImages[2], ((screenWidth / 2) + (statusTileWidth * 2)) - 2, (18 - statusTileHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        // Clipping to the digit strip hides the rolling digits outside the strip.
        g.setClip((screenWidth / 2) - (statusTileWidth * 2) - 2, (18 - digitHeight) / 2, (statusTileWidth * 4) + 4, digitHeight);

        if (flipping) {
            int digit = day % 10;
            g.drawImage(digitImages[digit], ((screenWidth / 2) + (statusTileWidth * 2)) - 2, ((18 - statusTileHeight) / 2) + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            int previous = digit - 1;
            // The lower neighbour is `digit - 1`, clamped at 0, so a day ending in 0 shows 0 in
            // both places.
            if (previous < 0) {
                previous = 0;
            }
            g.drawImage(digitImages[previous], ((screenWidth / 2) + (statusTileWidth * 2)) - 2, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            flipOffset--;
            if (flipOffset < -3) {
                flipOffset = 0;
                flipping = false;
            }
        }
        else {
            g.drawImage(digitImages[day % 10], ((screenWidth / 2) + (statusTileWidth * 2)) - 2, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }

        // Tens roll when the day ends in 0 or is the last of the month. Example: day 31 of month 1
        // rolls 3 over 2.
        if (flipping && (day % 10 == 0 || day == daysInMonth[month - 1])) {
            int tens = day / 10;
            g.drawImage(digitImages[tens], (screenWidth / 2) + statusTileWidth - 1, ((18 - statusTileHeight) / 2) + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            int previousTens = tens - 1;
            g.drawImage(digitImages[previousTens], (screenWidth / 2) + statusTileWidth - 1, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
        }
        else {
            g.drawImage(digitImages[day / 10], (screenWidth / 2) + statusTileWidth - 1, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        // Month units roll on day 1. Month 10 clamps the lower neighbour to 1.
        if (flipping && day == 1) {
            int monthDigit = month % 10;
            g.drawImage(digitImages[monthDigit], (screenWidth / 2) - statusTileWidth + 1, ((18 - digitHeight) / 2) + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
            int previousMonth = monthDigit - 1;
            if (previousMonth < 0) {
                previousMonth = 1;
            }
            g.drawImage(digitImages[previousMonth], (screenWidth / 2) - statusTileWidth + 1, ((18 - digitHeight) / 2) + digitHeight + (2 * flipOffset), Graphics.TOP | Graphics.HCENTER);
        }
        else {
            g.drawImage(digitImages[month % 10], (screenWidth / 2) - statusTileWidth + 1, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        // Month tens never roll, so they are drawn after the clip is reset.
        g.drawImage(digitImages[month / 10], ((screenWidth / 2) - (statusTileWidth * 2)) + 2, (18 - digitHeight) / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /*
     * Draws an animated bar scene, one frame per call, onto a Graphics and into a static back buffer.
     * paintScene is the per-frame entry and calls the other painters back to front, each only when its
     * key image is loaded. Every painter advances its own frame index or countdown timer through
     * AnimFrames tables, paced by FRAME_DELAYS[animIndex], so each must run exactly once per frame.
     * The static pieces go to both the screen and sceneGraphics until drawWaves sets bufferReady and
     * nulls those images; after that only the moving layers are drawn. drawPayoutBanner separately
     * slides a banner down and pays its amount into coins or experience.
     */

    /*
     * Shared state is screen geometry, scroll offsets, loaded image arrays and one counter per
     * animated element; several counters are read by more than one painter, for example counterIndex
     * by drawStageLights and drawCounterIcon.
     */

    /**
     * Moves one banner per frame diagonally from the anchor (x, y) toward a corner, holds it
     * there, then pays its amount and moves on to the next banner or ends the sequence.
     */
    public void drawPayoutBanner(Graphics g, int x, int y) {
        if (checkKey3 != GuardCheck.keys[3])
            return;
        // While bannerAnimated is set, the banner image cycles through indexes 5 + 4 × BANNER_FRAMES[bannerFrameIndex];
        // otherwise image 5 stays fixed.
        if (bannerAnimated) {
            g.drawImage(bannerImages[5 + AnimFrames.BANNER_FRAMES[bannerFrameIndex] * 4],
                    x + bannerX, y - bannerY,
                    Graphics.TOP | Graphics.HCENTER);
            bannerFrameIndex++;
            if (bannerFrameIndex > AnimFrames.BANNER_FRAMES.length - 1) {
                bannerFrameIndex = 0;
            }
        } else
            g.drawImage(bannerImages[5], x + bannerX, y - bannerY,
                    Graphics.TOP | Graphics.HCENTER);
        // The left icon depends only on bannerGain: image 6 when set, image 7 otherwise.
        if (bannerGain)
            g.drawImage(bannerImages[6], x + bannerX - 28,
                    y - bannerY + 12, Graphics.VCENTER | Graphics.LEFT);
        else
            g.drawImage(bannerImages[7], x + bannerX - 28,
                    y - bannerY + 12, Graphics.VCENTER | Graphics.LEFT);
        // The first banner shows statusBarImages[0] as its icon, the second bannerImages[0].
        if (bannerStep == 0)
            g.drawImage(statusBarImages[0], x + bannerX - 16, y - bannerY + 12,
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
            int digit = (Math.abs(bannerAmounts[bannerStep])
                    / initialDivisor) % 10;
            g.drawImage(digitImages[digit],
                    x + bannerX + 4 + accumulatedOffset, y - bannerY + 12,
                    Graphics.VCENTER | Graphics.HCENTER);
            initialDivisor /= 10;
            accumulatedOffset += digitWidth + 1;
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
                    money = money + bannerAmounts[bannerStep];
                if (bannerStep == 1)
                    experience += bannerAmounts[bannerStep];
                bannerStep++;
                // The sequence ends unless it has just moved on to the second banner and that
                // banner has a nonzero amount; on ending, the event point goes back to the screen
                // centre.
                if (bannerStep != 1
                        || bannerAmounts[bannerStep] == 0) {
                    bannerShown = false;
                    bannerAnchorX = screenWidth / 2;
                    bannerAnchorY = screenHeight / 2;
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
        // sceneGraphics at the same x and 18 px higher.
        if (!bufferReady) {
            if (currentScene != 3 && currentScene != 4
                    && currentScene != 8) {
                g.drawImage(bgTile, offsetX + 111, offsetY + 77,
                        Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(bgTile, offsetX + 73, offsetY + 95,
                        Graphics.BOTTOM | Graphics.LEFT);
                sceneGraphics.drawImage(bgTile, 111, 59,
                        Graphics.BOTTOM | Graphics.LEFT);
                sceneGraphics.drawImage(bgTile, 73, 77,
                        Graphics.BOTTOM | Graphics.LEFT);
            }
            if (scenePartImages[0] != null) {
                g.drawImage(scenePartImages[0], offsetX + 0, offsetY + 146,
                        Graphics.BOTTOM | Graphics.LEFT);
                sceneGraphics.drawImage(scenePartImages[0], 0, 128,
                        Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        drawSceneOld(g);
        // Each painter runs only when its key image slot is loaded, so an unloaded slot silently
        // hides that layer and freezes its counters.
        if (tvImages[1] != null) {
            drawTv(g);
        }
        if (barrelFrames[9] != null) {
            drawCounterIcon(g);
        }
        if (barrelFrames[3] != null) {
            drawStageLights(g);
        }
        if (boxImages[0] != null) {
            drawSoundBoxes(g);
        }
        // This condition reduces to !changeInProgress || currentMenu != 4, the same test drawWaves uses
        // before it clears the buffer.
        if (!changeInProgress || (changeInProgress && currentMenu != 4)) {
            if (guestStageImages != null) {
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
        if (!customerAtCounter) {
            drawBarGirl(g, 69, 126, 0);
        }
        // The check uses guardImages[1], but GUARD_FRAMES picks the drawn index, and
        // guardFrame advances once per call.
        if (guardImages[1] != null) {
            g.drawImage(guardImages[0 + AnimFrames.GUARD_FRAMES[guardFrame]],
                    offsetX + 120, offsetY + 90,
                    Graphics.BOTTOM | Graphics.LEFT);
            guardFrame++;
            if (guardFrame > AnimFrames.GUARD_FRAMES.length - 1) {
                guardFrame = 0;
            }
        }
        drawDialogPeople(g);
        if (activeItem >= 0) {
            drawOverlayLayers(g);
        }
        if (fightActive) {
            drawFight(g);
        }
        if (currentScene > 0) {
            drawAllPeople(g);
        }
        // Border style: if none of guests 7, 0 and 3 is present, guest 1 gets a tile frame on both
        // sides and the top, and guest 6 gets the column pattern; if any of them is present, the
        // zigzag border is drawn instead.
        if (dayActive[7] != 1 && dayActive[0] != 1
                && dayActive[3] != 1) {
            if (dayActive[1] == 1) {
                if (dayImages[2] != null) {
                    // Tiles repeat every 15 px; with screenHeight 160 that gives (160 - 30) / 15 =
                    // 8 tiles per side, starting at y 18.
                    for (int i = 0; i < (screenHeight - 30) / 15; i++) {
                        g.drawImage(dayImages[2], 0, 18 + i * 15,
                                Graphics.TOP | Graphics.LEFT);
                        g.drawImage(dayImages[2], screenWidth, 18 + i
                                * 15, Graphics.TOP | Graphics.RIGHT);
                    }
                    for (int i = 0; i < (screenWidth - 20) / 15; i++) {
                        g.drawImage(dayImages[2], 10 + i * 15, 18,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else if (dayActive[6] == 1) {
                // Six columns centred in sixths of the width (with width 240 x = 20, 60, 100 …
                // plus swayX). Four rows are based at screenHeight × 3/4, 1/2, 1/4 and 0 above
                // 15, odd columns sit 20 px higher, and the last two rows swap images 8 and 9.
                for (int i = 0; i < 6; i++) {
                    if (dayImages[9] != null) {
                        g.drawImage(dayImages[8 + i % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + swayX, 15 - i % 2 * 20
                                        + fallY4 - screenHeight * 3 / 4,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(dayImages[8 + i % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + swayX, 15 - i % 2 * 20
                                        + fallY3 - screenHeight / 2,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(dayImages[8 + (i + 1) % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + swayX, 15 - i % 2 * 20
                                        + fallY2 - screenHeight / 4,
                                Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(dayImages[8 + (i + 1) % 2],
                                screenWidth / 12 + screenWidth / 6 * i
                                        + swayX, 15 - i % 2 * 20
                                        + fallY1, Graphics.BOTTOM
                                        | Graphics.LEFT);
                    }
                }
            }
        } else if (dayImages[7] != null) {
            // Each 25 px step pairs image 6 and image 7, alternating order and set 3 px in and
            // out, so the left and right edges zigzag; the top row uses 17 px steps.
            for (int i = 0; i < (screenHeight - 30) / 25; i++) {
                g.drawImage(dayImages[6 + i % 2], 3, 15 + i * 25,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(dayImages[7 - i % 2], -3, 27 + i * 25,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(dayImages[6 + i % 2], screenWidth - 3,
                        15 + i * 25, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(dayImages[7 - i % 2], screenWidth + 3,
                        27 + i * 25, Graphics.TOP | Graphics.RIGHT);
            }
            for (int i = 0; i < (screenWidth - 34) / 17; i++) {
                g.drawImage(dayImages[7 - i % 2], 17 + i * 17, 15,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws a hat whose base image is static (buffered until cleared) and whose overlay blinks
     * whenever HAT_BLINK[sideFrame] is 1; its position depends on the slot group.
     */
    public void drawTv(Graphics g) {
        if (checkKey4 != GuardCheck.keys[4])
            return;
        if (currentScene == 7 || currentScene == 8 || currentScene == 9) {
            if (!bufferReady && tvImages[0] != null) {
                g.drawImage(tvImages[0], offsetX + 4, offsetY + 18,
                        Graphics.TOP | Graphics.LEFT);
                sceneGraphics.drawImage(tvImages[0], 4, 0,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (AnimFrames.HAT_BLINK[sideFrame] == 1) {
                g.drawImage(tvImages[1], offsetX + 8, offsetY + 18 + 7,
                        Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (!bufferReady && tvImages[0] != null) {
                g.drawImage(tvImages[0], offsetX + 12, offsetY + 18,
                        Graphics.TOP | Graphics.LEFT);
                sceneGraphics.drawImage(tvImages[0], 12, 0,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (AnimFrames.HAT_BLINK[sideFrame] == 1) {
                if (currentScene == 1 || currentScene == 3
                        || currentScene == 5) {
                    g.drawImage(tvImages[1], offsetX + 12 + 8, offsetY + 18 + 17,
                            Graphics.TOP | Graphics.LEFT);
                } else
                    g.drawImage(tvImages[1], offsetX + 12 + 3,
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
     * Mode 0 animates the bar girl through SPRITE_FRAMES and advances barGirlFrame. Mode 1 shows
     * barGirlFrames[4] and any other mode barGirlFrames[3], both without advancing. When activeItem is
     * 16 a marker goes 55 px above, 15 px right in mode 0 and 10 px otherwise.
     */
    public void drawBarGirl(Graphics g, int dx, int dy, int mode) {
        if (checkKey7 != GuardCheck.keys[7])
            return;
        if (mode == 0) {
            if (barGirlFrames[0] != null) {
                g.drawImage(barGirlFrames[0 + AnimFrames.SPRITE_FRAMES[barGirlFrame]],
                        offsetX + dx, offsetY + dy, Graphics.BOTTOM
                                | Graphics.LEFT);
                barGirlFrame++;
                if (barGirlFrame > AnimFrames.SPRITE_FRAMES.length - 1) {
                    barGirlFrame = 0;
                }
                if (activeItem == 16) {
                    g.drawImage(dayImages[0], offsetX + dx + 15,
                            offsetY + dy - 55, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        } else {
            if (mode == 1) {
                g.drawImage(barGirlFrames[4], offsetX + dx, offsetY + dy,
                        Graphics.BOTTOM | Graphics.LEFT);
            } else
                g.drawImage(barGirlFrames[3], offsetX + dx, offsetY + dy,
                        Graphics.BOTTOM | Graphics.LEFT);
            if (activeItem == 16) {
                g.drawImage(dayImages[0], offsetX + dx + 10,
                        offsetY + dy - 55, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
    }

    /**
     * Shows either the item effect or the guest layers, never both: a loaded guestEffectImages[0] takes
     * priority over all guests.
     */
    public void drawOverlayLayers(Graphics g) {
        if (checkHeadPassed != GuardCheck.keys[0])
            return;
        if (guestEffectImages[0] != null) {
            // The position comes from EFFECT_POSITIONS[activeItem], so activeItem must be a valid
            // row; paintScene only calls this method when it is at least 0.
            g.drawImage(guestEffectImages[AnimFrames.EFFECT_FRAMES[effectFrame]], offsetX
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
        } else if (dayImages[0] != null && (!changeInProgress || currentMenu == 4)) {
            if (dayActive[0] == 1) {
                paintValentineDay(g);
            }
            if (dayActive[1] == 1) {
                paintNationalDay(g);
            }
            if (dayActive[2] == 1) {
                paintSaintsDay(g);
            }
            if (dayActive[3] == 1) {
                paintChristmasDay(g);
            }
            if (dayActive[4] == 1) {
                paintBeerParty(g);
            }
            if (dayActive[5] == 1) {
                paintDartContest(g);
            }
            if (dayActive[6] == 1) {
                paintBikiniParty(g);
            }
            if (dayActive[7] == 1) {
                paintSingleParty(g);
            }
        }
    }

    /**
     * Draws two boxes with stacked lids, 1 row or 3 rows for slots 2, 4 and 6, each row 13 px
     * higher. BOX_BOB[boxFrame] bobs them and BOX_SHIFT[boxFrame] slides the lids diagonally. Slots
     * 7 to 9 move everything 6 px left and 2 px down and add a 14-segment light strip.
     */
    public void drawSoundBoxes(Graphics g) {
        if (checkKey2 != GuardCheck.keys[2])
            return;
        int rows = 1;
        int shiftX = 0;
        int shiftY = 0;
        if (currentScene == 2 || currentScene == 4 || currentScene == 6)
            rows = 3;
        if (currentScene == 7 || currentScene == 8 || currentScene == 9) {
            shiftX = -6;
            shiftY = 2;
        }
        g.drawImage(boxImages[0], offsetX + 154 + shiftX, offsetY + 91
                + AnimFrames.BOX_BOB[boxFrame], Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(boxImages[0], offsetX + 210 + shiftX, offsetY + 119
                + AnimFrames.BOX_BOB[boxFrame], Graphics.BOTTOM | Graphics.LEFT);
        for (int i = 0; i < rows; i++) {
            g.drawImage(boxImages[1], offsetX + 156 + shiftX
                    + AnimFrames.BOX_SHIFT[boxFrame], offsetY + 86 - i * 13 + shiftY
                    - AnimFrames.BOX_SHIFT[boxFrame] + AnimFrames.BOX_BOB[boxFrame], Graphics.BOTTOM
                    | Graphics.LEFT);
            g.drawImage(boxImages[1], offsetX + shiftX + 212
                    + AnimFrames.BOX_SHIFT[boxFrame], offsetY + 114 - i * 13 + shiftY
                    - AnimFrames.BOX_SHIFT[boxFrame] + AnimFrames.BOX_BOB[boxFrame], Graphics.BOTTOM
                    | Graphics.LEFT);
        }
        if (currentScene == 7 || currentScene == 8 || currentScene == 9) {
            if (stripLit == null) {
                stripLit = new int[14];
            }
            for (int i = 0; i < 14; i++) {
                if (stripLit[i] == 1 && boxImages[2] != null) {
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
            if (currentScene == 7 || currentScene == 8 || currentScene == 9) {
                // Odd phases 1, 3 and 5 run one lit segment up from index 0. After the cursor
                // passes 14 (reaching 15), segment 13 is cleared, the cursor parks at 13 and the
                // phase advances.
                if (stripPhase == 1 || stripPhase == 3
                        || stripPhase == 5) {
                    if (reelCursor < stripLit.length) {
                        stripLit[reelCursor] = 1;
                        if (reelCursor > 0) {
                            stripLit[reelCursor - 1] = 0;
                        }
                    }
                    reelCursor++;
                    if (reelCursor > stripLit.length) {
                        stripLit[reelCursor - 2] = 0;
                        reelCursor = stripLit.length - 1;
                        stripPhase++;
                    }
                }
                // Even phases 2, 4 and 6 walk down, lighting cursor, cursor-2 and cursor-4 and
                // clearing the gaps, so an alternating pattern slides toward 0. The > 0 tests keep
                // these offsets off index 0, and the phase ends when the cursor reaches 0.
                if (stripPhase == 2 || stripPhase == 4 || stripPhase == 6) {
                    if (reelCursor < stripLit.length) {
                        stripLit[reelCursor] = 1;
                    }
                    if (reelCursor + 1 < stripLit.length) {
                        stripLit[reelCursor + 1] = 0;
                    }
                    if (reelCursor - 1 > 0) {
                        stripLit[reelCursor - 1] = 0;
                    }
                    if (reelCursor - 3 > 0) {
                        stripLit[reelCursor - 3] = 0;
                    }
                    if (reelCursor - 2 > 0) {
                        stripLit[reelCursor - 2] = 1;
                    }
                    if (reelCursor - 4 > 0) {
                        stripLit[reelCursor - 4] = 1;
                    }
                    reelCursor--;
                    if (reelCursor <= 0) {
                        reelCursor = 0;
                        stripPhase++;
                    }
                }
                // Phases 7 and 9 keep every segment lit while the cursor counts up; from 0 it
                // takes 7 ticks to pass 6, which is length / 2 - 1.
                if (stripPhase == 7 || stripPhase == 9) {
                    for (int i = 0; i < 14; i++) {
                        stripLit[i] = 1;
                    }
                    reelCursor++;
                    if (reelCursor > stripLit.length / 2 - 1) {
                        stripPhase++;
                    }
                }
                // Phases 8 and 10 keep every segment dark while the cursor counts back to 0; after
                // phase 10 the cycle restarts at 1.
                if (stripPhase == 8 || stripPhase == 10) {
                    for (int i = 0; i < 14; i++) {
                        stripLit[i] = 0;
                    }
                    reelCursor--;
                    if (reelCursor <= 0) {
                        stripPhase++;
                        if (stripPhase > 10) {
                            stripPhase = 1;
                        }
                    }
                }
            }
            animStep = AnimFrames.FRAME_DELAYS[animIndex] / 2;
            // The box bob advances only while an item is active and not in the range 5 to 8;
            // otherwise the boxes hold still.
            if (activeItem < 0 || activeItem >= 5 && activeItem <= 8) {
            } else {
                boxFrame++;
                if (boxFrame > AnimFrames.BOX_SHIFT.length - 1) {
                    boxFrame = 0;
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
            if (lightMode != 2) {
                lightMode = 2;
                bulbLit = new int[22];
                bulbLit[bulbLit.length - 1] = 1;
                bulbLit[bulbLit.length - 2] = 1;
                bulbPairIndex = bulbLit.length - 2;
                bulbsMovingDown = true;
            }
        } else {
            if (lightMode != 1) {
                lightMode = 1;
                bulbLit = null;
            }
        }
        if (currentScene == 1 || currentScene == 3 || currentScene == 5) {
            if (lightMode == 1) {
                // Three diagonal strings of 5, 12 and 5 bulbs; each string takes its frame from
                // its own LIGHT_FRAMES row, all sharing waveFrame.
                for (int i = 0; i < 5; i++) {
                    g.drawImage(guestStageImages[0 + AnimFrames.LIGHT_FRAMES[0][waveFrame]],
                            offsetX + 148 - 6 * i, offsetY + 84 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 12; i++) {
                    g.drawImage(guestStageImages[0 + AnimFrames.LIGHT_FRAMES[1][waveFrame]],
                            offsetX + 127 + 6 * i, offsetY + 101 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 5; i++) {
                    g.drawImage(guestStageImages[0 + AnimFrames.LIGHT_FRAMES[2][waveFrame]],
                            offsetX + 223 - 6 * i, offsetY + 124 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                waveTimer--;
                if (waveTimer <= 0) {
                    waveTimer = AnimFrames.FRAME_DELAYS[animIndex];
                    waveFrame++;
                    if (waveFrame > AnimFrames.LIGHT_FRAMES[0].length - 1) {
                        waveFrame = 0;
                    }
                }
            } else {
                // bulbLit 0–4, 5–16 and 17–21 map onto the three strings. The third string is
                // walked from its far end (i = 0 falls where table-mode i = 4 does), so the lit
                // pair keeps running in one direction.
                for (int i = 0; i < 5; i++) {
                    g.drawImage(guestStageImages[0 + bulbLit[i]], offsetX
                            + 148 - 6 * i, offsetY + 84 + 3 * i, Graphics.BOTTOM
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 12; i++) {
                    g.drawImage(guestStageImages[0 + bulbLit[i + 5]],
                            offsetX + 127 + 6 * i, offsetY + 101 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 5; i++) {
                    g.drawImage(guestStageImages[0 + bulbLit[i + 17]],
                            offsetX + 199 + 6 * i, offsetY + 136 - 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                waveTimer--;
                if (waveTimer <= 0) {
                    waveTimer = AnimFrames.FRAME_DELAYS[animIndex] / 2;
                    // Exactly two adjacent bits, bulbPairIndex and bulbPairIndex + 1, stay lit, and each
                    // tick moves the pair by one. Starting from pos 20 (bits 20 and 21), the first
                    // tick clears 21 and lights 19.
                    if (bulbPairIndex > 0 && bulbsMovingDown == true) {
                        bulbLit[bulbPairIndex + 1] = 0;
                        bulbPairIndex--;
                        bulbLit[bulbPairIndex] = 1;
                    } else {
                        bulbLit[bulbPairIndex] = 0;
                        bulbPairIndex++;
                        bulbLit[bulbPairIndex + 1] = 1;
                    }
                    // The pair reverses at either end, pos 0 or pos 20.
                    if (bulbPairIndex == 0
                            || bulbPairIndex == bulbLit.length - 2) {
                        bulbsMovingDown = !bulbsMovingDown;
                    }
                }
            }
        } else if (currentScene == 2 || currentScene == 4 || currentScene == 6) {
            if (activeItem >= 0) {
                // Two diagonal rows of 37 and 19 tiles fan out from (197, 141) at a 2:1 slope,
                // both rising; with an item they follow WAVE_FRAMES, otherwise they flip between
                // guestStageImages[1] and guestStageImages[3] on even and odd waveIndex.
                for (int i = 0; i < 37; i++) {
                    g.drawImage(guestStageImages[0 + AnimFrames.WAVE_FRAMES[waveIndex]],
                            offsetX + 197 - 2 * i, offsetY + 141 - i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 19; i++) {
                    g.drawImage(guestStageImages[0 + AnimFrames.WAVE_FRAMES[waveIndex]],
                            offsetX + 197 + 2 * i, offsetY + 141 - i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
            } else {
                if (waveIndex % 2 == 0) {
                    for (int i = 0; i < 37; i += 1) {
                        g.drawImage(guestStageImages[1], offsetX + 197 - 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    for (int i = 0; i < 19; i += 1) {
                        g.drawImage(guestStageImages[1], offsetX + 197 + 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    for (int i = 0; i < 37; i += 1) {
                        g.drawImage(guestStageImages[3], offsetX + 197 - 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    for (int i = 0; i < 19; i += 1) {
                        g.drawImage(guestStageImages[3], offsetX + 197 + 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            waveTimer--;
            if (waveTimer <= 0) {
                waveTimer = AnimFrames.FRAME_DELAYS[animIndex];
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
                    g.drawImage(guestStageImages[waveValues[i]], offsetX
                            + 190 - 4 * i, offsetY + 139 - i * 2, Graphics.BOTTOM
                            | Graphics.LEFT);
                    if (activeItem >= 0) {
                        g.drawImage(guestStageImages[waveValues[i]], offsetX
                                + 126 + 4 * i, offsetY + 107 + i * 2,
                                Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(guestStageImages[0], offsetX + 190 - 4 * i,
                            offsetY + 139 - i * 2, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            waveTimer--;
            if (waveTimer <= 0) {
                waveTimer = AnimFrames.FRAME_DELAYS[animIndex] / 2;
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
            if (!changeInProgress || (changeInProgress && currentMenu != 4)) {
                bufferReady = true;
                sceneImage = null;
                barrelFrames[0] = null;
                scenePartImages[0] = null;
                tvImages[0] = null;
            }
        }
    }

    /**
     * Shown only while activeItem is below 5, including no item. It shares counterIndex with
     * drawStageLights and uses barrelFrames[9] when the current COUNTER_STATES value is positive,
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
    public void drawStageLights(Graphics g) {
        if (drawGate1 != GuardCheck.keys[1])
            return;
        int count = 2;
        if (currentScene == 7 || currentScene == 8 || currentScene == 9) {
            count = 4;
        }
        for (int i = 0; i < count; i++) {
            if (!bufferReady) {
                if (barrelFrames[0] != null) {
                    g.drawImage(barrelFrames[0], offsetX + 175 + 13 * i + (4
                                - count)
                            * 6, offsetY + 38 + 6 * i, Graphics.BOTTOM | Graphics.LEFT);
                    sceneGraphics.drawImage(barrelFrames[0], 175 + 13 * i + (4
                                    - count)
                            * 6, 20 + 6 * i, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            // A button lights while an item is active, BUTTON_PATTERN[buttonPatternIndex] matches its
            // parity or is 2 (both), and the counter state is not negative; the state value also
            // picks barrelFrames[1 + state].
            if (activeItem >= 0 && (i % 2 == AnimFrames.BUTTON_PATTERN[buttonPatternIndex]
                            || AnimFrames.BUTTON_PATTERN[buttonPatternIndex] == 2)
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
        // COUNTER_STATES moves buttonPatternIndex on by one.
        buttonTimer--;
        if (buttonTimer <= 0) {
            buttonTimer = AnimFrames.FRAME_DELAYS[animIndex];
            counterIndex++;
            if (counterIndex > AnimFrames.COUNTER_STATES.length - 1) {
                counterIndex = 0;
                buttonPatternIndex++;
                if (buttonPatternIndex > AnimFrames.BUTTON_PATTERN.length - 1) {
                    buttonPatternIndex = 0;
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
                    textLines = splitText( textSource.getString( new StringBuffer().append( "MyGame.hint" ).append( hintIndex + 1 ).toString() ), Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ), screenWidth * 2 / 3, " " );
                    graphics.setColor( 255, 255, 255 );
                    for ( int line = 0; line < textLines.size(); ++line ) {
                        // Anchor 20 is TOP|LEFT; lines are spaced lineHeight + 4 apart starting at
                        // y 40.
                        graphics.drawString( (String) textLines.elementAt( line ), screenWidth / 6, line * ( lineHeight + 4 ) + 40, Graphics.TOP | Graphics.LEFT );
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
                    graphics.drawImage( statusBarImages[0], 5, 35 + lineHeight + 5, Graphics.TOP | Graphics.LEFT );
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getString( "MyGame.hint01" ) ).toString(), statusBarImages[0].getWidth() + 5, 35 + lineHeight + 5, Graphics.TOP | Graphics.LEFT );
                }
                if ( frame == 11 ) {
                    graphics.drawImage( bannerImages[0], 5, 60 + lineHeight * 2, Graphics.TOP | Graphics.LEFT );
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getString( "MyGame.hint02" ) ).toString(), bannerImages[0].getWidth() + 5, 60 + lineHeight * 2, Graphics.TOP | Graphics.LEFT );
                }
                if ( frame == 16 ) {
                    graphics.drawImage( statusBarImages[2], 5, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    // Anchor 17 centres each digit horizontally 5 px right of its tile's left edge
                    // and 2 px lower.
                    graphics.drawImage( digitImages[0], 10, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    // Tiles step by statusTileWidth - 1 (x = 5, S+4, 2S+3, 3S+2, 4S+1), so
                    // neighbouring tiles overlap by one pixel more than S alone would give.
                    graphics.drawImage( statusBarImages[2], statusTileWidth + 4, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( digitImages[1], statusTileWidth + 9, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    graphics.drawImage( statusBarImages[2], statusTileWidth * 2 + 3, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( statusBarImages[1], statusTileWidth * 2 + 8, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    graphics.drawImage( statusBarImages[2], statusTileWidth * 3 + 2, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( digitImages[0], statusTileWidth * 3 + 7, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    graphics.drawImage( statusBarImages[2], statusTileWidth * 4 + 1, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
                    graphics.drawImage( digitImages[1], statusTileWidth * 4 + 6, 75 + lineHeight * 3 + 2, Graphics.TOP | Graphics.HCENTER );
                    // The text starts just right of the fifth tile at statusTileWidth * 5 + 2.
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getString( "MyGame.hint03" ) ).toString(), statusTileWidth * 5 + 2, 75 + lineHeight * 3, Graphics.TOP | Graphics.LEFT );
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
        if ( menuSlideOffset < 0 ) {
            // Each call moves 5 px further; when the distance reaches (screenWidth - 60) / 4 the
            // slide ends and currentMenu advances, wrapping 8 to 0. At width 240 the limit is 45,
            // so the ninth step (-45) completes it.
            menuSlideOffset -= 5;
            if ( menuSlideOffset <= -( screenWidth - 60 ) / 4 ) {
                ++currentMenu;
                menuSlideOffset = 0;
                if ( currentMenu > 8 ) {
                    currentMenu = 0;
                }
            }
        }
        // Mirror of the step above: a positive offset grows to the same limit, then currentMenu
        // steps back, wrapping 0 to 8.
        if ( menuSlideOffset > 0 ) {
            menuSlideOffset += 5;
            if ( menuSlideOffset >= ( screenWidth - 60 ) / 4 ) {
                --currentMenu;
                menuSlideOffset = 0;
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
        // Slots -3..3 sit at x = (screenWidth - 20) * (offset + 3) / 6 + menuSlideOffset + selectMenuWidth
        // / 2; at width 240 that is about 36 px per slot, with the centre slot at 110 +
        // selectMenuWidth / 2.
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
            // selectMenuImages holds two icons per menu at menuIndex * 2 (centre) and menuIndex * 2 +
            // 1 (others), with bases at 18 and 19. During a slide no slot counts as centre, so all
            // use the plain pair.
            if ( offset == 0 && menuSlideOffset == 0 ) {
                lift = 5;
                graphics.drawImage( selectMenuImages[18], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth / 2, screenHeight - 20 - lift, Graphics.BOTTOM | Graphics.HCENTER );
                graphics.drawImage( selectMenuImages[menuIndex * 2], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth / 2, screenHeight - 20 - 12 - lift, Graphics.VCENTER | Graphics.HCENTER );
                // The wobble overlay shows only when the still centre menu is highlightIndex; a
                // negative highlightIndex turns it off. wobbleStep advances once per draw and
                // wraps after ten entries.
                if ( tutorialActive && currentMenu == highlightIndex && highlightIndex >= 0 ) {
                    graphics.drawImage( selectMenuImages[22 + wobbleOffsets[wobbleStep]], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth / 2, screenHeight - 20 - 12 - lift - 1, Graphics.VCENTER | Graphics.HCENTER );
                    ++wobbleStep;
                    if ( wobbleStep > wobbleOffsets.length - 1 ) {
                        wobbleStep = 0;
                    }
                }
            }
            else {
                lift = 0;
                graphics.drawImage( selectMenuImages[19], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth / 2, screenHeight - 20, Graphics.BOTTOM | Graphics.HCENTER );
                graphics.drawImage( selectMenuImages[menuIndex * 2 + 1], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth / 2, screenHeight - 20 - 12 - lift, Graphics.VCENTER | Graphics.HCENTER );
            }
            // Menus 0 and 1 carry a cooldown bar, except in the leftmost slot. The fill grows
            // leftward from the slot's right side, 16 px when full, red until full and then green;
            // for example ticksPerDay 2 and game1Cooldown 15 give 15 * 16 / 30 = 8 px.
            if ( menuIndex == 0 && offset != -3 ) {
                graphics.setColor( 11184810 );
                graphics.drawRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth - 4 - 12, screenHeight - 20 - 2 - lift + 2, 17, 3 );
                if ( game1Cooldown < 15 * ticksPerDay ) {
                    graphics.setColor( 16711680 );
                }
                else {
                    graphics.setColor( 65280 );
                }
                graphics.fillRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth + 1 - game1Cooldown * 16 / ( 15 * ticksPerDay ), screenHeight - 20 - 2 - lift + 3, game1Cooldown * 16 / ( 15 * ticksPerDay ), 2 );
                // A full cooldown clears the blocked flag of menu 0, removing its marker and
                // letting drawMenu open it.
                if ( game1Cooldown >= 15 * ticksPerDay ) {
                    menuLocks[menuIndex] = 0;
                }
            }
            // Menu 1 gets the same bar from game2Cooldown, but its blocked flag is not cleared here.
            if ( menuIndex == 1 && offset != -3 ) {
                graphics.setColor( 11184810 );
                graphics.drawRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth - 4 - 12, screenHeight - 20 - 2 - lift + 2, 17, 3 );
                if ( game2Cooldown < 15 * ticksPerDay ) {
                    graphics.setColor( 16711680 );
                }
                else {
                    graphics.setColor( 65280 );
                }
                graphics.fillRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset + selectMenuWidth + 1 - game2Cooldown * 16 / ( 15 * ticksPerDay ), screenHeight - 20 - 2 - lift + 3, game2Cooldown * 16 / ( 15 * ticksPerDay ), 2 );
            }
            // A flag of 1 marks the menu as blocked: the marker is drawn at the slot's left with
            // anchor 36 (BOTTOM|LEFT), and drawMenu refuses to open that menu.
            if ( menuLocks[menuIndex] == 1 ) {
                graphics.drawImage( menuViewImages[1], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + menuSlideOffset - 1, screenHeight - 20 - lift, Graphics.BOTTOM | Graphics.LEFT );
            }
        }
        // Moves the side arrows one pixel per draw from the screen edges toward the middle,
        // restarting after selectMenuWidth / 2.
        ++arrowPhase;
        if ( arrowPhase > selectMenuWidth / 2 ) {
            arrowPhase = 0;
        }
        // Clip is reset so the arrows and labels outside the icon strip are drawn.
        graphics.setClip( 0, 0, screenWidth, screenHeight );
        // Anchor 10 is VCENTER|RIGHT and 6 is VCENTER|LEFT.
        graphics.drawImage( selectMenuImages[21], screenWidth - arrowPhase, screenHeight - 20 - 14, Graphics.VCENTER | Graphics.RIGHT );
        graphics.drawImage( selectMenuImages[20], arrowPhase, screenHeight - 20 - 14, Graphics.VCENTER | Graphics.LEFT );
        graphics.setColor( 65280 );
        // Menu name at bottom centre; labels[11] and labels[12] go in the bottom-left and
        // bottom-right corners (anchors 36 and 40).
        graphics.drawString( labels[currentMenu], screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER );
        graphics.setColor( 16777215 );
        graphics.drawString( labels[11], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT );
        graphics.drawString( labels[12], screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT );
    }

    /**
     * Checks run in a fixed order: blocked menu, menus 0 and 1 starting their sub-games, the
     * bounce animation, then the panel itself. The first three return early without drawing the
     * panel, and each sets sceneHidden and stage on the way out.
     */
    public void drawMenu( Graphics graphics ) {
        if ( checkDrawPassed != GuardCheck.keys[6] ) {
            return;
        }
        sceneHidden = false;
        // A blocked menu closes straight away, reporting sceneHidden false.
        if ( menuLocks[currentMenu] == 1 ) {
            sceneHidden = false;
            stage = 0;
            return;
        }
        // Menus 0 and 1 have no panel; they reset their state and report sceneHidden true.
        if ( currentMenu == 0 ) {
            initGame1();
            panelSliding = false;
            stage = 0;
            sceneHidden = true;
            return;
        }
        if ( currentMenu == 1 ) {
            initGame2();
            panelSliding = false;
            stage = 0;
            sceneHidden = true;
            return;
        }
        // bounce animation of the menu panel
        if ( panelSliding ) {
            // The panel's y shift is SLIDE_OFFSETS[slideIndex] times screenHeight / 75 in integer
            // steps; at height 320 one unit is 4 px, and below height 75 there is no shift.
            graphics.drawImage( menuViewImages[0], screenWidth / 2, screenHeight / 2 + AnimFrames.SLIDE_OFFSETS[slideIndex] * ( screenHeight / 75 ), Graphics.VCENTER | Graphics.HCENTER );
            drawHud( graphics );
            // First pass counts slideIndex up to the last index, then sets panelOpen and
            // clears panelSliding, so the next call draws the still panel.
            if ( !panelOpen ) {
                ++slideIndex;
                if ( slideIndex >= AnimFrames.SLIDE_OFFSETS.length - 1 ) {
                    panelOpen = true;
                    panelSliding = false;
                }
                return;
            }
            // With panelOpen set, each bounce call counts slideIndex back down; below 0 the
            // flags clear, stage returns to 0 and the menu reports sceneHidden false.
            --slideIndex;
            if ( slideIndex < 0 ) {
                panelOpen = false;
                panelSliding = false;
                stage = 0;
                sceneHidden = false;
            }
            return;
        }
        panelSliding = false;
        graphics.drawImage( menuViewImages[0], screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER );
        graphics.setColor( 11184810 );
        graphics.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        sceneHidden = true;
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
                for ( int i = 0; i < menuCounts[currentMenu]; ++i ) {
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
            graphics.drawString( labels[currentMenu + labelShift], screenWidth / 2, ( screenHeight - menuViewHeight ) / 2 + 5, Graphics.TOP | Graphics.HCENTER );
            graphics.setColor( 11184810 );
            // selectedRow is the highlight's position among the visible rows. Menu 2 rows span two
            // text lines, so its bar is 2 * lineHeight + 4 tall and starts 2 px higher.
            if ( currentMenu == 2 ) {
                graphics.fillRect( ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + selectedRow * rowHeight + 20 - 2, menuViewWidth - 4, lineHeight * 2 + 4 );
            }
            else {
                graphics.fillRect( ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + selectedRow * rowHeight + 20, menuViewWidth - 4, lineHeight + 4 );
            }
            graphics.setColor( 16777215 );
            for ( int row = 0; row < 4; ++row ) {
                // Rows past the end of the list or not yet filled are skipped, so short menus show
                // fewer than four rows.
                if ( row + baseIndex < menuTexts[currentMenu].length && menuTexts[currentMenu][row + baseIndex] != null ) {
                    if ( currentMenu == 2 ) {
                        // Menu 2 text is indented 11 px, others 16 px; the row icon sits at +2 px.
                        graphics.drawString( menuTexts[currentMenu][row + baseIndex], ( screenWidth - menuViewWidth ) / 2 + 11, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                    }
                    else {
                        graphics.drawString( menuTexts[currentMenu][row + baseIndex], ( screenWidth - menuViewWidth ) / 2 + 16, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                    }
                    // Right-hand values use anchor 24 (TOP|RIGHT), 5 px inside the panel's right
                    // edge.
                    switch ( currentMenu ) {
                        case 2: {
                            // Image 8 when the required total is still above experience, otherwise
                            // image 9; the second text line goes one lineHeight lower.
                            if ( AnimFrames.thresholds[row + baseIndex] > experience ) {
                                graphics.drawImage( menuViewImages[8], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( menuViewImages[9], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            graphics.drawString( textSource.getString( new StringBuffer().append( "MyGame.menuview3" ).append( row + baseIndex + 1 ).toString() ), ( screenWidth - menuViewWidth ) / 2 + 11, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight + lineHeight, Graphics.TOP | Graphics.LEFT );
                            break;
                        }
                        case 3: {
                            // Menu 3 shows only the stock count for each row.
                            graphics.drawString( new StringBuffer().append( "" ).append( stock[row + baseIndex] ).toString(), screenWidth - ( screenWidth - menuViewWidth ) / 2 - 5, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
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
                            graphics.drawString( price, screenWidth - ( screenWidth - menuViewWidth ) / 2 - 5, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            // When coins are below the price, image 2 goes just left of the price.
                            if ( money < AnimFrames.SCENE_PRICES[row + baseIndex] ) {
                                graphics.drawImage( menuViewImages[2], screenWidth - ( screenWidth - menuViewWidth ) / 2 - 10, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // Owned rows show image 1; otherwise image 9 marks the row at
                            // currentScene - 1 and image 8 the rest.
                            if ( sceneLocked[row + baseIndex] == 1 ) {
                                graphics.drawImage( menuViewImages[1], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else if ( row + baseIndex != currentScene - 1 ) {
                                graphics.drawImage( menuViewImages[8], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( menuViewImages[9], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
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
                            graphics.drawString( price, screenWidth - ( screenWidth - menuViewWidth ) / 2 - 5, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.STAFF_PRICES[row + baseIndex] ) {
                                graphics.drawImage( menuViewImages[2], screenWidth - ( screenWidth - menuViewWidth ) / 2 - 10, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // Owned rows show image 1; otherwise image 8 when staffActive is 0,
                            // else image 9.
                            if ( staffLocked[row + baseIndex] == 1 ) {
                                graphics.drawImage( menuViewImages[1], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else if ( staffActive[row + baseIndex] == 0 ) {
                                graphics.drawImage( menuViewImages[8], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( menuViewImages[9], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                        case 6: {
                            // Menu 6 prices have no red rule, so the colour stays white and needs
                            // no reset.
                            graphics.drawString( new StringBuffer().append( "$ " ).append( AnimFrames.bonusPrices[row + baseIndex] ).toString(), screenWidth - ( screenWidth - menuViewWidth ) / 2 - 5, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.bonusPrices[row + baseIndex] ) {
                                graphics.drawImage( menuViewImages[2], screenWidth - ( screenWidth - menuViewWidth ) / 2 - 10, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // bonusLocked of 1 marks the row owned; otherwise bonusActive picks
                            // image 8 (0) or 9.
                            if ( bonusLocked[row + baseIndex] == 1 ) {
                                graphics.drawImage( menuViewImages[1], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else if ( bonusActive[row + baseIndex] == 0 ) {
                                graphics.drawImage( menuViewImages[8], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( menuViewImages[9], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            break;
                        }
                        case 8: {
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.GUEST_PRICES[row + baseIndex] ).toString();
                            // Rows past index 1 turn red when performanceUnlocks is 0, unless tutorialActive.
                            if ( row + baseIndex > 1 && performanceUnlocks == 0 && !tutorialActive ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - menuViewWidth ) / 2 - 5, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.GUEST_PRICES[row + baseIndex] ) {
                                graphics.drawImage( menuViewImages[2], screenWidth - ( screenWidth - menuViewWidth ) / 2 - 10, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            if ( guestLocked[row + baseIndex] == 1 ) {
                                graphics.drawImage( menuViewImages[1], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                                if ( chaptersPassed > 0 && mode == 2 ) {
                                    // remaining-time bar
                                    graphics.setColor( 106, 47, 117 );
                                    graphics.drawRect( ( screenWidth - menuViewWidth ) / 2 + 15, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight + 15, menuViewWidth / 3, 2 );
                                    graphics.setColor( 245, 195, 255 );
                                    // Fill is the remaining share of duration (lockDurations[0] +
                                    // 2 * chaptersPassed) * ticksPerDay minus missionCounters[1], over menuViewWidth /
                                    // 3; with duration 100, missionCounters[1] 25 and menuViewWidth / 3 = 60
                                    // it is 75 * 60 / 100 - 1 = 44 px.
                                    graphics.fillRect( ( screenWidth - menuViewWidth ) / 2 + 16, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight + 1 + 15, ( ( AnimFrames.lockDurations[0] + 2 * chaptersPassed ) * ticksPerDay - missionCounters[1] ) * ( menuViewWidth / 3 ) / ( ( AnimFrames.lockDurations[0] + 2 * chaptersPassed ) * ticksPerDay ) - 1, 1 );
                                    graphics.setColor( 16777215 );
                                }
                            }
                            else if ( guestActive[row + baseIndex] == 0 ) {
                                graphics.drawImage( menuViewImages[8], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( menuViewImages[9], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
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
                            graphics.drawString( price, screenWidth - ( screenWidth - menuViewWidth ) / 2 - 5, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            if ( money < AnimFrames.DAY_PRICES[row + baseIndex] ) {
                                graphics.drawImage( menuViewImages[2], screenWidth - ( screenWidth - menuViewWidth ) / 2 - 10, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.RIGHT );
                            }
                            // Owned rows get the same timer bar as menu 8; otherwise dayActive
                            // picks image 8 (0) or 9.
                            if ( dayLocked[row + baseIndex] == 1 ) {
                                graphics.drawImage( menuViewImages[1], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                                if ( chaptersPassed > 0 && mode == 2 ) {
                                    // remaining-time bar
                                    graphics.setColor( 106, 47, 117 );
                                    graphics.drawRect( ( screenWidth - menuViewWidth ) / 2 + 15, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight + 15, menuViewWidth / 3, 2 );
                                    graphics.setColor( 245, 195, 255 );
                                    graphics.fillRect( ( screenWidth - menuViewWidth ) / 2 + 16, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight + 1 + 15, ( ( AnimFrames.lockDurations[0] + 2 * chaptersPassed ) * ticksPerDay - missionCounters[1] ) * ( menuViewWidth / 3 ) / ( ( AnimFrames.lockDurations[0] + 2 * chaptersPassed ) * ticksPerDay ) - 1, 1 );
                                    graphics.setColor( 16777215 );
                                }
                            }
                            else if ( dayActive[row + baseIndex] == 0 ) {
                                graphics.drawImage( menuViewImages[8], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
                            }
                            else {
                                graphics.drawImage( menuViewImages[9], ( screenWidth - menuViewWidth ) / 2 + 2, ( screenHeight - menuViewHeight ) / 2 + 20 + row * rowHeight, Graphics.TOP | Graphics.LEFT );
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
                graphics.drawString( labels[15], ( screenWidth - menuViewWidth ) / 2 + 2, screenHeight - ( screenHeight - menuViewHeight ) / 2 - 2, Graphics.BOTTOM | Graphics.LEFT );
            }
            else {
                graphics.setColor( 16777215 );
                graphics.drawString( labels[11], ( screenWidth - menuViewWidth ) / 2 + 2, screenHeight - ( screenHeight - menuViewHeight ) / 2 - 2, Graphics.BOTTOM | Graphics.LEFT );
            }
        }
        graphics.setColor( 16777215 );
        graphics.drawString( labels[12], screenWidth - ( screenWidth - menuViewWidth ) / 2 - 2, screenHeight - ( screenHeight - menuViewHeight ) / 2 - 2, Graphics.BOTTOM | Graphics.RIGHT );
    }

    /*
     * Runs one screen of a management game, with all play state kept in the fields and changed by
     * three entry points. handleKeyAction reads the pending keyAction code and acts according to stage, which
     * selects the active sub-screen: 0 scrolls the view, 1 slides between menus, 2 shows a text
     * dialog, 3 is an item menu, 4 is a buy list, 5 is an options list and 6 is a scrolled view. tick
     * moves the economy forward: it adds mood, item, bonus and event effects into experienceGain and
     * coinGain, then turns them into experience and coins. drawBuyList draws the panel that handleKeyAction
     * opens and closes through panelSliding and slideIndex. Each public method first compares a static
     * field with an entry of GuardCheck.keys and returns at once if they differ.
     */

    /**
     * Draws the item panel. While panelSliding is set, it draws only the background, shifted down by
     * SLIDE_OFFSETS[slideIndex] times screenHeight / 128, and steps the slide. For example, with
     * screenHeight 320 the factor is 2, so an offset of 10 moves the panel 20 px. Otherwise it
     * draws the panel at rest, showing either the confirmation or the list.
     */
    public void drawBuyList(Graphics g) {
        // skip when the guard key does not match
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        // The icons load lazily. handleKeyAction sets beerIcons to null when it closes the panel, so they
        // reload the next time the panel is shown.
        if (beerIcons == null) {
            beerIcons = loadBeerImages();
        }
        // Cleared on every frame so that a press made during the slide is ignored. It is set again
        // only after the panel is drawn at rest.
        sceneHidden = false;
        if (panelSliding) {
            g.drawImage(menuViewImages[0], screenWidth / 2,
                    screenHeight / 2 + AnimFrames.SLIDE_OFFSETS[slideIndex] * (screenHeight / 128),
                    Graphics.HCENTER | Graphics.VCENTER);
            drawHud(g);
            slideIndex--;
            // Once the slide passes offset index 0, every panel flag is reset and control goes
            // back to stage 0.
            if (slideIndex < 0) {
                panelOpen = false;
                panelSliding = false;
                stage = 0;
                sceneHidden = false;
            }
            return;
        }
        panelSliding = false;

        g.drawImage(menuViewImages[0], screenWidth / 2, screenHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        sceneHidden = true;
        g.setColor(0xaaaaaa);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // The confirmation reads row selectedRow + baseIndex, which is the absolute position in
        // the list, not the visible row.
        if (confirmPending) {
            g.drawString(tipTexts[0], screenWidth / 2,
                    (screenHeight - menuViewHeight) / 2 + 15, Graphics.TOP | Graphics.HCENTER);
            g.drawString(AnimFrames.ITEM_AMOUNTS[selectedRow + baseIndex] + "瓶" + menuTexts[currentMenu][selectedRow + baseIndex] + "!",
                    screenWidth / 2, (screenHeight - menuViewHeight) / 2 + 30, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xffffff);
            g.drawString(labels[13], (screenWidth - menuViewWidth) / 2 + 2, screenHeight - (screenHeight - menuViewHeight) / 2 - 2,
                    Graphics.LEFT | Graphics.BOTTOM);
        } else {
            g.setColor(0xffffff);
            g.drawString(labels[15], screenWidth / 2, (screenHeight - menuViewHeight) / 2 + 5, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xaaaaaa);
            // The highlight bar's y is the panel top + selectedRow * rowHeight + 20. With
            // rowHeight 34, row 2 sits 88 px below the top.
            g.fillRect((screenWidth - menuViewWidth) / 2 + 2, (screenHeight - menuViewHeight) / 2 + selectedRow * rowHeight + 20,
                    menuViewWidth - 4, lineHeight + 4);
            g.setColor(0xffffff);
            // Only four rows are visible, starting at list entry baseIndex. A null text entry
            // leaves its row blank.
            for (int i = 0; i < 4; i++) {
                if (menuTexts[currentMenu][i + baseIndex] != null) {
                    g.drawImage(beerIcons[i + baseIndex], (screenWidth - menuViewWidth) / 2 + 8,
                            (screenHeight - menuViewHeight) / 2 + 15 + i * rowHeight + 10, Graphics.LEFT | Graphics.VCENTER);
                    g.drawString(menuTexts[currentMenu][i + baseIndex], (screenWidth - menuViewWidth) / 2 + 23,
                            (screenHeight - menuViewHeight) / 2 + 20 + i * rowHeight, Graphics.LEFT | Graphics.TOP);
                    // The amount column's right edge comes from menuViewWidth only. With menuViewWidth 200
                    // it lands at x = 135.
                    g.drawString("" + AnimFrames.ITEM_AMOUNTS[i + baseIndex], menuViewWidth * 3 / 5 + 20 - 5,
                            (screenHeight - menuViewHeight) / 2 + 20 + i * rowHeight, Graphics.RIGHT | Graphics.TOP);
                    g.drawString("$" + AnimFrames.ITEM_PRICES[i + baseIndex], screenWidth - (screenWidth - menuViewWidth) / 2 - 5,
                            (screenHeight - menuViewHeight) / 2 + 20 + i * rowHeight, Graphics.RIGHT | Graphics.TOP);
                }
            }
            g.setColor(0xffffff);
            g.drawString(labels[14], (screenWidth - menuViewWidth) / 2 + 2, screenHeight - (screenHeight - menuViewHeight) / 2 - 2,
                    Graphics.LEFT | Graphics.BOTTOM);
            g.drawString(labels[12], screenWidth - (screenWidth - menuViewWidth) / 2 - 2,
                    screenHeight - (screenHeight - menuViewHeight) / 2 - 2, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Applies the scroll velocities to the offsets one pixel at a time, taking abs(velocity) steps
     * per call. velocity / velocity is always 1 here because a step only runs when the velocity is
     * nonzero. Each offset is kept between screen size - max scroll and 0. For example, with
     * screenWidth 240, sceneWidth 300, offsetX -10 and velocityX 3, the lower bound is -60 and
     * offsetX ends at -13.
     */
    public void scrollScene() {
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
                    if (offsetX + sceneWidth <= screenWidth) {
                        offsetX = screenWidth - sceneWidth;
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
                    if (offsetY + sceneHeight <= screenHeight) {
                        offsetY = screenHeight - sceneHeight;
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
    public void handleKeyAction() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        switch (keyAction) {
            case 0:
                // Vertical scrolling only works when the content is at least as tall as the
                // screen. Otherwise the press falls through to the list handling.
                if (stage == 0 && screenHeight <= sceneHeight) {
                    if (velocityY > -5) {
                        velocityY -= 1;
                    }
                    break;
                }
                if (stage == 2) {
                    // Pages back through the dialog text. At the first page it only clears
                    // atLastPage.
                    if (currentPage > 0) {
                        --currentPage;
                    } else {
                        atLastPage = false;
                    }
                    keyAction = 4;
                } else if (stage == 3 || stage == 4 || stage == 5) {
                    // While a confirmation is open, direction keys are swallowed.
                    if (confirmPending) {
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
                if (stage == 0 && screenHeight <= sceneHeight) {
                    if (velocityY < 5) {
                        velocityY += 1;
                    }
                    break;
                }
                if (stage == 2) {
                    if (currentPage < pageLineCounts.length - 1) {
                        ++currentPage;
                    } else {
                        atLastPage = true;
                    }
                    keyAction = 4;
                } else if (stage == 3 || stage == 4) {
                    if (confirmPending) {
                        keyAction = 4;
                    } else {
                        // Moving down stops at the last entry, menuCounts[currentMenu] - 1. The
                        // window scrolls only when the highlight is on the fourth row and entry
                        // baseIndex + 1 is non-null.
                        if (baseIndex + selectedRow < menuCounts[currentMenu] - 1) {
                            if (selectedRow < 3) {
                                ++selectedRow;
                            } else if (menuTexts[currentMenu][baseIndex + 1] != null) {
                                ++baseIndex;
                            }
                        }
                        keyAction = 4;
                    }
                } else if (stage == 5) {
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
                if (stage == 0 && screenWidth < sceneWidth) {
                    if (velocityX > -5) {
                        velocityX -= 1;
                    }
                    break;
                }
                // Starts a menu slide only when none is running. Left stores 1 and right stores
                // -1.
                if (stage == 1) {
                    if (menuSlideOffset == 0) {
                        menuSlideOffset = 1;
                    }
                    break;
                }
                // A press in stage 6 takes effect only when beerCarouselShift is 0, so a scroll must
                // settle before another begins.
                if (stage == 6 && beerCarouselShift == 0) {
                    ++beerCarouselShift;
                }
                break;
            case 3:
                if (stage == 0 && screenWidth < sceneWidth) {
                    if (velocityX < 5) {
                        velocityX += 1;
                    }
                    break;
                }
                if (stage == 1) {
                    if (menuSlideOffset == 0) {
                        menuSlideOffset = -1;
                    }
                    break;
                }
                if (stage == 6 && beerCarouselShift == 0) {
                    --beerCarouselShift;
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
                // While miniGame is nonzero, fire belongs to the fade sequence. If drinking is
                // done it restores stage from returnStage. Otherwise, when miniGame is 2 and the
                // bonus round is active, it checks the next of four drink orders.
                if (miniGame != 0) {
                    if (ruleDialogOpen) {
                        ruleDialogOpen = false;
                        stage = returnStage;
                        dialogText = null;
                        sceneHidden = false;
                        textLines = null;
                        keyAction = 4;
                        break;
                    }
                    if (miniGame == 2 && introDone) {
                        if (drinksServed < 4) {
                            // A match moves on to the next order, adds 20 to the player's roll and
                            // raises playerSpeed. A miss costs 100 game2Score, floored at 0.
                            if (targetDrinks[drinksServed] == slotValues[playerColumn]) {
                                ++drinksServed;
                                drinkName = null;
                                slotValues[playerColumn] += 20;
                                if (playerSpeed < 5) {
                                    ++playerSpeed;
                                }
                            } else {
                                game2Score -= 100;
                                if (game2Score < 0) {
                                    game2Score = 0;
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
                    if (decorateProgress > 15 || !changeInProgress) {
                        decorateProgress = 50;
                    }
                    return;
                }
                if (currentMenu == 2 && mode == 2) {
                    textLines = null;
                }

                switch (stage) {
                    case 0:
                        stage = 1;
                        busy = false;
                        break;
                    case 1:
                        // A menu whose numbers entry is 1 cannot be opened. Menus 0 and 1 also
                        // need their cooldown to reach 15 * ticksPerDay, which is 30 when ticksPerDay is 2.
                        if (menuLocks[currentMenu] == 1) {
                            return;
                        }
                        if (currentMenu == 0 && game1Cooldown < 15 * ticksPerDay) {
                            return;
                        }
                        if (currentMenu == 1 && game2Cooldown < 15 * ticksPerDay) {
                            return;
                        }
                        // Fire is ignored while the menu slide is moving.
                        if (menuSlideOffset == 0) {
                            // tutorial steps interrupt with a guide message
                            if (tutorialActive) {
                                // During the guide, reaching step 1 on menu 4 or step 3 on menu 3
                                // shows the next guide text first. returnStage = 3 then leads into
                                // stage 3 afterwards.
                                if (guideIndex == 1 && currentMenu == 4 || guideIndex == 3 && currentMenu == 3) {
                                    dialogText = guideTexts[guideIndex++];
                                    stage = 2;
                                    returnStage = 3;
                                    selectedRow = 0;
                                    baseIndex = 0;
                                    break;
                                }
                            }
                            // Setting panelSliding with slideIndex 0 makes drawBuyList draw a single slide
                            // frame.
                            stage = 3;
                            panelSliding = true;
                            slideIndex = 0;
                            returnStage = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                        }
                        break;
                    case 2:
                        // While the game is neither won nor lost, dismissing the dialog only flags
                        // dialogClosing once dialogSlide reaches the last DAY_TABLE entry.
                        if (!won && !lost) {
                            if (dialogSlide >= AnimFrames.dialogOffsets.length - 1) {
                                dialogClosing = true;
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
                        // Presses are ignored until drawBuyList reports the panel drawn at rest.
                        if (panelSliding || !sceneHidden) {
                            break;
                        }
                        // If isItemUnavailable() returns true, the press ends here and keyAction stays set.
                        if (isItemUnavailable()) {
                            return;
                        }
                        // locked items open the payment screen
                        if (currentMenu == 5 && selectedRow + baseIndex == 0 && bodyguardUnlocked == 0 && !tutorialActive) {
                            keyAction = 4;
                            sceneHidden = false;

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
                                    sceneHidden = false;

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
                                        sceneHidden = false;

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
                                    sceneHidden = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    purchaseType = 3;
                                    GameManager.canvas.setScreen(fullScreen);
                                    return;
                                }
                            }
                            if (bikiniPartyUnlocks == 0 && selectedRow + baseIndex == 6) {
                                if (!tutorialActive) {
                                    keyAction = 4;
                                    sceneHidden = false;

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
                                    sceneHidden = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    purchaseType = 2;
                                    GameManager.canvas.setScreen(fullScreen);
                                    return;
                                }
                            }
                        }
                        // Menus above 3 start a fresh decoration sequence, which a later fire
                        // press can skip.
                        sceneHidden = false;
                        if (currentMenu > 3) {
                            changeInProgress = true;
                            actionConfirmed = false;
                            decorateProgress = 0;
                        }
                        if (tutorialActive) {
                            // Guide step 2 on menu 4 shows the next text, clears menuLocks[3] and
                            // queues menu 3. Guide step 6 on menu 8 clears menuLocks[5] and returns
                            // to stage 0.
                            if (guideIndex == 2 && currentMenu == 4) {
                                dialogText = guideTexts[guideIndex++];
                                stage = 2;
                                returnStage = 0;
                                menuLocks[3] = 0;
                                pendingMenu = 3;
                                break;
                            } else if (guideIndex == 6 && currentMenu == 8) {
                                menuLocks[5] = 0;
                                stage = 0;
                                break;
                            }
                        }
                        // Menu 3 leads to the buy list in stage 4, starting at its first row.
                        if (currentMenu == 3) {
                            stage = 4;
                            returnStage = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                            textLines = null;
                            break;
                        }
                        // Every other menu closes with the full slide: slideIndex starts at the
                        // last SLIDE_OFFSETS index, and the icons are released so drawBuyList reloads
                        // them.
                        panelSliding = true;
                        slideIndex = AnimFrames.SLIDE_OFFSETS.length - 1;
                        panelOpen = true;
                        beerIcons = null;
                        textLines = null;
                        break;
                    case 4:
                        // On the last row, or while a confirmation is open, fire only closes the
                        // confirmation. Otherwise the purchase is applied as soon as the
                        // confirmation opens. For example, with price 300 and 1000 coins, coins
                        // drop to 700 and the bought amount is added to stock for that
                        // row.
                        if (baseIndex + selectedRow == AnimFrames.ITEM_AMOUNTS.length - 1 || confirmPending) {
                            if (confirmPending) {
                                confirmPending = false;
                            }
                            break;
                        }
                        confirmPending = true;
                        sceneHidden = false;
                        // If coins are short, a message dialog replaces the confirmation and the
                        // list resets to its top.
                        if (money < AnimFrames.ITEM_PRICES[selectedRow + baseIndex]) {
                            dialogText = textSource.getString("MyGame.info1");
                            stage = 2;
                            returnStage = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                            confirmPending = false;
                            break;
                        }
                        stock[selectedRow + baseIndex] += AnimFrames.ITEM_AMOUNTS[selectedRow + baseIndex];
                        money -= AnimFrames.ITEM_PRICES[selectedRow + baseIndex];
                        break;
                    case 5:
                        // Row 0 resumes play. If sound is on and an item runs, it picks a track:
                        // items 0–8 play track item + 1, items 9–12 play track 0, and higher items
                        // play item - 7, so item 14 plays track 7.
                        if (baseIndex + selectedRow == 0) {
                            stage = 0;
                            shortMenuTexts = null;
                            sceneHidden = false;

                            if (this.soundOn && activeItem >= 0) {
                                if (activeItem < 9) {
                                    musicTrack = activeItem + 1;
                                }
                                if (activeItem >= 9 && activeItem <= 12) {
                                    musicTrack = MusicPlayer.menuTrack;
                                }
                                if (activeItem > 12) {
                                    musicTrack = activeItem + 1 - 8;
                                }
                                audio = MusicPlayer.getInstance(musicTrack);
                                audio.play(50);
                            } else if (!soundOn && audio != null) {
                                audio.stop(1);
                            }
                            break;
                        } else if (baseIndex + selectedRow == 1) {
                            // Progress is saved before the manager is cleaned up and switched to
                            // state 2. Images are released last.
                            saveSettings(0);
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
     * the bonuses and the events into experienceGain and coinGain, then applies the deal deduction
     * and turns the totals into experience and coins.
     */
    public void tick() {
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        if (currentScene > 0) {
            sceneTicks[currentScene - 1] += tickStep;
            // The mood step is the slot total divided by 7 * ticksPerDay. With ticksPerDay 2 and a total of
            // 50, the step is 3.
            int moodStep = sceneTicks[currentScene - 1] / (7 * ticksPerDay);
            wearLevel = moodStep;
            if (moodStep > 7) {
                // Beyond step 7, each tick subtracts twice the amount by which the step exceeds
                // the row length. With a row length of 8, step 9 subtracts 2.
                experienceGain += -(moodStep - AnimFrames.MOOD_GAINS[0].length) * 2;
                coinGain += -(moodStep - AnimFrames.MOOD_GAINS[0].length) * 2;
            } else {
                // Slots 1, 3 and 5 use gain row 0, slots 2, 4 and 6 use row 1, and any other slot
                // uses row 2.
                int row = 2;
                if (currentScene == 1 || currentScene == 3 || currentScene == 5) {
                    row = 0;
                }
                if (currentScene == 2 || currentScene == 4 || currentScene == 6) {
                    row = 1;
                }
                experienceGain += AnimFrames.MOOD_GAINS[row][moodStep];
                coinGain += AnimFrames.MOOD_GAINS[row][moodStep];
            }
        }
        if (activeItem >= 0) {
            activeItemProgress += tickStep;
            if (activeItem < 5) {
                // The gauge counts down from 19 to 0. With duration 10 and ticksPerDay 2 (20 in total)
                // and progress 5, it reads 15 * 19 / 20 = 14.
                slotGauges[3] = (AnimFrames.ITEM_DURATIONS[activeItem] * ticksPerDay - activeItemProgress) * 19 / (AnimFrames.ITEM_DURATIONS[activeItem] * ticksPerDay);
            } else {
                slotGauges[4] = (AnimFrames.ITEM_DURATIONS[activeItem] * ticksPerDay - activeItemProgress) * 19 / (AnimFrames.ITEM_DURATIONS[activeItem] * ticksPerDay);
            }
            // The effect table has two rows per item, one for mode 1 and one for mode 2, and
            // levelIndex picks the column.
            experienceGain += AnimFrames.ITEM_EFFECTS[activeItem * 2 + (mode - 1)][levelIndex];
            coinGain += AnimFrames.ITEM_EFFECTS[activeItem * 2 + (mode - 1)][levelIndex];
            // the active item has run out
            if (activeItemProgress >= AnimFrames.ITEM_DURATIONS[activeItem] * ticksPerDay) {
                // Items below 5 clear their effect frames and drop count. Later items reset
                // dayImages to a new array of 10 and clear dayActive[item - 13] for items
                // above 12, or dayActive[item - 5] otherwise. Item 14 clears slot 1 and item 7
                // clears slot 2.
                if (activeItem < 5) {
                    guestEffectImages[0] = null;
                    guestEffectImages[1] = null;
                    guestEffectImages[2] = null;
                    guestActive[activeItem] = 0;
                } else {
                    dayImages = null;
                    dayImages = new Image[10];
                    if (activeItem > 12) {
                        dayActive[activeItem - 13] = 0;
                    } else {
                        dayActive[activeItem - 5] = 0;
                    }
                }
                sitOffset = 0;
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
                    musicTrack = MusicPlayer.menuTrack;
                }
            } else if (activeItemProgress >= AnimFrames.ITEM_DURATIONS[activeItem] * ticksPerDay - 2) {
                if (activeItem < 5) {
                    activeAction = 3;
                } else {
                    activeAction = 4;
                }
                if (slotLit[activeAction] == 1) {
                    slotLit[activeAction] = 0;
                    busy = true;
                    shelfSlide = 0;
                    actionTicks = 0;
                }
            }
        }

        // Each of the three bonuses adds its effect on every tick while bonusActive[i] is 1. Bonus i
        // uses gauge slot i + 5 and clears itself when its duration runs out.
        for (int i = 0; i < 3; ++i) {
            if (bonusActive[i] == 1) {
                experienceGain += AnimFrames.BONUS_EFFECTS[i];
                coinGain += AnimFrames.BONUS_EFFECTS[i];
                bonusProgress[i] += tickStep;
                slotGauges[i + 5] = (AnimFrames.BONUS_DURATIONS[i] * ticksPerDay - bonusProgress[i]) * 19 / (AnimFrames.BONUS_DURATIONS[i] * ticksPerDay);
                if (bonusProgress[i] >= AnimFrames.BONUS_DURATIONS[i] * ticksPerDay) {
                    bonusActive[i] = 0;
                    bonusProgress[i] = 0;
                } else if (bonusProgress[i] >= AnimFrames.BONUS_DURATIONS[i] * ticksPerDay - 2) {
                    activeAction = i + 5;
                    if (slotLit[activeAction] == 1) {
                        slotLit[activeAction] = 0;
                        busy = true;
                        shelfSlide = 0;
                        actionTicks = 0;
                    }
                }
            }
        }

        // Events add only to experienceGain, not coinGain. They therefore move experience and the
        // banner but not coins.
        for (int i = 0; i < 2; ++i) {
            if (staffActive[i] == 1) {
                staffProgress[i] += tickStep;
                slotGauges[i] = (AnimFrames.STAFF_DURATIONS[i] * ticksPerDay - staffProgress[i]) * 19 / (AnimFrames.STAFF_DURATIONS[i] * ticksPerDay);
                experienceGain += AnimFrames.STAFF_EFFECTS[i];
                if (staffProgress[i] >= AnimFrames.STAFF_DURATIONS[i] * ticksPerDay) {
                    staffActive[i] = 0;
                    staffProgress[i] = 0;
                    slotGauges[i] = 0;
                    if (i == 0) {
                        guardImages[1] = null;
                    } else {
                        bartenderImages[0] = null;
                    }
                    // When event 1 expires, it also empties stock[6].
                    if (i == 1) {
                        stock[6] = 0;
                    }
                } else if (staffProgress[i] >= AnimFrames.STAFF_DURATIONS[i] * ticksPerDay - 2) {
                    activeAction = i;
                    if (slotLit[activeAction] == 1) {
                        slotLit[activeAction] = 0;
                        busy = true;
                        shelfSlide = 0;
                        actionTicks = 0;
                    }
                }
            }
        }

        // The banner follows experienceGain: below 0 gives 2, above 10 gives 0, and anything from 0 to
        // 10 gives 1. For example, 5 gives 1.
        if (experienceGain < 0) {
            bannerIndex = 2;
        } else if (experienceGain > 10) {
            bannerIndex = 0;
        } else {
            bannerIndex = 1;
        }

        // The deal deduction has to come before the conversion below so that it reduces this
        // tick's totals.
        checkHumanDeal();
        // Whole multiples of incomeDivisor move into experience and the remainder carries over.
        // With a divisor of 10, 27 adds 2 and leaves 7. Because Java truncates toward zero, -27
        // adds -2 and leaves -7.
        experience += experienceGain / incomeDivisor;
        experienceGain %= incomeDivisor;

        // Only positive coinGain turns into coins, at incomeRate. The per-level income is
        // added on every tick.
        if (coinGain > 0) {
            money += coinGain * incomeRate;
        }
        money += AnimFrames.LEVEL_INCOME[getLevel()];
        coinGain = 0;
        // While coins stay below 1000, a new PaymentScreen of type 0 is shown on every tick.
        if (money < 1000) {
            PaymentScreen fullScreen = new PaymentScreen(this);
            purchaseType = 0;
            GameManager.canvas.setScreen(fullScreen);
        }
    }

    /**
     * Applies only when a deal is active in mode 2. It deducts a percentage of the three lockPenalties
     * and then announces a change in the sign of experienceGain, or failing that the next threshold.
     * The dialog text is set only if none is pending, but stage still switches to 2. For example,
     * lockPenalties totalling 300 at 10 percent deduct 30.
     */
    public void checkHumanDeal() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        if (chaptersPassed > 0 && mode == 2) {
            // When month is 12 or 1 the first deal percentage is used, and otherwise the second.
            if (month == 12 || month == 1) {
                experienceGain -= (lockPenalties[0] + lockPenalties[1] + lockPenalties[2]) * AnimFrames.DEAL_PERCENTS[0] / 100;
                coinGain -= (lockPenalties[0] + lockPenalties[1] + lockPenalties[2]) * AnimFrames.DEAL_PERCENTS[0] / 100;
            } else {
                experienceGain -= (lockPenalties[0] + lockPenalties[1] + lockPenalties[2]) * AnimFrames.DEAL_PERCENTS[1] / 100;
                coinGain -= (lockPenalties[0] + lockPenalties[1] + lockPenalties[2]) * AnimFrames.DEAL_PERCENTS[1] / 100;
            }
            if (experienceGain < 0 && humanTrend != -1) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2HumanL");
                }
                stage = 2;
                returnStage = 0;
                humanTrend = -1;
            } else if (experienceGain == 0 && humanTrend != 0) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2HumanM");
                }
                stage = 2;
                returnStage = 0;
                humanTrend = 0;
            } else if (experienceGain > 0 && humanTrend != 1) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2HumanH");
                }
                stage = 2;
                returnStage = 0;
                humanTrend = 1;
            } else {
                // announce each newly reached threshold once
                for (int i = 0; i < AnimFrames.HUMAN_THRESHOLDS.length; ++i) {
                    if (experience < 10000 * AnimFrames.HUMAN_THRESHOLDS[i] / 100) {
                        if (lastHumanLevel == i - 1) {
                            if (dialogText == null) {
                                dialogText = textSource.getString("MyGame.game2Human" + (i + 1));
                            }
                            stage = 2;
                            returnStage = 0;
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
     * loadPending, after which loadGameStep must be called while frame passes through 36, 45, 50,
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
		int i = AnimFrames.customerTypes[currentCustomer];
		// Maps slots 0 to 6 onto drink kinds 1 to 7 with a rotation: slot 0 gives kind 4, slot 3
		// gives kind 7 and slot 4 gives kind 1.
		int kind = (beerCarouselIndex + 3) % 7 + 1;
		serveFailed = false;
		// during this tutorial step only drink kind 3 may be served
		if (tutorialActive)
			if ((guideIndex == 9) && (kind != 3))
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
			if (dialogText == null)
			{
				if (kind == 7)
					dialogText = textSource.getString("MyGame.info18");
				else
				{
					// Loads all labels of menu 3 at once, so menuTexts[3] must hold at least
					// menuCounts[3] + 1 entries.
					if (menuTexts[3][(kind - 1)] == null)
						for (int m = 0; m < menuCounts[3] + 1; m++)
							menuTexts[3][m] = textSource.getString("MyGame.menuview4" + (m + 1));
					dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
				}
			}
			// Reaction 2 is the same value a rejected drink produces.
			stage = 2;
			returnStage = 0;
			reactionType = 2;
			sceneHidden = false;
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
					bannerShown = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					bannerAnimated = false;
					bannerGain = true;
					bannerAmounts[0] = AnimFrames.serveCoinsA[(j - 1)][getLevel()];
					bannerAmounts[1] = AnimFrames.serveExperience[(j - 1)][getLevel()];
					bannerStep = 0;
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
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						stage = 2;
						returnStage = 0;
					}
					else
						stage = 0;
					sceneHidden = false;
					break;
				case 2:
					stock[(kind - 1)] -= AnimFrames.costB[(j - 1)][getLevel()];
					bannerShown = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					bannerAnimated = false;
					bannerGain = true;
					bannerAmounts[0] = AnimFrames.serveCoinsB[(j - 1)][getLevel()];
					bannerAmounts[1] = AnimFrames.serveExperience[(j - 1)][getLevel()];
					bannerStep = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						stage = 2;
						returnStage = 0;
					}
					else
						stage = 0;
					sceneHidden = false;
					break;
				case 3:
					stock[(kind - 1)] -= AnimFrames.costC[(j - 1)][getLevel()];
					bannerShown = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					bannerAnimated = false;
					bannerGain = true;
					bannerAmounts[0] = AnimFrames.serveCoinsC[(j - 1)][getLevel()];
					bannerAmounts[1] = AnimFrames.serveExperience[(j - 1)][getLevel()];
					bannerStep = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						stage = 2;
						returnStage = 0;
					}
					else
						stage = 0;
					// Completing the tutorial's kind-3 serve shows the next tutorial text and
					// moves guideIndex past 9, which lifts the kind-3-only restriction at the
					// top.
					if ((tutorialActive) && (guideIndex == 9))
					{
						dialogText = guideTexts[(guideIndex++)];
						stage = 2;
						returnStage = 0;
					}
					sceneHidden = false;
					break;
				case 4:
					stock[(kind - 1)] -= AnimFrames.costD[(j - 1)][getLevel()];
					bannerShown = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					bannerAnimated = false;
					bannerGain = true;
					bannerAmounts[0] = AnimFrames.serveCoinsD[(j - 1)][getLevel()];
					bannerAmounts[1] = AnimFrames.serveExperience[(j - 1)][getLevel()];
					bannerStep = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						stage = 2;
						returnStage = 0;
					}
					else
						stage = 0;
					sceneHidden = false;
					break;
				case 5:
					stock[(kind - 1)] -= AnimFrames.costE[(j - 1)][getLevel()];
					bannerShown = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					bannerAnimated = false;
					bannerGain = true;
					bannerAmounts[0] = AnimFrames.serveCoinsE[(j - 1)][getLevel()];
					bannerAmounts[1] = AnimFrames.serveExperience[(j - 1)][getLevel()];
					bannerStep = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						stage = 2;
						returnStage = 0;
					}
					else
						stage = 0;
					sceneHidden = false;
					break;
				case 6:
					stock[(kind - 1)] -= AnimFrames.costF[(j - 1)][getLevel()];
					bannerShown = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					bannerAnimated = false;
					bannerGain = true;
					bannerAmounts[0] = AnimFrames.serveCoinsF[(j - 1)][getLevel()];
					bannerAmounts[1] = AnimFrames.serveExperience[(j - 1)][getLevel()];
					bannerStep = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					if (stock[(kind - 1)] <= 0)
					{
						stock[(kind - 1)] = 0;
						if (dialogText == null)
							dialogText = (textSource.getString("MyGame.info2") + menuTexts[3][(kind - 1)] + textSource.getString("MyGame.info0"));
						stage = 2;
						returnStage = 0;
					}
					else
						stage = 0;
					sceneHidden = false;
					break;
				// Kind 7 has no stock deduction and no out-of-stock prompt here, though the check
				// above still refuses it when stock[6] is 0.
				case 7:
					bannerShown = true;
					bannerX = 0;
					bannerY = 0;
					bannerTimer = 0;
					bannerAnimated = false;
					bannerGain = true;
					bannerAmounts[0] = AnimFrames.serveCoinsG[(j - 1)][getLevel()];
					bannerAmounts[1] = AnimFrames.serveExperience[(j - 1)][getLevel()];
					bannerStep = 0;
					reactionType = (j - 1);
					satisfaction = (j == 1 ? satisfaction + 5 : satisfaction + 2);
					satisfaction = (satisfaction >= 100 ? 100 : satisfaction);
					stage = 0;
					sceneHidden = false;
					break;
				default:
					break;
				}
				// The effect is placed at three fifths of the width and one third of the height; a
				// 240x320 screen gives (144, 106).
				bannerAnchorX = (screenWidth * 3 / 5);
				bannerAnchorY = (screenHeight / 3);
			}
			else
			{
				// A rejected drink costs 3 satisfaction with a floor of 50; for example 51 - 3 =
				// 48 becomes 50.
				reactionType = 2;
				satisfaction -= 3;
				satisfaction = (satisfaction < 50 ? 50 : satisfaction);
				stage = 0;
				sceneHidden = false;
				// In mission type 1 the frame row follows mode - 1; otherwise row 0 is used.
				if (chaptersPassed == 1)
					bannerAmounts[1] = AnimFrames.refusalExperience[(mode - 1)][getLevel()];
				else
					bannerAmounts[1] = AnimFrames.refusalExperience[0][getLevel()];
				bannerShown = true;
				bannerX = 0;
				bannerY = 0;
				bannerTimer = 0;
				bannerAnimated = false;
				bannerGain = false;
				bannerAmounts[0] = 0;
				// bannerStep 1 together with bannerGain false marks a rejection; accepted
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
			if (experience > AnimFrames.thresholds[i])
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
			if ((sceneActive[(baseIndex + selectedRow)] == 1) || (sceneLocked[(baseIndex + selectedRow)] == 1))
				unavailable = true;
			if (AnimFrames.SCENE_PRICES[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 5:
			if ((staffActive[(baseIndex + selectedRow)] == 1) || (staffLocked[(baseIndex + selectedRow)] == 1) || (currentScene < 1))
				unavailable = true;
			if (AnimFrames.STAFF_PRICES[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 6:
			if ((bonusActive[(baseIndex + selectedRow)] == 1) || (bonusLocked[(baseIndex + selectedRow)] == 1) || (currentScene < 1))
				unavailable = true;
			if (AnimFrames.bonusPrices[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 7:
			if ((dayActive[(baseIndex + selectedRow)] == 1) || (dayLocked[(baseIndex + selectedRow)] == 1) || (currentScene < 1))
				unavailable = true;
			if (AnimFrames.DAY_PRICES[(baseIndex + selectedRow)] > money)
				unavailable = true;
			break;
		case 8:
			if ((guestActive[(baseIndex + selectedRow)] == 1) || (guestLocked[(baseIndex + selectedRow)] == 1) || (currentScene < 1))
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
				dos.writeInt(experience);
				dos.writeInt(monthStartExperience);
				dos.writeInt(month);
				dos.writeInt(day);
				int i = 0;
				// Exactly 9 statistics are written, so statistics must hold at least 9 entries.
				for (i = 0; i < 9; i++)
					dos.writeInt(menuLocks[i]);
				for (i = 0; i < sceneLocked.length; i++)
				{
					dos.writeInt(sceneLocked[i]);
					dos.writeInt(sceneActive[i]);
				}
				dos.writeInt(currentScene);
				for (i = 0; i < 3; i++)
				{
					dos.writeInt(bonusLocked[i]);
					dos.writeInt(bonusActive[i]);
				}
				// index of the active staff member, -1 if none
				int j = -1;
				// Staff is saved as bought flags plus one active index; if several entries were
				// active, only the last one is recorded.
				for (i = 0; i < 8; i++)
				{
					dos.writeInt(dayLocked[i]);
					if (dayActive[i] != 1)
						continue;
					j = i;
				}
				dos.writeInt(j);
				// index of the active prop, -1 if none
				j = -1;
				for (i = 0; i < 5; i++)
				{
					dos.writeInt(guestLocked[i]);
					if (guestActive[i] != 1)
						continue;
					j = i;
				}
				dos.writeInt(j);
				for (i = 0; i < 2; i++)
				{
					dos.writeInt(staffLocked[i]);
					dos.writeInt(staffActive[i]);
				}
				for (i = 0; i < 7; i++)
					dos.writeInt(stock[i]);
				for (i = 0; i < sceneTicks.length; i++)
					dos.writeInt(sceneTicks[i]);
				dos.writeInt(activeItemProgress);
				for (i = 0; i < 3; i++)
					dos.writeInt(bonusProgress[i]);
				for (i = 0; i < 2; i++)
					dos.writeInt(staffProgress[i]);
				for (i = 0; i < animStates.length; i++)
					dos.writeInt(animStates[i]);
				dos.writeInt(animQueue[0]);
				dos.writeInt(nextEvent);
				// Mission data is present only when mode is 2, so the loader needs the same
				// mode to stay in step with the bytes.
				if (mode == 2)
				{
					dos.writeInt(chaptersPassed);
					dos.writeInt(chapter);
					for (i = 0; i < missionCounters.length; i++)
						dos.writeInt(missionCounters[i]);
				}
				dos.writeInt(game1Cooldown);
				dos.writeInt(game2Cooldown);
				dos.writeInt(currentCustomer);
				dos.writeBoolean(firstTalk);
				dos.writeInt(nextMilestone);
				dos.writeBoolean(computerBeerOn);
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
	public void deserialize(byte[] data)
	{
		if (checkKey2 != GuardCheck.keys[2])
			return;

		loadPending = true;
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
				experience = dataIn.readInt();
				monthStartExperience = dataIn.readInt();
				month = dataIn.readInt();
				day = dataIn.readInt();
				for (int i = 0; i < 9; i++)
					menuLocks[i] = dataIn.readInt();
				for (int i = 0; i < sceneLocked.length; i++)
				{
					sceneLocked[i] = dataIn.readInt();
					sceneActive[i] = dataIn.readInt();
				}
				currentScene = dataIn.readInt();
			}
			// Step 45 restores the saved scene, if there is one
			if (frame == 45 && currentScene > 0)
			{
				// The saved beer is cleared and the cursor placed on it before changeScene
				// runs; beer 6 gives selectedRow 3 and baseIndex 2, while beer 2 gives
				// selectedRow 1 and baseIndex 0. currentScene is reset to 0 first.
				sceneActive[(currentScene - 1)] = 0;
				if (currentScene > 4)
				{
					selectedRow = 3;
					baseIndex = (currentScene - 4);
				}
				else
				{
					baseIndex = 0;
					selectedRow = (currentScene - 1);
				}
				currentScene = 0;
				changeScene();
			}
			if (frame == 50)
			{
				for (int i = 0; i < 3; i++)
				{
					bonusLocked[i] = dataIn.readInt();
					bonusActive[i] = dataIn.readInt();
					if (bonusActive[i] != 1)
						continue;
					// Active bonuses 0 to 2 light icons 5 to 7.
					slotLit[(i + 5)] = 1;
				}
			}
			if (frame == 55)
			{
				for (int i = 0; i < 8; i++)
					dayLocked[i] = dataIn.readInt();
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
					dayActive[j] = 0;
					changeDay();
					dayActive[j] = 1;
					slotLit[4] = 1;
				}
			}
			if (frame == 60)
			{
				for (int i = 0; i < 5; i++)
					guestLocked[i] = dataIn.readInt();
				int j = dataIn.readInt();
				if (j != -1)
				{
					// Same cursor placement and clear-apply-restore sequence as staff, using
					// changeGuest.
					selectedRow = j;
					if (j > 3)
						selectedRow = 3;
					slotLit[3] = 1;
					baseIndex = (j - selectedRow);
					guestActive[j] = 0;
					changeGuest();
					guestActive[j] = 1;
				}
			}
			if (frame == 65)
			{
				for (int i = 0; i < 2; i++)
				{
					staffLocked[i] = dataIn.readInt();
					// Only the active flag decides whether changeStaff runs; each normal
					// item sits in the first two rows with no scrolling.
					if (dataIn.readInt() == 1)
					{
						staffActive[i] = 0;
						baseIndex = 0;
						selectedRow = i;
						changeStaff();
						staffActive[i] = 1;
						slotLit[i] = 1;
					}
				}
			}
			if (frame == 70)
			{
				for (int i = 0; i < 7; i++)
					stock[i] = dataIn.readInt();
				for (int i = 0; i < sceneTicks.length; i++)
					sceneTicks[i] = dataIn.readInt();
				activeItemProgress = dataIn.readInt();
				for (int i = 0; i < 3; i++)
					bonusProgress[i] = dataIn.readInt();
				for (int i = 0; i < 2; i++)
					staffProgress[i] = dataIn.readInt();
				for (int i = 0; i < animStates.length; i++)
					animStates[i] = dataIn.readInt();
				animQueue[0] = dataIn.readInt();
				nextEvent = dataIn.readInt();
				// busy is cleared while the remaining fields are read.
				busy = false;
				if (mode == 2)
				{
					chaptersPassed = dataIn.readInt();
					chapter = dataIn.readInt();
					for (int i = 0; i < missionCounters.length; i++)
						missionCounters[i] = dataIn.readInt();
				}
				game1Cooldown = dataIn.readInt();
				game2Cooldown = dataIn.readInt();
				currentCustomer = dataIn.readInt();
				firstTalk = dataIn.readBoolean();
				nextMilestone = dataIn.readInt();
				computerBeerOn = dataIn.readBoolean();
				// The special unlock restores its icon and fixes its frame at 19.
				if (computerBeerOn)
				{
					slotLit[2] = 1;
					slotGauges[2] = 19;
				}
				satisfaction = dataIn.readInt();
				// Releasing the stream and saveData ends the load; decorateProgress starts at 50, and
				// clearing loadPending marks completion.
				dataIn.close();
				inputBuffer.close();
				dataIn = null;
				inputBuffer = null;
				saveData = null;
				decorateProgress = 50;
				loadPending = false;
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
				digitWidth = images[3].getWidth();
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
			panelWidth = images[0].getWidth();
			panelHeight = images[0].getHeight();
		}
		catch (Exception e) {
			System.out.println("Load ControlPanel Image Err!");
		}
		return images;
	}

    /*
     * Drives a selection-and-purchase screen. Each frame, updatePurchase reads the menu category and the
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
         // Reloads only when the selected scene differs from currentScene, so repeated calls for
         // the same selection keep the existing buffer.
         if (this.currentScene != this.baseIndex + this.selectedRow + 1) {
            // Scene numbers 1 to 9 share three images, picked by offset into the resource; any
            // other number leaves sceneImage unchanged.
            switch (this.baseIndex + this.selectedRow + 1) {
               case 1:
               case 2:
               case 7:
                  this.sceneImage = TextUtils.loadImage("/scene.bin", 5292L);
                  break;
               case 3:
               case 4:
               case 8:
                  this.sceneImage = TextUtils.loadImage("/scene.bin", 0L);
                  break;
               case 5:
               case 6:
               case 9:
                  this.sceneImage = TextUtils.loadImage("/scene.bin", 7117L);
                  break;
               default:
                  break;
            }

            this.sceneWidth = this.sceneImage.getWidth();
            // sceneHeight reserves 18 extra pixels, but the buffer is only 5 pixels taller than
            // the image, for example 100x80 on a 176-wide screen gives sceneHeight 98 and a 176x85
            // buffer.
            this.sceneHeight = 18 + this.sceneImage.getHeight();
            int bufferWidth;
            // The buffer is never narrower than the screen, so a narrow scene still gets a
            // full-width background.
            if (this.sceneWidth < this.screenWidth) {
               bufferWidth = this.screenWidth;
            } else {
               bufferWidth = this.sceneWidth;
            }

            int bufferHeight = this.sceneHeight - 18 + 5;
            this.sceneBuffer = Image.createImage(bufferWidth, bufferHeight);
            this.sceneGraphics = this.sceneBuffer.getGraphics();
            // Pre-fills the whole buffer with a dark background, and clearing bufferReady marks the
            // new buffer as not yet drawn.
            this.sceneGraphics.setColor(12, 1, 1);
            this.sceneGraphics.fillRect(0, 0, bufferWidth, bufferHeight);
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
            this.statusTileWidth = images[2].getWidth();
            this.statusTileHeight = images[2].getHeight();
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
            this.menuViewWidth = images[0].getWidth();
            this.menuViewHeight = images[0].getHeight();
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
            this.selectMenuWidth = images[19].getWidth();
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
      if (this.textLines == null) {
         this.textLines = this.splitText(text, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), boxWidth, " ");
         int n = this.textLines.size();
         // Page count is the ceiling of n / linesPerPage, for example 5 lines at 2 per page gives
         // 3 pages holding 2, 2 and 1 lines.
         this.pageLineCounts = new int[(n + this.linesPerPage - 1) / this.linesPerPage];

         for (int i = 0; i < this.pageLineCounts.length; ++i) {
            if (i + 1 == this.pageLineCounts.length) {
               this.pageLineCounts[i] = n - i * this.linesPerPage;
            } else {
               this.pageLineCounts[i] = this.linesPerPage;
            }

            // Resetting here puts paging back on the first page whenever the lines are rebuilt.
            this.currentPage = 0;
            this.atLastPage = false;
         }
      }

      for (int line = this.currentPage * this.linesPerPage; line < this.currentPage * this.linesPerPage + this.pageLineCounts[this.currentPage]; ++line) {
         // Each line is drawn top-left anchored (20) at 3 px inset, with its y stepping by
         // lineHeight from the box top by its position within the page.
         g.drawString((String) this.textLines.elementAt(line), (this.screenWidth - boxWidth) / 2 + 3, this.lineHeight * (line - this.currentPage * this.linesPerPage) + (this.screenHeight - boxHeight) + offsetY + 3, Graphics.TOP | Graphics.LEFT);
      }

      // The icon is read only once, so iconType matters only on the first call that reaches this
      // point.
      if (this.dialogIcon == null) {
         try {
            if (iconType == 0) {
               this.dialogIcon = TextUtils.loadImage("/icon.bin", 1139L);
            } else {
               this.dialogIcon = TextUtils.loadImage("/icon.bin", 0L);
            }
         } catch (Exception e) {
         }
      }

      if (this.atLastPage) {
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
      g.drawImage(this.dialogIcon, this.screenWidth - 8, this.screenHeight - boxHeight + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
      // Runs on every draw while both conditions hold; it sets state 5 and replaces the current
      // screen with a new PaymentScreen.
      if (this.revenueLoss != 0 && this.dialogClosing) {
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

   public void updatePurchase() {
      if (checkKey4 != GuardCheck.keys[4]) {
         return;
      }
      // Nothing happens unless changeInProgress is set and the panel is not sliding; the selected entry is always
      // baseIndex + selectedRow into the owned arrays and price tables.
      if (this.changeInProgress && !this.panelSliding) {
         if (this.currentMenu == 4) {
            // A scene is confirmed when it is not owned and either its price fits in money or
            // loadPending is set; unlike the other categories it only needs currentScene >= 0.
            if (!this.actionConfirmed && this.currentScene >= 0 && this.sceneLocked[this.baseIndex + this.selectedRow] == 0 && (AnimFrames.SCENE_PRICES[this.baseIndex + this.selectedRow] <= this.money || this.loadPending)) {
               this.actionConfirmed = true;
            }

            // This branch does not return, so if changeScene leaves currentMenu at 5 to 8, the
            // matching branch below also runs in the same update.
            if (this.actionConfirmed) {
               this.changeScene();
            }
         }

         if (this.currentMenu == 5) {
            if (this.currentScene > 0) {
               // Staff, day and guest purchases need currentScene > 0 and enough money, and
               // loadPending does not bypass the price.
               if (this.staffLocked[this.baseIndex + this.selectedRow] == 0 && !this.actionConfirmed && AnimFrames.STAFF_PRICES[this.baseIndex + this.selectedRow] <= this.money) {
                  this.actionConfirmed = true;
               }

               if (this.actionConfirmed) {
                  this.changeStaff();
               }
            }
            return;
         }

         if (this.currentMenu == 6) {
            // changeInProgress is cleared before buyBonus runs, so this branch runs in at most one update
            // until changeInProgress is set again.
            this.changeInProgress = false;
            if (this.currentScene > 0) {
               this.buyBonus();
            }
            return;
         }

         if (this.currentMenu == 7) {
            if (this.currentScene > 0) {
               if (!this.actionConfirmed && this.dayLocked[this.baseIndex + this.selectedRow] == 0 && AnimFrames.DAY_PRICES[this.baseIndex + this.selectedRow] <= this.money) {
                  this.actionConfirmed = true;
               }

               if (this.actionConfirmed) {
                  this.changeDay();
               }
            }
            return;
         }

         if (this.currentMenu == 8) {
            if (this.currentScene > 0) {
               if (!this.actionConfirmed && this.guestLocked[this.baseIndex + this.selectedRow] == 0 && AnimFrames.GUEST_PRICES[this.baseIndex + this.selectedRow] <= this.money) {
                  this.actionConfirmed = true;
               }

               if (this.actionConfirmed) {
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
     * activeAction, that action's slotLit slot and busy. Every later call performs only the step
     * equal to decorateProgress, and decorateProgress advances only when shelfSlide equals screenWidth. With loadPending
     * set, one call runs every step and skips both the charge and the music. The selected entry is
     * always baseIndex + Row, and step 15 commits the result and clears changeInProgress.
     */

    /*
     * Cost tables such as DAY_PRICES, bonusPrices, STAFF_PRICES and GUEST_PRICES are read through the
     * AnimFrames interface.
     */

  
  
  
/**
 * Switches the club to special day baseIndex + Row across staged calls. Each day's branch loads
 * its sprites one per step into dayImages. A late step sets activeItem and sitOffset, the final
 * step optionally starts that day's music, and step 15 sets animIndex and ends the action.
 */
public void changeDay() {
    if (checkAnimPassed != GuardCheck.keys[5]) return;
    try
    {
      // The start block runs only when nothing is busy, even with loadPending set, so a second press
      // during an animation neither charges again nor restarts the action.
      if (((decorateProgress == 0) || (loadPending)) && (!busy)) {
          // In staged mode the entry fee is DAY_PRICES for the selected index. For example,
          // baseIndex 0 with Row 2 charges DAY_PRICES[2].
          if (!loadPending) 
              this.money = (this.money - AnimFrames.DAY_PRICES[(this.baseIndex + this.selectedRow)]);
          
          // Stops any playing track so the day's own music can start at its final step.
          if (soundOn && MusicPlayer.getInstance(-1) != null) {
              MusicPlayer.getInstance(-1).stop(1);
              this.musicTrack = MusicPlayer.menuTrack;
          }
          
          // Clears the guest images and sets activeItem to -1, so nothing day- or guest-specific
          // is drawn until a later step sets activeItem again.
          this.activeItem = -1;

          this.guestEffectImages[0] = null;
          this.guestEffectImages[1] = null;
          this.guestEffectImages[2] = null;

          this.slotGauges[3] = 0;
          this.dayImages = null;
          // The fresh ten-slot array receives sprites at step-specific indices. Each day fills its
          // own subset of slots, and day 6 uses all ten.
          this.dayImages = new Image[10];
          this.slotLit[3] = 0;
          this.seatMarksShown = true;
          for (int i = 0; i < this.guestActive.length; i++) {
              this.guestActive[i] = 0;
          }
          for (int i = 0; i < this.dayActive.length; i++) {
              this.dayActive[i] = 0;
          }
          // 当前动作改为日期切换
          this.activeAction = 4;
          this.slotLit[(this.activeAction)] = 1;
          this.busy = true;
          this.shelfSlide = 0;
          this.actionTicks = 0;
          // Marked only after both selection arrays have been cleared, so exactly this day stays
          // selected.
          this.dayActive[(this.baseIndex + this.selectedRow)] = 1;      // 选中当前日期
      }
      // Steps 1 to 8 each load one sprite from the same file into a different slot. The last load
      // passes true and the others pass false. When editing, keep each step's slot mapping
      // unchanged, because the slots are not filled in index order.
      if (this.baseIndex + this.selectedRow == 0) {
          
          if ((this.decorateProgress == 1) || (loadPending)) {
              this.dayImages[0] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[6] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              this.dayImages[7] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 4) || (loadPending)) {
              this.dayImages[1] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 5) || (loadPending)) {
              this.dayImages[2] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 6) || (loadPending)) {
              this.dayImages[5] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 7) || (loadPending)) {
              this.dayImages[4] = TextUtils.loadImage("/valentineday.bin", false);
          }
          if ((this.decorateProgress == 8) || (loadPending)) {
              this.dayImages[3] = TextUtils.loadImage("/valentineday.bin", true);
          }
          if ((this.decorateProgress == 9) || (loadPending)) {
              // The null check on drinkImages[33] makes these six sit sprites load only once. Slots 36
              // to 38 reuse peopleSitOffsets 0 to 2.
              if (drinkImages[33] == null) {
                  drinkImages[33] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[33]);
                  drinkImages[34] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[34]);
                  drinkImages[35] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[35]);
                  drinkImages[36] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[0]);
                  drinkImages[37] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[1]);
                  drinkImages[38] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[2]);
              }
              // Only day 0 shifts the seated figures. Any other index resets the shift to 0 on
              // every call.
              this.sitOffset = -8;
              // On the matching date, day 0 gets activeItem 0 + 13 = 13; otherwise it gets 0 + 5 =
              // 5.
              if ((this.month == 2) && (day == 14)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          } 
          // Because loadPending is excluded, this branch effectively needs decorateProgress 10 and sound
          // enabled, so music starts only on the staged path.
          if (((this.decorateProgress == 10) || (loadPending)) && (soundOn) && (!loadPending)) {
              if (MusicPlayer.getInstance(-1) != null) {
                  MusicPlayer.getInstance(-1).stop(1);
                  this.musicTrack = MusicPlayer.menuTrack;
              }
              this.musicTrack = MusicPlayer.loveTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      } else {
          // Runs on every call for any index other than 0, undoing the -8 offset.
          this.sitOffset = 0;
      }
      
      if (this.baseIndex + this.selectedRow == 1) {
          
          if ((this.decorateProgress == 1) || (loadPending)) {
              this.dayImages[2] = TextUtils.loadImage("/nationalDay.bin", false);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[0] = TextUtils.loadImage("/nationalDay.bin", false);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              this.dayImages[1] = TextUtils.loadImage("/nationalDay.bin", true);
              // Day 1 on its matching date gets 1 + 13 = 14; otherwise it gets 6.
              if ((this.month == 7) && (day == 1)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          }       
          if (((this.decorateProgress == 4) || (loadPending)) && (soundOn) && (!loadPending)) {
              this.musicTrack = MusicPlayer.nationalTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 2) {
          
          if ((this.decorateProgress == 1) || (loadPending)) {
              this.dayImages[2] = TextUtils.loadImage("/saintsday.bin", false);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[1] = TextUtils.loadImage("/saintsday.bin", false);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              this.dayImages[0] = TextUtils.loadImage("/saintsday.bin", false);
          }
          if ((this.decorateProgress == 4) || (loadPending)) {
              this.dayImages[3] = TextUtils.loadImage("/saintsday.bin", true);
              if ((this.month == 10) && (day == 30)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          } 
          if (((this.decorateProgress == 5) || (loadPending)) && (soundOn) && (!loadPending)) {
              this.musicTrack = MusicPlayer.halloweenTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 3) {
          
          if ((this.decorateProgress == 1) || (loadPending)) {
              // The sprites are read at fixed positions from christmasOffsets. The offsets are
              // requested in the order 2, 3, 6, 7, 4, 5, 0, 1, not in index order.
              this.dayImages[6] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[2]);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[7] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[3]);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              this.dayImages[2] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[6]);
          }
          if ((this.decorateProgress == 4) || (loadPending)) {
              this.dayImages[3] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[7]);
          }
          if ((this.decorateProgress == 5) || (loadPending)) {
              this.dayImages[4] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[4]);
          }
          if ((this.decorateProgress == 6) || (loadPending)) {
              this.dayImages[5] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[5]);
          }
          if ((this.decorateProgress == 7) || (loadPending)) {
              this.dayImages[0] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[0]);
          }
          if ((this.decorateProgress == 8) || (loadPending)) {
              this.dayImages[1] = TextUtils.loadImage("/christmasday.bin", christmasOffsets[1]);
              if ((this.month == 12) && (day == 24)) {
                  this.activeItem = (this.baseIndex + this.selectedRow + 13);
              } else {
                  this.activeItem = (this.baseIndex + this.selectedRow + 5);
              } 
          } 
          if (((this.decorateProgress == 9) || (loadPending)) && (soundOn) && (!loadPending)) {
              this.musicTrack = MusicPlayer.christmasTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 4) {
          
          if (((this.decorateProgress == 1) || (loadPending))) {
              // Days 4 and 5 each load five sprites from their own file, then share the same four
              // partyTwo sprites in slots 7, 6, 5 and 8.
              this.dayImages[1] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[2] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              this.dayImages[3] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 4) || (loadPending)) {
              this.dayImages[4] = TextUtils.loadImage("/beerparty.bin", false);
          }
          if ((this.decorateProgress == 5) || (loadPending)) {
              this.dayImages[0] = TextUtils.loadImage("/beerparty.bin", true);
          }
          if ((this.decorateProgress == 6) || (loadPending)) {
              this.dayImages[7] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 7) || (loadPending)) {
              this.dayImages[6] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 8) || (loadPending)) {
              this.dayImages[5] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 9) || (loadPending)) {
              this.dayImages[8] = TextUtils.loadImage("/partyTwo.bin", true);
              // Days 4 to 7 have no date check and always get index + 5, for example 9 for day 4.
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
          }
          if (((this.decorateProgress == 10) || (loadPending)) && (!loadPending) && (soundOn)) {
              this.musicTrack = MusicPlayer.menuTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 5) {
          
          if ((this.decorateProgress == 1) || (loadPending)) {
              this.dayImages[3] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[2] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              this.dayImages[1] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 4) || (loadPending)) {
              this.dayImages[0] = TextUtils.loadImage("/dartcontest.bin", false);
          }
          if ((this.decorateProgress == 5) || (loadPending)) {
              this.dayImages[4] = TextUtils.loadImage("/dartcontest.bin", true);
          }

          if ((this.decorateProgress == 6) || (loadPending)) {
              this.dayImages[7] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 7) || (loadPending)) {
              this.dayImages[6] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 8) || (loadPending)) {
              this.dayImages[5] = TextUtils.loadImage("/partyTwo.bin", false);
          }
          if ((this.decorateProgress == 9) || (loadPending)) {
              this.dayImages[8] = TextUtils.loadImage("/partyTwo.bin", true);
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
          } 
          if (((this.decorateProgress == 10) || (loadPending)) && (!loadPending) && (soundOn)) {
              this.musicTrack = MusicPlayer.menuTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 6) {
          
          if ((this.decorateProgress == 1) || (loadPending)) {
              // Day 6 fills all ten slots and needs one more step than most days, so its music
              // falls on step 11.
              this.dayImages[8] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[9] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              this.dayImages[3] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 4) || (loadPending)) {
              this.dayImages[2] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 5) || (loadPending)) {
              this.dayImages[1] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 6) || (loadPending)) {
              this.dayImages[0] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 7) || (loadPending)) {
              this.dayImages[4] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 8) || (loadPending)) {
              this.dayImages[5] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 9) || (loadPending)) {
              this.dayImages[7] = TextUtils.loadImage("/bikini.bin", false);
          }
          if ((this.decorateProgress == 10) || (loadPending)) {
              this.dayImages[6] = TextUtils.loadImage("/bikini.bin", true);
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
              // Starting day 6 resets its game counters to their opening values.
              this.swayX = 0;
              this.fallY1 = 0;
              this.fallY2 = 0;
              this.fallY3 = 0;
              this.fallY4 = 0;
              this.fallStep1 = 2;
              this.fallStep2 = 3;
              this.fallStep3 = 2;
              this.fallStep4 = 3;
          } 
          if (((this.decorateProgress == 11) || (loadPending)) && (!loadPending) && (soundOn)) {
              this.musicTrack = MusicPlayer.menuTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      }

      if (this.baseIndex + this.selectedRow == 7) {
          
          if ((this.decorateProgress == 1) || (loadPending)) {
              this.dayImages[6] = TextUtils.loadImage("/singleParty.bin", false);
          }
          if ((this.decorateProgress == 2) || (loadPending)) {
              this.dayImages[7] = TextUtils.loadImage("/singleParty.bin", true);
          }
          if ((this.decorateProgress == 3) || (loadPending)) {
              // Slots 0 to 5 take people.bin sprites at peopleOffsets 21 to 26.
              this.dayImages[0] = TextUtils.loadImage("/people.bin", this.peopleOffsets[21]);
              this.dayImages[1] = TextUtils.loadImage("/people.bin", this.peopleOffsets[22]);
              this.dayImages[2] = TextUtils.loadImage("/people.bin", this.peopleOffsets[23]);
              this.dayImages[3] = TextUtils.loadImage("/people.bin", this.peopleOffsets[24]);
              this.dayImages[4] = TextUtils.loadImage("/people.bin", this.peopleOffsets[25]);
              this.dayImages[5] = TextUtils.loadImage("/people.bin", this.peopleOffsets[26]);
          }
          // As with day 0, the null check loads seated sprites 27 to 32 only once per run.
          if (((this.decorateProgress == 4) || (loadPending)) && (drinkImages[27] == null)) {
              drinkImages[27] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[27]);
              drinkImages[28] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[28]);
              drinkImages[29] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[29]);
              drinkImages[30] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[30]);
              drinkImages[31] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[31]);
              drinkImages[32] = TextUtils.loadImage("/peoplesit.bin", this.peopleSitOffsets[32]);
          }
          if ((this.decorateProgress == 5) || (loadPending)) {
              this.activeItem = (this.baseIndex + this.selectedRow + 5);
          }
          if (((this.decorateProgress == 6) || (loadPending)) && (!loadPending) && (soundOn)) {
              this.musicTrack = MusicPlayer.menuTrack;
              this.audio = MusicPlayer.getInstance(this.musicTrack);
              this.audio.play(50);
          }
      } 
      
      // Step 15 ends the action. For example, index 3 gives animIndex 3 + 1 + 5 = 9. Steps
      // between the last loading step and 15 do nothing, but each still waits one full animation
      // cycle.
      if ((this.decorateProgress == 15) || (loadPending)) {
          showSeatMarks();
          this.activeItemProgress = 0;
          this.animIndex = (this.baseIndex + this.selectedRow + 1 + 5);
          changeInProgress = false;
      }
      
      // decorateProgress advances only when shelfSlide matches screenWidth. If it has
      // not reached it, the same step runs again on the next call.
      if (this.shelfSlide == this.screenWidth) {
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
public void buyBonus() {
  if (checkAnimPassed != GuardCheck.keys[5]) return;
    // Three conditions must hold: the day is unlocked, not yet bought, and affordable unless
    // loadPending is set. For example, with money at 100 and an unlock cost of 80, the purchase
    // proceeds and leaves 20.
    if ((this.bonusLocked[(this.baseIndex + this.selectedRow)] == 0) && (this.bonusActive[(this.baseIndex + this.selectedRow)] != 1) && ((AnimFrames.bonusPrices[(this.baseIndex + this.selectedRow)] <= this.money) || (loadPending))) {
      // Purchase actions are numbered 5 + index. With eight slotLit slots and three progress
      // entries, the index must be 0 to 2. There is no catch here, so a larger index throws to the
      // caller.
      this.activeAction = (5 + this.baseIndex + this.selectedRow);
      this.slotLit[(this.activeAction)] = 1;
      this.busy = true;
      this.shelfSlide = 0;
      this.actionTicks = 0;
      if (!loadPending) {
        this.money -= AnimFrames.bonusPrices[(this.baseIndex + this.selectedRow)];
      }
      this.bonusActive[(this.baseIndex + this.selectedRow)] = 1;      // 购买当前日期
      this.bonusProgress[(this.baseIndex + this.selectedRow)] = 0;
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
        
        if ((this.decorateProgress == 0) || (loadPending)) {
            if (!busy) {
                if (!loadPending) {
                    this.money -= AnimFrames.STAFF_PRICES[(this.baseIndex + this.selectedRow)];
                }
                this.activeAction = 1;
                this.slotLit[(this.activeAction)] = 1;
                busy = true;
                shelfSlide = 0;
                actionTicks = 0;
            }
        }

        if ((this.decorateProgress == 1) || (loadPending)) {
            this.bartenderImages[8] = TextUtils.loadImage("/bartender.bin", false);
        }
        if ((this.decorateProgress == 2) || (loadPending)) {
            // Steps 2 and 3 each load seven sprites in descending slot order, filling 15 to 9 and
            // then 7 to 1. Slot 8 is filled at step 1 and slot 0 at step 4, with the final load
            // passing true.
            for (int i = 6; i >= 0; i--) {
                this.bartenderImages[(i + 9)] = TextUtils.loadImage("/bartender.bin", false);
            }
        }
        if ((this.decorateProgress == 3) || (loadPending)) {
            for (int i = 6; i >= 0; i--) {
                this.bartenderImages[(i + 1)] = TextUtils.loadImage("/bartender.bin", false);
            }
        }
        if ((this.decorateProgress == 4) || (loadPending)) {
            this.bartenderImages[0] = TextUtils.loadImage("/bartender.bin", true);
            this.stock[6] = 1;
        }
    } else {
        
        if ((this.decorateProgress == 0) || (loadPending)) {
            if (!busy) {
                this.activeAction = 0;
                this.slotLit[(this.activeAction)] = 1;
                busy = true;
                shelfSlide = 0;
                actionTicks = 0;
            }
        }

        if ((this.decorateProgress == 1) || (loadPending)) {
            this.guardImages[0] = TextUtils.loadImage("/guard.bin", false);
        }
        if ((this.decorateProgress == 2) || (loadPending)) {
            this.guardImages[1] = TextUtils.loadImage("/guard.bin", true);
        }
        if ((this.decorateProgress == 3) || (loadPending)) {
            // Step 3 always zeroes fightFrame. The state switch below happens only if a guard
            // event was pending, and the flag is consumed so the switch fires once.
            this.fightFrame = 0;
            if (this.fightActive) {
                this.fightActive = false;
                this.fightImages = null;
                // The prompt text is fetched once and then reused.
                if (this.dialogText == null) {
                    this.dialogText = this.textSource.getString("MyGame.fightGuard");
                }
                this.stage = 2;
                this.returnStage = 0;
            }
        } 
    }

    if ((this.decorateProgress == 15) || (loadPending)) {
        // The hire is recorded only at step 15, after loading. Since staffProgress has two
        // entries, the index must be 0 or 1.
        this.staffActive[(this.baseIndex + this.selectedRow)] = 1;
        this.staffProgress[(this.baseIndex + this.selectedRow)] = 0;
        changeInProgress = false;
    }

    if (this.shelfSlide == this.screenWidth) {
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
      if (((this.decorateProgress == 0) || (loadPending)) && (!busy)) {
          if (!loadPending) 
              this.money -= AnimFrames.GUEST_PRICES[(this.baseIndex + this.selectedRow)];
          
          // Clears activeItem, the day images, the sit offset and the day marks, so no leftover
          // special-day visuals mix with the new guest.
          this.activeItem = -1;
          this.dayImages = null;
          this.dayImages = new Image[10];
          this.slotGauges[4] = 0;
          this.guestEffectImages[0] = null;
          this.guestEffectImages[1] = null;
          this.guestEffectImages[2] = null;

          this.sitOffset = 0;
          this.seatMarksShown = true;
          for (int i = 0; i < this.dayActive.length; i++) {
              this.dayActive[i] = 0;
          }
          // Clears the day action's flag so a running day animation does not continue alongside
          // the guest entry.
          this.slotLit[4] = 0;
          this.activeAction = 3;                 // 3 - 入场
          this.slotLit[(this.activeAction)] = 1;
          busy = true;
          shelfSlide = 0;
          actionTicks = 0;
      }
      if ((this.decorateProgress == 1) || (loadPending)) {
          // For guest numbers 3 and 5 the three sprites fill effect slots 1, 0, 2; for all others
          // they fill 2, 1, 0. For example, index 2 reads /guest3.bin into slot 1 first.
          if ((this.baseIndex + this.selectedRow + 1 == 3) || (this.baseIndex + this.selectedRow + 1 == 5)) {
              this.guestEffectImages[1] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          } else {
              this.guestEffectImages[2] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          }
      }
      if ((this.decorateProgress == 2) || (loadPending)) {
          if ((this.baseIndex + this.selectedRow + 1 == 3) || (this.baseIndex + this.selectedRow + 1 == 5)) {
              this.guestEffectImages[0] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          } else {
              this.guestEffectImages[1] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", false);
          }
      }
      if ((this.decorateProgress == 3) || (loadPending)) {
          if ((this.baseIndex + this.selectedRow + 1 == 3) || (this.baseIndex + this.selectedRow + 1 == 5)) {
              this.guestEffectImages[2] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", true);
          } else {
              this.guestEffectImages[0] = TextUtils.loadImage("/guest" + (this.baseIndex + this.selectedRow + 1) + ".bin", true);
          }
      }
      if ((this.decorateProgress == 4) || (loadPending)) {
          // Two cup frames are read from dpm.bin at fixed byte offsets, and slot 10 is emptied.
          this.barrelFrames[8] = TextUtils.loadImage("/dpm.bin", 0L);
          this.barrelFrames[9] = TextUtils.loadImage("/dpm.bin", 2250L);
          this.barrelFrames[10] = null;
      }
      // Steps 5 to 13 are empty, but each still waits one animation cycle before music starts
      // here. The track number is index + 1, for example track 3 for index 2.
      if (((this.decorateProgress == 14) || (loadPending)) && (soundOn) && (!loadPending)) {
          if (MusicPlayer.getInstance(-1) != null) {
              MusicPlayer.getInstance(-1).stop(1);
              this.musicTrack = MusicPlayer.menuTrack;
          }
          this.musicTrack = (this.baseIndex + this.selectedRow + 1);
          this.audio = MusicPlayer.getInstance(this.musicTrack);
          this.audio.play(50);
      }
      if (((this.decorateProgress == 15) || (loadPending))) {
          this.animIndex = (this.baseIndex + this.selectedRow + 1);
        // All guest marks are cleared before this one is set, so only a single guest is ever
        // selected.
        for (int i = 0; i < this.guestActive.length; i++) {
            this.guestActive[i] = 0;
        }
          // A guest's activeItem is its bare index. Days use index + 5 or more, so guest values
          // for indices below 5 never collide with day values.
          this.activeItem = this.baseIndex + this.selectedRow;
          this.guestActive[(this.baseIndex + this.selectedRow)] = 1;      // 选中当前客人
          showSeatMarks();
          this.activeItemProgress = 0;
          markMatchedSeats();
          changeInProgress = false;
      }
      if (this.shelfSlide == this.screenWidth) {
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
    private void showSeatMarks() {
        seatMarksShown = true;
        seatMarksTimer = 0;
    }

    /*
     * Runs a bar scene and two timed mini-games on a MIDP Graphics canvas, and keeps all progress in
     * instance fields that persist between calls. changeScene loads one group of scene resources per
     * call and advances decorateProgress, so loading can be spread over frames, or it loads every group at
     * once when loadPending is set. The first game needs initGame1, which loads its art through
     * loadGame1Images, and then alternating updateGame1 and paintGame1 calls. The update times the
     * shuffle, countdown and scoring; the paint draws cards and guesses and also sets waitingResult
     * once every guess is in. updateGame2 runs the second game's gauge, customer pattern and serving
     * cycle, and each game credits its result to coins once before showing a message.
     */

	// Loads the scene resources one step per call (by decorateProgress), or all steps at once when loadPending is set.
	public void changeScene() {
		// Returns before any state is touched, so decorateProgress does not advance while the check
		// fails.
		if (checkKey4 != GuardCheck.keys[4]) {
			return;
		}
		try {
			// Step 0 picks the scene, with currentScene 1-based. For example, baseIndex 3 and
			// selectedRow 1 give currentScene 5 and charge SCENE_COSTS[4]. A full load through
			// loadPending charges nothing.
			if (this.decorateProgress == 0 || this.loadPending) {
				loadScene();
				this.currentScene = this.baseIndex + this.selectedRow + 1;
				if (!this.loadPending) {
					this.money -= AnimFrames.SCENE_PRICES[(this.currentScene - 1)];
				}
				// Scenes above 6 start at item 6 and dialog 7; scenes 1 to 6 start both at 0.
				if (this.currentScene > 6) {
					this.seatShiftX = 6;
					this.seatShiftY = 7;
				} else {
					this.seatShiftX = 0;
					this.seatShiftY = 0;
				}
			}
			if (this.decorateProgress == 1 || this.loadPending) {
				// scenePartImages is only allocated here. Steps 2 to 4 write into it without a null
				// check, so step 1 must run before them.
				if (this.scenePartImages == null) {
					this.scenePartImages = new Image[4];
				}

				// Steps 1 to 4 fill scenePartImages from the top index down with the same path each
				// time. Only the last call passes true, so which image lands in each slot depends
				// on call order.
				this.scenePartImages[3] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.currentScene).append(".bin").toString(),
				                 false);
			}
			if (this.decorateProgress == 2 || this.loadPending) {

				this.scenePartImages[2] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.currentScene).append(".bin").toString(),
				                 false);
			}
			if (this.decorateProgress == 3 || this.loadPending) {

				this.scenePartImages[1] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.currentScene).append(".bin").toString(),
				                 false);
			}
			if (this.decorateProgress == 4 || this.loadPending) {

				this.scenePartImages[0] =
				             TextUtils.loadImage(
				                 new StringBuffer().append("/scene").append(this.currentScene).append(".bin").toString(),
				                 true);
			}
			if (this.decorateProgress == 5 || this.loadPending) {
				// Offset pairs into /tv.bin. currentScene 1, 3 or 5 sets i = 1 and loads j[2] and j[3];
				// 2, 4 or 6 sets i = 2 and loads j[4] and j[5]; any other scene keeps i = 0 and
				// loads j[0] and j[1].
				int[] j = {
				           746, 0, 1592, 575, 1234, 325, 0
				       };
				if (this.tvImages == null) {
					this.tvImages = new Image[2];
				}
				int i = 0;
				if ((this.currentScene == 1) || (this.currentScene == 3) || (this.currentScene == 5)) {
					i = 1;
				}
				if ((this.currentScene == 2) || (this.currentScene == 4) || (this.currentScene == 6)) {
					i = 2;
				}
				this.tvImages[0] =
				             TextUtils.loadImage("/tv.bin", (long) j[(i * 2)]);
				this.tvImages[1] =
				             TextUtils.loadImage("/tv.bin", (long) j[(i * 2 + 1)]);
			}
			if (this.decorateProgress == 6 || this.loadPending) {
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
			if (((this.decorateProgress == 7) || (this.loadPending))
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
			if (this.decorateProgress == 8 || this.loadPending) {
				if (this.cardImages == null) {
					this.cardImages = new Image[2];
				}
				if (this.barGirlFrames == null) {
					this.barGirlFrames = new Image[5];
				}
				// A non-null cardImages[0] marks the whole group as already loaded.
				if (this.cardImages[0] == null) {
					this.cardImages[1] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.cardImages[0] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.barGirlFrames[4] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.barGirlFrames[3] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.barGirlFrames[1] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.barGirlFrames[0] =
					             TextUtils.loadImage("/bargirl.bin", false);
					this.barGirlFrames[2] =
					             TextUtils.loadImage("/bargirl.bin", true);
				}
			}
			if (this.decorateProgress == 9 || this.loadPending) {
				if (this.boxImages == null) {
					this.boxImages = new Image[3];
				}
				// Odd scenes 1, 3 and 5 load offsets 1201 and 709; even scenes 2, 4 and 6 load 914
				// and 709; all other scenes load a third image and set stripPhase to 1.
				if ((this.currentScene != 1) && (this.currentScene != 3) &&
				    (this.currentScene != 5)) {
					if ((this.currentScene != 2) && (this.currentScene != 4) &&
					    (this.currentScene != 6)) {
						this.boxImages[0] =
						             TextUtils.loadImage("/soundbox.bin", 159L);
						this.boxImages[1] =
						             TextUtils.loadImage("/soundbox.bin", 513L);
						this.boxImages[2] =
						             TextUtils.loadImage("/soundbox.bin", 0L);
						this.stripPhase = 1;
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
			if (this.decorateProgress == 10 || this.loadPending) {
				if ((this.currentScene != 1) && (this.currentScene != 3) &&
				    (this.currentScene != 5)) {
					if ((this.currentScene != 2) && (this.currentScene != 4) &&
					    (this.currentScene != 6)) {
						// Scenes outside 1 to 6 get seven images from guestStageOffsets[8..14] in
						// reverse order, plus a new 23-entry waveValues with cellIndex reset to 0.
						this.guestStageImages = new Image[7];
						this.waveValues = new int[23];
						this.cellIndex = 0;

						this.guestStageImages[0] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[8]);

						this.guestStageImages[1] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[14]);

						this.guestStageImages[2] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[13]);

						this.guestStageImages[3] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[12]);

						this.guestStageImages[4] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[11]);

						this.guestStageImages[5] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[10]);

						this.guestStageImages[6] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[9]);

					} else {
						this.guestStageImages = new Image[4];

						this.guestStageImages[0] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[4]);

						this.guestStageImages[1] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[5]);

						this.guestStageImages[2] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[6]);

						this.guestStageImages[3] =
						             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[7]);

					}
				} else {
					this.guestStageImages = new Image[2];

					// Odd scenes load guestStageOffsets[0] plus one image per scene: currentScene 1 gives k
					// = 1, currentScene 3 gives k = 2, and currentScene 5 keeps k = 3.
					int k = 3;
					if (this.currentScene == 1) {
						k = 1;
					}
					if (this.currentScene == 3) {
						k = 2;
					}

					this.guestStageImages[0] =
					             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[0]);

					this.guestStageImages[1] =
					             TextUtils.loadImage("/gueststage.bin", this.guestStageOffsets[k]);

				}
			}
			// Steps 11 to 14 match no branch, so those calls only advance decorateProgress. Step 15
			// clears equipped slots and per-scene flags. The scene counter is cleared only on a
			// step-by-step load, and sceneLocked only when the index is in range and no beer
			// animation is running.
			if (this.decorateProgress == 15 || this.loadPending) {
				for (int j = 0; j < this.sceneActive.length; j++) {
					this.sceneActive[j] = 0;
				}
				if (!this.loadPending) {
					this.sceneTicks[(this.currentScene - 1)] = 0;
				}
				if ((!this.tutorialActive) &&
				    (this.currentScene < this.sceneLocked.length)) {
					this.sceneLocked[this.currentScene] = 0;
				}
				if (this.mode == 2) {
					this.menuLocks =
					             new int[] {
					                 0, 0, 0, 0, 0, 0, 0, 0, 0
					             };
				}
				this.changeInProgress = false;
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
	 * payout are separate phases, chosen by introDone, ruleDialogOpen and timeLeft.
	 */
	public void updateGame1(long dt) {

		if (checkKey7 != GuardCheck.keys[7]) {
			return;
		}

		// Intro: 20 calls take timeLeft from 0 to the 20000 cap. The call that reaches the cap
		// shows the rule dialog and sets ruleDialogOpen, which holds off the round logic below.
		if (!this.introDone) {
			this.timeLeft += 1000;
			if (this.timeLeft >= 20000) {
				this.timeLeft = 20000;
				this.introDone = true;
				if (this.dialogText == null) {
					this.dialogText = this.textSource.getString("MyGame.game1Rule");

				}

				this.dialogMode = 1;
				this.stage = 2;
				this.returnStage = 0;
				this.ruleDialogOpen = true;
			}
		}
		if (!this.ruleDialogOpen) {
			this.sceneHidden = true;
			if ((this.timeLeft > 0) && (this.introDone)) {
				// Shuffle phase: for the first 2000 ms of a round, the visible rolls are redrawn
				// whenever more than 100 ms have passed. Math.abs of nextInt() % 6 keeps each
				// value in 0..5.
				if (this.roundElapsed < 2000) {
					this.roundElapsed = ((int) (this.roundElapsed + dt));
					this.shuffleTimer = ((int) (this.shuffleTimer + dt));
					if (this.shuffleTimer > 100) {
						this.shuffleTimer = 0;
						for (int m = 0; m < AnimFrames.CARD_COUNTS[this.roundIndex]; m++) {
							this.slotValues[m] =
							             Math.abs(this.random.nextInt() % 6);
						}
					}
				} else if (this.roundTimers[this.roundIndex] > 0) {
					// Next, the round's own timer counts down before input opens.
					this.roundTimers[this.roundIndex] -= dt;
				} else {
					this.recording = true;
					if (!this.waitingResult) {
						this.timeLeft = ((int) (this.timeLeft - dt));
					}
				}
				if (this.waitingResult) {
					this.resultDelay = ((int) (this.resultDelay - dt));
					// Scored once per round; a guess of 3 matches a roll of 2. Every entered guess
					// must match to earn the award, which in round 2 adds 100 * 5 = 500. With no
					// guesses entered, the loop is skipped and allMatched stays false.
					if (!this.roundScored) {
						this.roundScored = true;
						for (int m = 0; m < this.guessCount; m++) {
							if (this.enteredGuesses[m] !=
							    this.slotValues[m] + 1) {
								this.allMatched = false;
								this.missFrame = 0;
								break;
							}
							if (m == this.guessCount - 1) {
								this.game1Score +=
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
					if (this.resultDelay <= 0) {
						this.roundElapsed = 0;
						this.waitingResult = false;
						this.recording = false;
						this.roundScored = false;
						if (!this.allMatched) {
							this.roundIndex = 0;
						}
						this.allMatched = false;
						this.roundIndex += 1;
						if (this.roundIndex >= AnimFrames.CARD_COUNTS.length) {
							this.roundIndex -= 1;
						}
						this.resultDelay = 2000;
						this.enteredGuesses = null;
						this.enteredGuesses = new int[6];
						this.guessCount = 0;
						this.roundTimers[this.roundIndex] =
						             AnimFrames.ROUND_TIMES[this.roundIndex];

					}
				}
			} else if ((this.introDone) && (this.scoreMessage == null)) {
				// Payout: the scoreMessage null check means the score is added to coins exactly
				// once.
				if (this.scoreMessage == null) {
					this.scoreMessage =
					             new StringBuffer().append(this.textSource.getString("MyGame.gameScore")).append(this.game1Score)
					             .toString();
				}
				this.money += this.game1Score;
				this.scoreMessageHeight = 0;
				this.scoreMessageTimer = 0;
			} else if (this.introDone) {
				this.scoreMessageTimer = ((int) (this.scoreMessageTimer + dt));
				if (this.scoreMessageTimer > 3000) {
					this.scoreMessage = this.textSource.getString("MyGame.gameScore1");

				}

			}
		}
	}

	/**
	 * Draws the first game's HUD, its cards and a sliding result message. It also changes
	 * gameFlashFrame, missFrame, scoreMessageHeight and waitingResult, so it moves the game forward as
	 * well as drawing it.
	 */
	public void paintGame1(Graphics g) {

		if (checkKey2 != GuardCheck.keys[2]) {
			return;
		}

		// gameImages[13] also serves as the loaded check for the whole game screen.
		if (this.gameImages[13] != null) {
			g.setColor(0);
			g.fillRect(0, 0, this.screenWidth, this.screenHeight);
			g.drawImage(this.gameImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(11184810);
			g.drawRect(19, this.gameBgHeight - 10, this.gameBgWidth - 40 + 1, 6);
			// Draws one bar segment per pixel column; gameBgWidth 200 and timeLeft 10000 give 10000 *
			// 160 / 20000 = 80 segments. During play, image 11 is used above half, image 12 from a
			// quarter to half, and image 13 below a quarter or during the intro.
			for (int i = 0; i < this.timeLeft * (this.gameBgWidth - 40) / 20000;
			              i++) {
				if ((this.timeLeft >= 20000 / 4) && (this.introDone)) {
					if (this.timeLeft > 20000 / 2) {
						g.drawImage(this.gameImages[11], 20 + i,
						                       this.gameBgHeight - 9, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.gameImages[12], 20 + i,
						                       this.gameBgHeight - 9, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.drawImage(this.gameImages[13], 20 + i,
					                       this.gameBgHeight - 9, Graphics.TOP | Graphics.LEFT);
				}
			}
			g.drawImage(this.statusBarImages[0], this.gameBgWidth / 2,
			                   this.gameBgHeight - 13, Graphics.BOTTOM | Graphics.RIGHT);
			// Draws five digits from the ten-thousands down, each as score / num % 10, so only the
			// low five digits of a larger score appear.
			int num = 10000;
			int digitOffset = 0;
			for (int digitIndex = 5; digitIndex > 0; digitIndex--) {
				g.drawImage(this.digitImages[(this.game1Score / num % 10)],
				                       this.gameBgWidth / 2 + digitOffset + 1,
				                       this.gameBgHeight - 14, Graphics.BOTTOM | Graphics.LEFT);

				num /= 10;
				digitOffset += this.digitWidth + 1;
			}
			// Spaces n cards with equal gaps. gameBgWidth 176, cardWidth 20 and 3 cards give (176 -
			// 60) / 4 = 29, and the x expression then centres the cards at 37, 86 and 135 with
			// anchor 3, which centres the image on its point.
			int cardGap =
			        (this.gameBgWidth - this.cardWidth *
			                         AnimFrames.CARD_COUNTS[this.roundIndex]) /
			        (AnimFrames.CARD_COUNTS[this.roundIndex] + 1);
			int cardIndex;
			// While input is open, the cards are drawn covered so the rolls stay hidden.
			if ((this.recording) && (!this.waitingResult)) {
				for (cardIndex = 0; cardIndex < AnimFrames.CARD_COUNTS[this.roundIndex];
				                     cardIndex++) {
					g.drawImage(this.gameImages[7], cardIndex * cardGap +
					                                          cardIndex *
					                                          this.cardWidth +
					                                          cardGap + 8,
					                       this.gameBgHeight - 58, Graphics.VCENTER | Graphics.HCENTER);

					g.drawImage(this.bannerImages[0], cardIndex * cardGap +
					                                            cardIndex *
					                                            this.cardWidth +
					                                            cardGap + 8,
					                       this.gameBgHeight - 54, Graphics.VCENTER | Graphics.HCENTER);

				}
			} else {
				for (cardIndex = 0; cardIndex < AnimFrames.CARD_COUNTS[this.roundIndex];
				                     cardIndex++) {
					// After scoring, a hit blinks the frame over the revealed faces. A miss plays
					// MISS_FRAMES; missFrame advances once per card drawn, and the animation
					// stops when it reaches the last index of the table.
					if (this.roundScored) {
						if (this.allMatched) {
							g.drawImage(this.gameImages[7 +
							                     AnimFrames.BLINK_FRAMES[this.gameFlashFrame]],
							                       cardIndex * cardGap +
							                       cardIndex * this.cardWidth +
							                       cardGap + 8,
							                       this.gameBgHeight - 58, Graphics.VCENTER | Graphics.HCENTER);

							g.drawImage(this.gameImages[(this.slotValues[cardIndex] +
							                     1)],
							                       cardIndex * cardGap +
							                       cardIndex * this.cardWidth +
							                       cardGap + 8,
							                       this.gameBgHeight - 55, Graphics.VCENTER | Graphics.HCENTER);

						} else if (this.missFrame <
						           AnimFrames.MISS_FRAMES.length - 1) {
							g.drawImage(this.gameImages[(20 +
							                     AnimFrames.MISS_FRAMES[this.missFrame])],
							                       cardIndex * cardGap +
							                       cardIndex * this.cardWidth +
							                       cardGap + 8,
							                       this.gameBgHeight - 58, Graphics.VCENTER | Graphics.HCENTER);

							this.missFrame += 1;
						}
					} else {
						// Before scoring, including during the shuffle, each card shows its face,
						// with roll + 1 selecting images 1 to 6.
						g.drawImage(this.gameImages[7], cardIndex * cardGap +
						                                          cardIndex *
						                                          this.cardWidth +
						                                          cardGap + 8,
						                       this.gameBgHeight - 58, Graphics.VCENTER | Graphics.HCENTER);

						g.drawImage(this.gameImages[(this.slotValues[cardIndex] +
						                     1)],
						                       cardIndex * cardGap +
						                       cardIndex * this.cardWidth +
						                       cardGap + 8,
						                       this.gameBgHeight - 55, Graphics.VCENTER | Graphics.HCENTER);

					}
				}
			}
			// gameFlashFrame cycles through BLINK_FRAMES once per paint and drives both the hit blink
			// and the cursor blink.
			this.gameFlashFrame += 1;
			if (this.gameFlashFrame > AnimFrames.BLINK_FRAMES.length - 1) {
				this.gameFlashFrame = 0;
			}
			// Guess row at y 80. An empty slot shows image 9, and the slot awaiting input blinks
			// by showing it only when the blink value is 0. A filled slot shows image 13 + guess,
			// so guesses 1..6 use images 14..19.
			if ((this.recording) && (this.timeLeft > 0)) {
				for (cardIndex = 0; cardIndex < AnimFrames.CARD_COUNTS[this.roundIndex];
				                     cardIndex++) {
					g.drawImage(this.gameImages[10], cardIndex * cardGap +
					                                           cardIndex *
					                                           this.cardWidth +
					                                           cardGap + 8,
					                       80, Graphics.VCENTER | Graphics.HCENTER);

					if (this.enteredGuesses[cardIndex] == 0) {
						if (this.guessCount == cardIndex) {
							if (AnimFrames.BLINK_FRAMES[this.gameFlashFrame] == 0) {
								g.drawImage(this.gameImages[9],
								                       cardIndex * cardGap +
								                       cardIndex * this.cardWidth +
								                       cardGap + 8, 80, Graphics.VCENTER | Graphics.HCENTER);

							}
						} else {
							g.drawImage(this.gameImages[9], cardIndex *
							                                          cardGap +
							                                          cardIndex *
							                                          this.cardWidth +
							                                          cardGap + 8,
							                       80, Graphics.VCENTER | Graphics.HCENTER);

						}
					} else {
						g.drawImage(this.gameImages[(13 +
						                     this.enteredGuesses[cardIndex])],
						                       cardIndex * cardGap +
						                       cardIndex * this.cardWidth +
						                       cardGap + 8, 80, Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				// A full guess row is detected here, so updateGame1 starts scoring only after a
				// paint has run.
				if ((this.guessCount == AnimFrames.CARD_COUNTS[this.roundIndex]) &&
				    (!this.waitingResult)) {
					this.waitingResult = true;
				}
			}
		}
		// Message reveal: the clip is a band 2 * scoreMessageHeight tall centred on the screen. It
		// grows 2 px per paint until it covers the box of lineHeight + 6.
		if (this.scoreMessage != null) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			g.setClip(0, this.screenHeight / 2 - this.scoreMessageHeight,
			                this.screenWidth, this.scoreMessageHeight * 2);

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
			g.drawString(this.scoreMessage,
			                   this.screenWidth / 2,
			                   this.screenHeight / 2 -
			                   (this.lineHeight / 2 + 3) + 3, Graphics.TOP | Graphics.HCENTER);

			if (this.scoreMessageHeight < this.lineHeight + 6) {
				this.scoreMessageHeight += 2;
			}
		}

	}

	/**
	 * Loads the 23 first-game images into gameImages and derives card and HUD sizes from them. It
	 * returns null without loading when the check fails.
	 */
	public Image[] loadGame1Images() {

		if (checkAnimPassed != GuardCheck.keys[5]) {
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
			// 0. These sizes drive the bar, digit and card layout in paintGame1.
			this.cardWidth = this.gameImages[1].getWidth();
			this.gameBgWidth = this.gameImages[0].getWidth();
			this.gameBgHeight = this.gameImages[0].getHeight();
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

		if (checkDrawPassed != GuardCheck.keys[6]) {
			return;
		}

		this.game1Cooldown = 0;
		this.waitingResult = false;
		this.recording = false;
		this.roundIndex = 0;
		this.sceneHidden = true;
		this.miniGame = 1;
		this.roundScored = false;
		this.allMatched = false;
		this.timeLeft = 0;
		this.resultDelay = 2000;
		if (this.gameImages == null) {
			this.gameImages = loadGame1Images();

		}

		this.random = new Random();
		this.game1Score = 0;
		this.slotValues = new int[6];
		this.enteredGuesses = new int[6];
		// Copies ROUND_TIMES per round, so each countdown can be used up and later restored from
		// the table.
		this.roundTimers = new int[AnimFrames.CARD_COUNTS.length];
		for (int i = 0; i < AnimFrames.CARD_COUNTS.length; i++) {
			this.roundTimers[i] = AnimFrames.ROUND_TIMES[i];

		}

		// Setting introDone to false restarts the intro fill in updateGame1.
		this.introDone = false;
		this.shuffleTimer = 0;
		this.roundElapsed = 0;
		this.guessCount = 0;
	}

	/**
	 * Advances the second game by dt. As in the first game, an intro fill comes before play, and a
	 * single payout follows once the gauge empties.
	 */
	public void updateGame2(long dt) {

		if (checkKey2 != GuardCheck.keys[2]) {
			return;
		}

		// Intro: 20 calls of 3000 reach the 60000 cap. A positive requiredRounds picks a suffixed rule
		// key; for example, requiredRounds 2 reads "MyGame.game2Rule2".
		if (!this.introDone) {
			this.bonusGauge += 3000;
			if (this.bonusGauge >=
			    60000) {
				this.bonusGauge = 60000;
				this.introDone = true;
				if (this.dialogText == null) {
					if (this.requiredRounds > 0) {
						this.dialogText =
						             this.textSource.getString(
						                 new StringBuffer().append("MyGame.game2Rule").append(this.requiredRounds).toString());

					} else {
						this.dialogText =
						             this.textSource.getString("MyGame.game2Rule");

					}
				}
				this.stage = 2;
				this.dialogMode = 1;
				this.returnStage = 0;
				this.ruleDialogOpen = true;
			}
		}
		if (!this.ruleDialogOpen) {
			this.sceneHidden = true;
			if ((this.bonusGauge > 0) && (this.introDone)) {
				// New pattern: 13 customer values start at a random 0..7 and count up modulo 8, so
				// a start of 5 gives 5, 6, 7, 0, 1 and so on. The four drink targets start at 0..3
				// and step by 2 modulo 8, so 3 gives 3, 5, 7, 1.
				if (this.newPatternPending) {
					for (int i = 0; i < 13; i++) {
						if (i == 0) {
							this.slotValues[i] =
							             Math.abs(this.random.nextInt() % 8);
						} else {
							this.slotValues[i] =
							             ((this.slotValues[0] + i) % 8);

						}
						this.customerDropY[i] = 0;
						this.customerShakeFrame[i] = 0;
					}
					this.targetDrinks[0] =
					             Math.abs(this.random.nextInt() % 4);
					for (int i = 1; i < 4; i++) {
						this.targetDrinks[i] =
						             ((this.targetDrinks[(i - 1)] + 2) % 8);
					}
					this.newPatternPending = false;
				} else {
					// Once four drinks are served, the gauge stops falling and a 1500 ms wait ends
					// by setting roundWon.
					if (this.drinksServed >= 4) {
						this.leaveTimer =
						             ((int) (this.leaveTimer - dt));
						if (this.leaveTimer <= 0) {
							this.leaveTimer = 1500;
							this.roundWon = true;
						}
					} else {
						this.bonusGauge = ((int) (this.bonusGauge - dt));
					}
					// Patrol: the player moves playerSpeed px per update and changes slot after 1.5
					// card widths; with cardWidth 20 and playerSpeed 2, that takes 15 updates per
					// slot. At slot 12 or slot 0 the player turns around instead of moving on.
					if (!this.playerMovingLeft) {
						this.playerShiftX += this.playerSpeed;
					} else {
						this.playerShiftX -= this.playerSpeed;
					}
					if (this.playerShiftX >=
					    this.cardWidth + this.cardWidth / 2) {
						this.playerShiftX = 0;
						if (this.playerColumn >= 12) {
							this.playerMovingLeft =
							             (!this.playerMovingLeft);
						} else {
							this.playerColumn += 1;
						}
					}
					if (this.playerShiftX <=
					    -(this.cardWidth + this.cardWidth / 2)) {
						this.playerShiftX = 0;
						if (this.playerColumn == 0) {
							this.playerMovingLeft =
							             (!this.playerMovingLeft);
						} else {
							this.playerColumn -= 1;
						}
					}
				}
				// While roundWon is set, the serve animation steps only when customerFallen is set.
				// Past the end of SERVE_FRAMES, the round pays out and a new pattern is requested.
				if (this.roundWon) {
					if (this.customerFallen) {
						this.serveStep += 1;
					}
					if (this.serveStep > AnimFrames.SERVE_FRAMES.length - 1) {
						this.serveStep = 0;
						// With requiredRounds set, each finished round counts 1; otherwise it pays 150 *
						// (drinksServed + 2), which is 900 for four drinks.
						if (this.requiredRounds > 0) {
							this.game2Score += 1;
						} else {
							this.game2Score += 150 *
							                (this.drinksServed + 2);

						}
						this.drinksServed = 0;
						this.roundWon = false;
						this.newPatternPending = true;
						this.targetDrinks = new int[4];
						this.customerFallen = false;
					}
				}
			} else if ((this.introDone) && (this.scoreMessage == null)) {
				// Pays out once. With requiredRounds set, finishing more rounds than requiredRounds earns a
				// flat 10000 coins, and otherwise only the result text is shown. Without a
				// requiredRounds, game2Score is added to coins.
				if (this.requiredRounds > 0) {
					if (this.requiredRounds < this.game2Score) {
						this.scoreMessage =
						             new StringBuffer().append(this.textSource.getString("MyGame.gameScore")).append(" ")
						             .append(10000).toString();

						this.money += 10000;
					} else {
						this.scoreMessage =
						             new StringBuffer().append(this.textSource.getString("MyGame.game2Result")).append(" ")
						             .append(10000).toString();
					}
				} else {
					this.scoreMessage =
					             new StringBuffer().append(this.textSource.getString("MyGame.gameScore")).append(this.game2Score)
					             .toString();
					this.money += this.game2Score;
				}
				this.scoreMessageHeight = 0;
				this.scoreMessageTimer = 0;
			} else if (this.introDone) {
				this.scoreMessageTimer = ((int) (this.scoreMessageTimer + dt));
				if (this.scoreMessageTimer > 3000) {
					this.scoreMessage = this.textSource.getString("MyGame.gameScore1");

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
     * animTimer and crowdTimer, so whichever one is painted moves the shared loop. initGame2 loads
     * the images and prepares the slot arrays that paintGame2 reads. Every public method first
     * compares one of the static fields with an entry of GuardCheck.keys and returns at once, or
     * returns null, when they differ.
     */



	
	/**
	 * Paints the HUD only when gameImages[13] is loaded; the message box below is painted even
	 * when it is not.
	 */
	public void paintGame2(Graphics g) {
		if (checkKey2 != GuardCheck.keys[2]) return;
		if (gameImages[13] != null) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			g.drawImage(gameImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

			// bonus gauge
			g.setColor(0xAAAAAA);
			g.drawRect(19, gameBgHeight - 10, gameBgWidth - 40 + 1, 6);
			// One gauge image is drawn per column, for bonusGauge * (gameBgWidth - 40) / 60000
			// columns; with gameBgWidth 140 and bonusGauge 30000 that is 50 columns. With introDone
			// and a value of at least 15000 the fill uses image 11 above 30000 and image 12
			// otherwise; in every other case it uses image 13.
			for (int i = 0; i < bonusGauge * (gameBgWidth - 40) / 60000; i++) {
				if (bonusGauge >= 15000 && introDone) {
					if (bonusGauge > 30000)
						g.drawImage(gameImages[11], 20 + i, gameBgHeight - 9,
								Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(gameImages[12], 20 + i, gameBgHeight - 9,
								Graphics.TOP | Graphics.LEFT);
				} else
					g.drawImage(gameImages[13], 20 + i, gameBgHeight - 9,
							Graphics.TOP | Graphics.LEFT);
			}

			g.drawImage(statusBarImages[0], gameBgWidth / 2, gameBgHeight - 13,
					Graphics.BOTTOM | Graphics.RIGHT);

			// Prints game2Score as five digits, most significant first, by dividing by 10000,
			// 1000, 100, 10 and 1 and taking each result modulo 10. A score of 1234 prints 01234,
			// and 123456 prints 23456, because the leading digit is taken modulo 10.
			int temp = 10000;
			int offset = 0;
			for (int i = 5; i > 0; i--) {
				g.drawImage(digitImages[game2Score / temp % 10], gameBgWidth / 2
						+ offset + 1, gameBgHeight - 14, Graphics.BOTTOM
						| Graphics.LEFT);
				temp /= 10;
				offset += digitWidth + 1;
			}

			g.drawImage(gameImages[10], gameBgWidth - 2, 10, Graphics.TOP
					| Graphics.RIGHT);

			int beerX = 2;
			int beerY = 40;
			// drinksServed 4 means all four layers are poured; the glass then pulses by choosing
			// image 14 + offset and moving it up and left by the same offset.
			if (drinksServed == 4)
				g.drawImage(gameImages[14 + PULSE_OFFSETS[gameFlashFrame]],
						beerX - PULSE_OFFSETS[gameFlashFrame], beerY - PULSE_OFFSETS[gameFlashFrame],
						Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(gameImages[14], beerX, beerY, Graphics.TOP
						| Graphics.LEFT);

			// The left glass shows the whole four-layer target order, only while the bonus is
			// active and drinking is not done.
			if (targetDrinks != null && introDone && !ruleDialogOpen)
				drawDrinkRows(g, beerX, beerY, true);
			if (drinksServed == 4)

			{
				g.drawImage(gameImages[14 + PULSE_OFFSETS[gameFlashFrame]],
						44 - PULSE_OFFSETS[gameFlashFrame], 40 - PULSE_OFFSETS[gameFlashFrame],
						Graphics.TOP | Graphics.LEFT);

				// gameFlashFrame is advanced only here, after both glasses have been drawn with the
				// same frame, and it wraps back to 0 after the last PULSE_OFFSETS entry.
				gameFlashFrame++;
				if (gameFlashFrame > PULSE_OFFSETS.length - 1)
					gameFlashFrame = 0;

			} else
				g.drawImage(gameImages[14], 44, 40,
						Graphics.TOP | Graphics.LEFT);

			// The right glass, 42 pixels further right, shows only the layers poured so far, the
			// first drinksServed of them.
			drawDrinkRows(g, beerX + 42, beerY, false);

			// While newPatternPending is true, which initGame2 sets, the drink order, customer slots
			// and player are hidden.
			if (!newPatternPending) {
				if (drinksServed < 4) {
					g.drawImage(gameImages[2 + targetDrinks[drinksServed]],
							gameBgWidth - 78, 30, Graphics.TOP | Graphics.LEFT);
					// The name is fetched once and cached, so drinkName has to be set back to null
					// whenever drinksServed changes; the key suffix is 1 plus the drink code, so
					// code 0 reads MyGame.game2Drink1.
					if (drinkName == null)
						drinkName = textSource
								.getString("MyGame.game2Drink"
										+ (1 + targetDrinks[drinksServed]));
					g.drawString(drinkName, gameBgWidth - 65, 40, Graphics.TOP
							| Graphics.LEFT);
				}
				// Slots sit 1.5 card widths apart: x = i*cardWidth + i*cardWidth/2 + 2, so with
				// cardWidth 10 slot 3 lands at 30 + 15 + 2 = 47.
				for (int i = 0; i < 13; i++) {
					if (slotValues[i] < 8)
						g.drawImage(gameImages[2 + slotValues[i]],
								i * cardWidth + i * cardWidth / 2 + 2,
								gameBgHeight / 2 + 28, Graphics.TOP | Graphics.LEFT);
					else if (customerDropY[i] < gameBgHeight / 3) {
						// A falling customer first plays every FALL_SHAKE frame in place, then
						// drops 5 pixels per paint; once it passes gameBgHeight / 3 it is no longer
						// drawn, and customerFallen is set if roundWon is true.
						if (customerShakeFrame[i] < FALL_SHAKE.length - 1)
							customerShakeFrame[i]++;
						else {
							customerDropY[i] += 5;
							if (customerDropY[i] > gameBgHeight / 3 && roundWon)
								customerFallen = true;
						}
						g.drawImage(gameImages[slotValues[i] + 2 - 20],
								i * cardWidth + i * cardWidth / 2 + 2
										+ FALL_SHAKE[customerShakeFrame[i]],
								screenHeight / 2 + 28 + customerDropY[i],
								Graphics.TOP | Graphics.LEFT);
					}
				}

				// The player uses the same slot x formula plus playerShiftX, drawn 8 pixels to
				// the left of the slot when facing left and 8 pixels to the right when facing
				// right.
				if (!playerMovingLeft)
					g.drawImage(gameImages[1],
							0 + playerColumn * cardWidth + playerColumn * cardWidth / 2
									+ 2 + playerShiftX - 8, gameBgHeight / 2 + 12,
							Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(gameImages[1],
							0 + playerColumn * cardWidth + playerColumn * cardWidth / 2
									+ 2 + playerShiftX + 8, gameBgHeight / 2 + 12,
							Graphics.TOP | Graphics.LEFT);
			}
		}

		// The clip is set to 2 * scoreMessageHeight pixels around the screen centre, and progress
		// grows by 2 each paint until it reaches lineHeight + 6, so the box opens a little more
		// each frame.
		if (scoreMessage != null) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.setClip(0, screenHeight / 2 - scoreMessageHeight, screenWidth,
					scoreMessageHeight * 2);
			g.setColor(0);
			g.fillRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3),
					screenWidth - screenWidth * 2 / 8, lineHeight + 6);

			g.setColor(126, 183, 221);
			g.drawRect(screenWidth / 8, screenHeight / 2 - (lineHeight / 2 + 3),
					screenWidth - screenWidth * 2 / 8 - 2, lineHeight + 6);

			g.setColor(0xFFFFFF);

			g.drawString(scoreMessage, screenWidth / 2, screenHeight / 2
					- (lineHeight / 2 + 3) + 3, Graphics.TOP | Graphics.HCENTER);

			if (scoreMessageHeight < lineHeight + 6)
				scoreMessageHeight += 2;
		}
	}
	
	/**
	 * Layer v is drawn in the RGB colour DRINK_COLORS[targetDrinks[v]] using its run of rectangles
	 * in LAYER_RECTS, which starts at the sum of LAYER_RECT_COUNTS[0..v-1]; if the counts began 3
	 * and 2, layer 2 would start at rectangle 5. With entireBar all four layers are drawn,
	 * otherwise only the first drinksServed of them.
	 */
	public void drawDrinkRows(Graphics g, int x, int y, boolean entireBar) {
		if (drawGate1 != GuardCheck.keys[1]) return;
		if (entireBar) {
			for (int v = 0; v < 4; v++) {
				g.setColor(DRINK_COLORS[targetDrinks[v]][0], DRINK_COLORS[targetDrinks[v]][1],
						DRINK_COLORS[targetDrinks[v]][2]);
				int i = 0;
				for (int j = 0; j < v; j++)
					i += LAYER_RECT_COUNTS[j];
				for (int l = i; l < LAYER_RECT_COUNTS[v] + i; l++)
					g.fillRect(LAYER_RECTS[l][0] + x, y + LAYER_RECTS[l][1],
							LAYER_RECTS[l][2], LAYER_RECTS[l][3]);

			}
		} else {
			for (int v = 0; v < drinksServed; v++) {
				g.setColor(DRINK_COLORS[targetDrinks[v]][0], DRINK_COLORS[targetDrinks[v]][1],
						DRINK_COLORS[targetDrinks[v]][2]);
				int i = 0;
				for (int j = 0; j < v; j++)
					i += LAYER_RECT_COUNTS[j];
				for (int l = i; l < LAYER_RECT_COUNTS[v] + i; l++)
					g.fillRect(LAYER_RECTS[l][0] + x, y + LAYER_RECTS[l][1],
							LAYER_RECTS[l][2], LAYER_RECTS[l][3]);

			}
			// This sets the colour of the next, not yet poured layer without drawing anything.
			if (drinksServed < 4)
				g.setColor(DRINK_COLORS[targetDrinks[drinksServed]][0],
						DRINK_COLORS[targetDrinks[drinksServed]][1],
						DRINK_COLORS[targetDrinks[drinksServed]][2]);
		}

	}

	/**
	 * Returns null without loading when the key check fails. If a load throws, the error is
	 * printed and the partly filled array is returned, and cardWidth, gameBgWidth and gameBgHeight keep
	 * their old values, zero at first.
	 */
	public Image[] loadGame2Images() {
		if (checkDrawPassed != GuardCheck.keys[6]) return null;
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
			gameBgWidth = gameImages[0].getWidth();
			gameBgHeight = gameImages[0].getHeight();

		}
		catch (Exception e) {
			System.out.println("Load Game2 Image Err!");
		}
		return gameImages;
	}
	
	/**
	 * Must run before paintGame2, because it creates the 13-slot and 4-drink arrays that
	 * paintGame2 indexes. Images are loaded only the first time, while gameImages is still null.
	 * It starts with the pattern hidden (newPatternPending) and the bonus off.
	 */
	public void initGame2() {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
		game2Cooldown = 0;
		random = new Random();
		slotValues = new int[13];
		customerDropY = new int[13];
		customerShakeFrame = new int[13];
		targetDrinks = new int[4];
		drinksServed = 0;
		drinkName = null;
		sceneHidden = true;
		miniGame = 2;
		bonusGauge = 0;
		if (gameImages == null)
			gameImages = loadGame2Images();
		random = new Random();
		game2Score = 0;
		newPatternPending = true;
		introDone = false;
		playerColumn = 0;
		playerMovingLeft = false;
		roundWon = false;
		customerFallen = false;
		serveStep = 0;
		playerSpeed=2;
		leaveTimer = 1500;
	}
	
	/**
	 * The first call only loads controlPanelImages and draws nothing, so the shelf appears from the next
	 * frame on.
	 */
	public void paintShelf(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
		if (controlPanelImages == null)
			controlPanelImages = loadControlPanelImages();
		else {
			for (int i = 0; i < 8; i++) {
				// Panel x is 4 + i*panelWidth + panelWidth/2 + screenWidth - shelfSlide, so
				// shelfSlide 0 places the row just off the right edge and shelfSlide equal to
				// screenWidth places it on screen.
				g.drawImage(controlPanelImages[0], 4 + i * panelWidth + panelWidth / 2
						+ screenWidth - shelfSlide, screenHeight,
						Graphics.BOTTOM | Graphics.HCENTER);
				// The active panel blinks through BLINK_FRAMES only once the shelf has fully slid
				// in; the other panels show the image at i*2 + 2 - slotLit[i].
				if (i == activeAction && shelfSlide == screenWidth)
					g.drawImage(controlPanelImages[1 + i * 2 + BLINK_FRAMES[flashFrameIndex]],
							4 + i * panelWidth + panelWidth / 2 + screenWidth
									- shelfSlide, screenHeight - 25
									+ (panelHeight - 3) / 2,
									Graphics.HCENTER | Graphics.VCENTER);
				else
					g.drawImage(controlPanelImages[i * 2 + 2 - slotLit[i]],
							4 + i * panelWidth + panelWidth / 2 + screenWidth
									- shelfSlide, screenHeight - 25
									+ (panelHeight - 3) / 2,
									Graphics.HCENTER | Graphics.VCENTER);
				// In mode 2 with a deal active, a panel with no misses gets a red countdown bar,
				// but only panel 1 when staffLocked[1] is 1 and panels 5 to 7 when bonusLocked[i -
				// 5] is 1. The width is 19 * ((BONUS_TIMES[1] + 2*chaptersPassed)*ticksPerDay - missionCounters[i
				// - 1]) / (BONUS_TIMES[1]*ticksPerDay); if BONUS_TIMES[1] were 50, ticksPerDay 2, chaptersPassed 1
				// and missionCounters 26, that is 19 * 78 / 100 = 14 pixels.
				if (chaptersPassed > 0 && mode == 2 && slotGauges[i] == 0) {
					g.setColor(0xFF0000);
					if ((i == 1 && staffLocked[1] == 1)
							|| (i > 4 && bonusLocked[i - 5] == 1))
						g.fillRect(
								5 + i * panelWidth + screenWidth - shelfSlide,
								screenHeight - 3, 19
								* ((flagDurations[1] + 2 * chaptersPassed) * ticksPerDay - missionCounters[i - 1])
								/ (flagDurations[1] * ticksPerDay), 2);

				} else {
					g.setColor(0x00FF00);
					g.fillRect(
							5 + i * panelWidth + screenWidth - shelfSlide,
							screenHeight - 3, slotGauges[i], 2);
				}
			}
			flashFrameIndex++;
			if (flashFrameIndex > BLINK_FRAMES.length - 1)
				flashFrameIndex = 0;

			// The shelf slides in by 20 pixels per paint while actionTicks is below 5 and slides
			// back out once it reaches 5; when fully out, busy, actionTicks and activeAction are
			// reset.
			if (actionTicks >= 5) {
				shelfSlide -= 20;
				if (shelfSlide < 0) {
					shelfSlide = 0;
					busy = false;
					actionTicks = 0;
					activeAction = -1;
				}
			} else {
				shelfSlide += 20;
				if (shelfSlide > screenWidth)
					shelfSlide = screenWidth;
			}
		}
	}
	
	public void paintShortMenu(Graphics g) {
		if (checkDrawPassed != GuardCheck.keys[6]) return;
		// The seven texts are loaded once, on first paint: a title followed by six row texts.
		if (shortMenuTexts == null) {
			shortMenuTexts = new String[7];
			shortMenuTexts[0] = textSource
					.getString("MyGame.shortMenuTitle");
			shortMenuTexts[1] = textSource
					.getString("MyGame.shortMenu1");
			shortMenuTexts[2] = textSource
					.getString("MyGame.shortMenu2");
			shortMenuTexts[3] = textSource
					.getString("MyGame.shortMenu3");
			shortMenuTexts[4] = textSource
					.getString("MyGame.shortMenu4");

			shortMenuTexts[5] = textSource
					.getString("MyGame.shortMenu5");
			shortMenuTexts[6] = textSource
					.getString("MyGame.shortMenu6");

		}
		g.drawImage(menuViewImages[0], screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0xFFFFFF);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.drawString(shortMenuTexts[0], screenWidth / 2, (screenHeight - menuViewHeight)
				/ 2 + 2, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xAAAAAA);
		g.fillRect((screenWidth - menuViewWidth) / 2 + 2, (screenHeight - menuViewHeight)
				/ 2 + selectedRow * rowHeight + 20, menuViewWidth - 4,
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
			g.drawString(shortMenuTexts[1 + i + baseIndex + off], (screenWidth - menuViewWidth)
					/ 2 + 23, (screenHeight - menuViewHeight) / 2 + 20 + i * rowHeight,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0xFFFFFF);
		// labels[11] is drawn at the bottom-left corner of the menu box.
		g.drawString(labels[11], (screenWidth - menuViewWidth) / 2 + 2, screenHeight
				- (screenHeight - menuViewHeight) / 2 - 2, Graphics.BOTTOM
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
				tossFrame++;
				if (tossFrame > TOSS_FRAMES.length -1)
					tossFrame = 0;
				if (bartenderAnimReverse) {
					if (tossFrame < TOSS_FRAMES.length / 2)
						g.drawImage(bartenderImages[8 +TOSS_FRAMES[tossFrame]], offsetX
								+ 40 +TOSS_FRAMES[tossFrame] * 3 / 2, offsetY
								+ 100 - tossFrame * 5, Graphics.BOTTOM
								| Graphics.LEFT);
					else
						g.drawImage(bartenderImages[8 +TOSS_FRAMES[tossFrame]], offsetX
								+ 40 +TOSS_FRAMES[tossFrame] * 3 / 2, offsetY
								+ 10 + tossFrame * 5, Graphics.BOTTOM
								| Graphics.LEFT);
				} else {
					if (tossFrame < TOSS_FRAMES.length / 2)
						g.drawImage(bartenderImages[15 - TOSS_FRAMES[tossFrame]], offsetX
								+ 47 - TOSS_FRAMES[tossFrame] * 3 / 2, offsetY
								+ 95 - tossFrame * 5, Graphics.BOTTOM
								| Graphics.LEFT);
					else
						g.drawImage(bartenderImages[15 - TOSS_FRAMES[tossFrame]], offsetX
								+ 47 - TOSS_FRAMES[tossFrame] * 3 / 2, offsetY
								+ 5 + tossFrame * 5, Graphics.BOTTOM
								| Graphics.LEFT);
				}
			}

		}
	}
	
	/**
	 * Three front figures use dayImages 0 or 1 and two back figures use 2 or 3, all following
	 * the shared ANIM_FRAMES index.
	 */
	public void paintSaintsDay(Graphics g) {
		if (checkKey7 != GuardCheck.keys[7]) return;
		g.drawImage(dayImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 139,
				offsetY + 106, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(dayImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 170,
				offsetY + 113, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(dayImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 188,
				offsetY + 129, Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(dayImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 58,
				offsetY + 52, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(dayImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 2,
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
	
	
	public void paintBikiniParty(Graphics g) {
		if (checkKey2 != GuardCheck.keys[2]) return;
		// Four figures are stepped 15 pixels right and 7 pixels down from one another, each using
		// its own image pair i*2 plus the current frame.
		for (int i = 0; i < 4; i++)
			g.drawImage(dayImages[i * 2 + crowdFrames[crowdAnimIndex]], offsetX
					+ 139 + 15 * i, offsetY + 104 + 7 * i, Graphics.BOTTOM
					| Graphics.LEFT);

		if (!swayRight) {
			swayX--;
			if (swayX < -10)
				swayRight = true;
		} else {
			swayX++;
			if (swayX > 10)
				swayRight = false;
		}

		if (random == null)
			random = new Random();

		// The four positions start their cycles a quarter screen apart, at 0, h/4, h/2 and 3h/4,
		// and wrap h/4 past one another, so they stay spread out. Each step is Math.abs(nextInt()
		// % 5) + 2, which gives 2 to 6.
		fallY1 += fallStep1;

		if (fallY1 > screenHeight) {
			fallY1 = 0;
			fallStep1 = Math.abs(random.nextInt() % 5) + 2;
		}

		fallY2 += fallStep2;
		if (fallY2 > screenHeight * 5 / 4) {
			fallY2 = screenHeight / 4;
			fallStep2 = Math.abs(random.nextInt() % 5) + 2;
		}
		fallY3 += fallStep3;
		if (fallY3 > screenHeight * 3 / 2) {
			fallY3 = screenHeight / 2;
			fallStep3 = Math.abs(random.nextInt() % 5) + 2;
		}

		fallY4 += fallStep4;
		if (fallY4 > screenHeight * 7 / 4) {
			fallY4 = screenHeight * 3 / 4;
			fallStep4 = Math.abs(random.nextInt() % 5) + 2;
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
	public void paintChristmasDay(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;

		g.setColor(0xFFFFFF);

		g.drawImage(dayImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 138,
				offsetY + 104, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(dayImages[4 + crowdFrames[crowdAnimIndex]], offsetX + 168,
				offsetY + 111, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(dayImages[2 + crowdFrames[crowdAnimIndex]], offsetX + 185,
				offsetY + 128, Graphics.BOTTOM | Graphics.LEFT);

		animTimer--;
		if (animTimer < 0) {
			animTimer =FRAME_DELAYS[animIndex];
			crowdAnimIndex++;
			if (crowdAnimIndex > crowdFrames.length - 1)
				crowdAnimIndex = 0;
		}
	}
	
	public void paintSingleParty(Graphics g) {
		if (checkAnimPassed != GuardCheck.keys[5]) return;
		// crowdTimer rises on every paint. Once it exceeds twice the frame delay, the crowd
		// freezes in fixed poses (images 2 and 5) and the bar uses frame 29; before that, it
		// animates and the bar uses frame 27 plus the current frame.
		if (crowdTimer > 2 *FRAME_DELAYS[animIndex]) {
			for (int i = 5; i < DANCER_POSITIONS.length; i++) {
				if (i % 2 == 0)
					g.drawImage(dayImages[2], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);
				else
					g.drawImage(dayImages[5], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);
			}

			// The back row of dancers, entries 5 onward, is drawn before the bar and the front
			// row, entries 0 to 4, after it, so the bar covers the back row and the front row
			// covers the bar.
			drawBar(g, null, 29, -1);

			for (int i = 0; i < 5; i++) {
				if (i % 2 == 1)
					g.drawImage(dayImages[2], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);
				else
					g.drawImage(dayImages[5], offsetX + DANCER_POSITIONS[i][0], offsetY
							+ DANCER_POSITIONS[i][1], Graphics.BOTTOM | Graphics.LEFT);

			}

		} else {

			for (int i = 5; i < DANCER_POSITIONS.length; i++) {
				if (i % 2 == 0)
					g.drawImage(dayImages[0 + crowdFrames[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
				else
					g.drawImage(dayImages[3 + crowdFrames[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
			}

			drawBar(g, null, 27 + crowdFrames[crowdAnimIndex], -1);

			for (int i = 0; i < 5; i++) {
				if (i % 2 == 1)
					g.drawImage(dayImages[0 + crowdFrames[crowdAnimIndex]], offsetX
							+ DANCER_POSITIONS[i][0], offsetY + DANCER_POSITIONS[i][1], Graphics.BOTTOM
							| Graphics.LEFT);
				else
					g.drawImage(dayImages[3 + crowdFrames[crowdAnimIndex]], offsetX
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
	 * dayImages[2] drawn one pixel apart.
	 */
	public void paintNationalDay(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
		g.drawImage(dayImages[0], offsetX + 80, offsetY + 39,
				Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(dayImages[1], offsetX + 120, offsetY + 43,
				Graphics.BOTTOM | Graphics.LEFT);


		for (int i = 0; i < 7; i++) {
			g.drawImage(dayImages[2], offsetX + 130 + i,
					offsetY + 100 - i * 6, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(dayImages[2], offsetX + 192 - i,
					offsetY + 130 - i * 7, Graphics.BOTTOM | Graphics.LEFT);
		}
		for (int i = 0; i < 8; i++)
			g.drawImage(dayImages[2], offsetX + 130 + 7 + i * 7, offsetY
					+ 100 - 40 + i * 4, Graphics.BOTTOM | Graphics.LEFT);

	}

	
	public void paintDartContest(Graphics g) {
		if (checkHeadPassed != GuardCheck.keys[0]) return;
		for (int i = 0; i < 2; i++)
			g.drawImage(dayImages[5 + crowdFrames[crowdAnimIndex]], offsetX
					+ 139 + 13 * i, offsetY + 106 - 7 * i,
					Graphics.BOTTOM | Graphics.LEFT);

		g.drawImage(dayImages[3], offsetX + 190, offsetY + 55,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(dayImages[7 + crowdFrames[crowdAnimIndex]], offsetX + 188,
				offsetY + 130, Graphics.BOTTOM | Graphics.LEFT);

		// crowdTimer is shared with paintSingleParty, but here it rises only on frame changes and is
		// reset once it passes 5/2 of the delay. With a delay of 4 the pose shows while the count
		// is 9 or 10, and the count drops back to 0 at the change that would make it 11.
		if (crowdTimer > 2 *FRAME_DELAYS[animIndex]) {

			g.drawImage(dayImages[2], offsetX + 150, offsetY + 100,
					Graphics.HCENTER | Graphics.VCENTER);
			if (crowdTimer < 2 *FRAME_DELAYS[animIndex]+1)
				g.drawImage(dayImages[4], offsetX + 150 + 10, offsetY
						+ 100 - 10, Graphics.HCENTER | Graphics.VCENTER);
			else
				g.drawImage(dayImages[4], offsetX + 150 + 36, offsetY
						+ 100 - 37, Graphics.HCENTER | Graphics.VCENTER);
		} else
			g.drawImage(dayImages[0 + crowdFrames[crowdAnimIndex]], offsetX + 150,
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
     * customerAtCounter, customerVisiting and stage.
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
			public void  paintBeerParty( Graphics g)
			{
				
				// A mismatched check value ends the call before the timer below is decremented,
				// which also freezes the animation.
				if(GameState.checkKey3!=GuardCheck.keys[3]){return;}
		       // Draws two counter sprites going up and to the right: i=0 at (139,104), i=1 at
		       // (152,97), each with the current frame offset added to base index 5.
		       for (int i=0,index = 5;i<2;i++)
		       {
		    	   g.drawImage(dayImages[index+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+139+ 13*i, offsetY+104-7*i, Graphics.LEFT|Graphics.BOTTOM);
		       }
		       // Second pair going down and to the right: (160,86), then (175,93).
		       for (int i=0,index = 1;i<2;i++)
		       {
		    	   g.drawImage(dayImages[index+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+160+ 15*i, offsetY+86+7*i, Graphics.LEFT|Graphics.BOTTOM);
		       }
		       g.drawImage(dayImages[0], offsetX+175, offsetY+97, Graphics.HCENTER|Graphics.VCENTER);
		       g.drawImage(dayImages[7+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+188, offsetY+130, Graphics.LEFT|Graphics.BOTTOM);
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
			public void  paintValentineDay( Graphics g)
			{
				if(GameState.checkKey7!=GuardCheck.keys[7]){return;}
	    	 	g.drawImage(dayImages[4+AnimFrames.crowdFrames[crowdAnimIndex]], offsetX+140, offsetY+105, Graphics.LEFT|Graphics.BOTTOM);
	    	 	g.drawImage(dayImages[4+AnimFrames.crowdFrames[crowdAnimIndex]],offsetX+171, offsetY+127, Graphics.LEFT|Graphics.BOTTOM);
	    	 	// The barman body uses its own barmanFrames cycle through bodyIndex, separate from
	    	 	// crowdAnimIndex.
	    	 	g.drawImage(dayImages[1+AnimFrames.barmanFrames[bodyIndex]], offsetX+170, offsetY+150, Graphics.LEFT|Graphics.BOTTOM);
	    	 	// With a delay of 4, calls with crowdTimer 0 to 8 draw bar frame 33 plus the crowd
	    	 	// offset, and later calls draw the fixed frame 35 until crowdTimer is reset.
	    	 	if(crowdTimer>2*AnimFrames.FRAME_DELAYS[animIndex]){drawBar( g, dayImages[0], 35, -1);}
	    	 	else{drawBar( g, dayImages[0], 33+AnimFrames.crowdFrames[crowdAnimIndex], -1);};
	    	 	// This shares animTimer and crowdAnimIndex with paintBeerParty, so if both run in one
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
		 	public void  drawDoorAnimation(Graphics g){
		 		// Any exception below is caught and only printed, so a failed image load just
		 		// leaves the frame undrawn.
		 		if(GameState.checkHeadPassed!=GuardCheck.keys[0]){return;}
		 		try{
		 			// Runs only while customerVisiting is set, customerAtCounter is clear and the stage is not 6.
		 			if (customerVisiting&&!customerAtCounter&&stage!=6)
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
		 	                doorBlinkCount = 0;
		 				}else
		 				{
		 					
		 				    g.drawImage(computerImages[0], offsetX+90, offsetY+82, Graphics.LEFT | Graphics.BOTTOM);
		 					g.drawImage(computerImages[1], offsetX+84, offsetY+87, Graphics.LEFT | Graphics.BOTTOM);
		 					doorBlinkCount++;
		 			         // doorBlinkCount%10<5 shows the column images for 5 calls and hides them
		 			         // for 5: counts 10 to 14 draw, 15 to 19 do not.
		 			         if (doorBlinkCount%10<5)
		 			         {    
		 			        	for (int i=0;i<6;i++)
		 			        	{
		 			        	  // The vertical column is drawn only for i from 3 to 5, giving
		 			        	  // three images spaced 7 pixels apart.
		 			        	  if (currentScene!=2&&currentScene!=6&&i>2)
		 			        	  {g.drawImage(computerImages[3], offsetX+79, offsetY+89-7*i, Graphics.LEFT | Graphics.BOTTOM );}
		 			        	  g.drawImage(computerImages[3], offsetX+79+i*6, offsetY+47-3*i, Graphics.LEFT | Graphics.BOTTOM);
		 		                  g.drawImage(computerImages[3], offsetX+109, offsetY+39+7*i, Graphics.LEFT | Graphics.BOTTOM);
		 			        	}
		 			       }
		 				
		 				}

		 			}
		 		}catch(Exception e){System.out.println("drawDoorAnimation err!");}
		 	}

		 	/**
		 	 * 画人的对话
		 	 * @param g
		 	 */
		 	public void drawDialogPeople(Graphics g)
		 	{
		 		// Draws nothing unless customerAtCounter is set; dealStep 5 clears customerAtCounter, which ends
		 		// this drawing.
		 		if(GameState.drawGate1!=GuardCheck.keys[1]){return;}
		 		if (customerAtCounter)
		 		{
		 			try{
		 				// The customer is drawn standing (sit false, stand true) with direction
		 				// -1.
		 				drawPerson(g,AnimFrames.customerTypes[currentCustomer], false, true, -1);
		 	 			int d = AnimFrames.customerTypes[currentCustomer];
		 	 			// Types 0, 4, 7, 8 and 9 stand on the left, so their sprite and bubble use
		 	 			// x 72/76/86; every other type uses the right-hand positions at x
		 	 			// 103/117/127.
		 	 			if(d==0||d==4||d==7||d==8||d==9)
			 	 		{drawBarGirl(g,72,126,1);} 
		 	 			else
		 	 			{drawBarGirl(g,103,132,2);}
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
		 	 					if(computerBeerOn==true)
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
			 	 						// index 3 and beerCarouselIndex 0.
			 	 						int ddd = Math.abs(random.nextInt()%7);
			 	 						autoBeerImage  = TextUtils.loadImage("/autoBeer.bin",(long)autoBeerIds[ddd]);
			 	 						beerCarouselIndex = ddd-3;
		 	 						}
		 	 						break;
		 	 					}					
		 	 					// Builds the bar girl's text; this also sets stage to 2, so while
		 	 					// dealStep stays 2 the text is rebuilt on every call.
		 	 					if (stage!=6)
		 	 					{
		 	 						dialogText = textSource.getString("MyGame.info6");
		 	 						// On the first talk with mode below 2 the default info6 text
		 	 						// is replaced by the order text.
		 	 						if (firstTalk&&mode<2)
		 	 						{
		 	 							// Fills menuTexts[3] lazily from keys "MyGame.menuview41"
		 	 							// upward, only when its last entry is still null.
		 	 							if (menuTexts[3][menuCounts[3]]==null)
		 	 							{
		 	 								for (int i=0;i<menuCounts[3]+1;i++)
		 	 								{
		 	 									menuTexts[3][i] = textSource.getString("MyGame.menuview4"+(i+1));
		 	 								}
		 	 							}
		 	 							dialogText ="";
		 	 							// typeFirst holds 1-based drink numbers, so the value
		 	 							// 1 selects menuTexts[3][0]; the same drink name appears
		 	 							// twice, between info15, info16 and info17.
		 	 							dialogText +=textSource.getString("MyGame.info15");dialogText+=menuTexts[3][AnimFrames.typeFirst[AnimFrames.customerTypes[currentCustomer]][0]-1];
		 	 							dialogText +=textSource.getString("MyGame.info16");
		 	 							dialogText +=menuTexts[3][AnimFrames.typeFirst[AnimFrames.customerTypes[currentCustomer]][0]-1]
		 	 							+textSource.getString("MyGame.info17");
		 	 						}
		 	 						// An energy of 85 appends bargirl1, then "85%", then bargirl2;
		 	 						// 80 or below appends nothing.
		 	 						if (satisfaction>80) 
		 	 						{dialogText +=textSource.getString("MyGame.bargirl1");dialogText +=satisfaction+"%";
		 	 						dialogText +=textSource.getString("MyGame.bargirl2");}
		 	 						// These resets start the dialog display: returnStage at 6 and
		 	 						// the beer scroll at 0.
		 	 						dialogMode= 1;
		 	 						stage = 2;
		 	 						returnStage = 6;
		 	 						beerCarouselIndex = 6;beerCarouselShift = 0;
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
		 	 					if(AnimFrames.customerTypes[currentCustomer]<6)
		 	 					{
		 	 						if(AnimFrames.customerTypes[currentCustomer]==3||AnimFrames.customerTypes[currentCustomer]==4)
		 	 						{
		 	 							g.drawImage(bannerImages[reactionType],offsetX+116,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 							g.drawImage(bannerImages[reactionType],offsetX+98,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 						}else
		 	 						{
		 	 							g.drawImage(bannerImages[reactionType],offsetX+107,  offsetY+48, Graphics.HCENTER|Graphics.VCENTER);	
				 	 					g.drawImage(bannerImages[reactionType],offsetX+95,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
				 	 					g.drawImage(bannerImages[reactionType],offsetX+119,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);
				 	 					g.drawImage(bannerImages[reactionType],offsetX+107,offsetY+64, Graphics.HCENTER|Graphics.VCENTER);	
				 	 				}
		 	 					}else
		 	 					{
		 	 						g.drawImage(bannerImages[reactionType],offsetX+107,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 					}
		 	 				break;
		 	 				// Ends the dialog: with customerAtCounter false this method draws nothing more,
		 	 				// and the cleared image arrays are rebuilt the next time they are
		 	 				// needed.
		 	 				case 5:
		 	 					customerAtCounter = false;
		 	 					customerVisiting = false;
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
			 				drinkImages[15]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[15]);
			 				drinkImages[16]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[16]);
			 				drinkImages[17]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[17]);
			 				drinkImages[18]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[18]);
			 				drinkImages[19]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[19]);
			 				drinkImages[20]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[20]);
			 			}else
			 			{drawBar(g, null, 15+AnimFrames.officeSitFrames[peopleFrame], direction);}
				    }else
				    {
				    	
				        // Frames already in drinkImages slots 54 to 56 and 57 to 59 are reused;
				        // otherwise they load from peopleOffsets 3 to 5 and 6 to 8.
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
					        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[3]);
					        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[4]);
					        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[5]);
					        }
					       if (drinkImages[57]!=null)
					       {
					       		peopleImages[3] = drinkImages[57];
					        	peopleImages[4] = drinkImages[58];
					        	peopleImages[5] = drinkImages[59];
					       }else
					       {peopleImages[3] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[6]);
					        peopleImages[4] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[7]);
					        peopleImages[5] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[8]);}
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
		 					drinkImages[21]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[21]);
		 					drinkImages[22]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[22]);
		 					drinkImages[23]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[23]);
		 					drinkImages[24]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[24]);
		 					drinkImages[25]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[25]);
		 					drinkImages[26]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[26]);
		 				}else
		 				{drawBar(g, null, 21+AnimFrames.workerFrames[peopleFrame], direction);}
					}else
					{
						
						// Only three standing frames; slot 69 alone decides whether slots 69 to 71
						// are reused or peopleOffsets 18 to 20 are loaded.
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
					        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[18]);
					        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[19]);
					        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[20]);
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
		 					drinkImages[27]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[27]);
		 					drinkImages[28]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[28]);
		 					drinkImages[29]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[29]);
		 					drinkImages[30]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[30]);
		 					drinkImages[31]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[31]);
		 					drinkImages[32]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[32]);
		 				}else
		 				{drawBar(g, null, 27+AnimFrames.sportFrames[peopleFrame], direction);}
				    }else
				 	{
				 		// Reuses slots 72 to 74 and 75 to 77 when they are filled; otherwise loads
				 		// peopleOffsets 21 to 23 and 24 to 26.
				 		if (peopleImages==null)
				        {peopleImages = new Image[6];
				        if (drinkImages[72]!=null)
				        {
				        	peopleImages[0] = drinkImages[72];
				        	peopleImages[1] = drinkImages[73];
				        	peopleImages[2] = drinkImages[74];
				        }else
				        {
				        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[21]);
				        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[22]);
				        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[23]);
				        }
				        if (drinkImages[75]!=null)
				        {
				        	peopleImages[3] = drinkImages[75];
				        	peopleImages[4] = drinkImages[76];
				        	peopleImages[5] = drinkImages[77];
				        }else
				        {peopleImages[3] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[24]);
				        peopleImages[4] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[25]);
				        peopleImages[5] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[26]);}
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
		 				// peopleSitOffsets 0 to 2 and are loaded only if no earlier call already filled
		 				// them.
		 				if (drinkImages[33]==null)
		 				{
		 					drinkImages[33]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[33]);
		 					drinkImages[34]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[34]);
		 					drinkImages[35]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[35]);
		 					if(drinkImages[36]==null)
		 					{
			 					drinkImages[36]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[0]);
			 					drinkImages[37]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[1]);
			 					drinkImages[38]= TextUtils.loadImage("/peoplesit.bin",(long)peopleSitOffsets[2]);
		 					}
		 				}else
		 				{drawBar(g, null, 33+AnimFrames.coupleSitFrames[peopleFrame], direction);}
					}else
					{
						// Reuses slots 51 to 53 and 63 to 65 when they are filled; otherwise loads
						// peopleOffsets 0 to 2 and 12 to 14.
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
					        	peopleImages[0] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[0]);
					        	peopleImages[1] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[1]);
					        	peopleImages[2] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[2]);
					        }
							if (drinkImages[63]!=null)
					        {
					        	peopleImages[3] = drinkImages[63];
					        	peopleImages[4] = drinkImages[64];
					        	peopleImages[5] = drinkImages[65];
					        }else
					        {
					        	peopleImages[3] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[12]);
					        	peopleImages[4] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[13]);
					        	peopleImages[5] = TextUtils.loadImage("/people.bin",(long)peopleOffsets[14]);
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
					drinkImages[39] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[36]);
					drinkImages[40] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[37]);
					drinkImages[41] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[38]);
					// Checked separately so that an already filled 42 to 44 group is not loaded
					// again.
					if(drinkImages[42]==null){
						drinkImages[42] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[9]);
						drinkImages[43] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[10]);
						drinkImages[44] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[11]);
					}
				}
				else drawBar(graphics, null, 39+AnimFrames.sitFrame[peopleFrame], slot);				
			}
			else{
			// Reuses the frames drawOnePeople caches for slot 2 (drinkImages 54 to 56, peopleOffsets 3
			// to 5) and slot 4 (drinkImages 60 to 62, peopleOffsets 9 to 11), because 51+(slot-1)*3
			// gives 54 and 60.
			if(peopleImages==null){
				peopleImages=new Image[6];
			if(drinkImages[54]!=null){
				peopleImages[0]=drinkImages[54];
				peopleImages[1]=drinkImages[55];
				peopleImages[2]=drinkImages[56];					
			}
			else{
			peopleImages[0]=TextUtils.loadImage("/people.bin",peopleOffsets[3]);
			peopleImages[1]=TextUtils.loadImage("/people.bin",peopleOffsets[4]);
			peopleImages[2]=TextUtils.loadImage("/people.bin",peopleOffsets[5]);
			}
			if(drinkImages[60]!=null){
				peopleImages[3]=drinkImages[60];
				peopleImages[4]=drinkImages[61];
				peopleImages[5]=drinkImages[62];					
			}
			else{
			peopleImages[3]=TextUtils.loadImage("/people.bin",peopleOffsets[9]);
			peopleImages[4]=TextUtils.loadImage("/people.bin",peopleOffsets[10]);
			peopleImages[5]=TextUtils.loadImage("/people.bin",peopleOffsets[11]);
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
					drinkImages[45] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[39]);
					drinkImages[46] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[40]);
					drinkImages[47] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[41]);
					
					drinkImages[48] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[42]);
					drinkImages[49] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[43]);
					drinkImages[50] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),peopleSitOffsets[44]);
				}
				else drawBar(graphics, null, 45+AnimFrames.meetSitFrame[peopleFrame], slot);
			}
			else{
			// Builds four three-frame groups from the slot 1, 6, 5 and 8 caches (drinkImages 51,
			// 66, 63 and 72), falling back to peopleOffsets 0, 15, 12 and 21.
			if(peopleImages==null){
				peopleImages=new Image[12];
			if(drinkImages[51]!=null){
				peopleImages[0]=drinkImages[51];
				peopleImages[1]=drinkImages[52];
				peopleImages[2]=drinkImages[53];					
			}
			else{
			peopleImages[0]=TextUtils.loadImage("/people.bin",peopleOffsets[0]);
			peopleImages[1]=TextUtils.loadImage("/people.bin",peopleOffsets[1]);
			peopleImages[2]=TextUtils.loadImage("/people.bin",peopleOffsets[2]);
			}
			if(drinkImages[66]!=null){
				peopleImages[3]=drinkImages[66];
				peopleImages[4]=drinkImages[67];
				peopleImages[5]=drinkImages[68];					
			}
			else{
			peopleImages[3]=TextUtils.loadImage("/people.bin",peopleOffsets[15]);
			peopleImages[4]=TextUtils.loadImage("/people.bin",peopleOffsets[16]);
			peopleImages[5]=TextUtils.loadImage("/people.bin",peopleOffsets[17]);
			}

			if(drinkImages[63]!=null){
				peopleImages[6]=drinkImages[63];
				peopleImages[7]=drinkImages[64];
				peopleImages[8]=drinkImages[65];					
			}
			else{
			peopleImages[6]=TextUtils.loadImage("/people.bin",peopleOffsets[12]);
			peopleImages[7]=TextUtils.loadImage("/people.bin",peopleOffsets[13]);
			peopleImages[8]=TextUtils.loadImage("/people.bin",peopleOffsets[14]);
			}
			if(drinkImages[72]!=null){
				peopleImages[9]=drinkImages[72];
				peopleImages[10]=drinkImages[73];
				peopleImages[11]=drinkImages[74];					
			}
			else{
			peopleImages[9]=TextUtils.loadImage("/people.bin",peopleOffsets[21]);
			peopleImages[10]=TextUtils.loadImage("/people.bin",peopleOffsets[22]);
			peopleImages[11]=TextUtils.loadImage("/people.bin",peopleOffsets[23]);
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
					drinkImages[(slot-1)*3]=TextUtils.loadImage("/peoplesit.bin",peopleSitOffsets[(slot-1)*3]);
					drinkImages[(slot-1)*3+1]=TextUtils.loadImage("/peoplesit.bin",peopleSitOffsets[(slot-1)*3+1]);
					drinkImages[(slot-1)*3+2]=TextUtils.loadImage("/peoplesit.bin",peopleSitOffsets[(slot-1)*3+2]);
				}
			}
			else {
				if(drinkImages[(slot-1)*3]!=null){
					if(slot<3) drawBar(graphics, null, (slot-1)*3+AnimFrames.standFrame[peopleFrame], pose);
					else drawBar(graphics, null, (slot-1)*3+AnimFrames.sitFrame[peopleFrame], pose);
				}
				else{
					drinkImages[(slot-1)*3]=TextUtils.loadImage("/peoplesit.bin",peopleSitOffsets[(slot-1)*3]);
					drinkImages[(slot-1)*3+1]=TextUtils.loadImage("/peoplesit.bin",peopleSitOffsets[(slot-1)*3+1]);
					drinkImages[(slot-1)*3+2]=TextUtils.loadImage("/peoplesit.bin",peopleSitOffsets[(slot-1)*3+2]);							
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
					peopleImages[0]=TextUtils.loadImage("/people.bin",peopleOffsets[(slot-1)*3]);
					peopleImages[1]=TextUtils.loadImage("/people.bin",peopleOffsets[(slot-1)*3+1]);
					peopleImages[2]=TextUtils.loadImage("/people.bin",peopleOffsets[(slot-1)*3+2]);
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
					drinkImages[51+(slot-1)*3]=TextUtils.loadImage("/people.bin",peopleOffsets[(slot-1)*3]);
					drinkImages[51+(slot-1)*3+1]=TextUtils.loadImage("/people.bin",peopleOffsets[(slot-1)*3+1]);
					drinkImages[51+(slot-1)*3+2]=TextUtils.loadImage("/people.bin",peopleOffsets[(slot-1)*3+2]);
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
    public void drawBeerCarousel(Graphics graphics){
    	if (drawGate1==GuardCheck.keys[1]) try{
			if(beerIcons==null)beerIcons=loadBeerImages();
			// All nine entries are read from "/introbeer.bin". Entry 7 is read with true and used
			// as the centred background. The carousel starts at beerCarouselIndex 6.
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
				beerCarouselIndex=6;
				beerCarouselShift = 0;
			}	
			graphics.drawImage(bottleFrames[7], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			// While beerCarouselShift is nonzero it moves 3 px further from zero on each call.
			if(beerCarouselShift <0)beerCarouselShift -= 3;
			if(beerCarouselShift >0)beerCarouselShift += 3;
			// Exactly 19 ends a rotation: beerCarouselIndex steps back, wrapping from -1 to 6. A scroll
			// started at 1 passes 4, 7, 10, 13 and 16, and reaches 19 on the sixth call.
			if(beerCarouselShift ==19+0){
				beerCarouselIndex--;
				if(beerCarouselIndex<0)beerCarouselIndex = 6;
				beerCarouselShift = 0;
			}
			// At -19 beerCarouselIndex steps forward. It is not wrapped here because every use below takes
			// it modulo 7.
			if(beerCarouselShift ==0-19){
				beerCarouselIndex++;
				beerCarouselShift = 0;
			}
			
			// Restricts drawing to a 120 px wide band centred horizontally, starting 20 px above
			// the screen middle.
			graphics.setClip(screenWidth/2-60, screenHeight/2-20, 120,screenHeight/2);
			// The centre item is (3+beerCarouselIndex)%7. With beerCarouselIndex 6 this is 9%7, which is 2, so the
			// beerCycle offsets are added while beerFrameCounter loops through beerCycle.
			if(tutorialActive && guideIndex==9 && (3+beerCarouselIndex)%7==2){
				graphics.drawImage(bottleFrames[(3+beerCarouselIndex)%7+AnimFrames.beerCycle[beerFrameCounter]], screenWidth/2+beerCarouselShift,
						3*screenHeight/5+20-beerCarouselShift/3, Graphics.BOTTOM | Graphics.HCENTER);
				beerFrameCounter++;
				if(beerFrameCounter > AnimFrames.beerCycle.length-1) beerFrameCounter = 0;
			}else graphics.drawImage(bottleFrames[(3+beerCarouselIndex)%7], screenWidth/2+beerCarouselShift,
					3*screenHeight/5+20-beerCarouselShift/3, Graphics.BOTTOM | Graphics.HCENTER);
			// Left icons sit 72, 48 and 24 px left of centre, and right icons 24, 48 and 72 px
			// right of it. With beerCarouselIndex 0, the left side shows 0, 1 and 2, the centre shows 3,
			// and the right side shows 4, 5 and 6, so every index appears once.
			for(int i=0;i<3;i++){
				graphics.drawImage(beerIcons[(beerCarouselIndex+i)%7], screenWidth/2-24*(3-i)+beerCarouselShift, 3*screenHeight/5+i*8+beerCarouselShift/3, Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawImage(beerIcons[(beerCarouselIndex+4+i)%7], screenWidth/2+(i+1)*24+beerCarouselShift,3*screenHeight/5+(2-i)*8-beerCarouselShift/3, Graphics.BOTTOM | Graphics.HCENTER);
			}
			// Names are fetched only the first time they are needed, using keys "MyGame.menuview4"
			// followed by 1 through menuCounts[3]+1.
			if (menuTexts[3][(3+beerCarouselIndex)%7]==null) {
				for (int i = 0; i < menuCounts[3]+1; i++) {
	                menuTexts[3][i] = textSource.getString(new StringBuffer().append("MyGame.menuview4").append(i + 1).toString());
	            }
			}
			graphics.setColor(0xffffff);
			graphics.drawString(menuTexts[3][(3+beerCarouselIndex)%7], screenWidth/2, 3*screenHeight/5+30, Graphics.TOP|Graphics.HCENTER);
    	}catch(Exception e){
    		System.out.println("drawBeerCarousel  Err!");
    	}
    }  
    /**
     * When computerBeerOn is set and the current computerFrame entry is 0, loads
     * "/doorPeople/cxjp.png" into computerImages[3]. Any other value leaves computerImages unchanged.
     */
    public void loadComputerBeer(){
    	if (checkAnimPassed==GuardCheck.keys[5]) try{
			if(computerBeerOn){
				switch (AnimFrames.computerFrame[currentCustomer]) {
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
        	// When guest 0 or 7 is present, only the drawBar call is made, and only while changeInProgress
        	// is set.
        	if(dayActive[0] == 1 || dayActive[7] == 1){
        			if(changeInProgress)drawBar(g, null, -1,-1);        		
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
     * seatShiftX, seatShiftY, wearLevel and seatMarksShown together with the AnimFrames tables for seat
     * positions, mark flags and crowd frames. pickMode ranks five drink groups by how many current
     * animStates fall in each, then maps activeItem to levelIndex. findLowestSlot scans sceneTicks for a
     * nonzero entry outside currentScene, and drawPhone loads its frames once and then plays a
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

        // dayActive[3] wins over dayActive[2] because it is tested second. With neither set,
        // a non-negative drinkType whose animStates entry is not -1 gives bannerImages[10]; any
        // other case falls through to bannerImages[8].
        if (dayActive[2] == 1) {
            // The crowd frame value is offset by 2, so this branch never picks dayImages[0] or
            // [1].
            image = dayImages[2 + AnimFrames.crowdFrames[crowdAnimIndex]];
        }
        if (dayActive[3] == 1) {
            image = dayImages[1];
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
        if (scenePartImages[3] != null) {
            if (drinkType == -2 || drinkType == -1 || drinkType == 0) {
                g.drawImage(scenePartImages[3], offsetX + 63, offsetY + 124, Graphics.BOTTOM | Graphics.LEFT);
                // The drink shows only when drinkType names this slot directly, its animStates
                // entry is not -1 and frameIndex is not -1. Codes -1 and -2 draw just the panel.
                if (drinkType == 0 && animStates[drinkType] != -1 && frameIndex != -1) {
                    // frameIndex picks the sprite directly. Slots 5-12 also read frameIndex + 3,
                    // so drinkImages needs at least frameIndex + 4 entries.
                    g.drawImage(drinkImages[frameIndex], offsetX + 63, offsetY + 119, Graphics.BOTTOM | Graphics.LEFT);
                    if (seatMarksShown && AnimFrames.markFlags[0] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 63, offsetY + 79, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -3 || drinkType == -1 || drinkType == 1) {
                g.drawImage(scenePartImages[3], offsetX + 49, offsetY + 131, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 1 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 49, offsetY + 126, Graphics.BOTTOM | Graphics.LEFT);
                    if (seatMarksShown && AnimFrames.markFlags[1] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 49, offsetY + 86, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -4 || drinkType == -1 || drinkType == 2) {
                g.drawImage(scenePartImages[3], offsetX + 35, offsetY + 138, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 2 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 35, offsetY + 133, Graphics.BOTTOM | Graphics.LEFT);
                    if (seatMarksShown && AnimFrames.markFlags[2] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 35, offsetY + 93, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -5 || drinkType == -1 || drinkType == 3) {
                g.drawImage(scenePartImages[3], offsetX + 21, offsetY + 145, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 3 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 21, offsetY + 140, Graphics.BOTTOM | Graphics.LEFT);
                    if (seatMarksShown && AnimFrames.markFlags[3] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 21, offsetY + 100, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -6 || drinkType == -1 || drinkType == 4) {
                g.drawImage(scenePartImages[3], offsetX + 7, offsetY + 152, Graphics.BOTTOM | Graphics.LEFT);
                if (drinkType == 4 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 7, offsetY + 147, Graphics.BOTTOM | Graphics.LEFT);
                    if (seatMarksShown && AnimFrames.markFlags[4] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 7, offsetY + 107, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }
        // Each seat from here on is painted in a fixed layer order: first drink sprite, panel,
        // wearLevel layers, guest image, second drink sprite at frameIndex + 3, then marks. Later
        // calls paint over earlier ones, so reordering them changes what overlaps.
        if (scenePartImages[2] != null) {
            if (drinkType == -7 || drinkType == -1 || drinkType == 5) {
                // dayActive[7] equal to 1 suppresses both drink sprites at slots 5 and 6 but
                // leaves the panel and guest in place.
                if (frameIndex != -1 && dayActive[7] != 1) {
                    // For example, with offsetX 0, seatShiftX 20 and seatPositions[0][0] of 40, the
                    // sprite's bottom centre lands at x = 0 + 20 + 40 + 8 = 68.
                    g.drawImage(drinkImages[frameIndex],
                                offsetX + seatShiftX + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + seatShiftY + AnimFrames.seatPositions[0][1] - 28,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                g.drawImage(scenePartImages[2],
                            offsetX + AnimFrames.seatPositions[0][0],
                            offsetY + AnimFrames.seatPositions[0][1],
                            Graphics.BOTTOM | Graphics.LEFT);
                // At slot 5, wearLevel above 4 adds layer 0 and above 5 adds layer 2. Slot 6
                // needs one more step for each.
                if (wearLevel > 4) {
                    g.drawImage(sceneOldImages[0],
                                offsetX + seatShiftX + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + seatShiftY + AnimFrames.seatPositions[0][1] - 24,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (wearLevel > 5) {
                    g.drawImage(sceneOldImages[2],
                                offsetX + seatShiftX + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + seatShiftY + AnimFrames.seatPositions[0][1] - 21,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (image != null) {
                    g.drawImage(image,
                                offsetX + seatShiftX + AnimFrames.seatPositions[0][0] + 12,
                                offsetY + seatShiftY + AnimFrames.seatPositions[0][1] - 26,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (frameIndex != -1 && dayActive[7] != 1) {
                    g.drawImage(drinkImages[frameIndex + 3],
                                offsetX + seatShiftX + AnimFrames.seatPositions[0][0] + 28,
                                offsetY + seatShiftY + AnimFrames.seatPositions[0][1] - 5,
                                Graphics.BOTTOM | Graphics.RIGHT);
                    // The two marks are placed from the seat position itself, not from the sprite
                    // coordinates that include seatShiftX and seatShiftY.
                    if (seatMarksShown && AnimFrames.markFlags[5] == 0) {
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[0][0], offsetY + AnimFrames.seatPositions[0][1] - 50, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[0][0] + 15, offsetY + AnimFrames.seatPositions[0][1] - 43, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (drinkType == -8 || drinkType == -1 || drinkType == 6) {
                if (frameIndex != -1 && dayActive[7] != 1) {
                    g.drawImage(drinkImages[frameIndex],
                                offsetX + seatShiftX + AnimFrames.seatPositions[1][0] + 6,
                                offsetY + seatShiftY + AnimFrames.seatPositions[1][1] - 28,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                g.drawImage(scenePartImages[2],
                            offsetX + AnimFrames.seatPositions[1][0],
                            offsetY + AnimFrames.seatPositions[1][1],
                            Graphics.BOTTOM | Graphics.LEFT);
                if (wearLevel > 5) {
                    g.drawImage(sceneOldImages[0],
                                offsetX + seatShiftX + AnimFrames.seatPositions[1][0] + 8,
                                offsetY + seatShiftY + AnimFrames.seatPositions[1][1] - 24,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (wearLevel > 6) {
                    g.drawImage(sceneOldImages[3],
                                offsetX + seatShiftX + AnimFrames.seatPositions[1][0] + 8,
                                offsetY + seatShiftY + AnimFrames.seatPositions[1][1] - 21,
                                Graphics.BOTTOM | Graphics.LEFT);
                }
                if (image != null) {
                    g.drawImage(image,
                                offsetX + seatShiftX + AnimFrames.seatPositions[1][0] + 12,
                                offsetY + seatShiftY + AnimFrames.seatPositions[1][1] - 25,
                                Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (frameIndex != -1 && dayActive[7] != 1) {
                    g.drawImage(drinkImages[frameIndex + 3],
                                offsetX + seatShiftX + AnimFrames.seatPositions[1][0] + 28,
                                offsetY + seatShiftY + AnimFrames.seatPositions[1][1] - 5,
                                Graphics.BOTTOM | Graphics.RIGHT);
                    if (seatMarksShown && AnimFrames.markFlags[6] == 0) {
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
        // A null scenePartImages[1] ends the method here, skipping slots 7-12 and the final bgTile.
        if (scenePartImages[1] == null) {
            return;
        }
        // Slots 7-12 share one layout, reading seatPositions[2] to [7] and markFlags[7] to [12].
        // Unlike slots 5-6, dayActive[7] does not hide their drinks.
        if (drinkType == -9 || drinkType == 7 || drinkType == -1) {
            if (frameIndex != -1) {
                // Worked x: with offsetX 0, seatShiftX 11, sitOffset 4 and a seat x of 30, 11 * 3
                // / 2 is 16, so x = 16 + 4 + 30 + 21 = 71.
                g.drawImage(drinkImages[frameIndex],
                            offsetX + seatShiftX * 3 / 2 + sitOffset + AnimFrames.seatPositions[2][0] + 21,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[2][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(scenePartImages[1],
                        offsetX + AnimFrames.seatPositions[2][0],
                        offsetY + AnimFrames.seatPositions[2][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Slot 7 adds layer 0 above 4 and layer 3 above 6, so at wearLevel 5 or 6 only the
            // first layer shows.
            if (wearLevel > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + seatShiftX + AnimFrames.seatPositions[2][0] + 19,
                            offsetY + seatShiftY + AnimFrames.seatPositions[2][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (wearLevel > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[2][0] + 19,
                            offsetY + seatShiftY + AnimFrames.seatPositions[2][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                // The guest image uses the same halved width and height as the first drink sprite
                // but no sitOffset, so a larger spacing moves the drink away from the guest.
                g.drawImage(image,
                            offsetX + seatShiftX * 3 / 2 + AnimFrames.seatPositions[2][0] + 23,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[2][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[2][0] + 41,
                            offsetY + seatShiftY + AnimFrames.seatPositions[2][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                // Four marks surround each of these seats at fixed offsets from the seat position.
                if (seatMarksShown && AnimFrames.markFlags[7] == 0) {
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
                            offsetX + seatShiftX * 3 / 2 + sitOffset + AnimFrames.seatPositions[3][0] + 21,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[3][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(scenePartImages[1],
                        offsetX + AnimFrames.seatPositions[3][0],
                        offsetY + AnimFrames.seatPositions[3][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Slot 8 adds layer 0 only above 5, one step later than slot 7, and uses layer 2
            // instead of 3 as its second layer.
            if (wearLevel > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + seatShiftX + AnimFrames.seatPositions[3][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[3][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (wearLevel > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + seatShiftX + AnimFrames.seatPositions[3][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[3][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + seatShiftX * 3 / 2 + AnimFrames.seatPositions[3][0] + 23,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[3][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[3][0] + 41,
                            offsetY + seatShiftY + AnimFrames.seatPositions[3][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (seatMarksShown && AnimFrames.markFlags[8] == 0) {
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
                            offsetX + seatShiftX * 3 / 2 + sitOffset + AnimFrames.seatPositions[4][0] + 21,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[4][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(scenePartImages[1],
                        offsetX + AnimFrames.seatPositions[4][0],
                        offsetY + AnimFrames.seatPositions[4][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Same thresholds and layers as slot 8.
            if (wearLevel > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + seatShiftX + AnimFrames.seatPositions[4][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[4][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (wearLevel > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + seatShiftX + AnimFrames.seatPositions[4][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[4][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + seatShiftX * 3 / 2 + AnimFrames.seatPositions[4][0] + 23,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[4][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[4][0] + 41,
                            offsetY + seatShiftY + AnimFrames.seatPositions[4][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (seatMarksShown && AnimFrames.markFlags[9] == 0) {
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
                            offsetX + seatShiftX * 3 / 2 + sitOffset + AnimFrames.seatPositions[5][0] + 21,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[5][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(scenePartImages[1],
                        offsetX + AnimFrames.seatPositions[5][0],
                        offsetY + AnimFrames.seatPositions[5][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Same thresholds and layers as slot 7.
            if (wearLevel > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + seatShiftX + AnimFrames.seatPositions[5][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[5][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (wearLevel > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[5][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[5][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + seatShiftX * 3 / 2 + AnimFrames.seatPositions[5][0] + 23,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[5][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[5][0] + 41,
                            offsetY + seatShiftY + AnimFrames.seatPositions[5][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (seatMarksShown && AnimFrames.markFlags[10] == 0) {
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
                            offsetX + seatShiftX * 3 / 2 + sitOffset + AnimFrames.seatPositions[6][0] + 21,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[6][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(scenePartImages[1],
                        offsetX + AnimFrames.seatPositions[6][0],
                        offsetY + AnimFrames.seatPositions[6][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Same thresholds and layers as slot 8.
            if (wearLevel > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + seatShiftX + AnimFrames.seatPositions[6][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[6][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (wearLevel > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + seatShiftX + AnimFrames.seatPositions[6][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[6][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + seatShiftX * 3 / 2 + AnimFrames.seatPositions[6][0] + 23,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[6][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[6][0] + 41,
                            offsetY + seatShiftY + AnimFrames.seatPositions[6][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (seatMarksShown && AnimFrames.markFlags[11] == 0) {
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
                            offsetX + seatShiftX * 3 / 2 + sitOffset + AnimFrames.seatPositions[7][0] + 21,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[7][1] - 28,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(scenePartImages[1],
                        offsetX + AnimFrames.seatPositions[7][0],
                        offsetY + AnimFrames.seatPositions[7][1],
                        Graphics.BOTTOM | Graphics.LEFT);
            // Layer 0 here sits at +28 on x while layer 3 sits at +18, so the two layers are
            // offset 10 pixels from each other at this seat.
            if (wearLevel > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + seatShiftX + AnimFrames.seatPositions[7][0] + 28,
                            offsetY + seatShiftY + AnimFrames.seatPositions[7][1] - 25,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (wearLevel > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[7][0] + 18,
                            offsetY + seatShiftY + AnimFrames.seatPositions[7][1] - 22,
                            Graphics.BOTTOM | Graphics.LEFT);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + seatShiftX * 3 / 2 + AnimFrames.seatPositions[7][0] + 23,
                            (offsetY + seatShiftY / 2) + AnimFrames.seatPositions[7][1] - 24,
                            Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + seatShiftX + AnimFrames.seatPositions[7][0] + 41,
                            offsetY + seatShiftY + AnimFrames.seatPositions[7][1] - 4,
                            Graphics.BOTTOM | Graphics.RIGHT);
                if (seatMarksShown && AnimFrames.markFlags[12] == 0) {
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
            // counts has five places, so customerGroups must have at most five rows.
            for (int i = 0; i < animStates.length; i++) {
                int state = animStates[i];
                if (state != -1) {
                    for (int j = 0; j < AnimFrames.customerGroups.length; j++) {
                        for (int k = 0; k < AnimFrames.customerGroups[j].length; k++) {
                            if (state == AnimFrames.customerGroups[j][k]) {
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
        int lowestTicks = Integer.MAX_VALUE;
        int lowestIndex = -1;
        // i stops at 7 so that i + 1 stays inside the nine counters. sceneTicks[8] is reached only
        // through the neighbour test.
        for (int i = 0; i < sceneTicks.length - 1; i++) {
            // A nonzero counter not at the selected slot replaces the pick only if it is smaller.
            // With sceneTicks {0,5,3,9,...} and currentScene 0, i=0 lets its neighbour take index 1,
            // i=1 lets its neighbour take index 2, nothing later is smaller, and 3 is returned.
            if (sceneTicks[i] != 0 && i != currentScene - 1 && sceneTicks[i] < lowestTicks) {
                lowestTicks = sceneTicks[i];
                lowestIndex = i;
            }
            // The neighbour replaces the pick only if it is nonzero, smaller than lowestTicks and not
            // the selected slot. i + 2 is the one-based number of index i + 1.
            if (lowestTicks > sceneTicks[i + 1] && sceneTicks[i + 1] != 0 && i + 2 != currentScene) {
                lowestTicks = sceneTicks[i + 1];
                lowestIndex = i + 1;
            }
        }
        // Adding 1 converts the zero-based index to the one-based numbering that currentScene
        // uses, and turns the initial -1 into 0.
        return lowestIndex + 1;
    }

    /**
     * Draws two stacked frames of a one-shot animation near the top-right corner, advancing
     * phoneFrame once per call.
     */
    public void drawPhone(Graphics g) {
        if (checkAnimPassed != GuardCheck.keys[5]) return;
        // The loading call returns without drawing, so the first frame appears one call later.
        if (phoneImages == null) {
            phoneImages = loadPhoneImages();
        } else {
            int phase = 0;
            // Anchor 24 is TOP|RIGHT (16 + 8). The first layer reads entries from 0 and the second
            // from 2, so phoneImages needs at least the largest phoneFrames value plus 3 entries.
            g.drawImage(phoneImages[phase + AnimFrames.phoneFrames[phoneFrame]], screenWidth - 2, 30, Graphics.TOP | Graphics.RIGHT);
            phase = 2;
            g.drawImage(phoneImages[phase + AnimFrames.phoneFrames[phoneFrame]], screenWidth - 7, 18, Graphics.TOP | Graphics.RIGHT);
            // phoneFrame holds at the last sequence index, so later calls keep drawing the final
            // frame.
            if (phoneFrame < AnimFrames.phoneFrames.length - 1) {
                phoneFrame++;
            }
        }
    }

    /*
     * Runs the milestone events and special screens of a game round. checkEvents compares the sales
     * count with AnimFrames thresholds and fires at most one event per call. An event either sets
     * powerCutActive for a power cut or queues a dialog and a special animation by setting shared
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
     * Fires at most one event per call, because nextEvent rises by one only when its threshold is
     * passed. Callers must call it repeatedly to catch up if sales jump past several thresholds at
     * once.
     */
    public void checkEvents() {
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
        if (nextEvent < AnimFrames.eventThresholds.length) {
            // The comparison is strict: if the threshold is 100, sales must reach 101 before the
            // event fires.
            if (experience > AnimFrames.eventThresholds[nextEvent]) {
                switch (nextEvent) {
                    case 0:
                        // Only arms the power cut; drawPowerCut does the loading, drawing and
                        // closing dialog.
                        powerCutActive = true;
                        break;
                    case 1:
                        rewardType = 0;
                        rewardVisible = true;
                        // Clearing rewardImages forces drawGoodThings to load the images that match the new
                        // rewardType.
                        rewardImages = null;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good1");
                        }
                        bannerShown = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        bannerAnimated = true;
                        bannerGain = true;
                        // Reward amounts for this milestone; later good events scale up to
                        // 1000/100, 1500/150 and 2000/200.
                        bannerAmounts[0] = 500;
                        bannerAmounts[1] = 50;
                        bannerStep = 0;
                        stage = 2;
                        returnStage = 0;
                        break;
                    case 2:
                        rewardImages = null;
                        rewardType = 1;
                        rewardVisible = true;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good2");
                        }
                        bannerShown = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        bannerAnimated = true;
                        bannerGain = true;
                        bannerAmounts[0] = 1000;
                        bannerAmounts[1] = 100;
                        bannerStep = 0;
                        stage = 2;
                        returnStage = 0;
                        break;
                    case 3:
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.device");
                        }
                        stage = 2;
                        returnStage = 0;
                        bannerShown = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        bannerAnimated = true;
                        bannerGain = false;
                        // Integer division truncates toward zero, so coins 95 gives -9 and coins 5
                        // gives 0.
                        bannerAmounts[0] = -money / 10;
                        bannerAmounts[1] = -experience / 10;
                        bannerStep = 0;
                        break;
                    case 4:
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.steal");
                        }
                        stage = 2;
                        returnStage = 0;
                        bannerShown = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        bannerAnimated = true;
                        bannerGain = false;
                        bannerAmounts[0] = -money / 10;
                        bannerAmounts[1] = -experience / 10;
                        bannerStep = 0;
                        // The steal event removes the currently selected slot before choosing what
                        // to show next.
                        sceneActive[currentScene - 1] = 0;
                        // findLowestSlot is called twice; a nonzero result becomes the new slot,
                        // and zero leads to the full reset below.
                        if (findLowestSlot() != 0) {
                            sceneTicks[currentScene - 1] = 0;
                            currentScene = findLowestSlot();
                            // For example, slot 6 gives selectedRow 3 and offset 2, and slot 3 gives
                            // selectedRow 2 and offset 0.
                            if (currentScene > 4) {
                                selectedRow = 3;
                                baseIndex = currentScene - 4;
                            } else {
                                baseIndex = 0;
                                selectedRow = currentScene - 1;
                            }
                            currentScene = 0;
                            // loadPending is true only for the duration of this changeScene call.
                            loadPending = true;
                            changeScene();
                            loadPending = false;
                        } else {
                            // With no slot left, the scene images are reloaded and every per-round
                            // array and image reference is rebuilt empty, instead of switching
                            // scenes.
                            currentScene = 0;
                            loadScene();
                            guestStageImages = null;
                            guestEffectImages[0] = null;
                            guestEffectImages[1] = null;
                            guestEffectImages[2] = null;
                            dayImages = null;
                            // Reallocated as ten empty entries rather than left null.
                            dayImages = new Image[10];
                            bartenderImages[0] = null;
                            guardImages[1] = null;
                            barrelFrames[1] = null;
                            activeItem = -1;
                            bonusActive = new int[]{
                                    0, 0, 0};
                            dayActive = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            guestActive = new int[]{
                                    0, 0, 0, 0, 0};
                            sceneActive = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0, 0};
                            staffActive = new int[]{
                                    0, 0};
                            stock[6] = 0;
                            activeItemProgress = 0;
                            bonusProgress = new int[3];
                            staffProgress = new int[2];
                            slotLit = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            slotGauges = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            // The music is stopped only when sound is on and a player instance
                            // exists; musicTrack is reset only in that case.
                            if (soundOn && MusicPlayer.getInstance(-1) != null) {
                                MusicPlayer.getInstance(-1).stop(1);
                                musicTrack = MusicPlayer.menuTrack;
                            }
                        }
                        break;
                    case 5:
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.fire");
                        }
                        stage = 2;
                        returnStage = 0;
                        bannerShown = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        bannerAnimated = true;
                        bannerGain = false;
                        // Fire costs no coins in the animation; only the sales-based amount,
                        // -experience/10, is shown.
                        bannerAmounts[0] = 0;
                        bannerAmounts[1] = -experience / 10;
                        bannerStep = 1;
                        break;
                    case 6:
                        rewardImages = null;
                        rewardType = 2;
                        rewardVisible = true;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good3");
                        }
                        bannerShown = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        bannerAnimated = true;
                        bannerGain = true;
                        bannerAmounts[0] = 1500;
                        bannerAmounts[1] = 150;
                        bannerStep = 0;
                        stage = 2;
                        returnStage = 0;
                        break;
                    case 7:
                        rewardImages = null;
                        rewardType = 3;
                        rewardVisible = true;
                        if (dialogText == null) {
                            dialogText = textSource.getString("MyGame.good4");
                        }
                        bannerShown = true;
                        bannerX = 0;
                        bannerY = 0;
                        bannerTimer = 0;
                        bannerAnimated = true;
                        bannerGain = true;
                        bannerAmounts[0] = 2000;
                        bannerAmounts[1] = 200;
                        bannerStep = 0;
                        stage = 2;
                        returnStage = 0;
                        break;
                }
                // Runs after every case, including an index with no matching case, so each
                // threshold is consumed exactly once.
                nextEvent++;
            }
        } else if (experience - AnimFrames.eventThresholds[AnimFrames.eventThresholds.length - 1] > (nextEvent - AnimFrames.eventThresholds.length) * 1000) {
            // past the listed thresholds, events repeat in a cycle of four every 1000 sales
            if ((nextEvent - AnimFrames.eventThresholds.length) % 4 == 0) {
                // With k = nextEvent - eventThresholds.length and T the last threshold, event k
                // needs sales above T + k*1000. So k=0 fires just above T as a power cut, k=1
                // above T+1000 as fire, k=2 above T+2000 as device, k=3 above T+3000 as steal, and
                // k=4 starts the cycle again.
                powerCutActive = true;
                nextEvent++;
                return;
            } else if ((nextEvent - AnimFrames.eventThresholds.length) % 4 == 1) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.fire");
                }
                stage = 2;
                returnStage = 0;
                nextEvent++;
                bannerShown = true;
                bannerX = 0;
                bannerY = 0;
                bannerTimer = 0;
                bannerAnimated = true;
                bannerGain = false;
                bannerAmounts[0] = 0;
                bannerAmounts[1] = -experience / 10;
                bannerStep = 1;
                return;
            } else if ((nextEvent - AnimFrames.eventThresholds.length) % 4 == 2) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.device");
                }
                stage = 2;
                returnStage = 0;
                nextEvent++;
                bannerShown = true;
                bannerX = 0;
                bannerY = 0;
                bannerTimer = 0;
                bannerAnimated = true;
                bannerGain = false;
                bannerAmounts[0] = -money / 10;
                bannerAmounts[1] = -experience / 10;
                bannerStep = 0;
                return;
            } else if ((nextEvent - AnimFrames.eventThresholds.length) % 4 == 3) {
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.steal");
                }
                stage = 2;
                returnStage = 0;
                bannerShown = true;
                bannerX = 0;
                bannerY = 0;
                bannerTimer = 0;
                bannerAnimated = true;
                bannerGain = false;
                bannerAmounts[0] = -money / 10;
                bannerAmounts[1] = -experience / 10;
                bannerStep = 0;
                sceneActive[currentScene - 1] = 0;
                if (findLowestSlot() != 0) {
                    sceneTicks[currentScene - 1] = 0;
                    currentScene = findLowestSlot();
                    if (currentScene > 4) {
                        selectedRow = 3;
                        baseIndex = currentScene - 4;
                    } else {
                        baseIndex = 0;
                        selectedRow = currentScene - 1;
                    }
                    currentScene = 0;
                    loadPending = true;
                    changeScene();
                    loadPending = false;
                } else {
                    currentScene = 0;
                    loadScene();
                    guestStageImages = null;
                    guestEffectImages[0] = null;
                    guestEffectImages[1] = null;
                    guestEffectImages[2] = null;
                    dayImages = null;
                    dayImages = new Image[10];
                    bartenderImages[0] = null;
                    guardImages[1] = null;
                    barrelFrames[1] = null;
                    activeItem = -1;
                    bonusActive = new int[]{
                            0, 0, 0};
                    dayActive = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    guestActive = new int[]{
                            0, 0, 0, 0, 0};
                    sceneActive = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0, 0};
                    staffActive = new int[]{
                            0, 0};
                    stock[6] = 0;
                    activeItemProgress = 0;
                    bonusProgress = new int[3];
                    staffProgress = new int[2];
                    slotLit = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    slotGauges = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    if (soundOn && MusicPlayer.getInstance(-1) != null) {
                        MusicPlayer.getInstance(-1).stop(1);
                        musicTrack = MusicPlayer.menuTrack;
                    }
                }
                nextEvent++;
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
                powerCutImages = new Image[2];
                powerCutImages[0] = TextUtils.loadImage("/powercut.bin", false);
                powerCutImages[1] = TextUtils.loadImage("/powercut.bin", true);
                if (activeItem >= 0) {
                    // Example: ITEM_DURATIONS value 10 with ticksPerDay 3 stores 26. The value is
                    // recomputed only while an item is active.
                    activeItemProgress = AnimFrames.ITEM_DURATIONS[activeItem] * ticksPerDay - 4;
                }
                for (int i = 0; i < 2; i++) {
                    // Only guests marked 1 in staffActive get a height offset.
                    if (staffActive[i] == 1) {
                        staffProgress[i] = AnimFrames.STAFF_DURATIONS[i] * ticksPerDay - 4;
                    }
                }
                // Every animation status is set to -1, the value markMatchedSeats treats as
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
            powerCutActive = false;
            bannerShown = true;
            bannerX = 0;
            bannerY = 0;
            bannerTimer = 0;
            bannerAnimated = true;
            bannerGain = false;
            bannerAmounts[0] = 0;
            bannerAmounts[1] = -experience / 10;
            bannerStep = 1;
            if (dialogText == null) {
                dialogText = textSource.getString("MyGame.powercut");
            }
            stage = 2;
            returnStage = 0;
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
                        graphics.drawImage(powerCutImages[0 + powerFrame / 4 % 2], AnimFrames.lightPositions[i][0],
                                AnimFrames.lightPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        graphics.drawImage(powerCutImages[0], AnimFrames.lightPositions[i][0],
                                AnimFrames.lightPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }
    }

    /**
     * Draws the reward picture chosen by rewardType, 10 px left of the screen centre, loading it on
     * first use. Any exception is printed and the frame is skipped.
     */
    public void drawGoodThings(Graphics graphics) {
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
        try {
            switch (rewardType) {
                case 0:
                    if (rewardImages == null) {
                        rewardImages = new Image[2];
                        rewardImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[4]);
                        rewardImages[1] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[3]);
                    }
                    // The second image is drawn first so the first one appears on top of it.
                    graphics.drawImage(rewardImages[1], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(rewardImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 1:
                    if (rewardImages == null) {
                        rewardImages = new Image[2];
                        rewardImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[5]);
                        rewardImages[1] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[3]);
                    }
                    graphics.drawImage(rewardImages[1], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(rewardImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 2:
                    if (rewardImages == null) {
                        rewardImages = new Image[1];
                        rewardImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[2]);
                    }
                    graphics.drawImage(rewardImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 3:
                    if (rewardImages == null) {
                        rewardImages = new Image[1];
                        rewardImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[0]);
                    }
                    graphics.drawImage(rewardImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 4:
                    if (rewardImages == null) {
                        rewardImages = new Image[1];
                        rewardImages[0] = TextUtils.loadImage("/goodthings.bin", (long) goodImageIds[1]);
                    }
                    graphics.drawImage(rewardImages[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
            }
            // Example: with a 20-entry frame table the counter reads 2, 4 … 20 and ends on the
            // tenth call, when 20 exceeds 19.
            rewardFrame += 2;
            if (rewardFrame > AnimFrames.powerCutFrames.length - 1) {
                rewardFrame = 0;
                // Clearing rewardImages as well means the next reward reloads its own images instead of
                // reusing these.
                rewardVisible = false;
                rewardImages = null;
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
     * Drops references to the scene's image arrays and single images so they can be collected. rewardImages,
     * powerCutImages and the other non-image fields keep their values.
     */
    public void release() {
        if (checkKey4 != GuardCheck.keys[4]) {
            return;
        }
        digitImages = null;
        sceneImage = null;
        sceneBuffer = null;
        powerImages = null;
        statusBarImages = null;
        menuViewImages = null;
        gameImages = null;
        scenePartImages = null;
        tvImages = null;
        bgTile = null;
        guestEffectImages = null;
        bartenderImages = null;
        guardImages = null;
        dialogIcon = null;
        cardImages = null;
        boxImages = null;
        guestStageImages = null;
        barrelFrames = null;
        barGirlFrames = null;
        dayImages = null;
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
     * Adds worn-scene layers as wearLevel passes 4, 5 and 6. The call that first loads a
     * layer's image raises the sceneOld dialog and draws nothing for it; the layer is drawn from
     * the next call on, shifted by offsetX and offsetY.
     */
    public void drawSceneOld(Graphics graphics) {
        if (checkDrawPassed != GuardCheck.keys[6]) {
            return;
        }
        try {
            if (wearLevel > 4) {
                if (sceneOldImages == null) {
                    sceneOldImages = new Image[4];
                    // Two of the four images are loaded here; the first three oldDecorPositions
                    // use image 0 and the rest use image 1.
                    sceneOldImages[0] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[0]);
                    sceneOldImages[1] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[1]);
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.sceneOld");
                    }
                    stage = 2;
                    returnStage = 0;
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
            if (wearLevel > 5) {
                if (sceneOldImages[2] == null) {
                    sceneOldImages[2] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[2]);
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.sceneOld");
                    }
                    stage = 2;
                    returnStage = 0;
                } else {
                    for (int i = 0; i < AnimFrames.oldItemPositions.length; i++) {
                        graphics.drawImage(sceneOldImages[2], offsetX + AnimFrames.oldItemPositions[i][0],
                                offsetY + AnimFrames.oldItemPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (wearLevel > 6) {
                if (sceneOldImages[3] == null) {
                    sceneOldImages[3] = TextUtils.loadImage("/sceneOld.bin", (long) sceneOldIds[3]);
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.sceneOld");
                    }
                    stage = 2;
                    returnStage = 0;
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
    public void markMatchedSeats() {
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
    public void updateMission() {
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
     * updateTimers advances per-tick counters in missionCounters that switch modifiers in lockPenalties on and
     * off, updateEvents fires events at bonus checkpoints, and checkGameEnd moves chapters forward and
     * judges the end. Every outcome reaches the player the same way: msg gets text, stage becomes 2
     * and returnStage restarts at 0. Each public method returns at once unless its static key equals
     * the matching GuardCheck.keys entry.
     */

    /**
     * Does three things in order: shows a chapter intro when chaptersPassed catches up with chapter,
     * judges stage ends, and finally checks bankruptcy; each loss or win path returns right after
     * raising its dialog.
     */
    public void checkGameEnd() {
        if (checkKey7 != GuardCheck.keys[7]) {
            return;
        }
        // Incrementing chapter makes the two differ, so each intro shows once; from 0 and 0 it
        // becomes chapter 1 with text gameModelT1.
        if (chaptersPassed == chapter) {
            chapter++;
            if (chaptersPassed == 1) {
                dialogText = textSource.getString("MyGame.gameModelT21");
                // Reports experience and how much is still missing to 10000: at 7500 it appends
                // 2500, and anything above 10000 shows 0 instead of a negative number.
                dialogText += experience;
                dialogText += textSource.getString("MyGame.gameModelT22");
                if (experience > 10000) {
                    dialogText += "0";
                } else {
                    dialogText += (10000 - experience);
                }
                dialogText += textSource.getString("MyGame.gameModelT23");
            } else {
                dialogText = textSource.getString("MyGame.gameModelT" + (chaptersPassed + 1));
            }
            description = textSource.getString("MyGame.game2Gut" + (chaptersPassed + 1));
            stage = 2;
            returnStage = 0;
        }
        // Passing chapter 1 needs strictly more than 3000 (exactly 3000 loses) and stores
        // lastScore as the base for updateEvents' gain checks.
        if (month == 12 && day == 1) {
            day = 2;
            if (chapter == 1) {
                if (experience <= 3000) {
                    lost = true;
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.game2Gameover");
                    }
                    stage = 2;
                    returnStage = 0;
                    return;
                }
                lastScore = experience;
                // chaptersPassed goes from 0 to 1, equal to chapter, so the next call shows the intro
                // built from gameModelT21 to T23.
                chaptersPassed++;
            } else if (chapter == 2) {
                if (experience <= 10000) {
                    lost = true;
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.game2Gameover");
                    }
                    stage = 2;
                    returnStage = 0;
                    return;
                }
                chaptersPassed++;
            }
        }
        // The final judgement uses coins, not experience, and 100000 exactly counts as a win.
        if (month == 6 && day == 1 && chapter == 3) { // 最终判定
            day = 2;
            if (money >= 100000) {
                won = true;
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2GameComplete");
                }
                stage = 2;
                returnStage = 0;
                return;
            } else {
                lost = true;
                if (dialogText == null) {
                    dialogText = textSource.getString("MyGame.game2Gameover");
                }
                stage = 2;
                returnStage = 0;
                return;
            }
        }
        // Both totals must be at or below zero; either one positive keeps the game going.
        if (experience <= 0 && money <= 0) { // 红包和金钱都不大于0则游戏失败
            lost = true;
            if (dialogText == null) {
                dialogText = textSource.getString("MyGame.game2Gameover");
            }
            stage = 2;
            returnStage = 0;
            return;
        }
    }

    /**
     * Works only in stage chaptersPassed 1: rewards gains at bonus checkpoints, then walks the
     * bonus-threshold events one step per call.
     */
    public void updateEvents() {   //事件判定
        if (checkAnimPassed != GuardCheck.keys[5]) {
            return;
        }
        if (chaptersPassed == 1) {
            if (day == 28 && (month == 3 || month == 6 || month == 9 || month == 12)) {
                // With month 9 the index is 9 / 3 - 1 = 2, and the banner gets 2000 + 2000 = 4000
                // and 500 + 200 = 700.
                if (experience - lastScore > AnimFrames.goodThresholds[month / 3 - 1]) {
                    rewardType = 0;
                    rewardVisible = true;
                    rewardImages = null;
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.good" + (month / 3));
                    }
                    bannerShown = true;      //播放追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;
                    bannerAnimated = true;
                    bannerGain = true;
                    bannerAmounts[0] = 2000 + 1000 * (month / 3 - 1);
                    bannerAmounts[1] = 500 + 100 * (month / 3 - 1);
                    bannerStep = 0;
                    stage = 2;
                    returnStage = 0;
                }

                // Updated at every checkpoint, passed or not, so each checkpoint measures only its
                // own interval.
                lastScore = experience;
            }

            // 红包每超过3000后再多1000触发一次事件，最多6次
            if (experience > 3000 && missionCounters[3] < 6 && (experience - 3000) / 1000 > missionCounters[3]) {
                if (missionCounters[3] == 0) {
                    powerCutActive = true;
                    missionCounters[3]++;
                    return;
                } else if (missionCounters[3] == 1) {

                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.fire");
                    }
                    stage = 2;
                    returnStage = 0;
                    missionCounters[3]++;
                    bannerShown = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    bannerAnimated = true;
                    bannerGain = false;
                    bannerAmounts[0] = 0;
                    // A tenth of experience as a negative amount: 5000 gives -500.
                    bannerAmounts[1] = -experience / 10;
                    bannerStep = 1;

                    return;

                } else if (missionCounters[3] == 2 || missionCounters[3] == 4) {
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.device");
                    }
                    stage = 2;
                    returnStage = 0;
                    missionCounters[3]++;
                    bannerShown = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    bannerAnimated = true;
                    bannerGain = false;
                    bannerAmounts[0] = -money / 10;
                    bannerAmounts[1] = -experience / 10;
                    bannerStep = 0;

                    return;

                } else if (missionCounters[3] == 3) {
                    if (dialogText == null) {
                        dialogText = textSource.getString("MyGame.steal");
                    }
                    stage = 2;
                    returnStage = 0;
                    bannerShown = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    bannerAnimated = true;
                    bannerGain = false;
                    bannerAmounts[0] = -money / 10;
                    bannerAmounts[1] = -experience / 10;
                    bannerStep = 0;

                    missionCounters[3]++;
                    // currentScene is 1-based, so slot n lives at index n - 1.
                    sceneActive[currentScene - 1] = 0;
                    // findLowestSlot returns 0 when no slot remains; any other value is the next
                    // slot to show.
                    if (findLowestSlot() != 0) { // 还有下一个道具
                        sceneTicks[currentScene - 1] = 0; // 移除道具

                        currentScene = findLowestSlot(); // 改为下一个道具
                        // Slot 6 gives baseIndex 2 and selectedRow 3, so the item appears on the
                        // last visible row; slot 3 gives baseIndex 0 and row 2.
                        if (currentScene > 4) {   // 定位显示道具的界面
                            selectedRow = 3;
                            baseIndex = currentScene - 4;
                        } else {
                            baseIndex = 0;
                            selectedRow = currentScene - 1;
                        }

                        // Cleared before changeScene so that call starts with no current slot
                        // while loadPending is forced on.
                        currentScene = 0; // 重置指针
                        loadPending = true;
                        changeScene();
                        loadPending = false;
                    } else { // 没有道具时重置状态
                        // With nothing left, every item-related array is replaced by a fresh
                        // zeroed one and cached images are dropped, returning item state to its
                        // starting values.
                        currentScene = 0;
                        loadScene();

                        guestStageImages = null;
                        guestEffectImages[0] = null; //回收特效
                        guestEffectImages[1] = null;
                        guestEffectImages[2] = null;

                        dayImages = null;
                        dayImages = new Image[10];
                        bartenderImages[0] = null;
                        guardImages[1] = null;
                        barrelFrames[1] = null;
                        activeItem = -1;  //重置道具位置
                        bonusActive = new int[]{0, 0, 0};
                        dayActive = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        guestActive = new int[]{0, 0, 0, 0, 0};
                        sceneActive = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                        staffActive = new int[]{0, 0};
                        stock[6] = 0;

                        activeItemProgress = 0;
                        bonusProgress = new int[3];
                        staffProgress = new int[2];
                        slotLit = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        slotGauges = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

                        // Channel 1 is stopped and musicTrack restarted only when sound is on and
                        // a player exists.
                        if (this.soundOn && MusicPlayer.getInstance(-1) != null) {
                            MusicPlayer.getInstance(-1).stop(1);
                            musicTrack = MusicPlayer.menuTrack;
                        }

                    }
                    return;
                }

            }

        }

    }

    /**
     * Runs only in stages 1 and 2, and all waits grow with chaptersPassed, so stage 2 waits twice as
     * long before each effect starts.
     */
    public void updateTimers() { // 处理计时器及预警
        if (checkKey2 != GuardCheck.keys[2]) {
            return;
        }
        if (chaptersPassed == 1 || chaptersPassed == 2) {
            // With ticksPerDay 10 in stage 1 the flag arms on exactly tick 20 and clears once the count
            // exceeds (flagDurations[1] + 2) * 10; while staffActive[1] is nonzero the timer stays
            // at 0.
            if (staffActive[1] == 0) {
                missionCounters[0]++;
                if (missionCounters[0] == 2 * ticksPerDay * chaptersPassed) {
                    staffLocked[1] = 1;
                    lockPenalties[0] = AnimFrames.flagModifiers[1];
                }

                if (missionCounters[0] > (AnimFrames.flagDurations[1] + 2 * chaptersPassed) * ticksPerDay) {
                    staffLocked[1] = 0;
                    missionCounters[0] = 0; //重置计时器
                    lockPenalties[0] = 0; // 恢复倍率
                }
            } else {
                missionCounters[0] = 0;
            }

            if (activeItem < 0) {  //没有预置道具时
                missionCounters[1]++;
                if (missionCounters[1] == 2 * ticksPerDay * chaptersPassed) {
                    // posA below 2 locks entries of guestLocked, otherwise entries of dayLocked;
                    // lockCounts decides how many consecutive entries are locked.
                    int posA = pickMode();
                    int posB;
                    for (int j = 0; j < AnimFrames.lockCounts[(month - 1) / 3]; j++) {
                        posB = posA + j;
                        if (posA < 2) {
                            if (posB >= guestLocked.length) {
                                posB -= guestLocked.length;
                            }
                            guestLocked[posB] = 1;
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
                            if (j == AnimFrames.lockCounts[(month - 1) / 3] - 1) {
                                dialogText += textSource.getString("MyGame.game2LockG3");
                            }
                        } else {

                            if (posB >= dayLocked.length) {
                                posB -= dayLocked.length;
                            }
                            dayLocked[posB] = 1;

                            if (j == 0) {
                                dialogText = textSource.getString("MyGame.game2LockP1");
                                dialogText += textSource.getString("MyGame.menuview8" + (posB + 1));
                                dialogText += textSource.getString("MyGame.game2LockP2");
                            } else {
                                dialogText += textSource.getString("MyGame.menuview8" + (posB + 1));

                            }
                            if (j == AnimFrames.lockCounts[(month - 1) / 3] - 1) {
                                dialogText += textSource.getString("MyGame.game2LockP3");
                            }

                        }

                    }

                    stage = 2;
                    returnStage = 0;
                    // Rows come in pairs per posA with mode choosing within the pair, and level
                    // picks the column.
                    lockPenalties[1] = AnimFrames.lockModifiers[posA * 2 + (mode - 1)][levelIndex];
                }

                // Every lock is cleared, but only the first locked entry gets an unlock message
                // because msg is no longer null after it.
                if (missionCounters[1] > (AnimFrames.lockDurations[0] + 2 * chaptersPassed) * ticksPerDay) {
                    for (int j = 0; j < guestLocked.length; j++) {
                        if (guestLocked[j] == 1 && dialogText == null) {
                            dialogText = textSource.getString("MyGame.game2UnlockG1");
                            dialogText += textSource.getString("MyGame.menuview9" + (j + 1));
                            dialogText += textSource.getString("MyGame.game2UnlockG2");
                            stage = 2;
                            returnStage = 0;
                        }
                        guestLocked[j] = 0;
                    }
                    for (int j = 0; j < dayLocked.length; j++) {
                        if (dayLocked[j] == 1 && dialogText == null) {
                            dialogText = textSource.getString("MyGame.game2UnlockP1");
                            dialogText += textSource.getString("MyGame.menuview8" + (j + 1));
                            dialogText += textSource.getString("MyGame.game2UnlockP2");
                            stage = 2;
                            returnStage = 0;
                        }
                        dayLocked[j] = 0;
                    }
                    missionCounters[1] = 0; //重置计时器
                    lockPenalties[1] = 0; // 恢复倍率
                }

            } else {
                // A preset item stops new locks from starting, yet a lock already counting still
                // runs to its normal expiry.
                if (missionCounters[1] != 0) { // 已开始的锁定计时继续走完
                    missionCounters[1]++;
                    if (missionCounters[1] > (AnimFrames.lockDurations[0] + 2 * chaptersPassed) * ticksPerDay) {
                        for (int j = 0; j < guestLocked.length; j++) {
                            if (guestLocked[j] == 1 && dialogText == null) {
                                dialogText = textSource.getString("MyGame.game2UnlockG1");
                                dialogText += textSource.getString("MyGame.menuview9" + (j + 1));
                                dialogText += textSource.getString("MyGame.game2UnlockG2");
                                stage = 2;
                                returnStage = 0;
                            }
                            guestLocked[j] = 0;
                        }
                        for (int j = 0; j < dayLocked.length; j++) {
                            if (dayLocked[j] == 1 && dialogText == null) {
                                dialogText = textSource.getString("MyGame.game2UnlockP1");
                                dialogText += textSource.getString("MyGame.menuview8" + (j + 1));
                                dialogText += textSource.getString("MyGame.game2UnlockP2");
                                stage = 2;
                                returnStage = 0;
                            }
                            dayLocked[j] = 0;
                        }
                        missionCounters[1] = 0; //重置计时器
                        lockPenalties[1] = 0; // 恢复倍率
                    }
                }

            }

            // Icons are considered strictly in order: N waits until L is locked or done, W until N
            // is; arming needs the count to exceed the wait, so with ticksPerDay 10 in stage 1 L locks
            // on tick 21.
            if (bonusLocked[0] != 1 && bonusActive[0] != 1) {
                missionCounters[4]++;
                if (missionCounters[4] > 2 * ticksPerDay * chaptersPassed) {
                    bonusLocked[0] = 1; // 锁定图标L
                    // lockPenalties[2] accumulates across icons and the unlock branch below subtracts
                    // the same table value.
                    lockPenalties[2] += AnimFrames.barModifiers[0]; // 修改倍率
                    dialogText = textSource.getString("MyGame.game2LockL"); //修改对话框文本
                    stage = 2;
                    returnStage = 0;
                }

            } else {
                if (bonusLocked[1] != 1 && bonusActive[1] != 1) {
                    missionCounters[5]++;
                    if (missionCounters[5] > 2 * ticksPerDay * chaptersPassed) {
                        bonusLocked[1] = 1; // 锁定图标N
                        lockPenalties[2] += AnimFrames.barModifiers[1]; // 修改倍率
                        dialogText = textSource.getString("MyGame.game2LockN"); //修改对话框文本
                        stage = 2;
                        returnStage = 0;
                    }

                } else {
                    if (bonusLocked[2] != 1 && bonusActive[2] != 1) {
                        missionCounters[6]++;
                        if (missionCounters[6] > 2 * ticksPerDay * chaptersPassed) {
                            bonusLocked[2] = 1; // 锁定图标W
                            lockPenalties[2] += AnimFrames.barModifiers[2]; // 修改倍率
                            dialogText = textSource.getString("MyGame.game2LockW"); //修改对话框文本
                            stage = 2;
                            returnStage = 0;
                        }

                    }
                }
            }

            // A locked icon's count keeps going from where arming left it, so the expiry threshold
            // includes the time spent waiting to lock.
            for (int s = 0; s < bonusLocked.length; s++) {
                if (bonusLocked[s] == 1) {
                    missionCounters[4 + s]++; // missionCounters[4]: L , [5]N, [6]W
                }

                if (missionCounters[4 + s] > (AnimFrames.barDurations[0] + 2 * chaptersPassed) * ticksPerDay) {
                    bonusLocked[s] = 0; // 解锁
                    missionCounters[4 + s] = 0; // 重置时间
                    if (s == 0) {
                        lockPenalties[2] -= AnimFrames.barModifiers[0];
                        dialogText = textSource.getString("MyGame.game2UnlockL"); //修改对话框文本
                        stage = 2;
                        returnStage = 0;
                    } else if (s == 1) {
                        lockPenalties[2] -= AnimFrames.barModifiers[1];
                        dialogText = textSource.getString("MyGame.game2UnlockN"); //修改对话框文本
                        stage = 2;
                        returnStage = 0;
                    } else {
                        lockPenalties[2] -= AnimFrames.barModifiers[2];
                        dialogText = textSource.getString("MyGame.game2UnlockW"); //修改对话框文本
                        stage = 2;
                        returnStage = 0;
                    }

                }

            }

            // At day 30 on a checkpoint the count must exceed ticksPerDay / 2 ticks; leaving that
            // state resets it, so the wait has to be continuous.
            missionCounters[2]++;
            if (day == 30 && (month == 3 || month == 6 || month == 9 || month == 12)) {
                if (missionCounters[2] > ticksPerDay / 2) {
                    missionCounters[2] = 0;
                    initGame2();
                    stage = 0;

                    // chaptersPassed 1 gives requiredRounds 6, chaptersPassed 2 requiredRounds 3.
                    requiredRounds = 3 * (3 - chaptersPassed);
                    sceneHidden = true;

                }

            } else {
                missionCounters[2] = 0;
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
        g.drawString(labels[currentMenu], screenWidth / 2, 2 + (screenHeight - menuViewHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (textLines == null) {
            // Wrapping uses menuViewWidth - 10 to leave the 5-pixel margin on both sides, and the same
            // font that draws the lines.
            textLines = splitText(description, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), menuViewWidth - 10, " ");
        }
        for (int l = 0; l < textLines.size(); l++) {
            g.drawString((String) textLines.elementAt(l), 5 + (screenWidth - menuViewWidth) / 2, 20 + (screenHeight - menuViewHeight) / 2 + l * lineHeight, Graphics.TOP | Graphics.LEFT);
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
        if (stage == 0 && miniGame == 0 && !changeInProgress) {
            busy = false;
            baseIndex = 0;
            selectedRow = 0;

            stage = 5;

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
