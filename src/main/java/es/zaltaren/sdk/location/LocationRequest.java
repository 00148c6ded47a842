package es.zaltaren.sdk.location;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A request to the location system. The request allow the developer to select option about how to get
 * locations.
 *
 * An example of use:
 * <pre><code>
 *     LocationRequest request = new LocationRequest.Builder()
 *                                   .buildingIdentifier(identifier)
 *                                   .indoorProvider(IndoorProvider.HYBRID)
 *                                   .useBle(true)
 *                                   .useWifi(true)
 *                                   .motionMode(MotionMode.BY_CAR)
 *                                   .useDeadReckoning(false)
 *                                   .interval(1000)
 *                                   .build();
 * </code></pre>
 *
 *  @see LocationManager
 */
public class LocationRequest implements Parcelable {
  private static final String TAG = LocationRequest.class.getSimpleName();
  /**
   * Parcelable requires this; it rebuilds requests through the Parcel constructor, bypassing the
   * builder's checks.
   */
  public static final Creator<LocationRequest> CREATOR = new Creator<LocationRequest>() {
    @Override public LocationRequest createFromParcel(Parcel in) {
      return new LocationRequest(in);
    }

    @Override public LocationRequest[] newArray(int size) {
      return new LocationRequest[size];
    }
  };
  /**
   * "-1" is the global-mode marker that useGlobalLocation() checks. The constructor keeps it
   * whenever the builder's id is null or empty.
   */
  private String buildingIdentifier = "-1";
  /**
   * 1000 ms is both the default and the smallest interval the builder path accepts.
   */
  private int interval = 1000;
  private IndoorProvider indoorProvider = IndoorProvider.HYBRID;
  private MotionMode motionMode = MotionMode.BY_FOOT;
  private boolean useBle = true;
  private boolean useWifi = true;
  private boolean useDeadReckoning = false;
  private boolean useForegroundService = false;
  @Nullable
  private Notification foregroundServiceNotification = null;
  /**
   * Each request starts with its own options built from the OutdoorLocationOptions.Builder
   * defaults.
   */
  private OutdoorLocationOptions outdoorLocationOptions = new OutdoorLocationOptions.Builder().build();

  /**
   * Class to create a valid request fot the location system.
   */
  public static final class Builder {

    /**
     * Boxed and nullable on purpose: null means "not set", so the request constructor keeps its
     * own default for that field.
     */
    private String buildingIdentifier;
    private Integer interval;
    private IndoorProvider indoorProvider;
    private MotionMode motionMode;
    private Boolean useBle;
    private Boolean useWifi;
    private Notification foregroundServiceNotification;
    private Boolean useDeadReckoning;
    private Boolean useForegroundService;
    private OutdoorLocationOptions outdoorLocationOptions;

    public Builder() {
    }

    /**
     * Copies every field so that a modified request can be derived, e.g. new
     * Builder(request).interval(2000).build().
     */
    public Builder(@NonNull LocationRequest request) {
      buildingIdentifier = request.buildingIdentifier;
      interval = request.interval;
      indoorProvider = request.indoorProvider;
      useBle = request.useBle;
      useWifi = request.useWifi;
      motionMode = request.motionMode;
      useDeadReckoning = request.useDeadReckoning;
      useForegroundService = request.useForegroundService;
      // The notification is cloned so the derived request does not share the Notification object
      // with the source.
      foregroundServiceNotification = request.foregroundServiceNotification != null
                                      ? request.foregroundServiceNotification.clone()
                                      : null;
      // The options are shared by reference. OutdoorLocationOptions exposes no mutators.
      outdoorLocationOptions = request.outdoorLocationOptions;
    }

    /**
     * @return a new request to the location system with the information used when building it.
     * See {@link LocationRequest}.
     */
    @NonNull
    public LocationRequest build() {
      return new LocationRequest(this);
    }

    /**
     * Sets the identifier of the building for which the positioning must be calculated.
     * To use the global mode, set to {@code null}.
     * <p>
     * <b>Default</b>: {@code "-1"} if not set; indicating the global mode to the system.
     */
    @NonNull
    public Builder buildingIdentifier(@NonNull String id) {
      // A null or empty id is turned into "-1" (global mode) when the request is built, not here.
      this.buildingIdentifier = id;
      return this;
    }

