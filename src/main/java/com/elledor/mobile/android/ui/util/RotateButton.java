/*
 * Draws a standard button rotated by angle degrees, 270 by default, about its center, saving and
 * restoring the canvas so the rotation does not leak into later drawing.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class RotateButton extends Button {

	public int angle = 270;

	public RotateButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RotateButton(Context context) {
		super(context);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(angle, (this.getWidth()) / 2, (this.getHeight()) / 2);
		super.onDraw(canvas);
		canvas.restore();
	}
}
