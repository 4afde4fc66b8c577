/*
 * Runs the screen of a three-reel fruit machine. It builds the game dialog from cached images and
 * sprites, and it turns button and key presses into calls on the shared SlotMachine. It also steps
 * a display state machine, driven by ticks, whose state lives in the static fields of
 * TrailDisplay. Control enters through actionPerformed. The game dialog's ticks go to
 * gameAnimationActions and featureIconsAnimationActions, spinning-reel events go to
 * spinAnimationActions and wagon ticks go to wagonAnimationActions, and every event then also
 * reaches dialogGameActions. Presses mostly set TrailDisplay.state or dispWait, and later ticks
 * show the result once the reels stop and the waits reach zero. Money is counted in hundredths
 * throughout.
 */
package sk.minotra;

import android.view.KeyEvent;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.fx.SoundManager;
import sk.minotra.fx.Sounds;
import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.ResourceBundle;
import sk.minotra.rms.RMSConnect;

/**
 * Acts as the action and animation listener for every component it creates, and supplies random
 * draws through getNextInt. Images, sprites, the SlotMachine and both RMS stores are static. A
 * second instance therefore replaces the machine and the stores that the first one used.
 */
public class GameController implements ActionListener, RandomInterface {

	/**
	 * Constants
	 */
	private static String 					STRING_RES						= "/g.csr";
	
	// game screens components id
	public static final int					COMP_ID_GAME					= 10000;

	/**
	 * Component ids must be unique within the game dialog. Every lookup goes through
	 * getComponentById, and dialogGameActions switches on these values.
	 */
	private static final int 				COMP_ID_KEY_TO_MENU				= 2;

	private static final int 				COMP_ID_BTN_SPIN				= 3;
	private static final int				COMP_ID_BTN_COLLECT				= 4;

	/**
	 * Each hold button has three roles. It confirms a feature in state 5, spends a nudge on its
	 * reel, or toggles that reel's hold. During the HiLo choice, Hold2 and Hold3 pick the + and -
	 * equations.
	 */
	private static final int 				COMP_ID_BTN_HOLD1				= 11;
	private static final int 				COMP_ID_BTN_HOLD2				= 12;
	private static final int 				COMP_ID_BTN_HOLD3				= 13;

	/**
	 * Stopped reels are drawn by ReelRenderer from their fruit and coin arrays. Each one shares
	 * its rectangle with the spinning reel of the same number, and the code keeps only one of each
	 * pair visible.
	 */
	private static final int 				COMP_ID_REEL1					= 5;
	private static final int 				COMP_ID_REEL2					= 6;
	private static final int 				COMP_ID_REEL3					= 7;

	/**
	 * Spinning overlays. While any of them is visible, the Spin, Collect and Hold presses are
	 * ignored, and the tick logic only keeps Spin lit and Collect hidden.
	 */
	private static final int 				COMP_ID_SPIN_REEL1				= 8;
	private static final int 				COMP_ID_SPIN_REEL2				= 9;
	private static final int 				COMP_ID_SPIN_REEL3				= 10;

	/**
	 * Wagon ids must stay consecutive, because actualizeWagonTrail and clearWagonTrail reach wagon
	 * n as COMP_ID_WAGON1 + n - 1. For example, a trail step of 3 shows the ids 101, 102 and 103.
	 */
	private static final int 				COMP_ID_WAGON1					= 101;
	private static final int 				COMP_ID_WAGON2					= 102;
	private static final int 				COMP_ID_WAGON3					= 103;
	private static final int 				COMP_ID_WAGON4					= 104;
	private static final int 				COMP_ID_WAGON5					= 105;
	private static final int 				COMP_ID_WAGON6					= 106;
	private static final int 				COMP_ID_WAGON7					= 107;
	private static final int 				COMP_ID_WAGON8					= 108;
	private static final int 				COMP_ID_WAGON9					= 109;

	/**
	 * Feature icon ids 201 to 212 are consecutive, and the machine's feature index idx maps to
	 * COMP_ID_FEATURE_START + idx. So index 0 is +2 money, 1 Strike It, 5 Bank Robber, 6 Gold
	 * Fever, 7 the question, 9 Gold Rush and 10 HiLo. Reordering these constants changes which
	 * icon blinks for a feature and which branch the index switches pick.
	 */
	private static final int 				COMP_ID_BTN_PLUS2_MONEY			= 201;
	private static final int 				COMP_ID_BTN_STRIKE_IT			= 202;
	private static final int 				COMP_ID_BTN_PLUS5_MONEY			= 203;
	private static final int 				COMP_ID_BTN_REVERSE				= 204;
	private static final int 				COMP_ID_BTN_PLUS2_NUDGES		= 205;
	private static final int 				COMP_ID_BTN_BANK_ROBBER			= 206;
	private static final int 				COMP_ID_BTN_GOLD_FEVER			= 207;
	private static final int 				COMP_ID_BTN_QUESTION1			= 208;
	private static final int 				COMP_ID_BTN_USE_NUDGES			= 209;
	private static final int 				COMP_ID_BTN_GOLD_RUSH			= 210;
	private static final int 				COMP_ID_BTN_HILO_WIN			= 211;
	private static final int 				COMP_ID_BTN_PLUS1_NUDGE			= 212;
	/**
	 * Must equal the number of consecutive feature ids, since the icon loops run idx from 0 up to
	 * this count minus one.
	 */
	private static final int 				COMP_ID_FEATURE_COUNT			= 12;
	private static final int 				COMP_ID_FEATURE_START			= COMP_ID_BTN_PLUS2_MONEY;
	
	/**
	 * The bank and nudge components hold a String as their image. The tick logic parses these
	 * strings back, so they must keep holding the formats that toStrBankValue and Integer.toString
	 * produce.
	 */
	private static final int 				COMP_ID_BANK					= 14;
	private static final int 				COMP_ID_NUDGE					= 15;
	/**
	 * The pointer is only repositioned when the dialog holds a component with this id. Otherwise
	 * the focus event does nothing.
	 */
	private static final int 				COMP_ID_POINTER					= 16;
	/**
	 * Two slots covering the same area. setTrailDispImage either gives the whole area to the first
	 * slot or splits it between both.
	 */
	private static final int 				COMP_ID_TRAIL_DISPLAY			= 17;
	private static final int 				COMP_ID_TRAIL_DISPLAY2			= 18;

	private static final int 				COMP_ID_GAME_BG					= 19;
	
	// images/sprites resources
	private static final String				GAME_BG							= "/gameBg.png";
	
	/**
	 * Resource paths. createImage prefixes each one with FruitMachineGoldController.dirPrefix
	 * before loading it.
	 */
	private static final String				BTN_SPIN_IMG					= "/bSpin.png";
	private static final String				BTN_COLLECT_IMG					= "/bCollect.png";
	private static final String				BTN_HOLD_IMG					= "/bHold.png";
	private static final String				BTN_PLUS2_MONEY_IMG				= "/bP2Mon.png";
	private static final String				BTN_PLUS5_MONEY_IMG				= "/bP5Mon.png";
	private static final String				BTN_PLUS2_NUDGES_IMG			= "/bP2Nud.png";
	private static final String				BTN_STRIKE_IT_IMG				= "/bStrike.png";
	private static final String				BTN_BANK_ROBBER_IMG				= "/bBankRob.png";
	private static final String				BTN_GOLD_FEVER_IMG				= "/bGoldFev.png";
	private static final String				BTN_QUESTION_IMG				= "/bQuestion.png";
	private static final String				BTN_USE_NUDGES_IMG				= "/bUseNud.png";
	private static final String				BTN_GOLD_RUSH_IMG				= "/bGoldRush.png";
	private static final String				BTN_HILO_WIN_IMG				= "/bHiLo.png";
	private static final String				BTN_PLUS1_NUDGE_IMG				= "/bP1Nud.png";
	private static final String				BTN_REVERSE_IMG					= "/bRever.png";
	private static final String				MENU_FN_KEY						= "/gameFk.png";
										
	/**
	 * Images for the trail display. Apart from the riffle images kept in trailRiffleImages, they
	 * are loaded again each time they are shown.
	 */
	private static final String				LUCKY7_IMG						= "/lucky7.png";
	private static final String				GFONT_SCORE_IMG					= "/gScore.png";
	private static final String				GFONT_DISP_IMG					= "/gFontDisp.png";
	
	private static final String				FEATURE_HILO_IMG				= "/fHiLo.png";
	private static final String				FEATURE_GOLD_RUSH_IMG			= "/fGoldRush.png";
	private static final String				FEATURE_GOLD_FEVER_IMG			= "/fGoldFever.png";
	private static final String				FEATURE_STRIKE_IMG				= "/fStrike.png";
	private static final String				FEATURE_REVERSE_IMG				= "/fReverse.png";
	private static final String				FEATURE_TRAIL_POT_IMG			= "/fTrailPot.png";
	private static final String				FEATURE_USE_IMG					= "/fUse.png";
	private static final String				FEATURE_NUDGES_IMG				= "/fNudges.png";
	private static final String				FEATURE_NUDGE_IMG				= "/fNudge.png";
	private static final String				FEATURE_CONTINUE_IMG			= "/fContinue.png";
	private static final String				FEATURE_LOSE_IMG				= "/fLose.png";
	
	/**
	 * The two images that alternate during the win-line riffle of state 17. They are cached in
	 * trailRiffleImages under their own paths.
	 */
	private static final String				UP_IMG							= "/dUp.png";
	private static final String				DOWN_IMG						= "/dDown.png";
	
	private static final String				POINTER_IMG						= "/hand.png";
	private static final String				HELD_IMG						= "/held.png";

	/**
	 * Sprite sheets that createSprite cuts into equal frames: three for the spin reel, nine for
	 * the fruits, three for the coins, three for the wagon and two for wagon7.
	 */
	private static final String 			SPIN_REEL_SPR					= "/reel.png";
	private static final String				FRUITS_SPR						= "/fruits.png";
	private static final String 			COINS_SPR						= "/coins.png";

	/**
	 * Matches the nine consecutive wagon ids. The wagon loops use it as their bound.
	 */
	private static final int 				WAGON_COUNT						= 9;
	private static final String 			WAGON_SPR						= "/wagon.png";
	private static final String 			WAGON7_SPR						= "/wagon7.png";
	
	// runtime resource
	private static Image 					gameBgImg;
	/**
	 * Loaded lazily the first time a dialog is built, and kept in static fields so later dialogs
	 * reuse them. freeImages clears only some of them.
	 */
	private static Image 					btnSpinImg;
	private static Image 					btnCollectImg;
	private static Image					btnHoldImg;
	private static Image 					btnPlus2MoneyImg;
	private static Image 					btnPlus5MoneyImg;
	private static Image 					btnPlus2NudgesImg;
	private static Image 					btnStrikeItImg;
	private static Image 					btnBankRobberImg;
	private static Image 					btnGoldFeverImg;
	private static Image 					btnQuestionImg;
	private static Image 					btnUseNudgesImg;
	private static Image 					btnGoldRushImg;
	private static Image 					btnHiLoWinImg;
	private static Image 					btnPlus1NudgeImg;
	private static Image 					btnReveseImg;
	private static Image 					menuFnKeyImg;

	private static Image					pointerImg;

	private static Image					gFontScoreImg;
	private static Image					gFontDispImg;
	
	/**
	 * For a Sprite, getWidth and getHeight give one frame, not the whole sheet. The reel and wagon
	 * bounds are sized from these.
	 */
	private static Sprite					spinReelSpr;
	private static Sprite					fruitsSpr;
	private static Sprite					coinsSpr;
	private static Sprite					wagonSpr;
	private static Sprite					wagon7Spr;


	/**
	 * Cache of riffle images keyed by resource path. Entries are only added while the table is
	 * empty, and state -1 clears the table whenever it clears a trail display that was not already
	 * empty.
	 */
	private static Hashtable trailRiffleImages = new Hashtable();
	
	/**
	 * Stores for the slot machine and for the trail display. They are public and static, so each
	 * new controller replaces the ones other code sees.
	 */
	public static RMSConnect rmsGame;
	public static RMSConnect rmsTrail;
	
	private MIDlet midlet;
	private ICanvas canvas;
	private GameListener gameListener;
	
	/**
	 * Ids passed to getString, which reads them from the resource bundle.
	 */
	public static final int STRING_GAME_COMPLETED_TEXT				= 1;
	public static final int STRING_GAME_OVER_TEXT					= 2;
	
	private ResourceBundle				rBundle; 
	/**
	 * The target bank in hundredths: 9999900 shows as 99999.00. State 0 ends the game as completed
	 * once the machine's bank reaches it.
	 */
	private static final int 			BANK_TO_WIN						= 9999900;
	/**
	 * Seeded from the clock, so each run draws a different sequence. All getNextInt calls share
	 * it.
	 */
	private static Random randGenerator = new Random(System.currentTimeMillis());
	/**
	 * One machine shared statically. The constructor replaces it and binds rmsGame to the new
	 * instance.
	 */
	private static SlotMachine sm;
	
	/**
	 * Record names of the two RMSConnect stores.
	 */
	public static final String RMS_GAME = "game.conf";
	public static final String RMS_TRAIL = "trail.conf";

	
	// screens resolutions dependent resource
	private int SCORE_X					= 22;
	/**
	 * Default layout values, used when the background width matches none of the cases in
	 * initPositions. Each named case there overwrites every one of these fields.
	 */
	private int SCORE_Y					= 61;
	private int SCORE_WIDTH				= 60;
	private int SCORE_HEIGHT			= 17;
	
	private int NUDGE_X					= 52;
	private int NUDGE_Y					= 85;
	private int NUDGE_WIDTH				= 31;
	private int NUDGE_HEIGHT			= 16;
	
	private int TRAIL_DISP_X			= 150;
	private int TRAIL_DISP_Y			= 30;
	private int TRAIL_DISP_WIDTH		= 54;
	private int TRAIL_DISP_HEIGHT		= 52;

	/**
	 * Passed as both spacing arguments of each GFont built in createDialogGame. Every layout case
	 * keeps it at 3.
	 */
	private int GFONT_CHAR_SPACE		= 3;
	
	private int BTN_SPIN_X				= 21;
	private int BTN_SPIN_Y				= 282;
	
	private int BTN_COLLECT_X			= 61;
	private int BTN_COLLECT_Y			= 282;
	
	private int BTN_HOLD1_X				= 22;
	private int BTN_HOLD1_Y				= 236;
	
	private int BTN_HOLD2_X				= 78;
	private int BTN_HOLD2_Y				= 236;
	
	private int BTN_HOLD3_X				= 134;
	private int BTN_HOLD3_Y				= 236;
	
	private int REEL1_X					= 19;
	private int REEL1_Y					= 121;
	
	private int REEL2_X					= 75;
	private int REEL2_Y					= 121;
	
	private int REEL3_X					= 131;
	private int REEL3_Y					= 121;
	
	/**
	 * Wagons 1 to 3 run along the bottom and wagons 4 to 9 climb the right edge. Wagon 7 is offset
	 * by a few pixels, and it uses its own sprite.
	 */
	private int WAGON1_X				= 154;
	private int WAGON1_Y				= 286;
	
