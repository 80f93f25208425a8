/*
 * Robolectric tests that drive the screens as a user would and then check the intents they start,
 * the saved preferences, the posted notifications and the shown text. The class runs on a
 * 1600dp-tall screen, giving the lists room to lay out every row the tests count. setUp opens the
 * same "sharedName" preferences the app reads, where the tests seed or check "lang", "isLang" and
 * "sharedStatus". open checks that each next started intent targets the expected screen before
 * launching it, so navigation chains read step by step.
 */
package com.torvaren.variety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.torvaren.variety.Activities.ComplainActivity;
import com.torvaren.variety.Activities.DistributorLoginActivity;
import com.torvaren.variety.Activities.DistributorMainActivity;
import com.torvaren.variety.Activities.MainActivity;
import com.torvaren.variety.Activities.NotificationsActivity;
import com.torvaren.variety.Activities.SplashActivity;
import com.torvaren.variety.Activities.SuggestActivity;
import com.torvaren.variety.Activities.WelcomeActivity;
import com.torvaren.variety.Adapters.ReceiptItemColorsAdapter;
import com.torvaren.variety.Models.ItemsColorsModel;
import com.torvaren.variety.Services.MyFCMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Start and language, the main screens, contact, push messages, notifications and swatches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AppJobsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE, the same file and mode the activities use.
        prefs = app.getSharedPreferences("sharedName", 0);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails with both class names when a screen started something other than the expected
        // screen. setup() then takes the activity through create and resume, so its views are
        // ready.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Titles are read through the pager's adapter, which resolves them with getString, so they
     * come out in the current language.
     */
    private static List<String> pageTitles(Activity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void arabicIsChosenOnTheFirstStartAndKeptOnLaterStarts() {
        // First start, with no language saved yet.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Choosing Arabic must save "ar" under "lang" and set "isLang".
        splash.findViewById(R.id.arabic_btn).performClick();
        assertEquals("ar", prefs.getString("lang", null));
        assertTrue(prefs.getBoolean("isLang", false));
        // On the first start the splash must go straight to MainActivity.
        MainActivity main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // The page titles must now come from the Arabic resources.
        assertEquals(Arrays.asList("المنتجات", "الموزعون", "اتصل بنا"), pageTitles(main));
        RecyclerView groups = main.findViewById(R.id.products_recyclerView);
        // Product groups arrive asynchronously, so the check waits until three rows exist before
        // reading their texts, which must be the Arabic group names.
        TestSupport.idleUntil(() -> groups.getChildCount() == 3);
        assertEquals(Arrays.asList("حقائب", "أوشحة", "أحذية"), TestSupport.shownTexts(groups));

        // Once logged in, a later start must go splash, then WelcomeActivity, then
        // DistributorMainActivity, with page 1 titled as the statement in Arabic.
        prefs.edit().putBoolean("sharedStatus", true).commit();
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WelcomeActivity welcome = open(WelcomeActivity.class, shadowOf(later).getNextStartedActivity());
        DistributorMainActivity distributorMain = open(DistributorMainActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertEquals(Arrays.asList("المنتجات", "كشف الحساب", "اتصل بنا"), pageTitles(distributorMain));
    }

    @Test
    public void mainScreensShowTheirPagesAndMenus() {
        // No language is saved here, so the English titles are expected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Products", "Distributors", "Contact us"), pageTitles(main));
        // The login item must start DistributorLoginActivity.
        shadowOf(main).clickMenuItem(R.id.action_login);
        open(DistributorLoginActivity.class, shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.action_notifications);
        Intent notifications = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), notifications.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing "from" extra fails this check.
        assertEquals(1, notifications.getIntExtra("from", 0));

        DistributorMainActivity distributorMain = Robolectric.buildActivity(DistributorMainActivity.class).setup().get();
        assertEquals(Arrays.asList("Products", "Statement", "Contact us"), pageTitles(distributorMain));
        // The distributor's toolbar keeps action_login but hides it.
        assertFalse(((Toolbar) distributorMain.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_login).isVisible());
    }

    @Test
    public void contactUsCallsAfterAskingShowsTheShopAndOpensComplainAndSuggest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Jumps to page 2 without a smooth scroll, then waits until the contact page has inflated
        // its map view.
        TestSupport.idleUntil(() -> main.findViewById(R.id.contact_mapView) != null);
        // Without CALL_PHONE granted, a tap on customer service must request that permission.
        main.findViewById(R.id.customer_service_txt).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // At most one activity may have been started by the tap without permission; the second
        // read must find nothing.
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the permission granted, the tap must start ACTION_CALL on "tel:" followed by the
        // customer_service_number string.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.customer_service_txt).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + main.getString(R.string.customer_service_number), call.getDataString());

        // The map's first marker must sit at the shop's position, compared to within 1e-9 degrees
        // on each axis.
        LatLng shop = ((MapView) main.findViewById(R.id.contact_mapView)).getMap().getMarkers().get(0).getPosition();
        assertEquals(30.1263394, shop.latitude, 1e-9);
        assertEquals(31.3747008, shop.longitude, 1e-9);

        // The complain and suggest buttons must open their own screens.
        main.findViewById(R.id.complain_btn).performClick();
        open(ComplainActivity.class, shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.suggest_btn).performClick();
        open(SuggestActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void complainRefusesAnEmptyMessageAndMailsAWrittenOne() {
        // With no text typed, send must turn the hint red and start nothing.
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        EditText message = complain.findViewById(R.id.message_edittext);
        complain.findViewById(R.id.send_btn).performClick();
        assertEquals(Color.RED, message.getCurrentHintTextColor());
        assertNull(shadowOf(complain).getNextStartedActivity());

        // A typed message must go out as a mailto intent to the shop, with the complaint subject
        // and the text exactly as typed.
        message.setText("The bag's strap broke");
        complain.findViewById(R.id.send_btn).performClick();
        Intent mail = shadowOf(complain).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@variety.example", mail.getDataString());
        assertEquals("Complaint", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The bag's strap broke", mail.getStringExtra(Intent.EXTRA_TEXT));

        // SuggestActivity differs only in getSubject, so only its subject is checked.
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) suggest.findViewById(R.id.message_edittext)).setText("More colours");
        suggest.findViewById(R.id.send_btn).performClick();
        assertEquals("Suggestion", shadowOf(suggest).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Builds a data payload with "code", "title" and "message" keys and hands it straight to a
     * newly created service's onMessageReceived, without going through real push delivery.
     */
    private static void push(String code, String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("code", code);
        data.put("title", title);
        data.put("message", message);
        Robolectric.buildService(MyFCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushMessagesAreStoredNotifiedAndLogOut() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While logged out, a code "1" push must post no notification; the list check at the end
        // shows it is still stored.
        push("1", "Sale", "Half price on bags");
        assertEquals(0, shadowOf(manager).size());

        // While logged in, the push must post a notification whose text is the title and whose tap
        // opens NotificationsActivity.
        prefs.edit().putBoolean("sharedStatus", true).commit();
        push("1", "New items", "Scarves are back");
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New items", shadowOf(notification).getContentText().toString());
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Code "0" must clear "sharedStatus". Notification id 0 must then hold the logout text,
        // and its tap must open MainActivity.
        push("0", "", "");
        assertFalse(prefs.getBoolean("sharedStatus", true));
        notification = shadowOf(manager).getNotification(0);
        assertEquals(app.getString(R.string.logout_notification), shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Two rows are expected, so the logout push adds no row. The newest row is first, titles
        // are shown in capitals, and the older "SALE" row comes after the newer message text.
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.notification_recyclerView);
        TestSupport.idleUntil(() -> rows.getChildCount() == 2);
        List<String> texts = TestSupport.shownTexts(rows);
        assertEquals("NEW ITEMS", texts.get(0));
        assertTrue(texts.indexOf("SALE") > texts.indexOf("Scarves are back"));
    }

    @Test
    public void backFromNotificationsGoesToTheMainScreenUnlessOpenedFromTheApp() {
        // When opened from inside the app (from = 1), back must only finish and start nothing.
        NotificationsActivity fromApp = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(app, NotificationsActivity.class).putExtra("from", 1)).setup().get();
        fromApp.onBackPressed();
        assertTrue(fromApp.isFinishing());
        assertNull(shadowOf(fromApp).getNextStartedActivity());

        // With no "from" extra, as when opened from a notification, back must start MainActivity.
        NotificationsActivity fromPush = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        fromPush.onBackPressed();
        open(MainActivity.class, shadowOf(fromPush).getNextStartedActivity());
    }

    @Test
    public void receiptSwatchesTakeCodesWithTheirHash() {
        // The colour code already begins with '#', and the adapter must accept it in that form.
        ArrayList<ItemsColorsModel> colours = new ArrayList<>(Arrays.asList(new ItemsColorsModel("1", "#00FF00", 2)));
        LinearLayout parent = new LinearLayout(app);
        ColorDrawable swatch = (ColorDrawable) new ReceiptItemColorsAdapter(app, colours).getView(0, null, parent)
                .findViewById(R.id.color_horizontal_image).getBackground();
        // Color.GREEN is the opaque form of #00FF00, so the swatch background must match it
        // exactly.
        assertEquals(Color.GREEN, swatch.getColor());
    }
}
