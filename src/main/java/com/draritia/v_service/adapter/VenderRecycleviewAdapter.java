/*
 * Shows vendors in venderlist rows with name, discount, address, distance and image, and narrows
 * them by name through filter. There are two lists: venderBeanList is the caller's list, which is
 * shown and also changed in place, while newVendorList is a copy taken at construction that filter
 * draws from. Because of that copy, filter can restore vendors that an earlier query removed. Both
 * typefaces are passed in once and applied when each row's holder is created.
 */
package com.draritia.v_service.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.VendorBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VenderRecycleviewAdapter extends RecyclerView.Adapter<VenderRecycleviewAdapter.RecycleViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so the caller sees the clearing and refilling
     * done by filter.
     */
    private List<VendorBean> venderBeanList;
    /**
     * Vendors added to the caller's list after construction never reach this copy, so filter
     * cannot show them.
     */
    private ArrayList<VendorBean> newVendorList = new ArrayList<>();
    /**
     * type1 is stored as typeLight and type2 as typeExtraLight.
     */
    Typeface typeLight,typeHeavy,typeExtraLight;
    Context context;

    public VenderRecycleviewAdapter(Context ctx, List<VendorBean> venderBeanList, Typeface type1, Typeface type2) {
        this.typeLight  = type1;
        this.typeExtraLight  = type2;

        this.venderBeanList = venderBeanList;
        newVendorList.addAll(venderBeanList);
        context = ctx;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.venderlist, parent, false);
        return new RecycleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        VendorBean venderBean = venderBeanList.get(position);
        holder.tv_name.setText(venderBean.getVender_name());
        // A discount of 10 shows as "Discount : 10%".
        holder.tv_discount.setText("Discount : "+venderBean.getDiscount()+"%");
        holder.tv_address.setText(venderBean.getAddress());
        // A dist of 2.5 shows as "Distance  : 2.5 km".
        holder.tv_distance.setText("Distance  : "+venderBean.getDist()+" km");

        // A null or empty image path shows the logo. Otherwise the loading drawable shows until
        // the image arrives, and noimage shows if the load fails.
        if(venderBean.getImage() != null && venderBean.getImage().length() > 0){
            Picasso.with(context).load(venderBean.getImage()).placeholder(R.drawable.loading).error(R.drawable.noimage).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.logoicon);
        }
    }

    @Override
    public int getItemCount() {
        return venderBeanList.size();
    }

    public  class RecycleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name,tv_discount,tv_address,tv_distance;
        ImageView imageView;

        /**
         * Typefaces are set once here because a recycled row keeps its views, and with them the
         * fonts.
         */
        public RecycleViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setTypeface(typeLight);

            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_address.setTypeface(typeExtraLight);

            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            tv_discount.setTypeface(typeExtraLight);

            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_distance.setTypeface(typeExtraLight);

            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Both sides are lowercased with the default locale, so matching ignores case. An empty query
     * restores every vendor. Any other keeps names containing it: "mo" keeps "Auto Motors".
     */
    public void filter(String charText) {
        // charText must not be null, since toLowerCase is called on it. Each vendor name must also
        // be non-null, because the loop lowercases it too.
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is emptied first, and each branch below then rebuilds it from the copy.
        venderBeanList.clear();

        if (charText.length() == 0) {
            venderBeanList.addAll(newVendorList);
        } else {
            for (VendorBean wp : newVendorList) {
                if (wp.getVender_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    venderBeanList.add(wp);
                }
            }
        }
        // Every row is redrawn because matches can be removed or restored at any position.
        notifyDataSetChanged();
    }
}
