/*
 * Draws an animated bar scene, one frame per call, onto a Graphics and into a static back buffer.
 * paintScene is the per-frame entry and calls the other painters back to front, each only when its
 * key image is loaded. Every painter advances its own frame index or countdown timer through
 * AnimFrames tables, paced by FRAME_DELAYS[animIndex], so each must run exactly once per frame.
 * The static pieces go to both the screen and backGraphics until drawWaves sets bufferCleared and
 * nulls those images; after that only the moving layers are drawn. drawScoreboard separately
 * slides a banner down and pays its amount into coins or bonusTotal.
 */
package NorroLix;

import app.Screen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

/**
 * Shared state is screen geometry, scroll offsets, loaded image arrays and one counter per
 * animated element; several counters are read by more than one painter, for example counterIndex
 * by drawButtons and drawCounterIcon.
 */
public class GameState implements Screen, AnimFrames {

    /**
     * Layout variant: the groups 1/3/5, 2/4/6 and 7/8/9 each pick different geometry in drawWaves,
     * drawReels, drawButtons and drawSideBadges; paintScene also skips the two background tiles
     * for 3, 4 and 8.
     */
    private int selectedSlot = 0;
    /**
     * Added to every on-screen position, with offsetY the same way; back-buffer draws leave both
     * out and sit 18 px higher (screen y offsetY+77 matches buffer y 59).
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int screenHeight;
    private int screenWidth;
    /**
     * dartScore shifts the six columns of the guestPresent[6] pattern sideways; dartRound,
     * dartTurn, dartBonus and beerCount each shift one of its four rows vertically.
     */
    private int dartScore;
    private int dartRound;
    private int dartTurn;
    private int dartBonus;
    private int beerCount;
    /**
     * Raised by bannerSpeed[0] when the first banner in drawScoreboard finishes its pause.
     */
    public int coins;
    /**
     * Raised by bannerSpeed[1] when the second banner finishes.
     */
    private int bonusTotal;
    /**
     * Indexed by a single decimal digit 0 to 9 in drawScoreboard.
     */
    private Image[] digitImages;
    /**
     * Gap between banner digits; drawScoreboard adds one more pixel per digit.
     */
    private int digitSpacing;
    /**
     * Set to null once bufferCleared turns true, together with the static images drawn into it.
     */
    private Image backBuffer;
    private Graphics backGraphics;
    /**
     * While false, static pieces are painted on every frame to both the screen and backGraphics;
     * once true they are never drawn again, because their array entries are nulled at the same
     * moment.
     */
    private boolean bufferCleared;
    private Image[] altImages;
    /**
     * When true, paintScene skips drawAnimatedSprite, so the crate animation counter stays frozen.
     */
    private boolean blocked;
    /**
     * Together with active, value 4 hides the wave and light layer and keeps the back buffer
     * alive.
     */
    private int currentMenu = 4;
    private boolean active;
    private Image[] leftPanel;
    private Image[] hatFrames;
    private Image bgTile;
    private Image[] effectFrames;
    private Image[] bartenderImages;
    private Image[] guardImages;
    private Image[] cardImages;
    private Image[] boxImages;
    private Image[] images3;
    private Image[] barrelFrames;
    private Image[] crateFrames;
    private Image[] counterImages;
    private Image[] bannerImages;
    private int effectFrame = 0;
    private int fightFrameIndex = 0;
    /**
     * Fourteen on/off light segments for slots 7 to 9, allocated on first use in drawReels.
     */
    private int[] reelBits;
    /**
     * Runs 1 to 10 and then wraps to 1; see the phase blocks in drawReels.
     */
    private int reelPhase = 1;
    private int waveFrame = 0;
    private int waveTimer;
    private int buttonTimer;
    private int animTimer = 0;
    private int reelTimer;
    /**
     * 1 means the lights follow the LIGHT_FRAMES tables; 2 means a lit pair runs along
     * overlayBits. It starts at 1 so the first call with no active item switches to 2.
     */
    private int overlayMode = 1;
    /**
     * Holds 22 entries in mode 2, one per bulb; it is null in mode 1.
     */
    private int[] overlayBits;
    private int overlayPos;
    private boolean overlayDir;
    private int waveIndex = 0;
    /**
     * One image index per diagonal cell in the last branch of drawWaves; a negative value draws
     * images3[0].
     */
    private int[] cellValues;
    private int cellCursor = 0;
    private int counterIndex = 0;
    private int buttonPattern = 0;
    private int sideFrame = 0;
    private int animIndex = 0;
    private int cardFrame = 0;
    private int counter = 0;
    /**
     * -1 means no item; a non-negative value indexes EFFECT_POSITIONS and switches several
     * painters into their active look.
     */
    private int activeItem = -1;

