/*
 * Supplies the three checkout pages in a fixed order: address selection at 0, payment at 1 and the
 * submitted-order page at 2. Any position outside 0 to 2 falls back to a new address page.
 * FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so each page
 * is created then.
 */
package com.misano.digidentall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.misano.digidentall.fragment.PaymentFragment;
import com.misano.digidentall.fragment.SelectAddressFragment;
import com.misano.digidentall.fragment.SubmittedOrderFragment;

public final class CheckoutPagerAdapter extends FragmentPagerAdapter {

    public CheckoutPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                SelectAddressFragment confirm = new SelectAddressFragment();
                return confirm;
            case 1:
                PaymentFragment payment = new PaymentFragment();
                return payment;
            case 2:
                SubmittedOrderFragment submittedOrder = new SubmittedOrderFragment();
                return submittedOrder;
        }
        return new SelectAddressFragment();
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
