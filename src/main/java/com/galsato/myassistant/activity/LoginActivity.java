/*
 * Sign-in screen that offers email and password through Firebase Authentication, Google and
 * Facebook sign-in through helper objects, a skip option, a link to registration and a
 * password-reset dialog. Each sign-in success first records its provider through isLoginBy. The
 * email, Google and Facebook paths then write "is_login" (Google and Facebook also store profile
 * fields) into AppPreferences, open HomeActivity and finish. onCreate also carries out a sign-out
 * requested through preference flags before the views are set up. onActivityResult forwards
 * results to both helpers, which is how their sign-in flows report back. onStart leaves the screen
 * at once when FirebaseAuth already holds a current user.
 */
package com.galsato.myassistant.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.galsato.myassistant.R;
import com.galsato.myassistant.facebookSignIn.FacebookHelper;
import com.galsato.myassistant.facebookSignIn.FacebookResponse;
import com.galsato.myassistant.facebookSignIn.FacebookUser;
import com.galsato.myassistant.googleAuthSignin.GoogleAuthResponse;
import com.galsato.myassistant.googleAuthSignin.GoogleAuthUser;
import com.galsato.myassistant.googleAuthSignin.GoogleSignInHelper;
import com.galsato.myassistant.network.AppPreferences;
import com.galsato.myassistant.utils.Utils;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleAuthResponse, FacebookResponse {

    private RippleView fbsignin, buttonSkipLogin, buttonLogin, googleSignin;
    private TextInputEditText textInputEditTextEmail;
    private TextInputEditText textInputEditTextPassword;

    private TextInputLayout textInputLayoutEmail;
    private TextInputLayout textInputLayoutPassword;

    private TextView textViewLinkRegister, forgotPasswordTv;

    /**
     * Provider of the latest success; isLoginBy sets all three together, so after any success
     * exactly one is true, and the callbacks check their own flag before navigating.
     */
    private boolean isLoginByFacebook = false;
    private boolean isLoginByFireBase = false;
    private boolean isLoginByGoogle = false;
    /**
     * Set by the first Back press and cleared by a Runnable posted 2000 ms later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    private DatabaseReference mDatabase;
    private AppPreferences appPreferences;
    private GoogleSignInHelper mGAuthHelper;
    private FacebookHelper mFbHelper;

    private FirebaseAuth auth;
    /**
     * Shown only before email sign-in; dismissed on failure or in onAuthSuccess.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Built once here and reused for every forgot-password tap.
     */
    private Dialog dialogForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Utils.hideKeyboard(this);
        appPreferences = AppPreferences.getPrefs(this);
        mProgressDialog = Utils.getProgressDialog(this);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        auth = FirebaseAuth.getInstance();
        dialogForgotPassword = Utils.forgotPassword(this);
        mGAuthHelper = new GoogleSignInHelper(this, null, this);
        // Field list requested from Facebook; onFbProfileReceived reads the picture, name and
        // email from the resulting profile.
        mFbHelper = new FacebookHelper(this, "id,name,email,gender,birthday,picture,cover", this);
        // HomeActivity hands Google and Facebook sign-out to this screen through these flags; the
        // answers arrive in onGoogleAuthSignOut and onFBSignOut.
        if (appPreferences.getBooleanValue("is_come_from_home")) {
            if (appPreferences.getBooleanValue("is_logout_by_google"))
                mGAuthHelper.performSignOut();
            if (appPreferences.getBooleanValue("is_logout_by_facebook"))
                mFbHelper.performSignOut();
            // All three flags are cleared after dispatching, so a later creation of this screen
            // does not sign out again unless the flags are set anew.
            appPreferences.setBooleanValue("is_come_from_home", false);
            appPreferences.setBooleanValue("is_logout_by_google", false);
            appPreferences.setBooleanValue("is_logout_by_facebook", false);
        }

        initViews();
        initListeners();
    }

    private void initViews() {
        textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
        textInputLayoutPassword = findViewById(R.id.textInputLayoutPassword);

        textInputEditTextEmail = findViewById(R.id.textInputEditTextEmail);
        textInputEditTextPassword = findViewById(R.id.textInputEditTextPassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        fbsignin = findViewById(R.id.fbsignin);
        googleSignin = findViewById(R.id.googleSignin);
        buttonSkipLogin = findViewById(R.id.buttonSkipLogin);

        textViewLinkRegister = findViewById(R.id.textViewLinkRegister);
        forgotPasswordTv = findViewById(R.id.forgotPasswordTv);
        appPreferences = AppPreferences.getPrefs(this);
        // Reset on every creation, so a user who skipped earlier is no longer marked as skipping
        // until Skip is tapped again.
        appPreferences.setBooleanValue("is_skip_login", false);
    }

    private void initListeners() {
        buttonLogin.setOnClickListener(this);
        textViewLinkRegister.setOnClickListener(this);
        fbsignin.setOnClickListener(this);
        googleSignin.setOnClickListener(this);
        forgotPasswordTv.setOnClickListener(this);
        buttonSkipLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All six views registered in initListeners route through this switch by id.
        switch (v.getId()) {
            case R.id.buttonLogin:
                if (isValidate()) {
                    String email = textInputEditTextEmail.getText().toString().trim();
                    String password = textInputEditTextPassword.getText().toString().trim();
                    // The sign-in request is not sent when this check returns false.
                    if (Utils.isNetworkConnected(LoginActivity.this, true)) {
                        mProgressDialog.show();
                        auth.signInWithEmailAndPassword(email, password)
                                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(Task<AuthResult> task) {
                                        // On failure the dialog is dismissed here; on success
                                        // onAuthSuccess dismisses it.
                                        if (!task.isSuccessful()) {
                                            mProgressDialog.dismiss();
                                            Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.auth_failed),
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            onAuthSuccess(task.getResult().getUser());
                                        }

                                    }
                                });
                    }
                }
                break;
            case R.id.buttonSkipLogin:
                // Marks the user as skipping and not logged in before HomeActivity opens.
                appPreferences.setBooleanValue("is_skip_login", true);
                appPreferences.setBooleanValue("is_login", false);
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;
            case R.id.googleSignin:
                if (Utils.isNetworkConnected(LoginActivity.this, true)) {
                    // The outcome arrives later through onGoogleAuthSignIn or
                    // onGoogleAuthSignInFailed, after onActivityResult forwards the result.
                    mGAuthHelper.performSignIn(LoginActivity.this);
                }
                break;

            case R.id.fbsignin:
                if (Utils.isNetworkConnected(LoginActivity.this, true)) {
                    // The outcome arrives later through onFbSignInSuccess, onFbProfileReceived or
                    // onFbSignInFail.
                    mFbHelper.performSignIn(LoginActivity.this);
                }
                break;

            case R.id.textViewLinkRegister:
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                finish();
                break;

            case R.id.forgotPasswordTv:
                dialogForgotPassword.show();
                // Looked up after show() so the dialog content exists; each tap sets a new Send
                // listener, replacing the one from the previous tap.
                final TextView email = dialogForgotPassword.findViewById(R.id.emailEt);
                TextView sendTv = dialogForgotPassword.findViewById(R.id.sendTv);
                // The network is checked when Send is tapped, so a dialog opened offline still
                // sends once the network is back.
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Utils.isNetworkConnected(LoginActivity.this, true)) {
                            return;
                        }
                        // The address is checked locally before any request; a mismatch shows the
                        // error on the field and keeps focus there.
                        if (Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
                            FirebaseAuth.getInstance().sendPasswordResetEmail(email.getText().toString())
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Toast.makeText(LoginActivity.this, "Email sent!", Toast.LENGTH_SHORT).show();
                                                dialogForgotPassword.dismiss();
                                            } else {
                                                Toast.makeText(LoginActivity.this, "Email is not valid!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                        } else {
                            email.setError(LoginActivity.this.getString(R.string.error_message_email));
                            email.requestFocus();
                        }
                    }
                });
                break;
        }
    }

    public boolean isValidate() {
        if (this.textInputEditTextEmail.getText().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(textInputEditTextEmail.getText()).matches()) {
            this.textInputLayoutEmail.setError(getResources().getString(R.string.error_message_email));
            this.textInputLayoutEmail.requestFocus();
            return false;
        } else {
            this.textInputLayoutEmail.setError(null);
        }
        if (this.textInputEditTextPassword.getText().length() < 6) {
            this.textInputLayoutPassword.setError(getResources().getString(R.string.error_message_password));
            this.textInputLayoutPassword.requestFocus();
            return false;
        } else {
            this.textInputLayoutPassword.setError(null);
        }
        return true;
    }

    /**
     * Reached from email sign-in and from onStart. Firebase is recorded as the provider and
     * checked right after, so the branch always runs; both outcomes of the "profile created" check
     * open HomeActivity and finish.
     */
    private void onAuthSuccess(FirebaseUser firebaseUser) {
        mProgressDialog.dismiss();
        isLoginBy(false, true, false);
        if (isLoginByFireBase) {
            appPreferences.setBooleanValue("is_login", true);
            if (appPreferences.getBooleanValue("profile created")) {
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // An existing Firebase session goes straight to onAuthSuccess, so a signed-in user never
        // sees the form.
        if (auth.getCurrentUser() != null) {
            onAuthSuccess(auth.getCurrentUser());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers receive every result, whichever sign-in flow started the activity.
        mFbHelper.onActivityResult(requestCode, resultCode, data);
        mGAuthHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFbSignInFail() {
        Toast.makeText(this, "Facebook sign in failed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFbSignInSuccess() {
        Toast.makeText(this, "Facebook sign in success", Toast.LENGTH_SHORT).show();
        // Only the provider flag is set here; navigation waits for the profile in
        // onFbProfileReceived.
        isLoginBy(true, false, false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onFbProfileReceived(FacebookUser facebookUser) {
        // The profile is acted on only after onFbSignInSuccess set the Facebook flag.
        if (isLoginByFacebook) {
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            appPreferences.setBooleanValue("is_login", true);
            appPreferences.setStringValue("image_url", facebookUser.profilePic);
            appPreferences.setStringValue("user_name", facebookUser.name);
            appPreferences.setStringValue("user_email", facebookUser.email);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFBSignOut() {
        Toast.makeText(this, "Facebook sign out success", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGoogleAuthSignIn(GoogleAuthUser user) {
        // The flag is set and then checked, so the branch always runs.
        isLoginBy(false, false, true);
        if (isLoginByGoogle) {
            // String.valueOf turns a null photoUrl into the text "null", which is what gets
            // stored.
            String imageUrl = String.valueOf(user.photoUrl);
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            appPreferences.setBooleanValue("is_login", true);
            appPreferences.setStringValue("image_url", imageUrl);
            appPreferences.setStringValue("user_name", user.name);
            appPreferences.setStringValue("user_email", user.email);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onGoogleAuthSignInFailed() {
        Toast.makeText(this, "Google sign in failed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGoogleAuthSignOut(boolean status) {
        Toast.makeText(this, status ? "Sign out success" : "Sign out failed", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // A second press within the 2000 ms window calls the default handling and then
        // finishAffinity, closing every activity below this one with the same affinity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            this.finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    /**
     * Mirrors the three provider flags into fields and preferences, and clears both logout flags
     * so the sign-out step in onCreate runs only when they are set again.
     */
    public void isLoginBy(boolean isLoginByFacebook, boolean isLoginByFireBase, boolean isLoginByGoogle) {
        this.isLoginByFacebook = isLoginByFacebook;
        this.isLoginByFireBase = isLoginByFireBase;
        this.isLoginByGoogle = isLoginByGoogle;

        appPreferences.setBooleanValue("is_login_by_facebook", isLoginByFacebook);
        appPreferences.setBooleanValue("is_login_by_firebase", isLoginByFireBase);
        appPreferences.setBooleanValue("is_login_by_google", isLoginByGoogle);
        appPreferences.setBooleanValue("is_logout_by_google", false);
        appPreferences.setBooleanValue("is_logout_by_facebook", false);
    }

}
