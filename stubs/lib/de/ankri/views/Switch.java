package de.ankri.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the switch widget of the de.ankri.views library, which no package registry
 * serves. It is the platform's two-state switch under the library's name, so layouts can inflate
 * it as &lt;de.ankri.views.Switch&gt;.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
