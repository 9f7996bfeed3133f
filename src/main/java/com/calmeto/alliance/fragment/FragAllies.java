/*
 * Shows the user's alliance statistics and lets them open three detail screens or dial a contact
 * number. onCreateView binds the views, applies the icon font to the arrow texts and sends a
 * statistics request. The response reaches onSuccess, which fills the name, count and amount texts
 * and stores the phone number that the call-icon click reads later. The request is sent again each
 * time the fragment is shown again, so the texts track the latest response.
 */
package com.calmeto.alliance.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.AlliesDetailActivity;
import com.calmeto.alliance.activity.AlliesSubMerchDealDetailActivity;
import com.calmeto.alliance.activity.AlliesSubMerchDetailActivity;
import com.calmeto.alliance.beans.StatisticsInfo;
import com.calmeto.alliance.util.IconFontUtil;

import java.math.BigDecimal;

import unnamed.ApiRequests;
import unnamed.StringUtils;

public class FragAllies extends BaseFrag {
    @BindView(R.id.ll_allies_head)
    LinearLayout llAlliesHead;
    @BindView(R.id.tv_myname)
    TextView tvMyName;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_my_allies)
    TextView tvMyAllies;
    @BindView(R.id.tv_myallies_ar)
    TextView tvMyalliesAr;
    @BindView(R.id.ll_my_allies)
    LinearLayout llMyAllies;
    @BindView(R.id.tv_allies_merchant)
    TextView tvAlliesMerchant;
    @BindView(R.id.tv_alliesmerchant_ar)
    TextView tvAlliesmerchantAr;
    @BindView(R.id.ll_allies_merchant)
    LinearLayout llAlliesMerchant;
    @BindView(R.id.tv_allies_deal)
    TextView tvAlliesDeal;
    @BindView(R.id.tv_alliesdeal_ar)
    TextView tvAlliesdealAr;
    @BindView(R.id.ll_allies_deal)
    LinearLayout llAlliesDeal;

    /**
     * Null until a response arrives and replaced by every response, so a tap on the call icon does
     * nothing before the first load and dials the latest number afterwards.
     */
    private String phoneNumber = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_allies, null);
        // Binding must come before initViews, which reads llAlliesHead and the arrow TextViews.
        ButterKnife.bind(this, view);
        initViews();
        loadData();
        return view;
    }

    private void initViews() {
        applyStatusBarPadding(llAlliesHead, false);
        IconFontUtil.applyIconFont(context, tvMyalliesAr);
        IconFontUtil.applyIconFont(context, tvAlliesmerchantAr);
        IconFontUtil.applyIconFont(context, tvAlliesdealAr);
    }

    private void loadData() {
        // Nothing here touches the views; the texts change only when onSuccess handles the
        // response.
        sendRequest(ApiRequests.statistics(""));
    }

    @OnClick({R.id.ll_my_allies, R.id.ll_allies_merchant, R.id.ll_allies_deal, R.id.iv_call})
    public void onClick(View view) {
        switch (view.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call; a null or empty number makes the tap do nothing.
            case R.id.iv_call:
                if (StringUtils.isNotEmpty(phoneNumber)) {
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(intent);
                }
                break;
            // Each row opens its detail screen through startWithOpenCheck rather than calling
            // startActivity directly.
            case R.id.ll_my_allies:
                startWithOpenCheck(new Intent(getActivity(), AlliesDetailActivity.class));
                break;
            case R.id.ll_allies_merchant:
                startWithOpenCheck(new Intent(getActivity(), AlliesSubMerchDetailActivity.class));
                break;
            case R.id.ll_allies_deal:
                startWithOpenCheck(new Intent(getActivity(), AlliesSubMerchDealDetailActivity.class));
                break;
        }
    }

    @Override
    public void onStart(String tag) {
        showLoading(true, tag);
    }

    @Override
    public void onSuccess(String tag, String response) {
        super.onSuccess(tag, response);
        // A null parse result leaves every view and phoneNumber as they were.
        StatisticsInfo info = fromJson(response, StatisticsInfo.class);
        if (info != null) {
            phoneNumber = info.getLordTel();
            // The visibility checks skip redundant setVisibility calls; the else branch hides the
            // icon only when it is VISIBLE, so an icon left INVISIBLE stays INVISIBLE.
            if (StringUtils.isNotEmpty(phoneNumber)) {
                if (ivCall.getVisibility() != View.VISIBLE) {
                    ivCall.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivCall.getVisibility() == View.VISIBLE) {
                    ivCall.setVisibility(View.GONE);
                }
            }
            tvMyName.setText(info.getLordName());
            // Both counts are shown with a unit suffix appended directly to the number.
            tvMyAllies.setText(info.getLolMerchant() + "个");
            tvAlliesMerchant.setText(info.getLolChildMerchant() + "个");
            // The monthly amount always shows two decimals, rounded half up: 3 becomes 3.00 and
            // 0.125 becomes 0.13.
            tvAlliesDeal.setText(new BigDecimal(info.getLolMonth()).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元/当月");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Statistics are requested again each time the tab is shown. Becoming hidden sends no
        // request.
        if(!hidden) {
            loadData();
        }
    }
}
