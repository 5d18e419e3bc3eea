package com.elvotia.apper_street.bind_views.views_group;

public interface ViewGroupBindable {

    /**
     * Takes a resolved color value, not a color id.
     */
    void setShapeColor(int color);

}
