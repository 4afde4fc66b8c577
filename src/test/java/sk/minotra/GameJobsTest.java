/*
 * Plays games through the launcher from a new game to its end, checking the bank, the reels,
 * holds, nudges and the stored game. Bank strings are pounds with two decimals, while setBank
 * writes the private bank field in hundredths, so 50 is £0.50, the price of one spin. Cases script
 * the reel draws, spin or tap, and let app time pass; some destroy the activity and call clearApp
 * to prove the game was stored.
 */
package sk.minotra;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import sk.minotra.gui.IImage;

/** A game from the new game to its end. Reel stops: see SlotMachine.STRIP. */
public class GameJobsTest extends JobTestBase {

	@Test
	public void newGameAsksFirstWhenAGameIsSaved() throws Exception {
		newGame();
		assertEquals("20.00", bank());
		script(0, 1, 2, 5);
		spin();
		key(KeyEvent.KEYCODE_BACK);
		waitFor(MENU);
		closeAd();
		openMenu(4);
		// A stored game makes New Game ask first: 304 keeps the menu, 303 starts afresh with the
		// bank back at 20.00.
		assertNotNull(find(303));
		tap(304);
		assertEquals(MENU, top());
		openMenu(4);
		tap(303);
		waitFor(GAME);
		assertEquals("20.00", bank());
	}

	@Test
	public void continueAfterTheAppWasClosed() throws Exception {
		newGame();
		script(0, 1, 2, 5);
		spin();
		assertEquals("19.50", bank());
		tap(2);
		waitFor(MENU);
		// Leaving by component 2 stores the game; after the activity is destroyed and the statics
		// cleared, the new launch focuses entry 3 and continues at 19.50.
		controller.pause().stop().destroy();
		clearApp();
		toMenu(false);
		assertEquals(3, menuFocus());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(GAME);
		assertEquals("19.50", bank());
	}

	@Test
	public void spinChargesStopsTheReelsInTurnAndShowsTheResult() throws Exception {
		newGame();
		script(0, 1, 2, 5);
		key(KeyEvent.KEYCODE_4);
		// The 50 is charged as Spin is pressed: 20.00 becomes 19.50 before any reel stops.
		assertEquals("19.50", bank());
		assertTrue(find(8).isVisible() && find(9).isVisible() && find(10).isVisible());
		int stopped = 0;
		// Components 8, 9 and 10 are visible while reels 0, 1 and 2 spin; bit 1 records reel 0
		// stopped while reel 1 still spins, bit 2 reel 1 stopped while reel 2 spins, so 3 proves
		// they stop in turn.
		for (int i = 0; i < 100 && find(10).isVisible(); i++) {
			run(50);
			if (!find(8).isVisible() && find(9).isVisible()) {
				stopped |= 1;
			}
			if (!find(9).isVisible() && find(10).isVisible()) {
				stopped |= 2;
			}
		}
		assertEquals(3, stopped);
		// Row 0, column 1 of each reel's user object holds its stop, 0 and 2 as scripted.
		assertEquals(0, ((int[][]) find(5).getUserObject())[0][1]);
		assertEquals(2, ((int[][]) find(7).getUserObject())[0][1]);
		settle();
		script(0, 0, 0);
		spin();
		assertEquals("£1", ((IImage) find(17)).getImage());
		settle();
		key(KeyEvent.KEYCODE_6);
		run(1500);
		// 19.50, less 0.50 for the second spin, plus the £1 collected with key 6 gives 20.00.
		assertEquals("20.00", bank());
	}

	@Test
	public void heldReelsStayWhileTheOthersSpin() throws Exception {
		newGame();
		script(9, 1, 2, 0);
		spin();
		settle();
		// A last draw of 0 rather than 5 lets holds be offered.
		assertTrue(machine().canHoldReels());
		key(KeyEvent.KEYCODE_1);
		tap(13);
		assertTrue(machine().isReelHolded(0) && machine().isReelHolded(2));
		int[] first = ((int[][]) find(5).getUserObject())[0];
		script(4, 5);
		key(KeyEvent.KEYCODE_4);
		// Only reel 1 spins; held reels 0 and 2 keep their stops, and the holds are cleared after
		// the spin.
		assertFalse(find(8).isVisible() || find(10).isVisible());
		assertTrue(find(9).isVisible());
		run(4000);
		assertArrayEquals(first, ((int[][]) find(5).getUserObject())[0]);
		assertFalse(machine().isReelHolded(0));
	}

