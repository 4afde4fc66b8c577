/*
 * Builds and drives the game's menu screens (main menu carousel, music on/off, scrolling text
 * pages and yes/no confirmations) and reacts to every action they raise. Each dialog is assembled
 * from the shared renderers and a lazily loaded, statically cached set of skin, font and arrow
 * images, and this controller is registered as the action listener on each dialog and control.
 * actionPerformed dispatches on component ids, swaps dialogs through the main controller or the
 * canvas, and reports the final choices to the MenuListener. initAfterCanvasSizeInit must run
 * before any dialog is built, and setSoundManager and setAppData before the music dialog is used.
 */
package sk.minotra;

import android.content.Intent;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.fx.SoundManager;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.IList;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;
import sk.minotra.gui.impl.DefaultGFontListRenderer;
import sk.minotra.gui.impl.DefaultHelpRenderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.ResourceBundle;
import sk.minotra.gui.util.TextFormater;
import sk.minotra.pow.score.ScoreTable;
import sk.minotra.web.MainActivity;

/**
 * Acts as the single ActionListener for every component it creates, so each component id below
 * must be unique across all of these dialogs.
 */
public class MenuController
		implements
			ActionListener
{
	private MIDlet			midlet;
	private ICanvas			canvas;
	private ResourceBundle	rBundle;
	private MenuListener	menuListener;
	/**
	 * Decides three things: whether the Continue button is added, which item counts as the first
	 * for the left arrow, and whether New Game asks for confirmation first.
	 */
	private boolean			canGameContinue;
	/**
	 * Stays null until setSoundManager is called; createDialogMusicVolume and the music list
	 * branch call into it without a null check.
	 */
	private SoundManager    soundManager = null;
	/**
	 * Stays null until setAppData is called; the music confirm branch writes into it and saves it.
	 */
	private AppData			appData = null;

	/**
	 * Static, so setLanguageDir changes it for every instance and for later constructors too.
	 */
	private static String	STRING_RES				= "/m.csr";
	private static String	DEFAULT_DIALOG_SKIN		= "/ddSkin.png";
	private static String	DEFAULT_BUTTON_SKIN		= "/dbSkin.png";
	private static String	GFONT_IMG				= "/gFont.png";
	private static String	MENU_ARROW_LEFT			= "/mArrowL.png";
	private static String	MENU_ARROW_RIGHT		= "/mArrowR.png";
	private static String	MENU_ARROW_UP			= "/mArrowU.png";
	private static String	MENU_ARROW_DOWN			= "/mArrowD.png";

	/**
	 * The images and sprites below are shared by all instances, loaded on first use behind null
	 * checks and dropped again by freeImages.
	 */
	private static Image	menuArrowDownImg;
	private static Image	menuArrowLeftImg;
	private static Image	menuArrowRightImg;
	private static Image	menuArrowUpImg;
	private static Image	gFontImg;

	/**
	 * Character set passed to every GFont built in initDefaultGFont, whatever table of widths is
	 * chosen there.
	 */
	private static char[]	GFontChar				= { 'A', 'Æ', 'B', 'C', 'D', 'Ð',
			'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
			'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å',
			'Â', 'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î',
			'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', 'a', 'æ', 'b', 'c', 'd',
			'ð', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
			'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'á', 'à', 'ä',
			'å', 'â', 'ã', 'ç', 'č', 'ď', 'é', 'è', 'ë', 'ê', 'í', 'ì', 'ï',
			'î', 'ľ', 'ň', 'ñ', 'ó', 'ò', 'ö', 'ô', 'õ', 'ú', 'ù', 'ü', 'û',
			'ů', 'ý', 'ŕ', 'ř', 'ś', 'š', 'ť', 'ž', 'ß', '&', '@', '\\', '%',
			'+', '=', '÷', '-', '.', ',', ':', '\'', '“', '!', '?', '¡', '¿',
			'_', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '|', '©',
			'(', ')', '/', ';', '$' };
	/**
	 * Cut from its image into a 3 by 3 grid of frames in initDefaultRenderers; the button skin is
	 * cut 3 by 1.
	 */
	private static Sprite	defaultDialogSkin;
	private static Sprite	defaultButtonSkin;
	private static GFont	gFont;
	/**
	 * Margin in pixels used throughout the layout maths, both around dialogs and as padding around
	 * the arrows.
	 */
	public static short		DIALOG_BORDER			= 8;
	private int				DIALOG_BG_COLOR			= 0xD99F99;
	private int				SELECTED_ITEM_BG_COLOR	= 0xDB3529;

	/**
	 * Public so other code can recognise the main menu dialog by id; the remaining ids are used
	 * only inside this class.
	 */
	public static final int COMP_ID_MAIN_MENU = 20000;

	/**
	 * The ids up to 16 belong to the main menu; the Continue, New Game and Quit values also decide
	 * arrow visibility in actualizeMainMenuArrowVisibility.
	 */
	private static final int COMP_ID_MAIN_MENU_BOX			= 2;
	private static final int	COMP_ID_MENU_ARROW_LEFT			= 11;
	private static final int	COMP_ID_MENU_ARROW_RIGHT		= 12;
	private static final int	COMP_ID_MENU_BG_FICTIVE			= 13;
	private static final int	COMP_ID_MENU_ABOUT				= 14;
	private static final int	COMP_ID_MAIN_MENU_BACK			= 15;
	private static final int	COMP_ID_MENU_GMG				= 16;
	private static final int	COMP_ID_MENU_CONTINUE			= 3;
	private static final int	COMP_ID_MENU_NEW_GAME			= 4;
	private static final int	COMP_ID_MENU_OPTIONS			= 6;
	private static final int	COMP_ID_MENU_INSTRUCTIONS		= 7;
	private static final int	COMP_ID_MENU_TOP_SCORE			= 8;
	private static final int	COMP_ID_MENU_PLAYONWAY			= 9;
	private static final int	COMP_ID_MENU_QUIT				= 10;

	/**
	 * Options ids; only the list, music option and back ids have branches in actionPerformed.
	 */
	private static final int COMP_ID_OPTIONS      = 101;
	private static final int COMP_ID_OPTIONS_LIST = 102;
	private static final int COMP_ID_OPTION_MUSIC = 103;
	private static final int COMP_ID_OPTION_SAVE  = 107;
	private static final int COMP_ID_OPTION_BACK  = 106;

	/**
	 * COMP_ID_TEXT is reused by all three text and yes/no dialogs, so they share one branch of
	 * actionPerformed.
	 */
	private static final int	COMP_ID_TEXT					= 201;
	private static final int	COMP_ID_TEXT_LIST				= 202;
	private static final int	COMP_ID_TEXT_LIST_ITEM			= 203;
	private static final int	COMP_ID_TEXT_BACK				= 204;
	private static final int	COMP_ID_TEXT_ARROW_UP			= 205;
	private static final int	COMP_ID_TEXT_ARROW_DOWN			= 206;

	private static final int COMP_ID_TOP_SCORE = 501;

	/**
	 * Ids handed to createDialogYesNo and createDialogTextYesNo for their left and right function
	 * keys.
	 */
	private static final int	COMP_ID_QUIT_YES				= 301;
	private static final int	COMP_ID_QUIT_NO					= 302;
	private static final int	COMP_ID_NEW_GAME_YES			= 303;
	private static final int	COMP_ID_NEW_GAME_NO				= 304;

	/**
	 * Music dialog ids; the music dialog keeps its own id constant, while its list and confirm key
	 * use the ids below.
	 */
	private static final int    COMP_ID_MUSIC_VOLUME         = 601;
	private static final int    COMP_ID_MUSIC_VOLUME_LIST    = 602;
	private static final int    COMP_ID_SOUNDS_VOLUME        = 603;
	private static final int    COMP_ID_SOUNDS_VOLUME_LIST   = 604;
	private static final int    COMP_ID_MUSIC_VOLUME_CONFIRM = 609;

	/**
	 * Base id for the music list items: On gets 610 and Off gets 611, and the focused id picks the
	 * music state.
	 */
	private static final int    VOLUME_ID_START              = 610;
	private static final int    COMP_ID_VOLUME_ON            = 607;
	private static final int    COMP_ID_VOLUME_OFF           = 608;

	/**
	 * Keys passed to rBundle.getHashedString to fetch localized labels and texts.
	 */
	private static final int  STRING_MAIN_MENU        = 1;
	private static final int  STRING_CONTINUE         = 2;
	private static final int  STRING_NEW_GAME         = 3;
	private static final int  STRING_OPTIONS          = 5;	
	private static final int  STRING_INSTRUCTIONS     = 6;
	private static final int  STRING_TOP_SCORE        = 7;
	private static final int  STRING_QUIT             = 8;
	private static final int  STRING_BACK             = 9;
	private static final int  STRING_SAVE             = 10;	
	private static final int  STRING_SOUNDS           = 11;
	private static final int  STRING_ON               = 12;
	private static final int  STRING_OFF              = 13;
	private static final int  STRING_REALY_QUIT       = 15;
	private static final int  STRING_MUSIC            = 16;
	private static final int  STRING_VIBRATIONS       = 17;
	private static final int  STRING_YES              = 19;
	private static final int  STRING_NO               = 20;
	private static final int  STRING_POW_TEXT         = 18;
	private static final int  STRING_INSTR_TEXT       = 22;
	private static final int  STRING_ABOUT            = 23;
	private static final int  STRING_NEW_GAME_QUESTION= 24;
	private static final int  STRING_GMG              = 25;

	/**
	 * Built by initDefaultRenderers and shared by every dialog created afterwards; they are null
	 * until then.
	 */
	private DefaultDialogRenderer	ddr;
	private DefaultGFontButtonRenderer dbr;
	private DefaultGFontListRenderer       dlr;

	/**
	 * Only stored by setScoreTable; nothing else in this class reads it.
	 */
	private ScoreTable  scoreTable = null;

	/**
	 * Loads strings from whatever STRING_RES holds at this point, which may already carry a
	 * language directory set by an earlier setLanguageDir call.
	 */
	public MenuController(MIDlet midlet, ICanvas canvas, MenuListener menuListener)
	{
		this.midlet = midlet;
		this.canvas = canvas;
		this.menuListener = menuListener;
		rBundle = new ResourceBundle(midlet, STRING_RES);
		canGameContinue = false;
		this.soundManager = null;
		this.scoreTable = null;
	}

	/**
	 * Must run once the canvas size is known and before any create method, because those read ddr,
	 * dlr, dbr, gFont and defaultButtonSkin.
	 */
	public void initAfterCanvasSizeInit()
	{
		// The ad is forced only when an ad object exists and the full version is not unlocked.
		if(FruitMachineGoldController.badd != null && !Demo.isFullUnlocked){
			FruitMachineGoldController.badd.forceShowAd();
		}
		if(FruitMachineGoldController.inGameButton != null){
			FruitMachineGoldController.inGameButton.showButton();
		}
		// The font comes first because initDefaultRenderers hands gFont to the list and button
		// renderers; in the opposite order the renderers would receive null on first start.
		initDefaultGFont();
		initDefaultRenderers();
	}

	/**
	 * The directory is joined straight onto "m.csr", so it needs its own trailing separator:
	 * "/de/" gives "/de/m.csr", while "/de" would give "/dem.csr".
	 */
	public void setLanguageDir(String dir)
	{
		// Written to the static field, so it also sets the default for controllers constructed
		// later.
		STRING_RES = dir + "m.csr";
		rBundle = new ResourceBundle(midlet, STRING_RES);
	}

	public void setScoreTable(ScoreTable scoreTable){
		this.scoreTable = scoreTable;
	}

	public void setSoundManager(SoundManager soundManager){
		this.soundManager = soundManager;
	}

	
	public void setAppData(AppData appData){
		this.appData = appData;
	}
	
	/**
	 * Builds new renderer objects on every call, but the two skin sprites are loaded only while
	 * their static fields are null.
	 */
	public void initDefaultRenderers()
	{
		ddr = new DefaultDialogRenderer();
		// A dialog skin image 48 by 48 pixels would give 16 by 16 frames.
		if (defaultDialogSkin == null)
			defaultDialogSkin = createSprite(
					createImage(DEFAULT_DIALOG_SKIN), 3, 3);
		ddr.setSkin(defaultDialogSkin);
		ddr.setBackgroundColor(DIALOG_BG_COLOR);
		
		// The list renderer uses gFont for normal and focused items alike and marks focus only by
		// the item background colour.
		dlr = new DefaultGFontListRenderer();
		dlr.setGFont(gFont);
		dlr.setGFontFocused(gFont);
		dlr.setBackgroundColor(DIALOG_BG_COLOR);
		dlr.setItemBackgroundColor(DIALOG_BG_COLOR);
		dlr.setItemBackgroundColorFocused(SELECTED_ITEM_BG_COLOR);

		// The button renderer serves the function keys, the text in createDialogYesNo and the
		// background component of the main menu.
		dbr = new DefaultGFontButtonRenderer();
		// With a 3 by 1 cut, every frame is as tall as the whole image, and that height sets the
		// main menu bar height.
		if (defaultButtonSkin == null)
			defaultButtonSkin = createSprite(createImage(DEFAULT_BUTTON_SKIN),
					3, 1);
		dbr.setSkin(defaultButtonSkin);
		dbr.setSkinFocused(defaultButtonSkin);
		dbr.setGFont(gFont);
		dbr.setGFontFocused(gFont);
		dbr.setBackgroundColor(DIALOG_BG_COLOR);
	}

	// Picks the glyph width table matching the height of the loaded font image
	public void initDefaultGFont()
	{
		// The image is reloaded only after freeImages has cleared it or on the first call.
		if (gFontImg == null)
			gFontImg = createImage(GFONT_IMG);
		// Only heights 12, 18, 22, 36 and 82 are handled; for any other height, or a null image,
		// gFont keeps its previous value, which is null on first start.
		if(gFontImg.getHeight() == 12){
			short[] GFontCharWidth = { 7, 9, 4, 5, 5, 6, 5, 4, 5, 5, 1, 4, 5,
					4, 7, 5, 5, 4, 5, 5, 4, 5, 5, 7, 9, 5, 5, 6, 7, 7, 7, 7, 7,
					7, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 3, 5, 5, 5, 5, 5, 5, 5,
					5, 5, 5, 5, 5, 5, 5, 5, 4, 4, 5, 6, 4, 4, 7, 4, 4, 4, 4, 4,
					3, 4, 4, 1, 2, 4, 1, 7, 4, 4, 4, 4, 3, 4, 3, 4, 5, 5, 4, 5,
					3, 4, 4, 4, 4, 4, 4, 4, 4, 6, 4, 4, 4, 4, 2, 2, 3, 3, 3, 4,
					4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 3, 3, 4, 4, 4, 4, 4, 6,
					8, 3, 6, 5, 4, 5, 2, 1, 1, 1, 1, 3, 1, 5, 1, 4, 5, 4, 2, 4,
					4, 5, 4, 4, 4, 4, 4, 1, 7, 3, 3, 3, 1, 5 };
			// The first width of the table, the width of 'A', is passed as the last argument; each
			// of the other branches below builds its font the same way.
			gFont = new GFont(gFontImg, GFontChar, GFontCharWidth, 1,
					GFontCharWidth[0]);
		}else if(gFontImg.getHeight() == 18){
			short[] GFontCharWidth = { 10, 13, 9, 9, 9, 12, 7, 7, 10, 9, 3, 6, 9,
					7, 12, 10, 11, 8, 11, 9, 8, 9, 9, 10, 14, 9, 9, 9, 10, 10,
					10, 10, 11, 10, 9, 9, 10, 8, 7, 7, 7, 4, 3, 5, 5, 7, 9, 9,
					11, 11, 11, 11, 11, 9, 9, 9, 9, 9, 9, 9, 9, 8, 8,	8, 9, 
					8, 7, 12, 8, 7, 8, 8, 8, 6, 8, 8, 2, 4, 7, 3, 12, 8, 9, 9,	9, 5, 7, 5, 
					7, 8, 11, 9, 8, 7, 7, 7, 7, 7, 7, 7, 7, 7, 12,	8, 8, 8, 8, 4, 4, 5,
					5, 5, 8, 8, 9, 9, 9, 9, 9, 8, 8, 8, 8, 7, 8, 5, 6, 6, 7, 
					6, 7, 9, 10, 12, 5, 13, 9, 8, 8, 5, 2, 2, 2, 2, 5, 2, 6, 3, 6, 9, 8, 4, 7, 7, 8, 7,
					7, 7, 7, 8, 2, 10, 4, 3, 5, 3, 7 };
			gFont = new GFont(gFontImg, GFontChar, GFontCharWidth, 1,
					GFontCharWidth[0]);
		}else if(gFontImg.getHeight() == 22){
			short[] GFontCharWidth = { 11, 17, 10, 11, 12, 14, 9, 9, 12, 11, 3,	7, 11, 8, 15, 11, 13, 10,
					13, 10, 9, 10, 12, 11, 17, 11, 11, 10, 12, 12, 12, 12, 12,	12, 11, 11, 12, 9, 9, 9, 9, 4, 4,
					6, 5, 9, 12, 11, 14, 13, 13, 13, 13, 12, 11, 11, 11, 11, 11, 10, 10, 9, 9,	11, 11, 10, 9, 15, 10, 8, 11,
					10, 10, 7, 10, 10, 3, 6, 9, 3, 15, 9, 11, 11, 11, 6, 8, 7, 10, 10, 15, 9, 10,	8, 9, 9, 9, 9,
					9, 9, 9, 8, 13, 10, 9, 9, 10, 4, 4, 7, 5, 7, 10, 10, 10,	10, 10, 10, 10, 9, 9, 9, 10, 10, 9,
					7, 7, 8,8, 8, 8, 10, 12, 14, 6, 16, 10, 10, 10, 6, 3, 5, 3, 3, 7, 3, 7, 3, 7, 9, 10, 6, 9,
					9, 10,9, 11, 9, 9, 10, 2, 13, 5, 4, 7, 4, 9 };
			gFont = new GFont(gFontImg, GFontChar, GFontCharWidth, 1,
					GFontCharWidth[0]);
		}else if(gFontImg.getHeight() == 36){
			short[] GFontCharWidth = { 19, 26, 16, 17, 20, 22, 14, 13, 19,	18, 4, 11, 17, 13, 24, 18, 21, 16, 21, 16, 14,	16, 18, 20,
					28, 18, 18, 17, 19, 19, 19, 19, 20, 19,	17, 17, 19, 13, 13, 14, 14, 6, 7, 10,9, 13, 18, 18, 21, 21,
					21, 21, 21, 18,	18, 18, 18, 18, 17, 16, 16, 14, 14, 17,	17, 16, 14, 24, 16, 13, 17, 16,	14, 11, 16, 15,
					5,8, 15, 5, 24,	15, 16, 16, 16, 10, 12, 11, 15, 16, 23, 15, 15, 14, 14,	14, 14, 14, 14,
					14, 13, 13, 21, 15, 15, 15, 15, 7, 7, 11, 8, 10, 15, 15, 17, 16, 16, 16, 16, 15, 15,	14,
					15, 15, 15, 10, 10, 11, 11, 13, 13, 16, 20, 22, 10, 26, 18, 17, 17, 8, 5, 6,6, 4, 12, 5, 11, 5,
					12, 16, 15, 9, 15, 14, 16, 14, 16, 15, 15, 15, 3, 20,7, 7, 11, 7, 14 };
			gFont = new GFont(gFontImg, GFontChar, GFontCharWidth, 1,
					GFontCharWidth[0]);
		}else if(gFontImg.getHeight() == 82){
			short[] GFontCharWidth = { 42, 57, 34, 38, 42, 48, 29, 29, 42, 39, 9, 23, 37, 29, 52, 39, 46, 33, 46, 34, 31, 36,
				38, 43, 61, 39, 39, 37, 43, 42, 42, 43, 43, 42, 38, 38, 42, 29, 29, 30, 30, 14, 14, 23, 20, 29, 38, 38, 46, 45,
				46, 45, 46, 38, 38, 38, 38, 38, 39, 34, 34, 31, 31, 37, 37, 35, 30, 52, 35, 28, 35, 36, 33, 24, 34, 32, 11, 18,
				33, 9, 52, 32, 36, 36, 35, 20, 25, 22, 31, 34, 52, 34, 35, 30, 30, 31, 30, 30, 30, 31, 28, 28, 47, 33, 33, 33,
				33, 15, 15, 23, 18, 21, 32, 32, 36, 36, 36, 36, 36, 32, 32, 31, 31, 31, 34, 19, 20, 24, 24, 27, 30, 35, 44, 48,
				22, 57, 38, 37, 38, 19, 11, 14, 11, 8, 26, 11, 24, 11, 24, 36, 33, 19, 31, 31, 36, 31, 34, 31, 34, 34, 6, 44,
				15, 15, 23, 14, 29 };
			gFont = new GFont(gFontImg, GFontChar, GFontCharWidth, 1,
					GFontCharWidth[0]);
		}
	}

	/**
	 * Leaves menuArrowUpImg and menuArrowDownImg in place; every cleared field is reloaded by the
	 * lazy null checks the next time a dialog or renderer needs it.
	 */
	public static void freeImages()
	{
		defaultDialogSkin = null;
		defaultButtonSkin = null;
		gFontImg = null;
		menuArrowLeftImg = null;
		menuArrowRightImg = null;
		System.gc();
	}

	/**
	 * Resolves the name against FruitMachineGoldController.dirPrefix, so "/gFont.png" is loaded
	 * from inside that directory.
	 */
	public static Image createImage(String imgName)
	{
		Image image = null;
		try
		{
			// Any Throwable, a missing file included, is caught and the method returns null, so
			// callers get null instead of an exception.
			image = Image.createImage(FruitMachineGoldController.dirPrefix + imgName);
		}
		catch (Throwable t)
		{
		}
		return image;
	}

	/**
	 * Divides the image into equal frames; a 100 pixel wide image cut into 3 gives 33 pixel
	 * frames, because integer division drops the leftover pixel.
	 */
	static final Sprite createSprite(Image image, int slicesX, int slicesY)
	{
		Sprite sprite = null;
		try
		{
			// A null image throws here and the catch turns it into a null sprite.
			int sprWidth = image.getWidth() / slicesX;
			int sprHeight = image.getHeight() / slicesY;
			sprite = new Sprite(image, sprWidth, sprHeight);
		}
		catch (Exception e)
		{
		}
		return sprite;
	}

	/**
	 * Affects only dialogs built after the call, since createDialogMainMenu reads the flag while
	 * adding buttons.
	 */
	public void setGameContinue(boolean canContinue)
	{
		canGameContinue = canContinue;
	}

	/**
	 * Builds a one-row bar at the bottom of the screen: left arrow, a box of buttons that all fill
	 * the same slot, right arrow, and a hidden right function key that leads to quit.
	 */
	public IDialog createDialogMainMenu()
	{
		if (menuArrowLeftImg == null)
			menuArrowLeftImg = createImage(MENU_ARROW_LEFT);

		// On a 240 by 320 screen with a 30 pixel button frame the bar sits at y 320 - 30 - 8 =
		// 282, spans 224 pixels and is 30 pixels tall.
		Rectangle dialogRect = new Rectangle(DIALOG_BORDER, ICanvas.SCREEN_HEIGHT
				- defaultButtonSkin.getHeight() - DIALOG_BORDER, 
				ICanvas.SCREEN_WIDTH - (DIALOG_BORDER * 2),
				defaultButtonSkin.getHeight());

		// Button labels in this bar are drawn with gFont and no background colour in either state.
		FocusedGFontButtonRenderer fbr = new FocusedGFontButtonRenderer();
		fbr.setGFont(gFont);
		fbr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);
		fbr.setBackgroundColorFocused(DefaultDialogRenderer.NO_COLOR);

		// The dialog reports its own actions to this controller too, though COMP_ID_MAIN_MENU has
		// no branch of its own.
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer()
				.getGraphics());
		dialog.setComponentId(COMP_ID_MAIN_MENU);
		dialog.setBounds(dialogRect);
		dialog.setActionListener(this);

		// Inner bounds depend on the bounds set just above, so setBounds must come first.
		Rectangle dialogInnerBounds = ddr.getInnerBounds(dialog);

		DefaultButtonRenderer abr = new DefaultButtonRenderer();
		abr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);

		// The arrow's bounds grow the image by DIALOG_BORDER on every side to widen the tap area;
		// the x term adds and removes the border, so x equals the inner x.
		IImage arrowLeft = new IImage(abr, false);
		arrowLeft.setComponentId(COMP_ID_MENU_ARROW_LEFT);
		arrowLeft.setImage(menuArrowLeftImg);
		arrowLeft.setBounds(new Rectangle(
			dialogInnerBounds.x + DIALOG_BORDER
				- DIALOG_BORDER,
			dialogInnerBounds.y + (dialogInnerBounds.height - menuArrowLeftImg
				.getHeight())
				/ 2 - DIALOG_BORDER, menuArrowLeftImg.getWidth()
				+ DIALOG_BORDER * 2, menuArrowLeftImg.getHeight()
				+ DIALOG_BORDER * 2));
		// Starts hidden, as actualizeMainMenuArrowVisibility sets it when the first item has
		// focus.
		arrowLeft.setSuppresContainerView(true);
		arrowLeft.setActionListener(this);
		arrowLeft.setVisible(false);

		// The right arrow is placed by its own width against the inner right edge minus two
		// borders, while its y and size come from the left arrow image.
		IImage arrowRight = new IImage(abr, false);
		if (menuArrowRightImg == null)
			menuArrowRightImg = createImage(MENU_ARROW_RIGHT);
		arrowRight.setComponentId(COMP_ID_MENU_ARROW_RIGHT);
		arrowRight.setImage(menuArrowRightImg);
		arrowRight.setBounds(new Rectangle(dialogInnerBounds.x
			+ dialogInnerBounds.width
			- menuArrowRightImg.getWidth()
			- DIALOG_BORDER
			- DIALOG_BORDER,
			dialogInnerBounds.y + (dialogInnerBounds.height - menuArrowLeftImg
				.getHeight())
				/ 2 - DIALOG_BORDER, menuArrowLeftImg.getWidth()
				+ DIALOG_BORDER * 2, menuArrowLeftImg.getHeight()
				+ DIALOG_BORDER * 2));
		arrowRight.setSuppresContainerView(true);
		arrowRight.setActionListener(this);

		DefaultDialogRenderer ddr2 = new DefaultDialogRenderer();
		ddr2.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);

		Container box = new Container(ddr2, canvas.getRootContainer()
				.getGraphics());
		box.setComponentId(COMP_ID_MAIN_MENU_BOX);
		// The box fills the gap between the arrows: with inner width 208 and 12 pixel arrows it
		// gets 208 - 16 - 12 - 12 - 16 = 152 pixels, and it takes its y and height from the whole
		// dialog.
		box.setBounds(new Rectangle(dialogInnerBounds.x + DIALOG_BORDER
				+ menuArrowLeftImg.getWidth() + DIALOG_BORDER, dialog
				.getBounds().y, dialogInnerBounds.width - DIALOG_BORDER
				* 2
				- menuArrowLeftImg.getWidth()
				- menuArrowRightImg.getWidth()
				- DIALOG_BORDER * 2, dialog.getBounds().height));
		box.setActionListener(this);
		box.setSuppresContainerView(true);
		// The order of box.add calls below is the focus order the arrows step through;
		// actualizeMainMenuArrowVisibility relies on Continue or New Game being first and Quit
		// being last.
		if (canGameContinue)
		{
			FocusedButton button0 = new FocusedButton(fbr);
			button0.setComponentId(COMP_ID_MENU_CONTINUE);
			button0.setImage(rBundle.getHashedString(STRING_CONTINUE).toUpperCase());
			button0.setBounds(ddr2.getInnerBounds(box));
			button0.setActionListener(this);
			box.add(button0);
		}

		// Every button gets the full inner area of the box as its bounds, so they all share one
		// slot and the arrows step the focus between them.
		FocusedButton button1 = new FocusedButton(fbr);
		button1.setComponentId(COMP_ID_MENU_NEW_GAME);
		button1.setImage(rBundle.getHashedString(STRING_NEW_GAME).toUpperCase());
		button1.setBounds(ddr2.getInnerBounds(box));
		button1.setActionListener(this);
		box.add(button1);

		FocusedButton button3 = new FocusedButton(fbr);
		button3.setComponentId(COMP_ID_MENU_OPTIONS);
		button3.setImage(rBundle.getHashedString(STRING_MUSIC).toUpperCase());
		button3.setBounds(ddr2.getInnerBounds(box));
		button3.setActionListener(this);
		box.add(button3);
		
		FocusedButton button4 = new FocusedButton(fbr);
		button4.setComponentId(COMP_ID_MENU_INSTRUCTIONS);
		button4.setImage(rBundle.getHashedString(STRING_INSTRUCTIONS)
				.toUpperCase());
		button4.setBounds(ddr2.getInnerBounds(box));
		button4.setActionListener(this);
		box.add(button4);

		FocusedButton button8 = new FocusedButton(fbr);
		button8.setComponentId(COMP_ID_MENU_ABOUT);
		button8.setImage(rBundle.getHashedString(STRING_ABOUT).toUpperCase());
		button8.setBounds(ddr2.getInnerBounds(box));
		button8.setActionListener(this);
		box.add(button8);

		// The more-games button is added only when the package name contains one of these two
		// substrings.
		if(InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".nook") || InlogicMidletActivity.DEFAULT_ACTIVITY.getPackageName().contains(".kindle")){
			FocusedButton buttonGMG = new FocusedButton(fbr);
			buttonGMG.setComponentId(COMP_ID_MENU_GMG);
			buttonGMG.setImage(rBundle.getHashedString(STRING_GMG).toUpperCase());
			buttonGMG.setBounds(ddr2.getInnerBounds(box));
			buttonGMG.setActionListener(this);
			box.add(buttonGMG);
		}
		
		// Quit must stay the last button added, because the right arrow hides when Quit has focus.
		FocusedButton button7 = new FocusedButton(fbr);
		button7.setComponentId(COMP_ID_MENU_QUIT);
		button7.setImage(rBundle.getHashedString(STRING_QUIT).toUpperCase());
		button7.setBounds(ddr2.getInnerBounds(box));
		button7.setActionListener(this);
		box.add(button7);

		// A listener-less image covering the whole dialog, added first, so it raises no actions of
		// its own.
		IImage bgFictionButton = new IImage(dbr, false);
		bgFictionButton.setComponentId(COMP_ID_MENU_BG_FICTIVE);
		bgFictionButton.setBounds(dialog.getBounds());
		bgFictionButton.setSuppresContainerView(true);

		// This key has an empty label and zero-size bounds off the screen, yet it is registered as
		// the right function, so the right key still reaches COMP_ID_MAIN_MENU_BACK and the quit
		// path.
		IImage fnKey = new IImage(dbr, false);
		fnKey.setComponentId(COMP_ID_MAIN_MENU_BACK);
		fnKey.setSuppresContainerView(true);
		fnKey.setActionListener(this);
		fnKey.setImage("");
		fnKey.setBounds(new Rectangle(-1, -1, 0, 0));
		dialog.setButtonRightFunction(fnKey);

		// The add order here fixes the child order of the dialog; actions from the arrows find the
		// box through their parent by COMP_ID_MAIN_MENU_BOX.
		dialog.add(bgFictionButton);

		dialog.add(arrowLeft);
		dialog.add(box);
		dialog.add(arrowRight);
		dialog.add(fnKey);

		return dialog;
	}

	/**
	 * Builds a two-item On/Off list with the focus on the current music state and a back key that
	 * saves the choice.
	 */
	public IDialog createDialogMusicVolume()
	{
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_MUSIC_VOLUME);
		dialog.setActionListener(this);

		// Each item is two font lines tall; with a 12 pixel font it is 24 pixels, so the dialog is
		// 48 pixels plus the renderer's minimum frame height.
		int listItemHeight = gFont.getHeight() * 2;
		int dHeight = listItemHeight * 2 + ddr.getMinBounds(dialog).height;
		// Centres the dialog vertically; with a 320 pixel screen and a 68 pixel dialog dY is (320
		// - 68) / 2 = 126, and a dialog taller than the screen is pinned to 0.
		int dY = ( ICanvas.SCREEN_HEIGHT - dHeight ) / 2;
		if(dY < 0){
			dY = 0;
		}
		// Caps the height one pixel below the screen height, whatever dY turned out to be.
		if(dY + dHeight >= ICanvas.SCREEN_HEIGHT){
			dHeight = ICanvas.SCREEN_HEIGHT - 1;
		}

		Rectangle dialogRect = new Rectangle(DIALOG_BORDER, dY, ICanvas.SCREEN_WIDTH - ( DIALOG_BORDER * 2 ), dHeight);
		dialog.setBounds(dialogRect);

		IList menuList = new IList(dlr, dialog.getGraphics());
		menuList.setNumericArrow(true);
		menuList.setSuperScrollByItem(true);
		menuList.setComponentId(COMP_ID_MUSIC_VOLUME_LIST);
		menuList.setBounds(ddr.getInnerBounds(dialog));
		menuList.setActionListener(this);

		int listItemWidth = menuList.getBounds().width;

		// The On item takes id 610 and the Off item 611, the two values the list branch of
		// actionPerformed compares against.
		menuList.addItem(rBundle.getHashedString(STRING_ON).toUpperCase(),
				new Rectangle(0, 0, listItemWidth, listItemHeight),
				VOLUME_ID_START, true, true);
		menuList.addItem(rBundle.getHashedString(STRING_OFF).toUpperCase(),
				new Rectangle(0, 0, listItemWidth, listItemHeight),
				VOLUME_ID_START + 1, true, true);
		// Reads the state through soundManager, so setSoundManager must have been called before
		// this dialog is built.
		menuList.transferFocusTo(menuList
				.getComponentById(VOLUME_ID_START + (soundManager.IsMusicOn() ? 0 : 1)));
		
		// Its id routes to COMP_ID_MUSIC_VOLUME_CONFIRM, which saves the setting before returning
		// to the menu.
		IImage fnKey = createRightFnKey(dialog, COMP_ID_MUSIC_VOLUME_CONFIRM,
				rBundle.getHashedString(STRING_BACK));

		dialog.add(menuList);
		dialog.add(fnKey);

		return dialog;
	}

	/**
	 * When left is true the key goes to the right slot with the back label, otherwise to the left
	 * slot with the continue label; both raise COMP_ID_TEXT_BACK.
	 */
	public IDialog createDialogText(String text, boolean left)
	{
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_TEXT);
		dialog.setActionListener(this);
		dialog.setAnimationListener(this);
		
		// The function key is built before the layout because its height sets both the down arrow
		// position and the dialog height.
		IImage fnKey;
		if(left){
			fnKey = createRightFnKey(dialog, COMP_ID_TEXT_BACK,
					rBundle.getHashedString(STRING_BACK));
		}else{
			fnKey = createLeftFnKey(dialog, COMP_ID_TEXT_BACK,
					rBundle.getHashedString(STRING_CONTINUE));
		}
		
		DefaultButtonRenderer abr = new DefaultButtonRenderer();
		abr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);

		// The up arrow sits centred at the top, DIALOG_BORDER from the edge, and starts hidden;
		// scroll events then toggle both arrows.
		IImage arrowUp = new IImage(abr, false);
		if (menuArrowUpImg == null){
			menuArrowUpImg = createImage(MENU_ARROW_UP);
		}
		arrowUp.setComponentId(COMP_ID_TEXT_ARROW_UP);
		arrowUp.setImage(menuArrowUpImg);
		arrowUp.setBounds(new Rectangle((ICanvas.SCREEN_WIDTH -
			menuArrowUpImg.getWidth()) / 2, DIALOG_BORDER, menuArrowUpImg
			.getWidth(), menuArrowUpImg.getHeight()));
		arrowUp.setActionListener(this);
		arrowUp.setSuppresContainerView(true);
		arrowUp.setVisible(false);

		IImage arrowDown = new IImage(abr, false);
		if (menuArrowDownImg == null){
			menuArrowDownImg = createImage(MENU_ARROW_DOWN);
		}
		arrowDown.setComponentId(COMP_ID_TEXT_ARROW_DOWN);
		arrowDown.setImage(menuArrowDownImg);
		// The down arrow shares the up arrow's x and sits one border above the function key: with
		// a 320 pixel screen, a 30 pixel key and a 10 pixel arrow its y is 320 - 30 - 8 - 10 =
		// 272.
		arrowDown.setBounds(new Rectangle(arrowUp.getBounds().x, ICanvas.SCREEN_HEIGHT
			- fnKey.getBounds().height - DIALOG_BORDER - menuArrowDownImg.getHeight(),
			menuArrowDownImg.getWidth(), menuArrowDownImg.getHeight()));
		arrowDown.setActionListener(this);
		arrowDown.setSuppresContainerView(true);
		
		// The dialog fills the space between the arrows: with the up arrow ending at 18 it starts
		// at 26 and is 320 - (32 + 20 + 30) = 238 tall, sizing the down arrow as equal in height
		// to the up arrow.
		Rectangle dialogRect = new Rectangle(DIALOG_BORDER,
			arrowUp.getBounds().getBottom() + DIALOG_BORDER,
			ICanvas.SCREEN_WIDTH - DIALOG_BORDER
			* 2, ICanvas.SCREEN_HEIGHT
			- (DIALOG_BORDER * 4 + arrowUp.getBounds().height * 2
			+ fnKey.getBounds().height));
		dialog.setBounds(dialogRect);
		
		DefaultHelpRenderer helpRenderer = new DefaultHelpRenderer();
		helpRenderer.setBackgroundColor(DIALOG_BG_COLOR);
		IList textList = new IList(helpRenderer, canvas.getRootContainer().getGraphics());
		textList.setComponentId(COMP_ID_TEXT_LIST);
		textList.setBounds(ddr.getInnerBounds(dialog));
		textList.setActionListener(this);
		
		// The formatter splits the text into list items that fit the list's width, each given
		// COMP_ID_TEXT_LIST_ITEM.
		TextFormater tf = new TextFormater();
		tf.fillUpHelpList(textList, text, 
			textList.getBounds().width, 
			COMP_ID_TEXT_LIST_ITEM);
	
		dialog.add(textList);
		dialog.add(arrowUp);
		dialog.add(arrowDown);
		dialog.add(fnKey);
		
		return dialog;
	}
	
	/**
	 * Same scrolling layout as createDialogText, but with yes and no keys whose ids the caller
	 * supplies, so the answers reach the caller's own branches.
	 */
	public IDialog createDialogTextYesNo(String text, int fnKeyLeftId, int fnKeyRightId)
	{
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_TEXT);
		dialog.setActionListener(this);
		dialog.setAnimationListener(this);
		
		// The down arrow and the dialog height are measured from the left key only.
		IImage fnKeyLeft = createLeftFnKey(dialog, fnKeyLeftId, rBundle.getHashedString(STRING_YES));
		IImage fnKeyRight = createRightFnKey(dialog, fnKeyRightId, rBundle.getHashedString(STRING_NO));
		
		DefaultButtonRenderer abr = new DefaultButtonRenderer();
		abr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);

		IImage arrowUp = new IImage(abr, false);
		if (menuArrowUpImg == null){
			menuArrowUpImg = createImage(MENU_ARROW_UP);
		}
		arrowUp.setComponentId(COMP_ID_TEXT_ARROW_UP);
		arrowUp.setImage(menuArrowUpImg);
		arrowUp.setBounds(new Rectangle((ICanvas.SCREEN_WIDTH -
			menuArrowUpImg.getWidth()) / 2, DIALOG_BORDER, menuArrowUpImg
			.getWidth(), menuArrowUpImg.getHeight()));
		arrowUp.setActionListener(this);
		arrowUp.setSuppresContainerView(true);
		arrowUp.setVisible(false);

		IImage arrowDown = new IImage(abr, false);
		if (menuArrowDownImg == null){
			menuArrowDownImg = createImage(MENU_ARROW_DOWN);
		}
		arrowDown.setComponentId(COMP_ID_TEXT_ARROW_DOWN);
		arrowDown.setImage(menuArrowDownImg);
		arrowDown.setBounds(new Rectangle(arrowUp.getBounds().x, ICanvas.SCREEN_HEIGHT
			- fnKeyLeft.getBounds().height - DIALOG_BORDER - menuArrowDownImg.getHeight(),
			menuArrowDownImg.getWidth(), menuArrowDownImg.getHeight()));
		arrowDown.setActionListener(this);
		arrowDown.setSuppresContainerView(true);
		
		Rectangle dialogRect = new Rectangle(DIALOG_BORDER,
			arrowUp.getBounds().getBottom() + DIALOG_BORDER,
			ICanvas.SCREEN_WIDTH - DIALOG_BORDER
			* 2, ICanvas.SCREEN_HEIGHT
			- (DIALOG_BORDER * 4 + arrowUp.getBounds().height * 2
			+ fnKeyLeft.getBounds().height));
		dialog.setBounds(dialogRect);
		
		DefaultHelpRenderer helpRenderer = new DefaultHelpRenderer();
		helpRenderer.setBackgroundColor(DIALOG_BG_COLOR);
		
		IList textList = new IList(helpRenderer, canvas.getRootContainer().getGraphics());
		textList.setComponentId(COMP_ID_TEXT_LIST);
		textList.setBounds(ddr.getInnerBounds(dialog));
		textList.setActionListener(this);
		
		TextFormater tf = new TextFormater();
		tf.fillUpHelpList(textList, text, 
			textList.getBounds().width, 
			COMP_ID_TEXT_LIST_ITEM);
	
		dialog.add(textList);
		dialog.add(arrowUp);
		dialog.add(arrowDown);
		dialog.add(fnKeyLeft);
		dialog.add(fnKeyRight);
		return dialog;
	}

	/**
	 * A one-line, centred question with yes and no keys; unlike createDialogTextYesNo it has no
	 * scrolling list and registers no animation listener.
	 */
	private IDialog createDialogYesNo(String text, int fnKeyLeftId, int fnKeyRightId)
	{
		IDialog dialog = new IDialog(ddr, canvas.getRootContainer()
				.getGraphics());
		dialog.setComponentId(COMP_ID_TEXT);
		dialog.setActionListener(this);

		DefaultGFontButtonRenderer tibr = new DefaultGFontButtonRenderer();
		tibr.setGFont(gFont);
		tibr.setBackgroundColor(DIALOG_BG_COLOR);

		// Height is one font line plus the renderer's minimum frame, so the text must fit on a
		// single line.
		int dHeight = gFont.getHeight() + ddr.getMinBounds(dialog).height;

		// Centres vertically; the dialog is 12 + 20 = 32 pixels tall with a 12 pixel font and a 20
		// pixel frame, giving y (320 - 32) / 2 = 144 on a 320 pixel screen.
		Rectangle dialogRect = new Rectangle(DIALOG_BORDER,
				(ICanvas.SCREEN_HEIGHT - dHeight) / 2, ICanvas.SCREEN_WIDTH
						- DIALOG_BORDER * 2, dHeight);
		dialog.setBounds(dialogRect);

		IImage textImage = new IImage(tibr, false);
		textImage.setBounds(ddr.getInnerBounds(dialog));
		// Upper-cases the question like every other label here.
		textImage.setImage(text.toUpperCase());

		dialog.add(textImage);
		dialog.add(createLeftFnKey(dialog, fnKeyLeftId, rBundle.getHashedString(STRING_YES)));
		dialog.add(createRightFnKey(dialog, fnKeyRightId, rBundle.getHashedString(STRING_NO)));
		return dialog;
	}

	/**
	 * Sizes the key to its renderer's minimum bounds and pins it to the bottom-left corner: a 60
	 * by 30 key on a 320 pixel screen lands at (0, 290).
	 */
	private IImage createLeftFnKey(IDialog dialog, int fnKeyId, String fnKeyText)
	{
		IImage btnLeft = new IImage(dbr, false);
		btnLeft.setComponentId(fnKeyId);
		btnLeft.setSuppresContainerView(true);
		btnLeft.setActionListener(this);
		btnLeft.setImage(fnKeyText.toUpperCase());
		Rectangle minBounds = dbr.getMinBounds(btnLeft);
		// The label must be set before getMinBounds, since the minimum size is measured from the
		// button as it stands.
		btnLeft.setBounds(new Rectangle(0, ICanvas.SCREEN_HEIGHT - minBounds.height,
				minBounds.width, minBounds.height));
		dialog.setButtonLeftFunction(btnLeft);
		return btnLeft;
	}

	/**
	 * Mirror of createLeftFnKey for the bottom-right corner: a 60 by 30 key on a 240 by 320 screen
	 * lands at (180, 290).
	 */
	private IImage createRightFnKey(IDialog dialog, int fnKeyId, String fnKeyText)
	{
		IImage btnRight = new IImage(dbr, false);
		btnRight.setComponentId(fnKeyId);
		btnRight.setSuppresContainerView(true);
		btnRight.setActionListener(this);
		btnRight.setImage(fnKeyText.toUpperCase());
		Rectangle minBounds = dbr.getMinBounds(btnRight);
		btnRight.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH - minBounds.width,
				ICanvas.SCREEN_HEIGHT - minBounds.height, minBounds.width,
				minBounds.height));
		dialog.setButtonRightFunction(btnRight);
		return btnRight;
	}

	/**
	 * Expects the box to have a focused child and a parent holding both arrows.
	 */
	private void actualizeMainMenuArrowVisibility(Container box){
		int firstItem;
		if(canGameContinue){
			firstItem = COMP_ID_MENU_CONTINUE;
		}else{
			firstItem = COMP_ID_MENU_NEW_GAME;
		}
		// The first item is Continue only when it was added, which is when canGameContinue is
		// true.
		if(box.getFocus().getComponentId() == firstItem){
			box.getParent().getComponentById(COMP_ID_MENU_ARROW_LEFT).setVisible(false);
		}else{
			box.getParent().getComponentById(COMP_ID_MENU_ARROW_LEFT).setVisible(true);
		}
		if(box.getFocus().getComponentId() == COMP_ID_MENU_QUIT){
			box.getParent().getComponentById(COMP_ID_MENU_ARROW_RIGHT).setVisible(false);
		}else{
			box.getParent().getComponentById(COMP_ID_MENU_ARROW_RIGHT).setVisible(true);
		}
	}
	
	/**
	 * Most branches act only on event code 0; the scroll branch of the text dialog acts on 7, and
	 * the menu box and music list branches act on 13.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{		
		switch (e.getComponent().getComponentId()){
			// Both arrow branches find the box through the arrow's parent, step the focus one
			// button, then update both arrows and repaint the dialog.
			case COMP_ID_MENU_ARROW_LEFT:
				if(e.getEvent() == 0){
					Container box = (Container) e.getComponent().getParent()
						.getComponentById(COMP_ID_MAIN_MENU_BOX);
					
					box.transferFocusBackward();
					
					actualizeMainMenuArrowVisibility(box);
					e.getComponent().getParent().asapRepaint();
				}
				break;
			case COMP_ID_MENU_ARROW_RIGHT:
				if(e.getEvent() == 0){
					Container box = (Container) e.getComponent().getParent()
						.getComponentById(COMP_ID_MAIN_MENU_BOX);
					
					box.transferFocus();
					
					actualizeMainMenuArrowVisibility(box);
					e.getComponent().getParent().asapRepaint();
				}
				break;
			case COMP_ID_MAIN_MENU_BOX:
				// A key moved the focus: the arrows follow it as they do after a tap on them.
				if(e.getEvent() == 13 && e.getComponent().getParent() != null){
					actualizeMainMenuArrowVisibility((Container) e.getComponent());
					e.getComponent().getParent().asapRepaint();
				}
				break;
			// The ad and the in-game button are hidden on every event from this button, and the
			// menu listener is told only on event 0; New Game below does the same.
			case COMP_ID_MENU_CONTINUE:
				if (FruitMachineGoldController.badd != null && !Demo.isFullUnlocked){
					FruitMachineGoldController.badd.hideAd();
				}
				if (FruitMachineGoldController.inGameButton != null){
					FruitMachineGoldController.inGameButton.hideButton();
				}
				if(e.getEvent() == 0){
					menuListener.menuContinue();
				}
				break;
			case COMP_ID_MENU_NEW_GAME:
				if (FruitMachineGoldController.badd != null && !Demo.isFullUnlocked){
					FruitMachineGoldController.badd.hideAd();
				}
				if (FruitMachineGoldController.inGameButton != null){
					FruitMachineGoldController.inGameButton.hideButton();
				}
				if(e.getEvent() == 0){
					// With a game to continue, New Game first asks for confirmation;
					// COMP_ID_NEW_GAME_YES and COMP_ID_NEW_GAME_NO carry on below.
					if(canGameContinue){
						FruitMachineGold.mainController
								.hideLastModalShowNext(
										createDialogTextYesNo(
												rBundle.getHashedString(STRING_NEW_GAME_QUESTION),
												COMP_ID_NEW_GAME_YES, COMP_ID_NEW_GAME_NO));
					}else{
						menuListener.menuNewGame();
					}
				}
				break;
			case COMP_ID_MENU_ABOUT:
				if (e.getEvent() == 0)
				{
					// The page shows the MIDlet-Name, MIDlet-Version and MIDlet-Vendor properties,
					// each centred, after formatting tags at the start of the text.
					String str =
						"[f,BOLD,MEDIUM,SYSTEM,0x00000000][a,HCENTER,TOP]\n\n" 
							+ FruitMachineGold.singleton.getAppProperty("MIDlet-Name")  
							+ "\n\n" 
							+ FruitMachineGold.singleton.getAppProperty("MIDlet-Version") 
							+ "\n\n" 
							+ FruitMachineGold.singleton.getAppProperty("MIDlet-Vendor") + "\n\n";
					FruitMachineGold.mainController
							.hideLastModalShowNext(createDialogText(str, true));
				}
				break;
			case COMP_ID_MENU_GMG:
				if(e.getEvent() == 0){
					goToMoreGames();
				}
				break;
			// The button labelled with the music string opens the music dialog directly.
			case COMP_ID_MENU_OPTIONS:
				if(e.getEvent() == 0){
					FruitMachineGold.mainController
							.hideLastModalShowNext(createDialogMusicVolume());
				}
				break;
			case COMP_ID_MENU_INSTRUCTIONS:
				if(e.getEvent() == 0){
					FruitMachineGold.mainController
							.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_INSTR_TEXT), true));
				}
				break;
			// Opens the music dialog only when the focused item of the options list is the music
			// option.
			case COMP_ID_OPTIONS_LIST:
				 if (e.getEvent() == 0)
					 if(((IList) e.getComponent()).getFocus().getComponentId() == COMP_ID_OPTION_MUSIC){
						 FruitMachineGold.mainController
	 							.hideLastModalShowNext(createDialogMusicVolume());
					 }
				 break;
			case COMP_ID_OPTION_BACK:
				if (e.getEvent() == 0)
					FruitMachineGold.mainController
							.hideLastModalShowNext(createDialogMainMenu());
				 break;
			case COMP_ID_TEXT:
				// Shows the up arrow unless the list is scrolled to the top and the down arrow
				// unless it is at the bottom, then repaints the logo slide modal as well as the
				// dialog.
				if(e.getEvent() == 7){
					IDialog dialog = ((IDialog) e.getComponent());
					
					boolean isUp = 
						((IList) dialog.getComponentById(COMP_ID_TEXT_LIST)).isOnTop();
					dialog.getComponentById(COMP_ID_TEXT_ARROW_UP).setVisible(!isUp);
					boolean isDown = 
						((IList) dialog.getComponentById(COMP_ID_TEXT_LIST)).isOnBottom();
					dialog.getComponentById(COMP_ID_TEXT_ARROW_DOWN).setVisible(!isDown);
					
					canvas.getModal(FruitMachineGoldController.COMP_ID_LOGO_SLIDE).asapRepaint();
					dialog.asapRepaint();
				}
				break;
			// Closes the current dialog and shows a freshly built main menu straight on the canvas
			// rather than through the main controller.
			case COMP_ID_TEXT_BACK:
			case COMP_ID_TOP_SCORE:
				if(e.getEvent() == 0){
					// The listener is detached first, so the closed dialog stops reporting to this
					// controller.
					canvas.getLastModal().setAnimationListener(null);
					canvas.hideLastModal();
					canvas.showModal(createDialogMainMenu());
				}
				break;
			// This id has no action here; no button with it is built in this class.
			case COMP_ID_MENU_TOP_SCORE:
				 break;
			case COMP_ID_MENU_PLAYONWAY:
				if(e.getEvent() == 0){
					FruitMachineGold.mainController
							.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_POW_TEXT), false));
				}
				break;
			// These two ids quit without checking the event code, so any event from the hidden
			// menu key or the yes key ends the application.
			case COMP_ID_MAIN_MENU_BACK:
			case COMP_ID_QUIT_YES:
				canvas.hideLastModal();
				menuListener.menuQuit();
				break;
			// Quit asks for confirmation through a one-line yes/no dialog.
			case COMP_ID_MENU_QUIT:
				if(e.getEvent() == 0){
					FruitMachineGold.mainController.hideLastModalShowNext(createDialogYesNo(
							rBundle.getHashedString(STRING_REALY_QUIT), COMP_ID_QUIT_YES,
							COMP_ID_QUIT_NO));
				}
				break;
			// Declining either question returns to a newly built main menu, so any Continue button
			// reflects the current canGameContinue.
			case COMP_ID_QUIT_NO:
			case COMP_ID_NEW_GAME_NO:
				if(e.getEvent() == 0){
					canvas.getLastModal().setAnimationListener(null);
					canvas.hideLastModal();
					canvas.showModal(createDialogMainMenu());
				}
				break;
			case COMP_ID_NEW_GAME_YES:
				if(e.getEvent() == 0){
					menuListener.menuNewGame();
				}
				break;
			// Music is switched live as the focus moves, before the back key saves it.
			case COMP_ID_MUSIC_VOLUME_LIST:
				if (e.getEvent() == 13)
				{
					IList list = (IList) e.getComponent();
					// The list needs both the On and Off items before its focus can be read.
					if (list.getComponents().size() < 2){
						break;
					}
					// The old state is kept so Stop and Play run only when the state actually
					// flips, and repeated events on the same item do nothing.
					boolean wasPlaying = SoundManager.bMusicOn;
					SoundManager.bMusicOn = (list.getFocus().getComponentId() == VOLUME_ID_START);
					if(wasPlaying && !SoundManager.bMusicOn){
						soundManager.Stop();
					}
					if(!wasPlaying && SoundManager.bMusicOn){
						// Arguments 0 and -1 are passed as they stand to start playback.
						soundManager.Play(0, -1);
					}
				}
				break;
			// Persists the current music state into appData, so setAppData must have been called
			// before this key is used, then returns to the main menu.
			case COMP_ID_MUSIC_VOLUME_CONFIRM:
				if(e.getEvent() == 0){
					this.appData.musicOn = SoundManager.bMusicOn;
					this.appData.getRMS().save();
					FruitMachineGold.mainController.hideLastModalShowNext(createDialogMainMenu());
				}
				break;
			default : 
				break;
		}
	}
	
	/**
	 * Starts MainActivity from the default activity with an explicit intent, leaving the menu as
	 * it is.
	 */
	public void goToMoreGames(){
		Intent intent = new Intent(InlogicMidletActivity.DEFAULT_ACTIVITY,
				MainActivity.class);
		InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(intent);
	}
}
