package sk.minotra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app the way a user does: mvn -q test -Dtest=Start [-Dstart.size=WxH]
 * [-Dstart.input=FILE]. Input lines: "tap X Y" (screen pixels), "drag X1 Y1 X2 Y2", "key
 * NAME|CODE" (KEYCODE_ name or number), "wait MS", "shot NAME" (target/NAME.png). The last screen
 * is target/start-end.png.
 */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Start {
	private InlogicMidletActivity activity;

	@Test
	public void start() throws Exception {
		String size = System.getProperty("start.size");
		if (size != null) {
			String[] wh = size.split("x");
			RuntimeEnvironment.setQualifiers("w" + wh[0] + "dp-h" + wh[1] + "dp-port-mdpi");
		}
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource ds) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		activity = Robolectric.buildActivity(InlogicMidletActivity.class).setup().get();
		idle(1000);
		String input = System.getProperty("start.input");
		if (input != null) {
			for (String line : Files.readAllLines(Paths.get(input))) {
				String[] w = line.trim().split("\\s+");
				if (w[0].equals("tap")) {
					touch(MotionEvent.ACTION_DOWN, w);
					touch(MotionEvent.ACTION_UP, w);
				} else if (w[0].equals("drag")) {
					touch(MotionEvent.ACTION_DOWN, w);
					touch(MotionEvent.ACTION_MOVE, new String[] {w[0], w[3], w[4]});
					touch(MotionEvent.ACTION_UP, new String[] {w[0], w[3], w[4]});
				} else if (w[0].equals("key")) {
					int code = keyCode(w[1]);
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
					idle(0);
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				} else if (w[0].equals("wait")) {
					idle(Integer.parseInt(w[1]));
				} else if (w[0].equals("shot")) {
					shot(w[1]);
				}
				idle(0);
			}
		}
		shot("start-end");
	}

	/** Runs the main looper (the app's timer) for ms of its clock. */
	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, String[] w) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
		idle(0);
	}

	/** KEYCODE_NAME if it exists ("1" is KEYCODE_1), else the number itself. */
	private static int keyCode(String name) {
		try {
			return KeyEvent.class.getField("KEYCODE_" + name.toUpperCase()).getInt(null);
		} catch (NoSuchFieldException e) {
			return Integer.parseInt(name);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Draws the window into target/NAME.png. */
	private void shot(String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
