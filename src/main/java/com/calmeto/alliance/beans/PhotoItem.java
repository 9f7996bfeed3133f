/*
 * Describes one photo slot for capture or display: its type key, label, local file or remote URL,
 * aspect ratio, camera hint and camera id, plus a recognition status pair of text colour and
 * message. PicGridAdapter reads the hint, filePath, picURL and status pair to draw a grid cell.
 * The shared status pairs are constants that items point to rather than copy.
 */
package com.calmeto.alliance.beans;

import android.graphics.Color;
import android.util.Pair;

public class PhotoItem {

    public static final String AUTH_1_HINT = "识别失败,请重新拍照";
    public static final String AUTH_2_HINT = "照片与输入信息不一致,请重新拍照";

    /**
     * Shared status values: transparent with empty text means no status, and red with one of the
     * two retry hints marks a failed check.
     */
    public static final Pair<Integer,String> AUTH_PAIR_0 = new Pair<Integer, String>(Color.TRANSPARENT,"");
    public static final Pair<Integer,String> AUTH_PAIR_1 = new Pair<Integer, String>(Color.RED, AUTH_1_HINT);
    public static final Pair<Integer,String> AUTH_PAIR_2 = new Pair<Integer, String>(Color.RED, AUTH_2_HINT);

    public boolean canEdit;
    //图片类型
    public String key;
    //图片名
    public String hint;
    //本地图片路径
    public String filePath;
    //网络图片路径
    public String picURL;
    //宽高比
    public float wlratio;
    //拍摄时的提示
    public String cameraHint;
    //调用的相机id
    public int cameraId = 0;
    //左右两个线的坐标
    private Pair<Float,Float> pairLine;
    //是否支持多选
    public boolean multiSelect;
    //图片的识别状态(颜色,提示)
    public Pair<Integer,String> statusPair = AUTH_PAIR_0;

    public PhotoItem(String key,String hint){
        this.key = key;
        this.hint = hint;
    }

    /**
     * With the two-argument constructor, wlratio and cameraHint stay 0 and null.
     */
    public PhotoItem(String key,String hint,float wlratio,String cameraHint){
        this(key,hint);
        this.wlratio = wlratio;
        this.cameraHint = cameraHint;
    }

    public void setCanEdit(boolean canEdit){
        this.canEdit = canEdit;
    }

    public boolean isCanEdit(){
        return this.canEdit;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public float getWlratio() {
        return wlratio;
    }

    public void setWlratio(float wlratio) {
        this.wlratio = wlratio;
    }

    public String getCameraHint() {
        return cameraHint;
    }

    public void setCameraHint(String cameraHint) {
        this.cameraHint = cameraHint;
    }

    public Pair<Float, Float> getPairLine() {
        return pairLine;
    }

    public void setPairLine(Pair<Float, Float> pairLine) {
        this.pairLine = pairLine;
    }

    public Pair<Integer, String> getStatusPair() {
        return statusPair;
    }

    public void setStatusPair(Pair<Integer, String> statusPair) {
        this.statusPair = statusPair;
    }

}
