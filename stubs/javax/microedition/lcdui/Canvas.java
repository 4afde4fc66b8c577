// Stands in for the MIDlet-on-Android wrapper's MIDP class javax.microedition.lcdui.Canvas.
package javax.microedition.lcdui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

/**
 * A MIDP canvas backed by an Android view. The canvas has the logical size chosen by the host
 * activity; the view scales it to fit (centred) and maps touches back to logical coordinates.
 * Key codes are Android KeyEvent codes. All callbacks come on the Android main thread.
 */
public abstract class Canvas extends Displayable {
	/** The size last given to sizeChanged. */
	private int sizeW, sizeH;
	private float scale = 1, offX, offY;

	protected Canvas() {
		view = new View(InlogicMidletActivity.DEFAULT_ACTIVITY) {
			protected void onDraw(android.graphics.Canvas c) {
				paintView(c);
			}

			public boolean onTouchEvent(MotionEvent e) {
				fit();
				int x = (int) ((e.getX() - offX) / scale), y = (int) ((e.getY() - offY) / scale);
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: pointerPressed(x, y); break;
				case MotionEvent.ACTION_MOVE: pointerDragged(x, y); break;
				case MotionEvent.ACTION_UP: pointerReleased(x, y); break;
				}
				return true;
			}

			public boolean onKeyDown(int code, KeyEvent e) {
				if (isVolumeKey(code)) {
					return false;
				}
				if (e.getRepeatCount() == 0) {
					keyPressed(code);
				}
				return true;
			}

			public boolean onKeyUp(int code, KeyEvent e) {
				if (isVolumeKey(code)) {
					return false;
				}
				keyReleased(code);
				return true;
			}
		};
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	/** Volume keys stay with the system. */
	private static boolean isVolumeKey(int code) {
		return code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN;
	}

	/** Works out the logical-to-view scale and offset. */
	private void fit() {
		int w = getWidth(), h = getHeight();
		if (w > 0 && h > 0) {
			scale = Math.min(view.getWidth() / (float) w, view.getHeight() / (float) h);
			offX = (view.getWidth() - w * scale) / 2;
			offY = (view.getHeight() - h * scale) / 2;
		}
	}

	/** Clears the view, then paints the canvas scaled and centred. */
	private void paintView(android.graphics.Canvas c) {
		c.drawColor(Color.BLACK);
		if (getWidth() <= 0) {
			return;
		}
		fit();
		int n = c.save();
		c.translate(offX, offY);
		c.scale(scale, scale);
		c.clipRect(0, 0, getWidth(), getHeight());
		paint(new Graphics(c, getWidth(), getHeight()));
		c.restoreToCount(n);
	}

	void shown(boolean first, boolean shown) {
		if (first) {
			// the size is reported after Display.setCurrent has returned
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (getWidth() != sizeW || getHeight() != sizeH) {
						sizeW = getWidth();
						sizeH = getHeight();
						sizeChanged(sizeW, sizeH);
					}
				}
			});
		} else if (shown) {
			showNotify();
		} else {
			hideNotify();
		}
		repaint();
	}

	protected abstract void paint(Graphics g);

	/** Asks for a paint; safe from any thread. */
	public final void repaint() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			view.invalidate();
		} else {
			view.postInvalidate();
		}
	}

	/** Logical width chosen by the host activity. */
	public int getWidth() {
		return InlogicMidletActivity.screenWidth;
	}

	/** Logical height chosen by the host activity. */
	public int getHeight() {
		return InlogicMidletActivity.screenHeight;
	}

	/** The view is always full screen. */
	public void setFullScreenMode(boolean mode) {
	}

	/** DPAD codes 19-23 are their own game action, ENTER is fire (23), anything else 0. */
	public int getGameAction(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER) {
			return keyCode;
		}
		return keyCode == KeyEvent.KEYCODE_ENTER ? KeyEvent.KEYCODE_DPAD_CENTER : 0;
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void sizeChanged(int w, int h) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}
