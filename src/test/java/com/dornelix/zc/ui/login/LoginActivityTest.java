/*
 * Robolectric tests of the login screen against a real local HTTP backend: the class starts
 * stubs/Backend.java once as a separate Java process, reads its console lines into a queue and
 * takes verification codes from its SMS lines. Answers arrive from LoginP's worker thread and run
 * only when a test idles the paused main looper, which click and await do. The tests cover view
 * binding, the code button's colour and countdown, input checks, login failure and success, the
 * link pages, and the help dialog with and without the call permission.
 */
package com.dornelix.zc.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dornelix.zc.R;
import com.dornelix.zc.utils.CommonUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800138000";
    /**
     * Every line the backend prints, in order and shared by all tests: first the listening line,
     * then one SMS line per code made.
     */
    private static final BlockingQueue<String> backendOut = new LinkedBlockingQueue<>();
    private static Process backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can drive the activity through destroy.
     */
    private ActivityController<LoginActivity> controller;

    /** The stand-in of stubs/ on the port that R.string.backend_url names. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs the source file directly with the test JVM's own java binary; stderr is merged into
        // stdout so errors also reach the queue.
        backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Backend.java")
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(backend.getInputStream()))
                .lines().forEach(backendOut::add));
        // Daemon, so the reader never keeps the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        // Waits up to 60 s for the server to compile and bind; any other first line, or none,
        // fails the whole class.
        assertEquals("listening 8765", backendOut.poll(60, TimeUnit.SECONDS));
    }

    @AfterClass
    public static void stopBackend() {
        backend.destroy();
    }

    private LoginActivity start() {
        // Also checks that the manifest's launcher entry is LoginActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(LoginActivity.class, launcher).setup();
        return controller.get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times 50 ms, about 10 s, idling the main looper each time so the
        // presenter's posted answer can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String smsCode() throws InterruptedException {
        // Takes the next backend line, waiting up to 10 s; from "SMS 13800138000 042137" it
        // returns "042137".
        String sms = backendOut.poll(10, TimeUnit.SECONDS);
        assertTrue(sms, sms.startsWith("SMS " + PHONE + " "));
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    private int colour(TextView view) {
        // The button's background is set as a plain colour, so it is a ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void launcherOpensLoginWithViewsBoundAndCloseGoesBack() {
        LoginActivity activity = start();
        assertEquals(Color.WHITE, ((ColorDrawable) activity.lyBase.getBackground()).getColor());
        assertTrue(activity.evName.isShown() && activity.evPw.isShown() && activity.tvVerify.isShown());
        // Each of these controls must have a listener after binding.
        for (int id : new int[]{R.id.activity_login_close, R.id.login_http_user, R.id.login_http_hide,
                R.id.login_btn, R.id.login_help}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        click(activity, R.id.activity_login_close);
        assertTrue(activity.isFinishing());
        controller.destroy();
        // BaseActivity.onDestroy unbinds ButterKnife, which nulls the bound fields.
        assertNull(activity.evName);
    }

    @Test
    public void codeButtonIsBlueOnlyForElevenCharacters() {
        LoginActivity activity = start();
        activity.evName.setText(PHONE);
        // Eleven characters turn the code button blue.
        assertEquals(ContextCompat.getColor(app, R.color.color_btn_blue_bg), colour(activity.tvVerify));
        activity.evName.setText("1380013800");
        // Ten characters give the no-click colour.
        assertEquals(ContextCompat.getColor(app, R.color.color_verify_no_click), colour(activity.tvVerify));
    }

    @Test
    public void isMobileTakesOnlyMainlandMobileNumbers() {
        assertTrue(CommonUtils.isMobile(PHONE));
        // A second digit of 2 is outside 3 to 9; a letter breaks the all-digit rule.
        assertFalse(CommonUtils.isMobile("12800138000"));
        assertFalse(CommonUtils.isMobile("1380013800a"));
    }

    @Test
    public void badNumberShowsErrorAndSendsNothing() {
        LoginActivity activity = start();
        click(activity, R.id.login_get_verify_code);
        // With an empty number the click shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
        activity.evName.setText("12800138000");
        click(activity, R.id.login_get_verify_code);
        // A well-formed but invalid number shows the phone error toast, and no loading dialog
        // appears, so no request is made.
        assertEquals(app.getString(R.string.take_goods_new_address_phone_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodNumberGetsCodeAndCountsDown() throws Exception {
        LoginActivity activity = start();
        activity.evName.setText(PHONE);
        // No idle here: the loading dialog already shows before any answer has arrived.
        activity.tvVerify.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The success toast appears only after the backend has replied.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.login_get_verify_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Consumes this request's SMS line so that later tests read their own.
        smsCode();
        assertFalse(activity.tvVerify.isEnabled());
        // The backend answered with 60 seconds, so the first tick shows 60.
        assertEquals("60秒", activity.tvVerify.getText().toString());
        activity.evName.setText("1");
        // During the countdown even a short number keeps the no-click colour.
        assertEquals(ContextCompat.getColor(app, R.color.color_verify_no_click), colour(activity.tvVerify));
        // Advances the paused clock past 60 s so the timer finishes and stop restores the label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.tvVerify.isEnabled());
        assertEquals(app.getString(R.string.login_get_verify), activity.tvVerify.getText().toString());
    }

    @Test
    public void loginAsksForBothFieldsThenTheBackend() throws Exception {
        LoginActivity activity = start();
        click(activity, R.id.login_btn);
        // An empty phone is reported before the code is checked.
        assertEquals(app.getString(R.string.login_please_write_phone), ShadowToast.getTextOfLatestToast());
        activity.evName.setText(PHONE);
        click(activity, R.id.login_btn);
        assertEquals(app.getString(R.string.login_please_write_verify_code), ShadowToast.getTextOfLatestToast());
        // A real code is fetched so that the login can succeed later.
        click(activity, R.id.login_get_verify_code);
        String code = smsCode();
        // Ensures the answer to the code request has been handled before going on.
        await(() -> !activity.tvVerify.isEnabled());

        // Picks a code that always differs from the real one.
        activity.evPw.setText(code.equals("000000") ? "000001" : "000000");
        click(activity, R.id.login_btn);
        // On failure the backend's own msg is shown.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Called directly: with no msg, the generic login_fail text is shown instead.
        activity.setLoginSuccess(false, null);
        assertEquals(app.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.evPw.setText(code);
        click(activity, R.id.login_btn);
        await(activity::isFinishing);
        // The right code finishes the activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void linksOpenTheirPages() {
        LoginActivity activity = start();
        // Pairs of a link's view id and the type extra it must pass.
        int[][] links = {{R.id.login_http_user, UserHttpActivity.ACTION_TYPE_USER_HTTP_0},
                {R.id.login_http_hide, UserHttpActivity.ACTION_TYPE_USER_HTTP_1}};
        for (int[] link : links) {
            click(activity, link[0]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserHttpActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(link[1], intent.getIntExtra(UserHttpActivity.ACTION_TYPE_USER_HTTP, -1));
        }
    }

    @Test
    public void helpWithPermissionCallsTheHelpNumber() {
        // Granted up front, so the help click shows the dialog directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        LoginActivity activity = start();
        click(activity, R.id.login_help);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + app.getString(R.string.help_phone), call.getDataString());
    }

    @Test
    public void helpWithoutPermissionAsksThenOpensSettingsOnDenial() {
        LoginActivity activity = start();
        click(activity, R.id.login_help);
        // Without the permission no dialog appears; a permission request is made instead.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // Forwards a denial the way the system would.
        activity.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Settings is started through the Application context, so it shows up on the app's shadow,
        // not the activity's.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
