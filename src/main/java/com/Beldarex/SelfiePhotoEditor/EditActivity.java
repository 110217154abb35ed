/*
 * Runs the photo editor screen. Inside one FrameLayout it shows the working image, a blurred
 * backdrop, a frame overlay, a brush layer and a sticker layer. Crop, filter, blur, rotate, flip
 * and basic adjust work the same way: the shown bitmap goes to EditorState, a separate activity
 * starts, and onActivityResult reads that tool's result field back into frontImage. onResume then
 * rebuilds the undo and redo counters from EditorState.bitmapHistory. Emoji and text are chosen in
 * full-screen dialogs and become bitmap stickers through addStickerBitmap. Saving flattens the
 * FrameLayout into a JPEG on a worker thread and then opens ShareActivity.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.palette.ColorPalette;
import com.Beldarex.Sticker.StickerAdapter;
import com.Beldarex.Sticker.StickerItem;
import com.Beldarex.Sticker.ScreenUtils;
import com.Beldarex.Sticker.listener.StickerListener;
import com.Beldarex.Sticker.view.StickerCanvasView;
import com.Beldarex.Sticker.view2.StickerView;
import com.Beldarex.adapters.ColorAdapter;
import com.Beldarex.adapters.ColorItem;
import com.Beldarex.adapters.FontAdapter;
import com.Beldarex.adapters.FontItem;
import com.Beldarex.adapters.OnItemSelectListener;
import com.Beldarex.adapters.StyleAdapter;
import com.Beldarex.adapters.StyleItem;
import com.Beldarex.ads.AdConfig;
import com.Beldarex.brusheffect.BrushLibrary;
import com.Beldarex.brusheffect.BrushResource;
import com.Beldarex.brusheffect.OverlayBrushView;
import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class EditActivity extends android.support.v7.app.AppCompatActivity implements StickerListener, OnItemSelectListener {

    /**
     * Static, so the reference is reachable without an instance of the activity. It holds the
     * working image, and its drawable must stay a BitmapDrawable because captureCurrentBitmap
     * casts it.
     */
    public static ImageView frontImage;
    /**
     * Static like frontImage. The frame list's tap handler puts the decoded frame asset here, so
     * the frame draws as an overlay separate from the photo itself.
     */
    public static ImageView frameImage;
    LinearLayout bottomBar;
    LinearLayout filterButton;
    LinearLayout blurButton;
    LinearLayout cropButton;
    LinearLayout flipButton;
    LinearLayout rotateButton;
    LinearLayout frameButton;
    LinearLayout emojiButton;
    LinearLayout textButton;
    LinearLayout rgbButton;
    LinearLayout undoButton;
    LinearLayout redoButton;
    LinearLayout magicBrushLayout;
    LinearLayout brushListLayout;
    LinearLayout brushDeleteLayout;
    LinearLayout brushDoneLayout;
    LinearLayout saveLayout;
    RelativeLayout emojiButton1;
    RelativeLayout emojiButton2;
    RelativeLayout emojiButton3;
    RelativeLayout emojiButton4;
    RelativeLayout emojiButton5;
    RelativeLayout emojiButton6;
    HorizontalScrollView frameScrollView;
    RecyclerView frameRecycler;
    RecyclerView magicBrushRecycler;
    /**
     * Assigned twice in initViews, first to the frame adapter and then to the brush adapter, so
     * afterwards it refers to the brush adapter. Each RecyclerView keeps the adapter it was given
     * either way.
     */
    EditActivity.ImageListAdapter imageAdapter;
    TextView effectCountText;
    TextView nextCountText;
    OverlayBrushView brushView;
    /**
     * The layout whose drawing cache becomes the saved JPEG. Its width and height also size and
     * place every new sticker in addStickerBitmap.
     */
    FrameLayout canvasLayout;
    /**
     * Asset paths of the form "frame/name", filled once in initViews and shown as thumbnails by
     * the mode 0 adapter.
     */
    ArrayList<String> frameAssetPaths = new ArrayList<>();
    ArrayList<ColorItem> colorList;
    ArrayList<FontItem> fontList;
    /**
     * Asset paths of the form "brush/name". Only their positions matter when a brush is picked,
     * since the tap handler passes the position to BrushLibrary.
     */
    ArrayList<String> brushAssetPaths = new ArrayList<>();
    BrushLibrary brushManager;
    ArrayList<StickerItem> emojiSet1 = new ArrayList<>();
    ArrayList<StickerItem> emojiSet2 = new ArrayList<>();
    ArrayList<StickerItem> emojiSet3 = new ArrayList<>();
    ArrayList<StickerItem> emojiSet4 = new ArrayList<>();
    ArrayList<StickerItem> emojiSet5 = new ArrayList<>();
    ArrayList<StickerItem> emojiSet6 = new ArrayList<>();
    /**
     * Asset paths ticked in the sticker dialog, across all six sets. onItemChecked adds and
     * removes entries, and the dialog's done button turns each one into a sticker before clearing
     * the list.
     */
    ArrayList<String> selectedEmojis = new ArrayList<>();
    /**
     * Filled with pattern asset paths by the loader task in initViews. No bitmaps are decoded at
     * that stage.
     */
    ArrayList<StyleItem> patternList = new ArrayList<>();
    InterstitialAd fbInterstitialAd;
    /**
     * Set from the opacity seek bar when the user stops dragging. The text sticker takes its alpha
     * from the seek bar directly rather than from this field.
     */
    int textOpacity;
    
    /**
     * Set to 1 by every tool launch and every dialog or panel entry point. While it is still 0,
     * onResume leaves the undo and redo counters untouched, and that is the case on the first
     * resume after onCreate.
     */
    int hasPendingEdit = 0;
    /**
     * Number of steps available backwards and forwards in EditorState.bitmapHistory. Undo and redo
     * move one step from one counter to the other, so once onResume has set them their sum stays
     * equal to the history size minus one.
     */
    int undoCount = 0;
    int redoCount = 0;
    /**
     * Becomes 1 the first time the frame list opens, and from then on hideFrameList hides the
     * list.
     */
    int frameListOpened = 0;

    private StickerCanvasView stickerView;
    /**
     * Holds the sticker being deleted only for the length of deleteSelectedSticker, and is null
     * again afterwards.
     */
    private StickerView removedSticker;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private EditText textEditor;
    /**
     * Pixels of transparent margin added on each side of a sticker bitmap, so a 200 by 100 image
     * becomes 210 by 110.
     */
    private int stickerPadding = 5;
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts run
     * on the UI thread once the current message has finished.
     */
    private Handler mainHandler = new Handler();

    /*on filter button click*/
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shown bitmap is published before the filter tool starts. Its answer returns as
            // request code 1002 and is read from EditorState.filteredBitmap.
            captureCurrentBitmap();
            hideFrameList();
            Intent intent = new Intent(getApplicationContext(), Filter_Activity.class);
            startActivityForResult(intent, 1002);
            destroyFbInterstitial();
        }
    };
    /*on crop button click*/
    View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same launch pattern as the filter button, with request code 1001. On RESULT_OK the
            // image is replaced by EditorState.croppedBitmap.
            captureCurrentBitmap();
            hideFrameList();
            Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
            startActivityForResult(intent, 1001);
            destroyFbInterstitial();
        }
    };
    /*on blur button click*/
    View.OnClickListener blurClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 1003. The result handling for the blur tool also swaps the backdrop
            // view between a colour and a bitmap.
            captureCurrentBitmap();
            hideFrameList();
            Intent intent = new Intent(getApplicationContext(), BlurActivity.class);
            startActivityForResult(intent, 1003);
            destroyFbInterstitial();
        }
    };

    public static Bitmap decodeAssetBitmap(Resources res, String assetPath) {

        Bitmap bitmap = null;
        try {
            InputStream inputStream = res.getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 1004. The Google interstitial is shown after the tool starts, and only
            // if one has finished loading.
            captureCurrentBitmap();
            hideFrameList();
            Intent intent = new Intent(getApplicationContext(), RotateActivity.class);
            startActivityForResult(intent, 1004);
            showInterstitialAd();
        }
    };
    /*on flip button click*/
    View.OnClickListener flipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 1005. Unlike its neighbours, this launch shows no ad and leaves the
            // Facebook interstitial alone.
            captureCurrentBitmap();
            hideFrameList();
            Intent intent = new Intent(getApplicationContext(), FlipImageActivity.class);
            startActivityForResult(intent, 1005);
        }
    };
    /*on basic image button click*/
    View.OnClickListener basicImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            captureCurrentBitmap();
            hideFrameList();
            // Request code 1006. The result returns through EditorState.rgbBitmap.
            Intent intent = new Intent(EditActivity.this, BasicImageDemoActivity.class);
            startActivityForResult(intent, 1006);
            showInterstitialAd();
        }
    };
    View.OnClickListener brushShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The brush list takes the bottom bar's place until the done button or the back key
            // hides it again. Both of those paths call resetCanvas and restore the bar.
            hasPendingEdit = 1;
            {
                hideFrameList();
                brushListLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
            }
        }
    };
    View.OnClickListener frameShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The frame list opens alongside the bottom bar without hiding it. The flag lets
            // hideFrameList close it later.
            hasPendingEdit = 1;
            {
                frameListOpened = 1;
                frameScrollView.setVisibility(View.VISIBLE);
            }
        }
    };
    View.OnClickListener emojiShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hasPendingEdit = 1;
            {
                hideFrameList();
                bottomBar.setVisibility(View.GONE);
                // The dialog opens on emojiSet2, and the six tab buttons inside it switch between
                // sets.
                showStickerDialog(emojiSet2);
            }
        }
    };
    View.OnClickListener textShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hasPendingEdit = 1;
            {
                hideFrameList();
                showTextDialog(colorList);
            }
        }
    };
    View.OnClickListener brushDoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // resetCanvas runs before the list hides. onBackPressed repeats the same steps when
            // the brush list is open.
            brushView.resetCanvas();
            brushListLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    };
    View.OnClickListener brushDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the brush view's history is cleared, and the list stays open so painting can go
            // on.
            brushView.clearHistory();
        }
    };
    SeekBar.OnSeekBarChangeListener opacitySeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    View.OnTouchListener stickerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Moved far off the stickers, so the down clears the selection wherever the button is.
            MotionEvent outside = MotionEvent.obtain(event);
            // Every event of the gesture, not only the down, is replayed far outside the stickers.
            // Returning false leaves the original event to saveLayout, so its click listener still
            // fires on release.
            outside.setLocation(-stickerView.getWidth(), -stickerView.getHeight());
            stickerView.onTouchEvent(outside);
            return false;
        }
    };
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // executeParallel runs the task on the thread-pool executor rather than the serial
            // one, so the save does not queue behind the loader tasks started in initViews.
            AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
                private File file = null;
                private Bitmap bitmap;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // This step runs on the UI thread before doInBackground. The sticker selection
                    // has already been cleared by the touch listener, because that listener sees
                    // the gesture before the click.
                    canvasLayout.setDrawingCacheEnabled(true);
                    canvasLayout.buildDrawingCache();
                    // The drawing cache captures canvasLayout as it is currently drawn, on the UI
                    // thread, and the same bitmap also becomes EditorState.savedBitmap. JPEG
                    // output keeps no alpha channel.
                    bitmap = canvasLayout.getDrawingCache();

                    EditorState.savedBitmap = bitmap;
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    FileOutputStream outputStream = null;
                    try {
                        // file is set back to null when no file can be made, opened or written,
                        // so onPostExecute shows the error.
                        file = StorageHelper.createImageFile();
                        if (file == null) {
                            throw new FileNotFoundException("Selfie_Camera cannot be written");
                        }
                        outputStream = new FileOutputStream(file);

                        // Quality 100 is the highest JPEG setting. The stream is closed before the
                        // result is checked, so it is closed whether or not compress succeeded.
                        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.close();
                        if (!written) {
                            throw new IOException("JPEG not written");
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        file = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    // ShareActivity starts and the activity finishes on both branches, so a failed
                    // save still leaves the editor. In that case EditorState.savedFile keeps
                    // whatever value it held before.
                    if (file != null) {
                        EditorState.savedFile = file;
                        // The scan callback arrives asynchronously. The success toast and the
                        // cache cleanup can therefore run after ShareActivity has started and this
                        // activity has finished.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("EditActivity", "EditorState.savedFile===" + EditorState.savedFile);

                                        Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                        EditActivity.clearCacheDir(getApplicationContext());
                                    }
                                });
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "Error while saving", Toast.LENGTH_LONG).show();
                    }
                    Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                    startActivity(i);
                    destroyFbInterstitial();

                    finish();
                }
            });
        }
    };
    View.OnClickListener undoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With undoCount at 0 a tap does nothing. Example: from undoCount 2, redoCount 1 and
            // selectedIndex 2, an undo gives 1, 2 and 1, and bitmapHistory entry 1 is shown.
            if (undoCount != 0) {
                undoCount -= 1;
                redoCount += 1;
                EditorState.selectedIndex--;
                Log.e("aaaaaa", "new ans=====" + undoCount);
                Log.e("aaaaaa", "position=====" + EditorState.selectedIndex);
                Log.e("aaaaaa", "EditorState.bitmapHistory.size()=====" + EditorState.bitmapHistory.size());
                frontImage.setImageBitmap(EditorState.bitmapHistory.get(EditorState.selectedIndex));
                effectCountText.setText(undoCount+ "");
                nextCountText.setText(redoCount+ "");
            }
        }
    };
    View.OnClickListener redoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mirror of undo. From undoCount 1, redoCount 2 and selectedIndex 1, a redo gives 2, 1
            // and 2, and entry 2 is shown. With redoCount at 0 nothing changes.
            if (redoCount != 0) {

                redoCount -= 1;
                undoCount += 1;
                EditorState.selectedIndex++;
                Log.e("aaaaaa", "NextCount=====" + redoCount);
                Log.e("aaaaaa", "position=====" + EditorState.selectedIndex);
                Log.e("aaaaaa", "CountBack;=====" + undoCount);

                frontImage.setImageBitmap(EditorState.bitmapHistory.get(EditorState.selectedIndex));
                nextCountText.setText(redoCount+ "");
                effectCountText.setText(undoCount+ "");
            }
        }
    };

    /**
     * Renders a view into a new ARGB_8888 bitmap of the view's size. A view never measured is
     * measured with UNSPECIFIED specs, taking its natural content size, and laid out at the
     * origin; a measured view is laid out again in its current bounds. createBitmap needs both
     * sizes above zero. The layer saved with the view's alpha carries its transparency into the
     * bitmap, because drawing the view directly skips the alpha its parent would apply; for
     * example, alpha 0.4 gives a layer alpha of 102.
     */
    public static Bitmap captureViewBitmap(View v) {

        Bitmap bitmap;
        if (v.getMeasuredHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(spec, spec);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            v.layout(0, 0, w, h);
            c.saveLayerAlpha(null, (int) (255 * v.getAlpha()));
            v.draw(c);
            c.restore();
        } else {
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            c.saveLayerAlpha(null, (int) (255 * v.getAlpha()));
            v.draw(c);
            c.restore();
        }
        return bitmap;
    }

    /**
     * The window token comes from the view passed in, so any view in the same window will do. Flag
     * 0 hides the keyboard however it was opened.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

    }

    /**
     * Any exception from the walk is swallowed, so a partial delete goes unreported.
     */
    public static void clearCacheDir(Context context) {
        try {
            deleteRecursively(context.getCacheDir());
        } catch (Exception ce) {

        }
    }

    /*function to load emoji list*/
    private void loadEmojiAssets(String directory, String assetFolder, ArrayList<StickerItem> emojiList) {
        // Lists the asset directory, sorts the names with EditorState.NaturalOrderComparator and
        // decodes every file to a bitmap straight away on the calling thread, which is the loader
        // task in initViews. assetFolder is joined directly to each name, so it must end in a
        // slash, for example "emoji1/" plus a file name. If listing throws, the list stays an
        // empty array and nothing is added.
        AssetManager mngr = getResources().getAssets();
        String[] list = new String[0];
        try {
            list = mngr.list(directory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Arrays.sort(list, new EditorState.NaturalOrderComparator());
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                StickerItem emoji = new StickerItem();
                emoji.assetPath = assetFolder + list[i];
                Bitmap bitmap = loadBitmapFromAsset(assetFolder + list[i]);
                emoji.bitmap = bitmap;
                emoji.selected = false;
                emojiList.add(emoji);
            }

        }
    }

    /**
     * Builds a full-screen dialog whose four-column grid shows one emoji set at a time, starting
     * with the set passed in. The tab buttons reuse one adapter and swap its items. This activity
     * is handed to the adapter, and selectedEmojis is filled through onItemChecked.
     */
    private void showStickerDialog(final ArrayList<StickerItem> stickers) {
        final Dialog stickerDialog = new Dialog(this);
        final Window stickerWindow = stickerDialog.getWindow();
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        stickerWindow.setBackgroundDrawableResource(android.R.color.transparent);
        final RecyclerView emojiList = (RecyclerView) stickerWindow.findViewById(R.id.recycler_view);
        final StickerAdapter adapter = new StickerAdapter(getApplicationContext(), this);
        emojiList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        emojiList.setItemAnimator(new DefaultItemAnimator());
        emojiList.setAdapter(adapter);
        adapter.setItems(stickers);
        emojiButton1 = (RelativeLayout) stickerWindow.findViewById(R.id.ryemoj1);
        emojiButton2 = (RelativeLayout) stickerWindow.findViewById(R.id.ryemoj2);
        emojiButton3 = (RelativeLayout) stickerWindow.findViewById(R.id.ryemoj3);
        emojiButton4 = (RelativeLayout) stickerWindow.findViewById(R.id.ryemoj4);
        emojiButton5 = (RelativeLayout) stickerWindow.findViewById(R.id.ryemoj5);
        emojiButton6 = (RelativeLayout) stickerWindow.findViewById(R.id.ryemoj6);
        final LinearLayout addEmojiButton = (LinearLayout) stickerWindow.findViewById(R.id.rydone);
        emojiButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiList.setAdapter(adapter);
                adapter.setItems(emojiSet1);
                adapter.notifyDataSetChanged();
            }
        });
        emojiButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiList.setAdapter(adapter);
                adapter.setItems(emojiSet2);
                adapter.notifyDataSetChanged();
            }
        });
        emojiButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiList.setAdapter(adapter);
                adapter.setItems(emojiSet3);
                adapter.notifyDataSetChanged();
            }
        });
        emojiButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiList.setAdapter(adapter);
                adapter.setItems(emojiSet4);
                adapter.notifyDataSetChanged();
            }
        });
        emojiButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiList.setAdapter(adapter);
                adapter.setItems(emojiSet5);
                adapter.notifyDataSetChanged();
            }
        });
        emojiButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiList.setAdapter(adapter);
                adapter.setItems(emojiSet6);
                adapter.notifyDataSetChanged();
            }
        });
        addEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each ticked path is decoded again from assets at full size instead of reusing
                // the bitmap held in the set. Each is added as a sticker with setEnabled(false).
                for (int i = 0; i < selectedEmojis.size(); i++) {
                    Bitmap bitmap = decodeAssetBitmap(getResources(), String.valueOf(selectedEmojis.get(i)));
                    addStickerBitmap(bitmap, false);
                }
                selectedEmojis.clear();
                // The adapter holds one set at a time, so it is pointed at each set in turn to
                // clear that set's selection. It ends holding emojiSet6, which does not matter
                // because the dialog is dismissed next.
                for (ArrayList<StickerItem> set : Arrays.asList(emojiSet1, emojiSet2, emojiSet3, emojiSet4, emojiSet5, emojiSet6)) {
                    adapter.setItems(set);
                    adapter.clearSelection();
                }
                stickerDialog.dismiss();
                bottomBar.setVisibility(View.VISIBLE);

            }
        });
        stickerDialog.show();
        // The ad is offered after the dialog is on screen, and only if the Google interstitial has
        // loaded.
        showInterstitialAd();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = stickerDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Runs however the dialog closes, including the back key, so the bottom bar hidden by
        // emojiShowListener comes back in every case.
        stickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomBar.setVisibility(View.VISIBLE);

            }
        });

    }

    /*function to remove cache files*/

    public static boolean deleteRecursively(File file) {
        // Deletes depth-first, children before their directory. It stops at the first child that
        // fails, returns false and leaves the remaining entries. Null, or a path that is neither a
        // directory nor a file, also gives false.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /*function to load fonts list*/
    private void loadFontAssets(String directory) {
        // Builds a FontItem from each bare file name in the directory, without sorting.
        // onFontSelected adds the "fonts/" prefix when it loads the typeface, so the names here
        // carry no folder. Runs on the loader task and replaces fontList with a new list.
        fontList = new ArrayList<>();
        AssetManager mngr = getResources().getAssets();
        String[] list = new String[0];
        try {
            list = mngr.list(directory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                FontItem font = new FontItem(list[i]);

                fontList.add(font);
            }

        }
    }

    /*function to load patterns list*/
    private void loadPatternAssets(String directory, String folderPath, ArrayList<StyleItem> patternList) {
        // Works like loadEmojiAssets but stores only the joined asset path for each pattern and
        // decodes nothing. The parameter shadows the field of the same name, and initViews passes
        // that same field.
        AssetManager mngr = getResources().getAssets();
        String[] list = new String[0];
        try {
            list = mngr.list(directory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Arrays.sort(list, new EditorState.NaturalOrderComparator());
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                StyleItem pattern = new StyleItem();
                pattern.assetPath = folderPath + list[i];
                pattern.selected = false;
                patternList.add(pattern);
            }

        }
    }

    /*function to show text editor screen*/
    private void showTextDialog(final ArrayList<ColorItem> colorList) {
        // Opens a full-screen dialog holding an EditText and four panels: colours, fonts, pattern
        // styles and opacity. Each panel button shows its own panel and hides the other three.
        // Choices arrive through onColorSelected, onFontSelected and onStyleSelected, which
        // restyle textEditor directly. The done button snapshots the styled EditText with
        // captureViewBitmap and adds it as a sticker.
        final Dialog textDialog = new Dialog(this);
        final Window textWindow = textDialog.getWindow();
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog_addtext);
        textWindow.setBackgroundDrawableResource(android.R.color.transparent);
        final RelativeLayout keyBoardShowButton = (RelativeLayout) textWindow.findViewById(R.id.rykeybord);
        final RelativeLayout fontStyleButton = (RelativeLayout) textWindow.findViewById(R.id.ryfontstyle);
        final RelativeLayout fontColorButton = (RelativeLayout) textWindow.findViewById(R.id.ryfontcolor);
        final RelativeLayout styleButton = (RelativeLayout) textWindow.findViewById(R.id.rytextbackground);
        final RelativeLayout opacityButton = (RelativeLayout) textWindow.findViewById(R.id.rytextopacity);
        final RelativeLayout addTextButton = (RelativeLayout) textWindow.findViewById(R.id.rydone);
        textEditor = (EditText) textWindow.findViewById(R.id.txtFont);
        final LinearLayout colorListLayout = (LinearLayout) textWindow.findViewById(R.id.lycolorlist);
        final RecyclerView colorRecycler = (RecyclerView) textWindow.findViewById(R.id.gvcolorlist);
        final ColorAdapter colorAdapter = new ColorAdapter(getApplicationContext(), this);
        // A span count equal to the item count puts every colour in a single row of the vertical
        // grid. GridLayoutManager throws for a span count below 1, so the list must not be empty;
        // the same holds for the font and pattern grids below.
        colorRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), colorList.size()));
        colorRecycler.setItemAnimator(new DefaultItemAnimator());
        colorRecycler.setAdapter(colorAdapter);

        final LinearLayout fontListLayout = (LinearLayout) textWindow.findViewById(R.id.lyfontlist);
        final RecyclerView fontRecycler = (RecyclerView) textWindow.findViewById(R.id.gvfontlist);
        final FontAdapter fontAdapter = new FontAdapter(getApplicationContext(), this);
        fontRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), fontList.size()));
        fontRecycler.setItemAnimator(new DefaultItemAnimator());
        fontRecycler.setAdapter(fontAdapter);

        final LinearLayout styleListLayout = (LinearLayout) textWindow.findViewById(R.id.lyfontcolorstylelist);
        final RecyclerView patternRecycler = (RecyclerView) textWindow.findViewById(R.id.gvfontcolorstylelist);
        final StyleAdapter patternAdapter = new StyleAdapter(getApplicationContext(), this);
        patternRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), patternList.size()));
        patternRecycler.setItemAnimator(new DefaultItemAnimator());
        patternRecycler.setAdapter(patternAdapter);

        final LinearLayout opacityLayout = (LinearLayout) textWindow.findViewById(R.id.lytextopacity);
        final AppCompatSeekBar opacitySeek = (AppCompatSeekBar) textWindow.findViewById(R.id.opacityseekbar);

        // Focus is taken at once, but the keyboard is requested 200 ms later, after
        // textDialog.show at the end of this method has put the dialog on screen.
        textEditor.requestFocus();
        textEditor.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textEditor, 0);
            }
        }, 200);
        // Tapping the field closes the colour and font panels and brings the keyboard back. The
        // style and opacity panels stay as they are.
        textEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorListLayout.getVisibility() == View.VISIBLE) {
                    colorListLayout.setVisibility(View.GONE);
                }

                if (fontListLayout.getVisibility() == View.VISIBLE) {
                    fontListLayout.setVisibility(View.GONE);
                }
                textEditor.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        keyBoardShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorListLayout.getVisibility() == View.VISIBLE) {
                    colorListLayout.setVisibility(View.GONE);
                }

                if (fontListLayout.getVisibility() == View.VISIBLE) {
                    fontListLayout.setVisibility(View.GONE);
                }
                textEditor.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textEditor, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        fontColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(EditActivity.this, v);
                colorListLayout.setVisibility(View.VISIBLE);
                fontListLayout.setVisibility(View.GONE);
                styleListLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                colorAdapter.setItems(colorList);
                colorAdapter.notifyDataSetChanged();
            }
        });
        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(EditActivity.this, v);
                colorListLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.VISIBLE);
                styleListLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                fontAdapter.setItems(fontList);
                fontAdapter.notifyDataSetChanged();
            }
        });
        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(EditActivity.this, v);
                colorListLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                styleListLayout.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                patternAdapter.setItems(patternList);
                patternAdapter.notifyDataSetChanged();
            }
        });
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(EditActivity.this, v);
                colorListLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                styleListLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.VISIBLE);

                // The seek bar listener is attached only when the opacity panel opens. Before
                // that, dragging the bar does not change the preview.
                opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Alpha is progress divided by max, so 30 out of 100 gives 0.3, applied
                        // live to the EditText.
                        float fraction = (float) seekBar.getProgress() / (float) seekBar.getMax();
                        textEditor.setAlpha(fraction);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        textOpacity = seekBar.getProgress();

                    }
                });

            }
        });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(EditActivity.this, v);
                // Blank or whitespace-only text adds nothing, but the dialog closes either way.
                if (!TextUtils.isEmpty(textEditor.getText().toString().trim())) {
                    EditorState.isModified = true;
                    // The alpha is recomputed from the bar here, so the sticker matches the bar
                    // even if its listener was never attached. Hiding the cursor keeps it out of
                    // the snapshot.
                    float fraction = (float) opacitySeek.getProgress() / (float) opacitySeek.getMax();
                    textEditor.setAlpha(fraction);
                    textEditor.setCursorVisible(false);

                    Bitmap bitmap = captureViewBitmap(textEditor);
                    addStickerBitmap(bitmap, false);

                }
                textDialog.dismiss();
            }
        });


        textDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * The Google interstitial is built on every onCreate, even when ads are off, so interstitialAd
     * is not null afterwards. Closing an ad requests the next one, so a later show call can find
     * one loaded.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitialAd() {
        com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdConfig.bannerAdId);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                loadInterstitialRequest();

            }
        });
        return mInterstitialAd;
    }

    /*Show interstitial ad*/
    private void showInterstitialAd() {
        // Show the ad if it's ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // With ads off, no request is ever made and isLoaded stays false, so nothing is shown.
            interstitialAd.show();
        }
    }

    /*load interstitial ad*/
    private void loadInterstitialRequest() {
        // Needs interstitialAd to be set, which onCreate does before calling this. onAdClosed
        // calls it again after each ad is shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    /*load facebook ad*/
    private void loadFbInterstitial() {
        // Loads the Facebook interstitial once, and again after each dismissal.
        // destroyFbInterstitial releases it when leaving for filter, crop, blur or the share
        // screen.
        fbInterstitialAd = new InterstitialAd(EditActivity.this, AdConfig.fbBannerAdId);
        fbInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError d) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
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

    private void destroyFbInterstitial() {
        // The field stays null when ads are off, since loadFbInterstitial runs only under
        // AdConfig.showAds.
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }

    /**
     * Instance version of decodeAssetBitmap using this activity's resources. It gives null for an
     * asset that is missing or cannot be decoded.
     */
    public Bitmap loadBitmapFromAsset(String imagePath) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = getResources().getAssets().open(imagePath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onStyleSelected(final Bitmap pattern, final String fontPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("nexttt", "onPatternClick");
                // The pattern is tiled over the text paint in both directions. The shader takes
                // over from the text colour until onColorSelected clears it. runOnUiThread runs
                // the block at once when already on the UI thread.
                textEditor.getPaint().setShader(new BitmapShader(pattern, BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT));

            }
        });
    }

    /**
     * Turns a bitmap into a sticker sized and placed relative to canvasLayout. The bitmap is
     * copied, with stickerPadding on every side, into an ARGB_4444 bitmap. The scale makes the
     * sticker a third of the layout width on small screens and a fifth elsewhere; for example, a
     * 1080-pixel layout and a sticker reporting 216 pixels give 1080 / 5 / 216 = 1.0. Any
     * exception, a null bitmap included, is caught and only logged, and the layout is invalidated
     * either way.
     */
    public void addStickerBitmap(final Bitmap bitmap, boolean isEnabled) {

        try {
            StickerView sticker = new StickerView(canvasLayout.getWidth());
            Bitmap stickerBitmap = Bitmap.createBitmap(bitmap.getWidth() + stickerPadding * 2, bitmap.getHeight() + stickerPadding
                    * 2, Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(stickerBitmap);
            // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            c.drawBitmap(bitmap, stickerPadding, stickerPadding, null);
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
            sticker.setBitmap(stickerBitmap);
            sticker.setEnabled(isEnabled);
            float scale = 1.0f;
            if (ScreenUtils.isSmallScreen(getApplicationContext())) {
                scale = (canvasLayout.getWidth() / 3.0f) / sticker.getWidth();
            } else {
                scale = (canvasLayout.getWidth() / 5.0f) / sticker.getWidth();
            }
            Matrix innerMatrix = new Matrix();
            Matrix offsetMatrix = new Matrix();
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            // Small screens shift the sticker by a fifth of the layout's width and height, other
            // screens by a third. A 1080 by 1440 layout on a larger screen gives a translation of
            // 360, 480.
            if (ScreenUtils.isSmallScreen(getApplicationContext())) {
                offsetMatrix.postTranslate(canvasLayout.getWidth() / 5.0f, canvasLayout.getHeight() / 5.0f);
            } else {
                offsetMatrix.postTranslate(canvasLayout.getWidth() / 3.0f, canvasLayout.getHeight() / 3.0f);
            }

            stickerView.addSticker(sticker, innerMatrix, offsetMatrix, scaleMatrix);

            if (stickerView.getVisibility() != View.VISIBLE) {
                stickerView.setVisibility(View.VISIBLE);
            }

            stickerView.updateStickers();
            // Posted so it runs after the current message, once the sticker has been added. It
            // raises the sticker layer to the front of its parent and redraws it.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    stickerView.bringToFront();
                    stickerView.invalidate();
                    stickerView.findFocus();
                    stickerView.setSelected(true);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        canvasLayout.invalidate();

    }

    @Override
    public void onStickerSelected(StickerView sticker) {

    }

    public void setBrushResources(BrushResource brushResource) {
        // The brush adapter calls loadDefaultBrush straight after this.
        brushView.setBrush(brushResource);
    }

    @Override
    public void onFontSelected(final String fontPath, final String typeFace) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("nexttt", "onFontClick");
                // Typeface.createFromAsset throws if the asset cannot be read, and nothing here
                // catches that.
                textEditor.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPath));
            }
        });
    }

    @Override
    public void onItemChecked(String imagePath, boolean isChecked) {
        if (isChecked) {
            // Unticking removes one matching path from the list.
            selectedEmojis.add(imagePath);
        } else {
            selectedEmojis.remove(imagePath);
        }
    }

    @Override
    public void onStickerDeselected(StickerView sticker) {

    }

    @Override
    public void onColorSelected(final String color, String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("nexttt", "onColorClick");
                // The shader is cleared first because a paint shader takes the place of the text
                // colour. Color.parseColor needs a form such as "#RRGGBB" and throws on anything
                // else.
                textEditor.getPaint().setShader(null);
                textEditor.setTextColor(Color.parseColor(color));
            }
        });
    }

    /**
     * Finds every view, wires the listeners and starts two loader tasks. The text and emoji
     * buttons get their listeners only when those tasks finish.
     */
    public void initViews() {

        frontImage = (ImageView) findViewById(R.id.iv_frontview);
        frontImage.setImageBitmap(EditorState.previewBitmap);


        // The preview becomes the first history entry. With no edits the history holds one bitmap
        // and undo has zero steps.
        EditorState.bitmapHistory.add(EditorState.previewBitmap);


        EditorState.backdropView = (ImageView) findViewById(R.id.iv_backview);
        frameImage = (ImageView) findViewById(R.id.iv_frameview);

        blurButton = (LinearLayout) findViewById(R.id.ly_blur);
        cropButton = (LinearLayout) findViewById(R.id.ly_crop);
        filterButton = (LinearLayout) findViewById(R.id.ly_filter);
        flipButton = (LinearLayout) findViewById(R.id.ly_flip);
        rotateButton = (LinearLayout) findViewById(R.id.ly_rotate);
        frameButton = (LinearLayout) findViewById(R.id.ly_frame);
        emojiButton = (LinearLayout) findViewById(R.id.ly_emojiSticker);
        textButton = (LinearLayout) findViewById(R.id.ly_text);
        rgbButton = (LinearLayout) findViewById(R.id.ly_rgb);
        bottomBar = (LinearLayout) findViewById(R.id.ly_bottombar);
        magicBrushLayout = (LinearLayout) findViewById(R.id.ly_magicBrush);
        brushListLayout = (LinearLayout) findViewById(R.id.ly_listMagicBrush);
        brushDeleteLayout = (LinearLayout) findViewById(R.id.ly_brushDelete);
        brushDoneLayout = (LinearLayout) findViewById(R.id.ly_brushDone);
        saveLayout = (LinearLayout) findViewById(R.id.ly_btn_save);
        effectCountText = (TextView) findViewById(R.id.txt_totalEffectCount);
        nextCountText = (TextView) findViewById(R.id.txt_totalnextCount);
        undoButton = (LinearLayout) findViewById(R.id.iv_btn_back_Effect);
        redoButton = (LinearLayout) findViewById(R.id.iv_btn_next_Effect);
        brushView = (OverlayBrushView) findViewById(R.id.brush_pen_view);
        brushManager = BrushLibrary.getInstance(this);


        filterButton.setOnClickListener(filterClickListener);
        cropButton.setOnClickListener(cropClickListener);
        blurButton.setOnClickListener(blurClickListener);
        flipButton.setOnClickListener(flipClickListener);
        rotateButton.setOnClickListener(rotateClickListener);
        frameButton.setOnClickListener(frameShowListener);
        rgbButton.setOnClickListener(basicImageClickListener);
        brushDoneLayout.setOnClickListener(brushDoneListener);
        brushDeleteLayout.setOnClickListener(brushDeleteListener);
        magicBrushLayout.setOnClickListener(brushShowListener);
        undoButton.setOnClickListener(undoClickListener);
        redoButton.setOnClickListener(redoClickListener);

        saveLayout.setOnClickListener(saveClickListener);
        // Both listeners sit on the save button. The touch listener sees the gesture first and
        // clears the sticker selection, and then the click listener runs the save.
        saveLayout.setOnTouchListener(stickerTouchListener);

        frontImage.setImageBitmap(EditorState.previewBitmap);
        // The backdrop shows the preview blurred with radius 10 behind the front image. The blur
        // tool's result can later replace it.
        jp.wasabeef.blurry.Blurry.with(getApplicationContext()).radius(10).from(EditorState.previewBitmap).into(EditorState.backdropView);
        frontImage.setOnTouchListener(new com.Beldarex.touch.ImageTouchListener());
        frameScrollView = (HorizontalScrollView) findViewById(R.id.framegridlayout);


        frameRecycler = (RecyclerView) findViewById(R.id.rcy_listframe);
        magicBrushRecycler = (RecyclerView) findViewById(R.id.rcy_list_magic_brush);

        canvasLayout = (FrameLayout) findViewById(R.id.fly_imageview);


        stickerView = (StickerCanvasView) findViewById(R.id.img_sticker_edit);

        AssetManager mngr = getResources().getAssets();
        String[] list = new String[0];
        try {
            // Each file in the "frame" asset folder becomes a "frame/name" path, in the order list
            // returns them. The grid's span count equals that count, so the frames sit in a single
            // row.
            list = mngr.list("frame");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("MainActivity", "File length===" + list.length);


        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                String path = "frame/" + list[i];
                frameAssetPaths.add(path);


            }
        }
        Log.e("MainActivity", "bitmapframearray.size()===" + frameAssetPaths.size());
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), frameAssetPaths.size());
        frameRecycler.setLayoutManager(layoutManager);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        imageAdapter = new EditActivity.ImageListAdapter(frameAssetPaths, this, 0);
        frameRecycler.setAdapter(imageAdapter);


        String families[] = new String[0];
        try {
            // Brush assets are collected the same way under "brush/", again in a single-row grid.
            families = mngr.list("brush");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("MainActivity", "File length bitmapBrusharray===" + families.length);


        if (families != null) {
            for (int i = 0; i < families.length; i++) {
                String path = "brush/" + families[i];
                Log.e("MainActivity", "bitmapBrusharray.size() path===" + path);
                brushAssetPaths.add(path);

            }

        }

        Log.e("MainActivity", "bitmapBrusharray.size()===" + brushAssetPaths.size());
        GridLayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), brushAssetPaths.size());
        magicBrushRecycler.setLayoutManager(layoutManager2);
        magicBrushRecycler.setItemAnimator(new DefaultItemAnimator());

        // Mode 1 makes this adapter a brush picker rather than a frame picker.
        imageAdapter = new EditActivity.ImageListAdapter(brushAssetPaths, this, 1);
        magicBrushRecycler.setAdapter(imageAdapter);

        // Colours, fonts and patterns load on a worker thread, so the text button only answers
        // once all three are filled.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the UI thread. The three lists it fills are read only by the text
                // dialog, which cannot open before onPostExecute attaches its button listener.
                colorList = ColorPalette.getMaterialColors();
                loadFontAssets("fonts");
                loadPatternAssets("fontcolorpattern", "fontcolorpattern/", patternList);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                textButton.setOnClickListener(textShowListener);
            }
        });
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // The emoji sets fill in the background the same way, and the emoji button answers once
            // all six are filled.
            @Override
            protected Void doInBackground(Void... voids) {
                loadEmojiAssets("emoji1", "emoji1/", emojiSet1);
                loadEmojiAssets("emoji2", "emoji2/", emojiSet2);
                loadEmojiAssets("emoji3", "emoji3/", emojiSet3);
                loadEmojiAssets("emoji4", "emoji4/", emojiSet4);
                loadEmojiAssets("emoji5", "emoji5/", emojiSet5);
                loadEmojiAssets("emoji6", "emoji6/", emojiSet6);
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                emojiButton.setOnClickListener(emojiShowListener);
            }

        });

    }

    @Override
    public void deleteSelectedSticker() {
        // The removed sticker's bitmap is recycled before the sticker leaves the view. The
        // invalidate is posted so that it runs after the removal has returned.
        removedSticker = stickerView.getCurRemoveSticker();
        if (removedSticker != null) {
            Bitmap stickerBitmap = removedSticker.getBitmap();
            if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                stickerBitmap.recycle();
            }
            stickerView.removeCurSticker();
            removedSticker = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    canvasLayout.invalidate();
                }
            });
        }
        // A garbage collection is requested whether or not a sticker was removed.
        System.gc();

    }

    @Override
    public void onStickerEditStart() {

    }

    @Override
    public void onStickerEditEnd() {

    }

    public void captureCurrentBitmap() {
        hasPendingEdit = 1;
        // Requires frontImage to hold a BitmapDrawable, which setImageBitmap provides; any other
        // drawable fails the cast.
        EditorState.resultBitmap = ((BitmapDrawable) frontImage.getDrawable()).getBitmap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code maps to one tool: 1001 crop, 1002 filter, 1003 blur, 1004 rotate, 1005
        // flip, 1006 basic adjust. Any result other than RESULT_OK leaves the image as it was. No
        // branch here touches the undo counters; onResume, which runs after this callback,
        // recomputes them when the history size has changed.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {

                frontImage.setImageBitmap(EditorState.filteredBitmap);
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {

                frontImage.setImageBitmap(EditorState.croppedBitmap);
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {

                // When backgroundMode is 1, the backdrop view shows the solid colour held in
                // backgroundColor instead of an image; otherwise it shows backdropBitmap. Both
                // branches reload the front image from the current history position.
                if (EditorState.backgroundMode == 1) {
                    Log.e("nextttt", "Blurrr iff===");
                    frontImage.setImageBitmap(EditorState.bitmapHistory.get(EditorState.selectedIndex));
                    EditorState.backdropView.setImageBitmap(null);
                    EditorState.backdropView.setBackgroundColor(EditorState.backgroundColor);
                } else {
                    Log.e("nextttt", "Blurrr else===");
                    frontImage.setImageBitmap(EditorState.bitmapHistory.get(EditorState.selectedIndex));
                    EditorState.backdropView.setImageBitmap(EditorState.backdropBitmap);
                }
            }
        } else if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {

                frontImage.setImageBitmap(EditorState.rotatedBitmap);
            }
        } else if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {

                frontImage.setImageBitmap(EditorState.flippedBitmap);
            }
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                frontImage.setImageBitmap(EditorState.rgbBitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost open panel first, the frame list and then the brush list. Only
        // when neither is open does it ask whether to leave.
        if (frameScrollView.getVisibility()==View.VISIBLE){
            frameScrollView.setVisibility(View.GONE);
        }else if (brushListLayout.getVisibility()==View.VISIBLE){
            brushListLayout.setVisibility(View.GONE);
            brushView.resetCanvas();
            bottomBar.setVisibility(View.VISIBLE);
        }else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        // The ad object is created even when ads are off, and only its loading depends on
        // AdConfig.showAds.
        interstitialAd = createInterstitialAd();
        if (AdConfig.showAds) {
            loadFbInterstitial();
            com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), AdConfig.appId);
            loadInterstitialRequest();
        }

        // initViews must come before the sticker calls below, because it is where stickerView is
        // found.
        initViews();

        stickerView.initStickers();
        stickerView.setStickerCallBack(this);
        stickerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Counters are rebuilt from the history only after an editing tool has added to it. For
       // example, a history of 4 bitmaps gives undoCount 3, redoCount 0 and selectedIndex 3, so
       // the next undo shows entry 2.
       if (hasPendingEdit!=0 && undoCount+redoCount != EditorState.bitmapHistory.size()-1){
           // The check compares the counters' total with the history size, so returning from a
           // tool that added no entry keeps the current undo position.
           String count = String.valueOf(EditorState.bitmapHistory.size()-1);
           effectCountText.setText(count);
           nextCountText.setText("0");
           undoCount = EditorState.bitmapHistory.size()-1;
           redoCount = 0;
           EditorState.selectedIndex = EditorState.bitmapHistory.size()-1;
       }

    }

    public void hideFrameList() {
        // Once the frame list has opened, the flag is not reset anywhere in this class, so from
        // then on every call hides the list.
        if (frameListOpened==1)
        frameScrollView.setVisibility(View.GONE);
    }

    public class ImageListAdapter extends RecyclerView.Adapter {

        ArrayList<String> paths = new ArrayList<>();
        Context context;
        int mode;

        public ImageListAdapter(ArrayList<String> paths, Context context, int mode) {
            Log.e("MainActivity", "bitmapframearray data on bindview===" + context);

            this.context = context;
            this.paths = paths;
            this.mode = mode;

        }

        // Create new views (invoked by the layout manager)
        public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simplesingleimageview, parent, false);

            ImageViewHolder vh = new ImageViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        public void bindView(ImageViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element

            if (mode == 0) {
                Log.e("MainActivity", "bitmapframearray data on bindview===" + paths.get(position));
                Glide.with(context).load(Uri.parse("file:///android_asset/" + frameAssetPaths.get(position))).asBitmap().skipMemoryCache(false).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The full frame is decoded on the UI thread at tap time and replaces
                        // whatever frame was shown. An unreadable asset is only logged.
                        AssetManager assets = getAssets();

                        try {
                            InputStream frameStream = assets.open(paths.get(position));
                            Bitmap bitmap = BitmapFactory.decodeStream(frameStream);
                            frameStream.close();

                            frameImage.setImageBitmap(bitmap);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                Glide.with(context).load(Uri.parse("file:///android_asset/" + paths.get(position))).asBitmap().skipMemoryCache(false).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("MainActivity", "else ====" + position + "click position===" + mode);

                        // The adapter position, not the asset path, selects the brush from
                        // BrushLibrary, so the thumbnail at position n picks the library's brush
                        // n.
                        setBrushResources(brushManager.getBrush(position));
                        brushView.loadDefaultBrush();


                    }

                });
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count comes from the list given to the constructor, which is one of the two path
            // lists built in initViews.
            return paths.size();

        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView((ImageViewHolder) holder, position);
        }
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            // each data item is just a string in this case
            public ImageView imageView;

            public ImageViewHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.iv_squareimage);
            }


        }


    }

    /**
     * The dialog fills the width and wraps its height, and a tap outside it does not close it.
     */
    public void showExitDialog() {
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dailog_exit_app);
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window, so only the layout's own background shows.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCanceledOnTouchOutside(false);
        TextView cancel = (TextView) exitDialog.findViewById(R.id.cancel);
        TextView close = (TextView) exitDialog.findViewById(R.id.txtok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                    // onResume is called directly after the dismissal, so the counters are checked
                    // against the history again.
                    onResume();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history is emptied before FirstActivity starts, and this activity finishes
                // so that no editor is left over the empty history.
                EditorState.bitmapHistory.clear();
                Intent i = new Intent(EditActivity.this, FirstActivity.class);
                startActivity(i);
                finish();
            }
        });

        exitDialog.show();

    }
}
