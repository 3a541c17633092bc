/*
 * Receives a Palette once a palette load has finished.
 */
package com.mivorio.dev660614.app749015;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
	void onPaletteReady(Palette palette);
}
