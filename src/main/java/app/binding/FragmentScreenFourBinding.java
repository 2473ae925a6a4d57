/*
 * Wraps the screen four fragment layout, whose LinearLayout root holds four rotation buttons, two
 * screen panels, four screen containers and a debug-data RecyclerView. inflate builds the tree
 * from fragment_screen_four and passes it to bind. bind resolves eleven children in order and
 * constructs the binding only when each one is present. On the first absent child, the resource
 * name of its id goes into a NullPointerException, so a partially filled binding is never
 * returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selnolin.hwugscreen.R;

/**
 * Binding class for the screen 4 fragment.
 */
public final class FragmentScreenFourBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Button rotate01Button;
    @NonNull
    public final Button rotate02Button;
    @NonNull
    public final Button rotate03Button;
    @NonNull
    public final Button rotate04Button;
    @NonNull
    public final LinearLayout screen01Layout;
    @NonNull
    public final LinearLayout screen02Layout;
    @NonNull
    public final RecyclerView debugDataList;
    /**
     * All four relativeScreen fields are RelativeLayouts, including relativeScreen04, whereas the
     * main tool binding maps the same relative_screen_04 id to a LinearLayout. Each binding's cast
     * must match its own layout file.
     */
    @NonNull
    public final RelativeLayout relativeScreen01;
    @NonNull
    public final RelativeLayout relativeScreen02;
    @NonNull
    public final RelativeLayout relativeScreen03;
    @NonNull
    public final RelativeLayout relativeScreen04;

    /**
     * Parameter order matches field order. Four Buttons and four RelativeLayouts appear in
     * consecutive runs, so a transposed argument still compiles and ties a field to the wrong
     * screen or rotation button.
     */
    public FragmentScreenFourBinding(@NonNull LinearLayout root,
                                      @NonNull Button rotate01Button,
                                      @NonNull Button rotate02Button,
                                      @NonNull Button rotate03Button,
                                      @NonNull Button rotate04Button,
                                      @NonNull LinearLayout screen01Layout,
                                      @NonNull LinearLayout screen02Layout,
                                      @NonNull RecyclerView debugDataList,
                                      @NonNull RelativeLayout relativeScreen01,
                                      @NonNull RelativeLayout relativeScreen02,
                                      @NonNull RelativeLayout relativeScreen03,
                                      @NonNull RelativeLayout relativeScreen04) {
        this.root = root;
        this.rotate01Button = rotate01Button;
        this.rotate02Button = rotate02Button;
        this.rotate03Button = rotate03Button;
        this.rotate04Button = rotate04Button;
        this.screen01Layout = screen01Layout;
        this.screen02Layout = screen02Layout;
        this.debugDataList = debugDataList;
        this.relativeScreen01 = relativeScreen01;
        this.relativeScreen02 = relativeScreen02;
        this.relativeScreen03 = relativeScreen03;
        this.relativeScreen04 = relativeScreen04;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentScreenFourBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Attaching is done separately via addView, so the view passed to bind is always the
        // inflated root rather than parent. With attachToParent true, parent must not be null.
        View rootView = layoutInflater.inflate(R.layout.fragment_screen_four, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * rootView must be a LinearLayout. Its cast is evaluated only when the constructor is called,
     * after all eleven child lookups succeed.
     */
    @NonNull
    public static FragmentScreenFourBinding bind(@NonNull View rootView) {
        // Lookups proceed in a fixed order and stop at the first null. id is reassigned before
        // each one, so it holds the absent view's id when control falls out of the chain. For
        // instance, if btn_rotate_04 is absent, the three rotation buttons before it resolve and
        // the error names btn_rotate_04, even if later views are absent too.
        int id = R.id.btn_rotate_01;
        Button rotate01Button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (rotate01Button != null) {
            id = R.id.btn_rotate_02;
            Button rotate02Button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (rotate02Button != null) {
                id = R.id.btn_rotate_03;
                Button rotate03Button = (Button) ViewBindings.findChildViewById(rootView, id);
                if (rotate03Button != null) {
                    id = R.id.btn_rotate_04;
                    Button rotate04Button = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (rotate04Button != null) {
                        id = R.id.linear_screen_01;
                        LinearLayout screen01Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (screen01Layout != null) {
                            id = R.id.linear_screen_02;
                            LinearLayout screen02Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (screen02Layout != null) {
                                // Only the RecyclerView reference is fetched; no adapter is
                                // attached here.
                                id = R.id.recycleDebugData;
                                RecyclerView debugDataList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (debugDataList != null) {
                                    id = R.id.relative_screen_01;
                                    RelativeLayout relativeScreen01 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (relativeScreen01 != null) {
                                        id = R.id.relative_screen_02;
                                        RelativeLayout relativeScreen02 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (relativeScreen02 != null) {
                                            id = R.id.relative_screen_03;
                                            RelativeLayout relativeScreen03 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (relativeScreen03 != null) {
                                                id = R.id.relative_screen_04;
                                                RelativeLayout relativeScreen04 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (relativeScreen04 != null) {
                                                    // Reached only through eleven successful null
                                                    // checks, so every field is set.
                                                    return new FragmentScreenFourBinding(
                                                            (LinearLayout) rootView,
                                                            rotate01Button,
                                                            rotate02Button,
                                                            rotate03Button,
                                                            rotate04Button,
                                                            screen01Layout,
                                                            screen02Layout,
                                                            debugDataList,
                                                            relativeScreen01,
                                                            relativeScreen02,
                                                            relativeScreen03,
                                                            relativeScreen04);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The numeric id is turned into its package:type/entry resource name for the message. An
        // id without a name would raise Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
