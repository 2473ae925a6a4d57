/*
 * Holds typed references to the main activity layout's root ConstraintLayout and its four buttons,
 * so callers avoid repeated id lookups. Callers get an instance from inflate, which creates the
 * view tree and hands it to bind, or they call bind directly on a tree that already exists. bind
 * fetches each required button by id and builds the object only when all of them are present.
 * Otherwise it throws with the missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.selnolin.hwugscreen.R;

/**
 * Binding class for the main activity.
 */
public final class ActivityMainBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Button connectUsbButton;
    @NonNull
    public final Button typeButton;
    @NonNull
    public final Button switchScreenButton;
    @NonNull
    public final Button switchScreenTwoButton;

    /**
     * Arguments are positional and all four buttons share the type Button, with typeButton coming
     * last here. A caller that passes them in field order instead would still compile, but would
     * bind the wrong views.
     */
    public ActivityMainBinding(@NonNull ConstraintLayout root,
                                @NonNull Button connectUsbButton,
                                @NonNull Button switchScreenButton,
                                @NonNull Button switchScreenTwoButton,
                                @NonNull Button typeButton) {
        this.root = root;
        this.connectUsbButton = connectUsbButton;
        this.switchScreenButton = switchScreenButton;
        this.switchScreenTwoButton = switchScreenTwoButton;
        this.typeButton = typeButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The inflater never attaches by itself here; parent only supplies layout parameters, and
        // the explicit addView below does the attaching. That means attachToParent true needs a
        // non-null parent.
        View rootView = layoutInflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so when the chain stops at the first null the
        // error below names that view. For example, if connectUsb and type are both missing, the
        // lookup never reaches type and the message cites connectUsb.
        int id = R.id.connectUsb;
        Button connectUsbButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (connectUsbButton != null) {
            id = R.id.switchScreen;
            Button switchScreenButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (switchScreenButton != null) {
                id = R.id.switchScreenTwo;
                Button switchScreenTwoButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (switchScreenTwoButton != null) {
                    id = R.id.type;
                    Button typeButton = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (typeButton != null) {
                        return new ActivityMainBinding(
                                (ConstraintLayout) rootView,
                                connectUsbButton,
                                switchScreenButton,
                                switchScreenTwoButton,
                                typeButton);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
