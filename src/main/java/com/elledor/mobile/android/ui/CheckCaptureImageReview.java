/*
 * Shows one captured check image, front or rear as chosen by the "isFrontImage" intent extra, so
 * the user can accept it or take it again. onCreate reads the image from the app-wide attribute
 * map, decodes a downsampled preview and writes the same key back as Base64 text. Between onStart
 * and onStop the activity stays bound to the upload service, and UploadServiceConnection records
 * the binder's service. Use starts that service for the current side and moves on: to the rear
 * capture after the front, or to CheckCaptureActivity after the rear. Retake and back reopen the
 * camera for the same side.
 */
package com.elledor.mobile.android.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.services.CheckCaptureBinder;
import com.elledor.mobile.android.services.CheckCaptureUploadImageService;
import com.elledor.mobile.android.ui.util.RotateButton;

public class CheckCaptureImageReview extends BaseActivity {

    private static final String TAG = CheckCaptureImageReview.class
            .getSimpleName();

    private App app;

    /**
     * Set in onCreate and cleared by both button handlers, so the preview bitmap is released
     * before the next screen opens.
     */
    ImageView imagePreview;

    CheckCaptureUploadImageService uploadService;

    /**
     * Set true in onServiceConnected and false in onServiceDisconnected.
     */
    boolean serviceBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and requestFeature must run before any content view is set, which is why
        // they come ahead of super.onCreate and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // amazonDevice picks the alternate layout, turns both buttons 180 degrees and runs
        // CheckCaptureImageTask on the preview.
        if (amazonDevice) {
            setContentView(R.layout.check_capture_image_review_kindle);
        } else {
            setContentView(R.layout.check_capture_image_review);
        }

        app = App.getInstance();

        // Get image name
        TextView text = (TextView) findViewById(R.id.image_name_text);
        final Bundle extras = getIntent().getExtras();
        // getBoolean returns false when the extra is absent, so a missing flag is handled as the
        // rear image.
        final boolean isFrontImage = extras.getBoolean("isFrontImage");
        if (isFrontImage == true) {
            text.setText(getResources().getString(R.string.front_image));
        } else {
            text.setText(getResources().getString(R.string.back_image));
        }

        RotateButton positive = (RotateButton) findViewById(R.id.btn_positive);
        if (amazonDevice) {
            positive.setRotation(180);
        }
        positive.setText(R.string.btn_use);
        positive.setOnClickListener(new UseClickListener(this));

        RotateButton negative = (RotateButton) findViewById(R.id.btn_negative);
        if (amazonDevice) {
            negative.setRotation(180);
        }
        negative.setText(R.string.btn_retake);
        negative.setOnClickListener(new RetakeClickListener(this));

        // Get image for preview
        imagePreview = (ImageView) findViewById(R.id.imagePreview);
        Object image = null;
        if (isFrontImage == true) {
            // This key holds the captured bytes on entry. After the decode below, the same key
            // holds their Base64 text instead, which a re-created screen decodes back.
            image = app.getAttributes().get(
                    "checkCapture_frontImage");
        } else {
            image = app.getAttributes().get(
                    "checkCapture_rearImage");
        }
        // A String means an earlier run of onCreate already stored the Base64 form, so it is
        // decoded; any other non-null value must be a byte array or the cast throws.
        byte[] jpegData = image instanceof String ? Base64.decode((String) image, Base64.DEFAULT) : (byte[]) image;

        Bitmap bmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first pass only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
        int heightRatio = 1;
        int widthRatio = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        int maxHeight = 1200;
        int maxWidth = 1600;

