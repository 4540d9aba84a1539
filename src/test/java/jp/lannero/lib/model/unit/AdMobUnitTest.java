/*
 * Drives the example game's AdMob units through CoffeeActivity's static ad calls. It checks the
 * banner views in the main layout, the loads recorded in FullScreenAd.LOADS and the callbacks
 * ExampleNativeSide records. Banner creation and loads finish off the test thread, so the tests
 * wait with idleUntil before looking. Every test starts from a fresh game, with empty load and
 * call records and test mode off, as GameTest's setup arranges.
 */
package jp.lannero.lib.model.unit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.lannero.example.ExampleActivity;
import jp.lannero.example.ExampleNativeSide;
import jp.lannero.lib.override.CoffeeActivity;
import jp.lannero.lib.override.GameTest;

public class AdMobUnitTest extends GameTest {
	/**
	 * Collects the AdView children of the main layout in child order, so index 0 is the first
	 * banner added.
	 */
	private List<AdView> banners() {
		List<AdView> banners = new ArrayList<AdView>();
		FrameLayout layout = game.getMainLayout();
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView) banners.add((AdView)layout.getChildAt(i));
		}
		return banners;
	}

	/** How many loads the full-screen ad stand-ins were asked for with this unit id. */
	private static int loads(String adUnitId) {
		int loads = 0;
		// Counting by unit id tells interstitial loads from reward loads, even though both sit in
		// one shared record list.
		for (FullScreenAd ad : FullScreenAd.LOADS) {
			if (ad.getAdUnitId().equals(adUnitId)) loads++;
		}
		return loads;
	}

	@Test
	public void bannerComesWithCreateAdsShowsHidesAndGoesWithRemoveAds() throws Exception {
		// CreateAds adds the banner view asynchronously, so the test polls until the view appears.
		CoffeeActivity.CreateAds();
		idleUntil(() -> banners().size() == 1);
		AdView banner = banners().get(0);
		assertEquals(ExampleActivity.BANNER_ID, banner.getAdUnitId());
		assertSame(AdSize.BANNER, banner.getAdSize());
		// The banner is created hidden and has made no request yet.
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(banner.getRequests().isEmpty());

		// Without preload the first show loads, once.
		CoffeeActivity.ShowBannerAd("banner");
		// The repeated call checks that a show on a banner that is already shown or loading adds
		// no request.
		CoffeeActivity.ShowBannerAd("banner");
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getRequests().size());
		// The request carries no AdMobAdapter extras, and so no npa flag, because
		// setNonPersonalized was never called in this test.
		assertNull(banner.getRequests().get(0).getNetworkExtrasBundle(AdMobAdapter.class));
		CoffeeActivity.HideBannerAd("banner");
		idle();
		assertEquals(View.GONE, banner.getVisibility());

		// Pausing and resuming the activity are passed through to the banner.
		controller.pause();
		assertTrue(banner.isPaused());
		controller.resume();
		assertFalse(banner.isPaused());

		// RemoveAds takes effect without idling: the view leaves the layout and is destroyed at
		// once.
		CoffeeActivity.RemoveAds();
		assertTrue(banners().isEmpty());
		assertTrue(banner.isDestroyed());
	}

	@Test
	public void aShowBeforeCreationIsReplayedAndASecondCreateIsIgnored() throws Exception {
		// This show is made before any banner exists. The unit keeps it and applies it once the
		// banner is built, so the banner ends up visible with one request, while the second
		// CreateAds must not add another view.
		CoffeeActivity.ShowBannerAd("banner");
		CoffeeActivity.CreateAds();
		CoffeeActivity.CreateAds();
		idleUntil(() -> banners().size() == 1);
		// The extra idle lets the replayed show run after the view has appeared.
		idle();
		AdView banner = banners().get(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(1, banner.getRequests().size());
		assertEquals(1, banners().size());
	}

	/**
	 * At 360 dp wide and xxhdpi density there are 3 pixels per dp.
	 */
	@Test
	@Config(qualifiers = "w360dp-h780dp-xxhdpi")
	public void adaptiveBannerSpansTheScreenWidthWithTheMarginOnItsEdge() throws Exception {
		AdMobUnit bottom = new AdMobUnit(game, "bottom");
		// The first unit gets all three flags true and the second all false. The checks below show
		// that the flags decide visibility and the first request, while the edge margin is present
		// either way.
		bottom.createAdaptiveBannerAd("bottom-id", true, true, true);
		idleUntil(() -> banners().size() == 1);
		AdMobUnit top = new AdMobUnit(game, "top");
		top.createAdaptiveBannerAd("top-id", false, false, false);
		idleUntil(() -> banners().size() == 2);

		AdView bottomView = banners().get(0);
		// The adaptive size is measured in dp, so its width equals the 360 dp screen width.
		assertEquals(360, bottomView.getAdSize().getWidth());
		assertEquals(1, bottomView.getRequests().size());
		assertEquals(View.VISIBLE, bottomView.getVisibility());
		FrameLayout.LayoutParams layout = bottom.getBannerLayout();
		assertSame(layout, bottomView.getLayoutParams());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, layout.gravity);
		// Layout margins are in pixels, so 84 here is 28 dp at this density.
		assertEquals(84, layout.bottomMargin);
		assertEquals(0, layout.topMargin);

		AdView topView = banners().get(1);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.getBannerLayout().gravity);
		assertEquals(84, top.getBannerLayout().topMargin);
		assertEquals(View.GONE, topView.getVisibility());
		assertTrue(topView.getRequests().isEmpty());
	}

	@Test
	public void interstitialLoadsByPollingShowsAndLoadsTheNextAfterDismissal() throws Exception {
		CoffeeActivity.CreateAds();
		// The load started by CreateAds is polled until it completes; exactly one load has been
		// made so far.
		idleUntil(() -> CoffeeActivity.IsLoadedInterstitialAd("interstitial"));
		assertEquals(1, loads(ExampleActivity.INTERSTITIAL_ID));

		// The show completes on idle, and the dismissal starts the next load, which makes two.
		CoffeeActivity.ShowInterstitialAd("interstitial");
		idle();
		assertEquals(2, loads(ExampleActivity.INTERSTITIAL_ID));
		assertTrue(CoffeeActivity.IsLoadedInterstitialAd("interstitial"));
	}

	@Test
	public void aFailedInterstitialShowDropsTheAdWithoutReloading() throws Exception {
		CoffeeActivity.CreateAds();
		idleUntil(() -> CoffeeActivity.IsLoadedInterstitialAd("interstitial"));
		// The second show comes while the first is still on screen.
		CoffeeActivity.ShowInterstitialAd("interstitial");
		CoffeeActivity.ShowInterstitialAd("interstitial");
		// The failed second show starts no load of its own.
		assertEquals(1, loads(ExampleActivity.INTERSTITIAL_ID));
		// With the ad dropped, the IsLoaded poll itself starts the next load, as the count of 2
		// right after shows.
		assertFalse(CoffeeActivity.IsLoadedInterstitialAd("interstitial"));
		assertEquals(2, loads(ExampleActivity.INTERSTITIAL_ID));
	}

	@Test
	public void rewardReachesTheGameAndACloseReloads() throws Exception {
		CoffeeActivity.CreateAds();
		idleUntil(() -> CoffeeActivity.IsLoadedRewardAd("reward", ""));
		// Showing runs the success callback and then the close callback on the native side, in
		// that order. The close starts the reload that is counted as the second load.
		CoffeeActivity.ShowRewardAd("reward", "");
		idle();
		assertEquals(asList("successRewardedAds reward", "closeRewardedAds reward"), ExampleNativeSide.calls);
		assertEquals(2, loads(ExampleActivity.REWARD_ID));
		assertTrue(CoffeeActivity.IsLoadedRewardAd("reward", ""));
	}

	@Test
	public void aFailedRewardShowClosesAndAFailedLoadWaitsThirtySeconds() throws Exception {
		CoffeeActivity.CreateAds();
		idleUntil(() -> CoffeeActivity.IsLoadedRewardAd("reward", ""));
		// Before any idle, the native side has seen exactly one success and one close, and the
		// load count is still 1.
		CoffeeActivity.ShowRewardAd("reward", "");
		CoffeeActivity.ShowRewardAd("reward", "");
		assertEquals(asList("successRewardedAds reward", "closeRewardedAds reward"), ExampleNativeSide.calls);
		assertEquals(1, loads(ExampleActivity.REWARD_ID));

		// The unit is registered under its own name with an empty unit id, and its load is
		// expected to fail.
		AdMobUnit broken = new AdMobUnit(game, "broken");
		game.addUnit("broken", broken);
		broken.createRewardAd("");
		idleUntil(() -> loads("") == 1);
		assertFalse(CoffeeActivity.IsLoadedRewardAd("broken", ""));
		// After 30 seconds of looper time no second load has been made, and idling makes none
		// either, even while IsLoaded is polled. One more second brings the retry, so the retry
		// waits past 30 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(CoffeeActivity.IsLoadedRewardAd("broken", ""));
		idle();
		assertEquals(1, loads(""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(CoffeeActivity.IsLoadedRewardAd("broken", ""));
		idle();
		assertEquals(2, loads(""));
	}

	@Test
	public void muteTestModeAndNonPersonalizedReachEveryLoad() throws Exception {
		// SetMuteAds is static and sets the app volume to 0, or back to 1.
		AdMobUnit.SetMuteAds(true);
		assertEquals(0.0f, MobileAds.getAppVolume(), 0.0f);
		AdMobUnit.SetMuteAds(false);
		assertEquals(1.0f, MobileAds.getAppVolume(), 0.0f);

		// Test mode and the non-personalized flag are set before the show and before CreateAds, so
		// every load made afterwards must carry them.
		AdMobUnit.SetTestMode(true);
		for (String name : ExampleActivity.ADS) ((AdMobUnit)game.getUnit(name)).setNonPersonalized(true);
		CoffeeActivity.ShowBannerAd("banner");
		CoffeeActivity.CreateAds();
		// Test mode swaps the game's unit ids for fixed test ids, so the loads are counted under
		// those ids rather than the example's own.
		idleUntil(() -> banners().size() == 1 && loads("ca-app-pub-3940256099942544/1033173712") == 1
			&& loads("ca-app-pub-3940256099942544/5224354917") == 1);
		idle();
		AdView banner = banners().get(0);
		assertEquals("ca-app-pub-3940256099942544/6300978111", banner.getAdUnitId());
		List<AdRequest> requests = new ArrayList<AdRequest>(banner.getRequests());
		for (FullScreenAd ad : FullScreenAd.LOADS) requests.add(ad.getRequest());
		// The three requests are one banner request, one interstitial load and one reward load.
		assertEquals(3, requests.size());
		for (AdRequest request : requests) {
			// setNonPersonalized(true) shows up as npa "1" in the AdMobAdapter extras of every
			// request.
			assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		}
	}
}
