/*
 * Covers the profile menu pages of a logged-in user and checks both what each page shows and what
 * the stub holds afterwards, by calling the app's ApiService directly. Setup data goes to the stub
 * the way the app sends it: register posts a multipart registerUser form with three documents,
 * orderOnStub saves an address and places an order, and toggleFavourite marks products. For
 * picture flows, photo writes a PNG and installs Gallery as the MediaStore provider, pick taps the
 * first cell of the picker found by its tag, and runUpload runs the recorded UploadService intent.
 * row forces a layout so that view holders exist before a test reads or taps them.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.misano.digidentall.fragment.BaseFragment;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.response.Content;
import com.misano.digidentall.model.response.DocumentList;
import com.misano.digidentall.model.response.OrderReqModel;
import com.misano.digidentall.model.response.Product;
import com.misano.digidentall.webservice.ApiClient;
import com.misano.digidentall.webservice.ApiService;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J16 profile, J17 documents, J18 order history, J19 favourites, J20 messages (profile menu pages). */
public class ProfilePagesTest extends AppTestBase {

    // rows of the profile menu, in MenuFragmentImpl's order
    private static final int EDIT = 0, DOCUMENTS = 1, HISTORY = 2, FAVOURITES = 4, MESSAGES = 5;

    @Test
    public void profileComesFromStubAndPickedPhotoIsCompressedUploadedAndShown() throws Exception {
        // Registration comes first so the stub has the name, code, email and phone that the page
        // is expected to show.
        register("09121016001");
        startLoggedIn("09121016001");
        PreferenceHandler.setProfile(null);     // nothing cached: the page asks /getProfile
        View page = openProfilePage(EDIT, R.string.profileFragment);
        // The mobile appearing marks the /getProfile answer as rendered; the other fields are
        // checked once it has.
        waitFor("profile", () -> texts(page).contains("09121016001"));
        assertTrue(texts(page).containsAll(Arrays.asList("اقای رضا کریمی", "کد نظام پزشکی: 12345", "reza@example.com", "02188776655")));
        assertNotNull(PreferenceHandler.getProfile());

        // The picture and the Gallery provider must exist before the tap, because the picker
        // queries the gallery when it opens.
        File photo = photo("face.png");
        click(page.findViewById(R.id.parentImage));
        // "profile" is the tag under which the profile page opens its picker.
        pick("profile");
        runUpload();
        // The page hides its upload placeholder once the server answers.
        waitFor("upload answered", () -> page.findViewById(R.id.parentPlace).getVisibility() == View.GONE);
        waitFor("photo shown", () -> ((android.widget.ImageView) page.findViewById(R.id.image)).getDrawable() != null);
        String url = service().getProfile(tokenParams()).execute().body().getProfile().getImagePath();
        // The app keeps the compressed copy under images/ in the cache with the picked file's
        // name.
        byte[] compressed = Files.readAllBytes(new File(activity.getCacheDir(), "images/" + photo.getName()).toPath());
        // The stub serves back exactly the bytes it received, so equality with the cached copy
        // proves the compressed file was uploaded.
        assertArrayEquals(compressed, download(url));
        // Differing from the original PNG shows that the image was recompressed rather than sent
        // as picked.
        assertFalse(Arrays.equals(Files.readAllBytes(photo.toPath()), compressed));
    }

