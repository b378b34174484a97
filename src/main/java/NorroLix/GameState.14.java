/*
 * Runs the milestone events and special screens of a game round. updateStage compares the sales
 * count with AnimFrames thresholds and fires at most one event per call. An event either sets
 * StartIsDianDiao for a power cut or queues a dialog and a special animation by setting shared
 * fields and switching scene to 2. drawPowerCut and drawGoodThings are per-frame renderers that
 * read those fields, step their own frame counters, and clear their flags when the frame table
 * runs out. updateRecords and computeTimeLevel keep a score list and a timestamp in numbered
 * record-store slots, and every public method returns at once unless its static flag equals the
 * matching GuardCheck.codes entry.
 */
package NorroLix;

import app.GameHandler;
import app.MusicPlayer;
import app.RecordStoreHelper;
import app.util.LanguageResources;
import app.util.TextUtils;
import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

/**
 * Implements GameHandler and reads its tables (eventThresholds, powerCutFrames, lightPositions,
 * animTargets and the rest) through AnimFrames. Almost all state is instance fields changed across
 * successive calls, and no method synchronizes, so the methods share those fields without locking.
 */
public class GameState implements GameHandler,
        AnimFrames {
    /**
     * When true, the full reset in the steal event also stops the music player.
     */
    public boolean soundOn = false;
    private int pauseTimer;
    private int selectRect = 0, collectX = 0, collectY = 0;
    /**
     * Reset to 0 every time a dialog is raised, so a new message restarts its display count.
     */
    private int dialogTimer = 0;
    /**
     * Set to 2 by every event, power-cut end and old-scene stage that raises a dialog.
     */
    public int scene = 0;
    private int screenHeight;
    private int screenWidth;
    RecordStoreHelper recordStore = null;
    LanguageResources textSource = null;
    boolean LuZhi;
    /**
     * Every event assigns this only while it is null, so a message still pending is never replaced
     * by a later event's text.
     */
    private String dialogText;
    /**
     * Current score; written into the score list and used for the negative amounts of penalty
     * events, for example coins 250 gives -25.
     */
    public int coins;
    /**
     * Sales counter that updateStage compares against the thresholds; it is also divided by 10 for
     * the second penalty amount.
     */
    private int boxSaleCount;
    /**
     * Multiplier that turns the AnimFrames height tables into the pixel offsets stored in zhan_gao
     * and gust_gao.
     */
    private int gaoJianNum;
    private Image[] cardImages;
    private Image backBuffer;
    private Image bottomImage;
    private Image[] upImages, arrowImages;
    /**
     * Derived from a 1-based slot number in the steal event: slots 1 to 4 map to row slot-1 with
     * offset 0, and higher slots to row 3 with offset slot-4.
     */
    private int selectRow = 0, offset = 0;
    private Image[] barrelImages;
    /**
     * drawSceneOld adds one layer each time this passes 4, 5 and 6.
     */
    private int dianDiao_num;
    private Image[] crateImages, leftPanelImages;
    private Image bgImage;
    private Image[] decor, avatarImages, bgImages;
    private Image panelImage;
    private Image[] rightDecorImages, garbageImages, images, decoImages, guestImages, numImages;
    private Image[] shelfImages, counterImages, effectImages, iconImages;
    private Image frameImage;
    /**
     * Image cache for drawGoodThings; setting it to null makes the next draw reload images for the
     * current retSpeNum.
     */
    private Image[] buttonImages, hp, menuImages, oldSceneImages, topImages;
    /**
     * Two variants of the power-cut light, loaded by drawPowerCut.
     */
    private Image[] giftImages;
    private int[] aniTuxiedNum = {0, 0, 0, 0, 0, 0, 0, 0};
    private int[] unAniTuxiedNum = {0, 0, 0, 0, 0, 0, 0, 0};
    private int serveCount = 0;
    /**
     * Number of milestone events fired so far. Below eventThresholds.length it indexes the
     * threshold table; beyond it, it drives the repeating four-event cycle.
     */
    private int dengjiNum = 0;
    private int[] num = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * -1 means no current animation; when set, it indexes animHeights and animTargets.
     */
    private int AniInfor = -1;
    private int zhan_gao = 0;
    private int[] speAnime_gao = new int[3];
    private int[] gust_gao = new int[2];
    /**
     * Frame index into AnimFrames.powerCutFrames; it wraps to 0 when the table ends.
     */
    private int powerCutAni_i;
    /**
     * Set by updateStage to start a power cut and cleared by drawPowerCut once its last frame is
     * reached.
     */
    private boolean StartIsDianDiao;
    /**
     * Advances by 2 per drawGoodThings call, so the reward sequence takes about half as many calls
     * as the power-cut table has frames.
     */
    private int goodAniFrame;
    /**
     * True while the reward sequence in drawGoodThings runs; that method clears it.
     */
    private boolean chengjie;
    /**
     * Picks which images drawGoodThings loads: 0 and 1 give two layered images, 2 to 4 give one.
     */
    private int retSpeNum;
    private int[] retArr;
    private int[] GuestUseTime;
    private int[] isDingdian;
    private int[] unlockResult;
    private int[] GuestOut;
    private int[] aprilFoolChange;
    private int[] AniStatus;
    private int[] AniList;
    /**
     * stopDraw, stopx, stop_i, timesToPlaySpecialanime, specialanimeStart, specialanimeGood,
     * specialAnime_xy and stopkey are always set together to start a special animation.
     */
    private boolean stopDraw;
    private int stopx;
    private int stop_i;
    private int timesToPlaySpecialanime;
    private boolean specialanimeStart;
    private boolean specialanimeGood;
    /**
     * Amounts shown by the special animation: positive fixed values for rewards, negative values
     * derived from coins and sales for penalties.
     */
    private int[] specialAnime_xy = {0, 0};
    /**
     * 1 for the fire and power-cut endings, 0 for every other event.
     */
    private int stopkey;
    /**
     * Offsets passed to TextUtils.loadImageAt on /goodthings.bin; retSpeNum decides which entries
     * are read.
     */
    int[] goodImageIds = {0, 1414, 3565, 4885, 5121, 5796, 0};
    int[] sceneOldIds = {291, 134, 0, 435, 0};
    /**
     * Each public method compares one of these with a GuardCheck.codes entry and does nothing on a
     * mismatch. They are static and not final, so any code can reassign them.
     */
    public static int FLAG_MARK = 53921;
    public static int FLAG_ES = 31945;
    public static int FLAG_VE = 14146;
    public static int FEIP = 60383;
    public static int dianDiao_FLAG = 11124;
    public static int FLAG_BIT = 5430;

    /**
     * Fires at most one event per call, because dengjiNum rises by one only when its threshold is
     * passed. Callers must call it repeatedly to catch up if sales jump past several thresholds at
     * once.
     */
    public void updateStage() {
        if (FLAG_MARK != GuardCheck.codes[2]) {
            return;
        }
        if (dengjiNum < AnimFrames.eventThresholds.length) {
            // The comparison is strict: if the threshold is 100, sales must reach 101 before the
            // event fires.
            if (boxSaleCount > AnimFrames.eventThresholds[dengjiNum]) {
                switch (dengjiNum) {
                    case 0:
                        // Only arms the power cut; drawPowerCut does the loading, drawing and
                        // closing dialog.
                        StartIsDianDiao = true;
                        break;
                    case 1:
                        retSpeNum = 0;
                        chengjie = true;
                        // Clearing hp forces drawGoodThings to load the images that match the new
                        // retSpeNum.
                        hp = null;
                        if (dialogText == null) {
                            dialogText = textSource.getText("MyGame.good1");
                        }
                        stopDraw = true;
                        stopx = 0;
                        stop_i = 0;
                        timesToPlaySpecialanime = 0;
                        specialanimeStart = true;
                        specialanimeGood = true;
                        // Reward amounts for this milestone; later good events scale up to
                        // 1000/100, 1500/150 and 2000/200.
                        specialAnime_xy[0] = 500;
                        specialAnime_xy[1] = 50;
                        stopkey = 0;
                        scene = 2;
                        dialogTimer = 0;
                        break;
                    case 2:
                        hp = null;
                        retSpeNum = 1;
                        chengjie = true;
                        if (dialogText == null) {
                            dialogText = textSource.getText("MyGame.good2");
                        }
                        stopDraw = true;
                        stopx = 0;
                        stop_i = 0;
                        timesToPlaySpecialanime = 0;
                        specialanimeStart = true;
                        specialanimeGood = true;
                        specialAnime_xy[0] = 1000;
                        specialAnime_xy[1] = 100;
                        stopkey = 0;
                        scene = 2;
                        dialogTimer = 0;
                        break;
                    case 3:
                        if (dialogText == null) {
                            dialogText = textSource.getText("MyGame.device");
                        }
                        scene = 2;
                        dialogTimer = 0;
                        stopDraw = true;
                        stopx = 0;
                        stop_i = 0;
                        timesToPlaySpecialanime = 0;
                        specialanimeStart = true;
                        specialanimeGood = false;
                        // Integer division truncates toward zero, so coins 95 gives -9 and coins 5
                        // gives 0.
                        specialAnime_xy[0] = -coins / 10;
                        specialAnime_xy[1] = -boxSaleCount / 10;
                        stopkey = 0;
                        break;
                    case 4:
                        if (dialogText == null) {
                            dialogText = textSource.getText("MyGame.steal");
                        }
                        scene = 2;
                        dialogTimer = 0;
                        stopDraw = true;
                        stopx = 0;
                        stop_i = 0;
                        timesToPlaySpecialanime = 0;
                        specialanimeStart = true;
                        specialanimeGood = false;
                        specialAnime_xy[0] = -coins / 10;
                        specialAnime_xy[1] = -boxSaleCount / 10;
                        stopkey = 0;
                        // The steal event removes the currently selected slot before choosing what
                        // to show next.
                        unlockResult[selectRect - 1] = 0;
                        // findLowestSlot is called twice; a nonzero result becomes the new slot,
                        // and zero leads to the full reset below.
                        if (findLowestSlot() != 0) {
                            num[selectRect - 1] = 0;
                            selectRect = findLowestSlot();
                            // For example, slot 6 gives selectRow 3 and offset 2, and slot 3 gives
                            // selectRow 2 and offset 0.
                            if (selectRect > 4) {
                                selectRow = 3;
                                offset = selectRect - 4;
                            } else {
                                offset = 0;
                                selectRow = selectRect - 1;
                            }
                            selectRect = 0;
                            // LuZhi is true only for the duration of this changeScene call.
                            LuZhi = true;
                            changeScene();
                            LuZhi = false;
                        } else {
                            // With no slot left, the scene images are reloaded and every per-round
                            // array and image reference is rebuilt empty, instead of switching
                            // scenes.
                            selectRect = 0;
                            loadSceneImage();
                            images = null;
                            decor[0] = null;
                            decor[1] = null;
                            decor[2] = null;
                            numImages = null;
                            // Reallocated as ten empty entries rather than left null.
                            numImages = new Image[10];
                            avatarImages[0] = null;
                            bgImages[1] = null;
                            decoImages[1] = null;
                            AniInfor = -1;
                            retArr = new int[]{
                                    0, 0, 0};
                            GuestUseTime = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            isDingdian = new int[]{
                                    0, 0, 0, 0, 0};
                            unlockResult = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0, 0};
                            GuestOut = new int[]{
                                    0, 0};
                            aprilFoolChange[6] = 0;
                            zhan_gao = 0;
                            speAnime_gao = new int[3];
                            gust_gao = new int[2];
                            aniTuxiedNum = new int[]{
                                    0, 0, 0, 0, 0, 0, 0, 0};
                            unAniTuxiedNum = new int[]{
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
                            dialogText = textSource.getText("MyGame.fire");
                        }
                        scene = 2;
                        dialogTimer = 0;
                        stopDraw = true;
                        stopx = 0;
                        stop_i = 0;
                        timesToPlaySpecialanime = 0;
                        specialanimeStart = true;
                        specialanimeGood = false;
                        // Fire costs no coins in the animation; only the sales-based amount,
                        // -boxSaleCount/10, is shown.
                        specialAnime_xy[0] = 0;
                        specialAnime_xy[1] = -boxSaleCount / 10;
                        stopkey = 1;
                        break;
                    case 6:
                        hp = null;
                        retSpeNum = 2;
                        chengjie = true;
                        if (dialogText == null) {
                            dialogText = textSource.getText("MyGame.good3");
                        }
                        stopDraw = true;
                        stopx = 0;
                        stop_i = 0;
                        timesToPlaySpecialanime = 0;
                        specialanimeStart = true;
                        specialanimeGood = true;
                        specialAnime_xy[0] = 1500;
                        specialAnime_xy[1] = 150;
                        stopkey = 0;
                        scene = 2;
                        dialogTimer = 0;
                        break;
                    case 7:
                        hp = null;
                        retSpeNum = 3;
                        chengjie = true;
                        if (dialogText == null) {
                            dialogText = textSource.getText("MyGame.good4");
                        }
                        stopDraw = true;
                        stopx = 0;
                        stop_i = 0;
                        timesToPlaySpecialanime = 0;
                        specialanimeStart = true;
                        specialanimeGood = true;
                        specialAnime_xy[0] = 2000;
                        specialAnime_xy[1] = 200;
                        stopkey = 0;
                        scene = 2;
                        dialogTimer = 0;
                        break;
                }
                // Runs after every case, including an index with no matching case, so each
                // threshold is consumed exactly once.
                dengjiNum++;
            }
        } else if (boxSaleCount - AnimFrames.eventThresholds[AnimFrames.eventThresholds.length - 1] > (dengjiNum - AnimFrames.eventThresholds.length) * 1000) {
            // past the listed thresholds, events repeat in a cycle of four every 1000 sales
            if ((dengjiNum - AnimFrames.eventThresholds.length) % 4 == 0) {
                // With k = dengjiNum - eventThresholds.length and T the last threshold, event k
                // needs sales above T + k*1000. So k=0 fires just above T as a power cut, k=1
                // above T+1000 as fire, k=2 above T+2000 as device, k=3 above T+3000 as steal, and
                // k=4 starts the cycle again.
                StartIsDianDiao = true;
                dengjiNum++;
                return;
            } else if ((dengjiNum - AnimFrames.eventThresholds.length) % 4 == 1) {
                if (dialogText == null) {
                    dialogText = textSource.getText("MyGame.fire");
                }
                scene = 2;
                dialogTimer = 0;
                dengjiNum++;
                stopDraw = true;
                stopx = 0;
                stop_i = 0;
                timesToPlaySpecialanime = 0;
                specialanimeStart = true;
                specialanimeGood = false;
                specialAnime_xy[0] = 0;
                specialAnime_xy[1] = -boxSaleCount / 10;
                stopkey = 1;
                return;
            } else if ((dengjiNum - AnimFrames.eventThresholds.length) % 4 == 2) {
                if (dialogText == null) {
                    dialogText = textSource.getText("MyGame.device");
                }
                scene = 2;
                dialogTimer = 0;
                dengjiNum++;
                stopDraw = true;
                stopx = 0;
                stop_i = 0;
                timesToPlaySpecialanime = 0;
                specialanimeStart = true;
                specialanimeGood = false;
                specialAnime_xy[0] = -coins / 10;
                specialAnime_xy[1] = -boxSaleCount / 10;
                stopkey = 0;
                return;
            } else if ((dengjiNum - AnimFrames.eventThresholds.length) % 4 == 3) {
                if (dialogText == null) {
                    dialogText = textSource.getText("MyGame.steal");
                }
                scene = 2;
                dialogTimer = 0;
                stopDraw = true;
                stopx = 0;
                stop_i = 0;
                timesToPlaySpecialanime = 0;
                specialanimeStart = true;
                specialanimeGood = false;
                specialAnime_xy[0] = -coins / 10;
                specialAnime_xy[1] = -boxSaleCount / 10;
                stopkey = 0;
                unlockResult[selectRect - 1] = 0;
                if (findLowestSlot() != 0) {
                    num[selectRect - 1] = 0;
                    selectRect = findLowestSlot();
                    if (selectRect > 4) {
                        selectRow = 3;
                        offset = selectRect - 4;
                    } else {
                        offset = 0;
                        selectRow = selectRect - 1;
                    }
                    selectRect = 0;
                    LuZhi = true;
                    changeScene();
                    LuZhi = false;
                } else {
                    selectRect = 0;
                    loadSceneImage();
                    images = null;
                    decor[0] = null;
                    decor[1] = null;
                    decor[2] = null;
                    numImages = null;
                    numImages = new Image[10];
                    avatarImages[0] = null;
                    bgImages[1] = null;
                    decoImages[1] = null;
                    AniInfor = -1;
                    retArr = new int[]{
                            0, 0, 0};
                    GuestUseTime = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    isDingdian = new int[]{
                            0, 0, 0, 0, 0};
                    unlockResult = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0, 0};
                    GuestOut = new int[]{
                            0, 0};
                    aprilFoolChange[6] = 0;
                    zhan_gao = 0;
                    speAnime_gao = new int[3];
                    gust_gao = new int[2];
                    aniTuxiedNum = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    unAniTuxiedNum = new int[]{
                            0, 0, 0, 0, 0, 0, 0, 0};
                    if (soundOn && MusicPlayer.getInstance(-1) != null) {
                        MusicPlayer.getInstance(-1).stop(1);
                        pauseTimer = 0;
                    }
                }
                dengjiNum++;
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
        if (FLAG_BIT != GuardCheck.codes[7]) {
            return;
        }
        // Loading happens on the call that finds the counter at 1, before it is incremented, so
        // that frame both loads and then draws frame 2.
        if (powerCutAni_i == 1) {
            try {
                giftImages = new Image[2];
                giftImages[0] = TextUtils.loadImage("/powercut.bin", false);
                giftImages[1] = TextUtils.loadImage("/powercut.bin", true);
                if (AniInfor > 0) {
                    // Example: animHeights value 10 with gaoJianNum 3 stores 26. The value is
                    // recomputed only when AniInfor is above 0.
                    zhan_gao = AnimFrames.animHeights[AniInfor] * gaoJianNum - 4;
                }
                for (int i = 0; i < 2; i++) {
                    // Only guests marked 1 in GuestOut get a height offset.
                    if (GuestOut[i] == 1) {
                        gust_gao[i] = AnimFrames.guestHeights[i] * gaoJianNum - 4;
                    }
                }
                // Every animation status is set to -1, the value clearMatchedTargets treats as
                // inactive.
                for (int i = 0; i < AniStatus.length; i++) {
                    AniStatus[i] = -1;
                    AniList[0] = 0;
                }
            } catch (Exception e) {
                System.out.println("Load power Image err !!!");
            }
        }
        // Color 0 is black, used by the fillRect below.
        graphics.setColor(0);
        powerCutAni_i++;
        // After the wrap, frame 0 of the table is drawn in this same call. The closing dialog
        // charges only the sales-based amount, like the fire event.
        if (powerCutAni_i > AnimFrames.powerCutFrames.length - 1) {
            powerCutAni_i = 0;
            StartIsDianDiao = false;
            stopDraw = true;
            stopx = 0;
            stop_i = 0;
            timesToPlaySpecialanime = 0;
            specialanimeStart = true;
            specialanimeGood = false;
            specialAnime_xy[0] = 0;
            specialAnime_xy[1] = -boxSaleCount / 10;
            stopkey = 1;
            if (dialogText == null) {
                dialogText = textSource.getText("MyGame.powercut");
            }
            scene = 2;
            dialogTimer = 0;
        }
        // A value of 0 only blacks out the screen; -1 or lower also draws the ten lights.
        if (AnimFrames.powerCutFrames[powerCutAni_i] <= 0) {
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (AnimFrames.powerCutFrames[powerCutAni_i] <= -1) {
                for (int i = 0; i < 10; i++) {
                    // Value -2 animates the even-indexed lights, -3 the odd ones and -4 all ten;
                    // the others show the first image.
                    if ((AnimFrames.powerCutFrames[powerCutAni_i] == -2 && i % 2 == 0) ||
                            (AnimFrames.powerCutFrames[powerCutAni_i] == -3 && i % 2 != 0) ||
                            (AnimFrames.powerCutFrames[powerCutAni_i] == -4)) {
                        // powerCutAni_i / 4 % 2 switches image every four frames: frames 0 to 3
                        // use image 0, frames 4 to 7 use image 1.
                        graphics.drawImage(giftImages[0 + powerCutAni_i / 4 % 2], AnimFrames.lightPositions[i][0],
                                AnimFrames.lightPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        graphics.drawImage(giftImages[0], AnimFrames.lightPositions[i][0],
                                AnimFrames.lightPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        }
    }

    /**
     * Draws the reward picture chosen by retSpeNum, 10 px left of the screen centre, loading it on
     * first use. Any exception is printed and the frame is skipped.
     */
    public void drawGoodThings(Graphics graphics) {
        if (FLAG_MARK != GuardCheck.codes[2]) {
            return;
        }
        try {
            switch (retSpeNum) {
                case 0:
                    if (hp == null) {
                        hp = new Image[2];
                        hp[0] = TextUtils.loadImageAt("/goodthings.bin", (long) goodImageIds[4]);
                        hp[1] = TextUtils.loadImageAt("/goodthings.bin", (long) goodImageIds[3]);
                    }
                    // The second image is drawn first so the first one appears on top of it.
                    graphics.drawImage(hp[1], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(hp[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 1:
                    if (hp == null) {
                        hp = new Image[2];
                        hp[0] = TextUtils.loadImageAt("/goodthings.bin", (long) goodImageIds[5]);
                        hp[1] = TextUtils.loadImageAt("/goodthings.bin", (long) goodImageIds[3]);
                    }
                    graphics.drawImage(hp[1], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    graphics.drawImage(hp[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 2:
                    if (hp == null) {
                        hp = new Image[1];
                        hp[0] = TextUtils.loadImageAt("/goodthings.bin", (long) goodImageIds[2]);
                    }
                    graphics.drawImage(hp[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 3:
                    if (hp == null) {
                        hp = new Image[1];
                        hp[0] = TextUtils.loadImageAt("/goodthings.bin", (long) goodImageIds[0]);
                    }
                    graphics.drawImage(hp[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 4:
                    if (hp == null) {
                        hp = new Image[1];
                        hp[0] = TextUtils.loadImageAt("/goodthings.bin", (long) goodImageIds[1]);
                    }
                    graphics.drawImage(hp[0], screenWidth / 2 - 10, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    break;
            }
            // Example: with a 20-entry frame table the counter reads 2, 4 … 20 and ends on the
            // tenth call, when 20 exceeds 19.
            goodAniFrame += 2;
            if (goodAniFrame > AnimFrames.powerCutFrames.length - 1) {
                goodAniFrame = 0;
                // Clearing hp as well means the next reward reloads its own images instead of
                // reusing these.
                chengjie = false;
                hp = null;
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
        if (FEIP != GuardCheck.codes[5]) {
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
                if (coins != 0) {
                    // The score goes where it is at most the entry above and above the current
                    // entry. At the top position it only has to beat the current entry.
                    if ((coins <= Integer.parseInt(TextUtils.getField(str3, 2)) && coins > Integer.parseInt(TextUtils.getField(str2, 2)))
                            || (i == 5 && coins > Integer.parseInt(TextUtils.getField(str2, 2)))) {
                        // Example: insertion at i=2 copies 8 into 9, then 7 into 8, then writes
                        // the score into 7. Copying from the bottom up keeps each entry from being
                        // overwritten before it moves.
                        for (int j = 0; j < i; j++) {
                            record = recordStore.readRecord(9 - j - 1);
                            recordStore.writeRecord(10 - 1 - j, record, 0, record.length);
                        }
                        // Entries are bracketed fields; field 2, read through TextUtils.getField,
                        // is the score.
                        record = ("[Kim.Doe][" + coins + "]").getBytes();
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
     * giftImages and the other non-image fields keep their values.
     */
    public void releaseImages() {
        if (FLAG_VE != GuardCheck.codes[4]) {
            return;
        }
        cardImages = null;
        backBuffer = null;
        bottomImage = null;
        topImages = null;
        upImages = null;
        arrowImages = null;
        barrelImages = null;
        crateImages = null;
        leftPanelImages = null;
        bgImage = null;
        decor = null;
        avatarImages = null;
        bgImages = null;
        panelImage = null;
        rightDecorImages = null;
        garbageImages = null;
        images = null;
        decoImages = null;
        guestImages = null;
        numImages = null;
        shelfImages = null;
        counterImages = null;
        effectImages = null;
        iconImages = null;
        frameImage = null;
        buttonImages = null;
        menuImages = null;
        oldSceneImages = null;
    }

    /**
     * Mode 0 stores the current time in record 12. Any other mode counts whole hours since the
     * stored time, treating the period outside 9 to 21 as not counting, then stores the new time.
     * Either way the hour count is mapped to the index of the first hourThresholds entry that is
     * at least as large.
     */
    public long computeTimeLevel(int mode) {
        if (FEIP != GuardCheck.codes[5]) {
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
     * Adds worn-scene layers as dianDiao_num passes 4, 5 and 6. The call that first loads a
     * layer's image raises the sceneOld dialog and draws nothing for it; the layer is drawn from
     * the next call on, shifted by collectX and collectY.
     */
    public void drawSceneOld(Graphics graphics) {
        if (dianDiao_FLAG != GuardCheck.codes[6]) {
            return;
        }
        try {
            if (dianDiao_num > 4) {
                if (oldSceneImages == null) {
                    oldSceneImages = new Image[4];
                    // Two of the four images are loaded here; the first three oldDecorPositions
                    // use image 0 and the rest use image 1.
                    oldSceneImages[0] = TextUtils.loadImageAt("/sceneOld.bin", (long) sceneOldIds[0]);
                    oldSceneImages[1] = TextUtils.loadImageAt("/sceneOld.bin", (long) sceneOldIds[1]);
                    if (dialogText == null) {
                        dialogText = textSource.getText("MyGame.sceneOld");
                    }
                    scene = 2;
                    dialogTimer = 0;
                } else {
                    for (int i = 0; i < AnimFrames.oldDecorPositions.length; i++) {
                        if (i < 3) {
                            graphics.drawImage(oldSceneImages[0], collectX + AnimFrames.oldDecorPositions[i][0],
                                    collectY + AnimFrames.oldDecorPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                        } else {
                            graphics.drawImage(oldSceneImages[1], collectX + AnimFrames.oldDecorPositions[i][0],
                                    collectY + AnimFrames.oldDecorPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                }
            }
            if (dianDiao_num > 5) {
                if (oldSceneImages[2] == null) {
                    oldSceneImages[2] = TextUtils.loadImageAt("/sceneOld.bin", (long) sceneOldIds[2]);
                    if (dialogText == null) {
                        dialogText = textSource.getText("MyGame.sceneOld");
                    }
                    scene = 2;
                    dialogTimer = 0;
                } else {
                    for (int i = 0; i < AnimFrames.oldItemPositions.length; i++) {
                        graphics.drawImage(oldSceneImages[2], collectX + AnimFrames.oldItemPositions[i][0],
                                collectY + AnimFrames.oldItemPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
            if (dianDiao_num > 6) {
                if (oldSceneImages[3] == null) {
                    oldSceneImages[3] = TextUtils.loadImageAt("/sceneOld.bin", (long) sceneOldIds[3]);
                    if (dialogText == null) {
                        dialogText = textSource.getText("MyGame.sceneOld");
                    }
                    scene = 2;
                    dialogTimer = 0;
                } else {
                    for (int i = 0; i < AnimFrames.oldPropPositions.length; i++) {
                        graphics.drawImage(oldSceneImages[3], collectX + AnimFrames.oldPropPositions[i][0],
                                collectY + AnimFrames.oldPropPositions[i][1], Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("drawSceneOld Err!");
        }
    }

    /**
     * For every animation slot, clears the slot's entry in the shared AnimFrames.targetFlags
     * table. An active slot is cleared when AniInfor is 5 or more, or when its status appears in
     * animTargets[AniInfor]. A slot at -1 is cleared only when AniInfor is 5 or more.
     */
    public void clearMatchedTargets() {
        if (FEIP != GuardCheck.codes[5]) {
            return;
        }
        for (int i = 0; i < AniStatus.length; i++) {
            if (AniStatus[i] != -1) {
                if (AniInfor >= 5) {
                    AnimFrames.targetFlags[i] = 0;
                } else {
                    for (int j = 0; j < AnimFrames.animTargets[AniInfor].length; j++) {
                        if (AnimFrames.animTargets[AniInfor][j] == AniStatus[i]) {
                            AnimFrames.targetFlags[i] = 0;
                        }
                    }
                }
            } else {
                if (AniInfor >= 5) {
                    AnimFrames.targetFlags[i] = 0;
                }
            }
        }
    }

    /**
     * Resets nothing itself; it runs checkGameEnd, updateEvents and updateTimers in that order.
     */
    public void resetState() {
        if (FLAG_ES != GuardCheck.codes[3]) {
            return;
        }
        checkGameEnd();
        updateEvents();
        updateTimers();
    }
}
