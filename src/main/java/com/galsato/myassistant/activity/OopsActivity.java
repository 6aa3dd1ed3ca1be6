/*
 * Screen for missing connectivity, with a Retry button and pull-to-refresh that both run the same
 * network check. When any network reports CONNECTED the screen finishes, returning to whatever
 * lies below it; otherwise a toast says there is no connection and the screen stays.
 */
package com.galsato.myassistant.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;

public class OopsActivity extends AppCompatActivity {
    private RippleView retry;
    private SwipeRefreshLayout swipeLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oops);

        swipeLayout = findViewById(R.id.swipe_containeroops);
        retry = findViewById(R.id.retry);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if(!isWorkingInternetPersent()){
                    Toast.makeText(OopsActivity.this, "No internet Connection", Toast.LENGTH_SHORT).show();
                }else{
                    finish();
                }
                // Stops the refresh spinner in both outcomes.
                swipeLayout.setRefreshing(false);
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(!isWorkingInternetPersent()){
                    Toast.makeText(OopsActivity.this, "No internet Connection", Toast.LENGTH_SHORT).show();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without checking the network.
        finish();
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
     * service or the array is null or none is connected. CONNECTED reflects the link state only;
     * no request is made to confirm that the internet can be reached.
     */
    public boolean isWorkingInternetPersent() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infoAvailableNetworks = connectivityManager.getAllNetworkInfo();
            if (infoAvailableNetworks != null) {
                for (int i = 0; i < infoAvailableNetworks.length; i++) {
                    if (infoAvailableNetworks[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
