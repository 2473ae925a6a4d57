/*
 * Tests ThemeColors arithmetic on packed ARGB ints and its lookup of theme attributes. The lookups
 * run on a Material Light themed context and are compared with obtainStyledAttributes, for an
 * attribute the theme sets and one it leaves unset.
 */
package ui.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {

    @Test
    public void alphaBlendCompositeAndLightCheck() {
        // The alpha is scaled, not replaced: 0x80 (128) with 128 gives 0x40 (64), and the colour
        // part stays 0xFF0000.
        assertEquals(0x40FF0000, ThemeColors.withAlpha(0x80FF0000, 128));
        // Halfway between 255 and 0 is 127.5 per channel, which ends as 0x7F.
        assertEquals(0xFF7F7F7F, ThemeColors.blend(Color.WHITE, Color.BLACK, 0.5f));
        // The second argument goes on top; an opaque red covers the blue fully.
        assertEquals(Color.RED, ThemeColors.compositeOver(Color.BLUE, Color.RED));
        // Half-alpha red over blue gives red 0x80 and blue 0x7F, and an opaque result.
        assertEquals(0xFF80007F, ThemeColors.compositeOver(Color.BLUE, 0x80FF0000));
        assertTrue(ThemeColors.isLight(Color.WHITE));
        assertTrue(ThemeColors.isLight(Color.YELLOW));
        assertFalse(ThemeColors.isLight(Color.BLUE));
        // A fully transparent colour does not count as light.
        assertFalse(ThemeColors.isLight(Color.TRANSPARENT));
    }

    @Test
    public void themeColourLookup() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_Material_Light);
        View view = new View(context);
        int accent = ThemeColors.getThemeColor(view, android.R.attr.colorAccent);
        TypedArray themed = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        // The lookup from the view must match reading the attribute straight from the context's
        // theme.
        assertEquals(themed.getColor(0, 0), accent);
        themed.recycle();
        assertEquals(accent, ThemeColors.resolveThemeColor(context, android.R.attr.colorAccent, 0));
        // android:text is no theme attribute, so the theme leaves it unset.
        assertEquals(Color.CYAN, ThemeColors.getThemeColorOrDefault(view, android.R.attr.text, Color.CYAN));
        // The named variant throws IllegalArgumentException for an attribute the theme leaves
        // unset.
        assertThrows(IllegalArgumentException.class,
                () -> ThemeColors.resolveThemeColorNamed(context, android.R.attr.text, "Chip"));
    }
}
