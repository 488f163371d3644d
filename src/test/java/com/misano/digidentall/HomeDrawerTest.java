/*
 * Robolectric tests for the home list, the navigation drawer and toolbar, back handling and
 * logout. The home list is checked both through `HomeAdapter.contents` and through rows bound on
 * screen, fetched by `row`, which scrolls and settles until the view holder exists. Drawer moves
 * go through `tap` and `pressBack`, which run the main looper while drawing the decor view so
 * `DrawerLayout`'s slide completes. The logout tests end in `assertLoggedOut`, which checks the
 * stored token and login flag, the hidden toolbar and home list, and that no `LoadingDialog` is
 * left.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misano.digidentall.adapter.HomeAdapter;
import com.misano.digidentall.fragment.CategoryDetailFragmentImpl;
import com.misano.digidentall.fragment.ProductDetailFragmentImpl;
import com.misano.digidentall.fragment.MenuFragmentImpl;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.model.enums.HomeItemTypeEnum;
import com.misano.digidentall.model.response.DataContent;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.util.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8 home list, J9 drawer/toolbar/back, J21 logout. */
public class HomeDrawerTest extends AppTestBase {

    /** The home list's row view at adapter position, laid out once the list has bound it. */
    private View row(int position) {
        // a back to home may reload the list meanwhile (server answers arrive in real time)
        waitFor("row " + position, () -> {
            // Scrolling inside the polled block repeats the scroll if a reload has reset the list
            // between polls.
            activity.recyclerView.scrollToPosition(position);
            settle();
            // A view holder exists only for a bound, laid-out position, so `null` means the row is
            // not on screen yet.
            return activity.recyclerView.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is fetched again after the wait, so the returned view is from the list as it
        // stands now.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps, then lets a second of frames be drawn. */
    private void tap(View v) {
        // `performClick` runs the listener directly, without touch events.
        v.performClick();
        frames();
    }

    private void pressBack() {
        activity.onBackPressed();
        frames();
    }

    /** The drawer slides only while the screen is drawn (DrawerLayout.computeScroll). */
    private void frames() {
        View decor = activity.getWindow().getDecorView();
        // The canvas is as large as the decor view, so every child, the drawer included, is drawn
        // into it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Fifty steps of 20 ms move the looper clock 1000 ms; each step runs the tasks due by
        // then, and the draw after it lets the drawer compute its next scroll offset.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    /** Taps drawer row i as a person does: menu icon opens the drawer, then the row. */
    private void tapDrawerRow(int i) {
        tap(activity.menuIcon);
        // Checking that the drawer is open before tapping the row makes a drawer that failed to
        // open fail here, not at a later, less clear check.
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerGravity));
        tap(activity.drawerList.getChildAt(i).findViewById(R.id.drawerListItem_layout));
    }

    @Test
    public void homeShowsStubRowsInPositionOrder() throws Exception {
        startLoggedIn("09127010001");
        // `contents` is read directly, so these checks do not depend on what has been laid out.
        List<DataContent> rows = ((HomeAdapter) activity.recyclerView.getAdapter()).contents;
        List<Long> positions = new ArrayList<>();
        List<HomeItemTypeEnum> types = new ArrayList<>();
        for (DataContent d : rows) {
            positions.add(d.getPosition());
            types.add(d.getType());
        }
        // the stub sends the hint (position 2) after the banner (position 4)
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), positions);
        // Adapter position p holds the row with position p + 1. So `row(1)` is the hint, `row(2)`
        // the first product row, `row(3)` the banner and `row(5)` the second product row, as the
        // checks in this class assume.
        assertEquals(Arrays.asList(HomeItemTypeEnum.Slider, HomeItemTypeEnum.Hint, HomeItemTypeEnum.Product,
                HomeItemTypeEnum.Banner, HomeItemTypeEnum.GridBanner, HomeItemTypeEnum.Product), types);
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        assertTrue(texts(row(1)).contains("ارسال رایگان"));
        assertTrue(texts(row(2)).contains("مواد ترمیمی"));
        assertTrue(texts(row(5)).contains("ابزار دستی"));
    }

