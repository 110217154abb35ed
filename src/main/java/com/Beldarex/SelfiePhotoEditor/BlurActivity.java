/*
 * Lets the user replace the backdrop behind the current front image with a blurred copy, an asset
 * pattern, a palette colour, a gallery photo or the front image itself, and writes the choice back
 * into EditorState. onCreate binds the views and loads the front bitmap from
 * EditorState.bitmapHistory. It then restores the previous backdrop either as a colour or as the
 * bitmap held by EditorState.backdropView. The tool listener switches panels and sets the shared
 * flags blurLocked and backgroundMode, and the seek bar blurs currentBitmap into backImage. Done
 * stores backImage's bitmap as EditorState.backdropBitmap unless colour mode is active, then
 * finishes with RESULT_OK.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.palette.ColorPalette;
import com.Beldarex.adapters.ColorItem;
import com.Beldarex.adapters.OnItemSelectListener;
import com.Beldarex.adapters.StyleAdapter;
import com.Beldarex.adapters.StyleItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Swaps the backdrop behind the front image: a blurred copy, a pattern, a solid colour or a
 * gallery photo. EditorState.backgroundMode is 1 in colour mode and 0 in image mode.
 * EditorState.blurLocked must be 0 for the seek bar to blur.
 */
public class BlurActivity extends AppCompatActivity implements OnClickListener, OnItemSelectListener  {
    ImageView frontImage;
    ImageView backImage;
    SeekBar blurSeekBar;
    LinearLayout backPageButton;
    LinearLayout cancelButton;
    LinearLayout doneButton;
    LinearLayout galleryButton;
    LinearLayout colorButton;
    LinearLayout patternButton;
    LinearLayout blurButton;

    LinearLayout blurMainLayout;
    LinearLayout blurSeekLayout;
    LinearLayout colorPanel;
    LinearLayout patternPanel;
    LinearLayout originalButton;

    ArrayList<ColorItem> colorItems;
    ArrayList<StyleItem> patternItems = new ArrayList<>();

    /**
     * Unblurred source for every blur pass, set by onCreate in image mode, by showBitmap and by
     * the Original button. The seek bar always blurs from this bitmap rather than from backImage,
     * so repeated drags replace the blur instead of stacking it. Patterns picked through
     * onStyleSelected do not change it.
     */
    Bitmap currentBitmap;
    static int loadCount = 0;

