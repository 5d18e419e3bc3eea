package com.elvotia.apper_street.bind_views.views_group;

public interface ViewGroupBindable {

    /**
     * Takes a color id, not a resolved color value.
     */
    void setShapeColor(int idColor);

}
