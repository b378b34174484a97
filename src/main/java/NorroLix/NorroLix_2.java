/*
 * MIDlet entry point: the first startApp runs the GuardCheck step and counts the start, while
 * later calls resume the gamelet. pauseApp and destroyApp forward to the NorroLixGamelet that
 * createGamelet or initGamelet builds.
 */
package NorroLix;

import app.GameManager;

import javax.microedition.midlet.MIDlet;

import unnamed.GuardCheck;

public class NorroLix_2 extends MIDlet {
	static NorroLix_2 instance;
	GameManager gamelet;
	public static int startCount=0;

	protected void startApp() {
		instance = this;
		if(startCount==0){
			new GuardCheck(this).check();
			startCount++;
		}else{
		   resumeGamelet();	
		}
	}

	protected void pauseApp() {
		gamelet.pause();	
	}

	protected void destroyApp(boolean unconditional) {
		gamelet.releaseScreens(unconditional);
		gamelet=null;
	}

	/** Destroys the MIDlet and tells the platform it has ended. */
	public static void quit() {
		// quit relies on the static instance that startApp sets.
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
	
	public void createGamelet(){
		gamelet = new NorroLixGamelet(this);		
	}
	
	public void resumeGamelet(){
		gamelet.start();
	}
	
	public void initGamelet(){
		  createGamelet();		
	}
	
	public void resumeGameletAlias(){
		resumeGamelet();		
	}
	
}
