/*
 * Draws three screens of a small coin-and-price menu game on a MIDP Graphics and keeps the state
 * they share: a loading screen with a random hint and a progress bar, a bottom carousel of nine
 * menu icons, and the panel of whichever menu is open. drawBanner moves currentMenu one slide step
 * per call, and drawMenu reads currentMenu to start a sub-game for menus 0 and 1, play a bounce
 * animation, or list four priced rows from baseIndex. Row texts come from textSource and are
 * cached in menuTexts on first use. Each draw method returns at once, drawing nothing, unless its
 * static guard field equals the matching entry of GuardCheck.codes.
 */
package NorroLix;

import app.GameCallback;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState implements GameCallback, AnimFrames {
    /**
     * When false, drawHint picks and prints a random hint on frame 0; when true it instead adds
     * the three legend rows at frames 6, 11 and 16.
     */
    public boolean hintVisible = false;
    private int mode;
    /**
     * Set by drawMenu on every call: true when a panel was drawn or a sub-game started, false when
     * the menu was refused or closed.
     */
    private boolean finished;
    /**
     * In menu 4 the row whose index equals selectedSlot - 1 gets image 9 instead of 8, so a value
     * of 0 marks no row.
     */
    private int selectedSlot = 0;
    /**
     * drawMenu sets this back to 0 whenever it starts a sub-game, refuses a menu or ends the
     * closing animation.
     */
    public int stage = 0;
    private int screenHeight;
    private int screenWidth;
    app.text.LanguageResources textSource = null;
    private Vector hintLines;
    /**
     * Loading progress from 0 to 100; drawHint scales the bar with it and draws the legend rows
     * only at exact values.
     */
    private int frame;
    private int lineHeight;
    /**
     * Vertical pitch in pixels between the four visible menu rows and between their highlight
     * bars.
     */
    private int rowHeight = 34;
    /**
     * Index into AnimFrames.bounceOffsets for the panel bounce; drawMenu counts it up, then down.
     */
    private int endCounter;
    private boolean exiting;
    /**
     * Marks that the upward bounce has finished, so the next bounce pass counts endCounter back
     * down to 0.
     */
    private boolean resultPending;
    public int coins;
    private int bonusTotal;
    /**
     * Multiplier for the cooldown limits: a cooldown counts as full at 15 * scale, and the deal
     * timer length is also multiplied by it.
     */
    private int scale;
    private Image[] digitImages;
    private Image[] altImages;
    private int digitSpacingX;
    private Image[] arrowImages;
    private int menuWidth;
    private int menuHeight;
    private String[][] menuTexts;
    private int[] menuCounts;
    private int selectedRow = 0;
    /**
     * List index of the top visible row; drawMenu shows at most the four rows baseIndex to
     * baseIndex + 3.
     */
    private int baseIndex = 0;
    /**
     * Selected carousel menu, always kept in 0..8 by the wrapping in drawBanner; starts on menu 4.
     */
    private int currentMenu = 4;
    /**
     * Zero when the carousel is still; while negative drawBanner slides toward the next menu,
     * while positive toward the previous one.
     */
    private int slideOffset;
    private int bannerWidth;
    /**
     * Horizontal offset of the two side arrows, cycling from 0 to bannerWidth / 2.
     */
    private int arrowPhase;
    private String[] labels;
    private Image[] bannerImages2;
    /**
     * Cooldown counters shown as bars under menus 0 and 1; each is full at 15 * scale.
     */
    private int cooldownA;
    private int cooldownB;
    private Random random;
    private boolean beerAnimating;
    private Image[] bannerImages;
    /**
     * While above 0 and mode is 2, owned rows in menus 7 and 8 show a timer bar whose length grows
     * by 2 per unit of dealActive.
     */
    private int dealActive = 0;
    private int[] counters2;
    private int[] numbers;
    private int[] bonusLevels;
    private int[] bonusDone;
    private int[] ownedFlagsA;
    private int[] guestPresent;
    private int[] itemLevels;
    private int[] dropCounts;
    private int[] ownedFlagsE;
    private int[] ownedFlagsF;
    private int[] eventCounts;
    private int[] bartenderReady;
    /**
     * Five 0s then five 1s, so the wobble overlay switches between images 22 and 23 every five
     * banner draws.
     */
    private int[] wobbleOffsets = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
    private int wobbleStep;
    private int highlightIndex;
    public int scoreA;
    public int scoreB;
    public int scoreC;
    public int scoreD;
    public int scoreE;
    /**
     * Each draw method compares one of these with GuardCheck.codes[6] or [7] and draws nothing on
     * a mismatch.
     */
    public static int guardCode6 = 11124;
    public static int guardCode7 = 5430;

    /**
     * Full redraw happens only at frame 0; later calls draw over it without clearing, adding
     * legend rows at frames 6, 11 and 16 and always extending the bar. Frames must therefore start
     * at 0 for the screen to look right.
     */
    public void drawHint( Graphics graphics ) {
        // integrity check against the shared code table
        if ( guardCode7 != GuardCheck.codes[7] ) {
            return;
        }
        try {
            // Frame 0 lays down the background, title, load text and bar outline that every later
            // frame draws on top of.
            if ( frame == 0 ) {
                graphics.setColor( 29, 3, 34 );
                graphics.fillRect( 0, 0, screenWidth, screenHeight );
                // MIDP constants: face 64 is proportional, style 0 is plain, size 8 is small.
                graphics.setFont( Font.getFont( 64, 0, 8 ) );
                if ( !hintVisible ) {
                    random = new Random();
                    // nextInt() % 10 lies in -9..9, so abs gives 0..9 and the key suffix 1..10;
                    // for example -27 % 10 = -7 gives 7 and the key "MyGame.hint8".
                    int hintIndex = Math.abs( random.nextInt() % 10 );
                    // Wrapped at two thirds of the width and split on spaces, then drawn from x =
                    // screenWidth / 6, which centres the block; at width 240 lines are at most 160
                    // px wide and start at x 40.
                    hintLines = wrapText( textSource.getText( new StringBuffer().append( "MyGame.hint" ).append( hintIndex + 1 ).toString() ), Font.getFont( 64, 0, 8 ), screenWidth * 2 / 3, " " );
                    graphics.setColor( 255, 255, 255 );
                    for ( int line = 0; line < hintLines.size(); ++line ) {
                        // Anchor 20 is TOP|LEFT; lines are spaced lineHeight + 4 apart starting at
                        // y 40.
                        graphics.drawString( (String) hintLines.elementAt( line ), screenWidth / 6, line * ( lineHeight + 4 ) + 40, 20 );
                    }
                }
                graphics.setColor( 239, 191, 247 );
                // Anchor 17 is TOP|HCENTER for the bracketed title; the load text uses 33,
                // BOTTOM|HCENTER, 3 px above the bar's top edge at screenHeight - 15.
                graphics.drawString( new StringBuffer().append( "[" ).append( textSource.getText( "MyGame.hintTitle" ) ).append( "]" ).toString(), screenWidth / 2, 10, 17 );
                graphics.drawString( textSource.getText( "MyGame.load" ), screenWidth / 2, screenHeight - 15 - 3, 33 );
                graphics.setColor( 106, 47, 117 );
                // Bar outline, 2 px tall, with a 20 px margin on each side; the fill at the end of
                // the method sits inside it.
                graphics.drawRect( 20, screenHeight - 15, screenWidth - 40, 2 );
            }
            if ( hintVisible ) {
                graphics.setColor( 255, 255, 255 );
                if ( frame == 6 ) {
                    // Legend rows go below the hint area at fixed offsets plus one, two or three
                    // lineHeights, each an image followed by its text.
                    graphics.drawImage( altImages[0], 5, 35 + lineHeight + 5, 20 );
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getText( "MyGame.hint01" ) ).toString(), altImages[0].getWidth() + 5, 35 + lineHeight + 5, 20 );
                }
                if ( frame == 11 ) {
                    graphics.drawImage( bannerImages[0], 5, 60 + lineHeight * 2, 20 );
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getText( "MyGame.hint02" ) ).toString(), bannerImages[0].getWidth() + 5, 60 + lineHeight * 2, 20 );
                }
                if ( frame == 16 ) {
                    graphics.drawImage( altImages[2], 5, 75 + lineHeight * 3, 20 );
                    // Anchor 17 centres each digit horizontally 5 px right of its tile's left edge
                    // and 2 px lower.
                    graphics.drawImage( digitImages[0], 10, 75 + lineHeight * 3 + 2, 17 );
                    // Tiles step by digitSpacingX - 1 (x = 5, S+4, 2S+3, 3S+2, 4S+1), so
                    // neighbouring tiles overlap by one pixel more than S alone would give.
                    graphics.drawImage( altImages[2], digitSpacingX + 4, 75 + lineHeight * 3, 20 );
                    graphics.drawImage( digitImages[1], digitSpacingX + 9, 75 + lineHeight * 3 + 2, 17 );
                    graphics.drawImage( altImages[2], digitSpacingX * 2 + 3, 75 + lineHeight * 3, 20 );
                    graphics.drawImage( altImages[1], digitSpacingX * 2 + 8, 75 + lineHeight * 3 + 2, 17 );
                    graphics.drawImage( altImages[2], digitSpacingX * 3 + 2, 75 + lineHeight * 3, 20 );
                    graphics.drawImage( digitImages[0], digitSpacingX * 3 + 7, 75 + lineHeight * 3 + 2, 17 );
                    graphics.drawImage( altImages[2], digitSpacingX * 4 + 1, 75 + lineHeight * 3, 20 );
                    graphics.drawImage( digitImages[1], digitSpacingX * 4 + 6, 75 + lineHeight * 3 + 2, 17 );
                    // The text starts just right of the fifth tile at digitSpacingX * 5 + 2.
                    graphics.drawString( new StringBuffer().append( " - " ).append( textSource.getText( "MyGame.hint03" ) ).toString(), digitSpacingX * 5 + 2, 75 + lineHeight * 3, 20 );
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
        if ( guardCode6 != GuardCheck.codes[6] ) {
            return;
        }
        graphics.setFont( Font.getFont( 64, 0, 8 ) );
        // continue a running slide to the neighbouring menu
        if ( slideOffset < 0 ) {
            // Each call moves 5 px further; when the distance reaches (screenWidth - 60) / 4 the
            // slide ends and currentMenu advances, wrapping 8 to 0. At width 240 the limit is 45,
            // so the ninth step (-45) completes it.
            slideOffset -= 5;
            if ( slideOffset <= -( screenWidth - 60 ) / 4 ) {
                ++currentMenu;
                slideOffset = 0;
                if ( currentMenu > 8 ) {
                    currentMenu = 0;
                }
            }
        }
        // Mirror of the step above: a positive offset grows to the same limit, then currentMenu
        // steps back, wrapping 0 to 8.
        if ( slideOffset > 0 ) {
            slideOffset += 5;
            if ( slideOffset >= ( screenWidth - 60 ) / 4 ) {
                --currentMenu;
                slideOffset = 0;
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
        // Slots -3..3 sit at x = (screenWidth - 20) * (offset + 3) / 6 + slideOffset + bannerWidth
        // / 2; at width 240 that is about 36 px per slot, with the centre slot at 110 +
        // bannerWidth / 2.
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
            if ( offset == 0 && slideOffset == 0 ) {
                lift = 5;
                graphics.drawImage( bannerImages2[18], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth / 2, screenHeight - 20 - lift, 33 );
                graphics.drawImage( bannerImages2[menuIndex * 2], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth / 2, screenHeight - 20 - 12 - lift, 3 );
                // The wobble overlay shows only when the still centre menu is highlightIndex; a
                // negative highlightIndex turns it off. wobbleStep advances once per draw and
                // wraps after ten entries.
                if ( beerAnimating && currentMenu == highlightIndex && highlightIndex >= 0 ) {
                    graphics.drawImage( bannerImages2[22 + wobbleOffsets[wobbleStep]], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth / 2, screenHeight - 20 - 12 - lift - 1, 3 );
                    ++wobbleStep;
                    if ( wobbleStep > wobbleOffsets.length - 1 ) {
                        wobbleStep = 0;
                    }
                }
            }
            else {
                lift = 0;
                graphics.drawImage( bannerImages2[19], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth / 2, screenHeight - 20, 33 );
                graphics.drawImage( bannerImages2[menuIndex * 2 + 1], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth / 2, screenHeight - 20 - 12 - lift, 3 );
            }
            // Menus 0 and 1 carry a cooldown bar, except in the leftmost slot. The fill grows
            // leftward from the slot's right side, 16 px when full, red until full and then green;
            // for example scale 2 and cooldownA 15 give 15 * 16 / 30 = 8 px.
            if ( menuIndex == 0 && offset != -3 ) {
                graphics.setColor( 11184810 );
                graphics.drawRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth - 4 - 12, screenHeight - 20 - 2 - lift + 2, 17, 3 );
                if ( cooldownA < 15 * scale ) {
                    graphics.setColor( 16711680 );
                }
                else {
                    graphics.setColor( 65280 );
                }
                graphics.fillRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth + 1 - cooldownA * 16 / ( 15 * scale ), screenHeight - 20 - 2 - lift + 3, cooldownA * 16 / ( 15 * scale ), 2 );
                // A full cooldown clears the blocked flag of menu 0, removing its marker and
                // letting drawMenu open it.
                if ( cooldownA >= 15 * scale ) {
                    numbers[menuIndex] = 0;
                }
            }
            // Menu 1 gets the same bar from cooldownB, but its blocked flag is not cleared here.
            if ( menuIndex == 1 && offset != -3 ) {
                graphics.setColor( 11184810 );
                graphics.drawRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth - 4 - 12, screenHeight - 20 - 2 - lift + 2, 17, 3 );
                if ( cooldownB < 15 * scale ) {
                    graphics.setColor( 16711680 );
                }
                else {
                    graphics.setColor( 65280 );
                }
                graphics.fillRect( ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset + bannerWidth + 1 - cooldownB * 16 / ( 15 * scale ), screenHeight - 20 - 2 - lift + 3, cooldownB * 16 / ( 15 * scale ), 2 );
            }
            // A flag of 1 marks the menu as blocked: the marker is drawn at the slot's left with
            // anchor 36 (BOTTOM|LEFT), and drawMenu refuses to open that menu.
            if ( numbers[menuIndex] == 1 ) {
                graphics.drawImage( arrowImages[1], ( screenWidth - 20 ) * ( offset + 3 ) / 6 + slideOffset - 1, screenHeight - 20 - lift, 36 );
            }
        }
        // Moves the side arrows one pixel per draw from the screen edges toward the middle,
        // restarting after bannerWidth / 2.
        ++arrowPhase;
        if ( arrowPhase > bannerWidth / 2 ) {
            arrowPhase = 0;
        }
        // Clip is reset so the arrows and labels outside the icon strip are drawn.
        graphics.setClip( 0, 0, screenWidth, screenHeight );
        // Anchor 10 is VCENTER|RIGHT and 6 is VCENTER|LEFT.
        graphics.drawImage( bannerImages2[21], screenWidth - arrowPhase, screenHeight - 20 - 14, 10 );
        graphics.drawImage( bannerImages2[20], arrowPhase, screenHeight - 20 - 14, 6 );
        graphics.setColor( 65280 );
        // Menu name at bottom centre; labels[11] and labels[12] go in the bottom-left and
        // bottom-right corners (anchors 36 and 40).
        graphics.drawString( labels[currentMenu], screenWidth / 2, screenHeight, 33 );
        graphics.setColor( 16777215 );
        graphics.drawString( labels[11], 0, screenHeight, 36 );
        graphics.drawString( labels[12], screenWidth, screenHeight, 40 );
    }

    /**
     * Checks run in a fixed order: blocked menu, menus 0 and 1 starting their sub-games, the
     * bounce animation, then the panel itself. The first three return early without drawing the
     * panel, and each sets finished and stage on the way out.
     */
    public void drawMenu( Graphics graphics ) {
        if ( guardCode6 != GuardCheck.codes[6] ) {
            return;
        }
        finished = false;
        // A blocked menu closes straight away, reporting finished false.
        if ( numbers[currentMenu] == 1 ) {
            finished = false;
            stage = 0;
            return;
        }
        // Menus 0 and 1 have no panel; they reset their state and report finished true.
        if ( currentMenu == 0 ) {
            initGame1();
            exiting = false;
            stage = 0;
            finished = true;
            return;
        }
        if ( currentMenu == 1 ) {
            resetState2();
            exiting = false;
            stage = 0;
            finished = true;
            return;
        }
        // bounce animation of the menu panel
        if ( exiting ) {
            // The panel's y shift is bounceOffsets[endCounter] times screenHeight / 75 in integer
            // steps; at height 320 one unit is 4 px, and below height 75 there is no shift.
            graphics.drawImage( arrowImages[0], screenWidth / 2, screenHeight / 2 + AnimFrames.bounceOffsets[endCounter] * ( screenHeight / 75 ), 3 );
            drawHud( graphics );
            // First pass counts endCounter up to the last index, then sets resultPending and
            // clears exiting, so the next call draws the still panel.
            if ( !resultPending ) {
                ++endCounter;
                if ( endCounter >= AnimFrames.bounceOffsets.length - 1 ) {
                    resultPending = true;
                    exiting = false;
                }
                return;
            }
            // With resultPending set, each bounce call counts endCounter back down; below 0 the
            // flags clear, stage returns to 0 and the menu reports finished false.
            --endCounter;
            if ( endCounter < 0 ) {
                resultPending = false;
                exiting = false;
                stage = 0;
                finished = false;
            }
            return;
        }
        exiting = false;
        graphics.drawImage( arrowImages[0], screenWidth / 2, screenHeight / 2, 3 );
        graphics.setColor( 11184810 );
        graphics.setFont( Font.getFont( 64, 0, 8 ) );
        finished = true;
        // Menu 2 in mode 2 shows its description instead of the row list.
        if ( currentMenu == 2 && mode == 2 ) {
            drawDescription( graphics );
        }
        else {
            // fill the menu texts on first use
            if ( menuTexts[currentMenu][0] == null ) {
                // Menu 2 rows join two fixed texts around AnimFrames.requiredTotals[i]; other rows
                // use the key "MyGame.menuview" + (menu + 1) + (row + 1), so menu 4 row 2 gives
                // "MyGame.menuview53".
                for ( int i = 0; i < menuCounts[currentMenu]; ++i ) {
                    if ( currentMenu == 2 ) {
                        menuTexts[currentMenu][i] = new StringBuffer().append( textSource.getText( "MyGame.menuview312" ) ).append( AnimFrames.requiredTotals[i] ).append( textSource.getText( "MyGame.menuview313" ) ).toString();
                    }
                    else {
                        menuTexts[currentMenu][i] = textSource.getText( new StringBuffer().append( "MyGame.menuview" ).append( currentMenu + 1 ).append( i + 1 ).toString() );
                    }
                }
            }
            int labelShift = 0;
            // Menu 3 takes its title from labels[16] instead of labels[3].
            if ( currentMenu == 3 ) {
                labelShift = 13;
            }
            graphics.setColor( 16777215 );
            graphics.drawString( labels[currentMenu + labelShift], screenWidth / 2, ( screenHeight - menuHeight ) / 2 + 5, 17 );
            graphics.setColor( 11184810 );
            // selectedRow is the highlight's position among the visible rows. Menu 2 rows span two
            // text lines, so its bar is 2 * lineHeight + 4 tall and starts 2 px higher.
            if ( currentMenu == 2 ) {
                graphics.fillRect( ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + selectedRow * rowHeight + 20 - 2, menuWidth - 4, lineHeight * 2 + 4 );
            }
            else {
                graphics.fillRect( ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + selectedRow * rowHeight + 20, menuWidth - 4, lineHeight + 4 );
            }
            graphics.setColor( 16777215 );
            for ( int row = 0; row < 4; ++row ) {
                // Rows past the end of the list or not yet filled are skipped, so short menus show
                // fewer than four rows.
                if ( row + baseIndex < menuTexts[currentMenu].length && menuTexts[currentMenu][row + baseIndex] != null ) {
                    if ( currentMenu == 2 ) {
                        // Menu 2 text is indented 11 px, others 16 px; the row icon sits at +2 px.
                        graphics.drawString( menuTexts[currentMenu][row + baseIndex], ( screenWidth - menuWidth ) / 2 + 11, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                    }
                    else {
                        graphics.drawString( menuTexts[currentMenu][row + baseIndex], ( screenWidth - menuWidth ) / 2 + 16, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                    }
                    // Right-hand values use anchor 24 (TOP|RIGHT), 5 px inside the panel's right
                    // edge.
                    switch ( currentMenu ) {
                        case 2: {
                            // Image 8 when the required total is still above bonusTotal, otherwise
                            // image 9; the second text line goes one lineHeight lower.
                            if ( AnimFrames.requiredTotals[row + baseIndex] > bonusTotal ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            graphics.drawString( textSource.getText( new StringBuffer().append( "MyGame.menuview3" ).append( row + baseIndex + 1 ).toString() ), ( screenWidth - menuWidth ) / 2 + 11, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight + lineHeight, 20 );
                            break;
                        }
                        case 3: {
                            // Menu 3 shows only the bartenderReady count for each row.
                            graphics.drawString( new StringBuffer().append( "" ).append( bartenderReady[row + baseIndex] ).toString(), screenWidth - ( screenWidth - menuWidth ) / 2 - 5, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            break;
                        }
                        case 4: {
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.menu4Prices[row + baseIndex] ).toString();
                            // Price turns red for rows 2, 3 and 7 when scoreA is 0, and for rows
                            // 4, 5 and 8 when scoreA is 0 or 1, unless beerAnimating; the colour
                            // is reset to white after each row.
                            if ( ( row + baseIndex == 2 || row + baseIndex == 3 || row + baseIndex == 7 ) && scoreA == 0 && !beerAnimating ) {
                                graphics.setColor( 16711680 );
                            }
                            if ( ( row + baseIndex == 4 || row + baseIndex == 5 || row + baseIndex == 8 ) && scoreA >= 0 && scoreA < 2 && !beerAnimating ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - menuWidth ) / 2 - 5, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            // When coins are below the price, image 2 goes just left of the price.
                            if ( coins < AnimFrames.menu4Prices[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - menuWidth ) / 2 - 10, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            }
                            // Owned rows show image 1; otherwise image 9 marks the row at
                            // selectedSlot - 1 and image 8 the rest.
                            if ( ownedFlagsE[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else if ( row + baseIndex != selectedSlot - 1 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                        case 5: {
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.menu5Prices[row + baseIndex] ).toString();
                            // Only row 0 of menu 5 can turn red, when scoreE is 0.
                            if ( row + baseIndex == 0 && scoreE == 0 && !beerAnimating ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - menuWidth ) / 2 - 5, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            if ( coins < AnimFrames.menu5Prices[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - menuWidth ) / 2 - 10, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            }
                            // Owned rows show image 1; otherwise image 8 when eventCounts is 0,
                            // else image 9.
                            if ( ownedFlagsF[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else if ( eventCounts[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                        case 6: {
                            // Menu 6 prices have no red rule, so the colour stays white and needs
                            // no reset.
                            graphics.drawString( new StringBuffer().append( "$ " ).append( AnimFrames.menu6Prices[row + baseIndex] ).toString(), screenWidth - ( screenWidth - menuWidth ) / 2 - 5, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            if ( coins < AnimFrames.menu6Prices[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - menuWidth ) / 2 - 10, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            }
                            // bonusLevels of 1 marks the row owned; otherwise bonusDone picks
                            // image 8 (0) or 9.
                            if ( bonusLevels[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else if ( bonusDone[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            break;
                        }
                        case 8: {
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.menu8Prices[row + baseIndex] ).toString();
                            // Rows past index 1 turn red when scoreB is 0, unless beerAnimating.
                            if ( row + baseIndex > 1 && scoreB == 0 && !beerAnimating ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - menuWidth ) / 2 - 5, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            if ( coins < AnimFrames.menu8Prices[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - menuWidth ) / 2 - 10, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            }
                            if ( itemLevels[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                                if ( dealActive > 0 && mode == 2 ) {
                                    // remaining-time bar
                                    graphics.setColor( 106, 47, 117 );
                                    graphics.drawRect( ( screenWidth - menuWidth ) / 2 + 15, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight + 15, menuWidth / 3, 2 );
                                    graphics.setColor( 245, 195, 255 );
                                    // Fill is the remaining share of duration (baseDurations[0] +
                                    // 2 * dealActive) * scale minus counters2[1], over menuWidth /
                                    // 3; with duration 100, counters2[1] 25 and menuWidth / 3 = 60
                                    // it is 75 * 60 / 100 - 1 = 44 px.
                                    graphics.fillRect( ( screenWidth - menuWidth ) / 2 + 16, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight + 1 + 15, ( ( AnimFrames.baseDurations[0] + 2 * dealActive ) * scale - counters2[1] ) * ( menuWidth / 3 ) / ( ( AnimFrames.baseDurations[0] + 2 * dealActive ) * scale ) - 1, 1 );
                                    graphics.setColor( 16777215 );
                                }
                            }
                            else if ( dropCounts[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            graphics.setColor( 16777215 );
                            break;
                        }
                        case 7: {
                            new StringBuffer().append( "$" ).append( AnimFrames.menu7Prices[row + baseIndex] ).toString();
                            String price = new StringBuffer().append( "$" ).append( AnimFrames.menu7Prices[row + baseIndex] ).toString();
                            // Rows past index 1 other than row 6 depend on scoreC; row 6 has its
                            // own test on scoreD.
                            if ( row + baseIndex > 1 && row + baseIndex != 6 && scoreC == 0 && !beerAnimating ) {
                                graphics.setColor( 16711680 );
                            }
                            if ( row + baseIndex == 6 && scoreD == 0 && !beerAnimating ) {
                                graphics.setColor( 16711680 );
                            }
                            graphics.drawString( price, screenWidth - ( screenWidth - menuWidth ) / 2 - 5, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            if ( coins < AnimFrames.menu7Prices[row + baseIndex] ) {
                                graphics.drawImage( arrowImages[2], screenWidth - ( screenWidth - menuWidth ) / 2 - 10, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 24 );
                            }
                            // Owned rows get the same timer bar as menu 8; otherwise guestPresent
                            // picks image 8 (0) or 9.
                            if ( ownedFlagsA[row + baseIndex] == 1 ) {
                                graphics.drawImage( arrowImages[1], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                                if ( dealActive > 0 && mode == 2 ) {
                                    // remaining-time bar
                                    graphics.setColor( 106, 47, 117 );
                                    graphics.drawRect( ( screenWidth - menuWidth ) / 2 + 15, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight + 15, menuWidth / 3, 2 );
                                    graphics.setColor( 245, 195, 255 );
                                    graphics.fillRect( ( screenWidth - menuWidth ) / 2 + 16, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight + 1 + 15, ( ( AnimFrames.baseDurations[0] + 2 * dealActive ) * scale - counters2[1] ) * ( menuWidth / 3 ) / ( ( AnimFrames.baseDurations[0] + 2 * dealActive ) * scale ) - 1, 1 );
                                    graphics.setColor( 16777215 );
                                }
                            }
                            else if ( guestPresent[row + baseIndex] == 0 ) {
                                graphics.drawImage( arrowImages[8], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
                            }
                            else {
                                graphics.drawImage( arrowImages[9], ( screenWidth - menuWidth ) / 2 + 2, ( screenHeight - menuHeight ) / 2 + 20 + row * rowHeight, 20 );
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
                graphics.drawString( labels[15], ( screenWidth - menuWidth ) / 2 + 2, screenHeight - ( screenHeight - menuHeight ) / 2 - 2, 36 );
            }
            else {
                graphics.setColor( 16777215 );
                graphics.drawString( labels[11], ( screenWidth - menuWidth ) / 2 + 2, screenHeight - ( screenHeight - menuHeight ) / 2 - 2, 36 );
            }
        }
        graphics.setColor( 16777215 );
        graphics.drawString( labels[12], screenWidth - ( screenWidth - menuWidth ) / 2 - 2, screenHeight - ( screenHeight - menuHeight ) / 2 - 2, 40 );
    }

}
