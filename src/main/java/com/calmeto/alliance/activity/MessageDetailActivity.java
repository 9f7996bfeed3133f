/*
 * Shows one push message in full: onCreate binds three labels, then bindMessage fills title, push
 * time and content from the PushMessage that MessageCenterActivity puts in the "msgitem" extra.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.PushMessage;

public class MessageDetailActivity extends BaseAbActivity {

    @BindView(R.id.tv_msg_title)
    TextView tv_msg_title;
    @BindView(R.id.tv_msg_date)
    TextView tv_msg_date;
    @BindView(R.id.tv_msg_content)
    TextView tv_msg_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // Binding must precede bindMessage, which writes into the bound labels.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_message_detail);
        bindMessage();
    }

    private void bindMessage() {
        Intent intent = getIntent();
        if (intent != null) {
            PushMessage message = (PushMessage) intent.getSerializableExtra("msgitem");
            // Without the extra the labels keep their layout text and nothing is reported.
            if (message != null) {
                tv_msg_title.setText(message.getTitle());
                tv_msg_date.setText(message.getPushtime());
                tv_msg_content.setText(message.getContent());
            }
        }
    }
}
