/*
 * Holds the app-wide Volley request queue and image loader, both created lazily on first use, and
 * a static list of receipt lines that serves as the cart. onCreate records the running instance so
 * the static getInstance can hand it to screens, which queue their requests through
 * addToRequestQueue. Every cart method works on the one static list, so any AppController object,
 * including ones made by screens, sees the same lines. Totals are summed from each line's own
 * stored total.
 */
package com.torvaren.variety.Activities;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torvaren.variety.Models.ReceiptsModel;

import java.util.ArrayList;

/**
 * The application: one Volley request queue and image loader for the whole app, and the cart of
 * the pending receipt. The cart is static because screens also make their own AppController.
 */
public class AppController extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null before the application is
     * created.
     */
    private static AppController mInstance;
    private static final ArrayList<ReceiptsModel> cart = new ArrayList<>();
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The first call builds the queue from the application context, so the queue keeps no activity
     * alive. Later calls return that same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // sizeOf is not overridden, so LruCache counts entries, not bytes: up to 50 bitmaps
            // keyed by URL, with the least recently used dropped first.
            final LruCache<String, Bitmap> cache = new LruCache<>(50);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Appends without checking for duplicates, so adding an item that is already in the cart gives
     * two lines; isItemInCart is the check available before adding.
     */
    public void setCart(ReceiptsModel receiptsModel) {
        cart.add(receiptsModel);
    }

    public ArrayList<ReceiptsModel> getCart() {
        return cart;
    }

    public int getCartSize() {
        return cart.size();
    }

    public boolean isItemInCart(String itemId) {
        for (ReceiptsModel receiptsModel : cart) {
            // Every cart line needs a non-null item id here, because equals is called on it. A
            // null itemId argument simply matches nothing and returns false.
            if (receiptsModel.getItemId().equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    public double getTotalAmount() {
        double total = 0;
        for (ReceiptsModel receiptsModel : cart) {
            total += receiptsModel.getTotalAmount();
        }
        return total;
    }

    /**
     * Works in double arithmetic, so nothing is truncated. For example, a total of 250.0 with 20
     * percent gives 250.0 * 80 / 100 = 200.0. A discount of 0 returns the total unchanged, and any
     * value above 100 gives a negative result.
     */
    public double getTotalAfterDiscount(int discountPercent) {
        return getTotalAmount() * (100 - discountPercent) / 100;
    }

    public void emptyCartList() {
        cart.clear();
    }
}
