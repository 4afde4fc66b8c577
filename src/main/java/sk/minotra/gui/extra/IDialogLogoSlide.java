package sk.minotra.gui.extra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.IDialog;
import sk.minotra.gui.extra.impl.DefaultLogoSlideRenderer;

/**
 * Shows the given images one after another, each for about SLIDE_TIME ms of animation ticks,
 * then fires event 0 once and keeps showing the last image.
 */
public class IDialogLogoSlide extends IDialog {

	/** How long each image is shown, in ms. */
	public static final int SLIDE_TIME = 1500;

	private Image[] images;
	private int index;
	private int ticks;
	private int ticksPerImage = SLIDE_TIME / 100;
	private boolean done;

	/** The paths are loaded as given; an image that fails to load shows as nothing. */
	public IDialogLogoSlide(DefaultLogoSlideRenderer renderer, Graphics g, String[] imagePaths) {
		super(renderer, g);
		images = new Image[imagePaths.length];
		for (int i = 0; i < imagePaths.length; i++) {
			try {
				images[i] = Image.createImage(imagePaths[i]);
			} catch (Exception e) {
				images[i] = null;
			}
		}
	}

	/** Sets the length of one animation tick in ms. */
	public void setImgTime(int ms) {
		ticksPerImage = Math.max(1, SLIDE_TIME / Math.max(1, ms));
	}

	/** The image on show, or null. */
	public Image getImage() {
		return images.length > 0 ? images[index] : null;
	}

	protected void updateAnimation(boolean suppresContainerView) {
		super.updateAnimation(suppresContainerView);
		if (done || ++ticks < ticksPerImage) {
			return;
		}
		ticks = 0;
		if (index < images.length - 1) {
			index++;
			asapRepaint();
		} else {
			done = true;
			invokeEvent(getActionListener(), (short) 0);
		}
	}
}
