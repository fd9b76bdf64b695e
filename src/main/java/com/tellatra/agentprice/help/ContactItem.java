/*
 * Holds one help page, an image resource id and its text, and is Serializable so PageFragment can
 * store it in a Bundle.
 */
package com.tellatra.agentprice.help;

import java.io.Serializable;

public class ContactItem implements Serializable {
    /**
     * Static, so it is shared by every instance and by every screen that reads it.
     */
    public static ContactItem selectedItem;
    private int photoID;
    private String about;

    public ContactItem(int photoID, String about) {
        this.photoID = photoID;

        this.about = about;
    }

    /**
     * PageFragment passes this to ImageView.setImageResource, so it must be a drawable resource
     * id.
     */
    public int getPhotoID() {

        return photoID;
    }

    public String getAbout() {
        return about;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public void setAbout(String about) {
        this.about = about;
    }
}
