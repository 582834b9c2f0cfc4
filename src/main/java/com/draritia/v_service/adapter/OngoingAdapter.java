/*
 * Feeds ongoing service jobs to a ListView. Each row shows the vendor name and address, the model
 * and registration number, and a fixed ongoing icon. Views are cached in a Holder on first
 * inflation and refilled on reuse. The first typeface goes to the vendor lines and the second to
 * the model and registration lines.
 */
package com.draritia.v_service.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.OngoingBean;

import java.util.ArrayList;

public class OngoingAdapter extends BaseAdapter {

    ArrayList<OngoingBean> ongoingList = new ArrayList<OngoingBean>();

    Context context;
    LayoutInflater inflater;
    Typeface typeLight, typeExtraLight, typeHeavy;

    public OngoingAdapter(Context sliderMainActivity,
                          ArrayList<OngoingBean> list, Typeface t1, Typeface t2) {

        inflater = LayoutInflater.from(sliderMainActivity);
        // The caller's list is used as-is, so changes to it show once the view redraws.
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
        // Returns the position rather than the OngoingBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a new row looks up its views; a recycled row takes them from the Holder tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.ongonglist, null);

            holder = new Holder();

            holder.tv_vname = (TextView) convertView
                    .findViewById(R.id.tvVendor);
            holder.tv_vaddress = (TextView) convertView
                    .findViewById(R.id.tvVendorAddress);

            holder.tvModel = (TextView) convertView
                    .findViewById(R.id.tvModel);
            holder.tvRegNumber = (TextView) convertView
                    .findViewById(R.id.tvRegNumber);

            holder.im_ongoing = (ImageView) convertView
                    .findViewById(R.id.im_ongoing);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_vname
                .setText(ongoingList.get(position).getV_name());
        holder.tv_vaddress
                .setText(ongoingList.get(position).getV_address());

        holder.tvModel.setText(ongoingList.get(position).getModelName());
        holder.tvRegNumber.setText(ongoingList.get(position).getRegNumber());
        // The icon is set on each bind, so every row shows the same ongoing drawable.
        holder.im_ongoing.setImageResource(R.drawable.ongoing);

        // Typefaces are applied on every bind, so reused rows keep the same fonts.
        holder.tv_vname.setTypeface(typeLight);
        holder.tv_vaddress.setTypeface(typeLight);
        holder.tvModel.setTypeface(typeExtraLight);
        holder.tvRegNumber.setTypeface(typeExtraLight);



        return convertView;
    }

    static class Holder {
        TextView tv_vname, tv_vaddress, tvModel, tvRegNumber;
        ImageView im_ongoing;
    }
}
