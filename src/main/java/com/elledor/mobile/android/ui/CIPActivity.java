/*
 * Shows a dialog-styled screen built from the "cip_values" bundle extra: a title, message lines
 * joined by line separators, and an optional underlined link per URL. Tapping a link opens it with
 * ACTION_VIEW and closes this screen. The positive button and vertical view are hidden, so only a
 * Close button remains, and it also finishes the activity.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;

import java.util.ArrayList;

public class CIPActivity extends FragmentActivity {

    App app;
    private static final String loginTag = LoginActivity.class
            .getSimpleName();
    private static final String loginPath = "/" + loginTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cip_dialog);

        app = App.getInstance();
        Intent intent = getIntent();
        ArrayList<String> linkUrl = null;
        ArrayList<String> linkLabel = null;

        // The bundle and its "messageVerb" list must be present, as neither is null-checked.
        Bundle bundle = intent.getBundleExtra("cip_values");
        TextView tv = (TextView) findViewById(R.id.dialog_title);
        tv.setText(bundle.getString("title"));
        ArrayList<String> messageValues = bundle.getStringArrayList("messageVerb");
        ArrayList<String> messageLabels = bundle.getStringArrayList("messageLabel");

        StringBuffer message = new StringBuffer();

        for (int i = 0; i < messageValues.size(); i++) {
            message.append(messageValues.get(i));
            message.append(System.getProperty("line.separator"));
        }
        tv = (TextView) findViewById(R.id.dialog_message);
        tv.setText(message.toString());

        linkUrl = bundle.getStringArrayList("linkUrl");
        linkLabel = bundle.getStringArrayList("linkLabel");

        // Links appear only when linkUrl has entries, and linkLabel needs at least as many
        // entries, since it is read at the same positions.
        if (linkUrl != null && linkUrl.size() > 0) {
            ViewGroup container = (ViewGroup) findViewById(R.id.cip_content);
            // Add a link to the container

            ViewGroup.LayoutParams lparams = findViewById(R.id.cip_content)
                    .getLayoutParams();

            for (int j = 0; j < linkUrl.size(); j++) {
                final String url = linkUrl.get(j);
                // The label is wrapped in <u> tags and rendered through Html.fromHtml, which draws
                // it underlined.
                String label = "<u>" + linkLabel.get(j) + "</u>    ";
                TextView v = new TextView(this);
                v.setText(Html.fromHtml(label));
                v.setLinkTextColor(Color.BLACK);
                // Each link reuses the container's own layout params.
                v.setLayoutParams(lparams);
                container.addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task before this
                        // screen finishes.
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                        finish();
                    }
                });
                v.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        View viewV = findViewById(R.id.btn_positive);
        viewV.setVisibility(View.GONE);
        viewV = findViewById(R.id.dialog_vertical);
        viewV.setVisibility(View.GONE);

        Button button = (Button) findViewById(R.id.btn_negative);
        button.setText(R.string.btn_close);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
    }
}
