/*
 * Fills rows of the sales_vendorlist_items layout with each SalesBean's model name, price and
 * image. RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * RecyclerViewHolder, then calls onBindViewHolder for each position to copy the entry at that
 * index of al into those views. The constructor stores the caller's list reference, so the rows
 * and the count follow that list as long as the caller notifies the adapter of changes.
 */
package com.draritia.v_service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.SalesBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VenderCarsAdapter  extends RecyclerView.Adapter<VenderCarsAdapter.RecyclerViewHolder>{

    /**
     * The empty list given here is replaced by the constructor's argument, and getItemCount
     * reports that list's size.
     */
    List<SalesBean> al = new ArrayList<>();
    Context context;

    public VenderCarsAdapter(Context context,ArrayList<SalesBean> al) {
        this.context = context;
        this.al = al;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // attachToRoot is false because RecyclerView attaches the row itself, while the parent
       // still supplies the layout parameters for inflation.
       View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_vendorlist_items, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        System.out.println("///////////////////////////// model name : "+al.get(position).getsModelName());
        System.out.println("///////////////////////////// al.size() : "+al.size());
        // The "" prefix turns the value into a String, so a null name shows as the text "null",
        // and a numeric value is shown as text rather than treated as a resource id.
        holder.tv_vcModelName.setText(""+al.get(position).getsModelName());
        holder.tv_vcModelPrice.setText(""+al.get(position).getsModelPrice());

        // A null or empty image path shows the app logo. Otherwise Picasso shows the loading
        // drawable until the image arrives, and noimage if the load fails.
        if (al.get(position).getSaleImages() != null && al.get(position).getSaleImages().length() > 0) {
            Picasso.with(context).load(al.get(position).getSaleImages()).placeholder(R.drawable.loading).error(R.drawable.noimage).into(holder.iv_vCarImg);

        } else {
            holder.iv_vCarImg.setImageResource(R.drawable.logoicon);
        }
    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    /**
     * Looks up the three views once per inflated row, so recycled rows are rebound without
     * repeating findViewById.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_vCarImg;
        TextView tv_vcModelName,tv_vcModelPrice;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            iv_vCarImg = (ImageView)itemView.findViewById(R.id.iv_vCarImg);
            tv_vcModelName = (TextView)itemView.findViewById(R.id.tv_vModelName);
            tv_vcModelPrice = (TextView)itemView.findViewById(R.id.tv_vModelPrice);
        }
    }
}
