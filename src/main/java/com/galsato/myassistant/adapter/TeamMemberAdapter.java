/*
 * Binds team member records to RecyclerView rows, showing each member's photo, name, phone and
 * email, and wires three row actions: a phone call, a WhatsApp chat and the profile screen. The
 * list handed to the constructor is the one displayed. A snapshot of it taken at construction is
 * what filter searches, and filter refills the displayed list in place from that snapshot. A call
 * blocked by the CALL_PHONE permission is kept in pendingCall until the hosting screen forwards
 * the permission answer to callAfterPermission. WhatsApp is opened directly when its package is
 * installed; otherwise its store page is shown.
 */
package com.galsato.myassistant.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsato.myassistant.R;
import com.galsato.myassistant.activity.AddTeamMamberActivity;
import com.galsato.myassistant.constants.Constants;
import com.galsato.myassistant.model.UserDataModel;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's own list object, not a copy; filter clears and refills it, so whoever passed it
     * in sees the filtered contents too.
     */
    private List<UserDataModel> memberDetailsList;
    /**
     * Snapshot of every member at construction time and the only source filter reads, so a member
     * added later to the displayed list is lost on the next filter unless it is also added here.
     */
    public ArrayList<UserDataModel> dataSetcopy;
    // The call that waits for the user's answer to the CALL_PHONE request.
    private Intent pendingCall;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView fullNameTv, mobileTv, emailAddressTv, callTv, whatsAppTv, viewProfileTv;
        ImageView profileImage;

        public ViewHolder(View itemView) {
            super(itemView);

            fullNameTv = itemView.findViewById(R.id.fullNameTv);
            mobileTv = itemView.findViewById(R.id.mobileTv);
            emailAddressTv = itemView.findViewById(R.id.emailTv);
            callTv = itemView.findViewById(R.id.callTv);
            whatsAppTv = itemView.findViewById(R.id.whatsappTv);
            viewProfileTv = itemView.findViewById(R.id.viewProfileTv);
            profileImage = itemView.findViewById(R.id.profileImage);
        }
    }

    public TeamMemberAdapter(Context context, List<UserDataModel> list) {
        this.context = context;
        this.memberDetailsList = list;

        // The copy has to be a separate list: filter clears memberDetailsList, and if both names
        // pointed at one list the clear would empty the source before it is read.
        this.dataSetcopy = new ArrayList<UserDataModel>();
        this.dataSetcopy.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_team_members_row, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // position indexes the displayed, possibly filtered list, so row 0 after a search is the
        // first match, not the first member overall.
        final UserDataModel userDataModel = memberDetailsList.get(position);

        // Decodes the stored image bytes on every bind; decodeByteArray returns null for bytes it
        // cannot decode, and setImageBitmap(null) leaves the image view empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(userDataModel.getUserImage(), 0, userDataModel.getUserImage().length);

        viewHolder.profileImage.setImageBitmap(bitmap);
        viewHolder.fullNameTv.setText(userDataModel.getFullName());
        // Country code and number are joined with a space, e.g. "91" and "9876543210" show as "91
        // 9876543210".
        viewHolder.mobileTv.setText(userDataModel.getCountryCode() + " " + userDataModel.getMobileNo());
        viewHolder.emailAddressTv.setText(userDataModel.getEmail());
        viewHolder.callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + userDataModel.getCountryCode() + " " + userDataModel.getMobileNo()));
                // Before Android 6.0 (API 23) CALL_PHONE is granted at install time, so only newer
                // releases need the runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        context.startActivity(intent);
                    } else {

                        // The cast needs this adapter to have been built with an Activity context.
                        // The answer comes later, to the screen's onRequestPermissionsResult,
                        // which hands it to callAfterPermission.
                        pendingCall = intent;
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, Constants.CALL_PERMISSION);
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        });

        viewHolder.whatsAppTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The country code is stored as digits only, e.g. "91", as WhatsApp ids take it;
                // openWhatsApp strips the space.
                String mobileNo = userDataModel.getCountryCode() + " " + userDataModel.getMobileNo();
                openWhatsApp(mobileNo);
            }
        });

        viewHolder.viewProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands every field, including the image bytes and the row id, to the profile
                // screen as extras; each is read back only under the same string key.
                Intent intent = new Intent(context, AddTeamMamberActivity.class);
                intent.putExtra("memberName", userDataModel.getFullName());
                intent.putExtra("memberAddress", userDataModel.getAddress());
                intent.putExtra("memberBirthday", userDataModel.getBirthday());
                intent.putExtra("memberCity", userDataModel.getCity());
                intent.putExtra("memberEmail", userDataModel.getEmail());
                intent.putExtra("memberGender", userDataModel.getGender());
                intent.putExtra("memberMobile", userDataModel.getMobileNo());
                intent.putExtra("memberCountryCode", userDataModel.getCountryCode());
                intent.putExtra("memberState", userDataModel.getState());
                intent.putExtra("memberProfilePic", userDataModel.getUserImage());
                intent.putExtra("memberId", userDataModel.getUserId());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a search only the matches produce rows.
        return memberDetailsList.size();
    }

    /**
     * Places the call that waited for the CALL_PHONE request, once the user has answered it.
     */
    public void callAfterPermission() {
        // Checks the permission again instead of reading the request result, so a denial and a
        // dismissed dialog both end in the toast.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(pendingCall);
        } else {
            Toast.makeText(context, "Permission Denied! You can't make a call!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches members whose full name contains the query, ignoring case. An empty or null query
     * restores the full set.
     */
    public void filter(CharSequence searchQuery) {

        // Matches are gathered first so the displayed list is replaced in one clear-and-add before
        // the single notify.
        ArrayList<UserDataModel> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchQuery)) {

            for (UserDataModel userDataModel : dataSetcopy) {

                // Both sides are lowercased and matched anywhere in the name, so the query "ANN"
                // matches both "Anna" and "Joanne".
                if (userDataModel.getFullName().toLowerCase().contains(searchQuery.toString().toLowerCase())) {

                    tempList.add(userDataModel);
                }
            }

        } else {
            tempList.addAll(dataSetcopy);
        }

        this.memberDetailsList.clear();
        this.memberDetailsList.addAll(tempList);
        // notifyDataSetChanged rebinds every visible row, since the match set can change anywhere
        // in the list.
        notifyDataSetChanged();
    }

    private void openWhatsApp(String mobileNo) {

        if (whatsappInstalledOrNot("com.whatsapp")) {

            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(mobileNo) + "@s.whatsapp.net");//phone number without "+" prefix

            context.startActivity(sendIntent);

        } else {

            // A market: URI opens the store app's listing for the package.
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            context.startActivity(goToMarket);
        }
    }

    private boolean whatsappInstalledOrNot(String packageName) {

        PackageManager packageManager = context.getPackageManager();
        boolean appInstalled;
        try {
            // Only whether the lookup throws matters; the returned package info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }
}