    /**
     * Sets notification to show during the foreground service. See
     * {@link #useForegroundService(boolean)}.
     * <p>
     * <b>Default</b>: {@code null} if not set.
     */
    @NonNull
    public Builder foregroundServiceNotification(@NonNull Notification notification) {
      this.foregroundServiceNotification = notification;
      return this;
    }

    /**
     * Allow to specify what indoorProvider of indoor position to be used by the SDK.
     * <p>
     * <b>Default</b>: {@code IndoorProvider.HYBRID} if not set.
     *
     * @see IndoorProvider
     */
    @NonNull
    public Builder indoorProvider(@NonNull IndoorProvider indoorProvider) {
      this.indoorProvider = indoorProvider;
      return this;
    }

    /**
     * Sets the desired interval in milliseconds for active location updates. Values below 1000 ms
     * are ignored.
     * <p>
     * <b>Default</b>: 1000 ms.
     */
    @NonNull
    public Builder interval(@IntRange(from = 1000) int interval) {
      // Stored as given. @IntRange is only a lint hint; the 1000 ms floor is applied in the
      // request constructor.
      this.interval = interval;
      return this;
    }

    /**
     * Sets the {@link MotionMode}.
     * <p>
     * <b>Default</b>: {@code MotionMode.BY_FOOT} if not set.
     */
    @NonNull
    public Builder motionMode(@NonNull MotionMode motionMode) {
      this.motionMode = motionMode;
      return this;
    }

    /**
     * If set, the location manager will update the outdoor location options. See the {@link OutdoorLocationOptions} class for more information.
     * By default: {@link OutdoorLocationOptions.Builder#build()}.
     *
     * @param outdoorLocationOptions outdoor location options.
     */
    @NonNull
    public Builder outdoorLocationOptions(@NonNull OutdoorLocationOptions outdoorLocationOptions) {
      this.outdoorLocationOptions = outdoorLocationOptions;
      return this;
    }

    /**
     * Indicates if BLE is used for indoor positioning.
     * <p>
     * <b>Default</b>: enabled if not set.
     */
    @NonNull
    public Builder useBle(boolean useBle) {
      this.useBle = useBle;
      return this;
    }

    /**
     * Indicates if the positioning system will update the position by using dead reckoning.
     * <p>
     * <b>Default</b>: disabled if not set.
     */
    @NonNull
    public Builder useDeadReckoning(boolean useDeadReckoning) {
      this.useDeadReckoning = useDeadReckoning;
      return this;
    }

    /**
     * Indicates if the sdk will start a foreground service.
     * <p>
     * <b>Default</b>: disabled if not set.
     */
    @NonNull
    public Builder useForegroundService(boolean useForegroundService) {
      this.useForegroundService = useForegroundService;
      return this;
    }

    /**
     * Indicates if Wifi is used for indoor positioning.
     * <p>
     * <b>Default</b>: enabled if not set.
     */
    @NonNull
    public Builder useWifi(boolean useWifi) {
      this.useWifi = useWifi;
      return this;
    }
  }

  /**
   * Different positioning systems to be applied by the SDK.
   */
  public enum IndoorProvider {
    /**
     * Hybrid system, which combines the positions of the different positioning systems to estimate
     * the final position.
     */
    HYBRID,

    /**
     * Uses the server to calculate the position.
     */
    CLOUD,

    /**
     * Enables the on-device positioning system.
     */
    INPHONE,
  }

  /**
   * Different motion modes.
   */
  public enum MotionMode {
    /**
     * For cases when the user is walking or running.
     */
    BY_FOOT,

    /**
     * For cases when the user is in a car.
     */
    BY_CAR
  }

