/*
 * Opens UserHttpActivity with different intents and checks the title and WebView URL it picks, and
 * that the asset behind each URL exists.
 */
package com.dornelix.zc.ui.login;

import android.content.Intent;

import com.dornelix.zc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserHttpActivityTest {

    private UserHttpActivity open(Intent intent) {
        // setup drives the activity to resumed and visible, so init has run.
        return Robolectric.buildActivity(UserHttpActivity.class, intent).setup().get();
    }

    @Test
    public void privacyPageShowsItsTitleAndAssetAndGoesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHttpActivity.class)
                .putExtra(UserHttpActivity.ACTION_TYPE_USER_HTTP, UserHttpActivity.ACTION_TYPE_USER_HTTP_1);
        UserHttpActivity activity = open(intent);
        assertEquals(activity.getString(R.string.user_hide_http), activity.getTitle().toString());
        assertEquals("file:///android_asset/web/user_hide.html", shadowOf(activity.webView).getLastLoadedUrl());
        // Opening the asset shows that the packaged file the URL points to is present; open throws
        // if it is missing.
        assertNotNull(activity.getAssets().open("web/user_hide.html"));
        // The home item is handled by BaseActivity, which goes back and so finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTypeTheAgreementPageShows() throws Exception {
        // An intent with no type extra falls back to the user agreement page.
        UserHttpActivity activity = open(new Intent());
        assertEquals(activity.getString(R.string.user_http), activity.getTitle().toString());
        assertEquals("file:///android_asset/web/user.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertNotNull(activity.getAssets().open("web/user.html"));
    }
}
