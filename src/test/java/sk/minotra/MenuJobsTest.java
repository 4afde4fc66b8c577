/*
 * Drives the main menu bar and the screens it opens with keys and taps, checking focus, stored
 * settings, scrolling, quitting, the in-game button and the tracker. Components 11 and 12 are the
 * bar's arrows, hidden at the first and last entries. Text dialogs keep their lines in list 202,
 * read through text().
 */
package sk.minotra;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import sk.minotra.fx.SoundManager;
import sk.minotra.gui.IList;

/** The main menu and its screens. */
public class MenuJobsTest extends JobTestBase {

	@Test
	public void menuBarIsBrowsedByArrowsAndKeysAndOpensTheEntry() {
		toMenu(true);
		assertEquals(4, menuFocus());
		assertFalse(find(11).isVisible());
		// A tap on arrow 12 moves from entry 4 to 6 and shows arrow 11; four right steps from
		// entry 4 reach 10, where arrow 12 is hidden.
		tap(12);
		assertEquals(6, menuFocus());
		assertTrue(find(11).isVisible());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(7, menuFocus());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		tap(11);
		assertEquals(4, menuFocus());
		assertFalse(find(11).isVisible());
		for (int i = 0; i < 4; i++) {
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(10, menuFocus());
		assertFalse(find(12).isVisible());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		tap(2);
		// Tapping the bar opens the entry left of 10, a text dialog naming the game.
		assertEquals(TEXT, top());
		assertTrue(text().contains("Fruit Machine Gold"));
	}

	@Test
	public void musicOffTakesEffectAtOnceAndBackStoresIt() {
		toMenu(true);
		openMenu(6);
		assertEquals(601, top());
		// Down to item 611 turns the music off at once, but appData keeps it on until Back stores
		// it.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(611, ((IList) find(602)).getFocus().getComponentId());
		assertFalse(SoundManager.bMusicOn);
		assertTrue(FruitMachineGold.mainController.appData.musicOn);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MENU, top());
		assertFalse(FruitMachineGold.mainController.appData.musicOn);
	}

	@Test
	public void instructionsScrollAndBackReturnsToTheMenu() {
		toMenu(true);
		openMenu(7);
		assertEquals(TEXT, top());
		assertTrue(text().contains("SPIN"));
		IList list = (IList) find(202);
		assertTrue(list.isOnTop());
		run(100);
		// Component 205 is hidden at the top and 206 shown; they swap once held Down reaches the
		// bottom.
		assertFalse(find(205).isVisible());
		assertTrue(find(206).isVisible());
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertFalse(list.isOnTop());
		// a drag down by more than the scrolled part brings the first line back to the top
		dragAt(list.getBounds().x + 10, list.getBounds().y + 100, 100);
		assertTrue(list.isOnTop());
		// 20 s of held Down is enough to reach the last line.
		hold(KeyEvent.KEYCODE_DPAD_DOWN, 20000);
		assertTrue(list.isOnBottom());
		run(100);
		assertTrue(find(205).isVisible());
		assertFalse(find(206).isVisible());
		tap(204);
		assertEquals(MENU, top());
	}

	@Test
	public void aboutShowsNameVersionAndVendor() {
		toMenu(true);
		openMenu(14);
		String about = text();
		assertTrue(about, about.contains("Fruit Machine Gold") && about.contains("1.0.0") && about.contains("Minotra"));
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MENU, top());
	}

	@Test
	public void quitAsksFirstNoReturnsYesCloses() {
		toMenu(true);
		openMenu(10);
		assertNotNull(find(301));
		tap(302);
		assertEquals(MENU, top());
		assertFalse(activity.isFinishing());
		openMenu(10);
		tap(301);
		// Yes releases the sound manager and finishes the activity; No leaves the menu running.
		assertNull(FruitMachineGold.mainController.soundManager);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheMainMenuQuitsAtOnce() {
		toMenu(true);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void inGameButtonShowsOnTheMenuOnly() {
		toMenu(true);
		ImageButton button = overlay(ImageButton.class);
		assertEquals(View.VISIBLE, button.getVisibility());
		openMenu(4);
		waitFor(GAME);
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void trackerSendsStartAndEndOnceAndStoresTheFlag() {
		launch();
		// The first launch logs two Tracker entries and stores appTrackerSent; the relaunch adds
		// none, so the count stays 2.
		assertEquals(2, ShadowLog.getLogsForTag("Tracker").size());
		assertTrue(FruitMachineGold.mainController.appData.appTrackerSent);
		controller.pause().stop().destroy();
		clearApp();
		launch();
		assertEquals(2, ShadowLog.getLogsForTag("Tracker").size());
	}
}
