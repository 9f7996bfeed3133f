/*
 * Shows system push messages from the past month as a paged list with pull-to-refresh, a load-more
 * footer reached by scrolling, read marks and live insertion of pushed messages. loadMessages
 * sends the request; onSuccess either replaces or appends into the messages list, which MyAdapter
 * renders directly because both share that list instance, and onFailure clears spinners and rolls
 * the page back. A tap marks the item read, saves it through MsgBodyStore, sets needRefresh and
 * opens MessageDetailActivity; onResume then redraws so the icon greys. MessageReceiver,
 * registered in onCreate and unregistered in onDestroy, prepends broadcast messages.
 */
package com.calmeto.alliance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.MessageList;
import com.calmeto.alliance.beans.MsgBody;
import com.calmeto.alliance.beans.PushMessage;
import com.calmeto.alliance.ui.RecycleViewClickListener;
import com.calmeto.alliance.util.AtestUtil;
import com.calmeto.alliance.util.IconFontUtil;
import com.calmeto.alliance.util.MsgBodyStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.StringUtils;

public class MessageCenterActivity extends BaseAbActivity {

    /**
     * Static, so the flag set before opening the detail screen is still seen by onResume on
     * return; onResume clears it after one redraw.
     */
    private static boolean needRefresh = false;
    @BindView(R.id.srl_demo)
    SwipeRefreshLayout srl_demo;
    @BindView(R.id.rcv_demo)
    RecyclerView rcv_demo;
    @BindView(R.id.tv_nodata_warning)
    TextView tvNodataWarning;
    private MyAdapter adapter;
    /**
     * The same list object is handed to MyAdapter, so every change here must be followed by a
     * notify call on the adapter.
     */
    private List<PushMessage> messages = new ArrayList<>();
    /**
     * 1-based page last requested; pageCount is recomputed only from a first-page or refresh
     * response.
     */
    private int page = 1;
    private int pageCount = 1;
    /**
     * Activity-side flag telling onSuccess to append rather than replace; it is separate from
     * adapter.loadingMore, which governs the footer row.
     */
    private boolean loadingMore = false;
    private MessageReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // setupRecycler must run before startRefresh, since it creates the adapter that onSuccess
        // and onFailure dereference.
        setupRecycler();
        registerMessageReceiver();
        setToolbarTitle(R.string.tb_message_center);
        startRefresh();
    }

    private void startRefresh() {
        // Posting defers the spinner and the first request until after onCreate returns and the
        // layout is attached.
        srl_demo.post(new Runnable() {
            @Override
            public void run() {
                srl_demo.setRefreshing(true);
                loadMessages(page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecycler() {
        srl_demo.setColorSchemeColors(getResources().getIntArray(R.array.progress_scheme_colors));
        srl_demo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, and with loadingMore false onSuccess
                // replaces the list and recomputes pageCount.
                if (page > 1) page = 1;
                loadMessages(page);
            }
        });

        rcv_demo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcv_demo.addOnItemTouchListener(new RecycleViewClickListener(rcv_demo, new RecycleViewClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips the footer row. Example: 20 messages with the footer shown, tapping
                // position 20 fails 20 < 0 + 20 and nothing opens.
                if (position < adapter.headerCount + adapter.getDataCount()) {
                    messages.get(position).isRead = true;

                    MsgBody msgBody = new MsgBody();
                    msgBody.setRead(true);
                    msgBody.setMsgno(messages.get(position).getMsgno());
                    msgBody.setDate(messages.get(position).getPushtime());
                    // This stored record is what onBindViewHolder later finds by msgno, so the
                    // read mark survives a reload that brings fresh PushMessage objects.
                    MsgBodyStore.saveMsgBody(msgBody);

                    // The in-memory flag and stored record only show in the list after onResume
                    // notifies the adapter.
                    needRefresh = true;
                    Intent intent = new Intent(MessageCenterActivity.this, MessageDetailActivity.class);
                    // Sent as a Serializable extra under "msgitem", the same key
                    // MessageDetailActivity reads.
                    intent.putExtra("msgitem", messages.get(position));
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        adapter = new MyAdapter(this, rcv_demo, messages);
        rcv_demo.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new MyAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set first so onSuccess appends. page is raised before the request; onFailure
                // lowers it again so the same page is retried.
                loadingMore = true;
                if (page < pageCount) {
                    page++;
                    loadMessages(page);
                } else {
                    // Last page reached, so nothing is requested; the footer is taken down after
                    // 1000 ms so the spinner is seen briefly. Example: pageCount 3 and page 3 goes
                    // here.
                    loadingMore = false;
                    srl_demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setLoadingMore(false);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMessageReceiver in onCreate.
        unregisterReceiver(receiver);
    }

    private void registerMessageReceiver() {
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects the order of ordered broadcasts among receivers.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.calmeto.liker.MESSAGE_RECEIVED_ACTION");
        // The third argument is the broadcast permission a sender must hold for delivery; the null
        // handler makes onReceive run on the main thread.
        registerReceiver(receiver, filter,
                AtestUtil.mB("42$99&#&31!$21!$!!007%&5$8168407823&!%#3077143!&23!\"%723\"!$6$&$$9\"&8911!\"07\"1%198&$932&2%\"&%4$17"),
                null);
    }

    @Override
    public String formatDate(Date date) {
        // A new formatter per call, so no formatter state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * The window runs from the same day one month back (clamped to that month's length) to today;
     * the page parameter shadows the field.
     */
    private void loadMessages(int page) {
        GregorianCalendar c = new GregorianCalendar();
        c.add(GregorianCalendar.MONTH, -1);
        String dateBegin = formatDate(c.getTime());
        String dateEnd = formatDate(new Date());
        // The page size 20 must match the 20 used to derive pageCount in onSuccess.
        sendRequestSilently(ApiRequests.sysMessages(page, 20, "SYS", dateBegin, dateEnd));
    }

    @Override
    public void onStart(String api) {
    }

    @Override
    public void onSuccess(String api, String response) {
        // Both spinners are cleared on any success, before the api is checked.
        if (srl_demo.isRefreshing()) srl_demo.setRefreshing(false);
        if (adapter.loadingMore) adapter.setLoadingMore(false);

        if (api.equals("/rest/v1.0/alliance/msg/sys")) {
            MessageList newMessages = fromJson(response, MessageList.class);
            if (newMessages.getCount() > 0) {
                if (tvNodataWarning.getVisibility() == View.VISIBLE)
                    tvNodataWarning.setVisibility(View.GONE);
                // Appends while a load-more is pending; otherwise replaces the list and sets
                // pageCount to ceil(count / 20), where count is treated as the total: count 41
                // gives (41 - 1) / 20 + 1 = 3, count 20 gives 1, count 21 gives 2.
                if (loadingMore) {
                    loadingMore = false;
                    messages.addAll(newMessages.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // 20 messages per page
                    pageCount = (newMessages.getCount() - 1) / 20 + 1;
                    // Cleared first so a refresh does not duplicate rows already shown.
                    messages.clear();
                    messages.addAll(newMessages.getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty first page or refresh shows the no-data label and empties the list;
                // during a load-more the shown list is left alone.
                if (!loadingMore) {
                    if (tvNodataWarning.getVisibility() != View.VISIBLE)
                        tvNodataWarning.setVisibility(View.VISIBLE);
                    if (messages.size() > 0) {
                        messages.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String api, Pair<String, String> error) {
        super.onFailure(api, error);
        if (srl_demo.isRefreshing()) srl_demo.setRefreshing(false);
        if (adapter.loadingMore) adapter.setLoadingMore(false);
        // Undoes the page++ from onLoadMore so the next scroll to the bottom asks for the same
        // page again.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    /**
     * Lays out rows as headers, then items, then an optional loading footer; with headerCount at 0
     * a data position equals its index in items. Load-more is started by its own scroll listener
     * and stopped by setLoadingMore.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private int headerCount = 0;
        /**
         * 0 or 1: whether the loading footer row is present.
         */
        private int footerCount = 0;
        private List<PushMessage> items;
        /**
         * Blocks a second load-more while the footer is up; cleared only through setLoadingMore.
         */
        private boolean loadingMore = false;
        private MyAdapter.OnLoadMoreListener loadMoreListener = null;
        private int grayColor;
        private int primaryColor;

        public MyAdapter(Context context, RecyclerView recyclerView, List<PushMessage> items) {
            this.context = context;
            this.items = items;
            // grayColor marks read messages, primaryColor unread ones.
            this.grayColor = context.getResources().getColor(R.color.grey_cc);
            this.primaryColor = context.getResources().getColor(R.color.colorPrimary);
            // Shows the loading footer and asks for the next page once the list is scrolled down to its end.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Direction of the last non-zero scroll, so load-more fires only after a downward
                // scroll ends at the bottom, not after scrolling back up.
                private boolean scrolledDown = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // canScrollVertically(1) false means the list cannot move further down, i.e.
                    // the end is visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !loadingMore
                            && scrolledDown
                            && !recyclerView.canScrollVertically(1)) {
                        // With no listener nothing happens and loadingMore stays false.
                        if (loadMoreListener != null) {
                            loadingMore = true;
                            footerCount = 1;
                            // footerCount is set first so getItemCount() - 1 is the new footer's
                            // position: 20 items give a count of 21 and an insert at 20.
                            notifyItemInserted(getItemCount() - 1);
                            loadMoreListener.onLoadMore();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        scrolledDown = true;
                    } else if (dy < 0) {
                        scrolledDown = false;
                    }
                }
            });
        }

        /**
         * Removes the footer whatever the argument. After footerCount drops to 0, getItemCount()
         * equals the old footer position: 20 items, footer at 20, count becomes 20, position 20 is
         * removed.
         */
        public void setLoadingMore(boolean loadingMore) {
            this.loadingMore = loadingMore;
            footerCount = 0;
            notifyItemRemoved(getItemCount());
        }

        public void setOnLoadMoreListener(MyAdapter.OnLoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
        }

        public interface OnLoadMoreListener {
            void onLoadMore();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            // Type 1 is a message row and type 2 the loading footer, matching getItemViewType.
            if (viewType == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
                holder = new MyViewHolder(view);
            } else if (viewType == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.load_bottomview, parent, false);
                holder = new MyBottomViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                ((MyViewHolder) holder).tv_title.setText(items.get(position).getTitle());
                ((MyViewHolder) holder).tv_date.setText(items.get(position).getPushtime());

                // A stored record for this msgno marks the message read; the flag is only ever set
                // to true here, never cleared.
                if (MsgBodyStore.findMsgBodyByNo(items.get(position).getMsgno()) != null) {
                    items.get(position).isRead = true;
                }

                ((MyViewHolder) holder).tv_msg_icon.setTextColor(items.get(position).isRead ? grayColor : primaryColor);
            } else if (holder instanceof MyBottomViewHolder) {
                // Forces the progress bar visible each time a footer holder is bound.
                if (((MyBottomViewHolder) holder).pbLoading.getVisibility() != View.VISIBLE)
                    ((MyBottomViewHolder) holder).pbLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return headerCount + getDataCount() + footerCount;
        }

        public int getDataCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With headerCount 0, 20 items and the footer shown, positions 0 to 19 give type 1 and
            // position 20 gives type 2.
            return (headerCount != 0 && position < headerCount)
                    ? 0 : (footerCount != 0 && position >= headerCount + getDataCount()) ?
                    2 : 1;
        }

        /**
         * An inner class, so it can reach the adapter's context for the icon font.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_msg_icon)
            TextView tv_msg_icon;
            @BindView(R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.tv_date)
            TextView tv_date;
            @BindView(R.id.tv_right_arrow)
            TextView tv_right_arrow;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Must come before applyIconFont, since the fields are null until bound.
                ButterKnife.bind(this, itemView);

                IconFontUtil.applyIconFont(context, tv_msg_icon);
                IconFontUtil.applyIconFont(context, tv_right_arrow);
            }
        }

        class MyBottomViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.pb_loading)
            ProgressBar pbLoading;

            public MyBottomViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * An inner class, so it writes straight into the activity's messages list and adapter.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here, as in the filter.
            if ("com.calmeto.liker.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                    String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                    // Both the push title and the JSON content are required; the parsed message
                    // takes the push title in place of any title in the JSON.
                    if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(content)) {
                        PushMessage message = fromJson(content, PushMessage.class);
                        message.setTitle(title);
                        // Inserted at index 0 so the newest is first; with no header rows, list
                        // index 0 is adapter position 0.
                        messages.add(0, message);
                        adapter.notifyItemInserted(0);
                    }
                }
            }
        }
    }
}
