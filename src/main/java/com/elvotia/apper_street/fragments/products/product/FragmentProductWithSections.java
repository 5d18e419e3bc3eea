/*
 * Shows the detail of a product whose options come in sections. A ProductCart line holds the
 * current choices. newProductCart builds that line from the product and draws one view per
 * section: exclusive sections become a single-choice view, and the others become a list of
 * tickable or counted values. Every change is written straight into the line and refreshes the
 * shown price from its total for all units. Adding hands the line to the cart unless a required
 * section is still empty, then starts a fresh line with fresh section views.
 */
package com.elvotia.apper_street.fragments.products.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.appearance.templates.Template;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView_;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentSingleChoice_;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.models.ProductCart;
import com.elvotia.apper_street.models.WrapperValueOption;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Product detail screen for a product with options. Each section shows its values (one to pick,
 * several to tick, or units of each), the price follows the choice and the product goes to the
 * cart as a new line with it.
 */
@EFragment
public class FragmentProductWithSections extends FragmentProduct {

    @ViewById protected ViewGroup ll_sections;

    @IntegerRes protected int text_validation_empty;
    @IntegerRes protected int text_ga_screen_detail_product_with_sections;

    /**
     * The cart line being chosen; a new one starts after each add.
     */
    private ProductCart productCart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(appearance.getTemplate().getIdResourceFragmentProductWithSections(), container, false);
    }

    @Override
    @AfterViews
    protected void initViews() {
        super.initViews();
        // Runs after the parent's setup, because the sections are built from currentProduct and
        // need ll_sections bound.
        newProductCart();
    }

    /**
     * Starts a line with the default values of the exclusive sections and shows the sections.
     */
    private void newProductCart() {
        productCart = new ProductCart();
        productCart.setProduct(currentProduct);

        // Clearing is needed because this runs again after each add; without it, a second set of
        // section views would stack under the first.
        ll_sections.removeAllViews();
        for (Product.Section section : currentProduct.getSections()) {
            // Only exclusive gets the single-choice view. Inclusive and every other input type go
            // to the shared list builder, which treats anything not inclusive as numeric.
            ll_sections.addView(section.getValueInputType() == Product.ValueInputType.exclusive ? exclusiveSection(section) : inclusiveOrNumericSection(section));
        }
    }

    private View exclusiveSection(final Product.Section section) {
        List<String> values = new ArrayList<>();
        for (WrapperValueOption option : productCart.getWrapperValueOptions(section))
            values.add(option.getValue());

        ExclusiveOptionView exclusiveOptionView = ExclusiveOptionView_.build(getContext(), null);
        // The starting index comes from the line, so a fresh line shows its default choice.
        exclusiveOptionView.bindValues(section.getName(), values, productCart.getCurrentIndexSelectionExclusiveSection(section), new ExclusiveOptionView.ValueListener() {
            @Override
            public void onSelected(View view, int position, String value) {
                // Clearing first keeps at most one value in the section. For example, picking
                // position 1 of A, B, C leaves only B with quantity 1, whatever was chosen before.
                productCart.removeAllSelectedValuesForOneSection(section.getId());
                // The position indexes the section's items directly, so the option list and the
                // items list must share the same order.
                productCart.addSelectedValueToSection(section.getId(), section.getTypeable().getItems().get(position), 1);
                updatePrice();
            }
        });
        return exclusiveOptionView;
    }

    private View inclusiveOrNumericSection(Product.Section section) {
        boolean isInclusive = section.getValueInputType() == Product.ValueInputType.inclusive;
        List<WrapperValueOption> options = isInclusive ? productCart.getWrapperValueOptions(section) : productCart.getWrapperNumericValueOptions(section);

        ViewGroup sectionView = appearance.getTemplate().inclusiveAndNumericOptionView();
        ((TextView) sectionView.findViewById(R.id.tv_title)).setText(section.getName());
        ViewGroup valuesView = (ViewGroup) sectionView.findViewById(R.id.ll_values);
        // Option i is paired with item i, so the items list must be at least as long as the
        // options list.
        for (int i = 0; i < options.size(); i++) {
            Product.Section.Typeable.Item item = section.getTypeable().getItems().get(i);
            valuesView.addView(isInclusive ? inclusiveValue(section, item, options.get(i)) : numericValue(section, item, options.get(i)));
        }
        return sectionView;
    }

    /**
     * A tap ticks or unticks the value.
     */
    private View inclusiveValue(final Product.Section section, final Product.Section.Typeable.Item item, final WrapperValueOption option) {
        final Template template = appearance.getTemplate();
        View view = template.inclusiveOptionItem();
        final TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
        tv_value.setText(option.getValue());
        // The colour reflects the option's state when drawn, so a value already active on the line
        // shows as selected.
        tv_value.setTextColor(appearance.getColorById(option.isActive() ? template.getIdColorSelectedValueInclusiveSection() : template.getIdColorNonSelectedValueInclusiveSection()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips first, and both the quantity sent and the new colour read the
                // flipped state: ticking sends 1 and unticking sends 0.
                option.changeState();
                productCart.addSelectedValueToSection(section.getId(), item, option.isActive() ? 1 : 0);
                tv_value.setTextColor(appearance.getColorById(option.isActive() ? template.getIdColorSelectedValueInclusiveSection() : template.getIdColorNonSelectedValueInclusiveSection()));
                updatePrice();
            }
        });
        return view;
    }

    /**
     * Plus and minus change the units of the value; 0 takes it out.
     */
    private View numericValue(final Product.Section section, final Product.Section.Typeable.Item item, final WrapperValueOption option) {
        View view = appearance.getTemplate().numericSectionItem();
        final TextView tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
        ((TextView) view.findViewById(R.id.tv_value)).setText(option.getValue());
        tv_quantity.setText(String.valueOf(option.getQuantity()));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both buttons, and any id other than rpv_plus counts as
                // minus. Minus at 0 does nothing, so quantities never go below 0: from 2, plus
                // gives 3 and minus gives 1.
                if (view.getId() == R.id.rpv_plus)
                    option.incrementQuantity();
                else if (option.getQuantity() > 0)
                    option.reduceQuantity();
                // The quantity is written every time, even when minus at 0 left it unchanged.
                productCart.addSelectedValueToSection(section.getId(), item, option.getQuantity());
                tv_quantity.setText(String.valueOf(option.getQuantity()));
                updatePrice();
            }
        };
        view.findViewById(R.id.rpv_plus).setOnClickListener(listener);
        view.findViewById(R.id.rpv_minus).setOnClickListener(listener);
        return view;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // The parent's refresh comes first, so the price shown last is the one taken from this
        // line.
        updatePrice();
    }

    private void updatePrice() {
        tv_price.setText(appearance.getFormattedPrice(productCart.getPriceAllUnits()));
    }

    /**
     * A section that needs a number of units blocks the add until they are chosen.
     */
    @Click
    protected void vg_add_to_cart() {
        // Null means every section with required units has them; otherwise the returned section is
        // the one named in the alert.
        Product.Section sectionWithoutSelect = productCart.getSectionWithRequiredUnitsWithoutSelect();
        if (sectionWithoutSelect != null) {
            // With the alert turned off the add is refused silently, because the return below runs
            // either way.
            if (appearance.getBehaviour().isShowAlertSectionsUncompleted()) {
                DialogFragmentSingleChoice dialogFragment = new DialogFragmentSingleChoice_();
                dialogFragment.setMessage(sectionWithoutSelect.getName() + ": " + appearance.getTextById(text_validation_empty));
                dialogFragment.show(getChildFragmentManager(), "tag");
            }
            return;
        }

        cart.addProductWithSectionsAsProductCart(productCart);
        // A new line replaces the one just added, which resets choices to their defaults and
        // redraws the sections, so later taps act on the new line only.
        newProductCart();
        // Shows the fresh line's price once the add is done.
        updatePrice();
    }

    @Override
    @Nullable
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_detail_product_with_sections);
    }
}
