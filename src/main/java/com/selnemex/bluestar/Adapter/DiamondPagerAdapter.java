/*
 * Supplies a ViewPager with one page per RowModel, each inflated from row_diamond_pager and
 * showing that row's image URL through Glide. instantiateItem adds the inflated view to the
 * container and returns that same view as the page key, which isViewFromObject compares by
 * identity and destroyItem later removes.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.ArrayList;

public class DiamondPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<RowModel>arrImageList;
    private Utils utils;

    /**
     * Holds the image view of the page instantiated most recently; each instantiateItem call
     * overwrites it.
     */
    public ImageView ivDiamondList;

    public DiamondPagerAdapter(Activity activity, ArrayList<RowModel> arrImageList) {
        this.activity = activity;
        this.arrImageList = arrImageList;
        utils = new Utils();
    }

    @Override
    public int getCount() {
        return arrImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.row_diamond_pager, container, false);

        ivDiamondList = v.findViewById(R.id.ivDiamondList);

        // An empty URL skips loading entirely; otherwise Glide shows img_bs while loading and
        // ic_no_img if the load fails.
        if (!utils.isEmpty(arrImageList.get(position).getImageURL()))
            Glide.with(activity).asBitmap().load(arrImageList.get(position).getImageURL()).placeholder(R.drawable.img_bs).error(R.drawable.ic_no_img).into(ivDiamondList);

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // The cast requires the root of row_diamond_pager to be a RelativeLayout, otherwise it
        // throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
