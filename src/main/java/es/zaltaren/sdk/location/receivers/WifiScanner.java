/*
 * Runs repeated Wi-Fi scans and publishes each result list as WifiScanData on the SensorDataHub.
 * start() acquires a scan-only Wi-Fi lock, registers this receiver for scan results and an inner
 * receiver for Wi-Fi state changes, then tries a first scan; stop() undoes these. Each scan result
 * keeps only access points with levels strictly between -100 and -30. It then schedules the next
 * scan after an adaptive delay that steers the gap between results towards 2500 ms when BLE is
 * enabled on API 18 or newer, and towards 950 ms otherwise.
 */
package es.zaltaren.sdk.location.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import es.zaltaren.sdk.location.sensor.SensorDataHub;
import es.zaltaren.sdk.location.config.LocationConfig;
import es.zaltaren.sdk.location.data.WifiScanData;

import java.util.ArrayList;
import java.util.List;

public final class WifiScanner extends BroadcastReceiver {
    private static final String TAG = WifiScanner.class.getSimpleName();

    private boolean started = false;
    /**
     * Holds the extra milliseconds waited before the next scan; it grows or shrinks with each
     * result and never drops below 0.
     */
    private int scanDelay = 0;
    private long lastScanTime = 0;

    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
    private final Context context;
    public final Handler handler;
    private WifiStateReceiver wifiStateReceiver;

    public WifiScanner(Context context) {
        this.handler = new Handler();
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.wifiLock = this.wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "WifiLock");
        this.wifiStateReceiver = new WifiStateReceiver();
    }

    private void startScanIfAllowed() {
        if (started && LocationConfig.isWifiEnabled()) {
            boolean scanAlwaysAvailable = false;

            boolean isAirplaneModeEnabled;
            if (Build.VERSION.SDK_INT < 17) {
                isAirplaneModeEnabled = Settings.System.getInt(this.context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0;
            } else {
                isAirplaneModeEnabled = Settings.Global.getInt(this.context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
            }

            // On API 18 and newer, when the system cannot scan with Wi-Fi off and airplane mode is
            // off, the user is shown the system prompt to allow it. NEW_TASK is needed to start an
            // activity from a non-activity context.
            if (Build.VERSION.SDK_INT >= 18) {
                scanAlwaysAvailable = wifiManager.isScanAlwaysAvailable();
                if (!scanAlwaysAvailable && !isAirplaneModeEnabled) {
                    Intent intent = new Intent(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            // Below API 18 scanAlwaysAvailable stays false. In that case switched-off Wi-Fi is
            // turned on and the scan waits 1000 ms; otherwise the scan starts at once.
            if (!scanAlwaysAvailable && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wifiManager.startScan();
                    }
                }, 1000);
            } else {
                wifiManager.startScan();
            }
        }
    }

    /**
     * Start the scan if all conditions are met
     */
    public synchronized void start() {
        // Guarded by started, so repeated calls acquire the lock and register the receivers only
        // once.
        if (!this.started && LocationConfig.isWifiEnabled()) {
            this.started = true;
            this.wifiLock.acquire();
            this.context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            this.context.registerReceiver(this.wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            this.startScanIfAllowed();
        }
    }

    /**
     * Stop the scan
     */
    public synchronized void stop() {
        // Stop acts even if Wi-Fi was disabled in config after start, so the receivers and
        // lock are released.
        if (this.started) {
            try {
                this.context.unregisterReceiver(this);
                this.context.unregisterReceiver(this.wifiStateReceiver);
                // Checking isHeld keeps release() from running on a lock that is not held.
                if (this.wifiLock.isHeld()) {
                    this.wifiLock.release();
                }
                this.started = false;
            } catch (Exception e) {
                // receivers were not registered
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        List<ScanResult> wifiScan = this.wifiManager.getScanResults();

        //filter signals above or below threshold
        List<ScanResult> wifiScanPicked = new ArrayList<>();
        // The bounds are exclusive: levels of -30 and -100 themselves are dropped, while -31 and
        // -99 are kept.
        for(ScanResult scanResult : wifiScan) {
            if(scanResult.level < -30 && scanResult.level > -100) {
                wifiScanPicked.add(scanResult);
            }
        }

        final long now = System.currentTimeMillis();
        SensorDataHub.getInstance().publish(new WifiScanData(now, wifiScanPicked));

        if (this.started) {
            // The first result after construction has lastScanTime 0, so its interval is taken as
            // 950 ms.
            long timeInterval_ms = System.currentTimeMillis() - this.lastScanTime;
            if (this.lastScanTime == 0) {
                timeInterval_ms = 950;
            }

            int totalWifiNotificationPeriod_ms = (LocationConfig.isBleEnabled() && Build.VERSION.SDK_INT >= 18) ? 2500 : 950;
            // With a 2500 ms target, a gap of 1800 ms adds 700 to scanDelay and a later gap of
            // 2700 ms takes 200 off it. With a 950 ms target, the first result changes nothing.
            if (timeInterval_ms < totalWifiNotificationPeriod_ms) {
                int delayMorePeriod = (int) ((totalWifiNotificationPeriod_ms - timeInterval_ms));
                this.scanDelay += delayMorePeriod;
            } else if (timeInterval_ms > totalWifiNotificationPeriod_ms) {
                int lessDelay = (int) (timeInterval_ms - totalWifiNotificationPeriod_ms);
                this.scanDelay = Math.max(0, this.scanDelay - lessDelay);
            }

            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wifiManager.startScan();
                }
            }, this.scanDelay);

        }
        // Updated after the started check, so the next interval is measured from this result.
        lastScanTime = now;
    }


    /**
     * Any Wi-Fi state change while started reruns startScanIfAllowed, which turns Wi-Fi back on if
     * it was switched off and scan-always is unavailable.
     */
    private final class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (started && LocationConfig.isWifiEnabled()) {
                startScanIfAllowed();
            }
        }
    }

}
