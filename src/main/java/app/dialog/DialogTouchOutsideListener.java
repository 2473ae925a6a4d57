/*
 * Forwards touches that fall outside a dialog's content area to the dialog as outside touches.
 * onTouch builds the content view's bounds shifted by the stored left and top offsets. Touches
 * inside pass on because it returns false; any other event is copied and handed to
 * Dialog.onTouchEvent, whose result it returns.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogTouchOutsideListener implements View.OnTouchListener {

    public final int rectLeft;
    public final int rectTop;
    public final int touchSlop;
    @NonNull
    public final Dialog dialog;

    /**
     * @param dialog 接收转发事件的对话框
     * @param rectToIgnore 内容区域的偏移
     */
    public DialogTouchOutsideListener(@NonNull Dialog dialog, @NonNull Rect rectToIgnore) {
        this.dialog = dialog;
        rectLeft = rectToIgnore.left;
        rectTop = rectToIgnore.top;

        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        View mContentView = v.findViewById(android.R.id.content);

        // Only the offset of the ignore rect is used and the size comes from the content view,
        // e.g. offset (16, 24) with a 300 by 200 view at (0, 0) gives 16..316 by 24..224.
        float left = rectLeft + mContentView.getLeft();
        float right = left + mContentView.getWidth();
        float top = rectTop + mContentView.getTop();
        float bottom = top + mContentView.getHeight();

        RectF realExceptionArea = new RectF(left, top, right, bottom);
        if (realExceptionArea.contains(event.getX(), event.getY())) {
            return false;
        }

        //copy event
        MotionEvent copyEvent = MotionEvent.obtain(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            copyEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below API 28 every forwarded event, including an UP, becomes a DOWN at (-slop-1,
        // -slop-1), a point just past the touch slop margin above and to the left of the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            copyEvent.setAction(MotionEvent.ACTION_DOWN);
            copyEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        v.performClick();
        return dialog.onTouchEvent(copyEvent);
    }
}
