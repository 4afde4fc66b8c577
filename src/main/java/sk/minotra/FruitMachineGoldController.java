/*
 * Builds the canvas, saved settings, sound, menu and game controllers, then drives the screen flow
 * from component events and menu and game callbacks. A root-container event sets the asset folder
 * and language, then shows either the music question or the logo slide. Answering the question
 * saves the choice and leads to the logo slide, whose finish starts music and opens the main menu
 * on top of it. Menu and game callbacks swap the top dialog through hideLastModalShowNext. Banner
 * and full-screen ads, each offering the purchase screen once, exist only while the game is
 * locked. Interruptions stop music and turn a running game back into the menu.
 */
package sk.minotra;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.software.shell.fab.InGameButton;
import com.software.shell.fab.R;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sk.minotra.ads.BannerAd;
import sk.minotra.ads.FullScreenAd;
import sk.minotra.ads.OnFullscrenCloseListener;
import sk.minotra.fx.SoundManager;
import sk.minotra.fx.Sounds;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.IDialogEnableMusic;
import sk.minotra.gui.extra.IDialogLogoSlide;
import sk.minotra.gui.extra.impl.DefaultEnableMusicRenderer;
import sk.minotra.gui.extra.impl.DefaultLogoSlideRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.rms.RMSConnect;

import trck.connect2media.Tracker;

public class FruitMachineGoldController implements ActionListener, MenuListener, GameListener{
	/**
	 * Component ids that actionPerformed switches on; 00000 is an octal literal equal to zero.
	 */
	public static final int COMP_ID_ROOT_CONTAINTER = 00000;
	public static final int COMP_ID_ENABLE_MUSIC = 30000;
	public static final int COMP_ID_LOGO_SLIDE = 40000;
	
	/**
	 * Created in the constructor only while the game is locked, which is why gameMenu checks
	 * fullad for null.
	 */
	public static BannerAd badd;
	public static FullScreenAd fullad;
	public static InGameButton inGameButton;
	
	RMSConnect rmsScoreTable;
	
	private MIDlet midlet = null;
	private ICanvas canvas = null;
	MenuController menuController = null;
	GameController gameController = null;
	
	SoundManager soundManager = null;
	public static String langDir = "/";
	public static String dirPrefix = "";
	AppData appData = null;
	
	private boolean isInInteruption = false;
	
	/**
	 * These flags make a banner click, or a full-screen close, open the purchase screen at most
	 * once for this controller. Later banner clicks only close the ad.
	 */
	boolean purchaseOfferedBanner = false;
	boolean purchaseOfferedFullscreen = false;
	boolean fullAdWasShown = false;
	
