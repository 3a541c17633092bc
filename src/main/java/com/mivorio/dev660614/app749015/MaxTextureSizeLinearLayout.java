/*
 * A LinearLayout that, on its first draw on a hardware-accelerated canvas (API 14 and later),
 * copies the canvas's maximum bitmap width and height into SampledBitmapDecoder's static limits.
 * The constructors enable drawing so that onDraw runs, and the draw then turns it off again.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    setWillNotDraw(false);
  }

  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setWillNotDraw(false);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
      SampledBitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
      SampledBitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
    }
    // Turning drawing off stops later onDraw calls, so the limits are read from the first draw
    // only.
    setWillNotDraw(true);
  }
}
