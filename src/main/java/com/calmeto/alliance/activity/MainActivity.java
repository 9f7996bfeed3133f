/*
 * Hosts the app's four bottom tabs, each backed by a fragment that is created on first use, added
 * once to the content container, and then hidden or shown on later switches. Each switch recolors
 * the tab labels and icons to mark the selection. On creation it also registers a receiver for
 * custom push messages, sets the JPush alias to the member number, and checks whether the session
 * token should be refreshed. That check compares the token expiration with the current time and
 * with a last-refresh stamp kept in default shared preferences; a successful refresh updates and
 * saves the user session and writes a new stamp. Back must be pressed twice within three seconds
 * to leave.
 */
package com.calmeto.alliance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.AuthToken;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.fragment.FragAboutMe;
import com.calmeto.alliance.fragment.FragAllies;
import com.calmeto.alliance.fragment.FragHome;
import com.calmeto.alliance.fragment.FragLikerMerchant;
import com.calmeto.alliance.util.AtestUtil;
import com.calmeto.alliance.util.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.StartupInitializer;
import unnamed.StringUtils;

public class MainActivity extends BaseActivity{

    private final String TAG = MainActivity.class.getSimpleName();


    /**
     * Indexed by tab: 0 home, 1 merchant, 2 ally, 3 me. The order of the add calls in onCreate
     * must match the indices the click handlers pass to switchFragment.
     */
    private List<ImageView> tabIcons;
    private List<TextView> tabTexts;
    private Fragment currentFragment;
    /**
     * Starts at 9, which is no tab index. Because of this the first switchFragment call is never
     * skipped as already shown, and updateTabColors skips resetting an old tab, since 9 is not
     * below 4.
     */
    private int currentTab = 9;
    private int selectedColor;
    private int normalColor;

    /**
     * Each tab fragment is created on first use and then kept, so switching back shows the same
     * instance with its state rather than building a new one.
     */
    private Fragment homeFragment;
    private Fragment merchantFragment;
    private Fragment allyFragment;
    private Fragment aboutMeFragment;

    private FragmentManager fragmentManager;
    /**
     * Time of the last back press that only showed the hint. It is 0 until then, so the first
     * press never exits.
     */
    private long lastBackPressTime;
    @BindView(R.id.iv_home_sel)
    ImageView iv_home_sel;
    @BindView(R.id.iv_merchant_sel)
    ImageView iv_merchant_sel;
    @BindView(R.id.iv_ally_sel)
    ImageView iv_ally_sel;
    @BindView(R.id.iv_me_sel)
    ImageView iv_me_sel;


    @BindView(R.id.tv_home_sel)
    TextView tv_home_sel;
    @BindView(R.id.tv_merchant_sel)
    TextView tv_merchant_sel;
    @BindView(R.id.tv_ally_sel)
    TextView tv_ally_sel;
    @BindView(R.id.tv_me_sel)
    TextView tv_me_sel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfo(" MainActivity onCreate : ");
        setContentView(R.layout.activity_main);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Binding must happen before the views are put into the lists below, or the lists would
        // hold nulls.
        ButterKnife.bind(this);
        tabIcons = new ArrayList<>();
        tabTexts = new ArrayList<>();
        tabIcons.add(iv_home_sel);
        tabIcons.add(iv_merchant_sel);
        tabIcons.add(iv_ally_sel);
        tabIcons.add(iv_me_sel);

        tabTexts.add(tv_home_sel);
        tabTexts.add(tv_merchant_sel);
        tabTexts.add(tv_ally_sel);
        tabTexts.add(tv_me_sel);
        fragmentManager = getSupportFragmentManager();
        // Runs after both lists are filled, because the first switch recolors tab 0 through them.
        initHomeFragment();
        registerMessageReceiver();