  /**
   * Private constructor, you can only create LocationRequest use Builder to create one.
   * @param as builder to create the request
   */
  private LocationRequest(@NonNull Builder as) {
    // Each builder value replaces a default only when it is non-null (and, for the id and
    // interval, valid), so new Builder().build() yields all the field defaults.
    String buildingIdentifier = as.buildingIdentifier;

    // An empty string counts as unset: buildingIdentifier("") gives "-1" and useGlobalLocation()
    // returns true.
    if (buildingIdentifier != null && !buildingIdentifier.isEmpty()) {
      this.buildingIdentifier = buildingIdentifier;
    }

    Integer interval = as.interval;

    // The null check must come first, because unboxing a null Integer in the comparison would
    // throw.
    if (interval != null) {
      // Intervals below 1000 ms keep the default interval.
      if (interval >= 1000) {
        // For example, interval(2500) stores 2500, while interval(999) keeps 1000.
        this.interval = interval;
      }
    }

    IndoorProvider indoorProvider = as.indoorProvider;

    if (indoorProvider != null) {
      this.indoorProvider = indoorProvider;
    }

    Boolean useBle = as.useBle;

    if (useBle != null) {
      this.useBle = useBle;
    }

    Boolean useWifi = as.useWifi;

    if (useWifi != null) {
      this.useWifi = useWifi;
    }

    MotionMode motionMode = as.motionMode;

    if (motionMode != null) {
      this.motionMode = motionMode;
    }

    Boolean useFgService = as.useForegroundService;
    if (useFgService != null) {
      this.useForegroundService = useFgService;
    }

    Boolean useDeadReckoning = as.useDeadReckoning;
    if (useDeadReckoning != null) {
      this.useDeadReckoning = useDeadReckoning;
    }

    Notification notification = as.foregroundServiceNotification;
    if (notification != null) {
      foregroundServiceNotification = notification;
    }

    OutdoorLocationOptions outdoorOptions = as.outdoorLocationOptions;
    if (outdoorOptions != null) {
      this.outdoorLocationOptions = outdoorOptions;
    }

  }

