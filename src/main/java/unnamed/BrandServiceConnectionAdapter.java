/*
 * Renders each connection as a row whose heading, status text and icon, description and action
 * button depend on currentStatus, and lists bundled services under connected rows. Rows are
 * recycled through a ConnectionViewHolder stored in the row tag. The action button carries the
 * current connection as its tag, and a ConnectionClickListener forwards its clicks to listeners.
 * Bundled service rows come from the BundledServiceRowFactory layout and are ordered by
 * BundledServiceComparator.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandServiceConnection;

import java.util.Collections;
import java.util.List;

/** {@link ArrayAdapter} for brand service connections */
public final class BrandServiceConnectionAdapter extends ArrayAdapter<BrandServiceConnection.Connection> {

    private final int layoutResId;

    private final LayoutInflater inflater;

    /**
     * Inflater and layout for bundled service rows, built once from the adapter's context.
     */
    private BundledServiceRowFactory bundledRowFactory;

    /**
     * Backing list shared with the ArrayAdapter base; getCount and getItem read it, and
     * restoreState appends to it through add.
     */
    public final List<BrandServiceConnection.Connection> connections;

    /**
     * Not assigned here, and ConnectionClickListener iterates it without a null check, so it must
     * be set before a button can be clicked.
     */
    public List<ConnectionClickCallback> listeners;

    public BrandServiceConnectionAdapter(final Context context, final List<BrandServiceConnection.Connection> objects) {
        super(context, R.layout.list_item_brands, objects);
        layoutResId = R.layout.list_item_brands;
        inflater = LayoutInflater.from(context);
        connections = objects;
        bundledRowFactory = new BundledServiceRowFactory(getContext());
    }

