package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.TextFormater;

/**
 * Draws a text IList filled by TextFormater: the list's background, and each item's line in its
 * own system font, colour and horizontal alignment.
 */
public class DefaultHelpRenderer extends Renderer {

	private int backgroundColor = DefaultDialogRenderer.NO_COLOR;

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void paint(Graphics g, Component c) {
		Rectangle b = c.getBounds();
		if (!(c instanceof IListItem)) {
			DefaultDialogRenderer.fill(g, backgroundColor, b);
			return;
		}
		if (!(c.getUserObject() instanceof TextFormater.Line)) {
			return;
		}
		TextFormater.Line l = (TextFormater.Line) c.getUserObject();
		int x = b.x;
		if ((l.align & Graphics.HCENTER) != 0) {
			x += b.width / 2;
		} else if ((l.align & Graphics.RIGHT) != 0) {
			x += b.width;
		}
		g.setFont(l.font);
		g.setColor(l.color);
		g.drawString(l.text, x, b.y, (l.align & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT))
				| Graphics.TOP);
	}
}
