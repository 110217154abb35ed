package com.Beldarex.SelfiePhotoEditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Scales the red, green and blue channels of the current editor result. Each seek bar runs from 0
 * to 200 and 100 leaves its channel as it is. Back and cancel leave EditorState untouched.
 */
public class BasicImageDemoActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageView;
    SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    LinearLayout backButton, cancelButton, doneButton;
    /**
     * Starts as EditorState.resultBitmap. Each change draws a new bitmap from that source, so the
     * bars always apply to the original picture.
     */
    Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_basic_image);
        currentBitmap = EditorState.resultBitmap;
        initViews();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.basicImageView);
        redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
        greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
        blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);
        redSeekBar.setOnSeekBarChangeListener(channelChangeListener);
        greenSeekBar.setOnSeekBarChangeListener(channelChangeListener);
        blueSeekBar.setOnSeekBarChangeListener(channelChangeListener);
        imageView.setImageBitmap(EditorState.resultBitmap);

        backButton = (LinearLayout) findViewById(R.id.ly_backpage);
        cancelButton = (LinearLayout) findViewById(R.id.ly_btn_cancle);
        doneButton = (LinearLayout) findViewById(R.id.ly_btn_done);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(doneClickListener);
    }

    /**
     * Draws the source through a colour matrix that multiplies each channel by progress / 100,
     * e.g. red at 50 halves the red of every pixel. Alpha is kept.
     */
    public void applyChannels() {
        Bitmap source = EditorState.resultBitmap;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(redSeekBar.getProgress() / 100f, greenSeekBar.getProgress() / 100f,
                blueSeekBar.getProgress() / 100f, 1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, paint);
        imageView.setImageBitmap(result);
        currentBitmap = result;
    }

    SeekBar.OnSeekBarChangeListener channelChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            applyChannels();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == cancelButton) {
            finish();
        }
    }

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Done publishes the result as rgbBitmap and appends it to bitmapHistory.
            // RESULT_OK tells the caller to pick it up.
            EditorState.rgbBitmap = currentBitmap;
            EditorState.bitmapHistory.add(EditorState.rgbBitmap);
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }
}
