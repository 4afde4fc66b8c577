package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;

/**
 * Draws a wagon: the frame of its Sprite given by its Integer user object.
 */
public class WagonRenderer extends Renderer {

	public void paint(Graphics g, Component c) {
		Object o = ((IImage) c).getImage();
		if (o instanceof Sprite && c.getUserObject() instanceof Integer) {
			Sprite s = (Sprite) o;
			s.setFrame(((Integer) c.getUserObject()).intValue() % s.getRawFrameCount());
		}
		DefaultDialogRenderer.drawPicture(g, o, c.getBounds());
	}
}
