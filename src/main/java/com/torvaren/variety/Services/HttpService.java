/*
 * Handles one OTP verification per incoming Intent by posting the code, the phone number and, in
 * the second mode, the device push token to the login endpoint through Volley. onHandleIntent
 * reads the extras and hands them to verifyOtp, which queues the request and returns, so the work
 * finishes later in the Volley callbacks. On a 200 Code the returned customer profile is written
 * to the shared preferences and the distributor main screen starts in a fresh task. Any other code
 * triggers a ServerBroadcast with response 1, and parse or network failures only show a toast.
 */
package com.torvaren.variety.Services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Activities.DistributorMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service is responsible for sending the OTP verification request to the server using Volley.
 * On success the user data is stored and the distributor main screen is opened,
 * otherwise a "ServerBroadcast" broadcast is sent to notify the user.
 */
public class HttpService extends IntentService {


    /**
     * Used only as the log tag for request and error output.
     */
    private static String TAG = HttpService.class.getSimpleName();
    private Gson gson;
    private SharedPreferences sharedPreferences;
    /**
     * Set from the status extra of each Intent; it decides whether getParams adds the DeviceID
     * field.
     */
    private int status;

    public HttpService() {
        super(HttpService.class.getSimpleName());

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // All values written on success go into this private file, which the notification
            // service also reads for sharedStatus.
            sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);

            GsonBuilder gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.create();

            // A missing status extra defaults to 0, which selects the request without DeviceID.
            status = intent.getIntExtra("status", 0);
            String otp = intent.getStringExtra("otp");
            String customerPhone = intent.getStringExtra("customerPhone");
            verifyOtp(otp, customerPhone);
        }
    }


    private void verifyOtp(final String otp, final String customerPhone) {
        // getParams runs later on Volley's thread, after the next intent may have set the field.
        final int status = this.status;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://backend.example/variety/webservices/custom_api/DistributorsLogin.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric Code throws JSONException, which is handled by the
                    // toast in the catch block.
                    if (jsonObject.getInt("Code") == 200) {

                        // If any of the getString calls below throws because a key is missing,
                        // commit is never reached and none of these values are saved.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // sharedStatus true marks the user as logged in; the push handler shows
                        // notifications only while it is true.
                        editor.putBoolean("sharedStatus", true);
                        editor.putBoolean("IsWaitingForSms", false);
                        editor.putString("userId", jsonObject.getString("CustomerID"));
                        editor.putString("userNameAr", jsonObject.getString("CustomerNameAr"));
                        editor.putString("userNameEn", jsonObject.getString("CustomerNameEn"));
                        editor.putString("userAddressAr", jsonObject.getString("CustomerAddressAr"));
                        editor.putString("userAddressEn", jsonObject.getString("CustomerAddressEn"));
                        editor.putString("userPhone", jsonObject.getString("CustomerPhone"));
                        editor.putString("userLogo", jsonObject.getString("CustomerLogo"));
                        editor.putString("DiscountValue", jsonObject.getString("DiscountValue"));
                        // commit writes synchronously, so the stored profile is on disk before the
                        // next screen starts and reads it.
                        editor.commit();


                        Intent i = new Intent(HttpService.this, DistributorMainActivity.class);
                        // NEW_TASK is required to start an activity from a service context, and
                        // CLEAR_TASK drops the login screens from the back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                    } else {

                        // Screens listening for ServerBroadcast get response 1 to tell them
                        // verification was rejected.
                        Intent i = new Intent("ServerBroadcast");
                        i.putExtra("response", 1);
                        sendBroadcast(i);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both branches send op, ActivationCode and CustomerPhone; only a non-zero status
                // also sends the device token.
                if (status == 0) {
                    params.put("op", "PUT");
                    params.put("ActivationCode", otp);
                    params.put("CustomerPhone", customerPhone);
                } else {
                    params.put("op", "PUT");
                    params.put("ActivationCode", otp);
                    params.put("CustomerPhone", customerPhone);
                    String token = FirebaseInstanceId.getInstance().getToken();
                    // A null token is sent as an empty string, so the DeviceID field is always
                    // present in this mode.
                    params.put("DeviceID", token == null ? "" : token);
                }
                return params;
            }
        };
        // The request runs asynchronously on the app-wide queue, so onHandleIntent returns before
        // the server answers.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
