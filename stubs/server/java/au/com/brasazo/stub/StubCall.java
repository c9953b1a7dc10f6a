package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request to the stub server: what the client sent, who sent it, and the means to answer. */
public class StubCall
{
    public final HttpExchange exchange;
    public final String method;
    public final String path;
    public final String body;
    /** The request body as sent, for binary uploads. */
    public final byte[] bytes;
    public final Map<String, String> query = new HashMap<>();
    /** The id of the user whose session token the request carries, or null. */
    public final String userId;
    boolean answered;

    StubCall(HttpExchange exchange, String userId) throws IOException
    {
        this.exchange = exchange;
        this.userId = userId;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        bytes = exchange.getRequestBody().readAllBytes();
        body = new String(bytes, StandardCharsets.UTF_8);
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
        {
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public boolean is(String method, String path)
    {
        return this.method.equalsIgnoreCase(method) && this.path.equals(path);
    }

    /** The request body as a JSON object. */
    public JsonObject json()
    {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The query parameter as a number, or the fallback when it is missing. */
    public int intParam(String name, int fallback)
    {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** The page of the entries that the client's limit and offset ask for, with the total and the page asked for. */
    public JsonObject page(List<? extends JsonElement> entries)
    {
        int limit = intParam("limit", entries.size());
        int offset = intParam("offset", 0);
        JsonArray items = new JsonArray();
        for (int i = offset; i < entries.size() && i < offset + limit; i++)
        {
            items.add(entries.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("totalCount", entries.size());
        answer.addProperty("limit", limit);
        answer.addProperty("offset", offset);
        return answer;
    }

    public String baseUrl()
    {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
    }

    public void send(int status, JsonElement answer) throws IOException
    {
        send(status, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String type, byte[] bytes) throws IOException
    {
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    /** The server's error answer. */
    public static JsonObject error(String code, String message)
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
