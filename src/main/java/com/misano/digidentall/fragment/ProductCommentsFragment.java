/*
 * Binds the comment-list views for one product and starts paging its comments. onViewChanged wires
 * the send button to open SendCommentFragment for the same product. When arguments exist it also
 * attaches a LinearLayoutManager and a CommentAdapter, adds a scroll listener that requests the
 * next page when the last row is visible, shows a loader and loads the current page, 0 on first
 * creation. The loading and allPagesLoaded flags from CommentListFragment keep the scroll listener
 * from starting a request while one is running or after the last page.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.CommentAdapter;
import com.misano.digidentall.util.dialog.DialogFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Comments for one product. The product id is read from the arguments under "id".
 */
public final class ProductCommentsFragment
        extends CommentListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (this.contentView_ == null) {
            return null;
        }
        return this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_comment_list, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.commentList = null;
        this.sendButton = null;
        this.noDataPage = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        commentList = hasViews.internalFindViewById(R.id.list);
        sendButton = hasViews.internalFindViewById(R.id.sendComment);
        noDataPage = hasViews.internalFindViewById(R.id.noData);

        // A layout without the send button skips this wiring, and the code below does not use it.
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Passes the product id as it stands at click time, under "ITEM" rather than
                    // the "id" key this fragment reads.
                    bundle.putInt("ITEM", productId);
                    mainActivity.showFragment(true, new SendCommentFragment(), bundle, true, 1, getString(R.string.fragment_send_comment));
                }
            });
        }

        // Without arguments, no layout manager, adapter, scroll paging or loader is set up.
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when non-null arguments lack "id".
            productId = getArguments().getInt("id");

            final LinearLayoutManager manager = new LinearLayoutManager(getContext());
            commentList.setLayoutManager(manager);

            commentAdapter = new CommentAdapter(getActivity());
            commentList.setAdapter(commentAdapter);

            commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // load the next page once the last item is reached
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    // Checked on each scroll state change. With 20 comments loaded, position 19
                    // must be visible, no request may be running and pages must remain.
                    if (commentAdapter != null && lastVisibleItem == commentAdapter.getItemCount() - 1 && !loading && !allPagesLoaded) {
                        // Set before the call because loadComments does not set it itself; its
                        // callbacks clear it.
                        loading = true;
                        loadComments();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // Uses getFragmentManager, unlike the address list's child manager; the first page's
            // callbacks call dismissProgress to close it.
            progressDialog = DialogFactory.showLoading(getFragmentManager());
            super.loadComments();
            setupToolbar();

            // Shown with its button hidden, so the empty state offers no action of its own.
            noDataPage.setText("برای این محصول نظری ثبت نشده است");
            noDataPage.hideButton();
        }
    }

}
