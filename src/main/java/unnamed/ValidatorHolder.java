package unnamed;

/**
 * Validators for verification answers: requiredValidator for mandatory answers (not trimmed) and
 * memberNumberValidator for member numbers.
 */
public final class ValidatorHolder {
    public final NotEmptyValidator requiredValidator = new NotEmptyValidator(false);
    public final CheckDigitValidator memberNumberValidator = new CheckDigitValidator();
}
