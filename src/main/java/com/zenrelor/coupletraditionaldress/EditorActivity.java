/*
 * Places the session's photo over the picked suit image inside frameEditor, lets a drag move the
 * photo, and saves what the frame shows. The touch listener adds raw screen deltas to the photo's
 * translation. savePhoto draws the whole frame at its current size into an ARGB bitmap, writes it
 * as a PNG named by the current time into the album folder on external storage, and starts
 * ShareActivity with the file's absolute path. A failed write shows the error text in a toast, and
 * the screen stays open.
 */
package com.zenrelor.coupletraditionaldress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zenrelor.coupletraditionaldress.Util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The chosen suit with the photo over it; a drag moves the photo. Save renders both into one PNG
 * in the photo album and opens the share screen with it.
 */
public class EditorActivity extends ParentActivity {
    private View frameEditor;
    private ImageView imgPhoto;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity);
        initUI();
        initClickEvents();
    }

    @Override
    public void initUI() {
        frameEditor = findViewById(R.id.frameEditor);
        imgPhoto = findViewById(R.id.imgPhoto);
        Picasso.with(this).load(session.suitImage).into((ImageView) findViewById(R.id.imgSuit));
        imgPhoto.setImageBitmap(session.getBitmapMainImage());
    }

    @Override
    public void initClickEvents() {
        imgPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Raw coordinates are used because the view itself moves, and view-local ones
                    // would shift with each translation; last (0, 0) and now (30, 20) move the
                    // photo by 30 and 20.
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                }
                // Updated on every action, down included, so a new drag starts from its own press
                // point and not from where the previous drag ended.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(backClick);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
    }

    private void savePhoto() {
        // The bitmap takes the frame's laid-out size, so the file matches what is on screen.
        Bitmap bitmap = Bitmap.createBitmap(frameEditor.getWidth(), frameEditor.getHeight(), Bitmap.Config.ARGB_8888);
        frameEditor.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.APP_PHOTO_ALBUM);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(Constant.KEY_IMAGE_PATH, file.getAbsolutePath());
        startActivity(intent);
    }
}
