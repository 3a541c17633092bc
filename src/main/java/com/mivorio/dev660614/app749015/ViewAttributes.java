package com.mivorio.dev660614.app749015;

/**
 * The custom views' attribute arrays, from res/values/attrs.xml.
 */
final class ViewAttributes {
	static final class Styleable {
		/** Index 0: slide duration in milliseconds. */
		static final int[] SlidingPanel = R.styleable.SlidingPanel;
		/** Index 0: tint colour or colour state list. */
		static final int[] TintableImageView = R.styleable.TintableImageView;
	}
}
