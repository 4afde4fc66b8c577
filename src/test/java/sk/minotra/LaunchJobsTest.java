/*
 * Checks what a launch picks: the music question on a first start, the language folder by device
 * locale, and the screen folder and game layout by screen size.
 */
package sk.minotra;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import sk.minotra.fx.SoundManager;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;

/** Launch, language and screen size. */
public class LaunchJobsTest extends JobTestBase {

	@Test
	public void firstLaunchAsksForMusicOnceAndStoresTheAnswer() {
		launch();
		assertEquals(MUSIC, top());
		key(KeyEvent.KEYCODE_BACK);
		// Back answers no: music is off and the logo slide follows; on the relaunch the stored
		// answer skips the question.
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

	@Test
	@Config(qualifiers = "de-w480dp-h800dp-port-mdpi")
	public void germanDeviceGetsGermanTexts() {
		toMenu(true);
		assertEquals("/assets/lang/de/", FruitMachineGoldController.langDir);
		assertEquals("NEUES SPIEL", ((IImage) find(4)).getImage());
	}

	@Test
	@Config(qualifiers = "it-w480dp-h800dp-port-mdpi")
	public void otherLanguagesGetEnglish() {
		toMenu(true);
		assertEquals("/assets/lang/en/", FruitMachineGoldController.langDir);
		assertEquals("NEW GAME", ((IImage) find(4)).getImage());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-port-mdpi")
	public void screenSizePicksTheFolderAndTheGameLayout() {
		toMenu(true);
		// On a 320 by 480 screen the canvas width is 320, the /320x480 folder is used and the
		// game's Spin button sits at 26,428.
		assertEquals(320, ICanvas.SCREEN_WIDTH);
		assertEquals("/320x480", FruitMachineGoldController.dirPrefix);
		openMenu(4);
		waitFor(GAME);
		Rectangle spin = find(3).getBounds();
		assertEquals(26, spin.x);
		assertEquals(428, spin.y);
	}
}
