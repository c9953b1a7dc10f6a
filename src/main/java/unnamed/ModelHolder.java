package unnamed;

import org.joda.time.DateTime;

/**
 * Immutable wrapper carrying one DateTime, fixed at construction.
 */
public final class ModelHolder {
    public final DateTime model;

    public ModelHolder(DateTime calendarDate) {
        this.model = calendarDate;
    }
}
