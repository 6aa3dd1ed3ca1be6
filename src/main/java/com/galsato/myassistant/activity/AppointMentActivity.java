/*
 * Lists the saved appointments in a vertical list read from the database through DBManager, with a
 * search box that filters the list through the adapter. On creation it wires the add and back
 * buttons, loads the rows with getAppointments and then asks for storage, camera and call
 * permissions. getAppointments refills the shared appointmentsList in place and hands it to a new
 * AppointmentAdapter, and the visibility of the list, the search card and the empty label show
 * which of its outcomes happened. The add and back buttons each start another screen and close
 * this one.
 */
package com.galsato.myassistant.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.adapter.AppointmentAdapter;
import com.galsato.myassistant.constants.Constants;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.model.AppointmentModel;
import com.galsato.myassistant.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppointMentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The adapter is given this same list object, and getAppointments clears and refills it in
     * place rather than replacing it.
     */
    public List<AppointmentModel> appointmentsList = new ArrayList<>();
    private TextView noDataFound;
    private RippleView backIv, addAppointment;
    private EditText searchEt;
    private CardView search_card;
    private RecyclerView recyclerView;
    private AppointmentAdapter appointmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_ment);
        // hide keyboard when activity started
        Utils.hideKeyboard(this);
        noDataFound = findViewById(R.id.noDataFound);
        backIv = findViewById(R.id.backIv);
        addAppointment = findViewById(R.id.add);
        searchEt = findViewById(R.id.searchEt);
        search_card = findViewById(R.id.search_card);
        recyclerView = findViewById(R.id.teamRecordDataRv);
        // The recycler's own size does not change with its content, so item updates need no full
        // relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addAppointment.setOnClickListener(this);
        backIv.setOnClickListener(this);
        // Appointments are loaded before the permission request, so the list shows whatever the
        // user answers.
        getAppointments();
        getPermission();

        searchEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filters on every keystroke, using the adapter that getAppointments built over
                // appointmentsList.
                appointmentAdapter.filter(s);
            }
        });
    }


    @Override
    public void onClick(final View view) {
        // Both buttons call finish after starting the next screen, so going back from that screen
        // does not return here.
        switch (view.getId()) {
            case R.id.add:
                startActivity(new Intent(AppointMentActivity.this,AddNewAppointmentActivity.class));

                finish();
                break;

            case R.id.backIv:
                startActivity(new Intent(AppointMentActivity.this,HomeActivity.class));
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * A null cursor only shows a toast and leaves every view as it is; one or more rows fill the
     * list and show it with the search card; zero rows switch to the empty label.
     */
    public void getAppointments() {
        appointmentsList.clear();
        DBManager dbManager = new DBManager(this);
        dbManager.openDataBase();
        Cursor cursor = dbManager.retrieveAppointmentDetails();
        if (cursor == null) {
            Toast.makeText(getApplicationContext(), "Empty data found", Toast.LENGTH_SHORT).show();
        } else if (cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext visits each row once. Columns
            // 0 to 8 are read by position and must stay in the order that
            // retrieveAppointmentDetails returns them.
            while (cursor.moveToNext()) {
                AppointmentModel record = new AppointmentModel();
                record.setAppointmentId(cursor.getInt(0));
                record.setCustomerName(cursor.getString(1));
                record.setCountryCode(cursor.getString(2));
                record.setMobileNumber(cursor.getString(3));
                record.setAddress(cursor.getString(4));
                record.setAppointmentDate(cursor.getString(5));
                record.setAppointmentTime(cursor.getString(6));
                record.setWorkType(cursor.getString(7));
                record.setNotificationTime(cursor.getString(8));
                appointmentsList.add(record);
            }
            recyclerView.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            search_card.setVisibility(View.VISIBLE);
            // A new adapter is built on every load, so the search box always filters the freshly
            // read list.
            appointmentAdapter = new AppointmentAdapter(this, appointmentsList);
            recyclerView.setAdapter(appointmentAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
            search_card.setVisibility(View.GONE);
        }
        // The cursor is closed before the database, and only when a query returned one.
        if (cursor != null) {
            cursor.close();
        }
        dbManager.closeDataBase();
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default handling, which finishes this screen.
        super.onBackPressed();
    }

    // check if the user has enabled the permissions for Android 6.0 and above
    public void getPermission() {
        // Runtime permission checks exist only from API 23; on older versions nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                // If any of the four is missing, all four are requested together, under the
                // request code Constants.ALL_PERMISSIONS.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE}, Constants.ALL_PERMISSIONS);
            }
        }
    }

    /**
     * Switches to the empty state. The recycler's visibility is left as it is.
     */
    public void refreshActivity() {
        search_card.setVisibility(View.GONE);
        noDataFound.setVisibility(View.VISIBLE);
    }
}
