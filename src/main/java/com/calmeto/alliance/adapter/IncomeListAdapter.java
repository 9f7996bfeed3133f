/*
 * Adapts a list of income items to a list view: each row shows the item's share as a plus-signed
 * amount with two decimals and its date cut to the first seven characters. getView inflates a row
 * for the position, and two private helpers format the amount and trim the date text before it is
 * set.
 */
package com.calmeto.alliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.IncomeResponse;

import java.math.BigDecimal;
import java.util.List;

public class IncomeListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the reference passed to the constructor, so later changes to that list show up in
     * getCount and getView.
     */
    List<IncomeResponse.IncomeItem> incomes;

    public IncomeListAdapter(Context context,List<IncomeResponse.IncomeItem> incomes){
        this.context = context;
        this.incomes = incomes;
    }

    @Override
    public int getCount() {
        return incomes.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final IncomeResponse.IncomeItem income = incomes.get(position);
        View incomeView = LayoutInflater.from(context).inflate(R.layout.list_income,null);

        TextView tv_income_amount = (TextView) incomeView.findViewById(R.id.tv_income_amount);
        tv_income_amount.setText("+"+formatAmount(""+income.getShare()));

        String currYM = trimToMonth(income.getDate());
        TextView tv_income_date = (TextView) incomeView.findViewById(R.id.tv_income_date);
        tv_income_date.setText(currYM);

        return incomeView;
    }

    /**
     * Parses the text as a BigDecimal and prints it with two decimals, so "12.5" becomes "12.50";
     * if parsing throws, the input string is returned unchanged.
     */
    private String formatAmount(String amt){
        try {
            BigDecimal value = new BigDecimal(amt);
            amt =  String.format("%.2f",value);
        }catch (Exception e){}
        return amt;
    }

    /**
     * Keeps characters 0 to 6 of longer strings, so a ten-character value is cut to its first
     * seven. Null and strings of seven or fewer characters are returned as given.
     */
    private String trimToMonth(String date){
        String subStr = date;
        if(date!=null&&date.length()>7){
            subStr = date.substring(0,7);
        }
        return subStr;
    }
}
