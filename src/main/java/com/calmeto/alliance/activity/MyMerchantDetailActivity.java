/*
 * Shows merchants for a date range as a paged list, with pull-to-refresh, scroll-to-load-more and
 * a local keyword filter. Pages of 20 rows go out through sendRequest and come back in onSuccess.
 * A refresh replaces the list and a load more appends to it, chosen by the loadingMore flag that
 * the adapter's load-more callback sets. Typing a keyword swaps in a fresh adapter over copies of
 * the loaded merchants that match; clearing it restores the shared full-list adapter and the
 * server total. The filter popup replaces the date range and restarts from page 1.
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
import android.text.Spannable;
import android.text.SpannableString;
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
 * 商户详情 控制器
 */
public class MyMerchantDetailActivity extends BaseAbActivity {

    @BindView(R.id.rcv_main) RecyclerView rcvMain;

    @BindView(R.id.et_select) EditText etSelect;
    @BindView(R.id.tv_delete) TextView tvDelete;
    @BindView(R.id.tv_nodata_warning) TextView tvNodataWarning;
    @BindView(R.id.srl_parent) SwipeRefreshLayout srlParent;
    @BindView(R.id.tv_merchant_count) TextView tvMerchantCount;
    @BindView(R.id.tv_right) TextView tvRight;

    /**
     * The adapter the list shows now: either allMerchantsAdapter or a filter adapter built in
     * onTextChanged. The result handlers reset the footer on this one.
     */
    private MyAdapter merchantAdapter;
    private MyAdapter allMerchantsAdapter; // the full list's adapter, with the load-more listener
    /**
     * Every row loaded since the last refresh, in server order. The full-list adapter holds this
     * same list object, so changes here appear after notifyDataSetChanged.
     */
    private List<Merchant> allMerchants;
    private List<Merchant> filteredMerchants;

