package unnamed;

/**
 * A view that shows one of several tabs, each a title over its content.
 */
public interface TabHost
{
    void selectTab(int index);

    void removeAllTabs();
}
