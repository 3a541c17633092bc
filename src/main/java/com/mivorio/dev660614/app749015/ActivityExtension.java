/*
 * Abstract contract with four hooks: a priority, an enabled flag, and two handlers whose boolean
 * results report whether they took the item at a position or the screen's content view.
 */
package com.mivorio.dev660614.app749015;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An optional feature that a screen may hand its items and content to.
 */
public abstract class ActivityExtension {
	protected abstract int getPriority();

	protected abstract boolean isEnabled();

	public abstract boolean handleItem(Activity activity, ViewGroup parent, int position);

	protected abstract boolean handleView(Activity activity, View content);
}
