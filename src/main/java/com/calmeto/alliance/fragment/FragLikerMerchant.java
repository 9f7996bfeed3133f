/*
 * Shows the merchant count and the current month's merchant amount from the statistics request.
 * The fragment sends that request with itself as callback on creation and each time it is shown
 * again. Taps on the two rows open the merchant detail and deal detail screens through
 * startWithOpenCheck.
 */
package com.calmeto.alliance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.MyMerchantDealDetailActivity;
import com.calmeto.alliance.activity.MyMerchantDetailActivity;
import com.calmeto.alliance.beans.StatisticsInfo;
import com.calmeto.alliance.util.IconFontUtil;

import java.math.BigDecimal;

import unnamed.ApiRequests;

public class FragLikerMerchant extends BaseFrag {


    @BindView(R.id.ll_merchant_head)
    LinearLayout llMerchantHead;
    @BindView(R.id.tv_my_merchant)
    TextView tvMyMerchant;
    @BindView(R.id.tv_mymerchant_ar)
    TextView tvMyMerchantAr;
    @BindView(R.id.ll_my_merchant)
    LinearLayout llMyMerchant;
    @BindView(R.id.tv_merchant_deal)
    TextView tvMerchantDeal;
    @BindView(R.id.tv_merchantdeal_ar)
    TextView tvMerchantdealAr;
    @BindView(R.id.ll_merchant_deal)
    LinearLayout llMerchantDeal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_liker_merchant, null);
        ButterKnife.bind(this, view);
        initViews();

        loadMerchantData();
        return view;
    }


    private void initViews() {
        applyStatusBarPadding(llMerchantHead, false);
        IconFontUtil.applyIconFont(context,tvMyMerchantAr);
        IconFontUtil.applyIconFont(context,tvMerchantdealAr);

    }

    private void loadMerchantData() {
        // Sent with this fragment as callback, so the result arrives in onStart and onSuccess
        // below.
        sendRequest(ApiRequests.statistics(""));
    }

    @OnClick({R.id.ll_my_merchant, R.id.ll_merchant_deal,R.id.ll_merchant_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_merchant:
              startWithOpenCheck(new Intent(getActivity(), MyMerchantDetailActivity.class));
              break;
            case R.id.ll_merchant_deal:
                startWithOpenCheck(new Intent(getActivity(), MyMerchantDealDetailActivity.class));
                break;
        }
    }

    @Override
    public void onStart(String url) {
        showLoading(true, url);
    }

    @Override
    public void onSuccess(String url, String result) {
        super.onSuccess(url, result);
        StatisticsInfo response = fromJson(result, StatisticsInfo.class);

        if (response != null) {
            tvMyMerchant.setText(response.getChildMerchant() + "个");
            // The count gets the 个 unit. The amount is rounded half-up to two places before 元/当月
            // is appended, so 12.125 shows as 12.13 followed by that suffix.
            tvMerchantDeal.setText(new BigDecimal(response.getChildMonth()).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元/当月");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onCreateView again, so the figures are refreshed
        // here.
        if (!hidden) {
            loadMerchantData();
        }
    }
}
