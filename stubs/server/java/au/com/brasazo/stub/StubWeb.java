package au.com.brasazo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web pages the app opens in its web views (sign-up, forgotten login, help, a provider's page),
 * under /web/ of the base URL as the service configuration names them; they need no session.
 * Each page is made from the data file's "webPages" entry of that name, or from the provider of
 * that id; any other name is not found. The bank's page for an internet banking transaction is
 * under /poli/, standing in for the bank's.
 */
public class StubWeb implements StubArea
{
    private static final Pattern BANK = Pattern.compile("/poli/([^/]+)(?:/(pay|cancel|payment-success))?");

    private final MailboxStubServer server;

    public StubWeb(MailboxStubServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        Matcher bank = BANK.matcher(call.path);
        if (call.method.equalsIgnoreCase("GET") && bank.matches())
        {
            bankPage(call, bank.group(1), bank.group(2));
            return;
        }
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

    /**
     * The bank's page for the internet banking transaction: its amount and biller, a Pay link that sets it Paid and a
     * Cancel link that sets it Failed, each then going on to the payment-success address, which the app watches for.
     */
    private void bankPage(StubCall call, String id, String action) throws IOException
    {
        JsonObject transaction = MailboxStubServer.find(server.data.getAsJsonArray("poliTransactions"), "transactionId", id);
        String page = "/poli/" + id;
        if (transaction == null)
        {
            call.send(404, "text/html; charset=UTF-8", html("Not found", "<p>There is no transaction " + id + ".</p>"));
        }
        else if (action == null)
        {
            int cents = Integer.parseInt(transaction.get("paymentAmount").getAsString());
            String biller = MailboxStubServer.find(server.data.getAsJsonArray("bills"), "contentId", transaction.get("mailBoxContentId").getAsString())
                    .get("brandName").getAsString();
            call.send(200, "text/html; charset=UTF-8", html("Internet banking", String.format("<p>Pay $%d.%02d to %s.</p><a href='%s/pay'>Pay</a> <a href='%s/cancel'>Cancel</a>",
                    cents / 100, cents % 100, biller, page, page)));
        }
        else if (action.equals("payment-success"))
        {
            call.send(200, "text/html; charset=UTF-8", html("Internet banking", "<p>" + transaction.get("transactionStatus").getAsString() + "</p>"));
        }
        else
        {
            transaction.addProperty("transactionStatus", action.equals("pay") ? "Paid" : "Failed");
            call.exchange.getResponseHeaders().set("Location", page + "/payment-success");
            call.send(302, "text/html; charset=UTF-8", html("Internet banking", "<a href='" + page + "/payment-success'>Continue</a>"));
        }
    }

    private static byte[] html(String title, String body)
    {
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
