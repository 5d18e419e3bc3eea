/*
 * Lists the products related to Products' current product, and a tap hands the tapped product to
 * the FragmentProductWithoutSections that owns the list. init builds the list once by scanning
 * every product from products.getAll and keeping those whose id is among the current product's
 * related ids. The list therefore follows the order of getAll, not the order of the related ids.
 * Rows come from the template's productItemRelated view.
 */
package com.elvotia.apper_street.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.fragments.products.product.FragmentProductWithoutSections;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.Products;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The products related to the current product; a tap shows the tapped one on the same screen.
 */
@EBean
public class ProductsRelatedAdapter extends RecyclerView.Adapter<ProductsRelatedAdapter.ViewHolder> {

    @App protected ApperApp app;
    @Bean protected Appearance appearance;
    @Bean protected Products products;

    /**
     * The screen that receives taps; it decides how the shown product changes.
     */
    private FragmentProductWithoutSections fragment;
    private List<Product> productsRelated;

    /**
     * Reads the related ids of the current product, so call it after the current product is set.
     */
    public ProductsRelatedAdapter init(FragmentProductWithoutSections fragment) {
        this.fragment = fragment;
        Product currentProduct = products.getCurrentProduct();
        // A new list on each init, so calling init again after the product changes keeps no old
        // entries.
        productsRelated = new ArrayList<>();
        // A product with no related products leaves the list empty, and getItemCount returns 0.
        if (currentProduct.hasProductsRelated()) {
            // Example: related ids [7, 3] with getAll ordered 3, 5, 7 give the list 3, 7. A
            // related id with no matching product adds nothing.
            for (Product product : products.getAll()) {
                if (currentProduct.getProductsIdsRelated().contains(product.getId()))
                    productsRelated.add(product);
            }
        }
        return this;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public TextView tv_name;
        public TextView tv_price;

        public ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(appearance.getTemplate().productItemRelated());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = productsRelated.get(position);

        holder.tv_name.setText(product.getName());
        holder.tv_price.setText(appearance.getFormattedPrice(product.getPrice()));
        // An empty URL skips Picasso and shows the placeholder directly.
        if (product.getMainImageURL().isEmpty()) {
            holder.iv_image.setImageResource(R.drawable.common_placeholder);
        } else {
            Picasso.with(app).load(product.getMainImageURL()).placeholder(R.drawable.common_placeholder).fit().centerCrop().into(holder.iv_image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row hands its product to the same fragment passed to init.
                fragment.changeProductFromRelatedProduct(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productsRelated.size();
    }

}
