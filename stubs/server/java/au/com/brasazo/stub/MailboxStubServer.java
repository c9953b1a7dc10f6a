package au.com.brasazo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
    private final JsonObject data;
    /** Session token to user id; a token missing here is refused with 401. */
    private final Map<String, String> sessions = new HashMap<>();
    public int requestCount;

    public MailboxStubServer(int port) throws IOException
    {
        data = JsonParser.parseReader(new InputStreamReader(
                MailboxStubServer.class.getResourceAsStream("/mailbox-stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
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
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement answer;
        int status = 200;
        try
        {
            if (path.startsWith("/web/") && path.endsWith(".pdf"))
            {
                send(exchange, 200, "application/pdf", pdf(data.getAsJsonObject("documents").get(path.substring(5)).getAsString()));
                return;
            }
            if (path.equals("/config/system"))
            {
                answer = config(exchange);
            }
            else if (path.equals("/consumers/mobile-login/login"))
            {
                answer = login(JsonParser.parseString(body).getAsJsonObject());
            }
            else if (sessionUser(exchange) == null)
            {
                status = 401;
                answer = error("EC_A_0401", "Your session has expired. Please log in again.");
            }
            else
            {
                status = 404;
                answer = error("EC_404", "No such resource: " + path);
            }
        }
        catch (RuntimeException e)
        {
            status = 400;
            answer = error("EC_400", "Bad request: " + e.getMessage());
        }
        send(exchange, status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    /** A one-page PDF document showing the text. */
    private static byte[] pdf(String text)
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

    private JsonObject config(HttpExchange exchange)
    {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        JsonObject config = new JsonObject();
        config.addProperty("vollyUrl", base);
        config.addProperty("signupUrl", base + "/web/signup");
        config.addProperty("forgotPasswordUrl", base + "/web/forgot-password");
        config.addProperty("forgotUsernameUrl", base + "/web/forgot-username");
        config.addProperty("termsAndConditionsURL", base + "/web/terms.pdf");
        config.addProperty("privacyURL", base + "/web/privacy");
        config.addProperty("helpUrl", base + "/web/help");
        config.addProperty("assetsUrl", base);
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
            JsonObject info = new JsonObject();
            info.addProperty("errorId", "EC_A_0013");
            info.addProperty("errorDescription", "The email or password you entered is incorrect.");
            answer.add("errorInfo", info);
            return answer;
        }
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

    /** The id of the user whose token the request carries, or null. */
    private String sessionUser(HttpExchange exchange)
    {
        String token = exchange.getRequestHeaders().getFirst("x-apdm-usertoken");
        return token == null ? null : sessions.get(token);
    }

    private static JsonObject error(String code, String message)
    {
        JsonObject info = new JsonObject();
        info.addProperty("errorId", code);
        info.addProperty("errorDescription", message);
        JsonObject answer = new JsonObject();
        answer.add("errorInfo", info);
        answer.addProperty("error", message);
        return answer;
    }
}
