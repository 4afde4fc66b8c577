package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

/**
 * The fruit machine: three reels whose middle row is the win line, holds, nudges, the trail of
 * nine wagons and the feature game round the ring of twelve features. Money is kept in
 * hundredths and every amount charged or paid is a multiple of the spin cost, so the bank goes
 * from the cost or more straight to 0. The store "game.conf" keeps the whole machine.
 */
public class SlotMachine implements RMSHandler {

	/** Gold rush multipliers of the feature pot; 0 loses the feature. */
	public static final int[] FEATURE_GOLD_RUSH_VALUES = {2, 0, 3, 0, 2, 5};
	/** Strike it amounts added to the feature pot; -1 loses the feature. */
	public static final int[] FEATURE_STRIKE_IT_VALUES = {100, -1, 200, -1, 500, -1, 100, -1};
	/** Hi-lo stakes, won by a right guess. */
	public static final int[] FEATURE_HILO_VALUES = {100, 200, 100, 300};
	/** Question results: -1 continue, 11 one nudge, else the index of the feature taken. */
	public static final int[] FEATURE_QUESTION_VALUES = {-1, 0, 11, 2, 5, 3, -1, 8};

	private static final int SPIN_COST = 50;
	private static final int START_BANK = 2000;
	private static final int LUCKY7_PAY = 200;
	private static final int TRAIL_FULL = 9;
	/** Pay of three of a kind on the win line, by fruit. */
	private static final int[] PAYS = {100, 200, 300, 400, 500, 800, 1000, 2000, 5000};
	/**
	 * Fruit at each stop of a reel (frame of /fruits.png: 0 cherry, 1 lemon, 2 orange, 3 plum,
	 * 4 grapes, 5 melon, 6 bell, 7 bar, 8 seven); all reels share it. Neighbours always differ.
	 */
	private static final int[] STRIP = {0, 1, 2, 0, 3, 8, 1, 0, 4, 2, 5, 1, 0, 6, 3, 7};
	/**
	 * Coin at each stop (frame of /coins.png) or -1; a coin on the win line moves the trail frame
	 * + 1 wagons, and frame 2 also holds the trail for the next spin.
	 */
	private static final int[] COINS = {-1, 0, -1, -1, 2, -1, -1, 1, -1, -1, 0, -1, -1, 2, -1, -1};

	private RandomInterface random;

	private int bank;
	private int nudges;
	private int[] reelPos = new int[3];
	private boolean[] reelHeld = new boolean[3];
	private boolean holdsOn;
	private int trail;
	/** Trail before the coins of the current spin (kept from a held trail). */
	private int trailBase;
	private boolean trailHeld;
	private boolean lucky7;
	private boolean goldFeverWin;
	private int winLinePot;
	private boolean winLinePotUp;
	private boolean featuresOn;
	private int featureIdx;
	/** Step direction round the ring, 1 or -1 (reverse). */
	private int featureDir;
	private int featurePot;
	private int goldFeverVal;
	private int goldRushVal;
	private int strikeItVal;
	private int hiLoVal;
	private int hiLoNum1;
	private int hiLoNum2;
	private boolean hiLoPlus;
	private int questionVal;

	public SlotMachine(RandomInterface random) {
		this.random = random;
		initSlotMachine();
	}

	/**
	 * Starts a new game.
	 */
	public void initSlotMachine() {
		bank = START_BANK;
		nudges = trail = trailBase = winLinePot = featureIdx = featurePot = 0;
		goldFeverVal = goldRushVal = strikeItVal = hiLoVal = hiLoNum1 = hiLoNum2 = 0;
		questionVal = -1;
		featureDir = 1;
		for (int r = 0; r < 3; r++) {
			reelPos[r] = r * 5;
			reelHeld[r] = false;
		}
		holdsOn = trailHeld = lucky7 = goldFeverWin = winLinePotUp = featuresOn = hiLoPlus = false;
	}

