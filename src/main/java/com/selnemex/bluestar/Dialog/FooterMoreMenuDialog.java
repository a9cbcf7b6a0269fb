/*
 * Builds and immediately shows, from the constructor alone, a full-screen bottom sheet of actions
 * for a stone list or detail screen, and reports the tapped action through the callback passed in.
 * The menu type, and for detail screens the navigation type, picks a fixed set of rows in
 * getArrMenuList; each row carries a raw id string, a title from string resources and a drawable.
 * The inner adapter binds these rows into the RecyclerView. On a tap it dismisses the dialog, then
 * turns the raw id into a menu item type for the callback. The close icon and the header only
 * dismiss, without calling back.
 */
package com.selnemex.bluestar.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.InterfaceBS;
import com.selnemex.bluestar.Model.MoreMenuModel;
import com.selnemex.bluestar.R;

import java.util.ArrayList;
import java.util.List;

public class FooterMoreMenuDialog {

    private Activity activity;

    /**
     * Built once per constructor call. The close and header listeners reset it to null after
     * dismissing, while the adapter keeps its own reference for row taps.
     */
    private Dialog dialog;

    private EnumBS.MoreMenuType moreMenuType;
    private EnumBS.NavigationType navigationType;

    /**
     * Called only from a row tap, never from the close icon or the header.
     */
    private InterfaceBS.OnMoreMenuClickRawInterface onMoreMenuClickRawInterface;

    private RecyclerView ListMoreMenu;

    private ImageView ivClose;
    private LinearLayout loutHeader;

