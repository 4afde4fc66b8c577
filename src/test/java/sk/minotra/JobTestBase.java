package sk.minotra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import inlogic.android.app.InlogicMidletActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.Rectangle;

/**
 * Starts the launcher activity as a player does and drives it by taps and keys, with the app's
 * own timer advanced on the main looper. Each job test class runs in a JVM of its own (surefire
 * reuseForks=false); the statics the app keeps across starts are cleared before each test.
 */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public abstract class JobTestBase {
	static final int MUSIC = FruitMachineGoldController.COMP_ID_ENABLE_MUSIC, MENU = MenuController.COMP_ID_MAIN_MENU,
			GAME = GameController.COMP_ID_GAME, TEXT = 201, LOGO = FruitMachineGoldController.COMP_ID_LOGO_SLIDE;
	protected ActivityController<InlogicMidletActivity> controller;
	protected InlogicMidletActivity activity;

	@Before
	public void clearApp() {
		FruitMachineGold.mainController = null;
		FruitMachineGoldController.badd = null;
		FruitMachineGoldController.fullad = null;
		FruitMachineGoldController.inGameButton = null;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	protected void launch() {
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		activity = controller.get();
		run(300);
	}

	protected void run(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected ICanvas canvas() {
		return FruitMachineGold.mainController.getCanvas();
	}

	protected int top() {
		return canvas().getLastModal().getComponentId();
	}

	protected Component find(int id) {
		return canvas().getLastModal().getComponentById(id);
	}

	/** Waits (up to 20 s of app time) until the dialog with the given id is on top. */
	protected void waitFor(int dialogId) {
		for (int i = 0; i < 200 && top() != dialogId; i++) {
			run(100);
		}
		org.junit.Assert.assertEquals(dialogId, top());
	}

	/** A tap at the middle of a component of the top dialog, in screen pixels. */
	protected void tap(int id) {
		Rectangle r = find(id).getBounds();
		tapAt(r.x + r.width / 2, r.y + r.height / 2);
	}

	protected void tapAt(int x, int y) {
		dragAt(x, y, 0);
	}

	/** A touch at x,y that moves dy screen pixels down (when not 0) and is let go there. */
	protected void dragAt(int x, int y, int dy) {
		android.view.View v = activity.getDefaultView();
		float sx = x * (float) v.getWidth() / ICanvas.SCREEN_WIDTH;
		float sy = y * (float) v.getHeight() / ICanvas.SCREEN_HEIGHT;
		float ey = (y + dy) * (float) v.getHeight() / ICanvas.SCREEN_HEIGHT;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		if (dy != 0) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, sx, ey, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, ey, 0));
		run(100);
	}

	protected void key(int code) {
		hold(code, 0);
	}

	/** Presses a key, keeps it down for ms of app time, then lets it go. */
	protected void hold(int code, int ms) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(ms);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(100);
	}

	/** Starts the app, answers the music question if asked and waits for the main menu. */
	protected void toMenu(boolean music) {
		launch();
		if (top() == MUSIC) {
			key(music ? KeyEvent.KEYCODE_SOFT_LEFT : KeyEvent.KEYCODE_BACK);
		}
		waitFor(MENU);
	}

	/** The newest view of that type laid over the game (ads, in-game button). */
	protected <T extends android.view.View> T overlay(Class<T> type) {
		android.view.ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = content.getChildCount() - 1; i > 0; i--) {
			if (type.isInstance(content.getChildAt(i))) {
				return type.cast(content.getChildAt(i));
			}
		}
		return null;
	}

	/** The lines of the top text dialog. */
	protected String text() {
		StringBuilder b = new StringBuilder();
		for (Component c : ((Container) find(202)).getComponents()) {
			b.append(((sk.minotra.gui.util.TextFormater.Line) c.getUserObject()).text).append('\n');
		}
		return b.toString();
	}

	/** Whether a component of the top dialog shows the picture of that image file. */
	protected boolean shows(int id, String image) throws Exception {
		java.lang.reflect.Field f = javax.microedition.lcdui.Image.class.getDeclaredField("bitmap");
		f.setAccessible(true);
		Object shown = ((sk.minotra.gui.IImage) find(id)).getImage();
		return shown instanceof javax.microedition.lcdui.Image && ((android.graphics.Bitmap) f.get(shown))
				.sameAs((android.graphics.Bitmap) f.get(GameController.createImage(image)));
	}

	/** The music player of the sound manager, or null. */
	protected android.media.MediaPlayer player() throws Exception {
		java.lang.reflect.Field f = sk.minotra.fx.SoundManager.class.getDeclaredField("apPlayer");
		f.setAccessible(true);
		return (android.media.MediaPlayer) f.get(FruitMachineGold.mainController.soundManager);
	}

	/** Whether the menu music is playing. */
	protected boolean musicPlays() throws Exception {
		android.media.MediaPlayer p = player();
		return p != null && p.isPlaying();
	}

	/**
	 * Scripts GameController's random numbers: getNextInt(max, true) gives the values in turn,
	 * the last one again and again (SlotMachine: a losing spin's last draw 5 offers no hold or
	 * nudge; riffles keep showing the same value).
	 */
	protected void script(final int... values) throws Exception {
		java.lang.reflect.Field f = GameController.class.getDeclaredField("randGenerator");
		f.setAccessible(true);
		f.set(null, new java.util.Random() {
			int next;

			public int nextInt() {
				return values[next < values.length ? next++ : values.length - 1];
			}
		});
	}

	/** The slot machine of the running game. */
	protected SlotMachine machine() throws Exception {
		java.lang.reflect.Field f = GameController.class.getDeclaredField("sm");
		f.setAccessible(true);
		return (SlotMachine) f.get(null);
	}

	/** Starts a new game from a first launch (music off). */
	protected void newGame() {
		toMenu(false);
		openMenu(4);
		waitFor(GAME);
	}

	protected String bank() {
		return (String) ((sk.minotra.gui.IImage) find(14)).getImage();
	}

	/** Presses Spin (key 4), waits for the reels to stop and the result to be announced. */
	protected void spin() {
		key(KeyEvent.KEYCODE_4);
		for (int i = 0; i < 100 && (find(8).isVisible() || find(9).isVisible() || find(10).isVisible()); i++) {
			run(50);
		}
		run(600);
	}

	/** Waits until a result on show has gone and the buttons take input again. */
	protected void settle() {
		for (int i = 0; i < 60 && TrailDisplay.dispWait > 0; i++) {
			run(50);
		}
	}

	/** Closes the full-screen ad by its Close button. */
	protected void closeAd() {
		android.view.ViewGroup ad = overlay(android.widget.FrameLayout.class);
		for (int i = 0; i < ad.getChildCount(); i++) {
			if (ad.getChildAt(i) instanceof android.widget.Button) {
				ad.getChildAt(i).performClick();
			}
		}
		run(100);
	}

	protected int menuFocus() {
		return ((Container) find(2)).getFocus().getComponentId();
	}

	/** Moves along the menu bar with the right arrow key to an entry and opens it. */
	protected void openMenu(int entryId) {
		for (int i = 0; i < 8 && menuFocus() != entryId; i++) {
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		org.junit.Assert.assertEquals(entryId, menuFocus());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
	}
}
