/*
 * Logs a distributor in with a phone number. onClick checks the field's length, and tryLogin then
 * POSTs a form through the shared Volley queue while a progress dialog is shown. onLoginSuccess
 * reads the JSON array and branches on the "Success" code of its first element. On code 1,
 * successfulLogin saves the first distributor's profile in the "sharedName" preferences, sets
 * "sharedStatus" to true and opens DistributorMainActivity. Other codes show a dialog or a toast.
 * Back and Up both lead to MainActivity.
 */
package com.torvaren.variety.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A new dialog is created on each tryLogin, and whichever Volley listener fires dismisses it.
     */
    private ProgressDialog pDialog;
    private EditText distributorNumberEdxt;
    private Button loginButton;
    private Gson gson;
    private android.support.v7.widget.Toolbar mToolbar;
    /**
     * The same "sharedName" file that the other activities use. It holds the chosen language under
     * "lang" and the login state under "sharedStatus".
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        sharedPreferences = this.getSharedPreferences("sharedName", MODE_PRIVATE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        distributorNumberEdxt = (EditText) findViewById(R.id.login_edittext);

        setTitle(getResources().getString(R.string.login));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled like back: it starts MainActivity explicitly and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(mainActivity);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity. MainActivity is then started explicitly so
        // the user ends up there.
        super.onBackPressed();

        Intent mainActivity = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(mainActivity);
        finish();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                String inputNumber = distributorNumberEdxt.getText().toString().trim();
                // Input is trimmed first. One to five characters is rejected: the field is cleared
                // and shows a red "Invalid mobile number" hint. Empty input only turns the hint
                // red. Six or more characters sends the request, so "12345" is rejected and
                // "123456" is sent.
                if ((inputNumber.length() > 0) && (inputNumber.length() < 6)) {
                    distributorNumberEdxt.setText("");
                    distributorNumberEdxt.setHint("Invalid mobile number");
                    distributorNumberEdxt.setHintTextColor(Color.RED);
                } else {
                    if (inputNumber.isEmpty()) {
                        distributorNumberEdxt.setHintTextColor(Color.RED);
                    } else {
                        tryLogin();
                    }
                }

                break;
        }
    }

    private void tryLogin() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.show();
        // A Volley POST whose form body comes from getParams. The success and error listeners are
        // the fields declared below.
        StringRequest request = new StringRequest(Request.Method.POST, "https://app-backend.example/variety/webservices/custom_api/DistributorsLogin.php", onLoginSuccess, onLoginFailed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("op", "GET");
                // The phone number is read from the field again, and trimmed, when Volley builds
                // the body.
                params.put("CustomerPhone", distributorNumberEdxt.getText().toString().trim());
                // The Firebase token can be null before it has been issued. In that case an empty
                // string is sent so the map never holds null.
                String token = FirebaseInstanceId.getInstance().getToken();
                params.put("DeviceID", token == null ? "" : token);
                // SplashActivity stores the language. "en" is used when it has not been set.
                params.put("Lang", sharedPreferences.getString("lang", "en"));
                return params;
            }
        };
        // Queued on the app-wide request queue held by AppController.
        AppController.getInstance().addToRequestQueue(request);
    }

    private final Response.Listener<String> onLoginSuccess = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            // The dialog is dismissed before parsing so it closes on every outcome, including a
            // parse error.
            pDialog.dismiss();
            try {
                // The body must be a JSON array. Its first element carries the "Success" code.
                JSONArray jsonArray = new JSONArray(response.toString());
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                int successValue = jsonObject.getInt("Success");

                // Code 0 shows the invalid-login dialog, 1 logs in, 2 reports an inactive profile,
                // and any other value shows a generic error toast.
                if (successValue == 0) {
                    showLoginDialog(getString(R.string.error), getString(R.string.invalid_login));
                } else if (successValue == 1) {
                    Type listType = new TypeToken<List<DistributorsModel>>() {
                    }.getType();

                    // The whole array is converted to DistributorsModel objects with Gson.
                    // successfulLogin reads only the first one.
                    List<DistributorsModel> distributorsModels = gson.fromJson(jsonArray.toString(), listType);


                    successfulLogin(distributorsModels);

                } else if (successValue == 2) {
                    Toast.makeText(LoginActivity.this, " Your profile is not active", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(LoginActivity.this, " Error in login , try again", Toast.LENGTH_LONG).show();

                }

            } catch (JSONException e) {
                // Malformed JSON, an empty array or a missing "Success" key all end up here and
                // show the generic message.
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, R.string.somethingWrong, Toast.LENGTH_LONG).show();
            }

        }
    };

    private final Response.ErrorListener onLoginFailed = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network and HTTP failures end up here. The dialog is closed and a generic message is
            // shown.
            pDialog.dismiss();
            Toast.makeText(LoginActivity.this, R.string.somethingWrong, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Copies the first distributor's fields into preferences under "user..." keys and marks the
     * session as logged in.
     */
    private void successfulLogin(List<DistributorsModel> distributorsModel) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sharedStatus", true);
        editor.putString("userId", distributorsModel.get(0).getDistributorId());
        editor.putString("userNameAr", distributorsModel.get(0).getDistributorNameAr());
        editor.putString("userNameEn", distributorsModel.get(0).getDistributorNameEn());
        editor.putString("userAddressAr", distributorsModel.get(0).getDistributorAddressAr());
        editor.putString("userAddressEn", distributorsModel.get(0).getDistributorAddressEn());
        editor.putString("userPhone", distributorsModel.get(0).getDistributorPhone());
        editor.putString("userLogo", distributorsModel.get(0).getDistributorLogo());
        // commit writes synchronously, so the values are stored before DistributorMainActivity
        // starts.
        editor.commit();
        Intent mainActivity = new Intent(LoginActivity.this, DistributorMainActivity.class);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Builds the invalid-login dialog. Retry keeps the user on this screen. Cancel goes back to
     * MainActivity and closes this screen.
     */
    private void showLoginDialog(String title, String text) {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_login_dialog);
        TextView titletxt = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView texttxt = (TextView) dialog.findViewById(R.id.dialog_text);

        titletxt.setText(title);
        texttxt.setText(text);

        // if button is clicked, close the custom dialog
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setText(R.string.retry);

        Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Resets the logged-in flag so the next attempt starts from a logged-out state.
                sharedPreferences.edit().putBoolean("sharedStatus", false).commit();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent backToMain = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(backToMain);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }
}
