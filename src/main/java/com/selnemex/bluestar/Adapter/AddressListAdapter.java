/*
 * Shows each RowModel in the supplied list as one address card in a RecyclerView:
 * onCreateViewHolder inflates the row layout, AddressListHolder caches its views, and
 * onBindViewHolder fills them and wires the edit icon. Tapping edit wraps that row's model in a
 * one-element list and starts AddUpdateAddressActivity for a result in update mode, so the outcome
 * goes back to the host activity's onActivityResult. The list is stored by reference, not copied,
 * so the item count and bound data follow whatever the caller puts in it.
 */
package com.selnemex.bluestar.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnemex.bluestar.Activity.AddUpdateAddressActivity;
import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Font.CustomFontTextView;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*------------------------------------------------
------------------ AddressListAdapter ------------------------------
------------------------------------------------*/

public class AddressListAdapter extends RecyclerView.Adapter <AddressListAdapter.AddressListHolder>{

    /**
     * The host activity, used both for inflation context and to launch the edit screen so that the
     * result returns to it rather than to the adapter.
     */
    private Activity activity;
    private Utils utils;
    private List<RowModel> arrAddressList;
    /**
     * Rebuilt on every edit tap to hold exactly the tapped row, then sent as a Serializable list
     * extra under the key "arrUpdateAddressList".
     */
    private List<RowModel> arrUpdateAddressList; /*------ Use for Edit Address Layout ------*/

    public AddressListAdapter(Activity activity, List<RowModel> arrAddressList) {
        this.activity = activity;
        this.arrAddressList = arrAddressList;
        this.utils = new Utils();
    }

    @NonNull
    @Override
    public AddressListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only inflates and caches views; data is filled in later by onBindViewHolder, which runs
        // again each time a recycled holder is reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address_list, null);
        return new AddressListHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressListHolder holder, final int position) {

        // The address line joins the non-empty parts in order, with a space after each part except
        // the country; for example line1 "12 Main", city "Pune", country "India" and the rest
        // empty give "12 Main Pune India", while an empty country leaves a trailing space.
        final RowModel model = arrAddressList.get(position);

        /*------ Set Address Data from Arry ------*/
        holder.txtAddress.setText(
                (!utils.isEmpty(model.getAddressline1()) ? model.getAddressline1() + " ":"") +
                (!utils.isEmpty(model.getAddressline2()) ? model.getAddressline2() + " ":"") +
                (!utils.isEmpty(model.getAddressline3()) ? model.getAddressline3() + " ":"") +
                (!utils.isEmpty(model.getCity()) ? model.getCity() + " ":"") +
                (!utils.isEmpty(model.getState()) ? model.getState() + " ":"") +
                (!utils.isEmpty(model.getCountryName()) ? model.getCountryName() :"")
        );
        // Phone, fax and title fall back to "-" when utils.isEmpty reports them empty, so no field
        // on the card is left blank.
        holder.txtPhone.setText(!utils.isEmpty(model.getPhone()) ? model.getPhone() :"-");
        holder.txtFax.setText(!utils.isEmpty(model.getFax()) ? model.getFax() :"-");
        holder.txtAddressTitle.setText(!utils.isEmpty(model.getAddresstitle()) ? model.getAddresstitle() :"-");

        holder.ivEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is created per tap so that an entry from an earlier edit is never
                // sent along again.
                arrUpdateAddressList = new ArrayList<>();
                arrUpdateAddressList.add(arrAddressList.get(position));
                // ArrayList is Serializable, so the cast holds; BTN_UPDATE_ADD marks this launch
                // as an update, and 11111 is the request code the host sees in onActivityResult.
                activity.startActivityForResult(new Intent(activity, AddUpdateAddressActivity.class).putExtra("arrUpdateAddressList", (Serializable) arrUpdateAddressList).putExtra("btnUpdateAddress", EnumBS.AddUpdateType.BTN_UPDATE_ADD), 11111);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrAddressList.size();
    }

    /*------------------------------------------------
            ------------------ AddressListHolder ------------------------------
            ------------------------------------------------*/

    public class AddressListHolder extends RecyclerView.ViewHolder{

        private LinearLayout loutAddress;
        private ImageView ivEditAddress, ivDeleteAddress;
        private CustomFontTextView txtAddress, txtEmail, txtPhone, txtFax, txtAddressTitle;

        public AddressListHolder(View itemView) {
            super(itemView);

            // The lookups run once per holder, so rebinding while scrolling only sets text and
            // listeners.
            loutAddress = itemView.findViewById(R.id.loutAddress);
            ivEditAddress = itemView.findViewById(R.id.ivEditAddress);
            ivDeleteAddress = itemView.findViewById(R.id.ivDeleteAddress);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            txtPhone = itemView.findViewById(R.id.txtPhone);
            txtFax = itemView.findViewById(R.id.txtFax);
            txtAddressTitle = itemView.findViewById(R.id.txtAddressTitle);

        }
    }
}
