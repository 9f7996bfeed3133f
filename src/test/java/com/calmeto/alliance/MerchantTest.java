/*
 * Walks the merchant onboarding and real-name flows from start to finish against the test server,
 * with the camera handled by the PictureCamera shadow. Most tests log in, call the home fragment's
 * queryMerchant and read the routing dialog. They then fill MerchantInfoActivity's pager pages for
 * basic info, settlement and photos, checking the page count, the current page and the openStatus
 * in the session or in the server's member record. Several tests change the server's seeded data
 * through server.data() before or during a run, so the routing follows the changed record. The
 * helpers click, pick list rows, set dates, choose a bank and branch, take or pick photos and sign
 * the agreement, each idling so posted work finishes before the next step.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmeto.alliance.activity.AptitudeActivity;
import com.calmeto.alliance.activity.BasicInfoActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.activity.MerchantInfoActivity;
import com.calmeto.alliance.activity.OpenServiceActivity;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.activity.PicShowActivity;
import com.calmeto.alliance.activity.ReadProtocolActivity;
import com.calmeto.alliance.activity.SignatureActivity;
import com.calmeto.alliance.activity.TakePictureActivity;
import com.calmeto.alliance.adapter.PicGridAdapter;
import com.calmeto.alliance.beans.PhotoItem;
import com.calmeto.alliance.fragment.FragHome;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Installs PictureCamera as a Robolectric shadow for every test in this class, so camera calls go
 * through it.
 */
@Config(shadows = PictureCamera.class)
public class MerchantTest extends ServerTest {