    /**
     * There is no separate show method, so every construction creates and displays a new Dialog. A
     * null menu type gives an empty list, and no adapter is attached.
     */
    public FooterMoreMenuDialog(Activity activity, EnumBS.MoreMenuType moreMenuType,EnumBS.NavigationType mNavigationType, InterfaceBS.OnMoreMenuClickRawInterface onMoreMenuClickRawInterface) {
        this.activity = activity;
        this.moreMenuType = moreMenuType;
        this.navigationType = mNavigationType;

        this.onMoreMenuClickRawInterface = onMoreMenuClickRawInterface;


        List<MoreMenuModel> arrList = new ArrayList<>();
        // Switching on a null enum throws NullPointerException, so getArrMenuList is only reached
        // with a real type.
        if (moreMenuType != null) {
            arrList.addAll(getArrMenuList(moreMenuType,mNavigationType));
        }

        if (dialog == null) {
            dialog = new Dialog(activity);

            // The no-title feature must be requested before setContentView, or Android rejects the
            // request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the layout's own drawable and the space
            // around it show instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_footer_more_menu);

            // The width and height are set to MATCH_PARENT after the content is set. Combined with
            // bottom gravity and the sheet animation, the dialog slides up as a full-window sheet.
            WindowManager.LayoutParams dialogAttributes = dialog.getWindow().getAttributes();
            dialogAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.getWindow().setAttributes(dialogAttributes);
            dialog.getWindow().setWindowAnimations(R.style.materialDialogSheetAnimation);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            ListMoreMenu = dialog.findViewById(R.id.listMoreMenu);
            ivClose = dialog.findViewById(R.id.ivClose);
            loutHeader = dialog.findViewById(R.id.loutHeader);
        }

        // An empty row list leaves the RecyclerView with no layout manager or adapter, so it shows
        // nothing.
        if (arrList.size() > 0) {
            ListMoreMenu.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // The dialog is handed to the adapter so a row tap can dismiss it even after a close
            // listener has nulled the field.
            AdapterMoreMenu adapter = new AdapterMoreMenu(activity, dialog, arrList);
            ListMoreMenu.setAdapter(adapter);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
            }
        });

        loutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
            }
        });

        // The back key and outside taps never close the sheet. Only the close icon, the header or
        // a row does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Row order here is display order. For example, MENU_TRACK gives REMOVE_FROM_TRACK plus the
     * nine shared rows (10 in all), and MENU_RESULT gives TRACK_STONE plus the same nine.
     * MENU_DETAIL gives 4 rows and MENU_BEST_BARGAINS gives 2. A type matched by no case returns
     * an empty list.
     */
    private List<MoreMenuModel> getArrMenuList(EnumBS.MoreMenuType moreMenuTypes,EnumBS.NavigationType navigationType){
        List<MoreMenuModel> arrList = new ArrayList<>();
        switch (moreMenuTypes){
            // MENU_RESULT falls through into MENU_TRACK, so both share the nine rows below and
            // differ only in the first row.
            case MENU_RESULT:
            case MENU_TRACK:
                if (moreMenuTypes == EnumBS.MoreMenuType.MENU_TRACK) {
                    arrList.add(new MoreMenuModel("REMOVE_FROM_TRACK",activity.getResources().getString(R.string.removeFromTrack),R.drawable.ic_remove_from_track));
                }else{
                    arrList.add(new MoreMenuModel("TRACK_STONE",activity.getResources().getString(R.string.trackStone), R.drawable.ic_track_stone_list));
                }
                arrList.add(new MoreMenuModel("PLACE_OFFER",activity.getResources().getString(R.string.placeOffer), R.drawable.ic_offer_list));
                arrList.add(new MoreMenuModel("EMAIL_STONES",activity.getResources().getString(R.string.emailStones), R.drawable.ic_email_list));
                arrList.add(new MoreMenuModel("EXPORT_PDF",activity.getResources().getString(R.string.exportPDF), R.drawable.ic_pdf));
                arrList.add(new MoreMenuModel("EXPORT_EXCEL",activity.getResources().getString(R.string.exportExcel), R.drawable.ic_excel));
                arrList.add(new MoreMenuModel("DOWNLOAD_IMAGE",activity.getResources().getString(R.string.downloadImage), R.drawable.ic_image));
                arrList.add(new MoreMenuModel("DOWNLOAD_CERTIFICATE",activity.getResources().getString(R.string.downloadCertificate), R.drawable.ic_certificate));
                arrList.add(new MoreMenuModel("STATUSINFO",activity.getResources().getString(R.string.statusInfo), R.drawable.ic_status_info));
                arrList.add(new MoreMenuModel("SHARE",activity.getResources().getString(R.string.share), R.drawable.ic_share_detail));
                arrList.add(new MoreMenuModel("CLEAR_SELECTION",activity.getResources().getString(R.string.clearSelection), R.drawable.ic_clear_selection));
                break;
            case MENU_DETAIL:
                // On a detail screen the track/untrack choice comes from the navigation type,
                // because the menu type alone cannot tell it.
                if (navigationType == EnumBS.NavigationType.TRACK_STONE) {
                    arrList.add(new MoreMenuModel("REMOVE_FROM_TRACK",activity.getResources().getString(R.string.removeFromTrack),R.drawable.ic_remove_from_track));
                }else{
                    arrList.add(new MoreMenuModel("TRACK_STONE",activity.getResources().getString(R.string.trackStone), R.drawable.ic_track_stone_list));
                }
                arrList.add(new MoreMenuModel("EMAIL_STONES",activity.getResources().getString(R.string.emailStones), R.drawable.ic_email_list));
                arrList.add(new MoreMenuModel("EXPORT_PDF",activity.getResources().getString(R.string.exportPDF), R.drawable.ic_pdf));
                arrList.add(new MoreMenuModel("EXPORT_EXCEL",activity.getResources().getString(R.string.exportExcel), R.drawable.ic_excel));
                break;
            case MENU_BEST_BARGAINS:
                arrList.add(new MoreMenuModel("EXPORT_EXCEL",activity.getResources().getString(R.string.exportExcel), R.drawable.ic_excel));
                arrList.add(new MoreMenuModel("CLEAR_SELECTION",activity.getResources().getString(R.string.clearSelection), R.drawable.ic_clear_selection));
                break;
        }
        return arrList;
    }

    /**
     * An inner class, so each row click can reach the outer dialog's callback directly.
     */
    public class AdapterMoreMenu extends RecyclerView.Adapter<AdapterMoreMenu.HolderMoreMenu> {

        private Activity activity;
        private Dialog dialog;
        private List<MoreMenuModel> arrList;

        public AdapterMoreMenu(Activity activity, Dialog dialog, List<MoreMenuModel> arrList) {
            this.activity = activity;
            this.dialog = dialog;
            this.arrList = arrList;
        }

        @NonNull
        @Override
        public HolderMoreMenu onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_ attributes from the XML
            // are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footermoremenu, null);
            return new HolderMoreMenu(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HolderMoreMenu holder, int position) {
            final MoreMenuModel menuItem = arrList.get(position);
            // The icon is held as text and parsed back into a drawable resource id. It must be a
            // decimal integer, or parseInt throws NumberFormatException. A null or empty value
            // clears the image with resource 0.
            if (menuItem.getImageIcon() != null && !menuItem.getImageIcon().isEmpty()) {
                holder.ivMoreMenuRaw.setImageResource(Integer.parseInt(menuItem.getImageIcon()));
            } else {
                holder.ivMoreMenuRaw.setImageResource(0);
            }

            // setElevation exists only from API 21 (Lollipop), so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.ivMoreMenuRaw.setElevation(20);
            }

            holder.txtMoreMenuRaw.setText(menuItem.getTitle());
            holder.loutMoreMenuRaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callback runs. The raw id, for example
                    // "EXPORT_PDF", is mapped to a MenuItemType and passed to the callback.
                    dialog.dismiss();
                    onMoreMenuClickRawInterface.onMenuItemClick(EnumBS.MenuItemType.getStringToMenuItem(menuItem.getRawId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrList.size();
        }

        @Override
        public void onViewDetachedFromWindow(HolderMoreMenu holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any running view animation when a row leaves the window, so it does not carry
            // over to a recycled view.
            holder.itemView.clearAnimation();
        }

        public class HolderMoreMenu extends RecyclerView.ViewHolder {
            public LinearLayout loutMoreMenuRaw;
            public ImageView ivMoreMenuRaw;
            public TextView txtMoreMenuRaw;

            public HolderMoreMenu(@NonNull View itemView) {
                super(itemView);
                loutMoreMenuRaw = itemView.findViewById(R.id.loutMoreMenuRaw);
                ivMoreMenuRaw = itemView.findViewById(R.id.ivMoreMenuRaw);
                txtMoreMenuRaw = itemView.findViewById(R.id.txtMoreMenuRaw);
            }
        }
    }

}
