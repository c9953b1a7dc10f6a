/*
 * Hosts a document reader fragment for one document described by intent extras. The two static
 * helpers pack the same extras; one starts the activity directly, and the other starts it from a
 * fragment that expects a result. On first creation onCreate picks the ingested or non-ingested
 * reader by docType, sets itself as the fragment's rejection listener and adds it to
 * root_container. Each onCreate also records a page load, tagged as a bill or a letter by the type
 * of contentObject, and then checks authorisation. A rejection from the fragment finishes the
 * activity with RESULT_OK.
 */
package au.com.brasazo.ui.docs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.common.APDMActivity;

import com.google.inject.Inject;

import java.util.Map;

import roboguice.fragment.RoboFragment;

import unnamed.AnalyticsTracker;
import unnamed.DataInvalidationManager;
import unnamed.DocumentApi;
import android.support.v4.app.FragmentTransaction;
import unnamed.RejectListener;
import unnamed.RequestLogoutEvent;
import unnamed.Subscribe2;
import unnamed.UnauthorizedEvent;

public class DocumentReaderActivity extends APDMActivity implements RejectListener {
    /**
     * Only DOC_TYPE_INGESTED selects the ingested reader; 2 or any other value gives the
     * non-ingested one.
     */
    public static final int DOC_TYPE_INGESTED = 1;
    public static final int DOC_TYPE_NON_INGESTED = 2;

    @Inject DataInvalidationManager dataSyncManager;

    @Inject DocumentApi documentClient;

    @Inject AnalyticsTracker omnitureTracker;

    private Map<String, Integer> reasonToID;

    private String mWindowTitle;
    private String contentId;
    private String contentUrl;
    private Parcelable contentObject;
    private int docType;
    private boolean isFromPersonalStorage;
    private boolean bill;

    public static void handleRequest(Context context, String activityTitle,
                                     String contentId, String contentUrl, Parcelable contentData,
                                     int docType,
                                     boolean isFromPersonalStorage) {
        Intent intent = new Intent(context, DocumentReaderActivity.class);
        intent.putExtra("windowTitle", activityTitle);
        intent.putExtra("contentId", contentId);
        intent.putExtra("contentUrl", contentUrl);
        intent.putExtra("contentObject", contentData);
        intent.putExtra("docType", docType);
        intent.putExtra("isFromPersonalStorage", isFromPersonalStorage);
        context.startActivity(intent);
    }

    /**
     * Uses the fragment's startActivityForResult, so the RESULT_OK set in onReject goes back to
     * that fragment with the given request code.
     */
    public static void handleRequestWithReponse(RoboFragment fragment, String activityTitle, String contentId,
                                                String contentUrl, Parcelable contentData, int docType,
                                                boolean isFromPersonalStorage, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DocumentReaderActivity.class);
        intent.putExtra("windowTitle", activityTitle);
        intent.putExtra("contentId", contentId);
        intent.putExtra("contentUrl", contentUrl);
        intent.putExtra("contentObject", contentData);
        intent.putExtra("docType", docType);
        intent.putExtra("isFromPersonalStorage", isFromPersonalStorage);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEnableAuthChecks(true);

        setContentView(R.layout.docreader);

        // If there is no intent, docType stays 0, which selects the non-ingested reader.
        if (getIntent() != null) {
            mWindowTitle = getIntent().getStringExtra("windowTitle");
            contentId = getIntent().getStringExtra("contentId");
            contentUrl = getIntent().getStringExtra("contentUrl");
            contentObject = getIntent().getParcelableExtra("contentObject");
            docType = getIntent().getIntExtra("docType",
                    DocumentReaderActivity.DOC_TYPE_INGESTED);
            isFromPersonalStorage = getIntent().getBooleanExtra("isFromPersonalStorage", false);
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment manager restores the reader it added earlier, so a new
        // one is created only on first launch.
        if (savedInstanceState == null) {
            DocumentReaderFragment docFrag;
            if (docType == DocumentReaderActivity.DOC_TYPE_INGESTED) {
                docFrag = IngestedDocumentReaderFragment.newInstance(contentId, contentUrl,
                        contentObject, mWindowTitle, isFromPersonalStorage);
            } else {
                docFrag = NonIngestedDocumentReaderFragment.newInstance(contentId,
                        contentUrl, contentObject, mWindowTitle, isFromPersonalStorage);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The listener is set before the commit, so the fragment has it from the moment it is
            // added.
            docFrag.setRejectionListener(this);
            ft.add(R.id.root_container, docFrag);
            ft.commit();
        }

        // Runs on every onCreate, including recreations, so each rotation records another page
        // load.
        trackPdfView();
        checkAuthorisation();
    }

    private void trackPdfView() {
        omnitureTracker.addCommonFields();

        // A Bill is tracked under bill fields with bill.id, and anything else, including null,
        // under letter fields with document.id.
        if (isbill()) {
            omnitureTracker.put("page.pageid", "view bill PDF");
            omnitureTracker.put("page.pagesection", "bill");

            omnitureTracker.put("document.type", "bill");
            omnitureTracker.put("bill.id", contentId);
        } else {
            omnitureTracker.put("page.pageid", "document");
            omnitureTracker.put("page.pagesection", "documents");

            omnitureTracker.put("document.type", "letter");
            omnitureTracker.put("document.id", contentId);
        }

        omnitureTracker.trackPageLoad();
    }

    @Override
    @Subscribe2
    public void onUnauthorised(UnauthorizedEvent event) {
        super.onUnauthorised(event);
    }

    @Override
    @Subscribe2
    public void onRequestLogout(RequestLogoutEvent event) {
        super.onRequestLogout(event);
    }

    @Override
    public void onReject() {
        setResult(RESULT_OK);
        finish();
    }

    public boolean isbill() {
        return contentObject != null && contentObject instanceof Bill;
    }
}
