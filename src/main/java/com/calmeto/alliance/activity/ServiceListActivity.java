/*
 * Shows a list of services parsed from JSON passed in the launching intent, and opens S0Activity
 * with the clicked entry's URL and product code.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.adapter.ServiceListAdapter;
import com.calmeto.alliance.beans.MerchantResponse;

public class ServiceListActivity extends BaseAbActivity {

    @BindView(R.id.lv_service_list) ListView lv_service_list;

    private ServiceListAdapter adapter;
    private MerchantResponse serviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_service_title);

        // The "data" extra must hold MerchantResponse JSON. serviceList is kept in a field because
        // the click handler reads the clicked entry by position from the same list the adapter
        // displays.
        serviceList = fromJson(getIntent().getStringExtra("data"), MerchantResponse.class);

        adapter = new ServiceListAdapter(this, serviceList.getList(),new ServiceListAdapter.ServiceClickListener() {
            @Override
            public void onServiceClick(int position) {
                String url =serviceList.getList().get(position).getUrl();
                String productCode = serviceList.getList().get(position).getProductCode();
                Intent intent = new Intent(ServiceListActivity.this,S0Activity.class);
                intent.putExtra("key_url",url);
                intent.putExtra("product_code",productCode);
                startActivity(intent);
            }
        });
        lv_service_list.setAdapter(adapter);

    }

}
