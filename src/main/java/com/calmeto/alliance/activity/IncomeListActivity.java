/*
 * Shows the total and current income from intent extras above a list filled by a share-detail
 * request. The adapter and onSuccess share the incomeItems list, which is changed in place so that
 * notifyDataSetChanged shows new rows.
 */
package com.calmeto.alliance.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.adapter.IncomeListAdapter;
import com.calmeto.alliance.beans.IncomeResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequests;

public class IncomeListActivity extends BaseAbActivity {
    /**
     * The adapter keeps this same list, so it must be changed in place and never replaced.
     */
    List<IncomeResponse.IncomeItem> incomeItems;
    IncomeListAdapter adapter;

    @BindView(R.id.tv_total_income)
    TextView tv_total_income;
    @BindView(R.id.tv_current_income)
    TextView tv_current_income;

    @BindView(R.id.lv_income)
    ListView lv_income;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_income_list);

        // A missing extra yields null, which leaves the text view empty.
        tv_total_income.setText(getIntent().getStringExtra("all_income"));
        tv_current_income.setText(getIntent().getStringExtra("this_income"));

        incomeItems = new ArrayList<>();
        adapter = new IncomeListAdapter(this, incomeItems);
        lv_income.setAdapter(adapter);

        // Loading starts once, when the activity is created.
        loadIncome();
    }

    private void loadIncome(){
        sendRequest(ApiRequests.shareDetailQuery());
    }

    /**
     * Left empty, so for every url no action is taken to cancel a request.
     */
    @Override
    protected void cancelRequest(String url) {

    }

    @Override
    public void onStart(String url) {
        // The loading indicator is shown per url when a request starts.
        showLoading(true, url);
    }

    @Override
    public void onSuccess(String url, String data) {
        super.onSuccess(url, data);

        try{
            // A parse failure or any other exception is swallowed, and the list stays as it was.
            IncomeResponse response = fromJson(data, IncomeResponse.class);

            // A null response or a count of zero leaves the list unchanged. Items are appended and
            // never cleared, so a repeated load adds them again.
            if(response != null && response.getCount() > 0){
                incomeItems.addAll(response.getList());
                adapter.notifyDataSetChanged();
            }
        }catch(Exception ignored){

        }
    }
}
