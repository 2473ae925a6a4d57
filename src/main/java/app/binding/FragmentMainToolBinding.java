/*
 * Exposes the main tool fragment layout as typed fields under a RelativeLayout root: rotation,
 * landscape and standard buttons, screen panels, device containers, help texts and a debug-data
 * RecyclerView. inflate creates the tree from fragment_main_tool and hands it to bind, which walks
 * seventeen required child ids in one nested chain and returns a binding only when every one
 * resolves. The first unresolved id stops the chain and is reported by resource name in a
 * NullPointerException. Several ids, such as btn_rotate_01 and recycleDebugData, also appear in
 * the screen four binding, but each lookup searches only the rootView it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selnolin.hwugscreen.R;

/**
 * Binding class for the main tool fragment.
 */
public final class FragmentMainToolBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final Button landscapeButton;
    @NonNull
    public final Button rotate01Button;
    @NonNull
    public final Button rotate02Button;
    @NonNull
    public final Button rotate03Button;
    @NonNull
    public final Button standardButton;
    @NonNull
    public final LinearLayout backgroundLayout;
    @NonNull
    public final LinearLayout screen01Layout;
    @NonNull
    public final LinearLayout screen02Layout;
    @NonNull
    public final RecyclerView debugDataList;
    @NonNull
    public final RelativeLayout deviceFalseLayout;
    @NonNull
    public final RelativeLayout deviceTrueLayout;
    @NonNull
    public final RelativeLayout relativeScreen01;
    @NonNull
    public final RelativeLayout relativeScreen02;
    @NonNull
    public final RelativeLayout relativeScreen03;
    /**
     * Although its resource id is relative_screen_04, this field is a LinearLayout and bind casts
     * it as one, while relative_screen_01 to 03 are RelativeLayouts. Changing the layout element
     * type for that id breaks the cast.
     */
    @NonNull
    public final LinearLayout screen04Layout;
    @NonNull
    public final TextView startHelpText;
    @NonNull
    public final TextView startHelpTwoText;

    /**
     * There are eighteen parameters, many sharing a type: five Buttons, four LinearLayouts
     * counting screen04Layout, six RelativeLayouts counting the root, and two TextViews. Order is
     * positional and matches the field order, so swapping two same-typed arguments compiles and
     * binds the wrong view.
     */
    public FragmentMainToolBinding(@NonNull RelativeLayout root,
                                  @NonNull Button landscapeButton,
                                  @NonNull Button rotate01Button,
                                  @NonNull Button rotate02Button,
                                  @NonNull Button rotate03Button,
                                  @NonNull Button standardButton,
                                  @NonNull LinearLayout backgroundLayout,
                                  @NonNull LinearLayout screen01Layout,
                                  @NonNull LinearLayout screen02Layout,
                                  @NonNull RecyclerView debugDataList,
                                  @NonNull RelativeLayout deviceFalseLayout,
                                  @NonNull RelativeLayout deviceTrueLayout,
                                  @NonNull RelativeLayout relativeScreen01,
                                  @NonNull RelativeLayout relativeScreen02,
                                  @NonNull RelativeLayout relativeScreen03,
                                  @NonNull LinearLayout screen04Layout,
                                  @NonNull TextView startHelpText,
                                  @NonNull TextView startHelpTwoText) {
        this.root = root;
        this.landscapeButton = landscapeButton;
        this.rotate01Button = rotate01Button;
        this.rotate02Button = rotate02Button;
        this.rotate03Button = rotate03Button;
        this.standardButton = standardButton;
        this.backgroundLayout = backgroundLayout;
        this.screen01Layout = screen01Layout;
        this.screen02Layout = screen02Layout;
        this.debugDataList = debugDataList;
        this.deviceFalseLayout = deviceFalseLayout;
        this.deviceTrueLayout = deviceTrueLayout;
        this.relativeScreen01 = relativeScreen01;
        this.relativeScreen02 = relativeScreen02;
        this.relativeScreen03 = relativeScreen03;
        this.screen04Layout = screen04Layout;
        this.startHelpText = startHelpText;
        this.startHelpTwoText = startHelpTwoText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Unlike the activity binding, this class has no single-argument inflate. Callers always
     * supply a parent argument, which may be null, and an attach flag.
     */
    @NonNull
    public static FragmentMainToolBinding inflate(@NonNull LayoutInflater layoutInflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater is told not to attach, and parent is used only to shape the root's layout
        // parameters. addView then attaches the root when requested, which needs a non-null
        // parent.
        View rootView = layoutInflater.inflate(R.layout.fragment_main_tool, parent, false);
        if (attachToParent) {
            // Attaching after inflation means bind always receives the inflated root itself, never
            // the parent, whether or not attachToParent is set.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * bind accepts any view tree whose root is a RelativeLayout containing the seventeen ids below
     * with matching widget types. A wrong root type throws ClassCastException only at
     * construction, after all the children are found.
     */
    @NonNull
    public static FragmentMainToolBinding bind(@NonNull View rootView) {
        // Each nested if guards the next lookup, so the sequence halts at the first null. id is
        // overwritten before each lookup and left untouched on failure, which lets the code after
        // the chain report exactly the view that was absent. For example, with
        // relative_device_true and tv_start_help both absent, the ten earlier views resolve,
        // relative_device_true returns null, and the message names relative_device_true.
        int id = R.id.btn_landscape;
        Button landscapeButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (landscapeButton != null) {
            id = R.id.btn_rotate_01;
            Button rotate01Button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (rotate01Button != null) {
                id = R.id.btn_rotate_02;
                Button rotate02Button = (Button) ViewBindings.findChildViewById(rootView, id);
                if (rotate02Button != null) {
                    id = R.id.btn_rotate_03;
                    Button rotate03Button = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (rotate03Button != null) {
                        id = R.id.btn_standard;
                        Button standardButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (standardButton != null) {
                            id = R.id.linear_bg;
                            LinearLayout backgroundLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (backgroundLayout != null) {
                                id = R.id.linear_screen_01;
                                LinearLayout screen01Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (screen01Layout != null) {
                                    id = R.id.linear_screen_02;
                                    LinearLayout screen02Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (screen02Layout != null) {
                                        // The same recycleDebugData id is used in the connect and
                                        // screen four bindings. Here it resolves within this
                                        // layout's tree only.
                                        id = R.id.recycleDebugData;
                                        RecyclerView debugDataList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                        if (debugDataList != null) {
                                            id = R.id.relative_device_false;
                                            RelativeLayout deviceFalseLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (deviceFalseLayout != null) {
                                                id = R.id.relative_device_true;
                                                RelativeLayout deviceTrueLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (deviceTrueLayout != null) {
                                                    id = R.id.relative_screen_01;
                                                    RelativeLayout relativeScreen01 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (relativeScreen01 != null) {
                                                        id = R.id.relative_screen_02;
                                                        RelativeLayout relativeScreen02 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (relativeScreen02 != null) {
                                                            id = R.id.relative_screen_03;
                                                            RelativeLayout relativeScreen03 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (relativeScreen03 != null) {
                                                                // If the element carrying relative_screen_04 were a
                                                                // RelativeLayout, as the screen four binding casts
                                                                // it, this cast would throw ClassCastException
                                                                // rather than the absent-view error.
                                                                id = R.id.relative_screen_04;
                                                                LinearLayout screen04Layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (screen04Layout != null) {
                                                                    id = R.id.tv_start_help;
                                                                    TextView startHelpText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (startHelpText != null) {
                                                                        id = R.id.tv_start_help_two;
                                                                        TextView startHelpTwoText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (startHelpTwoText != null) {
                                                                            // This is the only path that returns. Every field of
                                                                            // the new binding is non-null because each view came
                                                                            // through its own null check.
                                                                            return new FragmentMainToolBinding(
                                                                                    (RelativeLayout) rootView,
                                                                                    landscapeButton,
                                                                                    rotate01Button,
                                                                                    rotate02Button,
                                                                                    rotate03Button,
                                                                                    standardButton,
                                                                                    backgroundLayout,
                                                                                    screen01Layout,
                                                                                    screen02Layout,
                                                                                    debugDataList,
                                                                                    deviceFalseLayout,
                                                                                    deviceTrueLayout,
                                                                                    relativeScreen01,
                                                                                    relativeScreen02,
                                                                                    relativeScreen03,
                                                                                    screen04Layout,
                                                                                    startHelpText,
                                                                                    startHelpTwoText);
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full package:type/entry name for id, giving a readable
        // message. If id had no resource name, it would throw Resources.NotFoundException instead
        // of reaching the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
