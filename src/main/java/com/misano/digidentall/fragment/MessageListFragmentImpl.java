/*
 * Binds the list layout to MessageListFragment and loads the user's notifications into it. Once
 * the view exists, onViewChanged registers the back handler and prepares the empty-state view. It
 * then shows a loading dialog and requests notifications with the stored token. The answer fills
 * the list through NotificationAdapter, or shows the empty-state view when the call is
 * unsuccessful or returns no list. The notifier wiring is the same as in the other Impl fragments:
 * installed around onCreate, notified in onViewCreated, and fields cleared in onDestroyView.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.NotificationAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.NotificationModel;
import com.misano.digidentall.util.NoDataPage;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MessageListFragmentImpl extends MessageListFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment is registered as listener while its own notifier is installed, so
        // notifyViewChanged can reach it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // rootView is null before inflation and after onDestroyView, so lookups then return null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _superResult = super.onCreateView(inflater, container, savedInstanceState);
        if (_superResult == null) {
            // fragment_list is inflated only when the superclass supplies no view.
            this.rootView = inflater.inflate(R.layout.fragment_list, container, false);
        } else {
            this.rootView = _superResult;
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Fields are cleared after super.onDestroyView() so nothing keeps the destroyed view.
        super.onDestroyView();
        this.rootView = null;
        listView = null;
        noDataView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        listView = ((ListView) (hasViews.internalFindViewById(R.id.list)));
        noDataView = ((NoDataPage) (hasViews.internalFindViewById(R.id.noData)));
        // Set on each view creation, so back presses reach onBack while the list is shown.
        mainActivity.setBackListener(this);
        // The empty-state view gets its message and loses its button up front. It becomes visible
        // only from the callbacks below.
        noDataView.setText("هیچ پیامی ثبت نشده است");
        noDataView.hideButton();
        // The dialog is closed in both callbacks, whatever the outcome.
        progressDialog = DialogFactory.showLoading(getFragmentManager());
        HashMap<String, String> params = new HashMap<>(1);
        params.put("token", PreferenceHandler.getToken());
        ApiClient.getInstance().service.getNotifications(params).enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                try {
                    // A non-200 status, an unsuccessful body and a null list each show the
                    // empty-state view. An empty list that is not null still sets the adapter and
                    // leaves noDataView as it was.
                    if (response.raw().code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            if (response.body().getNotificationList() != null) {
                                NotificationAdapter adapter = new NotificationAdapter(response.body().getNotificationList(), getActivity());
                                listView.setAdapter(adapter);
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else
                        noDataView.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    // the view is gone when the user left before the answer
                    if (noDataView != null)
                        noDataView.setVisibility(View.VISIBLE);
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable e) {
                dismissProgress();
            }
        });
    }

}
