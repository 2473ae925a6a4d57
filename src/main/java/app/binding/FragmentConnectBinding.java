/*
 * Wraps the connect fragment layout, a LinearLayout root holding card views, images, help and
 * background containers, a debug-data RecyclerView, a text label and two buttons. inflate builds
 * the tree from fragment_connect and forwards it to bind. bind resolves ten children in a fixed
 * order and constructs the binding only when all of them are found. Any absent child aborts
 * construction with a NullPointerException carrying that child's resource name, so a returned
 * object is fully populated.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selnolin.hwugscreen.R;

/**
 * Binding class for the connect fragment.
 */
public final class FragmentConnectBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final CardView cardButton;
    @NonNull
    public final ImageView bleImage;
    @NonNull
    public final ImageView centerImage;
    @NonNull
    public final CardView connectCardView;
    @NonNull
    public final Button connectTypeButton;
    @NonNull
    public final RecyclerView debugDataList;
    @NonNull
    public final Button nextStepButton;
    @NonNull
    public final RelativeLayout helpLayout;
    @NonNull
    public final RelativeLayout connectBackground;
    @NonNull
    public final TextView text;

    /**
     * Parameter order differs from field declaration order: nextStepButton comes first and
     * connectTypeButton last. Two CardViews, two ImageViews and two RelativeLayouts also sit side
     * by side, so a misordered call compiles and binds swapped views.
     */
    public FragmentConnectBinding(@NonNull LinearLayout root,
                                   @NonNull Button nextStepButton,
                                   @NonNull CardView cardButton,
                                   @NonNull CardView connectCardView,
                                   @NonNull ImageView bleImage,
                                   @NonNull ImageView centerImage,
                                   @NonNull RelativeLayout helpLayout,
                                   @NonNull RelativeLayout connectBackground,
                                   @NonNull RecyclerView debugDataList,
                                   @NonNull TextView text,
                                   @NonNull Button connectTypeButton) {
        this.root = root;
        this.nextStepButton = nextStepButton;
        this.cardButton = cardButton;
        this.connectCardView = connectCardView;
        this.bleImage = bleImage;
        this.centerImage = centerImage;
        this.helpLayout = helpLayout;
        this.connectBackground = connectBackground;
        this.debugDataList = debugDataList;
        this.text = text;
        this.connectTypeButton = connectTypeButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentConnectBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // parent only informs the root's layout parameters here. Attaching happens through
        // addView, so attachToParent true with a null parent fails there.
        View rootView = layoutInflater.inflate(R.layout.fragment_connect, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * The root must be a LinearLayout, and each found child must match its cast type.
     * tv_connect_type in particular has to be a Button, not just any TextView, or the cast throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentConnectBinding bind(@NonNull View rootView) {
        // Lookups run in this order and stop at the first null. Because id is reassigned just
        // before each lookup, it then holds the absent view's id. With linear_help absent, for
        // instance, the five earlier views are found and the error names linear_help.
        int id = R.id.btn_next_step;
        Button nextStepButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (nextStepButton != null) {
            id = R.id.cardBtn;
            CardView cardButton = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardButton != null) {
                id = R.id.connect_card_button;
                CardView connectCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
                if (connectCardView != null) {
                    id = R.id.iv_connect_ble_image;
                    ImageView bleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (bleImage != null) {
                        id = R.id.iv_connect_center_image;
                        ImageView centerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (centerImage != null) {
                            id = R.id.linear_help;
                            RelativeLayout helpLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (helpLayout != null) {
                                id = R.id.re_connect_bg;
                                RelativeLayout connectBackground = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (connectBackground != null) {
                                    // Only the RecyclerView reference is captured; this class sets
                                    // no adapter or layout manager on it.
                                    id = R.id.recycleDebugData;
                                    RecyclerView debugDataList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (debugDataList != null) {
                                        id = R.id.tv;
                                        TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (text != null) {
                                            id = R.id.tv_connect_type;
                                            Button connectTypeButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (connectTypeButton != null) {
                                                // Reached only when all ten child lookups succeeded,
                                                // so no field of the result is null.
                                                return new FragmentConnectBinding(
                                                        (LinearLayout) rootView,
                                                        nextStepButton,
                                                        cardButton,
                                                        connectCardView,
                                                        bleImage,
                                                        centerImage,
                                                        helpLayout,
                                                        connectBackground,
                                                        debugDataList,
                                                        text,
                                                        connectTypeButton);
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
        // Resolves the numeric id to its resource name so the thrown message identifies the view.
        // NullPointerException is the failure type used for any absent required view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
