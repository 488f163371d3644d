/*
 * Creates the send-comment screen from fragment_send_comment. It shows the sender's name from the
 * saved profile and, when the send button is tapped, posts the typed comment for one product. The
 * product id comes from the "ITEM" argument, and the token from PreferenceHandler. onViewChanged,
 * fired through the notifier after onViewCreated, binds the views, wires the button and sets the
 * title and back listener. Back goes through CommentBaseFragment, which leaves the screen and
 * reloads the comments list.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misano.digidentall.R;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SendCommentFragment extends CommentBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers this fragment for view binding, then restores the previous notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no current content view.
        View contentView = this.contentView;
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the inherited onCreateView returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_send_comment, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        nameView = null;
        commentInput = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        nameView = hasViews.internalFindViewById(R.id.name);
        commentInput = hasViews.internalFindViewById(R.id.text);
        // The button is found through a local variable and is wired only if the layout has it.
        View sendButton = hasViews.internalFindViewById(R.id.sendComment);
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty comment is ignored, with no dialog, request or message.
                    if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                        String comment = commentInput.getText().toString();
                        progressDialog = DialogFactory.showLoading(getFragmentManager());
                        ApiClient apiClient = ApiClient.getInstance();
                        // The request carries the token, the product id as text, and the comment.
                        HashMap<String, String> params = new HashMap<>(3);
                        params.put("token", PreferenceHandler.getToken());
                        // productId is read when the button is tapped, so it holds the "ITEM"
                        // argument set further down in onViewChanged.
                        params.put("productId", String.valueOf(productId));
                        params.put("comment", comment);
                        apiClient.service.sendProductComment(params)
                                .enqueue(new Callback<BaseResponse>() {
                                    @Override
                                    public void onResponse(Call<BaseResponse> call,
                                                           Response<BaseResponse> response) {
                                        // A fixed success message is shown only for a 200 reply
                                        // whose body is flagged successful. In every other case
                                        // the dialog is simply closed.
                                        if (response.raw().code() == 200 &&
                                                response.body().getIsSuccessful()) {
                                            MessageUtil.showMessage(getContext(),
                                                    "نظر شما با موفقست ارسال شد");
                                        }
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                                        dismissProgress();
                                    }
                                });
                    }
                }
            });
        }
        // getInt returns 0 when "ITEM" is missing from the arguments.
        productId = getArguments().getInt("ITEM");

        ProfileModel profileModel = PreferenceHandler.getProfile();
        // The name is built from the profile: both parts give "first last", one part alone gives
        // that part, and none gives the fixed unknown-sender label below.
        String name = "";
        if (!TextUtils.isEmpty(profileModel.getFirstname())) {
            name += profileModel.getFirstname();
            if (!TextUtils.isEmpty(profileModel.getLastname())) {
                name += " ";
                name += profileModel.getLastname();
            }
            nameView.setText("فرستنده: " + name);
        } else {
            if (!TextUtils.isEmpty(profileModel.getLastname())) {
                name = profileModel.getLastname();
                nameView.setText("فرستنده: " + name);
            }
        }
        // Runs when neither name part was set. For example, a profile with both names empty gets
        // the unknown label.
        if (TextUtils.isEmpty(name)) {
            nameView.setText("فرستنده: نامشخص");
        }
        mainActivity.setToolbarTitle("ارسال نظر");
        // The back listener is set last, so CommentBaseFragment.onBack takes the next back press
        // and reloads the comments list.
        mainActivity.setBackListener(this);
    }
}
