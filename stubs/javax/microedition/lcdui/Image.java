// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.lcdui.Image.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import inlogic.android.app.InlogicMidletActivity;

import java.io.IOException;
import java.io.InputStream;

/** A MIDP image: an Android bitmap, loaded from the app's assets or made blank (mutable). */
public class Image {
	final Bitmap bitmap;
	private final boolean mutable;

	private Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	/** Loads an asset: "/480x800/x.png" is the asset "480x800/x.png". */
	public static Image createImage(String path) throws IOException {
		InputStream in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(
				path.startsWith("/") ? path.substring(1) : path);
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) {
				throw new IOException("cannot decode " + path);
			}
			return new Image(b, false);
		} finally {
			in.close();
		}
	}

	/** A white image that can be drawn on. */
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b, true);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}


	/** A new Graphics on a mutable image. */
	public Graphics getGraphics() {
		if (!mutable) {
			throw new IllegalStateException("immutable image");
		}
		return new Graphics(new android.graphics.Canvas(bitmap), getWidth(), getHeight());
	}
}
