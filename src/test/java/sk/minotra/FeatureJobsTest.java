/*
 * Plays whole games through the launcher to check the trail of wagons, the feature ring it unlocks
 * and the sound effects. Each case scripts the random draws with script, spins or presses keys,
 * and advances app time with run. riffleAndStop waits on the shared static TrailDisplay.state: 3
 * while a riffle runs and 5 once its steps round the ring are done. Pots and bank changes are
 * compared in hundredths, the bank string read with its dot removed.
 */
package sk.minotra;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import sk.minotra.fx.SoundManager;
import sk.minotra.fx.Sounds;

import sk.minotra.gui.IImage;

/**
 * The trail of wagons, the feature ring and the sounds. Reel stops with coins (see
 * SlotMachine.STRIP and COINS): 1 lemon +1, 4 plum +3 held, 7 cherry +2, 13 bell +3 held.
 */
public class FeatureJobsTest extends JobTestBase {

	@Test
	public void trailGrowsAndShowsHeldLucky7AndGoldFever() throws Exception {
		newGame();
		script(4, 2, 3, 5);
		spin();
		// First draw 4 is a held plum worth 3 wagons, so wagon 103 lights, 104 stays dark and
		// component 17 shows the held picture.
		assertTrue(shows(17, "/held.png"));
		assertTrue(find(103).isVisible());
		assertFalse(find(104).isVisible());
		settle();
		script(13, 1, 2, 5);
		spin();
		// A held bell after the held trail lights wagon 107 and shows the lucky7 picture.
		assertTrue(shows(17, "/lucky7.png"));
		assertTrue(find(107).isVisible());
		settle();
		script(1, 7, 10, 5);
		spin();
		// The third spin reaches gold fever, after which the feature ring can be used.
		assertTrue(shows(17, "/fGoldFever.png"));
		assertTrue(machine().canUseFeatures());
	}

	/** A held trail of 3 and then 6 more fills all nine wagons: the features start at +£2. */
	private void startFeatures() throws Exception {
		newGame();
		startFeaturesInGame();
	}

	private void startFeaturesInGame() throws Exception {
		script(4, 2, 3, 5);
		spin();
		settle();
		script(13, 4, 2, 5);
		spin();
		assertTrue(find(109).isVisible());
		assertTrue(machine().canUseFeatures());
	}

	/** Lets a riffle run, stops it with Spin and waits for the steps round the ring. */
	private void riffleAndStop(int featureIdx) throws Exception {
		// Waits up to 100 steps of 50 ms (5 s of app time) for state 3; the 500 ms after that lets
		// the riffle turn before Spin stops it.
		for (int i = 0; i < 100 && TrailDisplay.state != 3; i++) {
			run(50);
		}
		run(500);
		key(KeyEvent.KEYCODE_4);
		// The landed index follows from the scripted draw, which keeps repeating, so each caller
		// pairs a script value with the index it expects.
		for (int i = 0; i < 100 && TrailDisplay.state != 5; i++) {
			run(50);
		}
		assertEquals(featureIdx, machine().getFeatureIdx());
		settle();
	}

	@Test
	public void riffleAgainMoneyThenStrikeItWonAndThePotCollected() throws Exception {
		startFeatures();
		script(0);
		riffleAndStop(1);
		key(KeyEvent.KEYCODE_4);
		script(10);
		riffleAndStop(0);
		script(0);
		riffleAndStop(1);
		key(KeyEvent.KEYCODE_1);
		script(0);
		run(1000);
		// After key 1 and a second of app time component 17 shows £1; the next Spin leaves 300
		// hundredths, £3, in the pot.
		assertEquals("£1", ((IImage) find(17)).getImage());
		key(KeyEvent.KEYCODE_4);
		run(1200);
		assertEquals(300, machine().getFeaturePot());
		settle();
		assertTrue(machine().canUseFeatures());
		String before = bank();
		key(KeyEvent.KEYCODE_6);
		run(1500);
		assertFalse(machine().canUseFeatures());
		// Bank strings with the dot removed are hundredths, so "19.50" reads 1950; Collect by key
		// 6 must raise the bank by exactly the pot of 300.
		assertEquals(300, Integer.parseInt(bank().replace(".", "")) - Integer.parseInt(before.replace(".", "")));
	}

