/*
 * Drives the message center screen against the test server: helpers log in, open the list, and
 * read or tap rows by adapter position, and each test checks one list behaviour. Paging loads a
 * first page of 20 and then one more page of 5. A pushed JPush broadcast adds a row on top. A
 * pull-to-refresh after a failed page load must leave a single copy of page one. Rows can only be
 * reached while they are laid out, so the tests scroll before reading or tapping one.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calmeto.alliance.activity.MessageCenterActivity;
import com.calmeto.alliance.activity.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

public class MessageTest extends ServerTest {

    /**
     * Logs in first, then gives the started screen time to load its first page before handing back
     * the list.
     */
    private RecyclerView openMessages() {
        logIn("13800000001", "abc12345");
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        runner.idle(1500);
        return runner.current().findViewById(R.id.rcv_demo);
    }

    private void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row is what asks for the next page; the long idle lets the request
        // and its rows arrive.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        runner.idle(2500);
    }

    private String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen before this is called.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row coordinates are relative to the list, so sending the events to the list itself lands
        // the touch 5 pixels inside the row's top-left corner.
        float x = row.getX() + 5, y = row.getY() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, which makes a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private int iconColor(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_msg_icon)).getCurrentTextColor();
    }

    @Test
    public void pagesToTheLastPageAndKeepsReadMarks() {
        RecyclerView list = openMessages();
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("系统升级通知 1", title(list, 0));
        // Going from 20 to 25 shows a second page of 5; scrolling to the end again must neither
        // load more nor duplicate rows.
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getItemCount());

        // Back at the top so row 0 is laid out for the tap; opening its detail is what marks it
        // read.
        list.scrollToPosition(0);
        runner.idle(300);
        tap(list, 0);
        MessageDetailActivity detail = runner.waitFor(MessageDetailActivity.class, 5000);
        assertEquals("第1条系统消息：系统升级通知，请留意。", ((TextView) detail.findViewById(R.id.tv_msg_content)).getText().toString());

        // A fresh screen reloads the list, so a grey icon on row 0 against the primary colour on
        // unread row 1 proves the read mark outlived the screen.
        list = openMessagesAgain();
        int grey = runner.current().getResources().getColor(R.color.grey_cc);
        assertEquals(grey, iconColor(list, 0));
        assertEquals(runner.current().getResources().getColor(R.color.colorPrimary), iconColor(list, 1));
    }

    /**
     * Same as openMessages but keeps the current login instead of logging in again.
     */
    private RecyclerView openMessagesAgain() {
        runner.start(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        runner.idle(1500);
        return runner.current().findViewById(R.id.rcv_demo);
    }

    @Test
    public void pushedMessageGoesOnTop() {
        RecyclerView list = openMessages();
        // The broadcast is limited to the app's package and carries a title and a JSON body, as a
        // JPush receiver gets them.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra(JPushInterface.EXTRA_TITLE, "新消息");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"msgno\":\"P1\",\"content\":\"推送的内容\",\"pushtime\":\"2026-12-16 12:00:00\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        runner.idle(500);

        // 21 rows means the pushed message was added to the loaded 20, and after scrolling up it
        // is the first row.
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        runner.idle(300);
        assertEquals("新消息", title(list, 0));
    }

    @Test
    public void aRefreshAfterAFailedLoadMoreShowsPageOneOnce() {
        RecyclerView list = openMessages();
        // Local port 1 makes the next page request fail, so the count must stay at 20.
        System.setProperty("yop.baseUrl", "http://127.0.0.1:1/yop-center");
        scrollToEnd(list);
        assertEquals(20, list.getAdapter().getItemCount());

        System.setProperty("yop.baseUrl", server.baseUrl());
        SwipeRefreshLayout refresh = runner.current().findViewById(R.id.srl_demo);
        // With the server address restored, calls the layout's listener directly, as a pull
        // gesture would; 20 rows afterwards means page one replaced the list instead of being
        // appended to it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        runner.idle(1500);
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
