package com.elledor.mobile.android.ui;

import com.elledor.mobile.android.common.OnCompleteListener;
import com.elledor.mobile.rest.bean.result.ResultBean;

final class BaseActivity$7
implements OnCompleteListener {
final BaseActivity activity;
final ResultBean resultBean;

BaseActivity$7(BaseActivity baseactivity, ResultBean resultbean) {
    activity = baseactivity;
    resultBean = resultbean;
}

@Override
public final void onComplete() {
    // Continues processResult after its warnings have been shown.
    activity.onResultSuccess(resultBean);
}
}
