/*
 * Checks individual widgets: glyph cutting and drawing in the bitmap font, help-text wrapping and
 * markup, string file lookup, sideways focus in the menu buttons, and the event sequence of a spin
 * reel. Font output is checked pixel by pixel through Image's private bitmap, and listener events
 * are collected into one list that each test inspects.
 */
package sk.minotra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.FocusedButton;
import sk.minotra.MidpTestRunner;
import sk.minotra.SpinReelRenderer;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultHelpRenderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.ResourceBundle;
import sk.minotra.gui.util.TextFormater;

/** Rules of the widgets: bitmap font, text wrapping, string files, menu entries, spin reels. */
@RunWith(MidpTestRunner.class)
public class GuiWidgetsRulesTest {

	private final List<ActionEvent> events = new ArrayList<ActionEvent>();
	private final ActionListener recorder = e -> events.add(e);

	private static int pixel(Image img, int x, int y) throws Exception {
		// Image keeps its pixels in a private bitmap, read here by reflection. The mask drops the
		// alpha channel.
		Field f = Image.class.getDeclaredField("bitmap");
		f.setAccessible(true);
		return ((Bitmap) f.get(img)).getPixel(x, y) & 0xFFFFFF;
	}

	@Test
	public void gFontCutsGlyphsAtRunningWidthSums() throws Exception {
		// glyphs A (2 px, red), B (3 px, green), C (4 px, blue) packed in one row
		Image src = Image.createImage(9, 4);
		Graphics g = src.getGraphics();
		int[] colors = { 0xFF0000, 0x00FF00, 0x0000FF };
		int[] x = { 0, 2, 5 }, w = { 2, 3, 4 };
		for (int i = 0; i < 3; i++) {
			g.setColor(colors[i]);
			g.fillRect(x[i], 0, w[i], 4);
		}
		// Each glyph is cut at the running sum of the widths (0, 2, 5). The last two arguments
		// give 1 px spacing and a 5 px space.
		GFont font = new GFont(src, new char[] { 'A', 'B', 'C' }, new short[] { 2, 3, 4 }, 1, 5);
		assertEquals(4, font.getHeight());
		// Glyphs 2 + 3 + 4, the 5 px space, and 3 spacings between the four characters make 17.
		assertEquals(2 + 3 + 5 + 4 + 3, font.stringWidth("AB C"));

		Image dst = Image.createImage(20, 4);
		font.drawString(dst.getGraphics(), "CA?B", 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(0x0000FF, pixel(dst, 3, 1)); // C at 0..3
		assertEquals(0xFFFFFF, pixel(dst, 4, 1)); // spacing
		assertEquals(0xFF0000, pixel(dst, 6, 1)); // A at 5..6
		assertEquals(0xFFFFFF, pixel(dst, 10, 1)); // unknown '?' is a 5 px gap (8..12)
		assertEquals(0xFFFFFF, pixel(dst, 13, 1));
		assertEquals(0x00FF00, pixel(dst, 14, 1)); // B at 14..16
		assertEquals(0x00FF00, pixel(dst, 16, 1));
		assertEquals(0xFFFFFF, pixel(dst, 17, 1));
	}

	@Test
	public void textFormaterWrapsLinesAndAppliesMarkup() {
		Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		// The list is exactly as wide as "aaa bbb", so "ccc" has to wrap onto its own line.
		int width = bold.stringWidth("aaa bbb");
		IList list = new IList(new DefaultHelpRenderer(), null);
		list.setBounds(new Rectangle(0, 0, width, 1000));
		// The leading f and a tags set font, color and alignment for every line. The empty line
		// stays as its own item, and 203 becomes each item's id.
		new TextFormater().fillUpHelpList(list,
				"[f,BOLD,LARGE,SYSTEM,0x00FF0000][a,HCENTER,TOP]\naaa bbb ccc\n\nx", width, 203);

		String[] texts = { "aaa bbb", "ccc", "", "x" };
		assertEquals(texts.length, list.getComponents().size());
		for (int i = 0; i < texts.length; i++) {
			Component item = list.getComponents().elementAt(i);
			TextFormater.Line l = (TextFormater.Line) item.getUserObject();
			assertEquals(texts[i], l.text);
			assertEquals(203, item.getComponentId());
			assertEquals(Font.STYLE_BOLD, l.font.getStyle());
			assertEquals(0xFF0000, l.color);
			assertEquals(Graphics.HCENTER, l.align);
		}
	}

	@Test
	public void resourceBundleReadsIdsAndEscapesAndToleratesMissingFile() {
		// Id 2 has no string, and a file that does not exist both give an empty string instead of
		// failing.
		ResourceBundle rb = new ResourceBundle(null, "/sk/minotra/gui/t.csr");
		assertEquals("a\nb", rb.getHashedString(1));
		assertEquals("x=y", rb.getHashedString(22));
		assertEquals("", rb.getHashedString(2));
		assertEquals("", new ResourceBundle(null, "/no/such.csr").getHashedString(1));
	}

	@Test
	public void focusedButtonTakesTapOnlyWhenFocusedAndMovesFocusSideways() {
		Container box = new Container(new DefaultDialogRenderer(), null);
		FocusedButton[] b = new FocusedButton[3];
		for (int i = 0; i < 3; i++) {
			b[i] = new FocusedButton(new DefaultDialogRenderer());
			b[i].setBounds(new Rectangle(0, 0, 50, 20));
			b[i].setActionListener(recorder);
			box.add(b[i]);
		}
		// The first button holds focus, so it alone takes the tap.
		assertTrue(box.pointerReleased(5, 5));
		assertEquals(b[0], events.get(0).getComponent());

		// Key codes 22 and 21 move focus right and left. Key 13 also moves right.
		assertTrue(box.handleKey((short) 0, 0, 22)); // right
		assertEquals(b[1], box.getFocus());
		box.handleKey((short) 0, 13, 0); // key '6'
		assertEquals(b[2], box.getFocus());
		box.handleKey((short) 0, 0, 21); // left
		assertEquals(b[1], box.getFocus());
		// An unfocused button refuses a tap even inside its bounds.
		assertFalse(b[2].pointerReleased(5, 5));

		box.pointerReleased(5, 5);
		assertEquals(2, events.size());
		assertEquals(b[1], events.get(1).getComponent());
		assertEquals(0, events.get(1).getEvent());
	}

	@Test
	public void spinReelSendsTickStepAndEndEvents() {
		SpinReelRenderer r = new SpinReelRenderer();
		IImage reel = new IImage(r, false);
		reel.setImage(new Sprite(Image.createImage(30, 10), 10, 10));
		reel.setVisible(false);
		// The user object 4 is the number of ticks the reel spins.
		reel.setUserObject(Integer.valueOf(4));
		reel.setAnimationListener(recorder);
		// The reel is hidden and shown twice to check that showing it restarts the same event
		// sequence.
		for (int round = 0; round < 2; round++) {
			events.clear();
			reel.setVisible(true);
			for (int i = 0; i < 6; i++) {
				r.animate(reel);
			}
			StringBuilder s = new StringBuilder();
			for (ActionEvent e : events) {
				s.append(e.getEvent());
			}
			// 4 ticks: 5 each, 1 at each pass through the 3 frames, 2 at the end, then nothing
			assertEquals("5155512", s.toString());
			reel.setVisible(false);
		}
	}
}