        // Example: a 4000x1000 image gives heightRatio round(0.83)=1 and widthRatio round(2.5)=3,
        // so the smaller value 1 is used and nothing is subsampled; 3264x2448 gives 2 and 2,
        // decoding at 1632x1224.
        if (height > maxHeight || width > maxWidth) {

            // Calculate ratios of height and width to requested height and width
            heightRatio = Math.round((float) height / (float) maxHeight);
            widthRatio = Math.round((float) width / (float) maxWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            options.inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else {
            options.inSampleSize = 1;
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bmp = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length,
                options);

        // Order matters: the decode must run first, because after this the key holds a String.
        final String imageString = Base64.encodeToString(jpegData, Base64.DEFAULT);
        if (isFrontImage == true) {
            app.getAttributes().put("checkCapture_frontImage", imageString);
        } else {
            app.getAttributes().put("checkCapture_rearImage", imageString);
        }

        // The screen size is passed only to CheckCaptureImageTask; the plain preview below does
        // not use it.
        final Display display = getWindowManager().getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        imagePreview.setImageBitmap(bmp);
        if (amazonDevice) {
            new CheckCaptureImageTask(this, imagePreview, bmp, screenWidth,
                    screenHeight).execute(NO_PARAMS);
        }
    }

    @Override
    protected void onStart() {
        // Bind to the upload service
        super.onStart();
        Intent intent = new Intent(this, CheckCaptureUploadImageService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The connection callback comes
        // later, so uploadService stays null until onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // Undoes the bind of onStart, which binds again on the next start.
        unbindService(serviceConnection);
        super.onStop();
    }

    /**
     * The upload intent carries only the side; the image itself stays under the attribute key
     * written in onCreate.
     */
    public void onUseButtonPressed(View view) {
        imagePreview.setImageBitmap(null);
        final Bundle extras = getIntent().getExtras();
        final boolean isFrontImage = extras.getBoolean("isFrontImage");
        final Intent intent = new Intent(getBaseContext(),
                CheckCaptureUploadImageService.class);
        if (isFrontImage == true) {
            intent.putExtra("CheckSide", "front");
            startService(intent);
            // After the front side, the camera opens with isFrontImage false, so the next capture
            // is the rear.
            Intent i = new Intent(this, CheckCaptureCameraActivity.class);
            // Setting Flag to False and moving to Camera Preview
            i.putExtra("isFrontImage", false);
            startActivity(i);
        } else {
            intent.putExtra("CheckSide", "rear");
            startService(intent);
            Intent i = new Intent(this, CheckCaptureActivity.class);
            // After the rear side, the check capture screen opens with callConfirmFragment set.
            i.putExtra("callConfirmFragment", true);
            startActivity(i);
        }
    }

    public void onRetakeButtonPressed(View view) {
        imagePreview.setImageBitmap(null);
        // Only the "bitmap" entry is removed; the front or rear image key keeps the Base64 text
        // written in onCreate.
        app.getAttributes().remove("bitmap");
        // go back to Camera Preview.
        final Bundle extras = getIntent().getExtras();
        final boolean isFrontImage = extras.getBoolean("isFrontImage");
        // The flag is passed through unchanged, so the camera retakes the same side.
        Intent i = new Intent(this, CheckCaptureCameraActivity.class);
        if (isFrontImage == true) {
            i.putExtra("isFrontImage", true);
        } else {
            i.putExtra("isFrontImage", false);
        }
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back acts like Retake but records no click, leaves the preview and the "bitmap" entry in
        // place, and never calls super.onBackPressed.
        final Bundle extras = getIntent().getExtras();
        final boolean isFrontImage = extras.getBoolean("isFrontImage");
        Intent i = new Intent(this, CheckCaptureCameraActivity.class);
            if (isFrontImage == true) {
                i.putExtra("isFrontImage", true);
            } else {
                i.putExtra("isFrontImage", false);
            }

        startActivity(i);
    }

    /**
     * unbindService needs the same connection object that bindService got, so a single instance is
     * kept for the activity's lifetime.
     */
    private ServiceConnection serviceConnection = new UploadServiceConnection(this);

    static final class UseClickListener implements View.OnClickListener {

        final CheckCaptureImageReview activity;

        UseClickListener(CheckCaptureImageReview activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            // The analytics event is recorded before the handler runs and leaves the screen.
            activity.trackClick("CheckCapture", "ImageReview Confirm Submit");
            activity.onUseButtonPressed(view);
        }
    }

    static final class RetakeClickListener implements View.OnClickListener {

        final CheckCaptureImageReview activity;

        RetakeClickListener(CheckCaptureImageReview activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            activity.trackClick("CheckCapture", "ImageReview Confirm Cancel");
            activity.onRetakeButtonPressed(view);
        }
    }

    /**
     * Hands the bound upload service to the activity.
     */
    static final class UploadServiceConnection implements ServiceConnection {

        final CheckCaptureImageReview activity;

        UploadServiceConnection(CheckCaptureImageReview activity) {
            this.activity = activity;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast works only if the service's onBind returns a CheckCaptureBinder.
            activity.uploadService = ((CheckCaptureBinder) binder).getService();
            activity.serviceBound = true;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; uploadService keeps its last reference.
            activity.serviceBound = false;
        }
    }
}
