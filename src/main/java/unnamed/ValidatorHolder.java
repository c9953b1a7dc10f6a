package unnamed;

/**
 * Holds a NotEmptyValidator built with false and a CheckDigitValidator.
 */
public final class ValidatorHolder {
    public final NotEmptyValidator nonRequiredValidator = new NotEmptyValidator(false);
    public final CheckDigitValidator requiredValidator = new CheckDigitValidator();
}