	@Test
	public void nudgeMovesAReelAndTheWinIsJudgedAgain() throws Exception {
		newGame();
		script(0, 1, 0, 3);
		spin();
		settle();
		// Component 15 shows 1; key 2 during the next result uses it, dropping it to 0 and moving
		// reel 1 (component 6) to stop 0, which makes a win line paying £1.
		assertEquals("1", ((IImage) find(15)).getImage());
		spin();
		assertFalse(find(8).isVisible());
		key(KeyEvent.KEYCODE_2);
		run(100);
		assertEquals("0", ((IImage) find(15)).getImage());
		assertEquals(0, ((int[][]) find(6).getUserObject())[0][1]);
		assertTrue(machine().isWinLine());
		run(600);
		assertEquals("£1", ((IImage) find(17)).getImage());
	}

	@Test
	public void winLineIsCollectedOrSpunOnFreeOfCharge() throws Exception {
		newGame();
		script(0, 0, 0, 0);
		spin();
		assertEquals("19.50", bank());
		// An all-0 win leaves state 17; spinning on from it costs nothing and shows £2.
		assertEquals(17, TrailDisplay.state);
		settle();
		spin();
		assertEquals("19.50", bank());
		assertEquals("£2", ((IImage) find(17)).getImage());
		assertEquals(17, TrailDisplay.state);
		settle();
		tap(4);
		run(1500);
		// Collecting by component 4 adds the £2, 19.50 to 21.50, and the state goes back to -1.
		assertEquals("21.50", bank());
		assertEquals(-1, TrailDisplay.state);
	}

	@Test
	public void gameOverWhenTheBankIsEmpty() throws Exception {
		newGame();
		setBank(50);
		script(0, 1, 2, 5);
		spin();
		// Spending the last 50 empties the bank and brings the text dialog with string 2's first
		// line; 204 returns to the menu.
		waitFor(TEXT);
		assertTrue(text().contains(FruitMachineGold.mainController.gameController.getString(2).split("\\n")[0]));
		tap(204);
		assertEquals(MENU, top());
	}

	@Test
	public void gameCompletedAtTheTopBank() throws Exception {
		newGame();
		// 9999850 hundredths is 99998.50; the spin's win, collected with key 6, brings the
		// completion text with string 1's first line.
		setBank(9999850);
		script(0, 0, 0);
		spin();
		settle();
		key(KeyEvent.KEYCODE_6);
		waitFor(TEXT);
		assertTrue(text().contains(FruitMachineGold.mainController.gameController.getString(1).split("\\n")[0]));
		key(KeyEvent.KEYCODE_SOFT_LEFT);
		assertEquals(MENU, top());
	}

	private void setBank(int hundredths) throws Exception {
		// Writes the private bank field of the running SlotMachine by reflection, in hundredths.
		java.lang.reflect.Field f = SlotMachine.class.getDeclaredField("bank");
		f.setAccessible(true);
		f.setInt(machine(), hundredths);
	}

	@Test
	public void menuKeySavesTheGameShowsTheAdAndBringsBackBannerAndButton() throws Exception {
		newGame();
		TextView banner = overlay(TextView.class);
		ImageButton button = overlay(ImageButton.class);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, button.getVisibility());
		script(0, 1, 2, 5);
		spin();
		tap(2);
		waitFor(MENU);
		// Going to the menu lays the full-screen ad over it, shows the banner and in-game button
		// again and stores the game with bank 1950.
		assertNotNull(overlay(FrameLayout.class));
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(GameController.rmsGame.load());
		assertEquals(1950, machine().getBank());
		assertEquals(3, menuFocus());
		key(KeyEvent.KEYCODE_BACK);
		// Back closes the ad while the menu stays and the app keeps running; the right arrow then
		// moves the menu focus.
		assertNull(overlay(FrameLayout.class));
		assertEquals(MENU, top());
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertNotEquals(3, menuFocus());
	}
}
