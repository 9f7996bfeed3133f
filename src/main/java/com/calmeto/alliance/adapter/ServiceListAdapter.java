/*
 * Lists a merchant's services, each with a name and a status button. Status INIT makes the button
 * clickable and forwards clicks to ServiceClickListener with the row position. OPEN shows its own
 * label on a disabled button, and any other status leaves the button blank and disabled.
 * updateButtonState dims the button background whenever the button is not clickable.
 */
package com.calmeto.alliance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.MerchantResponse;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

    private Context context;

    private List<MerchantResponse.ServiceItem> serviceList;

    private ServiceClickListener listener;

    public ServiceListAdapter(Context context,List<MerchantResponse.ServiceItem> serviceList,ServiceClickListener listener){
        this.context = context;
        this.serviceList = serviceList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return serviceList.size();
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

        MerchantResponse.ServiceItem serviceItem = serviceList.get(position);

        View serviceView = LayoutInflater.from(context).inflate(R.layout.item_service_list, null);

        TextView tv_service_name = (TextView) serviceView.findViewById(R.id.tv_service_name);
        Button btn_service_status = (Button) serviceView.findViewById(R.id.btn_service_status);

        String productName = serviceItem.getProductName();
        // One specific product name is swapped for a different display label; every other name is
        // shown as received.
        if(productName!=null&&productName.equals("秒到产品")){
            productName = "逐笔结算";
        }
        tv_service_name.setText(productName);

        // The status is compared ignoring case. A null status matches neither branch, which gives
        // empty text and a disabled button.
        String status= serviceItem.getProductStatusEnum();
        String buttonText = "";
        boolean clickable =false;

        if("INIT".equalsIgnoreCase(status)){
            buttonText = "去开通";
            clickable = true;
            btn_service_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onServiceClick(position);
                    }
                }
            });
        }else if("OPEN".equalsIgnoreCase(status)){
            buttonText = "已开通";
        }

        btn_service_status.setText(buttonText);
        // This runs after setOnClickListener, which itself makes the view clickable, so this call
        // decides the final clickable state.
        updateButtonState(btn_service_status,clickable);

        return serviceView;
    }

    /**
     * Alpha is 255 when enabled and 100, about 39% opacity, otherwise. The button must have a
     * background, since getBackground is dereferenced directly.
     */
    protected void updateButtonState(Button btn_service_status,boolean state){
        int alpha =100;
        if(state){
            alpha = 255;
        }
        // mutate() gives this button its own drawable state. Drawables from the same resource
        // share state, so without it dimming one button would dim the others.
        btn_service_status.getBackground().mutate().setAlpha(alpha);
        btn_service_status.setClickable(state);
    }


    /**
     * Implemented by the list's owner. It is only invoked for rows whose status is INIT.
     */
    public interface ServiceClickListener{

        void onServiceClick(int position);
    }
}
