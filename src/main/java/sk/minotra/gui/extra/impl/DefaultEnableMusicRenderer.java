/*
 * Draws the music dialog through a DefaultDialogRenderer and holds three DefaultButtonRenderer
 * objects that IDialogEnableMusic fetches with the getters while it builds its question and
 * buttons, so the setters only matter when called before the dialog is built.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;

/**
 * Renderer of IDialogEnableMusic: draws the dialog with its dialog renderer and hands the button
 * and question renderers to the dialog's parts.
 */
public class DefaultEnableMusicRenderer extends Renderer {

	private DefaultDialogRenderer dialogRenderer = new DefaultDialogRenderer();
	private DefaultButtonRenderer leftButtonRenderer = new DefaultButtonRenderer();
	/**
	 * Right and question renderers start as the very same object as the left one, so styling the
	 * default left renderer styles all three, and setLeftButtonRenderer leaves the other two on
	 * the old object.
	 */
	private DefaultButtonRenderer rightButtonRenderer = leftButtonRenderer;
	private DefaultButtonRenderer questionlabelRenderer = leftButtonRenderer;

	public void setDialogRenderer(DefaultDialogRenderer r) {
		dialogRenderer = r;
	}

	public void setLeftButtonRenderer(DefaultButtonRenderer r) {
		leftButtonRenderer = r;
	}

	public DefaultButtonRenderer getLeftButtonRenderer() {
		return leftButtonRenderer;
	}

	public void setRightButtonRenderer(DefaultButtonRenderer r) {
		rightButtonRenderer = r;
	}

	public DefaultButtonRenderer getRightButtonRenderer() {
		return rightButtonRenderer;
	}

	public void setQuestionlabelRenderer(DefaultButtonRenderer r) {
		questionlabelRenderer = r;
	}

	public DefaultButtonRenderer getQuestionlabelRenderer() {
		return questionlabelRenderer;
	}

	public void paint(Graphics g, Component c) {
		dialogRenderer.paint(g, c);
	}

	public Rectangle getInnerBounds(Component c) {
		return dialogRenderer.getInnerBounds(c);
	}
}
