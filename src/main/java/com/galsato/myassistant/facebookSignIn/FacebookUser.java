package com.galsato.myassistant.facebookSignIn;

/**
 * The Facebook profile as Graph gave it; a field Graph did not give stays null.
 */
public class FacebookUser {

    public String facebookID;
    public String name;
    public String email;
    public String gender;
    public String birthday;
    /**
     * This holds the URL from picture.data.url, not image data.
     */
    public String profilePic;
    public String coverPicUrl;
}