    /**
     * Binds one connection, creating views only when convertView is null. Because rows are
     * recycled, each status branch sets its own icon, description visibility and button
     * visibility. The bundled section is hidden first and shown again only for connected items
     * that have bundled services.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final BrandServiceConnection.Connection item = getConnection(position);

        // get the cell view
        View curCell = convertView;
        ConnectionViewHolder holder;
        if (curCell == null) {
            // cell not yet inflated, or is not reusable
            curCell = inflater.inflate(layoutResId, null);
            holder = new ConnectionViewHolder();
            holder.nameView = (TextView) curCell.findViewById(R.id.headingView);
            holder.description = (TextView) curCell.findViewById(R.id.descriptionView);
            // Uses the position at inflation time and is not updated on reuse: a row built for
            // position 0 and reused for position 7 still reads description0.
            holder.description.setContentDescription("description" + position);
            holder.statusView = (TextView) curCell.findViewById(R.id.statusTextView);
            holder.actionButton = (Button) curCell.findViewById(R.id.actionButton);
            holder.actionButton.setOnClickListener(new ConnectionClickListener(this));
            holder.bundledSection = (LinearLayout) curCell.findViewById(R.id.bundledSection);
            holder.bundledServicesContainer = (LinearLayout) curCell.findViewById(R.id.bundledServices);

            curCell.setTag(holder);
        } else {
            // reuse, use tag to get direct object references
            holder = (ConnectionViewHolder) curCell.getTag();
        }

        // set the main label
        if (!StringUtils.isEmpty(item.nickName)) {
            holder.nameView.setText(item.nickName.trim());
        } else {
            // Used when there is no nickname; brandProduct and its name must then be non-null.
            holder.nameView.setText(item.brandProduct.name.trim());
        }


        // Reset before the status branches so a recycled row that listed bundled services does not
        // keep them for another status.
        holder.bundledSection.setVisibility(View.GONE);
        // Matching ignores case, so CONNECTED and connected take the same branch; currentStatus
        // must be non-null, and values matching no branch fall through to Unknown.
        if (item.currentStatus.equalsIgnoreCase("connected")) {
            holder.statusView.setText("Active");
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_status_success, 0, 0, 0);


            holder.description.setVisibility(View.GONE);
            holder.actionButton.setText("Stop");
            holder.actionButton.setVisibility(View.VISIBLE);
            // A null or empty list leaves the section hidden by the reset above.
            if (item.bundledServices != null && !item.bundledServices.isEmpty()) {
                bindBundledServices(holder, item.bundledServices);
            }
        } else if (item.currentStatus.equalsIgnoreCase("rejected")) {
            holder.statusView.setText("Unsuccessful");
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_status_warning, 0, 0, 0);
            holder.description.setVisibility(View.VISIBLE);
            // The text is parsed as HTML, so the brand name and rejectionReason are inserted as
            // markup, with the reason inside bold tags.
            holder.description.setText(
                    Html.fromHtml(
                            "Your attempt to add " + StringUtils.capitalize(item.brand.name)
                                    + " to your MyPost Digital Mailbox was unsuccessful.<br><br>"
                                    + StringUtils.capitalize(item.brand.name)
                                    + " has provided given the following reason: <b>"
                                    + item.rejectionReason + "</b>"
                    )
            );
            // Connected (Stop) and rejected (Try again) are the only branches that make the button
            // visible; every other branch hides it.
            holder.actionButton.setText("Try again");
            holder.actionButton.setVisibility(View.VISIBLE);
        } else if (item.currentStatus.equalsIgnoreCase("verificationpending")) {
            holder.statusView.setText("Pending");
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_status_info, 0, 0, 0);
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(Html.fromHtml(
                    "Most mail redirection requests are confirmed within 2-3 business days but some may take up to 21 business days. If you have additional services with this provider, please redirect mail for each service separately."
            ));
            holder.actionButton.setVisibility(View.GONE);
        } else if (item.currentStatus.equalsIgnoreCase("removed")) {

            // Suffix that ends the last sentence of the stopped message: only the short name
            // vffstmts adds the points sentence, and every other product ends with a period.
            String velocityIntention;
            if (!StringUtils.isEmpty(item.brandProduct.shortName)
                    && "vffstmts".equals(item.brandProduct.shortName)) {
                velocityIntention = " from your provider and earn 50 velocity points for every bill paid over 50 dollars.";
            } else {
                velocityIntention = ".";
            }

            holder.statusView.setText("Stopped");
            // Zero resource ids remove any icon left on a recycled row by a previous status.
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
            holder.description.setVisibility(View.VISIBLE);
            // The %s takes the suffix, so for vffstmts the text ends "pay existing bills from your
            // provider and earn 50 velocity points...", and otherwise it ends "pay existing
            // bills.".
            String info = String.format("You submitted a request to stop the mail redirection for this service.<br>"
                    + "All mail delivery to your digital mailbox regarding this service should stop.<br>"
                    + "Mail will be sent to the last known physical or email address as held by your provider. Please contact your provider directly with any queries.<br>"
                    + "Please note: You can still access previously delivered mail for this service and pay existing bills%s",
                    velocityIntention);
            holder.description.setText(Html.fromHtml(info));
            holder.actionButton.setVisibility(View.GONE);
        } else if (item.currentStatus.equalsIgnoreCase("providerremoved")) {

            // Same Stopped label as removed, but the text says the provider ended the redirection
            // and never adds the points sentence.
            holder.statusView.setText("Stopped");
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(Html.fromHtml("Your provider had to stop the mail redirection for this service.<br>"
                    + "An email has been sent to you with further details. Please contact your provider directly with any queries.<br>"
                    + "Please note: You can still access previously delivered mail for this service and pay existing bills."));
            holder.actionButton.setVisibility(View.GONE);
        } else {
            // Any other status, including an empty one, shows only the Unknown label with no icon,
            // description or button.
            holder.statusView.setText("Unknown");
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
            holder.description.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);
        }

        // Set on every bind so ConnectionClickListener reads the connection now shown, not the one
        // the row was built for.
        holder.actionButton.setTag(item);

        // render the cell
        return curCell;
    }

    /**
     * Fills the container with one inflated row per bundled service after sorting; the sort
     * reorders the connection's own bundledServices list in place.
     */
    private void bindBundledServices(ConnectionViewHolder holder, List<BrandServiceConnection.Connection.BundledService> bundledServices) {
        holder.bundledSection.setVisibility(View.VISIBLE);
        // drop rows left from an earlier bind of this cell
        holder.bundledServicesContainer.removeAllViews();
        // Ascending by position; every element's position must be non-null, because the comparator
        // unboxes it.
        Collections.sort(bundledServices, new BundledServiceComparator(this));
        for (BrandServiceConnection.Connection.BundledService service : bundledServices) {
            final LinearLayout container = holder.bundledServicesContainer;
            final BundledServiceRowFactory factory = bundledRowFactory;
            // Inflated with a null root, so the root's layout attributes are dropped and the
            // container supplies default layout parameters in addView.
            final View row = factory.inflater.inflate(factory.layoutResId, null);
            final TextView serviceNameView = (TextView) row.findViewById(R.id.serviceNameView);
            final TextView accountNumberView = (TextView) row.findViewById(R.id.accountNumberView);
            serviceNameView.setText(service.serviceName);
            // A missing or empty account number hides its view; each row is freshly inflated, so
            // the other branch needs no VISIBLE reset.
            if (service.accountNumber != null && !service.accountNumber.isEmpty()) {
                accountNumberView.setText(service.accountNumber);
            } else {
                accountNumberView.setVisibility(View.GONE);
            }
            container.addView(row);
        }
    }

    @Override
    public BrandServiceConnection.Connection getItem(final int position) {
        return getConnection(position);
    }


    /**
     * Appends the connections saved under this key without clearing, suppressing per-item
     * notifications and redrawing once; notifyDataSetChanged also re-enables automatic
     * notification.
     */
    public void restoreState(final Bundle savedInstanceState) {
        final String key = "brandServiceConnectionItemAdapter_data";
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            final Parcelable[] data = savedInstanceState.getParcelableArray(key);
            setNotifyOnChange(false);
            // Each entry is cast to Connection; any other Parcelable type throws
            // ClassCastException.
            for (final Parcelable parcelable : data) {
                this.add((BrandServiceConnection.Connection) parcelable);
            }
            notifyDataSetChanged();
        }
    }

    private BrandServiceConnection.Connection getConnection(final int position) {
        return connections.get(position);
    }

    /**
     * Reads the same list as getItem so that they agree on which positions exist.
     */
    @Override
    public int getCount() {
        return connections.size();
    }

}
