package es.zaltaren.sdk;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.communication.http.DashboardConfig;

import java.util.concurrent.TimeUnit;

/**
 * SDK settings that pass credentials and SSL options on to the CommunicationClient; the cache age
 * is held here in milliseconds.
 */
public class Configuration {
   private static final String TAG = Configuration.class.getSimpleName();
   private long cacheMaxAge;

   /* package */ Configuration(@NonNull CommunicationClient repositoryFacade) {
      this.repositoryFacade = repositoryFacade;
      // Starts with a cache max age of zero.
      setCacheMaxAge(0, TimeUnit.SECONDS);
   }

   /**
    * Allows or disallows accepting an invalid SSL certificate.
    * @param allow set to true to bypass the validation of the SSL certificate
    * @return true
    */
   public synchronized boolean allowInvalidSSLCertificate(boolean allow) {
      // Changes the shared client, so it affects every request made through it.
      repositoryFacade.setInvalidSslAllowed(allow);
      return true;
   }

   public long getCacheMaxAge() {
      return cacheMaxAge;
   }

   @NonNull
   public synchronized String getDashboardURL() {
      return DashboardConfig.baseUrl.format();
   }

   public boolean isAllowInvalidSSLCertificate(){
      return repositoryFacade.isInvalidSslAllowed();
   }

   /**
    * This method sets a new API key for the given e-mail account.
    * @param email e-mail account
    * @param apiKey API key related to the associated e-mail account
    * @return true
    */
   public synchronized boolean setApiKey(@NonNull String email, @NonNull String apiKey) {
      /* validation of input parameters */
      if (email == null || email.length() == 0) {
         throw new IllegalArgumentException("email was null or empty");
      }
      if (apiKey == null || apiKey.length() == 0) {
         throw new IllegalArgumentException("apiKey was null or empty");
      }

      repositoryFacade.storeCredentials(email, apiKey);
      return true;
   }

   /**
    * Set the max age for the cached data in this instance of the SDK.
    * @param maxAge Max age desired for cached data.
    * @param timeUnit Time unit used to express maxAge.
    * @return true
    */
   public synchronized boolean setCacheMaxAge(@IntRange(from = 0) long maxAge,
                                              @NonNull TimeUnit timeUnit) {
      /* validation of input parameters */
      if (maxAge < 0) {
         throw new IllegalArgumentException("maxAge was a negative number");
      }
      if (timeUnit == null) {
         throw new IllegalArgumentException("timeUnit was null");
      }
      // Stored in milliseconds whatever unit is passed in, for example 5 MINUTES becomes 300000.
      this.cacheMaxAge = timeUnit.toMillis(maxAge);
      return true;
   }

   @Nullable
   public synchronized String currentEmailAccount() {
      return repositoryFacade.getUsername();
   }

   /**
    * Change the dashboard URL used by this Zaltaren SDK client.
    *
    * @param dashboardURL Absolute URL where the dashboard RESTful API can
    * be reached in the format http[s]://hostname[:port]
    */
   public synchronized void setDashboardURL(@NonNull String dashboardURL) {
      // A null URL is ignored, and the current URL stays in place.
      if (null != dashboardURL){
         // Changes the global DashboardConfig, so it is not limited to this Configuration
         // instance.
         DashboardConfig.setBaseUrl(dashboardURL);
      }
   }

   /**
    * This method sets a new user/pass for the given e-mail account.
    * @param email e-mail account
    * @param password password of the e-mail account
    * @return true
    */
   public synchronized boolean setUserPass(@NonNull String email, @NonNull String password) {
      /* validation of input parameters */
      if (email == null || email.length() == 0) {
         throw new IllegalArgumentException("email was null or empty");
      }
      if (password == null || password.length() == 0) {
         throw new IllegalArgumentException("password was null or empty");
      }

      repositoryFacade.login(email, password);
      return true;
   }

   private CommunicationClient repositoryFacade = null;
}
