/*
 * Feeds a ViewPager with one page per RowModel. Each page is an inflated image layout whose
 * ImageView is loaded through Glide from the row's image URL, with the no-image drawable as the
 * fallback. instantiateItem adds the page to the container and returns that same view as the page
 * key. isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.List;

public class DetailImageAdapter extends PagerAdapter {

    private Activity activity;
    private List<RowModel> arrImageList;
    private Utils utils;

    public DetailImageAdapter(Activity activity, List<RowModel> arrImageList) {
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
        return (view==o);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes the root of row_diamond_pager is a RelativeLayout; any other root type
        // throws ClassCastException here.
        container.removeView((RelativeLayout)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // Passing null as the root leaves the view unattached, so the addView call below is the
        // one place that attaches it to the pager.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.row_diamond_pager, null);
        ImageView photoView = itemView.findViewById(R.id.ivDiamondList);

        if (!(utils.isEmpty(arrImageList.get(position).getImageURL()))) {
            Glide.with(activity)
                    .load(arrImageList.get(position).getImageURL())
                    .placeholder(R.drawable.ic_no_img)
                    .error(R.drawable.ic_no_img)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks lets Glide carry on as normal: the
                        // error drawable is shown on failure and the loaded image is set on
                        // success.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(photoView);
        }
        else {
            // Empty URLs skip Glide and show the same no-image drawable that serves as the
            // placeholder and error image.
            photoView.setImageResource(R.drawable.ic_no_img);
        }

        container.addView(itemView);

        return itemView;
    }
}
