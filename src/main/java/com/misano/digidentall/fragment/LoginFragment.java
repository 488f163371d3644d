/*
 * Runs a phone-number login with SMS verification. The first submit sends the number to the login
 * service. A successful answer with a non-empty token stores the token and phone, starts a
 * 60-second countdown and turns the input into a code field. The second submit sends the code and
 * the token to verifyMobile. On success it stores the profile, marks the user logged in and asks
 * the activity to rebuild its views. Back from the code step returns to the phone step, and back
 * from the phone step shows the start screen. SMS events from EventBus fill in the code and submit
 * it.
 */
package com.misano.digidentall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.digidentall.R;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.event.SendSmsEvent;
import com.misano.digidentall.model.response.LoginRes;
import com.misano.digidentall.model.response.ProfileRes;
import com.misano.digidentall.util.AppUtils;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two-step login screen. While isCodeStep is false the input takes a phone number. After a
 * successful request that returns a non-empty token, it becomes true and the same input takes the
 * SMS code.
 */
public class LoginFragment extends BaseFragment {
    TextView titleView;
    TextView editPhoneView;
    TextView timerView;
    TextView retryView;
    TextView errorView;
    EditText phoneInput;
    Button submitButton;
    View gapView;
    LinearLayout retryLayout;
    /**
     * Handle from the keyboard visibility registration. Calling unregister() on it stops the
     * callbacks to setGapVisible.
     */
    Unregistrar keyboardListener;
    /**
     * Countdown for the resend wait. It stays null until the first login request succeeds with a
     * token.
     */
    private CountDownTimer countDownTimer;
    private boolean isCodeStep = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_PAN pans the window to keep the focused input visible instead of resizing it when
        // the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (savedInstanceState != null) {
            // Restores the step from the same "isLogin" key that onSaveInstanceState() writes.
            isCodeStep = savedInstanceState.getBoolean("isLogin");
        }
        // Inflation is left to the superclass and to LoginFragmentImpl, which inflates
        // fragment_login when this returns null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;

    }

    /**
     * This is the only place keyboardListener is assigned. onStop() and onDestroyView() wrap the
     * release in try/catch for the case where this never ran.
     */
    final void initKeyboardListener() {
        mainActivity.lockDrawer();
        // Makes this fragment the activity's back handler, so back presses reach onBack.
        mainActivity.setBackListener(this);
        // The callback shows gapView while the keyboard is open and hides it when the keyboard
        // closes.
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(getActivity(), response -> setGapVisible(response));
        mainActivity.lockDrawer();
    }

    /**
     * The null checks cover keyboard callbacks that arrive after LoginFragmentImpl has cleared
     * gapView in onDestroyView.
     */
    private void setGapVisible(boolean response) {
        try {
            if (response) {
                if (gapView != null)
                    gapView.setVisibility(View.VISIBLE);
            } else {
                if (gapView != null)
                    gapView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBack() {

        super.onBack();
        // In the code step, back stops the timer and returns to the phone step without leaving
        // this screen.
        if (isCodeStep) {
            cancelCountdown();
            isCodeStep = false;
            resetToLogin();
        } else {
            // Leaving: release the keyboard listener, drop this as back handler, then show the start
            // screen and post the back event.
            keyboardListener.unregister();
            mainActivity.setBackListener(null);
            mainActivity.showFragment(false, new StartFragmentViewBinder(), null, true, 1, getString(R.string.fragment_start));
            EventBus.getDefault().post(new BackEvent("login", "start"));
        }
    }

    /**
     * After a stop, the keyboard listener stays released until initKeyboardListener runs again
     * from LoginFragmentImpl.onViewChanged.
     */
    @Override
    public final void onStop() {
        super.onStop();
        try {
            keyboardListener.unregister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Same key that onCreateView() reads when the view is rebuilt.
        bundle.putBoolean("isLogin", isCodeStep);
    }

    @SuppressLint("SetTextI18n")
    private void requestLoginCode(String phone) {
        if (errorView != null)
            errorView.setVisibility(View.GONE);
        PreferenceHandler.setPhone(phone);
        // The loading dialog is closed in both callbacks, whatever the outcome.
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        HashMap<String, String> params = new HashMap<>(1);
        params.put("mobile", phone);
        ApiClient.getInstance().service.login(params).enqueue(new Callback<LoginRes>() {
            @Override
            public void onResponse(Call<LoginRes> call, Response<LoginRes> response) {
                try {
                    // A non-200 status skips every branch, so the only visible effect is that the
                    // dialog closes.
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            // A successful answer with an empty token leaves the screen in the
                            // phone step, and no message is shown.
                            if (!TextUtils.isEmpty(response.body().getToken())) {
                                isCodeStep = true;
                                PreferenceHandler.setToken(response.body().getToken());
                                PreferenceHandler.setPhone(phone);
                                titleView.setText("لطفا کدی که به شماره " +
                                        phone + " پیامک شده است را وارد نمایید");
                                // Counts down 60 s in 1 s ticks. The timer view shows whole
                                // seconds left: for example, 42500 ms remaining shows 42.
                                countDownTimer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            timerView.setText(String.valueOf(millisUntilFinished / 1000));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        try {
                                            if (retryLayout != null)
                                                retryLayout.setVisibility(View.GONE);
                                            if (editPhoneView != null)
                                                editPhoneView.setVisibility(View.VISIBLE);
                                            if (retryView != null) {
                                                retryView.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                };
                                countDownTimer.start();
                                // The same input field is reused for the code: it is cleared,
                                // given a new hint, and the button text changes to match.
                                submitButton.setText("ارسال");
                                phoneInput.setText("");
                                phoneInput.setHint("کد ارسال شده را وارد نمایید");
                                if (retryLayout != null)
                                    retryLayout.setVisibility(View.VISIBLE);
                                if (editPhoneView != null)
                                    editPhoneView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An unsuccessful answer shows the server's message in errorView.
                            errorView.setText(response.body().getMessage());
                            if (errorView != null)
                                errorView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after a 200 answer, another status, or a caught exception, so the dialog
                // closes in each of those cases.
                dismissProgress();
            }

            @Override
            public void onFailure(Call<LoginRes> call, Throwable tocken) {
                dismissProgress();
                MessageUtil.showMessage(getActivity(), getString(R.string.error_failur_retrofit));
            }
        });
    }

    /**
     * Passes submit to BounceAnimator.playBounce as the callback for the submit button's bounce.
     */
    final void setupSubmitClick() {
        BounceAnimator.playBounce(submitButton, LoginFragment.this::submit);
    }

    /**
     * Branches on isCodeStep: the phone step requests a code, and the code step verifies it. Empty
     * input shows a prompt and sends nothing.
     */
    private void submit() {
        if (!isCodeStep) {
            if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                requestLoginCode(phoneInput.getText().toString());
            } else {
                MessageUtil.showMessage(getActivity(), "لطفا شماره تلفن همراه خود را وارد نمایید");
            }

        } else {
            if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
                String code = phoneInput.getText().toString();
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                progressDialog = DialogFactory.showLoading(getFragmentManager());
                // Pairs the typed code with the token that requestLoginCode stored in
                // PreferenceHandler.
                HashMap<String, String> params = new HashMap<>(2);
                params.put("activationCode", code);
                params.put("token", PreferenceHandler.getToken());
                ApiClient.getInstance().service.verifyMobile(params).enqueue(new Callback<ProfileRes>() {
                    @Override
                    public void onResponse(Call<ProfileRes> call, Response<ProfileRes> response) {
                        try {
                            if (response.code() == 200) {
                                if (response.body().getIsSuccessful()) {
                                    // Stop listening for the keyboard before switching to the logged-in
                                    // views.
                                    keyboardListener.unregister();
                                    AppUtils.hideKeyboard(getActivity(), getView());
                                    // The profile and the logged-in flag are stored before
                                    // setupViews, so the activity can read them while it rebuilds.
                                    PreferenceHandler.setProfile(response.body().getProfile());
                                    PreferenceHandler.setIsLogin(true);
                                    mainActivity.setupViews();
                                } else {
                                    errorView.setText(response.body().getMessage());
                                    if (errorView != null)
                                        errorView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onFailure(Call<ProfileRes> call, Throwable tocken) {
                        dismissProgress();
                    }
                });
            } else {
                MessageUtil.showMessage(getActivity(), "لطفا کد ارسال شده از طریق پیامک را وارد نمایید");
            }
        }

    }

    /**
     * Hides the retry link and requests a new code for the phone saved by the last
     * requestLoginCode call. If that succeeds, a fresh countdown starts.
     */
    void clickRetry() {
        BounceAnimator.playBounce(retryView, () -> {
            try {
                retryView.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            requestLoginCode(PreferenceHandler.getPhone());
        });
    }

    /**
     * Returns every view to the phone step. LoginFragmentImpl also binds it to the edit-phone
     * link. cancelCountdown runs onFinish, which makes the retry and edit-phone links visible. The
     * lines after it hide them again, so this order leaves all three retry views hidden.
     */
    final void resetToLogin() {
        isCodeStep = false;
        titleView.setText(getString(R.string.title_login));
        cancelCountdown();
        submitButton.setText(getString(R.string.send_active_code));
        phoneInput.setText("");
        phoneInput.setHint(getString(R.string.hint_mobile_login));
        if (retryLayout != null)
            retryLayout.setVisibility(View.GONE);
        if (retryView != null)
            retryView.setVisibility(View.GONE);
        if (editPhoneView != null)
            editPhoneView.setVisibility(View.GONE);

    }

    /**
     * Calls onFinish by hand because CountDownTimer.cancel() does not invoke it. The timer object
     * is kept, so each later call repeats the cancel and onFinish.
     */
    private void cancelCountdown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the timer and the keyboard listener while the view fields are still set; the subclass
     * clears them after this returns.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCountdown();
        try {
            keyboardListener.unregister();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Undoes the EventBus registration made in onStart, under the same isRegistered check.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Guarded by EventBus.getDefault().isRegistered(this), so a repeat call is skipped;
        // onDestroyView() undoes this under the same check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    /**
     * Handles SendSmsEvent posts while the fragment is registered. It puts the event's text into
     * the input, hides the keyboard and clicks submit, which goes through setupSubmitClick. The
     * text is not checked, so in the phone step it is submitted as a phone number.
     */
    @Subscribe
    public void getEvent(SendSmsEvent receivedEvent) {
        if (receivedEvent != null) {
            phoneInput.setText(receivedEvent.sms);
            AppUtils.hideKeyboard(getActivity(), getView());
            submitButton.performClick();
        }
    }
}
