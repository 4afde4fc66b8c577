// Stands in for the ad network's full-screen ad: a plain "AD" screen with a Close button, no network is used.
package sk.minotra.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * show() covers the activity's window with an "AD" view that takes the keys; its Close button, or
 * BACK pressed on it, removes it, gives the keys back to the view that had them and calls the
 * close listener.
 */
public class FullScreenAd {
	private Activity activity;
	private OnFullscrenCloseListener closeListener;
	private FrameLayout view;
	private View previousFocus;

	public FullScreenAd(Activity _activity, String adUnitId) {
		activity = _activity;
	}

	public void setOnCloseListener(OnFullscrenCloseListener listener) {
		closeListener = listener;
	}

	public void show() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (view != null)
					return;
				view = new FrameLayout(activity) {
					// every key stops here; BACK closes the ad once it is both pressed and released on it
					public boolean onKeyDown(int code, KeyEvent e) {
						e.startTracking();
						return true;
					}

					public boolean onKeyUp(int code, KeyEvent e) {
						if (code == KeyEvent.KEYCODE_BACK && e.isTracking() && !e.isCanceled())
							close();
						return true;
					}
				};
				view.setBackgroundColor(0xFF3366CC);
				// swallows taps so they do not reach the game below
				view.setClickable(true);
				TextView label = new TextView(activity);
				label.setText("AD");
				label.setTextColor(0xFFFFFFFF);
				label.setTextSize(48);
				view.addView(label, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				Button close = new Button(activity);
				close.setText("Close");
				close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						close();
					}
				});
				view.addView(close, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				activity.addContentView(view, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				previousFocus = activity.getCurrentFocus();
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
			}
		});
	}

	private void close() {
		((ViewGroup) view.getParent()).removeView(view);
		view = null;
		if (previousFocus != null)
			previousFocus.requestFocus();
		if (closeListener != null)
			closeListener.doThisOnClose();
	}
}
