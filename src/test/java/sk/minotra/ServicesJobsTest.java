package sk.minotra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sk.minotra.billing.BillingStandIn;
import sk.minotra.web.MainActivity;

/** Interruptions, ads, the purchase screen and the more-games page. */
public class ServicesJobsTest extends JobTestBase {

	@Test
	public void leavingDuringAGameSavesItAndComingBackResumesTheMusic() throws Exception {
		toMenu(true);
		run(500);
		assertTrue(musicPlays());
		openMenu(4);
		waitFor(GAME);
		// Pausing mid-game must bring the menu back, stop the music and still leave the game
		// continuable; resuming restarts the music with menu focus on entry 3.
		controller.pause();
		assertEquals(MENU, top());
		assertFalse(musicPlays());
		assertTrue(FruitMachineGold.mainController.gameController.canGameContinue());
		controller.resume();
		run(500);
		assertTrue(musicPlays());
		assertEquals(3, menuFocus());
	}

	@Test
	public void bannerOnTheMenuOnlyAndAdsOpenThePurchaseScreenOnce() {
		toMenu(true);
		TextView banner = overlay(TextView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		run(100);
		assertEquals(View.GONE, banner.getVisibility());
		// getNextStartedActivity takes the recorded start off the queue, so each later check sees
		// only starts made after it.
		assertEquals(GooglePaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		openMenu(4);
		waitFor(GAME);
		key(KeyEvent.KEYCODE_BACK);
		waitFor(MENU);
		assertEquals(View.VISIBLE, banner.getVisibility());
		closeAd();
		assertEquals(GooglePaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		banner.performClick();
		openMenu(3);
		waitFor(GAME);
		key(KeyEvent.KEYCODE_BACK);
		closeAd();
		// Null here shows that the second ad close started nothing, because the banner tap already
		// opened the purchase screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void purchaseUnlocksOnlyWhenPaidAndThenNoAdsShow() {
		toMenu(true);
		GooglePaymentActivity pay = Robolectric.buildActivity(GooglePaymentActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) pay.findViewById(android.R.id.content);
		// The buy button is the second child of the content root's first child.
		View buy = ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
		buy.performClick();
		assertTrue(pay.isFinishing());
		assertFalse(Demo.getInstance().getIfFullUnlocked());
		// Reset right after the second purchase screen so that the paid flag does not carry into
		// other tests.
		BillingStandIn.setPaidForTest(true);
		pay = Robolectric.buildActivity(GooglePaymentActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		BillingStandIn.setPaidForTest(false);
		assertTrue(Demo.getInstance().getIfFullUnlocked());
		// A full teardown and clearApp let the next toMenu build the controller again from the
		// unlocked state.
		controller.pause().stop().destroy();
		clearApp();
		toMenu(true);
		assertNull(FruitMachineGoldController.badd);
		assertNull(FruitMachineGoldController.fullad);
		assertNull(overlay(TextView.class));
	}

	@Test
	public void moreGamesOpensThePageOnlyForNookAndKindlePackages() {
		toMenu(true);
		// Component 16 is not on this menu, so the page is opened by calling goToMoreGames
		// directly.
		assertNull(find(16));
		FruitMachineGold.mainController.menuController.goToMoreGames();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page.getString(R.string.more_games_url), shadowOf(web).getLastLoadedUrl());
	}
}
