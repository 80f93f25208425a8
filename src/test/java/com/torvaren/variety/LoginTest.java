/*
 * Drives the distributor login: the phone page and the code page of a vertical pager, the
 * HttpService that checks the code, and the older single-field login screen. requestCode types a
 * phone and asks for a code. Tests then wait for page 1, read the code from the SMS log, and
 * either type it or deliver it as an incoming SMS. runVerification runs the service the screen
 * started and returns the screen that was opened, or null when only a toast appeared. Login state
 * is checked through the shared preferences the app writes.
 */
package com.torvaren.variety;

import static com.torvaren.variety.TestSupport.idleUntil;
import static com.torvaren.variety.TestSupport.lastCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvaren.variety.Activities.DistributorLoginActivity;
import com.torvaren.variety.Activities.DistributorMainActivity;
import com.torvaren.variety.Activities.LoginActivity;
import com.torvaren.variety.Services.HttpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A distributor logs in by phone and SMS code, against the stand-in backend. Its seed: 01000000001
 * activated on device "seed-device-1", 01000000002 not yet activated, 01000000003 activated on
 * another device; 01999999999 is unknown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("sharedName", 0);
    }

    private ActivityController<DistributorLoginActivity> requestCode(String phone) {
        ActivityController<DistributorLoginActivity> controller = Robolectric.buildActivity(DistributorLoginActivity.class).setup();
        DistributorLoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.inputMobile)).setText(phone);
        login.findViewById(R.id.btn_request_sms).performClick();
        return controller;
    }

    /**
     * Page 0 is phone entry and page 1 is code entry.
     */
    private static int page(Activity login) {
        return ((ViewPager) login.findViewById(R.id.viewPagerVertical)).getCurrentItem();
    }

    /** Runs the HttpService that the screen started, as the system does, and waits for its answer. */
    private Intent runVerification() {
        // Drains the activities already started, so the wait below can only pick up a screen
        // opened after the service's answer.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the RECEIVE_SMS request screen
        }
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HttpService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so this builds HttpService with the captured
        // intent and runs its work directly.
        Robolectric.buildIntentService(HttpService.class, service).create().handleIntent();
        // A one-slot array is used because the lambda may only capture an effectively final
        // variable. It holds the opened screen, or stays null when a toast came first.
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null || ShadowToast.shownToastCount() > 0);
        return opened[0];
    }

    /**
     * A login is complete when the main distributor screen opens, the session flag is set, the SMS
     * wait is cleared and the expected user id is stored.
     */
    private void assertLoggedIn(Intent opened, String userId) {
        assertEquals(DistributorMainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(prefs.getBoolean("sharedStatus", false));
        assertFalse(prefs.getBoolean("IsWaitingForSms", true));
        assertEquals(userId, prefs.getString("userId", null));
    }

    @Test
    public void badAndUnknownPhonesAreRefused() {
        // Ten digits are refused on the screen itself: the hint turns red with the invalid-login
        // text, and no phone number is saved.
        DistributorLoginActivity login = requestCode("0100000000").get();
        EditText mobile = login.findViewById(R.id.inputMobile);
        assertEquals(Color.RED, mobile.getCurrentHintTextColor());
        assertEquals(login.getString(R.string.invalid_login), mobile.getHint().toString());
        assertNull(prefs.getString("mobileNumber", null));

        // A well-formed but unknown phone passes that check and ends in the error dialog, with no
        // session stored.
        requestCode("01999999999");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.error), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertFalse(prefs.getBoolean("sharedStatus", false));
    }

    @Test
    public void newPhoneLogsInWithTheTypedCode() throws Exception {
        DistributorLoginActivity login = requestCode("01000000002").get();
        // The pager reaching page 1 shows that the backend accepted the phone. That page then
        // shows the phone, and the screen asks for RECEIVE_SMS.
        idleUntil(() -> page(login) == 1);
        assertEquals("01000000002", ((TextView) login.findViewById(R.id.txt_edit_mobile)).getText().toString());
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        ((EditText) login.findViewById(R.id.inputOtp)).setText(lastCode("01000000002"));
        login.findViewById(R.id.btn_verify_otp).performClick();
        assertLoggedIn(runVerification(), "2");
        // User 2's discount of 5 is stored at login.
        assertEquals("5", prefs.getString("DiscountValue", null));
    }

    @Test
    public void wrongCodeShowsTheErrorToast() throws Exception {
        DistributorLoginActivity login = requestCode("01000000003").get();
        idleUntil(() -> page(login) == 1);
        // Picks a code that differs from the real one whatever it is: 2222 if the SMS said 1111,
        // otherwise 1111.
        String wrong = lastCode("01000000003").equals("1111") ? "2222" : "1111";
        ((EditText) login.findViewById(R.id.inputOtp)).setText(wrong);
        login.findViewById(R.id.btn_verify_otp).performClick();
        // A rejected code opens no screen, so runVerification returns null and the toast is the
        // only answer.
        assertNull(runVerification());
        assertEquals(login.getString(R.string.errodCode), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("sharedStatus", false));
    }

    @Test
    public void newDeviceLogsInWithTheCodeFromTheSms() throws Exception {
        DistributorLoginActivity login = requestCode("01000000003").get();
        idleUntil(() -> page(login) == 1);
        String code = lastCode("01000000003");
        // Broadcasts the last SMS text as if it came from the network. The screen fills the code
        // field from it and starts the check itself, because no verify click follows.
        app.sendBroadcast(TestSupport.incomingSms("19999", TestSupport.lastSms("01000000003")));
        idleUntil(() -> ((EditText) login.findViewById(R.id.inputOtp)).getText().length() > 0);
        assertEquals(code, ((EditText) login.findViewById(R.id.inputOtp)).getText().toString());
        assertLoggedIn(runVerification(), "3");
    }

    @Test
    public void activatedPhoneOnItsOwnDeviceLogsInAtOnce() {
        // Stores the token the app reads as this device's id. It matches the phone's activated
        // device, so no code is needed and the main screen opens at once with the user's name and
        // discount saved.
        app.getSharedPreferences("firebase_instance_id", 0).edit().putString("token", "seed-device-1").commit();
        requestCode("01000000001");
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertLoggedIn(opened[0], "1");
        assertEquals("Nile Traders", prefs.getString("userNameEn", null));
        assertEquals("10", prefs.getString("DiscountValue", null));
    }

    @Test
    public void waitingSurvivesARestartAndEditGoesBackToThePhone() {
        DistributorLoginActivity first = requestCode("01000000003").get();
        // IsWaitingForSms is what lets a new instance of the screen resume on the code page with
        // the same phone.
        idleUntil(() -> prefs.getBoolean("IsWaitingForSms", false));

        DistributorLoginActivity restarted = Robolectric.buildActivity(DistributorLoginActivity.class).setup().get();
        assertEquals(1, page(restarted));
        assertEquals("01000000003", ((TextView) restarted.findViewById(R.id.txt_edit_mobile)).getText().toString());

        // Edit returns to the phone page, hides the edit row and clears the waiting flag. On the
        // first screen, which is still live, edit makes the request button clickable again.
        restarted.findViewById(R.id.btn_edit_mobile).performClick();
        assertEquals(0, page(restarted));
        assertEquals(View.GONE, restarted.findViewById(R.id.layout_edit_mobile).getVisibility());
        assertFalse(prefs.getBoolean("IsWaitingForSms", true));
        first.findViewById(R.id.btn_edit_mobile).performClick();
        assertTrue(first.findViewById(R.id.btn_request_sms).isClickable());
    }

    @Test
    public void olderLoginScreenLogsInAKnownPhoneAndRefusesAnUnknownOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText number = login.findViewById(R.id.login_edittext);
        number.setText("01999999999");
        login.findViewById(R.id.login_btn).performClick();
        // The instanceof check also rules out null, and requiring dialog_title waits for a dialog
        // with a title view rather than any dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        assertEquals(login.getString(R.string.invalid_login),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());

        // With the device token matching the activated device, the known phone opens the main
        // distributor screen as user 1.
        app.getSharedPreferences("firebase_instance_id", 0).edit().putString("token", "seed-device-1").commit();
        number.setText("01000000001");
        login.findViewById(R.id.login_btn).performClick();
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(DistributorMainActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("1", prefs.getString("userId", null));
    }
}
