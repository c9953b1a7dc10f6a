package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the mailbox server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the endpoints the app's production clients call. Its state lives in memory, seeded from
 * mailbox-stub-data.json, and every answer is computed from the request and that state.
 */
public class MailboxStubServer
{
    public static final int PORT = 8765;

    private final HttpServer server;
    /** The seed data, which the areas read their state from. */
    public final JsonObject data;
    /** Session token to user id; a token missing here is refused with 401. */
    final Map<String, String> sessions = new HashMap<>();
    /** The card key that the settings and bills areas both read cards with. */
    final StubCardKey cardKey = new StubCardKey();
    public int requestCount;
    /** The areas that answer without a session, and those that answer a signed-in user. */
    private final List<StubArea> openAreas = new ArrayList<>();
    private final List<StubArea> areas = new ArrayList<>();

    public MailboxStubServer(int port) throws IOException
    {
        data = JsonParser.parseReader(new InputStreamReader(
                MailboxStubServer.class.getResourceAsStream("/mailbox-stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        openAreas.add(new StubWeb(this));
        areas.add(new StubDevices(this));
        areas.add(new StubMail(this));
        openAreas.add(new StubMfa(this));
        openAreas.add(new StubProviders(this));
        areas.add(new StubDocuments(this));
        areas.add(new StubSettings(this));
        areas.add(new StubBills(this));
    }

    public static MailboxStubServer start() throws IOException
    {
        MailboxStubServer stub = new MailboxStubServer(PORT);
        stub.server.start();
        return stub;
    }

    public void stop()
    {
        server.stop(0);
    }

    /** Forgets every session, as the server does when sessions expire. */
    public synchronized void expireSessions()
    {
        sessions.clear();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        requestCount++;
        String token = exchange.getRequestHeaders().getFirst("x-apdm-usertoken");
        StubCall call = new StubCall(exchange, token == null ? null : sessions.get(token));
        try
        {
            if (call.path.startsWith("/web/") && call.path.endsWith(".pdf"))
            {
                call.send(200, "application/pdf", pdf(data.getAsJsonObject("documents").get(call.path.substring(5)).getAsString()));
            }
            else if (call.path.equals("/config/system"))
            {
                call.send(200, config(call));
            }
            else if (call.path.equals("/consumers/mobile-login/login"))
            {
                call.send(200, login(call.json()));
            }
            for (int i = 0; i < openAreas.size() && !call.answered; i++)
            {
                openAreas.get(i).handle(call);
            }
            if (!call.answered && call.userId == null)
            {
                call.send(401, StubCall.error("EC_A_0401", "Your session has expired. Please log in again."));
            }
            for (int i = 0; i < areas.size() && !call.answered; i++)
            {
                areas.get(i).handle(call);
            }
            if (!call.answered)
            {
                call.send(404, StubCall.error("EC_404", "No such resource: " + call.path));
            }
        }
        catch (RuntimeException e)
        {
            if (!call.answered)
            {
                call.send(400, StubCall.error("EC_400", "Bad request: " + e));
            }
        }
    }

    /** A one-page PDF document showing the text. */
    static byte[] pdf(String text)
    {
        String content = "BT /F1 12 Tf 50 750 Td (" + text.replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++)
        {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private JsonObject config(StubCall call)
    {
        String base = call.baseUrl();
        JsonObject config = new JsonObject();
        config.addProperty("vollyUrl", base);
        config.addProperty("signupUrl", base + "/web/signup");
        config.addProperty("forgotPasswordUrl", base + "/web/forgot-password");
        config.addProperty("forgotUsernameUrl", base + "/web/forgot-username");
        config.addProperty("termsAndConditionsURL", base + "/web/terms.pdf");
        config.addProperty("privacyURL", base + "/web/privacy.pdf");
        config.addProperty("helpUrl", base + "/web/help");
        config.addProperty("assetsUrl", base);
        config.addProperty("tscPaymentsUrl", base + "/tsc");
        config.addProperty("spsCertificateUrl", base + "/payments/certificate");
        config.addProperty("spsCertificateName", "stub-card-key");
        config.add("features", JsonParser.parseString("{\"pwba\": {\"enabled\": true}, \"poli\": {\"enabled\": true}}"));
        JsonObject versions = new JsonObject();
        versions.addProperty("android", "0");
        config.add("minClientVersions", versions);
        return config;
    }

    private JsonObject login(JsonObject request)
    {
        JsonObject user = findUser(request.get("userName").getAsString());
        JsonObject answer = new JsonObject();
        if (user == null || !user.get("password").getAsString().equals(request.get("password").getAsString()))
        {
            answer.addProperty("isSuccess", false);
            answer.add("errorInfo", StubCall.error("EC_A_0013", "The email or password you entered is incorrect.").get("errorInfo"));
            return answer;
        }
        if (user.get("mfaEnabled").getAsBoolean())
        {
            return StubMfa.challenge(this, user);
        }
        return signedIn(user);
    }

    /** A new session for the user, answered as a successful sign-in. */
    JsonObject signedIn(JsonObject user)
    {
        JsonObject answer = new JsonObject();
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("userId").getAsString());
        JsonObject profile = new JsonObject();
        for (String key : new String[] {"userId", "firstName", "lastName", "email", "phoneNumber"})
        {
            profile.add(key, user.get(key));
        }
        answer.addProperty("isSuccess", true);
        answer.addProperty("token", token);
        answer.addProperty("verified", true);
        answer.addProperty("risky", false);
        answer.add("mfaEnabled", user.get("mfaEnabled"));
        answer.addProperty("userId", user.get("userId").getAsString());
        answer.add("user", profile);
        return answer;
    }

    JsonObject user(String userId)
    {
        return find(data.getAsJsonArray("users"), "userId", userId);
    }

    /** The entries under the data key that belong to the user, or everyone's for a null user. */
    List<JsonObject> entries(String key, String userId)
    {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : data.getAsJsonArray(key))
        {
            if (userId == null || entry.getAsJsonObject().get("userId").getAsString().equals(userId))
            {
                entries.add(entry.getAsJsonObject());
            }
        }
        return entries;
    }

    /** The first entry of the array whose key holds the value, or null. */
    static JsonObject find(JsonArray array, String key, String value)
    {
        for (JsonElement element : array)
        {
            if (element.getAsJsonObject().has(key) && element.getAsJsonObject().get(key).getAsString().equals(value))
            {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The payment instrument type of the name, matched in any case (the app sends a card type upper-cased), or null. */
    JsonObject instrumentTypeNamed(String name)
    {
        for (JsonElement type : data.getAsJsonArray("paymentInstrumentTypes"))
        {
            if (type.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name))
            {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findUser(String email)
    {
        for (JsonElement user : data.getAsJsonArray("users"))
        {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email))
            {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
