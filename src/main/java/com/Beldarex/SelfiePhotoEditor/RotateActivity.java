/*
 * Rotates the shared editor bitmap in fixed steps and, on Done, publishes the result back through
 * EditorState. Work starts from EditorState.resultBitmap, and each button press turns
 * currentBitmap by a further angle. Only the done listener writes anything back. Back and cancel
 * just finish, which leaves the caller with the default RESULT_CANCELED.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RotateActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageView;
    LinearLayout rotate90Button,rotate180Button,rotateAnti90Button,rotateAnti180Button;
    LinearLayout backButton,cancelButton;
    LinearLayout doneButton;
    /**
     * Working image that each rotation replaces; it starts as EditorState.resultBitmap, which this
     * activity never changes.
     */
    Bitmap currentBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_rotate);
        initViews();
        // initViews already shows EditorState.resultBitmap, so the view and currentBitmap begin on
        // the same image.
        currentBitmap= EditorState.resultBitmap;
    }

    private void initViews() {
        imageView=(ImageView) findViewById(R.id.rotateImageView);
        rotate90Button = (LinearLayout) findViewById(R.id.rotate90);
        rotate180Button = (LinearLayout) findViewById(R.id.rotate180);
        rotateAnti90Button = (LinearLayout) findViewById(R.id.rotateAnti90);
        rotateAnti180Button = (LinearLayout) findViewById(R.id.rotateAnti180);
        rotate90Button.setOnClickListener(rotateClickListener);
        rotate180Button.setOnClickListener(rotateClickListener);
        rotateAnti90Button.setOnClickListener(rotateClickListener);
        rotateAnti180Button.setOnClickListener(rotateClickListener);
        imageView.setImageBitmap(EditorState.resultBitmap);

        backButton=(LinearLayout) findViewById(R.id.ly_backpage);
        cancelButton=(LinearLayout) findViewById(R.id.ly_btn_cancle);
        doneButton=(LinearLayout) findViewById(R.id.ly_btn_done);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(doneClickListener);

    }

    /**
     * Each rotation builds on the previous result, so pressing 90 twice turns the original by 180.
     * For a 90-degree turn createBitmap swaps the dimensions, so a 400x300 source comes out
     * 300x400, and filter true smooths the resampling.
     */
    public void rotateBitmap(int degree)
    {
        Bitmap srcBit = currentBitmap;
        int srcBitWidth = srcBit.getWidth();
        int srcBitHeight = srcBit.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap matrixBit = Bitmap.createBitmap(srcBit, 0, 0, srcBitWidth,
                srcBitHeight, matrix, true);

        imageView.setImageBitmap(matrixBit);
        currentBitmap=matrixBit;


    }
    View.OnClickListener rotateClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view==rotate90Button)
            {
                rotateBitmap(90);

            }else if(view==rotate180Button)
            {
                rotateBitmap(180);

            }else if(view==rotateAnti90Button)
            {
                rotateBitmap(-90);

            }else if(view==rotateAnti180Button)
            {
                // Rotating by -180 gives the same image as 180.
                rotateBitmap(-180);

            }

        }
    };
    @Override
    public void onClick(View view) {
        if(view==backButton)
        {
            finish();
        }else if(view==cancelButton)
        {
            finish();
        }

    }

    View.OnClickListener doneClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Done publishes the rotated bitmap as rotatedBitmap and appends it to bitmapHistory.
            // RESULT_OK tells the caller to pick it up.
            EditorState.rotatedBitmap=currentBitmap;
            EditorState.bitmapHistory.add(EditorState.rotatedBitmap);
            setResult(RESULT_OK);
            finish();

        }
    };

    @Override
    public void onResume(){
        super.onResume();
        // The action bar is hidden again each time the activity resumes, not only in onCreate.
        getSupportActionBar().hide();
    }

}
