/*
 * Exercises a logged-in distributor's work: a group's items, adding to the cart through the
 * quantity dialog, the pending receipt with its discount, submitting a bill and reading it back
 * from the history, and submitting offline. Each test starts logged in through shared preferences
 * and with an empty cart. The tests read and seed the cart through their own AppController, so
 * they depend on the cart being shared by every AppController instance.
 */
package com.torvaren.variety;

import static com.torvaren.variety.TestSupport.idleUntil;
import static com.torvaren.variety.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Activities.DistributorMainActivity;
import com.torvaren.variety.Activities.DistributorProductsItemsActivity;
import com.torvaren.variety.Activities.ReceiptsDetailsActivity;
import com.torvaren.variety.Models.HistoryModel;
import com.torvaren.variety.Models.ReceiptsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A logged-in distributor (the stand-in's customer 1, discount 10 %): items, cart, bills, history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DistributorJobsTest {
    private final AppController cart = new AppController();
    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        // Writes the keys the app reads as a logged-in session: user 1 with a 10 % discount.
        // commit writes synchronously, so the values are stored before any activity starts.
        app.getSharedPreferences("sharedName", 0).edit().putBoolean("sharedStatus", true)
                .putString("userId", "1").putString("DiscountValue", "10").commit();
        // Clears lines left by an earlier test, because the shared cart outlives each test's
        // activities.
        cart.emptyCartList();
    }

    /** Opens a product group from the distributor's main screen and waits for its items. */
    private DistributorProductsItemsActivity openGroup(int position, int items) {
        // Both waits are needed because tap and row look up laid-out row views, and those exist
        // only after the backend's answer has been bound.
        DistributorMainActivity main = Robolectric.buildActivity(DistributorMainActivity.class).setup().get();
        RecyclerView groups = main.findViewById(R.id.products_recyclerView);
        idleUntil(() -> groups.getChildCount() == 3);
        TestSupport.tap(groups, position);
        Intent opened = shadowOf(main).getNextStartedActivity();
        DistributorProductsItemsActivity screen = Robolectric.buildActivity(DistributorProductsItemsActivity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.distributor_product_items_recyclerView);
        idleUntil(() -> list.getChildCount() == items);
        return screen;
    }

    /**
     * Child index matches adapter position only while every row is on screen, which the tall
     * screen qualifier gives these short lists.
     */
    private static View row(DistributorProductsItemsActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.distributor_product_items_recyclerView)).getChildAt(position);
    }

    @Test
    public void groupItemsShowPriceDetailsAndColourSwatches() {
        // Group 0 is Bags. Its first item's price and description are shown with a leading space.
        View first = row(openGroup(0, 2), 0);
        List<String> texts = shownTexts(first);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("#BG-101", " 120.5 EGP", " Hand-stitched leather shoulder bag")));
        // The horizontal list's first child holds the swatches, and each swatch's background is
        // the item's colour code.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) first.findViewById(R.id.colors_horizontal_listview)).getChildAt(0);
        assertEquals(2, swatches.getChildCount());
        assertEquals(Color.parseColor("#8B4513"), ((ColorDrawable) swatches.getChildAt(0)
                .findViewById(R.id.color_horizontal_image).getBackground()).getColor());
    }

    @Test
    public void quantityDialogChecksTheStockAndTheCart() {
        // Group 1's second item has a stock of 3, so the dialog accepts at most 3.
        DistributorProductsItemsActivity screen = openGroup(1, 2);
        View woolScarf = row(screen, 1);
        woolScarf.findViewById(R.id.add_to_cart_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText quantity = dialog.findViewById(R.id.dialog_item_quantity);
        View ok = dialog.findViewById(R.id.dialogButtonOK);

        // An empty field and 0 both leave the hint asking for a quantity, in red. 4 is over the
        // stock, so the hint names the maximum instead. None of these adds to the cart.
        ok.performClick();
        assertEquals(Color.RED, quantity.getCurrentHintTextColor());
        assertEquals(screen.getString(R.string.setQuantity), quantity.getHint().toString());
        quantity.setText("0");
        ok.performClick();
        assertEquals(screen.getString(R.string.setQuantity), quantity.getHint().toString());
        quantity.setText("4");
        ok.performClick();
        assertEquals("Max quantity is 3", quantity.getHint().toString());
        assertEquals(0, cart.getCartSize());
        quantity.setText("3");
        ok.performClick();
        assertEquals(1, cart.getCartSize());
        // Three units give a total of 135.0, which is 45 each as the cart records them.
        assertEquals(135.0, cart.getTotalAmount(), 0.001);

        // Adding the same item again only shows a toast, so the cart keeps one line instead of a
        // duplicate.
        woolScarf.findViewById(R.id.add_to_cart_btn).performClick();
        assertEquals(screen.getString(R.string.alreadyOnCart), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart.getCartSize());
    }

    private ActivityController<DistributorMainActivity> openStatement() {
        // Two lines: 2 × 120.5 = 241 and 1 × 75 = 75, so the receipt sums to 316 before the
        // discount.
        cart.setCart(new ReceiptsModel("1", "حقائب", "Bags", "101", "BG-101", "appservice.example/images/item1.png", 2, 120.5, 241));
        cart.setCart(new ReceiptsModel("1", "حقائب", "Bags", "102", "BG-102", "appservice.example/images/item1.png", 1, 75, 75));
        // The controller is returned so a test can drive the activity's later lifecycle steps.
        ActivityController<DistributorMainActivity> controller = Robolectric.buildActivity(DistributorMainActivity.class).setup();
        DistributorMainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The statement page is created only when the pager reaches it, so its list can be absent
        // at first. The wait also needs both lines bound.
        idleUntil(() -> main.findViewById(R.id.pending_receipt_recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.pending_receipt_recyclerView)).getChildCount() == 2);
        return controller;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingReceiptTotalsAfterTheDiscountAndDeletesALine() {
        DistributorMainActivity main = openStatement().get();
        View page = main.findViewById(R.id.receipt_layout);
        // 316 less 10 % gives 284.4, shown with the currency after it.
        assertEquals("10 %", text(page, R.id.Discount_value));
        assertEquals("284.4 EGP", text(page, R.id.total_amount_value));

        RecyclerView lines = main.findViewById(R.id.pending_receipt_recyclerView);
        TestSupport.longPress(lines, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        idleUntil(() -> lines.getChildCount() == 1);
        assertEquals("102", cart.getCart().get(0).getItemId());
        assertEquals("67.5 EGP", text(page, R.id.total_amount_value));
    }

    @Test
    public void submittedBillIsListedInTheHistoryWithItsDetails() {
        DistributorMainActivity main = openStatement().get();
        // Submitting empties the cart and shows the no-pending message by the time the success
        // dialog appears.
        main.findViewById(R.id.order_submit_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.successDialogButtonOK) != null);
        assertEquals(0, cart.getCartSize());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noPendingReceiptsTxt).getVisibility());

        main.findViewById(R.id.histroy_txt).performClick();
        idleUntil(() -> main.findViewById(R.id.history_recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.history_recyclerView)).getChildCount() > 0);
        RecyclerView bills = main.findViewById(R.id.history_recyclerView);
        TestSupport.tap(bills, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        // Round-trips the intent through a Parcel so its extras are unpacked as on a device
        // instead of being handed over as the same objects. The class loader lets the HistoryModel
        // extra be rebuilt.
        Parcel parcel = Parcel.obtain();
        details.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        delivered.setExtrasClassLoader(HistoryModel.class.getClassLoader());

        ReceiptsDetailsActivity receipt = Robolectric.buildActivity(ReceiptsDetailsActivity.class, delivered).setup().get();
        View screen = receipt.getWindow().getDecorView();
        // The date is two digits, two digits and a 20xx year, followed by a space.
        assertTrue(text(screen, R.id.receipt_date).matches("\\d\\d-\\d\\d-20\\d\\d "));
        assertEquals("10 %", text(screen, R.id.Discount_value));
        assertEquals("284.4 EGP", text(screen, R.id.total_amount_value));
        assertEquals("Cash", text(screen, R.id.payment_method_type));
        assertEquals(receipt.getString(R.string.not_paid), text(screen, R.id.payment_status_text));
        RecyclerView lines = receipt.findViewById(R.id.history_receipt_recyclerView);
        idleUntil(() -> lines.getChildCount() == 2);
        // The first line's code, its quantity and its line total 2 × 120.5 = 241.0 appear among
        // the bill's rows.
        assertTrue(shownTexts(lines).containsAll(Arrays.asList("#BG-101", "2", "241.0")));
    }

    @Test
    public void billSentAsTheScreenClosesStillEmptiesTheCart() {
        ActivityController<DistributorMainActivity> controller = openStatement();
        controller.get().findViewById(R.id.order_submit_btn).performClick();
        // The activity is paused, stopped and destroyed before the reply arrives, and the cart
        // must still end up empty once the main looper delivers it.
        controller.pause().stop().destroy();
        idleUntil(() -> cart.getCartSize() == 0);
    }

    @Test
    public void offlineSubmitSendsNothing() {
        DistributorMainActivity main = openStatement().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats itself as offline, so the reserve button only
        // shows a toast and both lines stay in the cart.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.order_reserve_btn).performClick();
        assertEquals(main.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
        assertEquals(2, cart.getCartSize());
    }
}