    /**
     * Appends one unselected StyleItem per file in the asset folder, with assetPath set to
     * prefixPath plus the file name, so each path is relative to the assets root. If listing
     * throws, the empty array leaves items unchanged.
     */
    private void loadAssetItems(String folder, String prefixPath, ArrayList<StyleItem> items) {
        AssetManager am = getResources().getAssets();
        String[] patterns = new String[0];
        try {
            patterns = am.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sorting with EditorState.NaturalOrderComparator fixes the order in which patterns appear
        // in the row.
        Arrays.sort(patterns, new EditorState.NaturalOrderComparator());

        if (patterns != null) {
            for (int i = 0; i < patterns.length; i++) {
                StyleItem pattern = new StyleItem();
                pattern.assetPath = prefixPath + patterns[i];
                pattern.selected = false;
                items.add(pattern);
            }
        }
    }

    /**
     * Shows a picked photo in backImage, shrinking it to fit a square of EditorState.screenWidth
     * on each side while keeping its aspect ratio. A bitmap that already fits is used as is.
     * Whatever is shown also becomes currentBitmap, so later blurs start from it.
     */
    public void showBitmap(Bitmap sourceBitmap) {
        Bitmap bitmap;

        int originalWidth = sourceBitmap.getWidth();
        int originalHeight = sourceBitmap.getHeight();

        if (originalWidth <= EditorState.screenWidth && originalHeight <= EditorState.screenWidth) {
            backImage.setImageBitmap(sourceBitmap);
            currentBitmap = sourceBitmap;
        }
        else if (EditorState.screenWidth > 0 && EditorState.screenWidth > 0) {
            float originRatio = (float) sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
            float viewRatio = (float) EditorState.screenWidth / (float) EditorState.screenWidth;

            int width = EditorState.screenWidth;
            int height = EditorState.screenWidth;

            // viewRatio is always 1 because both sides are screenWidth, so the longer side is
            // scaled to screenWidth. With screenWidth 1000, a 2000x1000 photo has originRatio 2.0,
            // so height becomes 1000 / 2.0 = 500 and the result is 1000x500. A 1000x2000 photo has
            // originRatio 0.5, so width becomes 1000 * 0.5 = 500.
            if (viewRatio > originRatio) {
                width = (int) (EditorState.screenWidth  * originRatio);
            } else {
                height = (int) (EditorState.screenWidth / originRatio);
            }

            bitmap = Bitmap.createScaledBitmap(sourceBitmap,
                    width,
                    height,
                    true);

            backImage.setImageBitmap(bitmap);
            currentBitmap = bitmap;
        }
        else{
            backImage.setImageBitmap(sourceBitmap);
            currentBitmap = sourceBitmap;
        }
    }

    /**
     * Clears the image so the background colour shows. The parsed ARGB value is kept in
     * EditorState.backgroundColor so onCreate can restore it in colour mode. Color.parseColor
     * throws IllegalArgumentException on an unknown colour string.
     */
    public void applyBackgroundColor(String colorCode) {
        backImage.setImageBitmap(null);
        backImage.setBackgroundColor(Color.parseColor(colorCode));
        EditorState.backgroundColor = Color.parseColor(colorCode);
        Log.e("Blur", "color code====" + EditorState.backgroundColor);
        backImage.invalidate();
    }

    @Override
    public void onItemChecked(String colorCode, boolean isChecked) {

    }

    @Override
    public void onColorSelected(String colorName, String colorCode) {

    }

    @Override
    public void onStyleSelected(Bitmap bitmap, String path) {
        // Shows the tapped pattern but leaves currentBitmap and backgroundMode as the Pattern
        // button set them, so Done saves this bitmap.
        backImage.setImageBitmap(bitmap);
    }

    @Override
    public void onFontSelected(String fontColor, String fontName) {

    }

    OnClickListener toolClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v == blurButton)
            {
                colorPanel.setVisibility(View.GONE);
                patternPanel.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.VISIBLE);
                // Opening the slider resets it to 0 but leaves blurLocked and backgroundMode
                // alone. After Pattern or Colour the slider therefore stays inert until Original,
                // or a returned gallery photo, clears them.
                blurSeekBar.setProgress(0);
            }
            else if(v == patternButton){
                // blurLocked 1 makes the seek bar ignore drags while a pattern is shown.
                // backgroundMode 0 makes Done return backImage's bitmap.
                EditorState.blurLocked = 1;
                EditorState.backgroundMode = 0;

                colorPanel.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                patternPanel.setVisibility(View.VISIBLE);

                RecyclerView recyclerView =
                        (RecyclerView) findViewById(R.id.listpattern);
                StyleAdapter styleAdapter = new StyleAdapter(getApplicationContext(), BlurActivity.this);

                // The span count equals the item count, so every pattern sits in one row. The list
                // is filled by the background load started in bindViews before this button answers.
                RecyclerView.LayoutManager mLayoutManager =
                        new GridLayoutManager(getApplicationContext(), patternItems.size());
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.setAdapter(styleAdapter);
                styleAdapter.setItems(patternItems);
                styleAdapter.notifyDataSetChanged();
            }
            else if(v == galleryButton){
                // backgroundMode becomes 0 only when a photo comes back, so a cancelled pick keeps
                // the colour.
                EditorState.blurLocked = 0;

                colorPanel.setVisibility(View.GONE);
                blurSeekLayout.setVisibility(View.GONE);
                patternPanel.setVisibility(View.GONE);

                Intent galleryIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                );
                galleryIntent.setType("image/*");
                // Request code 101 is the value onActivityResult matches to route the picked image
                // into showBitmap.
                startActivityForResult(galleryIntent, 101);
            }
            else if(v == colorButton){
                EditorState.blurLocked = 1;
                // backgroundMode 1 makes Done skip backdropBitmap and makes onCreate restore the
                // colour from backgroundColor.
                EditorState.backgroundMode = 1;

                blurSeekLayout.setVisibility(View.GONE);
                patternPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);

                RecyclerView recyclerView =
                        (RecyclerView) findViewById(R.id.colorPrimary);
                // As with patterns, the span count equals the palette size, so the colours sit in
                // one row. colorItems is filled before this runs only because this listener is
                // attached after the background load.
                ColorAdapter colorAdapter = new ColorAdapter(getApplicationContext(), BlurActivity.this);


                RecyclerView.LayoutManager mLayoutManager =
                        new GridLayoutManager(getApplicationContext(), colorItems.size());
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.setAdapter(colorAdapter);
                colorAdapter.setColors(colorItems);
                colorAdapter.notifyDataSetChanged();
            }
            else if(v == originalButton) {
                EditorState.blurLocked = 0;
                EditorState.backgroundMode = 0;

                blurSeekLayout.setVisibility(View.GONE);
                patternPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

                // The front image becomes both the backdrop and the blur source, so blurring then
                // softens a copy of the subject itself. The cast relies on frontImage holding a
                // BitmapDrawable, which onCreate's setImageBitmap provides.
                Bitmap originalBitmap = ((BitmapDrawable) frontImage.getDrawable()).getBitmap();
                backImage.setImageBitmap(originalBitmap);
                currentBitmap = originalBitmap;
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    public void bindViews()
    {
        frontImage = (ImageView) findViewById(R.id.frontImageview);
        backImage = (ImageView) findViewById(R.id.backImageview);
        blurSeekBar = (SeekBar) findViewById(R.id.blurseekbar);
        backPageButton = (LinearLayout) findViewById(R.id.ly_backpage);
        cancelButton = (LinearLayout) findViewById(R.id.ly_btn_cancle);
        doneButton = (LinearLayout) findViewById(R.id.ly_btn_done);

        galleryButton = (LinearLayout) findViewById(R.id.ly_galary);
        colorButton = (LinearLayout) findViewById(R.id.ly_color);
        patternButton = (LinearLayout) findViewById(R.id.ly_pattern);
        blurButton = (LinearLayout) findViewById(R.id.ly_blur);
        blurMainLayout = (LinearLayout) findViewById(R.id.ly_blurMain);
        blurSeekLayout = (LinearLayout) findViewById(R.id.ly_backblurseek);
        colorPanel = (LinearLayout) findViewById(R.id.ly_backColor);
        patternPanel = (LinearLayout) findViewById(R.id.ly_backpattern);
        originalButton = (LinearLayout) findViewById(R.id.ly_blur_orignl);

        backPageButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        galleryButton.setOnClickListener(toolClickListener);
        blurButton.setOnClickListener(toolClickListener);
        originalButton.setOnClickListener(toolClickListener);

        // The palette and pattern list load off the UI thread, so the colour and pattern buttons
        // only answer once both are filled.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Both lists are written on a worker thread and are read on the UI thread only
                // through the listeners that onPostExecute attaches afterwards.
                colorItems = ColorPalette.getMaterialColors();
                loadAssetItems("fontcolorpattern", "fontcolorpattern/", patternItems);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                colorButton.setOnClickListener(toolClickListener);
                patternButton.setOnClickListener(toolClickListener);
            }
        }, new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while reading the picked image, such as an absent result intent, is caught
        // and printed. backgroundMode is set only after showBitmap returns, so a failed pick
        // leaves the previous mode.
        if (requestCode == 101) {
            try {
                Uri imageUri = data.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        this.getContentResolver(),
                        imageUri
                );
                showBitmap(bitmap);
                EditorState.backgroundMode = 0;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and Cancel finish without setResult, so the caller receives RESULT_CANCELED and
        // EditorState.backdropBitmap is untouched. Flags that the tool buttons already changed in
        // EditorState stay changed.
        if (v == backPageButton) {
            finish();
        }
        else if(v == cancelButton)
        {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorState.hideSystemUi(getWindow());
        setContentView(R.layout.activity_blur);

        bindViews();

        // EditorState.selectedIndex must be a valid index into bitmapHistory. The front bitmap is
        // only displayed on this screen.
        Bitmap frontBitmap = EditorState.bitmapHistory.get(EditorState.selectedIndex);
        frontImage.setImageBitmap(frontBitmap);

        // backgroundMode from the previous visit decides how the backdrop is restored: 1 paints
        // backgroundColor, and any other value copies the bitmap from EditorState.backdropView.
        if(EditorState.backgroundMode == 1) {
            backImage.setBackgroundColor(EditorState.backgroundColor);
        }else{
            // The cast needs backdropView to hold a BitmapDrawable.
            Bitmap originalBitmap = ((BitmapDrawable) EditorState.backdropView.getDrawable()).getBitmap();
            backImage.setImageBitmap(originalBitmap);
        }

        // The value 10 is only a slider position. Blurring happens solely in onStopTrackingTouch,
        // so nothing is blurred until the user releases a drag.
        blurSeekBar.setProgress(10);

        // In colour mode currentBitmap stays null here and is set later by Original or by a
        // gallery photo.
        if(EditorState.backgroundMode == 0) {
            currentBitmap = ((BitmapDrawable) backImage.getDrawable()).getBitmap();
        }

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               // Blur runs only when nothing has locked it and the backdrop is in image mode.
               if(EditorState.blurLocked != 0 || EditorState.backgroundMode != 0) {
                   return;
               }

               // Progress 0 and 1 both map to radius 1, so each pass has a positive radius;
               // progress 25 gives radius 25.
               int blurRadius = seekBar.getProgress() <= 1 ? 1: seekBar.getProgress();
               jp.wasabeef.blurry.Blurry.with(getApplicationContext())
                       .radius(blurRadius)
                       .from(currentBitmap)
                       .into(backImage);

            }
        });

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Colour mode returns RESULT_OK and leaves EditorState.backdropBitmap as it was.
                if(EditorState.backgroundMode == 1)
                {
                    ((BitmapDrawable) frontImage.getDrawable()).getBitmap();

                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    // Whatever backImage shows, whether blurred, pattern or picked photo, becomes
                    // the backdrop bitmap. In colour mode only backgroundColor records the choice.
                    EditorState.backdropBitmap = ((BitmapDrawable) backImage.getDrawable()).getBitmap();

                    ((BitmapDrawable) frontImage.getDrawable()).getBitmap();

                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EditorState.hideSystemUi(getWindow());

        // Returning to the screen resets the slider to 10 without blurring again, so the slider
        // position may no longer match the blur shown.
        blurSeekBar.setProgress(10);
    }
}
