/*
 * Binds the welcome fragment layout, whose only tracked view is its RelativeLayout root. inflate
 * builds the tree from fragment_welcome, and bind wraps it without looking up any children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnolin.hwugscreen.R;

/**
 * Binding class for the welcome fragment.
 */
public final class FragmentWelcomeBinding {
    @NonNull
    public final RelativeLayout root;

    public FragmentWelcomeBinding(@NonNull RelativeLayout root) {
        this.root = root;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View rootView = layoutInflater.inflate(R.layout.fragment_welcome, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentWelcomeBinding bind(@NonNull View rootView) {
        // With no children to look up, this explicit check is the only validation, and it gives a
        // NullPointerException that names rootView. A root that is not a RelativeLayout fails the
        // cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentWelcomeBinding((RelativeLayout) rootView);
    }
}
