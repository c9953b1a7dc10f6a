/*
 * Bundles an environment name with a username and password, set once by the constructor and read
 * through the getters.
 */
package au.com.brasazo.models;

public class UsernamePasswordCredential
{
    public String env;
    public String user;
    public String pass;

    /**
     * The username and password arguments go into the user and pass fields.
     */
    public UsernamePasswordCredential(String env, String username, String password)
    {
        this.env = env;
        user = username;
        pass = password;
    }

    public String getEnvironment()
    {
        return env;
    }

    public String getUsername()
    {
        return user;
    }

    public String getPassword()
    {
        return pass;
    }
}
