/*
 * Draws the bar scene's animated guests and a rotating beer-choice carousel on a J2ME Graphics,
 * loading sprite frames on demand from "/people.bin", "/peoplesit.bin" and "/introbeer.bin".
 * Loaded frames are cached in the shared drinkImages and peopleImages arrays, so a frame filled by
 * one method can be reused by another. Each drawing method runs its body only when one of the
 * public static int fields equals a given GuardCheck.guards entry, and it catches any exception
 * and prints a message instead of passing it on. drawAllPeople advances the shared peopleFrame
 * counter once per call, and the other methods index the BarData frame tables with it, so all
 * figures animate in step.
 */
package NorroLix;

import app.Screen;
import app.util.LanguageResources;
import app.util.TextUtils;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GuardCheck;

public class GameState  implements Screen,BarData {
	/**
	 * Added to every people-drawing coordinate, so the whole crowd can be shifted together.
	 */
	private int offsetX = 0;
    private int offsetY = 0;
	private int screenHeight;
	private int screenWidth;
	LanguageResources textSource = null;
    private String[][] menuTexts;
    private int[] menuCounts;
    private boolean computerBeerPending;
    /**
     * beerFrame is the carousel rotation, used modulo 7. beerScroll is the pixel shift during a
     * rotation, and it moves in steps of 3.
     */
    private int beerFrame, beerScroll;
    private boolean active, beerAnimating;
    private Image[]  compImage, beerIcons;
    /**
     * drawStartBeer plays the centre bottle's extra frame cycle only when this equals 9.
     */
    private int guideIndex=0;
    private Image[] peopleImages, bottleFrames, drinkImages;
	/**
	 * peopleFrame indexes the BarData frame tables. It is reset to 0 whenever a method rebuilds
	 * peopleImages.
	 */
	private int computerIndex=0,peopleFrame=0,beerFrameCounter=0;
    private int[] guestPresent, animStates;
	/**
	 * Resource ids within "/people.bin", three consecutive ids per guest slot. Slot s uses indices
	 * (s-1)*3 to (s-1)*3+2, for example slot 9 uses 24 to 26.
	 */
	int[] imageIds={
	12723, 12258, 11795, 11386, 10965, 10565, 6614, 6128, 5636, 3453, 2993, 2529, 526, 0, 13197, 9990, 9403,
	8849, 8274, 7692, 7116, 5064, 4500, 3923, 2034, 1547, 1054};
    public static int drawGate1 = 44041;
    public static int checkKey3 = 31945;
    public static int checkAnimPassed = 60383;
    public static int checkDrawPassed = 11124;
    /**
     * Draws the "business" pair of guests. When seated it shows frames 39 to 44 through drawBar,
     * and when standing it shows two figures built from the slot 2 and slot 4 sprites.
     */
    public void drawComeBusiness(Graphics graphics, int x, int y, boolean seated, int slot){
    	if (drawGate1==GuardCheck.guards[1]) try {
			if(seated){
				// The first call only loads frames and draws nothing. Later calls pass 39 plus the
				// sitFrame offset to drawBar.
				if(drinkImages[39]==null){
					drinkImages[39] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[36]);
					drinkImages[40] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[37]);
					drinkImages[41] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[38]);
					// Checked separately so that an already filled 42 to 44 group is not loaded
					// again.
					if(drinkImages[42]==null){
						drinkImages[42] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[9]);
						drinkImages[43] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[10]);
						drinkImages[44] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[11]);
					}
				}
				else drawBar(graphics, null, 39+BarData.sitFrame[peopleFrame], slot);				
			}
			else{
			// Reuses the frames drawOnePeople caches for slot 2 (drinkImages 54 to 56, imageIds 3
			// to 5) and slot 4 (drinkImages 60 to 62, imageIds 9 to 11), because 51+(slot-1)*3
			// gives 54 and 60.
			if(peopleImages==null){
				peopleImages=new Image[6];
			if(drinkImages[54]!=null){
				peopleImages[0]=drinkImages[54];
				peopleImages[1]=drinkImages[55];
				peopleImages[2]=drinkImages[56];					
			}
			else{
			peopleImages[0]=TextUtils.loadImage("/people.bin",imageIds[3]);
			peopleImages[1]=TextUtils.loadImage("/people.bin",imageIds[4]);
			peopleImages[2]=TextUtils.loadImage("/people.bin",imageIds[5]);
			}
			if(drinkImages[60]!=null){
				peopleImages[3]=drinkImages[60];
				peopleImages[4]=drinkImages[61];
				peopleImages[5]=drinkImages[62];					
			}
			else{
			peopleImages[3]=TextUtils.loadImage("/people.bin",imageIds[9]);
			peopleImages[4]=TextUtils.loadImage("/people.bin",imageIds[10]);
			peopleImages[5]=TextUtils.loadImage("/people.bin",imageIds[11]);
			}
			peopleFrame = 0;
			}
			// Both figures use the same chairFrame offset. The second is drawn 11 px right and 8
			// px lower, so it overlaps the first.
			graphics.drawImage(peopleImages[3+BarData.chairFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
			graphics.drawImage(peopleImages[0+BarData.chairFrame[peopleFrame]], offsetX+x+11, offsetY+y+8, Graphics.BOTTOM|Graphics.LEFT);
			}
		} catch (Exception e) {
			System.out.println("drawComeBusiness Err!");
		}
    }
    /**
     * Draws the "meet" group. When seated it uses frames 45 to 50 through drawBar, and when
     * standing it draws four figures.
     */
    public void drawComeMeet(Graphics graphics, int x, int y, boolean seated, int slot){
    	if (checkDrawPassed==GuardCheck.guards[6]) try {
			if(seated){
				// All six frames are loaded in one call, and drawing starts on the next call.
				if(drinkImages[45]==null){
					drinkImages[45] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[39]);
					drinkImages[46] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[40]);
					drinkImages[47] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[41]);
					
					drinkImages[48] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[42]);
					drinkImages[49] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[43]);
					drinkImages[50] = TextUtils.loadImage(new StringBuffer().append("/peoplesit.bin").toString(),frameIds[44]);
				}
				else drawBar(graphics, null, 45+BarData.meetSitFrame[peopleFrame], slot);
			}
			else{
			// Builds four three-frame groups from the slot 1, 6, 5 and 8 caches (drinkImages 51,
			// 66, 63 and 72), falling back to imageIds 0, 15, 12 and 21.
			if(peopleImages==null){
				peopleImages=new Image[12];
			if(drinkImages[51]!=null){
				peopleImages[0]=drinkImages[51];
				peopleImages[1]=drinkImages[52];
				peopleImages[2]=drinkImages[53];					
			}
			else{
			peopleImages[0]=TextUtils.loadImage("/people.bin",imageIds[0]);
			peopleImages[1]=TextUtils.loadImage("/people.bin",imageIds[1]);
			peopleImages[2]=TextUtils.loadImage("/people.bin",imageIds[2]);
			}
			if(drinkImages[66]!=null){
				peopleImages[3]=drinkImages[66];
				peopleImages[4]=drinkImages[67];
				peopleImages[5]=drinkImages[68];					
			}
			else{
			peopleImages[3]=TextUtils.loadImage("/people.bin",imageIds[15]);
			peopleImages[4]=TextUtils.loadImage("/people.bin",imageIds[16]);
			peopleImages[5]=TextUtils.loadImage("/people.bin",imageIds[17]);
			}

			if(drinkImages[63]!=null){
				peopleImages[6]=drinkImages[63];
				peopleImages[7]=drinkImages[64];
				peopleImages[8]=drinkImages[65];					
			}
			else{
			peopleImages[6]=TextUtils.loadImage("/people.bin",imageIds[12]);
			peopleImages[7]=TextUtils.loadImage("/people.bin",imageIds[13]);
			peopleImages[8]=TextUtils.loadImage("/people.bin",imageIds[14]);
			}
			if(drinkImages[72]!=null){
				peopleImages[9]=drinkImages[72];
				peopleImages[10]=drinkImages[73];
				peopleImages[11]=drinkImages[74];					
			}
			else{
			peopleImages[9]=TextUtils.loadImage("/people.bin",imageIds[21]);
			peopleImages[10]=TextUtils.loadImage("/people.bin",imageIds[22]);
			peopleImages[11]=TextUtils.loadImage("/people.bin",imageIds[23]);
			}
			peopleFrame = 0;
			}		
			// Drawn in this order so that later figures cover earlier ones. Offsets relative to
			// (x, y): first figure at (0, 0), then (-16, +19), (+15, +12) and (-2, +26).
			graphics.drawImage(peopleImages[3+BarData.standFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
			graphics.drawImage(peopleImages[9+BarData.standFrame[peopleFrame]], offsetX+x-16, offsetY+y+19, Graphics.BOTTOM|Graphics.LEFT);			
			graphics.drawImage(peopleImages[0+BarData.standFrame[peopleFrame]], offsetX+x+15, offsetY+y+12, Graphics.BOTTOM|Graphics.LEFT);
			graphics.drawImage(peopleImages[6+BarData.standFrame[peopleFrame]], offsetX+x-2, offsetY+y+26, Graphics.BOTTOM|Graphics.LEFT);
			}
		} catch (Exception e) {
			System.out.println("drawComeMeet Err!");
		}
    }
    /**
     * slot is 1-based, and its group base is (slot-1)*3. When seated it draws through drawBar and
     * passes pose on. When standing, a negative pose uses the peopleImages cache, and any other
     * pose uses drinkImages from 51 upward.
     */
    public void drawOnePeople(Graphics graphics, int x, int y, boolean seated, int slot, int pose){
    	if (checkKey3==GuardCheck.guards[3]) try{
		if(seated){
			if(slot==1 || slot==4 ){
				if(drinkImages[(slot-1)*3]!=null){
					// Slots below 3 follow standFrame and the others follow sitFrame. For example,
					// slot 4 passes 9 plus the sitFrame offset.
					if(slot<3) drawBar(graphics, null, (slot-1)*3+BarData.standFrame[peopleFrame], pose);
					else  drawBar(graphics, null, (slot-1)*3+BarData.sitFrame[peopleFrame], pose);
				}
				else{
					// Loads the three frames and returns without drawing, so the figure first
					// appears on the following call.
					drinkImages[(slot-1)*3]=TextUtils.loadImage("/peoplesit.bin",frameIds[(slot-1)*3]);
					drinkImages[(slot-1)*3+1]=TextUtils.loadImage("/peoplesit.bin",frameIds[(slot-1)*3+1]);
					drinkImages[(slot-1)*3+2]=TextUtils.loadImage("/peoplesit.bin",frameIds[(slot-1)*3+2]);
				}
			}
			else {
				if(drinkImages[(slot-1)*3]!=null){
					if(slot<3) drawBar(graphics, null, (slot-1)*3+BarData.standFrame[peopleFrame], pose);
					else drawBar(graphics, null, (slot-1)*3+BarData.sitFrame[peopleFrame], pose);
				}
				else{
					drinkImages[(slot-1)*3]=TextUtils.loadImage("/peoplesit.bin",frameIds[(slot-1)*3]);
					drinkImages[(slot-1)*3+1]=TextUtils.loadImage("/peoplesit.bin",frameIds[(slot-1)*3+1]);
					drinkImages[(slot-1)*3+2]=TextUtils.loadImage("/peoplesit.bin",frameIds[(slot-1)*3+2]);							
				}
			}
		}
		else {
			// With a negative pose the three frames go into peopleImages. Once that array is built
			// it is not rebuilt for a different slot.
			if(pose<0){
				if(peopleImages==null){
					peopleImages=new Image[3];
					if(drinkImages[51+(slot-1)*3]!=null){
						peopleImages[0]=drinkImages[51+(slot-1)*3];
						peopleImages[1]=drinkImages[51+(slot-1)*3+1];
						peopleImages[2]=drinkImages[51+(slot-1)*3+2];					
					}
					else{
					peopleImages[0]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3]);
					peopleImages[1]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+1]);
					peopleImages[2]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+2]);
					}
					peopleFrame = 0;
					}
				// Slots 2 and 4 animate with chairFrame, slot 9 with specialFrame, and every other
				// slot with standFrame.
				if(slot==2 || slot==4 )
					graphics.drawImage(peopleImages[0+BarData.chairFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				else  {
					if(slot==9)graphics.drawImage(peopleImages[0+BarData.specialFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
					else graphics.drawImage(peopleImages[0+BarData.standFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				}
			}
			else{
				// Caches the slot's frames at 51+(slot-1)*3, the same cache that the group draws
				// in drawComeBusiness and drawComeMeet reuse.
				if(drinkImages[51+(slot-1)*3]==null){
					drinkImages[51+(slot-1)*3]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3]);
					drinkImages[51+(slot-1)*3+1]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+1]);
					drinkImages[51+(slot-1)*3+2]=TextUtils.loadImage("/people.bin",imageIds[(slot-1)*3+2]);
				}
				if(slot==2 || slot==4 )
					graphics.drawImage(drinkImages[51+(slot-1)*3+BarData.chairFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				else {
					if(slot==9)graphics.drawImage(drinkImages[51+(slot-1)*3+BarData.specialFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
					else graphics.drawImage(drinkImages[51+(slot-1)*3+BarData.standFrame[peopleFrame]], offsetX+x, offsetY+y, Graphics.BOTTOM|Graphics.LEFT);
				}
			}
		}
    	}catch (Exception e) {
    		System.out.println("drawOnePeople Err!");
    	}
    }
    /**
     * Draws the beer-selection carousel: a background, a centre bottle, three icons on each side,
     * and the centre item's name.
     */
    public void drawStartBeer(Graphics graphics){
    	if (drawGate1==GuardCheck.guards[1]) try{
			if(beerIcons==null)beerIcons=loadBeerImages();
			// All nine entries are read from "/introbeer.bin". Entry 7 is read with true and used
			// as the centred background. The carousel starts at beerFrame 6.
			if(bottleFrames==null){
				bottleFrames=new Image[9];
				bottleFrames[8]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[6]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[5]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[4]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[3]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[2]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[1]=TextUtils.loadImage("/introbeer.bin",false);	
				bottleFrames[0]=TextUtils.loadImage("/introbeer.bin",false);
				bottleFrames[7]=TextUtils.loadImage("/introbeer.bin",true);
				beerFrame=6;
				beerScroll = 0;
			}	
			graphics.drawImage(bottleFrames[7], screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			// While beerScroll is nonzero it moves 3 px further from zero on each call.
			if(beerScroll <0)beerScroll -= 3;
			if(beerScroll >0)beerScroll += 3;
			// Exactly 19 ends a rotation: beerFrame steps back, wrapping from -1 to 6. A scroll
			// started at 1 passes 4, 7, 10, 13 and 16, and reaches 19 on the sixth call.
			if(beerScroll ==19+0){
				beerFrame--;
				if(beerFrame<0)beerFrame = 6;
				beerScroll = 0;
			}
			// At -19 beerFrame steps forward. It is not wrapped here because every use below takes
			// it modulo 7.
			if(beerScroll ==0-19){
				beerFrame++;
				beerScroll = 0;
			}
			
			// Restricts drawing to a 120 px wide band centred horizontally, starting 20 px above
			// the screen middle.
			graphics.setClip(screenWidth/2-60, screenHeight/2-20, 120,screenHeight/2);
			// The centre item is (3+beerFrame)%7. With beerFrame 6 this is 9%7, which is 2, so the
			// beerCycle offsets are added while beerFrameCounter loops through beerCycle.
			if(beerAnimating && guideIndex==9 && (3+beerFrame)%7==2){
				graphics.drawImage(bottleFrames[(3+beerFrame)%7+BarData.beerCycle[beerFrameCounter]], screenWidth/2+beerScroll,
						3*screenHeight/5+20-beerScroll/3, Graphics.BOTTOM | Graphics.HCENTER);
				beerFrameCounter++;
				if(beerFrameCounter > BarData.beerCycle.length-1) beerFrameCounter = 0;
			}else graphics.drawImage(bottleFrames[(3+beerFrame)%7], screenWidth/2+beerScroll,
					3*screenHeight/5+20-beerScroll/3, Graphics.BOTTOM | Graphics.HCENTER);
			// Left icons sit 72, 48 and 24 px left of centre, and right icons 24, 48 and 72 px
			// right of it. With beerFrame 0, the left side shows 0, 1 and 2, the centre shows 3,
			// and the right side shows 4, 5 and 6, so every index appears once.
			for(int i=0;i<3;i++){
				graphics.drawImage(beerIcons[(beerFrame+i)%7], screenWidth/2-24*(3-i)+beerScroll, 3*screenHeight/5+i*8+beerScroll/3, Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawImage(beerIcons[(beerFrame+4+i)%7], screenWidth/2+(i+1)*24+beerScroll,3*screenHeight/5+(2-i)*8-beerScroll/3, Graphics.BOTTOM | Graphics.HCENTER);
			}
			// Names are fetched only the first time they are needed, using keys "MyGame.menuview4"
			// followed by 1 through menuCounts[3]+1.
			if (menuTexts[3][(3+beerFrame)%7]==null) {
				for (int i = 0; i < menuCounts[3]+1; i++) {
	                menuTexts[3][i] = textSource.getText(new StringBuffer().append("MyGame.menuview4").append(i + 1).toString());
	            }
			}
			graphics.setColor(0xffffff);
			graphics.drawString(menuTexts[3][(3+beerFrame)%7], screenWidth/2, 3*screenHeight/5+30, Graphics.TOP|Graphics.HCENTER);
    	}catch(Exception e){
    		System.out.println("drawStartBeer  Err!");
    	}
    }  
    /**
     * When computerBeerPending is set and the current computerFrame entry is 0, loads
     * "/doorPeople/cxjp.png" into compImage[3]. Any other value leaves compImage unchanged.
     */
    public void loadComputerBeer(){
    	if (checkAnimPassed==GuardCheck.guards[5]) try{
			if(computerBeerPending){
				switch (BarData.computerFrame[computerIndex]) {
				case 0:
					compImage[3]= Image.createImage("/doorPeople/cxjp.png");
					break;
                default:
                	break;
                }
			}
    		
    	}catch (Exception e) {
			System.out.println("computerBeerExact Err!");
		}
    }
    /**
     * Advances the shared animation frame and then draws every guest slot, unless slot 0 or 7 is
     * flagged.
     */
    public void drawAllPeople(Graphics g){
        if (checkDrawPassed == GuardCheck.guards[6]) {
        	int x=animStates.length;
            peopleFrame++;
            // Wraps peopleFrame using standFrame's length, so the other frame tables are read with
            // indices in that range.
            if(peopleFrame > BarData.standFrame.length-1)peopleFrame = 0;
        	// When guest 0 or 7 is present, only the drawBar call is made, and only while active
        	// is set.
        	if(guestPresent[0] == 1 || guestPresent[7] == 1){
        			if(active)drawBar(g, null, -1,-1);        		
        	}
        	else {
        		// Draw order sets overlap: slots 0 to 4, then 13 and 14, then 5 to 12, then 15 to
        		// the end. A state of -1 becomes -(i+2), for example -5 at i=3, so each idle slot
        		// passes a different value.
        		for(int i=0;i<5;i++){
            		if(animStates[i] == -1)drawPerson(g, animStates[i]-i-1, true, false, i);
            		else drawPerson(g, animStates[i], true, false, i);
            	}
                for (int i = 13; i < 15; i++) {
                    drawPerson(g, animStates[i], false, false, i);
                }
        		for(int i=5;i<13;i++){
        			if(i<13){
	            		if(animStates[i] == -1)drawPerson(g, animStates[i]-i-1, true, false, i);
	            		else drawPerson(g, animStates[i], true, false, i);
        			}
        			else {
        				drawPerson(g, animStates[i], false, false, i);
	            	}
            	}
        		// Covers every remaining entry of animStates, whatever its length.
        		for (int i = 15; i < x; i++) {
                    drawPerson(g, animStates[i], false, false, i);
                }
        	}
        }
    }

}
