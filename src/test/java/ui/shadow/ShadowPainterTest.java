/*
 * Tests ShadowPainter's edge and corner shadows on a 100 x 100 bitmap canvas, checking the
 * gradient colours it derives from one base colour and how it changes the rectangles passed in.
 * Legacy graphics mode is used so the canvas shadow counts drawn arcs.
 */
package ui.shadow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ShadowPainterTest {

    @Test
    public void paintsEdgeAndCornerShadowsOnABitmap() {
        ShadowPainter painter = new ShadowPainter(Color.RED);
        // All three colours keep the base colour's RGB and differ only in alpha: 0x00, 0x14 and
        // 0x44.
        assertArrayEquals(new int[] {0x00FF0000, 0x14FF0000, 0x44FF0000},
                new int[] {painter.shadowStartColor, painter.shadowMidColor, painter.shadowEndColor});
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        RectF edge = new RectF(0, 10, 100, 50);
        painter.drawEdgeShadow(canvas, null, edge, 4);
        // The rectangle is changed in place: an edge shadow of size 4 moves its top from 10 to 6.
        assertEquals(new RectF(0, 6, 100, 50), edge);
        // The static linearColors array holds the same three colours as the instance fields.
        assertArrayEquals(new int[] {0x00FF0000, 0x14FF0000, 0x44FF0000}, ShadowPainter.linearColors);
        assertTrue(painter.linearPaint.getShader() instanceof LinearGradient);

        RectF corner = new RectF(10, 10, 50, 50);
        painter.drawCornerShadow(canvas, null, corner, 8, 180, 90);
        // A corner of size 8 grows the rectangle by 8 on every side: 10 - 8 = 2 and 50 + 8 = 58.
        assertEquals(new RectF(2, 2, 58, 58), corner);
        assertEquals(1, shadowOf(canvas).getArcPaintHistoryCount());
        // The grown rectangle is 56 wide, so its radius is 28 and the middle stop is 1 - 8 / 28,
        // about 0.714.
        assertEquals(1 - 8 / 28f, ShadowPainter.radialStops[1], 1e-6f);

        // An empty rectangle with size 0 draws no arc, so the count stays at 1.
        painter.drawCornerShadow(canvas, null, new RectF(5, 5, 5, 5), 0, 0, -90);
        assertEquals(1, shadowOf(canvas).getArcPaintHistoryCount());
    }
}
