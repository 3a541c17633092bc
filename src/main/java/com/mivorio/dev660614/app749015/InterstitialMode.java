/*
 * Plain int constants numbered 0 to 3, in the order these moments occur around an ad.
 */
package com.mivorio.dev660614.app749015;

/**
 * When InterstitialHelperBase runs the caller's action: before the ad is shown, right after it is
 * requested, when it is closed, or when it is completed.
 */
final class InterstitialMode {
	static final int BEFORE_SHOW = 0;
	static final int AFTER_SHOW_REQUEST = 1;
	static final int ON_CLOSED = 2;
	static final int ON_COMPLETED = 3;
}
