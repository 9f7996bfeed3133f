/*
 * Shows a paged member list fetched through ApiRequests.memberList, with a highlighted count,
 * pull-to-refresh, a load-more footer, a date-range popup and a local keyword search. allMerchants
 * holds every loaded row and is shared with allMerchantsAdapter. Typing swaps in a fresh adapter
 * over filtered copies, and clearing the box swaps the full adapter back. The first load, a
 * refresh and a popup search request page 1 and replace the rows, while reaching the bottom
 * requests the next page and appends it. The loadingMore flag tells onSuccess and onFailure which
 * kind of request came back.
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

public class AlliesDetailActivity extends BaseAbActivity {
    @BindView(R.id.tv_merchant_title)
    TextView tvMerchantTitle;
    @BindView(R.id.tv_merchant_count)
    TextView tvMerchantCount;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_select)
    EditText etSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.srl_parent)
    SwipeRefreshLayout srlParent;
    @BindView(R.id.tv_nodata_warning)
    TextView tvNodataWarning;
    @BindView(R.id.rcv_main)
    RecyclerView rcvMain;

    private SelectPopWindow popWindow;

    /**
     * Mirrors the search box's focus, so the clear button shows only while the box is focused and
     * holds text.
     */
    private boolean searchFocused;

    /**
     * Filled only by onSuccess, and shared by reference with allMerchantsAdapter, so appended
     * pages also appear once that adapter is shown again.
     */
    private List<Merchant> allMerchants;
    /**
     * Holds copies built by filterMerchants, not the loaded objects themselves.
     */
    private List<Merchant> filteredMerchants;
    /**
     * Whichever adapter the list currently shows; onSuccess, onFailure and the delayed footer
     * removal all act on this field.
     */
    private MyAdapter adapter;
    private MyAdapter allMerchantsAdapter; // the full list's adapter, with the load-more listener

    /**
     * Page numbers are 1-based; totalPages is recomputed only by replacing (non-load-more)
     * responses.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    /**
     * Server total from the last response, shown again when the search box is cleared.
     */
    private int totalCount = 0;
    /**
     * True from the moment load-more fires until its reply or failure arrives; it decides whether
     * rows are appended or replaced.
     */
    private boolean loadingMore = false;
    /**
     * Stays null until the posted runnable in loadInitialData sets it, and is then sent with every
     * request.
     */
    private DateRange searchParams = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        ButterKnife.bind(this);

        setToolbarTitle(R.string.tb_allies_detail);
        setupListeners();
        loadInitialData();
    }

    private void setupListeners() {
        tvMerchantTitle.setText("推客数");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.action_select);

        IconFontUtil.applyIconFont(this, tvDelete);

        etSelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                searchFocused = isFocused;
                if(isFocused) {
                    // On gaining focus the button appears only if text is already there; losing
                    // focus always hides it.
                    updateClearButton(etSelect.getText().length() > 0);
                }else {
                    updateClearButton(false);
                }
            }
        });
        etSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if(searchFocused) {
                    updateClearButton(charSequence.length() > 0);
                }

                // While a keyword is present pull-to-refresh is off; it is turned back on once the
                // box is empty.
                if(charSequence.length() > 0) {
                    srlParent.setEnabled(false);

                    // The filter covers loaded rows only, so members on pages not yet fetched
                    // never match.
                    filteredMerchants = filterMerchants(charSequence.toString());
                    // Example: 12 matches gives "12个", and the span from 0 to 2 colours just the
                    // digits.
                    String str = filteredMerchants.size() + "个";
                    tvMerchantCount.setText(buildHighlightedText(str, 0, String.valueOf
                            (filteredMerchants.size()).length()));

                    // Each keystroke builds a new adapter without a load-more listener, so
                    // reaching the end of filtered results requests nothing; the adapter check in
                    // its scroll listener keeps adapters that are no longer shown from acting.
                    adapter = new MyAdapter(AlliesDetailActivity.this, rcvMain, filteredMerchants);
                    adapter.setHighlightEnabled(true);
                    adapter.setKeyword(charSequence.toString());
                    rcvMain.setAdapter(adapter);
                }else {
                    srlParent.setEnabled(true);

                    // Shows the server total from the last reply, not the number of rows loaded so
                    // far.
                    String str = totalCount + "个";
                    tvMerchantCount.setText(buildHighlightedText(str, 0, String.valueOf(totalCount).length()));

                    // Restores the full-list adapter with load-more wired; it still shares
                    // allMerchants, so it shows every row loaded so far.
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
                // Refresh always requests page 1; unless a load-more is in flight, the reply
                // replaces the rows and recomputes totalPages.
                if(currentPage > 1)
                    currentPage = 1;

                loadMerchants(currentPage);
            }
        });

        rcvMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        allMerchants = new ArrayList<>();
        // Both fields start out as the same adapter, and only this one gets the load-more
        // listener.
        allMerchantsAdapter = adapter = new MyAdapter(this, rcvMain, allMerchants);
        adapter.setLoadMoreListener(new MyAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the page check and cleared again in the last-page branch,
                // where no request is sent.
                loadingMore = true;
                // Example: with totalPages 3, the bottom is reached twice and pages 2 and 3 are
                // requested; the next time shows the toast.
                if(currentPage < totalPages) {
                    currentPage ++;
                    loadMerchants(currentPage);
                }else {
                    showToast("没有更多数据了！");
                    loadingMore = false;
                    // The footer stays one second, then setLoading(false) removes it and re-arms
                    // load-more, through the adapter field as it is when the delay ends.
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
        // Runs on the view's message queue after onCreate returns, which is where searchParams is
        // first created.
        srlParent.post(new Runnable() {
            @Override
            public void run() {
                srlParent.setRefreshing(true);
                // The default range ends today, formatted by the inherited formatDate, and starts
                // at a fixed string resource.
                searchParams = new DateRange();
                searchParams.setEndDate(formatDate(new Date()));
                searchParams.setStartDate(getResources().getString(R.string.tv_search_time));
                loadMerchants(currentPage);
            }
        });
    }

    /**
     * Visibility changes only when the state differs; hiding uses INVISIBLE, so the button keeps
     * its space in the layout.
     */
    protected void updateClearButton(boolean isVisible) {
        if(isVisible) {
            if(tvDelete.getVisibility() != View.VISIBLE)
                tvDelete.setVisibility(View.VISIBLE);
        }else {
            if(tvDelete.getVisibility() == View.VISIBLE)
                tvDelete.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.tv_right, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The popup is built once and reused, and its search and dismiss listeners are
                // attached only at creation.
                if(popWindow == null) {
                    popWindow = new SelectPopWindow(this, new SelectPopWindow.OnSearchListener() {
                        @Override
                        public void onSearch(DateRange searchCond) {
                            // The chosen range replaces searchParams for all later requests,
                            // including refresh and load-more.
                            searchParams = searchCond;
                            if(currentPage > 1)
                                currentPage = 1;
                            // A keyword is cleared, so the list shows the new range's rows.
                            etSelect.setText("");
                            // Without a keyword the full adapter is back, so the page-1 reply
                            // replaces what it shows.
                            srlParent.setRefreshing(true);
                            loadMerchants(currentPage);
                        }
                    }, true);
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowDim(false);
                        }
                    });
                }
                // No window is shown for a finishing activity or shown twice; the screen dims
                // while it is up, and dismissal undims it.
                if(!isFinishing() && !popWindow.isShowing()) {
                    popWindow.showAt(tvRight);
                    setWindowDim(true);
                }
                break;
            case R.id.tv_delete:
                etSelect.setText("");
                break;
        }
    }

    /**
     * Case-sensitive substring match on name or phone; each match is a new Merchant carrying only
     * name, status and phone. The caller never passes an empty keyword.
     */
    private List<Merchant> filterMerchants(String keyword) {

        List<Merchant> result = new ArrayList<>();

        for(int i=0; i<allMerchants.size(); i++) {
            Merchant mer = allMerchants.get(i);
            if(mer.getName().contains(keyword) ||
                    mer.getPhone().contains(keyword)) {
                Merchant copy = new Merchant();
                copy.setName(mer.getName());
                copy.setStatus(mer.getStatus());
                copy.setPhone(mer.getPhone());

                result.add(copy);
            }
        }
        return result;
    }

    private void loadMerchants(int currentPage) {
        // Page size 20 must match the divisor used for totalPages in onSuccess.
        sendRequest(ApiRequests.memberList("", 20, currentPage, searchParams));
    }

    /**
     * endIndex is exclusive, so (0, 2) colours the first two characters.
     */
    private SpannableString buildHighlightedText(String text, int beginIndex, int endIndex) {
        SpannableString sb = new SpannableString(text);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_hint)),
                beginIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private void setWindowDim(boolean isDim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Lowers the whole window's alpha while the popup shows; 1.0 restores it.
        if(isDim)
            params.alpha = 0.7f;
        else
            params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * Left empty: this screen relies on the swipe spinner and the footer instead of the base
     * loading indicator.
     */
    @Override
    public void onStart(String url) {
    }

    @Override
    public void onSuccess(String url, String response) {
        // Both indicators end for every reply before the URL is checked.
        if(srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }
        if(adapter.loading) {
            adapter.setLoading(false);
        }
        if(url.equals("/rest/v1.0/alliance/member/list")) {
            MerchantListResponse result = fromJson(response, MerchantListResponse.class);
            // Saved so that clearing the search box can show this total again.
            totalCount = result.getCount();
            String str = result.getCount() + "个";
            tvMerchantCount.setText(buildHighlightedText(str, 0, String.valueOf
                    (result.getCount()).length()));
            if(result.getCount() > 0) {
                if(tvNodataWarning.getVisibility() == View.VISIBLE) {
                    tvNodataWarning.setVisibility(View.GONE);
                }

                // A load-more reply appends its page and leaves totalPages alone.
                if(loadingMore) {
                    loadingMore = false;
                    allMerchants.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                }else {
                    // Ceiling division by the page size of 20: a count of 41 gives 40/20+1 = 3, 40
                    // gives 2, and 20 gives 1.
                    totalPages = (result.getCount()-1)/20 + 1;
                    allMerchants.clear();
                    allMerchants.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                }
            }else {
                // An empty total on a replacing request shows the warning and empties the list; an
                // empty load-more reply leaves the existing rows.
                if(!loadingMore) {
                    if(tvNodataWarning.getVisibility() != View.VISIBLE)
                        tvNodataWarning.setVisibility(View.VISIBLE);
                    if(allMerchants.size() > 0) {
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
        if(srlParent.isRefreshing()) {
            srlParent.setRefreshing(false);
        }
        if(adapter.loading) {
            adapter.setLoading(false);
        }
        // A failed load-more steps the page back, so the next scroll to the bottom asks for the
        // same page again.
        if(loadingMore) {
            loadingMore = false;
            currentPage--;
        }
    }

    /**
     * Lists data rows plus an optional loading footer; headerCount is never changed, so no header
     * positions occur.
     */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private int headerCount = 0;
        private int footerCount = 0;
        private List<Merchant> merchants;

        private boolean loading = false;
        private MyAdapter.LoadMoreListener loadMoreListener = null;
        private boolean highlightEnabled = false;
        private String keyword = "";

        public MyAdapter(Context cxt, RecyclerView rcv, List<Merchant> list) {
            this.context = cxt;
            this.merchants = list;
            rcv.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Load-more fires only when scrolling stops at the bottom, the last movement was
                // downward, nothing is loading and a listener is set on the adapter the list shows.
                boolean scrolledDown = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if(!loading) {
                            if(scrolledDown) {
                                if(!recyclerView.canScrollVertically(1) ) {
                                    if(loadMoreListener != null && recyclerView.getAdapter() == MyAdapter.this) {
                                        // loading blocks further triggers until setLoading is
                                        // called. The footer goes at the last index: with 20 rows,
                                        // footerCount 1 makes 21 items and inserts at 20.
                                        loading = true;
                                        footerCount = 1;
                                        MyAdapter.this.notifyItemInserted(getItemCount()-1);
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

                    // dy of 0 keeps the previous direction.
                    if(dy > 0) {
                        scrolledDown = true;
                    }else if(dy < 0) {
                        scrolledDown = false;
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
         * The footer is removed whatever the argument. After footerCount becomes 0, getItemCount()
         * equals the data count, which is the old footer index: with 20 rows that is 20.
         */
        public void setLoading(boolean loading) {
            this.loading = loading;
            footerCount = 0;
            notifyItemRemoved(getItemCount());
        }

        public void setLoadMoreListener(LoadMoreListener listener) {
            this.loadMoreListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Only item and bottom types get a layout.
            if(viewType==TYPE_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_merchant,
                        parent, false);
                holder = new MyViewHolder(view);
            }else if(viewType==TYPE_BOTTOM) {
                View view = LayoutInflater.from(context).inflate(R.layout.load_bottomview,
                        parent, false);
                holder = new MyBottomViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof MyViewHolder) {
                MyViewHolder myHolder = (MyViewHolder)holder;
                // Only a name that begins with the keyword is coloured, although the filter
                // matches anywhere in the name or phone, so other matches show plain.
                if(highlightEnabled && keyword.length() > 0
                        && merchants.get(position).getName().startsWith(keyword)) {
                    SpannableString sb = new SpannableString(merchants.get(position).getName());
                    sb.setSpan(new ForegroundColorSpan(context.getResources().getColor
                                    (R.color.red_hint)), 0, keyword.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    myHolder.tvMerchantName.setText(sb);
                }else {
                    myHolder.tvMerchantName.setText(merchants.get(position).getName());
                }
                myHolder.tvOpenStatus.setText(merchants.get(position).getStatus());
                // The listener is replaced on every bind and reads the row at the position it was
                // bound with.
                myHolder.ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Uri uri = Uri.parse("tel:"+merchants.get(position).getPhone());
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intentCall);
                    }
                });
            }else if(holder instanceof MyBottomViewHolder) {
                MyBottomViewHolder bottomHolder = (MyBottomViewHolder)holder;
                if(bottomHolder.pbLoading.getVisibility() != View.VISIBLE) {
                    bottomHolder.pbLoading.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Header, data rows and footer: 0 + 20 + 1 = 21 while a page is loading.
            return headerCount+getDataCount()+footerCount;
        }

        public int getDataCount() {
            return merchants.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 20 rows and a footer, position 20 is at or past 0 + 20, so it is
            // TYPE_BOTTOM.
            if(headerCount!=0 && position<headerCount)
                return TYPE_HEADER;
            else if(footerCount!=0 && position>=headerCount+getDataCount())
                return TYPE_BOTTOM;
            else
                return TYPE_ITEM;
        }

        /**
         * Values returned by getItemViewType and checked in onCreateViewHolder.
         */
        private static final int TYPE_HEADER = 0x0;
        private static final int TYPE_ITEM = 0x1;
        private static final int TYPE_BOTTOM = 0x2;

        class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_merchant_name)
            TextView tvMerchantName;
            @BindView(R.id.tv_open_status)
            TextView tvOpenStatus;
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

            public MyBottomViewHolder(View item) {
                super(item);
                ButterKnife.bind(this, item);
            }
        }

        /**
         * Called once per bottom-reached trigger, after the footer has been inserted.
         */
        public interface LoadMoreListener {
            void onLoadMore();
        }
    }
}
