package unnamed;

/**
 * Credentials the app sends as HTTP basic auth; Credentials is the one kind with a username and
 * password.
 */
public interface AuthCredentials {
}
