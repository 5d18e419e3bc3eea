/*
 * Serves the shop's product lists and keeps the browsing position: current and previous category
 * and product. getAll flattens the cached category tree once into a list of active products tagged
 * with their category ids. getAllByCategory filters that list by the current category or, when a
 * flag in shared preferences is on, narrows the current category's own products to those marked
 * free meat. The position lives in one wrapper object that is loaded from disk on first use and
 * written back whole by every setter.
 */
package com.elvotia.apper_street.services;

import android.content.Context;

import com.elvotia.apper_street.models.Category;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.utilities.Persistence;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class Products {

    private static final String FILENAME_JSON_PRODUCTS = "WrapperJSONProducts";
    @Bean
    protected GlobalCache cache;
    @Bean
    protected Persistence persistence;
    @Bean
    protected CurrentCustomer customer;
    @Bean
    protected Categories categories;

    private List<Product> products;
    private WrapperJSON wrapperJSON;

    public List<Product> getAllByCategory(Context context) {
        List<Product> products;
        // Read from the preferences file named closed on every call, defaulting to off, so a
        // change to the flag applies to the next list without any rebuild.
        boolean isFreeMeatActive = context.getSharedPreferences("closed", Context.MODE_PRIVATE).getBoolean("isFreeMeatActive", false);

        if (isFreeMeatActive) {
            products = new ArrayList<>();

            for (Product product : getSafetyWrapperJSON().currentCategory.getProducts()) {
                if (!product.isActive()) {
                    continue;
                }

                // A product without sections is all or nothing: it is kept only if the product
                // itself is marked free meat.
                if (isFreeMeatActive && !product.hasSections())
                {
                    if (product.isFreeMeat())
                    {
                        products.add(product);
                    }
                    continue;
                }

                if (isFreeMeatActive && product.hasSections()){
                    // A copy, so that the category's own product keeps all its sections
                    product = new Gson().fromJson(new Gson().toJson(product), Product.class);
                    // Example: section A with values x (free meat) and y, and section B with only
                    // z (not free meat), leave A with just x; B is dropped, and the product is
                    // kept because A remains.
                    List<Product.Section> sections = new ArrayList<>();

                    for (Product.Section section : product.getSections()) {
                        List<Product.Section.Value> values = new  ArrayList<>();

                        for (Product.Section.Value value : section.getValues()){
                            if (value.getFreeMeat()){
                                values.add(value);
                            }
                        }

                        // setValues and setSections change the copy, not the category's product.
                        section.setValues(values);

                        if (values.size() > 0)
                        {
                            sections.add(section);
                        }
                    }

                    product.setSections(sections);

                    if (sections.size() > 0)
                    {
                          products.add(product);
                    }
                    continue;
                }

                products.add(product);
            }

        } else {
            // Products of sub-categories carry the sub-category's id, so only the current
            // category's direct products match here.
            products = getAll();

            List<Product> productsByCategory = new ArrayList<>();
            for (Product product : products) {
                if (product.getCategoryId() == getCurrentCategory().getId())
                    productsByCategory.add(product);
            }

            products = productsByCategory;
        }

        return products;

    }

    public List<Product> getAll() {
        // Built once and kept for the life of this singleton; later changes to the cached
        // categories do not reach this list.
        if (products != null)
            return products;

        // The linked set drops a product equal to one already added and keeps depth-first order: a
        // category's products first, then those of its sub-categories.
        Set<Product> productsSet = new LinkedHashSet<>();
        addActiveProducts(cache.getCategories(), productsSet);

        products = new ArrayList<>(productsSet);

        return products;
    }

    /**
     * Sub-categories' products are taken too, each tagged with the id of the category holding it
     * (the cache tags only top-level ones), so the lists by category find them.
     */
    private void addActiveProducts(List<Category> categories, Set<Product> productsSet) {
        // A null list at the top or in any sub-category adds nothing; an inactive category is
        // skipped together with all of its sub-categories.
        if (categories != null)
            for (Category category : categories)
                if (category.isActive()) {
                    for (Product product : category.getProducts())
                        if (product.isActive()) {
                            product.setCategoryId(category.getId());
                            productsSet.add(product);
                        }
                    addActiveProducts(category.getCategories(), productsSet);
                }
    }

    public Category getCurrentCategory() {
        return getSafetyWrapperJSON().currentCategory;
    }

    public void setCurrentCategory(Category category) {
        getSafetyWrapperJSON().currentCategory = category;
        // Each setter rewrites the whole wrapper, so the four positions are saved to disk
        // together.
        persistence.JSONToDisk(getSafetyWrapperJSON(), FILENAME_JSON_PRODUCTS);
    }

    public void setCurrentCategory(int categoryId) {
        Category category = categories.getCategory(categories.getAll(), categoryId);
        setCurrentCategory(category);
    }

    public Category getPreviousCategory() {
        return getSafetyWrapperJSON().previousCategory;
    }

    public void setPreviousCategory(Category category) {
        getSafetyWrapperJSON().previousCategory = category;
        persistence.JSONToDisk(getSafetyWrapperJSON(), FILENAME_JSON_PRODUCTS);
    }

    public void setCurrentProduct(Product product) {
        getSafetyWrapperJSON().currentProduct = product;
        persistence.JSONToDisk(getSafetyWrapperJSON(), FILENAME_JSON_PRODUCTS);
    }

    public Product getCurrentProduct() {
        return getSafetyWrapperJSON().currentProduct;
    }

    public Product getPreviousProduct() {
        return getSafetyWrapperJSON().previousProduct;
    }

    public void setPreviousProduct(Product product) {
        getSafetyWrapperJSON().previousProduct = product;
        persistence.JSONToDisk(getSafetyWrapperJSON(), FILENAME_JSON_PRODUCTS);
    }

    private WrapperJSON getSafetyWrapperJSON() {
        // Read from disk only while the field is null; after that the in-memory object is used and
        // the file is not read again.
        wrapperJSON =
                wrapperJSON != null ?
                        wrapperJSON :
                        (WrapperJSON) persistence.JSONFromDisk(WrapperJSON.class, FILENAME_JSON_PRODUCTS);

        // With no file yet, an empty wrapper is used, so every getter returns null until its
        // setter runs.
        if (wrapperJSON == null)
            wrapperJSON = new WrapperJSON();

        return wrapperJSON;
    }

    // region JSO
    class WrapperJSON {
        private String template;
        private Category previousCategory;
        private Category currentCategory;
        private Product previousProduct;
        private Product currentProduct;
    }
    // endregion
}
