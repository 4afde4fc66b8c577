package sk.minotra.gui.util;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.IList;
import sk.minotra.gui.Rectangle;

/**
 * Breaks a text into lines that fit a width and adds them to an IList, one item per line. The
 * text may hold '\n' and markup that holds from where it stands on:
 * [f,STYLE,SIZE,FACE,0xARGB] sets the system font (STYLE PLAIN/BOLD/ITALIC/UNDERLINED, joined
 * by '|'; SIZE SMALL/MEDIUM/LARGE; FACE SYSTEM/MONOSPACE/PROPORTIONAL) and colour;
 * [a,HALIGN,VALIGN] sets the alignment (LEFT/HCENTER/RIGHT; VALIGN is accepted and ignored).
 */
public class TextFormater {

	/** User object of one item: a line and how to draw it. */
	public static class Line {
		public String text;
		public Font font;
		public int color;
		public int align;

		Line(String text, Font font, int color, int align) {
			this.text = text;
			this.font = font;
			this.color = color;
			this.align = align;
		}
	}

	private Font font;
	private int color;
	private int align;

	public void fillUpHelpList(IList list, String text, int width, int itemComponentId) {
		font = Font.getDefaultFont();
		color = 0;
		align = Graphics.LEFT;
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			String s = paragraphs[p];
			boolean hadMarkup = false;
			StringBuffer plain = new StringBuffer();
			int i = 0;
			while (i < s.length()) {
				int end = s.indexOf(']', i);
				if (s.charAt(i) == '[' && end > 0 && applyMarkup(s.substring(i + 1, end))) {
					hadMarkup = true;
					i = end + 1;
				} else {
					plain.append(s.charAt(i++));
				}
			}
			// A paragraph of markup alone gives no line.
			if (hadMarkup && plain.length() == 0) {
				continue;
			}
			addLines(list, plain.toString(), width, itemComponentId);
		}
	}

	/** Applies "f,..." or "a,..." and returns true, or returns false for anything else. */
	private boolean applyMarkup(String m) {
		String[] a = m.split(",");
		if (a.length >= 4 && a[0].trim().equals("f")) {
			int style = 0;
			String[] st = a[1].split("\\|");
			for (int i = 0; i < st.length; i++) {
				style |= pick(st[i], new String[] { "BOLD", "ITALIC", "UNDERLINED" },
						new int[] { Font.STYLE_BOLD, Font.STYLE_ITALIC, Font.STYLE_UNDERLINED });
			}
			int size = pick(a[2], new String[] { "SMALL", "LARGE" },
					new int[] { Font.SIZE_SMALL, Font.SIZE_LARGE });
			int face = pick(a[3], new String[] { "MONOSPACE", "PROPORTIONAL" },
					new int[] { Font.FACE_MONOSPACE, Font.FACE_PROPORTIONAL });
			font = Font.getFont(face, style, size);
			if (a.length > 4) {
				try {
					String c = a[4].trim();
					color = (int) Long.parseLong(c.startsWith("0x") ? c.substring(2) : c, 16) & 0xFFFFFF;
				} catch (NumberFormatException e) {
					// colour kept
				}
			}
			return true;
		}
		if (a.length >= 2 && a[0].trim().equals("a")) {
			align = pick(a[1], new String[] { "HCENTER", "RIGHT" },
					new int[] { Graphics.HCENTER, Graphics.RIGHT });
			if (align == 0) {
				align = Graphics.LEFT;
			}
			return true;
		}
		return false;
	}

	/** The value of the name that matches token, or 0. */
	private static int pick(String token, String[] names, int[] values) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(token.trim())) {
				return values[i];
			}
		}
		return 0;
	}

	/** Adds s as lines no wider than width, broken after words (or inside a word too long). */
	private void addLines(IList list, String s, int width, int id) {
		int start = 0;
		do {
			int k = start;
			int cut = -1;
			while (k < s.length() && font.substringWidth(s, start, k + 1 - start) <= width) {
				k++;
				if (k == s.length() || s.charAt(k) == ' ') {
					cut = k;
				}
			}
			if (cut < 0) {
				cut = Math.max(k, start + 1);
			}
			cut = Math.min(cut, s.length());
			list.addItem(new Line(s.substring(start, cut), font, color, align),
					new Rectangle(0, 0, width, font.getHeight()), id, false, true);
			start = cut;
			while (start < s.length() && s.charAt(start) == ' ') {
				start++;
			}
		} while (start < s.length());
	}
}