    @Test
    public void documentsAreListedOneUploadedAndOneDeletedOnStub() throws Exception {
        register("09121017001");
        startLoggedIn("09121017001");
        View page = openProfilePage(DOCUMENTS, R.string.upload_document_fragment);
        RecyclerView list = page.findViewById(R.id.list);
        // Registration sent three pictures, so three documents are expected.
        waitFor("documents", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(texts(list).containsAll(Arrays.asList("کارت ملی", "کارت نظام پزشکی", "سایر")));

        photo("card.png");
        click(row(list, 0).findViewById(R.id.image));
        // Document rows open their picker under the row's document type title, here the first
        // row's.
        pick("کارت ملی");
        // The dialog is taken from the fragment before the upload so the test can see it close
        // afterwards.
        androidx.fragment.app.DialogFragment progress = ((BaseFragment) fragment(R.string.upload_document_fragment)).progressDialog;
        assertTrue(progress.isAdded());
        runUpload();
        // The upload adds a fourth document on the stub, and it carries file type 1.
        waitFor("upload on stub", () -> documentsOnStub().size() == 4);
        waitFor("progress closed", () -> !progress.isAdded());
        assertEquals(Integer.valueOf(1), documentsOnStub().get(3).getFileType());

        // The id is read before deleting, because the third row and the third stub document are
        // the same item.
        Long deleted = documentsOnStub().get(2).getId();
        click(row(list, 2).findViewById(R.id.delete));
        waitFor("row removed", () -> list.getAdapter().getItemCount() == 2);
        assertFalse(texts(list).contains("سایر"));
        // Deleting the row also removes the document on the stub, taking the count from 4 back to
        // 3.
        assertEquals(3, documentsOnStub().size());
        assertTrue(documentsOnStub().stream().noneMatch(d -> d.getId().equals(deleted)));
    }

    @Test
    public void ordersAreListedAndOneOpensItsRowsTotalAndStatus() throws Exception {
        startLoggedIn("09121018001");
        // The order uses the stored token, so it has to be placed after startLoggedIn.
        orderOnStub();
        View page = openProfilePage(HISTORY, R.string.HistoryFragment);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // "3" is the 2 + 1 items, and 1,040,000 is 2 × 450,000 + 120,000 + 20,000 delivery.
        assertTrue(texts(list).containsAll(Arrays.asList("3 عدد", "در انتظار پرداخت", "1,040,000 تومان")));

        click(row(list, 0).findViewById(R.id.submit));
        View detail = fragment(R.string.fragment_detail_order).getView();
        RecyclerView rows = detail.findViewById(R.id.list);
        waitFor("order rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(texts(detail).containsAll(Arrays.asList("جمع کل: 1,040,000 تومان", "وضعیت: در انتظار پرداخت")));
        row(rows, 1);     // lays the rows out
        // 900,000 is the first line's total of 2 × 450,000.
        assertTrue(texts(rows).containsAll(Arrays.asList("Composite A2", "2 عدد", "900,000 تومان", "آینه دندانپزشکی", "1 عدد")));
    }

    @Test
    public void favouritesAreListedAndRemovingOneDropsItHereAndOnStub() throws Exception {
        startLoggedIn("09121019001");
        // On a fresh user each toggle adds the product, giving two favourites.
        ApiClient.getInstance().toggleFavourite("101").execute();
        ApiClient.getInstance().toggleFavourite("201").execute();
        View page = openProfilePage(FAVOURITES, R.string.fragment_liked);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("favourites", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(list, 1);     // lays the rows out
        assertTrue(texts(list).containsAll(Arrays.asList("کامپوزیت A2", "آینه دندانپزشکی")));

        // Row 0 holds product 101, so only 201 should remain both here and on the stub.
        click(row(list, 0).findViewById(R.id.clickDelete));
        waitFor("row removed", () -> list.getAdapter().getItemCount() == 1);
        List<Content> left = service().getMyFavourite(tokenParams()).execute().body().getContent();
        assertEquals(1, left.size());
        assertEquals(Integer.valueOf(201), left.get(0).getId());
        assertFalse(texts(list).contains("کامپوزیت A2"));
        // the row that moved up still adds itself to the cart and opens itself
        click(row(list, 0).findViewById(R.id.addToBasket));
        // The cart badge counts after the tap on the remaining row.
        assertEquals("2", activity.basketCountText.getText().toString());
        click(row(list, 0).findViewById(R.id.image));
        // Tapping the image opens the product page with the row's Content passed as the "item"
        // argument.
        assertEquals(Integer.valueOf(201), ((Content) fragment(R.string.inner_product_fragment).getArguments().getParcelable("item")).getId());
    }

    @Test
    public void messagesAreListed() throws Exception {
        startLoggedIn("09121020001");
        View page = openProfilePage(MESSAGES, R.string.fragment_msg_list);
        ListView list = page.findViewById(R.id.list);
        waitFor("messages", () -> list.getAdapter() != null);
        // The stub's shared message list has two entries for any known session.
        assertEquals(2, list.getAdapter().getCount());
        // The adapter builds the row directly, so no layout pass is needed to read its texts.
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(texts(first).containsAll(Arrays.asList("خوش آمدید", "به فروشگاه آزمایشی خوش آمدید", "1403/01/01")));
        assertEquals(View.GONE, page.findViewById(R.id.noData).getVisibility());
    }

    /** The stub keeps one list of messages for everyone; a session it no longer knows gets none. */
    @Test
    public void noMessagesForTheSessionShowsNoDataPage() throws Exception {
        startLoggedIn("09121020002");
        ApiClient.getInstance().logout().execute();     // the session ended on the server
        View page = openProfilePage(MESSAGES, R.string.fragment_msg_list);
        View noData = page.findViewById(R.id.noData);
        waitFor("no-data page", () -> noData.getVisibility() == View.VISIBLE);
        assertTrue(texts(noData).contains("هیچ پیامی ثبت نشده است"));
        // With no messages the page shows its no-data view and never sets an adapter on the list.
        assertNull(((ListView) page.findViewById(R.id.list)).getAdapter());
    }

    // ------------------------------------------------------------------ helpers

    /** Profile icon, then the menu row, as a user taps them; returns the opened page's view. */
    private static View row(RecyclerView list, int position) {
        // An exact 1080 by 4000 measure and layout makes the RecyclerView bind holders; a position
        // that doesn't fit within 4000 px has no holder, and this call returns null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A new user registered on the stub with three documents (as the register page sends it). */
    private void register(String mobile) throws Exception {
        // Field names match the register page's multipart form; gender "1" is the value the stub
        // reports back as gender type 1.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mobile", mobile).addFormDataPart("firstname", "رضا").addFormDataPart("lastname", "کریمی")
                .addFormDataPart("email", "reza@example.com").addFormDataPart("phonenumber", "02188776655")
                .addFormDataPart("nezamPezeshkiCode", "12345").addFormDataPart("gender", "1");
        for (String part : new String[]{"image", "image2", "image3"}) {
            body.addFormDataPart(part, part + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        // Posted with a plain OkHttpClient straight to the stub, so no app session is involved;
        // the response is closed without being checked.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "registerUser").post(body.build()).build())
                .execute().close();
    }

    /** An address and a two-line order (2 x 450,000 + 120,000 + delivery 20,000) through the app's ApiService. */
    private void orderOnStub() throws Exception {
        com.misano.digidentall.model.Address address = new com.misano.digidentall.model.Address();
        address.setCityId(11L);
        address.setFullAddress("تهران، خیابان آزادی");
        address.setPostalCode("1234567890");
        ApiClient.getInstance().updateAddress(address).execute();
        // The order needs the stub's id for the address just saved, so it is read back from the
        // address list.
        Integer addressId = ApiClient.getInstance().getMyAddress().execute().body().getAddresslist().get(0).getId();
        OrderReqModel order = new OrderReqModel();
        order.setAddressId(addressId);
        // Product 101 twice and 201 once give the two order lines checked on the history page.
        order.setProducts(Arrays.asList(new Product(101, 2), new Product(201, 1)));
        order.setToken(PreferenceHandler.getToken());
        assertTrue(service().registerOrder(order).execute().body().getIsSuccessful());
    }

    private List<DocumentList> documentsOnStub() {
        try {
            // Wrapping IOException as unchecked lets the call run inside waitFor lambdas, which
            // cannot throw checked exceptions.
            return service().getDocuments(tokenParams()).execute().body().getDocumentList();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static ApiService service() {
        return ApiClient.getInstance().service;
    }

    private static byte[] download(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** A small real picture in the cache dir, the only one in the gallery, with the pick permissions granted. */
    private File photo(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // A 64 by 48 solid blue PNG at full quality is what the app later recompresses, giving
        // different bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The field is static because Robolectric creates the provider instance itself and the
        // instance can only read the file from here.
        Gallery.image = file;
        // Registered under the "media" authority, Gallery answers the picker's MediaStore image
        // queries.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return file;
    }

    /** Taps the first picture of the open picker. */
    private void pick(String tag) {
        // Pickers are added to the activity's fragment manager under the tag the page chose.
        androidx.fragment.app.Fragment picker = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("picker " + tag, picker);
        GridView grid = (GridView) picker.getView();
        // Tapping cell 0 selects the one gallery picture, as the provider returns a single row.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
    }

    /** Runs the upload the app handed to uploadservice's UploadService (Robolectric only records started services). */
    private void runUpload() {
        List<Intent> others = new ArrayList<>();
        Intent intent;
        // Started services are drained in order until UploadService's intent is found or none
        // remain; any others are kept only for the failure message.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !UploadService.class.getName().equals(intent.getComponent().getClassName())) {
            others.add(intent);
        }
        assertNotNull("no upload started (other services: " + others + ")", intent);
        // startCommand hands the intent to the service, which then performs the multipart upload.
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }

    /** The device gallery (MediaStore images) holding one picture. */
    public static final class Gallery extends ContentProvider {
        /**
         * Set by photo before the provider is set up; a query made before then fails on the null.
         */
        static File image;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{image.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void favouriteCardTakingOverAnUnavailableOnesViewShowsItsOldPriceCountAndBlueButton() throws Exception {
        startLoggedIn("09121019002");
        // Three favourites are marked, then row 0 is deleted twice, so the card left is product
        // 101 shown in a view that earlier rows used.
        for (String id : new String[]{"102", "103", "101"}) ApiClient.getInstance().toggleFavourite(id).execute();
        View page = openProfilePage(FAVOURITES, R.string.fragment_liked);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("favourites", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        for (int left = 2; left >= 1; left--) {
            click(row(list, 0).findViewById(R.id.clickDelete));
            // A final copy of the loop counter for the lambda.
            final int n = left;
            waitFor("row removed", () -> list.getAdapter().getItemCount() == n);
            settle();
        }
        View card = row(list, 0);
        // The reused card must show 101's own old price, price and count rather than what the
        // earlier rows left in the view.
        assertTrue(texts(card).containsAll(Arrays.asList("کامپوزیت A2", "500,000", "450,000 تومان", "1 عدد")));
        // PorterDuffColorFilter compares by color and mode, so the button's filter must be
        // blue_dark_2 on SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(R.color.blue_dark_2), PorterDuff.Mode.SRC_ATOP),
                card.findViewById(R.id.addToBasket).getBackground().getColorFilter());
    }

    /** A photo tapped after one denial goes to settings and, granted there, opens the picker; a picture gone before upload is reported. */
    @Test
    public void photoAfterADenialOpensThePickerAndAPickedPictureThatIsGoneIsReported() throws Exception {
        register("09121016002");
        startLoggedIn("09121016002");
        View page = openProfilePage(EDIT, R.string.profileFragment);
        tapAfterOneDenial(page.findViewById(R.id.parentImage));
        // The permissions are now granted, and deleting the file leaves the gallery row pointing
        // at a missing picture.
        assertTrue(photo("gone.png").delete());       // granted in settings; the picture is gone before it is picked
        click(page.findViewById(R.id.parentImage));
        pick("profile");
        // Picking the missing file ends in the failure toast rather than an upload.
        assertEquals("آپلود عکس با موفقیت انجام نشد .لطفا مجددا تلاش کنید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentPictureAfterADenialOpensThePicker() throws Exception {
        register("09121017002");
        startLoggedIn("09121017002");
        View page = openProfilePage(DOCUMENTS, R.string.upload_document_fragment);
        RecyclerView list = page.findViewById(R.id.list);
        waitFor("documents", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tapAfterOneDenial(row(list, 0).findViewById(R.id.image));
        photo("card.png");      // granted in settings
        click(row(list, 0).findViewById(R.id.image));
        // pick asserts that the picker opened under the first row's type title.
        pick("کارت ملی");
    }

    /** The user denied the pick permissions once, so a rationale is due: the tap leads to the settings page, once. */
    private void tapAfterOneDenial(View view) {
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            // A due rationale stands for one earlier denial, which routes the request to the app
            // settings page.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        click(view);
        // Robolectric only records DexterActivity's start, so the test builds it for the
        // permission check to run.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A second lookup finding nothing confirms the tap led to one settings page and nothing
        // else.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Leaving the menu within a tap's delay, or the messages page before its answer, keeps the app running. */
    @Test
    public void leavingMenuOrMessagesEarlyKeepsTheApp() throws Exception {
        startLoggedIn("09121020003");
        click(activity.profileIcon);
        ListView menu = fragment(R.string.profile_menu_fragment).getView().findViewById(R.id.list);
        // Clicking the menu row through the ListView starts the delayed opening of the messages
        // page.
        menu.performItemClick(menu.getAdapter().getView(MESSAGES, null, menu), MESSAGES, MESSAGES);
        click(activity.menuIcon);       // back, before the tapped row opens its page
        // Neither the menu nor the messages page is left after going back.
        assertNull(fragment(R.string.profile_menu_fragment));
        assertNull(fragment(R.string.fragment_msg_list));
        synchronized (server) {         // the server answers only after the user has left
            openProfilePage(MESSAGES, R.string.fragment_msg_list);
            click(activity.menuIcon);
        }
        // The late answer is done once no dialog fragment remains, and the messages page must
        // still be gone.
        waitFor("answer handled", () -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof androidx.fragment.app.DialogFragment));
        assertNull(fragment(R.string.fragment_msg_list));
    }
}
