package sk.minotra;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;

/**
 * Draws a spinning reel (its Sprite image). Each time a reel is shown it spins for as many
 * animation ticks as its Integer user object: every tick shows the next sprite frame and sends
 * event 5, every pass through the frames (a step, starting with the first tick) sends 1, and
 * the last tick sends 2, all to the reel's animation listener. One renderer serves several
 * reels, so the state is kept per component.
 */
public class SpinReelRenderer extends Renderer {

	/** Spin lengths in animation ticks of the first, second and third reel to stop. */
	public static int ON_SHOW_ANIMATION_LENGTH1 = 20;
	public static int ON_SHOW_ANIMATION_LENGTH2 = 30;
	public static int ON_SHOW_ANIMATION_LENGTH3 = 40;

	/** Per reel: {ticks done, ticks in all, frame shown}. */
	private Hashtable<Component, int[]> spins = new Hashtable<Component, int[]>();

	public void showNotify(Component c) {
		Object o = c.getUserObject();
		int length = o instanceof Integer ? ((Integer) o).intValue() : ON_SHOW_ANIMATION_LENGTH1;
		spins.put(c, new int[] { 0, length, 0 });
	}

	public void animate(Component c) {
		int[] s = spins.get(c);
		if (s == null) {
			return;
		}
		Object o = ((IImage) c).getImage();
		int frames = o instanceof Sprite ? Math.max(1, ((Sprite) o).getRawFrameCount()) : 1;
		boolean step = s[0] % frames == 0;
		s[2] = (s[0] + 1) % frames;
		s[0]++;
		c.invokeEvent(c.getAnimationListener(), (short) 5);
		if (step) {
			c.invokeEvent(c.getAnimationListener(), (short) 1);
		}
		if (s[0] >= s[1]) {
			spins.remove(c);
			c.invokeEvent(c.getAnimationListener(), (short) 2);
		}
	}

	public void paint(Graphics g, Component c) {
		Object o = ((IImage) c).getImage();
		if (o instanceof Sprite) {
			int[] s = spins.get(c);
			((Sprite) o).setFrame(s != null ? s[2] : 0);
		}
		DefaultDialogRenderer.drawPicture(g, o, c.getBounds());
	}
}