    // Guard values; each drawing method returns early unless its value matches GuardCheck.keys.
    public static int guardKey0 = 55791;
    private boolean fightActive;
    /**
     * Entry k set to 1 enables the k-th guest painter in drawOverlayLayers and picks the border
     * style in paintScene.
     */
    private int[] guestPresent;
    private boolean flagX;
    private int bannerX;
    private int bannerY;
    private int eventX;
    private int eventY;
    private int chipRow;
    private int bannerTimer;
    private boolean animating;
    private boolean bannerFromLeft;
    /**
     * Amounts for the first and second banner, indexed by bannerIndex2.
     */
    private int[] bannerSpeed = {0, 0};
    private int bannerIndex2;
    public static int guardKey1 = 44041;
    public static int guardKey2 = 53921;
    public static int guardKey3 = 31945;
    public static int guardKey4 = 14146;
    public static int guardKey6 = 11124;
    public static int guardKey7 = 5430;
    private int reelRow;
    private int reelCursor;

    /**
     * Moves one banner per frame diagonally from the anchor (x, y) toward a corner, holds it
     * there, then pays its amount and moves on to the next banner or ends the sequence.
     */
    public void drawScoreboard(Graphics g, int x, int y) {
        if (guardKey3 != GuardCheck.keys[3])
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
        if (bannerIndex2 == 0)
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
            int digit = (Math.abs(bannerSpeed[bannerIndex2])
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
        if (bannerIndex2 == 0) {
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
                if (bannerIndex2 == 0)
                    coins = coins + bannerSpeed[bannerIndex2];
                if (bannerIndex2 == 1)
                    bonusTotal += bannerSpeed[bannerIndex2];
                bannerIndex2++;
                // The sequence ends unless it has just moved on to the second banner and that
                // banner has a nonzero amount; on ending, the event point goes back to the screen
                // centre.
                if (bannerIndex2 != 1
                        || bannerSpeed[bannerIndex2] == 0) {
                    flagX = false;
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
        if (guardKey3 != GuardCheck.keys[3])
            return;
        // Background pieces that never change are drawn until bufferCleared, mirrored into
        // backGraphics at the same x and 18 px higher.
        if (!bufferCleared) {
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
            if (images3 != null) {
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
        if (!blocked) {
            drawAnimatedSprite(g, 69, 126, 0);
        }
        // The check uses guardImages[1], but GUARD_FRAMES picks the drawn index, and
        // fightFrameIndex advances once per call.
        if (guardImages[1] != null) {
            g.drawImage(guardImages[0 + AnimFrames.GUARD_FRAMES[fightFrameIndex]],
                    offsetX + 120, offsetY + 90,
                    Graphics.BOTTOM | Graphics.LEFT);
            fightFrameIndex++;
            if (fightFrameIndex > AnimFrames.GUARD_FRAMES.length - 1) {
                fightFrameIndex = 0;
            }
        }
        drawDialogPeople(g);
        if (activeItem >= 0) {
            drawOverlayLayers(g);
        }
        if (fightActive) {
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
        if (guardKey4 != GuardCheck.keys[4])
            return;
        if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
            if (!bufferCleared && hatFrames[0] != null) {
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
            if (!bufferCleared && hatFrames[0] != null) {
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
        if (guardKey7 != GuardCheck.keys[7])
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
     * Shows either the item effect or the guest layers, never both: a loaded effectFrames[0] takes
     * priority over all guests.
     */
    public void drawOverlayLayers(Graphics g) {
        if (guardKey0 != GuardCheck.keys[0])
            return;
        if (effectFrames[0] != null) {
            // The position comes from EFFECT_POSITIONS[activeItem], so activeItem must be a valid
            // row; paintScene only calls this method when it is at least 0.
            g.drawImage(effectFrames[AnimFrames.EFFECT_FRAMES[effectFrame]], offsetX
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
        if (guardKey2 != GuardCheck.keys[2])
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
            if (reelBits == null) {
                reelBits = new int[14];
            }
            for (int i = 0; i < 14; i++) {
                if (reelBits[i] == 1 && boxImages[2] != null) {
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
        reelTimer--;
        if (reelTimer <= 0) {
            if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
                // Odd phases 1, 3 and 5 run one lit segment up from index 0. After the cursor
                // passes 14 (reaching 15), segment 13 is cleared, the cursor parks at 13 and the
                // phase advances.
                if (reelPhase == 1 || reelPhase == 3
                        || reelPhase == 5) {
                    if (reelCursor < reelBits.length) {
                        reelBits[reelCursor] = 1;
                        if (reelCursor > 0) {
                            reelBits[reelCursor - 1] = 0;
                        }
                    }
                    reelCursor++;
                    if (reelCursor > reelBits.length) {
                        reelBits[reelCursor - 2] = 0;
                        reelCursor = reelBits.length - 1;
                        reelPhase++;
                    }
                }
                // Even phases 2, 4 and 6 walk down, lighting cursor, cursor-2 and cursor-4 and
                // clearing the gaps, so an alternating pattern slides toward 0. The > 0 tests keep
                // these offsets off index 0, and the phase ends when the cursor reaches 0.
                if (reelPhase == 2 || reelPhase == 4 || reelPhase == 6) {
                    if (reelCursor < reelBits.length) {
                        reelBits[reelCursor] = 1;
                    }
                    if (reelCursor + 1 < reelBits.length) {
                        reelBits[reelCursor + 1] = 0;
                    }
                    if (reelCursor - 1 > 0) {
                        reelBits[reelCursor - 1] = 0;
                    }
                    if (reelCursor - 3 > 0) {
                        reelBits[reelCursor - 3] = 0;
                    }
                    if (reelCursor - 2 > 0) {
                        reelBits[reelCursor - 2] = 1;
                    }
                    if (reelCursor - 4 > 0) {
                        reelBits[reelCursor - 4] = 1;
                    }
                    reelCursor--;
                    if (reelCursor <= 0) {
                        reelCursor = 0;
                        reelPhase++;
                    }
                }
                // Phases 7 and 9 keep every segment lit while the cursor counts up; from 0 it
                // takes 7 ticks to pass 6, which is length / 2 - 1.
                if (reelPhase == 7 || reelPhase == 9) {
                    for (int i = 0; i < 14; i++) {
                        reelBits[i] = 1;
                    }
                    reelCursor++;
                    if (reelCursor > reelBits.length / 2 - 1) {
                        reelPhase++;
                    }
                }
                // Phases 8 and 10 keep every segment dark while the cursor counts back to 0; after
                // phase 10 the cycle restarts at 1.
                if (reelPhase == 8 || reelPhase == 10) {
                    for (int i = 0; i < 14; i++) {
                        reelBits[i] = 0;
                    }
                    reelCursor--;
                    if (reelCursor <= 0) {
                        reelPhase++;
                        if (reelPhase > 10) {
                            reelPhase = 1;
                        }
                    }
                }
            }
            reelTimer = AnimFrames.FRAME_DELAYS[animIndex] / 2;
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
        if (guardKey6 != GuardCheck.keys[6])
            return;
        // Switching modes: with no item, a fresh 22-bulb array starts with its last two bulbs lit,
        // moving down; with an item, the array is dropped and the table animation is used.
        if (activeItem < 0) {
            if (overlayMode != 2) {
                overlayMode = 2;
                overlayBits = new int[22];
                overlayBits[overlayBits.length - 1] = 1;
                overlayBits[overlayBits.length - 2] = 1;
                overlayPos = overlayBits.length - 2;
                overlayDir = true;
            }
        } else {
            if (overlayMode != 1) {
                overlayMode = 1;
                overlayBits = null;
            }
        }
        if (selectedSlot == 1 || selectedSlot == 3 || selectedSlot == 5) {
            if (overlayMode == 1) {
                // Three diagonal strings of 5, 12 and 5 bulbs; each string takes its frame from
                // its own LIGHT_FRAMES row, all sharing waveFrame.
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images3[0 + AnimFrames.LIGHT_FRAMES[0][waveFrame]],
                            offsetX + 148 - 6 * i, offsetY + 84 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 12; i++) {
                    g.drawImage(images3[0 + AnimFrames.LIGHT_FRAMES[1][waveFrame]],
                            offsetX + 127 + 6 * i, offsetY + 101 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images3[0 + AnimFrames.LIGHT_FRAMES[2][waveFrame]],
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
                // overlayBits 0–4, 5–16 and 17–21 map onto the three strings. The third string is
                // walked from its far end (i = 0 falls where table-mode i = 4 does), so the lit
                // pair keeps running in one direction.
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images3[0 + overlayBits[i]], offsetX
                            + 148 - 6 * i, offsetY + 84 + 3 * i, Graphics.BOTTOM
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 12; i++) {
                    g.drawImage(images3[0 + overlayBits[i + 5]],
                            offsetX + 127 + 6 * i, offsetY + 101 + 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 5; i++) {
                    g.drawImage(images3[0 + overlayBits[i + 17]],
                            offsetX + 199 + 6 * i, offsetY + 136 - 3 * i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                waveTimer--;
                if (waveTimer <= 0) {
                    waveTimer = AnimFrames.FRAME_DELAYS[animIndex] / 2;
                    // Exactly two adjacent bits, overlayPos and overlayPos + 1, stay lit, and each
                    // tick moves the pair by one. Starting from pos 20 (bits 20 and 21), the first
                    // tick clears 21 and lights 19.
                    if (overlayPos > 0 && overlayDir == true) {
                        overlayBits[overlayPos + 1] = 0;
                        overlayPos--;
                        overlayBits[overlayPos] = 1;
                    } else {
                        overlayBits[overlayPos] = 0;
                        overlayPos++;
                        overlayBits[overlayPos + 1] = 1;
                    }
                    // The pair reverses at either end, pos 0 or pos 20.
                    if (overlayPos == 0
                            || overlayPos == overlayBits.length - 2) {
                        overlayDir = !overlayDir;
                    }
                }
            }
        } else if (selectedSlot == 2 || selectedSlot == 4 || selectedSlot == 6) {
            if (activeItem >= 0) {
                // Two diagonal rows of 37 and 19 tiles fan out from (197, 141) at a 2:1 slope,
                // both rising; with an item they follow WAVE_FRAMES, otherwise they flip between
                // images3[1] and images3[3] on even and odd waveIndex.
                for (int i = 0; i < 37; i++) {
                    g.drawImage(images3[0 + AnimFrames.WAVE_FRAMES[waveIndex]],
                            offsetX + 197 - 2 * i, offsetY + 141 - i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
                for (int i = 0; i < 19; i++) {
                    g.drawImage(images3[0 + AnimFrames.WAVE_FRAMES[waveIndex]],
                            offsetX + 197 + 2 * i, offsetY + 141 - i,
                            Graphics.BOTTOM | Graphics.LEFT);
                }
            } else {
                if (waveIndex % 2 == 0) {
                    for (int i = 0; i < 37; i += 1) {
                        g.drawImage(images3[1], offsetX + 197 - 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    for (int i = 0; i < 19; i += 1) {
                        g.drawImage(images3[1], offsetX + 197 + 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    for (int i = 0; i < 37; i += 1) {
                        g.drawImage(images3[3], offsetX + 197 - 2 * i,
                                offsetY + 141 - i, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    for (int i = 0; i < 19; i += 1) {
                        g.drawImage(images3[3], offsetX + 197 + 2 * i,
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
                if (cellValues[i] >= 0) {
                    g.drawImage(images3[cellValues[i]], offsetX
                            + 190 - 4 * i, offsetY + 139 - i * 2, Graphics.BOTTOM
                            | Graphics.LEFT);
                    if (activeItem >= 0) {
                        g.drawImage(images3[cellValues[i]], offsetX
                                + 126 + 4 * i, offsetY + 107 + i * 2,
                                Graphics.BOTTOM | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(images3[0], offsetX + 190 - 4 * i,
                            offsetY + 139 - i * 2, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            waveTimer--;
            if (waveTimer <= 0) {
                waveTimer = AnimFrames.FRAME_DELAYS[animIndex] / 2;
                // Each tick increments the six cells ending at cellCursor, wrapping 5 to 0, so a
                // band of changing cells sweeps along. The cursor wraps after 22, and a negative
                // value counts up toward 0 as the band passes.
                for (int i = cellCursor; i > cellCursor - 6; i--) {
                    if (i >= 0) {
                        cellValues[i]++;
                        if (cellValues[i] > 5) {
                            cellValues[i] = 0;
                        }
                    }
                }
                cellCursor++;
                if (cellCursor > 22) {
                    cellCursor = 0;
                }
            }
        }
        // Released at most once, and only when this layer is visible. Every static draw elsewhere
        // tests bufferCleared or a null slot, so these pieces stop appearing from then on.
        if (!bufferCleared) {
            if (!active || (active && currentMenu != 4)) {
                bufferCleared = true;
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
        if (guardKey0 != GuardCheck.keys[0])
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
        if (guardKey1 != GuardCheck.keys[1])
            return;
        int count = 2;
        if (selectedSlot == 7 || selectedSlot == 8 || selectedSlot == 9) {
            count = 4;
        }
        for (int i = 0; i < count; i++) {
            if (!bufferCleared) {
                if (barrelFrames[0] != null) {
                    g.drawImage(barrelFrames[0], offsetX + 175 + 13 * i + (4
                                - count)
                            * 6, offsetY + 38 + 6 * i, Graphics.BOTTOM | Graphics.LEFT);
                    backGraphics.drawImage(barrelFrames[0], 175 + 13 * i + (4
                                    - count)
                            * 6, 20 + 6 * i, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
            // A button lights while an item is active, BUTTON_PATTERN[buttonPattern] matches its
            // parity or is 2 (both), and the counter state is not negative; the state value also
            // picks barrelFrames[1 + state].
            if (activeItem >= 0 && (i % 2 == AnimFrames.BUTTON_PATTERN[buttonPattern]
                            || AnimFrames.BUTTON_PATTERN[buttonPattern] == 2)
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
        // COUNTER_STATES moves buttonPattern on by one.
        buttonTimer--;
        if (buttonTimer <= 0) {
            buttonTimer = AnimFrames.FRAME_DELAYS[animIndex];
            counterIndex++;
            if (counterIndex > AnimFrames.COUNTER_STATES.length - 1) {
                counterIndex = 0;
                buttonPattern++;
                if (buttonPattern > AnimFrames.BUTTON_PATTERN.length - 1) {
                    buttonPattern = 0;
                }
            }
        }
    }
}
