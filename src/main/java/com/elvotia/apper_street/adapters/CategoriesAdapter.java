/*
 * Shows the categories given through setCategories, with a layout the template picks by whether
 * category images are active. A tap pushes the next screen onto the current navigation activity's
 * back stack after its short delay: a nested categories screen for the tapped id, or the products
 * screen once Products holds the tapped category as current.
 */
package com.elvotia.apper_street.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.fragments.products.FragmentCategories;
import com.elvotia.apper_street.fragments.products.FragmentCategories_;
import com.elvotia.apper_street.fragments.products.FragmentProducts_;
import com.elvotia.apper_street.models.Category;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.Products;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Category cells. A category with sub-categories opens another category screen with them, any
 * other one opens its products.
 */
@EBean
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    @App protected ApperApp app;
    @Bean protected Appearance appearance;
    @Bean protected Products products;

    /**
     * Used only for Picasso, so it must be set before binding whenever images are shown.
     */
    private Context context;
    private List<Category> categories;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without images the categories go in a grid (see fragmentCategoriesItemDecoration).
        return new ViewHolder(appearance.getTemplate().categoryItem(!appearance.getBehaviour().isCategoryImagesActive()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Category category = categories.get(position);

        holder.tv_name.setText(category.getName());
        // Loading is governed by isShowImagesCategories, apart from isCategoryImagesActive, which
        // chose the layout.
        if (appearance.getBehaviour().isShowImagesCategories()) {
            // fit() waits for the view's size and scales the image to it, and centerCrop fills it.
            Picasso.with(context).load(category.getImageURL()).placeholder(R.drawable.common_placeholder).fit().centerCrop().into(holder.iv_image);
        } else {
            holder.iv_image.setVisibility(View.GONE);
        }

        // Set on each bind, so a recycled holder always acts on the category now bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty sub-category list counts as none: a category with an empty list
                // opens its products.
                if (category.getCategories() != null && !category.getCategories().isEmpty()) {
                    FragmentCategories fragmentCategories = new FragmentCategories_();
                    fragmentCategories.setCategoryId(category.getId(), false);
                    // Needs a registered navigation activity; the field is cleared when that
                    // screen pauses, and a null one here throws.
                    app.getCurrentNavigationActivity().addFragmentWithDelay(fragmentCategories, true);
                } else {
                    // The category is stored in Products before the screen is pushed, because the
                    // products screen gets no argument of its own.
                    products.setCurrentCategory(category);
                    app.getCurrentNavigationActivity().addFragmentWithDelay(new FragmentProducts_(), true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

}
