/*
 * Creates each dialog type, fills in its content, shows it through a FragmentManager and returns
 * it so the caller can dismiss it later. Alert and hint content is set before show because their
 * views read it only when they are created.
 */
package com.misano.digidentall.util.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public final class DialogFactory {

    public static DialogFragment showLoading(FragmentManager fm) {
        LoadingDialog dialog = new LoadingDialog();
        show(dialog, fm);

        return dialog;
    }

    public static DialogFragment showAlert(FragmentManager fm, String title,
                                                  Integer iconRes, Callback<Boolean> callback, String buttonText) {
        AlertMessageDialog dialog = new AlertMessageDialog();
        dialog.setContent(title, iconRes, callback, buttonText);
        show(dialog, fm);

        return dialog;
    }

    public static DialogFragment showHint(FragmentManager fm, Callback<Boolean> retryCallback) {
        HintDialog dialog = new HintDialog();
        dialog.retryCallback = retryCallback;
        show(dialog, fm);

        return dialog;
    }

    /**
     * If the manager is null, nothing is shown. An exception from show, such as the one thrown
     * after state is saved, is printed, and the dialog is still returned unshown.
     */
    public static void show(DialogFragment dialog, FragmentManager fm) {
        // Time-based tag so each shown dialog gets its own tag
        final String dialogTag = "showDialog" + System.currentTimeMillis();

        try {
            if (fm != null)
                dialog.show(fm, dialogTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
