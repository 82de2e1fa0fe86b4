package com.elledor.mobile.android.ui;

import android.view.View;
import android.widget.TabHost;

final class BaseActivity$8
implements TabHost.TabContentFactory {
final BaseActivity activity;
final View view;

BaseActivity$8(BaseActivity baseactivity, View view1) {
    activity = baseactivity;
    view = view1;
}

@Override
public final View createTabContent(String s) {
    // Returns the same view each time; the tag is ignored.
    return view;
}
}
