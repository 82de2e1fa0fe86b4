/*
 * Runs mobile check deposit under Robolectric with a shadowed camera whose pictures come from one
 * static byte array. Each test chooses what the front and back photos contain by setting picture
 * before pressing the shutter. Tests sign in, find the menu entry, enter an amount and shoot each
 * side through the preview surface. They then compare confirm rows, toasts and screens with the
 * deposits stored in the server's JSON. Because picture is static, open resets it to the bundled
 * check before every test. Other tests launch an older review screen by intent, turn the device,
 * or leave and come back.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.util.CameraPreview;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs CheckCamera as the shadow of every Camera created while these tests run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckDepositTest.CheckCamera.class)
public class CheckDepositTest {
	static final byte[] CHECK = read();
	/**
	 * Static so the shadow, which Robolectric creates and not the test, can read what the current
	 * test wants photographed.
	 */
	static byte[] picture = CHECK;

	/** The device's camera: its pictures are of the check kept with the tests (or what a test puts in picture). */
	@Implements(Camera.class)
	public static class CheckCamera extends ShadowCamera {
		/**
		 * The Camera being shadowed, handed back to the callback as the camera that took the
		 * picture.
		 */
		@RealObject
		Camera real;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Only the JPEG callback is called, at once, inside takePicture. Cloning gives the app
			// its own copy, so changing it cannot alter CHECK for later shots.
			jpeg.onPictureTaken(picture.clone(), real);
		}
	}

	/**
	 * Reads check.jpg beside this class once, when the class loads; an IOException becomes an
	 * IllegalStateException and so fails class loading.
	 */
	private static byte[] read() {
		try (InputStream in = CheckDepositTest.class.getResourceAsStream("check.jpg")) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private final Device device = new Device();

	/** Signs alex in and opens Mobile Check Deposit from the menu. */
	private void open() {
		picture = CHECK;
		// Declares a camera on the device before sign-in, so the capture screens find one.
		shadowOf(device.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		SignIn.as(device, "alex@example.com");
		device.tap("Menu");
		ListView menu = device.current().findViewById(R.id.view_menu);
		String title = device.app.getString(R.string.title_menu_check_capture);
		// Scrolls the menu one row at a time until the title shows on a line of its own or every
		// row has been tried, so the entry is on screen before the tap looks for it.
		for (int i = 0; !device.screen().contains("\n" + title + "\n") && i < menu.getCount(); i++) {
			menu.setSelection(i);
			device.settle();
		}
		device.tap(title);
	}

	private void amount(String amount) {
		((EditText) device.current().findViewById(R.id.txt_check_amount)).setText(amount);
		// The positive button submits the amount and moves on to the camera.
		device.click(R.id.btn_positive);
	}

	/** The preview surface shows, and the user presses the shutter. */
	private void shoot() {
		ViewGroup preview = device.current().findViewById(R.id.preview);
		// The camera surface is the preview's last child.
		CameraPreview surface = (CameraPreview) preview.getChildAt(preview.getChildCount() - 1);
		// Robolectric's fake surface holder only keeps its callbacks, so each one is called as the
		// system would: created, then changed to 640 by 480 with format 0.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
			cb.surfaceChanged(surface.getHolder(), 0, 640, 480);
		}
		// The capture button leads to takePicture, which returns the bytes in picture.
		device.click(R.id.button_capture);
	}

	/** Photographs the front and the back as the camera sees them, uses both and reaches the confirm page. */
	private void photograph(byte[] front, byte[] rear) {
		picture = front;
		shoot();
		device.tap("Use");
		picture = rear;
		shoot();
		device.tap("Use");
	}

	private String row(int id) {
		View row = device.current().findViewById(id);
		// Joins a row's label and value, e.g. "Check Amount: $42.50".
		return ((TextView) row.findViewById(R.id.desText)).getText() + ": " + ((TextView) row.findViewById(R.id.desTextVal)).getText();
	}

	private JsonNode deposits() {
		return Device.server().data().path("users").get(0).path("deposits");
	}

	@Test
	public void depositsACheckByPhoto() {
		open();
		device.click(R.id.btn_help_info);
		assertTrue(device.screen(), device.screen().contains("[dialog]\nTips\n"));
		WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/checkCapture/info"));
		device.tap("Close");
		amount("42.50");
		assertEquals(CheckCaptureCameraActivity.class, device.current().getClass());
		assertTrue(device.screen().contains("Front of Check"));
		shoot();
		// The whole screen is compared, so any extra text on the review screen fails the test.
		assertEquals("[CheckCaptureImageReview]\nFront of Check\nUse\nRetake\n", device.screen());
		device.tap("Retake");
		assertEquals("[CheckCaptureCameraActivity]\nFront of Check\n", device.screen());
		photograph(CHECK, CHECK);
		assertEquals("Check Amount: $42.50", row(R.id.checkDepoRow1));
		assertEquals("Front of Check: Done", row(R.id.checkDepoRow2));
		assertEquals("Back of Check: Done", row(R.id.checkDepoRow3));
		assertTrue(device.current().findViewById(R.id.btn_positive).isEnabled());
		device.tap("Next");
		assertTrue(device.screen(), device.screen().contains("Your deposit has been received.")
				&& device.screen().contains("Available balance\n$1,534.27\n"));
		JsonNode deposit = deposits().get(0);
		// A delta of 0 works because 42.5 is exact in binary floating point.
		assertEquals(42.5, deposit.path("amount").asDouble(), 0);
		assertEquals("Pending", deposit.path("state").asText());
	}

	@Test
	public void refusesAnAmountOverTheLimit() {
		open();
		amount("3000");
		// 3000 is over the $2,500.00 limit, so the check is refused before the camera opens.
		assertTrue(device.screen(), device.screen().contains("The amount is over your mobile deposit limit of $2,500.00."));
		device.tap("Close");
		assertEquals(CheckCaptureActivity.class, device.current().getClass());
		// Closing the message keeps the user on the amount screen, with the amount shown to two
		// decimals.
		assertTrue(device.screen(), device.screen().contains("Check amount\n[3000.00]\n"));
	}

	@Test
	public void showsARefusedUploadAndRetriesItByATap() {
		open();
		amount("42.50");
		// These back bytes are not a JPEG, so that side's upload is refused while the front
		// succeeds.
		photograph(CHECK, "not a picture".getBytes());
		assertEquals("Back of Check: Failed to submit", row(R.id.checkDepoRow3));
		assertFalse(device.current().findViewById(R.id.btn_positive).isEnabled());
		View retry = device.current().findViewById(R.id.checkDepoRow3).findViewById(R.id.tapToRetryText);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		// The retry shows its submitting state at once; after settle it fails again, since the
		// picture is unchanged.
		assertEquals("Back of Check: Submitting image…", row(R.id.checkDepoRow3));
		device.settle();
		assertEquals("Back of Check: Failed to submit", row(R.id.checkDepoRow3));
	}

	@Test
	public void submitsNothingWithASideMissing() {
		open();
		amount("42.50");
		photograph("not a picture".getBytes(), CHECK);
		assertEquals("Back of Check: Done", row(R.id.checkDepoRow3));
		assertFalse(row(R.id.checkDepoRow2).endsWith("Done"));
		assertFalse(device.current().findViewById(R.id.btn_positive).isEnabled());
		// Three is the number of deposits already in the data, so nothing new was stored.
		assertEquals(3, deposits().size());
	}

	@Test
	public void listsRecentDepositsAndShowsOne() {
		open();
		((TabHost) device.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag("Recent Deposits");
		device.settle();
		ListView list = device.current().findViewById(R.id.list_transactions);
		// Each of these rows puts its amount in a different view.
		assertEquals("$60.00", ((TextView) list.getChildAt(1).findViewById(R.id.transaction_amount_review)).getText());
		assertEquals("$125.00", ((TextView) list.getChildAt(2).findViewById(R.id.transaction_amount_passed)).getText());
		assertEquals("$300.00", ((TextView) list.getChildAt(3).findViewById(R.id.transaction_amount_rejected)).getText());
		assertTrue(device.screen(), device.screen().contains("$300.00\n>\nNo more deposits.\n"));
		// The row's date is read and reused, so the check on the detail screen does not depend on
		// how dates are formatted.
		CharSequence date = ((TextView) list.getChildAt(2).findViewById(R.id.transaction_date)).getText();
		device.tap("$125.00");
		assertTrue(device.screen(), device.screen().contains(
				"Mobile check deposit\nDate\n" + date + "\nAmount\n$125.00\nTransaction ID\nD20\nFront of Check\nIn review\n"));
		device.tap("Back of Check");
		assertEquals("[CheckCaptureCleanedImageActivity]\nBack of Check (processed)\nClose\n", device.screen());
		ImageView image = device.current().findViewById(R.id.imageReview);
		// The processed back image is loaded and 180 pixels wide.
		assertEquals(180, image.getDrawable().getIntrinsicWidth());
		device.tap("Close");
		assertEquals(CheckCaptureActivity.class, device.current().getClass());
	}

	@Test
	public void olderReviewUploadsTheSavedPicture() throws IOException {
		open();
		amount("42.50");
		shoot();
		device.tap("Use");
		// Writes the check to newImage.jpg in external storage, where the older review screen
		// takes its picture from. The next test leaves the file out and gets the error toast.
		Files.write(new File(Environment.getExternalStorageDirectory(), "newImage.jpg").toPath(), CHECK);
		// Opened directly by intent, with isFrontImage false so it handles the back.
		device.launch(new Intent(device.app, CheckCaptureImageDetail.class).putExtra("isFrontImage", false));
		assertEquals("[CheckCaptureImageDetail]\nBack of Check\nUse\nRetake\n", device.screen());
		assertTrue(((ImageView) device.current().findViewById(R.id.imagePreview)).getDrawable() != null);
		device.tap("Use");
		assertEquals("Back of Check: Done", row(R.id.checkDepoRow3));
		assertTrue(device.current().findViewById(R.id.btn_positive).isEnabled());
		device.tap("Next");
		// The server keeps the back image as base64, so it is decoded and read back as an image to
		// check its width.
		byte[] rear = Base64.getDecoder().decode(deposits().get(0).path("rearImage").asText());
		assertEquals(1600, ImageIO.read(new ByteArrayInputStream(rear)).getWidth());
	}

	@Test
	public void olderReviewWithoutASavedPictureFailsThatSide() {
		open();
		amount("42.50");
		shoot();
		device.tap("Use");
		device.launch(new Intent(device.app, CheckCaptureImageDetail.class).putExtra("isFrontImage", false));
		assertEquals("Error while capturing image", ShadowToast.getTextOfLatestToast());
		device.tap("Use");
		assertEquals("Back of Check: Failed to submit", row(R.id.checkDepoRow3));
	}

	@Test
	public void keepsThePictureWhenTheDeviceTurns() {
		open();
		amount("42.50");
		shoot();
		// Turning the device rebuilds the activity, yet the review keeps the picture just taken.
		device.rotate();
		assertEquals("[CheckCaptureImageReview]\nFront of Check\nUse\nRetake\n", device.screen());
		assertTrue(((ImageView) device.current().findViewById(R.id.imagePreview)).getDrawable() != null);
		device.tap("Use");
		shoot();
		device.tap("Use");
		assertEquals("Front of Check: Done", row(R.id.checkDepoRow2));
		assertEquals("Back of Check: Done", row(R.id.checkDepoRow3));
	}

	@Test
	public void keepsTheKindlePreviewTurnedWhenTheUserComesBack() {
		// The maker and camera 0's details, back-facing and mounted at 90 degrees, are set before
		// open so the screen finds them when it starts.
		ShadowBuild.setManufacturer("Amazon");
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		open();
		amount("42.50");
		// Leaves the camera screen and returns to it, so the preview is set up a second time.
		device.leaveAndReturn();
		CheckCaptureCameraActivity screen = (CheckCaptureCameraActivity) device.current();
		// The display is still turned 90 degrees after the return, and the preview holds a single
		// surface, so shooting still reaches the review.
		assertEquals(90, shadowOf(screen.camera).getDisplayOrientation());
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.preview)).getChildCount());
		shoot();
		assertEquals(CheckCaptureImageReview.class, device.current().getClass());
	}
}
