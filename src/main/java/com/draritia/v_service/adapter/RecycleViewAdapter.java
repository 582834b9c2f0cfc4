/*
 * Feeds brand rows to a RecyclerView, binding each brand's name and loading its image with Picasso
 * into the row's ImageView. The list passed in is stored and read directly on each bind.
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
import com.draritia.v_service.bean.BrandBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.RecycleViewHolder> {

    /**
     * The caller's list, read directly on every bind and count.
     */
    private List<BrandBean> brandlist;
    Context context;
    Picasso picasso;
    LayoutInflater inflater;

    public RecycleViewAdapter(Context brandsActivity, List<BrandBean> list) {
        context = brandsActivity;
        inflater = LayoutInflater.from(brandsActivity);
        this.brandlist = list;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, as RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.brandnamelist, parent, false);

        RecycleViewHolder recycleViewHolder = new RecycleViewHolder(v);

        return recycleViewHolder;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

        BrandBean brandBean = brandlist.get(position);

        holder.tv_brand.setText(brandBean.getBrandname());

        // Picasso.with is static, so this call doesn't read the picasso field's value; no
        // placeholder or error drawable is set here, unlike BrandsAdapter.
        picasso.with(context).load(brandlist.get(position).getImage())
                .into(holder.im_brand);
    }

    @Override
    public int getItemCount() {
        return brandlist.size();
    }

    /**
     * Looks up the name and image views once per holder so binds only set content.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_brand;
        ImageView im_brand;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            tv_brand = (TextView) itemView.findViewById(R.id.tv_brand);
            im_brand = (ImageView) itemView.findViewById(R.id.im_brand);
        }
    }

}
