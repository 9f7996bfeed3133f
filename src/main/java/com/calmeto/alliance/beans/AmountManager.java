/*
 * Keeps an app-wide cached amount and count as a static pair of display strings, plus a refresh
 * timestamp that makes the cache stale after five minutes. refreshAmount parses and formats new
 * values, stamps the time and notifies the single registered listener. setExpire and release both
 * force staleness, and release also resets the pair to the "?" placeholder.
 */
package com.calmeto.alliance.beans;

import android.util.Pair;

import java.math.BigDecimal;

import unnamed.StringUtils;

import com.calmeto.alliance.util.AppLogger;

public class AmountManager {

    /**
     * Starts at zero, so isExpire returns true until the first successful refresh.
     */
    private static long lastRefreshTime;

    private static final String[] defaultAmount = new String[]{"?","?"};

    private static Pair<String,String> currentAmount = new Pair<String,String>(defaultAmount[0],defaultAmount[1]);

    private static boolean hasRequest = false;

    private static AmountRefreshListener refreshListener;

    public static Pair<String,String> getAmount(){
        return currentAmount;
    }

    /**
     * Stale once more than 300000 ms (five minutes) have passed; a refresh at time t followed by a
     * check at t + 300001 returns true.
     */
    public static boolean isExpire(){
        long now = System.currentTimeMillis();
        if(now-lastRefreshTime>1000*60*5){
            return true;
        }
        return false;
    }

    public static void payToday(TodayPayListener listener, boolean force){
        if(!hasRequest){
            String memberNo = UserSession.getInstance().getMemberNo();
            AppLogger.logInfo("payToday memberNo : " + memberNo);
            if(!StringUtils.isEmpty(memberNo)){

            }
        }
    }

    public static boolean isNoValueOrZero(){
        // An amount equal to the placeholder means nothing has been loaded yet. A count of "0", as
        // produced by refreshAmount, also counts as no value.
        if(defaultAmount[0].equals(currentAmount.first)){
            return true;
        }else if("0".equals(currentAmount.second)) {
            return true;
        }
        return false;
    }

    public static void refreshAmount(String amount,String count){
        AppLogger.logInfo("refreshAmount amount "+ amount + " count " + count);
        if(!StringUtils.isEmpty(amount)&&!StringUtils.isEmpty(count)){

            try{

                // If either value fails to parse, the pair, the timestamp and the listener are all
                // left untouched.
                BigDecimal amountValue = new BigDecimal(amount);
                BigDecimal countValue = new BigDecimal(count);

                // The amount is printed with two decimals via double, and the count is truncated
                // to int. For example, "12.5" and "3.9" give "12.50" and "3".
                String showAmount = String.format("%.2f",amountValue.doubleValue());
                String showCount = ""+countValue.intValue();

                currentAmount = new Pair<String, String>(showAmount,showCount);
                // The timestamp is stamped only after both values parse.
                lastRefreshTime = System.currentTimeMillis();

                if(refreshListener!=null){
                    refreshListener.refresh(showAmount,showCount);
                }
            }catch (Exception e){

            }

        }
    }

    public static void setExpire(){
        lastRefreshTime = 0;
    }

    /**
     * Only one listener is kept; a new call replaces it, and null removes it.
     */
    public static void setRefreshListener(AmountRefreshListener listener){
        refreshListener = listener;
    }

    /**
     * Unlike setExpire, this also restores the placeholder pair. The registered listener is kept.
     */
    public static void release(){
        lastRefreshTime = 0;
        currentAmount = new Pair<String,String>(defaultAmount[0],defaultAmount[1]);
    }

    public interface TodayPayListener{

        void todayPay(Pair<String,String> amountPair);

        void todayPayFail(Pair<String,String> amountPair);

    }

    public interface AmountRefreshListener{
        void refresh(String amt,String count);
    }
}
