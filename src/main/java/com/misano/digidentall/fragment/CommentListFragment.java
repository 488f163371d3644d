/*
 * Holds the state for a paged list of one product's comments and fetches one page per call.
 * loadComments sends the token, the product id and the current page number, appends any returned
 * comments to the adapter, then advances pageNumber and sets allPagesLoaded once the server's
 * total page count is reached. The scroll listener in ProductCommentsFragment sets loading before
 * calling, both callbacks clear it, and both flags decide whether it may request again. On page 0,
 * a list-less, unsuccessful or non-200 answer shows the no-data page and stops paging.
 */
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListFragment extends BaseFragment {

    RecyclerView commentList;

    Button sendButton;

    NoDataPage noDataPage;

    CommentAdapter commentAdapter;

    /**
     * loading is cleared by both callbacks; allPagesLoaded, once set to true, is never reset in
     * this class.
     */
    boolean loading;
    boolean allPagesLoaded;

    Integer productId;

    /**
     * Zero-based page sent with each request, advanced only after a page that carried a comment
     * list arrives.
     */
    int pageNumber;

    /**
     * Makes this fragment the back listener and sets the toolbar title; onBack undoes both.
     */
    public final void setupToolbar() {
        mainActivity.setBackListener(this);
        mainActivity.setToolbarTitle("نظرات کاربران");
    }

    @Override
    public void onBack() {
        super.onBack();
        mainActivity.setBackListener(null);
        mainActivity.getSupportFragmentManager().popBackStack();
        mainActivity.resetToolbar();
        EventBus.getDefault().post(new BackEvent("listComment", "innerProduct"));
    }

    final void loadComments() {
        ApiClient apiClient = ApiClient.getInstance();
        String id = String.valueOf(productId);
        int page = pageNumber;
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", PreferenceHandler.getToken());
        params.put("productId", id);
        params.put("pageNumber", String.valueOf(page));

        // The page number was copied into params before the request is queued, so the increment in
        // the callback affects only the next request.
        apiClient.service.getProductComment(params).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                try {
                    // The loader is closed and loading cleared before the body is read, so a later
                    // exception in this block still leaves further requests possible.
                    dismissProgress();
                    loading = false;
                    if (response.code() == 200) {
                        if (response.body().getIsSuccessful()) {
                            if (response.body().getComments() != null) {
                                commentAdapter.addComments(response.body().getComments());
                                // A comment sent after an empty first page replaces the no-data page.
                                noDataPage.setVisibility(View.GONE);

                                // The check runs after the increment. Pages count from 0, so for
                                // example pageNumber 1 becomes 2, and a total page count of 2 then
                                // stops further requests.
                                pageNumber++;
                                if (pageNumber >= response.body().getTotalPageCount())
                                    allPagesLoaded = true;
                            } else if (pageNumber == 0) {
                                noDataPage.setVisibility(View.VISIBLE);
                                allPagesLoaded = true;
                            }
                        } else {
                            if (pageNumber == 0) {
                                noDataPage.setVisibility(View.VISIBLE);
                                allPagesLoaded = true;
                            }
                            // The server's message is shown for every unsuccessful answer, on any
                            // page, not only the first.
                            MessageUtil.showMessage(getActivity(), response.body().getMessage());
                        }
                    } else {
                        if (pageNumber == 0) {
                            noDataPage.setVisibility(View.VISIBLE);
                            allPagesLoaded = true;
                        }
                    }
                } catch (Exception e) {
                    // After an exception the no-data page is shown whatever page was being loaded.
                    // A user who left the list before the answer has no page to show it on.
                    if (noDataPage != null)
                        noDataPage.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                loading = false;
                // The null check covers a view already destroyed when the failure arrives.
                // allPagesLoaded is left unset and pageNumber is unchanged, so a later scroll can
                // request the same page again.
                if (pageNumber == 0 && noDataPage != null)
                    noDataPage.setVisibility(View.VISIBLE);

                dismissProgress();
            }
        });
    }

}
