package es.zaltaren.sdk.location.gps.error;

/**
 * Thrown when the GPS provider is disabled
 */
public final class ScanException extends Exception {}
