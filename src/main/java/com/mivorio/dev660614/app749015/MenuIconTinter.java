/*
 * Tints a menu item's icon with one color, doing nothing when the item or its icon is null.
 */
package com.mivorio.dev660614.app749015;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {
	public static void tintMenuIcon(MenuItem mi, int color) {
		if (mi == null) return;
		Drawable original = mi.getIcon();
		if (original != null) {
			original = DrawableCompat.wrap(original);
			// mutate keeps the tint from spreading to other drawables that share this one's state;
			// the wrapped drawable is set back on the item.
			Drawable drawable = original.mutate();
			DrawableCompat.setTint(drawable, color);
			mi.setIcon(original);
		}
	}
}
