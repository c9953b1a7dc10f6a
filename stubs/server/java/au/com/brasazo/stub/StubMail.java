package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

/**
 * The main screen's calls: the user's bills and letters (newest first, paged by the limit and offset
 * the client sends), the broadcasts on show now, and the user's connections to brand products.
 */
public class StubMail implements StubArea
{
    private final MailboxStubServer server;

    public StubMail(MailboxStubServer server)
    {
        this.server = server;
    }

    /** Takes the mail service down (every call of this area then fails with 503) or brings it back. */
    public static void setServiceDown(MailboxStubServer server, boolean down)
    {
        synchronized (server)
        {
            server.data.addProperty("mailServiceDown", down);
        }
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        JsonObject answer;
        if (call.is("GET", "/documents/mail/bills"))
        {
            answer = page(call, "bills");
        }
        else if (call.is("GET", "/documents/mail/letters"))
        {
            answer = page(call, "letters");
        }
        else if (call.is("GET", "/broadcasts"))
        {
            answer = broadcasts();
        }
        else if (call.is("GET", "/consumers/" + call.userId + "/connections"))
        {
            answer = connections(call);
        }
        else
        {
            return;
        }
        if (server.data.has("mailServiceDown") && server.data.get("mailServiceDown").getAsBoolean())
        {
            call.send(503, StubCall.error("EC_503", "The mail service is unavailable. Please try again later."));
        }
        else
        {
            call.send(200, answer);
        }
    }

    /** One page of the user's entries under the key, in the order asked for, with the total and the page asked for. */
    private JsonObject page(StubCall call, String key)
    {
        List<JsonObject> entries = server.entries(key, call.userId);
        String sort = call.query.getOrDefault("sort", "dateCreated");
        Comparator<JsonObject> order = Comparator.comparing(entry -> entry.has(sort) ? entry.get(sort).getAsString() : "");
        entries.sort("desc".equals(call.query.get("order")) ? order.reversed() : order);
        return call.page(entries);
    }

    /** The broadcasts whose time has come and not yet gone. */
    private JsonObject broadcasts()
    {
        long now = System.currentTimeMillis();
        JsonArray shown = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("broadcasts"))
        {
            JsonObject broadcast = element.getAsJsonObject();
            long turnOff = broadcast.get("turnOff").getAsLong();
            if (broadcast.get("availableOn").getAsLong() <= now && (turnOff == 0 || now < turnOff))
            {
                shown.add(broadcast);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("broadcasts", shown);
        return answer;
    }

    /** The user's connections, one entry a brand product; the brands query, when sent, keeps those brands' only. */
    private JsonObject connections(StubCall call)
    {
        String brands = call.query.get("brands");
        JsonArray mine = new JsonArray();
        for (JsonObject entry : server.entries("consumerConnections", call.userId))
        {
            if (brands == null || List.of(brands.split(",")).contains(entry.getAsJsonObject("brand").get("id").getAsString()))
            {
                mine.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("consumerConnections", mine);
        return answer;
    }
}
