/*
 * Walks CoffeeActivity's consent check through the outcomes the consent library can give: a device
 * outside the EEA, a kept choice inside it, an unknown status that shows the form, and failures.
 * The game's doneConsent count tells whether the check finished with a decision.
 */
package jp.lannero.lib.override;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConsentTest extends GameTest {
	private static final String PUBLISHER = "pub-0000000000000000";
	private static final String PRIVACY = "https://example.com/privacy";

	/**
	 * The form is shown through posted work, so the looper runs before the latest dialog is taken;
	 * null means no form was shown.
	 */
	private AlertDialog form() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void outsideTheEeaAdsArePersonalized() {
		// Forcing a non-EEA geography makes the check finish at once with personalized ads.
		ConsentInformation.getInstance(game).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
		assertFalse(CoffeeActivity.IsEEA());
		CoffeeActivity.CheckConsent(PUBLISHER, PRIVACY);
		assertTrue(game.isPersonalizedAds());
		assertEquals(1, game.consentsDone);
	}

	@Test
	public void inTheEeaAKeptChoiceDecides() {
		// testConsent registers the given test device and, as the next check shows, places the
		// device in the EEA.
		game.testConsent("test-device");
		ConsentInformation info = ConsentInformation.getInstance(game);
		assertEquals(asList("test-device"), info.getTestDevices());
		assertTrue(CoffeeActivity.IsEEA());

		info.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		CoffeeActivity.CheckConsent(PUBLISHER, PRIVACY);
		assertTrue(game.isNonPersonalizedAds());
		info.setConsentStatus(ConsentStatus.PERSONALIZED);
		CoffeeActivity.CheckConsent(PUBLISHER, PRIVACY);
		assertTrue(game.isPersonalizedAds());
		assertEquals(2, game.consentsDone);
		// A stored status decides without asking the user, so no form appears.
		assertNull(form());
	}

	@Test
	public void anUnknownStatusInTheEeaAsksTheUser() {
		CoffeeActivity.CheckConsent(PUBLISHER, PRIVACY);
		// Until the user picks, ads stay off and doneConsent is not called.
		assertTrue(game.isNoAds());
		assertEquals(0, game.consentsDone);
		// The negative button picks non-personalized ads and stores that status.
		form().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(game.isNonPersonalizedAds());
		assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(game).getConsentStatus());
		assertEquals(1, game.consentsDone);

		// Closing the form without a choice means no ads.
		CoffeeActivity.ShowConsent(PRIVACY);
		form().cancel();
		idle();
		assertTrue(game.isNoAds());
		assertEquals(2, game.consentsDone);
	}

	@Test
	public void aFailedUpdateOrAMalformedPrivacyUrlMeansNoAds() {
		// An empty publisher id fails the status update, and a malformed privacy URL fails the
		// form. Both end in no ads, with no form shown and no doneConsent call.
		CoffeeActivity.CheckConsent("", PRIVACY);
		assertTrue(game.isNoAds());
		CoffeeActivity.CheckConsent(PUBLISHER, "not a url");
		assertTrue(game.isNoAds());
		assertNull(form());
		assertEquals(0, game.consentsDone);
	}
}
