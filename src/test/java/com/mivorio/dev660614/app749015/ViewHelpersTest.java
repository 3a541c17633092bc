/*
 * Robolectric tests of the custom views and drawing helpers, run in native graphics mode so that
 * drawables really rasterise and pixel values can be read back. They cover tinting an ImageView
 * from an XML colour or state list, tinting menu icons, the cached gradient shadow, the sliding
 * panel's timed show and hide, the listener that hides a view, and the decoder that downsamples
 * large images by halving.
 */
package com.mivorio.dev660614.app749015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The custom views and drawing helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewHelpersTest {
	/**
	 * Draws the drawable into a fresh ARGB_8888 bitmap of the given size and reads one pixel. The
	 * bounds are set on every call, so a shared drawable takes the size of the latest call.
	 */
	private static int pixel(Drawable drawable, int width, int height, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void tintableImageViewTakesAColourOrAStatefulListFromXml() {
		Activity activity = Robolectric.buildActivity(Main.class).setup().get();
		TintableImageView plain = new TintableImageView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.imageTint, "#ff00ff00").build());
		// A plain colour attribute must become a SRC_IN filter of exactly that colour.
		assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN), plain.getColorFilter());

		TintableImageView stateful = new TintableImageView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.imageTint, "@android:color/primary_text_light").build());
		ColorStateList list = activity.getColorStateList(android.R.color.primary_text_light);
		// With a state list, the filter colour must follow the view's current drawable state, not
		// just the list's default.
		assertEquals(new PorterDuffColorFilter(list.getColorForState(stateful.getDrawableState(), 0), PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
		stateful.setEnabled(false);
		int disabled = list.getColorForState(new int[] { -android.R.attr.state_enabled }, 0);
		// This check ensures the disabled colour really differs from the default, so the next
		// assertion detects a state change rather than passing by chance.
		assertNotEquals(list.getDefaultColor(), disabled);
		assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
	}

	@Test
	public void menuIconTinterTintsTheIcon() {
		RoboMenuItem item = new RoboMenuItem(R.id.share);
		item.setIcon(ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.ic_share_black_24dp));
		MenuIconTinter.tintMenuIcon(item, Color.RED);
		// SRC_IN keeps the icon's shape but replaces its colour, so a pixel at the centre of the
		// 24 by 24 icon reads as pure red.
		assertEquals(Color.RED, pixel(item.getIcon(), 24, 24, 12, 12));
		// A null menu item must be ignored without throwing.
		MenuIconTinter.tintMenuIcon(null, Color.RED);
	}

	@Test
	public void shadowDrawableIsSharedAndDarkensTowardsTheBottom() {
		Drawable shadow = GradientDrawableCache.getShadowDrawable();
		// Every call returns the same instance, which is why the pixel helper resets its bounds
		// each time.
		assertSame(shadow, GradientDrawableCache.getShadowDrawable());
		// On a 1 by 100 strip, alpha is 0 at the top row, below 0x40 at row 50 and above 0xD0 at
		// row 99.
		assertEquals(0, Color.alpha(pixel(shadow, 1, 100, 0, 0)));
		assertTrue(Color.alpha(pixel(shadow, 1, 100, 0, 50)) < 0x40);
		assertTrue(Color.alpha(pixel(shadow, 1, 100, 0, 99)) > 0xD0);
	}

	@Test
	public void slidingPanelSlidesInAndOutWithItsDuration() {
		// visible() attaches the window, so that the panel's animations actually run as the looper
		// advances.
		Activity activity = Robolectric.buildActivity(Main.class).setup().visible().get();
		RelativeLayout parent = new RelativeLayout(activity);
		SlidingPanel panel = new SlidingPanel(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "500").build());
		panel.setMinimumHeight(40);
		panel.setVisibility(View.GONE);
		parent.addView(panel, new RelativeLayout.LayoutParams(100, 40));
		activity.setContentView(parent);
		// Showing makes the panel VISIBLE at once and starts an animation with the 500 ms taken
		// from slideDuration. Idling 600 ms runs past its end.
		panel.setPanelShown(true, true);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(500, panel.getAnimation().getDuration());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		panel.setPanelShown(false, true);
		// When hiding, the panel stays VISIBLE while it slides out and turns GONE only once the
		// animation has finished.
		assertEquals(View.VISIBLE, panel.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void viewHideListenerHidesItsViewAtTheEnd() {
		View view = new View(RuntimeEnvironment.getApplication());
		// The listener never reads its animation argument, so null is enough to drive it.
		new ViewHideListener(view).onAnimationEnd((Animation) null);
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void sampledDecoderHalvesUntilTheImageFitsTheLimits() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		// A 3000 by 2000 JPEG comes out at 750 by 500, which means halving twice (a sample size of
		// 4) until it fits within the default limits.
		Bitmap decoded = SampledBitmapDecoder.decodeSampled(new ByteArrayInputStream(jpeg.toByteArray()));
		assertEquals(750, decoded.getWidth());
		assertEquals(500, decoded.getHeight());
		// A buffered stream rewinds only to a mark that the decoder sets.
		assertEquals(750, SampledBitmapDecoder.decodeSampled(new BufferedInputStream(new ByteArrayInputStream(jpeg.toByteArray()))).getWidth());
		SampledBitmapDecoder.maxWidth = 512;
		try {
			// With maxWidth set to 512, 750 is still too wide, so the decoder halves once more to
			// 375.
			assertEquals(375, SampledBitmapDecoder.decodeSampled(new ByteArrayInputStream(jpeg.toByteArray())).getWidth());
		} finally {
			// maxWidth is a static field, so it is reset in finally to keep the 512 limit from
			// leaking into other tests.
			SampledBitmapDecoder.maxWidth = 0;
		}
	}
}
