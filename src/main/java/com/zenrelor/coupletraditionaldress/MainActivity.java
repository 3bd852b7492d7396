/*
 * Home screen that starts the photo pipeline and shows cross-promotion ads. onCreate restores the
 * camera target Uri, fills a three-column ads grid from the cached "ads_jason" preference, wires
 * the buttons and fetches sticker JSON into the "template_json" preference. Tapping the start
 * image opens a picker dialog, and the picked or captured picture is stored in the session.
 * onActivityResult then chains CropActivity, EraseActivity and PhotoFrameTemplateActivity, each
 * launched for result with the next request code, before opening EditorActivity. A back press
 * toggles an exit dialog that lists every ad entry.
 */
package com.zenrelor.coupletraditionaldress;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenrelor.coupletraditionaldress.Adapter.AdsGridAdapter;
import com.zenrelor.coupletraditionaldress.Adapter.AdsListAdapter;
import com.zenrelor.coupletraditionaldress.Util.BitmapManager;
import com.zenrelor.coupletraditionaldress.Util.Constant;
import com.zenrelor.coupletraditionaldress.Util.FileUtils;
import com.zenrelor.coupletraditionaldress.Util.SharedPrefs;
import com.zenrelor.coupletraditionaldress.interfacesHelper.GetApiResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ParentActivity {

    private ImageButton imbShare;
    private ImageButton imbRate;
    private ImageButton imbPrivacyPolicy;
    private ImageButton imbWork;
    private RecyclerView recyclerAds;
    /**
     * Set by the back press that opens the exit dialog; a press while it shows dismisses it.
     */
    boolean isBackPressed = false;
    /**
     * Holds at most the first six parsed ad entries; the grid adapter is built over this same list
     * object, so setAdsList refills what the grid shows.
     */
    ArrayList<HashMap<String, String>> adsGridArray;
    /**
     * Holds every parsed ad entry and shares its map objects with adsGridArray; the exit dialog
     * lists it.
     */
    ArrayList<HashMap<String, String>> adsListArray;
    public GridLayoutManager gridLayoutManager;
    AdsGridAdapter adsGridAdapter;
    Dialog adsDialog;
    ProgressBar pSpinnerCapture;
    /**
     * File Uri the camera app was told to write to; the CAMERA_REQUEST branch reads the picture
     * from here, not from the result intent.
     */
    Uri selectedCameraImageUri;
    private Uri fileUri;
    ImageView imgLetStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        if (savedInstanceState != null)
            selectedCameraImageUri = savedInstanceState.getParcelable("selectedCameraImageUri");
        initUI();
        // Needs recyclerAds, so it must run after initUI.
        initAdsData();
        initClickEvents();
        // Asynchronous; the response is only cached, and nothing on this screen waits for it.
        getStickers();
        session.setIntrestialAds();
    }

    @Override
    public void initUI() {
        imbPrivacyPolicy = findViewById(R.id.imbPrivacyPolicy);
        imbRate = findViewById(R.id.imbRate);
        imbShare = findViewById(R.id.imbShare);
        imbWork = findViewById(R.id.imbWork);
        recyclerAds = findViewById(R.id.recyclerAds);
        imgLetStart = findViewById(R.id.imgLetStart);
        pSpinnerCapture = findViewById(R.id.pSpinnerCapture);
    }

    @Override
    public void initClickEvents() {
        imgLetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicDialog();
            }
        });
        imbPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Constant.SERVER_NAME + "Privacy/index.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        imbRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The market: scheme is tried first; if no store app handles it,
                // ActivityNotFoundException falls back to the web page for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        imbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The package name is appended straight after the share_text string, with no
                    // separator added here.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + appPackageName);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                }
            }
        });

        imbWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyPhotoActivity.class);
                startActivity(intent);
            }
        });

        // An AdsGridAdapter built with a click callback is registered as the item touch listener;
        // the callback's position indexes adsGridArray, the same list the grid shows.
        recyclerAds.addOnItemTouchListener(new AdsGridAdapter(this, new AdsGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Uri uri = Uri.parse("market://details?id=" + adsGridArray.get(position).get("package_name"));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page in its own task and keep it out of the history
                // stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + adsGridArray.get(position).get("package_name"))));
                }
            }
        }));
    }

    /**
     * Requests STICKER_URL plus APPID and saves the whole response string under "template_json",
     * replacing any earlier value; on failure nothing is saved, so the previous cached value
     * stays.
     */
    public void getStickers() {
        HashMap<String, String> map = new HashMap<>();
        aPiActivity.dogetResult(this, Constant.STICKER_URL + Constant.APPID, map, new GetApiResult() {
            public void onSuccesResult(JSONObject result) throws JSONException {
                String data = result.toString();
                SharedPrefs.save(MainActivity.this, "template_json", data);
            }

            public void onFailureResult(String messgae, JSONObject result) throws JSONException {

            }
        });
    }

    /**
     * The spinner shown here stays visible through the whole chain. It is hidden only when the
     * frame step returns, a picture can't be read or any step returns a non-OK result. The dialog
     * cannot be cancelled, so it closes only through close, camera or gallery.
     */
    public void showImagePicDialog() {
        pSpinnerCapture.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.capture_photo_dialog);
        ImageView imbClose = dialog.findViewById(R.id.imbClose);

        ImageView imgCamera = dialog.findViewById(R.id.imgCamera);
        ImageView imgGallary = dialog.findViewById(R.id.imgGallary);

        imbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pSpinnerCapture.setVisibility(View.GONE);
                // Closing ends the chain here, so the spinner is hidden and a full-screen ad is
                // shown.
                session.displayFullAds();
            }
        });

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A fixed name means each capture overwrites the previous temp.png.
                String FILE_NAME = "temp.png";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo;
                // Uses the external storage root when it is mounted, otherwise the app's cache
                // directory.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    photo = new File(Environment.getExternalStorageDirectory(),
                            FILE_NAME);

                } else {

                    photo = new File(getCacheDir(), FILE_NAME);

                }

                if (photo != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photo));
                    // Stored alongside the extra because the CAMERA_REQUEST branch reads the
                    // picture from this field, which onSaveInstanceState also preserves.
                    selectedCameraImageUri = Uri.fromFile(photo);

                    startActivityForResult(intent, Constant.CAMERA_REQUEST);
                }
            }
        });

        imgGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // The picked image returns through onActivityResult as PICK_IMAGE_REQUEST.
                startActivityForResult(Intent.createChooser(intent,
                        "Select File"), Constant.PICK_IMAGE_REQUEST);
            }
        });

        dialog.show();
    }

    /*
    *
    * Set up the ads grid from the cached ads data
    * */
    private void initAdsData() {
        adsGridArray = new ArrayList<HashMap<String, String>>();
        adsListArray = new ArrayList<HashMap<String, String>>();
        // Three columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerAds.setLayoutManager(gridLayoutManager);
        // The adapter is only attached in setAdsList after a successful parse, so with an empty
        // cache the grid has no adapter.
        adsGridAdapter = new AdsGridAdapter(this, adsGridArray);

        // An empty string means no ads data has been cached.
        if (!SharedPrefs.getString(this, "ads_jason").equals(""))
            setAdsList(SharedPrefs.getString(this, "ads_jason"));
    }

    /*
    *
    * Parse ads data; the first six entries also go to the grid
    * */
    public void setAdsList(String data) {
        // Both lists are cleared first so repeated calls don't duplicate entries.
        adsGridArray.clear();
        adsListArray.clear();
        Log.e("data", data + "------");
        try {
            JSONObject jobj = new JSONObject(data);
            // Only a status equal to the string "true" passes; otherwise both lists stay empty and
            // no adapter is set.
            if (jobj.get("status").equals("true")) {
                JSONArray jsonarray = jobj.getJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jdata = jsonarray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // getString throws when a key is missing, and the catch ends the loop. For
                    // example, if the third entry lacks "banner", the first two stay in both lists
                    // but setAdapter is skipped.
                    map.put("id", jdata.getString("id"));
                    map.put("app_name", jdata.getString("app_name"));
                    map.put("package_name", jdata.getString("package_name"));
                    map.put("icon", jdata.getString("icon"));
                    map.put("banner", jdata.getString("banner"));
                    map.put("description", jdata.getString("description"));
                    // With ten entries, indexes 0 to 5 go to the grid and all ten go to the list.
                    if (i < 6)
                        adsGridArray.add(map);
                    adsListArray.add(map);
                }
                recyclerAds.setAdapter(adsGridAdapter);

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the camera target survives recreation.
        outState.putParcelable("selectedCameraImageUri", selectedCameraImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Built up front but launched only by the gallery and camera branches, each with the
        // picture Uri as the "selectedImage" string extra.
        Intent cropIntent = new Intent(MainActivity.this, CropActivity.class);
        Log.e("result", "1");

        // A non-OK result at any step of the chain hides the spinner, shows a full-screen ad and
        // stops the chain.
        if (resultCode == RESULT_OK) {

            if (requestCode == Constant.PICK_IMAGE_REQUEST) {
                Uri selectedImageUri = data.getData();
                // Google Photos content Uris are read as a stream through the ContentResolver, and
                // only when online; offline, the spinner is hidden and nothing else happens.
                if (data.getData().toString().startsWith("content://com.google.android.apps.photos.content")) {
                    if (session.isConnectingToInternet()) {
                        try {
                            InputStream is = getContentResolver().openInputStream(selectedImageUri);
                            if (is != null) {
                                Bitmap pictureBitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                cropIntent.putExtra("selectedImage", selectedImageUri.toString());
                                // The bitmap is resized through BitmapManager before it goes to
                                // the session, and only the Uri string goes to the crop screen.
                                session.setBitmapMainImage(BitmapManager.resizeBitmap(pictureBitmap));
                                startActivityForResult(cropIntent, Constant.PICK_IMAGE_CROP);
                            } else
                                pSpinnerCapture.setVisibility(View.GONE);
                        } catch (IOException e) {
                            e.printStackTrace();
                            pSpinnerCapture.setVisibility(View.GONE);
                            Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else
                        pSpinnerCapture.setVisibility(View.GONE);
                } else {
                    // Other Uris are resolved to a local file by FileUtils and decoded from its
                    // path.
                    File file = FileUtils.getFile(this, selectedImageUri);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    cropIntent.putExtra("selectedImage", selectedImageUri.toString());
                    session.setBitmapMainImage(BitmapManager.resizeBitmap(bitmap));
                    startActivityForResult(cropIntent, Constant.PICK_IMAGE_CROP);
                }


            } else if (requestCode == Constant.CAMERA_REQUEST) {

                Uri imageUri = selectedCameraImageUri;
                ContentResolver cr = getContentResolver();
                Bitmap photo;
                try {
                    photo = android.provider.MediaStore.Images.Media
                            .getBitmap(cr, imageUri);
                    // Unlike the gallery branches, the camera bitmap is stored without resizing.
                    session.setBitmapMainImage(photo);

                    cropIntent.putExtra("selectedImage", imageUri.toString());
                    startActivityForResult(cropIntent, Constant.PICK_IMAGE_CROP);
                } catch (IOException e) {
                    e.printStackTrace();
                    pSpinnerCapture.setVisibility(View.GONE);
                }
            } else if (requestCode == Constant.PICK_IMAGE_CROP) {
                // Crop finished, so erase comes next.
                Intent intent = new Intent(MainActivity.this, EraseActivity.class);
                startActivityForResult(intent, Constant.PICK_IMAGE_ERASE);

            } else if (requestCode == Constant.PICK_IMAGE_ERASE) {
                // Erase finished, so frame selection comes next.
                Intent intent = new Intent(MainActivity.this, PhotoFrameTemplateActivity.class);
                startActivityForResult(intent, Constant.PICK_IMAGE_FRAME);
            } else if (requestCode == Constant.PICK_IMAGE_FRAME) {
                // The only successful end of the chain: the spinner is hidden and the editor is
                // opened without a request code, so its return doesn't come back here.
                pSpinnerCapture.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, EditorActivity.class);
                startActivity(intent);
            }

        } else {
            pSpinnerCapture.setVisibility(View.GONE);
            session.displayFullAds();
        }
    }

    @Override
    public void onBackPressed() {
        // On the first press adsDialog is still null, but !isBackPressed is true, so isShowing is
        // not reached. Trace: press 1 shows the dialog and sets the flag; press 2 while it shows
        // takes the else branch. If Cancel dismissed the dialog, the flag stays true but
        // !isShowing is true, so a new dialog is built.
        if (!isBackPressed || !adsDialog.isShowing()) {
            isBackPressed = true;
            AdsListAdapter adsListAdapter = new AdsListAdapter(this, adsListArray);
            adsDialog = new Dialog(this, R.style.DialogTheme);
            adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adsDialog.setContentView(R.layout.ads_dialog_layout);
            adsDialog.show();
            // This local shadows the field and refers to the list inside the dialog.
            RecyclerView recyclerAds = adsDialog.findViewById(R.id.recyclerAds);
            Button btnRate = adsDialog.findViewById(R.id.btnRate);
            Button btnExit = adsDialog.findViewById(R.id.btnExit);
            Button btnCancel = adsDialog.findViewById(R.id.btnCancel);

            recyclerAds.setHasFixedSize(true);

            // use a linear layout manager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerAds.setLayoutManager(mLayoutManager);

            // The dialog lists every entry, not just the six shown in the grid.
            recyclerAds.setAdapter(adsListAdapter);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adsDialog.dismiss();
                }
            });

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adsDialog.dismiss();
                    // Exit closes the dialog and finishes this activity.
                    finish();
                }
            });

            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            // The callback's position indexes adsListArray, which backs this dialog's list
            // adapter.
            recyclerAds.addOnItemTouchListener(new AdsListAdapter(this, new AdsListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Uri uri = Uri.parse("market://details?id=" + adsListArray.get(position).get("package_name"));
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + adsListArray.get(position).get("package_name"))));
                    }
                }
            }));
        } else {
            isBackPressed = false;
            adsDialog.dismiss();
        }
    }
}
