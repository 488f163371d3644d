/*
 * Hosts the app's main screen: a toolbar, an end-side navigation drawer and a home list, with
 * fragments shown above them for each section. setupViews fetches states, categories, addresses
 * and documents and caches them in PreferenceHandler, builds the drawer menu and loads the home
 * list. A drawer tap reaches navigateTo after two delays, and navigateTo maps the item's tag to a
 * fragment. The toolbar switches between logo mode with a burger icon (resetToolbar) and title
 * mode with a back arrow (setToolbarTitle). Back presses go first to the drawer, then to a
 * fragment's BackPressListener, then to the back stack, while EventBus delivers AdapterEvents
 * between onResume and finish or onDestroy.
 */
package com.misano.digidentall;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.asksira.bsimagepicker.BSImagePicker;
import com.github.library.bubbleview.BubbleTextView;
import com.misano.digidentall.adapter.HomeAdapter;
import com.misano.digidentall.adapter.ItemClickListener;
import com.misano.digidentall.adapter.MenuAdapter;
import com.misano.digidentall.fragment.AboutUsFragment;
import com.misano.digidentall.fragment.BasketPageFragment;
import com.misano.digidentall.fragment.CategoryFragment;
import com.misano.digidentall.fragment.CategoryDetailFragmentImpl;
import com.misano.digidentall.fragment.GuideFragment;
import com.misano.digidentall.fragment.ProductDetailFragmentImpl;
import com.misano.digidentall.fragment.IntroFragment;
import com.misano.digidentall.fragment.MenuFragmentImpl;
import com.misano.digidentall.fragment.ProfileEditFragment;
import com.misano.digidentall.fragment.SetOrderFragmentViews;
import com.misano.digidentall.fragment.StartFragmentViewBinder;
import com.misano.digidentall.fragment.SupportFragment;
import com.misano.digidentall.model.BaseResponse;
import com.misano.digidentall.model.BasketModel;
import com.misano.digidentall.model.MenuItem;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.event.AdapterEvent;
import com.misano.digidentall.model.event.BackEvent;
import com.misano.digidentall.model.response.AddressModel;
import com.misano.digidentall.model.response.CategoryModel;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.DataContent;
import com.misano.digidentall.model.response.DocumentModel;
import com.misano.digidentall.model.response.HomeModel;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.util.BounceAnimator;
import com.misano.digidentall.util.MessageUtil;
import com.misano.digidentall.util.dialog.DialogFactory;
import com.misano.digidentall.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

