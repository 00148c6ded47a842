package es.zaltaren.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * Class that represents the configuration for satellite positioning.
 * @see LocationRequest
 */
public class OutdoorLocationOptions implements Parcelable {
  /**
   * Parcelable requires this, and it is also needed to read these options back nested inside a
   * LocationRequest parcel.
   */
  public static final Parcelable.Creator<OutdoorLocationOptions> CREATOR = new Parcelable.Creator<OutdoorLocationOptions>() {
    @Override public OutdoorLocationOptions createFromParcel(Parcel in) {
      return new OutdoorLocationOptions(in);
    }

    @Override public OutdoorLocationOptions[] newArray(int size) {
      return new OutdoorLocationOptions[size];
    }
  };
  private boolean continuousMode = false;
  private int burstInterval = 5;
  private int minNumberSatellitesToRunDetector = 6;
  private float minSnrToUseSatellite = 24f;
  private float minPercentageToDetectOutdoor = 52.f;

  /**
   * The read order must mirror writeToParcel: byte, int, int, float, float. A mismatch shifts
   * every later value.
   */
  protected OutdoorLocationOptions(Parcel in) {
    continuousMode = in.readByte() != 0;
    burstInterval = in.readInt();
    minNumberSatellitesToRunDetector = in.readInt();
    minSnrToUseSatellite = in.readFloat();
    minPercentageToDetectOutdoor = in.readFloat();
  }

  private OutdoorLocationOptions(Builder as) {
    this.continuousMode = as.continuousMode;
    this.burstInterval = as.burstInterval;
    this.minNumberSatellitesToRunDetector = as.minNumberSatellitesToRunDetector;
    this.minSnrToUseSatellite = as.minSnrToUseSatellite;
    this.minPercentageToDetectOutdoor = as.minPercentageToDetectOutdoor;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }

    OutdoorLocationOptions options = (OutdoorLocationOptions) other;

    if (continuousMode != options.continuousMode) {
      return false;
    }
    if (burstInterval != options.burstInterval) {
      return false;
    }
    if (minNumberSatellitesToRunDetector != options.minNumberSatellitesToRunDetector) {
      return false;
    }
    // Float.compare is used instead of == so that NaN equals NaN, keeping equals consistent with
    // the floatToIntBits values used in hashCode.
    if (Float.compare(options.minSnrToUseSatellite, minSnrToUseSatellite) != 0) {
      return false;
    }
    return Float.compare(options.minPercentageToDetectOutdoor, minPercentageToDetectOutdoor) == 0;
  }

  /**
   * @return the value of the burst interval of the location request. See {@link Builder#burstInterval(int)}
   */
  public int getBurstInterval() {
    return burstInterval;
  }

  /**
   * @return the value of the minimum number of satellites needed to run detector. See {@link Builder#minNumberSatellitesToRunDetector(int)}
   */
  public int getMinNumberSatellitesToRunDetector() {
    return minNumberSatellitesToRunDetector;
  }

  /**
   * @return the value of the minimum percentage needed to detect outdoor. See {@link Builder#minPercentageToDetectOutdoor(float)}
   */
  public float getMinPercentageToDetectOutdoor() {
    return minPercentageToDetectOutdoor;
  }

  /**
   * @return the value of the minimum SNR to use satellite. See {@link Builder#minSnrToUseSatellite(float)}
   */
  public float getMinSnrToUseSatellite() {
    return minSnrToUseSatellite;
  }

  @Override public int hashCode() {
    int result = (continuousMode ? 1 : 0);
    result = 31 * result + burstInterval;
    result = 31 * result + minNumberSatellitesToRunDetector;
    // Both +0.0f and -0.0f compare == to +0.0f and hash to 0. Float.compare treats them as
    // unequal, which only yields a hash collision, never equal objects with different hashes.
    result = 31 * result + (minSnrToUseSatellite != +0.0f ? Float.floatToIntBits(minSnrToUseSatellite) : 0);
    result = 31 * result + (minPercentageToDetectOutdoor != +0.0f ? Float.floatToIntBits(minPercentageToDetectOutdoor) : 0);
    return result;
  }

  @Override public String toString() {
    return "OutdoorLocationOptions{" +
           "continuousMode=" + continuousMode +
           ", burstInterval=" + burstInterval +
           ", minNumberSatellitesToRunDetector=" + minNumberSatellitesToRunDetector +
           ", minSnrToUseSatellite=" + minSnrToUseSatellite +
           ", minPercentageToDetectOutdoor=" + minPercentageToDetectOutdoor +
           '}';
  }

  /**
   * @return {@code true} if the continuous mode is used for the satellite provider. See {@link Builder#continuousMode(boolean)}
   */
  public boolean useContinuousMode() {
    return continuousMode;
  }

  /**
   * Five fixed-size fields in this exact order. The Parcel constructor reads them back
   * positionally.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (continuousMode ? 1 : 0));
    dest.writeInt(burstInterval);
    dest.writeInt(minNumberSatellitesToRunDetector);
    dest.writeFloat(minSnrToUseSatellite);
    dest.writeFloat(minPercentageToDetectOutdoor);
  }

  /**
   * Class to create a valid instance of {@link OutdoorLocationOptions} for the satellite systems.
   */
  public static final class Builder {

    /**
     * These are the defaults in effect: continuous mode off, burst interval 5, at least 6
     * satellites, SNR 24 and 52 percent.
     */
    private boolean continuousMode = false;
    private int burstInterval = 5;
    private int minNumberSatellitesToRunDetector = 6;
    private float minSnrToUseSatellite = 24f;
    private float minPercentageToDetectOutdoor = 52.f;

    public Builder() {
    }

    /**
     * Lets one value be changed on existing options, e.g. new
     * Builder(options).continuousMode(true).build().
     */
    public Builder(@NonNull OutdoorLocationOptions options) {
      this.continuousMode = options.continuousMode;
      this.burstInterval = options.burstInterval;
      this.minNumberSatellitesToRunDetector = options.minNumberSatellitesToRunDetector;
      this.minSnrToUseSatellite = options.minSnrToUseSatellite;
      this.minPercentageToDetectOutdoor = options.minPercentageToDetectOutdoor;
    }

    /**
     * @return a constructed {@link OutdoorLocationOptions}.
     */
    @NonNull
    public OutdoorLocationOptions build() {
      return new OutdoorLocationOptions(this);
    }

    /**
     * @param bi the burst interval of the satellite provider.
     */
    @NonNull
    public Builder burstInterval(@IntRange(from = 1) int bi) {
      this.burstInterval = bi;
      return this;
    }

    /**
     * @param b {@code true} for activated the continuous mode for the satellite provider.
     * {@code false} to use burst location request.
     */
    @NonNull
    public Builder continuousMode(boolean b) {
      this.continuousMode = b;
      return this;
    }

    /**
     * @param mns the minimum number of satellites needed to run detector.
     */
    @NonNull
    public Builder minNumberSatellitesToRunDetector(@IntRange(from = 1) int mns) {
      this.minNumberSatellitesToRunDetector = mns;
      return this;
    }

    /**
     * @param mp the minimum percentage needed to detect outdoor position.
     */
    @NonNull
    public Builder minPercentageToDetectOutdoor(@FloatRange(from = 1) float mp) {
      this.minPercentageToDetectOutdoor = mp;
      return this;
    }

    /**
     * @param mn the minimum snr (signal noise ratio) to take a satellite position by the satellite provider.
     */
    @NonNull
    public Builder minSnrToUseSatellite(@FloatRange(from = 1) float mn) {
      this.minSnrToUseSatellite = mn;
      return this;
    }
  }
}
