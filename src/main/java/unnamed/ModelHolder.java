package unnamed;

/**
 * Immutable wrapper carrying one CalendarDate, fixed at construction.
 */
public final class ModelHolder {
    public final CalendarDate model;

    public ModelHolder(CalendarDate calendarDate) {
        this.model = calendarDate;
    }
}