	/**
	 * The fruits shown on a reel, top to bottom: three frames of /fruits.png, the middle one on
	 * the win line.
	 */
	public int[] getReelFruits(int reel) {
		return getRows(STRIP, reel);
	}

	/**
	 * The coins beside the fruits of getReelFruits, top to bottom: a frame of /coins.png or -1
	 * for no coin.
	 */
	public int[] getReelCoins(int reel) {
		return getRows(COINS, reel);
	}

	private int[] getRows(int[] strip, int reel) {
		int p = reelPos[reel];
		int n = strip.length;
		return new int[] {strip[(p + n - 1) % n], strip[p], strip[(p + 1) % n]};
	}

	public int getBank() {
		return bank;
	}

	/**
	 * Cost of a paid spin; never more than the bank.
	 */
	public int getSpinCost() {
		return Math.min(SPIN_COST, bank);
	}

	/**
	 * Paid spin of the unheld reels. Holds are then released; a losing spin without holds may
	 * offer holds, and a losing spin may give one or two nudges.
	 */
	public void spinReels() {
		if (bank < SPIN_COST) {
			return;
		}
		bank -= SPIN_COST;
		boolean anyHeld = reelHeld[0] || reelHeld[1] || reelHeld[2];
		trailBase = trailHeld ? trail : 0;
		for (int r = 0; r < 3; r++) {
			if (!reelHeld[r]) {
				reelPos[r] = random.getNextInt(STRIP.length, true);
			}
			reelHeld[r] = false;
		}
		evaluate();
		lucky7 = !featuresOn && trail == 7;
		if (lucky7) {
			// the trail is won and starts again
			bank += LUCKY7_PAY;
			trailHeld = false;
		}
		holdsOn = false;
		if (winLinePot == 0 && !featuresOn) {
			int k = random.getNextInt(8, true);
			holdsOn = k < 3 && !anyHeld;
			if (k == 3 || k == 4) {
				nudges += k - 2;
			}
		}
	}

	/**
	 * Judges the win line and the trail of the reels as they stand.
	 */
	private void evaluate() {
		int f = getWinFruit();
		winLinePot = f < 0 ? 0 : PAYS[f];
		int coins = 0;
		int gain = 0;
		trailHeld = false;
		for (int r = 0; r < 3; r++) {
			int c = COINS[reelPos[r]];
			if (c >= 0) {
				coins++;
				gain += c + 1;
				trailHeld |= c == 2;
			}
		}
		trail = Math.min(TRAIL_FULL, trailBase + gain);
		goldFeverWin = coins == 3;
		if (trail == TRAIL_FULL || goldFeverWin) {
			// the feature game starts (with gold fever when a coin is on every reel)
			featuresOn = true;
			trailHeld = false;
			featureDir = 1;
			goldFeverVal = 0;
			if (goldFeverWin) {
				featureIdx = 6;
			}
		}
		if (winLinePot > 0 || featuresOn) {
			nudges = 0;
		}
	}

	private int getWinFruit() {
		int f = STRIP[reelPos[0]];
		return STRIP[reelPos[1]] == f && STRIP[reelPos[2]] == f ? f : -1;
	}

	public boolean isReelHolded(int reel) {
		return reelHeld[reel];
	}

	public boolean canHoldReels() {
		return holdsOn && nudges == 0 && winLinePot == 0 && !featuresOn;
	}

	/**
	 * Holds or releases a reel; at most two reels are held.
	 */
	public void holdReel(int reel, boolean hold) {
		if (canHoldReels() && !(hold && reelHeld[(reel + 1) % 3] && reelHeld[(reel + 2) % 3])) {
			reelHeld[reel] = hold;
		}
	}

	public boolean canUseNudges() {
		return nudges > 0 && !featuresOn;
	}

