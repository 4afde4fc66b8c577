package sk.minotra.pow.score;

/**
 * Score table; only its type is used (MenuController.setScoreTable).
 */
public class ScoreTable {
}
