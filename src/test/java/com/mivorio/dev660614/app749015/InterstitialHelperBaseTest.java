/*
 * Drives InterstitialHelperBase through a stub whose ad state and availability are fixed at
 * construction. Each test counts how often the action runs while close and completion events are
 * fed in by hand.
 */
package com.mivorio.dev660614.app749015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * When showThen runs the caller's action for each ad state.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
	/**
	 * One flag answers tryShow, canShow and isLoaded alike, so an ad is either fully ready or
	 * absent; load does nothing.
	 */
	private static final class Interstitial extends InterstitialHelperBase {
		final int state;
		final boolean available;

		Interstitial(int state, boolean available) {
			this.state = state;
			this.available = available;
		}

		@Override
		protected boolean tryShow(Activity owningActivity) {
			return available;
		}

		@Override
		protected boolean canShow() {
			return available;
		}

		@Override
		protected int getAdState() {
			return state;
		}

		@Override
		protected boolean isLoaded() {
			return available;
		}

		@Override
		protected void load() {
		}
	}

	@Test
	public void actionRunsOnceAtTheMomentItsStateSays() {
		AtomicInteger runs = new AtomicInteger();
		Interstitial before = new Interstitial(InterstitialMode.BEFORE_SHOW, true);
		// With BEFORE_SHOW showThen reports true and the count is 1 after the close, so closing
		// adds no second run.
		assertTrue(before.showThen(runs::incrementAndGet));
		before.onAdClosed();
		assertEquals(1, runs.getAndSet(0));

		// AFTER_SHOW_REQUEST runs the action inside showThen itself, with no event needed.
		new Interstitial(InterstitialMode.AFTER_SHOW_REQUEST, true).showThen(runs::incrementAndGet);
		assertEquals(1, runs.getAndSet(0));

		Interstitial onClosed = new Interstitial(InterstitialMode.ON_CLOSED, true);
		onClosed.showThen(runs::incrementAndGet);
		// A completion does not trigger the ON_CLOSED action. The first close does, and a second
		// close does not repeat it.
		onClosed.onAdCompleted();
		assertEquals(0, runs.get());
		onClosed.onAdClosed();
		onClosed.onAdClosed();
		assertEquals(1, runs.getAndSet(0));

		Interstitial onCompleted = new Interstitial(InterstitialMode.ON_COMPLETED, true);
		onCompleted.showThen(runs::incrementAndGet);
		assertEquals(0, runs.get());
		// ON_COMPLETED waits for onAdCompleted and runs exactly once then.
		onCompleted.onAdCompleted();
		assertEquals(1, runs.get());
	}

	@Test
	public void actionRunsAtOnceWhenNoAdCanBeShown() {
		AtomicInteger runs = new AtomicInteger();
		// With no ad, showThen returns false and runs the action at once, even in a mode that
		// would otherwise wait for completion.
		assertFalse(new Interstitial(InterstitialMode.ON_COMPLETED, false).showThen(runs::incrementAndGet));
		assertEquals(1, runs.get());
	}
}
