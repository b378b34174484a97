/*
 * Drives the bar screen's purchase actions: switching the active special day, buying a day, hiring
 * staff and changing guests. Each action method works in stages. The call at loadStep 0 charges
 * money where a cost applies, resets shared scene state, and starts an animation by setting
 * currentAction, that action's actionFlags slot and busy. Every later call performs only the step
 * equal to loadStep, and loadStep advances only when animTicks equals animLength. With loadAll
 * set, one call runs every step and skips both the charge and the music. The selected entry is
 * always baseIndex + Row, and step 15 commits the result and clears active.
 */
package NorroLix;

import app.Screen;
import app.MusicPlayer;
import app.resource.LanguageResources;
import app.resource.TextUtils;
import unnamed.GuardCheck;
import javax.microedition.lcdui.Image;

/**
 * Cost tables such as dayCosts, dayUnlockCosts, burgerGet and guestCosts are read through the
 * AnimFrames interface.
 */
public class GameState implements Screen, AnimFrames
{
  //布尔值控制变量：是否播放声音？
  public boolean soundEnabled = false;
  //声音文件播放器实例
  MusicPlayer musicPlayer;
  //当前播放的声音编号
  private int soundIndex;
  //坐着的人物的偏移量
  private int sitOffset = 0;
  /**
   * Reset to 0 at the moment changeStaff switches gameState to 2.
   */
  private int stateTimer = 0;
  /**
   * changeStaff sets this to 2 when a pending guard event fires at its step 3.
   */
  public int gameState = 0;
  //动画总帧数，帧数累加到此值时进入下一加载步骤
  private int animLength;
  //文字资源
  LanguageResources languageResources = null;
  //为真时一次加载全部资源
  boolean loadAll;
  //分步加载时的当前步骤
  private int loadStep;
  //打保安的提示文字
  private String guardText;
  /**
   * score through error are set together only in changeDay for day 6 at its step 10. The first
   * five are set to 0, stage to 2, cooldown to 3, hit to 2 and error to 3.
   */
  private int score;
  private int round;
  private int hitCount;
  private int crownCount;
  private int comboCount;
  private int stage;
  private int cooldown;
  private int hit;
  private int error;
  //当前可用钱数
  public int money;
  /**
   * month and dayOfMonth are compared in changeDay to choose an effectMode offset of 13 instead of
   * 5.
   */
  private int month;
  private int dayOfMonth;
  //当前页内选中的行
  private int Row = 0;
  //当前页的起始索引
  private int baseIndex = 0;
  /**
   * Every action clears this at its step 15.
   */
  private boolean active;
  private boolean showOverlay;
  /**
   * Set to true by changeDay and changeGuest when they start.
   */
  private boolean refreshScene;
  //加载的图像数组：客人
  private Image[] effect;
  //加载的图像数组：酒保
  private Image[] bartender;
  //加载的图像数组：保安
  private Image[] security;
  //加载的图像数组：杯子
  private Image[] cup;
  //执行具体动画时动画帧数累加递增量
  private int animTicks;
  //加载的图像数组：节日图像
  private Image[] dayImages;
  //加载的图像数组：坐着的人物
  private Image[] dance;
  /**
   * Released to null when a pending guard event fires in changeStaff.
   */
  private Image[] fightImages;
  //正在执行动画的标志位
  private boolean busy;
  /**
   * Holds one slot per action number. changeStaff uses slots 0 and 1, changeGuest uses 3,
   * changeDay uses 4, and purchaseDay uses 5 + index. Because there are only eight slots, a
   * purchase index above 2 would go out of range.
   */
  private int[] actionFlags = { 0, 0, 0, 0, 0, 0, 0, 0 };
  /**
   * changeDay clears slot 3 and changeGuest clears slot 4 when they start.
   */
  private int[] layerFlags = { 0, 0, 0, 0, 0, 0, 0, 0 };
  //当前动作编号
  private int currentAction = -1;
  /**
   * Reset to 0 whenever any action starts.
   */
  private int actionTicks;
  /**
   * changeGuest sets this to index + 1, and changeDay sets it to index + 6. For example, guest 2
   * gives 3 and day 2 gives 8, so guest scenes and day scenes never share a value for indices
   * below 5.
   */
  private int sceneIndex = 0;
  /**
   * Held at -1 while new images load, then set at a late step. changeGuest sets it to the index,
   * and changeDay sets it to index + 5, or index + 13 on a matching date.
   */
  private int effectMode = -1;
  private int frameCounter = 0;
  /**
   * One entry per purchasable day (three in total), zeroed when that day is bought.
   */
  private int[] progress = new int[3];
  /**
   * Two entries, indexed by the staff selection and zeroed at hire.
   */
  private int[] staffProgress = new int[2];
  private int fightCounter;
  /**
   * When true, step 3 of the non-bartender staff path switches gameState to 2.
   */
  private boolean guardPending;
  /**
   * dayLocked and dayBought gate purchaseDay. An entry of 0 in dayLocked and anything other than 1
   * in dayBought are both required.
   */
  private int[] dayLocked;
  private int[] dayBought;
  /**
   * daySelected and guestSelected are cleared in full before a single entry is set to 1, so at
   * most one entry in each is marked. Choosing a day also clears the guest marks.
   */
  private int[] daySelected;
  private int[] guestSelected;
  private int[] staffHired;
  /**
   * changeStaff sets slot 6 once the last bartender sprite has loaded.
   */
  private int[] staffFlags;
  //people.bin 中各图像的偏移
  int[] peopleOffsets = { 12723, 12258, 11795, 11386, 10965, 10565, 6614, 6128, 5636, 3453, 2993, 2529, 526, 0, 13197, 9990, 9403, 8849, 8274, 7692,
      7116, 5064, 4500, 3923, 2034, 1547, 1054 };
  //christmasday.bin 中各图像的偏移
  int[] christmasOffsets = { 2721, 2484, 2282, 2111, 1079, 552, 0, 1579, 0};
  //校验值，与 GuardCheck 中的值不一致时方法直接返回
  public static int GUARD_0 = 55791;
  /**
   * GUARD_0 gates changeStaff, GUARD_1 gates changeGuest, and GUARD_5 gates changeDay and
   * purchaseDay.
   */
  public static int GUARD_1 = 44041;
  public static int GUARD_5 = 60383;

  
  
  
/**
 * Switches the club to special day baseIndex + Row across staged calls. Each day's branch loads
 * its sprites one per step into dayImages. A late step sets effectMode and sitOffset, the final
 * step optionally starts that day's music, and step 15 sets sceneIndex and ends the action.
 */
public void changeDay() {
    if (GUARD_5 != GuardCheck.guardValues[5]) return;
    try
    {
      // The start block runs only when nothing is busy, even with loadAll set, so a second press
      // during an animation neither charges again nor restarts the action.
      if (((loadStep == 0) || (loadAll)) && (!busy)) {
          // In staged mode the entry fee is dayCosts for the selected index. For example,
          // baseIndex 0 with Row 2 charges dayCosts[2].
          if (!loadAll) 
              this.money = (this.money - AnimFrames.dayCosts[(this.baseIndex + this.Row)]);
          
          // Stops any playing track so the day's own music can start at its final step.
          if (soundEnabled && MusicPlayer.getInstance(-1) != null) {
              MusicPlayer.getInstance(-1).stop(1);
              this.soundIndex = 0;
          }
          
          // Clears the guest images and sets effectMode to -1, so nothing day- or guest-specific
          // is drawn until a later step sets effectMode again.
          this.effectMode = -1;

          this.effect[0] = null;
          this.effect[1] = null;
          this.effect[2] = null;

          this.layerFlags[3] = 0;
          this.dayImages = null;
          // The fresh ten-slot array receives sprites at step-specific indices. Each day fills its
          // own subset of slots, and day 6 uses all ten.
          this.dayImages = new Image[10];
          this.actionFlags[3] = 0;
          this.refreshScene = true;
          for (int i = 0; i < this.guestSelected.length; i++) {
              this.guestSelected[i] = 0;
          }
          for (int i = 0; i < this.daySelected.length; i++) {
              this.daySelected[i] = 0;
          }
          // 当前动作改为日期切换
          this.currentAction = 4;
          this.actionFlags[(this.currentAction)] = 1;
          this.busy = true;
          this.animTicks = 0;
          this.actionTicks = 0;
          // Marked only after both selection arrays have been cleared, so exactly this day stays
          // selected.
          this.daySelected[(this.baseIndex + this.Row)] = 1;      // 选中当前日期
      }
      // Steps 1 to 8 each load one sprite from the same file into a different slot. The last load
      // passes true and the others pass false. When editing, keep each step's slot mapping
      // unchanged, because the slots are not filled in index order.
      if (this.baseIndex + this.Row == 0) {
          
          if ((this.loadStep == 1) || (loadAll)) {
              this.dayImages[0] = TextUtils.loadSprite("/valentineday.bin", false);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[6] = TextUtils.loadSprite("/valentineday.bin", false);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              this.dayImages[7] = TextUtils.loadSprite("/valentineday.bin", false);
          }
          if ((this.loadStep == 4) || (loadAll)) {
              this.dayImages[1] = TextUtils.loadSprite("/valentineday.bin", false);
          }
          if ((this.loadStep == 5) || (loadAll)) {
              this.dayImages[2] = TextUtils.loadSprite("/valentineday.bin", false);
          }
          if ((this.loadStep == 6) || (loadAll)) {
              this.dayImages[5] = TextUtils.loadSprite("/valentineday.bin", false);
          }
          if ((this.loadStep == 7) || (loadAll)) {
              this.dayImages[4] = TextUtils.loadSprite("/valentineday.bin", false);
          }
          if ((this.loadStep == 8) || (loadAll)) {
              this.dayImages[3] = TextUtils.loadSprite("/valentineday.bin", true);
          }
          if ((this.loadStep == 9) || (loadAll)) {
              // The null check on dance[33] makes these six sit sprites load only once. Slots 36
              // to 38 reuse keyValues 0 to 2.
              if (dance[33] == null) {
                  dance[33] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[33]);
                  dance[34] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[34]);
                  dance[35] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[35]);
                  dance[36] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[0]);
                  dance[37] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[1]);
                  dance[38] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[2]);
              }
              // Only day 0 shifts the seated figures. Any other index resets the shift to 0 on
              // every call.
              this.sitOffset = -8;
              // On the matching date, day 0 gets effectMode 0 + 13 = 13; otherwise it gets 0 + 5 =
              // 5.
              if ((this.month == 2) && (dayOfMonth == 14)) {
                  this.effectMode = (this.baseIndex + this.Row + 13);
              } else {
                  this.effectMode = (this.baseIndex + this.Row + 5);
              } 
          } 
          // Because loadAll is excluded, this branch effectively needs loadStep 10 and sound
          // enabled, so music starts only on the staged path.
          if (((this.loadStep == 10) || (loadAll)) && (soundEnabled) && (!loadAll)) {
              if (MusicPlayer.getInstance(-1) != null) {
                  MusicPlayer.getInstance(-1).stop(1);
                  this.soundIndex = 0;
              }
              this.soundIndex = 6;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      } else {
          // Runs on every call for any index other than 0, undoing the -8 offset.
          this.sitOffset = 0;
      }
      
      if (this.baseIndex + this.Row == 1) {
          
          if ((this.loadStep == 1) || (loadAll)) {
              this.dayImages[2] = TextUtils.loadSprite("/nationalDay.bin", false);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[0] = TextUtils.loadSprite("/nationalDay.bin", false);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              this.dayImages[1] = TextUtils.loadSprite("/nationalDay.bin", true);
              // Day 1 on its matching date gets 1 + 13 = 14; otherwise it gets 6.
              if ((this.month == 7) && (dayOfMonth == 1)) {
                  this.effectMode = (this.baseIndex + this.Row + 13);
              } else {
                  this.effectMode = (this.baseIndex + this.Row + 5);
              } 
          }       
          if (((this.loadStep == 4) || (loadAll)) && (soundEnabled) && (!loadAll)) {
              this.soundIndex = 7;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      }

      if (this.baseIndex + this.Row == 2) {
          
          if ((this.loadStep == 1) || (loadAll)) {
              this.dayImages[2] = TextUtils.loadSprite("/saintsday.bin", false);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[1] = TextUtils.loadSprite("/saintsday.bin", false);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              this.dayImages[0] = TextUtils.loadSprite("/saintsday.bin", false);
          }
          if ((this.loadStep == 4) || (loadAll)) {
              this.dayImages[3] = TextUtils.loadSprite("/saintsday.bin", true);
              if ((this.month == 10) && (dayOfMonth == 30)) {
                  this.effectMode = (this.baseIndex + this.Row + 13);
              } else {
                  this.effectMode = (this.baseIndex + this.Row + 5);
              } 
          } 
          if (((this.loadStep == 5) || (loadAll)) && (soundEnabled) && (!loadAll)) {
              this.soundIndex = 8;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      }

      if (this.baseIndex + this.Row == 3) {
          
          if ((this.loadStep == 1) || (loadAll)) {
              // The sprites are read at fixed positions from christmasOffsets. The offsets are
              // requested in the order 2, 3, 6, 7, 4, 5, 0, 1, not in index order.
              this.dayImages[6] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[2]);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[7] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[3]);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              this.dayImages[2] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[6]);
          }
          if ((this.loadStep == 4) || (loadAll)) {
              this.dayImages[3] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[7]);
          }
          if ((this.loadStep == 5) || (loadAll)) {
              this.dayImages[4] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[4]);
          }
          if ((this.loadStep == 6) || (loadAll)) {
              this.dayImages[5] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[5]);
          }
          if ((this.loadStep == 7) || (loadAll)) {
              this.dayImages[0] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[0]);
          }
          if ((this.loadStep == 8) || (loadAll)) {
              this.dayImages[1] = TextUtils.loadSprite("/christmasday.bin", christmasOffsets[1]);
              if ((this.month == 12) && (dayOfMonth == 24)) {
                  this.effectMode = (this.baseIndex + this.Row + 13);
              } else {
                  this.effectMode = (this.baseIndex + this.Row + 5);
              } 
          } 
          if (((this.loadStep == 9) || (loadAll)) && (soundEnabled) && (!loadAll)) {
              this.soundIndex = 9;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      }

      if (this.baseIndex + this.Row == 4) {
          
          if (((this.loadStep == 1) || (loadAll))) {
              // Days 4 and 5 each load five sprites from their own file, then share the same four
              // partyTwo sprites in slots 7, 6, 5 and 8.
              this.dayImages[1] = TextUtils.loadSprite("/beerparty.bin", false);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[2] = TextUtils.loadSprite("/beerparty.bin", false);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              this.dayImages[3] = TextUtils.loadSprite("/beerparty.bin", false);
          }
          if ((this.loadStep == 4) || (loadAll)) {
              this.dayImages[4] = TextUtils.loadSprite("/beerparty.bin", false);
          }
          if ((this.loadStep == 5) || (loadAll)) {
              this.dayImages[0] = TextUtils.loadSprite("/beerparty.bin", true);
          }
          if ((this.loadStep == 6) || (loadAll)) {
              this.dayImages[7] = TextUtils.loadSprite("/partyTwo.bin", false);
          }
          if ((this.loadStep == 7) || (loadAll)) {
              this.dayImages[6] = TextUtils.loadSprite("/partyTwo.bin", false);
          }
          if ((this.loadStep == 8) || (loadAll)) {
              this.dayImages[5] = TextUtils.loadSprite("/partyTwo.bin", false);
          }
          if ((this.loadStep == 9) || (loadAll)) {
              this.dayImages[8] = TextUtils.loadSprite("/partyTwo.bin", true);
              // Days 4 to 7 have no date check and always get index + 5, for example 9 for day 4.
              this.effectMode = (this.baseIndex + this.Row + 5);
          }
          if (((this.loadStep == 10) || (loadAll)) && (!loadAll) && (soundEnabled)) {
              this.soundIndex = 0;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      }

      if (this.baseIndex + this.Row == 5) {
          
          if ((this.loadStep == 1) || (loadAll)) {
              this.dayImages[3] = TextUtils.loadSprite("/dartcontest.bin", false);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[2] = TextUtils.loadSprite("/dartcontest.bin", false);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              this.dayImages[1] = TextUtils.loadSprite("/dartcontest.bin", false);
          }
          if ((this.loadStep == 4) || (loadAll)) {
              this.dayImages[0] = TextUtils.loadSprite("/dartcontest.bin", false);
          }
          if ((this.loadStep == 5) || (loadAll)) {
              this.dayImages[4] = TextUtils.loadSprite("/dartcontest.bin", true);
          }

          if ((this.loadStep == 6) || (loadAll)) {
              this.dayImages[7] = TextUtils.loadSprite("/partyTwo.bin", false);
          }
          if ((this.loadStep == 7) || (loadAll)) {
              this.dayImages[6] = TextUtils.loadSprite("/partyTwo.bin", false);
          }
          if ((this.loadStep == 8) || (loadAll)) {
              this.dayImages[5] = TextUtils.loadSprite("/partyTwo.bin", false);
          }
          if ((this.loadStep == 9) || (loadAll)) {
              this.dayImages[8] = TextUtils.loadSprite("/partyTwo.bin", true);
              this.effectMode = (this.baseIndex + this.Row + 5);
          } 
          if (((this.loadStep == 10) || (loadAll)) && (!loadAll) && (soundEnabled)) {
              this.soundIndex = 0;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      }

      if (this.baseIndex + this.Row == 6) {
          
          if ((this.loadStep == 1) || (loadAll)) {
              // Day 6 fills all ten slots and needs one more step than most days, so its music
              // falls on step 11.
              this.dayImages[8] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[9] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              this.dayImages[3] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 4) || (loadAll)) {
              this.dayImages[2] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 5) || (loadAll)) {
              this.dayImages[1] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 6) || (loadAll)) {
              this.dayImages[0] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 7) || (loadAll)) {
              this.dayImages[4] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 8) || (loadAll)) {
              this.dayImages[5] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 9) || (loadAll)) {
              this.dayImages[7] = TextUtils.loadSprite("/bikini.bin", false);
          }
          if ((this.loadStep == 10) || (loadAll)) {
              this.dayImages[6] = TextUtils.loadSprite("/bikini.bin", true);
              this.effectMode = (this.baseIndex + this.Row + 5);
              // Starting day 6 resets its game counters to their opening values.
              this.score = 0;
              this.round = 0;
              this.hitCount = 0;
              this.crownCount = 0;
              this.comboCount = 0;
              this.stage = 2;
              this.cooldown = 3;
              this.hit = 2;
              this.error = 3;
          } 
          if (((this.loadStep == 11) || (loadAll)) && (!loadAll) && (soundEnabled)) {
              this.soundIndex = 0;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      }

      if (this.baseIndex + this.Row == 7) {
          
          if ((this.loadStep == 1) || (loadAll)) {
              this.dayImages[6] = TextUtils.loadSprite("/singleParty.bin", false);
          }
          if ((this.loadStep == 2) || (loadAll)) {
              this.dayImages[7] = TextUtils.loadSprite("/singleParty.bin", true);
          }
          if ((this.loadStep == 3) || (loadAll)) {
              // Slots 0 to 5 take people.bin sprites at peopleOffsets 21 to 26.
              this.dayImages[0] = TextUtils.loadSprite("/people.bin", this.peopleOffsets[21]);
              this.dayImages[1] = TextUtils.loadSprite("/people.bin", this.peopleOffsets[22]);
              this.dayImages[2] = TextUtils.loadSprite("/people.bin", this.peopleOffsets[23]);
              this.dayImages[3] = TextUtils.loadSprite("/people.bin", this.peopleOffsets[24]);
              this.dayImages[4] = TextUtils.loadSprite("/people.bin", this.peopleOffsets[25]);
              this.dayImages[5] = TextUtils.loadSprite("/people.bin", this.peopleOffsets[26]);
          }
          // As with day 0, the null check loads seated sprites 27 to 32 only once per run.
          if (((this.loadStep == 4) || (loadAll)) && (dance[27] == null)) {
              dance[27] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[27]);
              dance[28] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[28]);
              dance[29] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[29]);
              dance[30] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[30]);
              dance[31] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[31]);
              dance[32] = TextUtils.loadSprite("/peoplesit.bin", this.keyValues[32]);
          }
          if ((this.loadStep == 5) || (loadAll)) {
              this.effectMode = (this.baseIndex + this.Row + 5);
          }
          if (((this.loadStep == 6) || (loadAll)) && (!loadAll) && (soundEnabled)) {
              this.soundIndex = 0;
              this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
              this.musicPlayer.play(50);
          }
      } 
      
      // Step 15 ends the action. For example, index 3 gives sceneIndex 3 + 1 + 5 = 9. Steps
      // between the last loading step and 15 do nothing, but each still waits one full animation
      // cycle.
      if ((this.loadStep == 15) || (loadAll)) {
          resetAnimation();
          this.frameCounter = 0;
          this.sceneIndex = (this.baseIndex + this.Row + 1 + 5);
          active = false;
      }
      
      // loadStep advances only when the animation counter matches animLength. If the counter has
      // not reached it, the same step runs again on the next call.
      if (this.animTicks == this.animLength) {
          this.loadStep += 1;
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
  if (GUARD_5 != GuardCheck.guardValues[5]) return;
    // Three conditions must hold: the day is unlocked, not yet bought, and affordable unless
    // loadAll is set. For example, with money at 100 and an unlock cost of 80, the purchase
    // proceeds and leaves 20.
    if ((this.dayLocked[(this.baseIndex + this.Row)] == 0) && (this.dayBought[(this.baseIndex + this.Row)] != 1) && ((AnimFrames.dayUnlockCosts[(this.baseIndex + this.Row)] <= this.money) || (loadAll))) {
      // Purchase actions are numbered 5 + index. With eight actionFlags slots and three progress
      // entries, the index must be 0 to 2. There is no catch here, so a larger index throws to the
      // caller.
      this.currentAction = (5 + this.baseIndex + this.Row);
      this.actionFlags[(this.currentAction)] = 1;
      this.busy = true;
      this.animTicks = 0;
      this.actionTicks = 0;
      if (!loadAll) {
        this.money -= AnimFrames.dayUnlockCosts[(this.baseIndex + this.Row)];
      }
      this.dayBought[(this.baseIndex + this.Row)] = 1;      // 购买当前日期
      this.progress[(this.baseIndex + this.Row)] = 0;
    }
}


