/*
 * Contract for storing a password-encrypted string under a name. SecureStorage implements it, and
 * isAvailable tells whether read and write can work.
 */
package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface SecureStorageApi {
    String read(String password, String name) throws IOException, GeneralSecurityException;

    void write(String password, String name, String data) throws IOException, GeneralSecurityException;

    boolean isAvailable();

    boolean exists(String name);

    void remove(String name) throws IOException;
}