	private int WAGON2_X				= 181;
	private int WAGON2_Y				= 286;
	
	private int WAGON3_X				= 208;
	private int WAGON3_Y				= 286;
	
	private int WAGON4_X				= 208;
	private int WAGON4_Y				= 259;
	
	private int WAGON5_X				= 208;
	private int WAGON5_Y				= 232;
	
	private int WAGON6_X				= 208;
	private int WAGON6_Y				= 205;
	
	private int WAGON7_X				= 205;
	private int WAGON7_Y				= 175;
	
	private int WAGON8_X				= 208;
	private int WAGON8_Y				= 150;
	
	private int WAGON9_X				= 208;
	private int WAGON9_Y				= 123;
	
	/**
	 * F1 to F12 trace a ring of feature icons. F1 to F4 run along the top, F5 to F7 down the
	 * right, F8 to F10 back along the bottom, and F11 and F12 up the left.
	 */
	private int BTN_F1_X				= 122;
	private int BTN_F1_Y				= 3;
	
	private int BTN_F2_X				= 150;
	private int BTN_F2_Y				= 3;
	
	private int BTN_F3_X				= 178;
	private int BTN_F3_Y				= 3;
	
	private int BTN_F4_X				= 206;
	private int BTN_F4_Y				= 3;
	
	private int BTN_F5_X				= 206;
	private int BTN_F5_Y				= 30;
	
	private int BTN_F6_X				= 206;
	private int BTN_F6_Y				= 57;
	
	private int BTN_F7_X				= 206;
	private int BTN_F7_Y				= 84;
	
	private int BTN_F8_X				= 178;
	private int BTN_F8_Y				= 84;
	
	private int BTN_F9_X				= 150;
	private int BTN_F9_Y				= 84;
	
	private int BTN_F10_X				= 122;
	private int BTN_F10_Y				= 84;
	
	private int BTN_F11_X				= 122;
	private int BTN_F11_Y				= 57;
	
	private int BTN_F12_X				= 122;
	private int BTN_F12_Y				= 30;
	
