/*
 * Tracks one cart line: a Product, its chosen size, a unit count and the list of chosen items per
 * section. For a fresh line setProduct runs first, since it fills sizes, picks a default size and
 * preselects the defaults of exclusive sections. Later selection calls add, update or remove
 * entries in that list. The price, the summary text and the check for missing requirements all
 * read it. Several methods fill in sizeSelected on demand, so reading a price can also set the
 * size.
 */
package com.elvotia.apper_street.models;

import com.elvotia.apper_street.models.Product.Section;
import com.elvotia.apper_street.models.Product.SizeProduct;
import com.elvotia.apper_street.models.Product.ValueInputType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductCart {
    private List<Product.SizeProduct> sizes;
    private Product.SizeProduct sizeSelected;
    private Product product;
    /**
     * Starts at 1, and getPriceAllUnits multiplies the per-unit total by it.
     */
    private int units = 1;

    /**
     * Each entry is keyed by section id plus item id. Section id 0 stands for the size.
     */
    private List<SelectedValueSection> selectedValueSections = new ArrayList<>();
    private List<SelectedValueSection> newSelectedValueSections = new ArrayList<>();

    public Product getProduct() {
        return product;
    }

    public List<Product.Section> getSections() {
        return product.getSections();
    }

    public int getUnits() {
        return units;
    }


    public void setProductWithSelectedValuesSection(Product aProduct, List<SelectedValueSection> selectedValueSections) {
        // Keeps the given list itself, so later add and remove calls here also change the caller's
        // list. Unlike setProduct, it touches neither sizes nor the default size.
        this.product = aProduct;
        this.selectedValueSections = selectedValueSections;
    }

    /**
     * Sets and resets everything (selection)
     */
    public void setProduct(Product product) {
        this.product = product;
        this.sizes = product.getSizes();

        // Runs before the section loop, and a size that was already selected survives the switch
        // to a new product.
        selectDefaultSizeIfNone();
        for (Product.Section aSection : product.getSections()) {
            // Only exclusive sections get a forced default: their earlier choices are cleared and
            // the item at getDefaultIndexSelection is added with quantity 1. This needs a typeable
            // with items and an in-range index, otherwise get() throws.
            if (aSection.getValueInputType() == ValueInputType.exclusive) {
                removeAllSelectedValuesForOneSection(aSection.getId());
                Product.Section.Typeable.Item valueSelected = aSection.getTypeable().getItems().get(aSection.getDefaultIndexSelection());
                addSelectedValueToSection(aSection.getId(), valueSelected, 1);
            }
        }
    }

    /**
     * A size chosen earlier is kept. Otherwise the first size is used, or an empty size (id 0, no
     * increase) for a product without sizes.
     */
    public void selectDefaultSizeIfNone() {
        if (getSizeSelected() == null) {
            sizeSelected = product.getSizes().isEmpty() ? product.new SizeProduct() : product.getSizes().get(0);
        }
    }

    public List<Product.SizeProduct> getSizes() {
        return sizes;
    }

    public void setSizeSelected(Product.SizeProduct sizeSelected) {
        this.sizeSelected = sizeSelected;
    }

    public Product.SizeProduct getSizeSelected() {
        return sizeSelected;
    }

    public List<SelectedValueSection> getSelectedValueSections() {
        return selectedValueSections;
    }

    public int howMuchUnitsAdded() {
        return this.units;
    }

    public void plusUnitsProductCart(ProductCart newProductToUpdate) {
        // Merges a duplicate line by adding its unit count. The other line's selections are not
        // merged.
        this.units += newProductToUpdate.howMuchUnitsAdded();
    }

    public void incrementQuantityByOne() {
        units++;
    }

    public void reduceQuantityByOne() {
        // No lower bound here, so units can reach 0 or less, and the price scales with it.
        units--;
    }

    public List<WrapperValueOption> getWrapperValueOptions(Product.Section aSection) {
        // Builds one option per item. An option is marked selected when an entry for this section
        // and item exists. Its extra is the sum of the item's surcharges whose id matches the
        // selected size; for example, size 2 with item sizes {1: 0.5, 2: 1.0} gives 1.0.
        List<WrapperValueOption> wrapperValueOptions = new ArrayList<>();
        if (aSection.getTypeable() != null && aSection.getTypeable().getItems() != null) {
            for (Section.Typeable.Item item : aSection.getTypeable().getItems()) {
                SelectedValueSection aValueSelected = isSelectedValueAlreadyAdded(aSection.getId(), item);

                if (sizeSelected == null) { //TODO temp
                    // Falls back to the product's first size and stores it, which needs at least
                    // one size.
                    sizeSelected = product.getSizes().get(0);
                }

                double totalPriceExtra = 0D;
                if (item.getSizes() != null) {
                    for (Section.Typeable.Item.SizeFeature aSize : item.getSizes()) {
                        if (sizeSelected.getId() == aSize.getId())
                            totalPriceExtra += aSize.getPrice_increase();
                    }
                }
                wrapperValueOptions.add(new WrapperValueOption(item.getItem().getName(), "",
                        aValueSelected != null, totalPriceExtra)); //TODO quantity
            }
        }
        return wrapperValueOptions;
    }

    public List<WrapperValueOption> getWrapperNumericValueOptions(Product.Section aSection) {
        // Same items as getWrapperValueOptions, but with quantity 0 and no price, so current
        // selections are not shown.
        List<WrapperValueOption> wrapperValueOptions = new ArrayList<>();
        if (aSection.getTypeable() != null && aSection.getTypeable().getItems() != null) {
            for (Section.Typeable.Item item : aSection.getTypeable().getItems()) {
                wrapperValueOptions.add(new WrapperValueOption(item.getItem().getName(), "",
                        0, 0D));
            }
        }
        return wrapperValueOptions;
    }

    /**
     * Only for exclusive
     */
    public int getCurrentIndexSelectionExclusiveSection(Product.Section aSection) {
        // -1 marks that no entry was found. Only the first entry for the section counts, and its
        // item must belong to the section or getIndexValueInSection throws.
        int currentSelectionIndex = -1;

        for (SelectedValueSection aValueSelected : selectedValueSections) {
            if (aValueSelected.getIdSection() == aSection.getId()) {
                Section.Typeable.Item itemSelected = aValueSelected.getValue();
                currentSelectionIndex = aSection.getIndexValueInSection(itemSelected);
                break;
            }
        }
        if (currentSelectionIndex == -1)
            currentSelectionIndex = aSection.getDefaultIndexSelection();

        return currentSelectionIndex;
    }

    public void removeAllSelectedValuesForOneSection(int idSection) {
        // Removing through the iterator avoids a ConcurrentModificationException while looping.
        Iterator<SelectedValueSection> iterator = selectedValueSections.iterator();
        while (iterator.hasNext()) {
            SelectedValueSection aValueSelected = iterator.next();
            if (aValueSelected.getIdSection() == idSection)
                iterator.remove();
        }
    }

    public void addSelectedValueToSection(int idSection, Section.Value value, int units) {
    }

    public void addSelectedValueToSection(int idSection, Section.Typeable.Item aValue, int units) {
        // Section id 0 stands for the size. The item id is looked up among the product's sizes,
        // and a match becomes sizeSelected. The item is then also stored as an ordinary entry.
        if (idSection == 0) { //is size
            for (SizeProduct s : product.getSizes()) {
                if (s.getId() == aValue.getId()) {
                    sizeSelected = s;
                    setSizeSelected(s);
                }
            }
        }

        SelectedValueSection selectedValueSection = isSelectedValueAlreadyAdded(idSection, aValue);
        if (selectedValueSection == null) {
            selectedValueSection = new SelectedValueSection();
            selectedValueSection.setIdSection(idSection);
            selectedValueSections.add(selectedValueSection);
        }
        // Quantity and value overwrite an existing entry, so calling again with new units replaces
        // them instead of adding.
        selectedValueSection.setQuantity(units);
        selectedValueSection.setValue(aValue);

        // Stamps the section's input type. Section 0 matches no section unless one really has that
        // id, leaving type_section null.
        for (Section s: product.getSections()) {
            if (s.getId() == selectedValueSection.getIdSection()) {
                selectedValueSection.setType_section(s.getValueInputType());
            }
        }

        // Zero units means deselect: the entry, new or old, is removed after the update. Example:
        // adding item 7 to section 3 with 2 and then with 0 leaves no entry.
        if (units == 0) {
            selectedValueSections.remove(selectedValueSection);
        }
    }

    private SelectedValueSection isSelectedValueAlreadyAdded(int idSection, Section.Typeable.Item aValue) {
        // Returns the first entry with the same section id and item id, matching items by id, not
        // by reference. It returns null when there is none.
        SelectedValueSection valueFound = null;
        for (SelectedValueSection aSelectedValue : selectedValueSections) {
            if (aSelectedValue.getIdSection() == idSection) {
                if (aValue.getId() == aSelectedValue.getValue().getId()) {
                    valueFound = aSelectedValue;
                    break;
                }
            }
        }
        return valueFound;
    }

    public void resetPriceExtraCalculated() {
        for (Section aSection : product.getSections()) {
            if (aSection.getTypeable() != null && aSection.getTypeable().getItems() != null) {
                for (Section.Typeable.Item value : aSection.getTypeable().getItems()) {
                }
            }
        }
    }

    public void resetPriceExtraCalculated(int idSection, Section.Typeable.Item aValue) {
        for (Product.Section aSection : product.getSections()) {
        }
    }

    public double getPriceAllUnits() {
        // Per-unit price is the base price, plus the size surcharge from a section-0 entry, plus
        // each other entry's size-specific extra times its quantity; units then multiplies it.
        // Example: base 8, size +1.5 and one item extra 0.5 x2 with 3 units gives (8 + 1.5 + 1.0)
        // x 3 = 31.5.
        double totalPriceUnitsInCart = product.getPrice();
        double priceExtraItem;
        int quantityValue;
        for (SelectedValueSection aValueSelected : selectedValueSections) {
            // The size surcharge only counts through a section-0 entry. sizeSelected alone decides
            // which item surcharges apply.
            if (aValueSelected.getIdSection() == 0) { //is size
                for (SizeProduct s : product.getSizes()) {
                    if (aValueSelected.getValue().getId() == s.getId()) {
                        totalPriceUnitsInCart += s.getPrice_increase();
                    }
                }
            } else {
                if (sizeSelected == null) { //TODO temp fix
                    sizeSelected = product.getSizes().get(0);
                }
                Product.Section.Typeable.Item aValue = aValueSelected.getValue();
                quantityValue = aValueSelected.getQuantity();
                priceExtraItem = getPriceExtra(aValue);
                totalPriceUnitsInCart += priceExtraItem * quantityValue;
            }
        }

        return units * totalPriceUnitsInCart;
    }

    /**
     * If several sizes match, the last one wins. With no match, or no sizes, the extra is 0.
     */
    private double getPriceExtra(Product.Section.Typeable.Item aValue) {
        double priceExtraItem = 0D;
        // Reads sizeSelected and, when it is unset, stores the first product size in it, so
        // calling this can change the cart's state.
        SizeProduct aSizeSelected = getSizeSelected();

        if (aSizeSelected == null) { //TODO temp fix
            sizeSelected = product.getSizes().get(0);
            aSizeSelected = sizeSelected;
        }
        if (aValue.getSizes() != null) {
            for (Section.Typeable.Item.SizeFeature aSize : aValue.getSizes()) {
                if (aSizeSelected.getId() == aSize.getId())
                    priceExtraItem = aSize.getPrice_increase();
            }
        }
        return priceExtraItem;
    }

    /**
     * @param textWithout, text inserted when quantity == 0
     */
    public String getSelectedValueSectionsCommaSeparated(String textWithout) {
        // Example: entries Cheese x2 and Onion x0 with textWithout "No" give "Cheese x2, No
        // Onion". Entries without an item are skipped.
        String commaSeparated = "";

        int quantityValue;
        for (SelectedValueSection aValue : selectedValueSections) {
            Section.Typeable.Item value = aValue.getValue();
            if (value != null) {
                quantityValue = aValue.getQuantity();
                String quantityProductToShowOnCart = quantityValue > 1 ? " x" + quantityValue : "";
                commaSeparated += quantityValue == 0 ? textWithout + " " : "";
                commaSeparated += value.getItem().getName() + quantityProductToShowOnCart + ", ";
            }
        }
        // Drops the trailing ", " left by the loop. An empty result stays empty.
        if (commaSeparated.length() > 0)
            commaSeparated = commaSeparated.substring(0, commaSeparated.length() - 2);

        return commaSeparated;
    }

    /**
     * @return returns the section with required quantity units without  adding,
     * the required quantity is > 0
     */
    public Product.Section getSectionWithRequiredUnitsWithoutSelect() {
        SelectedValueSection aSelectedSection;
        for (Product.Section section: product.getSections()) {
            int unitsSelected = 0;
            // A section without a typeable counts as requiring nothing.
            int requiredQuantity = section.getTypeable() != null ? section.getTypeable().getMin_quantity() : 0;
            getWrapperNumericValueOptions(section);

            // Sums the quantities of every entry for this section, across all its items.
            Iterator<SelectedValueSection> iterator = selectedValueSections.iterator();
            while (iterator.hasNext()) {
                aSelectedSection = iterator.next();
                if (section.getId() == aSelectedSection.getIdSection()) {
                    unitsSelected += aSelectedSection.getQuantity();
                }
            }

            // Returns the first section, in product order, still short of its minimum, for example
            // a minimum of 2 with 1 unit chosen. Null means every minimum is met.
            if (requiredQuantity != 0 && (unitsSelected < requiredQuantity)) {
                return section;
            }
        }
        return null;
    }

    /**
     * Non-static inner class, so each instance belongs to a ProductCart. There is one per chosen
     * item per section.
     */
    public class SelectedValueSection {
        private int idSection;
        private Section.Typeable.Item value;
        private int quantity;
        /**
         * Set by addSelectedValueToSection from the matching section, and null when no section
         * matches.
         */
        private ValueInputType type_section;

        public void setType_section(ValueInputType type_section) {
            this.type_section = type_section;
        }

        public ValueInputType getType_section() {
            return type_section;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getIdSection() {
            return idSection;
        }

        public void setIdSection(int idParentSection) {
            this.idSection = idParentSection;
        }

        public Section.Typeable.Item getValue() {
            return value;
        }

        public void setValue(Section.Typeable.Item value) {
            this.value = value;
        }
    }
}
