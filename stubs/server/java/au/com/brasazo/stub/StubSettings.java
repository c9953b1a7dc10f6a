package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * The settings screens' calls: the consumer's profile and address (kept in the user's entry of
 * "users"), address suggestions, a new mobile number and its code, notification choices, loyalty
 * memberships, and the saved payment instruments with the card tokens that adding a card takes (a bank
 * account's direct-debit request is StubBills').
 */
public class StubSettings implements StubArea
{
    private final MailboxStubServer server;
    private final Map<String, String> cardTokens = new HashMap<>();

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
        if (call.is("GET", "/payments/certificate"))
        {
            call.send(200, server.cardKey.certificate());
            return;
        }
        if (call.is("POST", "/tsc/payment-instruments/credit-cards"))
        {
            call.send(200, storeCard(call));
            return;
        }
        if (call.is("GET", "/notificationTypes"))
        {
            JsonObject answer = new JsonObject();
            answer.add("notificationTypes", server.data.getAsJsonArray("notificationTypes"));
            call.send(200, answer);
            return;
        }
        if (parts.length < 2 || !parts[0].equals("consumers") || !parts[1].equals(call.userId))
        {
            return;
        }
        JsonObject user = server.user(call.userId);
        if (parts.length == 2 && call.method.equals("GET"))
        {
            call.send(200, profile(user));
        }
        else if (parts.length == 2 && call.method.equals("PUT"))
        {
            updateProfile(call, user);
        }
        else if (parts.length == 3 && parts[2].equals("mobile") && call.method.equals("POST"))
        {
            registerMobile(call, user);
        }
        else if (parts.length == 4 && parts[2].equals("mobile") && call.method.equals("PUT"))
        {
            verifyMobile(call, user, parts[3]);
        }
        else if (parts.length == 4 && parts[2].equals("addresses") && call.method.equals("PUT"))
        {
            updateAddress(call, user, parts[3]);
        }
        else if (parts.length == 3 && parts[2].equals("addresses") && call.method.equals("POST"))
        {
            addAddress(call, user);
        }
        else if (parts.length == 3 && parts[2].equals("notificationTypes") && call.method.equals("GET"))
        {
            call.send(200, notificationChoices(user));
        }
        else if (parts.length == 4 && parts[2].equals("notificationTypes") && call.method.equals("PUT"))
        {
            chooseNotification(call, user, parts[3]);
        }
        else if (parts.length >= 3 && parts[2].equals("loyalty-memberships"))
        {
            loyalty(call, parts.length > 3 ? parts[3] : null);
        }
        else if (parts.length >= 3 && parts[2].equals("paymentInstruments"))
        {
            paymentInstruments(call, parts.length > 3 ? parts[3] : null);
        }
        else if (call.is("POST", "/consumers/" + call.userId + "/payment-instruments/creditcards"))
        {
            String token = UUID.randomUUID().toString();
            cardTokens.put(token, call.userId);
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            call.send(200, answer);
        }
    }

    /** Every notification type, each with only the channels the user has switched on. */
    private JsonObject notificationChoices(JsonObject user)
    {
        JsonArray chosen = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("notificationTypes"))
        {
            JsonObject type = element.getAsJsonObject().deepCopy();
            JsonArray on = new JsonArray();
            for (JsonElement channel : type.getAsJsonArray("notificationDeliveryChannels"))
            {
                if (user.getAsJsonArray("notificationChannels").contains(channel.getAsJsonObject().get("id")))
                {
                    on.add(channel);
                }
            }
            type.add("notificationDeliveryChannels", on);
            chosen.add(type);
        }
        JsonObject answer = new JsonObject();
        answer.add("notificationTypes", chosen);
        return answer;
    }

    /** Switches the type's channels on or off for the user; a channel of another type is refused. */
    private void chooseNotification(StubCall call, JsonObject user, String typeId) throws IOException
    {
        JsonObject type = MailboxStubServer.find(server.data.getAsJsonArray("notificationTypes"), "notificationTypeId", typeId);
        if (type == null)
        {
            call.send(404, StubCall.error("EC_N_0001", "No such notification type."));
            return;
        }
        JsonArray choices = call.json().getAsJsonArray("notificationDeliveryChannels");
        for (JsonElement element : choices)
        {
            if (MailboxStubServer.find(type.getAsJsonArray("notificationDeliveryChannels"), "id", element.getAsJsonObject().get("id").getAsString()) == null)
            {
                call.send(400, StubCall.error("EC_N_0002", "The channel is not one of this notification type's."));
                return;
            }
        }
        JsonArray on = user.getAsJsonArray("notificationChannels");
        for (JsonElement element : choices)
        {
            JsonObject choice = element.getAsJsonObject();
            on.remove(choice.get("id"));
            if (choice.get("receiveNotification").getAsBoolean())
            {
                on.add(choice.get("id"));
            }
        }
        call.send(200, notificationChoices(user));
    }

    /** The user's loyalty memberships: listed, added (a number of ten digits, one per programme), removed by programme. */
    private void loyalty(StubCall call, String program) throws IOException
    {
        JsonArray all = server.data.getAsJsonArray("loyaltyMemberships");
        JsonArray mine = new JsonArray();
        for (JsonObject membership : server.entries("loyaltyMemberships", call.userId))
        {
            if (program == null || membership.get("program").getAsString().equals(program))
            {
                mine.add(membership);
            }
        }
        if (program == null && call.method.equals("GET"))
        {
            call.send(200, mine);
        }
        else if (program == null && call.method.equals("POST"))
        {
            JsonObject request = call.json();
            String number = request.get("membershipnumber").getAsString();
            if (!number.matches("[0-9]{10}"))
            {
                call.send(400, StubCall.error("EC_L_0001", "The membership number is not valid."));
                return;
            }
            JsonObject membership = new JsonObject();
            membership.addProperty("id", "lm-" + (all.size() + 1));
            membership.addProperty("userId", call.userId);
            membership.add("program", request.get("program"));
            membership.addProperty("membershipnumber", number);
            all.add(membership);
            call.send(200, membership);
        }
        else if (program != null && call.method.equals("DELETE") && mine.size() > 0)
        {
            for (JsonElement element : mine)
            {
                all.remove(element);
            }
            call.send(200, new JsonObject());
        }
        else
        {
            call.send(404, StubCall.error("EC_L_0002", "No such membership."));
        }
    }

    /**
     * The user's saved cards and bank accounts, kept in the shared "paymentInstruments" list:
     * listed, renamed, made the default, deleted.
     */
    private void paymentInstruments(StubCall call, String id) throws IOException
    {
        JsonArray all = server.data.getAsJsonArray("paymentInstruments");
        if (id == null && call.method.equals("GET"))
        {
            JsonArray mine = new JsonArray();
            server.entries("paymentInstruments", call.userId).forEach(mine::add);
            JsonObject answer = new JsonObject();
            answer.add("paymentInstruments", mine);
            call.send(200, answer);
            return;
        }
        JsonObject instrument = id == null ? null : MailboxStubServer.find(all, "paymentInstrumentId", id);
        if (instrument == null || !instrument.get("userId").getAsString().equals(call.userId))
        {
            call.send(404, StubCall.error("EC_PI_0001", "No such payment instrument."));
        }
        else if (call.method.equals("DELETE"))
        {
            all.remove(instrument);
            call.send(200, new JsonObject());
        }
        else if (call.method.equals("PUT"))
        {
            JsonObject change = call.json();
            if (change.has("paymentInstrumentName"))
            {
                instrument.add("nickName", change.get("paymentInstrumentName"));
            }
            if (change.has("defaultInstrument") && change.get("defaultInstrument").getAsBoolean())
            {
                for (JsonElement element : all)
                {
                    if (element.getAsJsonObject().get("userId").getAsString().equals(call.userId))
                    {
                        element.getAsJsonObject().addProperty("defaultInstrument", element == instrument);
                    }
                }
            }
            call.send(200, instrument);
        }
    }

    /**
     * Saves the card whose details came encrypted with the card key, for the user the token was
     * given to; a token not given out, or details that don't read as a card, are refused.
     */
    private JsonObject storeCard(StubCall call)
    {
        JsonObject answer = new JsonObject();
        String userId = cardTokens.remove(String.valueOf(call.exchange.getRequestHeaders().getFirst("TSC-AUTH-TOKEN")));
        JsonObject request = call.json();
        Matcher card = Pattern.compile("Card\\d\\d(\\d{13,19})CardExpiryMMYY\\d\\d(\\d\\d)(\\d\\d)CardCVV\\d\\d(\\d{3,4})")
                .matcher(server.cardKey.decrypt(request.getAsJsonObject("paymentInstrument").get("creditCard").getAsString()));
        answer.addProperty("success", userId != null && card.matches());
        if (userId == null || !card.matches())
        {
            answer.addProperty("errorCode", userId == null ? "TSC_AUTH" : "TSC_CARD");
            return answer;
        }
        JsonArray all = server.data.getAsJsonArray("paymentInstruments");
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", userId);
        saved.addProperty("paymentInstrumentId", "pi-" + (all.size() + 1) + "-" + card.group(1).substring(card.group(1).length() - 4));
        saved.add("paymentInstrumentTypeName", server.instrumentTypeNamed(request.getAsJsonObject("paymentInstrument").get("creditCardType").getAsString()).get("name"));
        saved.addProperty("maskedCCNumber", card.group(1).replaceAll("\\d(?=\\d{4})", "X"));
        saved.addProperty("ccExpDate", card.group(2) + card.group(3));
        saved.add("nickName", request.get("nickname"));
        saved.addProperty("defaultInstrument", false);
        saved.addProperty("status", "Active");
        all.add(saved);
        JsonObject stored = new JsonObject();
        stored.add("paymentInstrumentRef", saved.get("paymentInstrumentId"));
        answer.add("creditCard", stored);
        return answer;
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

    /**
     * A new mobile number (an Australian mobile, 614 and eight digits) is sent a code by SMS, kept
     * in the shared "smsSent" list, and waits for that code.
     */
    private void registerMobile(StubCall call, JsonObject user) throws IOException
    {
        String number = call.json().get("phone").getAsString();
        if (!number.matches("614[0-9]{8}"))
        {
            call.send(400, StubCall.error("EC_M_0001", "Enter an Australian mobile number."));
            return;
        }
        StubMfa.text(server, new JsonPrimitive(number));
        user.addProperty("pendingMobile", number);
        call.send(200, new JsonObject());
    }

    /** The code sent last to the pending number verifies it, so that the profile may take it. */
    private void verifyMobile(StubCall call, JsonObject user, String number) throws IOException
    {
        if (!user.has("pendingMobile") || !user.get("pendingMobile").getAsString().equals(number)
                || !call.json().get("otp").getAsString().equals(StubMfa.lastCode(server, number)))
        {
            call.send(400, StubCall.error("EC_M_0002", "The verification code you entered is incorrect."));
            return;
        }
        user.remove("pendingMobile");
        user.addProperty("verifiedMobile", number);
        call.send(200, new JsonObject());
    }

    /**
     * Takes the changed fields; a required field sent empty, or a mobile number that was not
     * verified by its code, is refused and nothing changes.
     */
    private static void updateProfile(StubCall call, JsonObject user) throws IOException
    {
        JsonObject changes = call.json();
        if (changes.has("phoneNumber") && !(user.has("verifiedMobile")
                && user.get("verifiedMobile").getAsString().equals(changes.get("phoneNumber").getAsString().replace("+", ""))))
        {
            call.send(400, StubCall.error("EC_M_0003", "Verify the mobile number first."));
            return;
        }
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

    /** A new address joins the user's addresses under a new id, its state named as the known addresses name it. */
    private void addAddress(StubCall call, JsonObject user) throws IOException
    {
        JsonObject address = call.json();
        address.addProperty("addressId", "a-" + UUID.randomUUID());
        address.add("state", region(address.getAsJsonObject("state").get("id").getAsString()));
        if (!user.has("addresses"))
        {
            user.add("addresses", new JsonArray());
        }
        user.getAsJsonArray("addresses").add(address);
        call.send(200, address);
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
