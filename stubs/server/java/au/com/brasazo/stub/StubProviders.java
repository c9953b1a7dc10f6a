package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Providers: the brands a user has connected and can still connect, their services (brand products),
 * the verification and disconnect questions, the user's connections, PO box registration and the
 * out-of-channel subscription page. The connections live in the shared data's "consumerConnections",
 * which StubMail lists.
 */
public class StubProviders implements StubArea
{
    private static final Pattern CONSUMER_BRANDS = Pattern.compile("/consumers/([^/]+)/brands/(connected|available)");
    private static final Pattern PRODUCTS = Pattern.compile("/brands/([^/]+)/brandProducts");
    private static final Pattern PRODUCT_PART = Pattern.compile("/brands/([^/]+)/brandProducts/([^/]+)/(disconnectQuestions|tandc)");
    private static final Pattern VERIFICATION = Pattern.compile("/consumers/([^/]+)/brands/([^/]+)/brandProducts/([^/]+)/verificationQuestions");
    private static final Pattern CONNECT = Pattern.compile("/consumers/([^/]+)/brands/([^/]+)/brandProducts/([^/]+)");
    private static final Pattern CONNECTION = Pattern.compile("/consumers/([^/]+)/connections/([^/]+)");
    private static final Pattern SUGGEST = Pattern.compile("/brands/suggest/(.+)");
    private static final Pattern LOGO = Pattern.compile("/logos/([^/]+)\\.png");
    private static final Pattern OUT_OF_CHANNEL_PAGE = Pattern.compile("/provider-site/subscribe/(c-[0-9]+)");

    private final MailboxStubServer server;
    private int nextConnection = 100;

