/*
 * Feeds past service orders to a ListView. Each row shows the job id, vendor name, address and
 * phone, the date and the amount, all taken straight from the OrderHistoryBean at that position.
 * Row views are cached in a Holder tag so recycled rows skip the lookups.
 */
package com.draritia.v_service.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.OrderHistoryBean;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {
    /**
     * Holds the caller's list of order records, not a copy.
     */
    ArrayList<OrderHistoryBean> ongoingList = new ArrayList<OrderHistoryBean>();
    Context context;
    LayoutInflater inflater;
    Typeface typeLight, typeExtraLight, typeHeavy;

    /**
     * The first typeface is used for the job id and address, the second for the phone.
     */
    public OrderHistoryAdapter(Context sliderMainActivity,
                               ArrayList<OrderHistoryBean> list, Typeface t1, Typeface t2) {
        inflater = LayoutInflater.from(sliderMainActivity);
        this.ongoingList = list;
        typeLight = t1;
        typeExtraLight = t2;
    }


    @Override
    public int getCount() {
        return ongoingList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the OrderHistoryBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates a row and caches all six text views only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_service_list, null);
            holder = new Holder();
            holder.tv_job_id = (TextView) convertView
                    .findViewById(R.id.tv_job_id);
            holder.tv_vaddress = (TextView) convertView
                    .findViewById(R.id.tv_vaddress);
            holder.tv_vphone = (TextView) convertView
                    .findViewById(R.id.tv_vphone);
            holder.tv_vendorName = (TextView) convertView.findViewById(R.id.tv_vendorName);
            holder.tv_vDate = (TextView) convertView.findViewById(R.id.tv_vDate);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_job_id
                .setText(ongoingList.get(position).getJob_id());
        holder.tv_vaddress
                .setText(ongoingList.get(position).getV_address());
        holder.tv_vphone
                .setText(ongoingList.get(position).getV_phone());
        holder.tv_vendorName.setText(ongoingList.get(position).getV_name());
        holder.tv_vDate.setText(ongoingList.get(position).getDate());
        holder.tv_amount.setText(ongoingList.get(position).getAmount());
        // Only the job id, address and phone get a typeface; vendor name, date and amount keep
        // whatever the layout sets.
        holder.tv_job_id.setTypeface(typeLight);
        holder.tv_vaddress.setTypeface(typeLight);
        holder.tv_vphone.setTypeface(typeExtraLight);
        return convertView;
    }
    static class Holder {
        TextView tv_job_id, tv_vaddress, tv_vphone,tv_vendorName,tv_vDate,tv_amount;
    }
}
