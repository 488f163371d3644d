/*
 * Robolectric tests that drive the category list, a category's product grid, the product page and
 * its comment pages through the real screens, against the `server` the tests share. Each test logs
 * in, then chains `openCategories`, `openCategory` and `openProduct`. Each of these taps a view
 * and waits until its fragment has content, then hands its list or page to the next step.
 * Server-side state is read or seeded directly through `ApiClient`: `likedOnServer` reads likes,
 * and `commentsArePaged` posts its comments this way. The last two tests hold the `server` lock
 * while leaving a page, so that page's answer arrives only after it is gone.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.PublicModel;
import com.misano.digidentall.webservice.ApiClient;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** J10 categories, J11 product page, J12 comments. */
public class CategoryProductTest extends AppTestBase {

    @Test
    public void categoriesListedAndCategoryShowsOnlyItsProductsWhoseCartAdds() throws Exception {
        startLoggedIn("0912080001");
        // as on a first start whose home fetch has not answered: the page fetches the categories itself
        Hawk.delete(PreferenceHandler.CATEGORY);
        ListView list = openCategories();
        // The stub has three categories, and row 1 is the one whose products are checked below.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("ابزار دستی", ((PublicModel) list.getAdapter().getItem(1)).getName());
        RecyclerView grid = openCategory(list, 1);
        // The detail page takes its title from the tapped row, so it must match the name read from
        // the adapter at index 1.
        assertEquals("ابزار دستی", activity.titleText.getText().toString());
        // Exactly two cards means products of the other categories are filtered out, not just
        // sorted after these.
        assertEquals(2, grid.getAdapter().getItemCount());
        List<String> shown = texts(grid);
        assertTrue(shown.contains("آینه دندانپزشکی") && shown.contains("سوند"));
        click(grid.getChildAt(0).findViewById(R.id.addToBasket));
        // For this product a single tap brings the stored basket count to 2, and the toolbar badge
        // must show that same number as text.
        assertEquals(2, PreferenceHandler.getBasketCount());
        assertEquals("2", activity.basketCountText.getText().toString());
    }

