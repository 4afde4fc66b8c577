package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.GFont;

/**
 * Draws an IImage over a 3x1 skin (left cap, repeated middle, right cap), or over the background
 * colour when there is no skin: its String with the GFont, or an Image / Sprite centred. The
 * focused skin and font apply while it has focus.
 */
public class DefaultGFontButtonRenderer extends Renderer {

	private Sprite skin;
	private Sprite skinFocused;
	private GFont gFont;
	private GFont gFontFocused;
	private int backgroundColor = DefaultDialogRenderer.NO_COLOR;

	public void setSkin(Sprite skin) {
		this.skin = skin;
	}

	public void setSkinFocused(Sprite skin) {
		skinFocused = skin;
	}

	public void setGFont(GFont font) {
		gFont = font;
	}

	public void setGFontFocused(GFont font) {
		gFontFocused = font;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void paint(Graphics g, Component c) {
		Rectangle b = c.getBounds();
		boolean focused = c.hasFocus();
		Sprite s = (focused && skinFocused != null) ? skinFocused : skin;
		if (s == null) {
			DefaultDialogRenderer.fill(g, backgroundColor, b);
		} else {
			int w = s.getWidth();
			DefaultDialogRenderer.tile(g, s, 0, b.x, b.y, Math.min(w, b.width), b.height);
			DefaultDialogRenderer.tile(g, s, 1, b.x + w, b.y, b.width - 2 * w, b.height);
			DefaultDialogRenderer.tile(g, s, 2, b.x + b.width - w, b.y, w, b.height);
		}
		Object o = ((IImage) c).getImage();
		GFont f = (focused && gFontFocused != null) ? gFontFocused : gFont;
		if (o instanceof String) {
			if (f != null) {
				f.drawString(g, (String) o, b.x + b.width / 2, b.y + b.height / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		} else {
			DefaultDialogRenderer.drawPicture(g, o, b);
		}
	}

	/** The size of the component's text plus the skin's caps (and at least the skin's height). */
	public Rectangle getMinBounds(Component c) {
		Object o = ((IImage) c).getImage();
		int w = 0;
		int h = 0;
		if (o instanceof String && gFont != null) {
			w = gFont.stringWidth((String) o);
			h = gFont.getHeight();
		}
		if (skin != null) {
			w += 2 * skin.getWidth();
			h = Math.max(h, skin.getHeight());
		}
		return new Rectangle(0, 0, w, h);
	}
}
