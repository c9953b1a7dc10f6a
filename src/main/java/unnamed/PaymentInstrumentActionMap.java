/*
 * Maps PaymentInstrumentAction ordinals to case numbers: EDIT to 1, SET_AS_DEFAULT to 2 and REMOVE
 * to 3, with any other ordinal left at 0. Each assignment sits in its own try, so a constant
 * missing at run time leaves its slot at 0 instead of failing class loading.
 */
package unnamed;

import au.com.brasazo.models.PaymentInstrumentAction;

// Ordinal lookup table used when switching over PaymentInstrumentAction values.
public final class PaymentInstrumentActionMap {
    public static final int[] $SwitchMap$au$com$brasazo$models$PaymentInstrumentAction = new int[PaymentInstrumentAction.values().length];

    static {
        try {
            $SwitchMap$au$com$brasazo$models$PaymentInstrumentAction[PaymentInstrumentAction.EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$au$com$brasazo$models$PaymentInstrumentAction[PaymentInstrumentAction.SET_AS_DEFAULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$au$com$brasazo$models$PaymentInstrumentAction[PaymentInstrumentAction.REMOVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