    public StubProviders(MailboxStubServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        Matcher m;
        // The logos and the provider's subscription page are public; everything else needs a session.
        if (call.method.equals("GET") && (m = OUT_OF_CHANNEL_PAGE.matcher(call.path)).matches())
        {
            subscribe(call, m.group(1));
        }
        else if (call.method.equals("GET") && LOGO.matcher(call.path).matches())
        {
            call.send(200, "image/png", logo());
        }
        else if (call.userId == null)
        {
            return;
        }
        else if (call.method.equals("GET") && (m = CONSUMER_BRANDS.matcher(call.path)).matches() && m.group(1).equals(call.userId))
        {
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement brand : server.data.getAsJsonArray("brands"))
            {
                if (isConnected(call.userId, id(brand)) == m.group(2).equals("connected"))
                {
                    brands.add(brandInfo(brand.getAsJsonObject()));
                }
            }
            call.send(200, page("brands", brands, call));
        }
        else if (call.is("GET", "/brands") || call.is("GET", "/brands/newuser"))
        {
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement brand : server.data.getAsJsonArray("brands"))
            {
                brands.add(brandInfo(brand.getAsJsonObject()));
            }
            call.send(200, page("brands", brands, call));
        }
        else if (call.method.equals("POST") && (m = SUGGEST.matcher(call.path)).matches())
        {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("userId", call.userId);
            suggestion.addProperty("name", m.group(1));
            if (!server.data.has("suggestions"))
            {
                server.data.add("suggestions", new JsonArray());
            }
            server.data.getAsJsonArray("suggestions").add(suggestion);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            call.send(200, answer);
        }
        else if (call.method.equals("GET") && (m = PRODUCTS.matcher(call.path)).matches())
        {
            if (brand(m.group(1)) == null)
            {
                call.send(404, refusal("EC_P_0404", "No such provider."));
                return;
            }
            JsonArray products = new JsonArray();
            for (JsonElement product : server.data.getAsJsonArray("brandProducts"))
            {
                if (product.getAsJsonObject().get("brandId").getAsString().equals(m.group(1)))
                {
                    products.add(brandService(product.getAsJsonObject(), call));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("brandProducts", products);
            call.send(200, answer);
        }
        else if (call.method.equals("GET") && (m = PRODUCT_PART.matcher(call.path)).matches())
        {
            JsonObject product = product(m.group(1), m.group(2));
            if (product == null)
            {
                call.send(404, refusal("EC_P_0404", "No such service."));
                return;
            }
            JsonObject answer = new JsonObject();
            if (m.group(3).equals("disconnectQuestions"))
            {
                answer.add("disconnectQuestions", questions(product, "disconnectQuestions"));
            }
            else
            {
                JsonObject url = new JsonObject();
                url.addProperty("urlId", call.baseUrl() + "/web/terms.pdf");
                answer.add("url", url);
            }
            call.send(200, answer);
        }
        else if (call.method.equals("GET") && (m = VERIFICATION.matcher(call.path)).matches() && m.group(1).equals(call.userId))
        {
            JsonObject product = product(m.group(2), m.group(3));
            if (product == null)
            {
                call.send(404, refusal("EC_P_0404", "No such service."));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("verificationQuestions", questions(product, "verificationQuestions"));
            answer.addProperty("billtooltip-img", "/logos/" + m.group(2) + "-bill.png");
            call.send(200, answer);
        }
        else if (call.method.equals("POST") && (m = CONNECT.matcher(call.path)).matches() && m.group(1).equals(call.userId))
        {
            connect(call, product(m.group(2), m.group(3)));
        }
        else if (call.method.equals("PUT") && (m = CONNECTION.matcher(call.path)).matches() && m.group(1).equals(call.userId))
        {
            change(call, m.group(2));
        }
        else if (call.is("POST", "/pobr/register"))
        {
            registerPoBox(call);
        }
    }

    /** Connects the user to the service once the verification answers match. */
    private void connect(StubCall call, JsonObject product) throws IOException
    {
        if (product == null)
        {
            call.send(404, refusal("EC_P_0404", "No such service."));
            return;
        }
        JsonObject request = call.json();
        if (product.has("verificationQuestions"))
        {
            JsonArray answers = request.has("verificationQuestionResponses") ? request.getAsJsonArray("verificationQuestionResponses") : new JsonArray();
            for (JsonElement question : product.getAsJsonArray("verificationQuestions"))
            {
                String expected = question.getAsJsonObject().get("expected").getAsString();
                if (!expected.equalsIgnoreCase(answer(answers, question.getAsJsonObject().get("questionId").getAsString()).trim()))
                {
                    call.send(400, refusal("EC_P_0101", "The details you entered don't match our records for "
                            + question.getAsJsonObject().get("questionText").getAsString() + "."));
                    return;
                }
            }
        }
        boolean outOfChannel = product.has("outOfChannelSubscription");
        if (outOfChannel && !request.has("returnUrl"))
        {
            call.send(400, refusal("EC_P_0102", "This service is subscribed to on the provider's site."));
            return;
        }
        JsonObject connection = addConnection(call.userId, product, outOfChannel ? "VerificationPending" : "Connected");
        JsonObject answer = new JsonObject();
        answer.add("connectionId", connection.get("connectionId"));
        answer.addProperty("suggestedNickname", brand(product.get("brandId").getAsString()).get("name").getAsString() + " " + product.get("brandProductName").getAsString());
        if (outOfChannel)
        {
            answer.addProperty("outOfChannelUrl", call.baseUrl() + "/provider-site/subscribe/" + connection.get("connectionId").getAsString()
                    + "?returnUrl=" + URLEncoder.encode(request.get("returnUrl").getAsString(), StandardCharsets.UTF_8));
        }
        call.send(200, answer);
    }

    /**
     * The provider's own subscription page: visiting it takes the pending subscription, and its link
     * goes back to the app by the return URL the app gave.
     */
    private void subscribe(StubCall call, String connectionId) throws IOException
    {
        for (JsonObject entry : entries(null))
        {
            JsonObject connection = find(entry, connectionId);
            if (connection != null)
            {
                connection.addProperty("currentStatus", "Connected");
                String page = "<html><body><h1>Subscribed</h1><a href=\"" + call.query.get("returnUrl") + "subscribed/" + connectionId + "\">Back to your mailbox</a></body></html>";
                call.send(200, "text/html", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        call.send(404, refusal("EC_P_0404", "No such subscription."));
    }

    /** Renames the connection, or disconnects it once the disconnect questions are answered. */
    private void change(StubCall call, String connectionId) throws IOException
    {
        JsonObject entry = null;
        JsonObject connection = null;
        for (JsonObject candidate : entries(call.userId))
        {
            JsonObject found = find(candidate, connectionId);
            if (found != null)
            {
                entry = candidate;
                connection = found;
            }
        }
        if (connection == null)
        {
            call.send(404, refusal("EC_P_0404", "No such connection."));
            return;
        }
        JsonObject request = call.json();
        if (request.has("disconnect") && request.get("disconnect").getAsBoolean())
        {
            JsonObject product = product(entry.getAsJsonObject("brand").get("id").getAsString(), entry.getAsJsonObject("brandProduct").get("id").getAsString());
            JsonArray answers = request.has("verificationQuestionResponses") ? request.getAsJsonArray("verificationQuestionResponses") : new JsonArray();
            for (JsonElement question : product.getAsJsonArray("disconnectQuestions"))
            {
                if (question.getAsJsonObject().get("isMandatory").getAsBoolean()
                        && answer(answers, question.getAsJsonObject().get("questionId").getAsString()).trim().isEmpty())
                {
                    call.send(400, refusal("EC_P_0103", question.getAsJsonObject().get("questionText").getAsString() + " must be answered."));
                    return;
                }
            }
            entry.getAsJsonArray("connections").remove(connection);
            if (entry.getAsJsonArray("connections").size() == 0)
            {
                server.data.getAsJsonArray("consumerConnections").remove(entry);
            }
        }
        else if (request.has("nickName"))
        {
            connection.add("nickName", request.get("nickName"));
        }
        call.send(200, new JsonObject());
    }

    /** Registers a PO box by its renewal code, which connects the user to the PO box service. */
    private void registerPoBox(StubCall call) throws IOException
    {
        JsonObject request = call.json();
        JsonArray codes = server.data.getAsJsonArray("pobrRenewalCodes");
        if (!codes.remove(request.get("renewalCode")))
        {
            call.send(400, refusal("EC_P_0201", "The renewal code " + request.get("renewalCode").getAsString() + " is not valid."));
            return;
        }
        for (JsonElement product : server.data.getAsJsonArray("brandProducts"))
        {
            if (product.getAsJsonObject().get("shortName").getAsString().equals("pobanninv"))
            {
                addConnection(call.userId, product.getAsJsonObject(), "Connected");
            }
        }
        call.send(200, new JsonObject());
    }

    /** Adds the connection to the user's entry for the brand product, which is made when it is the first. */
    private JsonObject addConnection(String userId, JsonObject product, String status)
    {
        JsonObject entry = null;
        for (JsonObject candidate : entries(userId))
        {
            if (candidate.getAsJsonObject("brandProduct").get("id").equals(product.get("brandProductId")))
            {
                entry = candidate;
            }
        }
        if (entry == null)
        {
            entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.add("brand", reference(brand(product.get("brandId").getAsString()), "id", "name"));
            JsonObject brandProduct = new JsonObject();
            brandProduct.add("id", product.get("brandProductId"));
            brandProduct.add("name", product.get("brandProductName"));
            entry.add("brandProduct", brandProduct);
            entry.add("connections", new JsonArray());
            server.data.getAsJsonArray("consumerConnections").add(entry);
        }
        JsonObject connection = new JsonObject();
        connection.addProperty("currentStatus", status);
        connection.addProperty("connectionId", "c-" + nextConnection++);
        connection.addProperty("nickName", "");
        connection.addProperty("preferenceId", "1");
        connection.addProperty("preferenceType", "Digital");
        entry.getAsJsonArray("connections").add(connection);
        return connection;
    }

    private static String answer(JsonArray answers, String questionId)
    {
        for (JsonElement answer : answers)
        {
            if (answer.getAsJsonObject().get("questionId").getAsString().equals(questionId) && answer.getAsJsonObject().has("answer"))
            {
                return answer.getAsJsonObject().get("answer").getAsString();
            }
        }
        return "";
    }

    /** The entries of "consumerConnections", one a user and brand product: the user's, or everyone's for null. */
    private List<JsonObject> entries(String userId)
    {
        return server.entries("consumerConnections", userId);
    }

    private static JsonObject find(JsonObject entry, String connectionId)
    {
        for (JsonElement connection : entry.getAsJsonArray("connections"))
        {
            if (connection.getAsJsonObject().get("connectionId").getAsString().equals(connectionId))
            {
                return connection.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean isConnected(String userId, String brandId)
    {
        for (JsonObject entry : entries(userId))
        {
            for (JsonElement connection : entry.getAsJsonArray("connections"))
            {
                if (entry.getAsJsonObject("brand").get("id").getAsString().equals(brandId)
                        && connection.getAsJsonObject().get("currentStatus").getAsString().equals("Connected"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject brand(String brandId)
    {
        return MailboxStubServer.find(server.data.getAsJsonArray("brands"), "id", brandId);
    }

    private JsonObject product(String brandId, String productId)
    {
        for (JsonElement product : server.data.getAsJsonArray("brandProducts"))
        {
            if (product.getAsJsonObject().get("brandId").getAsString().equals(brandId)
                    && product.getAsJsonObject().get("brandProductId").getAsString().equals(productId))
            {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private static String id(JsonElement brand)
    {
        return brand.getAsJsonObject().get("id").getAsString();
    }

    /** A brand as the app's BrandInfo reads it. */
    private static JsonObject brandInfo(JsonObject brand)
    {
        JsonObject info = new JsonObject();
        info.add("brandId", brand.get("id"));
        info.add("brandName", brand.get("name"));
        info.addProperty("description", brand.get("name").getAsString() + " sends its bills and statements to your mailbox.");
        JsonObject logos = new JsonObject();
        for (String kind : new String[] {"providermodule", "providerdetail"})
        {
            JsonObject logo = new JsonObject();
            logo.addProperty("img", "/logos/" + id(brand) + ".png");
            logo.addProperty("href", "");
            logos.add(kind, logo);
        }
        info.add("logos", logos);
        info.add("urls", new JsonObject());
        return info;
    }

    /** A brand product as the app's BrandService reads it. */
    private static JsonObject brandService(JsonObject product, StubCall call)
    {
        JsonObject service = new JsonObject();
        for (String key : new String[] {"brandProductId", "brandProductName", "shortName", "termsRequired", "outOfChannelSubscriptionData"})
        {
            if (product.has(key))
            {
                service.add(key, product.get(key));
            }
        }
        boolean outOfChannel = product.has("outOfChannelSubscription");
        service.addProperty("outOfChannelSubscription", outOfChannel);
        if (outOfChannel)
        {
            JsonObject management = new JsonObject();
            JsonObject initiation = new JsonObject();
            initiation.add("connectFromApp", product.get("connectFromApp"));
            management.add("initiation", initiation);
            JsonObject manage = new JsonObject();
            manage.addProperty("manageFromApp", true);
            JsonObject urls = new JsonObject();
            JsonObject url = new JsonObject();
            url.addProperty("http", call.baseUrl() + "/provider-site/manage/" + product.get("brandProductId").getAsString());
            urls.add("manage", url);
            manage.add("urls", urls);
            management.add("management", manage);
            service.add("subscriptionManagement", management);
        }
        return service;
    }

    /** The questions as the app reads them, without the answers the stub expects. */
    private static JsonArray questions(JsonObject product, String key)
    {
        JsonArray questions = new JsonArray();
        for (JsonElement question : product.getAsJsonArray(key))
        {
            JsonObject shown = question.getAsJsonObject().deepCopy();
            shown.remove("expected");
            JsonObject type = new JsonObject();
            type.addProperty("systemDataTypeId", "1");
            type.addProperty("systemDataTypeName", "string");
            shown.add("answerDataType", type);
            questions.add(shown);
        }
        return questions;
    }

    private static JsonObject reference(JsonObject brand, String... keys)
    {
        JsonObject shown = new JsonObject();
        for (String key : keys)
        {
            shown.add(key, brand.get(key));
        }
        return shown;
    }

    /** The page of the list that the client's limit and offset ask for. */
    private static JsonObject page(String key, List<JsonObject> items, StubCall call)
    {
        int offset = Math.min(call.intParam("offset", 0), items.size());
        int end = Math.min(items.size(), offset + call.intParam("limit", items.size()));
        JsonArray shown = new JsonArray();
        for (JsonObject item : items.subList(offset, end))
        {
            shown.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add(key, shown);
        answer.addProperty("total", items.size());
        return answer;
    }

    /** The provider server's refusal, with its code and description at the top level. */
    private static JsonObject refusal(String code, String description)
    {
        JsonObject answer = StubCall.error(code, description);
        answer.addProperty("errorCode", code);
        answer.addProperty("errorDescription", description);
        return answer;
    }

    /** A plain square logo. */
    private static byte[] logo() throws IOException
    {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++)
        {
            for (int y = 0; y < 16; y++)
            {
                image.setRGB(x, y, 0x3366aa);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
