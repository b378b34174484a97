/*
 * Builds each screen of the game from one persistent record store and keeps that store's records
 * in a fixed layout. The constructor opens the store, or creates it and fills it with defaults
 * through initRecordStore. The screen factories then read options (record 1), stats (2), record 3,
 * six top scores (4 to 9) and the saved-game slots (10 and 11). createGameScreen and
 * createChallengeScreen set gameScreen and saveSlot, which saveGame and restoreGame use, so one of
 * them must run before a save or restore. Each method other than the constructor first compares a
 * static guard code with an entry of GuardCheck.keys and, on a mismatch, returns null or false or
 * does nothing.
 */
package NorroLix;

import app.FrameAnimation;
import app.GameManager;
import app.MenuScreen;
import app.MusicPlayer;
import app.RecordStoreWrapper;
import app.Screen;
import app.ScrollTextScreen;

import app.util.LanguageResources;
import app.util.TextUtils;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.GuardCheck;

public class NorroLixGamelet extends GameManager {

	GameState gameScreen = null;
	RecordStoreWrapper recordStore = null;
	MenuScreen startScreen = null;
	MusicPlayer sound = null;
	LanguageResources language = new LanguageResources("/lang.bin");
	int saveSlot = 1;
	boolean firstRun = false;

	// constructor
	public NorroLixGamelet(MIDlet m) {
		super(m);
		// load all saved data
		if (recordStoreExists("NorroLixSms1")) { // record store exists?
			// An existing store is reused as it stands, and firstRun stays false.
			recordStore = new RecordStoreWrapper("NorroLixSms1");
			firstRun = false;
		} else {
			// remove old save file
			RecordStoreWrapper.deleteStore("NorroLixSms1");
			// create new save file
			recordStore = new RecordStoreWrapper("NorroLixSms1");
			// Any leftover store of that name has just been deleted, so the default records are
			// added to an empty store, and firstRun tells the next createGameScreen to mark a
			// fresh start.
			initRecordStore();
			firstRun = true;
		}
		frameRate = 15;
	}

	public static int guardCode14 = 31945;

	public Screen createSplashScreen() {
		if (guardCode14 != GuardCheck.keys[14]) {
			return null;
		}
	    Image[] images = new Image[2];
		// If loading throws, the message is printed and the animation is still built with the
		// unloaded frames left null; a failure on the first image also leaves the second unloaded.
		try {
	  	 images[0] = Image.createImage("/logo1.png");
	  	 images[1] = Image.createImage("/title.png");
		} catch (Exception e) {
		   System.out.println("loade me image err!!!" );
		}
		return new FrameAnimation( images, false );
	}

	public Screen createTitleScreen() {
			if (guardCode14 != GuardCheck.keys[14]) {
				return null;
			}
		    Image[] images = new Image[1];
			try {
			   images[0] = Image.createImage("/title.png");
			} catch (Exception e) {
			   System.out.println("loade me image err!!!" );
			}
			return new FrameAnimation( images, true );
	}
	
	public static int guardCode15 = 63490;
	
	public MenuScreen createMenuScreen() {
		if (guardCode15 != GuardCheck.keys[15]) {
			return null;
		}
		// create main menu screen
		startScreen = new MenuScreen(); 
		byte[] s = null;
        s = recordStore.readRecord( 1 );
		// Record 1 holds the options as bracketed fields, counted from 1; field 1 is the sound
		// setting, where "0" means on, as written by OptionScreen.saveSettings.
		String usersOptions = new String( s, 0, s.length );
				
		//start music
		if (TextUtils.getField(usersOptions, 1).equals("0")) { 
			// A player kept from an earlier call is stopped before the menu track is fetched and
			// played again.
			if(sound!=null){
				  sound.stop(1);
		    }
			sound = MusicPlayer.getInstance(MusicPlayer.menuTrack);
			sound.play(50);
		}
		return startScreen;
	}
	
	public Screen createHelpScreen() {
		if (guardCode14 != GuardCheck.keys[14]) {
			return null;
		}
		String[] helpTexts = new String[] {
			language.getString("MyGamelet.help1"),
			language.getString("MyGamelet.help2"),
			language.getString("MyGamelet.help3"),
			"# - "+language.getString("MyGamelet.help4"),
			"* - "+language.getString("MyGamelet.help5")
		};
		return new ScrollTextScreen(
				language.getString("MyGamelet.helpTitle"), helpTexts
		);
	}

	public static int guardCode17 = 44330;
	public Screen createAboutScreen() {
		  if (guardCode17 != GuardCheck.keys[17]) {
			  return null;
		  }
		  String[] aboutTexts = new String[] {
				  "\u9152\u5427\u5e1d\u56FD2008",
				  "\u5f00\u53d1\u5546\uff1a\u793a\u4f8b\u5de5\u4f5c\u5ba4",
				  "\u53d1\u884c\u5546:\u6837\u672c",
				  "\u6f14\u793a\u96c6\u56e2",
				  "service@publisher.example ",
				  "000-00000000"
				  
				}; 
		     return new ScrollTextScreen(
		    		 language.getString("MyGamelet.aboutTitle"), aboutTexts
		     );
	}
	
