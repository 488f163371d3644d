package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.misano.digidentall.R;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.adapter.CategoryProductAdapter;
import com.misano.digidentall.model.CategoryProductModel;
import com.misano.digidentall.model.response.Content;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the category products request. It sets the toolbar title and fills the recycler
 * view from the response.
 */
final class CategoryDetailFragment$1 implements Callback<CategoryProductModel> {
    final CategoryDetailFragment fragment;

    CategoryDetailFragment$1(final CategoryDetailFragment categoryDetailFragment) {
        this.fragment = categoryDetailFragment;
    }

    @Override
    public void onResponse(Call<CategoryProductModel> call, final Response<CategoryProductModel> response) {
        // Unless the status is 200 and content is non-null, only dismissProgress runs.
        if (response.code() == 200 && response.body().getContent() != null) {
            // The response title wins over the category name. If both are empty, the current title
            // stays.
            if (!TextUtils.isEmpty(response.body().getTitle())) {
                this.fragment.mainActivity.setToolbarTitle(response.body().getTitle());
            }
            else if (!TextUtils.isEmpty(this.fragment.category.getName())) {
                this.fragment.mainActivity.setToolbarTitle(this.fragment.category.getName());
            }
            this.fragment.mainActivity.updateBasketCount();
            final CategoryProductAdapter adapter = new CategoryProductAdapter(this.fragment.getActivity(), response.body().getContent());
            try {
                this.fragment.recyclerView.setAdapter(adapter);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                // set the adapter again once the list has been laid out
                this.fragment.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CategoryDetailFragment$1.this.fragment.recyclerView.setAdapter(adapter);
                    }
                }, 400L);
            }
            adapter.buyClickListener = new ItemClickListener() {
                @Override
                public void clickAdapter(final Object o, final Integer n) {
                    final Content content = (Content) o;
                    CategoryDetailFragment$1.this.fragment.mainActivity.addToBasket(content, n.intValue());
                }
            };
            adapter.clickListener = new ItemClickListener() {
                @Override
                public void clickAdapter(final Object o, final Integer n) {
                    final Content model = (Content)o;
                    // A null item is ignored. Otherwise the product opens with the clicked Content
                    // as its "item" argument.
                    if (model != null) {
                        final Bundle arguments = new Bundle();
                        arguments.putParcelable("item", model);
                        CategoryDetailFragment$1.this.fragment.mainActivity.showFragment(true, new InnerProductFragment2(), arguments, true, 1, CategoryDetailFragment$1.this.fragment.getString(R.string.inner_product_fragment));
                    }
                }
            };
        }
        // Dismissed for every response, including non-200 ones.
        this.fragment.dismissProgress();
    }

    @Override
    public void onFailure(Call<CategoryProductModel> call, final Throwable t) {
        this.fragment.dismissProgress();
    }
}
