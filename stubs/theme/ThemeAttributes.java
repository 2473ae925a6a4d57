package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for the material library's theme attribute lookups.
 */
public final class ThemeAttributes {

    /** The attribute's value in the context's theme, or null when the theme does not set it. */
    public static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /** The colour the theme sets for attr; throws naming the component when it is not set. */
    public static int resolveColor(Context context, int attr, String name) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(name + " requires the theme attribute 0x"
                    + Integer.toHexString(attr) + " to be set in the app theme.");
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    public static int resolveViewColor(View view, int attr) {
        return resolveColor(view.getContext(), attr, view.getClass().getCanonicalName());
    }
}
