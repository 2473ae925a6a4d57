/*
 * Paints soft card shadows, as radial gradients in the corners and linear gradients along the
 * edges. setShadowColor derives three alphas from one color: transparent start, a faint middle
 * (20) and the darkest end (68, from 255 times 0.27 truncated). The stop and color arrays are
 * static and shared, so every draw rewrites them first, and instances must not paint at the same
 * time from different threads. Both draw methods change the RectF that is passed in.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import graphics.ColorMath;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {

  /**
   * Evenly spaced stops for the start, middle and end colors of the edge gradient.
   */
  public static final float[] linearStops = new float[] {0f, .5f, 1f};
  public static final int[] linearColors = new int[3];

  /**
   * Slots 1 and 2 are placeholders that drawCornerShadow overwrites on each call from the shadow
   * size.
   */
  public static final float[] radialStops = new float[] {0f, 0f, .5f, 1f};
  public static final int[] radialColors = new int[4];

  /**
   * Reused for each corner, and rewound before it is rebuilt.
   */
  public final Path path = new Path();

  public int shadowStartColor;
  public int shadowMidColor;
  public int shadowEndColor;

  public Paint outlinePaint = new Paint();
  @NonNull public final Paint colorPaint = new Paint();
  @NonNull public final Paint radialPaint;
  @NonNull public final Paint linearPaint;

  public ShadowPainter() {
    this(Color.BLACK);
  }

  public ShadowPainter(int shadowColor) {
    setShadowColor(shadowColor);
    // Color 0 is fully transparent.
    outlinePaint.setColor(0);

    radialPaint = new Paint(Paint.DITHER_FLAG);
    radialPaint.setStyle(Paint.Style.FILL);
    // Copies the dither flag and fill style of radialPaint.
    linearPaint = new Paint(radialPaint);
  }

  @NonNull
  public Paint getColorPaint() {
    return colorPaint;
  }

  public void setShadowColor(int shadowColor) {
    shadowEndColor = ColorMath.setAlpha(shadowColor, (int) (255 * 0.27f));
    shadowMidColor = ColorMath.setAlpha(shadowColor, (int) (255 * .08f));
    shadowStartColor = ColorMath.setAlpha(shadowColor, 0);
    colorPaint.setColor(shadowEndColor);
  }

  public void drawCornerShadow(
    @NonNull Canvas canvas,
    @Nullable Matrix matrix,
    @NonNull RectF bounds,
    int shadowSize,
    float startAngle,
    float sweepAngle) {
    // A negative sweep selects the mode that skips the wedge path, the inset and the clip, and
    // runs the colors from start to end.
    boolean drawHorizontalEdges = sweepAngle < 0;
    Path shadowPath = path;

    if (drawHorizontalEdges) {
      radialColors[0] = 0;
      radialColors[1] = shadowStartColor;
      radialColors[2] = shadowMidColor;
      radialColors[3] = shadowEndColor;
    } else {
      shadowPath.rewind();
      shadowPath.moveTo(bounds.centerX(), bounds.centerY());
      shadowPath.arcTo(bounds, startAngle, sweepAngle);
      shadowPath.close();

      // Grows the bounds by shadowSize on every side, so the radius covers the corner plus the
      // shadow band.
      float inset = -shadowSize;
      bounds.inset(inset, inset);

      radialColors[0] = 0;
      radialColors[1] = shadowEndColor;
      radialColors[2] = shadowMidColor;
      radialColors[3] = shadowStartColor;
    }

    float radius = bounds.width() / 2f;
    // Returns before the division when the width is zero or negative.
    if (radius <= 0f) {
      return;
    }
    // For example, a width of 40 after the inset gives radius 20, and shadowSize 8 gives stop 0.6
    // and a middle stop of 0.8.
    float stop = 1f - (shadowSize / radius);
    radialStops[1] = stop;
    radialStops[2] = stop + ((1f - stop) / 2f);
    RadialGradient radialGradient =
      new RadialGradient(
        bounds.centerX(),
        bounds.centerY(),
        radius,
        radialColors,
        radialStops,
        Shader.TileMode.CLAMP);
    radialPaint.setShader(radialGradient);
    canvas.save();
    canvas.concat(matrix);
    // Scaling Y by height over width stretches the circular gradient to fit bounds that are not
    // square.
    canvas.scale(1f, bounds.height() / bounds.width());

    if (!drawHorizontalEdges) {
      // Excludes the card's own corner wedge, so the shadow shows only outside it.
      canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
      canvas.drawPath(shadowPath, outlinePaint);
    }
    canvas.drawArc(bounds, startAngle, sweepAngle, true, radialPaint);
    canvas.restore();
  }

  public void drawEdgeShadow(
    @NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds, int shadowSize) {
    // Net effect: top moves up by shadowSize and bottom stays put, e.g. top 10, bottom 20, size 4
    // gives bottom 24, then top 6, bottom 20.
    bounds.bottom += shadowSize;
    bounds.offset(0, -shadowSize);

    linearColors[0] = shadowStartColor;
    linearColors[1] = shadowMidColor;
    linearColors[2] = shadowEndColor;
    // The vertical gradient runs from the start color at the top to the end color at the bottom.
    linearPaint.setShader(
      new LinearGradient(
        bounds.left,
        bounds.top,
        bounds.left,
        bounds.bottom,
        linearColors,
        linearStops,
        Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(matrix);
    canvas.drawRect(bounds, linearPaint);
    canvas.restore();
  }
}
