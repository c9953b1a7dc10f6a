package au.com.brasazo.models;

/**
 * Utility class to hold data of each item to be displayed in sidebar list
 */
public class SideBarItem
{
    /**
     * Item is probably for User
     */
    public static final int USER = 0;

    /**
     * Item is probably only text without any icon
     */
    public static final int LINEITEM = 1;

    /**
     * Item have both textual info and icon
     */
    public static final int LINEITEM_WITHICON = 2;

    /**
     *Type of item
     * 
     */
    private int			itemDisplayType;

    /**
     *In case of textual representation, Display text to be shown
     */
    private String		itemDisplayText;

    /**
     *If the item is currently active marked as true else false
     */
    private boolean	isActive;

    /**
     *If item shows an icon than icon will be stored in this as a drawable resource id
     */
    private int	icon_drawable;

    /**
     *In case if a icon is selected how icon will look like
     */
    private int	icon_active_drawable;

    /**
     * Constructor with parameters
     * 
     * @param itemDisplayType
     *            int
     * @param itemDisplayText
     *            String
     */
    public SideBarItem(int itemDisplayType, String itemDisplayText)
    {
        // With this constructor the icon ids stay 0 and isActive starts false.
        this.itemDisplayType = itemDisplayType;
        this.itemDisplayText = itemDisplayText;
    }

    /**
     * Constructor with parameters
     * 
     * @param itemDisplayType
     * @param itemDisplayText
     * @param icon_drawable
     *            int
     * @param icon_active_drawable
     *            int
     */
    public SideBarItem(int itemDisplayType, String itemDisplayText, int icon_drawable, int icon_active_drawable)
    {
        // Sets type and text through the two-argument constructor, then stores both icon ids.
        this(itemDisplayType, itemDisplayText);
        this.icon_drawable = icon_drawable;
        this.icon_active_drawable = icon_active_drawable;
    }

    /**
     * Default constructor
     */
    public SideBarItem()
    {
    }

    /**
     * Set Display Type
     * 
     * @param displayType
     *            int
     */
    public void setDisplayType(int displayType)
    {
        // Any int is stored. Nothing checks it against USER, LINEITEM or LINEITEM_WITHICON.
        itemDisplayType = displayType;
    }

    /**
     * Set Display Text
     * 
     * @param text
     *            String
     */
    public void setDisplayText(String text)
    {
        itemDisplayText = text;
    }

    /**
     * If item is activated
     * 
     * @param isActive
     *            boolean
     */
    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    /**
     * returns the type of item
     * 
     * @return int
     */
    public int getDisplayType()
    {
        return itemDisplayType;
    }

    /**
     * Returns the text
     * 
     * @return String
     */
    public String getDisplayText()
    {
        return itemDisplayText;
    }

    /**
     * returns the inactive icon of item
     * 
     * @return int
     */
    public int getIcon()
    {
        // Returns 0 when the item was built without icons.
        return icon_drawable;
    }

    /**
     * return the active icon of item
     * 
     * @return int
     */
    public int getActiveIcon()
    {
        // Returns 0 when the item was built without icons.
        return icon_active_drawable;
    }

    /**
     * Return true if item is in in active state else false
     * 
     * @return boolean
     */
    public boolean isActive()
    {
        return isActive;
    }
}
