/*
 * Declares what a card host must offer: compat padding, background and content padding.
 */
package ui.shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface CardBackground {
  boolean useCompatPadding();
  void setBackgroundDrawable(@Nullable Drawable drawable);
  void setContentPadding(int left, int top, int right, int bottom);
}
