/*
 * An ActivityExtension that reports priority 0, says it is disabled, and declines every item and
 * view by returning false.
 */
package com.mivorio.dev660614.app749015;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpExtensionAj extends ActivityExtension {
	@Override
	protected int getPriority() {
		return 0;
	}

	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	public boolean handleItem(Activity activity, ViewGroup parent, int position) {
		return false;
	}

	@Override
	protected boolean handleView(Activity activity, View content) {
		return false;
	}
}
