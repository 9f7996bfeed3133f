/*
 * Shows a paged list of sub-merchants, fetched 20 rows at a time with the current date range. It
 * supports pull-to-refresh, loading the next page when the list is scrolled to the bottom, a
 * date-range popup and a local keyword search over the rows already loaded. merchantListAdapter
 * always wraps the full list and holds the load-more listener. Typing swaps in a fresh adapter
 * over filtered copies, and clearing the text puts the full adapter back. Responses arrive in
 * onSuccess or onFailure, where the loadingMore flag decides whether a page is appended to the
 * list or replaces it.
 */
package com.calmeto.alliance.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.DateRange;
import com.calmeto.alliance.beans.Merchant;
import com.calmeto.alliance.beans.MerchantListResponse;
import com.calmeto.alliance.ui.SelectPopWindow;
import com.calmeto.alliance.util.IconFontUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiRequests;

/**
 * 下级商户的详情信息
 */
public class AlliesSubMerchDetailActivity extends BaseAbActivity {

    @BindView(R.id.tv_right)
    TextView tvRight;// 筛选
    @BindView(R.id.et_select)
    EditText etSelect;// 搜索商户
    @BindView(R.id.tv_delete)
    TextView tvDelete;// 删除
    @BindView(R.id.tv_nodata_warning)
    TextView tvNodataWarning;// 无数据警告
    @BindView(R.id.rcv_main)
    RecyclerView rcvMain;// 展示商户列表数据
    @BindView(R.id.srl_parent)
    SwipeRefreshLayout srlParent;// 实现下拉刷新的容器
    @BindView(R.id.tv_merchant_title)
    TextView tvMerchantTitle;   // 下级商户标题
    @BindView(R.id.tv_merchant_count)
    TextView tvMerchantCount; // 下级商户个数
    private List<Merchant> merchantList;// 商户列表
    private List<Merchant> searchResults; // 搜索结果
    private MyAdapter adapter;
    /**
     * adapter is whichever adapter is currently on rcvMain; this one is kept so that clearing the
     * search restores the same instance, its rows and its load-more listener.
     */
    private MyAdapter merchantListAdapter; // the full list's adapter, with the load-more listener

    private boolean etSelectFocused;// 搜索输入框的焦点状态
    private SelectPopWindow selectPopWindow;// 筛选的popwindow

    // 分页的参数
    private int pageIndex = 1;      // 第几页
    /**
     * Recomputed only on a fresh first-page response. Starting at 1 means a load-more before any
     * response goes to the "no more data" branch.
     */
    private int pageCount = 1;      // 总共有多少页
    /**
     * Set by the load-more callback. onSuccess checks it to append instead of replace, and
     * onFailure checks it to step pageIndex back; it is separate from the adapter's own flag,
     * which drives the footer row.
     */
    private boolean loadingMore = false;    // 是否正在加载