        //设置极光alias
        setJPushAlias(UserSession.getInstance().getMemberNo());
        // Runs after the alias is set. It reads the session's expiration and the stored refresh
        // time, and may send a refresh request whose result arrives in onSuccess or onFailure.
        checkTokenRefresh();
    }

    private void initHomeFragment() {
        // Colors are loaded here, before the first switch, because updateTabColors uses them.
        normalColor = getResources().getColor(R.color.black_a2);
        selectedColor = getResources().getColor(R.color.colorPrimary);
        if(homeFragment == null){
            homeFragment = new FragHome();
        }
        // The first tab shown at startup gets no slide animation.
        switchFragment(0,homeFragment,false);

    }

    /**
     * Takes a View as a click handler. The same pattern repeats for the other three tabs with
     * indices 1 to 3.
     */
    public void onHomeClick(View view){
        if(homeFragment == null){
            homeFragment = new FragHome();
        }
        switchFragment(0,homeFragment,true);
    }

    public void onMerchantClick(View view){
        if(merchantFragment == null){
            merchantFragment = new FragLikerMerchant();
        }
        switchFragment(1,merchantFragment,true);
    }

    public void onAllyClick(View view){
        if(allyFragment == null){
            allyFragment = new FragAllies();
        }
        switchFragment(2,allyFragment,true);
    }

    public void onAboutMeClick(View view){
        if(aboutMeFragment == null){
            aboutMeFragment = new FragAboutMe();
        }
        switchFragment(3,aboutMeFragment,true);
    }


    /**
     * 切换首页
     * @param showTabIndex 显示的TabIndex
     * @param showFragment 显示的Fragment对象
     */
    private void switchFragment(int showTabIndex,Fragment showFragment,boolean animEnabled) {
        // Tapping the tab that is already shown does nothing.
        if(currentTab == showTabIndex){
            return;
        }
        updateTabColors(currentTab, showTabIndex);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if(animEnabled) {
            // Moving to a higher index slides the new page in from the right, and moving lower
            // slides it in from the left; e.g. going from tab 3 to tab 1 uses slide_left_in.
            if (currentTab < showTabIndex) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }


        //若当前fragment已显示，则隐藏
        if (currentFragment != null && currentFragment.isVisible()) {
            // The hide is only queued here; it takes effect with the commit in one of the branches
            // below.
            fragmentTransaction.hide(currentFragment);
        }

        //若该fragment尚未add到fr_content容器中,则add
        if (!showFragment.isAdded()) {
            fragmentTransaction.add(R.id.fr_content, showFragment).commit();

        } else {
            //若fr_content容器中已有该fragment对象但未显示，则显示
            if (!showFragment.isVisible()) {
                fragmentTransaction.show(showFragment).commit();
            }
        }

        currentFragment = showFragment;
        currentTab = showTabIndex;


    }

    /**
     * Marks the new tab with the selected text color and a disabled icon, and restores the old tab
     * to the normal color and an enabled icon. The guard skips the old tab when it is the startup
     * value 9.
     */
    private void updateTabColors(int currentTab, int newTab) {
        if(currentTab < 4) {
            tabTexts.get(currentTab).setTextColor(normalColor);
            tabIcons.get(currentTab).setEnabled(true);
        }

        tabTexts.get(newTab).setTextColor(selectedColor);
        tabIcons.get(newTab).setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms finish the activity. E.g. presses at 10,000 and 12,500 ms
        // exit, while a second press at 13,500 ms only restarts the window and shows the hint
        // again.
        long backPressTime = System.currentTimeMillis();
        if( backPressTime - lastBackPressTime < 3000){
            finish();

        }else{
            lastBackPressTime = backPressTime;
            showToast( "再按一次退出应用");
        }
    }


    @Override
    public String formatDate(Date date) {
        // Uses the same pattern that isTokenExpiring parses, so a stamp written through
        // saveRefreshTime can be read back there.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Sends at most one refresh request per call; its result is handled in onSuccess and
     * onFailure.
     */
    private void checkTokenRefresh() {
        String lastRefresh = loadRefreshTime();
        if(isTokenExpiring(lastRefresh)){
            sendRequest(ApiRequests.refreshToken());
        }
    }

    /**
     * Returns true when a refresh is due. With no stored stamp, it is due whenever the token
     * expires within 72 hours or has already expired. With a stamp, the same test applies only if
     * the stamp lies on an earlier calendar day than now. A ParseException on either date leaves
     * the result false.
     */
    private boolean isTokenExpiring(String lastRefresh) {
        boolean expiring = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String tokenExpiration = UserSession.getInstance().getUserInfo().getExpiration();
        Calendar refreshDate = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        Calendar tokenExpire = Calendar.getInstance();
        try {
            now.setTime(new Date());
            tokenExpire.setTime(sdf.parse(tokenExpiration));
            if(lastRefresh.isEmpty()){
                //从未刷新过, token 已过期或有效期不超过 3 天则刷新
                boolean passDays = (tokenExpire.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60) <= 24 * 3;
                if( tokenExpire.getTimeInMillis() <= now.getTimeInMillis() || passDays){
                    expiring = true;
                }
            }else{
                refreshDate.setTime(sdf.parse(lastRefresh));
                // True when the year differs or the day of year is at least one later. E.g. a
                // stamp at 23:50 yesterday qualifies at 00:10 today, though only 20 minutes have
                // passed.
                if(now.after(refreshDate) && (now.get(Calendar.YEAR) != refreshDate.get(Calendar.YEAR)
                        || (now.get(Calendar.DAY_OF_YEAR) - refreshDate.get(Calendar.DAY_OF_YEAR)) >= 1)){
                    //上次刷新在一天前，且 token 已过期或有效期不超过 3 天，则刷新token
                    boolean passDays = (tokenExpire.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60) <= 24 * 3;
                    if( tokenExpire.getTimeInMillis() <= now.getTimeInMillis() || passDays ){
                        expiring = true;
                    }

                }
            }


        } catch (ParseException e) {
            // On a parse failure expiring keeps its false value, so no refresh is sent.
            e.printStackTrace();
        }


        return expiring;
    }

    private void saveRefreshTime(String refreshTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());

        // This key expression is shared with loadRefreshTime and must stay identical, or saved
        // stamps are never found.
        preferences.edit()
                .putString(AtestUtil.mA("Rfk" + UserSession.getInstance().getMemberNo()), refreshTime)
                .commit();
    }

    private String loadRefreshTime(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        // Returns an empty string when nothing was saved, which isTokenExpiring treats as never
        // refreshed.
        return preferences.getString(AtestUtil.mA("Rfk" + UserSession.getInstance().getMemberNo()), "");
    }


    @Override
    public void onStart(String url) {

    }

    @Override
    public void onSuccess(String url, String response) {
        // Only the token refresh endpoint is handled here; other responses are ignored.
        if(url.equals("/rest/v1.0/alliance/refreshTK")){
            // The stamp is saved first, so a later start on the same day sends no refresh request.
            String refreshTime = formatDate(new Date());
            saveRefreshTime(refreshTime);

            // The new tokens and expiration replace the old ones in the session. The whole user
            // info is then saved as JSON so the values survive restarts.
            AuthToken authToken = fromJson(response,AuthToken.class);
            UserSession.getInstance().getUserInfo().setAccessToken(authToken.getAccessToken());//accessToken
            UserSession.getInstance().getUserInfo().setRefreshToken(authToken.getRefreshToken());//refreshToken
            UserSession.getInstance().getUserInfo().setExpiration(authToken.getExpiration());//expiration
            UserSession.saveUserData(toJson(UserSession.getInstance().getUserInfo()));
        }
    }

    @Override
    public void onFailure(String url, Pair<String, String> error) {
        // Base handling runs for every failure. Code L10045 on the refresh call also shows a
        // dialog whose button leads to onClick.
        super.onFailure(url, error);
        if(url.equals("/rest/v1.0/alliance/refreshTK") && "L10045".equals(error.first)){
            //帐号已在其他设备登录，请重新登录
            showMessageDialog("您的账号已在其他设备登录，请重新登录",false);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog button logs out, since which is not checked.
        logout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销 广播
        unregisterReceiver(messageReceiver);

        StartupInitializer.release();
    }

    //for receive customer msg from jpush server
    private MessageReceiver messageReceiver;

    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The third argument is the permission a broadcaster must hold for its broadcast to reach
        // this receiver. The null handler means onReceive runs on the main thread.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.calmeto.liker.MMESSAGE_RECEIVED_ACTION");
        registerReceiver(messageReceiver, filter, AtestUtil.mB("42$99&#&31!$21!$!!007%&5$8168407823&!%#3077143!&23!\"%723\"!$6$&$$9\"&8911!\"07\"1%198&$932&2%\"&%4$17"), null);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, although the filter already limits the receiver to this one
            // action.
            if ("com.calmeto.liker.MMESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // Broadcasts without extras are ignored.
                if (bundle == null) {
                    return;
                }
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

                if(StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(message)){
                }

            }
        }
    }


}
