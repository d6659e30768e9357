/*
 * Shared string constants for region views: a property name, a CSS style name, and message keys.
 */
package pl.dormezo.mpp.ui.region;

public final class RegionViewUtils {

    private RegionViewUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new UnsupportedOperationException();
    }

    public static final String PROPERTY_X = "x";

    public static final String ALIGN_CENTER_CSS_STYLE = "align-center";

    /**
     * Keys in the region message namespace; RegionVersionWindow and the dialogs pass the same
     * literals, such as region.desc, to Messages.message directly.
     */
    public static final String MESSAGE_REGION_ID = "region.id";

    public static final String MESSAGE_REGION_CODE = "region.code";

    public static final String MESSAGE_REGION_DESC = "region.desc";

    public static final String MESSAGE_REGION_ACTIVE = "region.active";

    public static final String MESSAGE_REGION_NUMBER = "region.number";

    public static final String MESSAGE_REGION_CREATED_BY = "region.createdBy";

    public static final String MESSAGE_REGION_CREATE_DATE = "region.createdDate";
}
