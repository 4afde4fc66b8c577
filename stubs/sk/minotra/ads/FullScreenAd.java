// Stands in for the ad network's full-screen ad: a plain "AD" screen with a Close button, no network is used.
package sk.minotra.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * show() covers the activity's window with an "AD" view; its Close button removes it and calls
 * the close listener.
 */
public class FullScreenAd {
	private Activity activity;
	private OnFullscrenCloseListener closeListener;
	private FrameLayout view;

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
				view = new FrameLayout(activity);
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
			}
		});
	}

	private void close() {
		((ViewGroup) view.getParent()).removeView(view);
		view = null;
		if (closeListener != null)
			closeListener.doThisOnClose();
	}
}
