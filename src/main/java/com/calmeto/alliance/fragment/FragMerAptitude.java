/*
 * Lets a merchant attach the qualification photos its company type requires, accept the agreement,
 * and submit both to the server. The photo slots are built from resource arrays chosen by
 * companyType and held in items, which also backs the grid adapter. Tapping a slot either previews
 * its picture or starts a capture through the in-app camera screen, the system camera or a gallery
 * pick. Each result returns through onActivityResult and is written onto the slot that was tapped.
 * Submitting uploads the files that exist only on the device, copies the returned locations onto
 * items in onSuccess, then sends a map from slot key to URL, plus the signature, as the account
 * request.
 */
package com.calmeto.alliance.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.activity.MyApplication;
import com.calmeto.alliance.activity.PicShowActivity;
import com.calmeto.alliance.activity.ReadProtocolActivity;
import com.calmeto.alliance.activity.TakePictureActivity;
import com.calmeto.alliance.adapter.PicGridAdapter;
import com.calmeto.alliance.beans.PhotoItem;
import com.calmeto.alliance.beans.UploadResult;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.util.ImageFileHelper;
import com.calmeto.alliance.util.ImageUtil;
import com.calmeto.alliance.util.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundExecutor;
import unnamed.ApiRequests;
import unnamed.ApiRequest;
import unnamed.StringUtils;

/**
 * Receives grid taps through PicGridAdapter.PicClickListener; the base fragment supplies
 * companyType, context, sendRequest and the callback onSuccess.
 */
public class FragMerAptitude extends BaseFragMerchant implements PicGridAdapter.PicClickListener {

    @BindView(R.id.gv_take_pic)
    GridView gv_take_pic;
    @BindView(R.id.btn_apt_submit)
    Button btn_apt_submit;
    @BindView(R.id.cb_pro_agree)
    CheckBox cb_pro_agree;
    @BindView(R.id.tv_read_pro)
    TextView tv_read_pro;

    /**
     * Slot order follows the key array, so a grid position passed to onPicClick is a direct index
     * into this list.
     */
    List<PhotoItem> items;
    private PicGridAdapter adapter;
    private RelativeLayout rootView;
    /**
     * Set by onPicClick. Results from preview, camera and permission requests arrive later and are
     * applied to this slot.
     */
    private PhotoItem currentItem;
    /**
     * Ignores further taps for 500 ms after an accepted one, so a double tap cannot open two
     * screens.
     */
    private boolean clickBlocked;
    /**
     * The checkbox is always forced back to this value; only the agreement result or the
     * merchant's server state sets it to true.
     */
    private boolean agreed;
    private View maskView;
    /**
     * Pairs signKey with either the stored value from the merchant JSON or the value returned by
     * the agreement screen. It is sent only when that value is non-empty.
     */
    private Pair<String, String> signature;
    /**
     * Distinguishes activity results. openTakePicture also uses requestPicShow, so in-app camera
     * results take the same path as preview results.
     */
    private final int requestPicShow = 17,
            requestAgreement = 18,
            requestGallery = 19,
            requestCamera = 20;

    private final String signKey = "sign_img";
    /**
     * Becomes false once the merchant is SUCCESS, AUDITING or PAY_SUCCESS. Loaded photos then stay
     * read-only, and the agreement screen opens as not editable.
     */
    private boolean agreementCanEdit = true;

