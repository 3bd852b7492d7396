/*
 * Shows the files in the app's photo album folder on external storage in a three-column grid. The
 * folder is read once in initUI, and again whenever an activity started for result returns. Back
 * and more-apps buttons delegate to inherited helpers.
 */
package com.zenrelor.coupletraditionaldress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrelor.coupletraditionaldress.Adapter.MyPhotoAdapter;
import com.zenrelor.coupletraditionaldress.Util.Constant;
import com.zenrelor.coupletraditionaldress.Util.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoActivity extends ParentActivity {
    ImageView ic_img_back;
    ImageView img_more_app;
    StorageHelper storageHelper;
    private File[] listFile;
    RecyclerView recyclerMyPhoto;
    File file;
    ArrayList<String> mPathList;
    public GridLayoutManager gridLayoutManager;
    MyPhotoAdapter myPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photo_activity);
        initUI();
        initClickEvents();
        displayAdmobBanner(this);
        session.displayFinalFullAds();
    }

    @Override
    public void initUI() {
        ic_img_back = findViewById(R.id.ic_img_back);
        img_more_app = findViewById(R.id.img_more_app);
        recyclerMyPhoto = findViewById(R.id.recyclerMyPhoto);
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerMyPhoto.setLayoutManager(gridLayoutManager);
        storageHelper = new StorageHelper();
        mPathList = new ArrayList<>();
        // Called from here so that recyclerMyPhoto and mPathList already exist.
        doGetMyPhoto();
    }

    private void doGetMyPhoto() {
        // Cleared so a reload doesn't duplicate paths.
        mPathList.clear();
        // When storage isn't readable and writable, no adapter is set and the grid keeps whatever
        // it showed before.
        if (storageHelper.isExternalStorageAvailable() && storageHelper.isExternalStorageAvailableAndWriteable()) {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/"+Constant.APP_PHOTO_ALBUM+"/";
            file = new File(mPath);
            if (!file.exists()) {
                // mkdir creates only the last folder level, and its result is not checked.
                file.mkdir();
            }
            listFile = file.listFiles();
            // listFiles() returns null when the folder can't be read
            if (listFile == null) {
                listFile = new File[0];
            }
            Log.e("Size", listFile.length + "=======================");
            // Every entry in the folder is added regardless of file type, in the order listFiles
            // returned.
            for (int i = 0; i < listFile.length; i++) {
                mPathList.add(listFile[i].getAbsolutePath());
            }
            // A new adapter is built on each reload over the refilled list.
            myPhotoAdapter = new MyPhotoAdapter(this, mPathList);
            recyclerMyPhoto.setAdapter(myPhotoAdapter);
        }
    }

    @Override
    public void initClickEvents() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goBack();
            }
        });
        img_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAPP();
            }
        });
    }

    public void goToShareActivity(String path) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(Constant.KEY_IMAGE_PATH, path);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any request and result code, so returning from a child screen shows newly
        // saved or removed files.
        doGetMyPhoto();
    }
}