	/**
	 * Moves a reel down one stop, so the fruit above the win line comes onto it. Nudges end when
	 * a win shows or the feature game starts.
	 */
	public void useNudge(int reel) {
		if (canUseNudges()) {
			reelPos[reel] = (reelPos[reel] + STRIP.length - 1) % STRIP.length;
			nudges--;
			evaluate();
		}
	}

	public int getNudges() {
		return nudges;
	}

	public void actualizeWinAfterUseNudge() {
		evaluate();
	}

	public boolean isWinLine() {
		return winLinePot > 0;
	}

	public int getWinLinePot() {
		return winLinePot;
	}

	public void takeWinLinePot() {
		bank += winLinePot;
		winLinePot = 0;
	}

	/**
	 * A win may be gambled on the next line of the pay table (up to three sevens).
	 */
	public boolean canUseNextWinLine() {
		return winLinePot > 0 && getWinFruit() < 8;
	}

	/**
	 * Free spin to the next win line: half the time the reels stop on the next fruit up the pay
	 * table, else one stop short on the last reel and the pot is lost.
	 */
	public void spinToNextWinLine() {
		if (!canUseNextWinLine()) {
			return;
		}
		int f = getWinFruit() + 1;
		boolean win = random.getNextInt(2, true) == 0;
		for (int r = 0; r < 3; r++) {
			do {
				reelPos[r] = (reelPos[r] + 1) % STRIP.length;
			} while (STRIP[reelPos[r]] != f);
		}
		if (!win) {
			reelPos[2] = (reelPos[2] + STRIP.length - 1) % STRIP.length;
		}
		winLinePot = win ? PAYS[f] : 0;
	}

	public boolean getWinLinePotUp() {
		return winLinePotUp;
	}

	public void setWinLinePotUp(boolean up) {
		winLinePotUp = up;
	}

	public int getTrail() {
		return trail;
	}

	public boolean wasTrailHolded() {
		return trailHeld;
	}

	public boolean isTrailLucky7() {
		return lucky7;
	}

	public boolean isGoldFeverWin() {
		return goldFeverWin;
	}

	public boolean canUseFeatures() {
		return featuresOn;
	}

	public int getFeatureIdx() {
		return featureIdx;
	}

	public void moveToNextFeature() {
		featureIdx = (featureIdx + featureDir + 12) % 12;
		goldFeverVal = 0;
	}

	/**
	 * Strike it, gold fever, gold rush and hi-lo wait for hold 1.
	 */
	public boolean needConfirmFeature() {
		return featureIdx == 1 || featureIdx == 6 || featureIdx == 9 || featureIdx == 10;
	}

	/**
	 * Takes the current feature; true when it is lost, which ends the feature game and loses the
	 * feature pot.
	 */
	public boolean takeFeature() {
		boolean lost = takeFeature(featureIdx == 7 ? questionVal : featureIdx);
		if (lost) {
			endFeatures();
		}
		return lost;
	}

	private boolean takeFeature(int idx) {
		switch (idx) {
		case 0: // +2 money
			featurePot += 200;
			break;
		case 1: // strike it
			if (strikeItVal < 0) {
				return true;
			}
			featurePot += strikeItVal;
			break;
		case 2: // +5 money
			featurePot += 500;
			break;
		case 3: // reverse
			featureDir = -featureDir;
			break;
		case 4: // +2 nudges
			nudges += 2;
			break;
		case 5: // bank robber
			return true;
		case 6: // gold fever spin: 1 for each coin on the win line, and the line's pay
			goldFeverVal++;
			int coins = 0;
			for (int r = 0; r < 3; r++) {
				reelPos[r] = random.getNextInt(STRIP.length, true);
				coins += COINS[reelPos[r]] >= 0 ? 1 : 0;
			}
			int f = getWinFruit();
			featurePot += coins * 100 + (f < 0 ? 0 : PAYS[f]);
			break;
		case 8: // use nudges: the pot is paid and the feature game ends
			nudges += 3;
			bank += featurePot;
			endFeatures();
			break;
		case 9: // gold rush
			if (goldRushVal == 0) {
				return true;
			}
			featurePot = Math.max(featurePot, 100) * goldRushVal;
			break;
		case 10: // hi-lo
			if (hiLoPlus ? hiLoNum2 <= hiLoNum1 : hiLoNum2 >= hiLoNum1) {
				return true;
			}
			featurePot += hiLoVal;
			break;
		case 11: // +1 nudge
			nudges++;
			break;
		}
		return false;
	}