    /**
     * Recorded by createCameraUri because the system camera result carries no path. The result is
     * accepted only while cameraFileKey still equals the current slot's key.
     */
    private String cameraFilePath, cameraFileKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout, its bindings and the slots are built once and reused when the view
        // is recreated. updateEditability still runs each time so that server state is applied
        // again.
        if(rootView ==null){
            rootView = (RelativeLayout) inflater.inflate(R.layout.frag_merchant_aptitude,null);
            ButterKnife.bind(this,rootView);
            initPhotoGrid();
        }
        updateEditability();
        return rootView;
    }

    private void initPhotoGrid() {
        items = new ArrayList<>();
        adapter = new PicGridAdapter(context, items, this);
        loadPhotoItems();
        gv_take_pic.setAdapter(adapter);
    }

    /**
     * Each company type names a typed array of four string-array resources: keys, hints,
     * width-to-length ratios and ratio hints, read in parallel by index. INDIVIDUAL, ENTERPRISE
     * and ENTER_UNION slots offer gallery or camera; MICRO slots go straight to capture.
     */
    private void loadPhotoItems() {
        int targetId = 0;
        boolean canMultiSelect = false;
        switch (companyType){
            case "MICRO":
                targetId = R.array.type_micro;
                break;
            case "INDIVIDUAL":
                canMultiSelect = true;
                targetId = R.array.type_person;
                break;
            case "ENTERPRISE":
                canMultiSelect = true;
                targetId = R.array.type_com;
                break;
            case "ENTER_UNION":
                canMultiSelect = true;
                targetId = R.array.type_com_three;
                break;
        }
        TypedArray ta = getResources().obtainTypedArray(targetId);
        int[] ids = new int[ta.length()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ta.getResourceId(i,0);

        // Any typed array without exactly four entries leaves items empty.
        if(ids==null||ids.length!=4) return;

        String[] keys = context.getResources().getStringArray(ids[0]);
        String[] hints = context.getResources().getStringArray(ids[1]);
        String[] wlRatios = context.getResources().getStringArray(ids[2]);
        String[] wlhint = context.getResources().getStringArray(ids[3]);
        // The loop runs over the keys array, so each of the other three arrays must be at least as
        // long.
        for (int i = 0, len = keys.length; i < len; i++) {
            // A ratio that fails to parse leaves 0 for that slot.
            float wlratio = 0;
            try {
                wlratio = Float.parseFloat(wlRatios[i]);
            }catch (Exception e){}
            PhotoItem item = new PhotoItem(keys[i],hints[i],wlratio,wlhint[i]);
            item.setMultiSelect(canMultiSelect);
            items.add(item);
        }
    }

    /**
     * Reads the saved merchant JSON and the open status. Each slot key goes through toCamelCase
     * before lookup, and a non-empty value becomes that slot's picURL. In RETURN state the
     * agreement counts as accepted, but it stays editable and submit stays enabled.
     */
    private void updateEditability(){
        try {
            String bundleJson = UserSession.getInstance().getBundleMerchantStr();
            String eState = getMerchantOpenStatus();
            if("SUCCESS".equals(eState)||"AUDITING".equals(eState)
                    ||"PAY_SUCCESS".equals(eState)){
                agreementCanEdit = false;
                agreed = true;
                setButtonEnabled(btn_apt_submit,false);
            }else if("RETURN".equals(eState)){
                agreed = true;
            }
            // The checkbox is set before parsing, so malformed JSON still leaves the agreement
            // state applied.
            cb_pro_agree.setChecked(agreed);
            JSONObject json = new JSONObject(bundleJson);

            // A slot without a stored URL stays empty and keeps its default editability.
            for (PhotoItem item: items) {
                String key = toCamelCase(item.key);
                if(json.has(key)){
                    String url = json.getString(key);
                    if(url!=null&&!url.isEmpty()) {
                        item.picURL = url;
                        item.canEdit = agreementCanEdit;
                    }
                }
            }

            String key = toCamelCase(signKey);
            if(json.has(key)){
                signature = new Pair<>(signKey,json.getString(key));
            }
            refreshAdapter();
        }catch (JSONException e){
            // Malformed JSON is only logged, so the grid keeps whatever state the slots already
            // had.
            AppLogger.logInfo("展示数据异常 : "+e.toString());
        }
    }

    @Override
    public void onPicClick(int position) {
        if(clickBlocked) return;
        clickBlocked = true;
        currentItem = items.get(position);
        boolean noPicture = StringUtils.isEmpty(currentItem.filePath);
        noPicture = noPicture&&StringUtils.isEmpty(currentItem.picURL);
        if(noPicture) {
            choosePictureSource();
        }else {
            openPicShow();
        }
        // Reopens taps 500 ms later on the main thread, whichever branch ran.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickBlocked = false;
            }
        },500);
    }

    /**
     * Sends everything the preview screen needs to show, replace and retake the picture. Its
     * result comes back under requestPicShow.
     */
    private void openPicShow(){
        Intent intent = new Intent(context,PicShowActivity.class);
        intent.putExtra("key_apt_type",currentItem.key);
        intent.putExtra("key_camera_id",currentItem.cameraId);
        intent.putExtra("key_apt_file_path",currentItem.filePath);
        intent.putExtra("key_apt_pic_url",currentItem.picURL);
        intent.putExtra("key_apt_img_canedit",currentItem.canEdit);
        intent.putExtra("key_apt_img_multi",currentItem.multiSelect);
        intent.putExtra("key_camera_wlratio",currentItem.wlratio);
        intent.putExtra("key_camera_wlhint",currentItem.cameraHint);
        startActivityForResult(intent,requestPicShow);
    }

    /**
     * Multi-select slots offer gallery or camera in a popup; others capture directly.
     */
    private void choosePictureSource(){
        if(currentItem.isMultiSelect()){
            showPicTypePopup();
        }else {
            startCapture();
        }
    }

    /**
     * Uses the in-app camera screen when shouldUseTakePicture allows it. Otherwise it falls back
     * to the system camera, behind the runtime permission check.
     */
    private void startCapture() {
        if(shouldUseTakePicture()) {
            openTakePicture();
        }else {
            checkCameraPermission();
        }
    }

    /**
     * With nothing stored the count is 0, so the in-app camera is used whenever
     * PREVIEW_RESOLUTIONS is non-empty. A stored count equal to or above that length switches to
     * the system camera.
     */
    private boolean shouldUseTakePicture() {
        int pointStore = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_support_point_0",0);
        return pointStore<TakePictureActivity.PREVIEW_RESOLUTIONS.length;
    }

    private void openTakePicture() {
        Intent intent = new Intent(context,TakePictureActivity.class);
        intent.putExtra("key_apt_type",currentItem.key);
        intent.putExtra("key_camera_id",currentItem.cameraId);
        intent.putExtra("key_camera_wlratio",currentItem.wlratio);
        intent.putExtra("key_camera_wlhint",currentItem.cameraHint);
        startActivityForResult(intent,requestPicShow);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are dropped for every request code.
        if(resultCode!= Activity.RESULT_OK) return;
        if(requestCode == requestPicShow){
            String key = data.getStringExtra("key_apt_type");
            String path = data.getStringExtra("key_apt_file_path");
            // The returned type key must match the current slot, so a result that no longer
            // belongs to it is discarded.
            if(path==null||currentItem==null||!currentItem.key.equals(key))
                return;
            // The file is compressed in place. Clearing picURL marks the slot as needing upload in
            // submit.
            ImageUtil.compressPhoto(path);
            currentItem.filePath = path;
            currentItem.picURL = null;
            currentItem.canEdit = true;
            refreshAdapter();
        }else if(requestCode==requestAgreement){
            // Returning OK from the agreement screen counts as acceptance.
            agreed = true;
            cb_pro_agree.setChecked(agreed);
            signature = new Pair<>(signKey, data.getStringExtra("signature_loc_key"));
        } else if(requestCode == requestGallery){
            // Copying the picked image is file I/O, so it runs off the main thread. The item tapped
            // for it is updated and the adapter refreshed back on the main thread.
            final PhotoItem item = currentItem;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The copy is stored under the slot key and runs on the background executor.
                    final String path = ImageFileHelper.copyImageFromUri(context,data.getData(), item.key);
                    MyApplication.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            item.filePath = path;
                            item.picURL = null;
                            item.canEdit = true;
                            refreshAdapter();
                        }
                    });
                }
            });
        }
        else if(requestCode==requestCamera
                &&cameraFilePath!=null&& currentItem!=null&& currentItem.key.equals(cameraFileKey)){
            // This path came from createCameraUri when the camera was launched.
            ImageUtil.compressPhoto(cameraFilePath);
            currentItem.filePath = cameraFilePath;
            currentItem.picURL = null;
            currentItem.canEdit = true;
            refreshAdapter();
        }
    }

    @OnClick(R.id.btn_apt_submit)
    void onClick(View v){
        // Does nothing when isThrottled() returns true.
        if(isThrottled()) return;
        // submit either asks for missing input or starts the upload and open-account chain.
        submit();
    }

    @Override
    public void onSuccess(String url, String body) {
        hideLoading();
            /**图片提交成功*/
        if("/rest/v1.0/alliance/account/upload".equals(url)){
            UploadResult uploadResult = fromJson(body,UploadResult.class);
            List<UploadResult.FileInfo> files = uploadResult.getFiles();
            //记录URL
            for(UploadResult.FileInfo fileInfo: files) {
                String fileName = fileInfo.getFileName();
                // Only logged. For example, 1,100,000 bytes / 1024 = 1074, which is over 1000 and
                // so gets a warning.
                if(fileInfo.getFileSize()/1024>1000){
                    AppLogger.logWarning("file large "+ fileInfo.getFileSize());
                }
                for(PhotoItem item: items){
                    // Uploaded names are expected to be the slot key plus ".jpeg". Any file whose
                    // name matches no slot is ignored.
                    if((item.key+".jpeg").equals(fileName)) {
                        item.picURL = fileInfo.getFileLocation();
                    }
                }
            }
            // In RETURN state the choice made in the confirm dialog is passed on; in other states
            // true is passed.
            if("RETURN".equals(getMerchantOpenStatus())) {
                submitData(skipConfirm);
            }else
                submitData(true);
        }else {
            // The returned merchant is saved first. AUDITING shows a dialog that closes the
            // screen, with text chosen by skipConfirm; RETURN only shows a toast.
            saveMerchant(body);
            if("AUDITING".equals(getMerchantOpenStatus()))
                if(skipConfirm)
                    showDialog("入网信息修改完成");
                else
                    showDialog("入网信息提交成功");
            else if("RETURN".equals(getMerchantOpenStatus())){
                showToast("修改成功");
            }
        }
    }

    /**
     * Not cancelable, so the only way out is the button, which finishes the host activity.
     */
    private void showDialog(String msg){
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        getActivity().finish();
                    }
                }).show();
    }

    /**
     * Stops at the first slot that has neither a file nor a URL and names its hint in a toast.
     * Only slots without a URL are uploaded; for example, three slots with one already on the
     * server give two paths.
     */
    private void submit(){
        final List<String> paths = new ArrayList<>();
        for (PhotoItem item: items) {
            if(item.filePath==null&&item.picURL==null){
                showToast("请拍取"+item.hint);
                return;
            }
            if(item.picURL==null)
                paths.add(item.filePath);
        }
        // The agreement is checked only after every slot has a picture.
        if(!cb_pro_agree.isChecked()) {
            showToast("请先阅读并同意协议");
        }else if("RETURN".equals(getMerchantOpenStatus())){
            // In RETURN state a confirm dialog runs first. Its negative button sets skipConfirm,
            // which decides the message shown after the update.
            showConfirmDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    if(which==DialogInterface.BUTTON_NEGATIVE)
                        skipConfirm = true;
                    else
                        skipConfirm = false;
                    // With nothing new to upload, the account data is sent at once.
                    if(paths.size()>0) {
                        ApiRequest requestImg = ApiRequests.uploadImages(paths);
                        sendRequest(requestImg);
                    }else {
                        submitData(skipConfirm);
                    }
                }
            });
        }else if(paths.size()>0) {
            ApiRequest requestImg = ApiRequests.uploadImages(paths);
            sendRequest(requestImg);
        }else {
            submitData(true);
        }
    }


    @OnClick(R.id.cb_pro_agree)
    void onAgreeClick(View v){
        cb_pro_agree.setChecked(agreed);
        Intent intent = new Intent(context, ReadProtocolActivity.class);
        intent.putExtra("key_pro_agree", agreed);
        intent.putExtra("key_pro_canedit", agreementCanEdit);
        startActivityForResult(intent, requestAgreement);
    }
    @OnClick(R.id.tv_read_pro)
    void onReadClick(View v){
        cb_pro_agree.setChecked(agreed);
        Intent intent = new Intent(context, ReadProtocolActivity.class);
        intent.putExtra("key_pro_agree", agreed);
        intent.putExtra("key_pro_canedit", agreementCanEdit);
        startActivityForResult(intent, requestAgreement);
    }

    /**
     * Guards against a result that arrives before the adapter exists.
     */
    private void refreshAdapter(){
        if(adapter!=null)
        adapter.notifyDataSetChanged();
    }

    protected void submitData(boolean isSkipConfirm){
        // Every slot key is put in the map with its current picURL, after the upload has filled
        // those in.
        Map<String, String> map = new HashMap<>();
        for (PhotoItem item: items) {
            map.put(item.key,item.picURL);
        }
        if(signature!=null&&!signature.second.isEmpty())
            map.put(signature.first,signature.second);
        sendRequest(ApiRequests.openAccount(map));
    }

    /**
     * Created on first use and reused afterwards.
     */
    private PopupWindow picTypePopup;

    private void showPicTypePopup(){
        if(picTypePopup==null){
            // Its two options dismiss the popup first and then start a gallery pick or a capture.
            View view = LayoutInflater.from(context).inflate(R.layout.select_pic_type,null);
            view.findViewById(R.id.tv_local).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picTypePopup.dismiss();
                    pickFromGallery();
                }
            });
            view.findViewById(R.id.tv_take).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picTypePopup.dismiss();
                    startCapture();
                }
            });
            // The popup is full width, wraps its height and gets a fully transparent background.
            picTypePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focus together with a set background lets a touch outside or the back key dismiss
            // it.
            picTypePopup.setFocusable(true);
            picTypePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            picTypePopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Every way of dismissing removes the gray mask.
                            toggleMask(false);
                        }
                    });
        }
        // Skipping this while the popup is showing stops a second mask from being stacked.
        if (!picTypePopup.isShowing()){
            picTypePopup.showAtLocation(rootView, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toggleMask(true);
        }
    }

    /**
     * Showing adds a new full-size translucent gray view to rootView behind the popup; hiding
     * removes the most recently added one.
     */
    private void toggleMask(boolean show) {
        if (show) {
            this.maskView = new View(context);
            this.maskView
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tran_gray_medium)));
            this.rootView.addView(this.maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            this.rootView.removeView(this.maskView);
        }
    }

    /**
     * Tries ACTION_OPEN_DOCUMENT first, then ACTION_GET_CONTENT limited to local files, and shows
     * a toast when no app handles either.
     */
    private void pickFromGallery(){
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivityForResult(intent,requestGallery);
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(intent,requestGallery);
            } else {
                showToast("没有适合应用");
            }
        }
    }

    /**
     * Kept separate from the activity request codes because it arrives in
     * onRequestPermissionsResult.
     */
    final int requestCameraPermission = 7;
    /**
     * Android 6.0 检查相机权限
     */
    private void checkCameraPermission(){
        // Below API 23 the permission is granted at install, so the camera opens at once.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M|| android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            openCamera();
        }else {
            requestPermissions(new String[]{Manifest.permission.CAMERA},requestCameraPermission);
        }
    }

    /**
     * The system camera writes the photo to the URI passed as its output extra. A null URI means
     * no file path could be resolved, and any exception during launch ends in a toast.
     */
    private void openCamera(){
        try{
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = createCameraUri(currentItem.key);
            if (uri == null) {
                showToast("存储空间不足");
            } else {
                intent.putExtra("output", uri);
                startActivityForResult(intent,requestCamera);
            }
        }catch (Exception e){
            showToast("请检查是否安装照相程序");
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==requestCameraPermission){
            // An empty result array counts as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                openCamera();
            }else{
                showToast("请允许星联通调用摄像头");
            }
        }
    }

    /**
     * As a side effect it records the path and key for the camera result, but only when a path
     * resolves. Any exception leaves the URI null.
     */
    private Uri createCameraUri(String key) {
        Uri uri = null;
        try {
            String path = ImageFileHelper.resolveExternalImagePath(context, key);
            if (path != null) {
                cameraFilePath = path;
                cameraFileKey = key;
                uri = Uri.fromFile(new File(path));
            }
        } catch (Exception e) {
        }
        return uri;
    }
}
