/*
 * Robolectric tests for registering, signing in by email, Google or Facebook, resetting a
 * password, continuing as a guest, changing account email and password, and leaving the login
 * screen. Accounts and the session live in FirebaseAuth's shared instance, so each test begins and
 * ends signed out and makes new addresses from System.nanoTime. Screens are driven by setting
 * field text and clicking. Outcomes are read from TextInputLayout errors, toasts, drawer header
 * texts and the next started activity. Google and Facebook are played by answering the login
 * screen's pending activity-for-result with crafted intents.
 */
package com.galsato.myassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.galsato.myassistant.activity.AccountSettingActivity;
import com.galsato.myassistant.activity.HomeActivity;
import com.galsato.myassistant.activity.LoginActivity;
import com.galsato.myassistant.activity.ProfileActivity;
import com.galsato.myassistant.activity.ProfileSetupActivity;
import com.galsato.myassistant.activity.RegisterActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in jobs (JOBS.md 1-9, 27), each from LoginActivity as the manifest starts it. */
public class SignInTest extends AppTest {

    /**
     * The one valid password for accounts made here. The five-letter "short" gets a password
     * error, while this one and "wrong12" pass validation.
     */
    private static final String PASSWORD = "secret1";

    // The Firebase Auth stand-in keeps its accounts and session for the whole process, so no test
    // starts or leaves it signed in.
    @Before
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static String newEmail() {
        // nanoTime changes between calls, so tests get different addresses and do not meet each
        // other's accounts.
        return "user" + System.nanoTime() + "@example.com";
    }

    /** An account made in the stand-in, signed out again. */
    private static String account() {
        // Creating an account also signs it in, so it is signed out again. Otherwise the login
        // screen would go straight to home, as staySignedIn shows.
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseAuth.getInstance().signOut();
        return email;
    }

