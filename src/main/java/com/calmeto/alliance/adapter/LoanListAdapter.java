/*
 * Builds one row per loan product: the icon is loaded through Glide, and the name, limit, loan
 * time, fee rate and deadline texts are set as received. Each row's apply button reports clicks to
 * the LoanApplyListener with the row position, and the caller maps that position back to its own
 * list. dpToPx turns the button's 1 dp value into pixels for the selector background.
 */
package com.calmeto.alliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.LoanListResponse;
import com.calmeto.alliance.util.SelectorDrawables;

import java.util.List;

public class LoanListAdapter extends BaseAdapter {

    private Context context;

    private List<LoanListResponse.ProductInfo> loans;

    /**
     * May be null, and apply clicks are then ignored.
     */
    private LoanApplyListener listener;

    public LoanListAdapter(Context context,List<LoanListResponse.ProductInfo> loans,LoanApplyListener listener){
        this.context = context;
        this.loans =loans;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return loans.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LoanListResponse.ProductInfo loan = loans.get(position);

        View loanView = LayoutInflater.from(context).inflate(R.layout.item_loan_list, null);

        ImageView iv_loan_logo = (ImageView) loanView.findViewById(R.id.iv_loan_logo);
        TextView tv_loan_name = (TextView) loanView.findViewById(R.id.tv_loan_name);
        TextView tv_max_limit = (TextView) loanView.findViewById(R.id.tv_max_limit);
        TextView tv_loan_time = (TextView) loanView.findViewById(R.id.tv_loan_time);
        TextView tv_fee_rate = (TextView) loanView.findViewById(R.id.tv_fee_rate);
        TextView tv_dead_line = (TextView) loanView.findViewById(R.id.tv_dead_line);
        Button btn_loan_apply = (Button) loanView.findViewById(R.id.btn_loan_apply);

        // A new selector drawable is created for each row, so rows do not share drawable state.
        btn_loan_apply.setBackgroundDrawable(SelectorDrawables.createSelectorWithStroke(
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.grey_cc),
                0.0f,
                context.getResources().getColor(R.color.colorPrimary),
                dpToPx(1)));

        Glide.with(context).load(loan.getIcon()).into(iv_loan_logo);
        tv_loan_name.setText(loan.getName());
        tv_max_limit.setText(loan.getMaxLimit());
        tv_loan_time.setText(loan.getLoanTime());
        tv_fee_rate.setText(loan.getFeeRate());
        tv_dead_line.setText(loan.getDeadline());

        // The parameter is final so the anonymous listener can capture it. The callback gets the
        // adapter position, not the product itself.
        btn_loan_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onApplyClick(position);
                }
            }
        });

        return loanView;
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel. For example, at density 2.75, 1
     * dp gives 2.75 + 0.5 = 3.25, which becomes 3.
     */
    public final int dpToPx(float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Implemented by the list's owner to react to the apply button of a row.
     */
    public interface LoanApplyListener{
        void onApplyClick(int position);
    }
}
