/*
 * Shows sub-merchants' trade totals for a date range in a pull-to-refresh list that loads 20 rows
 * per page, with a local keyword search over the rows already loaded. onCreate binds views, wires
 * the listeners and posts the first request for the current month. Responses are handled in
 * onSuccess and onFailure, which stop the refresh spinner and the footer. They replace
 * allMerchants or append to it depending on loadingMore. Typing a keyword swaps in a separate
 * adapter over filtered copies and turns off refresh, and clearing it brings back the full-list
 * adapter and the server totals.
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

public class AlliesSubMerchDealDetailActivity extends BaseAbActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_merchant_sum)
    TextView tvMerchantSum;
    @BindView(R.id.tv_cost_sum)
    TextView tvCostSum;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_select)
    EditText etSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_nodata_warning)
    TextView tvNodataWarning;
    @BindView(R.id.srl_parent)
    SwipeRefreshLayout srlParent;
    @BindView(R.id.rcv_main)
    RecyclerView rcvMain;

    /**
     * The last requested page, counted from 1. totalPages is set from the server count in
     * onSuccess and caps load-more.
     */
    private int page = 1;
    private int totalPages = 1;
    /**
     * True while an appended page is in flight. It decides whether onSuccess appends or replaces,
     * and whether onFailure steps page back.
     */
    private boolean loadingMore = false;
    /**
     * The date range sent with every request. It stays null until the runnable posted by
     * loadInitialData sets it.
     */
    private DateRange queryParams = null;

    /**
     * Mirrors etSelect's focus, so typing only shows or hides the delete icon while the field is
     * focused.
     */
    private boolean searchFocused;
    /**
     * Whichever adapter is attached to rcvMain: the full-list one or the latest filter adapter.
     */
    private MyAdapter adapter;
    private MyAdapter allMerchantsAdapter; // the full list's adapter, with the load-more listener
    private List<MerchantDeal> allMerchants;
    private List<MerchantDeal> filteredMerchants;
    /**
     * The server's count and sum from the last non-empty response. They are shown again when the
     * keyword is cleared.
     */
    private int totalCount;
    private String totalSum = "0.00";
    private SelectPopWindow popWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchant_dealdetail);
        // Binding has to come before initViews, which uses the bound views straight away.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.tb_allies_submerchant_deal);
        initViews();
        loadInitialData();
    }

    /**
     * Colors content from start (inclusive) to end (exclusive) with red_hint. Callers pass the
     * whole string, so only the number stands out in the label.
     */
    private SpannableString highlight(String content, int start, int end) {
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_hint)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void initViews() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.action_select);

        IconFontUtil.applyIconFont(this, tvDelete);
        // When focus arrives, the icon shows only if there is text. When focus leaves, the icon is
        // always hidden.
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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (searchFocused) {
                    setDeleteVisible(charSequence.length() > 0);
                }
                // A non-empty keyword turns off pull-to-refresh, because a refresh would replace
                // allMerchants under a filter built from its old rows.
                if (charSequence.length() > 0) {
                    srlParent.setEnabled(false);
                    filteredMerchants = filterMerchants(charSequence.toString());
                    setMerchantCount(String.valueOf(filteredMerchants.size()));
                    // Count and sum come from the matches only. For example, two matches with sums
                    // "10" and "5.5" show 2 merchants and 15.50.
                    setCostSum(sumAmounts(filteredMerchants));
                    // Each keystroke builds a new adapter with no load-more listener, so reaching
                    // the end of a filtered list never requests another page.
                    adapter = new MyAdapter(AlliesSubMerchDealDetailActivity.this, rcvMain, filteredMerchants);
                    adapter.setHighlightEnabled(true);
                    adapter.setKeyword(charSequence.toString());
                    rcvMain.setAdapter(adapter);
                } else {
                    // An empty field restores the server totals and reattaches the full-list
                    // adapter, whose rows were never changed by filtering.
                    srlParent.setEnabled(true);
                    setMerchantCount(String.valueOf(totalCount));
                    setCostSum(totalSum);
                    adapter = allMerchantsAdapter;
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
                // A refresh always starts again from page 1. Because loadingMore is false,
                // onSuccess replaces the list instead of appending to it.
                if (page > 1) {
                    page = 1;
                }
                loadPage(page);
            }
        });

        rcvMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        allMerchants = new ArrayList<>();
        // The full-list adapter is the only one with a load-more listener, and the field keeps it
        // so it can be reattached after a search.
        allMerchantsAdapter = adapter = new MyAdapter(this, rcvMain, allMerchants);
        adapter.setOnLoadMoreListener(new MyAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the branch, so the response to the next page is appended.
                loadingMore = true;
                if (page < totalPages) {
                    ++page;
                    loadPage(page);
                } else {
                    // Past the last page, loadingMore is cleared at once and the footer is removed
                    // a second later, so the spinner is visible briefly. The toast says there is
                    // no more data.
                    showToast("没有更多数据了！");
                    loadingMore = false;
                    srlParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setLoading(false);
                        }
                    }, 1000);
                }
            }
        });

        rcvMain.setAdapter(adapter);
    }

    private void loadInitialData() {
        // Posting delays the first load until the current setup pass has finished, so the refresh
        // spinner is shown on a laid-out view.
        srlParent.post(new Runnable() {
            @Override
            public void run() {
                srlParent.setRefreshing(true);
                queryParams = new DateRange();
                queryParams.setEndDate(formatDate(new Date()));
                // The start date is the first day of the current month and the end date is today.
                GregorianCalendar gc = new GregorianCalendar();
                gc.set(Calendar.DAY_OF_MONTH, 1);
                queryParams.setStartDate(formatDate(gc.getTime()));
                loadPage(page);
            }
        });
    }

    /**
     * Visibility is only set when it changes. Hiding uses INVISIBLE, so the icon keeps its space
     * and the search field does not shift.
     */
    protected void setDeleteVisible(boolean isVisible) {
        if (isVisible) {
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
                // The popup is created on the first tap and reused after that. Its dismiss
                // listener undoes the dimming.
                if (popWindow == null) {
                    popWindow = new SelectPopWindow(this, new SelectPopWindow.OnSearchListener() {
                        @Override
                        public void onSearch(DateRange params) {
                            queryParams = params;
                            // Any new range starts at page 1, and the response replaces the list.
                            if (page > 1) {
                                page = 1;
                            }
                            // A keyword is cleared, so the list shows the new range's rows.
                            etSelect.setText("");
                            srlParent.setRefreshing(true);
                            loadPage(page);
                        }
                    }, false);
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowDimmed(false);
                        }
                    });
                }

                // The guard avoids showing the popup from a closing activity, and avoids showing
                // it twice or dimming again while it is already open.
                if (!isFinishing() && !popWindow.isShowing()) {
                    popWindow.showAt(tvRight);
                    setWindowDimmed(true);
                }
                break;

            case R.id.tv_delete:
                // Clearing the text goes through the TextWatcher, which brings back the full list
                // and totals.
                etSelect.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Matches are case-sensitive substrings of the name or the phone. For example, the keyword
     * "138" keeps every merchant whose phone contains it.
     */
    private List<MerchantDeal> filterMerchants(String keyword) {
        List<MerchantDeal> filteredList = new ArrayList<>();
        for (int i = 0; i < allMerchants.size(); i++) {
            MerchantDeal merchant = allMerchants.get(i);
            if (merchant.getName().contains(keyword) || merchant.getPhone().contains(keyword)) {
                // The filtered list holds new objects with the name, sum and phone copied, so it
                // shares no entries with allMerchants.
                MerchantDeal merch = new MerchantDeal();
                merch.setName(merchant.getName());
                merch.setSum(merchant.getSum());
                merch.setPhone(merchant.getPhone());
                filteredList.add(merch);
            }
        }
        return filteredList;
    }

    private void loadPage(int pageNo) {
        // The page size of 20 has to match the 20 used in onSuccess to work out totalPages.
        sendRequest(ApiRequests.memberTrade(20, pageNo, queryParams));
    }

    /**
     * The whole activity window goes to 70% alpha while the popup is open, and back to 1 when it
     * closes.
     */
    private void setWindowDimmed(boolean isDimmed) {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        if (isDimmed) {
            wlp.alpha = 0.7f;
        } else {
            wlp.alpha = 1f;
        }
        getWindow().setAttributes(wlp);
    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onSuccess(String url, String response) {
        // Whatever the URL, a response ends both the pull spinner and the load-more footer.
        if (srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }

        if (adapter.loading) {
            adapter.setLoading(false);
        }

        // Only the trade endpoint updates the list. Responses for any other URL only clear the
        // spinners.
        if (url.equals("/rest/v1.0/alliance/member/trade")) {
            TradeListResponse tlr = fromJson(response, TradeListResponse.class);
            totalCount = tlr.getCount();
            setMerchantCount(String.valueOf(totalCount));

            if (totalCount > 0) {
                totalSum = tlr.getSum();
                setCostSum(totalSum);

                if (tvNodataWarning.getVisibility() == View.VISIBLE) {
                    tvNodataWarning.setVisibility(View.GONE);
                }

                // On load-more, the new page is added after the rows already loaded, and
                // totalPages is kept.
                if (loadingMore) {
                    loadingMore = false;
                    allMerchants.addAll(tlr.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // For a fresh load, totalPages is the count divided by 20, rounded up. For
                    // example, 45 gives 2 remainder 5, so 3 pages, and 40 gives exactly 2.
                    int remainder = tlr.getCount() % 20;
                    int rawPages = tlr.getCount() / 20;
                    totalPages = (remainder > 0) ? rawPages + 1 : rawPages;

                    allMerchants.clear();
                    allMerchants.addAll(tlr.getList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A count of zero zeroes the sum shown.
                totalSum = "0.00";
                setCostSum(totalSum);

                // On a fresh load the no-data warning is shown and any old rows are cleared. A
                // load-more that returns zero leaves the loaded rows on screen.
                if (!loadingMore) {
                    if (tvNodataWarning.getVisibility() != View.VISIBLE) {
                        tvNodataWarning.setVisibility(View.VISIBLE);
                    }
                    if (allMerchants.size() > 0) {
                        allMerchants.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                loadingMore = false;
            }
        }
    }

    @Override
    public void onFailure(String url, Pair<String, String> error) {
        super.onFailure(url, error);
        if (srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }

        if (adapter.loading) {
            adapter.setLoading(false);
        }
        // onLoadMore had already advanced page, so stepping it back makes the next scroll to the
        // bottom ask for the same page again.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
    }

    /**
     * Adds each sum string exactly as a BigDecimal and rounds half-up to 2 places. For example,
     * "1.005" plus "2" gives "3.01", and an empty list gives "0.00".
     */
    private String sumAmounts(List<MerchantDeal> deals) {
        BigDecimal totalAmount = new BigDecimal("0.00");
        for (int i = 0; i < deals.size(); i++) {
            totalAmount = totalAmount.add(new BigDecimal(deals.get(i).getSum()));
        }

        return totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Builds the label "共N个商户交易" with only N highlighted. setText resets the label before each
     * append.
     */
    private void setMerchantCount(String count) {
        tvMerchantSum.setText("共");
        tvMerchantSum.append(highlight(count, 0, count.length()));
        tvMerchantSum.append("个商户交易");
    }

    /**
     * Builds "总计：X元" with only the amount X highlighted.
     */
    private void setCostSum(String costs) {
        tvCostSum.setText("总计：");
        tvCostSum.append(highlight(costs, 0, costs.length()));
        tvCostSum.append("元");
    }

    /**
     * Lists MerchantDeal rows and, while loading, one extra footer row with a spinner.
     * getItemCount includes footerCount, so adding or removing the footer is done by changing that
     * count and notifying the matching position.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int headerCount = 0;
        private int footerCount = 0;
        private boolean loading = false;
        private MyAdapter.LoadMoreListener loadMoreListener = null;
        private boolean highlightEnabled = false;
        private String keyword = "";

        private List<MerchantDeal> items;
        private Context context;

        public MyAdapter(Context context, RecyclerView view, List<MerchantDeal> items) {
            this.context = context;
            this.items = items;

            // Each adapter adds its own listener to the shared RecyclerView. The adapter identity
            // check below makes only the attached one react.
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private boolean scrollDown = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Loading starts only when scrolling has stopped, the last movement was
                        // downward, the list cannot scroll further down and no load is running.
                        if (!loading && scrollDown && !recyclerView.canScrollVertically(1)) {
                            // Filter adapters have no listener, and detached adapters fail the
                            // identity check, so only the attached full-list adapter pages.
                            if (loadMoreListener != null && recyclerView.getAdapter() == MyAdapter.this) {
                                loading = true;
                                footerCount = 1;
                                // With footerCount now 1, the last index is the footer's position.
                                // For example, 20 rows put the footer at index 20.
                                notifyItemInserted(getItemCount() - 1);
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (dy > 0) {
                        scrollDown = true;
                    } else if (dy < 0) {
                        scrollDown = false;
                    }
                }
            });
        }

        public void setHighlightEnabled(boolean enabled) {
            this.highlightEnabled = enabled;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * After footerCount drops to 0, getItemCount returns the footer's old index. With 20 rows,
         * index 20 is reported as removed.
         */
        public void setLoading(boolean isLoading) {
            loading = isLoading;
            footerCount = 0;
            notifyItemRemoved(getItemCount());
        }

        public void setOnLoadMoreListener(MyAdapter.LoadMoreListener listener) {
            loadMoreListener = listener;
        }

        public interface LoadMoreListener {
            void onLoadMore();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 1: merchant item, 2: loading footer
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_merchant_deal, parent, false);
                return new MyViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.load_bottomview, parent, false);
                return new MyBottomViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The holder class decides the binding: merchant rows get their data, and the footer
            // only makes sure its spinner is visible.
            if (holder instanceof MyViewHolder) {
                MyViewHolder mholder = (MyViewHolder) holder;

                // Only a name that starts with the keyword gets its first keyword.length()
                // characters colored. Rows that match elsewhere in the name, or only by phone,
                // show plain text.
                if (highlightEnabled && (keyword.length() > 0)) {
                    if (items.get(position).getName().startsWith(keyword)) {
                        SpannableString ss = new SpannableString(items.get(position).getName());
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_hint)),
                                0, keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        mholder.tvMerchantName.setText(ss);
                    } else {
                        mholder.tvMerchantName.setText(items.get(position).getName());
                    }
                } else {
                    mholder.tvMerchantName.setText(items.get(position).getName());
                }

                // The sum string is shown rounded half-up to 2 places, so "12.5" is shown as
                // "12.50".
                BigDecimal amount = new BigDecimal(items.get(position).getSum());
                mholder.tvMerchantDealamount.setText(amount.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                // The listener reads items at click time using the bound position. ACTION_DIAL
                // opens the dialer with the number filled in and does not place the call.
                mholder.ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("tel:" + items.get(position).getPhone());
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    }
                });
            } else if (holder instanceof MyBottomViewHolder) {
                MyBottomViewHolder fHolder = (MyBottomViewHolder) holder;
                if (fHolder.pbLoading.getVisibility() != View.VISIBLE) {
                    fHolder.pbLoading.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // headerCount plus data rows plus footer. For example, 0 + 20 + 1 gives 21 while
            // loading.
            int total = headerCount + getDataCount() + footerCount;
            return total;
        }

        /**
         * With no header, 20 rows and a footer, positions 0–19 are type 1 and position 20 is type
         * 2. Without the footer every position is type 1.
         */
        @Override
        public int getItemViewType(int position) {
            // 0: header, 1: merchant item, 2: loading footer
            if ((headerCount != 0) && (position < headerCount)) {
                return 0;
            } else if ((footerCount != 0) && (position >= (headerCount + getDataCount()))) {
                return 2;
            }

            return 1;
        }

        public int getDataCount() {
            return items.size();
        }

        /**
         * A row holder whose views are bound by ButterKnife when it is created. The fields stay
         * valid for the holder's lifetime.
         */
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

        /**
         * The footer holder, which only holds the spinner shown while the next page loads.
         */
        class MyBottomViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.pb_loading)
            ProgressBar pbLoading;

            public MyBottomViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