    @Test
    public void addFromHomeRowUpdatesBadgeAndShowsBubble() throws Exception {
        startLoggedIn("09127010002");
        // The badge stays hidden while the basket is empty.
        assertEquals(View.GONE, activity.basketCountText.getVisibility());
        RecyclerView products = row(2).findViewById(R.id.listProduct);
        // The nested product list lays out its cards only after the looper runs, so before that
        // its view holder lookup can return `null`.
        settle();
        View card = products.findViewHolderForAdapterPosition(0).itemView;
        click(card.findViewById(R.id.addToBasket));
        assertEquals(View.VISIBLE, activity.basketCountText.getVisibility());
        assertEquals("1", activity.basketCountText.getText().toString());
        // Here one tap gives a count of 1, stored and shown on the badge.
        assertEquals(1, PreferenceHandler.getBasketCount());
        // the "added" bubble shows, then hides after 1800 ms
        assertEquals(View.VISIBLE, activity.addedToast.getVisibility());
        settle();
        settle();
        assertEquals(View.GONE, activity.addedToast.getVisibility());
    }

    @Test
    public void bannerLinksAndHeaderOpenProductAndCategory() throws Exception {
        startLoggedIn("09127010003");
        // The product-row header opens its category from the cache, so the test waits for category
        // 1 to be stored before tapping it.
        waitFor("categories cached", () -> PreferenceHandler.getCategory(1) != null);
        // slider's first slide: intentType 1 -> product 101
        ViewPager slider = row(0).findViewById(R.id.sliderView);
        // Jumping to slide 0 without smooth scrolling puts it on screen as soon as the looper is
        // idle.
        slider.setCurrentItem(0, false);
        idle();
        View slide = null;
        // `ViewPager` also keeps pages off screen as children, and their order need not follow
        // item order. The page on screen is the one whose left edge equals the pager's scroll
        // offset.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) slide = slider.getChildAt(i);
        }
        click(slide.findViewById(R.id.imageSlider));
        Fragment product = fragment(R.string.inner_product_fragment);
        assertTrue(product instanceof ProductDetailFragmentImpl);
        // The product page gets the slide's target as a parcelable `Content` under `"item"`.
        assertEquals(Integer.valueOf(101), ((Content) product.getArguments().getParcelable("item")).getId());
        activity.onBackPressed();
        settle();
        assertNull(fragment(R.string.inner_product_fragment));
        // banner: intentType 2 -> category 3
        click(row(3).findViewById(R.id.banner));
        Fragment category = fragment(R.string.detail_category_fragment);
        assertTrue(category instanceof CategoryDetailFragmentImpl);
        // A banner link opens the category with `FROM` set to "category", while the product-row
        // header below sets "home".
        assertEquals("category", category.getArguments().getString("FROM"));
        assertEquals(Integer.valueOf(3), ((PublicModel) category.getArguments().getSerializable("item")).getId());
        activity.onBackPressed();
        settle();
        assertNull(fragment(R.string.detail_category_fragment));
        // header of the first product row -> its cached category 1
        click(row(2).findViewById(R.id.parentTitle));
        category = fragment(R.string.detail_category_fragment);
        assertTrue(category instanceof CategoryDetailFragmentImpl);
        assertEquals("home", category.getArguments().getString("FROM"));
        assertEquals(Integer.valueOf(1), ((PublicModel) category.getArguments().getSerializable("item")).getId());
    }

    @Test
    public void drawerItemsOpenTheirPagesAndBackReturns() throws Exception {
        startLoggedIn("09127010004");
        // The drawer has seven rows. The loop below uses rows 1 to 5, and
        // `drawerExitLogsOutAndShowsStartScreen` uses row 6.
        assertEquals(7, activity.drawerList.getAdapter().getCount());
        tap(activity.menuIcon);
        // The drawer header shows the stored phone number.
        assertTrue(texts(activity.drawerLayout).contains(PreferenceHandler.getPhone()));
        pressBack(); // closes the drawer only
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerGravity));
        assertFalse(activity.isFinishing());
        // a profile with only a last name shows that name
        ProfileModel profile = PreferenceHandler.getProfile();
        profile.setLastname("رضایی");
        PreferenceHandler.setProfile(profile);
        tap(activity.menuIcon);
        assertTrue(texts(activity.drawerLayout).contains("رضایی"));
        pressBack();
        // The arrays are parallel: `titles[i]` and `tags[i]` belong to drawer row i + 1, and the
        // title becomes the toolbar text while that page is open.
        int[] titles = {R.string.category, R.string.basket, R.string.help, R.string.support, R.string.about};
        int[] tags = {R.string.category_fragment, R.string.basketfragment, R.string.guid_fragment,
                R.string.SupportFragment, R.string.fragment_about_us};
        for (int i = 0; i < titles.length; i++) {
            tapDrawerRow(i + 1);
            assertNotNull(activity.getString(tags[i]), fragment(tags[i]));
            assertEquals(activity.getString(titles[i]), activity.titleText.getText().toString());
            // While a page is open, the title replaces the logo, and the menu icon acts as back.
            assertEquals(View.GONE, activity.logoImage.getVisibility());
            tap(activity.menuIcon); // the back arrow
            assertNull(activity.getString(tags[i]), fragment(tags[i]));
            assertEquals(View.VISIBLE, activity.logoImage.getVisibility());
            assertEquals(View.GONE, activity.titleText.getVisibility());
        }
        // toolbar icons: basket and profile
        tap(activity.basketIcon);
        // The toolbar basket icon opens a different tag (`fragment_basket`) than the drawer's
        // basket row (`basketfragment`).
        assertNotNull(fragment(R.string.fragment_basket));
        assertEquals(activity.getString(R.string.basket), activity.titleText.getText().toString());
        pressBack();
        assertNull(fragment(R.string.fragment_basket));
        tap(activity.profileIcon);
        assertTrue(fragment(R.string.profile_menu_fragment) instanceof MenuFragmentImpl);
        pressBack();
        assertNull(fragment(R.string.profile_menu_fragment));
        // at the root: the first back only warns, the second exits
        int toasts = ShadowToast.shownToastCount();
        pressBack();
        // The warning shows as exactly one new toast, and the activity keeps running.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerExitLogsOutAndShowsStartScreen() throws Exception {
        startLoggedIn("09127010005");
        // Drawer row 6 is the exit row.
        tapDrawerRow(6);
        waitFor("start screen", () -> fragment(R.string.start_fragment) != null);
        assertLoggedOut();
    }

    @Test
    public void profileMenuExitLogsOutEvenWhenServerRefuses() throws Exception {
        startLoggedIn("09127010006");
        PreferenceHandler.setToken("expired-token"); // the stub answers isSuccessful=false
        click(activity.profileIcon);
        ListView list = fragment(R.string.profile_menu_fragment).getView().findViewById(R.id.list);
        // Item 6 of the profile menu is its exit item; the position is also passed as its id.
        list.performItemClick(list.getChildAt(6), 6, 6);
        settle();
        // The start screen must appear even though the server refused the logout.
        waitFor("start screen", () -> fragment(R.string.start_fragment) != null);
        assertLoggedOut();
    }

    private void assertLoggedOut() {
        // An empty or `null` token both count as logged out.
        assertTrue(TextUtils.isEmpty(PreferenceHandler.getToken()));
        assertFalse(PreferenceHandler.isLogin());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        // A loading dialog left from the logout request would cover the start screen.
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LoadingDialog));
    }

    @Test
    public void productImageLoadedInHomeRowHidesItsSpinner() throws Exception {
        startLoggedIn("09127010007");
        RecyclerView products = row(2).findViewById(R.id.listProduct);
        settle();
        // Each product card has its own spinner that shows until its image has loaded.
        View loading = products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loading);
        // Images load in the background, so the test waits until the spinner is hidden.
        waitFor("spinner hidden after the image loaded", () -> loading.getVisibility() == View.GONE);
    }
}