    /**
     * Stays null until the runnable posted by loadData sets a default range; after that the popup
     * replaces it, and every page request sends it as it is.
     */
    private DateRange queryParams = null;     // 筛选下级商户列表的参数
    /**
     * Taken from the response's sum and shown whenever the search box is empty.
     */
    private long totalSum = 0;  // 总共的记录数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_allies_submerchant);
        initViews();// 初始化控件
        loadData();// 加载页面数据
    }

    private void initViews() {
        tvMerchantTitle.setText(getResources().getString(R.string.tb_allies_submerchant));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.action_select);
        IconFontUtil.applyIconFont(this, tvDelete);          // 删除按钮
        // The delete button can only appear while the box has focus and holds text; losing focus
        // always hides it.
        etSelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                etSelectFocused = hasFocus;
                if (hasFocus) {
                    setDeleteVisible(etSelect.getText().length() > 0);
                } else {
                    setDeleteVisible(false);
                }
            }
        });
        etSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set from code while the box is unfocused, such as the popup clearing the
                // keyword, changes the list without revealing the delete button.
                if (etSelectFocused) {
                    boolean hasText = s.length() > 0;
                    setDeleteVisible(hasText);
                }
                // Pull-to-refresh is turned off during a search because the shown adapter holds
                // copies that a reload of merchantList would not update.
                if (s.length() > 0) {
                    srlParent.setEnabled(false);
                    searchResults = filterMerchants(s.toString());
                    // The count shown is the sum of the matches' childnum, not the number of
                    // matches: two matches with 3 and 5 show "8个", and only the single digit "8"
                    // is colored.
                    long total = 0;
                    for (int i = 0; i < searchResults.size(); ++i)
                        total += searchResults.get(i).getChildnum();
                    String countDisplay = total + "个";
                    tvMerchantCount.setText(highlightCount(countDisplay, 0, String.valueOf(total).length()));
                    // A new adapter is built on every keystroke without a load-more listener, so
                    // reaching the bottom of search results never requests another page.
                    adapter = new MyAdapter(AlliesSubMerchDetailActivity.this, rcvMain, searchResults);
                    adapter.setHighlightEnabled(true);
                    adapter.setKeyword(s.toString());
                    rcvMain.setAdapter(adapter);
                } else {
                    srlParent.setEnabled(true);
                    String countDisplay = totalSum + "个";
                    tvMerchantCount.setText(highlightCount(countDisplay, 0, String.valueOf(totalSum).length()));
                    // With the box empty, the full adapter and the server total come back, along
                    // with any pages loaded before the search.
                    adapter = merchantListAdapter;
                    rcvMain.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        srlParent.setColorSchemeColors(getResources().getIntArray(R.array.progress_scheme_colors));
        srlParent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and because loadingMore is false the
                // response replaces the list rather than extending it.
                if (pageIndex > 1) pageIndex = 1;
                requestPage(pageIndex);
            }
        });
        rcvMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        merchantList = new ArrayList<>();
        // The same instance goes into both fields, so adapter and merchantListAdapter start out
        // identical.
        merchantListAdapter = adapter = new MyAdapter(this, rcvMain, merchantList);
        adapter.setOnLoadMoreListener(new MyAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {                 // 当滑动到底部时
                // The flag is raised before the branch so that onSuccess appends the next page; in
                // the no-more-pages branch it is lowered again right away.
                loadingMore = true;
                if (pageIndex < pageCount) {
                    pageIndex++;
                    requestPage(pageIndex);
                } else {
                    // When every page is already loaded, the footer the adapter just added is
                    // removed after one second, so its spinner stays visible briefly.
                    showToast("没有更多数据了！");
                    loadingMore = false;
                    srlParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setLoadingMore(false);
                        }
                    }, 1000);
                }
            }
        });
        rcvMain.setAdapter(adapter);
    }

    private void loadData() {
        // Posting defers the work until srlParent is attached, so the refresh spinner can show
        // before the first request is sent.
        srlParent.post(new Runnable() {
            @Override
            public void run() {
                srlParent.setRefreshing(true);
                queryParams = new DateRange();
                // The default range runs from a start taken from a string resource to today,
                // formatted by formatDate.
                queryParams.setEndDate(formatDate(new Date()));
                queryParams.setStartDate(getResources().getString(R.string.tv_search_time));
                requestPage(pageIndex);
            }
        });
    }

    /**
     * Visibility is changed only when it differs. Hiding uses INVISIBLE, so the button keeps its
     * space and the search field does not shift.
     */
    protected void setDeleteVisible(boolean visible) {
        if (visible) {
            if (tvDelete.getVisibility() != View.VISIBLE) tvDelete.setVisibility(View.VISIBLE);
        } else if (tvDelete.getVisibility() == View.VISIBLE) tvDelete.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.tv_right, R.id.tv_delete})         // 筛选和删除按钮
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // 设置筛选下级商户的条件
                if (selectPopWindow == null) {
                    // The popup is built once on the first filter click and reused after that; its
                    // last argument is passed as false.
                    selectPopWindow = new SelectPopWindow(this, new SelectPopWindow.OnSearchListener() {
                        @Override
                        public void onSearch(DateRange dateRange) {
                            queryParams = dateRange;
                            // A new range always starts again from page 1 with the spinner
                            // showing, and the response replaces the list.
                            if (pageIndex > 1) pageIndex = 1;
                            // A keyword is cleared, so the list shows the new range's rows.
                            etSelect.setText("");
                            srlParent.setRefreshing(true);
                            requestPage(pageIndex);
                        }
                    }, false);
                    selectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowAlpha(false);
                        }
                    });
                }
                // This guard keeps a finishing activity or an already open popup from being shown
                // again; the window is dimmed while the popup is open and undimmed by the dismiss
                // listener.
                if (!isFinishing() && !selectPopWindow.isShowing()) {
                    selectPopWindow.showAt(tvRight);
                    setWindowAlpha(true);
                }
                break;
            case R.id.tv_delete:
                // Clearing the text fires the text watcher, which restores the full list, the
                // total count and pull-to-refresh.
                etSelect.setText("");
                break;
        }
    }

    /**
     * Case-sensitive substring match on name or phone. A null name or phone throws. Copies carry
     * name, status, phone and childnum.
     */
    private List<Merchant> filterMerchants(String key) {
        // Only pages already fetched into merchantList are searched, so rows on pages not yet
        // loaded cannot match.
        List<Merchant> res = new ArrayList<>();
        for (int i = 0; i < merchantList.size(); ++i) {
            Merchant mer = merchantList.get(i);
            // 同时还要对商户的电话号码匹配
            if (mer.getName().contains(key) || mer.getPhone().contains(key)) {
                Merchant copyMer = new Merchant();
                copyMer.setName(mer.getName());
                copyMer.setStatus(mer.getStatus());
                copyMer.setPhone(mer.getPhone());
                copyMer.setChildnum(mer.getChildnum());
                res.add(copyMer);
            }
        }
        return res;
    }

    private void requestPage(int idx) {                // 请求该页的数据
        // The page size of 20 must stay equal to the 20 used to derive pageCount in onSuccess.
        sendRequest(ApiRequests.memberChildren(20, idx, queryParams));
    }

    /**
     * Colors the range from start up to, but not including, end. Callers pass the digit count as
     * end, so in "120个" only "120" is colored.
     */
    private SpannableString highlightCount(String text, int start, int end) {
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_hint));
        spanString.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public void onStart(String identifier) {

    }

    @Override                       // 请求成功
    public void onSuccess(String identifier, String json) {
        // The refresh spinner and the footer are stopped before the identifier is checked, so this
        // happens for any successful request.
        if (srlParent.isRefreshing()) srlParent.setRefreshing(false);
        if (adapter.loadingMore) adapter.setLoadingMore(false);
        if (identifier.equals("/rest/v1.0/alliance/member/child")) {
            MerchantListResponse res = fromJson(json, MerchantListResponse.class);
            totalSum = res.getSum();
            String countDisplay = totalSum + "个";
            tvMerchantCount.setText(highlightCount(countDisplay, 0, String.valueOf(totalSum).length()));
            if (res.getCount() > 0) {
                if (tvNodataWarning.getVisibility() == View.VISIBLE)
                    tvNodataWarning.setVisibility(View.GONE);
                // An appended page leaves pageCount as it is; only a fresh load recomputes it.
                if (loadingMore) {
                    loadingMore = false;
                    merchantList.addAll(res.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // This rounds the record count up to whole pages of 20: 20 gives 1, 21 gives 2
                    // and 41 gives 3.
                    pageCount = (res.getCount() - 1) / 20 + 1;
                    merchantList.clear();
                    merchantList.addAll(res.getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty page during load-more keeps the rows already shown. An empty fresh load
                // shows the no-data warning and clears the list.
                if (!loadingMore) {
                    if (tvNodataWarning.getVisibility() != View.VISIBLE)
                        tvNodataWarning.setVisibility(View.VISIBLE);
                    if (merchantList.size() > 0) {
                        merchantList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                loadingMore = false;
            }
        }
    }

    @Override                       // 请求失败
    public void onFailure(String identifier, Pair<String, String> message) {
        super.onFailure(identifier, message);
        if (srlParent.isRefreshing()) srlParent.setRefreshing(false);
        if (adapter.loadingMore) adapter.setLoadingMore(false);
        // A failed load-more steps pageIndex back, so the next scroll to the bottom asks for the
        // same page again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
    }

    /**
     * Sets the window alpha to 0.7 while the filter popup is open and back to 1.0 when it is
     * dismissed.
     */
    private void setWindowAlpha(boolean dim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (dim) params.alpha = 0.7f;
        else params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * Lists merchants with an optional single footer row that shows a progress bar while the next
     * page loads. headerCount is never changed from 0, so no header rows occur.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;                        // 上下文环境
        private List<Merchant> items;                   // 条目内容
        private int headerCount = 0;                    // 头部个数
        private int footerCount = 0;                    // 底部加载个数
        /**
         * The scroll listener checks this flag so that a second load is not triggered while one is
         * still pending.
         */
        private boolean loadingMore = false;            // 是否正在加载

        public interface OnLoadMoreListener {           // 加载更多监听器
            void onLoadMore();
        }

        private OnLoadMoreListener loadMoreListener = null;
        private boolean highlightEnabled = false;
        private String keyword = "";

        public void setHighlightEnabled(boolean enabled) {
            highlightEnabled = enabled;
        }

        public void setKeyword(String word) {
            keyword = word;
        }

        /**
         * footerCount becomes 0 whatever the argument is, so callers use this with false to remove
         * the footer.
         */
        public void setLoadingMore(boolean loading) {
            loadingMore = loading;
            footerCount = 0;
            // After footerCount is reset, getItemCount equals the footer's old position: with 20
            // rows the footer was at 20, and position 20 is reported as removed.
            notifyItemRemoved(getItemCount());
        }

        public void setOnLoadMoreListener(OnLoadMoreListener listener) {
            loadMoreListener = listener;
        }

        public MyAdapter(Context ctx, RecyclerView rcv, List<Merchant> lst) {
            context = ctx;
            items = lst;
            // Every adapter adds its own listener to the same RecyclerView, so listeners
            // accumulate as search adapters are built.
            rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private boolean scrolledDown = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A load starts only when scrolling has stopped, no load is running, the last
                    // motion was downward and the list cannot scroll any further down.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && scrolledDown &&
                            !recyclerView.canScrollVertically(1)) {         // 已滑到底部且不能再往下滚动,则加载数据
                        // Of the accumulated listeners, only the one belonging to the adapter
                        // currently set acts, and only if that adapter has a load-more listener.
                        if (loadMoreListener != null && recyclerView.getAdapter() == MyAdapter.this) {
                            loadingMore = true;
                            footerCount = 1;
                            // The footer is counted first, so the last position is the new footer:
                            // with 20 rows the count becomes 21 and position 20 is inserted.
                            notifyItemInserted(getItemCount() - 1);
                            loadMoreListener.onLoadMore();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A zero dy leaves the direction as it was.
                    if (dy > 0) scrolledDown = true;
                    else if (dy < 0) scrolledDown = false;
                }
            });
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // View type 1 is a merchant row and view type 2 is the loading footer.
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_merchant, parent, false);
                holder = new MyViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.load_bottomview, parent, false);
                holder = new MyBottomViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder vh = (MyViewHolder) holder;
                // Only a name that starts with the keyword gets its first keyword-length
                // characters colored. Rows that matched in the middle of the name or by phone are
                // shown plain.
                if (highlightEnabled && keyword.length() > 0 && items.get(position).getName().startsWith(keyword)) {
                    SpannableString spanString = new SpannableString(items.get(position).getName());
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.red_hint));
                    spanString.setSpan(span, 0, keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.tvMerchantName.setText(spanString);
                } else {
                    vh.tvMerchantName.setText(items.get(position).getName());
                }
                // The status view shows the merchant's child count.
                vh.tvOpenStatus.setText(String.valueOf(items.get(position).getChildnum()));
                // A new listener is set on every bind, because holders are recycled; it reads the
                // row at the captured position when the click happens.
                vh.ivCall.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // 点击打电话的按钮
                        Uri uri=Uri.parse("tel:" + items.get(position).getPhone());
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call.
                        Intent intent=new Intent(Intent.ACTION_DIAL,uri);
                        context.startActivity(intent);
                    }
                });
            } else if (holder instanceof MyBottomViewHolder) {
                MyBottomViewHolder vh = (MyBottomViewHolder) holder;
                // The spinner is made visible every time the footer is bound.
                if (vh.pbLoading.getVisibility() != View.VISIBLE)
                    vh.pbLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // headerCount is 0 and footerCount is 0 or 1, so the count is the number of rows, plus
            // one while a load is running.
            return headerCount + getDataCount() + footerCount;
        }

        public int getDataCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {             // 表示有头部和底部的视图
            // With 20 rows and a footer, positions 0 to 19 are type 1 and position 20 is type 2.
            int basePosOfFooter = headerCount + getDataCount();
            if (headerCount != 0 && position < headerCount) return 0;
            if (footerCount != 0 && position >= basePosOfFooter) return 2;
            return 1;
        }

        /**
         * Holds the name, child-count and call views of one merchant row; ButterKnife fills them
         * through its matching binding class.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_merchant_name)
            TextView tvMerchantName;        // 商户名称
            @BindView(R.id.tv_open_status)
            TextView tvOpenStatus;          // 下级商户数量
            @BindView(R.id.iv_call)
            ImageView ivCall;               // 联系商户

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

        }

        /**
         * Holds the footer's progress bar, filled the same way.
         */
        class MyBottomViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.pb_loading)
            ProgressBar pbLoading;

            public MyBottomViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

        }
    }
}
