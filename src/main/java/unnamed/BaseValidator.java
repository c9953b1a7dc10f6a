/*
 * Holds the fixed error message and an optional override text for validators. Subclasses supply
 * only isValid, while setText and getText store and return the override.
 */
package unnamed;

public abstract class BaseValidator implements Validator {
    private final String errorMessage;
    private String text;

    protected BaseValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final String getErrorMessage() {
        return this.errorMessage;
    }
}
