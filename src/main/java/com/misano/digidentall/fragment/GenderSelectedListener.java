/*
 * Maps the gender spinner's selected position onto the gender type of the fragment's profile
 * model.
 */
package com.misano.digidentall.fragment;

import android.view.View;
import android.widget.AdapterView;

class GenderSelectedListener implements AdapterView.OnItemSelectedListener {
    final RegisterFragment fragment;

    GenderSelectedListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions shift down by one: position 1 stores 0 and position 2 stores 1, while position
        // 0 or any other position stores null and leaves the gender unset.
        if (position == 1) {
            fragment.profileModel.setGenderType(0);
        } else if (position == 2) {
            fragment.profileModel.setGenderType(1);
        } else {
            fragment.profileModel.setGenderType(null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
