/*
 * Shows one point as a labelled marker in a camera augmented-reality view. The public
 * startActivity overloads turn an indoor POI, an outdoor POI, a building or a shared location into
 * latitude, longitude, icon resource and text. The private overload puts these values in the
 * intent, and init later reads them back by the same keys. onCreate asks for any missing location
 * and camera permission on Android M and later, and init runs only once both are held. init builds
 * a World holding a single GeoObject, whose image is a bitmap drawn from an inflated marker
 * layout, and hands the world to the AR fragment. onResume and onPause switch the shared
 * BeyondarLocationManager on and off, and onDestroy detaches the world from it.
 */
package com.priradex.eilo.ui.augmented_reality;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.ui.base.BaseActivity;
import com.priradex.eilo.util.ResourcesUtils;
import com.priradex.eilo.util.ZaltarenSdkHandler;
import com.beyondar.android.fragment.BeyondarFragmentSupport;
import com.beyondar.android.plugin.WorldPlugin;
import com.beyondar.android.util.location.BeyondarLocationManager;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

public class AugmentedRealityActivity extends BaseActivity {

    /**
     * Ties the requestPermissions call in onCreate to the branch handled in
     * onRequestPermissionsResult.
     */
    private static final int REQUESTPERMISSIONS_REQUESTCODE = 1;
    private static final int FICTICIOUS_BITMAP_RESOURCEID = 1;

    private BeyondarFragmentSupport beyondarFragment;
    private World world;
    /**
     * Progress layout that the world plugin hides once a geo position arrives.
     */
    private LinearLayout linearLayoutObteniendoUbicacion;


    public static void startActivity(Context context, IndoorPoi indoorPoi) {
        // The indoor POI is placed outdoors through its building, which gives the latitude and
        // longitude for the marker.
        LatLng latLng = ZaltarenSdkHandler.getOutdoorPosition(indoorPoi, indoorPoi.getBuilding());

        startActivity(
                        context,
                latLng.latitude,
                latLng.longitude,
                ResourcesUtils.getPoiCategoryMarkerIcon(context, indoorPoi.getCategoryCode(), true),
                indoorPoi.getName()
        );

    }

    public static void startActivity(Context context, OutdoorPoi outdoorPoi) {
        startActivity(
                context,
                outdoorPoi.getLatitude(),
                outdoorPoi.getLongitude(),
                ResourcesUtils.getPoiCategoryMarkerIcon(context, outdoorPoi.getCategoryCode(), true),
                outdoorPoi.getName()
        );

    }

    public static void startActivity(Context context, ZaltarenBuilding zaltarenBuilding) {
        startActivity(
                context,
                zaltarenBuilding.getLatitud(),
                zaltarenBuilding.getLongitud(),
                R.drawable.marker_building_selected,
                zaltarenBuilding.getName()
        );

    }

    public static void startActivity(Context context, LatLng sharedLocation) {
        startActivity(
                context,
                sharedLocation.latitude,
                sharedLocation.longitude,
                R.drawable.marker_shared_location,
                context.getString(R.string.share_location_detail_title)
        );

    }

