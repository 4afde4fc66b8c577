package sk.minotra;

/**
 * Receives the main menu choices.
 */
public interface MenuListener {
	void menuContinue();
	void menuNewGame();
	void menuQuit();
}
