/*
 * Serves fixed notification data through the NotificationApi callbacks instead of calling a
 * server. fetchNotifications parses an embedded JSON string of notifications by hand into
 * NotificationItem objects. The two notification-type methods map an identical embedded string of
 * types into NotificationTypes objects with Gson. Results are delivered synchronously: the
 * callback runs on the caller's thread before the method returns. The only shared state is the
 * public next field, which updateNotificationSetting checks to decide between forwarding the call
 * and answering with a fixed success.
 */
package unnamed;

import au.com.brasazo.models.NotificationItem;
import au.com.brasazo.models.NotificationTypes;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Mocked implementation of the NotificationApi, serving canned notification data.
 * Updating a notification setting is passed on to the next handler when one is set.
 */
public class NotificationService implements NotificationApi {

    /**
     * Optional downstream handler. When null, updateNotificationSetting answers from canned data.
     */
    public NotificationApi next;

    /**
     * Either forwards all five arguments unchanged to next or, when next is null, calls
     * callback.onSuccess at once with status 201, a message and a fixed JSON body. The callback is
     * invoked directly in that branch, so a null callback throws there. The method returns true on
     * both paths, so the caller cannot tell from the result which path ran or what next produced.
     */
    @Override
    public final Object updateNotificationSetting(Object rawAuthorizationToken,
                    final String notificationTypeId, String notificationLevelId, final boolean activeInd,
                    final SuccessCallback callback) {

        if (next != null) {
            // The value returned by next is discarded. Whether and when the callback is called on
            // this path is decided entirely by next.
            next.updateNotificationSetting(rawAuthorizationToken, notificationTypeId, notificationLevelId, activeInd, callback);
        }
        else {
            // simulate service sucessful response
            callback.onSuccess(201, "successful",
                    "{ notificationsId: 123 }");
        }

        return true;

    }

