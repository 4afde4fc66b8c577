package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws a stopped reel from its int[2][] user object: [0] the fruit frames from top to bottom,
 * each centred in an equal share of the reel's height, and [1] the coin frame shown on each
 * fruit's row (bottom right; a value outside the coin frames means no coin).
 */
public class ReelRenderer extends Renderer {

	private Sprite fruitSprite;
	private Sprite coinSprite;

	public void setFruitSprite(Sprite sprite) {
		fruitSprite = sprite;
	}

	public void setCoinSprite(Sprite sprite) {
		coinSprite = sprite;
	}

	public void paint(Graphics g, Component c) {
		int[][] reel = (int[][]) c.getUserObject();
		if (reel == null || reel[0] == null || fruitSprite == null) {
			return;
		}
		Rectangle b = c.getBounds();
		int rows = reel[0].length;
		for (int i = 0; i < rows; i++) {
			int y = b.y + b.height * i / rows;
			int h = b.height * (i + 1) / rows - b.height * i / rows;
			if (reel[0][i] >= 0 && reel[0][i] < fruitSprite.getRawFrameCount()) {
				fruitSprite.setFrame(reel[0][i]);
				fruitSprite.setPosition(b.x + (b.width - fruitSprite.getWidth()) / 2,
						y + (h - fruitSprite.getHeight()) / 2);
				fruitSprite.paint(g);
			}
			if (coinSprite != null && reel[1] != null && i < reel[1].length && reel[1][i] >= 0
					&& reel[1][i] < coinSprite.getRawFrameCount()) {
				coinSprite.setFrame(reel[1][i]);
				coinSprite.setPosition(b.x + b.width - coinSprite.getWidth(), y + h - coinSprite.getHeight());
				coinSprite.paint(g);
			}
		}
	}
}
