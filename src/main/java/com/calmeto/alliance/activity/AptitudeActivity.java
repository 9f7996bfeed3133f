/*
 * Drives the real-name step: the two PhotoItem entries fill the grid, a tap on a cell opens
 * TakePictureActivity for that item, and the returned file path is stored on currentItem. The
 * submit button uploads both paths in list order, and onSuccess maps the reply's file names back
 * to item keys before starting BasicInfoActivity. The same onSuccess also handles the bank list
 * reply, which fills the bankNames cache that onSupportClick reads. showStatus runs once at
 * creation and decides from the cached merchant whether photos can be taken at all.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.adapter.PicGridAdapter;
import com.calmeto.alliance.beans.BankListResponse;
import com.calmeto.alliance.beans.MerchantInfo;
import com.calmeto.alliance.beans.PhotoItem;
import com.calmeto.alliance.beans.UploadResult;
import com.calmeto.alliance.beans.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequests;
import unnamed.StringUtils;

/**
 * Real-name authentication of the member. Shows the state of the last submission (lolOpenStatus),
 * takes the photos of the ID card and the bank card, uploads them, then goes on to BasicInfoActivity,
 * which sends their locations with its fields and finishes this screen once it has submitted.
 */
public class AptitudeActivity extends BaseAbActivity implements PicGridAdapter.PicClickListener {