	public Screen createSettingsScreen() {
		  if (guardCode14 != GuardCheck.keys[14]) {
			  return null;
		  }
	        OptionScreen optionScreen = new OptionScreen();
	        // gameScreen is null until createGameScreen has run; OptionScreen only assigns it
	        // when it is not null.
	        optionScreen.init(recordStore, language, gameScreen);
	        return optionScreen;
    }

	public static int guardCode16 = 988;
	public Screen createTopScoresScreen() {
			if (guardCode16 != GuardCheck.keys[16]) {
				return null;
			}
			// Records 4 to 9 each hold one "[name][score]" entry and are copied into slots 2 to 7
			// so the index matches str, whose slots 0 and 1 take the header and separator;
			// "[barManager1][900000]" becomes the row "barManager1     900000".
			String[] topScoreTexts = new String[12];
			String[] str = new String[8];
			for(int i=0;i<6;i++){
				  byte[] s = recordStore.readRecord( (i + 4) );
				  topScoreTexts[i+2] = new String( s, 0, s.length );
			}
			str[0]="  "+language.getString("MyGamelet.score")+"        "+language.getString("MyGamelet.date");
			str[1] = "---------------------";
			for(int i=0;i<6;i++){
				str[i+2] = TextUtils.getField(topScoreTexts[i+2], 1) + "     " + TextUtils.getField(topScoreTexts[i+2], 2);
			}
			return new ScrollTextScreen(language.getString("MyGamelet.topScore"), str);
	}

	public Screen createResultsScreen() {
		if (guardCode16 != GuardCheck.keys[16]) {
			return null;
		}
		// Both paths return null, so this manager supplies no results screen.
		return null;
	}

	public Screen createGameScreen() {
		if (guardCode14 != GuardCheck.keys[14]) {
			return null;
		}
		     // Slot 1 is the normal game; saveSlot 1 makes saveGame and restoreGame use record 10.
		     gameScreen = new GameState(recordStore, language, 1);
		     saveSlot = 1;
		     gameScreen.init();
		        
		     //check to see if sound and tips should be on
		     byte[] s = null;
		     s = recordStore.readRecord( 1 );
			 // Options field 1 turns sound on and field 3 turns tips on when "0"; neither flag is
			 // set false here, so otherwise each keeps the value GameState gives it.
			 if (TextUtils.getField(new String(s, 0, s.length), 1).equals("0")) { 
				  gameScreen.soundOn = true;
			 }
			 
			 if (TextUtils.getField(new String(s, 0, s.length), 3).equals("0")) { 
				  gameScreen.tipsOn = true;
			 }

			 // freshStart is set only for the first game after the store was created; clearing
			 // firstRun keeps it to that one game.
			 if (firstRun) {
				 gameScreen.freshStart = true;
				 firstRun = false;
		     }
		     
			 // restore stats and add in any earned 
	         byte[] str = recordStore.readRecord(2);
		     gameScreen.statsText = new String(str,0,str.length);
		     // Record 2 is a string of single-digit counters, one per character, added to what
		     // init set; "12000" adds 1 to sceneUnlocks and 2 to performanceUnlocks. A non-digit
		     // makes parseInt throw NumberFormatException, and a string shorter than five
		     // characters makes substring throw.
		     gameScreen.sceneUnlocks += Integer.parseInt(gameScreen.statsText.substring(0,1));
		     gameScreen.performanceUnlocks += Integer.parseInt(gameScreen.statsText.substring(1,2));
		     gameScreen.partyUnlocks += Integer.parseInt(gameScreen.statsText.substring(2,3));
		     gameScreen.bikiniPartyUnlocks += Integer.parseInt(gameScreen.statsText.substring(3,4));
		     gameScreen.bodyguardUnlocked += Integer.parseInt(gameScreen.statsText.substring(4,5));
		     
		     // read record 3
		     str = recordStore.readRecord( 3 );
			 // Record 3 is passed on unparsed as paymentInfo.
			 gameScreen.paymentInfo = new String(str,0,str.length);
		     
		     return gameScreen;
	}

	public Screen createChallengeScreen() {
		      if (guardCode17 != GuardCheck.keys[17]) {
			      return null;
		      }
		      byte[] str = recordStore.readRecord( 1 );
			  // Options field 4 picks the screen: "1" rebuilds the slot-2 game, with saveSlot 2 so
			  // saves go to record 11, and any other value shows the challenge texts. This path
			  // reads neither stats nor record 3.
			  if (TextUtils.getField(new String(str, 0, str.length), 4).equals("1")) {
				      // rebuild old game play scene
				      gameScreen = new GameState(recordStore, language, 2);
				      saveSlot = 2;
				      
				      gameScreen.init();
				        
				      //check to see if sound and tips should be on
				      if (TextUtils.getField(new String(str, 0, str.length), 1).equals("0")) { 
							  gameScreen.soundOn = true;
				      }
				      if (TextUtils.getField(new String(str, 0, str.length), 3).equals("0")) { 
							  gameScreen.tipsOn = true;
				      }
				      
				      return gameScreen;	
			  } else {
				      //else, show the challenge texts
				      String[] challengeTexts = new String[] {
				    		  "",
							  language.getString("MyGamelet.chall1"),
							  language.getString("MyGamelet.chall2"),
							  language.getString("MyGamelet.chall3"),
							  language.getString("MyGamelet.chall4"),
							  language.getString("MyGamelet.chall5")
				      };
				      return new ScrollTextScreen(language.getString("MyGamelet.challTitle"), challengeTexts);
			  }
	}

