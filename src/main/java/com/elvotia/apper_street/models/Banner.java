/*
 * Carries a banner's title, description, image and priority, which are read by getters and can be
 * overwritten by setters.
 */
package com.elvotia.apper_street.models;

public class Banner extends Ephemeral
{

    private int orderPriority;
    private String name;
    private String description;
    private String image;
    private String dayName;
    private boolean showAsStandaloneBanner;

    public Banner()
    {
    }

    public boolean hasTexts()
    {
        // Needs name and description to be non-null; true when at least one of them has text.
        return !this.name.isEmpty() || !this.description.isEmpty();
    }

    public String getTitle()
    {
        return this.name;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getImageUrl()
    {
        return this.image;
    }

    public int getOrderPriority()
    {
        return this.orderPriority;
    }

    public String getDayName() { return dayName; }

    public void setTitle(String title){this.name = title;}

    public void setDescription(String description) {this.description = description;}

    public void setImageUrl(String imageUrl){this.image = imageUrl;}
}
