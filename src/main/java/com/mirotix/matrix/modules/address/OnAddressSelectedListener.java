/*
 * Callback an address adapter invokes with the index of the row the user tapped.
 */
package com.mirotix.matrix.modules.address;

public interface OnAddressSelectedListener {
    void onAddressSelected(int position);
}