	// Saves the current game into the record of its slot and releases it.
	public void saveGame() {
		if (guardCode14 != GuardCheck.keys[14]) {
			return;
		}
		      if (gameScreen != null) {
		        try {
		           // Serialize a copy of the game screen and save it
		           byte[] buf = gameScreen.serialize();
		           if (buf != null) {
			     // Slot 1 saves to record 10 and slot 2 to record 11, matching restoreGame.
			     if (saveSlot == 1) {
				     recordStore.writeRecord(10, buf, 0, buf.length);
			     } else {
				     recordStore.writeRecord(11, buf, 0, buf.length);
			     }
		           }
		           // release runs even when serialize returned null, but is skipped when serialize
		           // or the write throws, because the exception goes straight to the catch, which
		           // only prints the trace.
		           gameScreen.release();
		        } catch (Exception ex) {
		           ex.printStackTrace();
		        }
		      }
	}
		
	// Restores the saved game of the current slot, if there is one.
	public void restoreGame() {
			if (guardCode14 != GuardCheck.keys[14]) {
				return;
			}
  		      byte[] buf;
		      if (saveSlot == 1) {
			  buf = recordStore.readRecord(10);
		      } else {
			  buf = recordStore.readRecord(11);
		      }
		      // initRecordStore writes "0" to both slot records as the no-save marker, so only
		      // other contents reach deserialize; gameScreen must already exist from
		      // createGameScreen or createChallengeScreen.
		      if (!new String(buf).equals("0")) {
		         gameScreen.deserialize(buf);
		      }
	}

	public boolean recordStoreExists(String name) {
		if (guardCode14 != GuardCheck.keys[14]) {
			return false;
		}
		RecordStore rs = null;
        // The store is opened without creating it; only RecordStoreNotFoundException makes the
        // answer false, while any other failure leaves it true. A store that did open is closed
        // again in finally.
        boolean retValue = true;
        try {
            rs = RecordStore.openRecordStore(name,false);
         } catch (RecordStoreNotFoundException e) {
		    retValue = false;
         } catch (Exception e2) {
                    
         } finally {
             if ( rs != null)
               try { rs.closeRecordStore(); } catch (Exception e2) {  }
         }
         return retValue;
	}

	public void initRecordStore() {
		if (guardCode14 != GuardCheck.keys[14]) {
			return;
		}
        // Records are added in the order the rest of the class reads them by number: options 1,
        // stats 2, record 3, top scores 4 to 9, save slots 10 and 11, then the creation time.
        byte[] buf = null;
                
		// Defaults: sound on ("0"), field 2 "1", tips on ("0"), and field 4 "0", so
		// createChallengeScreen shows its texts rather than a saved game.
		buf = "[0][1][0][0]".getBytes(); // options
		recordStore.addRecord(buf, 0, buf.length);

		buf = "00000".getBytes(); // stats
		recordStore.addRecord(buf, 0, buf.length);

		buf = "[D48C07G00][Q01][1066510622]".getBytes(); // record 3
		recordStore.addRecord(buf, 0, buf.length);
		
		// Six default entries, in descending score order, fill the table read by
		// createTopScoresScreen.
		buf = "[barManager1][900000]".getBytes(); // top 6 scores
		recordStore.addRecord(buf, 0, buf.length);
		buf = "[barManager2][800000]".getBytes(); // top 6 scores
		recordStore.addRecord(buf, 0, buf.length);
		buf = "[barManager3][700000]".getBytes(); // top 6 scores
		recordStore.addRecord(buf, 0, buf.length);
		buf = "[barManager4][600000]".getBytes(); // top 6 scores
		recordStore.addRecord(buf, 0, buf.length);
		buf = "[barManager5][500000]".getBytes(); // top 6 scores
		recordStore.addRecord(buf, 0, buf.length);
		buf = "[barManager6][400000]".getBytes(); // top 6 scores
		recordStore.addRecord(buf, 0, buf.length);
		
		buf = "0".getBytes(); // saved game, slot 1
		recordStore.addRecord(buf, 0, buf.length);
		buf = "0".getBytes(); // saved game, slot 2
		recordStore.addRecord(buf, 0, buf.length);

		// Stored as decimal milliseconds since the epoch; nothing in this class reads it back.
		buf =(new StringBuffer().append("").append(System.currentTimeMillis()).toString()).getBytes(); // current time
		recordStore.addRecord(buf, 0, buf.length);
	}

}
