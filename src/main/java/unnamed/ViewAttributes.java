/*
 * Framework attribute ids for name, id and tag, in that index order.
 */
package unnamed;

public final class ViewAttributes {
    public static final int[] NAME_ID_TAG_ATTRS = { android.R.attr.name, android.R.attr.id, android.R.attr.tag };
}
