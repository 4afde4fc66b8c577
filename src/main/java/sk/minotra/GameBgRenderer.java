package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws the game background image from the top left corner of the component (the game layout
 * is measured from there); the rest of the area, if any, is black.
 */
public class GameBgRenderer extends Renderer {

	public void paint(Graphics g, Component c) {
		Rectangle b = c.getBounds();
		Object o = ((IImage) c).getImage();
		if (!(o instanceof Image) || ((Image) o).getWidth() < b.width || ((Image) o).getHeight() < b.height) {
			g.setColor(0);
			g.fillRect(b.x, b.y, b.width, b.height);
		}
		if (o instanceof Image) {
			g.drawImage((Image) o, b.x, b.y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
