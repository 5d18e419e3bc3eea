/*
 * Shows one product in detail: images, name, description, price, units, units in cart, spicy icon,
 * favorite toggle and allergen entry. initViews registers for EventBus events, takes the current
 * product from Products and styles the favorite and allergen controls. onActivityCreated comes
 * after that, so updateViews can fill the views from currentProduct, and each cart UPDATE event
 * refills them. Back press restores a previous product and category when one was recorded.
 * onDestroyView unregisters from EventBus and schedules view cleanup.
 */
package com.elvotia.apper_street.fragments.products.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.ProductImagesPageAdapter;
import com.elvotia.apper_street.dialogs.DialogFragmentAllergens_;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice;
import com.elvotia.apper_street.dialogs.DialogFragmentDoubleChoice_;
import com.elvotia.apper_street.fragments.OnBackPressListener;
import com.elvotia.apper_street.fragments.products.FragmentBaseCategoriesProducts;
import com.elvotia.apper_street.models.AllergenCategorized;
import com.elvotia.apper_street.models.Product;
import com.elvotia.apper_street.services.CurrentCustomer;
import com.elvotia.apper_street.services.Products;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.utilities.ui.ShoppingCartActions;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import me.grantland.widget.AutofitHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionRes;
import org.androidannotations.annotations.res.IntegerRes;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** @noinspection unused*/
@EFragment
public abstract class FragmentProduct extends FragmentBaseCategoriesProducts implements OnBackPressListener {

    /*
    * Views
    */
    @ViewById protected CoordinatorLayout   coordinator_layout;
    @ViewById protected RecyclerView        recycler_view;
    @ViewById protected AppBarLayout        app_bar_layout;
    @ViewById protected ViewPager           vp_images;
    @ViewById protected ImageView           iv_spicy;
    @ViewById protected CirclePageIndicator pi_images;
    @ViewById protected TextView            tv_name;
    @ViewById protected TextView            tv_description;
    @ViewById protected TextView            tv_price;
    @ViewById protected TextView            tv_units;
    @ViewById protected View                fl_container_pi;
    @ViewById protected View                vg_favorite;

    /**
     * These two views may be absent from the layout, so updateViews checks tv_units_added for null
     * before using it.
     */
    @ViewById protected TextView            tv_units_added;
    @ViewById protected View                vg_allergens;


    /*
    * Beans
    */
    @Bean protected ShoppingCart            cart;
    @Bean protected Products                products;
    /**
     * Re-initialised on every updateViews before it is attached to the image pager.
     */
    @Bean protected ProductImagesPageAdapter    imagesAdapter;

    /*
    * Fields
    */
    protected Product	currentProduct;

    // Resources
    @IntegerRes
    protected int       text_uds,
                        text_call,
                        text_close,
                        text_call_establishment_asking_allergens;
    /**
     * Used when more than one image is shown, which brings in the page indicator. For example, 3
     * images use the _220dp height and the _30dp spicy margin, while 1 image uses _200dp and
     * _10dp.
     */
    @DimensionRes(R.dimen._220dp)   float heightWithBullets;
    @DimensionRes(R.dimen._200dp)   float heightWithoutBullets;
    @DimensionRes(R.dimen._30dp)    float marginWithBullets;
    @DimensionRes(R.dimen._10dp)  	float marginWithoutBullets;

    /**
     * The isRegistered check stops a second register call for the same subscriber, which EventBus
     * rejects with an exception.
     */
    @Override
    @AfterViews
    protected void initViews() {
        // Events
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Models
        currentProduct = products.getCurrentProduct();

        // Favorite
        if (!currentCustomer.isLogged()) {
            // Guests cannot mark favorites, so the control is hidden for them.
            vg_favorite.setVisibility(View.GONE);
        } else {
            // The template styles vg_favorite to match the product's current favorite state.
            if (currentCustomer.isThisProductFavorite(currentProduct))
                appearance.getTemplate().productItemDoOnMakeFavorite(vg_favorite);
            else
                appearance.getTemplate().productItemDoOnUnmakeFavorite(vg_favorite);
        }

        // Allergic
        appearance.getTemplate().productItemDoOnIsAllergic(currentProduct.isAllergic(), vg_allergens);

        // Visibility
        vg_allergens.setVisibility(appearance.getBehaviour().isAllergensActive() ? View.VISIBLE : View.GONE);
    }
    /**
     * Runs after onViewCreated, so currentProduct has already been set by initViews when
     * updateViews reads it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Makes the text of the name and price views shrink to fit their bounds.
        AutofitHelper.create(tv_name);
        AutofitHelper.create(tv_price);

        updateViews();
    }
    /**
     * Stores the free-meat flag on the customer first, so the toolbar icon update reads the new
     * value.
     */
    @Override protected void refreshViews(boolean isFreeMeat) {
        currentCustomer.setIsFreeMeatActive(isFreeMeat);
        updateIconToolbarDependOnChooseCustomer();
    }
    /**
     * Back from a product opened as a related one shows again the product and category before it.
     */
    @Override
    public boolean onBackPressed() {
        // Acts only when a previous product was recorded. Clearing it afterwards stops a second
        // back press from restoring it again, while the previous category is left as is.
        if (products.getPreviousProduct() != null) {
            products.setCurrentProduct(products.getPreviousProduct());
            products.setCurrentCategory(products.getPreviousCategory());
            products.setPreviousProduct(null);
        }
        // Returns true whether or not anything was restored.
        return true;
    }
    @Override protected String getTitleToolbar() {
        // Gives null instead of failing when the bean or the current category is missing.
        return products != null && products.getCurrentCategory() != null ?
                products.getCurrentCategory().getName() :
                null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again by initViews when the view comes back.
        EventBus.getDefault().unregister(this);
        // The cleanup runs after the delay, by which time the view is normally gone.
        destroyObjects();
    }
    /**
     * Executes 500 ms after the call on the UI thread, when fields may already be null, or belong
     * to a view made again meanwhile, which is left alone; hence the checks.
     */
    @UiThread(delay = 500)
    protected void destroyObjects() {
        // Clears the list only if no new view exists. The recycler field is nulled, but the pager
        // field is kept.
        if (recycler_view   != null && getView() == null) {
            recycler_view.removeAllViews();
            recycler_view.setAdapter(null);
            recycler_view = null;
        }
        if (vp_images != null && getView() == null) {
            vp_images.removeAllViews();
            vp_images.setAdapter(null);
        }
    }

