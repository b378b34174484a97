/*
 * Runs the rules of one money game round: coin and bonus totals, timed locks on items and icons,
 * score-driven events with banner animations, and chapter progress ending in a win or a loss.
 * updateTimers advances per-tick counters in counters2 that switch modifiers in bonuses on and
 * off, updateEvents fires events at bonus checkpoints, and checkGameEnd moves chapters forward and
 * judges the end. Every outcome reaches the player the same way: msg gets text, stage becomes 2
 * and dialogTimer restarts at 0. Each public method returns at once unless its static key equals
 * the matching GuardCheck.checks entry.
 */
package NorroLix;

import app.MusicPlayer;
import app.RecordStoreWrapper;
import app.Screen;
import app.text.LanguageResources;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState
        implements Screen, AnimFrames {

    /**
     * Gates every MusicPlayer call below, so with sound off no channel is stopped.
     */
    public boolean soundOn = false;
    private int mode;
    MusicPlayer audio;
    private int pauseTimer;
    /**
     * Set true only by the checkpoint timeout in updateTimers, together with penalty.
     */
    private boolean finished;
    private int inventoryPos = 0; // 当前道具的格子位置，从1开始，0表示无
    private int dialogTimer = 0;
    /**
     * onHide acts only from 0 and moves to 5, and the checkpoint timeout in updateTimers forces 0.
     */
    public int stage = 0; // stage=2 显示对话框文本
    private int screenHeight;
    private int screenWidth;
    RecordStoreWrapper recordStore = null;
    LanguageResources textSource = null;
    /**
     * Built lazily from description by drawDescription and reused on every draw afterwards, so it
     * must be set to null before a new description can be wrapped.
     */
    private Vector hintLines;
    /**
     * True only for the duration of the changeScene call in the steal event.
     */
    boolean alwaysTrigger;
    /**
     * Several branches fill msg only while it is null, so the first message queued in a tick beats
     * later ones in those branches; lock and icon messages overwrite it.
     */
    private String msg;
    private int lineHeight;

    public int coins; // 总钱数
    /**
     * Chapter thresholds compare against this: above 3000 passes chapter 1, above 10000 passes
     * chapter 2.
     */
    private int bonusTotal;
    /**
     * Checkpoints happen at 3, 6, 9 and 12, and (coins2 - 1) / 3 maps 1..12 onto rows 0..3 of
     * lockCounts.
     */
    private int coins2;
    /**
     * checkGameEnd moves it from 1 to 2 so a stage judgement runs once; 28 and 30 trigger the
     * event and timeout checkpoints.
     */
    private int bonus;
    /**
     * Number of ticks per duration unit; every timer threshold below is multiplied by it.
     */
    private int scale;
    private int menuWidth;
    private int menuHeight;
    /**
     * Together with baseIndex this scrolls a four-row list: slot number equals baseIndex +
     * selectedRow + 1.
     */
    private int selectedRow = 0;
    private int baseIndex = 0;
    private int currentMenu = 4;
    private String labels[];
    private int fadeTimer;
    private Image effectFrames[];
    private Image itemImages[];
    private Image buttonImages[];
    private Image overlayImages[];
    private Image uiImages[];
    private Image characterFrames[];
    private Image rewardImages[];
    private boolean busy;
    private int hitCounts[] = {
        0, 0, 0, 0, 0, 0, 0, 0
    };
    private int history[] = {
        0, 0, 0, 0, 0, 0, 0, 0,};
    private int counters[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private int activeItem = -1; // 小于0表示没有预置道具
    private int level = 1;
    private int activeItemProgress = 0;
    private int bonusProgress[] = new int[3];
    private int eventParams[] = new int[2];
    private boolean eventFlagA;
    private boolean eventFlagB;
    private int eventResult;
    /**
     * chapter runs one ahead of dealActive once an intro dialog has been shown; they become equal
     * again only when a stage is passed.
     */
    private int chapter = 0;
    private int dealActive = 0;
    /**
     * Slots: 0 flag timer, 1 lock timer, 2 checkpoint timeout, 3 bonus event count, 4 to 6 timers
     * for icons L, N and W.
     */
    private int counters2[];
    private boolean lost; // 游戏是否失败
    private boolean won;
    /**
     * bonusTotal at the last checkpoint, so events measure the gain made since then.
     */
    private int lastScore;
    private int penalty;
    private String description;
    /**
     * Slot 0 holds the flag modifier, slot 1 the lock modifier, slot 2 the sum of locked icon
     * modifiers.
     */
    private int bonuses[] = new int[3];  // 倍率
    /**
     * A 1 means icon L, N or W is locked; manifiDone set to 1 keeps that icon from being locked.
     */
    private int bonusBoard[];
    private int manifiDone[];
    private int ownedFlagsA[];
    private int ItemUnlocked[];
    private int itemLevels[];
    private int dropCounts[];
    private int ItemOnOff[];
    private int ownedFlagsF[];
    private int eventCounts[];
    private int flags[];
    private boolean flagX;
    private int bannerX;
    private int bannerY;
    private int bannerTimer;
    private boolean animating;
    private boolean bannerFromLeft;
    /**
     * Set per event: positive growing amounts for good results, negative tenths of coins or
     * bonusTotal for bad ones.
     */
    private int bannerSpeed[] = {
        0, 0
    };
    private int bannerIndex2;
    public int scoreA;
    public int scoreB;
    public int scoreC;
    public int scoreD;
    public int scoreE;
    // 校验值，与 GuardCheck.checks 中对应项不符时各方法直接返回
    public static int checkKey2 = 53921;
    public static int checkAnimPassed = 60383;
    public static int checkKey7 = 5430;

    /**
     * Does three things in order: shows a chapter intro when dealActive catches up with chapter,
     * judges stage ends, and finally checks bankruptcy; each loss or win path returns right after
     * raising its dialog.
     */
    public void checkGameEnd() {
        if (checkKey7 != GuardCheck.checks[7]) {
            return;
        }
        // Incrementing chapter makes the two differ, so each intro shows once; from 0 and 0 it
        // becomes chapter 1 with text gameModelT1.
        if (dealActive == chapter) {
            chapter++;
            if (dealActive == 1) {
                msg = textSource.getString("MyGame.gameModelT21");
                // Reports bonusTotal and how much is still missing to 10000: at 7500 it appends
                // 2500, and anything above 10000 shows 0 instead of a negative number.
                msg += bonusTotal;
                msg += textSource.getString("MyGame.gameModelT22");
                if (bonusTotal > 10000) {
                    msg += "0";
                } else {
                    msg += (10000 - bonusTotal);
                }
                msg += textSource.getString("MyGame.gameModelT23");
            } else {
                msg = textSource.getString("MyGame.gameModelT" + (dealActive + 1));
            }
            description = textSource.getString("MyGame.game2Gut" + (dealActive + 1));
            stage = 2;
            dialogTimer = 0;
        }
        // Passing chapter 1 needs strictly more than 3000 (exactly 3000 loses) and stores
        // lastScore as the base for updateEvents' gain checks.
        if (coins2 == 12 && bonus == 1) {
            bonus = 2;
            if (chapter == 1) {
                if (bonusTotal <= 3000) {
                    lost = true;
                    if (msg == null) {
                        msg = textSource.getString("MyGame.game2Gameover");
                    }
                    stage = 2;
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
                    if (msg == null) {
                        msg = textSource.getString("MyGame.game2Gameover");
                    }
                    stage = 2;
                    dialogTimer = 0;
                    return;
                }
                dealActive++;
            }
        }
        // The final judgement uses coins, not bonusTotal, and 100000 exactly counts as a win.
        if (coins2 == 6 && bonus == 1 && chapter == 3) { // 最终判定
            bonus = 2;
            if (coins >= 100000) {
                won = true;
                if (msg == null) {
                    msg = textSource.getString("MyGame.game2GameComplete");
                }
                stage = 2;
                dialogTimer = 0;
                return;
            } else {
                lost = true;
                if (msg == null) {
                    msg = textSource.getString("MyGame.game2Gameover");
                }
                stage = 2;
                dialogTimer = 0;
                return;
            }
        }
        // Both totals must be at or below zero; either one positive keeps the game going.
        if (bonusTotal <= 0 && coins <= 0) { // 红包和金钱都不大于0则游戏失败
            lost = true;
            if (msg == null) {
                msg = textSource.getString("MyGame.game2Gameover");
            }
            stage = 2;
            dialogTimer = 0;
            return;
        }
    }

    /**
     * Works only in stage dealActive 1: rewards gains at bonus checkpoints, then walks the
     * bonus-threshold events one step per call.
     */
    public void updateEvents() {   //事件判定
        if (checkAnimPassed != GuardCheck.checks[5]) {
            return;
        }
        if (dealActive == 1) {
            if (bonus == 28 && (coins2 == 3 || coins2 == 6 || coins2 == 9 || coins2 == 12)) {
                // With coins2 9 the index is 9 / 3 - 1 = 2, and the banner gets 2000 + 2000 = 4000
                // and 500 + 200 = 700.
                if (bonusTotal - lastScore > AnimFrames.goodThresholds[coins2 / 3 - 1]) {
                    eventResult = 0;
                    eventFlagB = true;
                    rewardImages = null;
                    if (msg == null) {
                        msg = textSource.getString("MyGame.good" + (coins2 / 3));
                    }
                    flagX = true;      //播放追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;
                    animating = true;
                    bannerFromLeft = true;
                    bannerSpeed[0] = 2000 + 1000 * (coins2 / 3 - 1);
                    bannerSpeed[1] = 500 + 100 * (coins2 / 3 - 1);
                    bannerIndex2 = 0;
                    stage = 2;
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

                    if (msg == null) {
                        msg = textSource.getString("MyGame.fire");
                    }
                    stage = 2;
                    dialogTimer = 0;
                    counters2[3]++;
                    flagX = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    animating = true;
                    bannerFromLeft = false;
                    bannerSpeed[0] = 0;
                    // A tenth of bonusTotal as a negative amount: 5000 gives -500.
                    bannerSpeed[1] = -bonusTotal / 10;
                    bannerIndex2 = 1;

                    return;

                } else if (counters2[3] == 2 || counters2[3] == 4) {
                    if (msg == null) {
                        msg = textSource.getString("MyGame.device");
                    }
                    stage = 2;
                    dialogTimer = 0;
                    counters2[3]++;
                    flagX = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    animating = true;
                    bannerFromLeft = false;
                    bannerSpeed[0] = -coins / 10;
                    bannerSpeed[1] = -bonusTotal / 10;
                    bannerIndex2 = 0;

                    return;

                } else if (counters2[3] == 3) {
                    if (msg == null) {
                        msg = textSource.getString("MyGame.steal");
                    }
                    stage = 2;
                    dialogTimer = 0;
                    flagX = true;      //重置追加条幅
                    bannerX = 0;
                    bannerY = 0;
                    bannerTimer = 0;

                    animating = true;
                    bannerFromLeft = false;
                    bannerSpeed[0] = -coins / 10;
                    bannerSpeed[1] = -bonusTotal / 10;
                    bannerIndex2 = 0;

                    counters2[3]++;
                    // inventoryPos is 1-based, so slot n lives at index n - 1.
                    ItemOnOff[inventoryPos - 1] = 0;
                    // findLowestSlot returns 0 when no slot remains; any other value is the next
                    // slot to show.
                    if (findLowestSlot() != 0) { // 还有下一个道具
                        counters[inventoryPos - 1] = 0; // 移除道具

                        inventoryPos = findLowestSlot(); // 改为下一个道具
                        // Slot 6 gives baseIndex 2 and selectedRow 3, so the item appears on the
                        // last visible row; slot 3 gives baseIndex 0 and row 2.
                        if (inventoryPos > 4) {   // 定位显示道具的界面
                            selectedRow = 3;
                            baseIndex = inventoryPos - 4;
                        } else {
                            baseIndex = 0;
                            selectedRow = inventoryPos - 1;
                        }

                        // Cleared before changeScene so that call starts with no current slot
                        // while alwaysTrigger is forced on.
                        inventoryPos = 0; // 重置指针
                        alwaysTrigger = true;
                        changeScene();
                        alwaysTrigger = false;
                    } else { // 没有道具时重置状态
                        // With nothing left, every item-related array is replaced by a fresh
                        // zeroed one and cached images are dropped, returning item state to its
                        // starting values.
                        inventoryPos = 0;
                        loadSceneImage();

                        overlayImages = null;
                        effectFrames[0] = null; //回收特效
                        effectFrames[1] = null;
                        effectFrames[2] = null;

                        characterFrames = null;
                        characterFrames = new Image[10];
                        itemImages[0] = null;
                        buttonImages[1] = null;
                        uiImages[1] = null;
                        activeItem = -1;  //重置道具位置
                        manifiDone = new int[]{0, 0, 0};
                        ItemUnlocked = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        dropCounts = new int[]{0, 0, 0, 0, 0};
                        ItemOnOff = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                        eventCounts = new int[]{0, 0};
                        flags[6] = 0;

                        activeItemProgress = 0;
                        bonusProgress = new int[3];
                        eventParams = new int[2];
                        hitCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        history = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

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
        if (checkKey2 != GuardCheck.checks[2]) {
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
                            if (posB > itemLevels.length) {
                                posB -= itemLevels.length;
                            }
                            itemLevels[posB] = 1;
                            // The first locked name gets the prefix text, later names are
                            // appended, and the last one adds the suffix, so one dialog lists
                            // every locked entry.
                            if (j == 0) {
                                msg = textSource.getString("MyGame.game2LockG1");
                                msg += textSource.getString("MyGame.menuview9" + (posB + 1));
                                msg += textSource.getString("MyGame.game2LockG2");
                            } else {
                                msg += textSource.getString("MyGame.menuview9" + (posB + 1));
                            }
                            if (j == AnimFrames.lockCounts[(coins2 - 1) / 3] - 1) {
                                msg += textSource.getString("MyGame.game2LockG3");
                            }
                        } else {

                            if (posB > ownedFlagsA.length) {
                                posB -= ownedFlagsA.length;
                            }
                            ownedFlagsA[posB] = 1;

                            if (j == 0) {
                                msg = textSource.getString("MyGame.game2LockP1");
                                msg += textSource.getString("MyGame.menuview8" + (posB + 1));
                                msg += textSource.getString("MyGame.game2LockP2");
                            } else {
                                msg += textSource.getString("MyGame.menuview8" + (posB + 1));

                            }
                            if (j == AnimFrames.lockCounts[(coins2 - 1) / 3] - 1) {
                                msg += textSource.getString("MyGame.game2LockP3");
                            }

                        }

                    }

                    stage = 2;
                    dialogTimer = 0;
                    // Rows come in pairs per posA with mode choosing within the pair, and level
                    // picks the column.
                    bonuses[1] = AnimFrames.lockModifiers[posA * 2 + (mode - 1)][level];
                }

                // Every lock is cleared, but only the first locked entry gets an unlock message
                // because msg is no longer null after it.
                if (counters2[1] > (AnimFrames.lockDurations[0] + 2 * dealActive) * scale) {
                    for (int j = 0; j < itemLevels.length; j++) {
                        if (itemLevels[j] == 1 && msg == null) {
                            msg = textSource.getString("MyGame.game2UnlockG1");
                            msg += textSource.getString("MyGame.menuview9" + (j + 1));
                            msg += textSource.getString("MyGame.game2UnlockG2");
                            stage = 2;
                            dialogTimer = 0;
                        }
                        itemLevels[j] = 0;
                    }
                    for (int j = 0; j < ownedFlagsA.length; j++) {
                        if (ownedFlagsA[j] == 1 && msg == null) {
                            msg = textSource.getString("MyGame.game2UnlockP1");
                            msg += textSource.getString("MyGame.menuview8" + (j + 1));
                            msg += textSource.getString("MyGame.game2UnlockP2");
                            stage = 2;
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
                            if (itemLevels[j] == 1 && msg == null) {
                                msg = textSource.getString("MyGame.game2UnlockG1");
                                msg += textSource.getString("MyGame.menuview9" + (j + 1));
                                msg += textSource.getString("MyGame.game2UnlockG2");
                                stage = 2;
                                dialogTimer = 0;
                            }
                            itemLevels[j] = 0;
                        }
                        for (int j = 0; j < ownedFlagsA.length; j++) {
                            if (ownedFlagsA[j] == 1 && msg == null) {
                                msg = textSource.getString("MyGame.game2UnlockP1");
                                msg += textSource.getString("MyGame.menuview8" + (j + 1));
                                msg += textSource.getString("MyGame.game2UnlockP2");
                                stage = 2;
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
            if (bonusBoard[0] != 1 && manifiDone[0] != 1) {
                counters2[4]++;
                if (counters2[4] > 2 * scale * dealActive) {
                    bonusBoard[0] = 1; // 锁定图标L
                    // bonuses[2] accumulates across icons and the unlock branch below subtracts
                    // the same table value.
                    bonuses[2] += AnimFrames.barModifiers[0]; // 修改倍率
                    msg = textSource.getString("MyGame.game2LockL"); //修改对话框文本
                    stage = 2;
                    dialogTimer = 0;
                }

            } else {
                if (bonusBoard[1] != 1 && manifiDone[1] != 1) {
                    counters2[5]++;
                    if (counters2[5] > 2 * scale * dealActive) {
                        bonusBoard[1] = 1; // 锁定图标N
                        bonuses[2] += AnimFrames.barModifiers[1]; // 修改倍率
                        msg = textSource.getString("MyGame.game2LockN"); //修改对话框文本
                        stage = 2;
                        dialogTimer = 0;
                    }

                } else {
                    if (bonusBoard[2] != 1 && manifiDone[2] != 1) {
                        counters2[6]++;
                        if (counters2[6] > 2 * scale * dealActive) {
                            bonusBoard[2] = 1; // 锁定图标W
                            bonuses[2] += AnimFrames.barModifiers[2]; // 修改倍率
                            msg = textSource.getString("MyGame.game2LockW"); //修改对话框文本
                            stage = 2;
                            dialogTimer = 0;
                        }

                    }
                }
            }

            // A locked icon's count keeps going from where arming left it, so the expiry threshold
            // includes the time spent waiting to lock.
            for (int s = 0; s < bonusBoard.length; s++) {
                if (bonusBoard[s] == 1) {
                    counters2[4 + s]++; // counters2[4]: L , [5]N, [6]W
                }

                if (counters2[4 + s] > (AnimFrames.barDurations[0] + 2 * dealActive) * scale) {
                    bonusBoard[s] = 0; // 解锁
                    counters2[4 + s] = 0; // 重置时间
                    if (s == 0) {
                        bonuses[2] -= AnimFrames.barModifiers[0];
                        msg = textSource.getString("MyGame.game2UnlockL"); //修改对话框文本
                        stage = 2;
                        dialogTimer = 0;
                    } else if (s == 1) {
                        bonuses[2] -= AnimFrames.barModifiers[1];
                        msg = textSource.getString("MyGame.game2UnlockN"); //修改对话框文本
                        stage = 2;
                        dialogTimer = 0;
                    } else {
                        bonuses[2] -= AnimFrames.barModifiers[2];
                        msg = textSource.getString("MyGame.game2UnlockW"); //修改对话框文本
                        stage = 2;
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
                    stage = 0;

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
        if (checkKey2 != GuardCheck.checks[2]) {
            return;
        }
        g.setColor(0xAAAAAA);
        g.drawString(labels[currentMenu], screenWidth / 2, 2 + (screenHeight - menuHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, 0, Font.SIZE_SMALL));
        if (hintLines == null) {
            // Wrapping uses menuWidth - 10 to leave the 5-pixel margin on both sides, and the same
            // font that draws the lines.
            hintLines = wrapText(description, Font.getFont(Font.FACE_PROPORTIONAL, 0, Font.SIZE_SMALL), menuWidth - 10, " ");
        }
        for (int l = 0; l < hintLines.size(); l++) {
            g.drawString((String) hintLines.elementAt(l), 5 + (screenWidth - menuWidth) / 2, 20 + (screenHeight - menuHeight) / 2 + l * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Acts only when stage is 0 and no fade is running, otherwise the call is ignored; it moves to
     * stage 5 with the list back at its top row and stops music channel 0.
     */
    public void onHide() {
        if (checkAnimPassed != GuardCheck.checks[5]) {
            return;
        }
        if (stage == 0 && fadeTimer == 0) {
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
    public void saveState2() {
        if (checkKey7 != GuardCheck.checks[7]) {
            return;
        }
        String tmpA = "" + scoreA;
        String tmpB = "" + scoreB;
        String tmpC = "" + scoreC;
        String tmpD = "" + scoreD;
        String tmpE = "" + scoreE;
        String result = tmpA + tmpB + tmpC + tmpD + tmpE;
        byte data[] = result.getBytes();
        recordStore.writeRecord(2, data, 0, data.length); // 写入存档2的位置
    }

}
