/*
 * Drives the basket, the three-step checkout and the address pages through the app's own views
 * against the stub shop server, each test first logging in with its own mobile number. Products
 * come from the stored home data, rows are the RecyclerView holders currently laid out, and
 * server-side results are checked by calling the ApiService directly with the stored token.
 * Answers arrive on OkHttp threads, so each asynchronous step is followed by waitFor, while settle
 * lets animations and posted work run after clicks. Prices are shown with thousands separators
 * followed by the currency word.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.misano.digidentall.model.Address;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.DataContent;
import com.misano.digidentall.model.response.OrderList;
import com.misano.digidentall.webservice.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J13 basket, J14 checkout, J15 addresses. */
public class BasketCheckoutTest extends AppTestBase {

    @Test
    public void basketCountsChangeRemoveAndEmptyPage() throws Exception {
        startLoggedIn("09129091301");
        activity.addToBasket(product(101), 1);   // spinner row, 450,000
        activity.addToBasket(product(201), 2);   // typed-count row, 120,000
        click(activity.basketIcon);
        View page = fragment(R.string.fragment_basket).getView();
        RecyclerView list = page.findViewById(R.id.list);
        TextView total = page.findViewById(R.id.price);
        // One unit of product 101 at 450,000 plus 2 × 120,000 for product 201 gives 690,000.
        assertEquals("690,000 تومان", total.getText().toString());

        ((Spinner) row(list, 0).findViewById(R.id.count)).setSelection(2);
        ((EditText) row(list, 1).findViewById(R.id.counter)).setText("4");
        settle();
        // Spinner position 2 stands for a count of 3 here, so the line reads 3 × 450,000 =
        // 1,350,000.
        assertEquals("1,350,000 تومان", ((TextView) row(list, 0).findViewById(R.id.amountAll)).getText().toString());
        // The total adds the typed count of 4: 1,350,000 + 4 × 120,000 = 1,830,000, and the basket
        // badge shows the units, 3 + 4 = 7.
        assertEquals("1,830,000 تومان", total.getText().toString());
        assertEquals("7", activity.basketCountText.getText().toString());

        click(row(list, 0).findViewById(R.id.clickDelete));
        // Deleting the first line leaves 4 × 120,000 = 480,000 and a single stored line, product
        // 201.
        assertEquals("480,000 تومان", total.getText().toString());
        assertEquals(1, PreferenceHandler.getBasket().size());
        assertEquals(201, PreferenceHandler.getBasket().get(0).getDataProduct().getId().intValue());
        // the remaining row has moved up to the first place and still writes its own line
        ((EditText) row(list, 0).findViewById(R.id.counter)).setText("5");
        settle();
        // 5 × 120,000 = 600,000 shows the moved row updates the line it now shows, not the one at
        // its old position.
        assertEquals("600,000 تومان", total.getText().toString());

        click(row(list, 0).findViewById(R.id.clickDelete));
        // Removing the last line swaps the list for the empty view and hides the footer with its
        // place-order button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.footer).getVisibility());
        assertTrue(PreferenceHandler.getBasket().isEmpty());
    }

