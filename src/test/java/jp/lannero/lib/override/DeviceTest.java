/*
 * Checks the device queries and actions that CoffeeActivity offers the C++ side against
 * Robolectric's shadows: language, model and OS version, network state, installed apps, opening
 * URLs and apps, the clipboard and the keep-screen-on flag.
 */
package jp.lannero.lib.override;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class DeviceTest extends GameTest {
	@Test
	@Config(qualifiers = "ja")
	public void deviceInfoComesFromTheDevice() {
		// The ja qualifier sets the locale, so the language is its two-letter code.
		assertEquals("ja", CoffeeActivity.GetLanguage());
		assertEquals(Build.MODEL, CoffeeActivity.GetModelName());
		assertEquals(Build.VERSION.RELEASE, CoffeeActivity.GetOSVersion());

		// A network is active by default in the test; clearing it makes IsNetworked false.
		assertTrue(CoffeeActivity.IsNetworked());
		shadowOf((ConnectivityManager)game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(CoffeeActivity.IsNetworked());
	}

	@Test
	public void otherAppsAreFoundAndOpened() {
		// Installing a bare PackageInfo is enough for IsInstalled. An unknown or empty name gives
		// false.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(game.getPackageManager()).installPackage(other);
		assertTrue(CoffeeActivity.IsInstalled("com.example.other"));
		assertFalse(CoffeeActivity.IsInstalled("com.example.missing"));
		assertFalse(CoffeeActivity.IsInstalled(""));

		// OpenURL starts an ACTION_VIEW intent that carries the URL as its data.
		CoffeeActivity.OpenURL("https://example.com/page");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/page"), view.getData());

		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.other";
		launcher.activityInfo.name = "com.example.other.Main";
		// ExecApp starts the package's launcher activity, found by resolving MAIN with LAUNCHER
		// for that package, so the resolve info must be registered first. An empty name starts
		// nothing.
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(
			new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.other"), launcher);
		CoffeeActivity.ExecApp("com.example.other");
		assertEquals("com.example.other.Main", shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		CoffeeActivity.ExecApp("");
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void clipboardAndScreenOn() {
		CoffeeActivity.CopyToClipboard("score", "12345 points");
		CoffeeActivity.KeepScreenOn();
		// Both actions take effect only after the main looper runs, hence the idle before the
		// checks.
		idle();
		ClipboardManager clipboard = (ClipboardManager)game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12345 points", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		CoffeeActivity.KeepScreenOff();
		idle();
		// KeepScreenOff clears the same window flag.
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
