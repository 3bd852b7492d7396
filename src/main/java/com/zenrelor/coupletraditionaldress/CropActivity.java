/*
 * Shows the session's main image and lets a drag mark a rectangle on it. onTouch records the press
 * point, then on every later event resizes the viewMark overlay to the dragged rectangle in view
 * coordinates, maps the same rectangle through the inverse image matrix into bitmap pixels, and
 * clips it to the bitmap. getResultBitmap cuts that rectangle out, or returns the bitmap unchanged
 * when no usable rectangle is left. EraseActivity extends this screen and overrides initUI,
 * onTouch and getResultBitmap.
 */
package com.zenrelor.coupletraditionaldress;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A drag over the session's main image marks the part to keep; OK stores that part (the whole
 * image when nothing is marked) and returns RESULT_OK. Back returns RESULT_CANCELED.
 */
public class CropActivity extends ParentActivity implements View.OnTouchListener {
    ImageView imgMain;
    Bitmap bitmap;
    private View viewMark;
    private float startX, startY;
    private Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);
        initUI();
        initClickEvents();
    }

    @Override
    public void initUI() {
        imgMain = findViewById(R.id.imgMain);
        viewMark = findViewById(R.id.viewMark);
        bitmap = session.getBitmapMainImage();
        imgMain.setImageBitmap(bitmap);
    }

    @Override
    public void initClickEvents() {
        imgMain.setOnTouchListener(this);
        findViewById(R.id.btnBack).setOnClickListener(backClick);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setBitmapMainImage(getResultBitmap());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    Bitmap getResultBitmap() {
        if (cropRect == null)
            return bitmap;
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** Maps points on imgMain to the bitmap's. */
    Matrix viewToBitmap() {
        Matrix matrix = new Matrix();
        // The image matrix maps bitmap pixels onto the view, so its inverse maps touches back;
        // with a scale of 2 and no offset, view point (120, 60) lands on pixel (60, 30).
        imgMain.getImageMatrix().invert(matrix);
        return matrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            return true;
        }
        RectF mark = new RectF(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                Math.max(startX, event.getX()), Math.max(startY, event.getY()));
        viewMark.setX(mark.left);
        viewMark.setY(mark.top);
        viewMark.getLayoutParams().width = (int) mark.width();
        viewMark.getLayoutParams().height = (int) mark.height();
        viewMark.requestLayout();
        viewToBitmap().mapRect(mark);
        cropRect = new Rect();
        mark.round(cropRect);
        // Rounding can push the edges past the bitmap, and intersect clips them; a drag wholly off
        // the image, or one with zero width or height, leaves cropRect null, so OK keeps the whole
        // image.
        if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || cropRect.isEmpty())
            cropRect = null;
        return true;
    }
}
