/*
 * Gives every RecyclerView item a 2dp offset on each side and pads the list itself by the same
 * amount.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
	private int padding;

	public PaddingItemDecoration(Context context) {
		padding = DimensionUtils.dpToPx(context, 2.0f);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Padding is set only when the left side differs, so it is applied once rather than for
		// every item; clipToPadding false lets items scroll through the padded edge.
		if (parent.getPaddingLeft() != padding) {
			parent.setPadding(padding, padding, padding, padding);
			parent.setClipToPadding(false);
		}

		outRect.top = padding;
		outRect.bottom = padding;
		outRect.left = padding;
		outRect.right = padding;
	}
}
