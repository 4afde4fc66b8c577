package sk.minotra.gui.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font cut from one image row: glyph i is widths[i] pixels wide and starts at the sum of
 * the widths before it; all glyphs are as high as the image. Characters not in the table (space
 * included) are drawn as a gap of spaceWidth.
 */
public class GFont {

	private Image img;
	private char[] chars;
	private short[] widths;
	private int[] offsets;
	private int spacing;
	private int spaceWidth;

	/**
	 * @param spacing gap in pixels between two glyphs
	 * @param spaceWidth width of a space or an unknown character
	 */
	public GFont(Image img, char[] chars, short[] widths, int spacing, int spaceWidth) {
		this.img = img;
		this.chars = chars;
		this.widths = widths;
		this.spacing = spacing;
		this.spaceWidth = spaceWidth;
		offsets = new int[widths.length];
		for (int i = 1; i < widths.length; i++) {
			offsets[i] = offsets[i - 1] + widths[i - 1];
		}
	}

	public int getHeight() {
		return img.getHeight();
	}

	/** Table index of c (its first entry), or -1. */
	private int indexOf(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	public int charWidth(char c) {
		int i = indexOf(c);
		return i < 0 ? spaceWidth : widths[i];
	}

	public int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += charWidth(s.charAt(i));
		}
		return s.length() > 0 ? w + spacing * (s.length() - 1) : 0;
	}

	/** Draws s at (x, y) placed by a Graphics anchor (LEFT / HCENTER / RIGHT, TOP / VCENTER / BOTTOM). */
	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(s) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(s);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight();
		}
		for (int k = 0; k < s.length(); k++) {
			int i = indexOf(s.charAt(k));
			if (i >= 0) {
				g.drawRegion(img, offsets[i], 0, widths[i], getHeight(), 0, x, y,
						Graphics.TOP | Graphics.LEFT);
				x += widths[i] + spacing;
			} else {
				x += spaceWidth + spacing;
			}
		}
	}
}
