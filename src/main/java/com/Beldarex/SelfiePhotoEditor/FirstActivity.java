/*
 * Serves as the app's home screen. It binds views, fills a horizontal banner list from the app's
 * assets, creates the save folder, starts banner, interstitial and native ads, and asks for
 * storage permission. The gallery and camera buttons start a picker or capture intent for a
 * result. onActivityResult decodes the chosen file through loadScaledBitmap into
 * EditorState.previewBitmap and opens EditActivity only when that gives a bitmap. Permission flags
 * that onResume refreshes decide whether a tap launches or asks for permission. imagePath carries
 * the camera file from launch to result and is saved across recreation.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Beldarex.ads.AdConfig;
import com.facebook.ads.MediaView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FirstActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    ImageView galleryButton, cameraButton, creationButton,rateUsButton,moreAppsButton,shareButton;
    RecyclerView photoList;
    BannerAdapter bannerAdapter;
    /**
     * Filled once by loadBanners in the order the asset folder lists its files. Adapter positions
     * index this list, and the click handler ties positions 0 to 4 to store pages.
     */
    ArrayList<Bitmap> banners = new ArrayList<>();
    Bitmap bitmap;
    LinearLayout nativeAdView,nativeAdLayout,nativeAdContainer;
    TextView newAppsText;
    private AdView adView;
    ScrollView scrollView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Set to true only in onResume when the permission is granted. Nothing here sets it back to
     * false.
     */
    boolean storagePermission = false;
    boolean cameraPermission = false;
    /**
     * Bound for both width and height in loadScaledBitmap. A value of zero or less leaves large
     * images at their decoded size, because the resize step needs it positive.
     */
    public int maxImageSize = 1080;
    InterstitialAd fbInterstitialAd;
    /**
     * Content URI passed to the camera app as EXTRA_OUTPUT, so the camera writes into the file at
     * imagePath.
     */
    Uri cameraImageUri;
    private NativeAd nativeAd;
    /**
     * Used only through checkPermissions with this activity. Request code 0 is used for the
     * request made at launch, and 1 for requests made on button taps.
     */
    PermissionActivity permissionHelper = new PermissionActivity();
    /**
     * Written when the camera is launched and read in onActivityResult case 1. onSaveInstanceState
     * keeps it so the path survives the activity being recreated.
     */
    public String imagePath;
    /**
     * Static, and assigned in onCreate before any button can be tapped. The camera file path is
     * built under it.
     */
    public static String saveDirectory;

    /**
     * Tries the store app's market: URI first. If no app handles it, the ActivityNotFoundException
     * falls through to the same listing as a web page.
     */
    public static void openPlayStore(Activity activity, String appPackage) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    /**
     * Lists the assets folder "banner" and decodes each file into banners. On an IOException,
     * files stays an empty array and no banners load. The adapter and horizontal layout manager
     * are attached only when there is at least one banner. It needs photoList, so it must run
     * after bindViews.
     */
    private void loadBanners() {
        AssetManager assetManager = getResources().getAssets();

        String[] files = new String[0];
        try {
            files = assetManager.list("banner");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Bitmap bitmap = loadAssetBitmap("banner/" + files[i]);
                banners.add(bitmap);
            }
        }
        if (banners.size() > 0) {
            photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            bannerAdapter = new BannerAdapter();
            photoList.setAdapter(bannerAdapter);
        }
    }
    /**
     * Builds the Google Mobile Ads interstitial. onCreate always creates it, so showInterstitialAd
     * has an object, but only loads it when AdConfig.showAds is set.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitialAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdId);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one is closed, so a later camera tap can show
                // one without waiting.
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        return interstitialAd;
    }

    private void showInterstitialAd() {
        // The null test plus the ad's own isLoaded() check means a missing or unready ad shows
        // nothing instead of failing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Needs interstitialAd to exist already, which is why onCreate calls createInterstitialAd
     * before this.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void loadFbInterstitial() {
        // Runs only when AdConfig.showAds is set; destroyFbInterstitial checks for null because of that.
        fbInterstitialAd = new InterstitialAd(this, AdConfig.fbBannerAdId);
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Loads a fresh ad after the previous one is dismissed, keeping one ready.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();
    }

    /**
     * Called as the user leaves for the gallery picker or the creations screen.
     */
    private void destroyFbInterstitial() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }
    /**
     * Scales down to fit a maxImageSize square and keeps the aspect ratio. Images that already fit
     * are returned as decoded. A 4000x3000 image gives 1080x810, and a 3000x4000 one gives
     * 810x1080. The result is also kept in the bitmap field. A path that does not decode gives
     * null.
     */
    public Bitmap loadScaledBitmap(String path) {

        // The whole file is decoded at full size first. Scaling happens afterwards on the decoded
        // bitmap.
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scaling starts when either side is over the bound. A 1200x500 image qualifies on its
        // width alone.
        if (width > maxImageSize || height > maxImageSize) {
            // Resize the loaded image
            if (maxImageSize > 0 && maxImageSize > 0) {
                float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                // Both terms are maxImageSize, so imageRatio is 1 and the branch below only
                // compares the image's aspect ratio with 1.
                float imageRatio = (float) maxImageSize / (float) maxImageSize;
                int finalWidth = maxImageSize;
                int finalHeight = maxImageSize;
                // Taller images (aspect below 1) keep the full height and get a narrower width.
                // Wider or square ones keep the full width. For example, 1200x500 has aspect 2.4
                // and becomes 1080x450, and 2000x2000 becomes 1080x1080.
                if (imageRatio > aspectRatio)
                    finalWidth = (int) ((float) maxImageSize * aspectRatio);
                else
                    finalHeight = (int) ((float) maxImageSize / aspectRatio);
                // Passing true filters the pixels while shrinking, rather than sampling the
                // nearest pixel.
                bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
            }
        }
        return bitmap;
    }
    /**
     * Decodes one asset by its path inside assets. An IOException is printed and null is returned.
     */
    public Bitmap loadAssetBitmap(String path) {
        Bitmap image = null;
        try {
            InputStream assetsImage = getResources().getAssets().open(path);
            image = BitmapFactory.decodeStream(assetsImage);
            assetsImage.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
    /**
     * Same market-then-web fallback as openPlayStore, but started from this activity. The banner
     * clicks use it.
     */
    public void openAppPage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    /**
     * Inner adapter that reads the activity's banners list directly. Item ids are just positions.
     */
    public class BannerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createBannerHolder(viewGroup, i);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createBannerHolder is the only place that makes holders for this
        // adapter.
        bindBannerHolder((BannerHolder) holder, i);
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each banner is drawn twice: a heavily blurred copy (radius 100) fills backBanner behind
         * the sharp thumbnail. The click handler captures the bound position.
         */
        public void bindBannerHolder(BannerHolder holder, final int position) {
            jp.wasabeef.blurry.Blurry.with(FirstActivity.this.getApplicationContext()).radius(100).from(banners.get(position))
                    .into(holder.backBanner);
            holder.thumbnail.setImageBitmap(banners.get(position));
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Positions 0 through 4 each open a fixed store package. A banner at position
                    // 5 or later does nothing when tapped.
                    if (position == 0) {
                        openAppPage("com.flickvideo.photovideomoviemaker");
                    } else if (position == 1) {
                        openAppPage("com.Dslr.BlurBackgroundEffect");
                    } else if (position == 2) {
                        openAppPage("com.mobilenumbertracker.calleridnumberlocator");
                    } else if (position == 3) {
                        openAppPage("com.UniversalRemoteControl");
                    } else if (position == 4) {
                        openAppPage("com.whats_logtracker");
                    }
                }
            });
        }

        public BannerHolder createBannerHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself. Passing the
            // parent still gives the layout its params.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.banner_single, parent, false);
            BannerHolder vh = new BannerHolder(v);
            return vh;
        }


        /**
         * Holds the two image views so a recycled row can be bound again without looking them up.
         */
        public class BannerHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail,backBanner;

            public BannerHolder(View v) {
                super(v);
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                backBanner = (ImageView) v.findViewById(R.id.backBanner);
            }
        }




    }
    /**
     * Must run after setContentView, or findViewById finds nothing. Every later use of these
     * fields in onCreate depends on it.
     */
    public void bindViews() {
        galleryButton = (ImageView) findViewById(R.id.iv_gallary);
        cameraButton = (ImageView) findViewById(R.id.iv_camara);
        creationButton = (ImageView) findViewById(R.id.iv_mycreation);
        nativeAdLayout = (LinearLayout) findViewById(R.id.ly_nativeaddview);
        newAppsText  = (TextView) findViewById(R.id.txtNewApps);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rateUsButton = (ImageView) findViewById(R.id.iv_first_rateus);
        moreAppsButton = (ImageView) findViewById(R.id.iv_first_more);
        shareButton = (ImageView) findViewById(R.id.iv_first_share);
        photoList = (RecyclerView) findViewById(R.id.rv_allphotos);
    }

    /**
     * The request codes match the launches in onClick: 1 for the camera and 2 for the gallery. Any
     * result other than RESULT_OK, such as a cancel, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This function gives result of the picker Intent
        if (resultCode == RESULT_OK) {
            // One intent serves both cases. The image itself travels through
            // EditorState.previewBitmap, not through extras.
            Intent intent = new Intent(this, EditActivity.class);

            switch (requestCode) {
                case 1:
                    Log.e("FirstActivity","case 1=====");
                    Log.e("FirstActivity","case path====="+ imagePath);
                    // imagePath was set when the camera was launched. The editor opens only if the
                    // camera app actually wrote a picture into the file.
                    File file = new File(imagePath);
                    Log.e("FirstActivity","case file====="+ file);

                    if (file.exists()) {
                        Log.e("FirstActivity","case file.exists()=====");
                        EditorState.previewBitmap = loadScaledBitmap(imagePath.toString());
                        Log.e("FirstActivity","case EditorState.previewBitmap====="+ EditorState.previewBitmap);
                        if (EditorState.previewBitmap != null) {
                            startActivity(intent);
                        }
                    }
                    break;


                case 2:
                     // Looks up the gallery item's file path through the MediaStore DATA column,
                     // then decodes that file directly. No cursor, no row or no path opens no editor.
                     Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    String picturePath = null;
                    // moveToFirst is false on an empty result, which leaves picturePath null.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    }
                    // The cursor is closed whether or not it had a row.
                    if (cursor != null) {
                        cursor.close();
                    }
                    EditorState.previewBitmap = loadScaledBitmap(picturePath);

                    if (EditorState.previewBitmap != null) {
                        startActivity(intent);
                    }
                    break;
            }
        }

    }

    /**
     * Sends the user to the home screen instead of finishing, so this activity stays in its task.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    // Starting the intent activity for each button according to their id's
    @Override
    public void onClick(View view) {
        // Checks which button was clicked
        if (view == galleryButton) {
            // Without the flag, the tap only requests READ_EXTERNAL_STORAGE. The next tap after
            // granting opens the picker, once onResume has updated the flag.
            if (storagePermission) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, 2);
                destroyFbInterstitial();
            } else {
                permissionHelper.checkPermissions(FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            }

        } else if (view == cameraButton) {

            if (cameraPermission) {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Log.e("FirstActivity","intent camare call");
                // The name joins the day and short month name with a 12-hour clock time as
                // hours-minutes-seconds, after the prefix My_Photo.
                SimpleDateFormat dayFormat = new SimpleDateFormat("ddMMM");
                Log.e("FirstActivity","dayFormat===="+dayFormat);
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh-mm-ss");
                Log.e("FirstActivity","timeFormat====="+timeFormat);
                String format = "My_Photo" + dayFormat.format(new Date()) + timeFormat.format(new Date());
                Log.e("FirstActivity","format====="+ format);

                // Absolute path the camera will write to. The same string is checked in
                // onActivityResult and kept in onSaveInstanceState.
                imagePath = saveDirectory + "/" + format + ".jpg";
                Log.e("FirstActivity","path====="+ imagePath);
                File file = new File(imagePath);
                Log.e("FirstActivity","file====="+ file);
                // onCreate's mkdir fails on a first launch, before storage is granted. The camera
                // cannot write into a missing folder, so it is made here or storage is asked for.
                if (!file.getParentFile().exists() && !file.getParentFile().mkdir()) {
                    permissionHelper.checkPermissions(FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                    return;
                }
                // The authority must match a FileProvider declared for this app, and the file must
                // lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                cameraImageUri = FileProvider.getUriForFile(this, "com.Beldarex.SelfiePhotoEditor.provider", file);
                Log.e("FirstActivity","cameraImageUri====="+ cameraImageUri);
                // With EXTRA_OUTPUT set, the camera saves the full image to the file instead of
                // returning it in the result intent. That is why case 1 reads the file.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(captureIntent, 1);
                // Shows an interstitial only if one has finished loading.
                showInterstitialAd();
            } else {
                // Camera permission is never asked at launch, only here when the camera button is
                // tapped without it.
                permissionHelper.checkPermissions(FirstActivity.this, Manifest.permission.CAMERA, 1);
            }
        } else if (view == creationButton) {
            startActivity(new Intent(this, MyCreationActivity.class));
            destroyFbInterstitial();
        }
    }


    /**
     * The order matters. imagePath is restored first, the layout is set before bindViews, and
     * bindViews runs before loadBanners and before any listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets back the path of a camera capture that may still be in
        // progress.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_first);

        bindViews();
        loadBanners();

        // Photos go into this folder on external storage. mkdir creates only this last level; the
        // camera button makes it again if it is missing then.
        saveDirectory = Environment.getExternalStorageDirectory() + File.separator + "Selfie_PictureCamera";
        File file = new File(saveDirectory);

        if (!file.exists()) {
            Log.e("FirstActivity","!file.exists()=====");
            // The result of mkdir is ignored. The camera button checks the folder again before
            // every capture.
            file.mkdir();

        }
        // The banner ad is requested every time, whether or not AdConfig.showAds is set.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Without showAds the interstitial is never loaded, so isLoaded stays false and
        // showInterstitialAd shows nothing.
        interstitialAd = createInterstitialAd();
        if (AdConfig.showAds) {
            loadFbInterstitial();
            MobileAds.initialize(getApplicationContext(), AdConfig.appId);
            loadInterstitialAd();
        }


        nativeAd = new NativeAd(this, AdConfig.fbInterstitialAdId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.e("vdvd","---------------onLoggingImpression-------------------");

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("vdvd","---------------onAddLoad-------------------");
                // The "new apps" heading and ad section become visible only once an ad arrives.
                // onError hides them again.
                newAppsText.setVisibility(View.VISIBLE);
                nativeAdLayout.setVisibility(View.VISIBLE);
                // Clears any earlier registration before the views are filled and registered
                // below.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                // Add the Native Ad to your layout here
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(FirstActivity.this);

                // Add the ad view to your activity layout
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.nativeaddview, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                final Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Display the ad media.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the ad choices view
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(FirstActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action button are passed as clickable. The
                // registration is made on the whole container.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.e("vdvd","---------------onAdClicked-------------------");


            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("vdvd","---------------onError-------------------");

                // A failed load hides both the heading and the ad section, so no empty space is
                // left on screen.
                newAppsText.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);

            }
        });
        nativeAd.loadAd();
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        creationButton.setOnClickListener(this);
        // Asks for storage once at launch with request code 0. The grant is picked up by onResume.
        permissionHelper.checkPermissions(FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 0);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(FirstActivity.this, getPackageName());
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text names the app from the share_appname string and links to this
                // package's store page.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Free on Play store "+getResources().getString(R.string.share_appname)+" app " +"\n"+ "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share To"));
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the developer's web listing. The account id comes from the string resource
                // account.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.account));
                Intent moreapps = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(moreapps);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.account))));
                }
            }
        });
    }
    /**
     * Keeps the camera file's path, which onActivityResult needs when this activity was remade
     * while the camera app was in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putString("imagePath", imagePath);
    }

    /**
     * Runs again after a permission dialog closes, so a grant made there flips the flag before the
     * next button tap.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (android.support.v4.content.ContextCompat.checkSelfPermission(FirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            storagePermission = true;
        }
        if (android.support.v4.content.ContextCompat.checkSelfPermission(FirstActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraPermission = true;
        }
    }
}
