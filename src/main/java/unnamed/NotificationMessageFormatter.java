/*
 * Turns a NotificationItem into display text. It matches the item's notificationTypeId against a
 * fixed set of ids and fills the matching string resource with values from the item's details. A
 * null item or a null id gives an empty string, while an id that matches nothing gives null, so
 * callers must handle both. Each comparison uses equals on the lowercased id, so case is ignored
 * but "billdue" never matches "billdue14". Amounts go through DimensionUtils.formatAmount before
 * formatting; all other detail values are passed exactly as getDetailValue returns them.
 */
package unnamed;

import android.content.Context;

import au.com.brasazo.R;
import au.com.brasazo.models.NotificationItem;

/**
 * Stateless utility; formatMessage reads only its arguments and the app's string resources.
 */
public final class NotificationMessageFormatter {
    /**
     * Example: an item with id "BillDue7" lowercases to "billdue7" and fills
     * notification_message_billsdue4 with its brandProductName and its formatted amount.
     */
    public static String formatMessage(Context context, NotificationItem notificationItem) {
        // Assigned once by whichever branch below matches, then returned unchanged.
        String msg;
        // The two empty-string results come before any resource lookup, so context is not used for
        // them.
        if (notificationItem == null) {
            msg = "";
        } else if (notificationItem.notificationTypeId == null) {
            // An item that is present but has a null notificationTypeId is treated like a missing
            // item.
            msg = "";
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("billarrvd")) {
            // The id is lowercased with the default locale before comparing, so "BILLARRVD" also
            // takes this branch; bill arrival names only the brand, through brandName.
            msg = String.format(context.getResources().getString(R.string.notification_message_billsarrived), new Object[]{notificationItem.getDetailValue("brandName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("billdue14")) {
            // The due ids map to templates as follows: billdue14 to billsdue2, billdue7 to
            // billsdue4, billdue5 and plain billdue to billsdue3, and billdue0 to billsdue1. Each
            // passes brandProductName first and the formatted amount second.
            msg = String.format(context.getResources().getString(R.string.notification_message_billsdue2), new Object[]{notificationItem.getDetailValue("brandProductName"), DimensionUtils.formatAmount(notificationItem.getDetailValue("amount"))});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("billdue7")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_billsdue4), new Object[]{notificationItem.getDetailValue("brandProductName"), DimensionUtils.formatAmount(notificationItem.getDetailValue("amount"))});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("billdue5")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_billsdue3), new Object[]{notificationItem.getDetailValue("brandProductName"), DimensionUtils.formatAmount(notificationItem.getDetailValue("amount"))});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("billdue")) {
            // Plain billdue shares notification_message_billsdue3 with billdue5, so both give
            // identical text for the same details.
            msg = String.format(context.getResources().getString(R.string.notification_message_billsdue3), new Object[]{notificationItem.getDetailValue("brandProductName"), DimensionUtils.formatAmount(notificationItem.getDetailValue("amount"))});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("billdue0")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_billsdue1), new Object[]{notificationItem.getDetailValue("brandProductName"), DimensionUtils.formatAmount(notificationItem.getDetailValue("amount"))});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("billovrdue")) {
            // Overdue bills use the same two arguments as the due cases: the product name first
            // and the amount second.
            msg = String.format(context.getResources().getString(R.string.notification_message_billoverdue), new Object[]{notificationItem.getDetailValue("brandProductName"), DimensionUtils.formatAmount(notificationItem.getDetailValue("amount"))});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("lockaccnt")) {
            // Templates without placeholders still go through String.format with an empty argument
            // array, so a literal percent sign in them must be written as %% in the resource.
            msg = String.format(context.getResources().getString(R.string.notification_message_accountlocked), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("connaccpt")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_connectionsaccepted), new Object[]{notificationItem.getDetailValue("brandProductName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("connrjct")) {
            // A rejected connection chooses between two templates depending on the reason detail.
            String reason = notificationItem.getDetailValue("reason");
            // When StringUtils.isEmpty reports the reason empty, the one-argument
            // connectionsrejected text is used; otherwise connectionsrejected2 receives the
            // product name and then the reason.
            if (StringUtils.isEmpty(reason)) {
                msg = String.format(context.getResources().getString(R.string.notification_message_connectionsrejected), new Object[]{notificationItem.getDetailValue("brandProductName")});
            } else {
                msg = String.format(context.getResources().getString(R.string.notification_message_connectionsrejected2), new Object[]{notificationItem.getDetailValue("brandProductName"), reason});
            }
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("conndscnct")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_connectionsdisconnected), new Object[]{notificationItem.getDetailValue("brandProductName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("regconf")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_signupconfirmed), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("addpi")) {
            // The three payment instrument ids (addpi, deletepi and editpi) all take
            // paymentInstrumentNickName as their only argument.
            msg = String.format(context.getResources().getString(R.string.notification_message_piadded), new Object[]{notificationItem.getDetailValue("paymentInstrumentNickName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("deletepi")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_pideleted), new Object[]{notificationItem.getDetailValue("paymentInstrumentNickName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("editpi")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_pimodified), new Object[]{notificationItem.getDetailValue("paymentInstrumentNickName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("docupld")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_documentuploaded), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("docarrvd")) {
            // docarrvd names the brand, unlike docupld and docdeleted, which take no arguments.
            msg = String.format(context.getResources().getString(R.string.notification_message_documentadded), new Object[]{notificationItem.getDetailValue("brandName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("docdeleted")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_documentdeleted), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("paymentmd")) {
            // The three payment outcome ids each pass only brandName; paymentfailed and paymentfl
            // use different templates.
            msg = String.format(context.getResources().getString(R.string.notification_message_paymentcompleted), new Object[]{notificationItem.getDetailValue("brandName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("paymentfailed")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_paymentdefness), new Object[]{notificationItem.getDetailValue("brandName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("paymentfl")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_paymentdefnfailure), new Object[]{notificationItem.getDetailValue("brandName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("passchng")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_passwordchanged), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("markedaspaid")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_billpaid), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("markedasunpaid")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_billunpaid), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("addaddr")) {
            // The address, email and identity verification ids take no arguments, so their text
            // does not depend on the item's details.
            msg = String.format(context.getResources().getString(R.string.notification_message_addressadded), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("editaddr")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_addressmodified), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("editemail")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_emailchanged), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("idvpassed")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_idverificationpassed), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("idvfailed")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_idverificationfailed), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("autopaysc")) {
            // autopaysc names the product through brandProductName. The failure ids autopayfl and
            // schdlpayfl instead pass brandName and reason.
            msg = String.format(context.getResources().getString(R.string.notification_message_autopaymentsuccess), new Object[]{notificationItem.getDetailValue("brandProductName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("autopayfl")) {
            // The reason is passed without a check; if getDetailValue returns null for it, a %s
            // placeholder prints the text "null".
            msg = String.format(context.getResources().getString(R.string.notification_message_autopaymentfailure), new Object[]{notificationItem.getDetailValue("brandName"), notificationItem.getDetailValue("reason")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("schdlpayfl")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_schedulefailure), new Object[]{notificationItem.getDetailValue("brandName"), notificationItem.getDetailValue("reason")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("schdlpaysc")) {
            // schdlpaysc mirrors autopaysc and names the product through brandProductName.
            msg = String.format(context.getResources().getString(R.string.notification_message_schedulesuccess), new Object[]{notificationItem.getDetailValue("brandProductName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("inprogpayfl")) {
            // The two in-progress payment ids take no arguments and ignore the item's details.
            msg = String.format(context.getResources().getString(R.string.notification_message_inprogresspaymentfailure), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("inprogpaysc")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_inprogresspaymentfsuccess), new Object[0]);
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("addbp")) {
            // addbp names the product through brandProductName, whereas editbp and delbp below
            // name the brand through brandName.
            msg = String.format(context.getResources().getString(R.string.notification_message_billproductadded), new Object[]{notificationItem.getDetailValue("brandProductName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("editbp")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_billproductmodified), new Object[]{notificationItem.getDetailValue("brandName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("delbp")) {
            msg = String.format(context.getResources().getString(R.string.notification_message_billproductdeleted), new Object[]{notificationItem.getDetailValue("brandName")});
        } else if (notificationItem.notificationTypeId.toLowerCase().equals("mail2day")) {
            // mail2day fills its template with the poBox detail.
            msg = String.format(context.getResources().getString(R.string.notification_message_mailnextday), new Object[]{notificationItem.getDetailValue("poBox")});
        } else {
            // Any id outside the list above, including an empty id, gives null rather than an
            // empty string.
            msg = null;
        }
        // The result is "", a formatted message, or null; only null means the id was not
        // recognised.
        return msg;
    }
}
