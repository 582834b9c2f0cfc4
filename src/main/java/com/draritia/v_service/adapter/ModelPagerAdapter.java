/*
 * Pager adapter that turns each SalesBean in the given list into a full-size ImageView page. It
 * reads the image URL from getSaleImages and hands loading to Picasso. Pages are plain views
 * created on demand and removed when the pager discards them, so the list size alone sets the page
 * count.
 */
package com.draritia.v_service.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draritia.v_service.R;
import com.draritia.v_service.bean.SalesBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per car image, loaded by Picasso.
 */
public class ModelPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<SalesBean> images;

    public ModelPagerAdapter(Context context, ArrayList<SalesBean> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Shows the loading drawable until the image arrives, and the noimage drawable if the load
        // fails.
        Picasso.with(context).load(images.get(position).getSaleImages()).placeholder(R.drawable.loading).error(R.drawable.noimage).into(imageView);
        // The page must be added to the container before it is returned, or the pager shows
        // nothing.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
