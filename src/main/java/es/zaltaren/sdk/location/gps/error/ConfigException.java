package es.zaltaren.sdk.location.gps.error;

/**
 * Thrown when the fine location permission is denied
 */
public final class ConfigException extends Exception {}