    /**
     * Builds one NotificationItem per element of the embedded notifications array, in array order,
     * and hands the whole list to callback.onReceiveNotifications in a single call. If the root
     * were not an object with a notifications key, the loop would be skipped and the callback
     * would still receive an empty list. The rawResource argument is not read.
     */
    @Override
    public final void fetchNotifications(Object rawResource, final NotificationsCallback callback) {

        // The same list instance is passed to the callback; it is not copied.
        ArrayList<NotificationItem> receivedNotifications = new ArrayList<NotificationItem>();
        // Each entry carries creationTime, notificationTypeId, notificationId and a
        // notificationDetails array of name/value objects. The parsing below expects exactly these
        // keys.
        String responseDataJson = "{\"notifications\":[" +
                "{\"creationTime\":\"2013-10-11T11:39:12+11:00\",\"notificationTypeId\":\"billArrvd\",\"notificationId\":\"NN7XRYDFTba3DA_JDRdV0g\",\"notificationDetails\":[{\"name\":\"mailBoxContentId\",\"value\":\"pbLoWRryTgSki0ecXlbP4Q\"},{\"name\":\"lastName\",\"value\":\"Sample\"},{\"name\":\"accountNumber\",\"value\":\"xxxx\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"deliveryTime\",\"value\":\"1422705600000\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"amountDue\",\"value\":\"201.00\"},{\"name\":\"firstName\",\"value\":\"Alex\"},{\"name\":\"brandName\",\"value\":\"Regression Energy\"},{\"name\":\"brandProductName\",\"value\":\"Electricity\"},{\"name\":\"size\",\"value\":\"143952\"}]}," +
                "{\"creationTime\":\"2013-10-11T11:37:55+11:00\",\"notificationTypeId\":\"billArrvd\",\"notificationId\":\"dcCZJIk7RV-i1QrvMPjhUg\",\"notificationDetails\":[{\"name\":\"mailBoxContentId\",\"value\":\"QZ709f1ZREyXg7JmySGKkg\"},{\"name\":\"lastName\",\"value\":\"Sample\"},{\"name\":\"accountNumber\",\"value\":\"xxxx\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"deliveryTime\",\"value\":\"1422705600000\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"amountDue\",\"value\":\"200.00\"},{\"name\":\"firstName\",\"value\":\"Alex\"},{\"name\":\"brandName\",\"value\":\"Regression Energy\"},{\"name\":\"brandProductName\",\"value\":\"Electricity\"},{\"name\":\"size\",\"value\":\"143952\"}]}," +
                "{\"creationTime\":\"2013-10-11T11:27:08+11:00\",\"notificationTypeId\":\"connAccpt\",\"notificationId\":\"y0QjYal_SU-TjfOVbteWgg\",\"notificationDetails\":[{\"name\":\"lastName\",\"value\":\"Sample\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"connectionStatus\",\"value\":\"Connected\"},{\"name\":\"deliveryPreferenceId\",\"value\":\"T9-QMZocSJmaUOcAygc-7A\"},{\"name\":\"brandProductId\",\"value\":\"CD1223E1-F665-40AC-B292-FC23D708E547\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"clientUserId\",\"value\":\"ALEXS\"},{\"name\":\"dpNickName\",\"value\":\"Electricity\"},{\"name\":\"firstName\",\"value\":\"Alex\"},{\"name\":\"brandName\",\"value\":\"Regression Energy\"},{\"name\":\"brandId\",\"value\":\"C471144A-DAE3-4F7B-A67E-DEA05FADB767\"},{\"name\":\"brandProductName\",\"value\":\"Electricity\"}]}," +
                "{\"creationTime\":\"2013-10-11T11:01:21+11:00\",\"notificationTypeId\":\"billArrvd\",\"notificationId\":\"57lEv_e5Tmiz8uP0dP6PQA\",\"notificationDetails\":[{\"name\":\"mailBoxContentId\",\"value\":\"wcuK2yy_QriaeIvVlT50Kw\"},{\"name\":\"lastName\",\"value\":\"Sample\"},{\"name\":\"accountNumber\",\"value\":\"xxxx\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"deliveryTime\",\"value\":\"1422705600000\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"amountDue\",\"value\":\"300.00\"},{\"name\":\"firstName\",\"value\":\"Alex\"},{\"name\":\"brandName\",\"value\":\"Apple\"},{\"name\":\"brandProductName\",\"value\":\"AppleGas\"},{\"name\":\"size\",\"value\":\"143952\"}]}," +
                "{\"creationTime\":\"2013-10-11T10:59:56+11:00\",\"notificationTypeId\":\"billArrvd\",\"notificationId\":\"XQ4SL417SOaUTAiv5DrHJw\",\"notificationDetails\":[{\"name\":\"mailBoxContentId\",\"value\":\"1106p19ZTyivTPhjUsaeNw\"},{\"name\":\"lastName\",\"value\":\"Sample\"},{\"name\":\"accountNumber\",\"value\":\"xxxx\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"deliveryTime\",\"value\":\"1422705600000\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"amountDue\",\"value\":\"200.00\"},{\"name\":\"firstName\",\"value\":\"Alex\"},{\"name\":\"brandName\",\"value\":\"Apple\"},{\"name\":\"brandProductName\",\"value\":\"AppleGas\"},{\"name\":\"size\",\"value\":\"143952\"}]}," +
                "{\"creationTime\":\"2013-10-11T10:58:19+11:00\",\"notificationTypeId\":\"billArrvd\",\"notificationId\":\"KIQ11hbhQ3SV9QzIx3-r8g\",\"notificationDetails\":[{\"name\":\"mailBoxContentId\",\"value\":\"n9ECvOXVSNSpY7MbAS5SkQ\"},{\"name\":\"lastName\",\"value\":\"Sample\"},{\"name\":\"accountNumber\",\"value\":\"xxxx\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"deliveryTime\",\"value\":\"1422705600000\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"amountDue\",\"value\":\"100.00\"},{\"name\":\"firstName\",\"value\":\"Alex\"},{\"name\":\"brandName\",\"value\":\"Apple\"},{\"name\":\"brandProductName\",\"value\":\"AppleGas\"},{\"name\":\"size\",\"value\":\"143952\"}]}," +
                "{\"creationTime\":\"2013-10-11T10:54:05+11:00\",\"notificationTypeId\":\"connAccpt\",\"notificationId\":\"CV9PrrQtQMOqt995FAYdqw\",\"notificationDetails\":[{\"name\":\"lastName\",\"value\":\"Sample\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"connectionStatus\",\"value\":\"Connected\"},{\"name\":\"deliveryPreferenceId\",\"value\":\"idKd1a8UQDK-W2Zy5cy5qg\"},{\"name\":\"brandProductId\",\"value\":\"BEE75283-A2C8-4099-B716-0BC37CA4718E\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"clientUserId\",\"value\":\"ALEXS\"},{\"name\":\"dpNickName\",\"value\":\"AppleGas\"},{\"name\":\"firstName\",\"value\":\"Alex\"},{\"name\":\"brandName\",\"value\":\"Apple\"},{\"name\":\"brandId\",\"value\":\"9FD857C4-CBEF-4939-B773-69ABECDF041C\"},{\"name\":\"brandProductName\",\"value\":\"AppleGas\"}]}," +
                "{\"creationTime\":\"2013-10-11T10:32:37+11:00\",\"notificationTypeId\":\"regConf\",\"notificationId\":\"-mvtRqTDT2OhPrjQK9_jeA\",\"notificationDetails\":[{\"name\":\"changeEmail\",\"value\":\"false\"},{\"name\":\"emailId\",\"value\":\"ALEX.SAMPLE@MAIL.EXAMPLE\"},{\"name\":\"userId\",\"value\":\"1E62BC84-31AA-42BF-B4DE-101B5E9CB320\"},{\"name\":\"md5HashCode\",\"value\":\"c4aafd33028b5837c9c19151eb2803fb223396caa60c0e8fb93daa6982ef0335\"}]}" +
                "]}";


        JsonParser parser = new JsonParser();
        // JsonParser.parse turns the text into a tree of JsonElement nodes. Malformed text would
        // throw a Gson parse exception here, before any callback runs.
        JsonElement element = parser.parse(responseDataJson);

        // Starts as null, then points at the root object, and inside the loop is reassigned to
        // each notification in turn. After the first iteration it no longer refers to the root.
        JsonObject rawNotificationWrapper = null;
        // Only an object root is processed. An array or primitive root falls through to the
        // callback with an empty list.
        if (element != null && element instanceof JsonObject) {
            if (element.getAsJsonObject().has("notifications")) {
                rawNotificationWrapper = element.getAsJsonObject();
                // getAsJsonArray throws IllegalStateException when notifications holds anything
                // other than an array, so the loop only ever sees a real array.
                JsonArray rawNotifications = rawNotificationWrapper.get("notifications").getAsJsonArray();

                if (rawNotifications != null) {
                    // An empty array produces no items, and the callback gets an empty list.
                    for (JsonElement rawNotification : rawNotifications) {
                        // A non-object array element makes getAsJsonObject throw, which ends the
                        // whole fetch before the callback is reached.
                        rawNotificationWrapper = rawNotification.getAsJsonObject();
                        // A fresh item per element. Fields not assigned below keep whatever the
                        // NotificationItem constructor gives them.
                        NotificationItem item = new NotificationItem();

                        try {
                            // Pattern letter Z accepts an RFC 822 offset such as +0530 but not the
                            // ISO form +05:30. That is why the colon is stripped in the next
                            // statement.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale
                                    .getDefault());
                            // The regex only matches an offset at the very end of the string. For
                            // a value ending in +05:30, the groups capture +05 and 30 and the
                            // replacement yields +0530. A value without such an ending is passed
                            // on unchanged. A missing creationTime key makes get return null, and
                            // the resulting NullPointerException is not caught here.
                            item.creationTime = sdf.parse(rawNotificationWrapper.get("creationTime").getAsString()
                                    .replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2"));
                        } catch (ParseException e) {
                            // A parse failure is only printed. The item is still added below with
                            // creationTime unassigned, so consumers of the list must cope with
                            // that.
                            e.printStackTrace();
                        }
                        // The ids are required: get returns null for an absent key, and calling
                        // getAsString on that null throws a NullPointerException. That ends the
                        // fetch without a callback.
                        item.notificationId = rawNotificationWrapper.get("notificationId").getAsString();
                        item.notificationTypeId = rawNotificationWrapper.get("notificationTypeId").getAsString();

                        // Details are optional. A notification without a notificationDetails array
                        // is still added, with only the details its constructor set up.
                        if (rawNotificationWrapper.has("notificationDetails")
                                && rawNotificationWrapper.get("notificationDetails") instanceof JsonArray) {

                            for (JsonElement rawNotificationDetail : rawNotificationWrapper
                                    .get("notificationDetails").getAsJsonArray()) {
                                // Non-object members of the details array are skipped rather than
                                // aborting the item.
                                if (rawNotificationDetail instanceof JsonObject) {
                                    // Each detail object needs both name and value. getAsString
                                    // returns JSON strings and numbers as text, so a value of
                                    // "12.50" stays the text 12.50 rather than becoming a number.
                                    String key = rawNotificationDetail.getAsJsonObject().get("name").getAsString();
                                    String value = rawNotificationDetail.getAsJsonObject().get("value").getAsString();
                                    // Details are keyed by their name field. Values remain
                                    // strings, so callers convert amounts, counts or timestamps
                                    // themselves.
                                    item.notificationDetails.put(key, value);
                                }
                            }
                        }
                        // Added even when creationTime could not be parsed.
                        receivedNotifications.add(item);
                    }
                }
            }
        }
        // Called exactly once per normal return, after every element has been processed.
        callback.onReceiveNotifications(receivedNotifications);
    }

