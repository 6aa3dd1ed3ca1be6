/*
 * Robolectric tests that drive the notes list and editor, and the profile setup, profile, drawer
 * and business card screens, by taps and typed text. They then check what each screen shows and
 * what is stored in the app's SQLite tables. Each test starts from the guest home screen or the
 * login screen and moves from screen to screen with the inherited start and follow helpers, so the
 * steps must run in the written order. A note must exist before it is shown, edited or removed,
 * and a profile must be saved before the profile screen, drawer and card reflect it. The notes
 * test rewrites stored dates directly to fix the list order, and the profile test reads the saved
 * row back to check the city and picture.
 */
package com.galsato.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galsato.myassistant.activity.BusinessCardActivity;
import com.galsato.myassistant.activity.CreateNewNoteActivity;
import com.galsato.myassistant.activity.HomeActivity;
import com.galsato.myassistant.activity.LoginActivity;
import com.galsato.myassistant.activity.NotesActivity;
import com.galsato.myassistant.activity.OneNoteActivity;
import com.galsato.myassistant.activity.ProfileActivity;
import com.galsato.myassistant.activity.ProfileSetupActivity;
import com.galsato.myassistant.database.DBHelper;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.network.AppPreferences;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class NotesProfileTest extends AppTest {

    /**
     * Opens the editor from the add button, fills title and content, saves, and returns the list
     * screen the save led to. Callers chain it, so nested calls add the inner note first.
     */
    private static NotesActivity addNote(NotesActivity notes, String title, String content) {
        click(notes, R.id.addNote);
        CreateNewNoteActivity editor = follow(notes, CreateNewNoteActivity.class);
        type(editor, R.id.TitleEditText, title);
        type(editor, R.id.ContentEditText, content);
        click(editor, R.id.editDone);
        return follow(editor, NotesActivity.class);
    }

    /** Long-presses the note with this title and picks the context menu action. */
    private static void noteAction(NotesActivity notes, String title, int action) {
        ListView list = notes.findViewById(R.id.noteList);
        // Precondition: the list holds one or two notes. Any title that is not row 0's is taken to
        // be row 1.
        int position = title.equals(list.getAdapter().getItem(0)) ? 0 : 1;
        // Robolectric lays out no list rows by itself. populateItems creates the child views, so
        // getChildAt returns a real row to long-press.
        shadowOf(list).populateItems();
        list.showContextMenuForChild(list.getChildAt(position));
        // The handler is called directly with a menu item carrying the chosen action id, as if
        // that menu entry had been tapped.
        notes.onContextItemSelected(new RoboMenuItem(action));
    }

    @Test
    public void notesAreCreatedShownEditedAndRemoved() {
        HomeActivity home = homeAsGuest();
        click(home, R.id.notesdetail);
        NotesActivity notes = follow(home, NotesActivity.class);
        // A fresh guest session starts with an empty note list.
        assertEquals(0, ((ListView) notes.findViewById(R.id.noteList)).getAdapter().getCount());

        click(notes, R.id.addNote);
        CreateNewNoteActivity editor = follow(notes, CreateNewNoteActivity.class);
        // Only content is typed, leaving the title empty so title validation fires.
        type(editor, R.id.ContentEditText, "no title");
        click(editor, R.id.editDone);
        // An empty title sets the validation string as the title field's error, and the editor
        // stays open instead of finishing.
        assertEquals(editor.getString(R.string.validation), ((EditText) editor.findViewById(R.id.TitleEditText)).getError());
        assertFalse(editor.isFinishing());

        // Milk is added first, then Bread, each call returning the list screen the next call
        // starts from.
        notes = addNote(addNote(notes, "Milk", "two litres"), "Bread", "one loaf");
        // Milk was written on 28 Feb and Bread on 1 Mar: the newer note is listed first.
        SQLiteDatabase db = new DBHelper(notes).getWritableDatabase();
        // Rows are matched by notes_title, so each update relies on that title being unique in the
        // table.
        db.execSQL("UPDATE my_notes_table SET notes_date = ? WHERE notes_title = ?", new Object[]{"28-Feb-2024 09:00 AM", "Milk"});
        db.execSQL("UPDATE my_notes_table SET notes_date = ? WHERE notes_title = ?", new Object[]{"01-Mar-2024 09:00 AM", "Bread"});
        db.close();
        // A newly started list screen reads the table again and picks up the rewritten dates.
        notes = start(NotesActivity.class);
        ListView list = notes.findViewById(R.id.noteList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bread", list.getAdapter().getItem(0));
        // Worked out the same way noteAction does. Since row 0 was just shown to be Bread, milk is
        // 1.
        int milk = "Milk".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        shadowOf(list).populateItems();
        // performItemClick needs a laid-out child view, hence populateItems first. A plain tap
        // opens the single-note screen.
        list.performItemClick(list.getChildAt(milk), milk, milk);
        OneNoteActivity shown = follow(notes, OneNoteActivity.class);
        assertEquals("Milk", text(shown, R.id.noteTitle));
        assertEquals("two litres", text(shown, R.id.noteContent));
        // Only the shape is checked: two digits, a dash, a word, a dash, four digits, a space,
        // then anything.
        assertTrue(text(shown, R.id.createdAt).matches("\\d\\d-\\w+-\\d{4} .*"));

        notes = start(NotesActivity.class);
        noteAction(notes, "Milk", R.id.editNote);
        editor = follow(notes, CreateNewNoteActivity.class);
        // Edit from the context menu opens the editor already filled with the stored content.
        assertEquals("two litres", text(editor, R.id.ContentEditText));
        type(editor, R.id.ContentEditText, "three litres");
        click(editor, R.id.editDone);
        notes = follow(editor, NotesActivity.class);
        // Show from the context menu opens the single-note screen, which must reflect the saved
        // edit.
        noteAction(notes, "Milk", R.id.showNote);
        assertEquals("three litres", text(follow(notes, OneNoteActivity.class), R.id.noteContent));

        noteAction(notes, "Milk", R.id.removeNote);
        // Removal acts on the same list screen, so its list is looked up again and must hold only
        // Bread.
        list = notes.findViewById(R.id.noteList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bread", list.getAdapter().getItem(0));
    }

    /**
     * Calls the drawer's selection handler directly with the menu item of that id, as a tap would.
     * It returns the opened screen as a plain Activity, which callers cast.
     */
    private static Activity openFromDrawer(HomeActivity home, int item, Class<? extends Activity> expected) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(item));
        return follow(home, expected);
    }

    /** Guest: Profile > setup form; fills it with this country code, takes a photo, saves. */
    private static ProfileSetupActivity fillProfile(ProfileSetupActivity setup, String countryCode) {
        // The form opens read-only, so edit must be clicked before any field accepts input.
        click(setup, R.id.edit);
        click(setup, R.id.birthday);
        // The birthday field opens a date picker, fetched here as the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 becomes month 05 in the field's text.
        picker.updateDate(1990, 4, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The gender button shows a popup menu; its listener is invoked with the female item, as a
        // tap would.
        click(setup, R.id.gender);
        PopupMenu genders = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(genders).getOnMenuItemClickListener().onMenuItemClick(genders.getMenu().findItem(R.id.female));
        type(setup, R.id.fullName, "Asha Rao");
        type(setup, R.id.email, "asha@shop.in");
        // The code is a parameter so that a caller can make the save fail. A leading plus sign is
        // rejected, while digits only pass.
        type(setup, R.id.countryCode, countryCode);
        type(setup, R.id.mobile, "9876543210");
        type(setup, R.id.company_name, "Asha Decor");
        type(setup, R.id.address, "12 MG Road");
        type(setup, R.id.state, "Karnataka");
        type(setup, R.id.city, "Bengaluru");
        click(setup, R.id.editDone);
        return setup;
    }

    @Test
    public void profileIsSetUpShownEverywhereAndUpdated() {
        HomeActivity home = homeAsGuest();
        ProfileActivity profile = (ProfileActivity) openFromDrawer(home, R.id.nav_profile, ProfileActivity.class);
        ProfileSetupActivity setup = follow(profile, ProfileSetupActivity.class);
        // A guest with no saved profile is taken straight from the profile screen to the setup
        // form, in read-only mode.
        assertFalse(setup.findViewById(R.id.fullName).isEnabled());

        // A plus-prefixed country code shows the country-code error, and the profile-created
        // preference stays false.
        EditText countryCode = fillProfile(setup, "+91").findViewById(R.id.countryCode);
        assertEquals(setup.getString(R.string.error_country_code), countryCode.getError());
        assertFalse(AppPreferences.getPrefs(setup).getBooleanValue("profile created"));
        // The picked date and gender stay in their fields even though the save was rejected.
        assertEquals("15-05-1990", text(setup, R.id.birthday));
        assertEquals("Female", text(setup, R.id.gender));

        countryCode.setText("91");
        // The true flag and the 30 by 20 size go to the inherited choosePicture helper. The stored
        // picture is later decoded back to exactly these dimensions.
        choosePicture(setup, R.id.profilePicEdit, true, 30, 20);
        click(setup, R.id.editDone);
        assertEquals("Profile Added Successfully", toast());
        // After a successful save the form returns to read-only.
        assertFalse(setup.findViewById(R.id.fullName).isEnabled());

        profile = start(ProfileActivity.class);
        assertEquals("Asha Rao", text(profile, R.id.title));
        // The profile screen joins country code and mobile with no separator: 91 and 9876543210
        // give 919876543210.
        assertEquals("919876543210", text(profile, R.id.mobile));
        assertEquals("Asha Decor", text(profile, R.id.company));

        home = start(HomeActivity.class);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertEquals("Asha Rao", ((TextView) drawer.getHeaderView(0).findViewById(R.id.user_Name)).getText().toString());
        // Once a profile exists, the drawer offers the share-card item.
        assertTrue(drawer.getMenu().findItem(R.id.nav_share_card).isVisible());

        setup = start(ProfileSetupActivity.class);
        click(setup, R.id.edit);
        type(setup, R.id.city, "Mysuru");
        click(setup, R.id.editDone);
        // A second save on the same profile reports an update rather than an add.
        assertEquals("Profile Updated Successfully", toast());
        DBManager db = new DBManager(setup);
        db.openDataBase();
        Cursor rows = db.retrieveProfile();
        // Still exactly one row, so the update changed the existing profile instead of inserting
        // another.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // Column 11 of the profile row holds the city, and column 1 holds the picture as encoded
        // image bytes.
        assertEquals("Mysuru", rows.getString(11));
        Bitmap picture = BitmapFactory.decodeByteArray(rows.getBlob(1), 0, rows.getBlob(1).length);
        assertEquals(30, picture.getWidth());
        assertEquals(20, picture.getHeight());
        db.closeDataBase();
    }

    @Test
    public void googleUserStartsTheSetupWithWhatSignInGave() {
        // Google sign-in is simulated by answering the sign-in request the login screen started,
        // with name and email extras. idle then lets that result be handled.
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.googleSignin);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("displayName", "Ann Lee").putExtra("email", "ann@example.com"));
        idle();
        // Sign-in leads from login to home, whose drawer opens the profile.
        ProfileActivity profile = (ProfileActivity) openFromDrawer(follow(login, HomeActivity.class), R.id.nav_profile, ProfileActivity.class);
        assertEquals("Ann Lee", text(profile, R.id.title));
        // Edit on the profile opens the setup form, filled with the name and email that sign-in
        // returned.
        click(profile, R.id.edit);
        ProfileSetupActivity setup = follow(profile, ProfileSetupActivity.class);
        assertEquals("Ann Lee", text(setup, R.id.fullName));
        assertEquals("ann@example.com", text(setup, R.id.email));
    }

    @Test
    public void businessCardShowsTheProfileAndSharesItsImage() throws Exception {
        HomeActivity home = homeAsGuest();
        BusinessCardActivity card = (BusinessCardActivity) openFromDrawer(home, R.id.nav_share_card, BusinessCardActivity.class);
        // With no saved profile, the card screen at once starts the setup form, seen as its next
        // started activity.
        assertEquals(ProfileSetupActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        // A digits-only country code lets the save pass, so the card has stored data to show.
        fillProfile(start(ProfileSetupActivity.class), "91");
        card = start(BusinessCardActivity.class);
        assertEquals("Asha Rao", text(card, R.id.customerNameTv));
        assertEquals("asha@shop.in", text(card, R.id.emailTv));
        // The card shows the mobile number without the country code, unlike the profile screen.
        assertEquals("9876543210", text(card, R.id.mobileTv));
        assertEquals("Asha Decor", text(card, R.id.companyName));
        assertEquals("12 MG Road", text(card, R.id.addressTv));

        click(card, R.id.shareCard);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        // Sharing wraps the real ACTION_SEND intent in a chooser, from which it is unpacked below.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The image travels as a content URI under the app's provider authority, not as a file
        // path.
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.galsato.myassistant.provider", image.getAuthority());
        // Read permission must be granted on the intent so the receiving app can open the URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI has to open through the activity's content resolver and decode to a bitmap.
        assertTrue(BitmapFactory.decodeStream(card.getContentResolver().openInputStream(image)) != null);
    }
}
