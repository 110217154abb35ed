/*
 * Crops EditorState.resultBitmap with a CropImageView and hands the result back through
 * EditorState. bindViews loads the bitmap in free mode and wires all the ratio buttons to one
 * listener that switches the crop frame. Done, reachable through doneButton or doneImage, stores
 * the crop in croppedBitmap, appends it to bitmapHistory and finishes with RESULT_OK. Back and
 * Cancel finish without a result and leave EditorState unchanged.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.isseiaoki.simplecropview.CropImageView;

public class CropImageActivity extends Activity implements OnClickListener {

	private CropImageView cropView;

    LinearLayout freeCropButton;
    LinearLayout fitCropButton;
    LinearLayout squareCropButton;
    LinearLayout ratio43Button;
    LinearLayout ratio32Button;
    LinearLayout ratio169Button;
    LinearLayout ratio34Button;
    LinearLayout ratio23Button;
    LinearLayout ratio916Button;
    LinearLayout ratio45Button;

    ImageView doneImage;

    LinearLayout backPageButton;
    LinearLayout cancelButton;
    LinearLayout doneButton;

    /**
     * Each ratio button fixes the frame's width-to-height proportion, with the first argument as
     * the width part, so 4:3 and 3:4 are the landscape and portrait forms of one shape. Free lets
     * the frame take any shape, Fit follows the image's own ratio and Square is 1:1.
     */
    View.OnClickListener ratioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == freeCropButton)
            {
                cropView.setCropMode(CropImageView.CropMode.FREE);
            }
            else if(v == fitCropButton){
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
            }
            else if(v == squareCropButton){
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
            }
            else if(v == ratio43Button){
                cropView.setCustomRatio(4, 3);
            }
            else if(v == ratio32Button){
                cropView.setCustomRatio(3, 2);
            }
            else if(v == ratio169Button){
                cropView.setCustomRatio(16, 9);
            }
            else if(v == ratio34Button){
                cropView.setCustomRatio(3, 4);
            }
            else if(v == ratio23Button){
                cropView.setCustomRatio(2, 3);
            }
            else if(v == ratio916Button){
                cropView.setCustomRatio(9, 16);
            }
            else if(v == ratio45Button){
                cropView.setCustomRatio(4, 5);
            }
        }
    };

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cropped bitmap becomes both croppedBitmap and the newest bitmapHistory entry, so
            // both refer to the same object. Each run appends exactly one entry, and finish()
            // follows at once.
            EditorState.croppedBitmap = cropView.getCroppedBitmap();
            EditorState.bitmapHistory.add(EditorState.croppedBitmap);

            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Must run after setContentView, because every findViewById reads the inflated activity_crop
     * layout. EditorState.resultBitmap must already be set when this screen opens.
     */
    private void bindViews()
    {
        cropView = (CropImageView)findViewById(R.id.cropImageView);
        freeCropButton = (LinearLayout) findViewById(R.id.lyfree);
        fitCropButton = (LinearLayout) findViewById(R.id.lyfit);
        squareCropButton = (LinearLayout) findViewById(R.id.lysquare);
        ratio43Button = (LinearLayout) findViewById(R.id.ly43);
        ratio32Button = (LinearLayout) findViewById(R.id.ly32);
        ratio169Button = (LinearLayout) findViewById(R.id.ly169);
        ratio34Button = (LinearLayout) findViewById(R.id.ly34);
        ratio23Button = (LinearLayout) findViewById(R.id.ly23);
        ratio916Button = (LinearLayout) findViewById(R.id.ly916);
        ratio45Button = (LinearLayout) findViewById(R.id.ly45);

        doneImage = (ImageView) findViewById(R.id.imgdone);

        freeCropButton.setOnClickListener(ratioClickListener);
        fitCropButton.setOnClickListener(ratioClickListener);
        squareCropButton.setOnClickListener(ratioClickListener);
        ratio43Button.setOnClickListener(ratioClickListener);
        ratio32Button.setOnClickListener(ratioClickListener);
        ratio169Button.setOnClickListener(ratioClickListener);
        ratio34Button.setOnClickListener(ratioClickListener);
        ratio23Button.setOnClickListener(ratioClickListener);
        ratio916Button.setOnClickListener(ratioClickListener);
        ratio45Button.setOnClickListener(ratioClickListener);

        cropView.setImageBitmap(EditorState.resultBitmap);
        cropView.setCropMode(CropImageView.CropMode.FREE);

        backPageButton = (LinearLayout) findViewById(R.id.ly_backpage);
        cancelButton = (LinearLayout) findViewById(R.id.ly_btn_cancle);
        doneButton = (LinearLayout) findViewById(R.id.ly_btn_done);

        backPageButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(doneClickListener);
    }

    @Override
    public void onClick(View v) {
        // Both exits finish without setResult, so the caller receives RESULT_CANCELED and
        // bitmapHistory gains no entry.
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
        setContentView(R.layout.activity_crop);

        bindViews();
        // doneImage gets the same listener as doneButton, so tapping either one runs the same
        // crop-and-return path.
        doneImage.setOnClickListener(doneClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system UI is hidden again each time the activity returns to the foreground, not only
        // when it is created.
        EditorState.hideSystemUi(getWindow());
    }
}
