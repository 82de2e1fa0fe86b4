/*
 * Shows one cleaned check image passed as Base64 text in the intent, with a title naming the side
 * and a close button that finishes the activity. The "frontImage" extra is used when present;
 * otherwise "rearImage" is used. Decoding, rotating and display all happen in onResume, so each
 * resume decodes the image again.
 */
package com.elledor.mobile.android.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledor.mobile.android.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CheckCaptureCleanedImageActivity extends Activity
{

    TextView titleText;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.check_capture_image_detail);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        titleText = (TextView) findViewById(R.id.imagePreviewTitleText);
        imageView = (ImageView) findViewById(R.id.imageReview);
        String imageString;
        Bundle extras = this.getIntent().getExtras();
        String frontImageEncoded = (String) extras.get("frontImage");
        String rearImageEncoded = (String) extras.get("rearImage");

        if (frontImageEncoded != null)
        {
            imageString = frontImageEncoded;
            titleText.setText(this.getResources().getString(R.string.front_image_cleaned));

        }
        else
        {
            imageString = rearImageEncoded;
            titleText.setText(this.getResources().getString(R.string.rear_image_cleaned));

        }
        // The decoded bytes go through a stream to BitmapFactory, since only the encoded text
        // arrives in the intent.
        byte[] decodedByte = Base64.decode(imageString, Base64.NO_WRAP);

        InputStream is = new ByteArrayInputStream(decodedByte);

        Bitmap image = BitmapFactory.decodeStream(is);

        Matrix m = new Matrix();
        m.postRotate(90);

        // The 90-degree matrix swaps width and height, so a 1600x1200 image is shown as 1200x1600.
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                image.getHeight(), m, true);
        imageView.setImageBitmap(image);

        Button closeButton = (Button) this.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckCaptureCleanedImageActivity.this.finish();

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
