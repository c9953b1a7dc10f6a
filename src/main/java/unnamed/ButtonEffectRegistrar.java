/*
 * Dialog result listener that receives an InputDialogFragment and puts one button-to-listener pair
 * into its buttonEffects map. A later entry for the same DialogButton replaces the earlier one.
 */
package unnamed;

import au.com.brasazo.ui.common.dialogs.InputDialogFragment;

import java.util.Map;

public final class ButtonEffectRegistrar implements DialogResultListener {
    final Map.Entry<DialogButton, DialogResultListener<DialogResult>> effect;

    public ButtonEffectRegistrar(Map.Entry<DialogButton, DialogResultListener<DialogResult>> effect) {
        this.effect = effect;
    }

    @Override
    public final void accept(Object dialogFragment) {
        ((InputDialogFragment) dialogFragment).buttonEffects.put(this.effect.getKey(), this.effect.getValue());
    }
}
