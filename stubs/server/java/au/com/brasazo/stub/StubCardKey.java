package au.com.brasazo.stub;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/** The key whose public half the app encrypts card details with, shared by the areas that read cards. */
class StubCardKey
{
    private final KeyPair cardKey;

    StubCardKey()
    {
        try
        {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            cardKey = generator.generateKeyPair();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to GET /payments/certificate: the public key's modulus and exponent in hex. */
    JsonObject certificate()
    {
        RSAPublicKey key = (RSAPublicKey) cardKey.getPublic();
        JsonObject answer = new JsonObject();
        answer.addProperty("publicKeyModulus", key.getModulus().toString(16));
        answer.addProperty("publicKeyExponent", key.getPublicExponent().toString(16));
        return answer;
    }

    /** The text the app encrypted, or "" when it wasn't encrypted with this key. */
    String decrypt(String hex)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, cardKey.getPrivate());
            byte[] bytes = new BigInteger(hex, 16).toByteArray();
            int length = ((RSAPublicKey) cardKey.getPublic()).getModulus().bitLength() / 8;
            byte[] block = new byte[length];
            System.arraycopy(bytes, Math.max(0, bytes.length - length), block, Math.max(0, length - bytes.length), Math.min(length, bytes.length));
            return new String(cipher.doFinal(block), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException e)
        {
            return "";
        }
    }
}
