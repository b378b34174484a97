/*
 * Runs one screen of a management game, with all play state kept in the fields and changed by
 * three entry points. update2 reads the pending keyAction code and acts according to stage, which
 * selects the active sub-screen: 0 scrolls the view, 1 slides between menus, 2 shows a text
 * dialog, 3 is an item menu, 4 is a buy list, 5 is an options list and 6 is a scrolled view. tick
 * moves the economy forward: it adds mood, item, bonus and event effects into netIncome and
 * pendingIncome, then turns them into bonusTotal and coins. paint2 draws the panel that update2
 * opens and closes through exiting and endCounter. Each public method first compares a static
 * field with an entry of GuardCheck.KEYS and returns at once if they differ.
 */
package NorroLix;

import app.GameManager;
import app.MusicPlayer;
import app.PaymentScreen;
import app.RecordStoreWrapper;
import app.Screen;
import app.resources.LanguageResources;
import app.resources.TextUtils;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState implements Screen, AnimFrames {
    /**
     * Toggled by options row 2. Only read when options row 0 resumes play and when tick ends an
     * item, to start or stop music.
     */
    public boolean soundOn = false;
    public boolean keysLocked = false;
    private int mode;
    MusicPlayer musicPlayer;
    private int musicTrack;
    /**
     * Pending input code that update2 consumes: 0 and 1 move up and down, 2 and 3 move left and
     * right, 4 means idle and 5 means fire. Most branches store 4 again so a press acts only once.
     */
    byte keyAction = 4;
    /**
     * Set by paint2 only after it draws the panel at rest. A fire press in stage 3 does nothing
     * while this is false.
     */
    private boolean finished;
    private int selectedSlot = 0;
    private boolean fired;
    private int offsetX = 0;
    private int offsetY = 0;
    private int velocityX = 0;
    private int velocityY = 0;
    private int itemSpacing = 0;
    /**
     * Used as a stage number rather than a time. Fire during a finished fade copies it into stage,
     * and guide dialogs set it to 3 or 0.
     */
    private int dialogTimer = 0;
    public int stage = 0;
    private int screenHeight;
    private int screenWidth;
    RecordStoreWrapper recordStore = null;
    LanguageResources textSource = null;
    private Vector hintLines;
    private int dayCount;
    private boolean actionReady;
    private int decorateProgress;
    private String dialogText;
    private int listIndex = 0;
    private boolean scrollEnd;
    private int[] pageLineCounts;
    private int lineHeight;
    /**
     * Pixel height of one list row in paint2, used for both the row text and the highlight bar.
     */
    private int rowHeight = 34;
    /**
     * Index into AnimFrames.SLIDE_OFFSETS while the panel slides. paint2 counts it down by one per
     * frame.
     */
    private int endCounter;
    private boolean exiting;
    private boolean resultPending;
    public int coins;
    private int bonusTotal;
    private int coins2;
    private int tickStep;
    private int scale;
    private int netIncome;
    private int pendingIncome;
    private int incomeDivisor;
    private int incomeRate;
    private int bannerIndex = 1;
    private int maxScrollX;
    private int maxScrollY;
    private Image[] arrowImages;
    private int menuWidth;
    private int menuHeight;
    private String[][] menuTexts;
    private int[] menuCounts;
    private int selectedRow = 0;
    private int baseIndex = 0;
    private int beerScroll;
    private String[] allInfoTexts;
    /**
     * Selects the row of menuTexts, menuCounts and numbers that the menus read. It also chooses
     * which purchase gates apply in stage 3.
     */
    private int currentMenu = 4;
    private int slideOffset;
    private String[] labels;
    private boolean active;
    private Image[] beerIcons;
    private boolean confirmPending;
    private String[] menuTexts2;
    private int cooldownA;
    private int cooldownB;
    private boolean drinkingDone;
    private int fadeTimer;
    private int[] currentRolls;
    private boolean bonusActive;
    private int bonusScore;
    private int drinkIndex;
    private String drinkName;
    private int[] drinkOrder;
    private int playerSlot;
    /**
     * Raised by one for each correct match in the drink sequence and capped at 5.
     */
    private int difficulty = 2;
    private int incomeStep;
    private boolean beerAnimating;
    private int guideIndex = 0;
    private String[] guideTexts;
    private int pendingMenu = -1;
    private Image[] effectFrames;
    private Image[] bartenderImages;
    private Image[] guardImages;
    private Image[] barrelFrames;
    private int animTicks;
    private Image[] counterImages;
    private Image[] bottleFrames;
    private boolean busy;
    /**
     * Per-slot flags, consumed in tick when an effect in that slot is about to expire. Events use
     * slots 0–1, items use 3–4 and bonuses use 5–7.
     */
    private int[] slotHits = { 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Per-slot remaining-time gauges on a 0–19 scale, using the same slot numbers as slotHits.
     */
    private int[] slotMisses = { 0, 0, 0, 0, 0, 0, 0, 0 };
    private int activeAction = -1;
    private int actionTicks;
    private int animIndex = 0;
    private int dialogState = 0;
    /**
     * Running totals indexed by selectedSlot - 1. tick divides the total by 7 * scale to get the
     * mood step.
     */
    private int[] counters = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Index of the running item, or -1 when none runs. Its value picks the effect row, the
     * duration, the music track and the guestPresent slot to clear.
     */
    private int activeItem = -1;
    private int levelIndex = 1;
    private int activeItemProgress = 0;
    private int[] bonusProgress = new int[3];
    private int[] eventParams = new int[2];
    private int dealActive = 0;
    private boolean lost;
    private boolean won;
    private int[] bonuses = new int[3];
    /**
     * Sign of netIncome that checkHumanDeal last announced (-1, 0 or 1). A dialog opens only when
     * the sign changes.
     */
    private int humanTrend = 1;
    /**
     * Index of the last threshold announced by checkHumanDeal. Starting at -1 makes threshold 0
     * the first one announced.
     */
    private int lastHumanLevel = -1;
    private int[] numbers;
    private int[] bonusDone;
    private int[] guestPresent;
    private int[] dropCounts;
    private int[] eventCounts;
    private int[] bartenderReady;
    /**
     * Set just before a PaymentScreen is shown, so the value records which gate opened it. tick
     * uses 0, menu 4 uses 1, menu 8 uses 2, menu 7 uses 3 or 4, and menu 5 uses 6.
     */
    public byte nextScreenType = 1;
    /**
     * scoreA through scoreE act as unlock levels in stage 3: a value of zero sends certain menu
     * rows to the PaymentScreen instead of running them.
     */
    public int scoreA;
    public int scoreB;
    public int scoreC;
    public int scoreD;
    public int scoreE;
    /**
     * These public statics must equal GuardCheck.KEYS[1], [6] and [7]; otherwise the methods that
     * check them do nothing.
     */
    public static int drawGate1 = 44041;
    public static int checkDrawPassed = 11124;
    public static int checkKey7 = 5430;

    /**
     * Draws the item panel. While exiting, it draws only the background, shifted down by
     * SLIDE_OFFSETS[endCounter] times screenHeight / 128, and steps the slide. For example, with
     * screenHeight 320 the factor is 2, so an offset of 10 moves the panel 20 px. Otherwise it
     * draws the panel at rest, showing either the confirmation or the list.
     */
    public void paint2(Graphics g) {
        // skip when the guard key does not match
        if (checkDrawPassed != GuardCheck.KEYS[6]) {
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
                    screenHeight / 2 + AnimFrames.SLIDE_OFFSETS[endCounter] * (screenHeight / 128),
                    Graphics.HCENTER | Graphics.VCENTER);
            drawHud(g);
            endCounter--;
            // Once the slide passes offset index 0, every panel flag is reset and control goes
            // back to stage 0.
            if (endCounter < 0) {
                resultPending = false;
                exiting = false;
                stage = 0;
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
        if (confirmPending) {
            g.drawString(allInfoTexts[0], screenWidth / 2,
                    (screenHeight - menuHeight) / 2 + 15, Graphics.TOP | Graphics.HCENTER);
            g.drawString(AnimFrames.ITEM_AMOUNTS[selectedRow + baseIndex] + "瓶" + menuTexts[currentMenu][selectedRow + baseIndex] + "!",
                    screenWidth / 2, (screenHeight - menuHeight) / 2 + 30, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xffffff);
            g.drawString(labels[13], (screenWidth - menuWidth) / 2 + 2, screenHeight - (screenHeight - menuHeight) / 2 - 2,
                    Graphics.LEFT | Graphics.BOTTOM);
        } else {
            g.setColor(0xffffff);
            g.drawString(labels[15], screenWidth / 2, (screenHeight - menuHeight) / 2 + 5, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xaaaaaa);
            // The highlight bar's y is the panel top + selectedRow * rowHeight + 20. With
            // rowHeight 34, row 2 sits 88 px below the top.
            g.fillRect((screenWidth - menuWidth) / 2 + 2, (screenHeight - menuHeight) / 2 + selectedRow * rowHeight + 20,
                    menuWidth - 4, lineHeight + 4);
            g.setColor(0xffffff);
            // Only four rows are visible, starting at list entry baseIndex. A null text entry
            // leaves its row blank.
            for (int i = 0; i < 4; i++) {
                if (menuTexts[currentMenu][i + baseIndex] != null) {
                    g.drawImage(beerIcons[i + baseIndex], (screenWidth - menuWidth) / 2 + 8,
                            (screenHeight - menuHeight) / 2 + 15 + i * rowHeight + 10, Graphics.LEFT | Graphics.VCENTER);
                    g.drawString(menuTexts[currentMenu][i + baseIndex], (screenWidth - menuWidth) / 2 + 23,
                            (screenHeight - menuHeight) / 2 + 20 + i * rowHeight, Graphics.LEFT | Graphics.TOP);
                    // The amount column's right edge comes from menuWidth only. With menuWidth 200
                    // it lands at x = 135.
                    g.drawString("" + AnimFrames.ITEM_AMOUNTS[i + baseIndex], menuWidth * 3 / 5 + 20 - 5,
                            (screenHeight - menuHeight) / 2 + 20 + i * rowHeight, Graphics.RIGHT | Graphics.TOP);
                    g.drawString("$" + AnimFrames.ITEM_PRICES[i + baseIndex], screenWidth - (screenWidth - menuWidth) / 2 - 5,
                            (screenHeight - menuHeight) / 2 + 20 + i * rowHeight, Graphics.RIGHT | Graphics.TOP);
                }
            }
            g.setColor(0xffffff);
            g.drawString(labels[14], (screenWidth - menuWidth) / 2 + 2, screenHeight - (screenHeight - menuHeight) / 2 - 2,
                    Graphics.LEFT | Graphics.BOTTOM);
            g.drawString(labels[12], screenWidth - (screenWidth - menuWidth) / 2 - 2,
                    screenHeight - (screenHeight - menuHeight) / 2 - 2, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Applies the scroll velocities to the offsets one pixel at a time, taking abs(velocity) steps
     * per call. velocity / velocity is always 1 here because a step only runs when the velocity is
     * nonzero. Each offset is kept between screen size - max scroll and 0. For example, with
     * screenWidth 240, maxScrollX 300, offsetX -10 and velocityX 3, the lower bound is -60 and
     * offsetX ends at -13.
     */
    public void scrollPanel() {
        if (drawGate1 != GuardCheck.KEYS[1]) {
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
                    if (offsetX + maxScrollX <= screenWidth) {
                        offsetX = screenWidth - maxScrollX;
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
                    if (offsetY + maxScrollY <= screenHeight) {
                        offsetY = screenHeight - maxScrollY;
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
        if (checkKey7 != GuardCheck.KEYS[7]) {
            return;
        }
        switch (keyAction) {
            case 0:
                // Vertical scrolling only works when the content is at least as tall as the
                // screen. Otherwise the press falls through to the list handling.
                if (stage == 0 && screenHeight <= maxScrollY) {
                    if (velocityY > -5) {
                        velocityY -= 1;
                    }
                    break;
                }
                if (stage == 2) {
                    // Pages back through the dialog text. At the first page it only clears
                    // scrollEnd.
                    if (listIndex > 0) {
                        --listIndex;
                    } else {
                        scrollEnd = false;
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
                if (stage == 0 && screenHeight <= maxScrollY) {
                    if (velocityY < 5) {
                        velocityY += 1;
                    }
                    break;
                }
                if (stage == 2) {
                    if (listIndex < pageLineCounts.length - 1) {
                        ++listIndex;
                    } else {
                        scrollEnd = true;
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
                if (stage == 0 && screenWidth < maxScrollX) {
                    if (velocityX > -5) {
                        velocityX -= 1;
                    }
                    break;
                }
                // Starts a menu slide only when none is running. Left stores 1 and right stores
                // -1.
                if (stage == 1) {
                    if (slideOffset == 0) {
                        slideOffset = 1;
                    }
                    break;
                }
                // A press in stage 6 takes effect only when beerScroll is 0, so a scroll must
                // settle before another begins.
                if (stage == 6 && beerScroll == 0) {
                    ++beerScroll;
                }
                break;
            case 3:
                if (stage == 0 && screenWidth < maxScrollX) {
                    if (velocityX < 5) {
                        velocityX += 1;
                    }
                    break;
                }
                if (stage == 1) {
                    if (slideOffset == 0) {
                        slideOffset = -1;
                    }
                    break;
                }
                if (stage == 6 && beerScroll == 0) {
                    --beerScroll;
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
                    if (drinkingDone) {
                        drinkingDone = false;
                        stage = dialogTimer;
                        dialogText = null;
                        finished = false;
                        hintLines = null;
                        break;
                    }
                    if (fadeTimer == 2 && bonusActive) {
                        if (drinkIndex < 4) {
                            // A match moves on to the next order, adds 20 to the player's roll and
                            // raises difficulty. A miss costs 100 bonusScore, floored at 0.
                            if (drinkOrder[drinkIndex] == currentRolls[playerSlot]) {
                                ++drinkIndex;
                                drinkName = null;
                                currentRolls[playerSlot] += 20;
                                if (difficulty < 5) {
                                    ++difficulty;
                                }
                            } else {
                                bonusScore -= 100;
                                if (bonusScore < 0) {
                                    bonusScore = 0;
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

                switch (stage) {
                    case 0:
                        stage = 1;
                        busy = false;
                        break;
                    case 1:
                        // A menu whose numbers entry is 1 cannot be opened. Menus 0 and 1 also
                        // need their cooldown to reach 15 * scale, which is 30 when scale is 2.
                        if (numbers[currentMenu] == 1) {
                            return;
                        }
                        if (currentMenu == 0 && cooldownA < 15 * scale) {
                            return;
                        }
                        if (currentMenu == 1 && cooldownB < 15 * scale) {
                            return;
                        }
                        // Fire is ignored while the menu slide is moving.
                        if (slideOffset == 0) {
                            // tutorial steps interrupt with a guide message
                            if (beerAnimating) {
                                // During the guide, reaching step 1 on menu 4 or step 3 on menu 3
                                // shows the next guide text first. dialogTimer = 3 then leads into
                                // stage 3 afterwards.
                                if (guideIndex == 1 && currentMenu == 4 || guideIndex == 3 && currentMenu == 3) {
                                    dialogText = guideTexts[guideIndex++];
                                    stage = 2;
                                    dialogTimer = 3;
                                    selectedRow = 0;
                                    baseIndex = 0;
                                    break;
                                }
                            }
                            // Setting exiting with endCounter 0 makes paint2 draw a single slide
                            // frame.
                            stage = 3;
                            exiting = true;
                            endCounter = 0;
                            dialogTimer = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                        }
                        break;
                    case 2:
                        // While the game is neither won nor lost, dismissing the dialog only flags
                        // actionReady once dayCount reaches the last DAY_TABLE entry.
                        if (!won && !lost) {
                            if (dayCount >= AnimFrames.DAY_TABLE.length - 1) {
                                actionReady = true;
                            }
                            break;
                        }
                        // When the game ends, record 11 is overwritten with the ASCII text
                        // "000000" before switching to manager state 2.
                        byte[] newRecord = "000000".getBytes();
                        recordStore.writeRecord(11, newRecord, 0, newRecord.length);
                        GameManager.instance.setState(2);
                        break;
                    case 3:
                        // Presses are ignored until paint2 reports the panel drawn at rest.
                        if (exiting || !finished) {
                            break;
                        }
                        // If isLocked() returns true, the press ends here and keyAction stays set.
                        if (isLocked()) {
                            return;
                        }
                        // locked items open the payment screen
                        if (currentMenu == 5 && selectedRow + baseIndex == 0 && scoreE == 0 && !beerAnimating) {
                            keyAction = 4;
                            finished = false;

                            PaymentScreen fullScreen = new PaymentScreen(this);
                            nextScreenType = 6;
                            GameManager.canvas.showScreen(fullScreen);
                            return;
                        }

                        // In menu 4, with scoreA 0, rows 2, 3 and 7 need payment. With scoreA 0 or
                        // 1, rows 4, 5 and 8 also do. None of these gates apply while
                        // beerAnimating is set.
                        if (currentMenu == 4) {
                            if (scoreA == 0 && !beerAnimating) {
                                if (selectedRow + baseIndex == 2 || selectedRow + baseIndex == 3 || selectedRow + baseIndex == 7) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    nextScreenType = 1;
                                    GameManager.canvas.showScreen(fullScreen);
                                    return;
                                }
                            }
                            if (scoreA >= 0 && scoreA < 2) {
                                if (!beerAnimating) {
                                    if (selectedRow + baseIndex == 4 || selectedRow + baseIndex == 5 || selectedRow + baseIndex == 8) {
                                        keyAction = 4;
                                        finished = false;

                                        PaymentScreen fullScreen = new PaymentScreen(this);
                                        nextScreenType = 1;
                                        GameManager.canvas.showScreen(fullScreen);
                                        return;
                                    }
                                }
                            }
                        }
                        // In menu 7, scoreC 0 gates every row above 1 except row 6. Row 6 is gated
                        // separately by scoreD.
                        if (currentMenu == 7) {
                            if (scoreC == 0 && selectedRow + baseIndex > 1 && selectedRow + baseIndex != 6) {
                                if (!beerAnimating) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    nextScreenType = 3;
                                    GameManager.canvas.showScreen(fullScreen);
                                    return;
                                }
                            }
                            if (scoreD == 0 && selectedRow + baseIndex == 6) {
                                if (!beerAnimating) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    nextScreenType = 4;
                                    GameManager.canvas.showScreen(fullScreen);
                                    return;
                                }
                            }
                        }
                        // In menu 8, scoreB 0 gates every row above 1.
                        if (currentMenu == 8) {
                            if (scoreB == 0 && selectedRow + baseIndex > 1) {
                                if (!beerAnimating) {
                                    keyAction = 4;
                                    finished = false;

                                    PaymentScreen fullScreen = new PaymentScreen(this);
                                    nextScreenType = 2;
                                    GameManager.canvas.showScreen(fullScreen);
                                    return;
                                }
                            }
                        }
                        // Menus above 3 start a fresh decoration sequence, which a later fire
                        // press can skip.
                        finished = false;
                        if (currentMenu > 3) {
                            active = true;
                            fired = false;
                            decorateProgress = 0;
                        }
                        if (beerAnimating) {
                            // Guide step 2 on menu 4 shows the next text, clears numbers[3] and
                            // queues menu 3. Guide step 6 on menu 8 clears numbers[5] and returns
                            // to stage 0.
                            if (guideIndex == 2 && currentMenu == 4) {
                                dialogText = guideTexts[guideIndex++];
                                stage = 2;
                                dialogTimer = 0;
                                numbers[3] = 0;
                                pendingMenu = 3;
                                break;
                            } else if (guideIndex == 6 && currentMenu == 8) {
                                numbers[5] = 0;
                                stage = 0;
                                break;
                            }
                        }
                        // Menu 3 leads to the buy list in stage 4, starting at its first row.
                        if (currentMenu == 3) {
                            stage = 4;
                            dialogTimer = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                            hintLines = null;
                            break;
                        }
                        // Every other menu closes with the full slide: endCounter starts at the
                        // last SLIDE_OFFSETS index, and the icons are released so paint2 reloads
                        // them.
                        exiting = true;
                        endCounter = AnimFrames.SLIDE_OFFSETS.length - 1;
                        resultPending = true;
                        beerIcons = null;
                        hintLines = null;
                        break;
                    case 4:
                        // On the last row, or while a confirmation is open, fire only closes the
                        // confirmation. Otherwise the purchase is applied as soon as the
                        // confirmation opens. For example, with price 300 and 1000 coins, coins
                        // drop to 700 and the bought amount is added to bartenderReady for that
                        // row.
                        if (baseIndex + selectedRow == AnimFrames.ITEM_AMOUNTS.length - 1 || confirmPending) {
                            if (confirmPending) {
                                confirmPending = false;
                            }
                            break;
                        }
                        confirmPending = true;
                        finished = false;
                        // If coins are short, a message dialog replaces the confirmation and the
                        // list resets to its top.
                        if (coins < AnimFrames.ITEM_PRICES[selectedRow + baseIndex]) {
                            dialogText = textSource.getText("MyGame.info1");
                            stage = 2;
                            dialogTimer = 0;
                            selectedRow = 0;
                            baseIndex = 0;
                            confirmPending = false;
                            break;
                        }
                        bartenderReady[selectedRow + baseIndex] += AnimFrames.ITEM_AMOUNTS[selectedRow + baseIndex];
                        coins -= AnimFrames.ITEM_PRICES[selectedRow + baseIndex];
                        break;
                    case 5:
                        // Row 0 resumes play. If sound is on and an item runs, it picks a track:
                        // items 0–8 play track item + 1, items 9–12 play track 0, and higher items
                        // play item - 7, so item 14 plays track 7.
                        if (baseIndex + selectedRow == 0) {
                            stage = 0;
                            menuTexts2 = null;
                            finished = false;

                            if (this.soundOn && activeItem >= 0) {
                                if (activeItem < 9) {
                                    musicTrack = activeItem + 1;
                                }
                                if (activeItem >= 9 && activeItem <= 12) {
                                    musicTrack = 0;
                                }
                                if (activeItem > 12) {
                                    musicTrack = activeItem + 1 - 8;
                                }
                                musicPlayer = MusicPlayer.getInstance(musicTrack);
                                musicPlayer.play(50);
                            } else if (!soundOn && musicPlayer != null) {
                                musicPlayer.stop(1);
                            }
                            break;
                        } else if (baseIndex + selectedRow == 1) {
                            // Progress is saved before the manager is cleaned up and switched to
                            // state 2. Images are released last.
                            saveProgress(0);
                            if (mode == 1) {
                                computeTimeLevel(0);
                            }
                            GameManager.instance.cleanup();
                            GameManager.instance.setState(2);
                            releaseImages();
                            break;
                        } else if (baseIndex + selectedRow == 2) {
                            // The toggle only takes effect on music the next time row 0 resumes
                            // play.
                            soundOn = !soundOn;
                            break;
                        } else if (baseIndex + selectedRow == 3) {
                            keysLocked = !keysLocked;
                            break;
                        }
                        break;
                    case 6:
                        // The scrolled view is closed through update3 with dialogState 4, and its
                        // images are released.
                        dialogState = 4;
                        update3();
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
     * the bonuses and the events into netIncome and pendingIncome, then applies the deal deduction
     * and turns the totals into bonusTotal and coins.
     */
    public void tick() {
        if (checkDrawPassed != GuardCheck.KEYS[6]) {
            return;
        }
        if (selectedSlot > 0) {
            counters[selectedSlot - 1] += tickStep;
            // The mood step is the slot total divided by 7 * scale. With scale 2 and a total of
            // 50, the step is 3.
            int moodStep = counters[selectedSlot - 1] / (7 * scale);
            incomeStep = moodStep;
            if (moodStep > 7) {
                // Beyond step 7, each tick subtracts twice the amount by which the step exceeds
                // the row length. With a row length of 8, step 9 subtracts 2.
                netIncome += -(moodStep - AnimFrames.MOOD_GAINS[0].length) * 2;
                pendingIncome += -(moodStep - AnimFrames.MOOD_GAINS[0].length) * 2;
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
                netIncome += AnimFrames.MOOD_GAINS[row][moodStep];
                pendingIncome += AnimFrames.MOOD_GAINS[row][moodStep];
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
            netIncome += AnimFrames.ITEM_EFFECTS[activeItem * 2 + (mode - 1)][levelIndex];
            pendingIncome += AnimFrames.ITEM_EFFECTS[activeItem * 2 + (mode - 1)][levelIndex];
            // the active item has run out
            if (activeItemProgress >= AnimFrames.ITEM_DURATIONS[activeItem] * scale) {
                // Items below 5 clear their effect frames and drop count. Later items reset
                // counterImages to a new array of 10 and clear guestPresent[item - 13] for items
                // above 12, or guestPresent[item - 5] otherwise. Item 14 clears slot 1 and item 7
                // clears slot 2.
                if (activeItem < 5) {
                    effectFrames[0] = null;
                    effectFrames[1] = null;
                    effectFrames[2] = null;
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
                    musicTrack = 0;
                }
            } else if (activeItemProgress >= AnimFrames.ITEM_DURATIONS[activeItem] * scale - 2) {
                if (activeItem < 5) {
                    activeAction = 3;
                } else {
                    activeAction = 4;
                }
                if (slotHits[activeAction] == 1) {
                    slotHits[activeAction] = 0;
                    busy = true;
                    animTicks = 0;
                    actionTicks = 0;
                }
            }
        }

        // Each of the three bonuses adds its effect on every tick while bonusDone[i] is 1. Bonus i
        // uses gauge slot i + 5 and clears itself when its duration runs out.
        for (int i = 0; i < 3; ++i) {
            if (bonusDone[i] == 1) {
                netIncome += AnimFrames.BONUS_EFFECTS[i];
                pendingIncome += AnimFrames.BONUS_EFFECTS[i];
                bonusProgress[i] += tickStep;
                slotMisses[i + 5] = (AnimFrames.BONUS_DURATIONS[i] * scale - bonusProgress[i]) * 19 / (AnimFrames.BONUS_DURATIONS[i] * scale);
                if (bonusProgress[i] >= AnimFrames.BONUS_DURATIONS[i] * scale) {
                    bonusDone[i] = 0;
                    bonusProgress[i] = 0;
                } else if (bonusProgress[i] >= AnimFrames.BONUS_DURATIONS[i] * scale - 2) {
                    activeAction = i + 5;
                    if (slotHits[activeAction] == 1) {
                        slotHits[activeAction] = 0;
                        busy = true;
                        animTicks = 0;
                        actionTicks = 0;
                    }
                }
            }
        }

        // Events add only to netIncome, not pendingIncome. They therefore move bonusTotal and the
        // banner but not coins.
        for (int i = 0; i < 2; ++i) {
            if (eventCounts[i] == 1) {
                eventParams[i] += tickStep;
                slotMisses[i] = (AnimFrames.EVENT_DURATIONS[i] * scale - eventParams[i]) * 19 / (AnimFrames.EVENT_DURATIONS[i] * scale);
                netIncome += AnimFrames.EVENT_EFFECTS[i];
                if (eventParams[i] >= AnimFrames.EVENT_DURATIONS[i] * scale) {
                    eventCounts[i] = 0;
                    eventParams[i] = 0;
                    slotMisses[i] = 0;
                    if (i == 0) {
                        guardImages[1] = null;
                    } else {
                        bartenderImages[0] = null;
                    }
                    // When event 1 expires, it also empties bartenderReady[6].
                    if (i == 1) {
                        bartenderReady[6] = 0;
                    }
                } else if (eventParams[i] >= AnimFrames.EVENT_DURATIONS[i] * scale - 2) {
                    activeAction = i;
                    if (slotHits[activeAction] == 1) {
                        slotHits[activeAction] = 0;
                        busy = true;
                        animTicks = 0;
                        actionTicks = 0;
                    }
                }
            }
        }

        // The banner follows netIncome: below 0 gives 2, above 10 gives 0, and anything from 0 to
        // 10 gives 1. For example, 5 gives 1.
        if (netIncome < 0) {
            bannerIndex = 2;
        } else if (netIncome > 10) {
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
        bonusTotal += netIncome / incomeDivisor;
        netIncome %= incomeDivisor;

        // Only positive pendingIncome turns into coins, at incomeRate. The per-level income is
        // added on every tick.
        if (pendingIncome > 0) {
            coins += pendingIncome * incomeRate;
        }
        coins += AnimFrames.LEVEL_INCOME[getLevelIndex()];
        pendingIncome = 0;
        // While coins stay below 1000, a new PaymentScreen of type 0 is shown on every tick.
        if (coins < 1000) {
            PaymentScreen fullScreen = new PaymentScreen(this);
            nextScreenType = 0;
            GameManager.canvas.showScreen(fullScreen);
        }
    }

    /**
     * Applies only when a deal is active in mode 2. It deducts a percentage of the three bonuses
     * and then announces a change in the sign of netIncome, or failing that the next threshold.
     * The dialog text is set only if none is pending, but stage still switches to 2. For example,
     * bonuses totalling 300 at 10 percent deduct 30.
     */
    public void checkHumanDeal() {
        if (checkKey7 != GuardCheck.KEYS[7]) {
            return;
        }
        if (dealActive > 0 && mode == 2) {
            // When coins2 is 12 or 1 the first deal percentage is used, and otherwise the second.
            if (coins2 == 12 || coins2 == 1) {
                netIncome -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[0] / 100;
                pendingIncome -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[0] / 100;
            } else {
                netIncome -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[1] / 100;
                pendingIncome -= (bonuses[0] + bonuses[1] + bonuses[2]) * AnimFrames.DEAL_PERCENTS[1] / 100;
            }
            if (netIncome < 0 && humanTrend != -1) {
                if (dialogText == null) {
                    dialogText = textSource.getText("MyGame.game2HumanL");
                }
                stage = 2;
                dialogTimer = 0;
                humanTrend = -1;
            } else if (netIncome == 0 && humanTrend != 0) {
                if (dialogText == null) {
                    dialogText = textSource.getText("MyGame.game2HumanM");
                }
                stage = 2;
                dialogTimer = 0;
                humanTrend = 0;
            } else if (netIncome > 0 && humanTrend != 1) {
                if (dialogText == null) {
                    dialogText = textSource.getText("MyGame.game2HumanH");
                }
                stage = 2;
                dialogTimer = 0;
                humanTrend = 1;
            } else {
                // announce each newly reached threshold once
                for (int i = 0; i < AnimFrames.HUMAN_THRESHOLDS.length; ++i) {
                    if (bonusTotal < 10000 * AnimFrames.HUMAN_THRESHOLDS[i] / 100) {
                        if (lastHumanLevel == i - 1) {
                            if (dialogText == null) {
                                dialogText = textSource.getText("MyGame.game2Human" + (i + 1));
                            }
                            stage = 2;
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

}
