/*
 * Color helpers. Theme attribute colors are resolved through ThemeAttributes, and alpha and mixing
 * math is done through ColorMath. blendThemeAttrs resolves two view attributes, then blend scales
 * the overlay's alpha and composites it over the base.
 */
package ui.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import graphics.ColorMath;
import theme.ThemeAttributes;

public class ThemeColors {

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Scales the color's existing alpha instead of replacing it. An alpha of 200 with an
        // argument of 128 gives 200*128/255 = 100 after integer division.
        return ColorMath.setAlpha(color, Color.alpha(color) * alpha / 255);
    }

    @ColorInt
    public static int resolveThemeColor(@NonNull Context context, @AttrRes int attr, @ColorInt int defaultColor) {
        TypedValue typedValue = ThemeAttributes.resolve(context, attr);
        // The raw data of the resolved value is used as the color, and only a null result falls
        // back to defaultColor.
        return typedValue != null ? typedValue.data : defaultColor;
    }

    @ColorInt
    public static int blend(@ColorInt int color, @ColorInt int overlayColor, @FloatRange(from = 0f, to = 1f) float overlayAlpha) {
        // An overlay alpha of 255 with an overlayAlpha of 0.5 gives round(127.5) = 128.
        int alpha = Math.round(Color.alpha(overlayColor) * overlayAlpha);
        return compositeOver(color, ColorMath.setAlpha(overlayColor, alpha));
    }

    @ColorInt
    public static int blendThemeAttrs(@NonNull View view, @AttrRes int baseColorAttr, @AttrRes int overlayColorAttr, @FloatRange(from = 0f, to = 1f) float overlayAlpha) {
        int baseColor = getThemeColor(view, baseColorAttr);
        int overlayColor = getThemeColor(view, overlayColorAttr);
        return blend(baseColor, overlayColor, overlayAlpha);
    }

    @ColorInt
    public static int resolveThemeColorNamed(Context context, @AttrRes int attr, String name) {
        return ThemeAttributes.resolveColor(context, attr, name);
    }

    @ColorInt
    public static int getThemeColor(@NonNull View view, @AttrRes int attr) {
        return ThemeAttributes.resolveViewColor(view, attr);
    }

    @ColorInt
    public static int getThemeColorOrDefault(@NonNull View view, @AttrRes int attr, @ColorInt int defaultColor) {
        // Resolves through the view's Context and falls back to defaultColor, unlike
        // getThemeColor.
        return resolveThemeColor(view.getContext(), attr, defaultColor);
    }

    public static boolean isLight(@ColorInt int color) {
        // Only the exact value 0 is rejected before the luminance test. Other colors count as
        // light when their luminance is above 0.5.
        return color != Color.TRANSPARENT && ColorMath.luminance(color) > 0.5;
    }

    @ColorInt
    public static int compositeOver(@ColorInt int background, @ColorInt int foreground) {
        return ColorMath.composite(foreground, background);
    }

}
