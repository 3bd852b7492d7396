/*
 * Replaces the crop drag with rubbing. initUI takes a mutable ARGB copy of the session image,
 * shows it, and binds a Canvas to it; each touch event maps the finger into bitmap pixels and
 * draws a CLEAR-mode circle there. The inherited OK button then stores the edited copy.
 */
package com.zenrelor.coupletraditionaldress;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/** Rubbing clears the pixels of the cropped image under the finger; OK stores the result. */
public class EraseActivity extends CropActivity {
    private Canvas canvas;
    private Paint clearPaint = new Paint();

    @Override
    public void initUI() {
        super.initUI();
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        imgMain.setImageBitmap(bitmap);
        canvas = new Canvas(bitmap);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    Bitmap getResultBitmap() {
        return bitmap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Matrix matrix = viewToBitmap();
        float[] point = {event.getX(), event.getY()};
        matrix.mapPoints(point);
        // mapRadius turns the 20-pixel view radius into bitmap pixels, so the erased spot stays
        // the same size on screen at any zoom.
        canvas.drawCircle(point[0], point[1], matrix.mapRadius(20), clearPaint);
        imgMain.invalidate();
        return true;
    }
}
