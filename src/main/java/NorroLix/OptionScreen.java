package NorroLix;

import app.GameManager;
import app.Screen;
import app.ScreenMetrics;
import app.MusicPlayer;
import app.RecordStoreWrapper;

import app.util.LanguageResources;
import app.util.TextUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GuardCheck;

/**
 * <code>OptionScreen</code> is a menu-driven screen to collect option
 * settings for the game: sound on/off and tips on/off.
 */
public class OptionScreen implements Screen {
    private final String[] soundTexts = new String[2]; // sound on/off labels
    private final String[] tipsTexts = new String[2]; 	// tips on/off labels

    /**
     * Stays null until loadSettings runs; if saveSettings runs first, the record is written with
     * the text "null" as its fourth field.
     */
    private String savedSuffix = null;		// fourth field of the options record, written back unchanged

    boolean upPressed, downPressed, fireRequested;
    private int selectedIndex;
    private final int highlightColor = 0xFDC501;  // (253, 197, 1) orange
    private final int shadowColor = 0x55C501;  // (85, 197, 1) green
    private final int selectedColor = 0xFF0000;   // (255, 0, 0) red
    private String[] menuItems;  // Current menu text items
    /**
     * While an action is pending, update ignores new arrow and fire input; the switch resets it to
     * -1 in the same call.
     */
    private int pendingAction; // -1 = none, else index of menu item to activate

    GameManager nextState;
    RecordStoreWrapper recordStore;
	LanguageResources language;
	GameState gameState;
	
	public static int guardCode18 = 31261;

	public OptionScreen() {
	}

	/**
     * Initialize all screen data.
     */
	public void init(RecordStoreWrapper recordStore, LanguageResources language, GameState gameState) {
		// When the guard code does not match GuardCheck.keys[18], init returns early and
		// leaves menuItems null, so later calls would fail.
		if (guardCode18 != GuardCheck.keys[18]) {
			return;
		}
        this.recordStore = recordStore;
		this.language = language;
		if(gameState!=null){
		  this.gameState = gameState;
		}
		soundTexts[0] = language.getString("MyGame.shortMenu3");
		soundTexts[1] = language.getString("MyGame.shortMenu4");
		tipsTexts[0] = language.getString("MyGame.shortMenu5");
		tipsTexts[1] = language.getString("MyGame.shortMenu6");
		// Reset navigation state
		selectedIndex = 0;
        pendingAction = -1; // no action is pending
		menuItems = new String[2];
		fireRequested = false;
		downPressed = false;
		upPressed = false;
		nextState = GameManager.instance;

		// Reset menu items
		menuItems[0] = soundTexts[0];
		// Labels are compared by reference in update, so menuItems must always hold the exact
		// array elements and never copies of them.
		menuItems[1] = tipsTexts[0];
		
		//get stored settings
		loadSettings();
	}

	/**
     * Update the screen; called during live (non-paused) operation.
     */
	public void update(long elapsedTime) {
		if (guardCode18 != GuardCheck.keys[18]) {
			return;
		}
		// Handle intentions from last time
		if (pendingAction < 0) {
			if (upPressed) {
				// Wraps around: moving up from item 0 selects the last item, and moving down from
				// the last item selects item 0.
				selectedIndex = (selectedIndex <= 0 ? menuItems.length - 1 : selectedIndex - 1); 
			}
			if (downPressed) {
				selectedIndex = (selectedIndex >= menuItems.length - 1 ? 0 : selectedIndex + 1); 
			}
			if (fireRequested) {
				pendingAction = selectedIndex;
			}
		}
		// Reset direction and "fire" flags for next time.
		fireRequested = false;
		downPressed = false;
		upPressed = false;

		switch (pendingAction) {
			case 0:
				// Toggle sound on/off
				pendingAction = -1;
				// Reference comparison, which is valid only because the label is always taken from
				// soundTexts.
				if (menuItems[0] == soundTexts[0]) { 
					menuItems[0] = soundTexts[1];
					// Turning sound off only stops an existing player; getInstance(-1) is checked
					// for null so nothing is created just to stop it.
					if(MusicPlayer.getInstance(-1)!=null){
					  MusicPlayer.getInstance(-1).stop(0);
					}
				} else {
					menuItems[0] = soundTexts[0];
					MusicPlayer.getInstance(MusicPlayer.menuTrack).play(50);
					if(gameState!=null){
					  gameState.soundOn=true;
					}
				}
				break;
			case 1:
				// Toggle tips on/off
				pendingAction = -1;
				menuItems[1] = menuItems[1]==tipsTexts[0] ? tipsTexts[1] : tipsTexts[0];
				break;
		}
	}

