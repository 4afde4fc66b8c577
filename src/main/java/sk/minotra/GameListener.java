package sk.minotra;

/**
 * Receives the ends of a game: back to the menu, game completed, game over.
 */
public interface GameListener {
	void gameMenu();
	void gameCompleted();
	void gameOver();
}
