package unnamed;

/**
 * A pager adapter that gives each page's tab an icon, as a drawable resource id.
 */
public interface PageCounter {
    int getPageIconResId(int position);
}
