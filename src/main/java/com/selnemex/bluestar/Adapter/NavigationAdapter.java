/*
 * Renders the navigation drawer rows from NavigationModel entries, each with a title, an icon and,
 * for one row, a fingerprint switch. Row clicks are forwarded by position to the
 * OnNavigationOrFooterClickInterface supplied at construction, so the caller decides what each
 * entry does. The switch state is kept in the SwitchPref shared preferences under SwitchFlag, read
 * when the row is bound and written whenever it is toggled.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Model.NavigationModel;
import com.selnemex.bluestar.R;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationHolder> {

    private Activity activity;
    private List<NavigationModel> arrNavigationList;
    private OnNavigationOrFooterClickInterface onNavigationOrFooterClickInterface;

    public NavigationAdapter(Activity activity, List<NavigationModel> arrNavigationList, OnNavigationOrFooterClickInterface onNavigationOrFooterClickInterface) {
        this.activity = activity;
        this.arrNavigationList = arrNavigationList;
        this.onNavigationOrFooterClickInterface = onNavigationOrFooterClickInterface;
    }

    @NonNull
    @Override
    public NavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation, null);
        return new NavigationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationHolder holder, int position) {

        holder.txtNavTitle.setText(arrNavigationList.get(position).getTitle());
        // The icon string is parsed as a drawable resource id; an empty string gives 0, which
        // clears the image, and any non-numeric value throws NumberFormatException.
        holder.ivIcon.setImageResource(arrNavigationList.get(position).getImageIcon().isEmpty() ? 0 : Integer.parseInt(arrNavigationList.get(position).getImageIcon()));

        holder.loutNavRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the position captured when this row was bound, so it
                // refers to the list as it stood at that bind.
                onNavigationOrFooterClickInterface.onNavOrFooterClick(position);
            }
        });

        // Only the row whose title matches ENABLE TOUCH ID, ignoring case, shows the switch; every
        // other row hides it, which also resets holders recycled from that row.
        if (arrNavigationList.get(position).getTitle().equalsIgnoreCase("ENABLE TOUCH ID")){
            holder.swFingerEnable.setVisibility(View.VISIBLE);

            SharedPreferences sharedPreferences = activity.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE);
            boolean isFingerEnabled = sharedPreferences.getBoolean("SwitchFlag", false);

            // The stored flag defaults to false when never written, and it is applied before the
            // new listener is attached so loading it is not reported as a user change.
            holder.swFingerEnable.setChecked(isFingerEnabled);

            holder.swFingerEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences sharedPreferences = activity.getSharedPreferences("SwitchPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("SwitchFlag", isChecked);
                    // commit writes the preference synchronously, so the next bind of this row
                    // reads the new value.
                    editor.commit();
                }
            });
        }else {
            holder.swFingerEnable.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrNavigationList.size();
    }

    public interface OnNavigationOrFooterClickInterface {
        void onNavOrFooterClick(int postion);
    }

    public class NavigationHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public CustomFontTextView txtNavTitle;
        public RelativeLayout loutNavRaw;
        public SwitchCompat swFingerEnable;

        public NavigationHolder(View v) {

            super(v);

            loutNavRaw = v.findViewById(R.id.loutNavRaw);
            ivIcon = v.findViewById(R.id.ivIcon);
            txtNavTitle = v.findViewById(R.id.txtNavTitle);
            swFingerEnable = v.findViewById(R.id.swFingerEnable);
        }
    }
}
