/*
 * Feeds job status records to a ListView. Each row shows the booking code, vendor details, total,
 * tax, grand total and status from the StatusBean at that position. The first typeface goes to the
 * vendor name, address, job id and total, and the second to the phone, tax and grand total. Rows
 * cache their views in a Holder so a recycled row only rebinds text and fonts.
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
import com.draritia.v_service.bean.StatusBean;

import java.util.ArrayList;

public class ReadyAdapter extends BaseAdapter {
    /**
     * The caller's list is stored directly, so the adapter shows whatever that list holds when the
     * view redraws.
     */
    ArrayList<StatusBean> ongoingList = new ArrayList<StatusBean>();
    Context context;
    LayoutInflater inflater;
    Typeface typeLight, typeExtraLight, typeHeavy;

    public ReadyAdapter(Context sliderMainActivity,
                        ArrayList<StatusBean> list, Typeface t1, Typeface t2) {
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
        // Returns the position rather than the StatusBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ready_status_list, null);
            holder = new Holder();
            holder.tv_vname = (TextView) convertView
                    .findViewById(R.id.tv_vendorName);
            holder.tv_vaddress = (TextView) convertView
                    .findViewById(R.id.tv_vaddress);
            holder.tv_vphone = (TextView) convertView
                    .findViewById(R.id.tv_vphone);
            holder.tv_job_id = (TextView) convertView
                    .findViewById(R.id.tv_job_id);
            holder.tv_total = (TextView) convertView
                    .findViewById(R.id.tv_total);
            holder.tv_tax = (TextView) convertView
                    .findViewById(R.id.tv_tax);
            // The grand total view uses the id grandTotalTv, unlike the tv_ pattern of the other
            // ids.
            holder.tv_grand_total = (TextView) convertView
                    .findViewById(R.id.grandTotalTv);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_job_id
                .setText(ongoingList.get(position).getBookingCode());
        // Appending "" turns the total into a String, so setText shows it as text; a bare int
        // passed to setText would be taken as a string resource id.
        holder.tv_total.setText(ongoingList.get(position).getTotalPrice() + "");
        holder.tv_tax.setText(ongoingList.get(position).getTax());
        holder.tv_grand_total.setText(ongoingList.get(position).getGrandTotal());
        holder.tv_vname
                .setText(ongoingList.get(position).getVendorName());
        holder.tv_vaddress
                .setText(ongoingList.get(position).getVendorAddress());

        holder.tv_vphone.setText(ongoingList.get(position).getVendorPhone());
        // The status line gets no typeface here, so it keeps the layout's font.
        holder.tv_status.setText(ongoingList.get(position).getStatus());

        holder.tv_vname.setTypeface(typeLight);
        holder.tv_vaddress.setTypeface(typeLight);
        holder.tv_vphone.setTypeface(typeExtraLight);
        holder.tv_job_id.setTypeface(typeLight);
        holder.tv_total.setTypeface(typeLight);
        holder.tv_tax.setTypeface(typeExtraLight);
        holder.tv_grand_total.setTypeface(typeExtraLight);
        return convertView;
    }

    static class Holder {
        TextView tv_vname, tv_vaddress, tv_vphone,tv_job_id, tv_total,tv_tax,tv_grand_total;
        TextView tv_status;
    }
}
