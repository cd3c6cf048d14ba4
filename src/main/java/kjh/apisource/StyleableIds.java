package kjh.apisource;

/**
 * Pairs each array of attribute ids with index constants that give positions within the array of
 * the same prefix, the form used by Android's obtainStyledAttributes and TypedArray lookups.
 * Within each prefix every index occurs exactly once: ColorPickerPreference 0 to 1,
 * ColorPickerView 0 to 3, TwoWayAbsListView 0 to 8, and TwoWayGridView 0 to 7. For example,
 * ColorPickerView_alphaChannelVisible = 0 selects the first entry of ColorPickerView. Adding or
 * reordering an array entry requires updating the matching indices.
 */
public final class StyleableIds {
    public static final int ColorPickerPreference_showDialogTitle = 0;
    public static final int ColorPickerPreference_showSelectedColorInList = 1;
    public static final int ColorPickerView_alphaChannelText = 1;
    public static final int ColorPickerView_alphaChannelVisible = 0;
    public static final int ColorPickerView_colorPickerBorderColor = 3;
    public static final int ColorPickerView_colorPickerSliderColor = 2;
    public static final int TwoWayAbsListView_cacheColorHint = 5;
    public static final int TwoWayAbsListView_drawSelectorOnTop = 1;
    public static final int TwoWayAbsListView_listSelector = 0;
    public static final int TwoWayAbsListView_scrollDirectionLandscape = 8;
    public static final int TwoWayAbsListView_scrollDirectionPortrait = 7;
    public static final int TwoWayAbsListView_scrollingCache = 3;
    public static final int TwoWayAbsListView_smoothScrollbar = 6;
    public static final int TwoWayAbsListView_stackFromBottom = 2;
    public static final int TwoWayAbsListView_transcriptMode = 4;
    public static final int TwoWayGridView_columnWidth = 4;
    public static final int TwoWayGridView_gravity = 0;
    public static final int TwoWayGridView_horizontalSpacing = 1;
    public static final int TwoWayGridView_numColumns = 6;
    public static final int TwoWayGridView_numRows = 7;
    public static final int TwoWayGridView_rowHeight = 5;
    public static final int TwoWayGridView_stretchMode = 3;
    public static final int TwoWayGridView_verticalSpacing = 2;
    public static final int[] ColorPickerPreference = { 0x7f010000, 0x7f010001 };
    public static final int[] ColorPickerView = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
    public static final int[] TwoWayAbsListView = {
    	0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
    };
    public static final int[] TwoWayGridView = {
    	0x7f010006, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
    };
}
