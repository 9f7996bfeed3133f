/*
 * Adds the in-app update flow for toolbar screens. showUpdateDialog offers the new version;
 * accepting downloads the file through RequestSender, shows a percentage dialog when the size is
 * known or a spinner when it is not, and launches the package installer when the download
 * completes. Declining, or any button other than the positive one, calls proceedAfterUpdateCheck,
 * which each subclass implements to continue its normal start-up.
 */
package com.calmeto.alliance.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.calmeto.alliance.beans.VersionInfo;
import com.calmeto.alliance.util.DownloadListener;

import java.io.File;

import unnamed.RequestSender;

/**
 * The progressDialog field is shared by all download callbacks and may be replaced once when the
 * size turns out to be unknown.
 */
public abstract class BaseCheckActivity extends BaseAbActivity {
    private ProgressDialog progressDialog=null;
    private final String fileSizeLabel="文件大小";

    protected void showUpdateDialog(final VersionInfo versionInfo) {

        // A forced update gets no negative button, which also makes the dialog non-cancelable in
        // showAlertDialog, so the user can only update.
        String negativeBtnLabel=versionInfo.isForceUpdate()?null:"下次再说";
        showAlertDialog("V"+versionInfo.getVersionCode()+"更新内容",versionInfo.getDescription() ,"立即更新", negativeBtnLabel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which== DialogInterface.BUTTON_POSITIVE){
                            // Each callback below updates the same progressDialog. Installation
                            // starts from whichever path first sees the download complete:
                            // onProgress when the size is known, onFinish when the reported length
                            // is -1.
                            RequestSender.downloadFile(versionInfo.getFileUrl(), new DownloadListener() {
                                @Override
                                public void onStart() {
                                    // Built only on the first start, so a second download from the
                                    // same activity reuses the horizontal dialog.
                                    if(progressDialog==null){
                                        progressDialog=new ProgressDialog(BaseCheckActivity.this);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.setTitle("下载新版本...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.setProgress(0);
                                    }
                                    if (!progressDialog.isShowing()){
                                        progressDialog.show();
                                    }
                                }
                                @Override
                                public void onProgress(final String path, final long current, final long total) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With a known size, the title shows it in megabytes
                                            // and progress is a percentage; for example, 2,621,440
                                            // of 5,242,880 bytes gives "5.00 MB" and 50.
                                            if(total>0) {
                                                String size=String.format("%.2f",(float)total/(1024*1024));
                                                progressDialog.setTitle(fileSizeLabel+size+" MB");
                                                progressDialog.setMax(100);
                                                progressDialog.setProgress((int) ((double) current/total *100));
                                                // Reaching the full size closes the dialog and
                                                // installs right away; onFinish does not install in
                                                // this case because the length is not -1.
                                                if (current == total) {
                                                    progressDialog.dismiss();
                                                    installApk(path);
                                                }
                                            }else{
                                                // A max of 101 marks that the dialog has already
                                                // been swapped for a spinner, so the swap happens
                                                // only once however many unknown-size updates
                                                // arrive.
                                                if ((progressDialog!=null)&&(progressDialog.getMax()!=101)) {
                                                    if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                    progressDialog=new ProgressDialog(BaseCheckActivity.this);
                                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    progressDialog.setTitle("下载中，请稍后");
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.show();
                                                }
                                                progressDialog.setMax(101);
                                            }

                                        }
                                    });

                                }

                                @Override
                                public void onError(String msg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog!=null && progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            showToast("下载文件失败，请检查网络！");
                                        }
                                    });

                                }

                                @Override
                                public void onFinish(long totalLength, String path) {
                                    if (progressDialog!=null && progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    // -1 is the length that onFinish receives for a download of
                                    // unknown size; those downloads are installed here because
                                    // onProgress never sees a known total for them.
                                    if (totalLength==-1){
                                        installApk(path);
                                    }
                                }
                            });
                        }else {
                            // Reached for the negative button, and for any other button value that
                            // is not positive.
                            proceedAfterUpdateCheck();
                        }
                    }
                });
    }
    /**
     * Opens the APK at the given path with the package installer's MIME type in a new task kept
     * out of recents, then finishes this screen. If starting the installer throws, the exception
     * is swallowed and the screen stays open.
     */
    private void installApk(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            // Runs only after startActivity returns normally.
            finish();
        } catch (Exception ignored) {
            // installer could not be started; ignored
        }
    }

    protected void showAlertDialog(String title, String message, String positiveBtnLabel, String negativeBtnLabel, DialogInterface.OnClickListener clickListener){
        if (!isFinishing()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle(title).setMessage(message).setPositiveButton(positiveBtnLabel, clickListener);
            // The dialog can be cancelled by back only when a negative button exists, and never by
            // touching outside it. Both buttons share one listener, which tells them apart by the
            // button value.
            boolean cancelable=false;
            if (negativeBtnLabel != null) {
                cancelable=true;
                builder.setNegativeButton(negativeBtnLabel, clickListener);
            }
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelable);
            dialog.show();
        }

    }
    /**
     * Called when the user declines an optional update; subclasses continue their flow from here.
     */
    protected abstract void proceedAfterUpdateCheck();
}