import pl.aprilapps.easyphotopicker.EasyImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements BSImagePicker.OnSingleImageSelectedListener,
        BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.ImageLoaderDelegate {
    /**
     * Every open, close and isDrawerOpen call in this class passes this value, so the drawer lives
     * on the end edge of the layout.
     */
    public final int drawerGravity = Gravity.END;
    public EasyImage.Configuration imageConfiguration;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. It hides the
     * basket bubble and resets the exit warning.
     */
    private Handler handler = new Handler();
    /**
     * -1 means no drawer row is highlighted. navigateTo stores the tapped position here, and
     * setupViews passes it on to each new MenuAdapter.
     */
    private int selectedIndex = -1;
    /**
     * Filled once in setupViews. Drawer positions and the position argument of navigateTo index
     * into this list.
     */
    List<MenuItem> menuItems = new ArrayList<>();
    /**
     * navigateTo compares the next tag with this one; only a different tag removes the shown
     * fragment and clears the back stack.
     */
    private String currentTag = TAG_HOME;
    private static final String TAG_HOME = "TAG_HOME";
    private static final String TAG_CATEGORY = "TAG_CATEGORY";
    private static final String TAG_BASKET = "TAG_BASKET";
    private static final String TAG_EXIT = "TAG_EXIT";
    private static final String TAG_SUPPORT = "TAG_SUPPORT";
    /**
     * setupViews never adds this tag to menuItems, so it is only reached when navigateTo is called
     * with it directly, and the position passed must still be a valid index into menuItems.
     */
    private static final String TAG_PROFILE = "TAG_PROFILE";
    private static final String TAG_HINT = "TAG_HINT";
    private static final String TAG_ABOUT_US = "TAG_ABOUT_US";
    @BindView(R.id.mainToolbar)
    Toolbar toolbar;
    @BindView(R.id.homeList)
    RecyclerView recyclerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.closeLeft)
    LinearLayout drawerOverlay;
    @BindView(R.id.menuIcon)
    MaterialMenuView menuIcon;
    @BindView(R.id.profile)
    ImageView profileIcon;
    @BindView(R.id.logoToolbar)
    ImageView logoImage;
    @BindView(R.id.basket)
    ImageView basketIcon;
    @BindView(R.id.titleToolbar)
    TextView titleText;
    @BindView(R.id.messageBasket)
    BubbleTextView addedToast;
    @BindView(R.id.countBasket)
    TextView basketCountText;
    @BindView(R.id.listview_drawer)
    ListView drawerList;
    MenuAdapter menuAdapter;
    /**
     * Set and cleared only by the drawer listener installed in setupViews.
     */
    boolean drawerOpened;
    /**
     * Created only in logOut, yet loadHomeData's callbacks also dismiss it, which is why every
     * dismiss is wrapped in its own try block.
     */
    private androidx.fragment.app.DialogFragment loadingDialog;
    /**
     * When non-null, onBackPressed hands the press to this listener instead of the back stack.
     * Choosing Home in navigateTo sets it back to null.
     */
    protected BackPressListener backListener;
    /**
     * Receives single-image results from the image picker; it stays null until a fragment sets it.
     */
    protected ImagePickListener imagePickListener;
    /**
     * Refreshed at the start of navigateTo from the content_frame2 container.
     */
    private Fragment currentFragment;

    /**
     * Only one listener is kept, so each call replaces the one set before.
     */
    public final void setBackListener(BackPressListener backListener) {
        this.backListener = backListener;
    }

    public interface BackPressListener {
        void onBack();
    }

    /**
     * Like the back listener, a later call replaces the earlier listener.
     */
    public final void setImagePickListener(ImagePickListener imagePickListener) {
        this.imagePickListener = imagePickListener;
    }

    public interface ImagePickListener {
        void onImagePicked(Uri uri, String tag);
    }

    /**
     * Hides the toolbar and home list and clears every fragment, then shows the intro until the
     * intro flag is stored and the start fragment after that. logOut ends here.
     */
    public final void showStartScreen() {
        toolbar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        popAllFragments();
        if (!PreferenceHandler.getIntro()) {
            showFragment(false, new IntroFragment(), null, false, 2, getString(R.string.intro_fragment));
        } else {
            showFragment(false, new StartFragmentViewBinder(), null, false, 2, getString(R.string.start_fragment));
        }
    }

    /**
     * Loads the home page sections and fills the home list.
     */
    private void loadHomeData(boolean visible) {
        // The visible flag sets the list's visibility before the adapter is attached. On a failed
        // call or an unusable body, the list keeps its old adapter and only the loading dialog is
        // dismissed.
        ApiClient client = ApiClient.getInstance();
        HashMap<String, String> params = new HashMap<>(1);
        // The stored token is the only parameter; an empty or missing token is still sent as is.
        params.put("token", PreferenceHandler.getToken());
        client.service.getHomeData(params).enqueue(new Callback<HomeModel>() {
            @Override
            public final void onResponse(Call<HomeModel> call, Response<HomeModel> response) {
                try {
                    // The list is filled only when all three hold: HTTP 200, the body's success
                    // flag, and non-null data. A null body throws, and the catch below absorbs it.
                    if (response.code() == 200 && response.body().getIsSuccessful() && response.body().getData() != null) {
                        // Sections are sorted by position in ascending order before they are
                        // cached and shown, so both follow the same order. Positions 3, 1, 2
                        // become 1, 2, 3.
                        Collections.sort(response.body().getData(), (o1, o2) -> o1.getPosition().compareTo(o2.getPosition()));
                        PreferenceHandler.setHomeData(response.body().getData());
                        if (visible)
                            recyclerView.setVisibility(View.VISIBLE);
                        else
                            recyclerView.setVisibility(View.GONE);
                        // A new layout manager and adapter are set on each successful load,
                        // replacing the previous ones.
                        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        recyclerView.setHasFixedSize(false);
                        HomeAdapter adapter = new HomeAdapter(MainActivity.this, response.body().getData());
                        recyclerView.setAdapter(adapter);
                        // Once the adapter is set, the list is made visible whatever the visible
                        // argument was.
                        recyclerView.setVisibility(View.VISIBLE);
                        // Product taps open the detail page. The action button passes its Integer
                        // as the quantity to addToBasket, which ignores a zero.
                        adapter.productClickListener = (product, i) -> openProduct((Content) product, i);
                        adapter.productActionListener = new ItemClickListener() {
                            @Override
                            public final void clickAdapter(Object data, Integer i) {
                                Content item = (Content) data;
                                addToBasket(item, i.intValue());
                            }
                        };
                        adapter.headerClickListener = new ItemClickListener() {
                            @Override
                            public final void clickAdapter(Object data, Integer i) {
                                DataContent item = (DataContent) data;
                                // Looks up the category cached by setupViews' categories request.
                                // If that request has not finished or failed, the lookup returns
                                // null and the tap does nothing.
                                PublicModel category = PreferenceHandler.getCategory(item.getId().intValue());
                                if (category != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("item", category);
                                    bundle.putString("FROM", "home");
                                    showFragment(true, new CategoryDetailFragmentImpl(), bundle, true, 1, getString(R.string.detail_category_fragment));
                                }
                            }
                        };
                        // After each successful home load, the FCM token is sent to the server if
                        // one is stored. Both callbacks ignore the result.
                        if (!TextUtils.isEmpty(PreferenceHandler.getFCMToken())) {
                            ApiClient.getInstance().updateFcmToken().enqueue(new Callback<BaseResponse>() {
                                @Override
                                public final void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                }

                                @Override
                                public final void onFailure(Call<BaseResponse> call, Throwable t) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the success branch and also after any exception inside it, so the
                // dialog is dismissed either way.
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<HomeModel> call, Throwable t) {
                try {
                    // On a network failure only the dialog is dismissed; the list and the cache
                    // are left as they were.
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The product goes into the bundle as a Parcelable under the key "item", which
     * ProductDetailFragmentImpl reads.
     */
    private void openProduct(Content product, Integer i) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", product);
        showFragment(true, new ProductDetailFragmentImpl(), bundle, true, 1, getString(R.string.inner_product_fragment));
    }

    /**
     * A null item or a zero count returns with no change. Otherwise the badge and icon are shown,
     * the bubble appears, and a BasketModel is stored. Negative counts are not rejected here.
     */
    public final void addToBasket(Content item, int count) {
        if (item == null)
            return;
        if (count == 0)
            return;
        basketCountText.setVisibility(View.VISIBLE);
        basketIcon.setVisibility(View.VISIBLE);
        showAddedToast();
        PreferenceHandler.setBasket(new BasketModel(count, null, item));
        // The badge reads the total back from PreferenceHandler rather than adding count itself,
        // so it shows whatever setBasket stored.
        basketCountText.setText(String.valueOf(PreferenceHandler.getBasketCount()));
    }

    /**
     * Shows the bubble and hides it 1800 ms later. Each call posts its own hide, so two adds one
     * second apart hide the bubble 0.8 s after the second one.
     */
    public final void showAddedToast() {
        addedToast.setVisibility(View.VISIBLE);
        addedToast.setText("\u0628\u0647 \u0633\u0628\u062f \u0627\u0636\u0627\u0641\u0647 \u0634\u062f");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addedToast.setVisibility(View.GONE);
            }
        }, 1800);
    }

    /**
     * Fires the states, categories, addresses and documents requests without waiting; each one
     * only writes to PreferenceHandler and ignores failures. It then builds the drawer once, wires
     * the toolbar and drawer listeners, loads the home list, refreshes the basket badge and caches
     * splash images.
     */
    public final void setupViews() {
        toolbar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getStates()
                .enqueue(new Callback<List<PublicModel>>() {
                    @Override
                    public void onResponse(Call<List<PublicModel>> call, Response<List<PublicModel>> response) {
                        try {
                            // A 200 with a body overwrites the cached states. Any other response
                            // leaves the earlier cache in place.
                            if (response.code() == 200 && response.body() != null) {
                                PreferenceHandler.setState(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PublicModel>> call, Throwable t) {
                    }
                });
        ApiClient.getInstance().getCategories().enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        // Glide preloads each category image before the list is cached, so later
                        // views can take it from Glide's cache. A null category list throws here,
                        // and nothing is cached.
                        for (PublicModel category : response.body().getCategories())
                            Glide.with(MainActivity.this)
                                    .load(category.getImagePath())
                                    .preload();
                        PreferenceHandler.setCategory(response.body().getCategories());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
            }
        });
        // Pops only the top back-stack entry, such as the start fragment, and the pop runs
        // asynchronously.
        getSupportFragmentManager().popBackStack();
        // The menu is built only while the list is empty, so calling setupViews again does not add
        // duplicate rows. The drawer is locked during setup and unlocked at the end of this
        // method.
        if (menuItems == null || menuItems.size() == 0) {
            menuItems.add(new MenuItem(TAG_HOME, R.string.home, R.mipmap.house, R.color.gray_dark));
            menuItems.add(new MenuItem(TAG_CATEGORY, R.string.category, R.mipmap.list, R.color.gray_dark));
            menuItems.add(new MenuItem(TAG_BASKET, R.string.basket, R.mipmap.shopping, R.color.gray_dark));
            menuItems.add(new MenuItem(TAG_HINT, R.string.help, R.mipmap.question, R.color.gray_dark));
            menuItems.add(new MenuItem(TAG_SUPPORT, R.string.support, R.mipmap.support_ic, R.color.gray_dark));
            menuItems.add(new MenuItem(TAG_ABOUT_US, R.string.about, R.mipmap.star, R.color.gray_dark));
            menuItems.add(new MenuItem(TAG_EXIT, R.string.exit_title, R.mipmap.error, R.color.gray_dark));
            lockDrawer();
        }

        // The close button inside the drawer plays its bounce animation before the drawer closes.
        ImageView closeDrawer = findViewById(R.id.closeDrawer);

        closeDrawer.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public final void onClick(View v) {
                BounceAnimator.playBounce(v, new Runnable() {
                    @Override
                    public void run() {
                        drawerLayout.closeDrawer(drawerGravity);
                    }
                });
            }
        });

        final TextView profileName = findViewById(R.id.profileName);

        // A new adapter is built over the same shared list each time, and the last selected row is
        // highlighted again.
        menuAdapter = new MenuAdapter(this, menuItems);
        drawerList.setAdapter(menuAdapter);
        menuAdapter.itemClickListener = new DrawerItemClickListener();
        menuAdapter.setSelectedPosition(selectedIndex);
        // The profile label is filled now and again each time the drawer opens, so profile edits
        // show up without rebuilding the view.
        bindProfileName(profileName);
        // setDrawerListener replaces any earlier listener, so repeated setupViews calls do not
        // stack listeners.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public final void onDrawerOpened(View drawerView) {
                drawerOpened = true;
                drawerList.setSelection(0);
                bindProfileName(profileName);
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                drawerOpened = false;
                // Refreshes the rows each time the drawer closes.
                menuAdapter.updateItems(menuItems);
            }
        });

        // resetToolbar, called further down, installs its own listener in place of this one.
        menuIcon.setOnClickListener(view -> {
            toggleDrawer(view);
        });

        profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (drawerLayout.isDrawerOpen(drawerGravity))
                    drawerLayout.closeDrawer(drawerGravity);
                // A tap on the name closes the drawer and then reuses the profile icon's click,
                // which opens the profile menu.
                profileIcon.performClick();
            }
        });
        drawerOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (drawerLayout.isDrawerOpen(drawerGravity))
                    drawerLayout.closeDrawer(drawerGravity);
            }
        });

        // The toolbar is put in logo mode before the home list is requested. With false, the list
        // stays hidden until the response arrives.
        resetToolbar();
        loadHomeData(false);
        // Addresses are fetched only with a stored token. An unsuccessful 200 clears the cached
        // list to null, and any other status leaves it unchanged.
        if (!TextUtils.isEmpty(PreferenceHandler.getToken())) {
            ApiClient.getInstance().getMyAddress().enqueue(new Callback<AddressModel>() {
                @Override
                public final void onResponse(Call<AddressModel> call, Response<AddressModel> response) {
                    try {
                        if (response.code() == 200) {
                            if (response.body().getIsSuccessful()) {
                                PreferenceHandler.setListAddress(response.body().getAddresslist());
                            } else PreferenceHandler.setListAddress(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Call<AddressModel> call, Throwable t) {
                }
            });
        }
        updateBasketCount();


        ApiClient.getInstance().getDocuments().enqueue(new Callback<DocumentModel>() {
            @Override
            public final void onResponse(Call<DocumentModel> call, Response<DocumentModel> response) {
                try {
                    if (response.code() == 200) {
                        // The document list is cached only when the body carries a non-null list.
                        if (response.body().getDocumentList() != null) {
                            PreferenceHandler.setDocument(response.body().getDocumentList());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<DocumentModel> call, Throwable t) {
            }
        });
        // Ends the lock set while the menu was built, so the drawer can be swiped open on the home
        // screen.
        unlockDrawer();
        recyclerView.setVisibility(View.VISIBLE);
        // Runs last, so it reads whatever config is already stored.
        cacheSplashImages();
    }

    /**
     * Downloads every configured splash URL with immediate priority and waits on each one in turn.
     * Any exception, such as a null config or a failed download, skips setSplash, and the stored
     * splash list keeps its previous value.
     */
    void cacheSplashImages() {
        try {
            List<String> splashList = PreferenceHandler.getConfig().getSplashImageList();
            List<File> files = new ArrayList<>();

            for (String url : splashList) {
                files.add(Glide.with(this)
                        .download(url)
                        .apply(new RequestOptions().priority(Priority.IMMEDIATE))
                        .submit().get());
            }
            PreferenceHandler.setSplash(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The basket icon is always made visible. The badge shows the stored count only when it is
     * non-zero: 3 shows "3", and 0 hides it.
     */
    public final void updateBasketCount() {
        basketIcon.setVisibility(View.VISIBLE);
        if (PreferenceHandler.getBasketCount() != 0) {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(String.valueOf(PreferenceHandler.getBasketCount()));
        } else basketCountText.setVisibility(View.GONE);
    }

    /**
     * After the bounce, setToolbarTitle switches to title mode, which also locks the drawer, and
     * then the profile menu fragment opens.
     */
    @OnClick(R.id.profile)
    final void bindProfileClick() {
        BounceAnimator.playBounce(profileIcon, () -> {
            setToolbarTitle(getString(R.string.profile));
            showFragment(true, new MenuFragmentImpl(), null, true, 2, getString(R.string.profile_menu_fragment));
        });
    }

    @OnClick(R.id.basket)
    final void bindBasketIconClick() {
        BounceAnimator.playBounce(basketIcon, () -> {
            // A BackEvent from "home" to "basket" is posted to any EventBus subscribers before the
            // basket page opens.
            EventBus.getDefault().post(new BackEvent("home", "basket"));
            setToolbarTitle(getString(R.string.basket));
            // Runs after setToolbarTitle, so the basket icon that setToolbarTitle hid comes back,
            // along with the badge when the count is non-zero.
            updateBasketCount();
            showFragment(true, new BasketPageFragment(), null, true, 1, getString(R.string.fragment_basket));
        });
    }

    /**
     * The badge does the same thing as the icon and animates the icon, not itself.
     */
    @OnClick(R.id.countBasket)
    final void bindBasketBadgeClick() {
        BounceAnimator.playBounce(basketIcon, () -> {
            EventBus.getDefault().post(new BackEvent("home", "basket"));
            setToolbarTitle(getString(R.string.basket));
            updateBasketCount();
            showFragment(true, new BasketPageFragment(), null, true, 1, getString(R.string.fragment_basket));
        });
    }

    private void toggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(drawerGravity))
            drawerLayout.closeDrawer(drawerGravity);
        else
            drawerLayout.openDrawer(drawerGravity);
    }

    /**
     * The phone number is shown only when both names are empty, while name is filled only from
     * the first name. The text is compared before setting, so an unchanged name is not rewritten.
     * A null profile throws and is caught, leaving the label as it was.
     */
    private static void bindProfileName(TextView profileName) {
        // With first name "A" and last name "B" the label becomes "A B". With only the last name
        // "B" it becomes "B". With both empty it shows the stored phone number.
        try {
            ProfileModel profile = PreferenceHandler.getProfile();
            String name = "";
            if (!TextUtils.isEmpty(profile.getFirstname())) {
                name += profile.getFirstname();
                if (!TextUtils.isEmpty(profile.getLastname()))
                    name += " " + profile.getLastname();
                if (!name.equals(profileName.getText().toString()))
                    profileName.setText(name);
            } else if (!TextUtils.isEmpty(profile.getLastname()) && !profile.getLastname().equals(profileName.getText().toString())) {
                profileName.setText(profile.getLastname());
            }
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(profile.getLastname())) {
                profileName.setText(PreferenceHandler.getPhone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tap runs navigateTo about 500 ms later: 100 ms to the first post, then 400 ms more.
     * Every tap schedules its own navigation.
     */
    final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        Handler handler = new Handler();

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (handler == null)
                handler = new Handler();
            handler.postDelayed(() -> {
                scheduleItemSelect(position);
            }, 100);
        }

        private void scheduleItemSelect(final int position) {
            handler.postDelayed(() -> selectItem(position), 400);
        }

        private void selectItem(int position) {
            // The position indexes the shared menuItems list, so the row order set in setupViews
            // decides which tag is used.
            navigateTo(menuItems.get(position).getTag(), position);
        }
    }

    /**
     * Closes the drawer. On a new tag it removes the current fragment and clears the back stack.
     * It then runs the action for the tag, records the tag and position, and sets the toolbar and
     * the checked row from menuItems at that position.
     */
    public final void navigateTo(String tag, int position) {
        drawerLayout.closeDrawer(drawerGravity);
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame2);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        if (!currentTag.equals(tag)) {
            if (currentFragment != null) {
                try {
                    // This removal goes through the platform fragment manager, while the
                    // back-stack loop below uses the support manager.
                    if (getFragmentManager().findFragmentById(R.id.content_frame2) != null)
                        getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.content_frame2)).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // clear the back stack before opening another section
                    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                        fragmentManager.popBackStack();
                    }
                }
            }
        } else {
            drawerLayout.closeDrawer(drawerGravity);
        }
        // The codes here are not menu positions: TAG_SUPPORT maps to 3 but sits at row 4 of
        // menuItems. An unknown tag maps to -1, which does nothing in the next switch.
        int pos = 0;
        switch (tag) {
            case TAG_HOME:
                pos = 0;
                break;
            case TAG_PROFILE:
                pos = 4;
                break;
            case TAG_HINT:
                pos = 1;
                break;
            case TAG_SUPPORT:
                pos = 3;
                break;
            case TAG_EXIT:
                pos = 2;
                break;
            case TAG_BASKET:
                pos = 5;
                break;
            case TAG_CATEGORY:
                pos = 6;
                break;
            case TAG_ABOUT_US:
                pos = 7;
                break;
            default:
                pos = -1;
                break;
        }
        switch (pos) {
            default:
                break;
            case 0:
                // Home clears every fragment, returns the toolbar to logo mode and drops the back
                // listener, so back presses reach the back stack again.
                popAllFragments();
                resetToolbar();
                backListener = null;
                break;
            case 1:
                showFragment(true, new GuideFragment(), null, true, 1, getString(R.string.guid_fragment));
                break;
            case 2:
                // Exit keeps the drawer flow but hands off to logOut, which finally shows the
                // start screen.
                logOut();
                break;
            case 3:
                showFragment(true, new SupportFragment(), null, true, 1, getString(R.string.SupportFragment));
                break;
            case 4:
                showFragment(true, new ProfileEditFragment(), null, true, 1, getString(R.string.profileFragment));
                break;
            case 6:
                showFragment(true, new CategoryFragment(), null, true, 1, getString(R.string.category_fragment));
                break;
            case 5:
                showFragment(true, new BasketPageFragment(), null, true, 1, getString(R.string.basketfragment));
                break;
            case 7:
                showFragment(true, new AboutUsFragment(), null, true, 1, getString(R.string.fragment_about_us));
                break;
        }
        // Recorded even for Exit, so choosing Exit again later counts as the same tag and skips
        // the fragment removal.
        currentTag = tag;
        selectedIndex = position;
        // The toolbar mode comes from the menu item at the given position, not from the tag: Home
        // and Exit keep logo mode, and every other row gets its title string. A position outside
        // menuItems throws.
        if (menuItems.get(position).getTag().equals(TAG_HOME) || menuItems.get(position).getTag().equals(TAG_EXIT))
            resetToolbar();
        else setToolbarTitle(getString(menuItems.get(position).getTitleRes()));
        drawerList.setItemChecked(position, true);
        menuAdapter.setSelectedPosition(position);
    }

    public final void logOut() {
        // The dialog created here is the one that every callback in this class dismisses.
        loadingDialog = DialogFactory.showLoading(getSupportFragmentManager());
        ApiClient.getInstance().logout().enqueue(new Callback<BaseResponse>() {
            @Override
            public final void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                try {
                    // The session is cleared whether the server call succeeds or fails, so logging
                    // out never depends on the network.
                    PreferenceHandler.logOut();
                    // resetToolbar runs first, and then showStartScreen hides the whole toolbar
                    // and clears the fragments.
                    resetToolbar();
                    showStartScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<BaseResponse> call, Throwable t) {
                PreferenceHandler.logOut();
                resetToolbar();
                showStartScreen();
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lock mode closed keeps the drawer from opening by swipe while title mode or setup is in
     * effect. resetToolbar and setupViews unlock it.
     */
    public final void lockDrawer() {
        try {
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unlockDrawer() {
        try {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void loadImage(File file, ImageView imageView) {
        try {
            Glide.with(this).load(file).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSingleImageSelected(Uri uri, String tag) {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        ImagePickListener listener = imagePickListener;
        if (listener != null)
            listener.onImagePicked(uri, tag);
    }

    public final void openOrders() {
        showFragment(true, new SetOrderFragmentViews(), null, true, 1, getString(R.string.fragment_set_order));
    }

    /**
     * Switches the toolbar to title mode: the title is shown and the logo hidden, the profile icon
     * is made invisible but keeps its space, and the basket icon and badge are removed. The drawer
     * is locked, and the menu icon turns into an arrow that triggers onBackPressed. resetToolbar
     * undoes each of these steps.
     */
    public final void setToolbarTitle(String title) {
        titleText.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);
        titleText.setText(title);
        profileIcon.setVisibility(View.INVISIBLE);
        basketIcon.setVisibility(View.GONE);
        basketCountText.setVisibility(View.GONE);
        lockDrawer();
        menuIcon.animateIconState(MaterialMenuDrawable.IconState.ARROW);
        try {
            setNavigationClick(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MainActivity.this.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the arrow state at once, with no animation, and replaces any earlier click listener on
     * the icon.
     */
    public final void setNavigationClick(View.OnClickListener listener) {
        menuIcon.setIconState(MaterialMenuDrawable.IconState.ARROW);
        menuIcon.setOnClickListener(listener);
    }

    /**
     * Returns to logo mode: the title is cleared and hidden, the logo, basket and profile icons
     * come back, the badge is refreshed, the drawer is unlocked, and the icon becomes a burger
     * that toggles the drawer.
     */
    public final void resetToolbar() {
        titleText.setText("");
        titleText.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
        basketIcon.setVisibility(View.VISIBLE);
        profileIcon.setVisibility(View.VISIBLE);
        updateBasketCount();
        unlockDrawer();
        menuIcon.setIconState(MaterialMenuDrawable.IconState.BURGER);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (drawerLayout.isDrawerOpen(drawerGravity)) {
                    drawerLayout.closeDrawer(drawerGravity);
                } else {
                    drawerLayout.openDrawer(drawerGravity);
                }
            }
        });
    }

    @Subscribe
    public void onAdapterEvent(AdapterEvent adapterEvent) {
        if (adapterEvent != null) {
            Bundle bundle = new Bundle();
            // Type 1 opens a product and type 2 opens a category, both by id from the event. Any
            // other type does nothing.
            switch (adapterEvent.data.getIntentType()) {
                case 1: {
                    // The Content passed on carries only the id from the event.
                    Content item = new Content();
                    item.setId(adapterEvent.data.getIntentId());
                    bundle.putParcelable("item", item);
                    showFragment(true, new ProductDetailFragmentImpl(), bundle, true, 1, getString(R.string.inner_product_fragment));
                    break;
                }
                case 2: {
                    PublicModel category = new PublicModel();
                    category.setId(adapterEvent.data.getIntentId());
                    // The cached category only supplies the image path. If it is not cached, the
                    // category is passed with just its id.
                    PublicModel model = PreferenceHandler.getCategory(adapterEvent.data.getIntentId().intValue());
                    if (model != null)
                        category.setImagePath(model.getImagePath());
                    bundle.putSerializable("item", category);
                    bundle.putString("FROM", "category");
                    // Unlike a home header tap, which sends "home" with 1, this path sends FROM
                    // "category" and passes 2 to showFragment.
                    showFragment(true, new CategoryDetailFragmentImpl(), bundle, true, 2, getString(R.string.detail_category_fragment));
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the check prevents a second
        // registration. Unregistering happens in finish and onDestroy, so events still arrive while the
        // activity is paused.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        // Unregisters once finish has been requested, so no further events reach a closing
        // activity.
        super.finish();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /** An activity destroyed without finish, as on rotation, leaves the bus here. */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerGravity)) {
                drawerLayout.closeDrawer(drawerGravity);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (backListener == null) {
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackCount == 0) {
                // If warnBeforeExit is false, it is set and the default back runs. Otherwise a
                // message is shown and warnBeforeExit is cleared immediately, and again after 60000 ms.
                if (!warnBeforeExit) {
                    warnBeforeExit = true;
                    super.onBackPressed();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            warnBeforeExit = false;
                        }
                    }, 60000);
                    MessageUtil.showMessage(this, "\u0628\u0631\u0627\u06cc \u062e\u0627\u0631\u062c \u0634\u062f\u0646 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u0648\u0628\u0627\u0631 \u067e\u0634\u062a \u0633\u0631 \u0647\u0645 \u062f\u06a9\u0645\u0647 \u0628\u0627\u0632\u06af\u0634\u062a \u0631\u0627 \u0628\u0632\u0646\u06cc\u062f.");
                    warnBeforeExit = false;
                }
            } else {
                try {
                    // When the first fragment's tag is "splash", the activity
                    // finishes instead of performing the default back; any exception falls back to
                    // the default back.
                    if (getSupportFragmentManager().getFragments().get(0).getTag().equals("splash"))
                        finish();
                    else
                        super.onBackPressed();
                } catch (Exception e) {
                    super.onBackPressed();
                }
            }
        } else {
            // After the listener handles the press, the home list is reloaded and shown when
            // the back stack holds one entry.
            backListener.onBack();
            try {
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    // The count is read after the listener has acted, so the list reloads when one
                    // entry is left. It is then shown, because loadHomeData is passed true.
                    loadHomeData(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
