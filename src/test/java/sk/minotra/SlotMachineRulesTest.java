/*
 * Checks the slot machine rules by feeding SlotMachine a scripted RandomInterface: each spin or
 * rnd call replaces the script, and the machine reads from it in order. The bank starts at 2000
 * and each spin costs 50, so most expected banks are 2000 minus 50 per spin plus what was
 * collected. Feature tests reach gold fever with startFeatures, then use take to walk the ring of
 * features and take one. The last tests write the machine and TrailDisplay out through
 * DataOutputStream and read them back, and save a machine to a file through RMSConnect.
 */
package sk.minotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import inlogic.android.app.InlogicMidletActivity;
import sk.minotra.rms.RMSConnect;

/**
 * Rules of the slot machine, driven by scripted random numbers. Reel stops used (fruit/coin):
 * 0 cherry, 1 lemon/coin 0, 2 orange, 3 cherry, 4 plum/coin 2, 5 seven, 7 cherry/coin 1,
 * 8 grapes, 12 cherry, 13 bell/coin 2; a coin on every reel is gold fever. The last number of a
 * spin script is the roll after a losing spin: 0-2 holds, 3 one nudge, 4 two nudges, 5-7 nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineRulesTest {

	/**
	 * A single 7 is a roll that gives nothing, so a machine that spins before any script is set
	 * gets no holds or nudges.
	 */
	private int[] seq = {7};
	private int next;
	private final RandomInterface random = new RandomInterface() {
		public int getNextInt(int max, boolean unsigned) {
			// Wraps around with modulo, so a short script repeats if more numbers are drawn. The
			// max and unsigned arguments are ignored.
			return seq[next++ % seq.length];
		}
	};
	private final SlotMachine sm = new SlotMachine(random);

	private void rnd(int... v) {
		seq = v;
		next = 0;
	}

	private void spin(int... v) {
		rnd(v);
		sm.spinReels();
	}

	/** A coin on every reel: gold fever starts the features at feature 6. */
	private void startFeatures() {
		spin(1, 4, 7);
	}

	/** Steps round the ring to a feature and takes it; true when lost. */
	private boolean take(int idx) {
		// idx must be on the ring, or this loop never ends.
		while (sm.getFeatureIdx() != idx) {
			sm.moveToNextFeature();
		}
		return sm.takeFeature();
	}

	@Test
	public void spinChargesAndThreeOfAKindPays() {
		// Three cherries on the middle row: 2000 - 50 = 1950 in the bank and 100 in the win line
		// pot. Taking the pot gives 2050.
		spin(0, 3, 12);
		assertEquals(1950, sm.getBank());
		assertEquals(100, sm.getWinLinePot());
		assertArrayEquals(new int[] {7, 0, 1}, sm.getReelFruits(0));
		// Index 1 of these arrays is the middle row, which is how the later tests read them.
		assertArrayEquals(new int[] {-1, -1, 0}, sm.getReelCoins(0));
		sm.takeWinLinePot();
		assertEquals(2050, sm.getBank());
		assertEquals(0, sm.getWinLinePot());
	}

	@Test
	public void bankGoesStraightToZeroAndStops() {
		for (int i = 0; i < 40; i++) {
			// 40 losing spins at 50 each use up exactly 2000. The trailing 7 rolls no holds or
			// nudges.
			spin(0, 2, 5, 7);
		}
		assertEquals(0, sm.getBank());
		// An empty bank makes the spin cost 0, and the next spin can no longer make a win line.
		assertEquals(0, sm.getSpinCost());
		spin(0, 3, 12);
		assertEquals(0, sm.getBank());
		assertFalse(sm.isWinLine());
	}

	@Test
	public void holdsKeepUpToTwoReelsForOneSpin() {
		// The trailing 0 is a hold roll.
		spin(0, 2, 5, 0);
		assertTrue(sm.canHoldReels());
		sm.holdReel(0, true);
		sm.holdReel(1, true);
		// A third hold is refused because at most two reels can be held.
		sm.holdReel(2, true);
		assertFalse(sm.isReelHolded(2));
		// Reels 0 and 1 keep their middle fruits 0 and 2. Afterwards the holds are cleared and not
		// offered again, even though 0 is a hold roll.
		spin(12, 0);
		assertEquals(0, sm.getReelFruits(0)[1]);
		assertEquals(2, sm.getReelFruits(1)[1]);
		assertEquals(0, sm.getReelFruits(2)[1]);
		assertFalse(sm.isReelHolded(0));
		assertFalse(sm.canHoldReels());
	}

	@Test
	public void nudgesMustBeSpentAndEndOnAWin() {
		// Roll 4 gives two nudges. While nudges are left, holds are not offered.
		spin(0, 0, 1, 4);
		assertEquals(2, sm.getNudges());
		assertTrue(sm.canUseNudges());
		assertFalse(sm.canHoldReels());
		// Spending both nudges on reel 2 completes a win line.
		sm.useNudge(2);
		assertTrue(sm.isWinLine());
		assertEquals(0, sm.getNudges());
		assertFalse(sm.canUseNudges());
		sm.takeWinLinePot();
		// Roll 3 gives one nudge, which moves reel 0's middle fruit to 7.
		spin(0, 2, 5, 3);
		sm.useNudge(0);
		assertEquals(7, sm.getReelFruits(0)[1]);
		assertFalse(sm.canUseNudges());
	}

	@Test
	public void nextWinLineGamblesUpThePayTable() {
		spin(0, 3, 12);
		assertTrue(sm.canUseNextWinLine());
		rnd(0);
		// A winning gamble (0) doubles the pot from 100 to 200 and costs nothing from the bank.
		sm.spinToNextWinLine();
		assertEquals(200, sm.getWinLinePot());
		assertEquals(1, sm.getReelFruits(2)[1]);
		assertEquals(1950, sm.getBank());
		// A losing gamble (1) empties the pot and ends the gamble.
		rnd(1);
		sm.spinToNextWinLine();
		assertEquals(0, sm.getWinLinePot());
		assertFalse(sm.canUseNextWinLine());
		// Three sevens pay 5000, and that pot cannot be gambled further.
		spin(5, 5, 5);
		assertEquals(5000, sm.getWinLinePot());
		assertFalse(sm.canUseNextWinLine());
	}

	@Test
	public void trailIsHeldByTheGoldCoinAndPaysOnLucky7() {
		// Stop 13 on reel 1 carries coin 2, which takes the trail to 5 and holds it for the next
		// spin.
		spin(7, 13, 0, 7);
		assertEquals(5, sm.getTrail());
		assertTrue(sm.wasTrailHolded());
		spin(7, 0, 2, 7);
		assertEquals(7, sm.getTrail());
		assertTrue(sm.isTrailLucky7());
		// Lucky 7 pays 200: 2000 - 50 - 50 + 200 = 2100.
		assertEquals(2100, sm.getBank());
		assertFalse(sm.wasTrailHolded());
		spin(1, 0, 2, 7);
		assertEquals(1, sm.getTrail());
	}

	@Test
	public void fullTrailStartsTheFeatures() {
		spin(7, 13, 0, 7);
		// With the trail held at 5, this spin takes it to 9, which starts the features without
		// gold fever.
		spin(4, 7, 0);
		assertEquals(9, sm.getTrail());
		assertTrue(sm.canUseFeatures());
		assertFalse(sm.isGoldFeverWin());
		assertFalse(sm.canHoldReels());
	}

	@Test
	public void goldFeverByANudgeGivesFiveSpinsPayingTheCoins() {
		// Stop 8 carries no coin, so only two reels have one. Roll 3 gives one nudge, and nudging
		// reel 2 completes the coins.
		spin(1, 4, 8, 3);
		assertFalse(sm.isGoldFeverWin());
		sm.useNudge(2);
		assertTrue(sm.isGoldFeverWin());
		assertTrue(sm.canUseFeatures());
		assertFalse(sm.canUseNudges());
		assertFalse(sm.wasTrailHolded());
		assertEquals(6, sm.getFeatureIdx());
		// Each of the five gold fever spins lands coins on all three reels. At 300 a spin the pot
		// reaches 1500.
		rnd(1, 4, 7);
		for (int i = 0; i < 5; i++) {
			assertFalse(sm.takeFeature());
		}
		assertEquals(5, sm.getGoldFeverVal());
		assertEquals(1500, sm.getFeaturePot());
		sm.moveToNextFeature();
		assertEquals(0, sm.getGoldFeverVal());
	}

	@Test
	public void onlyStrikeGoldFeverGoldRushAndHiLoNeedConfirming() {
		startFeatures();
		for (int i = 0; i < 12; i++) {
			sm.moveToNextFeature();
			int f = sm.getFeatureIdx();
			// Only features 1, 6, 9 and 10 need confirming before they are taken.
			assertEquals(f == 1 || f == 6 || f == 9 || f == 10, sm.needConfirmFeature());
		}
	}

	@Test
	public void wonFeaturesGoOnAndCollectEndsThem() {
		startFeatures();
		// Features 0, 2, 4 and 11 together leave 700 in the feature pot and 3 nudges, which cannot
		// be used while features run.
		assertFalse(take(0));
		assertFalse(take(2));
		assertFalse(take(4));
		assertFalse(take(11));
		assertEquals(700, sm.getFeaturePot());
		assertEquals(3, sm.getNudges());
		assertFalse(sm.canUseNudges());
		assertTrue(sm.canUseFeatures());
		sm.takeFeaturePot();
		// Collecting ends the features: 1950 + 700 = 2650, the trail goes back to 0, and the
		// nudges become usable.
		assertEquals(2650, sm.getBank());
		assertFalse(sm.canUseFeatures());
		assertEquals(0, sm.getTrail());
		assertTrue(sm.canUseNudges());
	}

	@Test
	public void strikeGoldRushAndHiLoAddOrMultiply() {
		startFeatures();
		// Strike adds its value: 500. Gold rush multiplies the pot: 500 x 3 = 1500.
		sm.setStrikeItVal(500);
		assertFalse(take(1));
		sm.setGoldRushVal(3);
		assertFalse(take(9));
		assertEquals(1500, sm.getFeaturePot());
		sm.setHiLoVal(200);
		sm.setHiLoNum1(5);
		sm.setHiLoNum2(8);
		// A true equation with 5 then 8 is a winning guess and adds the 200 (1700). Equal numbers
		// with a false equation lose.
		sm.setHiLoEquation(true);
		assertFalse(take(10));
		assertEquals(1700, sm.getFeaturePot());
		sm.setHiLoNum1(sm.getHiLoNum2());
		sm.setHiLoEquation(false);
		assertTrue(take(10));
	}

	@Test
	public void aLostFeatureEndsTheFeaturesAndLosesThePot() {
		// With these values, features 1, 9 and 5 are each lost.
		sm.setStrikeItVal(-1);
		sm.setGoldRushVal(0);
		int[] losing = {1, 9, 5};
		for (int f : losing) {
			startFeatures();
			assertFalse(take(0));
			assertTrue(take(f));
			assertFalse(sm.canUseFeatures());
			assertEquals(0, sm.getFeaturePot());
		}
		// Each round costs one spin: 2000 - 3 x 50 = 1850. A lost feature sends none of its pot to
		// the bank.
		assertEquals(1850, sm.getBank());
	}

	@Test
	public void reverseTurnsTheRing() {
		startFeatures();
		// Feature 3 reverses the ring, so the next step goes from 3 to 2 instead of 4.
		assertFalse(take(3));
		sm.moveToNextFeature();
		assertEquals(2, sm.getFeatureIdx());
	}

	@Test
	public void questionTakesItsValue() {
		startFeatures();
		// After values -1, 11 and 2 the feature pot holds 500 and there is 1 nudge.
		sm.setQuestionVal(-1);
		assertFalse(take(7));
		sm.setQuestionVal(11);
		assertFalse(take(7));
		sm.setQuestionVal(2);
		assertFalse(take(7));
		assertEquals(500, sm.getFeaturePot());
		assertEquals(1, sm.getNudges());
		// Value 8 collects and ends the features: 1950 + 500 = 2450, and the nudges become usable.
		sm.setQuestionVal(8);
		assertFalse(take(7));
		assertFalse(sm.canUseFeatures());
		assertEquals(2450, sm.getBank());
		assertEquals(4, sm.getNudges());
		assertTrue(sm.canUseNudges());
	}

	@Test
	public void gameRoundTripsAndDefaultIsAFreshGame() throws Exception {
		startFeatures();
		take(2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// After startFeatures and feature 2 the state is bank 1950, pot 500 and ring position 2.
		// The copy must read all of it back.
		sm.save(new DataOutputStream(out), "game.conf");
		SlotMachine copy = new SlotMachine(random);
		copy.load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), "game.conf");
		assertEquals(1950, copy.getBank());
		assertEquals(500, copy.getFeaturePot());
		assertEquals(2, copy.getFeatureIdx());
		assertTrue(copy.canUseFeatures());
		assertArrayEquals(sm.getReelFruits(1), copy.getReelFruits(1));
		out.reset();
		// setDefault writes a fresh game, so loading it gives bank 2000 and no features.
		sm.setDefault(new DataOutputStream(out), "game.conf");
		copy.load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), "game.conf");
		assertEquals(2000, copy.getBank());
		assertFalse(copy.canUseFeatures());
	}

	@Test
	public void trailDisplayRoundTripsAndDefaultResets() throws Exception {
		TrailDisplay.state = 12;
		TrailDisplay.hiLoNum2RiffleTime = 5;
		TrailDisplay.featureLose = true;
		TrailDisplay.potBeforeGoldFeverSpin = 300;
		TrailDisplay td = new TrailDisplay();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		td.save(new DataOutputStream(out), "trail.conf");
		// setDefault sets the statics back to -1 and false, so the load below has to bring back
		// the saved values.
		td.setDefault(new DataOutputStream(new ByteArrayOutputStream()), "trail.conf");
		assertEquals(-1, TrailDisplay.state);
		assertEquals(-1, TrailDisplay.potBeforeGoldFeverSpin);
		assertFalse(TrailDisplay.featureLose);
		td.load(new DataInputStream(new ByteArrayInputStream(out.toByteArray())), "trail.conf");
		assertEquals(12, TrailDisplay.state);
		assertEquals(5, TrailDisplay.hiLoNum2RiffleTime);
		assertEquals(300, TrailDisplay.potBeforeGoldFeverSpin);
		// Puts the statics back so they do not leak into other tests.
		TrailDisplay.reset();
	}

	@Test
	public void storeIsCreatedLoadedAndSavedAsAFile() throws Exception {
		// RMSConnect keeps its store under this activity's files directory.
		InlogicMidletActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(InlogicMidletActivity.class).get();
		RMSConnect store = new RMSConnect("game.conf", sm);
		assertFalse(store.isExist());
		assertFalse(store.load());
		spin(0, 2, 5, 7);
		// create writes a fresh game, so the load overwrites the spun 1950 with 2000.
		store.create();
		assertTrue(store.isExist());
		assertTrue(store.load());
		assertEquals(2000, sm.getBank());
		spin(0, 2, 5, 7);
		store.save();
		SlotMachine other = new SlotMachine(random);
		assertTrue(new RMSConnect("game.conf", other).load());
		assertEquals(1950, other.getBank());
		// An empty file in the store fails to load.
		new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), "bad.conf").createNewFile();
		assertFalse(new RMSConnect("bad.conf", other).load());
	}
}
