/*
 * Shows the user's income figures. onCreate binds the views and sends a share query. onSuccess
 * parses the JSON reply into an IncomeBean and writes each amount, rounded to two decimals, into
 * its own TextView. Two click handlers open the prize rules page or the income list.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.IncomeBean;

import java.math.BigDecimal;

import unnamed.ApiRequests;

public class MyIncomeActivity extends BaseAbActivity {

    @BindView(R.id.tv_spread)
    TextView tv_spread;
    @BindView(R.id.tv_expand)
    TextView tv_expand;
    @BindView(R.id.tv_teach)
    TextView tv_teach;
    @BindView(R.id.tv_friend)
    TextView tv_friend;
    @BindView(R.id.tv_this_income)
    TextView tv_this_income;
    @BindView(R.id.tv_last_month)
    TextView tv_last_month;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_encourage)
    TextView tv_encourage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_my_income);

        loadIncome();
    }

    private void loadIncome() {
        sendRequest(ApiRequests.shareQuery());
    }

    @Override
    public void onStart(String taskId) {
        // Shows the loading indicator for this task while the query is in flight.
        showLoading(true, taskId);
    }

    @Override
    protected void cancelRequest(String taskId) {

    }

    @Override
    public void onSuccess(String taskId, String result) {
        // Runs after the base handler. The reply is read as one IncomeBean, and its eight figures
        // go to eight TextViews, e.g. currentMonth to tv_this_income and totalShare to tv_all.
        super.onSuccess(taskId, result);
        IncomeBean bean = fromJson(result, IncomeBean.class);
        tv_this_income.setText(formatAmount(bean.getCurrentMonth() + ""));
        tv_expand.setText(formatAmount(bean.getExpandAward() + ""));
        tv_friend.setText(formatAmount(bean.getFriendAward() + ""));
        tv_last_month.setText(formatAmount(bean.getPreMonth() + ""));
        tv_spread.setText(formatAmount(bean.getSpreadAward() + ""));
        tv_teach.setText(formatAmount(bean.getTeacherAward() + ""));
        tv_all.setText(formatAmount(bean.getTotalShare() + ""));
        tv_encourage.setText(formatAmount(bean.getEncourageAward() + ""));
    }

    /**
     * Rounds a numeric string to two decimals through BigDecimal, e.g. "12.5" gives "12.50" and
     * "3.456" gives "3.46". An empty or null input gives "0.00", and any other text that does not
     * parse is returned unchanged.
     */
    private String formatAmount(String amount) {
        String ret = amount;
        try {
            BigDecimal big = new BigDecimal(amount);
            // %.2f on a BigDecimal rounds half up, e.g. "1.005" gives "1.01", and uses the default
            // locale's decimal separator.
            ret = String.format("%.2f", big);
        } catch (Exception e) {
            if (amount == null || amount.length() == 0)
                ret = "0.00";
        }
        return ret;
    }

   @OnClick(R.id.rl_prize_des)
    void onPrizeClick(View v) {
        Intent intent = new Intent(this, LoanDetailActivity.class);
        intent.putExtra("key_loan_url", "http://promo.example/prize-rules");
        startActivity(intent);
    }

    @OnClick(R.id.rl_income_list)
    void onIncomeListClick(View v) {
        Intent intent = new Intent(this, IncomeListActivity.class);
        // Passes the formatted strings as shown on screen, so the list page receives the displayed
        // text, not the raw numbers.
        intent.putExtra("this_income", tv_this_income.getText().toString());
        intent.putExtra("all_income", tv_all.getText().toString());
        startActivity(intent);
    }
}