	@Test
	public void questionAfterStrikeItShowsItsPictures() throws Exception {
		startFeatures();
		script(0);
		riffleAndStop(1);
		key(KeyEvent.KEYCODE_1);
		run(500);
		key(KeyEvent.KEYCODE_4);
		script(5);
		riffleAndStop(7);
		script(0);
		run(500);
		// Landing on index 7 after that leaves state 14 with the continue picture on component 17.
		assertEquals(14, TrailDisplay.state);
		assertTrue(shows(17, "/fContinue.png"));
	}

	@Test
	public void hiLoWinsOnARightGuessAndEndsOnAWrongOne() throws Exception {
		startFeatures();
		script(9);
		riffleAndStop(10);
		key(KeyEvent.KEYCODE_1);
		script(0);
		run(1000);
		key(KeyEvent.KEYCODE_4);
		run(1500);
		// Component 17 shows 1 after Spin; key 2 with a draw of 5 then puts 100 in the pot and
		// leads to state 11.
		assertEquals("1", ((IImage) find(17)).getImage());
		script(5);
		key(KeyEvent.KEYCODE_2);
		run(3000);
		assertEquals(100, machine().getFeaturePot());
		settle();
		assertEquals(11, TrailDisplay.state);
		script(11);
		key(KeyEvent.KEYCODE_3);
		run(3000);
		// Key 3 with a draw of 11 ends the features and empties the pot.
		assertFalse(machine().canUseFeatures());
		assertEquals(0, machine().getFeaturePot());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void menuMusicLoopsAndEachEffectPlays() throws Exception {
		toMenu(true);
		run(500);
		assertTrue(musicPlays());
		// Both fields are read with get(null), so they are SoundManager statics; each effect is
		// loaded again by its path and its id put in the map so the checks below can match plays
		// by path.
		java.lang.reflect.Field f = SoundManager.class.getDeclaredField("pSoundPool");
		f.setAccessible(true);
		SoundPool pool = (SoundPool) f.get(null);
		f = SoundManager.class.getDeclaredField("mapSfxPlayers");
		f.setAccessible(true);
		Map<String, Integer> ids = (Map<String, Integer>) f.get(null);
		for (String sfx : Sounds.GAME_SFX_FILES) {
			// the shadow pool tells plays apart only by path
			ids.put(sfx, pool.load(sfx, 1));
		}
		MediaPlayer music = player();
		openMenu(4);
		waitFor(GAME);
		// Starting a game stops the menu music and leaves its player in state END.
		assertFalse(musicPlays());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		script(0, 0, 0);
		spin();
		ShadowSoundPool played = shadowOf(pool);
		// A 0,0,0 spin plays effects 1, 2 and 4 but not 0, which plays on Collect by key 6.
		assertTrue(played.wasPathPlayed(Sounds.GAME_SFX_FILES[1]));
		assertTrue(played.wasPathPlayed(Sounds.GAME_SFX_FILES[2]));
		assertTrue(played.wasPathPlayed(Sounds.GAME_SFX_FILES[4]));
		assertFalse(played.wasPathPlayed(Sounds.GAME_SFX_FILES[0]));
		settle();
		key(KeyEvent.KEYCODE_6);
		assertTrue(played.wasPathPlayed(Sounds.GAME_SFX_FILES[0]));
		run(1500);
		startFeaturesInGame();
		script(11);
		riffleAndStop(0);
		run(1000);
		// Landing on index 0 with draw 11 plays effect 3 but not 5; landing on 5 with draw 4 then
		// plays effect 5 and ends the features.
		assertTrue(played.wasPathPlayed(Sounds.GAME_SFX_FILES[3]));
		assertFalse(played.wasPathPlayed(Sounds.GAME_SFX_FILES[5]));
		script(4);
		riffleAndStop(5);
		run(1000);
		assertTrue(played.wasPathPlayed(Sounds.GAME_SFX_FILES[5]));
		assertFalse(machine().canUseFeatures());
	}
}
