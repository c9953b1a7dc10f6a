/*
 * Holds the IV that SecureStorage writes with Gson into a ".iv" file.
 */
package unnamed;

public class IvHolder {
    byte[] iv;
}