    @BindView(R.id.btn_apt_submit)
    Button btn_apt_submit;
    @BindView(R.id.gv_take_aptitude)
    GridView gv_take_aptitude;
    @BindView(R.id.rl_root)
    RelativeLayout rootView;
    @BindView(R.id.rl_basic_status)
    RelativeLayout rl_basic_status;
    @BindView(R.id.rl_basic_reason)
    RelativeLayout rl_basic_reason;
    @BindView(R.id.rl_basic_info)
    RelativeLayout rl_basic_info;
    @BindView(R.id.tv_auth_status)
    TextView tv_auth_status;
    @BindView(R.id.tv_return_reason)
    TextView tv_return_reason;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_bank_card)
    TextView tv_bank_card;
    @BindView(R.id.tv_bank)
    TextView tv_bank;
    @BindView(R.id.tv_bank_support)
    TextView tv_bank_support;

    /**
     * Request code that onActivityResult checks, so replies from other started activities are not
     * taken as photos.
     */
    private final int requestPicture = 7;
    /**
     * Order here fixes both the grid cells and the order of the upload paths, and each key is
     * matched against the upload reply's file names.
     */
    private List<PhotoItem> items = new ArrayList<>();
    private PicGridAdapter adapter;
    /**
     * Item whose photo is being taken; it stays null until the first cell tap, so onActivityResult
     * drops any reply that comes before one.
     */
    private PhotoItem currentItem;
    /**
     * Null until the bank list reply arrives; after that, taps show the dialog without a new
     * request.
     */
    private String[] bankNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude);
        ButterKnife.bind(this);
        setToolbarTitle("实名认证");

        items.add(new PhotoItem("id_front_img", "身份证人像面", 0.63f, getString(R.string.camera_id_front_hint)));
        items.add(new PhotoItem("bank_card_img", "银行卡正面", 0.63f, getString(R.string.camera_bankcard_front_hint)));
        adapter = new PicGridAdapter(this, items, this);
        gv_take_aptitude.setAdapter(adapter);

        showStatus();
    }

    /**
     * INIT or no status: nothing submitted yet, only the photos and the button show. RETURN shows
     * the reason and can be submitted again. Any other status is read-only.
     */
    private void showStatus() {
        MerchantInfo info = UserSession.getInstance().getBundleMerchant();
        String status = info.getLolOpenStatus();
        if (StringUtils.isEmpty(status) || "INIT".equals(status)) {
            rl_basic_status.setVisibility(View.GONE);
            rl_basic_reason.setVisibility(View.GONE);
            rl_basic_info.setVisibility(View.GONE);
            return;
        }
        if ("RETURN".equals(status)) {
            tv_auth_status.setText("审核退回");
            String remark = info.getRemark();
            // The null check keeps the label from showing the text null when no remark is sent.
            tv_return_reason.setText("退回原因：" + (remark == null ? "" : remark));
            rl_basic_reason.setVisibility(View.VISIBLE);
        } else {
            if ("SUCCESS".equals(status)) {
                tv_auth_status.setText("认证成功");
            } else if ("REJECT".equals(status)) {
                tv_auth_status.setText("审核拒绝");
            } else {
                // Any status not matched above lands here and reads as under review, with the same
                // read-only layout.
                tv_auth_status.setText("审核中");
            }
            rl_basic_reason.setVisibility(View.GONE);
            gv_take_aptitude.setVisibility(View.GONE);
            setButtonEnabled(btn_apt_submit, false);
        }
        rl_basic_status.setVisibility(View.VISIBLE);
        rl_basic_info.setVisibility(View.VISIBLE);
        tv_name.setText(info.getLegalName());
        tv_id.setText(info.getLegalIdCard());
        tv_bank_card.setText(info.getSettleCardNo());
        try {
            // The bank name is kept in the cached JSON under the camelCase form of its form key.
            JSONObject json = new JSONObject(UserSession.getInstance().getBundleMerchantStr());
            // optString returns an empty string when the key is absent, while a parse failure in
            // the line above jumps to the empty catch and leaves the bank text unchanged.
            tv_bank.setText(json.optString("settleBankName"));
        } catch (JSONException e) {
        }
    }

    @Override
    public void onPicClick(int position) {
        // Remembered so the result can be attached to this item; the extras pass its key and
        // camera settings to the camera screen.
        currentItem = items.get(position);
        Intent intent = new Intent(this, TakePictureActivity.class);
        intent.putExtra("key_apt_type", currentItem.key);
        intent.putExtra("key_camera_id", currentItem.cameraId);
        intent.putExtra("key_camera_wlratio", currentItem.wlratio);
        intent.putExtra("key_camera_wlhint", currentItem.cameraHint);
        startActivityForResult(intent, requestPicture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned key must match the remembered item, so a photo taken for one cell is never
        // stored on another.
        if (resultCode == RESULT_OK && requestCode == requestPicture && currentItem != null
                && currentItem.key.equals(data.getStringExtra("key_apt_type"))) {
            currentItem.filePath = data.getStringExtra("key_apt_file_path");
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_apt_submit)
    public void onClick(View v) {
        if (isThrottled()) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (PhotoItem item : items) {
            // The first item without a photo stops the submit and names that photo in the toast,
            // so nothing is uploaded until every path is set.
            if (StringUtils.isEmpty(item.filePath)) {
                showToast("请拍取" + item.hint);
                return;
            }
            paths.add(item.filePath);
        }
        sendRequest(ApiRequests.uploadImages(paths));
    }

    /**
     * Lists the banks a settlement card can belong to. The list is fetched on the first tap only.
     */
    @OnClick(R.id.tv_bank_support)
    public void onSupportClick(View v) {
        if (bankNames != null) {
            showSupportBanks();
        } else {
            sendRequest(ApiRequests.bankList());
        }
    }

    @Override
    public void onSuccess(String tag, String response) {
        // The base class sees the reply first; the tag compared below is the request path.
        super.onSuccess(tag, response);
        if ("/rest/v1.0/alliance/account/upload".equals(tag)) {
            // The photos' locations go with BasicInfoActivity's submission, under the photos' keys.
            HashMap<String, String> images = new HashMap<>();
            // For example, a file named id_front_img.jpeg is stored under id_front_img; a file
            // matching no key is skipped, and an item with no matching file is absent from the
            // map.
            for (UploadResult.FileInfo file : fromJson(response, UploadResult.class).getFiles()) {
                for (PhotoItem item : items) {
                    if ((item.key + ".jpeg").equals(file.getFileName())) {
                        images.put(item.key, file.getFileLocation());
                    }
                }
            }
            // Returns here so the upload reply is not parsed as a bank list below.
            startActivity(new Intent(this, BasicInfoActivity.class).putExtra("key_apt_images", images));
            return;
        }
        // Any other tag is treated as the bank list, the only other request this screen sends.
        List<BankListResponse.BankInfo> banks = fromJson(response, BankListResponse.class).getResultList();
        bankNames = new String[banks.size()];
        for (int i = 0; i < banks.size(); i++) {
            bankNames[i] = banks.get(i).getBankName();
        }
        showSupportBanks();
    }

    private void showSupportBanks() {
        // The rows have no click listener, so the dialog only displays the names.
        new AlertDialog.Builder(this).setTitle("支持的银行").setItems(bankNames, null)
                .setPositiveButton("确定", null).show();
    }
}