	public FruitMachineGoldController(MIDlet _midlet){
		midlet = _midlet;
		canvas = new ICanvas(new DefaultDialogRenderer());
		canvas.getRootContainer().setComponentId(COMP_ID_ROOT_CONTAINTER);
		canvas.getRootContainer().setActionListener(this);
		// AppData must load or create its record before c2mChecker reads appTrackerSent and the
		// sound manager reads musicOn.
		appData = new AppData();
		if(!appData.getRMS().load()){
			appData.getRMS().create();
		}
		if(!appData.getRMS().load()){
			appData.getRMS().create();
		}
		
		c2mChecker();
		
		// Refreshes Demo.isFullUnlocked from preferences; the ad block below tests that static
		// field.
		Demo.getInstance().getIfFullUnlocked();
		
		soundManager = new SoundManager();
		soundManager.bMusicOn = appData.musicOn;
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
		soundManager.LoadSfxList(Sounds.GAME_SFX_FILES);
		
		menuController = new MenuController(midlet, canvas, this);
		menuController.setSoundManager(soundManager);
		menuController.setAppData(appData);
		
		gameController = new GameController(midlet, canvas, this);
		gameController.setSoundManager(soundManager);
		Display.getDisplay(midlet).setCurrent(canvas);
		
		if(!Demo.isFullUnlocked)
		{
			badd = new BannerAd(InlogicMidletActivity.DEFAULT_ACTIVITY,"YOUR_BANNER_AD_UNIT_ID",Gravity.TOP | Gravity.CENTER_HORIZONTAL , new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					badd.closeAd();
					if(!purchaseOfferedBanner){
						Intent google = new Intent(InlogicMidletActivity.DEFAULT_ACTIVITY,GooglePaymentActivity.class);
						InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(google);
						purchaseOfferedBanner = true;
					}
				}
			});
			fullad = new FullScreenAd(InlogicMidletActivity.DEFAULT_ACTIVITY,"YOUR_FULLSCREEN_AD_UNIT_ID");
			fullad.setOnCloseListener(new OnFullscrenCloseListener() {
				
				@Override
				public void doThisOnClose() {
					if(!purchaseOfferedFullscreen){
						Intent google = new Intent(InlogicMidletActivity.DEFAULT_ACTIVITY,GooglePaymentActivity.class);
						InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(google);
						purchaseOfferedFullscreen = true;
					}
				}
			});
		}
		
		inGameButton = new InGameButton(InlogicMidletActivity.DEFAULT_ACTIVITY, R.drawable.fbicon);
	}
		
	/**
	 * Acts only when Tracker.initId succeeds. It sends start and end messages 200 ms apart, then
	 * persists appTrackerSent so later launches skip sending. If initId fails, the flag is
	 * unchanged and the next launch tries again.
	 */
	private void c2mChecker() {
		if(Tracker.initId(InlogicMidletActivity.DEFAULT_ACTIVITY, false)){
			if (!appData.appTrackerSent) 
			{
				Tracker tracker = new Tracker();
			 
				tracker.sendMessageStart();
			 
				try 
				{
					Thread.sleep(200);
				} catch (InterruptedException e) {
						e.printStackTrace();
				}
			 
				tracker.sendMessageEnd();
			 
				System.out.println("Meassage = TRUE");
				 
				appData.appTrackerSent = true;
				appData.getRMS().save();
			}
		}
	}

	public void setCanvasDisplay(){
		Display.getDisplay(midlet).setCurrent(canvas);
	}
	public ICanvas getCanvas(){
		return canvas;
	}
	
	/**
	 * Loads from the folder chosen by setDirPrefix. Any failure, errors included, yields null, so
	 * callers must handle a missing image.
	 */
	public static Image createImage(String _imgName)
	{
		Image img = null;
		try {
			img = Image.createImage(dirPrefix+_imgName);
		} catch (Throwable e) {
		}
		return img;
	}
	
	/**
	 * Keeps the whole locale property when it starts with one of five codes: "de_AT" stays
	 * "de_AT", while "sk_SK" becomes "en". The result becomes part of the language folder path.
	 */
	private static String getLangCode(){
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
		boolean bSupported = false;
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("pt");
		
		if(!bSupported)
			strDefaultLanguage = "en";
		return strDefaultLanguage;
	}
	/**
	 * Builds the full-screen black music question; one button renderer is shared by both buttons
	 * and the question label.
	 */
	private IDialog createDialogEnableMusic(){
		DefaultDialogRenderer ddr = new DefaultDialogRenderer();
		ddr.setBackgroundColor(0x000000);
		
		DefaultButtonRenderer dbr = new DefaultButtonRenderer();
		dbr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		dbr.setBackgroundColor(0x000000);
		DefaultEnableMusicRenderer demr = new DefaultEnableMusicRenderer();
		demr.setDialogRenderer(ddr);
		demr.setLeftButtonRenderer(dbr);
		demr.setRightButtonRenderer(dbr);
		demr.setQuestionlabelRenderer(dbr);
		
		IDialogEnableMusic dem = new IDialogEnableMusic(midlet, demr, canvas.getRootContainer().getGraphics(), langDir);
		dem.setBounds(new Rectangle(0,0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		dem.setComponentId(COMP_ID_ENABLE_MUSIC);
		dem.setActionListener(this);
		
		return dem;
	}
	
	/**
	 * The logo image paths include dirPrefix, so setDirPrefix must run before this dialog is
	 * built.
	 */
	private IDialog createDialogSlideLogo(){
		DefaultDialogRenderer ddr = new DefaultDialogRenderer();
		ddr.setBackgroundColor(0x000000);
		
		DefaultLogoSlideRenderer dlsr = new DefaultLogoSlideRenderer();
		dlsr.setDialogRenderer(ddr);
		
		IDialogLogoSlide dls = new IDialogLogoSlide(dlsr,canvas.getRootContainer().getGraphics(),
				new String[]{dirPrefix+"/l.png",dirPrefix+"/s.png"});
		dls.setBounds(new Rectangle(0,0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		dls.setComponentId(COMP_ID_LOGO_SLIDE);
		dls.setActionListener(this);
		dls.setImgTime(ICanvas.REFRESH_TIME);
		
		
		return dls;
	}
	
	public void setNewLanguageDir(String _langDir){
		langDir = _langDir;
		if(gameController!=null){
			gameController.setLanguageDir(langDir);
		}
		if(menuController!=null){
			menuController.setLanguageDir(langDir);
		}
	}
	
	/**
	 * Picks the asset folder by the shorter side: 640x360 gives 360 and "/360x640". A side with no
	 * case, such as 480 or 720, falls back to "/480x800".
	 */
	public static final void setDirPrefix(int _w,int _h){
		int minSize = (_w > _h ? _h:_w);
		
		switch (minSize) {
			case 360:
				dirPrefix = "/360x640";
			break;
			case 240:	dirPrefix = "/240x320";
			break;
			case 320:	dirPrefix = "/320x480";
			break;
			case 540:	dirPrefix = "/540x960";
			break;
			case 1280:	dirPrefix = "/1280x1920";
			break;
			case 400:	dirPrefix = "/400x640";
			break;
			
			default: dirPrefix = "/480x800"; 
		}
	}
	
	
	//ActionListener
	public void actionPerformed(ActionEvent e) {
		
		switch (e.getComponent().getComponentId()) {
		case COMP_ID_ROOT_CONTAINTER:
	        // Event 21 first sets the folder prefix, because the logo slide image paths are built
	        // from it, then sets the language folder. A saved music choice skips the question and
	        // applies the stored setting.
	        if(e.getEvent()==21)
	        {
	        	setDirPrefix(ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT);
	        	menuController.initAfterCanvasSizeInit();
	        	setNewLanguageDir("/assets/lang/" + getLangCode()+"/");
	        	if(appData.musicSetted){
	        		soundManager.bMusicOn = appData.musicOn;
	        		canvas.showModal(createDialogSlideLogo());
	        	}else{
					canvas.showModal(createDialogEnableMusic());
				}
	        }else if(e.getEvent()==18)
			{
	        	if(ICanvas.isDisplayInitialized())
	        		calculateFormPosition();
			}
	        else if(e.getEvent()==20)
			{
	        	inInteruption();
			}else if(e.getEvent()==19)
			{
				afterInteruption();
			}
			break;
		case COMP_ID_ENABLE_MUSIC:
			// Event 0 means the question was answered. The choice goes to both AppData and the
			// sound manager, and musicSetted is persisted so later launches skip the question. The
			// question dialog is then replaced by the logo slide.
			if(e.getEvent()==0)
			{
				IDialogEnableMusic dem = (IDialogEnableMusic)e.getComponent();
				if(dem.isMusicEnabled()){
					appData.musicOn = true;
					soundManager.bMusicOn = true;
				}else{
					appData.musicOn = false;
					soundManager.bMusicOn = false;
				}
				appData.musicSetted = true;
				appData.getRMS().save();
				canvas.hideLastModal();
				canvas.showModal(createDialogSlideLogo());
			}
			break;
		case COMP_ID_LOGO_SLIDE:
			if(e.getEvent()==0)
			{
				if(soundManager!=null)
					soundManager.Play(0, -1);
				menuController.setGameContinue(gameController.canGameContinue());
				// The menu is shown over the logo slide without hiding it, leaving the slide
				// underneath for hideLastModalShowNext.
				canvas.showModal(menuController.createDialogMainMenu());
			}
			
			break;
		}
	}
	
	private void calculateFormPosition(){
	}
	
	
	//MenuListener
	public void menuContinue() {
		if(soundManager!=null)
			soundManager.Stop();
		gameController.gameContinue();
		hideLastModalShowNext(gameController.createDialogGame());
	}
	public void menuNewGame() {
		if(soundManager!=null)
			soundManager.Stop();
		gameController.gameNew();
		hideLastModalShowNext(gameController.createDialogGame());
	}
	public void menuQuit() {
		if(soundManager!=null){
			soundManager.Stop();
			// Nulling soundManager makes every later null check skip sound, including the Stop in
			// quitApp.
			soundManager = null;
		}
		FruitMachineGold.quitApp();	
	}
	//GameListener
	public void gameMenu() {
		// The full-screen ad appears on each return to the menu while locked; its close listener
		// may open the purchase screen once.
		if(fullad!=null && !Demo.isFullUnlocked)
		{
			fullad.show();
		}
		if(soundManager!=null)
			soundManager.Play(0, -1);
		gameController.gameQuit();
		menuController.setGameContinue(gameController.canGameContinue());
		hideLastModalShowNext(menuController.createDialogMainMenu());
	}
	public void gameCompleted() {
		if(soundManager!=null)
			soundManager.Play(0, -1);
		hideLastModalShowNext(menuController.createDialogText(gameController.getString(GameController.STRING_GAME_COMPLETED_TEXT),false));
	}
	public void gameOver() {
		if(soundManager!=null)
			soundManager.Play(0, -1);
		hideLastModalShowNext(menuController.createDialogText(gameController.getString(GameController.STRING_GAME_OVER_TEXT),false));
	}
	public void inInteruption(){
		// The flag turns repeated pause calls into no-ops until afterInteruption clears it.
		if(!isInInteruption){
			isInInteruption = true;
			if(soundManager!=null)
				soundManager.Stop();
			// When the game dialog is on top, the game is quit and the main menu shown in its
			// place.
			if(canvas.getLastModal().getComponentId()==GameController.COMP_ID_GAME){
				gameController.gameQuit();

				menuController.setGameContinue(gameController.canGameContinue());
				hideLastModalShowNext(menuController.createDialogMainMenu());
			}
		}
	}
	public void afterInteruption(){
		if(isInInteruption){
			isInInteruption = false;
			// Music restarts unless the music question is still on top, since no choice has been
			// made there yet. The logo slide, when getModal finds it, is repainted.
			if(canvas.getLastModal().getComponentId()!=COMP_ID_ENABLE_MUSIC)
				if(soundManager!=null)
					soundManager.Play(0, -1);
			if(canvas.getModal(COMP_ID_LOGO_SLIDE)!=null)
				canvas.getModal(COMP_ID_LOGO_SLIDE).asapRepaint();
		}
	}
	/**
	 * Callers replace the menu, game or text dialog that sits above the logo slide, and the loop
	 * below waits to see the slide on top again before showing nextDialog.
	 */
	public void hideLastModalShowNext(IDialog nextDialog){
		canvas.getLastModal().setAnimationListener(null);
		canvas.hideLastModal();
		// wait until the logo slide dialog is on top again
		while(canvas.getLastModal().getComponentId()!=COMP_ID_LOGO_SLIDE){
			System.out.println("A");
		}
		canvas.showModal(nextDialog);
	}
}