	// g char table
	private static char GFontScoreChar[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
	private static char GFontTrailChar[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', '?', '+', (char) 163};
	
	/**
	 * Stays null until setSoundManager is called. Every sound effect is played only when it is
	 * set, and it also halves the spin lengths in setReelSpinTime.
	 */
	private SoundManager soundManager = null;
	
	/**
	 * Menu button image renderer
	 */
	DefaultButtonRenderer dbr = new DefaultButtonRenderer();

	/**
	 * Creates game controller
	 * 
	 * @param canvas
	 */
	public GameController(MIDlet midlet, ICanvas canvas, GameListener gameListener) {
		// The machine is built before the stores because rmsGame is bound to it. The button
		// renderer dbr serves every image button and the menu key, so its NO_COLOR backgrounds
		// apply to all of them.
		this.midlet = midlet;
		this.canvas = canvas;
		this.gameListener = gameListener;
		sm = new SlotMachine(this);
	
		rBundle	= new ResourceBundle(midlet, STRING_RES);
		
		dbr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);
		dbr.setBackgroundColorFocused(DefaultDialogRenderer.NO_COLOR);
		
		// Only binds the stores; no record is read here. Loading or creating the records happens
		// in gameContinue and gameNew.
		rmsGame = new RMSConnect(RMS_GAME, sm);
		rmsTrail = new RMSConnect(RMS_TRAIL, new TrailDisplay());
	}
	
	/**
	 * langDir is joined directly to the file name, so it must end with a separator: "/sk/" gives
	 * "/sk/g.csr". The static path stays changed for later instances too.
	 */
	public void setLanguageDir(String langDir)
	{
		STRING_RES 	= 	langDir + "g.csr";
		rBundle = new ResourceBundle(midlet, STRING_RES);
	}
	
	public void setSoundManager(SoundManager soundManager)
	{
		this.soundManager = soundManager;
	}
	
	/**
	 * True only when both records exist. With either one absent, a saved game is not reported as
	 * able to continue.
	 */
	public boolean canGameContinue()
	{
		return rmsGame.isExist() && rmsTrail.isExist();
	}
	
	public String getString(int id)
	{
		return rBundle.getHashedString(id);
	}
	
	
	/**
	 * Each store is handled on its own. A store whose load fails is created and then loaded again,
	 * so a failure in one store does not prevent the other from restoring.
	 */
	public void gameContinue()
	{
		if(!rmsGame.load())
		{
			rmsGame.create();
			rmsGame.load();
		}
		
		if(!rmsTrail.load())
		{
			rmsTrail.create();
			rmsTrail.load();
		}
	}
	
	/**
	 * Recreates both stores and then resets the machine to its starting values.
	 */
	public void gameNew()
	{
		rmsGame.create();
		rmsTrail.create();
		sm.initSlotMachine();
	}
	
	/**
	 * Writes both stores so that gameContinue can restore them later.
	 */
	public void gameQuit()
	{
		rmsGame.save();
		rmsTrail.save();
	}
	
	/**
	 * Drops the cached background, menu key, spin and collect images, sprites and score font, so
	 * the next createDialogGame loads them again. The hold, feature and display font images are
	 * not cleared here and stay cached. System.gc only requests a collection.
	 */
	public static void freeImages()
	{
		gameBgImg = null;
		pointerImg = null;
		menuFnKeyImg = null;
		btnSpinImg = null;
		btnCollectImg = null;
		
		spinReelSpr = null;
		fruitsSpr = null;
		coinsSpr = null;
		
		wagonSpr = null;
		wagon7Spr = null;
		
		gFontScoreImg = null;
		
		System.gc();
	}
	
	/**
	 * Prefixes FruitMachineGoldController.dirPrefix to the path. The catch takes every Throwable,
	 * including errors, so a failed load returns null rather than throwing.
	 */
	public static Image createImage(String path)
	{
		Image img = null;
		try
		{
			img = Image.createImage(FruitMachineGoldController.dirPrefix + path);
		}
		catch(Throwable t)
		{
		}
		
		return img;
	}
	
	/**
	 * Divides the sheet into framesX by framesY equal frames using integer division. For example,
	 * a 270 by 90 sheet cut 9 by 1 gives frames of 30 by 90. A null image or a zero frame count
	 * throws inside the try, and the method then returns null.
	 */
	final static Sprite createSprite(Image image, int framesX, int framesY)
    {
		Sprite sprite = null;
        try
        {   
        	int frameWidth		= image.getWidth() / framesX;
            int frameHeight		= image.getHeight() / framesY;
            sprite = new Sprite(image, frameWidth, frameHeight);
        }
        catch(Exception e)
        {
        }
        return sprite;
    }
	
	/**
	 * Picks the layout from the background image width, so it must run after gameBgImg is loaded,
	 * as createDialogGame does. There are six width cases: 320, 360, 400, 480, 540 and 1280. Any
	 * other width keeps the field defaults. Each case sets the full set of score, nudge, trail,
	 * button, reel, wagon and feature-icon positions.
	 */
	private void initPositions()
	{
		if(gameBgImg.getWidth() == 320)
		{
			SCORE_X				= 27;
			SCORE_Y				= 88;
			SCORE_WIDTH			= 98;
			SCORE_HEIGHT		= 23;
			
			NUDGE_X				= 71;
			NUDGE_Y				= 119;
			NUDGE_WIDTH			= 55;
			NUDGE_HEIGHT		= 23;
			
			TRAIL_DISP_X		= 198;
			TRAIL_DISP_Y		= 44;
			TRAIL_DISP_WIDTH	= 74;
			TRAIL_DISP_HEIGHT	= 72;

			GFONT_CHAR_SPACE	= 3;
			
			BTN_SPIN_X			= 26;
			BTN_SPIN_Y			= 428;
			
			BTN_COLLECT_X		= 84;
			BTN_COLLECT_Y		= 428;
			
			BTN_HOLD1_X			= 31;
			BTN_HOLD1_Y			= 364;
			
			BTN_HOLD2_X			= 104;
			BTN_HOLD2_Y			= 364;
			
			BTN_HOLD3_X			= 177;
			BTN_HOLD3_Y			= 364;
			
			REEL1_X				= 29;
			REEL1_Y				= 176;
			
			REEL2_X				= 102;
			REEL2_Y				= 176;
			
			REEL3_X				= 175;
			REEL3_Y				= 176;
			
			WAGON1_X			= 190;
			WAGON1_Y			= 428;
			
			WAGON2_X			= 233;
			WAGON2_Y			= 428;
			
			WAGON3_X			= 276;
			WAGON3_Y			= 428;
			
			WAGON4_X			= 276;
			WAGON4_Y			= 385;
			
			WAGON5_X			= 276;
			WAGON5_Y			= 343;
			
			WAGON6_X			= 276;
			WAGON6_Y			= 300;
			
			WAGON7_X			= 272;
			WAGON7_Y			= 255;
			
			WAGON8_X			= 276;
			WAGON8_Y			= 215;
			
			WAGON9_X			= 276;
			WAGON9_Y			= 172;
			
			BTN_F1_X			= 159;
			BTN_F1_Y			= 6;
			
			BTN_F2_X			= 198;
			BTN_F2_Y			= 6;
			
			BTN_F3_X			= 237;
			BTN_F3_Y			= 6;
			
			BTN_F4_X			= 276;
			BTN_F4_Y			= 6;
			
			BTN_F5_X			= 276;
			BTN_F5_Y			= 44;
			
			BTN_F6_X			= 276;
			BTN_F6_Y			= 82;
			
			BTN_F7_X			= 276;
			BTN_F7_Y			= 120;
			
			BTN_F8_X			= 237;
			BTN_F8_Y			= 120;
			
			BTN_F9_X			= 198;
			BTN_F9_Y			= 120;
			
			BTN_F10_X			= 159;
			BTN_F10_Y			= 120;
			
			BTN_F11_X			= 159;
			BTN_F11_Y			= 82;
			
			BTN_F12_X			= 159;
			BTN_F12_Y			= 44;
		}
		else if(gameBgImg.getWidth() == 360)
		{
			SCORE_X				= 30;
			SCORE_Y				= 146;
			SCORE_WIDTH			= 89;
			SCORE_HEIGHT		= 23;
			
			NUDGE_X				= 142;
			NUDGE_Y				= 146;
			NUDGE_WIDTH			= 25;
			NUDGE_HEIGHT		= 23;
			
			TRAIL_DISP_X		= 235;
			TRAIL_DISP_Y		= 67;
			TRAIL_DISP_WIDTH	= 74;
			TRAIL_DISP_HEIGHT	= 72;

			GFONT_CHAR_SPACE	= 3;
			
			BTN_SPIN_X			= 22;
			BTN_SPIN_Y			= 593;
			
			BTN_COLLECT_X		= 80;
			BTN_COLLECT_Y		= 593;
			
			BTN_HOLD1_X			= 30;
			BTN_HOLD1_Y			= 516;
			
			BTN_HOLD2_X			= 123;
			BTN_HOLD2_Y			= 516;
			
			BTN_HOLD3_X			= 216;
			BTN_HOLD3_Y			= 516;
			
			REEL1_X				= 14;
			REEL1_Y				= 230;
			
			REEL2_X				= 107;
			REEL2_Y				= 230;
			
			REEL3_X				= 200;
			REEL3_Y				= 230;
			
			WAGON1_X			= 315;
			WAGON1_Y			= 587;
			
			WAGON2_X			= 315;
			WAGON2_Y			= 541;
			
			WAGON3_X			= 315;
			WAGON3_Y			= 495;
			
			WAGON4_X			= 315;
			WAGON4_Y			= 449;
			
			WAGON5_X			= 315;
			WAGON5_Y			= 403;
			
			WAGON6_X			= 315;
			WAGON6_Y			= 357;
			
			WAGON7_X			= 311;
			WAGON7_Y			= 309;
			
			WAGON8_X			= 315;
			WAGON8_Y			= 265;
			
			WAGON9_X			= 315;
			WAGON9_Y			= 219;

			BTN_F1_X			= 196;
			BTN_F1_Y			= 29;
			
			BTN_F2_X			= 235;
			BTN_F2_Y			= 29;
			
			BTN_F3_X			= 274;
			BTN_F3_Y			= 29;
			
			BTN_F4_X			= 313;
			BTN_F4_Y			= 29;
			
			BTN_F5_X			= 313;
			BTN_F5_Y			= 67;
			
			BTN_F6_X			= 313;
			BTN_F6_Y			= 105;
			
			BTN_F7_X			= 313;
			BTN_F7_Y			= 143;
			
			BTN_F8_X			= 274;
			BTN_F8_Y			= 143;
			
			BTN_F9_X			= 235;
			BTN_F9_Y			= 143;
			
			BTN_F10_X			= 196;
			BTN_F10_Y			= 143;
			
			BTN_F11_X			= 196;
			BTN_F11_Y			= 105;
			
			BTN_F12_X			= 196;
			BTN_F12_Y			= 67;
		}
		else if(gameBgImg.getWidth() == 400)
		{
			SCORE_X				= 50;
			SCORE_Y				= 146;
			SCORE_WIDTH			= 89;
			SCORE_HEIGHT		= 23;
			
			NUDGE_X				= 162;
			NUDGE_Y				= 146;
			NUDGE_WIDTH			= 25;
			NUDGE_HEIGHT		= 23;
			
			TRAIL_DISP_X		= 255;
			TRAIL_DISP_Y		= 67;
			TRAIL_DISP_WIDTH	= 74;
			TRAIL_DISP_HEIGHT	= 72;

			GFONT_CHAR_SPACE	= 3;
			
			BTN_SPIN_X			= 42;
			BTN_SPIN_Y			= 593;
			
			BTN_COLLECT_X		= 100;
			BTN_COLLECT_Y		= 593;
			
			BTN_HOLD1_X			= 50;
			BTN_HOLD1_Y			= 516;
			
			BTN_HOLD2_X			= 143;
			BTN_HOLD2_Y			= 516;
			
			BTN_HOLD3_X			= 236;
			BTN_HOLD3_Y			= 516;
			
			REEL1_X				= 34;
			REEL1_Y				= 230;
			
			REEL2_X				= 127;
			REEL2_Y				= 230;
			
			REEL3_X				= 220;
			REEL3_Y				= 230;

			WAGON1_X			= 335;
			WAGON1_Y			= 587;
			
			WAGON2_X			= 335;
			WAGON2_Y			= 541;
			
			WAGON3_X			= 335;
			WAGON3_Y			= 495;
			
			WAGON4_X			= 335;
			WAGON4_Y			= 449;
			
			WAGON5_X			= 335;
			WAGON5_Y			= 403;
			
			WAGON6_X			= 335;
			WAGON6_Y			= 357;
			
			WAGON7_X			= 331;
			WAGON7_Y			= 309;
			
			WAGON8_X			= 335;
			WAGON8_Y			= 265;
			
			WAGON9_X			= 335;
			WAGON9_Y			= 219;

			BTN_F1_X			= 216;
			BTN_F1_Y			= 29;
			
			BTN_F2_X			= 255;
			BTN_F2_Y			= 29;
			
			BTN_F3_X			= 294;
			BTN_F3_Y			= 29;
			
			BTN_F4_X			= 333;
			BTN_F4_Y			= 29;
			
			BTN_F5_X			= 333;
			BTN_F5_Y			= 67;
			
			BTN_F6_X			= 333;
			BTN_F6_Y			= 105;
			
			BTN_F7_X			= 333;
			BTN_F7_Y			= 143;
			
			BTN_F8_X			= 294;
			BTN_F8_Y			= 143;
			
			BTN_F9_X			= 255;
			BTN_F9_Y			= 143;
			
			BTN_F10_X			= 216;
			BTN_F10_Y			= 143;
			
			BTN_F11_X			= 216;
			BTN_F11_Y			= 105;
			
			BTN_F12_X			= 216;
			BTN_F12_Y			= 67;
		}
		else if(gameBgImg.getWidth() == 480)
		{
			SCORE_X				= 47;
			SCORE_Y				= 153;
			SCORE_WIDTH			= 145;
			SCORE_HEIGHT		= 43;
			
			NUDGE_X				= 124;
			NUDGE_Y				= 211;
			NUDGE_WIDTH			= 68;
			NUDGE_HEIGHT		= 43;
			
			TRAIL_DISP_X		= 289;
			TRAIL_DISP_Y		= 91;
			TRAIL_DISP_WIDTH	= 114;
			TRAIL_DISP_HEIGHT	= 110;

			GFONT_CHAR_SPACE	= 3;
			
			BTN_SPIN_X			= 28;
			BTN_SPIN_Y			= 707;
			
			BTN_COLLECT_X		= 124;
			BTN_COLLECT_Y		= 707;
			
			BTN_HOLD1_X			= 22;
			BTN_HOLD1_Y			= 595;
			
			BTN_HOLD2_X			= 135;
			BTN_HOLD2_Y			= 595;
			
			BTN_HOLD3_X			= 248;
			BTN_HOLD3_Y			= 595;
			
			REEL1_X				= 28;
			REEL1_Y				= 309;
			
			REEL2_X				= 141;
			REEL2_Y				= 309;
			
			REEL3_X				= 254;
			REEL3_Y				= 309;
			
			WAGON1_X			= 277;
			WAGON1_Y			= 719;
			
			WAGON2_X			= 342;
			WAGON2_Y			= 719;
			
			WAGON3_X			= 407;
			WAGON3_Y			= 719;
			
			WAGON4_X			= 407;
			WAGON4_Y			= 654;
			
			WAGON5_X			= 407;
			WAGON5_Y			= 589;
			
			WAGON6_X			= 407;
			WAGON6_Y			= 524;
			
			WAGON7_X			= 399;
			WAGON7_Y			= 455;
			
			WAGON8_X			= 407;
			WAGON8_Y			= 394;
			
			WAGON9_X			= 407;
			WAGON9_Y			= 329;
			
			BTN_F1_X			= 229;
			BTN_F1_Y			= 33;
			
			BTN_F2_X			= 289;
			BTN_F2_Y			= 33;
			
			BTN_F3_X			= 349;
			BTN_F3_Y			= 33;
			
			BTN_F4_X			= 409;
			BTN_F4_Y			= 33;
			
			BTN_F5_X			= 409;
			BTN_F5_Y			= 91;
			
			BTN_F6_X			= 409;
			BTN_F6_Y			= 149;
			
			BTN_F7_X			= 409;
			BTN_F7_Y			= 207;
			
			BTN_F8_X			= 349;
			BTN_F8_Y			= 207;
			
			BTN_F9_X			= 289;
			BTN_F9_Y			= 207;
			
			BTN_F10_X			= 229;
			BTN_F10_Y			= 207;
			
			BTN_F11_X			= 229;
			BTN_F11_Y			= 149;
			
			BTN_F12_X			= 229;
			BTN_F12_Y			= 91;
		}
		else if(gameBgImg.getWidth() == 540)
		{
			SCORE_X				= 52;
			SCORE_Y				= 182;
			SCORE_WIDTH			= 169;
			SCORE_HEIGHT		= 49;
			
			NUDGE_X				= 137;
			NUDGE_Y				= 247;
			NUDGE_WIDTH			= 85;
			NUDGE_HEIGHT		= 49;
			
			TRAIL_DISP_X		= 325;
			TRAIL_DISP_Y		= 112;
			TRAIL_DISP_WIDTH	= 128;
			TRAIL_DISP_HEIGHT	= 124;

			GFONT_CHAR_SPACE	= 3;
			
			BTN_SPIN_X			= 31;
			BTN_SPIN_Y			= 851;
			
			BTN_COLLECT_X		= 140;
			BTN_COLLECT_Y		= 852;
			
			BTN_HOLD1_X			= 29;
			BTN_HOLD1_Y			= 717;
			
			BTN_HOLD2_X			= 156;
			BTN_HOLD2_Y			= 717;
			
			BTN_HOLD3_X			= 283;
			BTN_HOLD3_Y			= 717;
			
			REEL1_X				= 32;
			REEL1_Y				= 391;
			
			REEL2_X				= 159;
			REEL2_Y				= 391;
			
			REEL3_X				= 287;
			REEL3_Y				= 391;
			
			WAGON1_X			= 311;
			WAGON1_Y			= 865;
			
			WAGON2_X			= 384;
			WAGON2_Y			= 865;
			
			WAGON3_X			= 457;
			WAGON3_Y			= 865;
			
			WAGON4_X			= 457;
			WAGON4_Y			= 786;
			
			WAGON5_X			= 457;
			WAGON5_Y			= 708;
			
			WAGON6_X			= 457;
			WAGON6_Y			= 629;
			
			WAGON7_X			= 448;
			WAGON7_Y			= 544;
			
			WAGON8_X			= 457;
			WAGON8_Y			= 471;
			
			WAGON9_X			= 457;
			WAGON9_Y			= 392;
			
			BTN_F1_X			= 257;
			BTN_F1_Y			= 47;
			
			BTN_F2_X			= 325;
			BTN_F2_Y			= 47;
			
			BTN_F3_X			= 392;
			BTN_F3_Y			= 47;
			
			BTN_F4_X			= 460;
			BTN_F4_Y			= 47;
			
			BTN_F5_X			= 460;
			BTN_F5_Y			= 112;
			
			BTN_F6_X			= 460;
			BTN_F6_Y			= 177;
			
			BTN_F7_X			= 460;
			BTN_F7_Y			= 242;
			
			BTN_F8_X			= 392;
			BTN_F8_Y			= 242;
			
			BTN_F9_X			= 325;
			BTN_F9_Y			= 242;
			
			BTN_F10_X			= 257;
			BTN_F10_Y			= 242;
			
			BTN_F11_X			= 257;
			BTN_F11_Y			= 177;
			
			BTN_F12_X			= 257;
			BTN_F12_Y			= 112;
		}
		else if(gameBgImg.getWidth() == 1280)
		{
			SCORE_X				= 147;
			SCORE_Y				= 366;
			SCORE_WIDTH			= 420;
			SCORE_HEIGHT		= 101;
			
			NUDGE_X				= 414;
			NUDGE_Y				= 496;
			NUDGE_WIDTH			= 155;
			NUDGE_HEIGHT		= 101;
			
			TRAIL_DISP_X		= 845;
			TRAIL_DISP_Y		= 227;
			TRAIL_DISP_WIDTH	= 257;
			TRAIL_DISP_HEIGHT	= 250;

			GFONT_CHAR_SPACE	= 3;
			
			BTN_SPIN_X			= 95;
			BTN_SPIN_Y			= 1716;
			
			BTN_COLLECT_X		= 333;
			BTN_COLLECT_Y		= 1716;
			
			BTN_HOLD1_X			= 112;
			BTN_HOLD1_Y			= 1476;
			
			BTN_HOLD2_X			= 421;
			BTN_HOLD2_Y			= 1476;
			
			BTN_HOLD3_X			= 731;
			BTN_HOLD3_Y			= 1476;
			
			REEL1_X				= 96;
			REEL1_Y				= 713;
			
			REEL2_X				= 405;
			REEL2_Y				= 713;
			
			REEL3_X				= 714;
			REEL3_Y				= 713;

			WAGON1_X			= 788;
			WAGON1_Y			= 1722;

			WAGON2_X			= 952;
			WAGON2_Y			= 1722;
			
			WAGON3_X			= 1114;
			WAGON3_Y			= 1722;
			
			WAGON4_X			= 1114;
			WAGON4_Y			= 1554;
			
			WAGON5_X			= 1114;
			WAGON5_Y			= 1385;
			
			WAGON6_X			= 1114;
			WAGON6_Y			= 1217;
			
			WAGON7_X			= 1096;
			WAGON7_Y			= 1032;
			
			WAGON8_X			= 1114;
			WAGON8_Y			= 879;
			
			WAGON9_X			= 1114;
			WAGON9_Y			= 710;
			

			BTN_F1_X			= 709;
			BTN_F1_Y			= 97;
			
			BTN_F2_X			= 844;
			BTN_F2_Y			= 97;
			
			BTN_F3_X			= 979;
			BTN_F3_Y			= 97;
			
			BTN_F4_X			= 1114;
			BTN_F4_Y			= 97;
			
			BTN_F5_X			= 1114;
			BTN_F5_Y			= 227;
			
			BTN_F6_X			= 1114;
			BTN_F6_Y			= 358;
			
			BTN_F7_X			= 1114;
			BTN_F7_Y			= 488;
			
			BTN_F8_X			= 979;
			BTN_F8_Y			= 488;
			
			BTN_F9_X			= 844;
			BTN_F9_Y			= 488;
			
			BTN_F10_X			= 709;
			BTN_F10_Y			= 488;
			
			BTN_F11_X			= 709;
			BTN_F11_Y			= 358;
			
			BTN_F12_X			= 709;
			BTN_F12_Y			= 227;
		}
	}
	
	/**
	 * Adds Spin, Collect and the three hold buttons, all hidden at first. gameAnimationActions
	 * then flips their visibility on ticks to make them blink. The bounds take their size from the
	 * images, and the three holds share one image.
	 */
	private void addButtonsToDialog(IDialog dp)
	{
		// spin button
		IImageNumKeys btnSpin = new IImageNumKeys(dbr);
		btnSpin.setComponentId(COMP_ID_BTN_SPIN);
		if(btnSpinImg == null)
		{
			btnSpinImg = createImage(BTN_SPIN_IMG);
		}
		btnSpin.setImage(btnSpinImg);
		btnSpin.setBounds(new Rectangle(BTN_SPIN_X, BTN_SPIN_Y, btnSpinImg.getWidth(), btnSpinImg.getHeight()));
		btnSpin.setVisible(false);
		// Presses come back to actionPerformed and, from there, to dialogGameActions under this
		// button's id.
		btnSpin.setActionListener(this);
		
		// collect button
		IImageNumKeys btnCollect = new IImageNumKeys(dbr);
		btnCollect.setComponentId(COMP_ID_BTN_COLLECT);
		if(btnCollectImg == null)
		{
			btnCollectImg = createImage(BTN_COLLECT_IMG);
		}
		btnCollect.setImage(btnCollectImg);
		btnCollect.setBounds(new Rectangle(BTN_COLLECT_X, BTN_COLLECT_Y, btnCollectImg.getWidth(), btnCollectImg.getHeight()));
		btnCollect.setVisible(false);
		btnCollect.setActionListener(this);
		
		// hold reel 1
		IImageNumKeys btnHold1 = new IImageNumKeys(dbr);
		btnHold1.setComponentId(COMP_ID_BTN_HOLD1);
		if(btnHoldImg == null)
		{
			btnHoldImg = createImage(BTN_HOLD_IMG);
		}
		btnHold1.setImage(btnHoldImg);
		btnHold1.setBounds(new Rectangle(BTN_HOLD1_X, BTN_HOLD1_Y, btnHoldImg.getWidth(), btnHoldImg.getHeight()));
		btnHold1.setVisible(false);
		btnHold1.setActionListener(this);
		
		// hold reel 2
		IImageNumKeys btnHold2 = new IImageNumKeys(dbr);
		btnHold2.setComponentId(COMP_ID_BTN_HOLD2);
		btnHold2.setImage(btnHoldImg);
		btnHold2.setBounds(new Rectangle(BTN_HOLD2_X, BTN_HOLD2_Y, btnHoldImg.getWidth(), btnHoldImg.getHeight()));
		btnHold2.setVisible(false);
		btnHold2.setActionListener(this);
		
		// hold reel 3
		IImageNumKeys btnHold3 = new IImageNumKeys(dbr);
		btnHold3.setComponentId(COMP_ID_BTN_HOLD3);
		btnHold3.setImage(btnHoldImg);
		btnHold3.setBounds(new Rectangle(BTN_HOLD3_X, BTN_HOLD3_Y, btnHoldImg.getWidth(), btnHoldImg.getHeight()));
		btnHold3.setVisible(false);
		btnHold3.setActionListener(this);
		
		dp.add(btnSpin);
		dp.add(btnCollect);
		
		dp.add(btnHold1);
		dp.add(btnHold2);
		dp.add(btnHold3);
	}
	
	/**
	 * Each stopped reel and its spinning overlay occupy the same rectangle, one sprite frame in
	 * size. One ReelRenderer and one SpinReelRenderer serve all three reels. The stopped reels
	 * start visible with the machine's current symbols, and the overlays start hidden.
	 */
	private void addReelsToDialog(IDialog dp)
	{
		// spin sprite (3 frame)
		if(spinReelSpr == null)
		{
			spinReelSpr = createSprite(createImage(SPIN_REEL_SPR), 3, 1);
		}
		
		// reel fruits (9 frame)
		if(fruitsSpr == null)
		{
			fruitsSpr = createSprite(createImage(FRUITS_SPR), 9, 1);
		}
		
		// reel coins (3 frame)
		if(coinsSpr == null)
		{
			coinsSpr = createSprite(createImage(COINS_SPR), 3, 1);
		}

		//
		// reel 1
		//
		ReelRenderer reelr = new ReelRenderer();
		reelr.setFruitSprite(fruitsSpr);
		reelr.setCoinSprite(coinsSpr);
		IImage reel1 = new IImage(reelr, false);
		reel1.setComponentId(COMP_ID_REEL1);
		// ReelRenderer receives a two-row array: row 0 holds the reel's fruits and row 1 its
		// coins, both read from the machine. spinAnimationActions and the nudge handlers rebuild
		// this array in the same shape whenever the reel changes.
		int[][] fruits = new int[2][];
		fruits[0] = sm.getReelFruits(0);
		fruits[1] = sm.getReelCoins(0);
		reel1.setUserObject(fruits);
		reel1.setBounds(new Rectangle(REEL1_X, REEL1_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		// Events from the stopped reels reach only dialogGameActions, whose switch has no case for
		// the reel ids, so those events cause no action.
		reel1.setAnimationListener(this);

		//
		// reel 2
		//
		IImage reel2 = new IImage(reelr, false);
		reel2.setComponentId(COMP_ID_REEL2);
		fruits = new int[2][];
		fruits[0] = sm.getReelFruits(1);
		fruits[1] = sm.getReelCoins(1);
		reel2.setUserObject(fruits);
		reel2.setBounds(new Rectangle(REEL2_X, REEL2_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		reel2.setAnimationListener(this);
		
		//
		// reel 3
		//
		IImage reel3 = new IImage(reelr, false);
		reel3.setComponentId(COMP_ID_REEL3);
		fruits = new int[2][];
		fruits[0] = sm.getReelFruits(2);
		fruits[1] = sm.getReelCoins(2);
		reel3.setUserObject(fruits);
		reel3.setBounds(new Rectangle(REEL3_X, REEL3_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		reel3.setAnimationListener(this);
		
		//
		// spinning reel 1
		//
		SpinReelRenderer srr = new SpinReelRenderer();
		IImage spinReel1 = new IImage(srr, false);
		spinReel1.setComponentId(COMP_ID_SPIN_REEL1);
		spinReel1.setImage(spinReelSpr);
		spinReel1.setBounds(new Rectangle(REEL1_X, REEL1_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		spinReel1.setVisible(false);
		// The Integer user object is the spin length that SpinReelRenderer reads. setReelSpinTime
		// rewrites it on every Spin press.
		spinReel1.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		spinReel1.setAnimationListener(this);
		
		//
		// spinning reel 2
		//
		IImage spinReel2 = new IImage(srr, false);
		spinReel2.setComponentId(COMP_ID_SPIN_REEL2);
		spinReel2.setImage(spinReelSpr);
		spinReel2.setBounds(new Rectangle(REEL2_X, REEL2_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		spinReel2.setVisible(false);
		spinReel2.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH2));
		spinReel2.setAnimationListener(this);
		
		//
		// spinning reel 3
		//
		IImage spinReel3 = new IImage(srr, false);
		spinReel3.setComponentId(COMP_ID_SPIN_REEL3);
		spinReel3.setImage(spinReelSpr);
		spinReel3.setBounds(new Rectangle(REEL3_X, REEL3_Y, spinReelSpr.getWidth(), spinReelSpr.getHeight()));
		spinReel3.setVisible(false);
		spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH3));
		spinReel3.setAnimationListener(this);
		
		dp.add(reel1);
		dp.add(reel2);
		dp.add(reel3);
		
		dp.add(spinReel1);
		dp.add(spinReel2);
		dp.add(spinReel3);
	}
	
	/**
	 * Nine wagons share one WagonRenderer. Each keeps its current frame index as an Integer user
	 * object, starting at 0. Wagon 7 uses the two-frame sprite, and wagonAnimationActions wraps
	 * its index at 2 instead of 3. All wagons start hidden until actualizeWagonTrail shows the
	 * leading ones.
	 */
	private void addWagonsToDialog(IDialog dp)
	{
		// wagons
		if(wagonSpr == null)
		{
			wagonSpr = createSprite(createImage(WAGON_SPR), 3, 1);
		}
		if(wagon7Spr == null)
		{
			wagon7Spr = createSprite(createImage(WAGON7_SPR), 2, 1);
		}
		
		//
		// wagon 1
		//
		WagonRenderer wagonRenderer = new WagonRenderer();
		IImage wagon1 = new IImage(wagonRenderer, false);
		wagon1.setComponentId(COMP_ID_WAGON1);
		wagon1.setImage(wagonSpr);
		wagon1.setUserObject(new Integer(0));
		wagon1.setAnimationListener(this);
		wagon1.setBounds(new Rectangle(WAGON1_X, WAGON1_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon1.setVisible(false);

		//
		// wagon 2
		//
		IImage wagon2 = new IImage(wagonRenderer, false);
		wagon2.setComponentId(COMP_ID_WAGON2);
		wagon2.setImage(wagonSpr);
		wagon2.setUserObject(new Integer(0));
		wagon2.setAnimationListener(this);
		wagon2.setBounds(new Rectangle(WAGON2_X, WAGON2_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon2.setVisible(false);
		
		//
		// wagon 3
		//
		IImage wagon3 = new IImage(wagonRenderer, false);
		wagon3.setComponentId(COMP_ID_WAGON3);
		wagon3.setImage(wagonSpr);
		wagon3.setUserObject(new Integer(0));
		wagon3.setAnimationListener(this);
		wagon3.setBounds(new Rectangle(WAGON3_X, WAGON3_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon3.setVisible(false);
		
		//
		// wagon 4
		//
		IImage wagon4 = new IImage(wagonRenderer, false);
		wagon4.setComponentId(COMP_ID_WAGON4);
		wagon4.setImage(wagonSpr);
		wagon4.setUserObject(new Integer(0));
		wagon4.setAnimationListener(this);
		wagon4.setBounds(new Rectangle(WAGON4_X, WAGON4_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon4.setVisible(false);

		//
		// wagon 5
		//
		IImage wagon5 = new IImage(wagonRenderer, false);
		wagon5.setComponentId(COMP_ID_WAGON5);
		wagon5.setImage(wagonSpr);
		wagon5.setUserObject(new Integer(0));
		wagon5.setAnimationListener(this);
		wagon5.setBounds(new Rectangle(WAGON5_X, WAGON5_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon5.setVisible(false);
		
		//
		// wagon 6
		//
		IImage wagon6 = new IImage(wagonRenderer, false);
		wagon6.setComponentId(COMP_ID_WAGON6);
		wagon6.setImage(wagonSpr);
		wagon6.setUserObject(new Integer(0));
		wagon6.setAnimationListener(this);
		wagon6.setBounds(new Rectangle(WAGON6_X, WAGON6_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon6.setVisible(false);
		
		//
		// wagon 7
		//
		IImage wagon7 = new IImage(wagonRenderer, false);
		wagon7.setComponentId(COMP_ID_WAGON7);
		wagon7.setImage(wagon7Spr);
		wagon7.setUserObject(new Integer(0));
		wagon7.setAnimationListener(this);
		wagon7.setBounds(new Rectangle(WAGON7_X, WAGON7_Y, wagon7Spr.getWidth(), wagon7Spr.getHeight()));
		wagon7.setVisible(false);
		
		//
		// wagon 8
		//
		IImage wagon8 = new IImage(wagonRenderer, false);
		wagon8.setComponentId(COMP_ID_WAGON8);
		wagon8.setImage(wagonSpr);
		wagon8.setUserObject(new Integer(0));
		wagon8.setAnimationListener(this);
		wagon8.setBounds(new Rectangle(WAGON8_X, WAGON8_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon8.setVisible(false);
		
		//
		// wagon 9
		//
		IImage wagon9 = new IImage(wagonRenderer, false);
		wagon9.setComponentId(COMP_ID_WAGON9);
		wagon9.setImage(wagonSpr);
		wagon9.setUserObject(new Integer(0));
		wagon9.setAnimationListener(this);
		wagon9.setBounds(new Rectangle(WAGON9_X, WAGON9_Y, wagonSpr.getWidth(), wagonSpr.getHeight()));
		wagon9.setVisible(false);
		
		dp.add(wagon1);
		dp.add(wagon2);
		dp.add(wagon3);
		dp.add(wagon4);
		dp.add(wagon5);
		dp.add(wagon6);
		dp.add(wagon7);
		dp.add(wagon8);
		dp.add(wagon9);	
	}
	
	/**
	 * Creates the twelve feature icons, hidden, each with a Boolean user object that marks whether
	 * it should blink. They get no action listener, so they are display only. The F number is a
	 * screen position and does not follow feature index order; for example, F1 shows Bank Robber,
	 * which is index 5.
	 */
	private void addFButtonsToDialog(IDialog dp)
	{
		// f1
		if(btnBankRobberImg == null)
		{
			btnBankRobberImg = createImage(BTN_BANK_ROBBER_IMG);
		}
		// f2
		if(btnGoldFeverImg == null)
		{
			btnGoldFeverImg = createImage(BTN_GOLD_FEVER_IMG);
		}
		// f3
		if(btnQuestionImg == null)
		{
			btnQuestionImg = createImage(BTN_QUESTION_IMG);
		}
		// f4
		if(btnUseNudgesImg == null)
		{
			btnUseNudgesImg = createImage(BTN_USE_NUDGES_IMG);
		}
		// f5
		if(btnGoldRushImg == null)
		{
			btnGoldRushImg = createImage(BTN_GOLD_RUSH_IMG);
		}
		// f6
		if(btnHiLoWinImg == null)
		{
			btnHiLoWinImg = createImage(BTN_HILO_WIN_IMG);
		}
		// f7
		if(btnPlus1NudgeImg == null)
		{
			btnPlus1NudgeImg = createImage(BTN_PLUS1_NUDGE_IMG);
		}
		// f8
		if(btnPlus2MoneyImg == null)
		{
			btnPlus2MoneyImg = createImage(BTN_PLUS2_MONEY_IMG);
		}
		// f9
		if(btnStrikeItImg == null)
		{
			btnStrikeItImg = createImage(BTN_STRIKE_IT_IMG);
		}
		// f10
		if(btnPlus5MoneyImg == null)
		{
			btnPlus5MoneyImg = createImage(BTN_PLUS5_MONEY_IMG);
		}
		// f11
		if(btnReveseImg == null)
		{
			btnReveseImg = createImage(BTN_REVERSE_IMG);
		}
		// f12
		if(btnPlus2NudgesImg == null)
		{
			btnPlus2NudgesImg = createImage(BTN_PLUS2_NUDGES_IMG);
		}
		
		// f button 1
		IImage btnF1 = new IImage(dbr, false);
		btnF1.setComponentId(COMP_ID_BTN_BANK_ROBBER);
		btnF1.setImage(btnBankRobberImg);
		btnF1.setUserObject(new Boolean(false));
		btnF1.setBounds(new Rectangle(BTN_F1_X, BTN_F1_Y, btnBankRobberImg.getWidth(), btnBankRobberImg.getHeight()));
		btnF1.setVisible(false);
		
		// f button 2
		IImage btnF2 = new IImage(dbr, false);
		btnF2.setComponentId(COMP_ID_BTN_GOLD_FEVER);
		btnF2.setImage(btnGoldFeverImg);
		btnF2.setUserObject(new Boolean(false));
		btnF2.setBounds(new Rectangle(BTN_F2_X, BTN_F2_Y, btnGoldFeverImg.getWidth(), btnGoldFeverImg.getHeight()));
		btnF2.setVisible(false);
		
		// f button 3
		IImage btnF3 = new IImage(dbr, false);
		btnF3.setComponentId(COMP_ID_BTN_QUESTION1);
		btnF3.setImage(btnQuestionImg);
		btnF3.setUserObject(new Boolean(false));
		btnF3.setBounds(new Rectangle(BTN_F3_X, BTN_F3_Y, btnQuestionImg.getWidth(), btnQuestionImg.getHeight()));
		btnF3.setVisible(false);

		// f button 4
		IImage btnF4 = new IImage(dbr, false);
		btnF4.setComponentId(COMP_ID_BTN_USE_NUDGES);
		btnF4.setImage(btnUseNudgesImg);
		btnF4.setUserObject(new Boolean(false));
		btnF4.setBounds(new Rectangle(BTN_F4_X, BTN_F4_Y, btnUseNudgesImg.getWidth(), btnUseNudgesImg.getHeight()));
		btnF4.setVisible(false);
		
		// f button 5
		IImage btnF5 = new IImage(dbr, false);
		btnF5.setComponentId(COMP_ID_BTN_GOLD_RUSH);
		btnF5.setImage(btnGoldRushImg);
		btnF5.setUserObject(new Boolean(false));
		btnF5.setBounds(new Rectangle(BTN_F5_X, BTN_F5_Y, btnGoldRushImg.getWidth(), btnGoldRushImg.getHeight()));
		btnF5.setVisible(false);
		
		// f button 6
		IImage btnF6 = new IImage(dbr, false);
		btnF6.setComponentId(COMP_ID_BTN_HILO_WIN);
		btnF6.setImage(btnHiLoWinImg);
		btnF6.setUserObject(new Boolean(false));
		btnF6.setBounds(new Rectangle(BTN_F6_X, BTN_F6_Y, btnHiLoWinImg.getWidth(), btnHiLoWinImg.getHeight()));
		btnF6.setVisible(false);
		
		// f button 7
		IImage btnF7 = new IImage(dbr, false);
		btnF7.setComponentId(COMP_ID_BTN_PLUS1_NUDGE);
		btnF7.setImage(btnPlus1NudgeImg);
		btnF7.setUserObject(new Boolean(false));
		btnF7.setBounds(new Rectangle(BTN_F7_X, BTN_F7_Y, btnPlus1NudgeImg.getWidth(), btnPlus1NudgeImg.getHeight()));
		btnF7.setVisible(false);

		// f button 8
		IImage btnF8 = new IImage(dbr, false);
		btnF8.setComponentId(COMP_ID_BTN_PLUS2_MONEY);
		btnF8.setImage(btnPlus2MoneyImg);
		btnF8.setUserObject(new Boolean(false));
		btnF8.setBounds(new Rectangle(BTN_F8_X, BTN_F8_Y, btnPlus2MoneyImg.getWidth(), btnPlus2MoneyImg.getHeight()));
		btnF8.setVisible(false);
		
		// f button 9
		IImage btnF9 = new IImage(dbr, false);
		btnF9.setComponentId(COMP_ID_BTN_STRIKE_IT);
		btnF9.setImage(btnStrikeItImg);
		btnF9.setUserObject(new Boolean(false));
		btnF9.setBounds(new Rectangle(BTN_F9_X, BTN_F9_Y, btnStrikeItImg.getWidth(), btnStrikeItImg.getHeight()));
		btnF9.setVisible(false);
		
		// f button 10
		IImage btnF10 = new IImage(dbr, false);
		btnF10.setComponentId(COMP_ID_BTN_PLUS5_MONEY);
		btnF10.setImage(btnPlus5MoneyImg);
		btnF10.setUserObject(new Boolean(false));
		btnF10.setBounds(new Rectangle(BTN_F10_X, BTN_F10_Y, btnPlus5MoneyImg.getWidth(), btnPlus5MoneyImg.getHeight()));
		btnF10.setVisible(false);
		
		// f button 11
		IImage btnF11 = new IImage(dbr, false);
		btnF11.setComponentId(COMP_ID_BTN_REVERSE);
		btnF11.setImage(btnReveseImg);
		btnF11.setUserObject(new Boolean(false));
		btnF11.setBounds(new Rectangle(BTN_F11_X, BTN_F11_Y, btnReveseImg.getWidth(), btnReveseImg.getHeight()));
		btnF11.setVisible(false);
		
		// f button 12
		IImage btnF12 = new IImage(dbr, false);
		btnF12.setComponentId(COMP_ID_BTN_PLUS2_NUDGES);
		btnF12.setImage(btnPlus2NudgesImg);
		btnF12.setUserObject(new Boolean(false));
		btnF12.setBounds(new Rectangle(BTN_F12_X, BTN_F12_Y, btnPlus2NudgesImg.getWidth(), btnPlus2NudgesImg.getHeight()));
		btnF12.setVisible(false);
		
		dp.add(btnF1);
		dp.add(btnF2);
		dp.add(btnF3);
		dp.add(btnF4);
		dp.add(btnF5);
		dp.add(btnF6);
		dp.add(btnF7);
		dp.add(btnF8);
		dp.add(btnF9);
		dp.add(btnF10);
		dp.add(btnF11);
		dp.add(btnF12);	
	}

	/**
	 * Shows the bank through the score GFont as a string from toStrBankValue; for example, 12345
	 * shows as 123.45. State -1 later parses this string back to measure winnings.
	 */
	private void addBankTextToDialog(IDialog dp, GFont scoreGFont)
	{
		// Bank text
		DefaultGFontButtonRenderer sfr = new DefaultGFontButtonRenderer();
		sfr.setGFont(scoreGFont);
		sfr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);
		IImage bankText = new IImage(sfr, false);
		bankText.setComponentId(COMP_ID_BANK);
		bankText.setBounds(new Rectangle(SCORE_X, SCORE_Y, SCORE_WIDTH, SCORE_HEIGHT));
		bankText.setImage(toStrBankValue(sm.getBank()));
		dp.add(bankText);
	}
	
	/**
	 * The count is stored as a plain integer string. State -1 parses it with Integer.parseInt to
	 * detect nudges that were added.
	 */
	private void addNudgeTextToDialog(IDialog dp, GFont scoreGFont)
	{
		// Nudge text
		DefaultGFontButtonRenderer nfr = new DefaultGFontButtonRenderer();
		nfr.setGFont(scoreGFont);
		nfr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);
		IImage nudgeText = new IImage(nfr, false);
		nudgeText.setComponentId(COMP_ID_NUDGE);
		nudgeText.setBounds(new Rectangle(NUDGE_X, NUDGE_Y,
				NUDGE_WIDTH, NUDGE_HEIGHT));
		nudgeText.setImage(Integer.toString(sm.getNudges()));
		dp.add(nudgeText);
	}
	
	
	
	/**
	 * Creates game dialog
	 * 
	 * @return
	 */
	public IDialog createDialogGame() {

		// dialog renderer
		DefaultDialogRenderer ddr = new DefaultDialogRenderer();

		// creates game dialog
		IDialog dp = new IDialog(ddr, canvas.getRootContainer().getGraphics());
		// The dialog covers the whole screen and is its own action and animation source. Its ticks
		// arrive in actionPerformed under COMP_ID_GAME and drive gameAnimationActions.
		dp.setComponentId(COMP_ID_GAME);
		dp.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH,
				ICanvas.SCREEN_HEIGHT));
		dp.setActionListener(this);
		dp.setAnimationListener(this);
		
		// background
		GameBgRenderer gBgRend = new GameBgRenderer();
		
		IImage gameBg = new IImage(gBgRend, false);
		gameBg.setComponentId(COMP_ID_GAME_BG);
		// The background must be loaded before initPositions, which reads its width to choose the
		// layout.
		if(gameBgImg == null)
		{
			gameBgImg = createImage(GAME_BG);
		}
		gameBg.setImage(gameBgImg);
		gameBg.setBounds(ddr.getInnerBounds(dp));
		
		// init positions
		initPositions();
		
		// menu key button
		IImage menuFnKey = new IImage(dbr, false);
		menuFnKey.setComponentId(COMP_ID_KEY_TO_MENU);
		if(menuFnKeyImg == null)
		{
			menuFnKeyImg = createImage(MENU_FN_KEY);
		}
		menuFnKey.setImage(menuFnKeyImg);
		// The menu key sits in the bottom-right corner. Its position comes from the screen size
		// and its own image size, not from the layout fields.
		menuFnKey.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH - menuFnKeyImg.getWidth(), ICanvas.SCREEN_HEIGHT
				- menuFnKeyImg.getHeight(), menuFnKeyImg.getWidth(), menuFnKeyImg.getHeight()));
		menuFnKey.setActionListener(this);
		
		
		// g display font
		GFont dispGFont = null;
		if(gFontDispImg == null)
		{
			gFontDispImg = createImage(GFONT_DISP_IMG);
		}
		// Chooses the width table for the trail font by the font image's height. Each table lists
		// one width per GFontTrailChar glyph. A height that matches no case leaves dispGFont null.
		if(gFontDispImg.getHeight() == 11)
		{
			short[] GFontTrailCharWidth = { 7, 2, 7, 8, 7, 8, 7, 8, 8, 8, 8, 7, 7, 7};
			dispGFont = new GFont(gFontDispImg, GFontTrailChar, GFontTrailCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontDispImg.getHeight() == 15)
		{
			short[] GFontTrailCharWidth = { 10, 2, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
			dispGFont = new GFont(gFontDispImg, GFontTrailChar, GFontTrailCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontDispImg.getHeight() == 23)
		{
			short[] GFontTrailCharWidth = { 15, 3, 15, 15, 15, 15, 14, 15, 15, 15, 15, 15, 15, 15};
			dispGFont = new GFont(gFontDispImg, GFontTrailChar, GFontTrailCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontDispImg.getHeight() == 25)
		{
			short[] GFontTrailCharWidth = { 16, 4, 16, 17, 17, 16, 16, 17, 16, 16, 17, 16, 16, 17};
			dispGFont = new GFont(gFontDispImg, GFontTrailChar, GFontTrailCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontDispImg.getHeight() == 52)
		{
			short[] GFontTrailCharWidth = { 34, 7, 35, 35, 34, 34, 35, 34, 34, 34, 35, 34, 34, 34};
			dispGFont = new GFont(gFontDispImg, GFontTrailChar, GFontTrailCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		
		DefaultGFontButtonRenderer dfr = new DefaultGFontButtonRenderer();
		dfr.setGFont(dispGFont);
		dfr.setBackgroundColor(DefaultDialogRenderer.NO_COLOR);
		
		// score display font
		if(gFontScoreImg == null)
		{
			gFontScoreImg = createImage(GFONT_SCORE_IMG);
		}
		GFont scoreGFont = null;
		// Same selection for the score font: one width per GFontScoreChar glyph. scoreGFont stays
		// null when the height matches no case.
		if(gFontScoreImg.getHeight() == 8)
		{
			short[] GFontScoreCharWidth = { 9, 4, 5, 6, 7, 6, 6, 5, 6, 5, 3};
			scoreGFont = new GFont(gFontScoreImg, GFontScoreChar, GFontScoreCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontScoreImg.getHeight() == 11)
		{
			short[] GFontScoreCharWidth = { 11, 5, 7, 7, 8, 7, 7, 7, 7, 7, 3};
			scoreGFont = new GFont(gFontScoreImg, GFontScoreChar, GFontScoreCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontScoreImg.getHeight() == 19)
		{
			short[] GFontScoreCharWidth = { 19, 9, 13, 13, 15, 13, 13, 11, 14, 12, 6};
			scoreGFont = new GFont(gFontScoreImg, GFontScoreChar, GFontScoreCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontScoreImg.getHeight() == 25)
		{
			short[] GFontScoreCharWidth = { 25, 12, 19, 17, 20, 17, 17, 16, 18, 17, 8};
			scoreGFont = new GFont(gFontScoreImg, GFontScoreChar, GFontScoreCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		else if(gFontScoreImg.getHeight() == 42)
		{
			short[] GFontScoreCharWidth = { 41, 19, 30, 29, 33, 28, 28, 26, 30, 28, 12};
			scoreGFont = new GFont(gFontScoreImg, GFontScoreChar, GFontScoreCharWidth, GFONT_CHAR_SPACE, GFONT_CHAR_SPACE);
		}
		
		
		// Trail displays
		IImage trailDisp = new IImage(dfr, false);
		trailDisp.setComponentId(COMP_ID_TRAIL_DISPLAY);
		trailDisp.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y,
				TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT));
		trailDisp.setImage(null);
		
		IImage trailDisp2 = new IImage(dfr, false);
		trailDisp2.setComponentId(COMP_ID_TRAIL_DISPLAY2);
		trailDisp2.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y,
				TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT));
		trailDisp2.setImage(null);

		// The menu key is also registered as the dialog's right function button, in addition to
		// being added as a child below.
		dp.setButtonRightFunction(menuFnKey);

		dp.add(gameBg);
		
		// The add helpers read the layout fields that initPositions set above, so they must run
		// after it.
		addButtonsToDialog(dp);
		addReelsToDialog(dp);
		addWagonsToDialog(dp);
		addFButtonsToDialog(dp);
		
		addBankTextToDialog(dp, scoreGFont);
		addNudgeTextToDialog(dp, scoreGFont);

		dp.add(menuFnKey);
		dp.add(trailDisp);
		dp.add(trailDisp2);
		
		// move focus to button Spin
		dp.transferFocus();
		// transferFocus runs first, and focus is then moved explicitly, so the screen opens with
		// Spin focused.
		dp.transferFocusTo(dp.getComponentById(COMP_ID_BTN_SPIN));

		// Syncs the icons and wagons with the machine, so a continued game shows its trail and
		// feature at once.
		actualizeFeatureIcons(dp);
		actualizeWagonTrail(dp);
		
		return dp;
	}
	
	
	/**
	 * Hides every icon and clears its blink flag. featureIconsAnimationActions then leaves them
	 * all hidden.
	 */
	public void clearFeatureIcons(Container dp)
	{
		for(int idx = 0; idx < COMP_ID_FEATURE_COUNT; idx++)
		{
			dp.getComponentById(COMP_ID_FEATURE_START + idx).setVisible(false);
			dp.getComponentById(COMP_ID_FEATURE_START + idx).setUserObject(new Boolean(false));
		}
	}

	/**
	 * Hides all twelve icons and sets the blink flag only on the machine's current feature, and
	 * only while features can be used. featureIconsAnimationActions then flips the flagged icon on
	 * each tick. The second condition is the negation of the first, so each icon falls into one of
	 * the two branches.
	 */
	public void actualizeFeatureIcons(Container dp)
	{
		boolean canUseFeatures = sm.canUseFeatures();
		
		for(int idx = 0; idx < COMP_ID_FEATURE_COUNT; idx++)
		{
			Component icon = dp.getComponentById(COMP_ID_FEATURE_START + idx);
			if(canUseFeatures && sm.getFeatureIdx() == idx)
			{
				icon.setVisible(false);
				icon.setUserObject(new Boolean(true));
			}
			else if(!canUseFeatures || sm.getFeatureIdx() != idx)
			{
				icon.setVisible(false);
				icon.setUserObject(new Boolean(false));
			}
		}
	}
	
	/**
	 * Shows the first trailStep wagons and hides the rest. A step of 4 shows wagons 1 to 4, a step
	 * of 0 shows none, and 9 or more shows all nine.
	 */
	public void actualizeWagonTrail(Container dp)
	{
		int trailStep = sm.getTrail();
		
		for(int idx = 0; idx < WAGON_COUNT; idx++)
		{
			if(idx < trailStep)
			{
				dp.getComponentById(COMP_ID_WAGON1 + idx).setVisible(true);
			}
			else
			{
				dp.getComponentById(COMP_ID_WAGON1 + idx).setVisible(false);
			}
		}
	}
	
	/**
	 * Hides all nine wagons whatever the machine's trail is.
	 */
	public void clearWagonTrail(Container dp)
	{
		for(int idx = 0; idx < WAGON_COUNT; idx++)
		{
			dp.getComponentById(COMP_ID_WAGON1 + idx).setVisible(false);
		}
	}
	
	/**
	 * First restores the default lengths for each reel. When reel 1 is held, reel 2 takes length
	 * 1. When reels 1 and 2 are both held, reel 3 takes length 1, and when only one of them is
	 * held, reel 3 takes length 2.
	 */
	private void setReelSpinTime(Container dp)
	{
		Component spinReel1 = dp.getComponentById(COMP_ID_SPIN_REEL1);
		Component spinReel2 = dp.getComponentById(COMP_ID_SPIN_REEL2);
		Component spinReel3 = dp.getComponentById(COMP_ID_SPIN_REEL3);
		
		spinReel1.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		spinReel2.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH2));
		spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH3));
		
		boolean reel1Holded = sm.isReelHolded(0);
		boolean reel2Holded = sm.isReelHolded(1);

		if(reel1Holded)
		{
			spinReel2.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		}
		
		if(reel1Holded && reel2Holded)
		{
			spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH1));
		}
		else if(reel1Holded || reel2Holded)
		{
			spinReel3.setUserObject(new Integer(SpinReelRenderer.ON_SHOW_ANIMATION_LENGTH2));
		}
		
		// halve spin lengths when a sound manager is set
		if(soundManager != null)
		{
			// Integer division halves the length, so a length of 31 becomes 15.
			spinReel1.setUserObject(new Integer(((Integer)spinReel1.getUserObject()).intValue() / 2));
			spinReel2.setUserObject(new Integer(((Integer)spinReel2.getUserObject()).intValue() / 2));
			spinReel3.setUserObject(new Integer(((Integer)spinReel3.getUserObject()).intValue() / 2));
		}
		
		spinReel1.setAnimationListener(spinReel1.getAnimationListener());
		spinReel2.setAnimationListener(spinReel1.getAnimationListener());
		spinReel3.setAnimationListener(spinReel1.getAnimationListener());
	}
	
	/**
	 * Runs while win lines remain in state 17. It starts the spin overlays on the unheld reels and
	 * hides the holds, but asks the machine for the next win line instead of spinning. The
	 * displayed bank is left as it is. Setting state -1 afterwards makes the next settled tick
	 * evaluate the new line.
	 */
	private void spinToNextWinLine(Container dp)
	{
		if(!sm.isReelHolded(0))
		{
			dp.getComponentById(COMP_ID_REEL1).setVisible(false);
			dp.getComponentById(COMP_ID_SPIN_REEL1).setVisible(true);
		}
		if(!sm.isReelHolded(1))
		{
			dp.getComponentById(COMP_ID_REEL2).setVisible(false);
			dp.getComponentById(COMP_ID_SPIN_REEL2).setVisible(true);
		}
		if(!sm.isReelHolded(2))
		{
			dp.getComponentById(COMP_ID_REEL3).setVisible(false);
			dp.getComponentById(COMP_ID_SPIN_REEL3).setVisible(true);
		}
		
		dp.getComponentById(COMP_ID_BTN_HOLD1).setVisible(false);
		dp.getComponentById(COMP_ID_BTN_HOLD2).setVisible(false);
		dp.getComponentById(COMP_ID_BTN_HOLD3).setVisible(false);
		
		sm.spinToNextWinLine();
		
		// reset
		TrailDisplay.state = -1;
	}
	
	/**
	 * Dispatches on component id. For buttons, only event 0 counts as a press. For the dialog
	 * itself, event 13 moves the pointer to the focused component and event 17 maps keys. Events
	 * from other ids, such as reel and wagon ticks, match no case and are ignored.
	 */
	private void dialogGameActions(ActionEvent e){

		switch (e.getComponent().getComponentId()) {
		case COMP_ID_KEY_TO_MENU:
			// click
			if (e.getEvent() == 0) {
				// Removing the animation listener stops this controller's tick handling while the
				// menu is shown. forceShowAd runs only when badd exists and Demo.isFullUnlocked is
				// false.
				canvas.getLastModal().setAnimationListener(null);
				gameListener.gameMenu();
				if(FruitMachineGoldController.badd != null)
				{
					if(!Demo.isFullUnlocked)
					{
						FruitMachineGoldController.badd.forceShowAd();
					}
				}
				if(FruitMachineGoldController.inGameButton != null)
				{
					FruitMachineGoldController.inGameButton.showButton();
				}
			}
			break;
		case COMP_ID_BTN_SPIN:
			if (e.getEvent() == 0) {
				Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
				Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
				Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);

				// Spin is ignored while any reel spins, while a display wait runs, or while nudges
				// are pending. Pending nudges must be spent with the hold buttons first.
				if(spinReel1.isVisible() || spinReel2.isVisible() || spinReel3.isVisible() || TrailDisplay.dispWait > 0
						|| sm.canUseNudges())
				{
					break;
				}
				
				// action take another spin
				Container dialog = e.getComponent().getParent();
				e.getComponent().setVisible(true);
				// Spin lengths are reset on every accepted press, even when the press only
				// advances a feature. This keeps them matched to the current holds whenever reels
				// actually spin.
				setReelSpinTime(dialog);
				
				// if win line pot is displayed, than take next one win line
				if(TrailDisplay.state == 17)
				{
					spinToNextWinLine(e.getComponent().getParent());

				}
				else if(sm.canUseFeatures())
				{
					// In feature mode, Spin advances the riffles. State 3 goes to 4 after a wait
					// of 10 and starts stepping through features. State 5 returns to 3 to draw a
					// new step count. States 7, 8 and 14 end their value riffle and go to 6, where
					// the feature is taken. State 9 ends the HiLo value riffle and moves to 10 to
					// draw the first number.
					switch(TrailDisplay.state)
					{
					case 3:
						TrailDisplay.state = 4;
						TrailDisplay.dispWait = 10;
						break;
						
					case 5:
						TrailDisplay.state = 3;
						break;
	
					case 7:
					case 8:
					case 14:
						TrailDisplay.dispWait = 20;
						TrailDisplay.state = 6;
						break;
						
					case 9:
						TrailDisplay.dispWait = 20;
						TrailDisplay.state = 10;
						break;
						
					default:
						break;
					}
				}
				else if(TrailDisplay.state == -1)
				{	
					// The normal spin runs only in state -1. Presses in any other display state
					// outside feature mode do nothing.
					setTrailDispImage(null, null, dialog);
					
					if(!sm.isReelHolded(0))
					{	
					    dialog.getComponentById(COMP_ID_REEL1).setVisible(false);
					    dialog.getComponentById(COMP_ID_SPIN_REEL1).setVisible(true);
					}
					if(!sm.isReelHolded(1))
					{
					    dialog.getComponentById(COMP_ID_REEL2).setVisible(false);
					    dialog.getComponentById(COMP_ID_SPIN_REEL2).setVisible(true);
					}
					if(!sm.isReelHolded(2))
					{
					    dialog.getComponentById(COMP_ID_REEL3).setVisible(false);
					    dialog.getComponentById(COMP_ID_SPIN_REEL3).setVisible(true);
					}
					
					dialog.getComponentById(COMP_ID_BTN_HOLD1).setVisible(false);
					dialog.getComponentById(COMP_ID_BTN_HOLD2).setVisible(false);
					dialog.getComponentById(COMP_ID_BTN_HOLD3).setVisible(false);
					
					// correct bank (minus spin cost)
					((IImage)dialog.getComponentById(COMP_ID_BANK)).setImage(toStrBankValue(sm.getBank() - sm.getSpinCost()));
					
					// clear trail
					if(!sm.wasTrailHolded())
					{
						clearWagonTrail(dialog);
					}
						
					// The displayed bank was lowered by the spin cost before this call. State -1
					// then compares that displayed value with the machine's bank, so only the net
					// gain counts. For example, with a bank of 1000 and a cost of 20, the display
					// shows 9.80; if the machine ends at 1280, the gain of 300 is shown as 3.
					sm.spinReels();
					
					// Held trails, Lucky 7 and Gold Fever each go through state 16, which shows
					// their image before results are settled.
					if(sm.wasTrailHolded() || sm.isTrailLucky7() || sm.isGoldFeverWin())
					{
						TrailDisplay.state = 16;
					}
				}
				// Asks for a prompt repaint so the hidden reels and the lowered bank appear before
				// the next tick.
				dialog.asapRepaint();		
			}
			break;
		case COMP_ID_BTN_COLLECT:
			if(e.getEvent() == 0)
			{
				Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
				Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
				Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);

				// Unlike Spin, Collect is not blocked by pending nudges.
				if(spinReel1.isVisible() || spinReel2.isVisible() || spinReel3.isVisible() || TrailDisplay.dispWait > 0)
				{
					break;
				}
				
				// action 'collect'
				if(soundManager != null)
				{
					SoundManager.playSfx(Sounds.GAME_SFX_FILES[0]);
				}
				e.getComponent().setVisible(true);
				// In state 17, the current win line's pot is taken and the line sequence ends. In
				// feature mode, the feature pot is taken. Either way state returns to -1, so the
				// next settled tick compares the bank again and shows the gain.
				if(TrailDisplay.state == 17)
				{
					// take win line coins
					sm.takeWinLinePot();
					
					// reset
					TrailDisplay.state = -1;
				}
				else if(sm.canUseFeatures())
				{
					// take feature coins (only when so)
					sm.takeFeaturePot();
				}
				
				// reset
				TrailDisplay.state = -1;					
			}
			break;
		case COMP_ID_BTN_HOLD1:
			if(e.getEvent() == 0)
			{
				Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
				Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
				Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);

				// The same guard as Collect: no hold action while any reel spins or a display wait
				// runs.
				if(spinReel1.isVisible() || spinReel2.isVisible() || spinReel3.isVisible() || TrailDisplay.dispWait > 0)
				{
					break;
				}
				
				if(soundManager != null)
				{
					SoundManager.playSfx(Sounds.GAME_SFX_FILES[0]);
				}
				e.getComponent().setVisible(true);
				// A hold press is tried in this order: confirm a feature waiting in state 5, spend
				// a nudge on this reel, or toggle the reel's hold. Outside state 5, a hold press
				// in feature mode does nothing.
				if(sm.canUseFeatures())
				{
					if(TrailDisplay.state == 5)
					{
						// Confirmation picks the next state by feature index. Strike It (1)
						// riffles in 8, Gold Fever (6) goes through 15 to record the pot, Gold
						// Rush (9) riffles in 7, HiLo (10) riffles its value in 9, and any other
						// feature is taken directly in 6.
						switch(sm.getFeatureIdx())
						{
						case 1:
							TrailDisplay.state = 8;
							break;
							
						case 6:
							TrailDisplay.state = 15;
							break;
							
						case 9:
							TrailDisplay.state = 7;
							break;
							
						case 10:
							TrailDisplay.state = 9;
							break;
							
						default:
							TrailDisplay.state = 6;
							break;
						}
					}
				}
				else if(sm.canUseNudges())
				{
					// After the nudge, the reel's fruit array is rebuilt from the machine so the
					// stopped reel redraws the moved symbols. The nudge count, win line and trail
					// are then refreshed before the sound and Gold Fever checks.
					sm.useNudge(0);
					
					// correct displayed fruits
					Container dialog = e.getComponent().getParent();
					
					int fruits[][] = new int[2][];
					fruits[0] = sm.getReelFruits(0);
					fruits[1] = sm.getReelCoins(0);
					dialog.getComponentById(COMP_ID_REEL1).setUserObject(fruits);
					
					// correct nudges
					((IImage)dialog.getComponentById(COMP_ID_NUDGE)).setImage(
							Integer.toString(sm.getNudges()));
					
					// correct win line
					sm.actualizeWinAfterUseNudge();

					// correct trail
					actualizeWagonTrail(dialog);
					
					dialog.asapRepaint();
					
					// win line sound
					if(sm.isWinLine() && soundManager != null)
					{
						SoundManager.playSfx(Sounds.GAME_SFX_FILES[4]);
					}
					
					// Gold Fever happened?
					if(sm.isGoldFeverWin())
					{
						TrailDisplay.state = 16;
					}
				}
				else if(sm.canHoldReels())
				{
					// Flips the hold for reel 1. While it is held, gameAnimationActions keeps this
					// button steadily lit.
					sm.holdReel(0, !sm.isReelHolded(0));
				}
			}
			break;
		case COMP_ID_BTN_HOLD2:
			if(e.getEvent() == 0)
			{
				Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
				Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
				Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);

				if(spinReel1.isVisible() || spinReel2.isVisible() || spinReel3.isVisible() || TrailDisplay.dispWait > 0)
				{
					break;
				}

				if(soundManager != null)
				{
					SoundManager.playSfx(Sounds.GAME_SFX_FILES[0]);
				}
				e.getComponent().setVisible(true);
				// In the HiLo choice state 11, Hold2 picks the + equation and starts 20 riffle
				// ticks of the second number in state 12.
				if(sm.canUseFeatures() && TrailDisplay.state == 11)
				{
					sm.setHiLoEquation(true); // equation +
					TrailDisplay.state = 12;
					TrailDisplay.hiLoNum2RiffleTime = 20;
				}
				else if(sm.canUseNudges())
				{
					// one nudge is used for one reel
					sm.useNudge(1);
					
					// correct displayed fruits
					Container dialog = e.getComponent().getParent();
					
					int fruits[][] = new int[2][];
					fruits[0] = sm.getReelFruits(1);
					fruits[1] = sm.getReelCoins(1);
					dialog.getComponentById(COMP_ID_REEL2).setUserObject(fruits);
					
					// correct nudges
					((IImage)dialog.getComponentById(COMP_ID_NUDGE)).setImage(
							Integer.toString(sm.getNudges()));
					
					// correct win line
					sm.actualizeWinAfterUseNudge();

					// correct trail
					actualizeWagonTrail(dialog);
					
					dialog.asapRepaint();
					
					// win line sound
					if(sm.isWinLine() && soundManager != null)
					{
						SoundManager.playSfx(Sounds.GAME_SFX_FILES[4]);
					}
					
					// Gold Fever happened?
					if(sm.isGoldFeverWin())
					{
						TrailDisplay.state = 16;
					}
				}
				else if(sm.canHoldReels())
				{
					// Flips the hold for reel 2, which keeps its button lit in the tick logic.
					sm.holdReel(1, !sm.isReelHolded(1));
				}
			}
			break;
		case COMP_ID_BTN_HOLD3:
			if(e.getEvent() == 0)
			{
				Component spinReel1 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL1);
				Component spinReel2 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL2);
				Component spinReel3 = e.getComponent().getParent().getComponentById(COMP_ID_SPIN_REEL3);

				if(spinReel1.isVisible() || spinReel2.isVisible() || spinReel3.isVisible() || TrailDisplay.dispWait > 0)
				{
					break;
				}

				if(soundManager != null)
				{
					SoundManager.playSfx(Sounds.GAME_SFX_FILES[0]);
				}
				e.getComponent().setVisible(true);
				// In the HiLo choice state 11, Hold3 picks the - equation. It then starts the same
				// 20-tick riffle of the second number in state 12.
				if(sm.canUseFeatures() && TrailDisplay.state == 11)
				{
					sm.setHiLoEquation(false); // equation -
					TrailDisplay.state = 12;
					TrailDisplay.hiLoNum2RiffleTime = 20;
				}
				else if(sm.canUseNudges())
				{
					// one nudge is used for one reel
					sm.useNudge(2);
					
					// correct displayed fruits
					Container dialog = e.getComponent().getParent();
					
					int fruits[][] = new int[2][];
					fruits[0] = sm.getReelFruits(2);
					fruits[1] = sm.getReelCoins(2);
					dialog.getComponentById(COMP_ID_REEL3).setUserObject(fruits);
					
					// correct nudges
					((IImage)dialog.getComponentById(COMP_ID_NUDGE)).setImage(
							Integer.toString(sm.getNudges()));
					
					// correct win line
					sm.actualizeWinAfterUseNudge();

					// correct trail
					actualizeWagonTrail(dialog);
					
					dialog.asapRepaint();
					
					// win line sound
					if(sm.isWinLine() && soundManager != null)
					{
						SoundManager.playSfx(Sounds.GAME_SFX_FILES[4]);
					}
					
					// Gold Fever happened?
					if(sm.isGoldFeverWin())
					{
						TrailDisplay.state = 16;
					}
				}
				else if(sm.canHoldReels())
				{
					// Flips the hold for reel 3, which keeps its button lit in the tick logic.
					sm.holdReel(2, !sm.isReelHolded(2));
				}
			}
			break;
		case COMP_ID_GAME:
			// Places the pointer inside the focused component, near its lower right corner, a
			// third of its width and height in from the right and bottom edges.
			if(e.getEvent() == 13)
			{
				IDialog dp = (IDialog)e.getComponent();
				Component focus = dp.getFocus();
				
				Rectangle r = focus.getBounds();
				
				Component pointer = dp.getComponentById(COMP_ID_POINTER);
				
				if(pointer != null)
				{
					pointer.setBounds(new Rectangle(r.getRight() - r.width / 3, r.getBottom() - r.height / 3, pointerImg.getWidth(), pointerImg.getHeight()));
					dp.asapRepaint();
				}
			}
			else if(e.getEvent() == 17)
			{
				// key press - map key codes to buttons
				IDialog dp = (IDialog) e.getComponent();
				Component btn = null;
				// Keys 1, 2 and 3 map to holds 1 to 3, 4 maps to spin and 6 maps to collect. Other
				// codes do nothing.
				switch (e.getKeyCode())
				{
					case KeyEvent.KEYCODE_1:
						btn = dp.getComponentById(GameController.COMP_ID_BTN_HOLD1);
						break;
	
					case KeyEvent.KEYCODE_2:
						btn = dp.getComponentById(GameController.COMP_ID_BTN_HOLD2);
						break;
	
					case KeyEvent.KEYCODE_3:
						btn = dp.getComponentById(GameController.COMP_ID_BTN_HOLD3);
						break;
	
					case KeyEvent.KEYCODE_4:
						btn = dp.getComponentById(GameController.COMP_ID_BTN_SPIN);
						break;
	
					case KeyEvent.KEYCODE_6:
						btn = dp.getComponentById(GameController.COMP_ID_BTN_COLLECT);
						break;
				}
	
				// The mapped button receives a made-up press (event 0) through this same method,
				// so a key goes through the same guards as a touch on the button.
				if(btn != null)
				{
					dp.transferFocusTo(btn);
					
					dialogGameActions(new ActionEvent(btn, (short) 0));
				}
			}
			break;
		}
	}
	
	/**
	 * Runs on each tick of the game dialog (event 7). It counts down the two display waits. Only
	 * when no reel spins and both waits are zero does it blink buttons and advance
	 * TrailDisplay.state; while reels spin, it keeps Spin shown and Collect hidden. The first
	 * switch settles results after a spin, nudge or collect. Then either the win-line riffle of
	 * state 17 or the feature sequence moves on one step.
	 */
	private void gameAnimationActions(ActionEvent e)
	{
		// animate game screen
		if(e.getEvent() == 7)
		{
			Container dialog = (Container)e.getComponent();
			Component spinReel1 = dialog.getComponentById(COMP_ID_SPIN_REEL1);
			Component spinReel2 = dialog.getComponentById(COMP_ID_SPIN_REEL2);
			Component spinReel3 = dialog.getComponentById(COMP_ID_SPIN_REEL3);
			Component btnSpin = dialog.getComponentById(COMP_ID_BTN_SPIN);
			Component btnCollect = dialog.getComponentById(COMP_ID_BTN_COLLECT);
			
			// dispWait holds a shown result for that many ticks, and dispRiffleWait spaces out
			// riffle steps. Both must reach zero before any state advances, which is why the
			// handlers keep setting them to 20, 10 or 2.
			if(TrailDisplay.dispWait > 0)
			{
				TrailDisplay.dispWait--;
			}
			if(TrailDisplay.dispRiffleWait > 0)
			{
				TrailDisplay.dispRiffleWait--;
			}
			
			// animate held effect or display spin or collect (when spin reels are not visible)
			if((!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible()) && TrailDisplay.dispWait <= 0 && TrailDisplay.dispRiffleWait <= 0)
			{
				Component btnHold1 = dialog.getComponentById(COMP_ID_BTN_HOLD1);
				Component btnHold2 = dialog.getComponentById(COMP_ID_BTN_HOLD2);
				Component btnHold3 = dialog.getComponentById(COMP_ID_BTN_HOLD3);
				
				// feature and need confirm
				if (sm.canUseFeatures())
				{
					// In feature mode, Hold1 blinks only while a feature waits for confirmation,
					// and Hold2 and Hold3 blink only during the HiLo choice.
					if (TrailDisplay.state == 5
							&& sm.needConfirmFeature())
						btnHold1.setVisible(!btnHold1.isVisible());
					else if (TrailDisplay.state == 11)
					{
						btnHold2.setVisible(!btnHold2.isVisible());
						btnHold3.setVisible(!btnHold3.isVisible());
					}
				}
				else if(sm.canHoldReels() || sm.canUseNudges())
				{
					// A held reel's button stays lit while the others blink, so the player can see
					// which reels are held.
					btnHold1.setVisible(sm.isReelHolded(0) ? true : !btnHold1.isVisible());
					btnHold2.setVisible(sm.isReelHolded(1) ? true : !btnHold2.isVisible());
					btnHold3.setVisible(sm.isReelHolded(2) ? true : !btnHold3.isVisible());
				}
				else
				{
					btnHold1.setVisible(false);
					btnHold2.setVisible(false);
					btnHold3.setVisible(false);
				}
				
				// Spin stays hidden in the HiLo choice and while nudges are pending, because a
				// press there has no effect.
				if (TrailDisplay.state == 11
						|| sm.canUseNudges())
					btnSpin.setVisible(false);
				else
					btnSpin.setVisible(!btnSpin.isVisible());

				// Collect blinks in feature mode or while win lines wait in state 17, and is
				// hidden in every other case.
				btnCollect.setVisible(!sm.canUseFeatures() && TrailDisplay.state != 17 ? false : !btnCollect.isVisible());
				
				// check for win line left to display, nudge passed ...
				switch(TrailDisplay.state)
				{
					// Compares the displayed bank and nudge count with the machine and shows one
					// result. It checks, in order, a win line pot, a bank gain of at least 100,
					// added nudges, and finally game over when nothing was won and the bank is
					// empty.
					case -1:
						// clear trail
						if(!isTrailDisplayClear(dialog))
						{
							setTrailDispImage(null, null, dialog);
							trailRiffleImages.clear();
							System.gc();
							actualizeFeatureIcons(dialog);
						}
						
						IImage bank = (IImage)dialog.getComponentById(COMP_ID_BANK);
						int initBank = toIntBankValue((String)bank.getImage());
						
						IImage nudge = (IImage)dialog.getComponentById(COMP_ID_NUDGE);
						int initNudge = Integer.parseInt((String)nudge.getImage());
	
						// Win line
						if(sm.getWinLinePot() > 0)
						{
							// display and take next win line pot to collect
							TrailDisplay.dispWait = 20;
							// Pots are in hundredths and shown in whole units by integer division,
							// so 250 shows as 2 after the currency sign. If more lines wait and
							// nothing else is pending, state 17 lets Spin step through them and
							// Collect take the pot. Otherwise this line is taken now and state 0
							// refreshes the bank.
							setTrailDispImage("\u00a3" + sm.getWinLinePot() / 100, null, dialog);
							
							// take next win line
							if(!sm.canUseFeatures() && !sm.canUseNudges() && sm.canUseNextWinLine())
							{
								// lines to play
								TrailDisplay.state = 17;
							}
							else
							{
								// display only one line
								sm.takeWinLinePot();
								TrailDisplay.state = 0;
							}
						}
						else if(initBank < sm.getBank() && sm.getBank() - initBank >= 100)
						{
							if(soundManager != null)
							{
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[4]);
							}
								
							// Gains under 100 are not announced, because whole units would show 0.
							// For example, a displayed bank of 980 and a machine bank of 1280
							// shows 3, and state 0 then shows the true bank.
							TrailDisplay.state = 0;
							
							TrailDisplay.dispWait = 20;
							
							setTrailDispImage("\u00a3" + (sm.getBank() - initBank) / 100, null, dialog);
						}
						else if(initNudge < sm.getNudges())
						{
							// display nudges
							((IImage)dialog.getComponentById(COMP_ID_NUDGE)).setImage(Integer.toString(sm.getNudges()));
							// Shows "+n" using the single-nudge image when n is 1 and the plural
							// image otherwise. State stays -1, so once the wait expires the next
							// tick re-checks and finds no further change.
							TrailDisplay.dispWait = 20;
							setTrailDispImage("+" + (sm.getNudges() - initNudge), createImage(sm.getNudges() - initNudge == 1 ? 
									FEATURE_NUDGE_IMG : FEATURE_NUDGES_IMG), dialog);
						}
						else
						{
							// no pot
							
							// Game over?
							if(sm.getBank() == 0)
							{
								// The listener is removed before gameOver so that no further ticks
								// run this logic after the game ends.
								canvas.getLastModal().setAnimationListener(null);
								gameListener.gameOver();
							}
						}
						break;
						
					// Brings the bank text back in line with the machine and syncs the icons and
					// trail. Reaching BANK_TO_WIN ends the game as completed.
					case 0:
						// reset display state
						TrailDisplay.reset();
	
						((IImage)dialog.getComponentById(COMP_ID_BANK)).setImage(toStrBankValue(sm.getBank()));
	
						actualizeFeatureIcons(dialog);
						actualizeWagonTrail(dialog);
						
						if(sm.getBank() >= BANK_TO_WIN)
						{
							canvas.getLastModal().setAnimationListener(null);
							gameListener.gameCompleted();
						}
						break;
					
					// Shows the outcome of the feature just taken in state 6. State is set back to
					// -1 first, and the branches below may override that.
					case 1:
	
						// reset
						TrailDisplay.state = -1;
						
						// display trail pot 
						int trailPot = sm.getFeaturePot();
						
						// feature lost?
						if(TrailDisplay.featureLose)
						{
							if(soundManager != null)
							{
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[5]);
							}
							
							// Strike It is skipped here, because its riffle in state 8 already
							// shows the lose image when the drawn value is -1.
							if(sm.getFeatureIdx() != 1)
							{
								setTrailDispImage(5, dialog);
								TrailDisplay.dispWait = 20;
							}	
						}
						else
						{
							if(soundManager != null)
							{
								SoundManager.playSfx(Sounds.GAME_SFX_FILES[3]);
							}
								
							if(trailPot > 0)
							{
								setTrailDispImage(createImage(FEATURE_TRAIL_POT_IMG), "\u00a3" + trailPot / 100, dialog);
	
								TrailDisplay.dispWait = 20;
							}								
							
							// HiLo moves to 13, which carries the second number over as the new
							// first number for another choice.
							if(sm.getFeatureIdx() == 10)
							{
								TrailDisplay.state = 13;
							}
							else if(sm.getFeatureIdx() == 6)
							{
								// On the pass right after a Gold Fever spin, the pot before it is
								// recorded, so the display shows only that spin's gain. This
								// replaces the full pot shown above. State stays at 1 and the
								// marker is cleared, so the next pass reaches the value check. A
								// Gold Fever value below 5 loops through 15 and 6 for another
								// spin.
								if(TrailDisplay.potBeforeGoldFeverSpin > -1)
								{
									setTrailDispImage("\u00a3" + (trailPot - TrailDisplay.potBeforeGoldFeverSpin) / 100, null, dialog);
									TrailDisplay.state = 1;
									TrailDisplay.dispWait = 20;
									TrailDisplay.potBeforeGoldFeverSpin = -1;
								}
								else if(sm.getGoldFeverVal() < 5)
								{
									TrailDisplay.state = 15;
								}
							}
						}
						break;
						
					// Shows the special result of the last spin, in order: a held trail, then
					// Lucky 7, then Gold Fever. Only Gold Fever continues into state 15, to record
					// the pot and spin again.
					case 16:
						if(sm.wasTrailHolded())
						{
							setTrailDispImage(createImage(HELD_IMG), null, dialog);
							TrailDisplay.dispWait = 20;
							TrailDisplay.state = -1;					
						}
						else if(sm.isTrailLucky7())
						{
							setTrailDispImage(createImage(LUCKY7_IMG), null, dialog);
							TrailDisplay.dispWait = 20;
							TrailDisplay.state = -1;	
						}
						else if(sm.isGoldFeverWin())
						{
							setTrailDispImage(createImage(FEATURE_GOLD_FEVER_IMG), null, dialog);
							TrailDisplay.dispWait = 20;
							TrailDisplay.state = 15;
						}
						break;
				}
				
				// While win lines wait in state 17, the display alternates the down and up images
				// on every riffle step. sm.getWinLinePotUp flips each time, so the images take
				// turns.
				if(TrailDisplay.state == 17 && TrailDisplay.dispWait <= 0)
				{
					if(trailRiffleImages.isEmpty())
					{
						trailRiffleImages.put(DOWN_IMG, createImage(DOWN_IMG));
						trailRiffleImages.put(UP_IMG, createImage(UP_IMG));
					}
					TrailDisplay.dispRiffleWait = 2;
					boolean winLinePotUp = sm.getWinLinePotUp();
					sm.setWinLinePotUp(!winLinePotUp);
					setTrailDispImage(trailRiffleImages.get(winLinePotUp ? DOWN_IMG : UP_IMG), null, dialog);
				}
				else if(sm.canUseFeatures() && TrailDisplay.dispWait <= 0)
				{
					// go through next features
					switch(TrailDisplay.state)
					{
						// Feature sequence in order: -1, then 2, then 3 (riffle a step count),
						// then 4 (step through the icons), then 5 (show and confirm), then 6
						// (take), then 1 (show the outcome). Feature-specific riffles branch off
						// at 7 to 15.
						case -1:
							// display FEATURES step - riffle
							TrailDisplay.state = 2;
							break;
							
						case 2:
							// FEATURES and get trail point
							actualizeFeatureIcons(dialog);
							TrailDisplay.state = 3;
							break;
	
						case 3:
	
							// Draws a step count from 1 to 12 on each riffle step until Spin moves
							// the sequence to state 4.
							TrailDisplay.dispRiffleWait = 2;
	
							// 1 - 12
							TrailDisplay.featureStep = getNextInt(12, true) + 1;
							setTrailDispImage(Integer.toString(TrailDisplay.featureStep), null, dialog);
							break;
	
						case 4:
							// Uses a post-decrement. A step count of 3 moves the feature on three
							// ticks and stops on the fourth, which leaves featureStep at -1 and
							// shows the landed feature.
							if(TrailDisplay.featureStep-- > 0)
							{
								// move to next feature
								sm.moveToNextFeature();
								actualizeFeatureIcons(dialog);
							}
							else
							{
								setTrailDispImage(sm.getFeatureIdx(), dialog);
								
								TrailDisplay.state = 5;	
								TrailDisplay.dispWait = 20;						
							}
							break;
	
						// A feature that needs confirmation stays in state 5 until Hold1 confirms
						// it or Spin sends it back to state 3. The question feature (7) goes to
						// its own riffle in state 14 instead of being taken directly.
						case 5:
							// if no confirmation is needed
							if(!sm.needConfirmFeature())
							{
								// question feature
								if(sm.getFeatureIdx() == 7)
								{
									TrailDisplay.state = 14;
								}
								else
								{
									TrailDisplay.state = 6;
								}
							}
							break;
	
						// takeFeature returns whether the feature was lost, and state 1 reads that
						// to choose the lose or win display.
						case 6:
							
							// take trail pot
							TrailDisplay.featureLose = sm.takeFeature();
							
							TrailDisplay.state = 1;
	
							// if Gold Fever remove reels icons during the riffle
							if(sm.getFeatureIdx() == 6)
							{
								// Gold Fever swaps in the spinning overlays, so the normal spin
								// animation runs. Its stop events restore the stopped reels with
								// the new symbols.
								dialog.getComponentById(COMP_ID_REEL1).setVisible(false);
								dialog.getComponentById(COMP_ID_REEL2).setVisible(false);
								dialog.getComponentById(COMP_ID_REEL3).setVisible(false);
								
								dialog.getComponentById(COMP_ID_SPIN_REEL1).setVisible(true);
								dialog.getComponentById(COMP_ID_SPIN_REEL2).setVisible(true);
								dialog.getComponentById(COMP_ID_SPIN_REEL3).setVisible(true);
							}
							break;
							
						case 7:
							TrailDisplay.dispRiffleWait = 2;
							// Draws an index from 0 to twice the table length minus one, then
							// reduces it modulo the length, so each entry is reachable by two
							// draws. With 4 values, draws 0 to 7 map to 0,1,2,3,0,1,2,3.
							int goldRushVal = SlotMachine.FEATURE_GOLD_RUSH_VALUES[getNextInt(SlotMachine.FEATURE_GOLD_RUSH_VALUES.length * 2, true)
								% SlotMachine.FEATURE_GOLD_RUSH_VALUES.length];
							sm.setGoldRushVal(goldRushVal);
							setTrailDispImage(Integer.toString(goldRushVal) + "x", null, dialog);
							break;
	
						case 8:
							if(trailRiffleImages.isEmpty())
							{
								trailRiffleImages.put(FEATURE_LOSE_IMG, createImage(FEATURE_LOSE_IMG));
							}
							TrailDisplay.dispRiffleWait = 2;
							// Same two-draws-per-entry selection. A drawn value of -1 shows the
							// lose image instead of an amount.
							int strikeItIdx = getNextInt(SlotMachine.FEATURE_STRIKE_IT_VALUES.length * 2, true) % SlotMachine.FEATURE_STRIKE_IT_VALUES.length;
							sm.setStrikeItVal(SlotMachine.FEATURE_STRIKE_IT_VALUES[strikeItIdx]);
							
							// lose value
							if(SlotMachine.FEATURE_STRIKE_IT_VALUES[strikeItIdx] == -1)
							{
								setTrailDispImage(5, dialog);
							}
							else
							{
								setTrailDispImage("\u00a3" + SlotMachine.FEATURE_STRIKE_IT_VALUES[strikeItIdx] / 100, null,
									dialog);
							}
							break;
	
						case 9:
							TrailDisplay.dispRiffleWait = 2;
							// Same selection over the HiLo value table. Spin stops this riffle and
							// goes to state 10 after a wait of 20.
							int hiLoVal = SlotMachine.FEATURE_HILO_VALUES[getNextInt(SlotMachine.FEATURE_HILO_VALUES.length * 2, true)
								% SlotMachine.FEATURE_HILO_VALUES.length];
							sm.setHiLoVal(hiLoVal);
							setTrailDispImage("\u00a3" + hiLoVal / 100, null, dialog);
							break;
	
						case 10:
							TrailDisplay.dispRiffleWait = 2;
							// Draws the first HiLo number from 1 to 12, then waits in state 11 for
							// the player to choose the equation.
							int hiLoNum = getNextInt(12, true) + 1;
							setTrailDispImage(Integer.toString(hiLoNum), null, dialog);
							sm.setHiLoNum1(hiLoNum);
							TrailDisplay.state = 11;
							break;
	
						case 12:
							TrailDisplay.dispRiffleWait = 2;
							// Redraws the second number on each riffle step for 20 steps. After
							// that, state 6 takes the feature with the last number that was drawn.
							int hiLoNum2 = getNextInt(12, true) + 1;
							setTrailDispImage(Integer.toString(hiLoNum2), null, dialog);
							sm.setHiLoNum2(hiLoNum2);
							TrailDisplay.hiLoNum2RiffleTime--;
							if(TrailDisplay.hiLoNum2RiffleTime <= 0)
							{
								TrailDisplay.state = 6;
								TrailDisplay.dispWait = 20;
							}
							break;
	
						case 13:
							// Carries the second number over as the new first number and returns
							// to the choice in state 11.
							int hiLoNum2Val = sm.getHiLoNum2();
							setTrailDispImage(Integer.toString(hiLoNum2Val), null, dialog);
							sm.setHiLoNum1(hiLoNum2Val);
							TrailDisplay.state = 11;
							break;
	
						case 14:
							if(trailRiffleImages.isEmpty())
							{
								trailRiffleImages.put(FEATURE_CONTINUE_IMG, createImage(FEATURE_CONTINUE_IMG));
								trailRiffleImages.put(FEATURE_NUDGE_IMG, createImage(FEATURE_NUDGE_IMG));
							}							
							TrailDisplay.dispRiffleWait = 2;
							// Same two-draws-per-entry selection over the question values. The
							// drawn value is stored on the machine, and Spin ends the riffle.
							int questionIdx = getNextInt(SlotMachine.FEATURE_QUESTION_VALUES.length * 2, true) % SlotMachine.FEATURE_QUESTION_VALUES.length;
							sm.setQuestionVal(SlotMachine.FEATURE_QUESTION_VALUES[questionIdx]);
							
							// decide what to display
							if(SlotMachine.FEATURE_QUESTION_VALUES[questionIdx] == -1)
							{
								setTrailDispImage(trailRiffleImages.get(FEATURE_CONTINUE_IMG), null, dialog);
							}
							else if(SlotMachine.FEATURE_QUESTION_VALUES[questionIdx] == 11)
							{
								// Value 11 is shown here as "+1" with the nudge image, because the
								// int overload of setTrailDispImage has no branch for 11.
								setTrailDispImage("+1", trailRiffleImages.get(FEATURE_NUDGE_IMG), dialog);
							}
							else
							{
								setTrailDispImage(SlotMachine.FEATURE_QUESTION_VALUES[questionIdx], dialog);	
							}
							break;
							
						case 15:
							// remember the pot before the Gold Fever spin
							TrailDisplay.potBeforeGoldFeverSpin = sm.getFeaturePot();
							TrailDisplay.state = 6;
							break;
					}
				}
			}
			else
			{					
				// reel spin
				btnSpin.setVisible(true);
				// While any reel spins, Spin stays lit and Collect hidden, rather than blinking.
				btnCollect.setVisible(false);	
			}
			
			// animate background
			e.getComponent().asapRepaint();
		}
	}
	
	/**
	 * True only for the lowest-numbered spin reel that is still visible, so one spin sound plays
	 * at a time. For example, with reel 1 stopped and reels 2 and 3 spinning, only reel 2's events
	 * play it.
	 */
	private boolean needPlaySpinSound(Component comp)
	{
		// play the spin sound only for the first reel still spinning
		Container dialog = comp.getParent();
		
		Component spinReel1 = dialog.getComponentById(COMP_ID_SPIN_REEL1);
		Component spinReel2 = dialog.getComponentById(COMP_ID_SPIN_REEL2);
		Component spinReel3 = dialog.getComponentById(COMP_ID_SPIN_REEL3);
		
		return (comp == spinReel1 && spinReel1.isVisible())
				|| (comp == spinReel2 && !spinReel1.isVisible() && spinReel2.isVisible())
				|| (comp == spinReel3 && !spinReel1.isVisible() && !spinReel2.isVisible()
						 && spinReel3.isVisible());
	}
	
	/**
	 * Event 5 repaints a spinning frame and event 1 may play the spin sound. Event 2 stops the
	 * reel: it hides the overlay and shows the stopped reel filled with the machine's symbols.
	 */
	private void spinAnimationActions(ActionEvent e)
	{
		if(e.getEvent() == 5)
		{
			// run animation
			e.getComponent().asapRepaint();					
		}
		else if(e.getEvent() == 1)
		{
			// play sound
			if(needPlaySpinSound(e.getComponent()))
			{
				if(soundManager != null)
				{
					SoundManager.playSfx(Sounds.GAME_SFX_FILES[1]);
				}
			}
		}
		else if(e.getEvent() == 2)
		{
			// hide the spinning reel
			e.getComponent().setVisible(false);
			// Each stop holds the display for 10 ticks, so results are not settled until the reels
			// have stopped for that long.
			TrailDisplay.dispWait = 10;
			
			// show the stopped reel with its result
			Container dialog = e.getComponent().getParent();
			
			Component reel1 = dialog.getComponentById(COMP_ID_REEL1);
			Component reel2 = dialog.getComponentById(COMP_ID_REEL2);
			Component reel3 = dialog.getComponentById(COMP_ID_REEL3);
			Component spinReel1 = dialog.getComponentById(COMP_ID_SPIN_REEL1);
			Component spinReel2 = dialog.getComponentById(COMP_ID_SPIN_REEL2);
			Component spinReel3 = dialog.getComponentById(COMP_ID_SPIN_REEL3);
			
			if(e.getComponent().getComponentId() == COMP_ID_SPIN_REEL1)
			{
				int[][] fruits = new int[2][];
				fruits[0] = sm.getReelFruits(0);
				fruits[1] = sm.getReelCoins(0);
				reel1.setUserObject(fruits);
				reel1.setVisible(true);
			}
			else if(e.getComponent().getComponentId() == COMP_ID_SPIN_REEL2)
			{
				int[][] fruits = new int[2][];
				fruits[0] = sm.getReelFruits(1);
				fruits[1] = sm.getReelCoins(1);
				reel2.setUserObject(fruits);
				reel2.setVisible(true);
			}
			else if(e.getComponent().getComponentId() == COMP_ID_SPIN_REEL3)
			{
				int[][] fruits = new int[2][];
				fruits[0] = sm.getReelFruits(2);
				fruits[1] = sm.getReelCoins(2);
				reel3.setUserObject(fruits);
				reel3.setVisible(true);
			}
			
			// actualize wagon trail - only when spins finished
			if(!spinReel1.isVisible() && !spinReel2.isVisible() && !spinReel3.isVisible())
			{
				// The trail is refreshed only after the last spinning reel stops, so the wagons do
				// not change partway through a spin.
				actualizeWagonTrail(dialog);
				
				// play result sound
				if(soundManager != null)
				{
					// Plays the loss sound when the spin gave no win line, feature or nudges.
					// Otherwise the win sound plays, except during Gold Fever with a positive
					// value.
					if(!sm.isWinLine() && !sm.canUseFeatures() && !sm.canUseNudges())
					{
						SoundManager.playSfx(Sounds.GAME_SFX_FILES[2]);
					}
					else 
					{
						if(sm.getFeatureIdx() != 6 || sm.getGoldFeverVal() <= 0)
						{
							SoundManager.playSfx(Sounds.GAME_SFX_FILES[4]);
						}
					}
				}
			}
			else if(soundManager != null)
			{
				// Each reel that stops while others are still spinning plays this effect.
				SoundManager.playSfx(Sounds.GAME_SFX_FILES[2]);
			}
						
			// run screen animation to display
			dialog.asapRepaint();
		}
	}
	
	/**
	 * Advances the frame on each tick and wraps it at the sprite's frame count. Wagons go 0, 1, 2,
	 * 0 and wagon 7 goes 0, 1, 0.
	 */
	private void wagonAnimationActions(ActionEvent e)
	{
		if(e.getEvent() == 7)
		{
			int frameCount = (e.getComponent().getComponentId() == COMP_ID_WAGON7) ? 2 : 3;
			int frameIdx = (((Integer)e.getComponent().getUserObject()).intValue() + 1) % frameCount; // frame count
			e.getComponent().setUserObject(new Integer(frameIdx));
			// run animation
			e.getComponent().asapRepaint();				
		}
	}
	
	
	/**
	 * Flips visibility only for the icons whose Boolean flag actualizeFeatureIcons set. It
	 * repaints on every event from the dialog, not just on ticks.
	 */
	private void featureIconsAnimationActions(ActionEvent e)
	{
		if(e.getEvent() == 7)
		{
			// blinks selecterd feature
			for(int idx = 0; idx < COMP_ID_FEATURE_COUNT; idx++)
			{
				Component featureIcon = ((Container)e.getComponent()).getComponentById(COMP_ID_FEATURE_START + idx);
				if(((Boolean)featureIcon.getUserObject()).booleanValue())
				{
					featureIcon.setVisible(!featureIcon.isVisible());
				}
			}
		}
		
		// run animation of screen
		e.getComponent().asapRepaint();
	}
	
	/**
	 * Routes by source. Events from the game dialog run the tick handlers, and spinning-reel and
	 * wagon events run their own handlers. Every event then also goes to dialogGameActions, which
	 * acts only on the ids it knows.
	 */
	public void actionPerformed(ActionEvent e) {

		if(e.getComponent().getComponentId() == COMP_ID_GAME)
		{
			gameAnimationActions(e);
			featureIconsAnimationActions(e);
		}
		else if(e.getComponent().getRenderer() instanceof SpinReelRenderer)
		{
			spinAnimationActions(e);
		}
		else if(e.getComponent().getRenderer() instanceof WagonRenderer)
		{
			wagonAnimationActions(e);
		}

		dialogGameActions(e);
	}
	
	/**
	 * In unsigned mode the result is the absolute value of the remainder, from 0 to max - 1; for
	 * example, -17 with max 12 gives a remainder of -5 and returns 5. In signed mode max is
	 * ignored and the full int range is returned. An unsigned call with max 0 throws
	 * ArithmeticException.
	 */
	public int getNextInt(int max, boolean unsigned)
	{
		return unsigned ? Math.abs(randGenerator.nextInt() % max) : randGenerator.nextInt();
	}
	
	/**
	 * True only when neither slot holds an image or text. State -1 uses it to avoid clearing the
	 * display and the cache on every tick.
	 */
	private boolean isTrailDisplayClear(Container dialog)
	{
		IImage trailDisplay = (IImage)dialog.getComponentById(COMP_ID_TRAIL_DISPLAY);
		IImage trailDisplay2 = (IImage)dialog.getComponentById(COMP_ID_TRAIL_DISPLAY2);
		
		return trailDisplay.getImage() == null &&
						trailDisplay2.getImage() == null;
	}
	
	/**
	 * Clears each slot whose argument is null. A single first item fills the whole area. Two items
	 * split it, giving two thirds to the first slot and the lower third to the second. A call with
	 * only the second item set clears the first slot and leaves the second unchanged.
	 */
	private void setTrailDispImage(Object img1, Object img2, Container dialog)
	{
		IImage trailDisplay = (IImage)dialog.getComponentById(COMP_ID_TRAIL_DISPLAY);
		IImage trailDisplay2 = (IImage)dialog.getComponentById(COMP_ID_TRAIL_DISPLAY2);
	
		if(img1 == null)
		{
			trailDisplay.setImage(null);
		}
		if(img2 == null)
		{
			trailDisplay2.setImage(null);
		}
		
		if(img1 != null && img2 == null)
		{
			trailDisplay.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT));
			trailDisplay.setImage(img1);
		}
		else if(img1 != null && img2 != null)
		{
			// Integer division: with a height of 52, the top slot is 17 * 2 = 34 tall. The bottom
			// slot starts 34 lower and is 17 tall.
			trailDisplay.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT / 3 * 2));
			trailDisplay.setImage(img1);
			
			trailDisplay2.setBounds(new Rectangle(TRAIL_DISP_X, TRAIL_DISP_Y + TRAIL_DISP_HEIGHT / 3 * 2, TRAIL_DISP_WIDTH, TRAIL_DISP_HEIGHT / 3));
			trailDisplay2.setImage(img2);
		}	
	}
	
	/**
	 * Shows the display for a feature index. Indices 4 and 11 match no case and leave both slots
	 * unchanged. Callers also use 5 to show the lose image.
	 */
	private void setTrailDispImage(int feature, Container dialog)
	{
		switch(feature)
		{
			case 0:
				setTrailDispImage("+\u00a32", null, dialog);
				break;
			case 1:
				setTrailDispImage(createImage(FEATURE_STRIKE_IMG), null, dialog);
				break;
			case 2:
				setTrailDispImage("+\u00a35", null, dialog);
				break;
			case 3:
				setTrailDispImage(createImage(FEATURE_REVERSE_IMG), null, dialog);
				break;
			case 5:
				// Prefers the cached lose image from the Strike It riffle, and loads it again when
				// the cache does not hold it.
				Image losImg = (Image)trailRiffleImages.get(FEATURE_LOSE_IMG);
				losImg = (losImg != null) ? losImg : createImage(FEATURE_LOSE_IMG);
				setTrailDispImage(losImg, null, dialog);
				break;
			case 6:
				setTrailDispImage(createImage(FEATURE_GOLD_FEVER_IMG), null, dialog);
				break;
			case 7:
				setTrailDispImage("?", null, dialog);
				break;
			case 8:
				setTrailDispImage(createImage(FEATURE_USE_IMG), createImage(FEATURE_NUDGES_IMG), dialog);
				break;
			case 9:
				setTrailDispImage(createImage(FEATURE_GOLD_RUSH_IMG), null, dialog);
				break;
			case 10:
				setTrailDispImage(createImage(FEATURE_HILO_IMG), null, dialog);
				break;
		}
	}
	
	/**
	 * Formats hundredths with a two-digit fraction: 12345 gives "123.45", 1205 gives "12.05" and
	 * 100 gives "1.00".
	 */
	private String toStrBankValue(int val)
	{
		return Integer.toString(val / 100) + "." + (val % 100 < 10 ? "0" : "") + Integer.toString(val % 100);
	}
	
	private int toIntBankValue(String str)
	{
		int dotIndex = str.indexOf(".");
		// Joins the digits on both sides of the dot and parses them, reversing toStrBankValue:
		// "12.05" gives 1205. The string must contain a dot, as every value written by
		// toStrBankValue does.
		return Integer.parseInt(str.substring(0, dotIndex) + (str.substring(dotIndex + 1, str.length())));
	}
	
}
