package es.zaltaren.sdk.error;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * An object that contains information of an error.
 */
public interface Error extends Parcelable {
  /**
   * An enum representing the different kinds of domains of errors. This help to categorise an error
   * and could be used by a developer to determine what kind of error have happened.
   */
  enum Domain {
    /**
     * BaseError parcels the domain by ordinal, so reordering or inserting constants changes how
     * already written parcels are read back.
     */
    COMMUNICATION,
    LOCATION,
    CALIBRATION,
    ROUTE
  }

  int getCode();

  /**
   * @return the domain of the error.
   */
  @NonNull Domain getDomain();

  /**
   * @return A bundle with all the keys-values that this error transmit. By default, an empty bundle.
   */
  @NonNull Bundle getExtras();

  /**
   * @return The general explanation message of the error.
   */
  @NonNull String getMessage();
}
