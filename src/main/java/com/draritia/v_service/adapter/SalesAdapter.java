/*
 * Feeds items for sale to an adapter view, one cell per SalesBean. Each cell shows the price,
 * model name, brand and kilometres driven, plus the phone of the single VendorBean passed in, so
 * every cell shows the same phone. Images load through Picasso when present and fall back to a
 * fixed drawable otherwise. Cell views are cached in a Holder so recycled cells only rebind.
 */
package com.draritia.v_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.SalesBean;
import com.draritia.v_service.bean.VendorBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SalesAdapter extends BaseAdapter {
    ArrayList<SalesBean> arrayList = new ArrayList<>();
    Context c;
    LayoutInflater layoutInflater;
    /**
     * One vendor for the whole adapter; its phone is repeated on every cell.
     */
    VendorBean vendorBean;
    public SalesAdapter(Context c, ArrayList<SalesBean> al, VendorBean vendorBean) {
        this.c=c;
        this.arrayList=al;

        layoutInflater=LayoutInflater.from(c);
        this.vendorBean = vendorBean;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the other list adapters, this returns the actual SalesBean at the index.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new cell inflates the grid item and caches its six views; a recycled one reads them
        // back from the tag.
        if (view == null) {
            holder = new Holder();

            view = layoutInflater.inflate(R.layout.sales_grid_item, null);
            holder.iv_imgModel = (ImageView) view
                    .findViewById(R.id.iv_imgModel);
            holder.tv_modelPrice = (TextView) view
                    .findViewById(R.id.tv_modelPrice);
            holder.tv_modelName = (TextView) view
                    .findViewById(R.id.tv_modelName);
            holder.tv_modelBrand = (TextView) view
                    .findViewById(R.id.tv_modelBrand);
            holder.tv_kmsDriven = (TextView) view
                    .findViewById(R.id.tv_kmsDriven);
            holder.tv_Vphone = (TextView) view
                    .findViewById(R.id.tv_Vphone);
            view.setTag(holder);

        } else {

            holder = (Holder) view.getTag();

        }
        holder.tv_modelPrice.setText(arrayList.get(i).getsModelPrice());
        holder.tv_modelName.setText(arrayList.get(i).getsModelName());
        holder.tv_modelBrand.setText(arrayList.get(i).getsBrand());
        // Adds the suffix, so for example 12000 is shown as "12000 KMS Driven".
        holder.tv_kmsDriven.setText(arrayList.get(i).getsKmsDriven() + " KMS Driven");
        holder.tv_Vphone.setText("Ph: " + vendorBean.getPhone());


        // A null or empty image string shows noimage directly; otherwise Picasso shows loading
        // while fetching and noimage on failure.
        if (arrayList.get(i).getSaleImages() != null && arrayList.get(i).getSaleImages().length() > 0) {
            Picasso.with(c).load(arrayList.get(i).getSaleImages()).placeholder(R.drawable.loading).error(R.drawable.noimage).into(holder.iv_imgModel);
        } else {
            holder.iv_imgModel.setImageResource(R.drawable.noimage);
        }

        return view;
    }

    static class Holder {
        ImageView iv_imgModel;
        TextView tv_modelPrice,tv_modelBrand,tv_modelName,tv_kmsDriven,tv_Vphone;

    }
}
