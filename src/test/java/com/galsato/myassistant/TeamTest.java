/*
 * Robolectric tests for the team member list and its member form: adding, listing, searching,
 * viewing, editing with a picture, deleting, and the call and chat actions on a list row. Every
 * test starts as a guest from the home screen's team button and adds members through the form.
 * Results are read from list rows, form fields, toasts and the intents a row action starts.
 * Permissions, cameras and installed packages are set up through Robolectric shadows before the
 * action that depends on them.
 */
package com.galsato.myassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galsato.myassistant.activity.AddTeamMamberActivity;
import com.galsato.myassistant.activity.HomeActivity;
import com.galsato.myassistant.activity.TeamMamberActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

public class TeamTest extends AppTest {

    private static TeamMamberActivity team() {
        HomeActivity home = homeAsGuest();
        click(home, R.id.teamDetails);
        return follow(home, TeamMamberActivity.class);
    }

    private static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Fixes every field except name and email. Country code 91 and mobile 9876543210 reappear
     * later in the call number and the chat id.
     */
    private static void fill(Activity form, String name, String email) {
        field(form, R.id.fullName).setText(name);
        field(form, R.id.birthday).setText("01-02-1990");
        field(form, R.id.gender).setText("Female");
        field(form, R.id.email).setText(email);
        field(form, R.id.countryCode).setText("91");
        field(form, R.id.mobile).setText("9876543210");
        field(form, R.id.address).setText("1 Main Road");
        field(form, R.id.state).setText("Goa");
        field(form, R.id.city).setText("Panaji");
    }

    /**
     * The form opens read-only, so edit is clicked before filling. Saving leads back to a list
     * screen, which is returned.
     */
    private static TeamMamberActivity add(TeamMamberActivity list, String name) {
        click(list, R.id.add);
        AddTeamMamberActivity form = follow(list, AddTeamMamberActivity.class);
        click(form, R.id.edit);
        fill(form, name, "member@example.com");
        click(form, R.id.editDone);
        return follow(form, TeamMamberActivity.class);
    }

    /** Taps the action in the first row; returns what it started, if anything. */
    private static Intent tap(Activity list, int id) {
        // Only the first row is used. After the click, idle runs queued work, and the next started
        // activity is null when the tap started nothing.
        rows(list).getChildAt(0).findViewById(id).performClick();
        idle();
        return shadowOf(list).getNextStartedActivity();
    }

    private static AddTeamMamberActivity view(TeamMamberActivity list) {
        // The form is built from the exact intent the row started, so it receives whatever the row
        // passed about the member.
        Intent intent = tap(list, R.id.viewProfileTv);
        assertEquals(AddTeamMamberActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddTeamMamberActivity.class, intent).setup().get();
    }

    @Test
    public void emptyTeamShowsNoData() {
        TeamMamberActivity list = team();
        // With no members, the no-data view shows and the search card is hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.noDataFound).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.search_card).getVisibility());
    }

    @Test
    public void addedMembersAreListedAndSearched() {
        TeamMamberActivity list = team();
        click(list, R.id.add);
        AddTeamMamberActivity form = follow(list, AddTeamMamberActivity.class);
        click(form, R.id.edit);
        // An email with nothing after the at sign gets the email error string, and the form stays
        // open.
        fill(form, "Ann Lee", "ann@");
        click(form, R.id.editDone);
        assertEquals(form.getString(R.string.error_message_email), field(form, R.id.email).getError());
        assertFalse(form.isFinishing());

        field(form, R.id.email).setText("ann@example.com");
        click(form, R.id.editDone);
        list = add(follow(form, TeamMamberActivity.class), "Bob Roy");
        // The member added later is listed first.
        assertEquals(Arrays.asList("Bob Roy", "Ann Lee"), texts(list, R.id.fullNameTv));

        // Search filters as the text changes, with no button press. Clearing it brings both
        // members back.
        field(list, R.id.searchEt).setText("Ann");
        assertEquals(Arrays.asList("Ann Lee"), texts(list, R.id.fullNameTv));
        field(list, R.id.searchEt).setText("");
        assertEquals(2, texts(list, R.id.fullNameTv).size());
    }

    @Test
    public void memberIsViewedEditedAndDeleted() {
        TeamMamberActivity list = add(team(), "Ann Lee");
        AddTeamMamberActivity profile = view(list);
        assertEquals("Ann Lee", field(profile, R.id.fullName).getText().toString());
        assertEquals("Panaji", field(profile, R.id.city).getText().toString());
        // A viewed member opens read-only, and the save button stays hidden until edit is clicked.
        assertFalse(field(profile, R.id.fullName).isEnabled());
        assertEquals(View.GONE, profile.findViewById(R.id.editDone).getVisibility());

        click(profile, R.id.edit);
        assertTrue(field(profile, R.id.city).isEnabled());
        // The picture is offered once on a device with two back cameras.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) profile.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        shadowOf((CameraManager) profile.getSystemService(Context.CAMERA_SERVICE)).addCamera("2", back);
        // The false flag and the 6 by 3 size go to the inherited choosePicture helper. Only one
        // dialog may appear even with two back cameras registered.
        choosePicture(profile, R.id.profilePicEdit, false, 6, 3);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        field(profile, R.id.city).setText("Margao");
        click(profile, R.id.editDone);
        assertEquals("Profile updated successfully", toast());
        // Saving returns the form to read-only.
        assertFalse(field(profile, R.id.city).isEnabled());
        click(profile, R.id.backIv);
        list = follow(profile, TeamMamberActivity.class);
        profile = view(list);
        assertEquals("Margao", field(profile, R.id.city).getText().toString());
        // The picture survives the trip through the list: the reopened form's image is 6 pixels
        // wide, as chosen.
        assertEquals(6, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profilePic)).getDrawable()).getBitmap().getWidth());

        click(profile, R.id.edit);
        // Delete works from edit mode and returns to the list, which shows no data again.
        click(profile, R.id.deleteTv);
        list = follow(profile, TeamMamberActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noDataFound).getVisibility());
    }

    @Test
    public void callAsksPermissionThenDials() {
        TeamMamberActivity list = add(team(), "Ann Lee");
        tap(list, R.id.callTv);
        // Calling first requests only CALL_PHONE. A denial shows a toast and starts nothing.
        PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied! You can't make a call!", toast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Asked again and granted: the call goes out without another tap.
        tap(list, R.id.callTv);
        // The permission is granted in the shadow application before the granted result is
        // delivered, so the call starts from the result callback.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the country code, a space, then the mobile: 91 and 9876543210.
        assertEquals("tel:91 9876543210", call.getDataString());
    }

    @Test
    public void whatsAppOpensChatOrStorePage() {
        TeamMamberActivity list = add(team(), "Ann Lee");
        // With the chat app not installed, the row opens its store page instead.
        Intent store = tap(list, R.id.whatsappTv);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.whatsapp", store.getDataString());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering a package under that name in the shadow package manager makes the same tap
        // open the chat screen.
        shadowOf(list.getPackageManager()).installPackage(whatsApp);
        Intent chat = tap(list, R.id.whatsappTv);
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        // The chat id joins country code and mobile with no space and ends with the chat app's
        // domain suffix.
        assertEquals("919876543210@s.whatsapp.net", chat.getStringExtra("jid"));
    }
}
