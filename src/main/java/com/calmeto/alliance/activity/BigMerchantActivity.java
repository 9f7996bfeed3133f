/*
 * Shows the merchant held in the user session as a name, a number and a status line, once, when
 * the screen is created.
 */
package com.calmeto.alliance.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.MerchantInfo;
import com.calmeto.alliance.beans.UserSession;

public class BigMerchantActivity extends BaseAbActivity {

	@BindView(R.id.tv_name_val)
	TextView tv_name_val;

	@BindView(R.id.tv_status_val)
	TextView tv_status_val;

	@BindView(R.id.tv_no_val)
	TextView tv_no_val;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_merchant);
		ButterKnife.bind(this);
		setToolbarTitle(R.string.tb_big_merchant_info);

		showMerchantInfo();
	}

	/**
	 * If the session has no merchant, the three text views keep whatever the layout gives them.
	 * Otherwise the status is always the same fixed text, not a value read from the merchant.
	 */
	private void showMerchantInfo() {
		MerchantInfo merchant = UserSession.getInstance().getBundleMerchant();
		if (merchant != null) {
			tv_name_val.setText(merchant.getMerchantName());
			tv_no_val.setText(merchant.getMerchantNo());
			tv_status_val.setText("审核成功");
		}
	}

}
