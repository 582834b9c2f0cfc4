/*
 * Feeds model names to a RecyclerView, binding each name into a row with the given typeface. Like
 * the brand list, it displays the caller's list directly and keeps a snapshot of its items from
 * construction. filter clears the displayed list, refills it from the snapshot, and calls
 * notifyDataSetChanged.
 */
package com.draritia.v_service.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.ModelBean;

import java.util.ArrayList;
import java.util.Locale;

public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.RecycleViewHolder> {

    /**
     * This is the caller's list object, so filter also changes what the caller sees in that list.
     */
    private ArrayList<ModelBean> modellist;

    Typeface type1;

    public ModelAdapter(ArrayList<ModelBean> list, Typeface t1) {
        type1 = t1;
        modellist = list;
        // newModelList is initialized as a field before this body runs, so addAll has a list to
        // fill.
        newModelList.addAll(modellist);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with the parent but not attached, because RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.modellist, parent, false);

        RecycleViewHolder recycleViewHolder = new RecycleViewHolder(v);

        return recycleViewHolder;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

        ModelBean modelBean = modellist.get(position);

        // The typeface is set on every bind, so a recycled holder always ends up with the same
        // font.
        holder.tv_model.setTypeface(type1);
        holder.tv_model.setText(modelBean.getModelname());

    }

    @Override
    public int getItemCount() {
        return modellist.size();
    }

    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_model;

        public RecycleViewHolder(View itemView) {
            super(itemView);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);

        }
    }

    /**
     * Snapshot of every model from construction, restored by an empty query.
     */
    private ArrayList<ModelBean> newModelList = new ArrayList<ModelBean>();

    /**
     * An empty query restores every model. Any other query keeps names containing it,
     * case-insensitive in the default locale.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        modellist.clear();
        if (charText.length() == 0) {
            modellist.addAll(newModelList);
        } else {
            for (ModelBean wp : newModelList) {
                if (wp.getModelname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    modellist.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
