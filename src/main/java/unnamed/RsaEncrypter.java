/*
 * Encrypts a string with RSA and PKCS#1 v1.5 padding under the public key held by a PaymentKey. It
 * returns the ciphertext as lowercase hex, or null on any failure.
 */
package unnamed;

import au.com.brasazo.models.PaymentKey;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaEncrypter implements PayloadEncrypter {
    public final String encrypt(String plainText, PaymentKey paymentKey){
        String result = null;
        try {
            // The key is built once from the hex modulus and exponent and cached on the
            // PaymentKey, so later calls with the same key skip the parsing.
            if (paymentKey._rsaPublicKey == null) {
                paymentKey._rsaPublicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(paymentKey.publicKeyModulus, 16), new BigInteger(paymentKey.publicKeyExponent, 16)));
            }
            PublicKey key = paymentKey._rsaPublicKey;
            byte[] encrypted = null;
            try {
                Cipher instance = Cipher.getInstance("RSA/NONE/PKCS1Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE. The plaintext bytes, taken in the platform
                // default charset, can be at most the key size in bytes minus 11.
                instance.init(1, key);
                encrypted = instance.doFinal(plainText.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            BigInteger bigInteger = new BigInteger(1, encrypted);
            // The output is padded to two hex digits per byte, so leading zero bytes are kept: a
            // 256-byte ciphertext gives "%0512X" and 512 characters. If encryption failed,
            // encrypted is null, the outer catch takes the resulting exception, and null is
            // returned.
            result = String.format("%0" + (encrypted.length << 1) + "X", new Object[]{bigInteger}).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