/**
 * Hires the staff member at baseIndex + Row over staged calls. Index 1 loads sixteen bartender
 * sprites, and every other index loads two guard sprites and may trigger the guard event. Step 15
 * records the hire.
 */
public void changeStaff() {
  if (GUARD_0 != GuardCheck.guardValues[0]) return;
    try {

    // Only index 1 takes the bartender path and pays burgerGet. Every other index takes the guard
    // path, which charges nothing.
    if (this.baseIndex + this.Row == 1) {
        
        if ((this.loadStep == 0) || (loadAll)) {
            if (!busy) {
                if (!loadAll) {
                    this.money -= AnimFrames.burgerGet[(this.baseIndex + this.Row)];
                }
                this.currentAction = 1;
                this.actionFlags[(this.currentAction)] = 1;
                busy = true;
                animTicks = 0;
                actionTicks = 0;
            }
        }

        if ((this.loadStep == 1) || (loadAll)) {
            this.bartender[8] = TextUtils.loadSprite("/bartender.bin", false);
        }
        if ((this.loadStep == 2) || (loadAll)) {
            // Steps 2 and 3 each load seven sprites in descending slot order, filling 15 to 9 and
            // then 7 to 1. Slot 8 is filled at step 1 and slot 0 at step 4, with the final load
            // passing true.
            for (int i = 6; i >= 0; i--) {
                this.bartender[(i + 9)] = TextUtils.loadSprite("/bartender.bin", false);
            }
        }
        if ((this.loadStep == 3) || (loadAll)) {
            for (int i = 6; i >= 0; i--) {
                this.bartender[(i + 1)] = TextUtils.loadSprite("/bartender.bin", false);
            }
        }
        if ((this.loadStep == 4) || (loadAll)) {
            this.bartender[0] = TextUtils.loadSprite("/bartender.bin", true);
            this.staffFlags[6] = 1;
        }
    } else {
        
        if ((this.loadStep == 0) || (loadAll)) {
            if (!busy) {
                this.currentAction = 0;
                this.actionFlags[(this.currentAction)] = 1;
                busy = true;
                animTicks = 0;
                actionTicks = 0;
            }
        }

        if ((this.loadStep == 1) || (loadAll)) {
            this.security[0] = TextUtils.loadSprite("/guard.bin", false);
        }
        if ((this.loadStep == 2) || (loadAll)) {
            this.security[1] = TextUtils.loadSprite("/guard.bin", true);
        }
        if ((this.loadStep == 3) || (loadAll)) {
            // Step 3 always zeroes fightCounter. The state switch below happens only if a guard
            // event was pending, and the flag is consumed so the switch fires once.
            this.fightCounter = 0;
            if (this.guardPending) {
                this.guardPending = false;
                this.fightImages = null;
                // The prompt text is fetched once and then reused.
                if (this.guardText == null) {
                    this.guardText = this.languageResources.getString("MyGame.fightGuard");
                }
                this.gameState = 2;
                this.stateTimer = 0;
            }
        } 
    }

    if ((this.loadStep == 15) || (loadAll)) {
        // The hire is recorded only at step 15, after loading. Since staffProgress has two
        // entries, the index must be 0 or 1.
        this.staffHired[(this.baseIndex + this.Row)] = 1;
        this.staffProgress[(this.baseIndex + this.Row)] = 0;
        active = false;
    }

    if (this.animTicks == this.animLength) {
        this.loadStep += 1;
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
  if (GUARD_1 != GuardCheck.guardValues[1]) return;
    try {
      if (((this.loadStep == 0) || (loadAll)) && (!busy)) {
          if (!loadAll) 
              this.money -= AnimFrames.guestCosts[(this.baseIndex + this.Row)];
          
          // Clears effectMode, the day images, the sit offset and the day marks, so no leftover
          // special-day visuals mix with the new guest.
          this.effectMode = -1;
          this.dayImages = null;
          this.dayImages = new Image[10];
          this.layerFlags[4] = 0;
          this.effect[0] = null;
          this.effect[1] = null;
          this.effect[2] = null;

          this.sitOffset = 0;
          this.refreshScene = true;
          for (int i = 0; i < this.daySelected.length; i++) {
              this.daySelected[i] = 0;
          }
          // Clears the day action's flag so a running day animation does not continue alongside
          // the guest entry.
          this.actionFlags[4] = 0;
          this.currentAction = 3;                 // 3 - 入场
          this.actionFlags[(this.currentAction)] = 1;
          busy = true;
          animTicks = 0;
          actionTicks = 0;
      }
      if ((this.loadStep == 1) || (loadAll)) {
          // For guest numbers 3 and 5 the three sprites fill effect slots 1, 0, 2; for all others
          // they fill 2, 1, 0. For example, index 2 reads /guest3.bin into slot 1 first.
          if ((this.baseIndex + this.Row + 1 == 3) || (this.baseIndex + this.Row + 1 == 5)) {
              this.effect[1] = TextUtils.loadSprite("/guest" + (this.baseIndex + this.Row + 1) + ".bin", false);
          } else {
              this.effect[2] = TextUtils.loadSprite("/guest" + (this.baseIndex + this.Row + 1) + ".bin", false);
          }
      }
      if ((this.loadStep == 2) || (loadAll)) {
          if ((this.baseIndex + this.Row + 1 == 3) || (this.baseIndex + this.Row + 1 == 5)) {
              this.effect[0] = TextUtils.loadSprite("/guest" + (this.baseIndex + this.Row + 1) + ".bin", false);
          } else {
              this.effect[1] = TextUtils.loadSprite("/guest" + (this.baseIndex + this.Row + 1) + ".bin", false);
          }
      }
      if ((this.loadStep == 3) || (loadAll)) {
          if ((this.baseIndex + this.Row + 1 == 3) || (this.baseIndex + this.Row + 1 == 5)) {
              this.effect[2] = TextUtils.loadSprite("/guest" + (this.baseIndex + this.Row + 1) + ".bin", true);
          } else {
              this.effect[0] = TextUtils.loadSprite("/guest" + (this.baseIndex + this.Row + 1) + ".bin", true);
          }
      }
      if ((this.loadStep == 4) || (loadAll)) {
          // Two cup frames are read from dpm.bin at fixed byte offsets, and slot 10 is emptied.
          this.cup[8] = TextUtils.loadSprite("/dpm.bin", 0L);
          this.cup[9] = TextUtils.loadSprite("/dpm.bin", 2250L);
          this.cup[10] = null;
      }
      // Steps 5 to 13 are empty, but each still waits one animation cycle before music starts
      // here. The track number is index + 1, for example track 3 for index 2.
      if (((this.loadStep == 14) || (loadAll)) && (soundEnabled) && (!loadAll)) {
          if (MusicPlayer.getInstance(-1) != null) {
              MusicPlayer.getInstance(-1).stop(1);
              this.soundIndex = 0;
          }
          this.soundIndex = (this.baseIndex + this.Row + 1);
          this.musicPlayer = MusicPlayer.getInstance(this.soundIndex);
          this.musicPlayer.play(50);
      }
      if (((this.loadStep == 15) || (loadAll))) {
          this.sceneIndex = (this.baseIndex + this.Row + 1);
        // All guest marks are cleared before this one is set, so only a single guest is ever
        // selected.
        for (int i = 0; i < this.guestSelected.length; i++) {
            this.guestSelected[i] = 0;
        }
          // A guest's effectMode is its bare index. Days use index + 5 or more, so guest values
          // for indices below 5 never collide with day values.
          this.effectMode = this.baseIndex + this.Row;
          this.guestSelected[(this.baseIndex + this.Row)] = 1;      // 选中当前客人
          resetAnimation();
          this.frameCounter = 0;
          clearMatchedTargets();
          active = false;
      }
      if (this.animTicks == this.animLength) {
          this.loadStep += 1;
      }
    } catch (Exception e)
    {
        // As in changeDay, a failure skips the step advance, so the same step runs again on the
        // next call.
        e.printStackTrace();
        System.out.println("ChangeGuest err!");
    }
}
}
