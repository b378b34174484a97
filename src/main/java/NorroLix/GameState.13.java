/*
 * Renders the bar counter scene and works out a few gameplay values for this screen. drawBar
 * paints thirteen counter slots from back to front. It uses the per-frame fields offsetX, offsetY,
 * itemWidth, itemHeight, incomeStep and resetLayout together with the AnimFrames tables for seat
 * positions, mark flags and crowd frames. pickMode ranks five drink groups by how many current
 * animStates fall in each, then maps activeItem to levelIndex. findLowestSlot scans counters for a
 * nonzero entry outside selectedSlot, and drawAnimation loads its frames once and then plays a
 * non-looping sequence. Each public method first compares one static check field with an entry of
 * GuardCheck.checks and exits with no effect if they differ.
 */
package NorroLix;

import app.Screen;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

/**
 * The gameplay screen: draws the bar counter with its guests and drinks.
 */
public class GameState implements Screen, AnimFrames {
    /**
     * Only the value 2 is tested, in pickMode, where it turns on the random result.
     */
    private int mode;

    /**
     * One-based slot number that findLowestSlot skips. At 0 nothing is skipped, because its two
     * index tests then compare against -1 and -2, which no loop index reaches.
     */
    private int selectedSlot = 0;
    /**
     * offsetX and offsetY are added to every coordinate that drawBar passes to drawImage, so
     * changing them moves the whole counter scene as one block.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * itemWidth, itemSpacing and itemHeight move the drink and guest sprites relative to each
     * seat, while the panels ignore them. Slots 7 to 12 use itemWidth * 3 / 2 and itemHeight / 2
     * in integer division, so a width of 11 gives 16, not 16.5.
     */
    private int itemWidth = 0;
    private int itemSpacing = 0;
    private int itemHeight = 0;
    /**
     * Right-edge reference for drawAnimation: its two frames are anchored 2 and 7 pixels in from
     * this x.
     */
    private int screenWidth;

    /**
     * Only assigned inside pickMode for a single draw and set back to null straight after, so it
     * is null between calls.
     */
    private Random random;

    /**
     * drawBar compares this against 4, 5 and 6 to add sceneOldImages layers per slot. At 4 or
     * below none of those layers appear.
     */
    private int incomeStep;

    /**
     * When true, drawBar adds bannerImages[0] marks above every slot that shows a drink and whose
     * AnimFrames.markFlags entry is 0. Slots 0-4 get one mark, slots 5-6 get two and slots 7-12
     * get four.
     */
    private boolean resetLayout;

    /**
     * Position in AnimFrames.frameSequence used by drawAnimation. It stops at the last index
     * instead of wrapping. In drawBar a parameter of the same name hides this field.
     */
    private int frameIndex = 0;

    /**
     * drawBar reads entry 3 as the panel for slots 0-4, entry 2 for slots 5-6 and entry 1 for
     * slots 7-12. A null entry skips its group, and a null entry 1 ends drawBar early.
     */
    private Image[] leftPanel;
    /**
     * Painted at fixed points after slot 6 and after slot 12, so it covers whatever those groups
     * drew beneath it.
     */
    private Image bgTile;

    /**
     * drawBar takes entry 1 when guestPresent[3] is 1, and otherwise an entry from 2 upward chosen
     * through AnimFrames.crowdFrames.
     */
    private Image[] counterImages;
    /**
     * drawBar uses entry 0 for the marks, and entries 10 and 8 as fallback guest images.
     */
    private Image[] bannerImages;

    /**
     * Null until the first drawAnimation call fills it. That call draws nothing.
     */
    private Image[] animFrames;
    private Image[] drinkImages;

    /**
     * Entries 0, 2 and 3 are the extra layers that drawBar adds according to incomeStep.
     */
    private Image[] sceneOldImages;

    /**
     * Indexes AnimFrames.crowdFrames in drawBar. Nothing shown here advances it.
     */
    private int crowdAnimIndex = 0;
    /**
     * Nine values scanned by findLowestSlot, where a 0 entry is never picked.
     */
    private int[] counters = new int[] { 0,0,0,0,0,0,0,0,0 };
    /**
     * pickMode compares this with the ranked group ids 1 to 5 and with 12. The initial -1 matches
     * no id, so levelIndex stays 1.
     */
    private int activeItem = -1;

    /**
     * Written only by pickMode, which resets it to 1 and then may lower it to 0 or raise it to 2.
     */
    private int levelIndex = 1;

