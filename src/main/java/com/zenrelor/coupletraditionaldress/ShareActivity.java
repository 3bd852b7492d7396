package com.zenrelor.coupletraditionaldress;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenrelor.coupletraditionaldress.Util.Constant;

import java.io.File;

/** Shows the photo at KEY_IMAGE_PATH; Share sends it as a PNG. */
public class ShareActivity extends ParentActivity {
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity);
        path = getIntent().getStringExtra(Constant.KEY_IMAGE_PATH);
        ((ImageView) findViewById(R.id.imgMain)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnBack).setOnClickListener(backClick);
        Button btnShare = findViewById(R.id.btnOk);
        btnShare.setText("Share");
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/png");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                // When no app can take the send, the exception is swallowed and the screen stays
                // as it is.
                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                }
            }
        });
    }
}
