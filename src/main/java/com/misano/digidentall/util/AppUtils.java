/*
 * Static helpers shared across the app: analytics logging through Crashlytics Answers, number
 * formatting, email and ten-digit code checks, keyboard hiding, button tinting, and intents for
 * links, dialing and sharing. The methods keep no shared state and can be called in any order.
 * Most catch their own exceptions and print or log them instead of throwing.
 */
package com.misano.digidentall.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.misano.digidentall.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

public class AppUtils {
    private static boolean debugEnabled = false;

    /**
     * Messages of 100 characters or more are cut to their first 90, so a 150-character message is
     * sent as "data: " plus 90 characters, while 90 to 99 characters pass whole. A null message
     * throws inside the try and is only printed.
     */
    public static void logCustomEvent(String type, String message) {
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append("data: ");
            if (message.length() >= 100) {
                buffer.append(message.substring(0, 90));
            } else {
                buffer.append(message);
            }
            Answers.getInstance().logCustom(new CustomEvent(type).putCustomAttribute("data", buffer.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatNumber(int number) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator(',');
        // Groups by thousands with commas whatever the device locale, so 1234567 becomes 1,234,567
        // and -1500 becomes -1,500.
        DecimalFormat format = new DecimalFormat("#,###", symbols);
        return format.format(number);
    }

    public static boolean isValidEmail(String email) {
        // null, the empty string and a single space are rejected before the pattern runs. The
        // pattern is compiled on each call, and it needs a final domain label of at least two
        // letters, so a domain ending in a one-letter label fails.
        return email == null ? false : (email.equals("") ? false : (email.equals(" ") ? false : Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(email).matches()));
    }

    public static void hideKeyboard(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void tintButtonBackground(Resources res, @NonNull View v, int color) {
        try {
            Drawable drawable = res.getDrawable(R.drawable.bg_btn);
            assert drawable != null;
            drawable.setColorFilter(res.getColor(color), PorterDuff.Mode.SRC_ATOP);
            v.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openLink(Context context, String url) {
        try {
            if (!url.contains("http")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure, such as no activity able to handle the intent, is sent to analytics only
            // when it carries a message.
            if (!TextUtils.isEmpty(e.getMessage())) {
                logCustomEvent("openLink", e.getMessage());
            }
        }
    }

    public static void dialPhone(Context context, String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static Boolean isValidNationalCode(String code) {
        Boolean isValid = false;
        // Only codes of exactly ten characters can pass. Indexes 0 to 8 are weighted 10 down to 2,
        // and index 9 is the check digit. For 0000000019 the sum is 1×2 = 2, so r = 2, and 11 − 2
        // = 9 matches the last digit, so the code is valid.
        if (code.length() >= 10 && code.length() <= 10) {
            // A code made of a single repeated digit is invalid
            for (int i = 0; i < 10; i++) {
                if (code.replace(String.valueOf(i), "").length() == 0) {
                    return false;
                }
            }
            long sum = 0L;
            for (int i = 2; i < 11; i++) {

                sum += Integer.valueOf(code.substring(10 - i, 11 - i)) * i;
            }
            long r = sum % 11;

            // A remainder of 0 or 1 must equal the check digit itself. Any other r needs 11 − r.
            if (r < 2) {
                if (r == Integer.valueOf(code.substring(9, 10))) {
                    isValid = true;
                }
            } else {
                if (r >= 2) {
                    if ((11 - r) == Integer.valueOf(code.substring(9, 10))) {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }

    public static boolean isDebug() {
        return false;
    }

    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void shareText(Context context, String text) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");
        // This method has no try/catch, so an exception from startActivity reaches the caller.
        context.startActivity(share);
    }
}
