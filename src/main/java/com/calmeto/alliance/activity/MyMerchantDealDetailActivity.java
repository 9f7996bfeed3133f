/*
 * Shows a paged list of each merchant's deal total for a date range, which defaults to the current
 * month, under a summary line with the merchant count and the total amount. Requests go out
 * through loadPage with a page size of 20. onSuccess either replaces the list, on the first load,
 * a refresh or a new filter, or appends a page when the adapter's load-more callback has set
 * loadingMore. Typing in the search box swaps the RecyclerView to a new adapter over a filtered
 * copy of the loaded rows and disables pull-to-refresh; clearing the box restores allDealsAdapter
 * and the server totals. pageIndex, pageCount, loadingMore and the adapter's loadingBottom flag
 * are shared state that the response handlers reset.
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
import com.calmeto.alliance.beans.MerchantDeal;
import com.calmeto.alliance.beans.TradeListResponse;
import com.calmeto.alliance.ui.SelectPopWindow;
import com.calmeto.alliance.util.IconFontUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.ApiRequests;

/**
 * 我的-商户消费明细
 */
public class MyMerchantDealDetailActivity extends BaseAbActivity {
    @BindView(R.id.et_select)
    EditText etSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cost_sum)
    TextView tvCostSum;
    @BindView(R.id.tv_merchant_sum)
    TextView tvMerchantSum;
    @BindView(R.id.tv_nodata_warning)
    TextView tvNodataWarning;
    @BindView(R.id.rcv_main)
    RecyclerView rcvMain;
    @BindView(R.id.srl_parent)
    SwipeRefreshLayout srlParent;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Holds every row loaded so far across pages and is the list allDealsAdapter displays, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<MerchantDeal> allDeals;
    /**
     * Copies of the allDeals rows that match the search text, rebuilt on each text change.
     */
    private List<MerchantDeal> filteredDeals;
    /**
     * The adapter the RecyclerView shows right now, either allDealsAdapter or a search adapter;
     * onSuccess and onFailure act on this field.
     */
    private MyAdapter adapter;
    private MyAdapter allDealsAdapter; // the full list's adapter, with the load-more listener

    //分页查询参数
    private int pageIndex = 1;
    /**
     * Recomputed from the server count on each success that is not an append; it starts at 1, so a
     * load-more before any response reports that there is no more data.
     */
    private int pageCount = 1;
    /**
     * Set by the load-more callback to tell onSuccess to append instead of replace; onFailure uses
     * it to undo the pageIndex increment.
     */
    private boolean loadingMore = false;
    /**
     * Null until startInitialLoad sets the current-month range; the filter window replaces it.
     */
    private DateRange filter = null;

    //搜索框是否获得焦点
    private boolean searchFocused;

    private SelectPopWindow selectPopWindow; //筛选窗口

    /**
     * totalCount and totalSum keep the server totals, so clearing the search can restore the
     * summary without a request.
     */
    private int totalCount; //交易的商户数目
    private String totalSum = "0.00";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_dealdetail);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_merchant_dealdetail);

        // initViews must run before any response arrives, because onSuccess uses adapter and
        // allDeals, which initViews creates.
        initViews();

        startInitialLoad();
    }

    /**
     * 显示商户数目
     */
    private void showMerchantCount(String count) {
        // setText resets the view before the appends, so repeated calls replace the line instead
        // of stacking text; only the count is red.
        tvMerchantSum.setText("共");
        tvMerchantSum.append(colorRedSpan(count, 0, count.length()));
        tvMerchantSum.append("个商户消费");
    }

    /**
     * 显示总消费金额
     */
    private void showTotalSum(String totalSum) {
        tvCostSum.setText("总计：");
        tvCostSum.append(colorRedSpan(totalSum, 0, totalSum.length()));
        tvCostSum.append("元");
    }

    private void initViews() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.action_select);

        IconFontUtil.applyIconFont(this, tvDelete);

        // The delete button shows only while the box is focused and not empty; losing focus hides
        // it even when text remains.
        etSelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchFocused = hasFocus;
                if (hasFocus) {
                    setDeleteVisible(etSelect.getText().length() > 0);
                } else {
                    setDeleteVisible(false);
                }
            }
        });
        etSelect.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchFocused guards this because setText("") from the filter window or the
                // delete button also fires this listener while the box is unfocused.
                if (searchFocused) {
                    setDeleteVisible(s.length() > 0);
                }
                //搜索时禁用下拉刷新
                if (s.length() > 0) {
                    srlParent.setEnabled(false);

                    // Each keystroke builds a new adapter over a fresh filtered list; no load-more
                    // listener is set on it, so reaching the bottom during a search loads nothing.
                    filteredDeals = filterDeals(s.toString());
                    showMerchantCount(String.valueOf(filteredDeals.size()));
                    // The summary shows the filtered rows' own count and summed amounts; for
                    // example, sums of 12.5 and 3 show 15.50.
                    showTotalSum(sumDealAmounts(filteredDeals));
                    adapter = new MyAdapter(MyMerchantDealDetailActivity.this, rcvMain, filteredDeals);
                    adapter.setSearchMode(true);
                    adapter.setKeyword(s.toString());
                    rcvMain.setAdapter(adapter);
                } else {
                    srlParent.setEnabled(true);

                    // Empty text restores the server totals and the full-list adapter, which kept
                    // its rows during the search.
                    showMerchantCount(String.valueOf(totalCount));
                    showTotalSum(totalSum);
                    adapter = allDealsAdapter;
                    rcvMain.setAdapter(adapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //初始化SwipeRefreshLayout
        srlParent.setColorSchemeColors(getResources().getIntArray(R.array.progress_scheme_colors));
        srlParent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so the list is rebuilt from the first page.
                if (pageIndex > 1) {
                    pageIndex = 1;
                }
                loadPage(pageIndex);
            }
        });

        //初始化列表
        rcvMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        allDeals = new ArrayList<>();
        allDealsAdapter = adapter = new MyAdapter(this, rcvMain, allDeals);
        adapter.setLoadMoreListener(new MyAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // loadingMore is set before the check so that a successful page request appends;
                // on the last page it is reset at once.
                loadingMore = true;
                // For example, 45 results give a pageCount of 3, so two load-mores fetch pages 2
                // and 3 and the third shows the toast.
                if (pageIndex < pageCount) {
                    pageIndex++;
                    loadPage(pageIndex);
                } else {
                    showToast("没有更多数据了！");
                    loadingMore = false;

                    // The footer spinner stays for one second after the toast before
                    // setLoadingBottom removes it.
                    srlParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setLoadingBottom(false);
                        }
                    }, 1000);
                }
            }
        });
        rcvMain.setAdapter(adapter);
    }

    private void startInitialLoad() {
        //先显示刷新进度条，再开始加载数据
        srlParent.post(new Runnable() {
            @Override
            public void run() {
                srlParent.setRefreshing(true);

                // The default range runs from day 1 of the current month to today; on the 17th, it
                // covers the 1st to the 17th.
                filter = new DateRange();
                filter.setEndDate(formatDate(new java.util.Date()));

                GregorianCalendar calendar = new GregorianCalendar();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                filter.setStartDate(formatDate(calendar.getTime()));

                loadPage(pageIndex);
            }
        });
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the delete button keeps its space; the checks
     * skip redundant visibility changes.
     */
    protected void setDeleteVisible(boolean visible) {
        if (visible) {
            if (tvDelete.getVisibility() != View.VISIBLE) {
                tvDelete.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvDelete.getVisibility() == View.VISIBLE) {
                tvDelete.setVisibility(View.INVISIBLE);
            }

        }
    }

    @OnClick({R.id.tv_right, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The filter window is built on the first tap and reused afterwards; its dismiss
                // listener undoes the dimming.
                if (selectPopWindow == null) {
                    selectPopWindow = new SelectPopWindow(this, new SelectPopWindow.OnSearchListener() {
                        @Override
                        public void onSearch(DateRange dateRange) {
                            filter = dateRange;

                            // A new range always starts from page 1 with the spinner showing, so
                            // onSuccess replaces the list.
                            if (pageIndex > 1) {
                                pageIndex = 1;
                            }
                            // A keyword is cleared, so the list shows the new range's rows.
                            etSelect.setText("");
                            srlParent.setRefreshing(true);
                            loadPage(pageIndex);
                        }
                    }, false);
                    selectPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            dimWindow(false);
                        }
                    });
                }
                // The window is not shown on a closing activity, and a second show is skipped
                // while it is already open.
                if (!isFinishing() && !selectPopWindow.isShowing()) {
                    selectPopWindow.showAt(tvRight);
                    dimWindow(true);
                }
                break;
            case R.id.tv_delete:
                etSelect.setText("");
                break;
        }
    }

    /**
     * 过滤出指定条件的商户交易信息
     */
    private List<MerchantDeal> filterDeals(String condition) {
        // A row matches on a case-sensitive substring of its name or phone; each match is a new
        // MerchantDeal with name, sum and phone copied, so the search list shares no objects with
        // allDeals. No match gives an empty list.
        List<MerchantDeal> filteredDeals = new ArrayList<>();

        for (int i = 0; i < allDeals.size(); i++) {
            MerchantDeal orig = allDeals.get(i);
            if (orig.getName().contains(condition) || orig.getPhone().contains(condition)) {
                MerchantDeal deal = new MerchantDeal();
                deal.setName(orig.getName());
                deal.setSum(orig.getSum());
                deal.setPhone(orig.getPhone());

                filteredDeals.add(deal);
            }
        }

        return filteredDeals;
    }


    /**
     * 请求指定页的数据
     */
    private void loadPage(int pageIndex) {
        // The page size of 20 must match the divisor in the pageCount formula in onSuccess.
        sendRequest(ApiRequests.merchantTrade(20, pageIndex, filter));
    }

    /**
     * 返回红色调的SpannableString
     */
    private SpannableString colorRedSpan(String txt, int start, int end) {
        SpannableString sp = new SpannableString(txt);

        // Callers pass 0 and the full length, so the whole string is colored.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_hint));
        sp.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 设置窗口亮度
     */
    private void dimWindow(boolean dim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (dim) {
            // An alpha of 0.7 dims the activity window behind the popup, and 1.0 restores it.
            params.alpha = 0.7f;
        } else {
            params.alpha = 1.0f;
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onSuccess(String url, String result) {
        // Both loading indicators stop first, for any URL, so every response ends them.
        if (srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }
        if (adapter.loadingBottom) {
            adapter.setLoadingBottom(false);
        }

        // Only the merchant trade endpoint is handled; other responses just stop the spinners.
        if (url.equals("/rest/v1.0/alliance/merchant/trade")) {
            TradeListResponse response = fromJson(result, TradeListResponse.class);

            totalCount = response.getCount();
            showMerchantCount(String.valueOf(totalCount));

            if (totalCount > 0) {
                totalSum = response.getSum();
                showTotalSum(totalSum);

                if (tvNodataWarning.getVisibility() == View.VISIBLE) {
                    tvNodataWarning.setVisibility(View.GONE);
                }

                // An append adds the new page's rows after those already loaded and keeps the
                // pageCount set by the first page.
                if (loadingMore) {
                    loadingMore = false;
                    allDeals.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // This is ceiling division by the page size: a count of 45 gives 44/20+1 = 3
                    // pages, 40 gives 39/20+1 = 2, and 20 gives 1.
                    pageCount = (response.getCount() - 1) / 20 + 1;
                    allDeals.clear();
                    allDeals.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // With no results the total resets to zero; a replacing load empties the list and
                // shows the warning, while an empty appended page leaves the loaded rows in place.
                totalSum = "0.00";
                showTotalSum(totalSum);

                if (!loadingMore) {
                    if (tvNodataWarning.getVisibility() != View.VISIBLE) {
                        tvNodataWarning.setVisibility(View.VISIBLE);
                    }
                    if (allDeals.size() > 0) {
                        allDeals.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                loadingMore = false;
            }
        }
    }

    @Override
    public void onFailure(String url, Pair<String, String> errMsg) {
        // A pending load-more gives back its pageIndex increment, so the next load-more requests
        // the same page again.
        super.onFailure(url, errMsg);
        if (srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }
        if (adapter.loadingBottom) {
            adapter.setLoadingBottom(false);
        }
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
    }

    /**
     * 统计所有交易的总金额
     */
    private String sumDealAmounts(List<MerchantDeal> deals) {
        // Each getSum string is parsed as a BigDecimal to add exactly, then rounded half up to two
        // places: 1.005 and 2 give 3.01, and an empty list gives 0.00.
        BigDecimal sum = new BigDecimal("0.00");

        for (int i = 0; i < deals.size(); i++) {
            BigDecimal one = new BigDecimal(deals.get(i).getSum());
            sum = sum.add(one);
        }

        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Shows deal rows plus an optional single loading-footer item; headerCount is never changed
     * from 0, so view type 0 never occurs. Its own scroll listener adds the footer at the list's
     * end, and setLoadingBottom removes it.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<MerchantDeal> deals;
        private int headerCount = 0; //头部View的数目
        private int footerCount = 0; //BottomView的数目
        /**
         * The activity reads this flag directly to decide whether to remove the footer, and it
         * blocks a second load-more until it is cleared.
         */
        private boolean loadingBottom = false;
        private LoadMoreListener loadMoreListener = null;
        private boolean searchMode = false;
        private String keyword = "";

        public MyAdapter(final Context context, RecyclerView parent, List<MerchantDeal> deals) {
            this.context = context;
            this.deals = deals;

            // Each adapter adds its own scroll listener to the shared RecyclerView; the getAdapter
            // check below stops a listener from acting for an adapter the list no longer shows.
            parent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private boolean scrollingDown = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Load more fires only when scrolling stops, the last movement was down, the
                    // list cannot scroll further down, nothing is loading, and a listener is set
                    // on the adapter the list shows.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!loadingBottom) {
                            if (scrollingDown) {
                                // canScrollVertically(1) returning false means the end of the list
                                // has been reached.
                                if (!recyclerView.canScrollVertically(1)) {
                                    if (loadMoreListener != null && recyclerView.getAdapter() == MyAdapter.this) {
                                        loadingBottom = true;
                                        // The footer is inserted before the callback so the
                                        // spinner row appears at the end; with 20 rows, it goes in
                                        // at position 20.
                                        footerCount = 1;
                                        notifyItemInserted(getItemCount() - 1);
                                        loadMoreListener.onLoadMore();
                                    }
                                }
                            }
                        }
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A dy of 0 keeps the last direction, so a stop after a downward fling still
                    // counts as down.
                    if (dy > 0) {
                        scrollingDown = true;
                    } else if (dy < 0) {
                        scrollingDown = false;
                    }
                }
            });
        }

        public void setSearchMode(boolean searchMode) {
            this.searchMode = searchMode;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * This always removes the footer, whatever the argument; after footerCount is zeroed,
         * getItemCount equals the footer's old position, which is 20 for 20 rows.
         */
        public void setLoadingBottom(boolean loadingBottom) {
            this.loadingBottom = loadingBottom;
            footerCount = 0;
            notifyItemRemoved(getItemCount());
        }

        public void setLoadMoreListener(LoadMoreListener listener) {
            this.loadMoreListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // Type 1 is a deal row and type 2 the footer, matching getItemViewType.
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_deal, parent, false);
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
                MyViewHolder viewHolder = (MyViewHolder) holder;

                // The red highlight appears only when the name starts with the keyword; a match in
                // the middle of the name or in the phone shows plain text.
                if (searchMode && keyword.length() > 0) {
                    if (deals.get(position).getName().startsWith(keyword)) {
                        SpannableString sp = new SpannableString(deals.get(position).getName());
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.red_hint));
                        sp.setSpan(span, 0, keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        viewHolder.tvMerchantName.setText(sp);
                    } else {
                        viewHolder.tvMerchantName.setText(deals.get(position).getName());
                    }
                } else {
                    viewHolder.tvMerchantName.setText(deals.get(position).getName());
                }

                // The amount shows with two decimals, rounded half up: 12.345 shows 12.35 and 8
                // shows 8.00.
                BigDecimal sum = new BigDecimal(deals.get(position).getSum());
                viewHolder.tvMerchantDealamount.setText(sum.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                // ACTION_DIAL opens the dialer with the row's phone filled in; the list is read at
                // click time at the position captured when the row was bound.
                viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri phoneNum = Uri.parse("tel:" + deals.get(position).getPhone());
                        Intent intent = new Intent(Intent.ACTION_DIAL, phoneNum);
                        context.startActivity(intent);
                    }
                });

            } else if (holder instanceof MyBottomViewHolder) {
                final MyBottomViewHolder viewHolder = (MyBottomViewHolder) holder;

                // The footer's spinner is always made visible when the footer is bound.
                if (viewHolder.pbLoading.getVisibility() != View.VISIBLE) {
                    viewHolder.pbLoading.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // With 20 deals and the footer shown, the count is 21.
            return headerCount + getDealCount() + footerCount;
        }

        public int getDealCount() {
            return deals.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the deals are the footer only while footerCount is 1; with 20 deals,
            // position 20 is type 2.
            if (headerCount != 0 && position < headerCount) {
                return 0;
            } else if (footerCount != 0 && position >= (headerCount + getDealCount())) {
                return 2;
            } else {
                return 1;
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_merchant_name)
            TextView tvMerchantName;
            @BindView(R.id.tv_merchant_dealamount)
            TextView tvMerchantDealamount;
            @BindView(R.id.iv_call)
            ImageView ivCall;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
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

        /**
         * Called from the scroll listener after the footer is inserted; the callee must end
         * loading through setLoadingBottom so that later loads can fire.
         */
        public interface LoadMoreListener {
            void onLoadMore();
        }
    }
}
