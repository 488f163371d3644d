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

import e.d_2;
import e.r;

public final class LikedListFragmentImpl extends LikedListFragment implements org.androidannotations.api.a.a_2, org.androidannotations.api.a.b_2 {
    private View rootView;
    private final org.androidannotations.api.a.c_2 annotationHelper = new org.androidannotations.api.a.c_2();

    @Override
    public final void b(Bundle savedInstanceState) {
        org.androidannotations.api.a.c_2 previousAnnotationHelper = org.androidannotations.api.a.c_2.a(this.annotationHelper);
        org.androidannotations.api.a.c_2.a((org.androidannotations.api.a.b_2) this);
        super.b(savedInstanceState);
        org.androidannotations.api.a.c_2.a(previousAnnotationHelper);
    }

    @Override
    public final <T extends View> T c(int id) {
        // rootView is null before inflation and after h(), so lookups then return null.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _superResult = super.a(inflater, container, savedInstanceState);
        if (_superResult == null) {
            // fragment_list is inflated only when super yields no view.
            this.rootView = inflater.inflate(R.layout.fragment_list, container, false);
        } else {
            this.rootView = _superResult;
        }

        return this.rootView;
    }

    @Override
    public final void h() {
        // Fields are cleared after super.h() so nothing keeps the destroyed view.
        super.h();
        this.rootView = null;
        listView = null;
        noDataView = null;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        this.annotationHelper.a((org.androidannotations.api.a.a_2) this);
    }

    @Override
    public final void a(org.androidannotations.api.a.a_2 hasViews) {
        listView = ((ListView) (hasViews.c(R.id.list)));
        noDataView = ((NoDataPage) (hasViews.c(R.id.noData)));
        // Back presses now reach onBack, which unregisters this again.
        mainActivity.setBackListener(this);
        noDataView.setText("هیچ پیامی ثبت نشده است");
        noDataView.setupView();
        // The dialog stays up until one of the two callbacks dismisses it.
        progressDialog = DialogFactory.showLoading(p());
        HashMap<String, String> params = new HashMap<>(1);
        // Notifications are requested with the stored login token.
        params.put("token", PreferenceHandler.getToken());
        ApiClient.getInstance().service.getNotifications(params).a(new d_2<NotificationModel>() {
            @Override
            public void a(r<NotificationModel> response) {
                try {
                    if (response.a.code() == 200) {
                        if (response.b.getIsSuccessful()) {
                            // A null list shows the no-data page. An empty but non-null list still
                            // gets an adapter, and the page stays as it was.
                            if (response.b.getNotificationList() != null) {
                                NotificationAdapter adapter = new NotificationAdapter(response.b.getNotificationList(), m());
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
                    noDataView.setVisibility(View.VISIBLE);
                }
                // Outside the try so the dialog closes on every response.
                dismissProgress();
            }

            @Override
            public void a(Throwable e) {
                dismissProgress();
            }
        });
    }

}
