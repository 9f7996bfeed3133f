/*
 * Shows the protocol text read from the asset pro.txt and returns a signature location to the
 * caller. Enterprise-type merchants agree without signing and get an empty location back. Other
 * merchants with editing allowed go through SignatureActivity, and its path is relayed when it
 * returns OK. The company type is read once in onCreate and used again on click, so the button
 * label and its behaviour come from the same value.
 */
package com.calmeto.alliance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UserSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadProtocolActivity extends BaseAbActivity {

    @BindView(R.id.btn_pro_agree)
    Button btn_pro_agree;

    @BindView(R.id.tv_read_pro)
    TextView tv_read_pro;
    private boolean agreed;
    private String companyType;
    private boolean canEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_protocol);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tv_alliance_protocol);
        // agreed only affects the label: an earlier agreement turns the button into re-sign for
        // editable non-enterprise merchants.
        agreed = getIntent().getBooleanExtra("key_pro_agree", false);
        canEdit = getIntent().getBooleanExtra("key_pro_canedit", true);
        companyType = UserSession.getInstance().getBundleMerchant().getCompanyType();
        // Example: ENTERPRISE shows agree. An individual merchant with canEdit false also shows
        // agree, but the click only closes the screen. With canEdit true and agreed false, the
        // layout's own label stays.
        if ("ENTERPRISE".equals(companyType) || "ENTER_UNION".equals(companyType)) {
            btn_pro_agree.setText( "同意");
        } else {
            if(!canEdit){
                btn_pro_agree.setText("同意");
            }else if (agreed) {
                btn_pro_agree.setText("重新签名");
            }
        }

        // Lines are rejoined with "\n", so the text keeps its line breaks and gains a trailing
        // one; on IOException the trace is printed and the text view keeps its layout text.
        try (InputStream in = getResources().getAssets().open("pro.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            tv_read_pro.setText(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @OnClick(R.id.btn_pro_agree)
    void onClick(View view) {
        if ("ENTERPRISE".equals(companyType) || "ENTER_UNION".equals(companyType)) {
            Intent i = new Intent();
            // An empty string, not a missing extra, tells the caller that no signature was taken.
            i.putExtra("signature_loc_key", "");
            setResult(Activity.RESULT_OK, i);
            finish();
        }else{
            if(canEdit){
                startActivityForResult(new Intent(ReadProtocolActivity.this, SignatureActivity.class), requestCodeSignature);
            }else{
                finish();
            }
        }
    }


    private final int requestCodeSignature = 19;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled signature leaves this screen open so the user can try again.
        if (requestCode == requestCodeSignature && resultCode == Activity.RESULT_OK) {
            Intent i = new Intent();
            i.putExtra("signature_loc_key", data.getStringExtra("signature_loc_key"));
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }
}
