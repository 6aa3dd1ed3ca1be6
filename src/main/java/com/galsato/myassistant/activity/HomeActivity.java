/*
 * Runs the home screen shown after login or guest entry: it fills the navigation drawer header and
 * menu from boolean flags in AppPreferences, and wires the home tiles and drawer items to other
 * activities. The web tiles check connectivity, then store a URL under "social" and a display
 * title under "social_title" in preferences before starting the browsing activity, so the values
 * travel through preferences instead of intent extras. Logout picks its path from the same login
 * flags, clears them and returns to LoginActivity. A Firebase auth listener lives only between
 * onStart and onStop, and the back button needs two presses within two seconds to exit.
 */
package com.galsato.myassistant.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.galsato.myassistant.R;
import com.galsato.myassistant.database.DBManager;
import com.galsato.myassistant.network.AppPreferences;
import com.galsato.myassistant.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Implements the drawer's item callback itself, so onNavigationItemSelected below receives every
 * menu tap once onCreate has registered this activity.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    private DrawerLayout drawer;
    private AppPreferences appPreferences;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Built in onCreate, added to auth in onStart and removed in onStop, so it receives auth
     * changes only while the activity is visible.
     */
    private FirebaseAuth.AuthStateListener authListener;
    private FirebaseAuth auth;
    private AdView mAdView;
    /**
     * Written only when the listener sees a non-null user; a signed-out state leaves the last
     * email in place instead of clearing it.
     */
    private String fireBaseUserEmail;
    /**
     * Tiles for in-app features; their handlers open local screens with no connectivity check.
     */
    private RippleView catlog,appointments,notes,teamdetails;
    /**
     * Views in the first header of the navigation drawer, filled by getProfile or getSocialProfile
     * depending on the login flags.
     */
    private TextView email,name;
    private ImageView profilePic;
    /**
     * Tiles that open web pages; each handler checks connectivity before storing its URL and
     * starting a browsing activity.
     */
    private RippleView google,facebook,instagram,twitter,pintrast,youtube,linkdin,paytm,amazon,ebay,myntra,flipcart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; a missing view gives null from
        // findViewById and the later setOnClickListener call would throw.
        setContentView(R.layout.activity_loggedin);

        appPreferences=AppPreferences.getPrefs(this);
        Toolbar toolbar = findViewById(R.id.toolbar);

        NavigationView navigationView = findViewById(R.id.nav_view);

        // Header view 0 is the drawer's first header; the three profile views are all looked up
        // inside it.
        email = navigationView.getHeaderView(0).findViewById(R.id.user_Email);
        name = navigationView.getHeaderView(0).findViewById(R.id.user_Name);
        profilePic= navigationView.getHeaderView(0).findViewById(R.id.profile_Pic);

        catlog= findViewById(R.id.catlogitems);
        appointments= findViewById(R.id.appointments);
        notes= findViewById(R.id.notesdetail);
        teamdetails= findViewById(R.id.teamDetails);

        google= findViewById(R.id.google);
        facebook= findViewById(R.id.facebook);
        instagram= findViewById(R.id.insta);
        pintrast= findViewById(R.id.pin);
        twitter= findViewById(R.id.twitter);
        youtube= findViewById(R.id.youtube);
        paytm= findViewById(R.id.paytm);
        linkdin= findViewById(R.id.linkdin);
        amazon= findViewById(R.id.amazon);
        ebay= findViewById(R.id.ebay);
        myntra= findViewById(R.id.myntra);
        flipcart= findViewById(R.id.flip);


        auth=FirebaseAuth.getInstance();
        // Only records the signed-in user's email; it does not change any views or preference
        // flags.
        authListener=new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                FirebaseUser user=firebaseAuth.getCurrentUser();
                if (user!=null){
                    fireBaseUserEmail=user.getEmail();
                }
            }
        };

        // Settings and share-card items start hidden, and the branches below show them only for
        // certain login states.
        Menu menu=navigationView.getMenu();
        MenuItem profEdit=menu.findItem(R.id.nav_setting);
        profEdit.setVisible(false);


        MenuItem shareCardItem=menu.findItem(R.id.nav_share_card);
        shareCardItem.setVisible(false);

        // Guests, marked by "is_skip_login", never see the logout item.
        MenuItem logout=menu.findItem(R.id.logout);
        if (appPreferences.getBooleanValue("is_skip_login")){
            logout.setVisible(false);
        }

        // The flags are tested in a fixed order and only the first true one runs. For example, a
        // Firebase user who has created a profile takes this branch, so the share card shows and
        // the database profile loads, but the settings item stays hidden because the Firebase
        // branch is skipped.
        if(appPreferences.getBooleanValue("profile created")){
            shareCardItem.setVisible(true);
            getProfile();
        }
        else if(appPreferences.getBooleanValue("is_login_by_firebase")){
            getProfile();
            profEdit.setVisible(true);
        }
        else if(appPreferences.getBooleanValue("is_login_by_facebook")){
            getSocialProfile();
        }

        else if(appPreferences.getBooleanValue("is_login_by_google")){
            getSocialProfile();
        }

        else if(appPreferences.getBooleanValue("is_skip_login")){
            getProfile();
        }

            // Ads are initialised and a request is sent on every creation of this activity; the ad
            // view shows whatever the network returns.
            MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Every callback is empty, so a failed or closed ad has no effect on the screen.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

            // The toolbar must be the support action bar before ActionBarDrawerToggle is built
            // with it further down.
            setSupportActionBar(toolbar);

        // Offline, this handler opens OopsActivity as a new task and finishes the home screen;
        // online, it writes the URL and title, then starts SocialActivity.
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    // Both preference writes happen before startActivity, so the started screen is
                    // created after the new URL and title are already stored.
                    appPreferences.setStringValue("social","https://www.google.com/");
                    appPreferences.setStringValue("social_title","Google");
                    startActivity(i);
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://www.facebook.com/");
                    appPreferences.setStringValue("social_title","Facebook");
                    startActivity(i);
                }
            }
        });

        // Offline, this handler and the ones after it open OopsActivity without finishing, so the
        // home screen stays in the back stack; only the Google and Facebook tiles, and the weather
        // drawer item, finish it.
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://www.instagram.com/");
                    appPreferences.setStringValue("social_title","Instagram");
                    startActivity(i);
                }
            }
        });

        pintrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://in.pinterest.com/");
                    appPreferences.setStringValue("social_title","Pinterest");
                    startActivity(i);
                }
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://twitter.com/");
                    appPreferences.setStringValue("social_title","Twitter");
                    startActivity(i);
                }
            }
        });

        ebay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://www.ebay.com/");
                    appPreferences.setStringValue("social_title","ebay");
                    startActivity(i);
                }
            }
        });

        flipcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://www.flipkart.com/");
                    appPreferences.setStringValue("social_title","flipkart");
                    startActivity(i);
                }
            }
        });

        // This tile starts YoutubeActivity and writes only "social", so "social_title" keeps
        // whatever the last web tile stored.
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,YoutubeActivity.class);
                    appPreferences.setStringValue("social","https://www.youtube.com/");
                    startActivity(i);
                }
            }
        });

        linkdin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://in.linkedin.com/");
                    appPreferences.setStringValue("social_title","Linkedin");
                    startActivity(i);
                }
            }
        });

        amazon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://www.amazon.in/");
                    appPreferences.setStringValue("social_title","amazon");
                    startActivity(i);
                }
            }
        });

        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://paytm.com/");
                    appPreferences.setStringValue("social_title","Paytm");
                    startActivity(i);
                }
            }
        });

        myntra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                    Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent i=new Intent(HomeActivity.this,SocialActivity.class);
                    appPreferences.setStringValue("social","https://www.myntra.com/");
                    appPreferences.setStringValue("social_title","myntra");
                    startActivity(i);
                }
            }
        });

        // The four feature tiles start their screens directly, with no preference writes and no
        // network check.
        catlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivity.this,CatlogItemListActivity.class);
                startActivity(i);
            }
        });

        appointments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivity.this,AppointMentActivity.class);
                startActivity(i);
            }
        });


        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivity.this,NotesActivity.class);
                startActivity(i);
            }
        });


        teamdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(HomeActivity.this,TeamMamberActivity.class);
                startActivity(i);
            }
        });

        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * Dispatches on the tapped item's id; every path, including unknown ids, ends by closing the
     * drawer and returning true so the item counts as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.catlog) {
            startActivity(new Intent(getApplicationContext(),CatlogItemListActivity.class));
        } else if (id == R.id.nav_profile) {
                startActivity(new Intent(getApplicationContext(),ProfileActivity.class));
        } else if (id == R.id.team) {
                startActivity(new Intent(getApplicationContext(),TeamMamberActivity.class));
        } else if (id == R.id.nav_appointment) {
                startActivity(new Intent(getApplicationContext(),AppointMentActivity.class));
        } else if (id == R.id.weather) {
            // Weather is the only drawer item that checks connectivity; offline it replaces the
            // home screen with OopsActivity and finishes this activity.
            if(!Utils.isWorkingInternetPersent(HomeActivity.this)){
                Intent intent = new Intent(HomeActivity.this, OopsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), WeatherReportActivity.class));
            }
        } else if (id == R.id.notes) {
                startActivity(new Intent(getApplicationContext(),NotesActivity.class));
        } else if (id == R.id.calc) {
                startActivity(new Intent(getApplicationContext(),CalculatorActivity.class));
        } else if (id == R.id.nav_setting) {
            // Account settings open only for Firebase logins; Facebook, Google and guest users get
            // ProfileSetupActivity, and if no flag is set, nothing starts.
            if (appPreferences.getBooleanValue("is_login_by_firebase")) {
                Intent i = new Intent(this, AccountSettingActivity.class);
                startActivity(i);
            } else
            if (appPreferences.getBooleanValue("is_login_by_facebook")) {
               Intent i = new Intent(this, ProfileSetupActivity.class);
                startActivity(i);
            } else
            if (appPreferences.getBooleanValue("is_login_by_google")) {
               Intent i = new Intent(this, ProfileSetupActivity.class);
                startActivity(i);
            } else
            if (appPreferences.getBooleanValue("is_skip_login")) {
                Intent i = new Intent(this, ProfileSetupActivity.class);
                startActivity(i);
            }
        } else if (id == R.id.nav_share_card) {
            startActivity(new Intent(getApplicationContext(),BusinessCardActivity.class));

        } else if (id == R.id.nav_Refer) {
            // Shares a plain-text recommendation through the system chooser; any exception is
            // caught and ignored, so a failure shows nothing to the user.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Assistant");
                String shareMessage = "\nLet me recommend you this application\n\n";
                shareMessage += "https://play.google.com/store/apps/details?id=com.galsato.myassistant" + "\n\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch (Exception e) {
            }

         } else if (id == R.id.logout) {
          // Flags are tested Firebase, then Facebook, then Google, then guest; only the first true
          // one runs. Guests get only a toast, since they cannot sign out.
          if (appPreferences.getBooleanValue("is_login_by_firebase")){
              signOut();
        }else {
            if (appPreferences.getBooleanValue("is_login_by_facebook"))
                signOutFacebook();
            else {
                if (appPreferences.getBooleanValue("is_login_by_google"))
                    signOutGoogle();
                else{
                    if (appPreferences.getBooleanValue("is_skip_login")){
                        Toast.makeText(this, "You are an guest user! Please login first", Toast.LENGTH_SHORT).show();
                    }
                }
            }
           }
        }
        // Runs after every branch, so the drawer is already closing when the new screen appears.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press, and the double-press exit timer does not
        // start.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Second press inside the window: super.onBackPressed finishes this activity, and
            // finishAffinity also finishes the activities below it in the task that share its
            // affinity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                finishAffinity();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            // Example: a press at 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5
            // s finds the flag reset and only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }

    /**
     * Loads the header from the local database when "profile created" is true, otherwise from
     * placeholder strings and the default user drawable.
     */
    private void getProfile(){
        if(appPreferences.getBooleanValue("profile created")){
            DBManager dbManager=new DBManager(this);
            dbManager.openDataBase();

            // Expects at least one row, with the picture bytes in column 1, the name in column 2
            // and the email in column 5.
            Cursor c = dbManager.retrieveProfile();
            c.moveToFirst();

            byte[] imageBytes= c.getBlob(1);
            // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null)
            // then leaves the picture view empty.
            Bitmap image= BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length);
            profilePic.setImageBitmap(image);
            name.setText(c.getString(2));
            email.setText(c.getString(5));

            // The cursor is closed before the database, because the cursor reads from that open
            // connection.
            c.close();
            dbManager.closeDataBase();

        }
        else {
            name.setText(getString(R.string.dummy_name));
            email.setText(getString(R.string.dummy_email));
            profilePic.setImageDrawable(getDrawable(R.drawable.user));
        }
    }

    /**
     * Reads the name, email and picture URL that preferences hold for social logins; Picasso shows
     * the user drawable while the image loads in the background and replaces it when loading
     * finishes.
     */
    private void getSocialProfile() {
        String userName = appPreferences.getStringValue("user_name");
        String userEmail = appPreferences.getStringValue("user_email");
        String imageUrl = appPreferences.getStringValue("image_url");
        Picasso.with(this).load(imageUrl).placeholder(R.drawable.user).into(profilePic);
        name.setText(userName);
        email.setText(userEmail);
    }

    /**
     * Does nothing unless Utils.isNetworkConnected returns true; otherwise it signs out of
     * Firebase, clears the general and Firebase login flags, and replaces this screen with
     * LoginActivity.
     */
    private void signOut() {
        if (Utils.isNetworkConnected(HomeActivity.this,true)) {
            auth.signOut();
            appPreferences.setBooleanValue("is_login",false);
            appPreferences.setBooleanValue("is_login_by_firebase",false);
            Intent i = new Intent(this,LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Adding the listener here and removing it in onStop pairs each registration with one removal
     * for every visible period.
     */
    @Override
    public void onStart() {
        super.onStart();
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // authListener is always assigned in onCreate, so this guard only matters if onStop ever
        // runs before it is set.
        if (authListener!=null){
            auth.removeAuthStateListener(authListener);
        }
    }

    /**
     * Makes no Facebook SDK call here; it clears the login flags and sets "is_logout_by_facebook"
     * and "is_come_from_home" before starting LoginActivity, so the login screen starts with those
     * flags already set.
     */
    private void signOutFacebook() {
        if(Utils.isNetworkConnected(HomeActivity.this,true)) {
            appPreferences.setBooleanValue("is_login",false);
            appPreferences.setBooleanValue("is_login_by_facebook",false);
            appPreferences.setBooleanValue("is_logout_by_facebook",true);
            appPreferences.setBooleanValue("is_come_from_home",true);
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Mirrors the Facebook path with Google flags: two login flags cleared and two return flags
     * set, all before LoginActivity starts; without a network connection, nothing changes.
     */
    private void signOutGoogle() {
        if(Utils.isNetworkConnected(HomeActivity.this,true)) {
            appPreferences.setBooleanValue("is_login_by_google",false);
            appPreferences.setBooleanValue("is_login",false);
            appPreferences.setBooleanValue("is_logout_by_google",true);
            appPreferences.setBooleanValue("is_come_from_home",true);
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
