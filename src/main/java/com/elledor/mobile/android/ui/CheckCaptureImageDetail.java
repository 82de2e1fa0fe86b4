/*
 * Deprecated review screen for a captured check side. It loads newImage.jpg from the external
 * storage root, scales and recompresses it, Base64-encodes it and shows the bitmap. Use stores the
 * encoded image in the app attributes and starts CheckCaptureUploadImageService with the side. It
 * then opens the camera for the back, or, after the back, returns to CheckCaptureActivity to
 * confirm. Retake reopens the camera for the same side, and the "isFrontImage" extra steers the
 * label and both buttons.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.services.CheckCaptureUploadImageService;
import com.elledor.mobile.rest.bean.ImageBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

@Deprecated
public class CheckCaptureImageDetail extends BaseActivity
{

   public static final Uri CONTENT_URI = Uri.parse("content://com.elledor.mobile.android/");
   ImageView imagePreview;
   private String encodedImage;
   private App app;
   ArrayList<ImageBean> imageBeans;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {

      super.onCreate(savedInstanceState);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      setContentView(R.layout.check_capture_image_capture_review);
      imageBeans = new ArrayList<ImageBean>();

      boolean isFrontImage = getIntent().getExtras().getBoolean("isFrontImage");

      TextView imageNameText = (TextView) findViewById(R.id.image_name_text);

      if (isFrontImage)
      {
         imageNameText.setText(this.getResources().getString(R.string.front_image));
      }
      else
      {
         imageNameText.setText(this.getResources().getString(R.string.back_image));
      }

      // The path is fixed, so this screen reads whatever image was last saved there.
      imagePreview = (ImageView) findViewById(R.id.imagePreview);
      File imagepath = new File(Environment.getExternalStorageDirectory(),
            "newImage.jpg");
      app = App.getInstance();

      // When the file is missing, a toast is shown and encodedImage stays unset, so Use sends no
      // image.
      if (imagepath.exists())
      {
         Bitmap bitmap = null;

         bitmap = BitmapFactory.decodeFile(imagepath.getAbsolutePath());

         // Scaled to a fixed 1600x1200 whatever the source shape, so a 3000x4000 portrait photo is
         // stretched to landscape proportions.
         bitmap = Bitmap.createScaledBitmap(bitmap, 1600, 1200, true);
         ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
         // JPEG quality is 30 of 100. Base64.DEFAULT inserts line breaks into the
         // string.
         bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOS);
         byte[] byteArray = byteArrayOS.toByteArray();
         encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

         getIntent().getExtras().getBoolean("isFrontImage");

         // The scaled bitmap is shown rather than the file, so the preview matches what was
         // encoded.
         imagePreview.setImageBitmap(bitmap);
      }
      else
      {
         // image path doesnt exists
         Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
      }

      Button btnPositive = (Button) findViewById(R.id.btn_positive);
      btnPositive.setText(R.string.btn_use);
      btnPositive.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public final void onClick(View v)
         {
            trackClick("CheckCapture", "Continue");
            onUseButtonPressed(v);
         }
      });

      Button btnNegative = (Button) findViewById(R.id.btn_negative);
      btnNegative.setText(R.string.btn_retake);
      btnNegative.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public final void onClick(View v)
         {
            trackClick("CheckCapture", "Cancel");
            onRetakeButtonPressed(v);
         }
      });

   }

   public void onUseButtonPressed(View v)
   {
      boolean isFrontImage = getIntent().getExtras().getBoolean("isFrontImage");
      Intent intent;
      // Built before the branch, this intent carries only the CheckSide extra; the image goes into
      // the app attributes just before the service starts. The variable is then reused for the
      // next activity.
      intent = new Intent(getBaseContext(), CheckCaptureUploadImageService.class);

      if (isFrontImage)
      {
         // Keep the front image in the app attributes

         app.getAttributes().put("checkCapture_frontImage", encodedImage);

         // upload the image
         intent.putExtra("CheckSide", "front");
         this.startService(intent);
         // camera activity for back image
         intent = new Intent(getApplicationContext(),
               CheckCaptureCameraActivity.class);
         // After the front side, capture continues with the back side.
         intent.putExtra("isFrontImage", false);
         startActivity(intent);
      }
      else
      {
         // Keep the back image in the app attributes
         app.getAttributes().put("checkCapture_rearImage", encodedImage);
         // upload the image
         intent.putExtra("CheckSide", "rear");
         this.startService(intent);

         intent = new Intent(
               CheckCaptureImageDetail.this,
               CheckCaptureActivity.class);
         // After the back side, CheckCaptureActivity is started and asked to show its confirm
         // fragment.
         intent.putExtra("callConfirmFragment", true);
         startActivity(intent);

      }

   }

   public void onRetakeButtonPressed(View v)
   {
      boolean isFrontImage = getIntent().getExtras().getBoolean("isFrontImage");
      Intent intent;

      // Both branches open the camera for the side just reviewed; only the extra's value differs.
      if (isFrontImage)
      {
         intent = new Intent(getApplicationContext(),CheckCaptureCameraActivity.class);
         intent.putExtra("isFrontImage", true);
         startActivity(intent);
      }
      else
      {
         intent = new Intent(getApplicationContext(),CheckCaptureCameraActivity.class);
         intent.putExtra("isFrontImage", false);
         startActivity(intent);

      }

   }

}
