/*
 * Shows a posting form for a forum topic read from the launching intent, and sends the typed title
 * and body through ForumTools.postMessage when the send button is tapped. The response listener
 * ends the screen with a result on success. On failure it only shows a toast, so the activity and
 * the typed text stay for another try.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.forum.ForumTools;
import com.dalrator.sdk.ui.module.task.BaseTask;

/**
 * Writes a post (title and text) to the forum currentPostForumId under the topic currentPostTopic;
 * answers RESULT_OK once the server has it.
 */
public class PostingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getResourceId("R.layout.posting"));
        setTitle("发帖");
        // A missing currentPostForumId extra gives 0, and that value is passed to postMessage
        // unchanged.
        final long forumId = getIntent().getLongExtra("currentPostForumId", 0);
        // getStringExtra gives null when the extra is absent; the same value is both shown and
        // sent as the topic.
        final String topic = getIntent().getStringExtra("currentPostTopic");
        ((TextView) findViewById(ResourceLookup.getResourceId("R.id.posting_topic"))).setText(topic);
        // The fields are final so the click listener can capture them; their text is read at tap
        // time, not here.
        final EditText title = (EditText) findViewById(ResourceLookup.getResourceId("R.id.posting_title"));
        final EditText content = (EditText) findViewById(ResourceLookup.getResourceId("R.id.posting_content"));
        findViewById(ResourceLookup.getResourceId("R.id.posting_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumTools.postMessage(PostingActivity.this, forumId, topic, title.getText().toString(),
                        content.getText().toString(), new BaseTask.ResponseListener() {
                            @Override
                            public void onSuccess(String result) {
                                // The result is set before finish() so the starting activity
                                // receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailed(String result) {
                                // The failure text is shown as it comes, and nothing is reset.
                                Toast.makeText(PostingActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
