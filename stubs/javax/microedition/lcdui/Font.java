// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.lcdui.Font.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import inlogic.android.app.InlogicMidletActivity;

/**
 * A MIDP font as an Android typeface and text size. The sizes scale with the logical screen
 * height: small, medium and large are 20, 25 and 30 px at 800 (at least 10, 12 and 15 px).
 */
public final class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private final int style, height;
	/** Distance from the top of the text to its baseline. */
	final int baseline;
	/** Typeface, size and underline of this font; also used to measure. */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int face, int style, int size) {
		this.style = style;
		int h = InlogicMidletActivity.screenHeight > 0 ? InlogicMidletActivity.screenHeight : 800;
		h = Math.max(h, 400);
		paint.setTextSize(size == SIZE_SMALL ? h / 40 : size == SIZE_LARGE ? h / 26 : h / 32);
		paint.setTypeface(Typeface.create(face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT,
				style & (STYLE_BOLD | STYLE_ITALIC)));
		paint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		height = fm.descent - fm.ascent;
		baseline = -fm.ascent;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public static Font getDefaultFont() {
		return new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int substringWidth(String s, int offset, int len) {
		return (int) Math.ceil(paint.measureText(s, offset, offset + len));
	}

	public int getStyle() {
		return style;
	}
}
