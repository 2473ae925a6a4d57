/*
 * Gives typed access to the BLE projection fragment layout, including a container and a label for
 * each of the four degree options 0, 90, 180 and 270. inflate creates the view tree from
 * fragment_ble_projection without letting the inflater attach it, optionally adds it to the parent
 * itself, then passes it to bind. bind looks up eleven child views in a fixed order and constructs
 * the binding only once every lookup succeeds, so a returned instance never holds a null field. A
 * failed lookup ends in a NullPointerException naming the missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.selnolin.hwugscreen.R;

/**
 * Binding class for the BLE projection fragment.
 */
public final class FragmentBleProjectionBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final Button switchClickButton;
    @NonNull
    public final LinearLayout degreesLayout;
    @NonNull
    public final ImageView deviceImage;
    /**
     * The degree containers, and the labels below, are declared in the order 0, 180, 270, 90. This
     * matches the resource lookup order in bind rather than numeric order.
     */
    @NonNull
    public final RelativeLayout degree0Layout;
    @NonNull
    public final RelativeLayout degree180Layout;
    @NonNull
    public final RelativeLayout degree270Layout;
    @NonNull
    public final RelativeLayout degree90Layout;
    @NonNull
    public final TextView degree0Text;
    @NonNull
    public final TextView degree180Text;
    @NonNull
    public final TextView degree270Text;
    @NonNull
    public final TextView degree90Text;

    /**
     * Parameter order matches field order. The four RelativeLayout degree containers and the four
     * TextView labels each share one type, so swapping two of them in a call still compiles and
     * silently mislabels a degree.
     */
    public FragmentBleProjectionBinding(@NonNull RelativeLayout root,
                                       @NonNull Button switchClickButton,
                                       @NonNull LinearLayout degreesLayout,
                                       @NonNull ImageView deviceImage,
                                       @NonNull RelativeLayout degree0Layout,
                                       @NonNull RelativeLayout degree180Layout,
                                       @NonNull RelativeLayout degree270Layout,
                                       @NonNull RelativeLayout degree90Layout,
                                       @NonNull TextView degree0Text,
                                       @NonNull TextView degree180Text,
                                       @NonNull TextView degree270Text,
                                       @NonNull TextView degree90Text) {
        this.root = root;
        this.switchClickButton = switchClickButton;
        this.degreesLayout = degreesLayout;
        this.deviceImage = deviceImage;
        this.degree0Layout = degree0Layout;
        this.degree180Layout = degree180Layout;
        this.degree270Layout = degree270Layout;
        this.degree90Layout = degree90Layout;
        this.degree0Text = degree0Text;
        this.degree180Text = degree180Text;
        this.degree270Text = degree270Text;
        this.degree90Text = degree90Text;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBleProjectionBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent lets the inflater compute layout parameters for the root, while false
        // keeps it detached. addView below does the attaching, so attachToParent true requires a
        // non-null parent.
        View rootView = layoutInflater.inflate(R.layout.fragment_ble_projection, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * rootView must be the layout's RelativeLayout root, because the cast at construction throws
     * ClassCastException otherwise. Each child cast likewise requires the found view to be of its
     * declared widget type.
     */
    @NonNull
    public static FragmentBleProjectionBinding bind(@NonNull View rootView) {
        // Each lookup runs only after the previous one succeeded, and id is overwritten before
        // every lookup, so on failure id still holds the first absent view's id. For example, if
        // re_90_degrees and tv_0_degrees are both absent, the chain stops at re_90_degrees and the
        // error names it.
        int id = R.id.bt_switch_click;
        Button switchClickButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (switchClickButton != null) {
            id = R.id.linear_degrees;
            LinearLayout degreesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (degreesLayout != null) {
                id = R.id.linear_device_img;
                ImageView deviceImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (deviceImage != null) {
                    id = R.id.re_0_degrees;
                    RelativeLayout degree0Layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (degree0Layout != null) {
                        id = R.id.re_180_degrees;
                        RelativeLayout degree180Layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (degree180Layout != null) {
                            id = R.id.re_270_degrees;
                            RelativeLayout degree270Layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (degree270Layout != null) {
                                id = R.id.re_90_degrees;
                                RelativeLayout degree90Layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (degree90Layout != null) {
                                    id = R.id.tv_0_degrees;
                                    TextView degree0Text = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (degree0Text != null) {
                                        id = R.id.tv_180_degrees;
                                        TextView degree180Text = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (degree180Text != null) {
                                            id = R.id.tv_270_degrees;
                                            TextView degree270Text = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (degree270Text != null) {
                                                id = R.id.tv_90_degrees;
                                                TextView degree90Text = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (degree90Text != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null views, so every field of the new binding
                                                    // is set.
                                                    return new FragmentBleProjectionBinding(
                                                            (RelativeLayout) rootView,
                                                            switchClickButton,
                                                            degreesLayout,
                                                            deviceImage,
                                                            degree0Layout,
                                                            degree180Layout,
                                                            degree270Layout,
                                                            degree90Layout,
                                                            degree0Text,
                                                            degree180Text,
                                                            degree270Text,
                                                            degree90Text);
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
        // getResourceName turns the numeric id into its full resource name in package:type/entry
        // form, so the message identifies the view. It throws Resources.NotFoundException if the
        // id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
