// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.lcdui.Graphics.
package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP drawing on an android.graphics.Canvas. Colours are 0xRRGGBB, always opaque.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/** Rotation in degrees of each MIDP transform (Sprite.TRANS_NONE 0 ... TRANS_MIRROR_ROT90 7). */
	private static final int[] ROTATION = { 0, 180, 0, 180, 270, 90, 270, 90 };

	private final android.graphics.Canvas c;
	private final Paint p = new Paint();
	private Font font;
	private int color, cx, cy, cw, ch;
	/** Save count that restores the canvas to its state without our clip. */
	private int base;

	Graphics(android.graphics.Canvas c, int w, int h) {
		this.c = c;
		cw = w;
		ch = h;
		p.setStrokeWidth(1);
		p.setColor(0xFF000000);
		base = c.save();
		applyClip();
	}

	private void applyClip() {
		c.restoreToCount(base);
		base = c.save();
		c.clipRect(cx, cy, cx + cw, cy + ch);
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		p.setColor(0xFF000000 | color);
	}

	public void setFont(Font f) {
		font = f;
	}

	public void setClip(int x, int y, int w, int h) {
		cx = x;
		cy = y;
		cw = w;
		ch = h;
		applyClip();
	}

	/** Intersects the clip with the given rectangle. */
	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(cx, x), y1 = Math.max(cy, y);
		int x2 = Math.min(cx + cw, x + w), y2 = Math.min(cy + ch, y + h);
		setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
	}

	public int getClipX() {
		return cx;
	}

	public int getClipY() {
		return cy;
	}

	public int getClipWidth() {
		return cw;
	}

	public int getClipHeight() {
		return ch;
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			p.setStyle(Paint.Style.FILL);
			c.drawRect(x, y, x + w, y + h, p);
		}
	}

	/** Outline covering w + 1 by h + 1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h) {
		p.setStyle(Paint.Style.STROKE);
		c.drawRect(x + .5f, y + .5f, x + w + .5f, y + h + .5f, p);
	}

	/** Horizontal offset of the anchor point inside a box of width w. */
	private static int ax(int anchor, int w) {
		return (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
	}

	/** Vertical offset of the anchor point inside a box of height h. */
	private static int ay(int anchor, int h) {
		return (anchor & VCENTER) != 0 ? h / 2 : (anchor & BOTTOM) != 0 ? h : 0;
	}

	/** Text in the current font; vertical anchor TOP, BASELINE or BOTTOM (VCENTER centres it). */
	public void drawString(String s, int x, int y, int anchor) {
		if (font == null) {
			font = Font.getDefaultFont();
		}
		x -= ax(anchor, font.stringWidth(s));
		if ((anchor & BASELINE) == 0) {
			y += font.baseline - ay(anchor, font.getHeight());
		}
		font.paint.setColor(0xFF000000 | color);
		c.drawText(s, x, y, font.paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		c.drawBitmap(img.bitmap, x - ax(anchor, img.getWidth()), y - ay(anchor, img.getHeight()), null);
	}

	/** Draws a w x h region of src, transformed (Sprite.TRANS_*), anchored at the destination. */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest,
			int yDest, int anchor) {
		int r = ROTATION[transform];
		Matrix m = new Matrix();
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
			m.postScale(-1, 1);
			m.postTranslate(w, 0);
		}
		m.postRotate(r);
		m.postTranslate(r == 90 ? h : r == 180 ? w : 0, r == 180 ? h : r == 270 ? w : 0);
		int dw = r % 180 == 0 ? w : h, dh = r % 180 == 0 ? h : w;
		int n = c.save();
		c.translate(xDest - ax(anchor, dw), yDest - ay(anchor, dh));
		c.concat(m);
		c.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(0, 0, w, h), null);
		c.restoreToCount(n);
	}
}
