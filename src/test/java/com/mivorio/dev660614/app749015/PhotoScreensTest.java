/*
 * Each test first resets the ImageCache singleton by reflection, so decodes from earlier tests
 * cannot turn a pending load into a hit. Screens are reached through the launcher, the Photos
 * button and a grid tap, or built directly when only the detail screen matters. The checks cover
 * grid geometry, thumbnail loading and tag matching, the texture-limit probe on first draw, the
 * detail pager's starting page and captions, recreation, Up, and the detail theme.
 */
package com.mivorio.dev660614.app749015;

import static com.mivorio.dev660614.app749015.AppTestSupport.PHOTO_DIR;
import static com.mivorio.dev660614.app749015.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.graphics.RenderNode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The photo index grid and the detail pager, opened from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {
	@Before
	public void emptyImageCache() throws Exception {
		// The field is private and static. Clearing it drops the whole LRU map and worker, because
		// the next getInstance builds a new instance.
		Field instance = ImageCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static ImageView thumbnail(RecyclerView recycler, int position) {
		// findViewHolderForAdapterPosition gives null for positions that are not laid out; here
		// every cell is on screen.
		return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	@Test
	public void indexShowsACellPerPhotoWithItsThumbnail() throws Exception {
		Gallery129406 index = AppTestSupport.openIndex();
		RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		assertEquals(3, recycler.getAdapter().getItemCount());
		// Three children means every cell is bound at once, so no recycling disturbs the view
		// checks.
		assertEquals(3, recycler.getChildCount());
		// 320 x 470 px: thumbnails of min(106, 156) fit 3.02 times across, so 4 columns of 80 px.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		// 80 px = 320 / 4, the cell width that the span count implies.
		assertEquals(80, thumbnail(recycler, 0).getLayoutParams().width);
		// The grid padding is 2 dp, compared through the same conversion the app uses.
		assertEquals(DimensionUtils.dpToPx(index, 2), recycler.getPaddingLeft());

		ImageView first = thumbnail(recycler, 0);
		// Polls until the first and third cells show images decoded on the cache's worker thread.
		waitFor(() -> thumbnail(recycler, 2).getDrawable() != null && first.getDrawable() != null);
		// The tag is expected to be cleared once the image is set.
		assertNull(first.getTag());
		// 480 px is the width of the decoded bitmap, not of the 80 px cell it is drawn into.
		assertEquals(480, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		// A hit returns the drawable without touching the callback, which is why null can be
		// passed here.
		assertNotNull(ImageCache.getInstance(index).getThumbnail(PHOTO_DIR + "red_circle.jpg", null));
	}

	@Test
	public void thumbnailIsSetOnlyWhileTheTagMatchesAndAMissingPhotoLeavesItEmpty() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The view waits on another path, so the green square's arrival must not be set into it.
		view.setTag(PHOTO_DIR + "other.jpg");
		ImageCache cache = ImageCache.getInstance(view.getContext());
		assertNull(cache.getThumbnail(PHOTO_DIR + "green_square.jpg", new ImageViewLoadCallback(view, PHOTO_DIR + "green_square.jpg")));
		// Polls with a no-op callback until the decode is cached; each poll that misses queues
		// another decode on the worker.
		waitFor(() -> cache.getThumbnail(PHOTO_DIR + "green_square.jpg", image -> { }) != null);
		// The sleep and idle let the first callback's post reach the main thread before the view
		// is checked.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());

		view.setTag(PHOTO_DIR + "missing.jpg");
		// For an asset that cannot be opened ImageCache posts nothing, so the view keeps no
		// drawable and its tag stays as set.
		assertNull(cache.getThumbnail(PHOTO_DIR + "missing.jpg", new ImageViewLoadCallback(view, PHOTO_DIR + "missing.jpg")));
		// A fixed wait, since nothing arrives to poll for.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
		assertEquals(PHOTO_DIR + "missing.jpg", view.getTag());
	}

	@Test
	public void layoutRecordsTextureLimitsOnItsFirstDraw() {
		Gallery129406 index = AppTestSupport.openIndex();
		// The recycler's parent is the layout whose first draw is under test.
		MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) index.findViewById(R.id.recycler).getParent();
		// Drawing into a RenderNode's recording canvas imitates a hardware-accelerated draw.
		RenderNode node = new RenderNode("index");
		node.setPosition(0, 0, 320, 470);
		// Zeroed first, so the assertion proves that this draw set the limits.
		SampledBitmapDecoder.maxWidth = 0;
		// Forces the draw to run. Finding willNotDraw true afterwards shows the layout turned
		// drawing off again after its first draw.
		root.setWillNotDraw(false);
		root.draw(node.beginRecording());
		node.endRecording();
		assertTrue(SampledBitmapDecoder.maxWidth > 0 && SampledBitmapDecoder.maxHeight > 0);
		assertTrue(root.willNotDraw());
		// The limits are static, so they are reset to keep other tests' decoding unaffected.
		SampledBitmapDecoder.maxWidth = SampledBitmapDecoder.maxHeight = 0;
	}

	@Test
	public void tapOpensTheDetailPagerAtThatPhotoWithCaptionsHidden() throws Exception {
		Gallery129406 index = AppTestSupport.openIndex();
		RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		// Peek leaves the intent in place for startNext, which consumes it; the extra carries the
		// tapped position, 1.
		assertEquals(1, shadowOf(index).peekNextStartedActivity().getIntExtra("index_position", -1));
		Gallery129406_Content detail = AppTestSupport.startNext(index, Gallery129406_Content.class);

		assertEquals(3, detail.pager.getAdapter().getCount());
		assertEquals(1, detail.pager.getCurrentItem());
		// Pages come from the adapter's per-position references. With page 1 current and the
		// pager's default offscreen limit of one, all three pages exist.
		PhotoViewerFragment page = fragment(detail, 1);
		assertEquals("Green square", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
		assertEquals("A green square on white.", ((TextView) page.getView().findViewById(R.id.caption)).getText().toString());
		// GONE: captions start hidden when the detail screen is opened from the index.
		assertEquals(View.GONE, page.getView().findViewById(R.id.panel).getVisibility());
		waitFor(() -> ((ImageView) page.getView().findViewById(R.id.photo)).getDrawable() != null);
		assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.captions));
		assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
	}

	private static PhotoViewerFragment fragment(Gallery129406_Content detail, int position) {
		return (PhotoViewerFragment) detail.pagerAdapter.fragmentRefs.get(position).get();
	}

	private static int panelVisibility(Gallery129406_Content detail, int position) {
		return fragment(detail, position).getView().findViewById(R.id.panel).getVisibility();
	}

	@Test
	public void captionStateFollowsSwipesAndSurvivesRecreation() throws Exception {
		ActivityController<Gallery129406_Content> controller = Robolectric.buildActivity(Gallery129406_Content.class).setup().visible();
		Gallery129406_Content detail = controller.get();
		// A menu item with the captions id is enough to reach the toggle in onOptionsItemSelected.
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		// Both live pages switch, not only the one on screen.
		assertEquals(View.VISIBLE, panelVisibility(detail, 0));
		assertEquals(View.VISIBLE, panelVisibility(detail, 1));
		// Page 2 did not exist yet, so its visible panel must come from the caption state it was
		// created with.
		detail.pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, panelVisibility(detail, 2));
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		// 400 ms of looper time lets the hide animation finish before visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.GONE, panelVisibility(detail, 2));

		// Recreation rebuilds the activity from saved state; the restored fragments keep their
		// arguments, including the hidden flag that setCaptionVisible wrote.
		Gallery129406_Content recreated = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panelVisibility(recreated, 2));
		// The restored page has no cache from newInstance, so its image shows that the fallback to
		// the singleton works.
		waitFor(() -> ((ImageView) fragment(recreated, 2).getView().findViewById(R.id.photo)).getDrawable() != null);
	}

	@Test
	public void upFinishesTheIndexAndTheDetailScreen() {
		Gallery129406 index = AppTestSupport.openIndex();
		// android.R.id.home is the Up item; both screens are expected to finish on it.
		assertTrue(index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(index.isFinishing());
		Gallery129406_Content detail = Robolectric.buildActivity(Gallery129406_Content.class).setup().get();
		assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void detailScreenSwapsToThePinnedTheme() {
		Gallery129406_Content detail = Robolectric.buildActivity(Gallery129406_Content.class).setup().get();
		// getThemeResId reads this activity's manifest entry, so this checks the theme declared
		// there.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, detail.getThemeResId());
		TypedArray a = detail.getTheme().obtainStyledAttributes(new int[] { R.attr.windowActionBarOverlay });
		// The default of true is used only when the attribute is unset, so false shows that the
		// theme resolves it to false.
		assertFalse(a.getBoolean(0, true));
		a.recycle();
	}
}
