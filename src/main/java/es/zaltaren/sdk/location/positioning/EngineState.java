package es.zaltaren.sdk.location.positioning;

public enum EngineState {
  /**
   * Nothing is scheduled.
   */
  STOPPED,      // All is stopped, nothing is executed
  INITIALIZING, // Some resources are running, waiting to stable state to transition to started
  STARTED       // All the resources are running
}
