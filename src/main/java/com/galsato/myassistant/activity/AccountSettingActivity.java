/*
 * Reads the signed-in Firebase user once in onCreate, shows its email, and sends both change
 * requests from onClick to that same user object. Each request is checked locally first and is
 * sent only when Utils.isNetworkConnected agrees. Its result arrives in an activity-scoped
 * listener, which updates the fields on success and shows a success or failure toast.
 */
package com.galsato.myassistant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.galsato.myassistant.R;
import com.galsato.myassistant.utils.Utils;

/**
 * Account settings for an email user, opened from HomeActivity's drawer: shows the signed-in email
 * and changes the account's email or password through Firebase Auth. Back returns to HomeActivity,
 * which stays below this screen.
 */
public class AccountSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any click can arrive; both change requests are sent on this object.
     */
    private FirebaseUser user;
    private TextView currentEmailTv;
    private EditText newEmailEt, newPasswordEt;
    private RippleView changeEmail, changePassword, backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        Utils.hideKeyboard(this);

        currentEmailTv = findViewById(R.id.currentEmailTv);
        newEmailEt = findViewById(R.id.newEmailEt);
        newPasswordEt = findViewById(R.id.newPasswordEt);
        changeEmail = findViewById(R.id.changeEmail);
        changePassword = findViewById(R.id.changePassword);
        backIv = findViewById(R.id.backIv);

        changeEmail.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // HomeActivity offers this screen to email users only, but their session may have ended.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(this, getString(R.string.signin_not_signed_in), Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the return keeps setText from reading the null
            // user.
            finish();
            return;
        }
        currentEmailTv.setText(user.getEmail());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeEmail:
                // The trimmed text is both checked and sent; it is final so the callback can show
                // it once the change succeeds.
                final String email = newEmailEt.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    newEmailEt.setError(getString(R.string.error_message_email));
                    newEmailEt.requestFocus();
                } else if (Utils.isNetworkConnected(this, true)) {
                    // Passing the activity makes the listener activity-scoped: the Tasks API
                    // removes it when the activity stops, so the callback does not run on a
                    // stopped screen.
                    user.updateEmail(email).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                // The label takes the typed value directly rather than rereading
                                // the user, and the field is cleared only on success so that a
                                // failed value stays for another try.
                                currentEmailTv.setText(email);
                                newEmailEt.setText("");
                            }
                            // Every kind of failure ends here with the same toast, including one
                            // where Firebase asks for a recent sign-in.
                            Toast.makeText(AccountSettingActivity.this, getString(task.isSuccessful()
                                    ? R.string.signin_email_changed : R.string.signin_email_change_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

            case R.id.changePassword:
                String password = newPasswordEt.getText().toString().trim();
                // Six characters is the lowest accepted length, as on the register form; "abc12"
                // has 5 characters, so it gets the error and no request is sent.
                if (password.length() < 6) {
                    newPasswordEt.setError(getString(R.string.error_message_password));
                    newPasswordEt.requestFocus();
                } else if (Utils.isNetworkConnected(this, true)) {
                    user.updatePassword(password).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                // Cleared only on success, so a failed password stays in the
                                // field.
                                newPasswordEt.setText("");
                            }
                            Toast.makeText(AccountSettingActivity.this, getString(task.isSuccessful()
                                    ? R.string.signin_password_changed : R.string.signin_password_change_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;

            case R.id.backIv:
                finish();
                break;
        }
    }
}
