package es.zaltaren.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.communication.loader.CommunicationClient;
import es.zaltaren.sdk.communication.loader.DefaultCommunicationManager;
import es.zaltaren.sdk.communication.http.ZaltarenHttpClient;
import es.zaltaren.sdk.communication.parsing.LoginCredentials;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.directions.routing.DirectionsManagerImpl;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.manager.DefaultLocationManager;
import es.zaltaren.sdk.location.positioning.GlobalManager;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.navigation.engine.NavigationEngine;
import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.utils.helpers.ApiCredentialsReader;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.v1.CalibrationRecorder;
import es.zaltaren.sdk.v1.ZaltarenDataManager;
import es.zaltaren.sdk.v1.ZaltarenLogin;

/**
 * Root facade for accessing functionality offered by the Zaltaren SDK. The managers and the
 * {@link Configuration} are created once by {@link ZaltarenSdk#init(Context)}, so multiple
 * calls to the accessor methods always return the same object. The accessors check that the
 * SDK has been initialized and, for the managers, that credentials have been set.
 */
public class ZaltarenSdk {
   /**
    * Single entry point of the SDK: everything is built once in init and then returned by static
    * accessors.
    */
   private static final String TAG = ZaltarenSdk.class.getSimpleName();

   /**
    * Checks that the Zaltaren SDK has been properly initialized by calling
    * {@link ZaltarenSdk#init(Context)} and generates an exception otherwise.
    *
    * @param value the object that must be non null if the SDK has been initialized
    * @param <T> dynamic type of the object that must be non null
    * @return the object that must be non null if the SDK has been initialized
    */
   @NonNull
   private static <T> T requireInitialized(@Nullable T value) {
      if (value == null) {
         throw new IllegalStateException("Zaltaren SDK must be initialized by calling ZaltarenSDK.init(Context)");
      }
      return value;
   }

   /**
    * Checks that the Zaltaren SDK has been properly initialized by calling
    * {@link ZaltarenSdk#init(Context)} and that credentials were properly
    * set using {@link ZaltarenSdk#configuration()}.
    *
    * @param value the object that must be non null if the SDK has been initialized and credentials are valid
    * @param <T> dynamic type of the object that must be non null
    * @return the object that must be non null if the SDK has been initialized and credentials are valid
    */
   @NonNull
   private static <T> T requireCredentials(@Nullable T value) {
      // ensure that it was initialized first
      final T notNullValue = requireInitialized(value);
      // second, it will ensure also that credentials were established
      if (configuration().currentEmailAccount() == null) {
         throw new IllegalStateException("Zaltaren SDK has no credentials");
      }
      return notNullValue;
   }


   @Nullable private static LocationManager simulatedLocationManager;

   /**
    * Provides access to the communication manager of the
    * Zaltaren Software Developer Kit.
    *
    * @return a singleton and initialized instance of a {@link CommunicationManager}
    * @throws IllegalStateException if the SDK has not been initialized o does not have valid credentials
    */
   @NonNull
   public static CommunicationManager communicationManager() {
      return requireCredentials(communicationManager);
   }

   /**
    * Provides access to the configuration of the Zaltaren Software Developer Kit.
    *
    * @return a singleton configuration instance
    * @throws IllegalStateException if the SDK has not been initialized
    */
   @NonNull
   public static Configuration configuration() {
      return requireInitialized(configuration);
   }

   /**
    * Provides access to the directionsManager that offers an API for the directions service
    * of Zaltaren Software Developer Kit.
    *
    * @return a singleton and initialized instance of a {@link DirectionsManager}
    * @throws IllegalStateException if the SDK has not been initialized o does not have valid credentials
    */
   @NonNull
   public static DirectionsManager directionsManager() {
      return requireCredentials(directionsManager);
   }

   /**
    * Returns the ID linked to the device.
    * @return the device id.
    * @throws IllegalStateException if the SDK has not been initialized
    */
   @NonNull
   public static long getDeviceID() {
      // Throws when init has not yet been called, since the device id is read through the stored
      // context.
      requireInitialized(context);
      return DeviceUtils.getDeviceId(context);
   }
    