    /**
     * drawBar compares entries 2, 3 and 7 with 1. Entries 2 and 3 choose the guest image, and
     * entry 7 hides the drinks at slots 5 and 6.
     */
    private int[] guestPresent;
    /**
     * An entry of -1 counts as empty. drawBar reads animStates[drinkType] for drinkType 0-4, and
     * for any non-negative drinkType when no guest image was chosen. pickMode scans every entry.
     */
    private int[] animStates;

    /**
     * Each method runs only while its field equals a fixed entry of GuardCheck.checks: the head
     * field with index 0, the anim field with 5 and the draw field with 6. Because the fields are
     * public and static, changing one stops those methods for every instance.
     */
    public static int checkHeadPassed = 0xD9EF;
    public static int checkAnimPassed = 0xEBDF;
    public static int checkDrawPassed = 0x2B74;

    /**
     * drinkType -1 draws all thirteen slots. A value n from 0 to 12 draws slot n alone with its
     * drink, and -(n + 2) draws slot n alone; for example, -4 draws slot 2. For slots 0-4 a
     * negative code leaves the drink out, but slots 5-12 show their drink whenever frameIndex is
     * not -1. Anchors follow the standard Graphics constants: 0x24 is BOTTOM|LEFT, 0x21 is
     * BOTTOM|HCENTER and 0x28 is BOTTOM|RIGHT.
     */
    public void drawBar(Graphics g, Image image, int frameIndex, int drinkType) {
        // On a mismatch the method returns before drawing anything.
        if (checkDrawPassed != GuardCheck.checks[6]) return;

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
                g.drawImage(leftPanel[3], offsetX + 63, offsetY + 124, 0x24);
                // The drink shows only when drinkType names this slot directly, its animStates
                // entry is not -1 and frameIndex is not -1. Codes -1 and -2 draw just the panel.
                if (drinkType == 0 && animStates[drinkType] != -1 && frameIndex != -1) {
                    // frameIndex picks the sprite directly. Slots 5-12 also read frameIndex + 3,
                    // so drinkImages needs at least frameIndex + 4 entries.
                    g.drawImage(drinkImages[frameIndex], offsetX + 63, offsetY + 119, 0x24);
                    if (resetLayout && AnimFrames.markFlags[0] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 63, offsetY + 79, 0x24);
                    }
                }
            }
            if (drinkType == -3 || drinkType == -1 || drinkType == 1) {
                g.drawImage(leftPanel[3], offsetX + 49, offsetY + 131, 0x24);
                if (drinkType == 1 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 49, offsetY + 126, 0x24);
                    if (resetLayout && AnimFrames.markFlags[1] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 49, offsetY + 86, 0x24);
                    }
                }
            }
            if (drinkType == -4 || drinkType == -1 || drinkType == 2) {
                g.drawImage(leftPanel[3], offsetX + 35, offsetY + 138, 0x24);
                if (drinkType == 2 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 35, offsetY + 133, 0x24);
                    if (resetLayout && AnimFrames.markFlags[2] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 35, offsetY + 93, 0x24);
                    }
                }
            }
            if (drinkType == -5 || drinkType == -1 || drinkType == 3) {
                g.drawImage(leftPanel[3], offsetX + 21, offsetY + 145, 0x24);
                if (drinkType == 3 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 21, offsetY + 140, 0x24);
                    if (resetLayout && AnimFrames.markFlags[3] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 21, offsetY + 100, 0x24);
                    }
                }
            }
            if (drinkType == -6 || drinkType == -1 || drinkType == 4) {
                g.drawImage(leftPanel[3], offsetX + 7, offsetY + 152, 0x24);
                if (drinkType == 4 && animStates[drinkType] != -1 && frameIndex != -1) {
                    g.drawImage(drinkImages[frameIndex], offsetX + 7, offsetY + 147, 0x24);
                    if (resetLayout && AnimFrames.markFlags[4] == 0) {
                        g.drawImage(bannerImages[0], offsetX + 7, offsetY + 107, 0x24);
                    }
                }
            }
        }
        // Each seat from here on is painted in a fixed layer order: first drink sprite, panel,
        // incomeStep layers, guest image, second drink sprite at frameIndex + 3, then marks. Later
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
                                0x21);
                }
                g.drawImage(leftPanel[2],
                            offsetX + AnimFrames.seatPositions[0][0],
                            offsetY + AnimFrames.seatPositions[0][1],
                            0x24);
                // At slot 5, incomeStep above 4 adds layer 0 and above 5 adds layer 2. Slot 6
                // needs one more step for each.
                if (incomeStep > 4) {
                    g.drawImage(sceneOldImages[0],
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 24,
                                0x24);
                }
                if (incomeStep > 5) {
                    g.drawImage(sceneOldImages[2],
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 21,
                                0x24);
                }
                if (image != null) {
                    g.drawImage(image,
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 12,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 26,
                                0x21);
                }
                if (frameIndex != -1 && guestPresent[7] != 1) {
                    g.drawImage(drinkImages[frameIndex + 3],
                                offsetX + itemWidth + AnimFrames.seatPositions[0][0] + 28,
                                offsetY + itemHeight + AnimFrames.seatPositions[0][1] - 5,
                                0x28);
                    // The two marks are placed from the seat position itself, not from the sprite
                    // coordinates that include itemWidth and itemHeight.
                    if (resetLayout && AnimFrames.markFlags[5] == 0) {
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[0][0], offsetY + AnimFrames.seatPositions[0][1] - 50, 0x24);
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[0][0] + 15, offsetY + AnimFrames.seatPositions[0][1] - 43, 0x24);
                    }
                }
            }
            if (drinkType == -8 || drinkType == -1 || drinkType == 6) {
                if (frameIndex != -1 && guestPresent[7] != 1) {
                    g.drawImage(drinkImages[frameIndex],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 6,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 28,
                                0x21);
                }
                g.drawImage(leftPanel[2],
                            offsetX + AnimFrames.seatPositions[1][0],
                            offsetY + AnimFrames.seatPositions[1][1],
                            0x24);
                if (incomeStep > 5) {
                    g.drawImage(sceneOldImages[0],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 24,
                                0x24);
                }
                if (incomeStep > 6) {
                    g.drawImage(sceneOldImages[3],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 8,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 21,
                                0x24);
                }
                if (image != null) {
                    g.drawImage(image,
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 12,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 25,
                                0x21);
                }
                if (frameIndex != -1 && guestPresent[7] != 1) {
                    g.drawImage(drinkImages[frameIndex + 3],
                                offsetX + itemWidth + AnimFrames.seatPositions[1][0] + 28,
                                offsetY + itemHeight + AnimFrames.seatPositions[1][1] - 5,
                                0x28);
                    if (resetLayout && AnimFrames.markFlags[6] == 0) {
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[1][0], offsetY + AnimFrames.seatPositions[1][1] - 50, 0x24);
                        g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[1][0] + 15, offsetY + AnimFrames.seatPositions[1][1] - 43, 0x24);
                    }
                }
                // These two tiles are drawn only when drinkType is -8, -1 or 6. They cover
                // anything drawn earlier at those points.
                g.drawImage(bgTile, offsetX + 85, offsetY + 152, 0x24);
                g.drawImage(bgTile, offsetX + 36, offsetY + 179, 0x24);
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
                            0x21);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[2][0],
                        offsetY + AnimFrames.seatPositions[2][1],
                        0x24);
            // Slot 7 adds layer 0 above 4 and layer 3 above 6, so at incomeStep 5 or 6 only the
            // first layer shows.
            if (incomeStep > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[2][0] + 19,
                            offsetY + itemHeight + AnimFrames.seatPositions[2][1] - 25,
                            0x24);
            }
            if (incomeStep > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + itemWidth + AnimFrames.seatPositions[2][0] + 19,
                            offsetY + itemHeight + AnimFrames.seatPositions[2][1] - 22,
                            0x24);
            }
            if (image != null) {
                // The guest image uses the same halved width and height as the first drink sprite
                // but no itemSpacing, so a larger spacing moves the drink away from the guest.
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[2][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[2][1] - 24,
                            0x21);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[2][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[2][1] - 4,
                            0x28);
                // Four marks surround each of these seats at fixed offsets from the seat position.
                if (resetLayout && AnimFrames.markFlags[7] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 7, offsetY + AnimFrames.seatPositions[2][1] - 58, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 23, offsetY + AnimFrames.seatPositions[2][1] - 61, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 30, offsetY + AnimFrames.seatPositions[2][1] - 50, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[2][0] + 5, offsetY + AnimFrames.seatPositions[2][1] - 45, 0x24);
                }
            }
        }
        if (drinkType == -10 || drinkType == 8 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[3][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[3][1] - 28,
                            0x21);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[3][0],
                        offsetY + AnimFrames.seatPositions[3][1],
                        0x24);
            // Slot 8 adds layer 0 only above 5, one step later than slot 7, and uses layer 2
            // instead of 3 as its second layer.
            if (incomeStep > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[3][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[3][1] - 25,
                            0x24);
            }
            if (incomeStep > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + itemWidth + AnimFrames.seatPositions[3][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[3][1] - 22,
                            0x24);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[3][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[3][1] - 24,
                            0x21);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[3][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[3][1] - 4,
                            0x28);
                if (resetLayout && AnimFrames.markFlags[8] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 7, offsetY + AnimFrames.seatPositions[3][1] - 58, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 23, offsetY + AnimFrames.seatPositions[3][1] - 61, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 30, offsetY + AnimFrames.seatPositions[3][1] - 50, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[3][0] + 5, offsetY + AnimFrames.seatPositions[3][1] - 45, 0x24);
                }
            }
        }
        if (drinkType == -11 || drinkType == 9 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[4][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[4][1] - 28,
                            0x21);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[4][0],
                        offsetY + AnimFrames.seatPositions[4][1],
                        0x24);
            // Same thresholds and layers as slot 8.
            if (incomeStep > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[4][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[4][1] - 25,
                            0x24);
            }
            if (incomeStep > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + itemWidth + AnimFrames.seatPositions[4][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[4][1] - 22,
                            0x24);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[4][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[4][1] - 24,
                            0x21);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[4][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[4][1] - 4,
                            0x28);
                if (resetLayout && AnimFrames.markFlags[9] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 7, offsetY + AnimFrames.seatPositions[4][1] - 58, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 23, offsetY + AnimFrames.seatPositions[4][1] - 61, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 30, offsetY + AnimFrames.seatPositions[4][1] - 50, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[4][0] + 5, offsetY + AnimFrames.seatPositions[4][1] - 45, 0x24);
                }
            }
        }
        if (drinkType == -12 || drinkType == 10 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[5][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[5][1] - 28,
                            0x21);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[5][0],
                        offsetY + AnimFrames.seatPositions[5][1],
                        0x24);
            // Same thresholds and layers as slot 7.
            if (incomeStep > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[5][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[5][1] - 25,
                            0x24);
            }
            if (incomeStep > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + itemWidth + AnimFrames.seatPositions[5][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[5][1] - 22,
                            0x24);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[5][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[5][1] - 24,
                            0x21);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[5][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[5][1] - 4,
                            0x28);
                if (resetLayout && AnimFrames.markFlags[10] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 7, offsetY + AnimFrames.seatPositions[5][1] - 58, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 23, offsetY + AnimFrames.seatPositions[5][1] - 61, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 30, offsetY + AnimFrames.seatPositions[5][1] - 50, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[5][0] + 5, offsetY + AnimFrames.seatPositions[5][1] - 45, 0x24);
                }
            }
        }
        if (drinkType == -13 || drinkType == 11 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[6][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[6][1] - 28,
                            0x21);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[6][0],
                        offsetY + AnimFrames.seatPositions[6][1],
                        0x24);
            // Same thresholds and layers as slot 8.
            if (incomeStep > 5) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[6][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[6][1] - 25,
                            0x24);
            }
            if (incomeStep > 6) {
                g.drawImage(sceneOldImages[2],
                            offsetX + itemWidth + AnimFrames.seatPositions[6][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[6][1] - 22,
                            0x24);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[6][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[6][1] - 24,
                            0x21);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[6][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[6][1] - 4,
                            0x28);
                if (resetLayout && AnimFrames.markFlags[11] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 7, offsetY + AnimFrames.seatPositions[6][1] - 58, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 23, offsetY + AnimFrames.seatPositions[6][1] - 61, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 30, offsetY + AnimFrames.seatPositions[6][1] - 50, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[6][0] + 5, offsetY + AnimFrames.seatPositions[6][1] - 45, 0x24);
                }
            }
        }
        if (drinkType == -14 || drinkType == 12 || drinkType == -1) {
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex],
                            offsetX + itemWidth * 3 / 2 + itemSpacing + AnimFrames.seatPositions[7][0] + 21,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[7][1] - 28,
                            0x21);
            }
            g.drawImage(leftPanel[1],
                        offsetX + AnimFrames.seatPositions[7][0],
                        offsetY + AnimFrames.seatPositions[7][1],
                        0x24);
            // Layer 0 here sits at +28 on x while layer 3 sits at +18, so the two layers are
            // offset 10 pixels from each other at this seat.
            if (incomeStep > 4) {
                g.drawImage(sceneOldImages[0],
                            offsetX + itemWidth + AnimFrames.seatPositions[7][0] + 28,
                            offsetY + itemHeight + AnimFrames.seatPositions[7][1] - 25,
                            0x24);
            }
            if (incomeStep > 6) {
                g.drawImage(sceneOldImages[3],
                            offsetX + itemWidth + AnimFrames.seatPositions[7][0] + 18,
                            offsetY + itemHeight + AnimFrames.seatPositions[7][1] - 22,
                            0x24);
            }
            if (image != null) {
                g.drawImage(image,
                            offsetX + itemWidth * 3 / 2 + AnimFrames.seatPositions[7][0] + 23,
                            (offsetY + itemHeight / 2) + AnimFrames.seatPositions[7][1] - 24,
                            0x21);
            }
            if (frameIndex != -1) {
                g.drawImage(drinkImages[frameIndex + 3],
                            offsetX + itemWidth + AnimFrames.seatPositions[7][0] + 41,
                            offsetY + itemHeight + AnimFrames.seatPositions[7][1] - 4,
                            0x28);
                if (resetLayout && AnimFrames.markFlags[12] == 0) {
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 7, offsetY + AnimFrames.seatPositions[7][1] - 58, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 23, offsetY + AnimFrames.seatPositions[7][1] - 61, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 30, offsetY + AnimFrames.seatPositions[7][1] - 50, 0x24);
                    g.drawImage(bannerImages[0], offsetX + AnimFrames.seatPositions[7][0] + 5, offsetY + AnimFrames.seatPositions[7][1] - 45, 0x24);
                }
            }
            // Drawn last, so it lies over every slot painted before it.
            g.drawImage(bgTile, offsetX + 195, offsetY + 212, 0x24);
        }
    }

    /**
     * Counts the current states per group, ranks the groups and sets the level
     * index from where the active item falls; returns a random value in mode 2.
     */
    public int pickMode() {
        // The guard returns before levelIndex is reset, so on a mismatch levelIndex keeps its
        // previous value.
        if (checkDrawPassed != GuardCheck.checks[6]) return 0;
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
     * Returns a one-based position in counters, or 0 when nothing is picked. The guard's early
     * return also gives 0, so a caller cannot tell the two cases apart.
     */
    public int findLowestSlot() {
        if (checkHeadPassed != GuardCheck.checks[0]) return 0;
        int lowIdx = 0;
        int bestVal = -1;
        // i stops at 7 so that i + 1 stays inside the nine counters. counters[8] is reached only
        // through the neighbour test.
        for (int i = 0; i < counters.length - 1; i++) {
            // Any nonzero counter not at the selected slot replaces the current pick, whatever its
            // value. With counters {0,5,3,0,...} and selectedSlot 0, i=1 takes index 1 and then
            // its neighbour takes index 2. At i=2 index 2 is taken again, the later zeros change
            // nothing, and 3 is returned.
            if (counters[i] != 0 && i != selectedSlot - 1) {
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
     * frameIndex once per call.
     */
    public void drawAnimation(Graphics g) {
        if (checkAnimPassed != GuardCheck.checks[5]) return;
        // The loading call returns without drawing, so the first frame appears one call later.
        if (animFrames == null) {
            animFrames = loadPhoneImages();
        } else {
            int phase = 0;
            // Anchor 24 is TOP|RIGHT (16 + 8). The first layer reads entries from 0 and the second
            // from 2, so animFrames needs at least the largest frameSequence value plus 3 entries.
            g.drawImage(animFrames[phase + AnimFrames.frameSequence[frameIndex]], screenWidth - 2, 30, 24);
            phase = 2;
            g.drawImage(animFrames[phase + AnimFrames.frameSequence[frameIndex]], screenWidth - 7, 18, 24);
            // frameIndex holds at the last sequence index, so later calls keep drawing the final
            // frame.
            if (frameIndex < AnimFrames.frameSequence.length - 1) {
                frameIndex++;
            }
        }
    }
}
