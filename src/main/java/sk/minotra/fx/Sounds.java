package sk.minotra.fx;

/**
 * Sound asset paths (relative to the assets root, no leading '/', stored uncompressed).
 */
public class Sounds {

	/** Menu music; only entry 0 is played. */
	public static String[] GAME_MUSIC_FILES = { "sfx/music.wav" };

	/** Effects: 0 click, 1 reel step, 2 reel stop / lose, 3 feature won, 4 win, 5 feature lost. */
	public static String[] GAME_SFX_FILES = { "sfx/click.wav", "sfx/reel.wav", "sfx/stop.wav",
			"sfx/feature.wav", "sfx/win.wav", "sfx/lost.wav" };
}
