/*
 * Holds a username and password, built directly or parsed from a JSON object with username and
 * password keys, the shape SaveCredentialsTask writes and ReadCredentialsTask reads back.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Credentials implements AuthCredentials 
{

    public String username;
    public String password;

    public Credentials(String username, String password) 
    {
        this.username = username;
        this.password = password;
    }

    public Credentials(String json) 
    {
        JsonParser parser2 = new JsonParser();
        // A non-object JSON value fails this cast, and a missing key makes get return null, so
        // getAsString throws.
        JsonObject credentialsJson = (JsonObject)parser2.parse(json);
        this.username = credentialsJson.get("username").getAsString();
        this.password = credentialsJson.get("password").getAsString();
    }
}
