/*
 * Checks the typed email and password locally, then checks the network through Utils, and only
 * then asks Firebase Auth to create the account while a progress dialog shows. The completion
 * listener dismisses the dialog on either outcome. Success goes to onRegisterSuccess, which writes
 * the login flags to AppPreferences before opening HomeActivity; failure shows one toast without
 * detail.
 */
package com.galsato.myassistant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.galsato.myassistant.R;
import com.galsato.myassistant.network.AppPreferences;
import com.galsato.myassistant.utils.Utils;

/**
 * Register screen: makes an email account through Firebase Auth, which also signs it in, stores
 * the same flags as a Firebase login on LoginActivity and opens HomeActivity. The login link goes
 * back to LoginActivity.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private TextInputLayout textInputLayoutEmail;
    private TextInputLayout textInputLayoutPassword;
    private TextInputEditText textInputEditTextEmail;
    private TextInputEditText textInputEditTextPassword;
    private RippleView buttonRegister;
    private TextView textViewLinkLogin;

    /**
     * Made once in onCreate and shown only while the create request runs.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the login flags that onRegisterSuccess writes.
     */
    private AppPreferences appPreferences;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Utils.hideKeyboard(this);
        appPreferences = AppPreferences.getPrefs(this);
        mProgressDialog = Utils.getProgressDialog(this);
        auth = FirebaseAuth.getInstance();

        textInputLayoutEmail = findViewById(R.id.textInputLayoutEmail);
        textInputLayoutPassword = findViewById(R.id.textInputLayoutPassword);
        textInputEditTextEmail = findViewById(R.id.textInputEditTextEmail);
        textInputEditTextPassword = findViewById(R.id.textInputEditTextPassword);
        buttonRegister = findViewById(R.id.buttonRegister);
        textViewLinkLogin = findViewById(R.id.textViewLinkLogin);

        buttonRegister.setOnClickListener(this);
        textViewLinkLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonRegister:
                // The trimmed values are both checked and registered, as LoginActivity trims them
                // when signing in.
                String email = textInputEditTextEmail.getText().toString().trim();
                String password = textInputEditTextPassword.getText().toString().trim();
                // && short-circuits, so the network is checked only after both fields pass, and
                // nothing is sent when either check fails.
                if (isValidate(email, password) && Utils.isNetworkConnected(this, true)) {
                    // Shown before the request and dismissed first thing in the listener, on
                    // success and failure alike.
                    mProgressDialog.show();
                    auth.createUserWithEmailAndPassword(email, password)
                            .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    mProgressDialog.dismiss();
                                    if (task.isSuccessful()) {
                                        onRegisterSuccess();
                                    } else {
                                        // The task's exception is not read, so an address already
                                        // in use and a network error show the same message.
                                        Toast.makeText(RegisterActivity.this, getString(R.string.signin_register_failed),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }
                break;

            case R.id.textViewLinkLogin:
                // This screen is finished so that back from LoginActivity does not return to it.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * The same rules as LoginActivity.isValidate: a Patterns.EMAIL_ADDRESS email and a password of
     * at least 6 characters; the first failing field gets the error and focus.
     */
    private boolean isValidate(String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // The error goes on the TextInputLayout rather than the edit text, so it shows as the
            // layout's error line under the field.
            textInputLayoutEmail.setError(getString(R.string.error_message_email));
            textInputLayoutEmail.requestFocus();
            return false;
        }
        // Cleared once the field passes, so an error from an earlier attempt goes away.
        textInputLayoutEmail.setError(null);
        if (password.length() < 6) {
            textInputLayoutPassword.setError(getString(R.string.error_message_password));
            // A password of "abc12" has 5 characters and stops here, after the email has already
            // passed.
            textInputLayoutPassword.requestFocus();
            return false;
        }
        textInputLayoutPassword.setError(null);
        return true;
    }

    /**
     * The new account is already signed in; these are the flags LoginActivity.onAuthSuccess
     * stores for a Firebase login.
     */
    private void onRegisterSuccess() {
        // Every provider flag except the Firebase one is set to false, so values left by an
        // earlier Google or Facebook login are overwritten.
        appPreferences.setBooleanValue("is_login_by_facebook", false);
        appPreferences.setBooleanValue("is_login_by_firebase", true);
        appPreferences.setBooleanValue("is_login_by_google", false);
        appPreferences.setBooleanValue("is_logout_by_google", false);
        appPreferences.setBooleanValue("is_logout_by_facebook", false);
        appPreferences.setBooleanValue("is_login", true);
        // Finished after HomeActivity starts, so back does not lead to the register form once the
        // account is signed in.
        startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
        finish();
    }
}
