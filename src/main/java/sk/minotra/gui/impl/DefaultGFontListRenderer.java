/*
 * Serves as the renderer of both a list and its items, telling them apart by type: a non-item gets
 * only the list background colour, an item gets its own fill and its String user object drawn with
 * a GFont.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.IListItem;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.GFont;

/**
 * Draws an IList (background) and its IListItems: the item's String user object centred with
 * the GFont, over the focused or unfocused item colour.
 */
public class DefaultGFontListRenderer extends Renderer {

	private GFont gFont;
	private GFont gFontFocused;
	private int backgroundColor = DefaultDialogRenderer.NO_COLOR;
	private int itemBackgroundColor = DefaultDialogRenderer.NO_COLOR;
	private int itemBackgroundColorFocused = DefaultDialogRenderer.NO_COLOR;

	public void setGFont(GFont font) {
		gFont = font;
	}

	public void setGFontFocused(GFont font) {
		gFontFocused = font;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setItemBackgroundColor(int color) {
		itemBackgroundColor = color;
	}

	public void setItemBackgroundColorFocused(int color) {
		itemBackgroundColorFocused = color;
	}

	public void paint(Graphics g, Component c) {
		Rectangle b = c.getBounds();
		if (!(c instanceof IListItem)) {
			DefaultDialogRenderer.fill(g, backgroundColor, b);
			return;
		}
		// Focus is read from the parent's focused child, so an item with no parent counts as
		// unfocused.
		boolean focused = c.getParent() != null && c.getParent().getFocus() == c;
		DefaultDialogRenderer.fill(g, focused ? itemBackgroundColorFocused : itemBackgroundColor, b);
		// Falls back to the plain GFont when no focused one is set; with no font or a non-String
		// user object only the fill is drawn.
		GFont f = (focused && gFontFocused != null) ? gFontFocused : gFont;
		if (f != null && c.getUserObject() instanceof String) {
			f.drawString(g, (String) c.getUserObject(), b.x + b.width / 2, b.y + b.height / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
