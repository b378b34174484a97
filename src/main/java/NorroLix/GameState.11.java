/*
 * Drives the animated bar scene of a J2ME game screen: the counter, the barman, a door animation,
 * a customer at the counter with speech bubbles, and customer groups either standing or seated.
 * Every draw method first compares one static check field with the matching GuardCheck.checkValues
 * entry and returns without drawing if they differ. Frame tables from AnimFrames are indexed by
 * counters that the draw calls themselves advance, so calling a method once per frame is what
 * animates it. Images load lazily on first use into shared caches, and the first such call often
 * loads without drawing anything. Dialog progress is driven externally through dialogState,
 * blocked, fightLocked and stage.
 */
package NorroLix;

import app.Screen;
import app.res.LanguageResources;
import app.res.TextUtils;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.GuardCheck;

	/**
	 * Frame tables such as counterFrames, frameDelays and customerTypes are read through
	 * AnimFrames; offsetX and offsetY are added to every drawn coordinate, so changing them shifts
	 * the whole scene.
	 */
	public class GameState implements Screen,AnimFrames{
		/**
		 * Read here only in drawDialogPeople, where a value below 2 allows the first-talk order
		 * text.
		 */
		private int mode;
		/**
		 * In drawIntroBeer, any value other than 2 or 6 adds a second, vertical column of blinking
		 * images.
		 */
		private int selectedSlot = 0;
		/**
		 * 偏移量
		 */
		private int offsetX = 0, offsetY = 0;
		private int dialogTimer = 0;
		/**
		 * Public scene stage; at 6 both the intro door animation and the dialog text building are
		 * skipped, and building the dialog text sets it to 2.
		 */
		public int stage = 0;
		LanguageResources  textSource = null;
		/**
		 * 对话文本
		 */
		private String dialogText;
		private int dialogMode = 0;
		/**
		 * 菜单内文本
		 */
		private String[][] menuTexts;
		/**
		 * Entry 3 controls how many names are filled into menuTexts[3]: menuCounts[3]+1 of them,
		 * starting at key suffix 1.
		 */
		private int[] menuCounts;
		/**
		 * fightLocked and not blocked enables drawIntroBeer; dialogState 5 clears both flags.
		 */
		private boolean fightLocked;
		private boolean blocked;
		/**
		 * While true, dialogState 2 shows a "..." bubble and picks a random autoBeer image instead
		 * of building text.
		 */
		private boolean computerBeerPending;
		/**
		 * 酒吧女热情
		 */
		private int energy;
		/**
		 * Counts drawIntroBeer frames and drives its five-on, five-off blink.
		 */
		private int frameCount;
		/**
		 * Set to the random pick minus 3 (so -3 to 3) when the autoBeer image is chosen, and to 6
		 * when the dialog text is built.
		 */
		private int beerFrame;
		
		private int beerScroll;
		private int actionType = 0;
		private Random random;
		private boolean bonusActive;
		/**
		 * Counter, barman and bar sprites; slot 0 is also passed to drawBar.
		 */
		private Image[] counterImages;
		/**
		 * Door and bubble images from "/doorPeople.bin"; built in drawIntroBeer, indexed by
		 * drawDialogPeople, released in dialogState 5.
		 */
		private Image[] computerImages;
		/**
		 * Standing-group frames shared by every drawCome* method; it is only refilled when null,
		 * so whichever group fills it first supplies the frames until dialogState 5 clears it.
		 */
		private Image[] peopleImages;
		private Image[] bannerImages;
		private Image autoBeerImage;
		/**
		 * Slot cache read and written by the drawCome* methods: seated frames occupy slots 15 to
		 * 38, while slots 51 to 77 are reused for standing frames when they are already filled.
		 */
		private Image[] drinkImages;
		/**
		 * 动画时间
		 */
		private int animTimer = 0;
		/**
		 * 动画索引
		 */
		private int animIndex = 0;
		
		/**
		 * Shared by drawCounter and drawBarman; both advance it, so it steps once per rollover of
		 * either method.
		 */
		private int crowdAnimIndex = 0;
		private int bodyIndex = 0;
		/**
		 * Counts drawBarman calls to pick between two bar frames; reset only at an animTimer
		 * rollover after passing three frame delays.
		 */
		private int crowdTimer = 0;
		/**
		 * Index into AnimFrames.customerTypes that selects the customer type shown at the counter.
		 */
		private int computerIndex = 0;
		/**
		 * 动画人物图片
		 */
		private int peopleFrame = 0;
		
		/**
		 * Dialog step 0 to 5, read only by drawDialogPeople; this class never advances it.
		 */
		private int dialogState = 0;
		private boolean firstTalk = true;
		/**
		 * Offsets passed as long to TextUtils.loadImageAt for "/people.bin"; each standing group
		 * uses three or six consecutive entries.
		 */
		int[] imageIds = {12723, 12258, 11795, 11386, 10965, 10565, 6614, 6128, 5636, 3453,
			    2993, 2529, 526, 0, 13197, 9990, 9403, 8849, 8274,
			    7692, 7116, 5064, 4500, 3923, 2034, 1547, 1054};
		/**
		 * Offsets into "/autoBeer.bin"; the random pick in drawDialogPeople produces indices 0 to
		 * 6 only.
		 */
		int[] autoBeerIds = {877, 1087, 516, 181, 345, 0, 667, 0};
		/**
		 * 与 GuardCheck.checkValues 对应的校验值，不一致时绘制方法直接返回
		 */
		public static int  checkHeadPassed = 55791;
		/**
		 * drawGate1, checkKey2, checkKey3, checkKey4 and checkKey7 pair with checkValues[1], [2],
		 * [3], [4] and [7] in the methods that test them.
		 */
		public static  int  drawGate1= 44041;
		public static  int  checkKey2= 53921;
		public static  int  checkKey3= 31945;
		public static  int  checkKey4= 14146;
		public static  int  checkKey7= 5430;
	
		
			/**
			 * 显示酒吧台的
			 * @param g 图形上下文
			 */
			public void  drawCounter( Graphics g)
			{
				
				// A mismatched check value ends the call before the timer below is decremented,
				// which also freezes the animation.
				if(GameState.checkKey3!=GuardCheck.checkValues[3]){return;}
		       // Draws two counter sprites going up and to the right: i=0 at (139,104), i=1 at
		       // (152,97), each with the current frame offset added to base index 5.
		       for (int i=0,index = 5;i<2;i++)
		       {
		    	   g.drawImage(counterImages[index+AnimFrames.counterFrames[crowdAnimIndex]], offsetX+139+ 13*i, offsetY+104-7*i, Graphics.LEFT|Graphics.BOTTOM);
		       }
		       // Second pair going down and to the right: (160,86), then (175,93).
		       for (int i=0,index = 1;i<2;i++)
		       {
		    	   g.drawImage(counterImages[index+AnimFrames.counterFrames[crowdAnimIndex]], offsetX+160+ 15*i, offsetY+86+7*i, Graphics.LEFT|Graphics.BOTTOM);
		       }
		       g.drawImage(counterImages[0], offsetX+175, offsetY+97, Graphics.HCENTER|Graphics.VCENTER);
		       g.drawImage(counterImages[7+AnimFrames.counterFrames[crowdAnimIndex]], offsetX+188, offsetY+130, Graphics.LEFT|Graphics.BOTTOM);
			    // animTimer counts down once per call; when it passes below 0 it reloads from
			    // frameDelays[animIndex], so a delay of 3 advances the frame once every 4 calls.
			    animTimer--;
			    if(animTimer<0)
			    {
			    	animTimer =AnimFrames.frameDelays[animIndex];
			    	crowdAnimIndex++;
	                // Wraps to 0 after the last entry so the counterFrames cycle repeats.
	                if(crowdAnimIndex>AnimFrames.counterFrames.length-1)
	                {crowdAnimIndex=0;}
	                
			    }
			}
			/**
			 * 显示酒吧台吧男人
			 * @param g 图形上下文
			 */
			public void  drawBarman( Graphics g)
			{
				if(GameState.checkKey7!=GuardCheck.checkValues[7]){return;}
	    	 	g.drawImage(counterImages[4+AnimFrames.counterFrames[crowdAnimIndex]], offsetX+140, offsetY+105, Graphics.LEFT|Graphics.BOTTOM);
	    	 	g.drawImage(counterImages[4+AnimFrames.counterFrames[crowdAnimIndex]],offsetX+171, offsetY+127, Graphics.LEFT|Graphics.BOTTOM);
	    	 	// The barman body uses its own barmanFrames cycle through bodyIndex, separate from
	    	 	// crowdAnimIndex.
	    	 	g.drawImage(counterImages[1+AnimFrames.barmanFrames[bodyIndex]], offsetX+170, offsetY+150, Graphics.LEFT|Graphics.BOTTOM);
	    	 	// With a delay of 4, calls with crowdTimer 0 to 8 draw bar frame 33 plus the crowd
	    	 	// offset, and later calls draw the fixed frame 35 until crowdTimer is reset.
	    	 	if(crowdTimer>2*AnimFrames.frameDelays[animIndex]){drawBar( g, counterImages[0], 35, -1);}
	    	 	else{drawBar( g, counterImages[0], 33+AnimFrames.counterFrames[crowdAnimIndex], -1);};
	    	 	// This shares animTimer and crowdAnimIndex with drawCounter, so if both run in one
	    	 	// frame each of them counts down the same timer.
	    	 	animTimer--;
	    	 	crowdTimer++;
		    	if(animTimer<0)
			    {
			    	animTimer =AnimFrames.frameDelays[animIndex];
			    	// The reset only happens at a timer rollover, so crowdTimer can run a few
			    	// calls past 3 times the delay before going back to 0.
			    	if(crowdTimer>3*AnimFrames.frameDelays[animIndex]){crowdTimer=0;}
			    	bodyIndex++;
			    	crowdAnimIndex++;
	                if(crowdAnimIndex>AnimFrames.counterFrames.length-1)
	                {crowdAnimIndex=0;}
	                // Each index wraps against its own table length, since the two tables may
	                // differ in size.
	                if(bodyIndex>AnimFrames.barmanFrames.length-1){bodyIndex=0;}
	                
			    }
			}
			
		 	/**
		 	 * 开场的啤酒动画
		 	 * @param g
		 	 */
		 	public void  drawIntroBeer(Graphics g){
		 		// Any exception below is caught and only printed, so a failed image load just
		 		// leaves the frame undrawn.
		 		if(GameState.checkHeadPassed!=GuardCheck.checkValues[0]){return;}
		 		try{
		 			// Runs only while fightLocked is set, blocked is clear and the stage is not 6.
		 			if (fightLocked&&!blocked&&stage!=6)
		 			{
		 				// The first qualifying call only loads the five images and draws nothing;
		 				// drawing starts with the next call.
		 				if (computerImages==null)
		 				{
		 	                // 视觉效果
		 					computerImages = new Image[5];
		 	                computerImages[4] = TextUtils.loadImage("/doorPeople.bin", false);
		 	                computerImages[3] = TextUtils.loadImage("/doorPeople.bin", false);
		 	                computerImages[2] = TextUtils.loadImage("/doorPeople.bin", false);
		 					computerImages[0] = TextUtils.loadImage("/doorPeople.bin", false);
		 	                // Slot 1 is the only one loaded with the flag set to true.
		 	                computerImages[1] = TextUtils.loadImage("/doorPeople.bin", true);
		 	                // Restarts the blink phase, so the blinking images first appear on the
		 	                // call after loading.
		 	                frameCount = 0;
		 				}else
		 				{
		 					
		 				    g.drawImage(computerImages[0], offsetX+90, offsetY+82, Graphics.LEFT | Graphics.BOTTOM);
		 					g.drawImage(computerImages[1], offsetX+84, offsetY+87, Graphics.LEFT | Graphics.BOTTOM);
		 					frameCount++;
		 			         // frameCount%10<5 shows the column images for 5 calls and hides them
		 			         // for 5: counts 10 to 14 draw, 15 to 19 do not.
		 			         if (frameCount%10<5)
		 			         {    
		 			        	for (int i=0;i<6;i++)
		 			        	{
		 			        	  // The vertical column is drawn only for i from 3 to 5, giving
		 			        	  // three images spaced 7 pixels apart.
		 			        	  if (selectedSlot!=2&&selectedSlot!=6&&i>2)
		 			        	  {g.drawImage(computerImages[3], offsetX+79, offsetY+89-7*i, Graphics.LEFT | Graphics.BOTTOM );}
		 			        	  g.drawImage(computerImages[3], offsetX+79+i*6, offsetY+47-3*i, Graphics.LEFT | Graphics.BOTTOM);
		 		                  g.drawImage(computerImages[3], offsetX+109, offsetY+39+7*i, Graphics.LEFT | Graphics.BOTTOM);
		 			        	}
		 			       }
		 				
		 				}

		 			}
		 		}catch(Exception e){System.out.println("drawIntroBeer err!");}
		 	}

		 	/**
		 	 * 画人的对话
		 	 * @param g
		 	 */
		 	public void drawDialogPeople(Graphics g)
		 	{
		 		// Draws nothing unless blocked is set; dialogState 5 clears blocked, which ends
		 		// this drawing.
		 		if(GameState.drawGate1!=GuardCheck.checkValues[1]){return;}
		 		if (blocked)
		 		{
		 			try{
		 				// The customer is drawn standing (sit false, stand true) with direction
		 				// -1.
		 				drawPerson(g,AnimFrames.customerTypes[computerIndex], false, true, -1);
		 	 			int d = AnimFrames.customerTypes[computerIndex];
		 	 			// Types 0, 4, 7, 8 and 9 stand on the left, so their sprite and bubble use
		 	 			// x 72/76/86; every other type uses the right-hand positions at x
		 	 			// 103/117/127.
		 	 			if(d==0||d==4||d==7||d==8||d==9)
			 	 		{drawAnimatedSprite(g,72,126,1);} 
		 	 			else
		 	 			{drawAnimatedSprite(g,103,132,2);}
		 	 			// Each dialogState draws a different bubble; the gaps between bubble and
		 	 			// text anchors repeat for each side (76 to 86, 117 to 127).
		 	 			switch(dialogState)
		 	 			{
		 	 				case 0:
		 	 					if(d==0||d==4||d==7||d==8||d==9)
			 	 				{
		 	 						g.drawImage(computerImages[2],offsetX+76,  offsetY+76, Graphics.LEFT|Graphics.BOTTOM);
			 		    			g.drawImage(bannerImages[0],offsetX+86,  offsetY+64, Graphics.HCENTER|Graphics.VCENTER);	
			 	 				}else
			 	 				{
			 	 					g.drawImage(computerImages[2],offsetX+117,  offsetY+82, Graphics.LEFT|Graphics.BOTTOM);
			 		    			g.drawImage(bannerImages[0],offsetX+127,  offsetY+70, Graphics.HCENTER|Graphics.VCENTER);	
			 	 				}
		 	 				break;
		 	 				// State 1 uses one centred bubble whatever the customer type.
		 	 				case 1:
		 	 					g.drawImage(computerImages[2],offsetX+97,  offsetY+68, Graphics.LEFT|Graphics.BOTTOM);
		 		    			g.drawImage(computerImages[4],offsetX+107,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);
		 		    			break;
		 	 				case 2:
		 	 					// The pending branch draws a "..." bubble and breaks, skipping the
		 	 					// text building below.
		 	 					if(computerBeerPending==true)
		 	 					{
		 	 						
		 	 						if(d==0||d==4||d==7||d==8||d==9)
				 	 				{
			 	 						g.drawImage(computerImages[2],offsetX+76,  offsetY+76, Graphics.LEFT|Graphics.BOTTOM);
				 	 				}else
				 	 				{
				 	 					g.drawImage(computerImages[2],offsetX+117,  offsetY+82, Graphics.LEFT|Graphics.BOTTOM);
				 	 				}
		 	 						g.setColor(0);
		 	 						if(d==0||d==4||d==7||d==8||d==9)
			 	 					{g.drawString("...",offsetX+86,  offsetY+68, Graphics.HCENTER|Graphics.BOTTOM);}
		 	 						else{g.drawString("...",offsetX+127,  offsetY+74, Graphics.HCENTER|Graphics.BOTTOM);}
		 	 						
		 	 						// The image is picked once and kept until dialogState 4 clears
		 	 						// it, so the choice stays fixed while the state lasts.
		 	 						if(autoBeerImage==null)
		 	 						{
			 	 						random  = new Random();  
			 	 						// The remainder keeps the sign of nextInt, so Math.abs
			 	 						// gives 0 to 6; for example -10%7 is -3, which becomes
			 	 						// index 3 and beerFrame 0.
			 	 						int ddd = Math.abs(random.nextInt()%7);
			 	 						autoBeerImage  = TextUtils.loadImageAt("/autoBeer.bin",(long)autoBeerIds[ddd]);
			 	 						beerFrame = ddd-3;
		 	 						}
		 	 						break;
		 	 					}					
		 	 					// Builds the bar girl's text; this also sets stage to 2, so while
		 	 					// dialogState stays 2 the text is rebuilt on every call.
		 	 					if (stage!=6)
		 	 					{
		 	 						dialogText = textSource.getText("MyGame.info6");
		 	 						// On the first talk with mode below 2 the default info6 text
		 	 						// is replaced by the order text.
		 	 						if (firstTalk&&mode<2)
		 	 						{
		 	 							// Fills menuTexts[3] lazily from keys "MyGame.menuview41"
		 	 							// upward, only when its first entry is still null.
		 	 							if (menuTexts[3][0]==null)
		 	 							{
		 	 								for (int i=0;i<menuCounts[3]+1;i++)
		 	 								{
		 	 									menuTexts[3][i] = textSource.getText("MyGame.menuview4"+(i+1));
		 	 								}
		 	 							}
		 	 							dialogText ="";
		 	 							// customerDrinks holds 1-based drink numbers, so the value
		 	 							// 1 selects menuTexts[3][0]; the same drink name appears
		 	 							// twice, between info15, info16 and info17.
		 	 							dialogText +=textSource.getText("MyGame.info15");dialogText+=menuTexts[3][AnimFrames.customerDrinks[AnimFrames.customerTypes[computerIndex]][0]-1];
		 	 							dialogText +=textSource.getText("MyGame.info16");
		 	 							dialogText +=menuTexts[3][AnimFrames.customerDrinks[AnimFrames.customerTypes[computerIndex]][0]-1]
		 	 							+textSource.getText("MyGame.info17");
		 	 						}
		 	 						// An energy of 85 appends bargirl1, then "85%", then bargirl2;
		 	 						// 80 or below appends nothing.
		 	 						if (energy>80) 
		 	 						{dialogText +=textSource.getText("MyGame.bargirl1");dialogText +=energy+"%";
		 	 						dialogText +=textSource.getText("MyGame.bargirl2");}
		 	 						// These resets start the dialog display: dialogTimer at 6 and
		 	 						// the beer scroll at 0.
		 	 						dialogMode= 1;
		 	 						stage = 2;
		 	 						dialogTimer = 6;
		 	 						beerFrame = 6;beerScroll = 0;
		 	 					}
		 	 					break;
		 	 				// Shows the randomly chosen autoBeer image in the bubble, and nothing
		 	 				// if none was picked.
		 	 				case 3:
		 	 					if(autoBeerImage!=null){
		 	 						if(d==0||d==4||d==7||d==8||d==9)
				 	 				{
			 	 						g.drawImage(computerImages[2],offsetX+76,  offsetY+76, Graphics.LEFT|Graphics.BOTTOM);
				 		    			g.drawImage(autoBeerImage,offsetX+86,  offsetY+64, Graphics.HCENTER|Graphics.VCENTER);	
				 	 				}else
				 	 				{
				 	 					g.drawImage(computerImages[2],offsetX+117,  offsetY+82, Graphics.LEFT|Graphics.BOTTOM);
				 		    			g.drawImage(autoBeerImage,offsetX+127,  offsetY+70, Graphics.HCENTER|Graphics.VCENTER);	
				 	 				}

		 	 					}
		 	 					break;
		 	 				case 4:
		 	 					// Clearing the image makes updateAfterBeer run only on the first
		 	 					// call in state 4, not on every frame.
		 	 					if(autoBeerImage!=null)
		 	 					{autoBeerImage = null;random=null;updateAfterBeer();}
		 	 					// Group types 3 and 4 get two banner copies side by side, other
		 	 					// types below 6 get four copies in a diamond, and types 6 and
		 	 					// above get one.
		 	 					if(AnimFrames.customerTypes[computerIndex]<6)
		 	 					{
		 	 						if(AnimFrames.customerTypes[computerIndex]==3||AnimFrames.customerTypes[computerIndex]==4)
		 	 						{
		 	 							g.drawImage(bannerImages[actionType],offsetX+116,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 							g.drawImage(bannerImages[actionType],offsetX+98,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 						}else
		 	 						{
		 	 							g.drawImage(bannerImages[actionType],offsetX+107,  offsetY+48, Graphics.HCENTER|Graphics.VCENTER);	
				 	 					g.drawImage(bannerImages[actionType],offsetX+95,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
				 	 					g.drawImage(bannerImages[actionType],offsetX+119,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);
				 	 					g.drawImage(bannerImages[actionType],offsetX+107,offsetY+64, Graphics.HCENTER|Graphics.VCENTER);	
				 	 				}
		 	 					}else
		 	 					{
		 	 						g.drawImage(bannerImages[actionType],offsetX+107,  offsetY+56, Graphics.HCENTER|Graphics.VCENTER);	
		 	 					}
		 	 				break;
		 	 				// Ends the dialog: with blocked false this method draws nothing more,
		 	 				// and the cleared image arrays are rebuilt the next time they are
		 	 				// needed.
		 	 				case 5:
		 	 					blocked = false;
		 	 					fightLocked = false;
		 	 					computerImages = null;
		 	 					peopleImages = null;
		 	 				break;
		 	 				
		 	 			}
		 	 			
		 			}catch(Exception e){e.printStackTrace();System.out.println("drawDialogpeople Err!");}
		 			
		 			
		 			
		 		}
		 	}
		 	/**
		 	 * 画人的画面
		 	 * @param g graph
		 	 * @param id 类型
		 	 * @param sit 是否坐
		 	 * @param stand 是否站着
		 	 * @param direction
		 	 */
		 	public void drawPerson(Graphics g,int id,boolean sit,boolean stand,int direction)
		 	{
		 		
		 		if(GameState.checkKey2!=GuardCheck.checkValues[2]){return;}
		 		// An id below -1 is forwarded to drawBar as the direction argument; no case below
		 		// matches it, so nothing else is drawn.
		 		if (id<-1)
		 		{
		 			drawBar(g, null, -1, id);
		 		}
		 		switch(id)
		 		{
		 			// Each group type has a fixed seated anchor (95,120) and its own standing
		 			// anchor; with neither sit nor stand set, ids 0 to 5 draw nothing.
		 			case 0:
		 				if (sit)
		 				{drawComeOffice(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeOffice(g,95,114,sit,direction);}
		 			break;
		 			case 1:
		 				
		 				if (sit)
		 				{drawComeWorker(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeWorker(g,77,118,sit,direction);}
		 			break;
		 			case 2:
		 				
		 				if (sit)
		 				{drawComeSport(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeSport(g,96,112,sit,direction);}
		 			break;
		 			case 3:
		 				
		 				if (sit)
		 				{drawComeTwo(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeTwo(g,107,113,sit,direction);}
		 			break;
		 			case 4:
		 				
		 				if (sit)
		 				{drawComeBusiness(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeBusiness(g,95,119,sit,direction);}
		 			break;
		 			case 5:
		 				
		 				if (sit)
		 				{drawComeMeet(g,95,120,sit,direction);}
		 				else
		 				if (stand)
		 				{drawComeMeet(g,100,102,sit,direction);}
		 			break;
		 			// Single customers 6 to 10 are passed to drawOnePeople as 1 to 5; if neither
		 			// sit nor stand is set, direction chooses a row of seatPositions from
		 			// direction-13, so direction 13 uses row 0 and lower values fail.
		 			case 6:
		 			case 7:
		 			case 8:
		 			case 9:
		 			case 10:
		 				
		 				if (sit)
		 				{drawOnePeople(g,95,120,sit,id-5,direction);}
		 				else
		 				if (stand)
		 				{drawOnePeople(g,90,126,sit,id-5,direction);}
		 				else
		 				{drawOnePeople(g,AnimFrames.seatPositions[direction-13][0],AnimFrames.seatPositions[direction-13][1],sit,id-5,direction);}
		 			break;
		 			default:
		 			break;
		 		}
		 	}
		 	/**
		 	 * 画职员
		 	 */
		 	public void drawComeOffice(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		if(GameState.checkKey3!=GuardCheck.checkValues[3]){return;}
		 		// Exceptions only print a message, so an out-of-range frame or a failed load
		 		// leaves this group undrawn for the frame.
		 		try{
		 			if (sit)
			 		{
			 			// Slot 15 being null means the six seated frames 15 to 20 are loaded on
			 			// this call, which draws nothing; later calls pass slot 15 plus the frame
			 			// offset to drawBar.
			 			if (drinkImages[15]==null)
			 			{
			 				drinkImages[15]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[15]);
			 				drinkImages[16]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[16]);
			 				drinkImages[17]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[17]);
			 				drinkImages[18]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[18]);
			 				drinkImages[19]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[19]);
			 				drinkImages[20]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[20]);
			 			}else
			 			{drawBar(g, null, 15+AnimFrames.officeSitFrames[peopleFrame], direction);}
				    }else
				    {
				    	
				        // Frames already in drinkImages slots 54 to 56 and 57 to 59 are reused;
				        // otherwise they load from imageIds 3 to 5 and 6 to 8.
				        if (peopleImages==null)
				        {
					        peopleImages = new Image[6];
					        if (drinkImages[54]!=null)
					        {
					        	peopleImages[0] = drinkImages[54];
					        	peopleImages[1] = drinkImages[55];
					        	peopleImages[2] = drinkImages[56];
					        }else
					        {
					        	peopleImages[0] = TextUtils.loadImageAt("/people.bin",(long)imageIds[3]);
					        	peopleImages[1] = TextUtils.loadImageAt("/people.bin",(long)imageIds[4]);
					        	peopleImages[2] = TextUtils.loadImageAt("/people.bin",(long)imageIds[5]);
					        }
					       if (drinkImages[57]!=null)
					       {
					       		peopleImages[3] = drinkImages[57];
					        	peopleImages[4] = drinkImages[58];
					        	peopleImages[5] = drinkImages[59];
					       }else
					       {peopleImages[3] = TextUtils.loadImageAt("/people.bin",(long)imageIds[6]);
					        peopleImages[4] = TextUtils.loadImageAt("/people.bin",(long)imageIds[7]);
					        peopleImages[5] = TextUtils.loadImageAt("/people.bin",(long)imageIds[8]);}
					        // Restarts the shared peopleFrame, which every group uses as its frame
					        // index.
					        peopleFrame=0;
				        }
				   	 	// Four figures in two layers: the second set (indices 3 to 5) at the
				   	 	// anchor and 14 pixels below it, and the first set at (-9,+6) and
				   	 	// (+21,+8).
				   	 	g.drawImage(peopleImages[3+AnimFrames.officeFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
			    	 	g.drawImage(peopleImages[0+AnimFrames.officeFrames[peopleFrame]],offsetX+x-9, offsetY+y+6, Graphics.LEFT|Graphics.BOTTOM);
			    	 	g.drawImage(peopleImages[0+AnimFrames.officeFrames[peopleFrame]],offsetX+x+21, offsetY+y+8, Graphics.LEFT|Graphics.BOTTOM);
			    	 	g.drawImage(peopleImages[3+AnimFrames.officeFrames[peopleFrame]],offsetX+x, offsetY+y+14, Graphics.LEFT|Graphics.BOTTOM);
				    }
				    
		 			
		 		}catch(Exception e){System.out.println("drawComeOffice Err!");}
		 	}
		 	/**
		 	 * 画工人
		 	 */
		 	public void drawComeWorker(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		if(GameState.checkHeadPassed!=GuardCheck.checkValues[0]){return;}
		 		try{if (sit)
		 			{
		 				// Seated worker frames occupy slots 21 to 26; as with the other groups,
		 				// the first call only loads them.
		 				if (drinkImages[21]==null)
		 				{
		 					drinkImages[21]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[21]);
		 					drinkImages[22]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[22]);
		 					drinkImages[23]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[23]);
		 					drinkImages[24]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[24]);
		 					drinkImages[25]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[25]);
		 					drinkImages[26]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[26]);
		 				}else
		 				{drawBar(g, null, 21+AnimFrames.workerFrames[peopleFrame], direction);}
					}else
					{
						
						// Only three standing frames; slot 69 alone decides whether slots 69 to 71
						// are reused or imageIds 18 to 20 are loaded.
						if (peopleImages==null)
					    {
							peopleImages = new Image[3];
							if (drinkImages[69]!=null)
					        {
					        	peopleImages[0] = drinkImages[69];
					        	peopleImages[1] = drinkImages[70];
					        	peopleImages[2] = drinkImages[71];
					        }else
					        {
					        	peopleImages[0] = TextUtils.loadImageAt("/people.bin",(long)imageIds[18]);
					        	peopleImages[1] = TextUtils.loadImageAt("/people.bin",(long)imageIds[19]);
					        	peopleImages[2] = TextUtils.loadImageAt("/people.bin",(long)imageIds[20]);
					        }
					    	peopleFrame=0;
					    }
						// Four figures in two rows of two, 23 pixels apart, with the second row
						// shifted by (+11,+10).
						g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
				    	g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x+23, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
				    	g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x+11, offsetY+y+10, Graphics.LEFT|Graphics.BOTTOM);
				    	g.drawImage(peopleImages[0+AnimFrames.workerFrames[peopleFrame]],offsetX+x+34, offsetY+y+10, Graphics.LEFT|Graphics.BOTTOM);
					}
		 			
		 		}catch(Exception e){System.out.println("drawComeWorker Err!");}

		 	}
		 	/**
		 	 * 画运动员
		 	 */
		 	public void drawComeSport(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		if(GameState.checkKey7!=GuardCheck.checkValues[7]){return;}
		 		try{
		 			if (sit)
		 			{
		 				// Seated sport frames occupy slots 27 to 32.
		 				if (drinkImages[27]==null)
		 				{
		 					drinkImages[27]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[27]);
		 					drinkImages[28]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[28]);
		 					drinkImages[29]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[29]);
		 					drinkImages[30]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[30]);
		 					drinkImages[31]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[31]);
		 					drinkImages[32]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[32]);
		 				}else
		 				{drawBar(g, null, 27+AnimFrames.sportFrames[peopleFrame], direction);}
				    }else
				 	{
				 		// Reuses slots 72 to 74 and 75 to 77 when they are filled; otherwise loads
				 		// imageIds 21 to 23 and 24 to 26.
				 		if (peopleImages==null)
				        {peopleImages = new Image[6];
				        if (drinkImages[72]!=null)
				        {
				        	peopleImages[0] = drinkImages[72];
				        	peopleImages[1] = drinkImages[73];
				        	peopleImages[2] = drinkImages[74];
				        }else
				        {
				        	peopleImages[0] = TextUtils.loadImageAt("/people.bin",(long)imageIds[21]);
				        	peopleImages[1] = TextUtils.loadImageAt("/people.bin",(long)imageIds[22]);
				        	peopleImages[2] = TextUtils.loadImageAt("/people.bin",(long)imageIds[23]);
				        }
				        if (drinkImages[75]!=null)
				        {
				        	peopleImages[3] = drinkImages[75];
				        	peopleImages[4] = drinkImages[76];
				        	peopleImages[5] = drinkImages[77];
				        }else
				        {peopleImages[3] = TextUtils.loadImageAt("/people.bin",(long)imageIds[24]);
				        peopleImages[4] = TextUtils.loadImageAt("/people.bin",(long)imageIds[25]);
				        peopleImages[5] = TextUtils.loadImageAt("/people.bin",(long)imageIds[26]);}
				        peopleFrame=0;
				        }
				        g.drawImage(peopleImages[3+AnimFrames.sportFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
				        // The two side figures at -19 and +16 follow sportSideFrames, so they can
				        // move out of step with the centre figures.
				        g.drawImage(peopleImages[3+AnimFrames.sportSideFrames[peopleFrame]],offsetX+x-19, offsetY+y+5, Graphics.LEFT|Graphics.BOTTOM);
				        g.drawImage(peopleImages[3+AnimFrames.sportSideFrames[peopleFrame]],offsetX+x+16, offsetY+y+5, Graphics.LEFT|Graphics.BOTTOM);
				        g.drawImage(peopleImages[0+AnimFrames.sportFrames[peopleFrame]],offsetX+x+6, offsetY+y+17, Graphics.LEFT|Graphics.BOTTOM);
				    }
				    
		 			
		 		}catch(Exception e){System.out.println("drawComeSport Err!");}

		 	}
		 	/**
		 	 * 画双方
		 	 */
		 	public void drawComeTwo(Graphics g,int x,int y,boolean sit,int direction)
		 	{
		 		
		 		if(GameState.checkKey4!=GuardCheck.checkValues[4]){return;}
		 		try{
		 			if (sit)
		 			{
		 				// Seated pair frames occupy slots 33 to 38; slots 36 to 38 come from
		 				// sitImageIds 0 to 2 and are loaded only if no earlier call already filled
		 				// them.
		 				if (drinkImages[33]==null)
		 				{
		 					drinkImages[33]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[33]);
		 					drinkImages[34]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[34]);
		 					drinkImages[35]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[35]);
		 					if(drinkImages[36]==null)
		 					{
			 					drinkImages[36]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[0]);
			 					drinkImages[37]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[1]);
			 					drinkImages[38]= TextUtils.loadImageAt("/peoplesit.bin",(long)sitImageIds[2]);
		 					}
		 				}else
		 				{drawBar(g, null, 33+AnimFrames.coupleSitFrames[peopleFrame], direction);}
					}else
					{
						// Reuses slots 51 to 53 and 63 to 65 when they are filled; otherwise loads
						// imageIds 0 to 2 and 12 to 14.
						if (peopleImages==null)
				        {
							peopleImages = new Image[6];
							if (drinkImages[51]!=null)
					        {
					        	peopleImages[0] = drinkImages[51];
					        	peopleImages[1] = drinkImages[52];
					        	peopleImages[2] = drinkImages[53];
					        }else
					        {
					        	peopleImages[0] = TextUtils.loadImageAt("/people.bin",(long)imageIds[0]);
					        	peopleImages[1] = TextUtils.loadImageAt("/people.bin",(long)imageIds[1]);
					        	peopleImages[2] = TextUtils.loadImageAt("/people.bin",(long)imageIds[2]);
					        }
							if (drinkImages[63]!=null)
					        {
					        	peopleImages[3] = drinkImages[63];
					        	peopleImages[4] = drinkImages[64];
					        	peopleImages[5] = drinkImages[65];
					        }else
					        {
					        	peopleImages[3] = TextUtils.loadImageAt("/people.bin",(long)imageIds[12]);
					        	peopleImages[4] = TextUtils.loadImageAt("/people.bin",(long)imageIds[13]);
					        	peopleImages[5] = TextUtils.loadImageAt("/people.bin",(long)imageIds[14]);
					        }
					    	peopleFrame=0;
					    }
					    // The two figures take their frames from sportFrames and are drawn at the
					    // anchor and at (-16,+13).
					    g.drawImage(peopleImages[0+AnimFrames.sportFrames[peopleFrame]],offsetX+x, offsetY+y, Graphics.LEFT|Graphics.BOTTOM);
					    g.drawImage(peopleImages[3+AnimFrames.sportFrames[peopleFrame]],offsetX+x-16, offsetY+y+13, Graphics.LEFT|Graphics.BOTTOM);
					}
		 			
		 		}catch(Exception e){System.out.println("drawComeTwo Err!");}

		 	}
		 
		
		
	}
