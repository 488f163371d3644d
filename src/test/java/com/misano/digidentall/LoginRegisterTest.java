/*
 * Drives the app from its start screen through two flows against the stub server: logging in with
 * the SMS code that the stub records, and registering with a filled form and three document
 * pictures. openFromStart must come first, because it sets the intro flag, starts the app and
 * returns the login or register form nested in the start fragment's child fragment manager.
 * Registration tests then call fillForm and pickPictures. pickPictures grants the pick
 * permissions, writes real PNGs and hands each one to the activity with the picker's tag. The
 * shadow application only records the upload service intent, so the tests build and start
 * UploadService themselves before checking what the stub stored.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.asksira.bsimagepicker.BSImagePicker;
import com.karumi.dexter.DexterActivity;
import com.misano.digidentall.model.PreferenceHandler;
import com.misano.digidentall.model.event.SendSmsEvent;
import com.misano.digidentall.model.response.ProfileModel;
import com.misano.digidentall.util.dialog.AlertMessageDialog;
import com.misano.digidentall.util.dialog.LoadingDialog;
import com.misano.digidentall.webservice.ApiClient;
import com.rengwuxian.materialedittext.MaterialEditText;

import net.gotev.uploadservice.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** J6 login with an SMS code, J7 registration with document pictures. */
public class LoginRegisterTest extends AppTestBase {

    @Test
    public void loginWithSmsCodeOpensHome() {
        // The start fragment hosts the login form as a child, so the view returned here stays
        // valid for the whole test.
        View login = openFromStart(R.id.login, R.string.fragment_login);
        EditText input = requestCode(login, "09126010001");
        // The stub keeps the last code sent to each mobile, and the test later types that code as
        // a user would.
        assertNotNull(server.lastCode("09126010001"));
        assertTrue(((TextView) login.findViewById(R.id.titlePage)).getText().toString().contains("09126010001"));
        // The countdown must already be running near its start, so any value above 50 means the
        // timer began when the code was requested.
        assertTrue(Integer.parseInt(((TextView) login.findViewById(R.id.timer)).getText().toString()) > 50);

        // "1" never matches a stub code, so this submit takes the refusal path and shows the
        // server's error text.
        input.setText("1");
        click(login.findViewById(R.id.submit));
        TextView error = login.findViewById(R.id.error);
        waitFor("server's message", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("کد وارد شده صحیح نیست", error.getText().toString());
        // After the refusal the same input stays in the code step, which is why the right code can
        // be typed into it next.
        assertEquals("کد ارسال شده را وارد نمایید", input.getHint().toString());

        input.setText(server.lastCode("09126010001"));
        click(login.findViewById(R.id.submit));
        // Login is complete once the home list has an adapter, and the preference checks that
        // follow rely on that.
        waitFor("home", () -> activity.recyclerView.getAdapter() != null);
        assertTrue(PreferenceHandler.isLogin());
        assertEquals("09126010001", PreferenceHandler.getProfile().getMobile());
        // A successful login removes the start fragment, so looking it up returns null.
        assertNull(fragment(R.string.start_fragment));
    }

    @Test
    public void receivedSmsFillsAndSubmitsTheCode() {
        View login = openFromStart(R.id.login, R.string.fragment_login);
        EditText input = requestCode(login, "09126010002");
        SendSmsEvent sms = new SendSmsEvent();
        // The event carries the real code, so the app's SMS handler both fills the input and
        // submits it with no tap.
        sms.sms = server.lastCode("09126010002");
        EventBus.getDefault().post(sms);
        assertEquals(sms.sms, input.getText().toString());
        waitFor("home", () -> activity.recyclerView.getAdapter() != null);
        assertTrue(PreferenceHandler.isLogin());
    }

    @Test
    public void registrationUploadsFormAndPicturesAndShowsRegisteredMessage() throws Exception {
        View form = openFromStart(R.id.register, R.string.RegisterFragment);
        // Position 2 of the gender spinner is a chosen gender; the stub later reports it as gender
        // type 1.
        fillForm(form, "09126020001", "0012345679", 2);
        pickPictures(form);
        click(form.findViewById(R.id.submit));
        // Submitting starts an upload service, which the shadow only records, so the intent is
        // taken here and run by hand below.
        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull("upload service started", upload);
        // The loading dialog's view is captured before the upload runs, so its progress texts can
        // still be read after the upload finishes.
        View loading = fragment(R.string.start_fragment).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoadingDialog).findFirst().get().getView();
        // Creating the service and calling startCommand performs the multipart upload to the stub.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // The form clears its fields only after the stub accepts, so an empty name marks the
        // upload as answered.
        waitFor("form reset", () -> ((EditText) form.findViewById(R.id.name)).length() == 0);
        assertTrue("progress shown", texts(loading).stream().anyMatch(t -> t.endsWith(" آپلود مدارک")));
        // The expected text comes from the config the app loaded, not from a literal, so the check
        // follows whatever the stub serves.
        waitFor("registered message", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AlertMessageDialog && f.getView() != null
                        && texts(f.getView()).contains(PreferenceHandler.getConfig().getRegisterMessage())));
        assertEquals(View.VISIBLE, fragment(R.string.start_fragment).getView().findViewById(R.id.parentBtm).getVisibility());

