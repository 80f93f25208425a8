/*
 * Runs a two-step distributor sign-in. The user enters an 11-digit mobile number, and the activity
 * posts it with the device's Firebase token and language to a login endpoint. The JSON reply's
 * Success code then either logs in at once, shows an error dialog, or switches the pager to the
 * code page. The code, typed or delivered through the "SmsBroadcast" receiver, is handed to
 * HttpService, whose outcome comes back on "ServerBroadcast". The mobile number and the waiting
 * flag live in the "sharedName" preferences, which the request, the code step and the resume check
 * in onCreate all read, so tryLogin must store the number before anything reads it.
 */
package com.torvaren.variety.Activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torvaren.variety.Models.DistributorsModel;
import com.torvaren.variety.R;
import com.torvaren.variety.Services.HttpService;
import com.torvaren.variety.Utils.CheckNetwork;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DistributorLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private EditText inputMobile, inputOtp;
    private Button btnRequestSms, btnVerifyOtp;
    private ImageButton btnEditMobile;
    private TextView txtEditMobile;
    private LinearLayout layoutEditMobile;
    private ProgressBar progressBar;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    /**
     * Set only when the login reply is 3, and then verifyOtp adds status 1 to the service intent.
     * It is not persisted, so it is false again if the activity is recreated while waiting for the
     * code.
     */
    private boolean isNewDevice = false;

    /**
     * Handles the login reply, which must be a JSON array whose first object has an integer
     * Success field. 0 shows the invalid-login dialog, 1 maps the whole array to DistributorsModel
     * objects and logs in, 2 and 3 move to the code page, and any other value shows a generic
     * error.
     */
    private final Response.Listener<String> onLoginSuccess = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            progressBar.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(response.toString());
                int successValue = jsonArray.getJSONObject(0).getInt("Success");
                 if (successValue == 0) {
                    showLoginDialog(getString(R.string.error), getString(R.string.invalid_login));
                     // tryLogin made the request button unclickable, so each path that stays on
                     // the number page makes it clickable again.
                     btnRequestSms.setClickable(true);
                }else if (successValue == 1) {
                    Type listType = new TypeToken<List<DistributorsModel>>() {}.getType();
                    List<DistributorsModel> distributorsModels = gson.fromJson(jsonArray.toString(), listType);
                    successfulLogin(distributorsModels);
                }else if (successValue == 2) {
                    // The request button stays disabled on this path; only the edit-mobile button
                    // makes it clickable again.
                    waitingForSms();
                }else if (successValue == 3) {
                     isNewDevice = true;
                     waitingForSms();
                 }else{
                    Toast.makeText(DistributorLoginActivity.this,R.string.somethingWrong,Toast.LENGTH_LONG).show();
                    btnRequestSms.setClickable(true);
                }

            } catch (JSONException e) {
                // A reply that is not a JSON array, is an empty array, or lacks an integer Success
                // throws here and is treated like an unknown code.
                e.printStackTrace();
                Toast.makeText(DistributorLoginActivity.this,R.string.somethingWrong,Toast.LENGTH_LONG).show();
                btnRequestSms.setClickable(true);
            }

        }
    };


    /**
     * A network or HTTP failure only hides the progress bar and makes the request button clickable
     * again, so the user can send the number again.
     */
    private final Response.ErrorListener onLoginFailed = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            btnRequestSms.setClickable(true);

        }
    };
    /**
     * Takes the code from the "code" extra of an "SmsBroadcast" intent, fills the code field and
     * submits it at once, so the user does not need to press verify.
     */
    BroadcastReceiver SmsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getExtras().getString("code");
            inputOtp.setText(message);
            verifyOtp();
            Log.e("verification code", "received");
        }
    };
    /**
     * Receives HttpService's result. Only a response value of 1 is handled, by hiding the progress
     * bar and showing the error-code toast.
     */
    BroadcastReceiver ServerResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int receivedResponse = intent.getExtras().getInt("response");

          if (receivedResponse==1) {
                 progressBar.setVisibility(View.GONE);
                 Toast.makeText(DistributorLoginActivity.this,getResources().getString(R.string.errodCode),Toast.LENGTH_LONG).show();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_login);
        // Both receivers stay registered for the activity's whole life and are unregistered in
        // onDestroy; the two calls must stay paired.
        registerReceiver(SmsBroadcastReceiver, new IntentFilter("SmsBroadcast"));
        registerReceiver(ServerResponseReceiver, new IntentFilter("ServerBroadcast"));

        // Every value this screen keeps across restarts goes through this file: mobileNumber,
        // IsWaitingForSms, sharedStatus and the user fields.
        sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson=  gsonBuilder.create();
        viewPager = (ViewPager) findViewById(R.id.viewPagerVertical);
        inputMobile = (EditText) findViewById(R.id.inputMobile);
        inputOtp = (EditText) findViewById(R.id.inputOtp);
        btnRequestSms = (Button) findViewById(R.id.btn_request_sms);
        btnVerifyOtp = (Button) findViewById(R.id.btn_verify_otp);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnEditMobile = (ImageButton) findViewById(R.id.btn_edit_mobile);
        txtEditMobile = (TextView) findViewById(R.id.txt_edit_mobile);
        layoutEditMobile = (LinearLayout) findViewById(R.id.layout_edit_mobile);

        // view click listeners
        btnEditMobile.setOnClickListener(this);
        btnRequestSms.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);

        //Hiding the small layout in the main layout
        layoutEditMobile.setVisibility(View.GONE);

        // The adapter gives the pager two pages taken from this layout: page 0 for the number and
        // page 1 for the code.
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //This condition is used to continue with Activation Screen in case of application termination

        if (sharedPreferences.getBoolean("IsWaitingForSms",false)){
        // Resumes on the code page, showing the saved number, when waitingForSms set the flag
        // before the activity was restarted.
        viewPager.setCurrentItem(1);
        txtEditMobile.setText(sharedPreferences.getString("mobileNumber",""));
        layoutEditMobile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The number is checked before the network, so an invalid number never reaches
            // tryLogin. On failure the field is cleared and the hint shows the error in red.
            case R.id.btn_request_sms:
                // validating mobile number
                if (isValidPhoneNumber(inputMobile.getText().toString().trim())) {
                    // request for sms
                    if (CheckNetwork.isInternetAvailable(this)) {
                        tryLogin();
                    } else
                        Toast.makeText(DistributorLoginActivity.this,R.string.noInternet,Toast.LENGTH_LONG).show();

                } else {
                    inputMobile.setHintTextColor(Color.RED);
                    inputMobile.setText("");
                    inputMobile.setHint(getResources().getString(R.string.invalid_login));
                }
                break;
            // This path checks the network first; SmsBroadcastReceiver calls verifyOtp without
            // that check.
            case R.id.btn_verify_otp:

                if (CheckNetwork.isInternetAvailable(this)) {
                    // verifying the otp
                    verifyOtp();
                } else
                    Toast.makeText(DistributorLoginActivity.this,R.string.noInternet,Toast.LENGTH_LONG).show();
                break;
            // Goes back to the number page and clears the waiting flag, so a restart no longer
            // resumes on the code page.
            case R.id.btn_edit_mobile:
                viewPager.setCurrentItem(0);
                layoutEditMobile.setVisibility(View.GONE);
                inputOtp.setText("");
                btnRequestSms.setClickable(true);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("IsWaitingForSms", false);
                editor.commit();
                break;
        }
    }

    /**
     * Accepts exactly 11 ASCII digits. For example "01234567890" passes, while a 10-digit number,
     * a leading plus or an inner space fails; the caller trims first.
     */
    private static boolean isValidPhoneNumber(String mobile) {
        String regEx = "^[0-9]{11}$";
        return mobile.matches(regEx);
    }

    /**
     * Called for reply codes 2 and 3. It persists the waiting flag so onCreate can resume here,
     * shows the saved number with the edit control, and requests RECEIVE_SMS with request code 1.
     */
    private void waitingForSms() {
        sharedPreferences.edit().putBoolean("IsWaitingForSms",true).commit();
        txtEditMobile.setText(sharedPreferences.getString("mobileNumber", ""));
        viewPager.setCurrentItem(1);
        layoutEditMobile.setVisibility(View.VISIBLE);
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECEIVE_SMS}, 1);
    }

    /**
     * Shows progress and sends the trimmed code, the saved number and the Firebase token to
     * HttpService; the outcome arrives later through ServerResponseReceiver. An empty code only
     * shows a prompt and hides the bar again.
     */
    private void verifyOtp() {

        progressBar.setVisibility(View.VISIBLE);
        String otp = inputOtp.getText().toString().trim();

        if (!otp.isEmpty()) {

            Intent httpServiceIntent = new Intent(getApplicationContext(), HttpService.class);
            httpServiceIntent.putExtra("customerPhone", sharedPreferences.getString("mobileNumber", ""));
            httpServiceIntent.putExtra("deviceId", FirebaseInstanceId.getInstance().getToken());
            httpServiceIntent.putExtra("otp", otp);
            // Only the new-device path adds status 1; otherwise the extra is absent.
            if (isNewDevice){
                httpServiceIntent.putExtra("status", 1);
            }
            startService(httpServiceIntent);
        } else {
            // otp is empty
            Toast.makeText(getApplicationContext(), R.string.enterOtp, Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the request button until a reply arrives, saves the trimmed number, then posts it.
     * The save comes first because getParams, waitingForSms and verifyOtp all read mobileNumber
     * back from preferences.
     */
    private void tryLogin() {
        btnRequestSms.setClickable(false);
        // showing progressbar
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("mobileNumber", inputMobile.getText().toString().trim()).commit();

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://app-backend.example/variety/webservices/custom_api/DistributorsLogin.php", onLoginSuccess, onLoginFailed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("op", "GET");
                params.put("CustomerPhone", sharedPreferences.getString("mobileNumber", ""));
                String token = FirebaseInstanceId.getInstance().getToken();
                params.put("DeviceID", token == null ? "" : token);
                params.put("Lang", sharedPreferences.getString("lang", "en"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Stores the first distributor's fields under the user keys, sets sharedStatus to true and
     * clears the waiting flag. It then opens DistributorMainActivity and finishes, so back does
     * not return here. The list must hold at least one element.
     */
    private void successfulLogin(List<DistributorsModel> distributorsModel) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sharedStatus", true);
        editor.putBoolean("IsWaitingForSms", false);
        editor.putString("userId", distributorsModel.get(0).getDistributorId());
        editor.putString("userNameAr", distributorsModel.get(0).getDistributorNameAr());
        editor.putString("userNameEn", distributorsModel.get(0).getDistributorNameEn());
        editor.putString("userAddressAr", distributorsModel.get(0).getDistributorAddressAr());
        editor.putString("userAddressEn", distributorsModel.get(0).getDistributorAddressEn());
        editor.putString("userPhone", distributorsModel.get(0).getDistributorPhone());
        editor.putString("userLogo", distributorsModel.get(0).getDistributorLogo());
        editor.putString("DiscountValue",distributorsModel.get(0).getDistributorDiscountAmount());
        editor.commit();
        startActivity(new Intent(DistributorLoginActivity.this, DistributorMainActivity.class));
        finish();
    }

    /**
     * Shows the dialog for reply 0. Retry dismisses it and sets sharedStatus to false, leaving the
     * number page active; cancel opens MainActivity and finishes this one.
     */
    private void showLoginDialog(String title, String text) {
        //main dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_login_dialog);

        //main dialog Title
        TextView titletxt = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView texttxt = (TextView) dialog.findViewById(R.id.dialog_text);
        titletxt.setText(title);
        texttxt.setText(text);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setText(R.string.retry);

        Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sharedPreferences.edit().putBoolean("sharedStatus", false).commit();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent backToMain = new Intent(DistributorLoginActivity.this, MainActivity.class);
                startActivity(backToMain);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Matches the two registerReceiver calls in onCreate.
        unregisterReceiver(SmsBroadcastReceiver);
        unregisterReceiver(ServerResponseReceiver);
        super.onDestroy();
    }

    /**
     * Back always opens MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent back = new Intent(DistributorLoginActivity.this, MainActivity.class);
        startActivity(back);
        finish();
    }

    /**
     * Pages are not inflated: instantiateItem returns views already in the activity layout, so
     * both ids must exist there. A count of 2 keeps position at 0 or 1, the only mapped values.
     * isViewFromObject compares by identity because each page object is the view itself.
     */
    class ViewPagerAdapter extends PagerAdapter {
        // Number of pages.
        public int getCount() {
            return 2;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        public Object instantiateItem(View collection, int position) {
            int resId = 0;
            switch (position) {
                case 0:
                    resId = R.id.layout_sms;
                    break;
                case 1:
                    resId = R.id.layout_otp;
                    break;
            }
            return findViewById(resId);
        }
    }
}
