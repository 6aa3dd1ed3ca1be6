/*
 * Tests the appointment feature from Home as a guest: the empty list, validation and saving on the
 * form, date order and name search, editing and deleting rows, the reminder alarm and its
 * notification, and calling a customer. Helpers chain the screens: appointments opens the list,
 * and add goes from list to form and then follows the form to the list screen its save starts. Row
 * buttons are reached through the base class's rows, which lays the list out first.
 */
package com.galsato.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsato.myassistant.activity.AddNewAppointmentActivity;
import com.galsato.myassistant.activity.AppointMentActivity;
import com.galsato.myassistant.activity.HomeActivity;
import com.galsato.myassistant.constants.Constants;
import com.galsato.myassistant.database.DBManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class AppointmentTest extends AppTest {

    /**
     * Starts its own login screen, so every test begins from a new Home.
     */
    private static AppointMentActivity appointments() {
        HomeActivity home = homeAsGuest();
        click(home, R.id.appointments);
        return follow(home, AppointMentActivity.class);
    }

    /**
     * Fixed values fill every field but name and work type; the date is day-month-year, so
     * "15-08-2030" is 15 August, and the country code and mobile make up the number the call test
     * expects.
     */
    private static void fill(Activity form, String name, String workType) {
        type(form, R.id.customerNameEt, name);
        type(form, R.id.countryCodeEt, "91");
        type(form, R.id.mobileEt, "9876543210");
        type(form, R.id.addressEt, "1 Main Road");
        type(form, R.id.dateEt, "15-08-2030");
        type(form, R.id.appointmentTimeEt, "10:00");
        type(form, R.id.workTypeEt, workType);
        type(form, R.id.notificationTimeEt, "09:00");
    }

    /**
     * A valid save starts a new list screen, and that new screen is returned rather than the list
     * passed in, which is why calls chain as add(add(...)).
     */
    private static AppointMentActivity add(AppointMentActivity list, String name, String workType) {
        click(list, R.id.add);
        AddNewAppointmentActivity form = follow(list, AddNewAppointmentActivity.class);
        fill(form, name, workType);
        click(form, R.id.saveTxtBtn);
        return follow(form, AppointMentActivity.class);
    }

    /**
     * The list is laid out first, since before layout the RecyclerView has no child at that index.
     */
    private static void tapInRow(Activity list, int row, int id) {
        rows(list).getChildAt(row).findViewById(id).performClick();
        idle();
    }

    @Test
    public void emptyListShowsNoData() {
        AppointMentActivity list = appointments();
        // With no rows the list shows its empty message and hides the search card.
        assertEquals(View.VISIBLE, list.findViewById(R.id.noDataFound).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.search_card).getVisibility());
    }

    @Test
    public void addedAppointmentsAreListedAndSearchedByName() {
        AppointMentActivity list = appointments();
        click(list, R.id.add);
        AddNewAppointmentActivity form = follow(list, AddNewAppointmentActivity.class);
        fill(form, "", "Oil change");
        click(form, R.id.saveTxtBtn);
        // The blank name must put the resource error on the name field and keep the form open.
        assertEquals(form.getString(R.string.error_message_name), ((EditText) form.findViewById(R.id.customerNameEt)).getError());
        assertFalse(form.isFinishing());

        // With a name and the date moved to 1 September this save goes through, and the list it
        // starts is followed.
        type(form, R.id.customerNameEt, "Ann Lee");
        type(form, R.id.dateEt, "01-09-2030");
        click(form, R.id.saveTxtBtn);
        list = add(follow(form, AppointMentActivity.class), "Bob Roy", "Wash");
        assertEquals(View.GONE, list.findViewById(R.id.noDataFound).getVisibility());
        // The latest date first: 1 September before 15 August.
        assertEquals(Arrays.asList("01-09-2030 10:00", "15-08-2030 10:00"), texts(list, R.id.dateTimeTv));

        // The search ignores case: "ANN" keeps only the first customer's row, and the work-type
        // column shows that same row's value.
        type(list, R.id.searchEt, "ANN");
        assertEquals(Arrays.asList("Ann Lee"), texts(list, R.id.customerNameTv));
        assertEquals(Arrays.asList("Oil change"), texts(list, R.id.workTypeTv));
        // An empty search brings every row back.
        type(list, R.id.searchEt, "");
        assertEquals(2, texts(list, R.id.customerNameTv).size());
    }

    @Test
    public void appointmentIsEditedAndDeleted() {
        // Both appointments have the same date and time, so their order is not fixed by date; the
        // row is found by name instead of by position.
        AppointMentActivity list = add(add(appointments(), "Ann Lee", "Oil change"), "Bob Roy", "Wash");
        int ann = texts(list, R.id.customerNameTv).indexOf("Ann Lee");
        tapInRow(list, ann, R.id.editTv);
        AddNewAppointmentActivity form = follow(list, AddNewAppointmentActivity.class);
        assertEquals("Oil change", ((EditText) form.findViewById(R.id.workTypeEt)).getText().toString());
        // The edit button opens the form filled from that row, with the save button relabelled
        // from the update string.
        assertEquals(form.getString(R.string.update), ((TextView) form.findViewById(R.id.saveTxtBtn)).getText().toString());
        type(form, R.id.workTypeEt, "Polish");
        click(form, R.id.saveTxtBtn);
        list = follow(form, AppointMentActivity.class);
        List<String> names = texts(list, R.id.customerNameTv);
        // An edit replaces the row rather than adding one: still two rows, with the new work type
        // on the edited customer's row.
        assertEquals(2, names.size());
        assertEquals("Polish", texts(list, R.id.workTypeTv).get(names.indexOf("Ann Lee")));

        // Each delete from row 0 refreshes the list in place, with no new screen; the empty
        // message returns only after the last one.
        tapInRow(list, 0, R.id.deleteTv);
        assertEquals(1, texts(list, R.id.customerNameTv).size());
        assertEquals(View.GONE, list.findViewById(R.id.noDataFound).getVisibility());
        tapInRow(list, 0, R.id.deleteTv);
        assertEquals(0, texts(list, R.id.customerNameTv).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.noDataFound).getVisibility());
        // Reading the table directly shows the rows were removed from the database, not only from
        // the list.
        DBManager db = new DBManager(list);
        db.openDataBase();
        Cursor rows = db.retrieveAppointmentDetails();
        assertEquals(0, rows.getCount());
        rows.close();
        db.closeDataBase();
    }

    @Test
    public void reminderAlarmPostsNotification() {
        AppointMentActivity list = appointments();
        click(list, R.id.add);
        AddNewAppointmentActivity form = follow(list, AddNewAppointmentActivity.class);
        fill(form, "Ann Lee", "Oil change");
        // The date field is cleared so that its value has to come from the picker.
        type(form, R.id.dateEt, "");
        click(form, R.id.dateEt);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months are zero-based, so Calendar.SEPTEMBER selects the ninth month.
        date.updateDate(2030, Calendar.SEPTEMBER, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.notificationTimeEt);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Hours and minutes are zero-padded: 8 and 45 give "08:45".
        assertEquals("08:45", ((EditText) form.findViewById(R.id.notificationTimeEt)).getText().toString());
        click(form, R.id.saveTxtBtn);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) form.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set for the reminder time on the appointment's date, 1 September 2030 at
        // 08:45 in the default time zone, not for the 10:00 appointment time.
        assertEquals(new GregorianCalendar(2030, Calendar.SEPTEMBER, 1, 8, 45).getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(Constants.RQS_1, shadowOf(alarm.operation).getRequestCode());

        // Broadcasting the intent the alarm holds runs its receiver as the alarm would; idle lets
        // the receiver finish before the notification is read.
        form.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        NotificationManager manager = (NotificationManager) form.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification text is the customer name and the work type joined by ": ".
        assertEquals("Ann Lee: Oil change", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void callDialsTheCustomer() {
        AppointMentActivity list = add(appointments(), "Ann Lee", "Oil change");
        // With CALL_PHONE granted, the row's call button dials at once through ACTION_CALL.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapInRow(list, 0, R.id.callTv);
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is "+", then country code, then mobile: "91" and "9876543210" give
        // tel:+919876543210.
        assertEquals("tel:+919876543210", call.getDataString());
    }
}
