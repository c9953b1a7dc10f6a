/*
 * Encrypts a string with a payment key; RsaEncrypter returns the result as lowercase hex.
 */
package unnamed;

import au.com.brasazo.models.PaymentKey;

public interface PayloadEncrypter {
    String encrypt(String plainText, PaymentKey paymentKey);
}
