/*
 * init must be called before the list is shown, since count, view type and binding all read the
 * list it stores. The view type picks the template layout in onCreateViewHolder and the binding
 * branch in onBindViewHolder, so a header always gets the header layout. Headers bind their
 * section and ingredient texts; items bind a name and load an image with Picasso.
 */
package com.elvotia.apper_street.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.Allergen;
import com.elvotia.apper_street.models.AllergenCategorized;
import com.elvotia.apper_street.models.AllergenCustomer;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Allergen cells. A categorized entry without a name is a header (view type 0) naming an option and,
 * on the first one of a section, the section; a customer's allergen shows its selected icon when
 * marked.
 */
@EBean
public class AllergensAdapter extends RecyclerView.Adapter<AllergensAdapter.ViewHolder> {

    @App protected ApperApp app;
    @Bean protected Appearance appearance;

    private List<? extends Allergen> allergens;

    public AllergensAdapter init(List<? extends Allergen> allergens) {
        // The list is held, not copied, and init returns this so it can be chained at creation.
        this.allergens = allergens;
        return this;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public TextView tv_name;
        public TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The only split between the two layouts; 0 and 1 are also what onCreateViewHolder and
        // onBindViewHolder test.
        return allergens.get(position).getName() == null ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(viewType == 0 ? appearance.getTemplate().allergenHeader() : appearance.getTemplate().allergenItem());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Allergen allergen = allergens.get(position);

        if (getItemViewType(position) == 0) {
            // A nameless entry must be an AllergenCategorized, since this cast has no check.
            AllergenCategorized header = (AllergenCategorized) allergen;
            // A header with a null section hides its title line.
            holder.tv_title.setVisibility(header.getSection() == null ? View.GONE : View.VISIBLE);
            holder.tv_title.setText(header.getSection());
            holder.tv_name.setText(header.getIngredient());
        } else {
            // Only an AllergenCustomer can be marked; other named allergens always load their
            // plain image URL.
            boolean isSelected = allergen instanceof AllergenCustomer && ((AllergenCustomer) allergen).isSelected();
            holder.tv_name.setText(allergen.getName());
            // Picasso loads into the recycled view, with the placeholder shown until the image
            // arrives.
            Picasso.with(app)
                    .load(isSelected ? ((AllergenCustomer) allergen).getImageURLSelected() : allergen.getImageURL())
                    .placeholder(R.drawable.common_placeholder).into(holder.iv_image);
        }
    }

    @Override
    public int getItemCount() {
        return allergens.size();
    }

}
