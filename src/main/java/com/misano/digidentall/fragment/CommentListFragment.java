package com.misano.digidentall.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.adapter.CommentAdapter;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.CommentModel;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.NoDataPage;
import com.misano.digidentall.webservice.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Paged comment list. pageNumber is the next page to request, loading prevents overlapping
 * requests, and allPagesLoaded stops further paging.
 */
public class CommentListFragment extends BaseFragment {

    RecyclerView commentList;

    Button sendButton;

    NoDataPage noDataPage;

    CommentAdapter commentAdapter;

    boolean loading;
    boolean allPagesLoaded;

    Integer productId;

    int pageNumber;

    public final void setupToolbar() {
        mainActivity.setBackListener(this);
        mainActivity.setToolbarTitle("نظرات کاربران");
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.getLoadingView().hide();
        mainActivity.resetToolbar();
        EventBus.getDefault().d(new BackEvent("listComment", "innerProduct"));
    }

    /**
     * productId is turned into text with String.valueOf, so a null id is sent as "null".
     */
    final void loadComments() {
        ApiClient apiClient = ApiClient.getInstance();
        String id = String.valueOf(productId);
        int page = pageNumber;
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", PreferenceHandler.getToken());
        params.put("productId", id);
        params.put("pageNumber", String.valueOf(page));

        apiClient.service.getComments(params).a(new e.d_2<CommentModel>() {
            @Override
            public void a(e.r<CommentModel> response) {
                try {
                    // The loader is dismissed and loading is cleared first, so a later scroll can
                    // request again even if handling below throws.
                    dismissProgress();
                    loading = false;
                    if (response.a.code() == 200) {
                        if (response.b.getIsSuccessful()) {
                            if (response.b.getComments() != null) {
                                commentAdapter.addComments(response.b.getComments());

                                // The check runs after the increment. For example, pageNumber 1
                                // becomes 2, and a total page count of 2 then stops further
                                // requests.
                                pageNumber++;
                                if (pageNumber >= response.b.getTotalPageCount())
                                    allPagesLoaded = true;
                            } else if (pageNumber == 1) {
                                noDataPage.setVisibility(View.VISIBLE);
                                allPagesLoaded = true;
                            }
                        } else {
                            // A failure shows the no-data page only on the first page. Later
                            // failures keep the comments already loaded.
                            if (pageNumber == 1) {
                                noDataPage.setVisibility(View.VISIBLE);
                                allPagesLoaded = true;
                            }
                            MessageUtil.showMessage(m(), response.b.getMessage());
                        }
                    } else {
                        if (pageNumber == 1) {
                            noDataPage.setVisibility(View.VISIBLE);
                            allPagesLoaded = true;
                        }
                    }
                } catch (Exception e) {
                    // After an exception the no-data page is shown whatever page was being loaded.
                    noDataPage.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void a(Throwable t) {
                // pageNumber is not advanced on failure, so a later scroll retries the same page.
                loading = false;
                if (pageNumber == 1)
                    noDataPage.setVisibility(View.VISIBLE);

                dismissProgress();
            }
        });
    }

}
