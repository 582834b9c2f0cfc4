/*
 * Feeds brand rows to a ListView. Each row shows a brand name in the given typeface and either a
 * Picasso-loaded image or a fallback icon. The constructor keeps the caller's list as the
 * displayed list and takes a private snapshot of its items. filter rebuilds the displayed list
 * from that snapshot and tells the view to redraw.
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
import com.draritia.v_service.bean.BrandBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class BrandsAdapter extends BaseAdapter {

    /**
     * The adapter holds the caller's own list, not a copy, so filter clears and refills the list
     * the caller passed in.
     */
    ArrayList<BrandBean> brandsList = new ArrayList<BrandBean>();

    Context context;
    LayoutInflater inflater;
    Typeface type1;
    Picasso picasso;


    /**
     * The snapshot is taken once here, so items added to the caller's list later are not part of
     * what filter can restore.
     */
    public BrandsAdapter(Context sliderMainActivity, ArrayList<BrandBean> list, Typeface t1) {

        inflater = LayoutInflater.from(sliderMainActivity);
        this.brandsList = list;
        // newBrandsList is declared further down, but field initializers run before the
        // constructor body, so it is already an empty list here.
        this.newBrandsList.addAll(brandsList);
        type1 = t1;
        context = sliderMainActivity;
    }


    @Override
    public int getCount() {
        return brandsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the BrandBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row inflates the layout and caches its views in a Holder tag; a recycled row
        // reuses the tag, which avoids repeated findViewById calls.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.brandnamelist, null);

            holder = new Holder();

            holder.tv_brand = (TextView) convertView
                    .findViewById(R.id.tv_brand);
            holder.im_brand = (ImageView) convertView
                    .findViewById(R.id.im_brand);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        System.out.println("////////// " + brandsList.get(position).getBrandname());

        holder.tv_brand.setTypeface(type1);
        holder.tv_brand
                .setText(brandsList.get(position).getBrandname());

        // A non-empty image string is loaded by Picasso, which shows the loading drawable
        // meanwhile and noimage on failure; an empty string shows logoicon instead.
        if (brandsList.get(position).getImage().length() > 0) {

            Picasso.with(context).load(brandsList.get(position).getImage()).placeholder(R.drawable.loading).error(R.drawable.noimage).into(holder.im_brand);
        } else {

            holder.im_brand.setImageResource(R.drawable.logoicon);
        }

        return convertView;
    }

    static class Holder {
        TextView tv_brand;

        ImageView im_brand;
    }

    /**
     * Holds the full set of brands captured at construction and is the source for every filter
     * pass.
     */
    private ArrayList<BrandBean> newBrandsList = new ArrayList<BrandBean>();

    /**
     * An empty query restores the full list. Any other query keeps names containing it, ignoring
     * case in the default locale, e.g. "a" keeps every brand with an a in its name.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        brandsList.clear();
        if (charText.length() == 0) {
            brandsList.addAll(newBrandsList);
        } else {
            for (BrandBean wp : newBrandsList) {
                if (wp.getBrandname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    brandsList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
