/*
 * Supplies an array of class names, resolved through a Context.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;

public interface ClassNamesSource {
	String[] getClassNamesArray(Context context);
}
