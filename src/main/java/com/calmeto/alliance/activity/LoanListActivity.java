/*
 * Lists loan products and opens the page of the product the user picks. onCreate builds a
 * LoanListAdapter over the shared productList and requests the list through RequestSender with
 * requestCallback. A good response replaces productList's contents, refreshes the adapter and may
 * show a notice dialog. Tapping apply on a row sends a URL request for that product through the
 * activity's sendRequest. The activity's onSuccess parses that response and launches
 * LoanDetailActivity with the URL. Whether the notice shows depends on a flag stored in
 * UserSession for each member number.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.adapter.LoanListAdapter;
import com.calmeto.alliance.beans.LoanListResponse;
import com.calmeto.alliance.beans.LoanUrlResponse;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.SelectorDrawables;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.RequestCallback;
import unnamed.RequestSender;

public class LoanListActivity extends BaseAbActivity {
    @BindView(R.id.lv_loan_list)
    ListView lv_loan_list;

    /**
     * Shared by reference with the adapter, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private List<LoanListResponse.ProductInfo> productList = new ArrayList<>();
    private LoanListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_list);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_loan_top_title);

        adapter = new LoanListAdapter(this, productList, new LoanListAdapter.LoanApplyListener() {
            @Override
            public void onApplyClick(int index) {
                // index is used as a position in productList, so rows must follow that list's
                // order.
                LoanListResponse.ProductInfo product = productList.get(index);
                // Unlike the list request, this one goes through the activity's sendRequest, and
                // the activity's onSuccess below parses its response as a LoanUrlResponse.
                sendRequest(ApiRequests.loanUrl(product.getId()));
            }
        });
        lv_loan_list.setAdapter(adapter);
        RequestSender.sendRequest(ApiRequests.loanList(), requestCallback);
    }

    @Override
    protected void cancelRequest(String method) {

    }

    @Override
    public void onStart(String method) {
        showLoading(true, method);
    }

    /**
     * A null or empty URL and any exception while parsing end the same way: a toast, and no detail
     * screen opens.
     */
    @Override
    public void onSuccess(String method, String response) {
        super.onSuccess(method, response);
        try {
            LoanUrlResponse loanResp = fromJson(response, LoanUrlResponse.class);
            if (loanResp.getLoanUrl() == null || loanResp.getLoanUrl().isEmpty()) {
                showToast("敬请期待");
                return;
            }
            Intent i = new Intent(this, LoanDetailActivity.class);
            // The key must match the one LoanDetailActivity reads, or the detail screen gets no
            // URL.
            i.putExtra("key_loan_url", loanResp.getLoanUrl());
            startActivity(i);
        } catch (Exception e) {
            showToast("敬请期待");
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. Only btn_pro_no_show stores
     * the read flag, so after btn_pro_got the dialog shows again on the next successful list load.
     */
    private void showProductDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_loan, null);

        Button btn_pro_no_show = (Button) dialogView.findViewById(R.id.btn_pro_no_show);
        Button btn_pro_got = (Button) dialogView.findViewById(R.id.btn_pro_got);

        btn_pro_no_show.setBackgroundDrawable(
                SelectorDrawables.createSelector(
                        getResources().getColor(R.color.grey_eb),
                        getResources().getColor(R.color.grey_b2),
                        dpToPx(4.0F)));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .show();

        btn_pro_no_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                markDialogRead();
            }
        });

        btn_pro_got.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles only the product-list request sent from onCreate.
     */
    private RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onStart(String method) {
            showLoading(true, method);
        }

        @Override
        public void onSuccess(String method, String response) {
            hideLoading();
            AppLogger.logInfo("data : " + response);
            LoanListResponse resp = fromJson(response, LoanListResponse.class);
            // A null response, a null list or an empty list shows a dialog and returns, leaving
            // the current rows unchanged.
            if (resp == null
                    || resp.getProductInfoList() == null
                    || resp.getProductInfoList().size() <= 0) {
                showConfirmDialog("敬请期待");
                return;
            }
            // Replaces the rows, so a repeated load does not add the same products again.
            productList.clear();
            productList.addAll(resp.getProductInfoList());
            adapter.notifyDataSetChanged();

            // The dialog comes only after the rows are shown, and only while this member's read
            // flag is not set.
            if (!shouldShowDialog())
                return;

            showProductDialog();
        }

        @Override
        public void onFailure(String method, Pair<String, String> error) {
            hideLoading();
            // This one error code gets a message dialog from a string resource. Any other code is
            // shown as "(code)message" in a confirm dialog.
            if ("99001023".equals(error.first)) {
                showMessageDialog(getResources().getString(R.string.tv_token_invalid), false);
            } else {
                showConfirmDialog("(" + error.first + ")"
                        + error.second);
            }
        }
    };

    /**
     * A missing stored value counts as unread and shows the dialog. Only the exact string "1"
     * hides it.
     */
    private boolean shouldShowDialog() {
        return !"1".equals(UserSession.getData(readFlagKey()));
    }

    private String readFlagKey() {
        // Adding the member number gives each account on the device its own flag.
        return "key_loan_read_" + UserSession.getInstance().getMemberNo();
    }

    private void markDialogRead() {
        UserSession.saveData(readFlagKey(), "1");
    }
}
