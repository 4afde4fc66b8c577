package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws a dialog with a 3x3 skin (corners, edges, centre), or fills it with the background
 * colour when no skin is set. The colour 0xFFFFFFFF means no fill.
 */
public class DefaultDialogRenderer extends Renderer {

	/** Background colour meaning "transparent". */
	public static final int NO_COLOR = 0xFFFFFFFF;

	private Sprite skin;
	private int backgroundColor = NO_COLOR;

	public void setSkin(Sprite skin) {
		this.skin = skin;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void paint(Graphics g, Component c) {
		Rectangle b = c.getBounds();
		if (skin == null) {
			fill(g, backgroundColor, b);
			return;
		}
		int fw = skin.getWidth();
		int fh = skin.getHeight();
		int iw = b.width - 2 * fw;
		int ih = b.height - 2 * fh;
		// The centre takes the background colour when one is set, else the centre frame.
		if (backgroundColor != NO_COLOR) {
			fill(g, backgroundColor, new Rectangle(b.x + fw, b.y + fh, iw, ih));
		} else {
			tile(g, skin, 4, b.x + fw, b.y + fh, iw, ih);
		}
		tile(g, skin, 1, b.x + fw, b.y, iw, fh);
		tile(g, skin, 7, b.x + fw, b.y + b.height - fh, iw, fh);
		tile(g, skin, 3, b.x, b.y + fh, fw, ih);
		tile(g, skin, 5, b.x + b.width - fw, b.y + fh, fw, ih);
		tile(g, skin, 0, b.x, b.y, fw, fh);
		tile(g, skin, 2, b.x + b.width - fw, b.y, fw, fh);
		tile(g, skin, 6, b.x, b.y + b.height - fh, fw, fh);
		tile(g, skin, 8, b.x + b.width - fw, b.y + b.height - fh, fw, fh);
	}

	/** Bounds less the skin frame; a new Rectangle on every call. */
	public Rectangle getInnerBounds(Component c) {
		Rectangle b = c.getBounds();
		if (skin == null) {
			return new Rectangle(b);
		}
		return new Rectangle(b.x + skin.getWidth(), b.y + skin.getHeight(),
				b.width - 2 * skin.getWidth(), b.height - 2 * skin.getHeight());
	}

	/** The size of the frame alone. */
	public Rectangle getMinBounds(Component c) {
		return skin == null ? new Rectangle(0, 0, 0, 0)
				: new Rectangle(0, 0, 2 * skin.getWidth(), 2 * skin.getHeight());
	}

	/** Fills r with color unless it is NO_COLOR. */
	public static void fill(Graphics g, int color, Rectangle r) {
		if (color != NO_COLOR) {
			g.setColor(color & 0xFFFFFF);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
	}

	/** Repeats one sprite frame over the area, clipped to it. */
	public static void tile(Graphics g, Sprite s, int frame, int x, int y, int w, int h) {
		int sw = s.getWidth();
		int sh = s.getHeight();
		if (w <= 0 || h <= 0 || sw <= 0 || sh <= 0) {
			return;
		}
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		s.setFrame(frame);
		for (int j = y; j < y + h; j += sh) {
			for (int i = x; i < x + w; i += sw) {
				s.setPosition(i, j);
				s.paint(g);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** Draws an Image or the current frame of a Sprite centred in r; other objects are ignored. */
	public static void drawPicture(Graphics g, Object o, Rectangle r) {
		if (o instanceof Image) {
			g.drawImage((Image) o, r.x + r.width / 2, r.y + r.height / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (o instanceof Sprite) {
			Sprite s = (Sprite) o;
			s.setPosition(r.x + (r.width - s.getWidth()) / 2, r.y + (r.height - s.getHeight()) / 2);
			s.paint(g);
		}
	}
}