    /**
     * True while the search box has focus; only then does typing toggle the delete button.
     */
    private boolean searchFocused;
    /**
     * Last page requested. Refresh and a new date range reset it to 1, and onFailure steps it back
     * when a load more fails.
     */
    private int pageNumber = 1;
    /**
     * Page count from the last refresh response; load more stops once pageNumber reaches it.
     */
    private int totalPages = 1;
    /**
     * Server total from the last response, shown again when the search box is cleared.
     */
    private int totalCount = 0;
    /**
     * Set when the load-more callback fires; onSuccess reads it to append rather than replace, and
     * both result handlers clear it.
     */
    private boolean loadingMore = false;
    /**
     * Date range sent with every request; null until the posted initial load sets it, then
     * replaced by each popup search.
     */
    private DateRange queryParams = null;
    private SelectPopWindow filterPopWindow;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_merchant_detail);

        // initViews must run first: it creates allMerchants and the adapters that the initial
        // results fill.
        initViews();
        loadInitialData();
    }

    private void initViews() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.action_select);

        IconFontUtil.applyIconFont(this, tvDelete);

        // The delete button shows only while the box is focused and non-empty; losing focus hides
        // it even when text remains.
        etSelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                searchFocused = hasFocus;
                if (hasFocus) {
                    setDeleteVisible(etSelect.getText().length() > 0);
                } else {
                    setDeleteVisible(false);
                }
            }
        });
        etSelect.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchFocused) setDeleteVisible(s.length() > 0);
                // A non-empty keyword disables pull-to-refresh and shows a new adapter over
                // filtered copies. That adapter has no load-more listener, so paging stops while
                // filtering.
                if (s.length() > 0) {
                    srlParent.setEnabled(false);
                    filteredMerchants = filterMerchants(s.toString());
                    String countText = filteredMerchants.size() + "个";
                    // The end index is the digit count, so only the number turns red: 3 matches
                    // gives "3个" with a span from 0 to 1.
                    tvMerchantCount.setText(buildCountText(countText, 0,
                        String.valueOf(filteredMerchants.size()).length()));
                    merchantAdapter = new MyAdapter(MyMerchantDetailActivity.this, rcvMain, filteredMerchants);
                    merchantAdapter.setHighlightEnabled(true);
                    merchantAdapter.setKeyword(s.toString());
                    rcvMain.setAdapter(merchantAdapter);
                } else {
                    // An empty keyword re-enables refresh, shows the last server total rather than
                    // the number of loaded rows, and puts back the full-list adapter with its
                    // loaded rows.
                    srlParent.setEnabled(true);
                    String countText = totalCount + "个";
                    tvMerchantCount.setText(buildCountText(countText, 0,
                        String.valueOf(totalCount).length()));
                    merchantAdapter = allMerchantsAdapter;
                    rcvMain.setAdapter(merchantAdapter);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        srlParent.setColorSchemeColors(
            getResources().getIntArray(R.array.progress_scheme_colors));

        srlParent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // A refresh restarts from page 1; with no load more pending, onSuccess replaces
                // the list.
                if (pageNumber > 1) pageNumber = 1;
                requestMerchantPage(pageNumber);
            }
        });

        rcvMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        allMerchants = new ArrayList<>();
        // Both fields start as the same adapter; merchantAdapter changes while filtering, while
        // allMerchantsAdapter keeps the only load-more listener.
        allMerchantsAdapter = merchantAdapter = new MyAdapter(this, rcvMain, allMerchants);
        merchantAdapter.setOnLoadMoreListener(new MyAdapter.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                // The adapter has already inserted its footer. Below the last page this requests
                // the next page. At the last page it clears the flag and removes the footer a
                // second later, so the spinner shows briefly with the toast.
                loadingMore = true;
                if (pageNumber < totalPages) {
                    pageNumber++;
                    requestMerchantPage(pageNumber);
                } else {
                    showToast("没有更多数据了！");
                    loadingMore = false;
                    srlParent.postDelayed(new Runnable() {
                        @Override public void run() {
                            merchantAdapter.setLoading(false);
                        }
                    }, 1000);
                }
            }
        });
        rcvMain.setAdapter(merchantAdapter);
    }

    private void loadInitialData() {
        // Posting runs this after the refresh layout is attached, so setRefreshing(true) shows the
        // spinner while page 1 loads.
        srlParent.post(new Runnable() {
            @Override public void run() {
                srlParent.setRefreshing(true);

                queryParams = new DateRange();
                // The range ends today and starts at the date string kept in resources.
                queryParams.setEndDate(formatDate(new Date()));
                queryParams.setStartDate(getResources().getString(R.string.tv_search_time));

                requestMerchantPage(pageNumber);
            }
        });
    }

    /**
     * INVISIBLE keeps the delete button's space in the layout; the checks skip calls that would
     * change nothing.
     */
    protected void setDeleteVisible(boolean show) {
        if (show) {
            if (tvDelete.getVisibility() != View.VISIBLE) {
                tvDelete.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvDelete.getVisibility() == View.VISIBLE) {
                tvDelete.setVisibility(View.INVISIBLE);
            }
        }
    }


    @OnClick({ R.id.tv_right, R.id.tv_delete }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The popup is built once and reused; its dismiss listener undoes the dimming that
                // showing it applies.
                if (filterPopWindow == null) {
                    filterPopWindow = new SelectPopWindow(this, new SelectPopWindow.OnSearchListener() {
                        @Override public void onSearch(DateRange rangeParams) {
                            queryParams = rangeParams;
                            if (pageNumber > 1) pageNumber = 1;
                            // A keyword is cleared, so the list shows the new range's rows.
                            etSelect.setText("");
                            srlParent.setRefreshing(true);
                            requestMerchantPage(pageNumber);
                        }
                    }, true);
                    filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override public void onDismiss() {
                            MyMerchantDetailActivity.this.setWindowDimmed(false);
                        }
                    });
                }
                // Skips showing while the activity is finishing or while the popup is already up,
                // so the dimming is applied once per showing.
                if (!isFinishing()) {
                    if (!filterPopWindow.isShowing()) {
                        filterPopWindow.showAt(tvRight);
                        setWindowDimmed(true);
                    }
                }
                break;
            case R.id.tv_delete:
                // Clearing the text runs onTextChanged with an empty keyword, which restores the
                // full list and total.
                etSelect.setText("");
                break;
        }
    }

    /**
     * Scans only merchants already loaded, matching a case-sensitive substring of name or phone.
     * It returns new Merchant objects with only name, status and phone copied. No match gives an
     * empty list, which the caller shows as "0个".
     */
    private List<Merchant> filterMerchants(String keyword) {
        List<Merchant> filteredList = new ArrayList<>();
        Merchant merchant;
        for (int i = 0; i < allMerchants.size(); i++) {
            merchant = allMerchants.get(i);
            if (merchant.getName().contains(keyword) || merchant.getPhone().contains(keyword)) {
                Merchant copy = new Merchant();
                copy.setName(merchant.getName());
                copy.setStatus(merchant.getStatus());
                copy.setPhone(merchant.getPhone());
                filteredList.add(copy);
            }
        }
        return filteredList;
    }

    private void requestMerchantPage(int page) {
        // Asks for 20 rows of the given page in the current date range; the answer arrives in
        // onSuccess or onFailure. The 20 must match the page size used to compute totalPages.
        sendRequest(ApiRequests.merchantList("", 20, page, queryParams));
    }

    private SpannableString buildCountText(String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        // Colors characters from start to end in the red hint color; callers pass the digit count,
        // so "120个" colors only "120".
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_hint)),
            start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 弹出popWindow时用此方法使窗口变暗
     */
    private void setWindowDimmed(boolean dimmed) {
        // An alpha of 0.7 dims the whole window behind the popup and 1 restores it; the changed
        // params must be set back for the window to apply them.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (dimmed) {
            lp.alpha = 0.7f;
        } else {
            lp.alpha = 1f;
        }
        getWindow().setAttributes(lp);
    }

    @Override public void onStart(String taskTag) {

    }

    @Override public void onSuccess(String taskTag, String response) {
        // The refresh spinner and any load-more footer are cleared first, whatever the request
        // was.
        if (srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }
        if (merchantAdapter.loading) {
            merchantAdapter.setLoading(false);
        }
        // Only the merchant list result is handled; its total replaces the count line and is kept
        // for when the keyword is cleared.
        if (taskTag.equals("/rest/v1.0/alliance/merchant/list")) {
            MerchantListResponse result = fromJson(response, MerchantListResponse.class);
            totalCount = result.getCount();
            String countText = result.getCount() + "个";
            tvMerchantCount.setText(buildCountText(countText, 0,
                String.valueOf(result.getCount()).length()));
            if (result.getCount() > 0) { // 有数据
                if (tvNodataWarning.getVisibility() == View.VISIBLE)
                    tvNodataWarning.setVisibility(View.GONE);
                if (loadingMore) { // 加载更多数据
                    loadingMore = false;
                    // Load more appends the new page after the rows already shown.
                    allMerchants.addAll(result.getList());
                    merchantAdapter.notifyDataSetChanged();
                } else { // 下拉刷新数据
                    int last = result.getCount() - 1;
                    // The page count rounds up from the server total: 45 rows gives 44 / 20 + 1 =
                    // 3 pages, and 40 rows gives 2.
                    totalPages = last / 20 + 1;
                    allMerchants.clear();
                    allMerchants.addAll(result.getList());
                    merchantAdapter.notifyDataSetChanged();
                }
            } else { // 无数据
                // An empty refresh shows the warning and clears stale rows. An empty load-more
                // response keeps the rows and ends the load.
                if (!loadingMore) {
                    if (tvNodataWarning.getVisibility() != View.VISIBLE)
                        tvNodataWarning.setVisibility(View.VISIBLE);
                    if (allMerchants.size() > 0) {
                        allMerchants.clear();
                        merchantAdapter.notifyDataSetChanged();
                    }
                }
                loadingMore = false;
            }
        }
    }

    @Override public void onFailure(String taskTag, Pair<String, String> error) {
        super.onFailure(taskTag, error);
        // Whatever the request, the spinner and footer are cleared so the user can try again.
        if (srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }
        if (merchantAdapter.loading) {
            merchantAdapter.setLoading(false);
        }
        if (loadingMore) {
            loadingMore = false;
            // A failed load more steps the page back, so the next scroll to the bottom asks for
            // the same page again: a request for page 3 that fails returns pageNumber to 2.
            pageNumber--;
        }
    }

    /**
     * Lists merchants plus one footer row with a progress bar while a load more runs. The
     * constructor attaches a scroll listener to the given list, and that listener starts load more
     * at the bottom. setLoading(false) removes the footer; it is called from the result handlers
     * or from the last-page delay.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<Merchant> merchants;
        /**
         * headerCount stays 0 in this class. footerCount is 1 only between the bottom trigger and
         * setLoading, and both feed getItemCount and getItemViewType.
         */
        private int headerCount = 0, footerCount = 0;
        /**
         * Blocks a second trigger while one is running; the activity reads it to know a footer is
         * showing.
         */
        private boolean loading = false;
        private OnLoadMoreListener loadMoreListener = null;
        /**
         * Set only on filter adapters, so that names starting with the keyword get that part in
         * red.
         */
        private boolean highlightEnabled = false;
        private String keyword = "";

        public void setHighlightEnabled(boolean enabled) {
            highlightEnabled = enabled;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public MyAdapter(Context context, RecyclerView recyclerView, List<Merchant> merchants) {
            this.context = context;
            this.merchants = merchants;
            // Each adapter adds its own listener to the shared list; the adapter check below keeps
            // listeners of adapters no longer shown from acting.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private boolean scrollingDown = false;

                @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Load more fires only when all of these hold: scrolling has stopped, no load
                    // is running, the last movement was downward, the list cannot scroll further
                    // down, and a listener is set on the adapter the list shows.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!loading) {
                            if (scrollingDown) {
                                // 判断是否滚动到底部
                                if (!recyclerView.canScrollVertically(1)) {
                                    if (loadMoreListener != null && recyclerView.getAdapter() == MyAdapter.this) {
                                        // The footer is inserted at the last position before the
                                        // callback runs: with 20 merchants the count becomes 21
                                        // and position 20 is inserted.
                                        loading = true;
                                        footerCount = 1;
                                        notifyItemInserted(getItemCount() - 1);
                                        loadMoreListener.onLoadMore();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only the sign of the last nonzero vertical move is kept; a dy of 0 leaves
                    // the direction unchanged.
                    if (dy > 0) {
                        scrollingDown = true;
                    } else if (dy < 0) {
                        scrollingDown = false;
                    }
                }
            });
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
            // The footer is reset whatever value is passed. After footerCount drops to 0,
            // getItemCount equals the footer's old position, so that row is removed: with 20
            // merchants it removes position 20.
            footerCount = 0;

            notifyItemRemoved(getItemCount());
        }

        public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // View type 1 is a merchant row and 2 is the footer, matching getItemViewType.
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_merchant, parent, false);
                holder = new MyViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.load_bottomview, parent, false);
                holder = new MyBottomViewHolder(view);
            }
            return holder;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Highlighting needs a filter adapter, a non-empty keyword and a name that starts
                // with it. Keyword "ab" on "abc" turns the first two characters red, while a match
                // inside the name or only in the phone stays plain.
                if (highlightEnabled && keyword.length() > 0 && merchants.get(position).getName().startsWith(keyword)) {
                    SpannableString sp = new SpannableString(merchants.get(position).getName());
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_hint)),
                        0, keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    myViewHolder.tvMerchantName.setText(sp);
                } else {
                    myViewHolder.tvMerchantName.setText(merchants.get(position).getName());
                }
                myViewHolder.tvOpenStatus.setText(merchants.get(position).getStatus());
                // The listener keeps the position from this bind and opens the dialer with the
                // merchant's number filled in, without placing the call.
                myViewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Uri uri = Uri.parse("tel:" + merchants.get(position).getPhone());
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    }
                });
            } else if (holder instanceof MyBottomViewHolder) {
                MyBottomViewHolder bottomViewHolder = (MyBottomViewHolder) holder;
                // The footer's progress bar is made visible on each bind.
                if (bottomViewHolder.pbLoading.getVisibility() != View.VISIBLE)
                    bottomViewHolder.pbLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override public int getItemCount() {
            return (headerCount + getMerchantCount() + footerCount);
        }

        public int getMerchantCount() {
            return merchants.size();
        }

        @Override public int getItemViewType(int position) {
            // Positions before headerCount are headers. Positions at or past the last merchant are
            // the footer when one is set, and the rest are rows. With no footer, every position is
            // a row.
            if (headerCount != 0 && position < headerCount) {
                return 0;
            } else if (footerCount != 0 && position >= headerCount + getMerchantCount()) {
                return 2;
            } else {
                return 1;
            }
        }

        public interface OnLoadMoreListener {
            void onLoadMore();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_merchant_name) TextView tvMerchantName;
            @BindView(R.id.tv_open_status) TextView tvOpenStatus;
            @BindView(R.id.iv_call) ImageView ivCall;

            public MyViewHolder(View view) {
                super(view);
                butterknife.ButterKnife.bind(this, view);
            }
        }

        class MyBottomViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.pb_loading) ProgressBar pbLoading;

            public MyBottomViewHolder(View view) {
                super(view);
                butterknife.ButterKnife.bind(this, view);
            }
        }
    }
}
