package com.galsato.myassistant.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galsato.myassistant.R;
import com.galsato.myassistant.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers shared by the screens: keyboard, dialogs, network checks, pictures and dates.
 */
public class Utils {

    /**
     * Picture requests need the camera and storage permissions.
     */
    private static final String[] IMAGE_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    // Keeps the soft keyboard hidden when the screen opens.
    public static void hideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Back can't close this dialog, so the caller must dismiss it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * The dialog holds emailEt and sendTv; the caller looks them up after show().
     */
    public static Dialog forgotPassword(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_forgot_password);
        return dialog;
    }

    /**
     * Whether a network is connected now; when it is not and showToast is true, a toast says so.
     */
    public static boolean isNetworkConnected(Context context, boolean showToast) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the system gives no connectivity manager, this counts as no network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // isConnected means a link is up, not that the internet answers.
        boolean connected = networkInfo != null && networkInfo.isConnected();
        if (!connected && showToast) {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * True if any network is in the CONNECTED state, the rule OopsActivity uses.
     */
    public static boolean isWorkingInternetPersent(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infoAvailableNetworks = connectivityManager.getAllNetworkInfo();
            if (infoAvailableNetworks != null) {
                // Any network in the CONNECTED state counts, whether it is the active one or not.
                for (NetworkInfo networkInfo : infoAvailableNetworks) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the camera/gallery dialog when the permissions are granted; otherwise asks for them
     * with Constants.ALL_PERMISSIONS, and the screen's onRequestPermissionsResult shows the dialog.
     */
    public static void getImage(Activity activity) {
        // The first missing permission asks for all three at once. return holds the dialog back
        // until the answer comes.
        for (String permission : IMAGE_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, IMAGE_PERMISSIONS, Constants.ALL_PERMISSIONS);
                return;
            }
        }
        cameraDialog(activity).show();
    }

    /**
     * Offers the camera (result code Constants.REQUEST_CAPTURE_IMAGE) and the gallery
     * (Constants.REQUEST_CODE_GALLERY); the screen's onActivityResult takes the picture.
     */
    public static Dialog cameraDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_pick_image);
        dialog.findViewById(R.id.cameraTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so it is not left over the screen when the picker
                // or camera returns.
                dialog.dismiss();
                backCameraOpen(activity);
            }
        });
        dialog.findViewById(R.id.galleryTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The picked image's Uri comes back in the result's data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, Constants.REQUEST_CODE_GALLERY);
            }
        });
        return dialog;
    }

    public static void backCameraOpen(Activity activity) {
        // No output Uri is given, so the camera app returns only a small thumbnail, in the
        // result's "data" extra.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Constants.REQUEST_CAPTURE_IMAGE);
    }

    /**
     * Stores the bitmap as a JPEG in the media store and returns its Uri, or null when the media
     * store refuses it.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The time in milliseconds gives a new display name on each call.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // A null Uri here means the media store refused the new entry.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // JPEG has no alpha channel, so transparent parts are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return uri;
    }

    /**
     * Decodes the image file and turns it upright by its EXIF orientation; null when the file
     * can't be decoded.
     */
    public static Bitmap rotateBitmap(String path) {
        if (path == null) {
            return null;
        }
        // The image is decoded at full size. The result is null when the file is missing or not an
        // image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // A missing tag reads as normal. Mirrored orientations match no case and are left as
            // decoded.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap the ImageView shows, as PNG bytes (stored as BLOB).
     */
    public static byte[] imageViewToByte(ImageView image) {
        // The ImageView must show a BitmapDrawable. Any other drawable makes this cast throw.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * A date picker that writes the picked date into the field as dd-MM-yyyy.
     */
    public static void date(Context context, final EditText editText) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month counts from 0 here, so day 5 with month 2 is written "05-03-" followed by
                // the four-digit year. Locale.US keeps the digits ASCII.
                editText.setText(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The calculator in a dialog, the same layout and logic as CalculatorActivity.
     */
    public static Dialog calculatorDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // The content must be set before the Calculator looks up its keys, or none of the ids are
        // found.
        dialog.setContentView(R.layout.activity_calculator);
        // The keys live under the dialog's decor view. The listeners set on them keep the
        // Calculator alive with no other reference.
        new Calculator(dialog.getWindow().getDecorView());
        return dialog;
    }
}
