/*
 * Fetches bill lists and single bills with flagged GETs through ApiClient. The list response goes
 * to BillListResponseHandler and the single-document response goes to BillLookupHandler; both
 * fetch methods return the requester they were given. parseScheduledPayments is a static helper
 * that turns a response holding a scheduledPayments array into the payments that belong to one
 * document.
 */
package unnamed;

import au.com.brasazo.models.Bill;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillsClient implements BillApi
{
	@Inject MessageBus messageBus;
	@Inject AuthManager authManager;
	@Inject ConfigStore config;
	@Inject ApiClient apiClient;

	public final Object fetchBills(Object requester, int offset, int limit, ListCallback<Bill> callback)
	{
		this.config.getDomain();
		// With offset 20 and limit 10 this is
		// "/documents/mail/bills?order=desc&sort=dateCreated&limit=10&offset=20", newest first by
		// dateCreated.
		String url = "/documents/mail/bills?order=desc&sort=dateCreated&limit=" + limit +
			"&offset=" + offset;

		new StringBuilder(
			"APIBillsClientImpl beginGetBills(offset=").append(offset).append(", limit=").append(limit).append(")...");
		
		this.apiClient.executeFlaggedGet(requester, this.config.getApiUrl(), url, true, new
			BillListResponseHandler(this, callback));
		
		return requester;
	}
	
	public final Object fetchBill(Object requester, String documentId, final ValueCallback<Bill> callback)
	{
		this.config.getDomain();
	    String url = "/documents/" + documentId;

	    // The lookup handler gets the requester and documentId as well as the caller's callback.
	    SuccessCallback handler = new BillLookupHandler(this, requester, documentId, callback);
	    this.apiClient.executeFlaggedGet(requester, this.config.getApiUrl(), url, true, handler);
	    
	    return requester;
	 }
	
	/**
	 * A missing scheduledPayments array, or a missing required field in any entry, throws
	 * JSONException and aborts the whole list, even for entries of other documents.
	 */
	static List<Bill.BillScheduledPayment> parseScheduledPayments(String dataStr, String docId) throws JSONException
   {
      ArrayList list = new ArrayList();
      JSONObject dataObj = new JSONObject(dataStr);
      JSONArray scheduledPayments = dataObj.getJSONArray("scheduledPayments");

      for(int i = 0; i < scheduledPayments.length(); ++i) 
      {
         Bill.BillScheduledPayment scheduledPayment = new Bill.BillScheduledPayment();
         JSONObject scheduledPaymentObj = scheduledPayments.getJSONObject(i);
         scheduledPayment.documentId = scheduledPaymentObj.getString("mailboxContentId");
         scheduledPayment.paymentScheduleId = scheduledPaymentObj.getString("paymentScheduleId");
         // Converts the amount to whole cents: 12.5 becomes 1250, and 12.345 becomes 1234 because
         // intValue drops the remaining fraction.
         scheduledPayment.amount = BigDecimal.valueOf(scheduledPaymentObj.getDouble("paymentAmount")).movePointRight(2).intValue();
         scheduledPayment.status = scheduledPaymentObj.getString("status");
         // billerAccountNumber is optional and keeps its default when absent.
         if(scheduledPaymentObj.has("billerAccountNumber")) 
         {
            scheduledPayment.billerAccountNumber = scheduledPaymentObj.getString("billerAccountNumber");
         }

         scheduledPayment.paymentInstrumentId = scheduledPaymentObj.getString("paymentInstrumentId");
         scheduledPayment.scheduledType = scheduledPaymentObj.getString("scheduledType");
         scheduledPayment.scheduledDate = scheduledPaymentObj.getString("paymentScheduledDate");
         // Every entry is parsed, but only those whose mailboxContentId equals docId are kept.
         if(scheduledPayment.documentId.equals(docId)) 
         {
            list.add(scheduledPayment);
         }
      }

      return list;
   }
}
