/*
 * Starts the app in Robolectric and checks the first visit: the libraries App.onCreate configures,
 * MainActivity_ bound with its toolbar hidden and only the intro fragment shown, the four intro
 * pages ending in a done button that records the intro and opens the start screen, and that
 * recreating the activity moves EventBus registration from the old instance to the new one.
 */
package com.misano.digidentall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.misano.digidentall.fragment.IntroFragment;
import com.misano.digidentall.model.PreferenceHandler;
import com.orhanobut.hawk.Hawk;

import net.gotev.uploadservice.UploadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/** J1 app start and J2 intro. */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartSetsUpLibrariesAndShowsIntro() {
        startApp();
        assertNotNull(EventBus.getDefault());
        assertTrue(Hawk.isBuilt());
        assertEquals("fonts/iran_sans.ttf", CalligraphyConfig.get().getFontPath());
        assertEquals("com.misano.digidentall", UploadService.NAMESPACE);
        assertNotNull(App.imageConfiguration);
        // The folder name must already be stored in default shared preferences under this key once
        // the app has started.
        assertEquals("digidental", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pl.aprilapps.folder_name", null));
        // activity_main bound under the ids MainActivity_ looks up
        assertNotNull(activity.toolbar);
        assertNotNull(activity.drawerLayout);
        assertNotNull(activity.menuIcon);
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertTrue(fragment(R.string.intro_fragment) instanceof IntroFragment);
        assertNull(fragment(R.string.start_fragment));
    }

    @Test
    public void finishingIntroStoresItAndOpensStartScreen() {
        startApp();
        View root = fragment(R.string.intro_fragment).getView();
        ViewPager pager = root.findViewById(R.id.pager);
        TextView next = root.findViewById(R.id.next);
        assertEquals(4, pager.getAdapter().getCount());
        // Three clicks move the pager from page 0 to page 3, one page each, and on the last page
        // the button shows the done label.
        for (int page = 1; page <= 3; page++) {
            click(next);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(activity.getString(R.string.done_txt), next.getText().toString());
        // The fourth click, on the last page, finishes the intro instead of paging.
        click(next);
        assertTrue(PreferenceHandler.getIntro());
        assertNull(fragment(R.string.intro_fragment));
        assertNotNull(fragment(R.string.start_fragment));
    }

    @Test
    public void rotationLeavesOnlyTheNewActivityOnTheEventBus() {
        startApp();
        MainActivity_ old = activity;
        // recreate destroys the activity and builds a new one as a configuration change does, so
        // controller.get() then returns the new instance.
        controller.recreate();
        activity = controller.get();
        idle();
        // The old instance must have left the bus, or events would still be delivered to a
        // destroyed activity.
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertTrue(EventBus.getDefault().isRegistered(activity));
    }
}
