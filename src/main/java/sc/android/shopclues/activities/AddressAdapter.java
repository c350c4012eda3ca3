/*
 * Supplies the rows of the saved-addresses list, binding one Address from the shared addresses
 * list to each row: name, phone, street lines, city with pincode, and state, plus edit and remove
 * controls whose visibility follows the address's isEditable and isRemovable flags. getView reuses
 * row views through an AddressViewHolder stored as the view's tag. It marks the row at
 * selectedPosition with a tinted check icon. It attaches an AddressEditClickListener that looks
 * the address up by position and an AddressRemoveClickListener that holds the Address itself.
 * setAddresses swaps the list and redraws, and any exception while binding a row is handed to
 * CrashReportTask instead of propagating.
 */
package sc.android.shopclues.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class AddressAdapter extends BaseAdapter {

    /**
     * Backing list, read by index in getView and by AddressEditClickListener; getCount returns its
     * size, so it must be non-null before the list view asks for rows.
     */
    ArrayList<Address> addresses;
    MyAddressesActivity owner;
    /**
     * Row drawn with the selected icon; -1 means no row is selected, and getView checks for it
     * before comparing with position.
     */
    int selectedPosition = -1;
    /**
     * Used for resources, crash reports and by the click listeners to start screens and confirm
     * removal; owner, a separate constructor argument, only supplies the layout inflater.
     */
    final MyAddressesActivity activity;

    /**
     * The list reference is stored as given, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public AddressAdapter(MyAddressesActivity a, MyAddressesActivity owner, ArrayList addresses) {
        activity = a;
        this.owner = owner;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    /**
     * Replaces the list reference and asks the attached list view to redraw every row from the new
     * list.
     */
    public void setAddresses(ArrayList<Address> data) {
        addresses = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null for every position, so code that needs a row's data reads addresses directly,
     * as AddressEditClickListener does.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        AddressViewHolder holder;
        try {
            LayoutInflater inflater = owner.getLayoutInflater();
            // A null convertView means there is no recycled row: inflate one, find its child views
            // once and keep them in a holder tagged on the view, so later reuse skips
            // findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.activity_myaddresses_item, null);
                holder = new AddressViewHolder(this);
                holder.bottomView = (TextView) v.findViewById(R.id.myaddresses_item_row_bottom_view);
                holder.borderView = v.findViewById(R.id.myaddresses_border_view);
                holder.editLayout = (RelativeLayout) v.findViewById(R.id.myaddresses_item_row_edit_view);
                holder.removeLayout = (RelativeLayout) v.findViewById(R.id.myaddresses_item_row_remove_view);
                ImageView iconRemove = (ImageView) v.findViewById(R.id.iv_remove);
                // The remove icon tint does not depend on the address, so it is set only when the
                // row is created.
                iconRemove.setColorFilter(activity.getResources().getColor(R.color.img_remove_color));
                holder.nameView = (TextView) v.findViewById(R.id.myaddresses_item_row_name);
                holder.mobileView = (TextView) v.findViewById(R.id.myaddresses_item_row_mobile);
                holder.addressView = (TextView) v.findViewById(R.id.myaddresses_item_row_address);
                holder.cityView = (TextView) v.findViewById(R.id.myaddresses_item_row_city);
                holder.stateView = (TextView) v.findViewById(R.id.myaddresses_item_row_state);
                holder.countryView = (TextView) v.findViewById(R.id.myaddresses_item_row_country);
                holder.selectedIcon = (ImageView) v.findViewById(R.id.myaddresses_item_row_address_selected);
                v.setTag(holder);

            } else {
                // A recycled row carries the holder set when it was inflated.
                holder = (AddressViewHolder) v.getTag();

            }

            // Setting Image Tint

            if (selectedPosition != -1 && selectedPosition == position) {

                // Both branches set the image and the tint, so a recycled row that was once
                // selected does not keep the check mark.
                holder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                holder.selectedIcon.setColorFilter(Color.parseColor("#27ddce"));

            } else {
                holder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                holder.selectedIcon.setColorFilter(activity.getResources().getColor(R.color.divider_gray_color));
            }

            final Address address = addresses.get(position);
            holder.nameView.setText(address.getFirstName() + " " + address.getLastName());
            holder.mobileView.setText("Mobile: " + address.getPhone());

            String currAddress = address.getAddressLine1();
            // The second line is appended after a comma only when non-empty; for example "12 Main
            // St" and "Flat 4" give "12 Main St, Flat 4", while an empty second line gives just
            // "12 Main St".
            if (!address.getAddressLine2().isEmpty()) {
                currAddress += ", " + address.getAddressLine2();
            }
            holder.addressView.setText(currAddress);
            holder.cityView.setText(address.getCity() + " - " + address.getPincode());
            holder.stateView.setText(address.getState());
            holder.countryView.setText(address.getCountry());
            // The country text is filled in, but the view is always hidden.
            holder.countryView.setVisibility(View.GONE);
            // The removable block runs after this one and keeps bottomView visible when either
            // isEditable or isRemovable is true.
            if (address.isEditable()) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.editLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.GONE);
            }

            if (address.isRemovable()) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.removeLayout.setVisibility(View.VISIBLE);

            } else {
                holder.bottomView.setVisibility(address.isEditable() ? View.VISIBLE : View.GONE);
                holder.removeLayout.setVisibility(View.GONE);
            }


            // With both flags false the bottom view and border are hidden together; either flag
            // shows the border.
            if (address.isEditable() || address.isRemovable()) {
                holder.borderView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
                holder.borderView.setVisibility(View.GONE);
            }


            // Listeners are replaced on every bind, so a recycled row acts on its current position
            // and address rather than those it showed before.
            holder.editLayout.setOnClickListener(new AddressEditClickListener(this, position));
            holder.removeLayout.setOnClickListener(new AddressRemoveClickListener(this, address));


        } catch (Exception e) {
            // Reports with the app_id and api_key string resources and this class's simple name;
            // the row view is still returned, bound only as far as it got.
            new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        return v;
    }


}
