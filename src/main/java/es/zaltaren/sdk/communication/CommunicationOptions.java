package es.zaltaren.sdk.communication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @exclude
 * Keys of the options that can be passed to communication requests.
 */
@Retention(RetentionPolicy.CLASS) public @interface CommunicationOptions {

  /**
   * Option key to force downloading the data.
   */
  String FORCE_DOWNLOAD = "0";
}
