/*
 * Shows merchant verification as up to three pages in a ViewPager, with basic, settle and aptitude
 * tabs whose text and underline mark the current page. The pages come from a MerchantPager chosen
 * by the merchant's company type. Pages are unlocked one at a time through onPageSelected, which
 * adds pages until the requested count exists and enables the matching tabs. On start, the stored
 * open status decides how many pages are unlocked and whether a status line and return reason are
 * shown. Pressing back during the signup flow returns to MainActivity instead of the previous
 * screen.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.adapter.MerchantFragmentAdapter;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.ImageFileHelper;

import unnamed.AllMerchantPagerAdapter;
import unnamed.BackgroundExecutor;
import unnamed.BasicMerchantPagerAdapter;
import unnamed.MerchantPager;
import unnamed.MerchantPagerAdapter;
import unnamed.MicroMerchantPagerAdapter;

public class MerchantInfoActivity extends BaseAbActivity implements MerchantPager.PagerListener {
    @BindView(R.id.vp_merchant_info)
    ViewPager vp_merchant_info;
    MerchantFragmentAdapter pagerAdapter;
    private MerchantPager stepper;
    /**
     * Passed unchanged to whichever pager createStepper builds; it stays empty in this class.
     */
    private String stepParam = "";
    @BindView(R.id.btn_merchant_aptitude)
    Button btn_merchant_aptitude;
    @BindView(R.id.btn_merchant_settle)
    Button btn_merchant_settle;
    @BindView(R.id.btn_merchant_basic)
    Button btn_merchant_basic;
    @BindView(R.id.tv_status_hint)
    TextView tv_status_hint;
    @BindView(R.id.tv_status_reason)
    TextView tv_status_reason;
    @BindView(R.id.v_merchant_aptitude)
    View v_merchant_aptitude;
    @BindView(R.id.v_merchant_settle)
    View v_merchant_settle;
    @BindView(R.id.v_merchant_basic)
    View v_merchant_basic;
    private int activeColor;
    private int disabledColor;
    private int normalTextColor;
    private int transparentColor;
    private String companyType;
    private String openStatus;
    /**
     * 标志是否是注册进来的。若true，按返回键不是退出当前页面而是直接回到主页面
     */
    private boolean isSignupFlow;

    /**
     * Keeps the tab highlight in step with swipes: every page change runs selectPage with the
     * zero-based position.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_info);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tv_merchant_ino);
        // Defaults to false when the extra is absent.
        isSignupFlow = getIntent().getBooleanExtra("key_is_signup", false);

        normalTextColor = getResources().getColor(R.color.black_33);
        activeColor = getResources().getColor(R.color.colorPrimary);
        disabledColor = getResources().getColor(R.color.grey_99);
        transparentColor = getResources().getColor(R.color.full_transparent);

        // Both values come from the session's merchant and must be set before createStepper, which
        // switches on companyType.
        companyType = UserSession.getInstance().getBundleMerchant().getCompanyType();
        openStatus = UserSession.getInstance().getBundleMerchant().getOpenStatus();

        stepper = createStepper(companyType);// 根据认证类型创建商户信息认证控制器 MerchantPager 对象

        // The adapter reads its pages from the stepper, so onPageSelected notifies it whenever a
        // page is added.
        pagerAdapter = new MerchantFragmentAdapter(getSupportFragmentManager(), stepper);
        vp_merchant_info.setAdapter(pagerAdapter);
        vp_merchant_info.setOnPageChangeListener(pageChangeListener);
        //默认显示第一页
        onPageSelected(1);

        //后台返回具体的状态，直接 跳到指定状态的认证页面
        if ("BIZ_SUBMIT".equals(openStatus)) {
            // The argument is a one-based page count. 2 unlocks the settle page, 3 unlocks all
            // three, and each call shows the last page requested.
            onPageSelected(2);
        } else if ("SETTLE_SUBMIT".equals(openStatus) || "IMG_SUBMIT".equals(openStatus)) {
            onPageSelected(3);
        } else if ("AUDITING".equals(openStatus)
                || "PAY_SUCCESS".equals(openStatus)) {
            //审核中
            tv_status_hint.setText("当前状态 : 审核中");
            tv_status_hint.setVisibility(View.VISIBLE);
            // All pages are unlocked, then the view goes back to the first page with the status
            // shown.
            onPageSelected(3);
            selectPage(0);
        } else if ("SUCCESS".equals(openStatus)) {
            //审核成功
            tv_status_hint.setText("当前状态 : 审核成功");
            tv_status_hint.setVisibility(View.VISIBLE);
            onPageSelected(3);
            selectPage(0);
        } else if ("RETURN".equals(openStatus)) {
            //审核退回
            tv_status_hint.setText("当前状态 : 审核退回");
            String remark = UserSession.getInstance().getBundleMerchant().getRemark();
            // A missing remark shows as an empty reason instead of the text null.
            if (remark == null) {
                remark = "";
            }
            tv_status_reason.setText("退回原因：" + remark);
            tv_status_reason.setVisibility(View.VISIBLE);
            tv_status_hint.setVisibility(View.VISIBLE);
            onPageSelected(3);
            selectPage(0);
        } else if ("REJECT".equals(openStatus)) {
            //审核拒绝
            tv_status_hint.setText("当前状态 : 审核拒绝");
            tv_status_hint.setVisibility(View.VISIBLE);
            onPageSelected(3);
            selectPage(0);
        }
    }

    /**
     * Resets all tabs, highlights the one for the zero-based position, and moves the pager there.
     * Disabled tabs keep their grey text because only enabled ones are reset. A position outside 0
     * to 2 highlights no tab but still moves the pager.
     */
    private void selectPage(int position) {
        btn_merchant_basic.setTextColor(normalTextColor);
        if (btn_merchant_settle.isEnabled()) {
            btn_merchant_settle.setTextColor(normalTextColor);
        }
        if (btn_merchant_aptitude.isEnabled()) {
            btn_merchant_aptitude.setTextColor(normalTextColor);
        }
        v_merchant_basic.setBackgroundColor(transparentColor);
        v_merchant_settle.setBackgroundColor(transparentColor);
        v_merchant_aptitude.setBackgroundColor(transparentColor);

        switch (position) {
            case 0:
                btn_merchant_basic.setTextColor(activeColor);
                v_merchant_basic.setBackgroundColor(activeColor);
                break;
            case 1:
                btn_merchant_settle.setTextColor(activeColor);
                v_merchant_settle.setBackgroundColor(activeColor);
                break;
            case 2:
                btn_merchant_aptitude.setTextColor(activeColor);
                v_merchant_aptitude.setBackgroundColor(activeColor);
                break;
        }
        vp_merchant_info.setCurrentItem(position);
    }

    @OnClick(R.id.btn_merchant_aptitude)
    void btnAptitudeClick() {
        // Each tab acts only if its page exists. The aptitude page is the third, so the count must
        // be above 2.
        if (stepper.getCount() > 2) {
            selectPage(2);
        }
    }

    @OnClick(R.id.btn_merchant_settle)
    void btnSettleClick() {
        if (stepper.getCount() > 1) {
            selectPage(1);
        }
    }

    @OnClick(R.id.btn_merchant_basic)
    void btnBasicClick() {
        if (stepper.getCount() > 0) {
            selectPage(0);
        }
    }

    /**
     * Chooses the pager for the company type. An unlisted type returns null, and a null type
     * throws NullPointerException from the string switch.
     */
    private MerchantPager createStepper(String type) {
        MerchantPager stepper = null;
        switch (type) {
            case "INDIVIDUAL":
                stepper = new MerchantPagerAdapter(stepParam, this);
                break;
            case "ENTERPRISE":
                stepper = new BasicMerchantPagerAdapter(stepParam, this);
                break;
            case "ENTER_UNION":
                stepper = new AllMerchantPagerAdapter(stepParam, this);
                break;
            case "MICRO":
                stepper = new MicroMerchantPagerAdapter(stepParam, this);
                break;
            default:
                break;
        }
        return stepper;
    }

    @Override
    public void onPageSelected(int position) {
        int step = stepper.getCount();
        if (step >= position) {
            selectPage(position - 1);
        } else {
            if (step >= 0 && step <= 2) {
                stepper.addPage();
                // The tab states follow the count read before addPage: at 0 only basic stays
                // usable, at 1 settle is enabled, and at 2 aptitude is enabled as well.
                if (step == 0) {
                    setTabButtonEnabled(btn_merchant_settle, false);
                    setTabButtonEnabled(btn_merchant_aptitude, false);
                } else if (step == 1) {
                    setTabButtonEnabled(btn_merchant_settle, true);
                    setTabButtonEnabled(btn_merchant_aptitude, false);
                } else if (step == 2) {
                    setTabButtonEnabled(btn_merchant_settle, true);
                    setTabButtonEnabled(btn_merchant_aptitude, true);
                }
                pagerAdapter.notifyDataSetChanged();
                selectPage(step);
            }
            if (stepper.getCount() < position) {
                onPageSelected(position);
            }
        }
    }

    @Override
    public void onRefresh() {
        stepper.onResume();
    }

    /**
     * A disabled tab gets grey text and ignores clicks; selectPage relies on isEnabled to leave
     * that grey in place.
     */
    private void setTabButtonEnabled(Button button, boolean enabled) {
        button.setTextColor(enabled ? normalTextColor : disabledColor);
        button.setEnabled(enabled);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image cache is cleared on a background executor, so the file work does not block the
        // main thread while the screen closes.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ImageFileHelper.clearCache();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // In the signup flow, back opens MainActivity and closes this screen instead of returning
        // to whatever started it.
        if (isSignupFlow) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
