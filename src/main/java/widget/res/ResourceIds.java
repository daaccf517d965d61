/*
 * Holds integer resource ids as constants, grouped by nested class, plus an int array of attribute
 * ids whose index constants give each attribute's position in it.
 */
package widget.res;

public final class ResourceIds {

    public static final class ItemTouchHelperDimenIds {

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296386;

        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296387;

        public static final int item_touch_helper_swipe_escape_velocity = 2131296388;
    }

    public static final class ItemTouchHelperElevationIds {

        public static final int item_touch_helper_previous_elevation = 2131558412;
    }

    public static final class RecyclerViewAttrIds {

        public static final int layoutManager = 2130772208;

        public static final int reverseLayout = 2130772210;

        public static final int spanCount = 2130772209;

        public static final int stackFromEnd = 2130772211;
    }

    public static final class RecyclerViewStyleable {

        /**
         * Each RecyclerView_* index below points into this array, so entries must not be reordered
         * without updating them; the ids run in ascending order.
         */
        public static final int[] RecyclerView = new int[]{16842948, 2130772208, 2130772209, 2130772210, 2130772211};

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_layoutManager = 1;

        /**
         * Index 3, not 2: reverseLayout's id 2130772210 comes after spanCount's 2130772209 in the
         * array.
         */
        public static final int RecyclerView_reverseLayout = 3;

        public static final int RecyclerView_spanCount = 2;

        public static final int RecyclerView_stackFromEnd = 4;
    }
}
