/*
 * Loads every stored team member from DBManager into memberList once, in onCreate. It shows them
 * through TeamMemberAdapter or, when there are none, shows only the empty message. The search box
 * passes its text to the adapter's filter on each change. The add and back buttons start the next
 * screen and finish this one, and the result of a call permission request is handed to the
 * adapter.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsato.myassistant.R;
import com.galsato.myassistant.adapter.TeamMemberAdapter;
import com.galsato.myassistant.constants.Constants;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.model.UserDataModel;
import com.galsato.myassistant.network.AppPreferences;
import com.galsato.myassistant.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the team members with a search box; it shares the appointment list's layout. On entry it
 * sets the two flags AddTeamMamberActivity reads: "is_add_request" (add or view mode) and "team
 * member profile created" (whether any member exists).
 */
public class TeamMamberActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled only by getMembers; the adapter is given this same list.
     */
    private List<UserDataModel> memberList = new ArrayList<>();
    private TextView noDataFound;
    private CardView search_card;
    private RecyclerView recyclerView;
    /**
     * Stays null when there are no members.
     */
    private TeamMemberAdapter teamMemberAdapter;
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the appointment screen's layout, whose title is replaced just below with the team
        // title; its RecyclerView carries the teamRecordDataRv id.
        setContentView(R.layout.activity_appoint_ment);
        Utils.hideKeyboard(this);
        appPreferences = AppPreferences.getPrefs(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.team_members);
        noDataFound = findViewById(R.id.noDataFound);
        search_card = findViewById(R.id.search_card);
        recyclerView = findViewById(R.id.teamRecordDataRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        // Must run before the flag below, which reads memberList to tell whether any member
        // exists.
        getMembers();
        // View mode is the default here; only the add button sets add mode for
        // AddTeamMamberActivity.
        appPreferences.setBooleanValue("is_add_request", false);
        appPreferences.setBooleanValue("team member profile created", !memberList.isEmpty());

        ((EditText) findViewById(R.id.searchEt)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search box only shows when there are members, so the adapter exists.
                teamMemberAdapter.filter(s);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                appPreferences.setBooleanValue("is_add_request", true);
                startActivity(new Intent(this, AddTeamMamberActivity.class));
                // Finished so the list is built again, with any new member, the next time this
                // screen starts.
                finish();
                break;
            case R.id.backIv:
                // The back arrow starts HomeActivity and finishes this screen, so the list is
                // rebuilt on the next visit.
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A row's call button asked for CALL_PHONE; its call goes out once granted.
        if (requestCode == Constants.CALL_PERMISSION) {
            // Runs only for this request code; the adapter exists here because call buttons only
            // appear on its rows.
            teamMemberAdapter.callAfterPermission();
        }
    }

    /**
     * Reads team_member_table, newest first, into memberList; columns by position as
     * retrieveTeamMemberProfile returns them.
     */
    private void getMembers() {
        // Opened and closed within this method; the cursor is closed first because it reads from
        // the open database.
        DBManager dbManager = new DBManager(this);
        dbManager.openDataBase();
        Cursor cursor = dbManager.retrieveTeamMemberProfile();
        // moveToNext starts before the first row, so the loop visits each row once and an empty
        // cursor skips the body.
        while (cursor.moveToNext()) {
            UserDataModel member = new UserDataModel();
            member.setUserId(cursor.getInt(0));
            // Column 1 holds the photo as raw bytes; columns 2 to 10 are text, in the order read
            // here.
            member.setUserImage(cursor.getBlob(1));
            member.setFullName(cursor.getString(2));
            member.setBirthday(cursor.getString(3));
            member.setGender(cursor.getString(4));
            member.setEmail(cursor.getString(5));
            member.setCountryCode(cursor.getString(6));
            member.setMobileNo(cursor.getString(7));
            member.setAddress(cursor.getString(8));
            member.setState(cursor.getString(9));
            member.setCity(cursor.getString(10));
            memberList.add(member);
        }
        cursor.close();
        dbManager.closeDataBase();
        // The empty branch leaves the adapter unset and replaces the list and the search card with
        // the empty message.
        if (memberList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            search_card.setVisibility(View.GONE);
            noDataFound.setVisibility(View.VISIBLE);
        } else {
            teamMemberAdapter = new TeamMemberAdapter(this, memberList);
            recyclerView.setAdapter(teamMemberAdapter);
        }
    }
}
