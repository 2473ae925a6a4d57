/*
 * Runs the app under Robolectric as one test and records the chain of screens it navigates by
 * itself. UsbTabletStandIn and PenStandIn are attached first, then the loop builds the launcher
 * activity and advances the main looper in 100 ms steps. It stops waiting when the app starts
 * another activity or the time per screen runs out, then walks the decor view tree with draw into
 * an AWT image. The next started intent, if any, becomes the next screen. Stops at MAX_SCREENS or
 * when the app starts no activity.
 */
package com.selnolin.hwugscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.PenStandIn;
import standin.UsbTabletStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric hosts the app. The tablet and pen stand-ins are
 * plugged in, the launcher activity the manifest declares is started, and the app's own code runs
 * for a bounded time. Each screen it shows is printed (its visible text) and drawn, from its laid
 * out views, to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Each wait step advances 100 ms of looper time, so 5 seconds allows SECONDS_PER_SCREEN * 10 =
     * 50 steps per screen.
     */
    private static final int SECONDS_PER_SCREEN = 5;
    /**
     * Caps how many started activities are followed, so an app that keeps starting activities
     * still ends.
     */
    private static final int MAX_SCREENS = 4;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Attached before the launcher starts, so the first activity already finds the tablet and
        // pen.
        UsbTabletStandIn.attach(app, true);
        PenStandIn.attach(app);
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity;
        // the loop then never runs and no picture is written.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // The intent's component names the activity class. asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume and makes it visible,
            // so its views are laid out before they are drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the wait loop can tell when a new activity is started; it also decides
            // whether the outer loop goes on.
            intent = null;
            for (int i = 0; i < SECONDS_PER_SCREEN * 10 && intent == null; i++) {
                // idleFor moves the simulated clock forward and runs every task that falls due in
                // that time.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Looper time is simulated, so this real pause gives the app's own background
                // threads wall-clock time between steps.
                Thread.sleep(20);
                // Returns null while nothing new was started, which keeps the wait loop going.
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Captured after the wait, so the picture shows the state when the next activity was
            // started or when time ran out.
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            // BufferedImage rejects a zero width or height, so a root that was never laid out
            // still gets a 1 x 1 image.
            BufferedImage image = new BufferedImage(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // TYPE_INT_RGB starts black; the white fill shows through wherever views paint
            // nothing.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            draw(root, g, text);
            // Screen 3, for example, is written as 03-<simple class name>.png.
            File file = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
            ImageIO.write(image, "png", file);
            System.out.println("== Screen " + screen + ": " + type.getSimpleName() + " (" + file + ")" + text);
        }
    }

    private static BufferedImage picture(Bitmap bitmap) {
        // Bitmap.getPixel returns packed ARGB, the same layout setRGB expects for TYPE_INT_ARGB,
        // so pixels are copied without conversion.
        BufferedImage picture = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                picture.setRGB(x, y, bitmap.getPixel(x, y));
            }
        }
        return picture;
    }

    /** Paints one visible view (background, frame, text) and then its children. */
    private static void draw(View view, Graphics2D g, StringBuilder text) {
        // A view that is not visible or has no size returns here, so nothing below it is drawn and
        // none of its text is collected.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        // Window coordinates match the image, whose origin is the decor view's top left corner.
        view.getLocationInWindow(at);
        if (view.getBackground() != null) {
            // Drawn as the view draws it: the action bar's is a wrapper that paints the theme's primary colour.
            Bitmap background = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Bounds are set first because a drawable paints into its bounds, and these cover the
            // whole view.
            view.getBackground().setBounds(0, 0, view.getWidth(), view.getHeight());
            view.getBackground().draw(new Canvas(background));
            g.drawImage(picture(background), at[0], at[1], null);
        }
        // Only BitmapDrawable content is copied; an ImageView holding any other drawable gets just
        // the frame drawn below.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // Scaled to the view's full size, without regard to padding or scale type.
            g.drawImage(picture(bitmap), at[0], at[1], view.getWidth(), view.getHeight(), null);
        }
        if (view.isClickable() || view instanceof ImageView) {
            g.setColor(Color.GRAY);
            g.setStroke(new BasicStroke(2));
            // Width minus 1 keeps the outline on the view's last pixel column and row.
            g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView label = (TextView) view;
            // Passing true keeps the alpha of the text colour.
            g.setColor(new Color(label.getCurrentTextColor(), true));
            // One line is drawn at half the view's height plus 5, without wrapping or clipping.
            g.drawString(label.getText().toString(), at[0] + 4, at[1] + view.getHeight() / 2 + 5);
            text.append("\n  ").append(label.getText());
        }
        // Children are visited after the parent and in index order, so later ones paint over
        // earlier ones and their text follows in the printout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(((ViewGroup) view).getChildAt(i), g, text);
            }
        }
    }
}
