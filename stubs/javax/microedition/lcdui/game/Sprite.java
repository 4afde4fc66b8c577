// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.lcdui.game.Sprite.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image cut into equal frames, numbered row by row; draws one frame at its position. */
public class Sprite {
	private final Image image;
	private final int frameWidth, frameHeight, columns, frames;
	private int frame, x, y;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
		frames = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int n) {
		if (n < 0 || n >= frames) {
			throw new IndexOutOfBoundsException("frame " + n);
		}
		frame = n;
	}

	public int getRawFrameCount() {
		return frames;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Width of one frame. */
	public int getWidth() {
		return frameWidth;
	}

	/** Height of one frame. */
	public int getHeight() {
		return frameHeight;
	}

	/** Draws the current frame with its top left corner at the position. */
	public void paint(Graphics g) {
		g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth,
				frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
