/*
 * Binds AppointmentModel rows to layout_appointment_row and wires three actions on each row: a
 * phone call after the CALL_PHONE permission, an edit that hands every field to
 * AddNewAppointmentActivity, and a delete through DBManager. Two lists are kept. appointmentList
 * is what the RecyclerView shows and is the caller's own list; dataSetcopy holds all appointments
 * and is the source each filter() rebuilds from. Deletes must reach both lists, and the context
 * must be the owning AppointMentActivity because it is cast both to Activity and to that class.
 */
package com.galsato.myassistant.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galsato.myassistant.R;
import com.galsato.myassistant.activity.AddNewAppointmentActivity;
import com.galsato.myassistant.activity.AppointMentActivity;
import com.galsato.myassistant.constants.Constants;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.model.AppointmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per appointment with call, edit and delete actions, filtered by customer name. The
 * list passed in is the one displayed, and filter() clears and refills it. Built with the
 * AppointMentActivity it belongs to.
 */
public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list object itself; filter() and delete change it in place.
     */
    private List<AppointmentModel> appointmentList;
    // Every appointment, taken at construction, as the source for filter().
    private ArrayList<AppointmentModel> dataSetcopy;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView customerNameTv, dateTimeTv, workTypeTv, mobileTv, callTv, editTv, deleteTv;

        public ViewHolder(View itemView) {
            super(itemView);

            customerNameTv = itemView.findViewById(R.id.customerNameTv);
            dateTimeTv = itemView.findViewById(R.id.dateTimeTv);
            workTypeTv = itemView.findViewById(R.id.workTypeTv);
            mobileTv = itemView.findViewById(R.id.mobileTv);
            callTv = itemView.findViewById(R.id.callTv);
            editTv = itemView.findViewById(R.id.editTv);
            deleteTv = itemView.findViewById(R.id.deleteTv);
        }
    }

    public AppointmentAdapter(Context context, List<AppointmentModel> list) {
        this.context = context;
        this.appointmentList = list;
        // Copies the references, so a later clear() on the shown list does not empty the filter
        // source.
        this.dataSetcopy = new ArrayList<>(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot set to false; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_appointment_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Final so the three listeners act on this appointment, not on whatever the holder is
        // bound to later.
        final AppointmentModel appointment = appointmentList.get(position);
        viewHolder.customerNameTv.setText(appointment.getCustomerName());
        viewHolder.dateTimeTv.setText(appointment.getAppointmentDate() + " " + appointment.getAppointmentTime());
        viewHolder.workTypeTv.setText(appointment.getWorkType());
        // Country code "1" and number "5550100" display as "+1 5550100".
        viewHolder.mobileTv.setText("+" + appointment.getCountryCode() + " " + appointment.getMobileNumber());
        viewHolder.callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code is stored as digits only, so the "+" is added here.
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The digits run together after "tel:+": code "1" and number "5550100" give
                // tel:+15550100.
                intent.setData(Uri.parse("tel:+" + appointment.getCountryCode() + appointment.getMobileNumber()));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(intent);
                } else {
                    // The call is not made now; once granted, the next tap calls.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, Constants.CALL_PERMISSION);
                }
            }
        });
        viewHolder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddNewAppointmentActivity.class);
                // Every column goes into the extras under the keys AddNewAppointmentActivity
                // reads; a non-zero appointmentId is what puts that form in update mode.
                intent.putExtra("appointmentId", appointment.getAppointmentId());
                intent.putExtra("customerName", appointment.getCustomerName());
                intent.putExtra("countryCode", appointment.getCountryCode());
                intent.putExtra("mobileNumber", appointment.getMobileNumber());
                intent.putExtra("address", appointment.getAddress());
                intent.putExtra("appointmentDate", appointment.getAppointmentDate());
                intent.putExtra("appointmentTime", appointment.getAppointmentTime());
                intent.putExtra("workType", appointment.getWorkType());
                intent.putExtra("notificationTime", appointment.getNotificationTime());
                context.startActivity(intent);
                // The form returns to a new list, as the add button does.
                ((Activity) context).finish();
            }
        });
        viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBManager db = new DBManager(context);
                db.openDataBase();
                // The row leaves the screen only when the database reports success; on false, both
                // lists stay as they were.
                if (db.deleteAppointmentDetails(appointment.getAppointmentId())) {
                    // remove(Object) finds the same model instance in both lists, because
                    // dataSetcopy copies references; a row left in dataSetcopy would come back on
                    // the next filter.
                    appointmentList.remove(appointment);
                    dataSetcopy.remove(appointment);
                    // The whole list is redrawn because the positions after the removed row shift.
                    notifyDataSetChanged();
                    Toast.makeText(context, "Appointment removed successfully", Toast.LENGTH_SHORT).show();
                    // With no appointment left the screen shows its empty state.
                    if (dataSetcopy.isEmpty()) {
                        ((AppointMentActivity) context).refreshActivity();
                    }
                } else {
                    Toast.makeText(context, "Unable to remove appointment", Toast.LENGTH_SHORT).show();
                }
                db.closeDataBase();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the RecyclerView shows only the matches.
        return appointmentList.size();
    }

    /**
     * Keeps the appointments whose customer name contains the query, ignoring case; an empty
     * query brings back every one.
     */
    public void filter(CharSequence searchQuery) {
        ArrayList<AppointmentModel> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {
            // Both sides are lower-cased in the default locale; the query "an" keeps "Dan" and
            // "Anna" but not "Bob".
            String query = searchQuery.toString().toLowerCase();
            for (AppointmentModel appointment : dataSetcopy) {
                if (appointment.getCustomerName().toLowerCase().contains(query)) {
                    tempList.add(appointment);
                }
            }
        } else {
            // An empty or null query restores every appointment, in dataSetcopy's order.
            tempList.addAll(dataSetcopy);
        }
        // Cleared and refilled rather than replaced, so the caller's list object stays the one
        // shown.
        appointmentList.clear();
        appointmentList.addAll(tempList);
        notifyDataSetChanged();
    }
}