   /**
    * Initializes the SDK the first time it is called; later calls do nothing.
    */
   public static void init(Context context) {
      // The stored context acts as the initialized flag, so only the first call builds anything.
      if (ZaltarenSdk.context == null) {
         // The application context is kept rather than the caller's, so an Activity passed in is
         // not retained by this static field.
         ZaltarenSdk.context = context.getApplicationContext();
         final ZaltarenHttpClient httpClient = new ZaltarenHttpClient();
         final HttpRequestExecutor requestExecutor = new HttpRequestExecutor(httpClient);
         final CommunicationClient repositoryFacade = new CommunicationClient(ZaltarenSdk.context, httpClient, requestExecutor);
         // The HTTP client and the communication client point to each other, so this link is set
         // before any manager is built.
         httpClient.requestExecutor = repositoryFacade;

         ManagerRegistry.init(context,repositoryFacade);

         communicationManager = new DefaultCommunicationManager(ZaltarenSdk.context, repositoryFacade);
         locationManager = new DefaultLocationManager(ManagerRegistry.getLocationUpdater(), GlobalManager.create(ZaltarenSdk.context));
         directionsManager = new DirectionsManagerImpl(context, repositoryFacade);
         navigationManager = new NavigationEngine();
         // Configuration is assigned after the managers but before setUserPass below, which calls
         // configuration() and would throw if it were still null.
         configuration = new Configuration(repositoryFacade);

         CalibrationRecorder.setRequestSender(repositoryFacade);

         /* Initialize static data managers */
         final Configuration configuration = ZaltarenSdk.configuration;
         ZaltarenDataManager.getZaltarenDataManager().initialize(context);
         ZaltarenDataManager.injectDependencies(repositoryFacade, (DefaultCommunicationManager) communicationManager, configuration);
         ZaltarenLogin.injectDependencies(repositoryFacade);

         // Sets placeholder single-space credentials so that currentEmailAccount is non-null and
         // the accessors do not reject calls.
         configuration().setUserPass(" ", " ");
         final Context appContext = ZaltarenSdk.context;
         final LoginCredentials loginCredentials =  new ApiCredentialsReader().readApiCredentials (appContext);
         // When readApiCredentials returns null, the placeholder credentials stay in place.
         if (loginCredentials != null) {
            ZaltarenSdk.configuration.setApiKey(loginCredentials.username, loginCredentials.token);
         }
      }
   }

   private static CommunicationManager communicationManager;

   /**
    * Provides access to the location manager that offers an API for the location service of
    * Zaltaren Software Developer Kit.
    *
    * @return a singleton and initialized instance of a {@link LocationManager}
    * @throws IllegalStateException if the SDK has not been initialized o does not have valid credentials
    */
   @NonNull
   public static LocationManager locationManager() {
      // A simulated manager, when set, is returned with neither the init check nor the credentials
      // check.
      return simulatedLocationManager != null
             ? simulatedLocationManager
             : requireCredentials(locationManager);
   }

   @NonNull
   public static NavigationManager navigationManager() {
      return requireCredentials(navigationManager);
   }

   private static NavigationManager navigationManager;

   public static boolean isUsingSimulatedLocationManager() {
      return simulatedLocationManager != null;
   }

   /**
    * Passing null switches back to the real location manager.
    */
   public static void setSimulatedLocationManager(@Nullable LocationManager simulatedZaltarenManager) {
      ZaltarenSdk.simulatedLocationManager = simulatedZaltarenManager;
   }

   /** Does nothing. */
   public static void setDebugOption(int debugOption, String optionValue) {
   }

   public String getVersion(){ return "2.5.0"; }

   private static LocationManager locationManager;

   private static Context context;

   /**
    * Volatile, so the value written by init is seen by threads that read it later.
    */
   private static volatile Configuration configuration;

   private static DirectionsManager directionsManager;
}
