/*
 * Runs an SMS payment screen as a small state machine. The confirm state shows the wrapped
 * purchase description with its price and pay and cancel labels. The left soft key starts
 * queryPayment on a new thread, and the send result moves state to success or cancelled. The
 * success handler applies the bought benefit, saves and returns to the GameState screen. paint and
 * keyPressed both dispatch on the shared state byte, so a change shows on the next repaint or key
 * press. Each method first compares one guardKey field with the same index of GuardCheck.keys and
 * does nothing on a mismatch.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GuardCheck;
import app.util.TextUtils;
import NorroLix.GameState;

public class PaymentScreen implements Screen
{
	/**
	 * queryPayment handles only send results 0 and 1.
	 */
	private SmsSender smsSender = new SmsSender();
	
	private final byte stateProcessing = 0;
	private final byte stateConfirm = 1;
	private final byte stateInfoError = 2;
	private final byte stateFailed = 27;
	private final byte stateCancelled = 29;
	private final byte stateSuccess = 30;
	/**
	 * state starts at stateConfirm, so a new screen asks for confirmation first; the values only
	 * need to differ for the switches in paint and keyPressed.
	 */
	private byte state = stateConfirm;
	
	/**
	 * Raw key codes compared with keyCode in the handlers: left confirms payment, right cancels or
	 * acknowledges a result.
	 */
	private int leftSoftKey = -6;
	private int rightSoftKey = -7;
	
	/**
	 * Copied from ScreenMetrics once, when the screen is built.
	 */
	private int width = ScreenMetrics.width;
	private int height= ScreenMetrics.height;
	
	Font font;
	
	GameState model;
	/**
	 * Built on the first drawConfirm and reused for the life of this instance; lineCount caches
	 * its size.
	 */
	Vector lines;
	int lineCount;
	int lineHeight;
	
	public PaymentScreen(GameState game)
	{
		model = game;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Rows are spaced lineHeight + 1 apart from y = 5, so with lineHeight 12 they sit at 5,
		// 18, 31.
		lineHeight = font.getHeight();
	}
	
	
	public void paint(Graphics g){
		if (guardKey9 != GuardCheck.keys[9])
			return;
		
		g.setColor(0x0);
		// Clears the screen, then four nested one-pixel rectangles give a 4-pixel border.
		g.fillRect(0, 0, width, height);
		// Draw rect
		g.setColor(0x0000ff);
		for (int i = 0; i < 4; i++)
			g.drawRect(i, i, width-i*2, height-i*2);
		
		g.setFont(font);
		
		switch (state){
		case stateConfirm:
			drawConfirm(g);
			break;
		case stateInfoError:
			drawInfoError(g);
			break;
		case stateProcessing:
			drawProcessing(g);
			break;
		case stateCancelled:
			drawCancelled(g);
			break;
		case stateSuccess:
			drawSuccess(g);
			break;
		case stateFailed:
			drawFailed(g);
			break;
		}
	}
	
	
	public void keyPressed(int keyCode){
		if (guardKey10 != GuardCheck.keys[10])
			return;
		
		// stateProcessing has no case, so keys are ignored while a payment is running.
		switch (state){
		case stateConfirm:
			handleConfirmKey(keyCode);
			break;
		case stateInfoError:
			handleInfoErrorKey(keyCode);
			break;
		case stateCancelled:
			handleCancelledKey(keyCode);
			break;
		case stateSuccess:
			handleSuccessKey(keyCode);
			break;
		case stateFailed:
			handleFailedKey(keyCode);
			break;
		}
	}
	
	
	public void update(long deltaTime){
		if (guardKey8 != GuardCheck.keys[8])
			return;
	}
	
	public void keyReleased(int keyCode){
		if (guardKey8 != GuardCheck.keys[8])
			return;
	}
	public void keyRepeated(int keyCode){
		if (guardKey10 != GuardCheck.keys[10])
			return;
	}
	public void onHide(){
		if (guardKey9 != GuardCheck.keys[9])
			return;
	}
	public void onShow(){
		if (guardKey13 != GuardCheck.keys[13])
			return;
	}
	
	
	final void queryPayment(){
		if (guardKey8 != GuardCheck.keys[8])
			return;
		
		// Find code and message
		String msgCode = null;
		String msgContent = null;

			if (model.paymentInfo != null)
			{
				// The body is field 1 of paymentInfo, then purchaseType plus one, then field 2;
				// purchaseType 2 puts "3" between them. Field 3 is the send code.
				msgContent = TextUtils.getField(model.paymentInfo, 1) + (model.purchaseType + 1) + TextUtils.getField(model.paymentInfo, 2);

				// Get msg code
				msgCode = TextUtils.getField(model.paymentInfo, 3);
			}
		
		//If no info acquired, display error
		if (msgCode == null || msgContent == null)
		{
			// A missing paymentInfo or a null field goes to the info error screen and nothing is
			// sent.
			state = stateInfoError;
			return;
		}
		
		// Start purchasing
		state = stateProcessing;
		// Runs on the thread from handleConfirmKey; 0 gives success, 1 cancelled, and any other
		// value leaves state at stateProcessing.
		int result = smsSender.send(msgCode, msgContent);
		
		// See result
		switch (result)
		{
		case 0:
			state = stateSuccess;
			break;
		case 1:
			state = stateCancelled;
			break;
		}
	}

	private void drawConfirm(Graphics g)
	{
		if (guardKey8 != GuardCheck.keys[8])
			return;
			 
			// Set on every paint before the text is built, so the null check below sees "2".
			priceText = "2";
		
		if (priceText == null)
		{
			state = stateInfoError;
			return;
		}
		
		g.setColor(0xffffff);
		
		if(lines == null)
		{
			// Indexes purchaseDescriptions by purchaseType, so it must be 0 to 6; the text is
			// wrapped to width - 10 with a space as the only split character.
			lines = wrapText(purchaseDescriptions[model.purchaseType] + priceText + "元/次", font, width - 10, " ");
			lineCount = lines.size();
		}
		
		// Draw message
		g.setColor(255, 255, 255);
		for (int i = 0; i < lineCount; i++)
		{
			g.drawString((String)lines.elementAt(i), 5, i * (lineHeight + 1) + 5, Graphics.LEFT | Graphics.TOP);
		}
		g.drawString("支付", 5, height - 5, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString("取消", width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
		
		g.setColor(0xff0000);
	}
	
	private void drawInfoError(Graphics g){
		if (guardKey8 != GuardCheck.keys[8])
			return;
		
		// Draw message
		g.setColor(0xffffff);
		g.drawString("获取信息错误！", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确定", width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	
	private void drawProcessing(Graphics g){
		if (guardKey10 != GuardCheck.keys[10])
			return;
		
		// Draw message
		g.setColor(0xffffff);
		g.drawString("支付中...", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
	}
	
	
	private void drawCancelled(Graphics g)
	{
		if (guardKey8 != GuardCheck.keys[8])
			return;
		
		// Draw message
		g.setColor(0xffffff);
		g.drawString("用户取消支付", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确定", width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	private void drawSuccess(Graphics g)
	{
		if (guardKey12 != GuardCheck.keys[12])
			return;
			
		g.setColor(0xffffff);
		g.drawString("支付成功", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确定", width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	
	private void drawFailed(Graphics g)
	{
		if (guardKey8 != GuardCheck.keys[8])
			return;
			
		g.setColor(0xffffff);
		g.drawString("支付失败", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("确定", width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	
	private void handleConfirmKey(int keyCode)
	{
		if (guardKey9 != GuardCheck.keys[9])
			return;
		
			// State is set and a repaint requested before the thread starts, so the key handler
			// returns without waiting for send and the processing message can be drawn meanwhile.
			if (keyCode == leftSoftKey)
			{
				// Display progress mark
				state = stateProcessing;
				
				((Canvas)GameManager.canvas).repaint();
				
				// Start proc
				new Thread() {
					public void run() {
						if (guardKey12 != GuardCheck.keys[12])
							return;
						queryPayment();
					}
				}.start();
			}
			else if (keyCode == rightSoftKey)
			{
				
					// Type 0 switches GameManager to state 2; types 1 to 4 and 6 reset stage to 0
					// and show the model; type 5 calls declineRevenueRestore first. Other types do
					// nothing.
					switch(model.purchaseType)
					{
					case 0:
						GameManager.instance.setState(2);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						model.stage = 0;
						GameManager.canvas.setScreen(model);
						break;
					case 5:
						model.declineRevenueRestore();
						GameManager.canvas.setScreen(model);
						break;
					case 6:
						model.stage = 0;
						GameManager.canvas.setScreen(model);
						break;
					
					}
				
			}
	}
	
	
	private void handleInfoErrorKey(int keyCode)
	{
		if (guardKey12 != GuardCheck.keys[12])
			return;
		
		if (keyCode == rightSoftKey)
		{
			// Leaves via GameManager state 9; other keys are ignored.
			GameManager.instance.setState(9);
		}
	}
	
	
	private void handleCancelledKey(int keyCode)
	{
		if (guardKey10 != GuardCheck.keys[10])
			return;
		
			// Goes back to confirm so the user can try again; the switch below has only a default
			// branch.
			if (keyCode == rightSoftKey)
			{
				// Set state
				state = stateConfirm;
				
				((Canvas)GameManager.canvas).repaint();
				
				switch(model.purchaseType)
				{
				default:
					break;
				}
				
			}
	}
	
	
	private void handleSuccessKey(int keyCode)
	{
		if (guardKey8 != GuardCheck.keys[8])
			return;
		
			// The benefit is applied only when success is acknowledged; state goes back to confirm
			// first, so a reused instance asks again.
			if (keyCode == rightSoftKey)
			{
				// Set state
				state = stateConfirm;
				
				((Canvas)GameManager.canvas).repaint();
				
				// Gain benefits
				switch(model.purchaseType)
				{
				// Type 0 adds 20000 to money; each other type raises or sets a single field.
				case 0:
					model.money += 20000;
					break;
				case 1:
					model.sceneUnlocks++;
					break;
				case 2:
					model.performanceUnlocks++;
					break;
				case 3:
					model.partyUnlocks++;
					break;
				case 4:
					model.bikiniPartyUnlocks++;
					break;
				case 5:
					model.revenueLoss = 0;
					break;
				case 6:
					model.bodyguardUnlocked = 1;
					break;
				}
				// Saves after the benefit and before leaving, so the new value is stored.
				model.saveProgress();
				// Exit
				GameManager.canvas.setScreen(model);
			}
	}
	
	
	private void handleFailedKey(int keyCode)
	{
		if (guardKey9 != GuardCheck.keys[9])
			return;
		
			// Goes back to confirm, without the repaint the cancelled handler requests.
			if (keyCode == rightSoftKey)
			{
				// Set state
				state = stateConfirm;
				
				switch(model.purchaseType)
				{
				default:
					break;
				}
				
			}
	}
	
	/** Purchase types */
	public static final byte purchaseMoney = 0;
	/**
	 * These values match the purchaseType cases in the key handlers and the order of
	 * purchaseDescriptions.
	 */
	public static final byte unlockScene = 1;
	public static final byte unlockPerformers = 2;
	public static final byte unlockPairs = 3;
	public static final byte unlockBgmPairs = 4;
	public static final byte restoreRevenue = 5;
	public static final byte unlockInsurance = 6;
	
	/** Purchase descriptions */
	private static final String[] purchaseDescriptions = new String[]{
		"增加2w金钱,需要支付信息费",
		"解开加锁的一套场景,需要支付信息费",
		"解开加锁的全部演艺,需要支付信息费",
		"解开加锁的其他派对,需要支付信息费",
		"解开加锁的比基尼派对,需要支付信息费",
		"恢复原来的经营业绩,需要支付信息费",
		"解锁保镖,需要支付信息费"
		};
	
	private String priceText;
	
	/**
	 * Splits text into lines no wider than width pixels, breaking at a newline or after the last
	 * splitter character that still fits, and returns them in order.
	 */
	public Vector wrapText(String text, Font font, int width, String spliter) {
		if (guardKey9 != GuardCheck.keys[9])
			return null;
		
		Vector v = new Vector();
		// Holds the previous line's length, used as the first guess for the next break; 1 for the
		// first line.
		int startPos = 1;
		int endPos;
		int len;
		try{
			
				while(!(text.equals(""))){
					// A newline is ignored when the text before its last preceding character is
					// already width or wider, so the line is fitted by width instead.
					endPos = text.indexOf("\n");
					// A line break only ends the line when the text before it fits
					if (endPos > 0 && font.stringWidth(text.substring(0, endPos - 1)) >= width)
						endPos = -1;
					findEnd: {
						if (endPos == -1) {
							// If the previous line's length exceeds what remains, the rest is
							// taken whole.
							if (startPos > text.length())
								endPos = text.length();
							else {
								// Steps one character at a time, shorter if the guess is too wide
								// and longer otherwise, until the prefix fits but one more
								// character would not; with 3-pixel characters and width 10 it
								// stops at 3.
								endPos = startPos;
								// Step towards the longest prefix that still fits
								len = ((font.stringWidth(text.substring(0, endPos)) > width) ? -1 : 1);
								if (endPos < text.length()) {
									do {
										if (((font.stringWidth(text.substring(0, endPos)) <= width)) && 
												(font.stringWidth(text.substring(0, endPos + 1)) > width))
											break;
										endPos += len;
									} while (endPos != text.length());
								}
							}
							
							// Move the break back to just after the last splitter character
							if (!spliter.equals("")) {
								// With 3-pixel characters, "a bcd" fits to 3; "b" is no splitter
								// but " " before it is, so the line becomes "a ".
								int fitPos = endPos;
								if (endPos < text.length()) {
									do {
										if (spliter.indexOf(text.substring(endPos - 1, endPos)) != -1)
											break findEnd;
									} while (--endPos != 0);
									// No splitter in the fitted part, so the break stays at the
									// fitted width, mid-word.
									endPos = fitPos;
								}
							}
						}
					}
		
					// The next line starts its search from this line's length.
					startPos = endPos;
					v.addElement(text.substring(0, endPos));
					if (endPos == text.length())
						text="";
					else{
						text = text.substring(endPos);
						// Drops the newline that ended this line so it does not begin the next
						// one.
						if(text.substring(0, 1).equals("\n"))
							text = text.substring(1);
					}
				}
		
		}catch(Exception ex){
			// Any exception ends wrapping; the lines gathered so far are returned.
			System.out.println("getSubsection:"+ex);
		}
		
		return v;
	}
	
	/**
	 * Each is compared with GuardCheck.keys at the same index at the top of the methods.
	 */
	public static int guardKey8 = 50556;
	public static int guardKey9 = 13934;
	public static int guardKey10 = 43467;
	public static int guardKey11 = 1134;
	public static int guardKey12 = 64687;	
	public static int guardKey13 = 11061;
}
