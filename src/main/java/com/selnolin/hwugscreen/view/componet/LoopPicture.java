/*
 * A text view that keeps fading itself in and out. A java.util.Timer ticks every interval
 * milliseconds on its own thread and sends message 1 or 2 to a main-looper Handler. The handler
 * then replaces the view's animation with a fade-in or fade-out loaded from resources. Each
 * constructor starts the timer, start cancels any earlier timer first, and detaching from the
 * window stops it, so at most one timer drives the view.
 */
package com.selnolin.hwugscreen.view.componet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnolin.hwugscreen.R;

import java.util.Timer;
import java.util.TimerTask;

public final class LoopPicture extends androidx.appcompat.widget.AppCompatTextView {
    public final Context context;
    public Timer timer;
    public final TextView textView;
    public final boolean loop = true;
    public int index = 0;
    /**
     * Milliseconds; used both as the timer period and as each fade's duration, so one fade spans
     * one tick.
     */
    public final int interval = 3000;
    /**
     * Views may only be changed on the main thread, so the timer thread sends messages here
     * instead of touching textView itself; codes other than 1 and 2 are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    textView.clearAnimation();
                    textView.setAnimation(getFadeIn());
                    break;
                case 2:
                    textView.clearAnimation();
                    textView.setAnimation(getFadeOut());
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public LoopPicture(@NonNull final Context context) {
        super(context);
        this.context = context;
        // textView is the view itself, so the handler animates this very view.
        this.textView = this;
        start();
    }

    public LoopPicture(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.textView = this;
        start();
    }

    public LoopPicture(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.textView = this;
        start();
    }



    /**
     * Loads a fresh animation on each call, sets its duration to interval and delays its start by
     * 100 ms; getFadeOut does the same with the fade-out resource.
     */
    private Animation getFadeIn() {
        final Animation fadeIn = AnimationUtils.loadAnimation(this.context, R.anim.alpha_fade_in);
        fadeIn.setDuration(interval);
        fadeIn.setStartOffset(100);
        return fadeIn;
    }

    private Animation getFadeOut() {
        final Animation fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.alpha_fade_out);
        fadeOut.setDuration(interval);
        fadeOut.setStartOffset(100);
        return fadeOut;
    }

    public void start() {
        stop();
        this.timer = new Timer();
        // Alternates between message 1 (fade in) and 2 (fade out)
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // index cycles 1, 2, 1, 2. From 0 it becomes 1 (fade in), and from 1 it becomes 2
                // (fade out). At 2 it is reset to 0 before the increment, which gives 1 again.
                if (index == 2) {
                    index = 0;
                }
                index++;
                android.os.Message message = new android.os.Message();
                message.what = index;
                handler.sendMessage(message);
            }
        };
        // Zero delay sends the first fade-in at once, followed by one message every 3000 ms.
        this.timer.schedule(timerTask, 0, interval);
    }

    public void stop() {
        // Cancel stops future ticks; setting the field to null lets onAttachedToWindow see that no
        // timer is running.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
    }

    /**
     * The timer runs while the view is in a window: it stops when the view is detached, and an
     * attach starts it only when none is running, so the constructor's timer is kept on the first.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.timer == null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

}
