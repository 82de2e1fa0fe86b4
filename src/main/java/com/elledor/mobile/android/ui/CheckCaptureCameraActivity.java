/*
 * Runs the full-screen camera screen that photographs one side of a check, chosen by the
 * "isFrontImage" extra, and hands the JPEG to the review screen. onCreate opens the camera, sets
 * the layout and wires the capture, cancel and flash buttons. onResume attaches a fresh
 * CameraPreview and applies the saved flash mode, and onPause tears that preview down and clears
 * the camera field so the next resume reopens it. A shot runs autofocus when the device has it,
 * then jpegCallback passes the bytes to savePicture, which stores them in the app attributes and
 * starts CheckCaptureImageReview. Cancel and back both return to CheckCaptureActivity flagged as
 * cancelled.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.util.CameraPreview;

import java.util.List;

public class CheckCaptureCameraActivity extends BaseActivity
{

   private static final String TAG = CheckCaptureCameraActivity.class.getSimpleName();

   /**
    * Shared by the button listeners, the flash helpers and the lifecycle methods; it is null after
    * onPause until onResume reopens it.
    */
   Camera camera;
   /**
    * Replaced on every onResume, read by the capture listener, and used by onPause and
    * onBackPressed to stop the preview.
    */
   CameraPreview cameraPreview;
   ImageButton captureButton;
   private ImageButton cancelButton;
   private OrientationEventListener orientationListener = null;
   private App app;
   // The preview angle worked out in onCreate on the Kindle layout, for each camera opened there.
   private int displayOrientation = 0;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      // Window flags and features are set before super.onCreate and setContentView, since
      // requestFeature is rejected once content has been added.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      super.onCreate(savedInstanceState);
      camera = openCamera();
      // On failure only the error is shown: no layout is set and no button is wired, which
      // onResume detects through a null captureButton.
      if (camera == null)
      {
         showErrorMessage(getString(R.string.error_could_not_init_camera));
      }
      else
      {
         if (App.isAmazonDevice())
         {
            setContentView(R.layout.check_capture_camera_kindle);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);

            int degrees = 0;
            // Maps the display rotation constant to degrees; any other value falls back to 0.
            switch (getWindowManager().getDefaultDisplay().getRotation())
            {
               case Surface.ROTATION_0:
                  degrees = 0;
                  break;
               case Surface.ROTATION_90:
                  degrees = 90;
                  break;
               case Surface.ROTATION_180:
                  degrees = 180;
                  break;
               case Surface.ROTATION_270:
                  degrees = 270;
                  break;
               default:
                  degrees = 0;
                  break;

            }
            int dgrs = 0;
            // Front cameras are mirrored, so the summed angle is inverted. A front sensor at 270
            // with the display at 0 gives 270, then (360 - 270) % 360 = 90. A back sensor at 90
            // with the display at 90 gives (90 - 90 + 360) % 360 = 0.
            if ( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT )
            {
               dgrs = ( info.orientation + degrees ) % 360;
               dgrs = ( 360 - dgrs ) % 360;
            }
            else
            {
               dgrs = ( info.orientation - degrees + 360 ) % 360;
            }

            camera.setDisplayOrientation( dgrs );
            // Kept so onResume can apply the same angle to a camera it reopens.
            displayOrientation = dgrs;

         }
         else
         {
            setContentView(R.layout.check_capture_camera);
         }

         app = App.getInstance();

         // This extra decides both the label here and the attribute key that savePicture writes
         // to.
         boolean isFrontImage = getIntent().getExtras().getBoolean("isFrontImage");
         String imageNameText = getString(R.string.front_image);
         if (!isFrontImage)
         {
            imageNameText = getString(R.string.back_image);
         }

         TextView imageName = (TextView) findViewById(R.id.image_name_text);
         imageName.setText(imageNameText);

         // Checked once, and the result is captured for the click listener.
         final boolean hasAutoFocus = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
         captureButton = (ImageButton) findViewById(R.id.button_capture);
         captureButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public final void onClick( final View v )
            {
               trackClick("CheckCapture", "ImageCapture Continue");
               // Clicks while the preview is not running are ignored.
               if (cameraPreview.isPreviewing())
               {
                  if (hasAutoFocus)
                  {
                     camera.autoFocus(new Camera.AutoFocusCallback()
                     {
                        @Override
                        public final void onAutoFocus(boolean success, Camera camera)
                        {
                           // The picture is taken whether or not focusing succeeded; the
                           // activity's camera field is used rather than the callback argument.
                           CheckCaptureCameraActivity.this.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                        }

                     });
                  }
                  else
                  {
                     // Without autofocus, only the JPEG callback is passed.
                     camera.takePicture(null, null, jpegCallback);
                  }
               }
            }
         });

         cancelButton = (ImageButton) findViewById(R.id.button_cancel);
         cancelButton.setOnClickListener(new View.OnClickListener()
         {
            public final void onClick( final View v )
            {
               trackClick("CheckCapture", "ImageCapture Cancel");
               onBackPressed();
            }
         });

         // checking if the device has flash
         final ImageButton flashButton = (ImageButton) findViewById(R.id.button_flash);
         if ( hasFlash() ) // has flash
         {

            flashButton.setOnClickListener(new View.OnClickListener()
            {
               public final void onClick( final View v )
               {
                  trackClick("CheckCapture", "ImageCapture Flash");
                  // check again if flash exists
                  if (hasFlash())
                  {
                     // Cycles OFF to ON, ON to AUTO, and AUTO or any other saved value to OFF,
                     // skipping a mode the camera lacks. With only OFF and AUTO supported, OFF
                     // goes to AUTO and AUTO goes back to OFF.
                     Camera.Parameters params = camera.getParameters();
                     List<String> flashModes = params.getSupportedFlashModes();

                     String cameraflash = AppPrefs.getCameraFlashState(getBaseContext());

                     // The saved preference, not the camera's current setting, is the starting
                     // point of the cycle.
                     if ( cameraflash.equals( Camera.Parameters.FLASH_MODE_OFF ) )
                     {
                        if ( flashModes.contains( Camera.Parameters.FLASH_MODE_ON ) )
                           updateFlashMode( flashButton, params, R.drawable.ic_camera_action_flash_on, Camera.Parameters.FLASH_MODE_ON );
                        else if ( flashModes.contains( Camera.Parameters.FLASH_MODE_AUTO ) )
                           updateFlashMode( flashButton, params, R.drawable.ic_camera_action_flash_auto, Camera.Parameters.FLASH_MODE_AUTO );
                     }
                     else if ( cameraflash.equals( Camera.Parameters.FLASH_MODE_ON ) )
                     {
                        if ( flashModes.contains( Camera.Parameters.FLASH_MODE_AUTO ) )
                           updateFlashMode( flashButton, params, R.drawable.ic_camera_action_flash_auto, Camera.Parameters.FLASH_MODE_AUTO );
                        else
                           updateFlashMode( flashButton, params, R.drawable.ic_camera_action_flash_off, Camera.Parameters.FLASH_MODE_OFF );
                     }
                     else
                     {
                        updateFlashMode( flashButton, params, R.drawable.ic_camera_action_flash_off, Camera.Parameters.FLASH_MODE_OFF );
                     }


                  }
               }
            });
         }
         else // hiding flash button if no flash
         {
            // INVISIBLE keeps the button's space in the layout.
            flashButton.setVisibility( View.INVISIBLE );
         }
      }
   }


   // helper method for flash mode switching
   final void updateFlashMode( ImageButton flashButton, Camera.Parameters params, int id, String flashMode )
   {
      // Updates the icon, saves the mode so onResume restores it, and applies it to the live
      // camera through the params object the caller read.
      flashButton.setImageDrawable( getResources().getDrawable( id ) );
      AppPrefs.setCameraFlashState(getBaseContext(), flashMode);
      params.setFlashMode(flashMode);
      camera.setParameters(params);
   }

   // helper method to determine if device has flash
   final boolean hasFlash()
   {
      boolean result = false;
      // True only when the system reports a flash and the open camera lists ON or AUTO among its
      // modes, so a list holding only OFF or torch gives false. It reads parameters from the
      // camera field, so the camera must be open.
      if ( getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA_FLASH ) ) // check for flash feature
      {
         Camera.Parameters params = camera.getParameters();
         List<String> flashModes = params.getSupportedFlashModes();
         for (String flashMode : flashModes) // check if flash mode turned ON/AUTO exists
         {
            if ( Camera.Parameters.FLASH_MODE_ON.equals( flashMode ) || Camera.Parameters.FLASH_MODE_AUTO.equals( flashMode ) )
            {
               result = true;
               break;
            }
         }
      }
      return result;
   }

   @Override
   public void onBackPressed()
   {
      // The default back handling is not called; instead the preview is stopped and
      // CheckCaptureActivity is started with the cancellation flag.
      if (camera != null)
      {
         cameraPreview.stopCamera();
      }

      // start checkcaptureactivity with isCaptureCancelled
      Intent intent = new Intent(CheckCaptureCameraActivity.this, CheckCaptureActivity.class);
      intent.putExtra("isCaptureCancelled", true);
      startActivity(intent);

   }

   @Override
   protected void onResume()
   {
      AnalyticsTracker.getInstance(this).trackPageView("/CheckCapture");
      // onPause drops the camera, so each resume reopens it and adds a new preview view. Without
      // a camera in onCreate no layout was set, so none is opened here.
      if (camera == null && captureButton != null)
      {
         camera = openCamera();
         if (camera != null && App.isAmazonDevice())
         {
            // Reapplies the angle computed in onCreate, because the new Camera object has not had
            // it set.
            camera.setDisplayOrientation(displayOrientation);
         }
      }
      if (camera != null)
      {
         // A new preview view is built around the current camera and added to the frame on each
         // resume; onPause removes it.
         cameraPreview = new CameraPreview(this, camera);
         ((FrameLayout) findViewById(R.id.preview)).addView(cameraPreview);
         cameraPreview.startCamera();

         ImageButton flashButton = (ImageButton) findViewById(R.id.button_flash);
         if (!hasFlash()) // device not having flash
         {
            flashButton.setVisibility(View.INVISIBLE); // hiding flash button
         }
         else
         {
            // initializing parameters and getting what is set in the preferences
            Camera.Parameters params = camera.getParameters();
            // The saved flash mode is applied as it is. The icon below changes only for ON, OFF or
            // AUTO, so any other value leaves the current icon.
            String cameraflash = AppPrefs.getCameraFlashState(getBaseContext());
            params.setFlashMode(cameraflash);
            camera.setParameters(params);

            // switching the flash icon based on what is set in preferences
            if ( cameraflash.equals( Camera.Parameters.FLASH_MODE_ON ) )
            {
               flashButton.setImageDrawable( getResources().getDrawable( R.drawable.ic_camera_action_flash_on ) );
            }
            else if ( cameraflash.equals( Camera.Parameters.FLASH_MODE_OFF ) )
            {
               flashButton.setImageDrawable( getResources().getDrawable( R.drawable.ic_camera_action_flash_off ) );
            }
            else if ( cameraflash.equals( Camera.Parameters.FLASH_MODE_AUTO ) )
            {
               flashButton.setImageDrawable( getResources().getDrawable( R.drawable.ic_camera_action_flash_auto ) );
            }
         }
      }
      else
      {
         // Shown on every resume where opening failed, including the first resume after a failed
         // onCreate.
         showErrorMessage(getString(R.string.error_could_not_init_camera));
      }
      super.onResume();

   }

   @Override
   protected final void handleResultCode(int result)
   {
      // Any result code delivered here is handled like a back press.
      onBackPressed();

   }

   @Override
   protected void onPause()
   {
      // The preview stops, releases the camera and leaves the frame. The reference is then
      // cleared so the next onResume opens it again.
      if (cameraPreview != null)
      {
         cameraPreview.stopCamera();
         cameraPreview.releaseCamera();
         ((FrameLayout) findViewById(R.id.preview)).removeView(cameraPreview);
      }
      if (camera != null)
      {
         camera = null;
      }
      super.onPause();
   }

   @Override
   protected void onRestart()
   {
      super.onRestart();
   }

    /*
     * This api is used for accessing camera
     */
   private static Camera openCamera()
   {
      Camera camera = null;
      try
      {
         // Camera.open() with no id opens the first back-facing camera. Any exception it throws is
         // swallowed, so callers see null as the only sign of failure.
         camera = Camera.open();
      }
      catch (Exception ex)
      {
      }

      return camera;
   }

   /**
    * Passed only on the autofocus path; it takes no action.
    */
   Camera.PictureCallback rawCallback = new Camera.PictureCallback()
   {

      @Override
      public void onPictureTaken(byte[] data, Camera camera)
      {

      }

   };

   Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
   {
      @Override
      public void onShutter()
      {


      }
   };

   Camera.PictureCallback jpegCallback = new Camera.PictureCallback()
   {
      @Override
      public final void onPictureTaken( final byte[] data, final Camera camera )
      {
         savePicture(data);
         // savePicture starts the review screen before autofocus is cancelled. The capture button
         // is then disabled, and nothing in this class enables it again.
         CheckCaptureCameraActivity.this.camera.cancelAutoFocus();
         // Disable the capture button
         captureButton.setEnabled(false);
      }
   };

   public final void savePicture(byte[] jpegData)
   {
      // The same extra as in onCreate picks the key, checkCapture_frontImage or
      // checkCapture_rearImage, which here holds raw JPEG bytes; CheckCaptureImageDetail stores
      // Base64 strings under these keys.
      boolean isFrontImage = getIntent().getExtras().getBoolean("isFrontImage");
      Intent intent = new Intent(CheckCaptureCameraActivity.this, CheckCaptureImageReview.class);

      if (isFrontImage)
      {
         app.getAttributes().put("checkCapture_frontImage",jpegData);

         intent.putExtra("isFrontImage", true);
      }
      else
      {
         app.getAttributes().put("checkCapture_rearImage",jpegData);

         intent.putExtra("isFrontImage", false);

      }
      startActivity(intent);
   }

}
