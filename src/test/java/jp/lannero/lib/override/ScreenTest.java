/*
 * Checks how CoffeeActivity fits a fixed design size (640x1136 portrait or 1136x640 landscape)
 * onto the screens Robolectric emulates, and how it removes the splash image. The checks cover the
 * design-to-pixel scale, the margins that centre the game area, and the long-screen and tablet
 * flags. Each test runs on the screen named by its @Config qualifiers. SetDisplay takes the design
 * width and height, a mode number and a tablet flag, and the getters then read the recomputed
 * layout.
 */
package jp.lannero.lib.override;

import static org.junit.Assert.*;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Robolectric reads these qualifiers as a 360x780 dp screen at xxhdpi (3 px per dp), that is
 * 1080x2340 px; the tablet test overrides them.
 */
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ScreenTest extends GameTest {
	@Test
	public void flexibleModeFitsTheDesignToALongScreen() {
		// initCustom fitted 640x1136 to the 1080x2340 display while the GL view had no size yet.
		assertEquals(1.6875f, game.getScaledWidth(1.0f), 0.0001f);
		assertEquals(0.0f, game.getMarginWidth(), 0.01f);
		assertEquals(84.375f, game.getMarginHeight(), 0.01f);
		assertTrue(game.isLongScreen);
		assertTrue(game.isSuperLongScreen);
		assertFalse(game.isTablet);
	}

	@Test
	public void fixedModesKeepTheDesignHeightAndCentreIt() {
		// Now the laid-out GL view gives the size: 1080x2172.
		float height = game.getGLSurfaceView().getHeight();
		CoffeeActivity.SetDisplay(640, 1136, 0, false);
		assertEquals(1.6875f, game.getScaledWidth(1.0f), 0.0001f);
		// With the 2172 px view height, 1136 design px at scale 1.6875 fill 1917 px, which leaves
		// (2172 - 1917) / 2 = 127.5 px above and below.
		assertEquals((height - 1136 * 1.6875f) / 2, game.getMarginHeight(), 0.01f);
		assertFalse(game.isLongScreen);

		CoffeeActivity.SetDisplay(640, 1136, 1, false);
		assertEquals((height - 1136 * 1.6875f) / 2, game.getMarginHeight(), 0.01f);
		assertTrue(game.isLongScreen);
		assertFalse(game.isSuperLongScreen);
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
	public void aLandscapeDesignOnAWideTablet() {
		float width = game.getGLSurfaceView().getWidth();
		float height = game.getGLSurfaceView().getHeight();
		// The landscape design is fitted by width, so a view as wide as the 1024 px screen would
		// give 1024 / 1136, about 0.901.
		float scale = width / 1136;
		CoffeeActivity.SetDisplay(1136, 640, 2, false);
		assertEquals(scale, game.getScaledWidth(1.0f), 0.0001f);
		assertEquals(0.0f, game.getMarginWidth(), 0.01f);
		assertEquals((height - 640 * scale) / 2, game.getMarginHeight(), 0.01f);
		assertTrue(game.isTablet);

		// In tablet mode the game area widens to the screen's aspect instead.
		CoffeeActivity.SetDisplay(1136, 640, 2, true);
		assertEquals(0.0f, game.getMarginHeight(), 0.01f);
	}

	@Test
	public void splashCoversTheMainLayoutUntilHidden() {
		ImageView splash = (ImageView)game.getMainLayout().getChildAt(0);
		assertNotNull(splash.getDrawable());
		CoffeeActivity.HideSplash();
		// The count is checked only after idle(), so the removal need not happen inside HideSplash
		// itself.
		idle();
		assertEquals(0, game.getMainLayout().getChildCount());
	}
}
