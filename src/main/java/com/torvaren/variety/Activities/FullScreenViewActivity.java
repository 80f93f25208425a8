/*
 * Shows one image full screen with pinch-zoom, loaded over the network from the "imagePath" extra,
 * along with an optional scrollable description. The description is shown only when the
 * "sharedStatus" preference is true and the passed "itemDescription" text is longer than two
 * characters. In every other case the description view is hidden. The PhotoViewAttacher is
 * attached before the image URL is set and updated after it. The close button finishes the
 * activity.
 */
package com.torvaren.variety.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.torvaren.variety.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenViewActivity extends AppCompatActivity implements View.OnClickListener  {
    private NetworkImageView networkImageView;
    private Button closeButton;
    private TextView itemDetails;
    PhotoViewAttacher mAttacher;

    /**
     * Fetched from the AppController singleton when the activity object is built, and handed to
     * NetworkImageView so it can fetch and cache the image.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);

        networkImageView = (NetworkImageView) findViewById(R.id.imgDisplay);

        closeButton = (Button) findViewById(R.id.close_button);
        itemDetails = (TextView) findViewById(R.id.item_details_txt);
        // Lets a long description scroll inside its TextView instead of being cut off.
        itemDetails.setMovementMethod(new ScrollingMovementMethod());
        // image path that is captured in previous activity
        String imagePath = getIntent().getStringExtra("imagePath");



        SharedPreferences sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);
        // LoginActivity sets "sharedStatus" to true after a successful login, so only a logged-in
        // distributor sees descriptions.
        if (sharedPreferences.getBoolean("sharedStatus", false)) {


            String itemDescription = getIntent().getStringExtra("itemDescription");
            // Texts of two characters or fewer hide the view. For example, "ab" hides it and "abc"
            // shows it.
            if (itemDescription.length()>2)
            {
                itemDetails.setText(itemDescription);
            }
            else
            {
                itemDetails.setVisibility(View.GONE);

            }


        }else
        {
            itemDetails.setVisibility(View.GONE);
        }
        // Wraps the image view so it supports pinch-zoom and panning.
        mAttacher = new PhotoViewAttacher(networkImageView);

        if (imagePath.contains("://")){
        networkImageView.setImageUrl(imagePath, imageLoader);}
        else {
            networkImageView.setImageUrl("http://" +imagePath, imageLoader);
        }
        // Refreshes the attacher after the image source changes.
        mAttacher.update();
        // close button click event
        closeButton.setOnClickListener(this);



        }


    @Override
    public void onClick(View v) {
        // Only the close button is handled. Other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.close_button:
                // close this activity
                finish();
                break;
            default:
                break;
        }
    }
}
