/*
 * Shows the alliance protocol text, read from the asset "pro.txt", in a TextView under a toolbar
 * that carries the protocol title.
 */
package com.calmeto.alliance.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ViewProtocolActivity extends BaseAbActivity {
    @BindView(R.id.tv_view_pro)
    TextView tv_view_pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewprotocol);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tv_alliance_protocol);
        // Reads the asset line by line and adds a newline after every line, so the text ends with
        // one. try-with-resources closes both streams. On an IOException the stack trace is
        // printed and the view keeps its layout text.
        try (InputStream is = getResources().getAssets().open("pro.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null)
                result.append(line).append('\n');

            tv_view_pro.setText(result.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
