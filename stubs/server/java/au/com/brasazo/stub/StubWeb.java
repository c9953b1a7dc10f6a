package au.com.brasazo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The web pages the app opens in its web views (sign-up, forgotten login, help, a provider's page),
 * under /web/ of the base URL as the service configuration names them; they need no session.
 * Each page is made from the data file's "webPages" entry of that name, or from the provider of
 * that id; any other name is not found.
 */
public class StubWeb implements StubArea
{
    private final MailboxStubServer server;

    public StubWeb(MailboxStubServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        if (!call.method.equalsIgnoreCase("GET") || !call.path.startsWith("/web/"))
        {
            return;
        }
        String name = call.path.substring(5);
        JsonElement page = server.data.getAsJsonObject("webPages").get(name);
        if (page != null)
        {
            call.send(200, "text/html; charset=UTF-8", html(page.getAsJsonObject().get("title").getAsString(),
                    page.getAsJsonObject().get("body").getAsString()));
            return;
        }
        if (name.startsWith("providers/"))
        {
            JsonObject provider = MailboxStubServer.find(server.data.getAsJsonArray("brands"), "id", name.substring(10));
            if (provider != null)
            {
                String title = provider.get("name").getAsString();
                call.send(200, "text/html; charset=UTF-8", html(title, "<p>Welcome to " + title + ".</p>"));
                return;
            }
        }
        call.send(404, "text/html; charset=UTF-8", html("Not found", "<p>There is no page " + call.path + ".</p>"));
    }

    private static byte[] html(String title, String body)
    {
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
