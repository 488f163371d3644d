/*
 * Binds the product detail layout to the view fields declared in ProductDetailFragment. The order
 * of calls matters: onCreate registers the fragment on its own notifier, and onCreateView provides
 * the root view, inflating fragment_inner_product if the parent returns none. Then onViewCreated
 * fires the notifier, which calls onViewChanged to look up each view by id, attach click listeners
 * and call initViews. Share and favorite clicks play a bounce and hand a Runnable that holds the
 * fragment to BounceAnimator. The other clickable views call the parent's handlers directly.
 */
package com.misano.digidentall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;



import com.misano.digidentall.R;
import com.misano.digidentall.util.BounceAnimator;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Product detail screen bound to the fragment_inner_product layout. It fills the view fields
 * inherited from ProductDetailFragment, wires their click handlers, and clears the fields again in
 * onDestroyView.
 */
public final class ProductDetailFragmentImpl extends ProductDetailFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Notifier that onViewCreated fires; onCreate registers this fragment on it, which is how
     * onViewChanged gets called.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    // Registers this fragment for view change notifications while it is being created
    @Override
    public final void onCreate(Bundle bundle) {
        // Listeners registered during super.onCreate must go to this fragment's own viewInjector,
        // so it is swapped in only for that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the parent supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inner_product, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Every view field is nulled after the parent's teardown so the old layout is not held;
        // onViewChanged fills the fields again when a new view is created.
        super.onDestroyView();
        this.rootView = null;
        this.title = null;
        this.similarProductsTitle = null;
        this.subTitle = null;
        this.summary = null;
        this.unavailableText = null;
        this.originalPrice = null;
        this.category = null;
        this.discountPercentage = null;
        this.price = null;
        this.featureCard = null;
        this.commentCard = null;
        this.addToBasketView = null;
        this.ratingBar = null;
        this.ratingBarSecond = null;
        this.ratingBarThird = null;
        this.ratingBarFourth = null;
        this.ratingBarFifth = null;
        this.similarProductsList = null;
        this.countSpinner = null;
        this.countIcon = null;
        this.scrollView = null;
        this.similarProductsLayout = null;
        this.imagePager = null;
        this.indicatorContainer = null;
        this.pageIndicator = null;
        this.noteLayout3 = null;
        this.noteLayout2 = null;
        this.noteLayout1 = null;
        this.note1 = null;
        this.note2 = null;
        this.note3 = null;
        this.goToBasketButton = null;
        this.buyLayout = null;
        this.quantityInput = null;
        this.favoriteIcon = null;
        this.shareIcon = null;
        this.gapView = null;
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        View view = this.rootView;
        // This gives null before onCreateView has run or after onDestroyView has cleared rootView,
        // and so does every lookup made then.
        return view == null ? null : view.findViewById(i);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // By this point onCreateView has set rootView, so the lookups in onViewChanged resolve
        // against the new layout.
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Field names and ids differ, so go by the id: title reads R.id.titleProduct, while
        // similarProductsTitle reads R.id.title. Any id that is missing from the layout leaves its
        // field null.
        this.title = hasViews.internalFindViewById(R.id.titleProduct);
        this.similarProductsTitle = hasViews.internalFindViewById(R.id.title);
        this.subTitle = hasViews.internalFindViewById(R.id.name);
        this.summary = hasViews.internalFindViewById(R.id.value);
        this.unavailableText = hasViews.internalFindViewById(R.id.soon);
        this.originalPrice = hasViews.internalFindViewById(R.id.originalPrice);
        this.category = hasViews.internalFindViewById(R.id.type);
        this.discountPercentage = hasViews.internalFindViewById(R.id.percent);
        this.price = hasViews.internalFindViewById(R.id.price);
        this.featureCard = hasViews.internalFindViewById(R.id.btnDetail);
        this.commentCard = hasViews.internalFindViewById(R.id.btnComments);
        this.addToBasketView = hasViews.internalFindViewById(R.id.addToBasket);
        this.ratingBar = hasViews.internalFindViewById(R.id.ratingBar);
        // The rating fields are offset by one: ratingBarSecond to ratingBarFifth read ratingLvl1
        // to ratingLvl4, and ratingBar reads R.id.ratingBar.
        this.ratingBarSecond = hasViews.internalFindViewById(R.id.ratingLvl1);
        this.ratingBarThird = hasViews.internalFindViewById(R.id.ratingLvl2);
        this.ratingBarFourth = hasViews.internalFindViewById(R.id.ratingLvl3);
        this.ratingBarFifth = hasViews.internalFindViewById(R.id.ratingLvl4);
        this.similarProductsList = hasViews.internalFindViewById(R.id.listProduct);
        this.countSpinner = hasViews.internalFindViewById(R.id.count);
        this.countIcon = hasViews.internalFindViewById(R.id.arrwo);
        this.scrollView = hasViews.internalFindViewById(R.id.parentAll);
        this.similarProductsLayout = hasViews.internalFindViewById(R.id.parentRow);
        this.imagePager = hasViews.internalFindViewById(R.id.sliderView);
        this.indicatorContainer = hasViews.internalFindViewById(R.id.parentIndicator);
        this.pageIndicator = hasViews.internalFindViewById(R.id.indicator);
        // Each layout and text field pairs with the id of the same number, for example noteLayout3
        // with parentNoteThree and note3 with noteThree; the order of assignment does not matter.
        this.noteLayout3 = hasViews.internalFindViewById(R.id.parentNoteThree);
        this.noteLayout2 = hasViews.internalFindViewById(R.id.parentNoteTwo);
        this.noteLayout1 = hasViews.internalFindViewById(R.id.parentNoteOne);
        this.note1 = hasViews.internalFindViewById(R.id.noteOne);
        this.note2 = hasViews.internalFindViewById(R.id.noteTwo);
        this.note3 = hasViews.internalFindViewById(R.id.noteThree);
        this.goToBasketButton = hasViews.internalFindViewById(R.id.goToBasket);
        this.buyLayout = hasViews.internalFindViewById(R.id.parentAdd);
        this.quantityInput = hasViews.internalFindViewById(R.id.counter);
        this.favoriteIcon = hasViews.internalFindViewById(R.id.like);
        this.shareIcon = hasViews.internalFindViewById(R.id.share);
        // gapView is kept as a plain View, so any view type with the temp id fits.
        this.gapView = hasViews.internalFindViewById(R.id.temp);
        // Each listener is attached only when its view was found, so a missing id leaves that
        // click unhandled instead of failing.
        if (this.shareIcon != null) {
            this.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProductDetailFragment fragment = ProductDetailFragmentImpl.this;
                    // The bounce plays on the shareIcon field as it stands at click time, and the
                    // share action is passed along as a ShareRunnable built with this fragment.
                    BounceAnimator.playBounce(fragment.shareIcon, new ShareRunnable(fragment));
                }
            });
        }

        if (this.favoriteIcon != null) {
            this.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProductDetailFragment fragment = ProductDetailFragmentImpl.this;
                    // This works like the share click, but the action passed to BounceAnimator is
                    // a LikeToggleRunnable.
                    BounceAnimator.playBounce(fragment.favoriteIcon, new LikeToggleRunnable(fragment));
                }
            });
        }

        if (this.addToBasketView != null) {
            this.addToBasketView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Adding to the basket calls the parent's handler straight away, with no
                    // bounce, unlike share and favorite.
                    ProductDetailFragmentImpl.this.onAddToBasketClick();
                }
            });
        }

        if (this.featureCard != null) {
            this.featureCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The feature and comment cards likewise go straight to their handlers in
                    // ProductDetailFragment.
                    ProductDetailFragmentImpl.this.onFeatureCardClick();
                }
            });
        }

        if (this.commentCard != null) {
            this.commentCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ProductDetailFragmentImpl.this.onCommentCardClick();
                }
            });
        }

        // initViews runs last, after every field is assigned and the listeners are attached, and
        // again on each new view, since onViewChanged runs for every onViewCreated.
        this.initViews();
    }
}
