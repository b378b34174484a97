/*
 * Drives a selection-and-purchase screen. Each frame, update reads the menu category and the
 * selected entry (pageOffset plus selectedIndex), confirms a purchase when that entry is unowned
 * and affordable, and calls the matching change method. The loader methods fill image arrays and
 * record size fields that layout code relies on. loadScene rebuilds an off-screen buffer only when
 * the selection points to a different scene. drawMessage shows text in a paged box at the bottom
 * of the screen, splits it once with splitText and caches the result, and can switch the canvas to
 * a payment screen. Every method first compares a static guard with GuardCheck.values and, on a
 * mismatch, returns early or returns null.
 */
package NorroLix;

import app.GameManager;
import app.PaymentScreen;
import app.Screen;
import app.resource.TextUtils;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.GuardCheck;

public class GameState implements Screen, AnimFrames {
   /**
    * Holds a 1-based scene number; loadScene compares it with pageOffset + selectedIndex + 1 to
    * decide whether a reload is needed.
    */
   private int currentScene = 0;
   private boolean confirmed;
   private int screenHeight;
   private int screenWidth;
   /**
    * Cached result of splitText; while it is non-null, drawMessage ignores its text argument and
    * keeps paging these lines.
    */
   private Vector textLines;
   private boolean needsPayment;
   boolean unlockedAll;
   /**
    * Index of the page drawMessage shows; line indexes on it run from currentPage * linesPerPage.
    */
   private int currentPage = 0;
   private boolean showAltArrow;
   private int linesPerPage = 2;
   /**
    * Number of lines on each page: linesPerPage for every page except the last, which takes the
    * remainder.
    */
   private int[] pageLineCounts;
   private int lineHeight;
   private boolean paused;
   public int money;
   private Image sceneImage;
   private Image sceneBuffer;
   private Graphics sceneGraphics;
   private boolean sceneDrawn;
   private int sceneWidth;
   private int sceneHeight;
   private int statusBarWidth;
   private int statusBarHeight;
   private int menuViewWidth;
   private int menuViewHeight;
   private int selectedIndex = 0;
   private int pageOffset = 0;
   /**
    * Selects which branch update runs: 4 scenes, 5 staff, 6 day purchase, 7 days, 8 guests; any
    * other value does nothing.
    */
   private int menuState = 4;
   private int selectMenuWidth;
   private boolean active;
   private boolean busy;
   private Image otherImage;
   private Image iconImage;
   private Image[] uiImages;
   /**
    * In the owned arrays, 0 marks an entry as not yet owned, which is the condition update checks
    * before confirming a purchase.
    */
   private int[] ownedDays;
   private int[] ownedGuests;
   private int[] ownedScenes;
   private int[] ownedStaff;
   public byte state = 1;
   public int payMode = 0;
   // values checked against GuardCheck before each method runs
   public static int GUARD_0 = 55791;
   public static int GUARD_1 = 44041;
   public static int GUARD_4 = 14146;
   public static int GUARD_5 = 60383;
   public static int GUARD_6 = 11124;

   private Image[] loadOtherImages() {
      if (GUARD_0 != GuardCheck.values[0]) {
         return null;
      } else {
         // Each slot is filled by a separate read of the same resource, in the order listed, with
         // true passed only on the last read; if a read throws, the array is returned with the
         // remaining slots still null.
         Image[] images = new Image[11];

         try {
            images[9] = TextUtils.readImage("/other.bin", false);
            images[10] = TextUtils.readImage("/other.bin", false);
            images[8] = TextUtils.readImage("/other.bin", false);
            images[7] = TextUtils.readImage("/other.bin", false);
            images[5] = TextUtils.readImage("/other.bin", false);
            images[6] = TextUtils.readImage("/other.bin", false);
            images[0] = TextUtils.readImage("/other.bin", false);
            images[1] = TextUtils.readImage("/other.bin", false);
            images[2] = TextUtils.readImage("/other.bin", false);
            images[4] = TextUtils.readImage("/other.bin", false);
            images[3] = TextUtils.readImage("/other.bin", false);
            this.otherImage = TextUtils.readImage("/other.bin", true);
         } catch (Exception e) {
            System.out.println("Load Other Image Err!");
         }

         return images;
      }
   }

