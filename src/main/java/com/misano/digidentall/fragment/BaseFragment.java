/*
 * Base for the app's fragments: it keeps the hosting MainActivity_, a back handler that does
 * nothing by default, and a shared progressDialog that subclasses set and close with
 * dismissProgress.
 */
package com.misano.digidentall.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misano.digidentall.MainActivity;
import com.misano.digidentall.MainActivity_;
import com.misano.digidentall.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class BaseFragment extends Fragment implements MainActivity.BackPressListener {

    public MainActivity_ mainActivity;
    public DialogFragment progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a MainActivity_.
        mainActivity = (MainActivity_) getActivity();
    }

    public void addFragment(Fragment fr, String name) {
        FragmentManager fm = getChildFragmentManager();
        // If an entry with this name is on the child back stack, the stack is popped back to it
        // (flag 0 keeps that entry) and nothing is added; an existing fragment with this tag also
        // stops the add.
        if (fm.popBackStackImmediate(name, 0) || fm.findFragmentByTag(name) != null)
            return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_back_to_bottom);
        ft.replace(R.id.container, fr, name);
        ft.addToBackStack(name);
        ft.commit();
    }

    @Override
    public void onBack() {
    }

    /**
     * Hides the hint while the field has focus and puts the given hint back when focus leaves.
     */
    public void setupHintOnFocus(final MaterialEditText et, final String hint) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    et.setHint("");
                else
                    et.setHint(hint);
            }
        });
    }

    public void dismissProgress() {
        // Calls dismiss on progressDialog up to four times and stops at the first exception, for
        // example when progressDialog is null.
        for (int i = 0; i < 4; i++) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
