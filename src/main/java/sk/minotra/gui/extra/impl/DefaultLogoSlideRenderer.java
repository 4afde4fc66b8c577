/*
 * Paints the dialog background through a swappable DefaultDialogRenderer, then the current slide
 * from getImage.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.extra.IDialogLogoSlide;
import sk.minotra.gui.impl.DefaultDialogRenderer;

/**
 * Renderer of IDialogLogoSlide: the dialog background, then the current slide centred.
 */
public class DefaultLogoSlideRenderer extends Renderer {

	private DefaultDialogRenderer dialogRenderer = new DefaultDialogRenderer();

	public void setDialogRenderer(DefaultDialogRenderer r) {
		dialogRenderer = r;
	}

	public void paint(Graphics g, Component c) {
		dialogRenderer.paint(g, c);
		// Centres on the full bounds, not the inner ones; a null image, from a failed load or an
		// empty list, draws nothing.
		DefaultDialogRenderer.drawPicture(g, ((IDialogLogoSlide) c).getImage(), c.getBounds());
	}

	public Rectangle getInnerBounds(Component c) {
		return dialogRenderer.getInnerBounds(c);
	}
}
