/*
 * Handles the result of a nickname dialog for a bank account. It reads the account and a hint from
 * the dialog's argument bundle and picks the new nickname. When that differs from the account's
 * friendly name, it writes the nickname back and asks the list fragment to update the instrument.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentEditDialogFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

public final class BankAccountNicknameCallback implements DialogResultListener {
    public BankAccountNicknameCallback(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object result) {
        DialogResult dialogResult = (DialogResult) result;
        BankAccountPaymentInstrument bankAccount = (BankAccountPaymentInstrument) dialogResult.arguments.getParcelable(BankAccountPaymentInstrument.class.getName());
        String nickname = dialogResult.arguments.getString("hint-text");
        // Typed text wins over the hint, so an empty entry keeps the hint text as the nickname.
        if (!StringUtils.isEmpty(dialogResult.text)) {
            nickname = dialogResult.text;
        }
        if (!nickname.equals(bankAccount.getFriendlyName())) {
            Logger.log("Updating payment instrument nickname from %s to %s", bankAccount.nickName, nickname);
            bankAccount.nickName = nickname;
            this.fragment.updatePaymentInstrument(PaymentInstrumentEditDialogFragment.newInstance(bankAccount));
        }
    }

    private final PaymentInstrumentListFragment fragment;
}
