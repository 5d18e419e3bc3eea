/*
 * Describes a menu product and its configurable sections. A product has a base price, optional
 * sizes and sections. Each section has an input type, a Typeable listing selectable items with
 * quantity bounds, and Values carrying extra prices. Items carry per-size surcharges, which
 * ProductCart matches against the chosen size. Value prices are scaled by a static multiplier
 * shared by every instance, so updating it changes every price read after that. Equality and
 * hashing use the product id only.
 */
package com.elvotia.apper_street.models;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Product extends Ephemeral {

    /**
     *
     * Class Sections
     *
     */

    public enum ValueInputType {
        /**
         * ProductCart.setProduct gives each exclusive section exactly one default selection, while
         * inclusive and numeric sections start with none.
         */
        exclusive,
        inclusive,
        numeric
    }

    /**
     * Non-static inner class, so a new instance needs an enclosing Product, as in product.new
     * SizeProduct(). A fresh one has id 0, no name and a 0 increase.
     */
    public class SizeProduct {
        private int id;
        private String name;
        private double price_increase;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice_increase() {
            return price_increase;
        }
    }

    /**
     * One configurable feature of a product. Its selectable items live in the Typeable, and its
     * Values carry extra prices.
     */
    public static class Section {
        private int id;
        private String feature;
        private ValueInputType type;
        private Typeable typeable;
        private List<Value> values;

        private int requiredQuantity;
        private int maxQuantity;
        /**
         * Index into getTypeable().getItems(). ProductCart uses it to preselect the item of an
         * exclusive section and as the fallback when the section has no selection.
         */
        private int defaultIndexSelection;

        public void setType(ValueInputType type) {
            this.type = type;
        }

        public void setTypeable(Typeable typeable) {
            this.typeable = typeable;
        }

        public Typeable getTypeable() {
            return typeable;
        }

        public int getId() {
            return id;
        }

        public ValueInputType getValueInputType() {
            return type;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getName() {
            return feature;
        }

        public List<Value> getValues() {
            return values;
        }

        public int getDefaultIndexSelection() {
            return defaultIndexSelection;
        }

        /**
         * Matches by id, not by reference, and returns the item's position in the typeable list.
         * An item absent from the list throws instead of returning a sentinel, so callers must
         * pass an item taken from this section.
         */
        public int getIndexValueInSection(Section.Typeable.Item aValue) {
            int index = 0;
            for (Section.Typeable.Item value : getTypeable().getItems()) {
                if (value.getId() == aValue.getId())
                    return index;
                index++;
            }
            throw new RuntimeException("Product getIndexValueInSection()");
        }

        public int getRequiredQuantity() {
            return requiredQuantity;
        }

        public int getMaxQuantity() {
            return maxQuantity;
        }

        public void setValues(List<Value> values) {
            this.values = values;
        }

        /**
         * Option entry with its own extra price and a list of prices that depend on the parent
         * section and item. Prices follow the shared Product multiplier when applyMultiplier is
         * set.
         */
        public static class Value {
            private String name;
            private int id;
            private int units_preselected;
            private String urlImage;
            private Double multiplier;
            private List<Allergen> allergens;
            private boolean preselected;
            private double priceExtra;
            private boolean applyMultiplier;
            /**
             * Defaults to true, unlike Product.freeMeat, which defaults to false.
             */
            private boolean freeMeat = true;
            /**
             * Cached extra price. 0 doubles as "not computed yet"; see getPriceExtraCalculated.
             */
            private double priceExtraCalculated;
            private List<Price> values;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return this.id;
            }

            /**
             * Recomputes the cache for the given parent item. The cache drops to 0 first and stays
             * there for a null item or when there are no parent-dependent prices. Otherwise it
             * takes the matching price, with the not-found -1 turned into 0.
             */
            public void resetPriceExtraCalculated(int idSection, Section.Typeable.Item aValue) {
                priceExtraCalculated = 0D;
                if (aValue == null) return;

                if (getValues() != null && !getValues().isEmpty()) {
                    double priceExtra = getPriceExtra(idSection, aValue.getId());
                    if (priceExtra == -1D)
                        priceExtra = 0D;
                    priceExtraCalculated = priceExtra;
                }
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPriceExtraCalculated(double priceExtraCalculated) {
                this.priceExtraCalculated = priceExtraCalculated;
            }

            public double getPriceExtraCalculated() {
                // Because 0 means unset, a genuine zero is recomputed on every call, first from
                // getPriceExtra() and then from the first parent-dependent price. That second
                // source uses the raw price_extra, without the multiplier.
                if (priceExtraCalculated == 0D) {
                    priceExtraCalculated = getPriceExtra();
                    if (priceExtraCalculated == 0D) {
                        if (getValues() != null && !getValues().isEmpty()) {
                            priceExtraCalculated = getValues().get(0).getPriceExtra();
                        }
                    }
                }
                return priceExtraCalculated;
            }

            public double getPriceExtra() {
                // Example: priceExtra 2.5 with applyMultiplier set and a multiplier of 1.2 gives
                // 3.0. Without the flag the price stays 2.5.
                return applyMultiplier ? priceExtra * Product.multiplier() : priceExtra;
            }

            public boolean getApplyMultiplier() {
                return this.applyMultiplier;
            }

            public String getName() {
                return this.name;
            }

            public String getUrlImage() {
                return this.urlImage;
            }

            public @Nullable
            Double getMultiplier() {
                return multiplier;
            }

            public List<Allergen> getAllergens() {
                return allergens;
            }

            public boolean isPreselected() {
                return preselected;
            }

            public int getUnits_preselected() {
                return units_preselected;
            }

            public boolean getFreeMeat() {
                return freeMeat;
            }

            /**
             *
             * @param idParentItem one of section > values > items
             * @return -1D in case not found
             */
            public double getPriceExtra(int idParentSection, int idParentItem) {
                // The first price whose parent section and parent item both match wins, and the
                // multiplier is applied the same way as in getPriceExtra().
                for (Price aPrice : getValues()) {
                    if (aPrice.getIdParentSection() == idParentSection)
                        if (aPrice.getIdParentItem() == idParentItem)
                            return applyMultiplier ? aPrice.getPriceExtra() * Product.multiplier() : aPrice.getPriceExtra();
                }
                return -1D;
            }

            public List<Price> getValues() {
                return values;
            }

            /**
             * Non-static inner class, so each price belongs to a Value. It gives the extra for one
             * parent section and item pair.
             */
            public class Price {
                private int id_parent_section;
                private int id_parent_item;
                private double price_extra;

                public double getIdParentSection() {
                    return id_parent_section;
                }

                public int getIdParentItem() {
                    return id_parent_item;
                }

                public double getPriceExtra() {
                    return price_extra;
                }
            }
        }

        /**
         * Holds a section's selectable items and the quantity bounds for choosing them.
         * ProductCart treats min_quantity as the least number of units required.
         */
        public static class Typeable {
            private int id;
            private int min_quantity;
            private int max_quantity;
            /**
             * Order matters: getIndexValueInSection and defaultIndexSelection both index into this
             * list.
             */
            private List<Item> items;

            public int getMin_quantity() {
                return min_quantity;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setItems(List<Item> items) {
                this.items = items;
            }

            public void setMax_quantity(int max_quantity) {
                this.max_quantity = max_quantity;
            }

            public int getId() {
                return id;
            }

            public int getMax_quantity() {
                return max_quantity;
            }

            public List<Item> getItems() {
                return items;
            }

            /**
             * Selectable entry. Selections and size lookups in ProductCart match on its id, and
             * the display name sits in the nested ItemDetail.
             */
            public static class Item {
                private int id;
                private ItemDetail item;
                /**
                 * Per-size surcharges. ProductCart adds a feature_price_increase when the
                 * SizeFeature id equals the id of the selected product size.
                 */
                private List<SizeFeature> sizes;

                public void setId(int id) {
                    this.id = id;
                }

                public void setItem(ItemDetail item) {
                    this.item = item;
                }

                public void setSizes(List<SizeFeature> sizes) {
                    this.sizes = sizes;
                }

                public int getId() {
                    return id;
                }

                public ItemDetail getItem() {
                    return item;
                }

                public List<SizeFeature> getSizes() {
                    return sizes;
                }

                /**
                 * Non-static, so instances belong to an Item. is_active is not consulted when
                 * ProductCart reads these surcharges.
                 */
                public class SizeFeature {
                    private int id;
                    private String name;
                    private boolean is_active;
                    private double feature_price_increase;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public double getPrice_increase() {
                        return feature_price_increase;
                    }
                }

                public static class ItemDetail {
                    private int id;
                    private String name;

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }

    /**
     *
     * End Class Sections
     *
     */

    /**
     * Static stuff
     */
    private static double multiplier;
    /**
     * The multiplier is static, so one value serves every Product and Value. It starts at 0.0, so
     * any price that applies it reads as 0 until this method or updateMultiplierValue sets it.
     */
    public static void resetMultiplier() {
        multiplier = 1D;
    }
    /**
     * Takes effect for every later read. Values already cached in priceExtraCalculated keep the
     * factor they were computed with.
     */
    public static void updateMultiplierValue(double aMultiplier) {
        multiplier = aMultiplier;
    }
    public static double multiplier() {
        return multiplier;
    }

    /**
     * End static stuff
     */


    private int id;
    private String name;
    private String image;
    private String description;
    private String units;
    private String spicyImageURL;
    private List<Allergen> allergens;
    private int categoryId;
    private List<Integer> combine_with;
    private boolean freeMeat;
    private boolean isAllergic;
    private double price;
    private boolean isOnlyRestaurant;
    private List<SizeProduct> sizes;
    /**
     * Exposed through getSections(). Both this and sizes must be non-null for hasSections and
     * canBeAddedToCartFromList.
     */
    private List<Product.Section> productFeatures;


    /**
     * Builds a new list on each call, holding at most one entry, the single image field.
     */
    public List<String> getImagesURL() {
        List<String> imagesURL = new ArrayList<>();
        if (this.image != null) {
            imagesURL.add(image);
        }
        return imagesURL;
    }

    /**
     * Exact negation of hasSections(): true only when the product has neither sections nor sizes.
     */
    public boolean canBeAddedToCartFromList() {
        return productFeatures.isEmpty() && sizes.isEmpty();
    }

    public boolean hasAllergens() {
        return true;
    }

    public boolean isFreeMeat() {
        return this.freeMeat;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Integer> getProductsIdsRelated() {
        return combine_with;
    }

    public boolean hasProductsRelated() {
        return getProductsIdsRelated() != null && !getProductsIdsRelated().isEmpty();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSections(List<Section> sections) {
        this.productFeatures = sections;
    }

    public List<SizeProduct> getSizes() {
        return sizes;
    }

    /**
     * Returns an empty string, not null, when there is no image.
     */
    public String getMainImageURL() {
        return getImagesURL().isEmpty() ? "" : getImagesURL().get(0);
    }


    public boolean hasSections() { return !productFeatures.isEmpty() || !sizes.isEmpty(); }

    public int getId() {
        return id;
    }

    public String getUnits() {
        return units;
    }

    public double getPrice() {
        return price;
    }

    public List<Section> getSections() {
        return productFeatures;
    }

    public String getUrlSpicyImage() {
        return spicyImageURL == null ? "" : spicyImageURL;
    }

    public List<Allergen> getAllergens() {
        return allergens;
    }

    public boolean isOnlyRestaurant() {
        return isOnlyRestaurant;
    }

    @Override
    public boolean equals(Object o) {
        boolean areEqual = true;

        if (o != this) {
            if (!(o instanceof Product)) {
                areEqual = false;
            } else {
                if (this.getId() != ((Product) o).getId())
                    areEqual = false;
            }
        }
        return areEqual;
    }

    @Override
    public int hashCode() {
        return this.getId();
    }

    public boolean isAllergic() {
        return isAllergic;
    }
}
