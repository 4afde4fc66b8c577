// Stands in for the ad network's banner: a plain "AD" label over the game, no network is used.
package sk.minotra.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small "AD" label added to the activity's window at the given gravity. It starts hidden;
 * forceShowAd shows it, hideAd and closeAd hide it. A tap calls the click listener.
 */
public class BannerAd {
	private Activity activity;
	private TextView view;

	public BannerAd(Activity _activity, String adUnitId, final int gravity, final View.OnClickListener listener) {
		activity = _activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				view = new TextView(activity);
				view.setText("AD");
				view.setTextColor(0xFF000000);
				view.setBackgroundColor(0xFFFFCC00);
				view.setGravity(Gravity.CENTER);
				view.setPadding(24, 8, 24, 8);
				view.setOnClickListener(listener);
				view.setVisibility(View.GONE);
				activity.addContentView(view, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
			}
		});
	}

	public void forceShowAd() {
		setVisibility(View.VISIBLE);
	}

	public void hideAd() {
		setVisibility(View.GONE);
	}

	public void closeAd() {
		setVisibility(View.GONE);
	}

	/** Changes the visibility on the UI thread (callers may be on the game's thread). */
	private void setVisibility(final int visibility) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				view.setVisibility(visibility);
			}
		});
	}
}
