package sc.android.shopclues.activities;

import android.view.View;

import privaza.android.baselib.model.Address;

/**
 * Click listener for the remove-address button; hands the selected address to the activity.
 */
class AddressRemoveClickListener implements View.OnClickListener {

    private final AddressAdapter adapter;
    private final Address address;

    AddressRemoveClickListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        // The Address captured at bind time is used, so removal targets that object even if the
        // list is replaced later.
        adapter.activity.confirmRemoveAddress(address);
    }
}