    private String text(int id) {
        return ((TextView) runner.current().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        runner.current().findViewById(id).performClick();
        // The short idle lets work posted by the click run before the caller checks the screen.
        runner.idle(300);
    }

    private void pick(ListView list, int position) {
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        runner.idle(1500);
    }

    /** 浙江省 / 杭州市 / 西湖区 in the three levels of the operating-region lists. */
    private void pickXihu() {
        // The same view id serves all three levels, so the list is looked up again before each
        // pick: position 2 at the first level, then position 0 at the next two.
        pick(runner.current().findViewById(R.id.lv_area_select), 2);
        pick(runner.current().findViewById(R.id.lv_area_select), 0);
        pick(runner.current().findViewById(R.id.lv_area_select), 0);
    }

    /** The merchant record the server holds for the first seeded member, the lord. */
    private JsonObject lordsRecord() {
        // Gson returns the object held inside server.data() itself, so reading it after a submit
        // shows what the server stored, and changing it changes what the server answers next.
        return server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("merchant");
    }

    private void pickDate(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so January, passed here as month 1, is set as 0.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.idle(100);
    }

    private FragHome home(MainActivity main) {
        // Scans the main screen's attached fragments for the home one and fails the test if there
        // is none.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragHome) {
                return (FragHome) fragment;
            }
        }
        throw new AssertionError("no home fragment");
    }

    private void inviteCode(String code) {
        // The invite dialog's field is filled and confirmed; callers read the outcome from the
        // latest toast or dialog.
        click(R.id.btn_invite_code);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invite)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.idle(1000);
    }

    /** Picks a bank from the list, a province and city, and the first branch there, on a settlement form. */
    private void settleAt(int bankRow, int bank, int areaRow, int province, int city, int branchRow,
                          Class<? extends Activity> screen) {
        // The bank list sits in a dialog whose ListView is found by walking its views. The area
        // screen's two picks return to `screen` before the branch list is opened and its first row
        // taken.
        click(bankRow);
        runner.idle(1000);
        pick(findList(ShadowDialog.getLatestDialog()), bank);
        click(areaRow);
        pick(runner.current().findViewById(R.id.lv_area_select), province);
        pick(runner.current().findViewById(R.id.lv_area_select), city);
        runner.waitFor(screen, 5000);
        click(branchRow);
        runner.idle(1000);
        pick(runner.current().findViewById(R.id.lv_branch_select), 0);
        runner.waitFor(screen, 5000);
    }

    @Test
    public void aPersonOpensTheServiceThenSavesBasicInfoAndSettlement() {
        located();
        MainActivity main = logIn("13900000000", "lord8888");
        // queryMerchant is called on the home fragment directly, and its routing answer arrives as
        // an AlertDialog.
        home(main).queryMerchant();
        runner.idle(1500);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂时无法使用此功能，请先开通服务", AccountTest.message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.waitFor(OpenServiceActivity.class, 5000);
        runner.idle(500);
        assertEquals("30.27,120.13", text(R.id.tv_loc));

        // Asking for the invite code before a merchant type is chosen is refused with a toast.
        click(R.id.btn_invite_code);
        assertEquals("请选择商户类型", ShadowToast.getTextOfLatestToast());
        click(R.id.rl_merchant_select);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_per).performClick();
        runner.idle(300);
        assertEquals(runner.current().getString(R.string.mer_person), text(R.id.tv_merchant_type));
        // A two-digit code fails the local format check. 9999 passes that check and is rejected by
        // the server, with code L10030 shown in the dialog, and 8001 is accepted.
        inviteCode("12");
        assertEquals("邀请码格式不正确", ShadowToast.getTextOfLatestToast());
        inviteCode("9999");
        assertEquals("(L10030)邀请码无效", AccountTest.message(ShadowDialog.getLatestDialog()));
        inviteCode("8001");
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        // Choosing the personal type stores INDIVIDUAL as the company type of the session's
        // merchant bundle.
        assertEquals("INDIVIDUAL", UserSession.getInstance().getBundleMerchant().getCompanyType());
        ViewPager pager = info.findViewById(R.id.vp_merchant_info);
        runner.idle(500);
        // The pager starts with one page and gains one with each saved step, moving to the newest:
        // 2 pages after basic info, 3 after settlement.
        assertEquals(1, pager.getAdapter().getCount());

        ((EditText) info.findViewById(R.id.et_base_per_name)).setText("王记早餐");
        // The first two saves are pressed while required fields are still empty, before the
        // licence and then the remaining fields are filled in.
        click(R.id.btn_base_per_save);
        runner.idle(600);
        ((EditText) info.findViewById(R.id.et_base_per_licence)).setText("33010600001234X");
        click(R.id.btn_base_per_save);
        runner.idle(600);
        pickDate(R.id.tv_time_per_left, 2020, 1, 1);
        pickDate(R.id.tv_time_per_right, 2025, 1, 1);
        pickDate(R.id.tv_id_time_per_left, 2016, 5, 1);
        pickDate(R.id.tv_id_time_per_right, 2026, 5, 1);
        click(R.id.rl_merchant_per_cate);
        Dialog category = ShadowDialog.getLatestDialog();
        ((Spinner) category.findViewById(R.id.sp_province)).setSelection(1);
        runner.idle(300);
        ((Spinner) category.findViewById(R.id.sp_city)).setSelection(0);
        category.findViewById(R.id.btn_confirm).performClick();
        runner.idle(300);
        click(R.id.ll_operate_per_area);
        pickXihu();
        runner.waitFor(MerchantInfoActivity.class, 5000);
        assertEquals("西湖区", text(R.id.tv_operate_per_district));
        ((EditText) info.findViewById(R.id.et_base_per_person)).setText("王大");
        ((EditText) info.findViewById(R.id.et_base_per_idcard)).setText("33010619900101123X");
        runner.idle(600);
        click(R.id.btn_base_per_save);
        runner.idle(1500);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // After the basic save the status becomes BIZ_SUBMIT, and the settlement page's account
        // name is the legal person typed above.
        assertEquals("BIZ_SUBMIT", UserSession.getInstance().getBundleMerchant().getOpenStatus());
        assertEquals("王大", text(R.id.tv_other_settle_name));

        ((EditText) info.findViewById(R.id.et_other_settle_card)).setText("6222021234567890123");
        // Bank 0, province 3, city 0, then the first branch; the branch name asserted below
        // matches the bank and area picked.
        settleAt(R.id.rl_other_settle_bank, 0, R.id.rl_other_settle_area, 3, 0, R.id.rl_other_settle_branch,
                MerchantInfoActivity.class);
        assertEquals("杭州", text(R.id.tv_other_area_city));
        assertEquals("中国工商银行杭州西湖支行", text(R.id.tv_other_settle_branch));
        runner.idle(600);
        click(R.id.btn_other_settle_save);
        runner.idle(1500);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("SETTLE_SUBMIT", UserSession.getInstance().getBundleMerchant().getOpenStatus());
    }

    /** The list a dialog shows. */
    private static ListView findList(Dialog dialog) {
        // Starts the search at the dialog's decor view, because the list is found by type, not by
        // id.
        return findList(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, otherwise the first
     * ListView among its children in order, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Putting instanceof in the loop condition stops at once for views that are not groups,
        // before any cast is tried.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aReturnedRecordOpensWithItsReason() {
        // This member's server record has been returned for changes, so the routing dialog offers
        // to fix it and the form opens showing the reason.
        logIn("13800000002", "ret22222");
        // A fresh main screen is started so that home() finds its fragment on the current
        // activity.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        home((MainActivity) runner.current()).queryMerchant();
        runner.idle(1500);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂时无法使用此功能，商户申请被退回，请及时修改", AccountTest.message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
        assertTrue(text(R.id.tv_status_hint).contains("审核退回"));
        assertTrue(text(R.id.tv_status_reason).contains("营业执照照片不清晰"));
        // On a returned record the licence number field is disabled and the stored name is shown.
        assertFalse(runner.current().findViewById(R.id.et_base_per_licence).isEnabled());
        assertEquals("赵记小吃", text(R.id.et_base_per_name));
    }

    /** The server holds this record for the lord, and the app starts from the home route. */
    private AlertDialog routeWith(String status, String companyType) {
        // Only these six fields make up the record, which replaces the first member's merchant
        // entry before login.
        JsonObject record = new JsonObject();
        record.addProperty("merchantNo", "MER0000");
        record.addProperty("openStatus", status);
        record.addProperty("companyType", companyType);
        record.addProperty("legalName", "李大山");
        record.addProperty("merchantName", "大山贸易有限公司");
        server.data().getAsJsonArray("members").get(0).getAsJsonObject().add("merchant", record);
        home(logIn("13900000000", "lord8888")).queryMerchant();
        runner.idle(1500);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHomeRouteFollowsTheRecordsStatus() {
        AlertDialog auditing = routeWith("AUDITING", "INDIVIDUAL");
        assertEquals("暂时无法使用此功能，商户正在审核中", AccountTest.message(auditing));
        auditing.dismiss();
        // an open merchant whose lord's own status is not open goes on to the merchant tab
        lordsRecord().addProperty("openStatus", "SUCCESS");
        home((MainActivity) runner.current()).queryMerchant();
        runner.idle(1500);
        // This time no dialog appears: the query goes straight to the merchant tab, whose row is
        // now shown.
        assertTrue(runner.current().findViewById(R.id.ll_my_merchant).isShown());
    }

    @Test
    public void aRecordWithSavedBasicInfoOpensOnTheSettlementPage() {
        AlertDialog offer = routeWith("BIZ_SUBMIT", "INDIVIDUAL");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
        // BIZ_SUBMIT opens on page 1, the settlement page, because basic info is already saved.
        assertEquals(1, ((ViewPager) info.findViewById(R.id.vp_merchant_info)).getCurrentItem());

        ((EditText) info.findViewById(R.id.et_other_settle_card)).setText("6222 0212");
        click(R.id.btn_other_settle_save);
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongBasicFieldsShowTheirMessages() {
        AlertDialog offer = routeWith("RETURN", "INDIVIDUAL");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
        ((EditText) info.findViewById(R.id.et_base_per_name)).setText("");
        click(R.id.btn_base_per_save);
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());
        runner.idle(600);
        ((EditText) info.findViewById(R.id.et_base_per_name)).setText("王记早餐");
        ((EditText) info.findViewById(R.id.et_base_per_licence)).setText("12345");
        click(R.id.btn_base_per_save);
        assertEquals("营业执照注册号格式不正确", ShadowToast.getTextOfLatestToast());
        runner.idle(600);
        ((EditText) info.findViewById(R.id.et_base_per_licence)).setText("330106000012345");
        pickDate(R.id.tv_time_per_left, 2021, 1, 1);
        pickDate(R.id.tv_time_per_right, 2020, 1, 1);
        click(R.id.btn_base_per_save);
        assertEquals("营业执照开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
    }

    private GridView photosPage(String status) {
        routeWith(status, "INDIVIDUAL").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
        // A record past settlement opens on page 2, the photos page.
        assertEquals(2, ((ViewPager) info.findViewById(R.id.vp_merchant_info)).getCurrentItem());
        return info.findViewById(R.id.gv_take_pic);
    }

    private void tapPhoto(GridView grid, int position) {
        // A fresh row view from the adapter is clicked, not one of the grid's own children.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_take_pic).performClick();
        runner.idle(600);
    }

    private void choose(int source) {
        // `source` is the id of an entry in the photo-source popup, the latest PopupWindow shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source).performClick();
        runner.idle(500);
    }

    /** The camera screen's surface comes up, a picture is taken and used. */
    private void takeWithCameraScreen() {
        TakePictureActivity camera = runner.waitFor(TakePictureActivity.class, 5000);
        surfaceUp(camera.findViewById(R.id.sv_take_picture));
        click(R.id.btn_take_pic);
        runner.idle(500);
        click(R.id.tv_pic_use);
    }

    private PhotoItem photo(GridView grid, int position) {
        // Reads the grid's item at `position` through the PicGridAdapter.
        return ((PicGridAdapter) grid.getAdapter()).getPicItem(position);
    }

    /** Reads the agreement and signs it with one stroke. */
    private void sign() {
        runner.waitFor(ReadProtocolActivity.class, 5000);
        click(R.id.btn_pro_agree);
        SignatureActivity sign = runner.waitFor(SignatureActivity.class, 5000);
        View pad = sign.findViewById(R.id.dv_drawView);
        // One down time and three events 20 ms apart draw a single stroke from (20,20) through
        // (80,60) to (120,40).
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 120, 40, 0));
        click(R.id.btn_sign_ok);
    }

    /** Picks the grid's photos from `from` on from a gallery app. */
    private void galleryPhotos(GridView grid, int from) {
        // Registers a gallery activity for the OPEN_DOCUMENT image intent so that the
        // local-picture choice finds an app; without it the no-app toast appears, as in
        // photoItemsFollowTheCompanyTypeAndSubmitAsksForEachMissingPhoto.
        Intent gallery = new Intent("android.intent.action.OPEN_DOCUMENT").setType("image/*").addCategory("android.intent.category.OPENABLE");
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "gallery";
        galleryApp.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);
        for (int i = from; i < grid.getAdapter().getCount(); i++) {
            tapPhoto(grid, i);
            choose(R.id.tv_local);
            // Each photo gets its own content URI ending in its grid position, backed by an 800 by
            // 600 JPEG from PictureCamera.
            Uri picked = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(picked, new ByteArrayInputStream(PictureCamera.jpeg(800, 600)));
            // The pick returns as RESULT_OK with the content URI as its data.
            runner.answer(Activity.RESULT_OK, new Intent().setData(picked));
            runner.idle(500);
            // The item's file path ends in its key plus .jpeg, so each picked image is stored
            // under its item's own name.
            assertTrue(photo(grid, i).filePath.endsWith(photo(grid, i).key + ".jpeg"));
        }
    }

    @Test
    public void photosAreTakenSignedAndSubmitted() {
        camera();
        GridView grid = photosPage("SETTLE_SUBMIT");
        // A personal record's photos page lists six items.
        assertEquals(6, grid.getAdapter().getCount());

        tapPhoto(grid, 0);
        choose(R.id.tv_take);
        takeWithCameraScreen();
        runner.waitFor(MerchantInfoActivity.class, 5000);
        // The camera shot ends up in a file that is not empty.
        assertTrue(new File(photo(grid, 0).filePath).length() > 0);
        // The remaining items, from position 1 on, come from the gallery.
        galleryPhotos(grid, 1);

        String first = photo(grid, 0).filePath;
        tapPhoto(grid, 0);
        PicShowActivity preview = runner.waitFor(PicShowActivity.class, 5000);
        preview.findViewById(R.id.btn_picture_take).performClick();
        runner.idle(300);
        choose(R.id.tv_take);
        takeWithCameraScreen();
        runner.waitFor(MerchantInfoActivity.class, 5000);
        // Retaking from the preview screen keeps the same file path, so the new shot replaces the
        // old one.
        assertEquals(first, photo(grid, 0).filePath);

        // Submitting before the agreement has been read and signed is refused.
        click(R.id.btn_apt_submit);
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_read_pro);
        sign();
        runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(600);

        click(R.id.btn_apt_submit);
        runner.idle(2000);
        assertEquals("入网信息提交成功", AccountTest.message(ShadowDialog.getLatestDialog()));
        JsonObject record = lordsRecord();
        // The server record moves to AUDITING and stores image paths ending in per-item names such
        // as licence_img.jpeg and signature.jpeg.
        assertEquals("AUDITING", record.get("openStatus").getAsString());
        assertTrue(record.get("licenceImg").getAsString().endsWith("/licence_img.jpeg"));
        assertTrue(record.get("signImg").getAsString().endsWith("/signature.jpeg"));
    }

    @Test
    public void aCompanyTypesItsAccountNumberSavesSettlementAndSubmitsItsPhotos() {
        // A company record at BIZ_SUBMIT opens on the settlement page, with the company name as
        // the account name.
        routeWith("BIZ_SUBMIT", "ENTERPRISE").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
        assertEquals("大山贸易有限公司", text(R.id.tv_com_settle_name));
        ((EditText) info.findViewById(R.id.tv_com_settle_card)).setText("755912345610901");
        settleAt(R.id.rl_com_settle_bank, 2, R.id.rl_com_settle_area, 4, 1, R.id.rl_com_settle_branch,
                MerchantInfoActivity.class);
        assertEquals("招商银行深圳南山支行", text(R.id.tv_com_settle_branch));
        runner.idle(600);
        click(R.id.btn_com_settle_save);
        runner.idle(1500);
        assertEquals(2, ((ViewPager) info.findViewById(R.id.vp_merchant_info)).getCurrentItem());
        assertEquals("755912345610901", lordsRecord().get("settleCardNo").getAsString());

        // All photos come from the gallery. Agreeing to the protocol returns straight to the form,
        // with no signature screen as in the personal flow.
        galleryPhotos(info.findViewById(R.id.gv_take_pic), 0);
        click(R.id.tv_read_pro);
        runner.waitFor(ReadProtocolActivity.class, 5000);
        click(R.id.btn_pro_agree);
        runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(600);
        click(R.id.btn_apt_submit);
        runner.idle(2000);
        assertEquals("入网信息提交成功", AccountTest.message(ShadowDialog.getLatestDialog()));
        assertEquals("AUDITING", lordsRecord().get("openStatus").getAsString());
        assertTrue(lordsRecord().get("kaihuImg").getAsString().endsWith("/kaihu_img.jpeg"));
    }

    @Test
    public void photoItemsFollowTheCompanyTypeAndSubmitAsksForEachMissingPhoto() {
        GridView grid = photosPage("SETTLE_SUBMIT");
        assertEquals(6, grid.getAdapter().getCount());
        // Item 0 is the business licence for INDIVIDUAL and becomes the ID portrait side once the
        // type is MICRO; submit names the first missing photo in its toast.
        assertEquals("营业执照", photo(grid, 0).hint);
        click(R.id.btn_apt_submit);
        assertEquals("请拍取营业执照", ShadowToast.getTextOfLatestToast());
        tapPhoto(grid, 0);
        // No gallery is registered in this test, so choosing a local picture finds no app.
        choose(R.id.tv_local);
        assertEquals("没有适合应用", ShadowToast.getTextOfLatestToast());

        // The type is changed on the server, the form is closed and the route is asked again, so
        // the form is rebuilt for the new type.
        lordsRecord().addProperty("companyType", "MICRO");
        runner.current().finish();
        runner.idle(300);
        home((MainActivity) runner.current()).queryMerchant();
        runner.idle(1500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
        grid = runner.current().findViewById(R.id.gv_take_pic);
        assertEquals("身份证人像面", photo(grid, 0).hint);
        tapPhoto(grid, 0);
        // For MICRO, tapping the first item goes straight to the camera screen, without the source
        // popup.
        runner.waitFor(TakePictureActivity.class, 5000);
    }

    @Test
    public void switchingToACameraWhoseResolutionsAllFailedClosesTheCameraScreen() {
        camera();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // The stored value for camera 1 equals the number of preview resolutions, so switching to
        // that front camera leaves none to try; the screen shows a toast and closes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("key_support_point_1", TakePictureActivity.PREVIEW_RESOLUTIONS.length).commit();
        logIn("13900000000", "lord8888").findViewById(R.id.iv_me_sel).performClick();
        runner.idle(1000);
        click(R.id.ll_real_auth);
        GridView grid = runner.waitFor(AptitudeActivity.class, 5000).findViewById(R.id.gv_take_aptitude);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_take_pic).performClick();
        TakePictureActivity camera = runner.waitFor(TakePictureActivity.class, 5000);
        surfaceUp(camera.findViewById(R.id.sv_take_picture));
        click(R.id.tv_camera_switch);
        assertEquals("摄像头异常，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void realNameAuthenticationSubmitsTheMembersFields() {
        camera();
        logIn("13900000000", "lord8888").findViewById(R.id.iv_me_sel).performClick();
        runner.idle(1000);
        click(R.id.ll_real_auth);
        AptitudeActivity aptitude = runner.waitFor(AptitudeActivity.class, 5000);
        // The status area stays hidden before any real-name data has been submitted.
        assertEquals(View.GONE, aptitude.findViewById(R.id.rl_basic_status).getVisibility());
        GridView grid = aptitude.findViewById(R.id.gv_take_aptitude);
        // The first two grid items get camera shots before submit moves on to the basic info form.
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_take_pic).performClick();
            takeWithCameraScreen();
            runner.waitFor(AptitudeActivity.class, 5000);
        }
        click(R.id.btn_apt_submit);
        BasicInfoActivity basic = runner.waitFor(BasicInfoActivity.class, 5000);
        ((EditText) basic.findViewById(R.id.et_basic_info_name)).setText("孙丽娜");
        ((EditText) basic.findViewById(R.id.et_basic_info_id)).setText("32010619880305242X");
        ((EditText) basic.findViewById(R.id.et_basic_info_card)).setText("6227001234567890123");
        settleAt(R.id.rl_basic_info_bank, 0, R.id.rl_basic_info_area, 3, 0, R.id.rl_basic_info_branch,
                BasicInfoActivity.class);
        click(R.id.ll_basic_operate_area);
        pickXihu();
        runner.waitFor(BasicInfoActivity.class, 5000);
        ((EditText) basic.findViewById(R.id.et_basic_info_add)).setText("文三路90号");
        click(R.id.btn_basic_info_save);
        // Saving before the agreement has been read and signed is refused, as on the merchant
        // photos page.
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_basic_read_pro);
        sign();
        runner.waitFor(BasicInfoActivity.class, 5000);
        runner.idle(600);

        click(R.id.btn_basic_info_save);
        runner.idle(1500);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("入网信息提交成功", AccountTest.message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.waitFor(MainActivity.class, 5000);
        JsonObject record = lordsRecord();
        assertEquals("孙丽娜", record.get("legalName").getAsString());
        assertEquals("中国工商银行杭州西湖支行", record.get("settleBranchName").getAsString());
        assertEquals("西湖区", record.get("operateDistrictName").getAsString());
        assertTrue(record.get("idFrontImg").getAsString().endsWith("/id_front_img.jpeg"));
        assertTrue(record.get("bankCardImg").getAsString().endsWith("/bank_card_img.jpeg"));
        assertTrue(record.get("signImg").getAsString().endsWith("/signature.jpeg"));
        // The real-name submission sets lolOpenStatus on the record, separately from openStatus.
        assertEquals("AUDITING", record.get("lolOpenStatus").getAsString());

        // Reopening the real-name screen shows the submitted name, ID, card and bank with the
        // audit status.
        click(R.id.ll_real_auth);
        runner.waitFor(AptitudeActivity.class, 5000);
        runner.idle(500);
        assertEquals("审核中", text(R.id.tv_auth_status));
        assertEquals("孙丽娜", text(R.id.tv_name));
        assertEquals("32010619880305242X", text(R.id.tv_id));
        assertEquals("6227001234567890123", text(R.id.tv_bank_card));
        assertEquals("中国工商银行", text(R.id.tv_bank));
    }

    @Test
    public void theRealNameScreenShowsAReturnedStatus() {
        logIn("13800000002", "ret22222").findViewById(R.id.iv_me_sel).performClick();
        runner.idle(1000);
        // This returned member reaches the real-name screen through the my-info row, where the
        // status and the return reason are shown.
        click(R.id.ll_myinfo);
        AptitudeActivity aptitude = runner.waitFor(AptitudeActivity.class, 5000);
        assertEquals("审核退回", ((TextView) aptitude.findViewById(R.id.tv_auth_status)).getText().toString());
        assertEquals("退回原因：营业执照照片不清晰", ((TextView) aptitude.findViewById(R.id.tv_return_reason)).getText().toString());
    }
}
