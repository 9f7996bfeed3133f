package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.activity.MerchantInfoActivity;
import com.calmeto.alliance.activity.OpenServiceActivity;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.fragment.FragHome;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class MerchantTest extends ServerTest {

    private String text(int id) {
        return ((TextView) runner.current().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        runner.current().findViewById(id).performClick();
        runner.idle(300);
    }

    private void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        runner.idle(1500);
    }

    private void pickDate(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.idle(100);
    }

    /** The host reports a fix, as a device would. */
    private void located() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private FragHome home(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragHome) {
                return (FragHome) fragment;
            }
        }
        throw new AssertionError("no home fragment");
    }

    private void inviteCode(String code) {
        click(R.id.btn_invite_code);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invite)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.idle(1000);
    }

    @Test
    public void aPersonOpensTheServiceThenSavesBasicInfoAndSettlement() {
        located();
        MainActivity main = logIn("13900000000", "lord8888");
        home(main).queryMerchant();
        runner.idle(1500);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂时无法使用此功能，请先开通服务", AccountTest.message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.waitFor(OpenServiceActivity.class, 5000);
        runner.idle(500);
        assertEquals("30.27,120.13", text(R.id.tv_loc));

        click(R.id.btn_invite_code);
        assertEquals("请选择商户类型", ShadowToast.getTextOfLatestToast());
        click(R.id.rl_merchant_select);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_per).performClick();
        runner.idle(300);
        assertEquals(runner.current().getString(R.string.mer_person), text(R.id.tv_merchant_type));
        inviteCode("12");
        assertEquals("邀请码格式不正确", ShadowToast.getTextOfLatestToast());
        inviteCode("9999");
        assertEquals("(L10030)邀请码无效", AccountTest.message(ShadowDialog.getLatestDialog()));
        inviteCode("8001");
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        assertEquals("INDIVIDUAL", UserSession.getInstance().getBundleMerchant().getCompanyType());
        ViewPager pager = info.findViewById(R.id.vp_merchant_info);
        runner.idle(500);
        assertEquals(1, pager.getAdapter().getCount());

        ((EditText) info.findViewById(R.id.et_base_per_name)).setText("王记早餐");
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
        pick(runner.current().findViewById(R.id.lv_area_select), 2);
        pick(runner.current().findViewById(R.id.lv_area_select), 0);
        pick(runner.current().findViewById(R.id.lv_area_select), 0);
        runner.waitFor(MerchantInfoActivity.class, 5000);
        assertEquals("西湖区", text(R.id.tv_operate_per_district));
        ((EditText) info.findViewById(R.id.et_base_per_person)).setText("王大");
        ((EditText) info.findViewById(R.id.et_base_per_idcard)).setText("33010619900101123X");
        runner.idle(600);
        click(R.id.btn_base_per_save);
        runner.idle(1500);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("BIZ_SUBMIT", UserSession.getInstance().getBundleMerchant().getOpenStatus());
        assertEquals("王大", text(R.id.tv_other_settle_name));

        ((EditText) info.findViewById(R.id.et_other_settle_card)).setText("6222021234567890123");
        click(R.id.rl_other_settle_bank);
        runner.idle(1000);
        pick((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list) == null
                ? findList(ShadowDialog.getLatestDialog()) : null, 0);
        click(R.id.rl_other_settle_area);
        pick(runner.current().findViewById(R.id.lv_area_select), 3);
        pick(runner.current().findViewById(R.id.lv_area_select), 0);
        runner.waitFor(MerchantInfoActivity.class, 5000);
        assertEquals("杭州", text(R.id.tv_other_area_city));
        click(R.id.rl_other_settle_branch);
        runner.idle(1000);
        pick(runner.current().findViewById(R.id.lv_branch_select), 0);
        runner.waitFor(MerchantInfoActivity.class, 5000);
        assertEquals("中国工商银行杭州西湖支行", text(R.id.tv_other_settle_branch));
        runner.idle(600);
        click(R.id.btn_other_settle_save);
        runner.idle(1500);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("SETTLE_SUBMIT", UserSession.getInstance().getBundleMerchant().getOpenStatus());
    }

    private static ListView findList(Dialog dialog) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "中国工商银行", View.FIND_VIEWS_WITH_TEXT);
        return (ListView) found.get(0).getParent();
    }

    @Test
    public void aReturnedRecordOpensWithItsReason() {
        logIn("13800000002", "ret22222");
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
        assertFalse(runner.current().findViewById(R.id.et_base_per_licence).isEnabled());
        assertEquals("赵记小吃", text(R.id.et_base_per_name));
    }

    /** The server holds this record for the lord, and the app starts from the home route. */
    private AlertDialog routeWith(String status) {
        JsonObject record = new JsonObject();
        record.addProperty("merchantNo", "MER0000");
        record.addProperty("openStatus", status);
        record.addProperty("companyType", "INDIVIDUAL");
        record.addProperty("legalName", "李大山");
        server.data().getAsJsonArray("members").get(0).getAsJsonObject().add("merchant", record);
        home(logIn("13900000000", "lord8888")).queryMerchant();
        runner.idle(1500);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHomeRouteFollowsTheRecordsStatus() {
        assertEquals("暂时无法使用此功能，商户正在审核中", AccountTest.message(routeWith("AUDITING")));
    }

    @Test
    public void aRecordWithSavedBasicInfoOpensOnTheSettlementPage() {
        AlertDialog offer = routeWith("BIZ_SUBMIT");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
        assertEquals(1, ((ViewPager) info.findViewById(R.id.vp_merchant_info)).getCurrentItem());

        ((EditText) info.findViewById(R.id.et_other_settle_card)).setText("6222 0212");
        click(R.id.btn_other_settle_save);
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongBasicFieldsShowTheirMessages() {
        AlertDialog offer = routeWith("RETURN");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MerchantInfoActivity info = runner.waitFor(MerchantInfoActivity.class, 5000);
        runner.idle(500);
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
}
