/*
 * Collects feedback text and sends it out through an ACTION_SEND chooser. An empty field shows a
 * toast and keeps the screen open. Otherwise the chooser is launched and this activity finishes.
 */
package com.telvilor.pickcolor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.UiUtil;

/**
 * 意见反馈: the text goes out through the system share chooser.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    EditText feedback_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_page_layout);
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.str_feedback);

        feedback_text = (EditText) findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = feedback_text.getText().toString();
        // Only zero-length text is rejected; text made only of spaces passes, since isStringNull
        // checks length alone.
        if (UiUtil.isStringNull(text)) {
            Toast.makeText(this, R.string.mine_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "分享到"));
        // The chooser is its own activity, so finishing here leaves it open.
        finish();
    }
}
