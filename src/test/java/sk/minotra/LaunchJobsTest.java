package sk.minotra;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;

import sk.minotra.fx.SoundManager;

/** J1: launch, the music question on the first start only. */
public class LaunchJobsTest extends JobTestBase {

	@Test
	public void j1FirstLaunchAsksForMusicOnceAndStoresTheAnswer() {
		launch();
		assertEquals(MUSIC, top());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(LOGO, top());
		assertFalse(SoundManager.bMusicOn);
		waitFor(MENU);
		controller.pause().stop().destroy();
		clearApp();
		launch();
		assertEquals(LOGO, top());
		assertFalse(SoundManager.bMusicOn);
		waitFor(MENU);
	}
}
