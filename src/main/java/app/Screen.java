package app;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game: the canvas paints the current screen, hands it the keys and updates it
 * once per frame.
 */
public interface Screen {

	public void paint(Graphics g);

	/** Called once per frame with the milliseconds since the previous frame. */
	public void update(long elapsedTime);

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void keyRepeated(int keyCode);

	/** Called when the screen becomes the current one. */
	public void onShow();

	/** Called when another screen takes its place. */
	public void onHide();
}