    @Test
    public void orderGoesFromBasketThroughAllThreeSteps() throws Exception {
        startLoggedIn("09129091302");
        activity.addToBasket(product(101), 2);
        activity.addToBasket(product(201), 1);
        View order = openCheckout();
        // a new user has no address: step 1 opens the form, and the saved address comes back to it
        addAddress("تهران", "شهریار", "خیابان آزادی پلاک ۱۰", "1234567890");
        // The saved address reaches step 1 asynchronously, so its city text is polled.
        waitFor("address on step 1", () -> "شهریار".equals(text(order, R.id.city)));
        assertEquals("خیابان آزادی پلاک ۱۰", text(order, R.id.address));
        // The add icon on step 1 opens the address form again; back must close it without leaving
        // the checkout.
        click(order.findViewById(R.id.addIcon));
        assertNotNull(fragment(R.string.add_address_fragment));
        activity.onBackPressed();
        settle();
        assertNull(fragment(R.string.add_address_fragment));

        // The footer advances to step 2: pager page 1, with the second step view selected.
        click(order.findViewById(R.id.footer));
        assertEquals(1, ((ViewPager) order.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(((ViewGroup) order.findViewById(R.id.stepView)).getChildAt(1).isSelected());
        assertEquals("20,000 تومان", text(order, R.id.delivery));
        // 2 × 450,000 + 120,000 = 1,020,000 of goods plus the 20,000 delivery gives 1,040,000.
        assertEquals("1,040,000 تومان", text(order, R.id.price));

        click(order.findViewById(R.id.footer));
        // The active order id is stored only once the registration reply arrives, so it is polled;
        // settle then runs the main-thread work that follows the reply.
        waitFor("order registered", () -> PreferenceHandler.getActiveOrder() != null);
        settle();
        int orderId = PreferenceHandler.getActiveOrder();
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        // The browser intent carries the bank link the stub returned for this order id.
        assertEquals(server.baseUrl() + "bank?orderId=" + orderId, bank.getDataString());
        assertTrue(PreferenceHandler.getBasket().isEmpty());
        OrderList registered = myOrders().get(0);
        assertEquals(orderId, registered.getId().intValue());
        // The registered order holds 3 units, 2 + 1, and the same 1,040,000 total the summary
        // showed.
        assertEquals(3, registered.getCount().intValue());
        assertEquals(1040000L, registered.getTotalPrice().longValue());

        // paid at the bank, then back from the browser: step 3 asks the billing stand-in
        server.markPaid(String.valueOf(orderId));
        // Pausing, stopping, restarting and resuming the activity is what returning from the
        // browser looks like; step 3 then shows a status.
        controller.pause().stop().restart().start().resume();
        waitFor("status", () -> text(order, R.id.status).length() > 0);
        assertEquals("سفارش  شما با موفقیت پرداخت شد", text(order, R.id.status));
        assertEquals(PreferenceHandler.getConfig().getRegisterOrderMessage(), text(order, R.id.description));
        assertEquals(2, ((ViewPager) order.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(text(order, R.id.code).contains(String.valueOf(orderId)));
        // Once a status has been shown the stored active order is gone.
        assertNull(PreferenceHandler.getActiveOrder());
    }

    @Test
    public void changedTotalAsksToConfirmAndUnpaidOrderShowsFailed() throws Exception {
        startLoggedIn("09129091303");
        // the basket still holds an old price: the server's total differs from the shown one
        JsonObject stale = new Gson().toJsonTree(product(101)).getAsJsonObject();
        stale.addProperty("price", 400000);
        activity.addToBasket(new Gson().fromJson(stale, Content.class), 1);
        View order = openCheckout();
        addAddress("تهران", "تهران", "میدان انقلاب", "1111111111");
        waitFor("address on step 1", () -> "میدان انقلاب".equals(text(order, R.id.address)));
        click(order.findViewById(R.id.footer));
        // The step-2 total uses the stale basket price: 400,000 + 20,000 delivery = 420,000.
        assertEquals("420,000 تومان", text(order, R.id.price));

        click(order.findViewById(R.id.footer));
        waitFor("confirm", () -> alert() != null);
        // The server's total, 450,000 + 20,000 = 470,000, differs from the shown 420,000, so a
        // confirm dialog appears naming the new amount.
        assertTrue(text(alert().getView(), R.id.title).contains("470,000"));
        // Until the user confirms, no active order is stored and no browser is opened.
        assertNull(PreferenceHandler.getActiveOrder());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Confirming opens the bank and moves the pager to step 3.
        click(alert().getView().findViewById(R.id.submit));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, ((ViewPager) order.findViewById(R.id.pager)).getCurrentItem());
        // nobody paid: the billing stand-in answers unpaid
        waitFor("status", () -> text(order, R.id.status).length() > 0);
        assertEquals("پرداخت ناموفق", text(order, R.id.status));
    }

    @Test
    public void addedAddressIsListedWithStateAndCity() throws Exception {
        startLoggedIn("09129091501");
        View list = openAddresses();
        // A new user's list shows the empty view once its request returns.
        waitFor("no address yet", () -> list.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        // This button opens the add-address form.
        click(list.findViewById(R.id.sendComment));
        addAddress("اصفهان", "کاشان", "خیابان امام", "8111111111");
        RecyclerView rows = list.findViewById(R.id.list);
        // The list is reloaded from the server after the form closes, so it is polled until one
        // row exists.
        waitFor("listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertFalse(list.findViewById(R.id.noData).isShown());
        List<String> shown = texts(row(rows, 0));
        // The row's visible texts serve as the failure message, showing what was on screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("اصفهان", "کاشان", "خیابان امام")));
    }

    @Test
    public void emptyRequiredFieldsAreRefused() throws Exception {
        startLoggedIn("09129091502");
        View list = openAddresses();
        waitFor("no address yet", () -> list.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        click(list.findViewById(R.id.sendComment));
        View form = formWithCities("تهران", "تهران");
        EditText postal = form.findViewById(R.id.postalCode);
        postal.setText("1234567890");
        click(form.findViewById(R.id.submit));
        // With a postal code but no street line, submit is refused with a toast.
        assertEquals("آدرس را وارد کنید", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.address)).setText("خیابان ولیعصر");
        postal.setText("");
        click(form.findViewById(R.id.submit));
        // An empty postal code is flagged on the field itself rather than by toast.
        assertEquals("کد پستی اجباری است", postal.getError().toString());
        postal.setText("12345");
        click(form.findViewById(R.id.submit));
        // Five digits are refused too, since the code must have ten.
        assertEquals("کد پستی ۱۰ رقمی است", postal.getError().toString());
        settle();
        // The form stays open after the refusals, and the server still holds no address.
        assertNotNull(fragment(R.string.edit_address_fragment));
        assertTrue(myAddresses().isEmpty());
    }

    @Test
    public void editingKeepsSavedStateAndCity() throws Exception {
        startLoggedIn("09129091503");
        saveAddress();
        View form = editSavedAddress();
        // The state spinner is preselected from the saved address, not left on its first entry.
        assertEquals("اصفهان", ((Spinner) form.findViewById(R.id.spinnerState)).getSelectedItem());
        assertEquals("خیابان چهارباغ", text(form, R.id.address));
        ((EditText) form.findViewById(R.id.address)).setText("خیابان چهارباغ پلاک ۲");
        click(form.findViewById(R.id.submit));
        waitFor("form closed", () -> fragment(R.string.edit_address_fragment) == null);
        JsonObject kept = new Gson().toJsonTree(myAddresses().get(0)).getAsJsonObject();
        // The edit sent back the same city 22 and state 2 with the new street line, read through
        // Gson's JSON view of the returned address.
        assertEquals(22, kept.get("cityId").getAsInt());
        assertEquals(2, kept.get("statedId").getAsInt());
        assertEquals("خیابان چهارباغ پلاک ۲", kept.get("fullAddress").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Saves an address in Kashan (state Isfahan) on the stub for the logged-in user. */
    private static void saveAddress() throws Exception {
        Address saved = new Address();
        saved.setFullAddress("خیابان چهارباغ");
        saved.setPostalCode("8222222222");
        saved.setCityId(22L);
        // Goes straight to the server through ApiClient, so the app first sees this address when a
        // page loads it.
        assertTrue(ApiClient.getInstance().updateAddress(saved).execute().body().getIsSuccessful());
    }

    /** Opens the one saved address's edit form, once its state and city are selected. */
    private View editSavedAddress() {
        View list = openAddresses();
        RecyclerView rows = list.findViewById(R.id.list);
        // The list loads asynchronously, so its adapter is polled until it holds the single
        // address.
        waitFor("listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0).findViewById(R.id.edit));
        View form = fragment(R.string.edit_address_fragment).getView();
        Spinner city = form.findViewById(R.id.spinnerCity);
        // The city spinner fills only after the state is selected, so the form is returned once
        // Kashan is chosen.
        waitFor("saved city", () -> city.getAdapter() != null && "کاشان".equals(city.getSelectedItem()));
        return form;
    }

    private static Content product(int id) {
        // Searches the stored home sections; sections without content are skipped, and a missing
        // id fails the test.
        for (DataContent section : PreferenceHandler.getHomeData()) {
            if (section.getContent() == null) continue;
            // The null check stops a missing id from being unboxed, which would throw before the
            // comparison.
            for (Content c : section.getContent()) if (c.getId() != null && c.getId() == id) return c;
        }
        throw new AssertionError("no product " + id + " on home");
    }

    private static View row(RecyclerView list, int position) {
        // Only holders laid out on screen are found; for a row scrolled off, the lookup returns
        // null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Basket icon, then the basket's place-order footer. */
    private View openCheckout() {
        // Both clicks settle, so the set-order fragment is in place when its view is read.
        click(activity.basketIcon);
        click(fragment(R.string.fragment_basket).getView().findViewById(R.id.footer));
        return fragment(R.string.fragment_set_order).getView();
    }

    /** Profile icon, then Addresses in the profile menu. */
    private View openAddresses() {
        // Index 3, counted from 0, is the Addresses row of the profile menu.
        return openProfilePage(3, R.string.ListAddressFragment);
    }

    /** The open address form once the cities of the chosen state are in. */
    private View formWithCities(String state, String city) {
        // The form may be the add or the edit fragment, whichever is open.
        waitFor("address form", () -> form() != null);
        View form = form().getView();
        Spinner cities = form.findViewById(R.id.spinnerCity);
        // Cities for the default state load first; the state is chosen only after they arrive.
        waitFor("first cities", () -> cities.getAdapter() != null);
        ((Spinner) form.findViewById(R.id.spinnerState)).setSelection(position(form.findViewById(R.id.spinnerState), state));
        // a state pick may load the cities more than once: wait until the list stays the same
        Object[] seen = {null};
        // seen holds the adapter from the previous poll and polls counts how long it has stayed
        // the same; arrays are used because the lambda can only capture effectively final
        // variables.
        int[] polls = {0};
        waitFor("cities of " + state, () -> {
            // Any new adapter resets the run: with one adapter present from the first poll, the
            // counter goes 0, 1, 2, 3, 4, 5, so the wait ends on the sixth poll if the city is
            // listed past index 0.
            polls[0] = cities.getAdapter() == seen[0] ? polls[0] + 1 : 0;
            seen[0] = cities.getAdapter();
            return polls[0] >= 5 && position(cities, city) > 0;
        });
        cities.setSelection(position(cities, city));
        return form;
    }

    private void addAddress(String state, String city, String address, String postalCode) {
        View form = formWithCities(state, city);
        ((EditText) form.findViewById(R.id.address)).setText(address);
        ((EditText) form.findViewById(R.id.postalCode)).setText(postalCode);
        // Lets posted work from the two text changes run before submitting.
        settle();
        click(form.findViewById(R.id.submit));
        // Success is seen as the form leaving, whichever of its two tags it had.
        waitFor("form closed", () -> form() == null);
    }

    private Fragment form() {
        Fragment f = fragment(R.string.add_address_fragment);
        return f != null ? f : fragment(R.string.edit_address_fragment);
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) if (item.equals(spinner.getAdapter().getItem(i))) return i;
        // -1 means the item is not in the adapter.
        return -1;
    }

    private Fragment alert() {
        Fragment order = fragment(R.string.fragment_set_order);
        for (Fragment f : order.getChildFragmentManager().getFragments()) {
            // Only a dialog whose view exists counts, so one not yet or no longer showing its view
            // is ignored.
            if (f instanceof com.misano.digidentall.util.dialog.AlertMessageDialog && f.getView() != null) return f;
        }
        return null;
    }

    private static List<OrderList> myOrders() throws Exception {
        // Reads the orders from the server with the stored token, apart from any page.
        return ApiClient.getInstance().service.getMyOrders(tokenParams()).execute().body().getOrderList();
    }

    private static List<?> myAddresses() throws Exception {
        return ApiClient.getInstance().service.getMyAddress(tokenParams()).execute().body().getAddresslist();
    }

    @Test
    public void basketRowsKeepTheirCountsWhenScrolledAwayAndBack() throws Exception {
        startLoggedIn("09129091304");
        // a typed-count product whose id, 1, is the position of the spinner row after it
        activity.addToBasket(withId(201, 1), 2);
        activity.addToBasket(product(101), 1);
        activity.addToBasket(product(102), 1);
        // Six more copies of product 101, under ids 901 to 906, make the list long enough that its
        // first rows scroll off and their views are reused.
        for (int id = 901; id <= 906; id++) activity.addToBasket(withId(101, id), 1);
        click(activity.basketIcon);
        RecyclerView list = fragment(R.string.fragment_basket).getView().findViewById(R.id.list);
        ((Spinner) row(list, 2).findViewById(R.id.count)).setSelection(1);
        ((EditText) row(list, 0).findViewById(R.id.counter)).setText("3");
        settle();
        // down to the last row and back: the rows' views are reused for other lines meanwhile
        for (int i = 0; i < 30; i++) {
            // Fifteen steps of 200 down and fifteen back up return to the start, with the first
            // rows rebound from reused views on the way back.
            list.scrollBy(0, i < 15 ? 200 : -200);
            settle();
        }
        // The typed count of 3 stays with id 1 and is not written to the spinner row at position
        // 1, product 101, which keeps 1.
        assertEquals(3, storedCount(1));
        assertEquals(1, storedCount(101));
        // Spinner position 1 stands for a count of 2 for product 102.
        assertEquals(2, storedCount(102));
        // The line for product 102 reads 1,600,000, that is 2 × 800,000.
        assertEquals("1,600,000 تومان", ((TextView) row(list, 2).findViewById(R.id.amountAll)).getText().toString());
    }

    @Test
    public void reusedAddressRowsShowOnlyTheirOwnFields() throws Exception {
        startLoggedIn("09129091504");
        // five addresses with a street line, then five without one
        for (int i = 0; i < 10; i++) {
            Address a = new Address();
            // Only the first five get a street line; the other five send none.
            if (i < 5) a.setFullAddress("خیابان " + (i + 1));
            a.setPostalCode("8222222222");
            a.setCityId(22L);
            assertTrue(ApiClient.getInstance().updateAddress(a).execute().body().getIsSuccessful());
        }
        View list = openAddresses();
        RecyclerView rows = list.findViewById(R.id.list);
        waitFor("listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        int checked = 0;
        // Twenty steps of 200 down bring the later rows on screen in recycled views.
        for (int step = 0; step < 20; step++) {
            rows.scrollBy(0, 200);
            settle();
            for (int i = 5; i < 10; i++) {
                RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(i);
                // Rows not laid out at this step are skipped.
                if (h == null) continue;
                assertEquals("", text(h.itemView, R.id.address));
                checked++;
            }
        }
        // Guards against a pass in which no later row was ever on screen.
        assertTrue(checked > 0);
    }

    private static Content withId(int productId, int id) {
        // The copy is made through a JSON tree, so the stored product is left unchanged and only
        // the id differs.
        JsonObject copy = new Gson().toJsonTree(product(productId)).getAsJsonObject();
        copy.addProperty("id", id);
        return new Gson().fromJson(copy, Content.class);
    }

    private static int storedCount(int productId) {
        for (com.misano.digidentall.model.BasketModel line : PreferenceHandler.getBasket()) {
            // getId() is unboxed for the comparison; a missing line fails the test.
            if (line.getDataProduct().getId() == productId) return line.getCount();
        }
        throw new AssertionError("no line for " + productId);
    }

    /** A receiver known by last name only; leaving the checkout from step 1, and from step 3 before its status answers. */
    @Test
    public void lastNameOnlyReceiverAndCheckoutLeftEarly() throws Exception {
        // Registers the user directly on the stub with only a last name, plus three one-byte image
        // parts for the form's image fields.
        okhttp3.MultipartBody.Builder form = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("mobile", "09129091305").addFormDataPart("lastname", "کریمی");
        for (String part : new String[]{"image", "image2", "image3"}) {
            form.addFormDataPart(part, part + ".jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[]{1}));
        }
        // Closing the response releases its connection; the reply itself is not read.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "registerUser").post(form.build()).build())
                .execute().close();
        startLoggedIn("09129091305");
        saveAddress();
        activity.addToBasket(product(101), 1);
        View order = openCheckout();
        waitFor("address on step 1", () -> "خیابان چهارباغ".equals(text(order, R.id.address)));
        // With no first name, the receiver line shows only the last name.
        assertEquals("گیرنده: کریمی", text(order, R.id.name));
        // The first child of the set-order fragment is kept as step 1, so its EventBus
        // registration can be checked after leaving.
        Fragment step1 = fragment(R.string.fragment_set_order).getChildFragmentManager().getFragments().get(0);
        activity.onBackPressed();
        settle();
        assertNull(fragment(R.string.fragment_set_order));
        // Leaving from step 1 must also take step 1 off the bus.
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(step1));

        View again = openCheckout();
        waitFor("address on step 1", () -> "خیابان چهارباغ".equals(text(again, R.id.address)));
        // Two footer clicks: the first moves to step 2, the second registers the order.
        click(again.findViewById(R.id.footer));
        click(again.findViewById(R.id.footer));
        waitFor("order registered", () -> PreferenceHandler.getActiveOrder() != null);
        settle();
        synchronized (server) {         // back from the bank, the status answers only after the user has left step 3
            controller.pause().stop().restart().start().resume();
            settle();
            // Still at step 3 while its status request is waiting.
            assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
            activity.onBackPressed();
            settle();
        }
        // Once the lock is released, the held status answer arrives on its own thread; the sleep
        // gives it time, and settle runs what it posts.
        Thread.sleep(1000);
        settle();
        // The late answer must not bring the checkout back.
        assertNull(fragment(R.string.fragment_set_order));
    }

    /** An edit the server refuses (the session ended there) is reported, and the form stays open. */
    @Test
    public void refusedEditIsReported() throws Exception {
        startLoggedIn("09129091505");
        saveAddress();
        View form = editSavedAddress();
        settle();
        // Ends the session on the server through ApiClient while the edit form stays open.
        ApiClient.getInstance().logout().execute();     // the session ended on the server
        // Clears earlier toasts so only a message from this submit can satisfy the wait.
        ShadowToast.reset();
        click(form.findViewById(R.id.submit));
        // Robolectric fires the state spinner's selection twice, so the two city requests may leave a
        // second loader behind here (a device fires it once); the refusal's message is what is checked
        waitFor("refusal reported", () -> "خطا در ارتباط با سرور".equals(ShadowToast.getTextOfLatestToast()));
        // The refused edit leaves the form open.
        assertNotNull(fragment(R.string.edit_address_fragment));
    }
}