	/**
     * Paint the option screen into Graphics object g.
     */
	public void paint(Graphics g) {
			if (guardCode18 != GuardCheck.keys[18]) {
				return;
			}
			int x, y, i;
			g.setColor(0x000000);
			g.fillRect(0, 0, ScreenMetrics.width, ScreenMetrics.height);
			g.setColor(0, 42, 141);
			for (i = 0; i < 4; i++) {
				g.drawRect(i, i, ScreenMetrics.width - 2*i - 1, ScreenMetrics.height - 2*i - 1);
			}
			g.setColor(0, 35, 116); // use a slightly darker blue
			for (x = 0; x < ScreenMetrics.width; x+= 6*8) {
				g.fillRect(x, 0, 24, 4);
			}
			for (x = 2*8; x < ScreenMetrics.width; x+= 6*8) {
				g.fillRect(x, ScreenMetrics.height - 4, 24, 4);
			}
			for (y = 0; y < ScreenMetrics.height; y+= 6*8) {
				g.fillRect(0, y, 4, 24);
			}
			for (y = 2*8; y < ScreenMetrics.height; y+= 6*8) {
				g.fillRect(ScreenMetrics.width - 4, y, 4, 24);
			}
			g.setColor(highlightColor);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.drawString( language.getString("MyOption.optionTitle"), ScreenMetrics.centerX, 5, Graphics.HCENTER|Graphics.TOP);

			TextUtils.drawText(g, language.getString("MyOption.back"), ScreenMetrics.width-5, ScreenMetrics.height-5, Graphics.RIGHT|Graphics.BOTTOM, highlightColor, shadowColor);
			TextUtils.drawText(g, language.getString("MyOption.set"), 5+3, ScreenMetrics.height-5, Graphics.LEFT|Graphics.BOTTOM, highlightColor, shadowColor);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
			// Splits the lower three quarters of the screen into five rows; for example, a height
			// of 320 gives 320*3/4/5 = 48 pixels per row.
			int lineHeight = ScreenMetrics.height * 3/4 / 5;
			
			for (i = 0; i < menuItems.length; i++) {
				TextUtils.drawText(g, menuItems[i], ScreenMetrics.centerX, ScreenMetrics.height/4 + lineHeight * i - 10, Graphics.HCENTER|Graphics.TOP, 
								 i == selectedIndex ? selectedColor : highlightColor, shadowColor);
			}			
	}

	/**
     * Handle a key press.
     */
	public void keyPressed(int keyCode) {
		if (guardCode18 != GuardCheck.keys[18]) {
			return;
		}
	      switch (keyCode) {
	          // Right softkey saves the settings and leaves for state 2; the game-action switch
	          // below still runs for the same key.
	          case -7: // right softkey
	    		  saveSettings();
		          nextState.setState(2);
	        	  break;

	          case -6: // left softkey
	    		  fireRequested = true;
	          	  break;

	          default:
	    	  break;
	      }

	      // Allow use of game actions for easier portability
	      switch (GameManager.canvas.getGameAction(keyCode)) {
	        case Canvas.UP:
	        case Canvas.LEFT:
	          upPressed = true;
	          break;
	        case Canvas.DOWN:
	        case Canvas.RIGHT:
	          downPressed = true;
	          break;
	        case Canvas.FIRE:
	          // Activate the selected item
	          fireRequested = true;
	          break;
		  default:
			  break;
	      }
	}

	public static int guardCode19 = 44330;

	/**
     * Handle a key-repeat event.
     */
	public void keyRepeated(int keyCode) {
		if (guardCode19 != GuardCheck.keys[19]) {
			return;
		}
	}

	/**
     * Called before the screen is shown.
     */
	public void onShow() {
			if (guardCode18 != GuardCheck.keys[18]) {
				return;
			}
	}

	/**
     * Called after the screen is hidden.
     */
	public void onHide() {
			if (guardCode18 != GuardCheck.keys[18]) {
				return;
			}
	}

	/**
     * Menu hook; does nothing on this screen.
     */
	public void showMenu() {
			if (guardCode18 != GuardCheck.keys[18]) {
				return;
			}
	}

	/**
     * Handle a key release.
     */
	public void keyReleased(int keyCode) {
		if (guardCode18 != GuardCheck.keys[18]) {
			return;
		}
	}
	
	// writes the current settings to the options record
	public void saveSettings() {
		if (guardCode18 != GuardCheck.keys[18]) {
			return;
		}
        String byte1, byte2;
        
        // The record format uses "0" for on and "1" for off, and is read back in this order by
        // loadSettings and by NorroLixGamelet.
        if (menuItems[0].equals(soundTexts[0])) { 
        	byte1 = "0";  // sound on
        } else {
        	byte1 = "1";
        	if(gameState!=null){
  			  gameState.soundOn=false;
  			}
        }
        
        if (menuItems[1].equals(tipsTexts[0])) {
        	byte2 = "0";  // tips on
			if(gameState!=null){
				   gameState.tipsOn=true;
				}
        } else {
        	byte2 = "1";
        	if(gameState!=null){
  			  gameState.tipsOn=false;
  			}
        }

        // Layout is [sound][1][tips][suffix], e.g. "[0][1][1][0]"; field 2 is always written as 1
        // and the suffix is kept unchanged.
        StringBuffer sb = new StringBuffer()
            .append("[").append(byte1).append("][1][")
            .append(byte2).append("][")
            .append(savedSuffix)
            .append("]");
        byte[] buf = sb.toString().getBytes();
        recordStore.writeRecord(1, buf, 0, buf.length);
	}

	// reads the options record into the menu items
	public void loadSettings() {
		if (guardCode18 != GuardCheck.keys[18]) {
			return;
		}
	    byte[] settings = null;
	    settings = recordStore.readRecord( 1 );
		// The field values are used directly as array indexes, so anything other than "0" or "1"
		// throws an exception here.
		String usersOptions = new String( settings, 0, settings.length );

		//parse settings string into menu items
       menuItems[0] = soundTexts[Integer.parseInt(TextUtils.getField(usersOptions, 1))]; //sound
       menuItems[1] = tipsTexts[Integer.parseInt(TextUtils.getField(usersOptions, 3))];  //tips
       savedSuffix = TextUtils.getField(usersOptions, 4);
	}	
}