    /**
     * Maps each object of the embedded notificationTypes array to a NotificationTypes with Gson
     * and delivers the list through onTypesReceived. If the root lacks that array, onCountReceived
     * is called with 404 instead. On every normal return exactly one of the two listener methods
     * has run, and the method returns true.
     */
    @Override
    public final Object fetchConsumerNotificationTypes(Object rawResource, final NotificationTypesListener callback) {

        // canned notification types data
        String deliveryPreferenceDetailsJson = "{\"notificationTypes\":[{\"name\":\"newBillArrival\", \"description\":\"newBillArrival\", \"notificationDeliveryChannels\":[{\"id\":\"35mGYRh8RZWgsuMHu4nRiA\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true }, {\"id\":\"SXYr4bwZTa-6puPFkAmIng\", \"eventDeliveryTypeId\":\"DEVICE_NOTIFICATION\", \"consumerOverridable\":false }, {\"id\":\"ShOpliPbS2anu8HLvCCBhw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"billArrvd\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"billIsDueInSevenDays\", \"description\":\"billIsDueInSevenDays\", \"notificationDeliveryChannels\":[{\"id\":\"4YT6XikYQM2P-jpejVUT_w\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false }, {\"id\":\"JQ1fZKOoTdiphLpUypcW4g\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true } ], \"notificationTypeId\":\"billDue7\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"billIsDueInFourteenDays\", \"description\":\"billIsDueInFourteenDays\", \"notificationDeliveryChannels\":[{\"id\":\"cllZoXuWQm2TfZfpCmoYfg\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"billDue14\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"documentArrived\", \"description\":\"documentArrived\", \"notificationDeliveryChannels\":[{\"id\":\"aEw32bV9RSCWDS5TTRi_Sw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false }, {\"id\":\"p67L1mufQjucv2lMpD7Wqw\", \"eventDeliveryTypeId\":\"DEVICE_NOTIFICATION\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"docArrvd\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"connectionAcceptedByProvider\", \"description\":\"connectionAcceptedByProvider\", \"notificationDeliveryChannels\":[{\"id\":\"onTWe_LNT0OCmEOutmSKSw\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true }, {\"id\":\"rpe5xjJaRVqy_8npTssqyw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"connAccpt\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"} ] }, {\"name\":\"schedulePaymentSuccess\", \"description\":\"schedulePaymentSuccess\", \"notificationDeliveryChannels\":[{\"id\":\"reqaboSKQaa64lwNavaCAw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false }, {\"id\":\"vh2OYA0xQUmMYsVS4lxjdw\", \"eventDeliveryTypeId\":\"DEVICE_NOTIFICATION\", \"consumerOverridable\":false }, {\"id\":\"yvY4WKB6R2eLoCRILz84VA\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true } ], \"notificationTypeId\":\"schdlPaySc\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"} ] } ] }";

        // parse the json data
        JsonParser parser = new JsonParser();
        // A Gson parse exception here would propagate before either listener method is called.
        JsonElement responseDataJSON = parser.parse(deliveryPreferenceDetailsJson);
        // Gson fills NotificationTypes by matching JSON keys to its field names and ignores keys
        // with no matching field. Renaming a field there therefore silently leaves it unset unless
        // the JSON key changes too.
        Gson mappingService = new Gson();
        // Keeps the order of the JSON array.
        List<NotificationTypes> deliveryPreferenceList = new ArrayList<NotificationTypes>();

        JsonObject rawDeliveryPrefWrapper = null;
        // The conditions are checked before getAsJsonObject and get. A non-object root would make
        // getAsJsonObject throw, and a missing key would make get return null.
        if (responseDataJSON != null && responseDataJSON instanceof JsonObject
                && responseDataJSON.getAsJsonObject().has("notificationTypes")) {
            rawDeliveryPrefWrapper = responseDataJSON.getAsJsonObject();
            // A notificationTypes value that exists but is not an array makes getAsJsonArray throw
            // instead of reaching the 404 branch.
            JsonArray rawDeliveryPrefs = rawDeliveryPrefWrapper.get("notificationTypes").getAsJsonArray();

            for (JsonElement JsonItem : rawDeliveryPrefs
                    ) {
                // fromJson(JsonElement, Class) maps the subtree directly without turning it back
                // into text. Nested arrays such as notificationDeliveryChannels and
                // notificationLevels are filled only if NotificationTypes declares matching
                // fields.
                deliveryPreferenceList.add(mappingService.fromJson(JsonItem, NotificationTypes.class));
            }
            // Called once with the full list, even when the array is empty.
            callback.onTypesReceived(deliveryPreferenceList);


        } else {
            // Taken only when the root is not an object holding notificationTypes. With the
            // embedded string as written, this branch does not run.
            callback.onCountReceived(404);
        }
        // The outcome is reported only through the listener; the return value is true on both
        // branches.
        return true;
    }

    /**
     * Follows the same steps as fetchConsumerNotificationTypes and produces a list built from the
     * same embedded data. Callers get matching results from either method, and rawResource is not
     * read.
     */
    @Override
    public final Object fetchNotificationTypes(Object rawResource, final NotificationTypesListener callback) {
        // Must stay identical to the string in fetchConsumerNotificationTypes if both methods are meant to
        // report the same types.
        String deliveryPreferenceDetailsJson = "{\"notificationTypes\":[{\"name\":\"newBillArrival\", \"description\":\"newBillArrival\", \"notificationDeliveryChannels\":[{\"id\":\"35mGYRh8RZWgsuMHu4nRiA\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true }, {\"id\":\"SXYr4bwZTa-6puPFkAmIng\", \"eventDeliveryTypeId\":\"DEVICE_NOTIFICATION\", \"consumerOverridable\":false }, {\"id\":\"ShOpliPbS2anu8HLvCCBhw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"billArrvd\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"billIsDueInSevenDays\", \"description\":\"billIsDueInSevenDays\", \"notificationDeliveryChannels\":[{\"id\":\"4YT6XikYQM2P-jpejVUT_w\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false }, {\"id\":\"JQ1fZKOoTdiphLpUypcW4g\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true } ], \"notificationTypeId\":\"billDue7\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"billIsDueInFourteenDays\", \"description\":\"billIsDueInFourteenDays\", \"notificationDeliveryChannels\":[{\"id\":\"cllZoXuWQm2TfZfpCmoYfg\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"billDue14\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"documentArrived\", \"description\":\"documentArrived\", \"notificationDeliveryChannels\":[{\"id\":\"aEw32bV9RSCWDS5TTRi_Sw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false }, {\"id\":\"p67L1mufQjucv2lMpD7Wqw\", \"eventDeliveryTypeId\":\"DEVICE_NOTIFICATION\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"docArrvd\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"}, {\"notificationLevelId\":\"userProfile\"} ] }, {\"name\":\"connectionAcceptedByProvider\", \"description\":\"connectionAcceptedByProvider\", \"notificationDeliveryChannels\":[{\"id\":\"onTWe_LNT0OCmEOutmSKSw\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true }, {\"id\":\"rpe5xjJaRVqy_8npTssqyw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false } ], \"notificationTypeId\":\"connAccpt\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"} ] }, {\"name\":\"schedulePaymentSuccess\", \"description\":\"schedulePaymentSuccess\", \"notificationDeliveryChannels\":[{\"id\":\"reqaboSKQaa64lwNavaCAw\", \"eventDeliveryTypeId\":\"USER_INTERFACE\", \"consumerOverridable\":false }, {\"id\":\"vh2OYA0xQUmMYsVS4lxjdw\", \"eventDeliveryTypeId\":\"DEVICE_NOTIFICATION\", \"consumerOverridable\":false }, {\"id\":\"yvY4WKB6R2eLoCRILz84VA\", \"eventDeliveryTypeId\":\"EMAIL\", \"consumerOverridable\":true } ], \"notificationTypeId\":\"schdlPaySc\", \"notificationLevels\":[{\"notificationLevelId\":\"connection\"} ] } ] }";

        // parse the json data
        JsonParser parser = new JsonParser();
        // As in the consumer variant, malformed text would throw here before any listener method
        // is called.
        JsonElement responseDataJSON = parser.parse(deliveryPreferenceDetailsJson);
        // Field names in NotificationTypes must match the JSON keys for Gson to fill them.
        Gson mappingService = new Gson();
        List<NotificationTypes> notificationTypeList = new ArrayList<NotificationTypes>();

        JsonObject rawDeliveryPrefWrapper = null;
        // Same guard as the consumer variant: only an object root containing notificationTypes
        // reaches the mapping loop.
        if (responseDataJSON != null && responseDataJSON instanceof JsonObject
                && responseDataJSON.getAsJsonObject().has("notificationTypes")) {
            rawDeliveryPrefWrapper = responseDataJSON.getAsJsonObject();
            // A present but non-array notificationTypes value throws here rather than falling to
            // the 404 branch.
            JsonArray rawDeliveryPrefs = rawDeliveryPrefWrapper.get("notificationTypes").getAsJsonArray();

            for (JsonElement JsonItem : rawDeliveryPrefs
                    ) {
                // Each element becomes a new NotificationTypes. An element Gson cannot map throws,
                // and then no listener method is called.
                notificationTypeList.add(mappingService.fromJson(JsonItem, NotificationTypes.class));
            }
            // Delivered once, after the whole array is mapped, even if the list is empty.
            callback.onTypesReceived(notificationTypeList);


        } else {
            // Reached only when the expected root shape is missing, not for the embedded string as
            // written.
            callback.onCountReceived(404);
        }
        // Returns true whichever listener method ran.
        return true;
    }
}
