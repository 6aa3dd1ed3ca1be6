// A stand-in for the Facebook SDK's GraphRequest: plain, only the members the app calls. A "me"
// request answers with the asked fields ("fields" parameter, comma-separated) of the profile the
// login answer carried, or with null when it carried none; nothing is fetched.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** The callback runs later on the main thread, as the SDK's does. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer(), new GraphResponse());
            }
        });
    }

    /**
     * Built from the login answer's profile, unlike the SDK, which fetches these fields from the
     * Graph API.
     */
    private JSONObject answer() {
        if (accessToken == null || accessToken.profile == null) {
            return null;
        }
        try {
            JSONObject profile = new JSONObject(accessToken.profile);
            JSONObject object = new JSONObject();
            for (String field : parameters.getString("fields", "").split(",")) {
                if (profile.has(field.trim())) {
                    object.put(field.trim(), profile.get(field.trim()));
                }
            }
            return object;
        } catch (JSONException e) {
            return null;
        }
    }
}
