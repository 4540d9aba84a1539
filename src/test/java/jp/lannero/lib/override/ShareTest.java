/*
 * Calls CoffeeActivity's static share methods and checks the intents it starts, reading them back
 * in order through Robolectric's shadow of the activity. These are plain send intents, LINE URLs,
 * choosers with text or a FileProvider image, and Twitter shares started for a result. The second
 * test answers a share through onActivityResult. It checks that the native side hears of the
 * incentive once, and only on a confirmed result for a named incentive.
 */
package jp.lannero.lib.override;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;

import jp.lannero.example.ExampleNativeSide;

public class ShareTest extends GameTest {
	/**
	 * Takes the oldest started intent not yet read, or null once all have been read.
	 */
	private Intent next() {
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void sharingStartsIntentsWithTheText() throws Exception {
		CoffeeActivity.SendTwitter("hi");
		CoffeeActivity.SendFacebook("hi");
		for (Intent send : asList(next(), next())) {
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
		}

		CoffeeActivity.SendLine("high score 100%");
		assertEquals("line://msg/text/high+score+100%25", next().getDataString());
		CoffeeActivity.SendLineWithImage("/sdcard/shot.png");
		// The image path is appended unencoded, so its leading slash doubles the one after image/.
		assertEquals("line://msg/image//sdcard/shot.png", next().getDataString());

		CoffeeActivity.ShareWithText("hi");
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("hi", ((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		File shot = new File(game.getFilesDir(), "shot.png");
		assertTrue(shot.createNewFile());
		CoffeeActivity.ShareWithImage("look", shot.getPath());
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
		// The URI names the provider authority and the files path, followed by the file's name
		// relative to getFilesDir().
		assertEquals(Uri.parse("content://jp.lannero.lib.fileprovider/files/shot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// Checked here: FileProvider keeps the files folder of the first test that uses it.
		CoffeeActivity.SendTwitterWithImage("look", shot.getPath(), "");
		// SendTwitterWithImage is started for a result, so it is read from that queue, and it must
		// carry the same content URI that ShareWithImage produced.
		assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), shadowOf(game).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aConfirmedShareGivesTheIncentiveOnce() {
		// "reward" hashes to a negative number, which as a request code would get no result.
		CoffeeActivity.SendTwitterWithResult("hi", "reward");
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.twitter.android", started.intent.getPackage());
		assertTrue(started.requestCode >= 0);

		// A cancelled result must not reward, and a repeated OK for the same request must not
		// reward twice.
		game.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.emptyList(), ExampleNativeSide.calls);
		game.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		game.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		assertEquals(asList("giveIncentive reward 1"), ExampleNativeSide.calls);

		// An empty incentive name still starts the share, but its OK result must add no call, so
		// the list stays at one entry.
		CoffeeActivity.SendTwitterWithResult("hi", "");
		started = shadowOf(game).getNextStartedActivityForResult();
		game.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
		assertEquals(1, ExampleNativeSide.calls.size());
	}
}