  /**
   * The read order must mirror writeToParcel field for field. Enums arrive as ordinals with -1 for
   * null, and booleans arrive as bytes. No builder validation runs, so values come back exactly as
   * written.
   */
  protected LocationRequest(Parcel in) {
    buildingIdentifier = in.readString();
    interval = in.readInt();
    int tmpIndoorProvider = in.readInt();
    // Decoding is by ordinal, so reordering IndoorProvider or MotionMode constants misreads
    // parcels written earlier.
    indoorProvider = tmpIndoorProvider == -1 ? null : IndoorProvider.values()[tmpIndoorProvider];
    useBle = in.readByte() != 0;
    useWifi = in.readByte() != 0;
    int tmpMotionMode = in.readInt();
    motionMode = tmpMotionMode == -1 ? null : MotionMode.values()[tmpMotionMode];
    useDeadReckoning = in.readByte() != 0;
    useForegroundService = in.readByte() != 0;
    // An explicit class loader lets the nested Parcelable be instantiated when it is read back.
    foregroundServiceNotification = in.readParcelable(Notification.class.getClassLoader());
    outdoorLocationOptions = in.readParcelable(OutdoorLocationOptions.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    LocationRequest that = (LocationRequest) o;

    if (interval != that.interval) {
      return false;
    }
    if (indoorProvider != that.indoorProvider) {
      return false;
    }
    if (useBle != that.useBle) {
      return false;
    }
    if (useWifi != that.useWifi) {
      return false;
    }
    if (motionMode != that.motionMode) {
      return false;
    }
    if (useDeadReckoning != that.useDeadReckoning) {
      return false;
    }
    if (useForegroundService != that.useForegroundService) {
      return false;
    }
    if (buildingIdentifier != null
        ? !buildingIdentifier.equals(that.buildingIdentifier)
        : that.buildingIdentifier != null) {
      return false;
    }

    // Notifications are compared only by presence
    if ((foregroundServiceNotification != null && that.foregroundServiceNotification == null) ||
        (foregroundServiceNotification == null && that.foregroundServiceNotification != null)) {
      return false;
    }
    // The outdoor options are compared by value through OutdoorLocationOptions.equals.
    if (outdoorLocationOptions != null) {
        return outdoorLocationOptions.equals(that.outdoorLocationOptions);
    }
    return that.outdoorLocationOptions == null;
  }

  /**
   * @return the building identifier of the request.
   */
  public String getBuildingIdentifier() {
    return buildingIdentifier;
  }

  /**
   * @return the notification for the foreground service, null if none was set.
   */
  @Nullable
  public Notification getForegroundServiceNotification() {
    return foregroundServiceNotification;
  }

  /**
   * @return the {@link IndoorProvider} of the request.
   */
  @NonNull
  public IndoorProvider getIndoorProvider() {
    return indoorProvider;
  }

  /**
   * @return the desired interval for active location updates, in milliseconds.
   */
  public int getInterval() {
    return interval;
  }

  /**
   * @return the {@link MotionMode} of the request.
   */
  @NonNull
  public MotionMode getMotionMode() {
    return motionMode;
  }

  /**
   * @return the {@link OutdoorLocationOptions} of the request. See {@link OutdoorLocationOptions} for more information.
   */
  @NonNull
  public OutdoorLocationOptions getOutdoorLocationOptions() {
    return outdoorLocationOptions;
  }

  @Override
  public int hashCode() {
    int result = buildingIdentifier != null ? buildingIdentifier.hashCode() : 0;
    result = 31 * result + interval;
    result = 31 * result + (indoorProvider != null ? indoorProvider.hashCode() : 0);
    result = 31 * result + (useBle ? 1 : 0);
    result = 31 * result + (useWifi ? 1 : 0);
    result = 31 * result + (motionMode != null ? motionMode.hashCode() : 0);
    result = 31 * result + (useDeadReckoning ? 1 : 0);
    result = 31 * result + (useForegroundService ? 1 : 0);
    result = 31 * result + (foregroundServiceNotification != null ? 1 : 0);
    result = 31 * result + (outdoorLocationOptions != null ? outdoorLocationOptions.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LocationRequest{" +
           "buildingIdentifier='" + buildingIdentifier + '\'' +
           ", interval=" + interval +
           ", indoorProvider=" + indoorProvider +
           ", useBle=" + useBle +
           ", useWifi=" + useWifi +
           ", motionMode=" + motionMode +
           ", useDeadReckoning=" + useDeadReckoning +
           ", useForegroundService=" + useForegroundService +
           ", foregroundServiceNotification=" + foregroundServiceNotification +
           ", outdoorLocationOptions=" + outdoorLocationOptions +
           '}';
  }

  /**
   * @return {@code true} if the {@code request} is to use BLE when the {@code request} is for indoor positioning.
   */
  public boolean useBle() {
    return useBle;
  }

  /**
   * @return {@code true} if the {@code request} uses dead reckoning when {@code request} is for indoor positioning.
   */
  public boolean useDeadReckoning() {
    return useDeadReckoning;
  }

  /**
   * @return {@code true} if the location will be sent by a foreground service.
   */
  public boolean useForegroundService() {
    return useForegroundService;
  }

  /**
   * @return {@code true} if no building identifier was set, which is a request for global tracking.
   */
  public boolean useGlobalLocation() {
    // This matches only the literal "-1". Because the constructor maps null or empty ids to "-1",
    // those also count as global, as does an explicit buildingIdentifier("-1").
    return "-1".equals(getBuildingIdentifier());
  }

  /**
   * @return {@code true} if the request location use Wifi for indoor positioning.
   */
  public boolean useWifi() {
    return useWifi;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order here is the wire contract. A new field needs a matching read at the same
    // position in the Parcel constructor.
    dest.writeString(buildingIdentifier);
    dest.writeInt(interval);
    dest.writeInt(indoorProvider == null ? -1 : indoorProvider.ordinal());
    dest.writeByte((byte) (useBle ? 1 : 0));
    dest.writeByte((byte) (useWifi ? 1 : 0));
    dest.writeInt(motionMode == null ? -1 : motionMode.ordinal());
    dest.writeByte((byte) (useDeadReckoning ? 1 : 0));
    dest.writeByte((byte) (useForegroundService ? 1 : 0));
    // Flags are passed through to the nested Parcelables unchanged.
    dest.writeParcelable(foregroundServiceNotification, flags);
    dest.writeParcelable(outdoorLocationOptions, flags);
  }
}
