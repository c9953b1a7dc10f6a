package au.com.brasazo.models;

import java.security.PublicKey;

/**
 * The payments service's RSA public key, as hex modulus and exponent. The key built from them is
 * kept in _rsaPublicKey once made; it is not part of the JSON.
 */
public class PaymentKey
{
    public String publicKeyModulus;
    public String publicKeyExponent;
    public transient PublicKey _rsaPublicKey;
}