   private Image[] loadPhoneImages() {
      if (GUARD_6 != GuardCheck.values[6]) {
         return null;
      } else {
         Image[] images = new Image[5];

         try {
            images[0] = TextUtils.readImage("/phone.bin", false);
            images[1] = TextUtils.readImage("/phone.bin", false);
            images[3] = TextUtils.readImage("/phone.bin", false);
            images[2] = TextUtils.readImage("/phone.bin", true);
         } catch (Exception e) {
            System.out.println("Load Phone Image Err!");
         }

         return images;
      }
   }

   private void loadScene() {
      if (GUARD_1 != GuardCheck.values[1]) {
         return;
      }

      try {
         // Reloads only when the selected scene differs from currentScene, so repeated calls for
         // the same selection keep the existing buffer.
         if (this.currentScene != this.pageOffset + this.selectedIndex + 1) {
            // Scene numbers 1 to 9 share three images, picked by offset into the resource; any
            // other number leaves sceneImage unchanged.
            switch (this.pageOffset + this.selectedIndex + 1) {
               case 1:
               case 2:
               case 7:
                  this.sceneImage = TextUtils.readImageAt("/scene.bin", 5292L);
                  break;
               case 3:
               case 4:
               case 8:
                  this.sceneImage = TextUtils.readImageAt("/scene.bin", 0L);
                  break;
               case 5:
               case 6:
               case 9:
                  this.sceneImage = TextUtils.readImageAt("/scene.bin", 7117L);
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
            // Pre-fills the whole buffer with a dark background, and clearing sceneDrawn marks the
            // new buffer as not yet drawn.
            this.sceneGraphics.setColor(12, 1, 1);
            this.sceneGraphics.fillRect(0, 0, bufferWidth, bufferHeight);
            this.sceneDrawn = false;
         }
      } catch (Exception e) {
         System.out.println("Load Scene Image Err!");
      }
   }

   private Image[] loadStatusbarImages() {
      if (GUARD_6 != GuardCheck.values[6]) {
         return null;
      } else {
         Image[] images = new Image[3];

         try {
            images[0] = TextUtils.readImage("/statusbar.bin", false);
            images[1] = TextUtils.readImage("/statusbar.bin", false);
            images[2] = TextUtils.readImage("/statusbar.bin", true);
            // The status bar size comes from the last image read; if an earlier read throws, these
            // fields keep their previous values.
            this.statusBarWidth = images[2].getWidth();
            this.statusBarHeight = images[2].getHeight();
         } catch (Exception e) {
            System.out.println("Load Statusbar Image Err!");
         }

         return images;
      }
   }

   private Image[] loadBeerImages() {
      if (GUARD_1 != GuardCheck.values[1]) {
         return null;
      } else {
         Image[] images = new Image[7];

         try {
            images[5] = TextUtils.readImage("/beerIcon2.bin", false);
            images[4] = TextUtils.readImage("/beerIcon2.bin", false);
            images[3] = TextUtils.readImage("/beerIcon2.bin", false);
            images[2] = TextUtils.readImage("/beerIcon2.bin", false);
            images[1] = TextUtils.readImage("/beerIcon2.bin", false);
            images[0] = TextUtils.readImage("/beerIcon2.bin", false);
            images[6] = TextUtils.readImage("/beerIcon2.bin", true);
         } catch (Exception e) {
            System.out.println("Load loadBeerImage Image Err!");
         }

         return images;
      }
   }

   private Image[] loadMenuViewImages() {
      if (GUARD_5 != GuardCheck.values[5]) {
         return null;
      } else {
         Image[] images = new Image[10];

         try {
            images[9] = TextUtils.readImage("/menuview.bin", false);
            images[8] = TextUtils.readImage("/menuview.bin", false);
            images[6] = TextUtils.readImage("/menuview.bin", false);
            images[7] = TextUtils.readImage("/menuview.bin", false);
            images[4] = TextUtils.readImage("/menuview.bin", false);
            images[5] = TextUtils.readImage("/menuview.bin", false);
            images[0] = TextUtils.readImage("/menuview.bin", false);
            images[2] = TextUtils.readImage("/menuview.bin", false);
            images[1] = TextUtils.readImage("/menuview.bin", true);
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
      if (GUARD_6 != GuardCheck.values[6]) {
         return null;
      } else {
         Image[] images = new Image[24];

         try {
            images[23] = TextUtils.readImage("/selectMenu.bin", false);
            images[22] = TextUtils.readImage("/selectMenu.bin", false);
            images[18] = TextUtils.readImage("/selectMenu.bin", false);
            images[19] = TextUtils.readImage("/selectMenu.bin", false);
            images[20] = TextUtils.readImage("/selectMenu.bin", false);
            images[21] = TextUtils.readImage("/selectMenu.bin", false);
            images[12] = TextUtils.readImage("/selectMenu.bin", false);
            images[13] = TextUtils.readImage("/selectMenu.bin", false);
            images[1] = TextUtils.readImage("/selectMenu.bin", false);
            images[0] = TextUtils.readImage("/selectMenu.bin", false);
            images[3] = TextUtils.readImage("/selectMenu.bin", false);
            images[2] = TextUtils.readImage("/selectMenu.bin", false);
            images[5] = TextUtils.readImage("/selectMenu.bin", false);
            images[4] = TextUtils.readImage("/selectMenu.bin", false);
            images[16] = TextUtils.readImage("/selectMenu.bin", false);
            images[17] = TextUtils.readImage("/selectMenu.bin", false);
            images[15] = TextUtils.readImage("/selectMenu.bin", false);
            images[10] = TextUtils.readImage("/selectMenu.bin", false);
            images[11] = TextUtils.readImage("/selectMenu.bin", false);
            images[8] = TextUtils.readImage("/selectMenu.bin", false);
            images[9] = TextUtils.readImage("/selectMenu.bin", false);
            images[6] = TextUtils.readImage("/selectMenu.bin", false);
            images[7] = TextUtils.readImage("/selectMenu.bin", false);
            images[14] = TextUtils.readImage("/selectMenu.bin", true);
            this.selectMenuWidth = images[19].getWidth();
         } catch (Exception e) {
            System.out.println("Load SelectMenu Image Err!");
         }

         return images;
      }
   }

   public void drawMessage(Graphics g, String text, int offsetY, int iconType, int boxWidth, int boxHeight) {
      if (GUARD_1 != GuardCheck.values[1]) {
         return;
      }

      g.setColor(0);
      // The box is centred horizontally and its bottom edge is at screenHeight + offsetY, so a
      // positive offsetY pushes it down.
      g.fillRect((this.screenWidth - boxWidth) / 2, this.screenHeight - boxHeight + offsetY, boxWidth, boxHeight);
      g.setColor(16777215);
      // Proportional, plain, small font (64, 0, 8); the same font must be passed to splitText so
      // the widths measured there match what is drawn.
      g.setFont(Font.getFont(64, 0, 8));
      // split the text into lines and pages on first use
      if (this.textLines == null) {
         this.textLines = this.splitText(text, Font.getFont(64, 0, 8), boxWidth, " ");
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
            this.showAltArrow = false;
         }
      }

      for (int line = this.currentPage * this.linesPerPage; line < this.currentPage * this.linesPerPage + this.pageLineCounts[this.currentPage]; ++line) {
         // Each line is drawn top-left anchored (20) at 3 px inset, with its y stepping by
         // lineHeight from the box top by its position within the page.
         g.drawString((String) this.textLines.elementAt(line), (this.screenWidth - boxWidth) / 2 + 3, this.lineHeight * (line - this.currentPage * this.linesPerPage) + (this.screenHeight - boxHeight) + offsetY + 3, 20);
      }

      // The icon is read only once, so iconType matters only on the first call that reaches this
      // point.
      if (this.iconImage == null) {
         try {
            if (iconType == 0) {
               this.iconImage = TextUtils.readImageAt("/icon.bin", 1139L);
            } else {
               this.iconImage = TextUtils.readImageAt("/icon.bin", 0L);
            }
         } catch (Exception e) {
         }
      }

      if (this.showAltArrow) {
         // Arrow images are drawn with anchor 33, bottom edge centred horizontally, just above the
         // box's bottom edge.
         g.drawImage(this.uiImages[3], this.screenWidth / 2, this.screenHeight - 2 + offsetY, 33);
      } else {
         g.drawImage(this.uiImages[4], this.screenWidth / 2, this.screenHeight - 2 + offsetY, 33);
      }

      g.setColor(230, 230, 230);
      g.drawRect(0, this.screenHeight - boxHeight + offsetY, this.screenWidth - 2, boxHeight + offsetY - 1);
      // Anchor 40 is bottom-right, so the icon sits just above the box top, 8 px from the right
      // screen edge.
      g.drawImage(this.iconImage, this.screenWidth - 8, this.screenHeight - boxHeight + offsetY, 40);
      // Runs on every draw while both conditions hold; it sets state 5 and replaces the current
      // screen with a new PaymentScreen.
      if (this.payMode != 0 && this.needsPayment) {
         PaymentScreen screen = new PaymentScreen(this);
         this.state = 5;
         GameManager.canvas.setScreen(screen);
      }

   }

   // Splits text into lines no wider than maxWidth, preferring to break after one of breakChars.
   public Vector splitText(String text, Font font, int maxWidth, String breakChars) {
      if (GUARD_0 != GuardCheck.values[0]) {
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
      if (GUARD_4 != GuardCheck.values[4]) {
         return;
      }
      // Nothing happens unless the screen is active and not paused; the selected entry is always
      // pageOffset + selectedIndex into the owned arrays and price tables.
      if (this.active && !this.paused) {
         if (this.menuState == 4) {
            // A scene is confirmed when it is not owned and either its price fits in money or
            // unlockedAll is set; unlike the other categories it only needs currentScene >= 0.
            if (!this.confirmed && this.currentScene >= 0 && this.ownedScenes[this.pageOffset + this.selectedIndex] == 0 && (AnimFrames.SCENE_PRICES[this.pageOffset + this.selectedIndex] <= this.money || this.unlockedAll)) {
               this.confirmed = true;
            }

            // This branch does not return, so if changeScene leaves menuState at 5 to 8, the
            // matching branch below also runs in the same update.
            if (this.confirmed) {
               this.changeScene();
            }
         }

         if (this.menuState == 5) {
            if (this.currentScene > 0) {
               // Staff, day and guest purchases need currentScene > 0 and enough money, and
               // unlockedAll does not bypass the price.
               if (this.ownedStaff[this.pageOffset + this.selectedIndex] == 0 && !this.confirmed && AnimFrames.STAFF_PRICES[this.pageOffset + this.selectedIndex] <= this.money) {
                  this.confirmed = true;
               }

               if (this.confirmed) {
                  this.changeStaff();
               }
            }
            return;
         }

         if (this.menuState == 6) {
            // active is cleared before purchaseDay runs, so this branch runs in at most one update
            // until active is set again.
            this.active = false;
            if (this.currentScene > 0) {
               this.purchaseDay();
            }
            return;
         }

         if (this.menuState == 7) {
            if (this.currentScene > 0) {
               if (!this.confirmed && this.ownedDays[this.pageOffset + this.selectedIndex] == 0 && AnimFrames.DAY_PRICES[this.pageOffset + this.selectedIndex] <= this.money) {
                  this.confirmed = true;
               }

               if (this.confirmed) {
                  this.changeDay();
               }
            }
            return;
         }

         if (this.menuState == 8) {
            if (this.currentScene > 0) {
               if (!this.confirmed && this.ownedGuests[this.pageOffset + this.selectedIndex] == 0 && AnimFrames.GUEST_PRICES[this.pageOffset + this.selectedIndex] <= this.money) {
                  this.confirmed = true;
               }

               if (this.confirmed) {
                  this.changeGuest();
               }
            }
            return;
         }
      }
   }
}
