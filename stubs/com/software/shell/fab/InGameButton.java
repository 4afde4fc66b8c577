// Stands in for the floating action button library: a small image button over the game.
package com.software.shell.fab;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * An image button showing the given drawable in the top right corner of the activity's window.
 * It starts hidden; showButton and hideButton switch it. A click does nothing.
 */
public class InGameButton {
	private Activity activity;
	private ImageButton button;

	public InGameButton(Activity _activity, final int drawableId) {
		activity = _activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				button = new ImageButton(activity);
				button.setImageResource(drawableId);
				button.setScaleType(ImageView.ScaleType.FIT_CENTER);
				button.setVisibility(View.GONE);
				int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
				activity.addContentView(button, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
			}
		});
	}

	public void showButton() {
		setVisibility(View.VISIBLE);
	}

	public void hideButton() {
		setVisibility(View.GONE);
	}

	/** Changes the visibility on the UI thread (callers may be on the game's thread). */
	private void setVisibility(final int visibility) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				button.setVisibility(visibility);
			}
		});
	}
}
