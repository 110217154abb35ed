/*
 * Lets the user mirror the editor's current image left-to-right or top-to-bottom, any number of
 * times, on a working copy. Done publishes the working bitmap as EditorState.flippedBitmap,
 * appends it to EditorState.bitmapHistory and returns RESULT_OK. Back and cancel just finish,
 * leaving EditorState untouched, so the caller gets the default RESULT_CANCELED.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FlipImageActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    ImageView imageView;
    LinearLayout flipHorizontalButton, flipVerticalButton,cancelButton,doneButton,backButton;
    Bitmap workingBitmap;

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EditorState.flippedBitmap = workingBitmap;
            EditorState.bitmapHistory.add(EditorState.flippedBitmap);
            setResult(RESULT_OK);
            finish();
        }
    };
    /**
     * A scale of (-1, 1) mirrors left-right, and (1, -1) mirrors top-bottom.
     */
    View.OnClickListener flipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == flipHorizontalButton)
                flip(-1, 1);
            else if (view == flipVerticalButton)
                flip(1, -1);
        }
    };
    private void bindViews() {
        imageView = (ImageView) findViewById(R.id.flipImageView);
        flipHorizontalButton = (LinearLayout) findViewById(R.id.flipHorizontal);
        flipVerticalButton = (LinearLayout) findViewById(R.id.flipVertical);
        flipHorizontalButton.setOnClickListener(flipClickListener);
        flipVerticalButton.setOnClickListener(flipClickListener);
        imageView.setImageBitmap(EditorState.resultBitmap);
        backButton = (LinearLayout) findViewById(R.id.ly_backpage);
        cancelButton = (LinearLayout) findViewById(R.id.ly_btn_cancle);
        doneButton = (LinearLayout) findViewById(R.id.ly_btn_done);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(doneClickListener);
    }


    /**
     * Each call builds a new bitmap from the current workingBitmap, so flips accumulate. Two
     * horizontal flips in a row give back the original orientation.
     */
    public void flip(float x,float y){
        Bitmap bitmap = workingBitmap;
        Matrix matrix = new Matrix();
        matrix.preScale(x, y);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(flipped);
        workingBitmap = flipped;
    }

    /**
     * Neither branch sets a result, so the caller sees the activity as cancelled.
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == cancelButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_flip);

        bindViews();

        // Flips start from the same EditorState.resultBitmap that bindViews has just put on
        // screen.
        workingBitmap = EditorState.resultBitmap;

    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().hide();

    }
}