	private void endFeatures() {
		featuresOn = false;
		featurePot = trail = trailBase = goldFeverVal = 0;
		trailHeld = false;
	}

	public int getFeaturePot() {
		return featurePot;
	}

	/**
	 * Collect: the feature pot goes to the bank and the feature game ends.
	 */
	public void takeFeaturePot() {
		bank += featurePot;
		endFeatures();
	}

	public int getGoldFeverVal() {
		return goldFeverVal;
	}

	public void setGoldRushVal(int val) {
		goldRushVal = val;
	}

	public void setStrikeItVal(int val) {
		strikeItVal = val;
	}

	public void setHiLoVal(int val) {
		hiLoVal = val;
	}

	public void setHiLoNum1(int num) {
		hiLoNum1 = num;
	}

	public void setHiLoNum2(int num) {
		hiLoNum2 = num;
	}

	public int getHiLoNum2() {
		return hiLoNum2;
	}

	/**
	 * The player's guess: true higher, false lower.
	 */
	public void setHiLoEquation(boolean plus) {
		hiLoPlus = plus;
	}

	public void setQuestionVal(int val) {
		questionVal = val;
	}

	public void load(DataInputStream dis, String rmsName) throws IOException {
		bank = dis.readInt();
		nudges = dis.readInt();
		for (int r = 0; r < 3; r++) {
			reelPos[r] = dis.readInt();
			reelHeld[r] = dis.readBoolean();
		}
		holdsOn = dis.readBoolean();
		trail = dis.readInt();
		trailBase = dis.readInt();
		trailHeld = dis.readBoolean();
		lucky7 = dis.readBoolean();
		goldFeverWin = dis.readBoolean();
		winLinePot = dis.readInt();
		featuresOn = dis.readBoolean();
		featureIdx = dis.readInt();
		featureDir = dis.readInt();
		featurePot = dis.readInt();
		goldFeverVal = dis.readInt();
		goldRushVal = dis.readInt();
		strikeItVal = dis.readInt();
		hiLoVal = dis.readInt();
		hiLoNum1 = dis.readInt();
		hiLoNum2 = dis.readInt();
		hiLoPlus = dis.readBoolean();
		questionVal = dis.readInt();
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(bank);
		dos.writeInt(nudges);
		for (int r = 0; r < 3; r++) {
			dos.writeInt(reelPos[r]);
			dos.writeBoolean(reelHeld[r]);
		}
		dos.writeBoolean(holdsOn);
		dos.writeInt(trail);
		dos.writeInt(trailBase);
		dos.writeBoolean(trailHeld);
		dos.writeBoolean(lucky7);
		dos.writeBoolean(goldFeverWin);
		dos.writeInt(winLinePot);
		dos.writeBoolean(featuresOn);
		dos.writeInt(featureIdx);
		dos.writeInt(featureDir);
		dos.writeInt(featurePot);
		dos.writeInt(goldFeverVal);
		dos.writeInt(goldRushVal);
		dos.writeInt(strikeItVal);
		dos.writeInt(hiLoVal);
		dos.writeInt(hiLoNum1);
		dos.writeInt(hiLoNum2);
		dos.writeBoolean(hiLoPlus);
		dos.writeInt(questionVal);
	}

	/**
	 * Writes a fresh game (the store is created before initSlotMachine runs).
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		new SlotMachine(random).save(dos, rmsName);
	}
}
