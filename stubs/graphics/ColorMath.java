package graphics;

import android.graphics.Color;

/**
 * Stand-in for the support library's colour utilities: alpha replacement, relative luminance and
 * alpha compositing.
 */
public final class ColorMath {

    public static int setAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** Relative luminance (WCAG) of the colour's RGB, from 0 for black to 1 for white. */
    public static double luminance(int color) {
        return 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color))
                + 0.0722 * linear(Color.blue(color));
    }

    private static double linear(int component) {
        double c = component / 255.0;
        return c < 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    /** Draws foreground over background with source-over alpha blending. */
    public static int composite(int foreground, int background) {
        int fgA = Color.alpha(foreground);
        int bgA = Color.alpha(background);
        int a = 255 - (255 - bgA) * (255 - fgA) / 255;
        return Color.argb(a,
                component(Color.red(foreground), fgA, Color.red(background), bgA, a),
                component(Color.green(foreground), fgA, Color.green(background), bgA, a),
                component(Color.blue(foreground), fgA, Color.blue(background), bgA, a));
    }

    private static int component(int fg, int fgA, int bg, int bgA, int a) {
        if (a == 0) {
            return 0;
        }
        return (255 * fg * fgA + bg * bgA * (255 - fgA)) / (a * 255);
    }
}
