/*
 * Payment-method screen that takes no payment input and only shows a notice. newInstance stores
 * the accepted method and an optional message in the arguments. onCreate uses the message if one
 * is present, and otherwise fills the payment_only_accepts_format string with the accepted method.
 * onViewCreated puts the result into the layout's text view.
 */
package au.com.brasazo.ui.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.brasazo.R;

import unnamed.BundleStringSetter;
import unnamed.BundleValues;
import unnamed.Maybe;

public class PaymentMethodNoticeFragment extends PaymentMethodFragment {

    private static final String ACCEPTED_PAYMENT_METHOD = "accepted-payment-method";
    private static final String MESSAGE = "message";

    public static PaymentMethodNoticeFragment newInstance(Maybe<String> message, String acceptedBy) {

        PaymentMethodNoticeFragment fragment = new PaymentMethodNoticeFragment();
        Bundle args = new Bundle();
        {
            args.putString(ACCEPTED_PAYMENT_METHOD, acceptedBy);
            // The message key is written only when a message exists, so the lookup in onCreate
            // falls back to the formatted text.
            message.ifPresent(new BundleStringSetter(args, MESSAGE));
        }

        fragment.setArguments(args);
        return fragment;
    }

    private String notice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleValues values = new BundleValues(savedInstanceState, getArguments());

        notice = values.lookup(BundleValues.stringReader(MESSAGE)).orElse(String.format(getString(R.string.payment_only_accepts_format), values.getString(ACCEPTED_PAYMENT_METHOD)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Inflated with no parent, so the layout params on the layout's root are not applied.
        return inflater.inflate(R.layout.fragment_sorry, null);
    }

    @Override
    public void onViewCreated(View view, Bundle b) {
        super.onViewCreated(view, b);

        final TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(notice);
    }
}