        // what reached the stub: log in as the new user and read it back
        ProfileModel profile = logInOnStub(server, "09126020001");
        assertEquals("علی", profile.getFirstname());
        assertEquals("0012345679", profile.getNationalCode());
        assertEquals("12345", profile.getNezamPezeshkiCode());
        assertEquals(Integer.valueOf(1), profile.getGenderType());
        // Each of the three picture slots becomes one stored document for the new user.
        assertEquals(3, ApiClient.getInstance().service.getDocuments(tokenParams()).execute().body().getDocumentList().size());
    }

    @Test
    public void invalidNationalCodeOrMissingGenderIsRefusedBeforeUpload() throws Exception {
        View form = openFromStart(R.id.register, R.string.RegisterFragment);
        // This national code differs from the accepted 0012345679 only in its last digit, and the
        // form rejects it on the field itself.
        fillForm(form, "09126020002", "0012345678", 2);
        pickPictures(form);
        click(form.findViewById(R.id.submit));
        assertEquals("کد ملی اشتباه است", ((MaterialEditText) form.findViewById(R.id.nationalCode)).getError().toString());

        // Spinner position 0 means no gender is chosen, so this submit stops with a toast even
        // though the national code is now accepted.
        fillForm(form, "09126020002", "0012345679", 0);
        click(form.findViewById(R.id.submit));
        assertEquals("جنسیت را مشخص کنید", ShadowToast.getTextOfLatestToast());

        // Neither refused submit may start the upload service or open the loading or alert dialog.
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    /** From the start screen, taps login or register and returns the view of the opened form. */
    private View openFromStart(int button, int tag) {
        // The intro flag is set before startApp so the launch goes straight to the start screen
        // and its buttons.
        PreferenceHandler.setIntro(true);
        startApp();
        Fragment start = fragment(R.string.start_fragment);
        waitFor("start buttons", () -> start.getView().findViewById(R.id.parentBtm).getVisibility() == View.VISIBLE);
        click(start.getView().findViewById(button));
        // Settling lets the fragment transaction commit before the form is looked up by its tag.
        settle();
        // The tag is the string resource's text, which is how the start fragment adds its child
        // forms.
        Fragment form = start.getChildFragmentManager().findFragmentByTag(activity.getString(tag));
        assertNotNull(form);
        return form.getView();
    }

    /** Sends the mobile on the login form and waits for the code step; returns the input. */
    private EditText requestCode(View login, String mobile) {
        // The same EditText takes the mobile first and then the code, so the test waits on its
        // hint changing instead of on a new view.
        EditText input = login.findViewById(R.id.phone);
        input.setText(mobile);
        click(login.findViewById(R.id.submit));
        waitFor("code step", () -> input.getHint().toString().equals("کد ارسال شده را وارد نمایید"));
        return input;
    }

    /**
     * Sets every field, so calling it again on the same form replaces the earlier values; gender
     * is a spinner position, not a code.
     */
    private void fillForm(View form, String mobile, String nationalCode, int gender) {
        ((EditText) form.findViewById(R.id.name)).setText("علی");
        ((EditText) form.findViewById(R.id.family)).setText("رضایی");
        ((EditText) form.findViewById(R.id.nationalCode)).setText(nationalCode);
        ((EditText) form.findViewById(R.id.doctorCode)).setText("12345");
        ((EditText) form.findViewById(R.id.phone)).setText("02112345678");
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.email)).setText("ali@example.com");
        ((android.widget.Spinner) form.findViewById(R.id.spinnerGender)).setSelection(gender);
        // Settling lets spinner selection callbacks run before the caller submits.
        settle();
    }

    /** Taps the three picture slots and hands each picker a real image file, as a pick in the picker does. */
    private void pickPictures(View form) throws Exception {
        // Granted up front, the permissions let each tap open the picker directly instead of going
        // through a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment start = fragment(R.string.start_fragment);
        // The slot id also names the PNG, so the three files never overwrite one another.
        for (int slot : new int[]{R.id.imageNationalCode, R.id.imageTebabat, R.id.imageDocKarteDr}) {
            click(form.findViewById(slot));
            BSImagePicker picker = (BSImagePicker) start.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BSImagePicker).findFirst().orElse(null);
            assertNotNull("picker for " + activity.getResources().getResourceEntryName(slot), picker);
            File png = new File(activity.getCacheDir(), slot + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // A 40 by 30 solid red bitmap written as PNG makes a small file that decodes as a
                // real image.
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.RED);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The picker's "tag" argument tells the activity which slot opened it, so each image
            // lands in its own slot.
            activity.onSingleImageSelected(Uri.fromFile(png), picker.getArguments().getString("tag"));
            // Dismissing the picker keeps the lookup in the next loop pass from finding this one
            // again.
            picker.dismiss();
            settle();
        }
    }

    /**
     * A picture slot tapped after one denial goes to settings and, once granted there, opens the
     * picker; a registration the server refuses keeps the form and its pictures for another try.
     */
    @Test
    public void pictureAfterADenialOpensAndARefusedRegistrationKeepsTheForm() throws Exception {
        HashMap<String, String> params = new HashMap<>();     // this mobile is already a user on the stub
        params.put("mobile", "09126020003");
        // The stub hands out a token on login, and verifyMobile needs it along with the code to
        // complete the account.
        params.put("token", ApiClient.getInstance().service.login(params).execute().body().getToken());
        params.put("activationCode", server.lastCode("09126020003"));
        ApiClient.getInstance().service.verifyMobile(params).execute();
        View form = openFromStart(R.id.register, R.string.RegisterFragment);
        fillForm(form, "09126020003", "0012345679", 2);

        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            // A due rationale stands for one earlier denial, which sends Dexter's flow to the app
            // settings page instead of a new request.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        click(form.findViewById(R.id.imageNationalCode));
        // Dexter asks for permissions through its own activity, which Robolectric only records, so
        // the test builds and runs it here.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Exactly one activity, the settings page, follows the tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        pickPictures(form);     // granted in settings, the taps open the picker

        click(form.findViewById(R.id.submit));
        // The upload is run by hand as in the other registration test, but this time the stub
        // refuses the already-registered mobile.
        Robolectric.buildService(UploadService.class, shadowOf(activity.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        waitFor("server's refusal", () -> "این شماره قبلا ثبت نام شده است".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After a refusal the name and the picture slot remain, and the register form is still
        // attached, so the user can retry.
        assertEquals("علی", ((EditText) form.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.imageNationalCode).getVisibility());
        assertFalse(PreferenceHandler.isRegister());
        assertNotNull(fragment(R.string.start_fragment).getChildFragmentManager().findFragmentByTag(activity.getString(R.string.RegisterFragment)));
    }
}
