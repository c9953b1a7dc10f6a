package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The settings calls: the consumer's profile and address (kept in the user's entry of "users"),
 * address suggestions, and the rest of the settings screens' calls.
 */
public class StubSettings implements StubArea
{
    private final MailboxStubServer server;

    public StubSettings(MailboxStubServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        String[] parts = call.path.substring(1).split("/");
        if (call.is("GET", "/public/suggestAddresses"))
        {
            call.send(200, suggestAddresses(call.query.get("q")));
            return;
        }
        if (parts.length < 2 || !parts[0].equals("consumers") || !parts[1].equals(call.userId))
        {
            return;
        }
        JsonObject user = user(call.userId);
        if (parts.length == 2 && call.method.equals("GET"))
        {
            call.send(200, profile(user));
        }
        else if (parts.length == 2 && call.method.equals("PUT"))
        {
            updateProfile(call, user);
        }
        else if (parts.length == 4 && parts[2].equals("addresses") && call.method.equals("PUT"))
        {
            updateAddress(call, user, parts[3]);
        }
    }

    JsonObject user(String userId)
    {
        for (JsonElement user : server.data.getAsJsonArray("users"))
        {
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId))
            {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject profile(JsonObject user)
    {
        JsonObject profile = new JsonObject();
        profile.add("id", user.get("userId"));
        for (String key : new String[] {"firstName", "lastName", "email", "pendingEmail", "phoneNumber", "shareWithProvider", "addresses"})
        {
            if (user.has(key))
            {
                profile.add(key, user.get(key));
            }
        }
        return profile;
    }

    /** Takes the changed fields; a required field sent empty is refused and nothing changes. */
    private static void updateProfile(StubCall call, JsonObject user) throws IOException
    {
        JsonObject changes = call.json();
        for (String key : new String[] {"firstName", "lastName", "email"})
        {
            if (changes.has(key) && changes.get(key).getAsString().trim().isEmpty())
            {
                call.send(400, StubCall.error("EC_P_0001", "The " + key + " is required."));
                return;
            }
        }
        for (String key : changes.keySet())
        {
            user.add(key, changes.get(key));
        }
        call.send(200, profile(user));
    }

    private void updateAddress(StubCall call, JsonObject user, String addressId) throws IOException
    {
        for (JsonElement element : user.getAsJsonArray("addresses"))
        {
            JsonObject address = element.getAsJsonObject();
            if (address.get("addressId").getAsString().equals(addressId))
            {
                JsonObject changes = call.json();
                for (String key : changes.keySet())
                {
                    address.add(key, changes.get(key));
                }
                if (changes.has("state"))
                {
                    address.add("state", region(changes.getAsJsonObject("state").get("id").getAsString()));
                }
                call.send(200, address);
                return;
            }
        }
        call.send(404, StubCall.error("EC_P_0002", "No such address."));
    }

    /** The state with the id, named as the known addresses name it. */
    private JsonObject region(String stateId)
    {
        JsonObject state = new JsonObject();
        state.addProperty("id", stateId);
        for (JsonElement element : server.data.getAsJsonArray("postalAddresses"))
        {
            if (element.getAsJsonObject().get("stateId").getAsString().equals(stateId))
            {
                state.add("name", element.getAsJsonObject().get("state"));
            }
        }
        return state;
    }

    /** The known addresses whose "line, city, state, postcode" text contains the typed text. */
    private JsonObject suggestAddresses(String typed)
    {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("postalAddresses"))
        {
            JsonObject address = element.getAsJsonObject();
            String text = String.format("%s, %s, %s, %s", address.get("addressLine1").getAsString(), address.get("city").getAsString(),
                    address.get("state").getAsString(), address.get("zip").getAsString());
            if (text.toLowerCase().contains(typed.trim().toLowerCase()))
            {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("match", true);
                suggestion.add("userAddress", address);
                found.add(suggestion);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", true);
        answer.add("addressResponseList", found);
        return answer;
    }
}
