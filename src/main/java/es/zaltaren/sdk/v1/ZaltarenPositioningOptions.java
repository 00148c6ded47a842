/*
 * Positioning settings: which sensors to use, whether to replay simulated positions, the provider
 * mode, car mode and the delay between positions, all set through Builder. The options object
 * keeps a reference to its Builder and reads the builder's fields on every getter call. Setters
 * called on the builder after build() therefore change options that were already built.
 */
package es.zaltaren.sdk.v1;

import java.io.InputStream;

@Deprecated
public final class ZaltarenPositioningOptions {

    /**
     * The provider Builder starts with unless setZaltarenLocationProvider is called.
     */
    public static final ZaltarenLocationProvider DEFAULT_ZALTAREN_LOCATION_PROVIDER = ZaltarenLocationProvider.HYBRID;

    private Builder builder;

    private ZaltarenPositioningOptions(Builder builder) {
        this.builder = builder;
    }

    public final long getDelayBetweenPositions() {
        return this.builder.delayBetweenPositions;
    }

    public final boolean getPositioningByCar() {
        return this.builder.positioningByCar;
    }

    public final boolean getSimulatePositions() {
        return this.builder.simulatePositions;
    }

    public final InputStream getSimulatedDataFile() {
        // Throws instead of returning null when no stream was set, so this must only be called
        // after setSimulatedDataFile.
        if (this.builder.simulatedDataFile == null) {
            throw new IllegalStateException("The file with the simulated positions is not valid");
        }
        return this.builder.simulatedDataFile;
    }

    public final ZaltarenLocationProvider getZaltarenLocationProvider() {
        return this.builder.zaltarenLocationProvider;
    }

    public final boolean getUseBle() {
        return this.builder.useBle;
    }

    @Deprecated
    public final boolean getUseMag() {
        return true;
    }

    public final boolean getUseWifi() {
        return this.builder.useWifi;
    }

    public static final class Builder {
        /**
         * Defaults: simulation off, BLE and Wi-Fi on, car mode off, HYBRID provider and a 1000 ms
         * delay.
         */
        private boolean simulatePositions = false;
        private InputStream simulatedDataFile;

        private boolean useBle = true;
        private boolean useWifi = true;

        private boolean positioningByCar = false;

        private ZaltarenLocationProvider zaltarenLocationProvider = ZaltarenPositioningOptions.DEFAULT_ZALTAREN_LOCATION_PROVIDER;

        private boolean useMag = true;

        /**
         * In milliseconds; the default of 1000 means one position per second.
         */
        private long delayBetweenPositions = 1000l;

        public final ZaltarenPositioningOptions build() {
            // The builder itself is handed over, not a copy, so two options objects built from one
            // builder share the same state.
            return new ZaltarenPositioningOptions(this);
        }

        public final Builder setDelayBetweenPositions(long millisecons) {
            // No check is made, so zero or negative values are stored as given.
            this.delayBetweenPositions = millisecons;
            return this;
        }

        public final Builder setPositioningByCar(boolean positioningByCar) {
            this.positioningByCar = positioningByCar;
            return this;
        }

        public final Builder setSimulatePositions(boolean simulatePositions) {
            this.simulatePositions = simulatePositions;
            return this;
        }

        public final Builder setSimulatedDataFile(InputStream simulatedDataFile) {
            // The stream is only stored here; nothing in this class reads or closes it.
            this.simulatedDataFile = simulatedDataFile;
            return this;
        }

        public final Builder setZaltarenLocationProvider(ZaltarenLocationProvider zaltarenLocationProvider) {
            // null is accepted, and getZaltarenLocationProvider will then return null.
            this.zaltarenLocationProvider = zaltarenLocationProvider;
            return this;
        }

        public final Builder setUseBle(boolean useBle) {
            this.useBle = useBle;
            return this;
        }

        @Deprecated
        public final Builder setUseMag(boolean useMag) {
            return this;
        }

        public final Builder setUseWifi(boolean useWifi) {
            this.useWifi = useWifi;
            return this;
        }
    }

    public enum ZaltarenLocationProvider {HYBRID, CLOUD, INPHONE}
}