    /*
    * EventBus
    */
    @Subscribe
    public void onEvent(ShoppingCartActions action) {
        // Only UPDATE refreshes the views, for example the units-in-cart text after the cart
        // changes. Other actions are ignored.
        if (action == ShoppingCartActions.UPDATE)
            updateViews();
    }

    /** @noinspection WeakerAccess*/
    protected void updateViews() {
        // 0- Images
        if (appearance.getBehaviour().isShowImagesProducts()) {
            // Example with 3 images: the indicator is shown, the pager gets the tall height and
            // the offscreen limit becomes 3. With 0 or 1 image, the indicator is hidden.
            int nImages = currentProduct.getImagesURL().size();
            fl_container_pi.setVisibility(nImages > 1 ? View.VISIBLE : View.GONE);
            vp_images.getLayoutParams().height = (int) (nImages > 1 ? heightWithBullets : heightWithoutBullets);
            // iv_spicy may be absent from the layout, as below.
            if (iv_spicy != null)
                ((RelativeLayout.LayoutParams) iv_spicy.getLayoutParams()).bottomMargin = (int) (nImages > 1 ? marginWithBullets : marginWithoutBullets);
            // Keeps every image page alive, and uses 1 when there are no images.
            vp_images.setOffscreenPageLimit(nImages == 0 ? 1 : nImages);

            // The adapter is set on the pager before the indicator binds to it, because the
            // indicator reads the pager's adapter.
            imagesAdapter.init();
            vp_images.setAdapter(imagesAdapter);
            pi_images.setViewPager(vp_images);
        }

        // 1- Units added
        if (tv_units_added != null)
            tv_units_added.setText(cart.getUnitsAddedProduct(currentProduct));

        // 3- Price
        tv_price.setText(appearance.getFormattedPrice(currentProduct.getPrice()));

        // 5- Units
        tv_name.setText(currentProduct.getName());
        // Description and name are always overwritten, even if empty.
        tv_description.setText(currentProduct.getDescription());
        if (tv_units != null) {
            // Units show only when non-empty and not "0". For example, "6" becomes "6" plus a
            // space plus the text_uds text, while "0" or empty hides the view.
            if (!TextUtils.isEmpty(currentProduct.getUnits()) && !(currentProduct.getUnits().equals("0"))) {
                String uds = appearance.getTextById(text_uds);
                tv_units.setText(currentProduct.getUnits() + " " + uds);
                tv_units.setVisibility(View.VISIBLE);
            } else {
                tv_units.setVisibility(View.GONE);
            }
        }

        // 6- Spicy
        if (iv_spicy != null) {
            // An empty URL means no spicy image, so the placeholder is shown. The URL must not be
            // null.
            if (!currentProduct.getUrlSpicyImage().isEmpty()) {
                // Shows the placeholder while loading, then scales the image to fit inside the
                // view.
                Picasso.with(app)
                        .load(currentProduct.getUrlSpicyImage())
                        .fit()
                        .centerInside()
                        .placeholder(R.drawable.common_dummy)
                        .into(iv_spicy);
            } else {
                iv_spicy.setImageResource(R.drawable.common_dummy);
            }
        }
    }

    /*
    * Listeners
    */
    @Click protected void vg_favorite() {
        // Toggles the favorite on the customer, and the callback restyles the control with the
        // resulting state. Only the success path is handled.
        currentCustomer.makeUnmakeFavorite(currentProduct, new CurrentCustomer.FavoriteListener() {
            @Override
            public void onSuccess(boolean isFavorite) {
                if (isFavorite)
                    appearance.getTemplate().productItemDoOnMakeFavorite(vg_favorite);
                else
                    appearance.getTemplate().productItemDoOnUnmakeFavorite(vg_favorite);
            }
        });
    }
    @Click protected void vg_allergens() {
        // Products with sections offer a call to the establishment instead of the allergen list.
        if (currentProduct.hasSections()) {
            DialogFragmentDoubleChoice fragment = new DialogFragmentDoubleChoice_();
            fragment.setMessage(appearance.getTextById(text_call_establishment_asking_allergens));
            // Button texts are passed as integer ids, while the message above is resolved to text
            // first.
            fragment.setTextPositiveButton(text_call);
            fragment.setTextNegativeButton(text_close);
            fragment.setCallback(new DialogFragmentDoubleChoice.Callback() {
                @Override
                public void onClickPositiveButton() {
                    // Launch call
                    cart.launchCallPhoneToEstablishment(getContext());
                }

                @Override
                public void onClickNegativeButton() {
                    // Nothing
                }
            });
            // Uses the child manager, so this dialog belongs to this fragment. The allergen dialog
            // below goes to the navigation activity's manager.
            fragment.show(getChildFragmentManager(), "tag");
        } else {
            new DialogFragmentAllergens_()
                    .bind(AllergenCategorized.getAllergens(currentProduct))
                    .show(app.getCurrentNavigationActivity().getSupportFragmentManager(), "tag");
        }
    }
}
