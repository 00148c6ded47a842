package es.zaltaren.sdk.error;

/**
 * LocationManager extends both nested interfaces, so its codes and keys must not reuse these
 * values.
 */
public interface CommonErrorConstant {
  interface PropertyKey {
    /** More in depth description of the error maintaining the message */
    String DETAILED_MESSAGE = "DETAILED_MESSAGE";

    /** Internal error, used for additional information in debugging. */
    String INTERNAL_ERROR = "INTERNAL_ERROR";
  }

  interface Code {
    int INTERNET_NOT_AVAILABLE = 3001;
  }
}
