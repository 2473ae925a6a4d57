/*
 * Runs a dialog under Robolectric, fixes its decor at 300 by 300 and passes touches to
 * DialogTouchOutsideListener, built with a Rect whose left and top are 20. A release inside the
 * content is not consumed and leaves the dialog showing; a release near the corner is consumed and
 * dismisses it.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTouchOutsideListenerTest {

    /**
     * An ACTION_UP whose down time and event time are both now, with no meta keys.
     */
    static MotionEvent up(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void touchOutsideTheContentReachesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new View(activity));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View decor = dialog.getWindow().getDecorView();
        // Measuring and laying out by hand gives the content view a known position and size for
        // the touch points below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 300, 300);
        DialogTouchOutsideListener listener = new DialogTouchOutsideListener(dialog, new Rect(20, 20, 0, 0));

        View content = decor.findViewById(android.R.id.content);
        // The content's centre, shifted by 20 to match the Rect's left and top.
        float x = 20 + content.getLeft() + content.getWidth() / 2f;
        float y = 20 + content.getTop() + content.getHeight() / 2f;
        assertFalse(listener.onTouch(decor, up(x, y)));
        assertTrue(dialog.isShowing());

        // (5, 5) lies left of and above the content, so the touch counts as outside;
        // setCanceledOnTouchOutside(true) lets it dismiss.
        assertTrue(listener.onTouch(decor, up(5, 5)));
        assertFalse(dialog.isShowing());
    }
}
