/*
 * Each page is built from its arguments bundle: asset path, title, caption and whether the caption
 * panel starts shown. The photo comes from the shared ImageCache. It is set at once on a hit or
 * later by a callback, and meanwhile the view's tag holds the awaited path. The activity toggles
 * captions through setCaptionVisible, which also rewrites the arguments, so the state outlives
 * both the view and a recreation.
 */
package com.mivorio.dev660614.app749015;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the detail pager: the photo, and a sliding panel with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_SHOWN = "captions_shown";

	private ImageCache imageCache;
	private SlidingPanel panel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		// A plain field, not an argument, so it is lost when the system rebuilds the fragment;
		// onCreateView then falls back to the singleton.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();
		// A fragment the pager restored after recreation was not built by newInstance.
		if (imageCache == null)
			imageCache = ImageCache.getInstance(getActivity());

		String assetPath = args.getString(ASSET_PATH);
		PhotoView photo = (PhotoView) view.findViewById(R.id.photo);
		// Records the path this view is waiting for while the image may still be loading.
		photo.setTag(assetPath);
		BitmapDrawable image = imageCache.getThumbnail(assetPath, new PhotoViewLoadCallback(photo, assetPath));
		if (image != null) {
			photo.setImageDrawable(image);
			// On a hit the image is already in place, so the tag is cleared because no load is
			// pending for this view.
			photo.setTag(null);
		}
		// Lets a long press on the photo build a context menu for it through this fragment.
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		panel = (SlidingPanel) view.findViewById(R.id.panel);
		// Applied without animation, since the panel is only being built.
		panel.setPanelShown(args.getBoolean(CAPTIONS_SHOWN), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped with the view, so a later setCaptionVisible on this page only updates the
		// arguments.
		panel = null;
	}

	/**
	 * Kept in the arguments, so a page whose view is not built yet shows the state once it is.
	 */
	public void setCaptionVisible(boolean shown, boolean animated) {
		// For example, toggling captions off while page 0 has no view stores false in page 0's
		// arguments, and its next onCreateView builds the panel hidden.
		getArguments().putBoolean(CAPTIONS_SHOWN, shown);
		if (panel != null)
			panel.setPanelShown(shown, animated);
	}
}
