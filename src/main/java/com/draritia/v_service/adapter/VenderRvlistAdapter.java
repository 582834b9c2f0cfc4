/*
 * Shows vendors in cvenderlist rows with name, address, discount, phone and image. The constructor
 * keeps the caller's list as the displayed list and also copies its contents into newVendorList.
 * Each bind reads the vendor at its position and sets the texts, the typefaces and the image on
 * the holder's cached views. Because typefaces are set during binding rather than in the holder,
 * every bind reapplies them.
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

public class VenderRvlistAdapter extends RecyclerView.Adapter<VenderRvlistAdapter.RecycleViewHolder> {

    /**
     * This is the caller's list reference, so getItemCount and the bound rows follow whatever that
     * list holds.
     */
    private List<VendorBean> venderBeanList;
    private ArrayList<VendorBean> newVendorList = new ArrayList<>();
    Typeface typeLight,typeHeavy,typeExtraLight;
    Context context;

    /**
     * type1 is used for the name and type2 for the address, discount and phone.
     */
    public VenderRvlistAdapter(Context ctx, List<VendorBean> venderBeanList, Typeface type1 ,Typeface type2) {
        this.typeLight  = type1;
        this.typeExtraLight  = type2;

        this.venderBeanList = venderBeanList;
        newVendorList.addAll(venderBeanList);
        context = ctx;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cvenderlist, parent, false);
        return new RecycleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        VendorBean venderBean = venderBeanList.get(position);
        holder.tv_vName.setText(venderBean.getVender_name());
        holder.tv_vName.setTypeface(typeLight);
        // Each field gets a label prefix, so an address "Main Road" shows as "Address : Main
        // Road".
        holder.tv_vAddress.setText("Address : "+venderBean.getAddress());
        holder.tv_vAddress.setTypeface(typeExtraLight);
        // A discount of 10 shows as "Discount  : 10 %".
        holder.tv_vDiscount.setText("Discount  : "+venderBean.getDiscount()+" %");
        holder.tv_vDiscount.setTypeface(typeExtraLight);
        holder.tv_vPhone.setText("Phone : "+venderBean.getPhone());
        holder.tv_vPhone.setTypeface(typeExtraLight);

        // The loading drawable shows until the image arrives, and noimage shows if the load fails.
        if(venderBean.getImage() != null && venderBean.getImage().length() > 0){
            Picasso.with(context).load(venderBean.getImage()).placeholder(R.drawable.loading).error(R.drawable.noimage).into(holder.imageView);
        } else {
            // A load still pending for the vendor this row showed before must not replace it.
            Picasso.with(context).cancelRequest(holder.imageView);
            // Without an image path the row shows noimage rather than a logo.
            holder.imageView.setImageResource(R.drawable.noimage);
        }
    }

    @Override
    public int getItemCount() {
        return venderBeanList.size();
    }

    public  class RecycleViewHolder extends RecyclerView.ViewHolder {

        TextView tv_vName,tv_vAddress,tv_vDiscount,tv_vPhone;
        ImageView imageView;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            tv_vName = (TextView) itemView.findViewById(R.id.tv_vName);
            tv_vAddress = (TextView) itemView.findViewById(R.id.tv_vAddress);
            tv_vDiscount = (TextView) itemView.findViewById(R.id.tv_vDiscount);
            tv_vPhone = (TextView) itemView.findViewById(R.id.tv_vPhone);
            // The holder only looks the views up; all text and fonts are set in onBindViewHolder.
            imageView = (ImageView) itemView.findViewById(R.id.img1);
        }
    }
}
