package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows images one after another, centred on black. Played once, it goes on to state 1 after the
 * last image; looping, it waits for a key and then goes on to state 2.
 */
public class FrameAnimation implements Screen {
	private static final int FRAME_TIME = 1500;

	private Image[] images;
	private boolean loop;
	private int index;
	private long shownTime;

	public FrameAnimation(Image[] images, boolean loop) {
		this.images = images;
		this.loop = loop;
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, ScreenMetrics.width, ScreenMetrics.height);
		Image image = images[index];
		// A frame that failed to load stays black
		if (image != null) {
			g.drawImage(image, ScreenMetrics.centerX, ScreenMetrics.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public void update(long elapsedTime) {
		shownTime += elapsedTime;
		if (shownTime < FRAME_TIME) {
			return;
		}
		shownTime = 0;
		if (index < images.length - 1) {
			index++;
		} else if (loop) {
			index = 0;
		} else {
			GameManager.instance.setState(1);
		}
	}

	public void keyPressed(int keyCode) {
		if (loop) {
			GameManager.instance.setState(2);
		}
	}

	public void keyReleased(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void onShow() {
	}

	public void onHide() {
	}
}
