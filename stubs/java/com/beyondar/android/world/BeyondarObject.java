// Stand-in for BeyondAR's BeyondarObject (com.beyondar.android.world.BeyondarObject).
package com.beyondar.android.world;

/**
 * A thing shown in the AR world, with an image named by a URI ("res://" and a drawable id for a resource).
 */
public class BeyondarObject {

    private final long id;
    private String imageUri;

    public BeyondarObject(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setImageResource(int resId) {
        imageUri = "res://" + resId;
    }

    public String getImageUri() {
        return imageUri;
    }
}
