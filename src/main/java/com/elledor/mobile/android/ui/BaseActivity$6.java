package com.elledor.mobile.android.ui;

import com.elledor.mobile.android.common.OnCompleteListener;
import com.elledor.mobile.rest.bean.result.ResultBean;

final class BaseActivity$6
implements OnCompleteListener {
final BaseActivity activity;
final int resultCode;
final ResultBean resultBean;

BaseActivity$6(BaseActivity baseactivity, int i, ResultBean resultbean) {
    activity = baseactivity;
    resultCode = i;
    resultBean = resultbean;
}

@Override
public final void onComplete() {
    // Runs once the warnings have been shown, carrying on with the result code and result captured
    // in handleResult.
    activity.onResult(resultCode, resultBean);
}
}
