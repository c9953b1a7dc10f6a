/*
 * Base type for parsers that map a response JSON object to a LoginResult, such as
 * LoginResponseParser and CredentialsResponseParser.
 */
package unnamed;

import com.google.gson.JsonObject;

public abstract class ResponseParser 
{
	public abstract LoginResult parse(JsonObject responseJson);
}
