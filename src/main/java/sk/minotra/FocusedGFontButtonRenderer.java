/*
 * Paints a focused-colour fill under the inherited font-button drawing, and skips any component
 * whose parent's focus is another child.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;

/**
 * Draws a FocusedButton only while it is its container's focused child.
 */
public class FocusedGFontButtonRenderer extends DefaultGFontButtonRenderer {

	private int backgroundColorFocused = DefaultDialogRenderer.NO_COLOR;

	public void setBackgroundColorFocused(int color) {
		backgroundColorFocused = color;
	}

	public void paint(Graphics g, Component c) {
		// A component without a parent is always drawn, since there is no focus to compare
		// against.
		if (c.getParent() != null && c.getParent().getFocus() != c) {
			return;
		}
		// The fill comes first so the inherited button drawing lands on top of it.
		DefaultDialogRenderer.fill(g, backgroundColorFocused, c.getBounds());
		super.paint(g, c);
	}
}
