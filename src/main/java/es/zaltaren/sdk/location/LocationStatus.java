package es.zaltaren.sdk.location;

/**
 * Delivered to LocationListener.onStatusChanged, whose contract says the status is never null.
 */
public enum LocationStatus {
  /** The positioning system is starting. */
  STARTING,

  /** The user is not in the building indicated in the request. */
  USER_NOT_IN_BUILDING,

  /** The positioning system is calculating the position. */
  CALCULATING,

  /**
   * Positioning system has no connection.
   */
  NO_CONNECTION,

  /**
   * Indicates that the compass needs to be recalibrated.
   */
  COMPASS_CALIBRATION_NEEDED,

  /**
   * Indicates that the compass no longer needs to be recalibrated.
   */
  COMPASS_CALIBRATION_NOT_NEEDED,

  /**
   * Indicates that BLE is not available.
   */
  BLE_NOT_AVAILABLE,
}
