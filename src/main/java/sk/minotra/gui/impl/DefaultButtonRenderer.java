package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws an IImage: an Image or Sprite centred, or a String (lines split at '\n') in a system
 * font, over the background colour for its focus state. A focused String button gets a frame.
 */
public class DefaultButtonRenderer extends Renderer {

	private Font font;
	private int backgroundColor = DefaultDialogRenderer.NO_COLOR;
	private int backgroundColorFocused = DefaultDialogRenderer.NO_COLOR;

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font != null ? font : Font.getDefaultFont();
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setBackgroundColorFocused(int color) {
		backgroundColorFocused = color;
	}

	public void paint(Graphics g, Component c) {
		Rectangle b = c.getBounds();
		boolean focused = c.hasFocus();
		int bg = focused ? backgroundColorFocused : backgroundColor;
		DefaultDialogRenderer.fill(g, bg, b);
		Object o = ((IImage) c).getImage();
		if (!(o instanceof String)) {
			DefaultDialogRenderer.drawPicture(g, o, b);
			return;
		}
		// The text takes the inverse of the background, white over no background.
		int color = (bg == DefaultDialogRenderer.NO_COLOR) ? 0xFFFFFF : ~bg & 0xFFFFFF;
		Font f = getFont();
		g.setFont(f);
		g.setColor(color);
		String s = (String) o;
		int lines = 1;
		for (int i = s.indexOf('\n'); i >= 0; i = s.indexOf('\n', i + 1)) {
			lines++;
		}
		int y = b.y + (b.height - lines * f.getHeight()) / 2;
		int start = 0;
		for (int i = 0; i < lines; i++) {
			int end = s.indexOf('\n', start);
			if (end < 0) {
				end = s.length();
			}
			g.drawString(s.substring(start, end), b.x + b.width / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += f.getHeight();
			start = end + 1;
		}
		if (focused) {
			g.drawRect(b.x + 1, b.y + 1, b.width - 3, b.height - 3);
		}
	}
}
