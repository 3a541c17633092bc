/*
 * Runs real Glide requests under Robolectric with native graphics. The palette tests send a photo
 * through the palette decoder and encoder, cache the result on disk, read it back with no bitmap
 * decoder, and compare a text fingerprint of both palettes. A last test feeds the decoder a plain
 * black PNG and then bytes that are no image at all.
 */
package com.mivorio.dev660614.app749015;

import static com.mivorio.dev660614.app749015.AppTestSupport.PHOTO_DIR;
import static com.mivorio.dev660614.app749015.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Glide module from the manifest, and the palette decoders and encoders in real Glide requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlidePaletteTest {
	/**
	 * This order fixes the order of colours in describe, so two palettes compare equal only target
	 * by target.
	 */
	private static final Target[] TARGETS = { PaletteFilters.FIRST_TARGET, PaletteFilters.SECOND_TARGET, PaletteFilters.THIRD_TARGET,
			PaletteFilters.FOURTH_TARGET, PaletteFilters.FIFTH_TARGET, PaletteFilters.SIXTH_TARGET, PaletteFilters.SEVENTH_TARGET,
			PaletteFilters.EIGHTH_TARGET };

	private static Uri photo(String name) {
		return Uri.parse("file:///android_asset/" + PHOTO_DIR + name);
	}

	@Test
	public void manifestModuleMakesGlideDecodeArgb8888() throws Exception {
		// A one-slot array lets the anonymous target set a result that the test thread can poll.
		Bitmap[] loaded = new Bitmap[1];
		Glide.with(RuntimeEnvironment.getApplication()).load(photo("green_square.jpg")).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
				loaded[0] = resource;
			}
		});
		// Glide delivers results on the main thread, so waitFor must idle the looper before
		// onResourceReady can fire.
		waitFor(() -> loaded[0] != null);
		// ARGB_8888 rather than Glide's default RGB_565 shows the configured module changed the
		// decode format.
		assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
	}

	private static Palette load(Uri uri, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The same decoder also reads the disk-cache file through cacheDecoder below, so both
		// source and cached loads go through it.
		PaletteStreamDecoder decoder = new PaletteStreamDecoder(new ObjectPaletteDecoder(), bitmapDecoder);
		Palette[] ready = new Palette[1];
		// The custom loader turns the Uri into an InputStream, and as(Palette.class) makes the
		// request's resource a Palette instead of a bitmap. RESULT caches the encoded Palette
		// rather than the source bytes, and skipping the memory cache forces a second load of the
		// same Uri to read that disk file.
		Glide.with(context).using(new StreamUriLoader(context), InputStream.class).from(Uri.class).as(Palette.class)
				.decoder(decoder)
				.cacheDecoder(new FileToStreamDecoder<Palette>(decoder))
				.encoder(new PaletteStreamEncoder(new ObjectPaletteEncoder()))
				.sourceEncoder(new StreamEncoder())
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.skipMemoryCache(true)
				.load(uri)
				.into(new PaletteTarget(palette -> ready[0] = palette));
		waitFor(() -> ready[0] != null);
		return ready[0];
	}

	private static String describe(Palette palette) {
		StringBuilder text = new StringBuilder();
		// Fingerprint: each swatch as rgb x population, then each target's colour with 0 for none.
		// For example, a pure red swatch of 120 pixels prints "-65536x120 ".
		for (Palette.Swatch swatch : palette.getSwatches())
			text.append(swatch.getRgb()).append('x').append(swatch.getPopulation()).append(' ');
		for (Target target : TARGETS)
			text.append(palette.getColorForTarget(target, 0)).append(' ');
		return text.toString();
	}

	@Test
	public void paletteIsBuiltFromThePhotoThenReadBackFromTheDiskCache() throws Exception {
		Palette built = load(photo("red_circle.jpg"), new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
		assertFalse(built.getSwatches().isEmpty());
		// Exactly eight targets means the palette carries the custom filters without the Palette
		// builder's six default targets.
		assertEquals(TARGETS.length, built.getTargets().size());
		// A strong red has HSL lightness near 0.5, the shared edge of the third (0.3 to 0.5) and
		// fifth (0.5 to 0.7) windows, so either target may take it.
		assertTrue(built.getColorForTarget(PaletteFilters.FIFTH_TARGET, 0) != 0 || built.getColorForTarget(PaletteFilters.THIRD_TARGET, 0) != 0);
		// Without a bitmap decoder only the palette stream in the disk cache can be read.
		Palette cached = load(photo("red_circle.jpg"), null);
		// Equal fingerprints show that the encode and decode round trip keeps swatches,
		// populations and target choices intact.
		assertEquals(describe(built), describe(cached));
	}

	@Test
	public void swatchesThatTheFiltersDropGetAnUnfilteredBuildAndABrokenStreamFails() throws Exception {
		// Palette's default filter rejects near-black colours, so a single black swatch can only
		// come from the unfiltered build the test name refers to.
		Bitmap black = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		black.eraseColor(Color.BLACK);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		black.compress(Bitmap.CompressFormat.PNG, 100, png);
		PaletteStreamDecoder decoder = new PaletteStreamDecoder(new ObjectPaletteDecoder(), new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
		// Calls the decoder directly, without Glide, at 40 x 40; get() unwraps the returned
		// resource.
		Palette palette = decoder.decode(new ByteArrayInputStream(png.toByteArray()), 40, 40).get();
		assertEquals(1, palette.getSwatches().size());
		assertEquals(Color.BLACK, palette.getSwatches().get(0).getRgb());

		try {
			// Three bytes are too short to be an image or a palette, so decode must throw an
			// IOException with this exact message.
			decoder.decode(new ByteArrayInputStream(new byte[] { 0, 1, 2 }), 40, 40);
			// Reached only if decode returns instead of throwing.
			fail();
		} catch (IOException e) {
			assertEquals("Cannot read palette", e.getMessage());
		}
	}
}
