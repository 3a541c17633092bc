package com.mivorio.dev660614.app749015;

/**
 * PaletteTarget calls this with the loaded palette whenever a callback is set.
 */
public interface PaletteCallback {
	void onPaletteReady(android.support.v7.graphics.Palette palette);
}
