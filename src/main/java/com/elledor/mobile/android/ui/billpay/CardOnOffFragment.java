/*
 * Shows whether the user's card is turned on or off and lets the user flip it with a switch. The
 * hosting code must call setCardStatus, setLabels and setImageData before onActivityCreated, which
 * reads all three to fill the screen. The Base64 card image is decoded, scaled to fit a 206 dp
 * square, and overlaid with a card-off graphic when the card is off. Turning the switch logs an
 * event and hands the new state to CardOnOffActivity.switchCard.
 */
package com.elledor.mobile.android.ui.billpay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.CardOnOffActivity;
import com.elledor.mobile.rest.bean.CardStatusBean;

import de.ankri.views.Switch;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public final class CardOnOffFragment extends BaseFragment {
	/**
	 * Screen texts keyed by names such as "screenHeading" and "backOnMsg"; a missing key yields
	 * null text for that view.
	 */
	private HashMap<String, String> labels = new HashMap<String, String>();
	private CardStatusBean cardStatus;
	private String imageData;

	public final void setCardStatus(CardStatusBean cardStatus) {
		this.cardStatus = cardStatus;
	}

	public final void setLabels(HashMap<String, String> labels) {
		this.labels = labels;
	}

	public final void setImageData(String imageData) {
		this.imageData = imageData;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters come from the fragment
		// container rather than the XML.
		return inflater.inflate(R.layout.card_status, null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/CardOnOff/Start");

		// cardStatus must already be set; everything below branches on this one flag.
		boolean isCardOff = cardStatus.isTurnedOff();

		((Button) getActivity().findViewById(R.id.btn_logo))
				.setVisibility(View.VISIBLE);
		((Button) getActivity().findViewById(R.id.btn_back))
				.setVisibility(View.GONE);

		((TextView) getView().findViewById(R.id.screen_heading))
				.setText(labels.get("screenHeading"));

		TextView titleTextView = ((TextView) getView().findViewById(
				R.id.msg_title));
		TextView copyTextView = ((TextView) getView().findViewById(
				R.id.msg_copy));
		Switch toggleSwitch = ((Switch) getView().findViewById(
				R.id.toggle_switch));
		ImageView cardImageView = (ImageView) findView(R.id.cardImage);

		View warningView = findView(R.id.card_off_warning_view);
		warningView.setVisibility(View.GONE);

		// The image string is expected to be Base64 without line breaks.
		byte[] decodedString = Base64.decode(imageData, Base64.NO_WRAP);
		cardImageView.setImageBitmap(BitmapFactory
				.decodeStream(new ByteArrayInputStream(decodedString)));

		// Same view as cardImageView, looked up again to read back the bitmap just set.
		ImageView cardView = (ImageView) findView(R.id.cardImage);

		Drawable imageDrawable = cardView.getDrawable();

		// The resize runs only when the view holds a drawable; otherwise the view keeps its layout
		// size.
		if (imageDrawable != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) imageDrawable;
			Bitmap cardBitMap = bitmapDrawable.getBitmap();

			int cardWidth = cardBitMap.getWidth();
			int cardHeight = cardBitMap.getHeight();
			float newWidthHeight;
			float scaleWidth;
			float scaleHeight;

			final float scale = getActivity().getApplicationContext()
					.getResources().getDisplayMetrics().density;

			// Target box edge in pixels: 206 dp times screen density, e.g. density 2.0 gives 412
			// px.
			int pixel = Math.round(206 * scale);

			scaleWidth = ((float) pixel) / cardWidth;
			scaleHeight = ((float) pixel) / cardHeight;

			// The smaller factor wins so the whole card fits the box; a 600 by 400 bitmap with a
			// 412 px box gives factors 0.687 and 1.03, so 0.687 is used, giving about 412 by 275.
			if (scaleWidth <= scaleHeight)
				newWidthHeight = scaleWidth;
			else
				newWidthHeight = scaleHeight;

			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(newWidthHeight, newWidthHeight);

			Bitmap resizedCardBitMap = Bitmap.createBitmap(cardBitMap, 0, 0,
					cardWidth, cardHeight, matrix, true);
			// Read back the real scaled size so the view's layout matches the bitmap exactly.
			cardWidth = resizedCardBitMap.getWidth();
			cardHeight = resizedCardBitMap.getHeight();

			// Apply the scaled bitmap
			cardView.setImageDrawable(new BitmapDrawable(resizedCardBitMap));
			FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();
			layout.width = cardWidth;
			layout.height = cardHeight;
			cardView.setLayoutParams(layout);
		}

		// Only an off card gets the warning and an overlay, picked by whether the card is premier.
		if (isCardOff) {
			warningView.setVisibility(View.VISIBLE);
			ImageView overlayView = (ImageView) findView(R.id.overlay);
			if (cardStatus.isPremier()) {
				overlayView.setImageResource(R.drawable.premier_card_overlay);
			} else {
				overlayView.setImageResource(R.drawable.oa_card_overlay);
			}
		}

		View cardNoRow = getView().findViewById(R.id.card_no_row);
		((TextView) cardNoRow.findViewById(R.id.rowLabel)).setText(labels
				.get("cardLast4Label"));
		((TextView) cardNoRow.findViewById(R.id.rowValue)).setText(cardStatus
				.getCardNumberLast4());

		View noDaysRow = getView().findViewById(R.id.no_days_card_back_on_row);
		if (isCardOff) {
			noDaysRow.setVisibility(View.VISIBLE);
			findView(R.id.horizontal_divider_title3).setVisibility(View.GONE);

			((TextView) noDaysRow.findViewById(R.id.rowLabel)).setText(labels
					.get("backOnMsg"));
			TextView noOfDays = (TextView) noDaysRow
					.findViewById(R.id.rowValue);

			// A null count leaves the value text unset; 1 reads "1 day", any other number such as
			// 3 reads "3 days".
			Integer daysTillCardBackOn = cardStatus.getDaysTillCardBackOn();

			if (daysTillCardBackOn != null) {
				noOfDays.setText(daysTillCardBackOn
						+ (daysTillCardBackOn.intValue() == 1 ? " day"
								: " days"));
			}

			titleTextView.setText(labels.get("turnOnTitle"));
			copyTextView.setText(labels.get("turnOnMsg"));
			// The switch is set before the listener is attached, so this initial state does not
			// call switchCard.
			toggleSwitch.setChecked(false);
		} else {
			titleTextView.setText(labels.get("instructionsTitle"));
			copyTextView.setText(labels.get("instructions"));
			// An on card shows the switch checked, and unchecking it sends false to switchCard.
			toggleSwitch.setChecked(true);
		}

		toggleSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener fires only on changes after this point, and each change
						// calls the activity with the new checked state.
						logEvent("CardOnOff", "Toggle");
						((CardOnOffActivity) getActivity()).switchCard(isChecked);
					}
				});
	}

	/**
	 * Back leaves this screen for home.
	 */
	public final void goBack() {
		navigateHome();
	}

}
