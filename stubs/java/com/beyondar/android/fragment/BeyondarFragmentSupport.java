// Stand-in for BeyondAR's BeyondarFragmentSupport (com.beyondar.android.fragment.BeyondarFragmentSupport).
package com.beyondar.android.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beyondar.android.plugin.WorldPlugin;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;

/**
 * Instead of a camera view with the world drawn over it, a plain list of the world's objects
 * within the render distance: each its image and its distance from the user in metres, kept up to
 * date as objects are added and the user moves. Sensor rate and the near/far distance factors
 * only shape the camera drawing, which the list leaves out.
 */
public class BeyondarFragmentSupport extends Fragment {

    private LinearLayout list;
    private World world;
    private float maxDistanceToRender = Float.MAX_VALUE;

    private final WorldPlugin listUpdater = new WorldPlugin() {
        @Override
        public void setup(World world) {}

        @Override
        public void onWorldCleaned() { showObjects(); }

        @Override
        public void onBeyondarObjectAdded(BeyondarObject beyondarObject, BeyondarObjectList beyondarObjectList) { showObjects(); }

        @Override
        public void onBeyondarObjectRemoved(BeyondarObject beyondarObject, BeyondarObjectList beyondarObjectList) { showObjects(); }

        @Override
        public void onBeyondarObjectListCreated(BeyondarObjectList beyondarObjectList) {}

        @Override
        public void onDefaultImageChanged(String uri) { showObjects(); }

        @Override
        public void onGeoPositionChanged(double latitude, double longitude, double altitude) { showObjects(); }

        @Override
        public boolean isAttached() { return list != null; }

        @Override
        public void onDetached() {}

        @Override
        public void onResume() {}

        @Override
        public void onPause() {}
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        showObjects();
        return list;
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    public void setWorld(World world) {
        this.world = world;
        world.addPlugin(listUpdater);
        showObjects();
    }

    public void setMaxDistanceToRender(float meters) {
        maxDistanceToRender = meters;
        showObjects();
    }

    /**
     * Ignored in this stub, like the two distance setters below; in BeyondAR these calls change
     * the sensor rate and the drawing distances of the camera view.
     */
    public void setSensorDelay(int delay) {
    }

    public void setPullCloserDistance(float meters) {
    }

    public void setPushAwayDistance(float meters) {
    }

    private void showObjects() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        if (world == null || world.getBeyondarObjectList() == null) {
            return;
        }
        for (BeyondarObject object : world.getBeyondarObjectList()) {
            if (!(object instanceof GeoObject)) {
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(world.getLatitude(), world.getLongitude(),
                    ((GeoObject) object).getLatitude(), ((GeoObject) object).getLongitude(), distance);
            if (distance[0] <= maxDistanceToRender) {
                Bitmap image = world.getBitmapCache().getBitmap(object.getImageUri());
                if (image == null) {
                    image = world.getBitmapCache().getBitmap(world.getDefaultImage());
                }
                TextView row = new TextView(list.getContext());
                row.setText(Math.round(distance[0]) + " m");
                row.setCompoundDrawablesWithIntrinsicBounds(image == null ? null : new BitmapDrawable(getResources(), image), null, null, null);
                list.addView(row);
            }
        }
    }
}
