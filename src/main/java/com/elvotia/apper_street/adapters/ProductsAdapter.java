/*
 * Shows a list of products in template cells and wires three actions per cell: open the product,
 * toggle it as a favourite of the current customer, and add one unit to the cart. The list is the
 * caller's own list passed to init. In listener mode it is changed in place when a favourite is
 * undone, which is how a favourites screen drops rows and learns when it runs empty. Opening a
 * product sets Products' current product and asks the app's current navigation activity to show
 * one of two product fragments.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.fragments.products.product.FragmentProductWithSections_;
import com.elvotia.apper_street.fragments.products.product.FragmentProductWithoutSections_;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.CurrentCustomer;
import com.elvotia.apper_street.services.Products;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Product cells: tap opens the product, the heart marks or unmarks it as favourite and, for a
 * product without options, the plus adds one unit to the cart.
 */
@EBean
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {

    @App protected ApperApp app;
    @Bean protected Appearance appearance;
    @Bean protected Products products;
    @Bean protected CurrentCustomer currentCustomer;
    @Bean protected ShoppingCart cart;

    /**
     * Used as Picasso's context when cell images are loaded.
     */
    private Context context;
    /**
     * The caller's list, not a copy; removals in favourite mode change the caller's list too.
     */
    private List<Product> productsList;
    /**
     * Null when the three-argument init is used; a non-null listener also turns on removal of
     * products that stop being favourites.
     */
    private Listener listener;

    public ProductsAdapter init(Context context, FragmentManager fragmentManager, List<Product> products) {
        // Passing null keeps every product in the list when its favourite is undone.
        return init(context, fragmentManager, products, null);
    }

    /**
     * With a listener, a product whose favourite is undone leaves the list, and the listener hears
     * when the list is empty.
     */
    public ProductsAdapter init(Context context, FragmentManager fragmentManager, List<Product> products, Listener listener) {
        this.context = context;
        this.productsList = products;
        this.listener = listener;
        return this;
    }

    public interface Listener {
        void onEmptyFavorites();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public TextView tv_name;
        public TextView tv_price;
        public View vg_favorite;
        public View vg_add;

        public ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            vg_favorite = view.findViewById(R.id.vg_favorite);
            vg_add = view.findViewById(R.id.vg_add);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell calls productItem with true.
        return new ViewHolder(appearance.getTemplate().productItem(true));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = productsList.get(position);

        holder.tv_name.setText(product.getName());
        holder.tv_price.setText(appearance.getFormattedPrice(product.getPrice()));

        // Picasso is only called with a non-empty URL; an empty one gets the placeholder set
        // directly.
        if (!appearance.getBehaviour().isShowImagesProducts()) {
            holder.iv_image.setVisibility(View.GONE);
        } else if (product.getMainImageURL().isEmpty()) {
            holder.iv_image.setImageResource(R.drawable.common_placeholder);
        } else {
            Picasso.with(context).load(product.getMainImageURL()).placeholder(R.drawable.common_placeholder).fit().centerCrop().into(holder.iv_image);
        }

        // Favorites need a logged customer
        holder.vg_favorite.setVisibility(currentCustomer.isLogged() ? View.VISIBLE : View.GONE);
        // The heart is styled for the product's state on every bind, so a recycled cell does not
        // keep the previous product's look.
        if (currentCustomer.isThisProductFavorite(product))
            appearance.getTemplate().productItemDoOnMakeFavorite(holder.vg_favorite);
        else
            appearance.getTemplate().productItemDoOnUnmakeFavorite(holder.vg_favorite);
        holder.vg_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentCustomer.makeUnmakeFavorite(product, new CurrentCustomer.FavoriteListener() {
                    @Override
                    public void onSuccess(boolean isFavorite) {
                        // The index is looked up when the answer arrives rather than taken from
                        // position, since earlier removals may have shifted the product. Example:
                        // removing row 1 moves the product at row 3 to index 2.
                        int index = productsList.indexOf(product);
                        // The row is removed only in listener mode and only when the product is no
                        // longer a favourite; otherwise the cell is redrawn with its new heart.
                        if (listener != null && !isFavorite) {
                            productsList.remove(index);
                            notifyItemRemoved(index);
                            // Checked after the removal, so the listener hears when the last
                            // favourite goes.
                            if (productsList.isEmpty())
                                listener.onEmptyFavorites();
                        } else {
                            notifyItemChanged(index);
                        }
                    }
                });
            }
        });

        // Only a product with nothing to choose is added from the list
        holder.vg_add.setVisibility(product.canBeAddedToCartFromList() ? View.VISIBLE : View.GONE);
        holder.vg_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No notify follows, because adding to the cart does not change what this cell
                // shows.
                cart.addProductOrIncrementUnitsByOne(product);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the fragment is created, so anything that reads the current product,
                // such as the init of the image and related adapters, sees this product.
                products.setCurrentProduct(product);
                // opened from a list, Back has no earlier product to show again
                products.setPreviousProduct(null);
                Fragment fragment = product.hasSections() ? new FragmentProductWithSections_() : new FragmentProductWithoutSections_();
                app.getCurrentNavigationActivity().addFragmentWithDelay(fragment, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }

}
