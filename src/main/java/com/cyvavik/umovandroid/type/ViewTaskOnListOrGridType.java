/*
 * Decodes an integer identifier into how tasks are shown: as a list or grid, with text and a big
 * or small image, with the image only, or with a banner only.
 */
package com.cyvavik.umovandroid.type;

public enum ViewTaskOnListOrGridType {

    LIST_LAYOUT_WITH_TEXT_AND_BIG_IMAGE(0),
    LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE(1),
    LIST_LAYOUT_WITH_ONLY_BIG_IMAGE(2),
    GRID_LAYOUT_WITH_TEXT_AND_BIG_IMAGE(3),
    GRID_LAYOUT_WITH_ONLY_BIG_IMAGE(4),
    LIST_LAYOUT_WITH_ONLY_BANNER(5),
    ;

    private int identifier;

    ViewTaskOnListOrGridType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Unmatched identifiers, such as 6 or -1, return LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE (value
     * 1), not the first constant at 0.
     */
    public static ViewTaskOnListOrGridType parseByIdentifier(int identifier){
        ViewTaskOnListOrGridType[] viewTaskOnListOrGridList = ViewTaskOnListOrGridType.values();
        for (ViewTaskOnListOrGridType viewTaskOnListOrGridType : viewTaskOnListOrGridList) {
            if (viewTaskOnListOrGridType.getIdentifier() == identifier){
                return viewTaskOnListOrGridType;
            }
        }

        return LIST_LAYOUT_WITH_TEXT_AND_SMALL_IMAGE;
    }

    public int getIdentifier() {
        return identifier;
    }
}
