/*
 * Shows dashboard tiles from a list of NavigationModel, each with a title and an icon whose
 * drawable id is stored as a string. A tap opens NavigationActivity with a navigation type
 * converted from the tile's raw id. Titles are matched case-insensitively against string
 * resources: the My Appointment tile does nothing, My Profile opens with the slider button and
 * finishes the dashboard, and every other tile opens with the back button. The Best Bargain icon
 * is given a fade animation when bound.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.NavigationActivity;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.NavigationModel;
import com.selnemex.bluestar.R;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.NavigationHolder> {

    private List<NavigationModel> arrDashboardList;
    private Activity activity;
    private Utils utils;

    public DashboardAdapter(Activity activity, List<NavigationModel> arrDashboardList) {
        this.activity = activity;
        this.arrDashboardList = arrDashboardList;
        this.utils = new Utils();
    }

    @Override
    public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on row_dashboard's root are not applied, so
        // RecyclerView's default layout params take their place.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard, null);
        return new NavigationHolder(view);
    }

    @Override
    public void onBindViewHolder(NavigationHolder holder, final int pos) {
        holder.txtDashboardTitle.setText(arrDashboardList.get(pos).getTitle());
        // getImageIcon must hold a drawable resource id as a decimal string; anything else makes
        // parseInt throw NumberFormatException.
        holder.ivDashboard.setImageResource(Integer.parseInt(arrDashboardList.get(pos).getImageIcon()));

        // Only the tile whose title equals the bestBargain string gets setFadeAnimation, called
        // with 0f and 1f on each bind.
        if (arrDashboardList.get(pos).getTitle().equalsIgnoreCase(activity.getResources().getString(R.string.bestBargain)))
            utils.setFadeAnimation(holder.ivDashboard, 0f, 1f);

        holder.loutDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!arrDashboardList.get(pos).getTitle().equalsIgnoreCase(activity.getResources().getString(R.string.myAppointment))) {
                    if (arrDashboardList.get(pos).getTitle().equalsIgnoreCase(activity.getResources().getString(R.string.myProfile))) {
                        activity.startActivity(new Intent(activity, NavigationActivity.class)
                                .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.getStringToNavigationType(arrDashboardList.get(pos).getRawId()))
                                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_SLIDER));
                        // Finishing takes the dashboard off the back stack only on the profile
                        // route; the other routes return to it on back.
                        activity.finish();
                    } else
                        activity.startActivity(new Intent(activity, NavigationActivity.class)
                                .putExtra("NAVIGATIONTYPE", EnumBS.NavigationType.getStringToNavigationType(arrDashboardList.get(pos).getRawId()))
                                .putExtra("NAVIGATIONBTNTYPE", EnumBS.NavigationBtnType.NAV_BACK));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.arrDashboardList.size();
    }

    public class NavigationHolder extends RecyclerView.ViewHolder {
        public LinearLayout loutDashboard;
        public ImageView ivDashboard;
        public CustomFontTextView txtDashboardTitle;

        public NavigationHolder(View view) {
            super(view);
            this.loutDashboard = view.findViewById(R.id.loutDashboard);
            this.ivDashboard = view.findViewById(R.id.ivDashboard);
            this.txtDashboardTitle = view.findViewById(R.id.txtDashboardTitle);
        }
    }
}