    @Test
    public void productPageShowsServerDetailAndLikeTogglesOnServerAndIcon() throws Exception {
        startLoggedIn("0912080002");
        // Category 0, product 0 is the item whose detail the strings below and the like checks
        // refer to (id 101).
        View page = openProduct(openCategory(openCategories(), 0), 0);
        List<String> shown = texts(page);
        // Worked numbers: a 500,000 list price with a 10% discount gives 500,000 × 0.9 = 450,000,
        // shown with thousands separators and the currency word. The old price, the label and the
        // unit text each sit in their own view.
        for (String s : new String[]{"کامپوزیت A2", "Composite A2", "مواد ترمیمی", "کامپوزیت نوری", "450,000 تومان", "500,000",
                "10% تخفیف", "نگهداری در یخچال", "1 عدد"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The slider's adapter holds one page per product image; the stub gives this product two.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.sliderView)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.soon).getVisibility());
        ImageView like = page.findViewById(R.id.like);
        click(like);
        // The wait polls the server itself, so it passes only once the like request has reached it
        // and been stored, not merely once the icon changes.
        waitFor("liked on the server", () -> likedOnServer("101"));
        // The icon is swapped when the answer is handled on the main looper, so the looper must
        // run before the drawable is checked.
        settle();
        // Robolectric records which resource a drawable was built from, which is how the filled
        // heart is told apart from the outline.
        assertEquals(R.drawable.ic_favorite, shadowOf(like.getDrawable()).getCreatedFromResId());
        click(like);
        waitFor("unliked on the server", () -> !likedOnServer("101"));
        settle();
        assertEquals(R.drawable.ic_favorite_border, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void productPageAddsToBasketAndOpensSimilarProduct() throws Exception {
        startLoggedIn("0912080003");
        // Category 1, product 0 is product 201, as the share link below shows.
        View page = openProduct(openCategory(openCategories(), 1), 0);
        click(page.findViewById(R.id.addToBasket));
        assertEquals(2, PreferenceHandler.getBasketCount());
        // Once something is in the basket, the page offers a shortcut to it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.goToBasket).getVisibility());
        click(page.findViewById(R.id.share));
        // Sharing starts a chooser or send activity whose text is the product's page under the
        // server's `files/` path.
        assertEquals(server.baseUrl() + "files/product-201.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        click(page.findViewById(R.id.btnDetail));
        assertTrue(texts(fragment(R.string.fratureFragment).getView()).containsAll(Arrays.asList("جنس", "استیل", "سایز ۴")));
        // Back leaves the feature page and must restore the product page's own title in the
        // toolbar.
        activity.onBackPressed();
        settle();
        assertEquals("آینه دندانپزشکی", activity.titleText.getText().toString());
        RecyclerView similar = page.findViewById(R.id.listProduct);
        // A similar product opens in the same page view, so `page` stays valid and the wait below
        // watches its texts change.
        click(similar.getChildAt(0).findViewById(R.id.image));
        waitFor("similar product", () -> texts(page).contains("Explorer"));
        assertEquals("سوند", activity.titleText.getText().toString());
    }

    @Test
    public void commentsArePaged() throws Exception {
        startLoggedIn("0912080004");
        // Eleven comments are one more than the first page holds, so the 11th can appear only
        // after a second page is fetched.
        for (int i = 1; i <= 11; i++) {
            HashMap<String, String> params = tokenParams();
            params.put("productId", "301");
            params.put("comment", "نظر " + i);
            // `execute` runs each post synchronously, so all 11 exist on the server before the
            // page asks for them.
            ApiClient.getInstance().service.sendProductComment(params).execute();
        }
        View page = openProduct(openCategory(openCategories(), 2), 0);
        click(page.findViewById(R.id.btnComments));
        RecyclerView comments = fragment(R.string.list_comment).getView().findViewById(R.id.list);
        waitFor("first page", () -> comments.getAdapter().getItemCount() == 10);
        // Scrolling to index 9, the last of the first ten, is what makes the list ask for its next
        // page, taking the count from 10 to 11.
        comments.smoothScrollToPosition(9);
        waitFor("second page", () -> comments.getAdapter().getItemCount() == 11);
    }

    @Test
    public void emptyProductShowsNoCommentsAndSentCommentAppears() throws Exception {
        startLoggedIn("0912080005");
        // Product 1 of category 1 starts with no comments, so the list shows its empty state.
        View page = openProduct(openCategory(openCategories(), 1), 1);
        click(page.findViewById(R.id.btnComments));
        View list = fragment(R.string.list_comment).getView();
        waitFor("no comments", () -> list.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertTrue(texts(list).contains("برای این محصول نظری ثبت نشده است"));
        click(list.findViewById(R.id.sendComment));
        View form = fragment(R.string.fragment_send_comment).getView();
        ((EditText) form.findViewById(R.id.text)).setText("خیلی خوب بود");
        click(form.findViewById(R.id.sendComment));
        // The toast is checked by its exact text, so any change to that string resource breaks the
        // wait.
        waitFor("comment sent", () -> "نظر شما با موفقست ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        // Back returns to the comment list, which must load again to show the new comment and hide
        // the empty-state view.
        activity.onBackPressed();
        RecyclerView comments = list.findViewById(R.id.list);
        waitFor("sent comment listed", () -> comments.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(texts(comments).contains("خیلی خوب بود"));
        assertEquals(View.GONE, list.findViewById(R.id.noData).getVisibility());
    }

    private ListView openCategories() {
        // Drawer row 1 opens the category page.
        click(activity.menuIcon);
        click(activity.drawerList.getChildAt(1).findViewById(R.id.drawerListItem_layout));
        ListView list = fragment(R.string.category_fragment).getView().findViewById(R.id.list);
        // The adapter is set only once categories are available, whether cached or fetched, so its
        // presence marks the list as loaded.
        waitFor("categories", () -> list.getAdapter() != null);
        return list;
    }

    private RecyclerView openCategory(ListView list, int index) {
        // Position and id are both passed as `index`, so the listener gets the same row whichever
        // of the two it reads.
        list.performItemClick(list.getChildAt(index), index, index);
        settle();
        RecyclerView grid = fragment(R.string.detail_category_fragment).getView().findViewById(R.id.list);
        // Callers use `getChildAt`, so the wait needs laid-out children as well as an adapter.
        waitFor("category products", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    private View openProduct(RecyclerView grid, int index) {
        click(grid.getChildAt(index).findViewById(R.id.image));
        View page = fragment(R.string.inner_product_fragment).getView();
        // The title view becomes visible and gets text only after the detail answer is bound, so
        // this marks the product as loaded.
        waitFor("product detail", () -> page.findViewById(R.id.titleProduct).getVisibility() == View.VISIBLE
                && ((TextView) page.findViewById(R.id.titleProduct)).length() > 0);
        settle();
        return page;
    }

    /**
     * Asks the server for the product's detail and returns its `liked` flag, so tests check what
     * was stored rather than what the screen shows.
     */
    private static boolean likedOnServer(String productId) {
        try {
            HashMap<String, String> params = tokenParams();
            params.put("productId", productId);
            return ApiClient.getInstance().service.getProductDetail(params).execute().body().getProductDetail().getLiked();
        } catch (java.io.IOException e) {
            // The lambdas given to `waitFor` cannot throw checked exceptions, so a network failure
            // becomes an assertion failure instead.
            throw new AssertionError(e);
        }
    }

    @Test
    public void similarProductWithoutDiscountShowsNoOldPricing() throws Exception {
        startLoggedIn("0912080006");
        View page = openProduct(openCategory(openCategories(), 1), 0);
        // The first product shows a 20% label and its old price of 150,000.
        assertTrue(texts(page).containsAll(Arrays.asList("20% تخفیف", "150,000")));
        RecyclerView similar = page.findViewById(R.id.listProduct);
        click(similar.getChildAt(0).findViewById(R.id.image));
        waitFor("similar product", () -> texts(page).contains("Explorer"));
        // The similar product, identified by the text "Explorer", has no discount, so opening it
        // in the same views must hide both the label and the old price left by the first product.
        assertEquals(View.GONE, page.findViewById(R.id.percent).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.originalPrice).getVisibility());
    }

    @Test
    public void commentsLeftBeforeTheirAnswerKeepTheApp() throws Exception {
        startLoggedIn("0912080007");
        View page = openProduct(openCategory(openCategories(), 1), 1);
        synchronized (server) {         // the server answers only after the user has left the comments
            click(page.findViewById(R.id.btnComments));
            click(activity.menuIcon);
        }
        // The loop ends once no `DialogFragment` is attached, which is when the delayed answer has
        // been handled after the lock was released.
        waitFor("answer handled", () -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof androidx.fragment.app.DialogFragment));
        // The comment list must not have come back when its late answer arrived.
        assertNull(fragment(R.string.list_comment));
    }

    @Test
    public void categoryLeftBeforeItsProductsAnswerKeepsTheApp() throws Exception {
        startLoggedIn("0912080008");
        ListView list = openCategories();
        synchronized (server) {         // the server answers only after the user has left the category
            // Category row 1 is tapped and left while the server cannot answer, so the product
            // request is still pending when back is pressed.
            list.performItemClick(list.getChildAt(1), 1, 1);
            settle();
            activity.onBackPressed();
            settle();
        }
        waitFor("answer handled", () -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof androidx.fragment.app.DialogFragment));
        settle();
        // The late product answer must not reopen or re-add the category detail page.
        assertNull(fragment(R.string.detail_category_fragment));
    }
}
