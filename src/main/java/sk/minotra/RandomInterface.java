package sk.minotra;

/**
 * Source of random numbers for the slot machine.
 */
public interface RandomInterface {
	/**
	 * With unsigned true returns 0 to max - 1; otherwise any int (max ignored).
	 */
	int getNextInt(int max, boolean unsigned);
}