    private static void startActivity(Context context, double latitude, double longitude,
                                      int iconAsResourceId, String text) {

        Intent intent = new Intent(context, AugmentedRealityActivity.class);
        // These four keys must match the ones read in init and onResume. A missing latitude or
        // longitude reads back as 0, and a missing icon reads back as -1.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("iconAsResourceId", iconAsResourceId);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }


    // onCreate
    // ------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen from turning off while the camera view is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] permisos = null;

            // Collects only the permissions not yet held. With both missing the array is
            // {ACCESS_FINE_LOCATION, CAMERA}; with only the camera missing it is {CAMERA}.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                permisos = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {

                if (permisos == null) {
                    permisos = new String[] { Manifest.permission.CAMERA };

                } else {
                    permisos = new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CAMERA
                    };
                }
            }

            if (permisos != null) {
                // init is deferred to onRequestPermissionsResult, so until then no layout is set
                // and world stays null.
                requestPermissions(permisos, REQUESTPERMISSIONS_REQUESTCODE);

            } else {
                init();
            }

        } else {
            // Before M, permissions are granted at install time, so init runs at once.
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Other request codes match no case and are ignored.
        switch (requestCode) {

            case REQUESTPERMISSIONS_REQUESTCODE: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0) {
                    finish();
                    return;
                }
                // Every requested permission must be granted; a single denial finishes the
                // activity without calling init.
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        return;
                    }
                }

                init();

            }
        }
    }

    private void init() {
        // The layout is set here rather than in onCreate, so the views and the fragment exist only
        // after the permissions are held.
        setContentView(R.layout.activity_augmented_reality);

        // Set up the AR fragment
        beyondarFragment =
                (BeyondarFragmentSupport) getSupportFragmentManager().findFragmentById(R.id.beyondar_fragment);
        linearLayoutObteniendoUbicacion = (LinearLayout) findViewById(R.id.linear_layout_obteniendo_ubicacion);

        world = new World(this);

        // The user can set the default bitmap. This is useful in case
        // your images are not packaged in the apk
        world.setDefaultImage(R.drawable.marker_other_selected);

        // Only onGeoPositionChanged does any work, hiding the progress layout on each position
        // update. The other callbacks are empty, and isAttached returns false.
        world.addPlugin(new WorldPlugin() {
            @Override
            public void onWorldCleaned() {}

            @Override
            public void onBeyondarObjectAdded(BeyondarObject beyondarObject, BeyondarObjectList beyondarObjectList) {}
            @Override
            public void onBeyondarObjectRemoved(BeyondarObject beyondarObject, BeyondarObjectList beyondarObjectList) {}

            @Override
            public void onBeyondarObjectListCreated(BeyondarObjectList beyondarObjectList) {}
            @Override
            public void onDefaultImageChanged(String s) {}

            @Override
            public void onGeoPositionChanged(double latitude, double longitude, double altitude) {
                linearLayoutObteniendoUbicacion.setVisibility(View.GONE);
            }

            @Override
            public void setup(World world) {}

            @Override
            public boolean isAttached() {
                return false;
            }

            @Override
            public void onDetached() {}

            @Override
            public void onResume() {}

            @Override
            public void onPause() {}
        });


        // Registers the world for location updates from BeyondarLocationManager, which uses the
        // system LocationManager set on the next line. onDestroy removes this registration.
        BeyondarLocationManager.addWorldLocationUpdate(world);
        BeyondarLocationManager.setLocationManager((LocationManager) getSystemService(LOCATION_SERVICE));

        // Create an object. It represents a point in the world.
        GeoObject go1 = new GeoObject(FICTICIOUS_BITMAP_RESOURCEID);
        go1.setGeoPosition(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        world.getBitmapCache().storeBitmap(
                "res://" + Integer.toString(FICTICIOUS_BITMAP_RESOURCEID),
                getMarkerBitmap(
                        getIntent().getIntExtra("iconAsResourceId", -1),
                        getIntent().getStringExtra("text")
                )
        );
        go1.setImageResource(FICTICIOUS_BITMAP_RESOURCEID);

        // Add the object to the world
        world.addBeyondarObject(go1);

        // Fastest sensor updates
        beyondarFragment.setSensorDelay(SensorManager.SENSOR_DELAY_FASTEST);

        // Change the max distance to load places
        beyondarFragment.setMaxDistanceToRender(100000);

        // Set the distance factor
        beyondarFragment.setPullCloserDistance(20f);

        // Set the distance factor
        beyondarFragment.setPushAwayDistance(10f);

        // Assign the world to the fragment
        beyondarFragment.setWorld(world);

        // Setup Activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The navigation arrow closes the activity directly.
        toolbar.setNavigationOnClickListener(v -> finish());
    }


    // onResume & onPause
    //--------------------------------------------------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();

        // Location is enabled on every resume, including while init has not yet run; onPause
        // disables it again.
        BeyondarLocationManager.enable();

        // world is null while permissions are pending or were denied. Once init has run, the
        // marker bitmap is rebuilt from the intent extras and stored under the same key as in
        // init.
        if (world != null) {
            world.getBitmapCache().storeBitmap(
                    "res://" + Integer.toString(FICTICIOUS_BITMAP_RESOURCEID),
                    getMarkerBitmap(
                            getIntent().getIntExtra("iconAsResourceId", -1),
                            getIntent().getStringExtra("text")
                )
            );
        }
    }

    @Override
    protected void onPause() {
        // Paired with enable in onResume, so no location updates are requested while the activity
        // is paused.
        BeyondarLocationManager.disable();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (world != null) {
            // Undoes the registration made in init, and is skipped when init never ran.
            BeyondarLocationManager.removeWorldLocationUpdate(world);
        }
        super.onDestroy();
    }


    // Utils
    //--------------------------------------------------------------------------------------------

    private static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view take whatever size its content asks for; the 0 size is ignored
        // in this mode.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);

        // Layout must happen before draw, or the child views would have no positions.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The bitmap matches the measured size; a view measuring 0 wide or 0 high makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);

        return bitmap;
    }

    private Bitmap getMarkerBitmap(int imageAsResourceId, String text) {
        // A throwaway LinearLayout parent lets the inflater apply the root layout parameters
        // without adding the view to any hierarchy.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.layout_augmented_reality_marker, new LinearLayout(this), false);
        ((ImageView) linearLayout.findViewById(R.id.imageView)).setImageResource(imageAsResourceId);
        ((TextView) linearLayout.findViewById(R.id.textView)).setText(text);

        // Each call inflates and draws a fresh view, so init and every later onResume produce a
        // new bitmap.
        return getViewBitmap(linearLayout);
    }
}
