/*
 * Feeds a ViewPager with one banner page per RowModel. instantiateItem inflates the banner layout,
 * loads the model's banner with Glide or shows a fallback image, adds the page to the container,
 * and returns the page view itself as its key. destroyItem removes that same view, and
 * isViewFromObject matches by identity, so all three methods depend on the key being the view.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

/*------------------------------------------------
------------------ BannerImagePagerAdapter ------------------------------
------------------------------------------------*/

public class BannerImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private Utils utils;
    private List<RowModel> arrImgList;

    public BannerImagePagerAdapter(Activity activity, List<RowModel> arrImgList) {
        this.activity = activity;
        this.arrImgList = arrImgList;
        this.utils = new Utils();

    }

    @Override
    public int getCount() {
        return arrImgList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        RowModel model = arrImgList.get(position);
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dashboard_banner, null);
        final ImageView ivDiamondList = view.findViewById(R.id.ivDiamondList);

        // With a banner value, Glide shows img_bs while loading and ic_no_img on failure; without
        // one, ic_no_img is set directly and no request is made.
        if (!utils.isEmpty(model.getBanner())){
            Glide.with(activity).load(model.getBanner()).placeholder(R.drawable.img_bs).error(R.drawable.ic_no_img).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide apply the error drawable itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Padding is cleared and the image stretched to fill only once a real image
                    // arrives, so the placeholder and error drawables keep the layout's padding
                    // and scale type.
                    ivDiamondList.setPadding(0, 0, 0, 0);
                    ivDiamondList.setScaleType(ImageView.ScaleType.FIT_XY);
                    return false;
                }
            }).into(ivDiamondList);
        }else {
            ivDiamondList.setImageResource(R.drawable.ic_no_img);
        }


        // Under the PagerAdapter contract the adapter must attach the page itself; the pager only
        // receives the returned key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of row_dashboard_banner is a RelativeLayout; any other root
        // type would throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view as the key.
        return view == object;
    }
}
