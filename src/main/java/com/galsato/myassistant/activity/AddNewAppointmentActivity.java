/*
 * Fills a form of eight fields, either empty or from the extras of an existing row. On save it
 * writes the form to the local database through DBManager, schedules a reminder broadcast for
 * AlarmReceiver and reopens AppointMentActivity. The appointmentId read in onCreate chooses
 * between insert and update for the whole life of the screen. The date and the two times come from
 * dialogs, so their text has the fixed forms that setReminder parses. The back arrow, system back
 * and a successful save each start a fresh list screen and finish this one.
 */
package com.galsato.myassistant.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.galsato.myassistant.R;
import com.galsato.myassistant.constants.Constants;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.receiver.AlarmReceiver;
import com.galsato.myassistant.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adds an appointment, or updates one when opened from a row's edit action (the row comes in the
 * extras, "appointmentId" among them). Saving also sets the reminder for the notification time.
 */
public class AddNewAppointmentActivity extends AppCompatActivity implements View.OnClickListener {

    private RippleView backIv;
    private TextView saveTxtBtn;
    private EditText customerNameEt, countryCodeEt, mobileEt, addressEt, dateEt, appointmentTimeEt, workTypeEt, notificationTimeEt;
    // 0 for a new appointment; SQLite ids start at 1.
    private int appointmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_appointment);
        Utils.hideKeyboard(this);
        backIv = findViewById(R.id.backIv);
        saveTxtBtn = findViewById(R.id.saveTxtBtn);
        customerNameEt = findViewById(R.id.customerNameEt);
        countryCodeEt = findViewById(R.id.countryCodeEt);
        mobileEt = findViewById(R.id.mobileEt);
        addressEt = findViewById(R.id.addressEt);
        dateEt = findViewById(R.id.dateEt);
        appointmentTimeEt = findViewById(R.id.appointmentTimeEt);
        workTypeEt = findViewById(R.id.workTypeEt);
        notificationTimeEt = findViewById(R.id.notificationTimeEt);
        // An intent without this extra gives 0, which keeps the form empty and makes save insert a
        // new row.
        appointmentId = getIntent().getIntExtra("appointmentId", 0);
        if (appointmentId != 0) {
            customerNameEt.setText(getIntent().getStringExtra("customerName"));
            countryCodeEt.setText(getIntent().getStringExtra("countryCode"));
            mobileEt.setText(getIntent().getStringExtra("mobileNumber"));
            addressEt.setText(getIntent().getStringExtra("address"));
            dateEt.setText(getIntent().getStringExtra("appointmentDate"));
            appointmentTimeEt.setText(getIntent().getStringExtra("appointmentTime"));
            workTypeEt.setText(getIntent().getStringExtra("workType"));
            notificationTimeEt.setText(getIntent().getStringExtra("notificationTime"));
            // Only the button label changes here; the id stays in appointmentId for the update
            // call.
            saveTxtBtn.setText(R.string.update);
        }
        backIv.setOnClickListener(this);
        saveTxtBtn.setOnClickListener(this);
        dateEt.setOnClickListener(this);
        appointmentTimeEt.setOnClickListener(this);
        notificationTimeEt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateEt:
                Utils.date(this, dateEt);
                break;
            case R.id.appointmentTimeEt:
                pickTime(appointmentTimeEt);
                break;
            case R.id.notificationTimeEt:
                pickTime(notificationTimeEt);
                break;
            case R.id.saveTxtBtn:
                // Nothing is written unless every field passes; isValidate has already marked the
                // first bad field.
                if (isValidate()) {
                    String customerName = customerNameEt.getText().toString();
                    String workType = workTypeEt.getText().toString();
                    String date = dateEt.getText().toString();
                    String notificationTime = notificationTimeEt.getText().toString();
                    // A new DBManager is made for each save and opened and closed around the
                    // single write, so no database handle outlives this click.
                    DBManager db = new DBManager(this);
                    db.openDataBase();
                    boolean saved;
                    // appointmentId 0 inserts a new row; any other value updates the row with that
                    // id, which is passed as the last argument.
                    if (appointmentId == 0) {
                        saved = db.addAppointmentDetails(customerName, countryCodeEt.getText().toString(), mobileEt.getText().toString(),
                                addressEt.getText().toString(), date, appointmentTimeEt.getText().toString(), workType, notificationTime);
                    } else {
                        saved = db.updateAppointmentDetails(customerName, countryCodeEt.getText().toString(), mobileEt.getText().toString(),
                                addressEt.getText().toString(), date, appointmentTimeEt.getText().toString(), workType, notificationTime, appointmentId);
                    }
                    // Closed before the result is acted on, because saved already holds the
                    // outcome.
                    db.closeDataBase();
                    if (saved) {
                        // The reminder is set only after the row is written, so a failed save does
                        // not touch any alarm that was scheduled before.
                        setReminder(customerName, workType, date, notificationTime);
                        Toast.makeText(this, "Appointment saved successfully", Toast.LENGTH_SHORT).show();
                        // backToList creates a new list screen, so this change is on the screen
                        // the user returns to.
                        backToList();
                    } else {
                        Toast.makeText(this, "Unable to save appointment", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.backIv:
                backToList();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes the same way as the back arrow, because the list screen was finished
        // when this form opened.
        backToList();
    }

    private void backToList() {
        startActivity(new Intent(this, AppointMentActivity.class));
        finish();
    }

    // Writes the picked time into the field as HH:mm (24 hours), the form setReminder reads.
    private void pickTime(final EditText field) {
        // The dialog starts at the current hour and minute; the last argument, true, gives a
        // 24-hour picker.
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padded with Locale.US so the digits stay ASCII: hour 9 and minute 5 become
                // "09:05".
                field.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * One alarm at the notification time on the appointment's date (dd-MM-yyyy from Utils.date).
     * Every reminder uses request code RQS_1, so a newer one replaces the one before.
     */
    private void setReminder(String customerName, String workType, String date, String notificationTime) {
        long triggerAt;
        try {
            // Date and time are joined with a space to match the pattern and parsed in the
            // device's default time zone; with a time of "09:05" the result is 09:05 local time on
            // that date, in milliseconds since the epoch.
            triggerAt = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).parse(date + " " + notificationTime).getTime();
        } catch (ParseException e) {
            // Text that does not fit the pattern schedules nothing, but the row is already saved
            // and the success toast still shows.
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, AlarmReceiver.class);
        // These two extras are what AlarmReceiver receives when the alarm fires.
        intent.putExtra("customerName", customerName);
        intent.putExtra("workType", workType);
        // FLAG_UPDATE_CURRENT writes this intent's extras into any existing PendingIntent with the
        // same request code, so the replacing reminder carries the newest customer and work type.
        // FLAG_IMMUTABLE stops the intent from being filled in later, and recent Android versions
        // require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Constants.RQS_1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; a trigger time already in the
        // past makes the alarm fire at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }

    /**
     * Checks the fields in display order and stops at the first wrong one, which gets the error
     * and focus.
     */
    public boolean isValidate() {
        // Read once before the checks because the mobile test uses it twice.
        String mobileNumber = mobileEt.getText().toString();
        if (customerNameEt.getText().length() == 0) {
            return showError(customerNameEt, R.string.error_message_name);
        }
        // The error on each field that passes is cleared, so a message from an earlier attempt
        // does not linger.
        customerNameEt.setError(null);
        // Digits only, as on the team member form.
        if (!countryCodeEt.getText().toString().matches("[0-9]+")) {
            return showError(countryCodeEt, R.string.error_country_code);
        }
        countryCodeEt.setError(null);
        // Both rules must hold: "12345" fails on length, and text that Patterns.PHONE rejects
        // fails even when it is long enough.
        if (mobileNumber.length() < 6 || !Patterns.PHONE.matcher(mobileNumber).matches()) {
            return showError(mobileEt, R.string.error_mobile);
        }
        mobileEt.setError(null);
        if (addressEt.getText().length() == 0) {
            return showError(addressEt, R.string.error_address);
        }
        addressEt.setError(null);
        // The date and the two times are only checked for emptiness, because their format comes
        // from the pickers.
        if (dateEt.getText().length() == 0) {
            return showError(dateEt, R.string.error_date);
        }
        dateEt.setError(null);
        if (appointmentTimeEt.getText().length() == 0) {
            return showError(appointmentTimeEt, R.string.error_appointment_time);
        }
        appointmentTimeEt.setError(null);
        if (workTypeEt.getText().length() == 0) {
            return showError(workTypeEt, R.string.error_work_type);
        }
        workTypeEt.setError(null);
        if (notificationTimeEt.getText().length() == 0) {
            return showError(notificationTimeEt, R.string.error_notification_time);
        }
        notificationTimeEt.setError(null);
        return true;
    }

    /**
     * Always returns false, so each check can return its result in one line.
     */
    private boolean showError(EditText field, int message) {
        field.setError(getString(message));
        field.requestFocus();
        return false;
    }
}
