/*
 * Shows a contact screen with tappable phone numbers, two buttons that open the complaint and
 * suggestion screens, and a map with one marker. onCreateView binds every view and routes all of
 * their clicks to the single onClick. That method either starts a phone call to the number shown
 * in the tapped text or launches an activity. The embedded MapView must receive the fragment's
 * lifecycle events, so the overridden lifecycle methods forward each one to it. Calls need the
 * CALL_PHONE permission, which callIntent checks before every call.
 */
package com.torvaren.variety.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torvaren.variety.Activities.ComplainActivity;
import com.torvaren.variety.Activities.SuggestActivity;
import com.torvaren.variety.R;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    private MapView contact_mapView;
    private GoogleMap map;
    private Button complainBtn, suggestBtn;
    private TextView customerServiceTxt, appSupportTxt, managementPhoneText, accessoriesPhoneText,
            watchesPhoneText, bagsPhoneText, hairPhoneText, accessoriesPhoneLineText,
            watchesPhoneLineText, bagsPhoneLineText, hairPhoneLineText;
    /**
     * Request code sent with the CALL_PHONE permission request, so the permission result can be
     * matched to it.
     */
    public static final int REQUEST_CALL_PHONE = 1;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);

        complainBtn = (Button) rootView.findViewById(R.id.complain_btn);
        suggestBtn = (Button) rootView.findViewById(R.id.suggest_btn);

        // Each phone text is both a label and a button: its displayed text is the number dialled,
        // so editing that text in the layout changes the call target.
        customerServiceTxt = (TextView) rootView.findViewById(R.id.customer_service_txt);
        customerServiceTxt.setOnClickListener(this);
        appSupportTxt = (TextView) rootView.findViewById(R.id.app_support_txt);
        appSupportTxt.setOnClickListener(this);

        managementPhoneText = (TextView) rootView.findViewById(R.id.management_phone_text);
        managementPhoneText.setOnClickListener(this);
        accessoriesPhoneText = (TextView) rootView.findViewById(R.id.accessories_phone_text);
        accessoriesPhoneText.setOnClickListener(this);
        accessoriesPhoneLineText = (TextView) rootView.findViewById(R.id.accessories_phone_line_text);
        accessoriesPhoneLineText.setOnClickListener(this);
        watchesPhoneText = (TextView) rootView.findViewById(R.id.watches_phone_text);
        watchesPhoneText.setOnClickListener(this);
        watchesPhoneLineText = (TextView) rootView.findViewById(R.id.watches_phone_line_text);
        watchesPhoneLineText.setOnClickListener(this);
        bagsPhoneText = (TextView) rootView.findViewById(R.id.bags_phone_text);
        bagsPhoneText.setOnClickListener(this);
        bagsPhoneLineText = (TextView) rootView.findViewById(R.id.bags_phone_line_text);
        bagsPhoneLineText.setOnClickListener(this);
        hairPhoneText = (TextView) rootView.findViewById(R.id.hair_phone_text);
        hairPhoneText.setOnClickListener(this);
        hairPhoneLineText = (TextView) rootView.findViewById(R.id.hair_phone_line_text);
        hairPhoneLineText.setOnClickListener(this);

        complainBtn.setOnClickListener(this);
        suggestBtn.setOnClickListener(this);

        contact_mapView = (MapView) rootView.findViewById(R.id.contact_mapView);
        // MapView needs onCreate with the saved state before its map is used, and the lifecycle
        // forwards further down rely on this first call.
        contact_mapView.onCreate(savedInstanceState);

        map = contact_mapView.getMap();

        // The marker and the camera use the same coordinates, so the map opens centred on the
        // marker, at zoom level 15.
        map.addMarker(new MarkerOptions().position(new LatLng(30.1263394, 31.3747008)));

        map.getUiSettings().setMyLocationButtonEnabled(false);

        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.1263394, 31.3747008),15));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id; a click from any id not listed here does nothing.
        switch (v.getId()){
            case R.id.customer_service_txt:
                // Trimming removes whitespace around the layout text before the text is put into
                // the tel: URI.
                callIntent(customerServiceTxt.getText().toString().trim());
                break;
            case R.id.app_support_txt:
                callIntent(appSupportTxt.getText().toString().trim());
                break;
            case R.id.management_phone_text:
                callIntent(managementPhoneText.getText().toString().trim());
                break;
            case R.id.accessories_phone_text:
                callIntent(accessoriesPhoneText.getText().toString().trim());
                break;
            case R.id.accessories_phone_line_text:
                callIntent(accessoriesPhoneLineText.getText().toString().trim());
                break;
            case R.id.watches_phone_text:
                callIntent(watchesPhoneText.getText().toString().trim());
                break;
            case R.id.watches_phone_line_text:
                callIntent(watchesPhoneLineText.getText().toString().trim());
                break;
            case R.id.bags_phone_text:
                callIntent(bagsPhoneText.getText().toString().trim());
                break;
            case R.id.bags_phone_line_text:
                callIntent(bagsPhoneLineText.getText().toString().trim());
                break;
            case R.id.hair_phone_text:
                callIntent(hairPhoneText.getText().toString().trim());
                break;
            case R.id.hair_phone_line_text:
                callIntent(hairPhoneLineText.getText().toString().trim());
                break;

            // The two buttons open screens rather than calls, and no extras are passed to them.
            case R.id.complain_btn:
                Intent complain = new Intent(getActivity(), ComplainActivity.class);
                startActivity(complain);
                break;
            case R.id.suggest_btn:
                Intent suggest = new Intent(getActivity(), SuggestActivity.class);
                startActivity(suggest);
                break;
        }
    }

    /**
     * The MapView lives inside this fragment's view, so its lifecycle is ended when that view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contact_mapView.onDestroy();
    }

    /**
     * Low-memory notices are passed on so the map can release memory as well.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        contact_mapView.onLowMemory();
    }

    /**
     * Resume and pause are forwarded so the map runs only while the fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        contact_mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        contact_mapView.onPause();
    }

    /**
     * Builds an ACTION_CALL intent whose data is "tel:" plus the trimmed text. Without the
     * CALL_PHONE grant, it only asks the hosting activity to request the permission, and that tap
     * places no call. With the grant, the call starts at once.
     */
    private void callIntent(String phone){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:"+phone));
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        } else {
            startActivity(callIntent);
        }
    }
}