    /**
     * Works for both login and register screens, which use the same two field ids.
     */
    private static void type(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.textInputEditTextEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.textInputEditTextPassword)).setText(password);
    }

    /**
     * Reads the error a TextInputLayout shows; null means the field passed validation.
     */
    private static CharSequence error(Activity screen, int layoutId) {
        return ((TextInputLayout) screen.findViewById(layoutId)).getError();
    }

    /**
     * A successful sign-in must open home, which is returned for further steps.
     */
    private static HomeActivity signIn(LoginActivity login, String email, String password) {
        type(login, email, password);
        click(login, R.id.buttonLogin);
        return follow(login, HomeActivity.class);
    }

    /**
     * Reached through the login screen's link, as a user would.
     */
    private static RegisterActivity registerScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.textViewLinkRegister);
        return follow(login, RegisterActivity.class);
    }

    /** The run plays Google's or Facebook's part: the answer to the screen they were started for. */
    private static void answer(LoginActivity login, int resultCode, Intent data) {
        // Takes the intent the login screen started for a result and feeds it back with the given
        // code and data. idle runs queued work so the result's effects happen before the caller
        // asserts.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, resultCode, data);
        idle();
    }

    private static NavigationView nav(HomeActivity home) {
        return (NavigationView) home.findViewById(R.id.nav_view);
    }

    private static void select(HomeActivity home, int item) {
        // performIdentifierAction fires the home screen's drawer handler for that item id. idle
        // then lets any resulting work, such as a sign-out, complete.
        nav(home).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static String header(HomeActivity home, int id) {
        // Reads the name or email text from the drawer's first header view.
        return ((TextView) nav(home).getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void register() {
        String email = newEmail();
        RegisterActivity register = registerScreen();
        type(register, email, PASSWORD);
        click(register, R.id.buttonRegister);
        // Registering signs the new account in and opens home.
        follow(register, HomeActivity.class);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // Signed out so that the login screen opened by registerScreen does not jump to home.
        FirebaseAuth.getInstance().signOut();
        register = registerScreen();
        // The same email with another password must fail, showing the register-failed string as a
        // toast.
        type(register, email, "other12");
        click(register, R.id.buttonRegister);
        assertEquals(register.getString(R.string.signin_register_failed), toast());
        click(register, R.id.textViewLinkLogin);
        follow(register, LoginActivity.class);
    }

    @Test
    public void signInWithEmail() {
        String email = account();
        LoginActivity login = start(LoginActivity.class);
        // Validation runs before any sign-in attempt: a malformed email sets the email layout's
        // error, and a short password sets the password layout's error.
        type(login, "not-an-email", PASSWORD);
        click(login, R.id.buttonLogin);
        assertNotNull(error(login, R.id.textInputLayoutEmail));
        type(login, email, "short");
        click(login, R.id.buttonLogin);
        assertNotNull(error(login, R.id.textInputLayoutPassword));
        type(login, email, "wrong12");
        click(login, R.id.buttonLogin);
        // A well-formed but wrong password reaches the sign-in call. It fails with a toast and
        // starts no screen.
        assertEquals(login.getString(R.string.auth_failed), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        signIn(login, email, PASSWORD);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void staySignedIn() {
        // The created user stays signed in, so the login screen opens home at once and finishes
        // itself.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(newEmail(), PASSWORD);
        LoginActivity login = start(LoginActivity.class);
        follow(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPassword() {
        String email = account();
        LoginActivity login = start(LoginActivity.class);
        // The dialog's three sends cover a malformed address (field error), an address with no
        // account (toast), and a known one (toast, and the dialog closes).
        click(login, R.id.forgotPasswordTv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText emailEt = (EditText) dialog.findViewById(R.id.emailEt);
        send(dialog, "not-an-email");
        assertNotNull(emailEt.getError());
        send(dialog, newEmail());
        assertEquals("Email is not valid!", toast());
        send(dialog, email);
        assertEquals("Email sent!", toast());
        assertFalse(dialog.isShowing());
    }

    /**
     * idle lets the reset request's result arrive before the caller reads the toast or field
     * error.
     */
    private static void send(Dialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.emailEt)).setText(email);
        dialog.findViewById(R.id.sendTv).performClick();
        idle();
    }

    @Test
    public void continueAsGuest() {
        HomeActivity home = homeAsGuest();
        // A guest sees the placeholder name string in the drawer header, and the logout item is
        // hidden.
        assertEquals(home.getString(R.string.dummy_name), header(home, R.id.user_Name));
        assertFalse(nav(home).getMenu().findItem(R.id.logout).isVisible());
    }

    @Test
    public void googleSignInAndOut() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.googleSignin);
        // A cancelled result counts as a failed Google sign-in and shows the failure toast.
        answer(login, Activity.RESULT_CANCELED, null);
        assertEquals("Google sign in failed.", toast());
        click(login, R.id.googleSignin);
        // On success, the name and email extras are what the drawer header shows.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("displayName", "Ann Lee").putExtra("email", "ann@example.com"));
        HomeActivity home = follow(login, HomeActivity.class);
        assertEquals("Ann Lee", header(home, R.id.user_Name));
        assertEquals("ann@example.com", header(home, R.id.user_Email));
        select(home, R.id.logout);
        follow(home, LoginActivity.class);
        // One more idle runs after the login screen opens, before the sign-out toast is read.
        idle();
        assertEquals("Sign out success", toast());
    }

    @Test
    public void facebookSignInAndOut() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.fbsignin);
        answer(login, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook sign in failed.", toast());
        click(login, R.id.fbsignin);
        // The Facebook answer carries an access token and a JSON profile. The header shows the
        // name and email from that JSON.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "token")
                .putExtra("profile", "{\"id\":\"7\",\"name\":\"Bo Ray\",\"email\":\"bo@example.com\"}"));
        HomeActivity home = follow(login, HomeActivity.class);
        assertEquals("Bo Ray", header(home, R.id.user_Name));
        assertEquals("bo@example.com", header(home, R.id.user_Email));
        select(home, R.id.logout);
        follow(home, LoginActivity.class);
        assertEquals("Facebook sign out success", toast());
    }

    @Test
    public void accountSettingsThenLogOut() {
        // The second account's email is already taken, so changing the first account to it must
        // fail.
        String email = account();
        String taken = account();
        String changed = newEmail();
        HomeActivity home = signIn(start(LoginActivity.class), email, PASSWORD);
        select(home, R.id.nav_setting);
        AccountSettingActivity settings = follow(home, AccountSettingActivity.class);
        TextView current = (TextView) settings.findViewById(R.id.currentEmailTv);
        EditText newEmail = (EditText) settings.findViewById(R.id.newEmailEt);
        EditText newPassword = (EditText) settings.findViewById(R.id.newPasswordEt);
        // The settings screen shows the signed-in account's email.
        assertEquals(email, current.getText().toString());
        newEmail.setText("not-an-email");
        click(settings, R.id.changeEmail);
        assertNotNull(newEmail.getError());
        newEmail.setText(taken);
        click(settings, R.id.changeEmail);
        assertEquals(settings.getString(R.string.signin_email_change_failed), toast());
        newEmail.setText(changed);
        click(settings, R.id.changeEmail);
        // A successful change updates the shown current email in place.
        assertEquals(changed, current.getText().toString());
        newPassword.setText("short");
        click(settings, R.id.changePassword);
        assertNotNull(newPassword.getError());
        newPassword.setText("newpass1");
        click(settings, R.id.changePassword);
        assertEquals(settings.getString(R.string.signin_password_changed), toast());
        click(settings, R.id.backIv);
        // The back icon finishes settings, leaving the home screen that opened it.
        assertTrue(settings.isFinishing());

        // Log out, then in again with the changed email and password.
        select(home, R.id.logout);
        // Logout from the drawer goes back to the login screen.
        LoginActivity login = follow(home, LoginActivity.class);
        // Logout clears the current user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Signing in with the changed email and new password shows that both changes were stored.
        signIn(login, changed, "newpass1");
    }

    @Test
    public void emailUserWithoutProfileGetsSetupForm() {
        // An email account brings no name from sign-in, so the setup form opens with an empty
        // full-name field.
        HomeActivity home = signIn(start(LoginActivity.class), account(), PASSWORD);
        select(home, R.id.nav_profile);
        ProfileSetupActivity setup = follow(follow(home, ProfileActivity.class), ProfileSetupActivity.class);
        assertEquals("", ((EditText) setup.findViewById(R.id.fullName)).getText().toString());
    }

    @Test
    public void backTwiceLeaves() {
        LoginActivity login = start(LoginActivity.class);
        // The first back press only shows the press-again toast. A second press finishes the
        // screen.
        login.onBackPressed();
        assertEquals(login.getString(R.string.press_again), toast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
