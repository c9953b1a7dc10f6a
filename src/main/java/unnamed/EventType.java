package unnamed;

/**
 * The outcome an AppEvent reports.
 */
public enum EventType {
    SUCCESS,
    FAILURE
}
