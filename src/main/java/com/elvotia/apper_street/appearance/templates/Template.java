/*
 * Defines the base of a visual theme: each concrete subclass supplies the layouts, fonts, colors,
 * toolbar icons and list decorations for screens, dialogs and list items, while the defaults here
 * inflate shared layouts for dialogs, allergens, dates and the category and product fragments.
 * AndroidAnnotations injects the application, the Appearance service, a blur helper and one item
 * decoration, and fills the int fields from integer resources named after them. Those ints are
 * passed to Appearance to look up texts and colors. Every default inflation goes through the two
 * inflateFromResource helpers, which use the application context.
 */
package com.elvotia.apper_street.appearance.templates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.appearance.CommonItemDecoration;
import com.elvotia.apper_street.models.Banner;
import com.elvotia.apper_street.models.Drawer;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;
import com.elvotia.apper_street.utilities.ui.BlurEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;

@EBean
public abstract class Template {

    /**
     * Application instance; its context is what both inflation helpers use.
     */
    @App
    protected ApperApp app;
    @Bean
    protected Appearance appearance;
    @Bean
    protected BlurEffect blurEffect;
    /**
     * A single decoration instance, shared by every call of fragmentProductSectionsDecoration and
     * also reachable by subclasses.
     */
    @Bean
    protected CommonItemDecoration itemDecoration;

    /**
     * Filled from integer resources with the same names; each value is an id handed to
     * Appearance.getTextById in getDrawersDataSource, not the text itself.
     */
    @IntegerRes
    protected int promos, text_last_orders, text_my_account, text_dictionary, text_recipes, text_categories,
            text_my_creations, text_favorites, text_establishments, text_cancel_order;
    /**
     * Integer ids of theme colors; the exclusive and inclusive section getters below return them
     * as defaults that subclasses may override.
     */
    @IntegerRes
    protected int color_background_id, color_text_id, color_dark_background_id, color_text_on_background_id;

    /**
     * Inflates with no parent, so layout_* attributes on the layout's root are not turned into
     * LayoutParams and the view stays detached. The cast throws ClassCastException when the
     * layout's root is not a ViewGroup. Because the application context is used, theme attributes
     * resolve against the application theme.
     */
    protected ViewGroup inflateFromResource(int idResource) {
        return (ViewGroup) LayoutInflater.from(app).inflate(idResource, null);
    }

    /**
     * Uses parent only to build the root's LayoutParams; passing false keeps the view detached, so
     * the caller must attach it.
     */
    protected ViewGroup inflateFromResource(int idResource, ViewGroup parent) {
        return (ViewGroup) LayoutInflater.from(app).inflate(idResource, parent, false);
    }

    public abstract ViewGroup categoryItem(boolean grid);

    public abstract ViewGroup photophobicBannerItem(Banner banner);

    public abstract String fontProFullName();

    public abstract String fontBoldFullName();

    public abstract String fontNormalFullName();

    public abstract ViewGroup bannersPromotionsFragment();

    /*
        Product items
    */
    public abstract ViewGroup productItem(boolean grid);

    /**
     * These return resource ids instead of inflated views, leaving inflation to the caller.
     */
    public abstract int getIdResourceFragmentProductWithSections();

    public abstract int getIdResourceFragmentPhotophobicProductWithSections();

    public abstract int getIdResourceFragmentProductWithoutSections();

    public abstract void productItemDoOnMakeFavorite(View viewRoot);

    public abstract void productItemDoOnUnmakeFavorite(View viewRoot);

    public abstract void productItemDoOnIsAllergic(boolean isAllergic, View viewRoot);

    /*
        Exclusive options
    */
    public ViewGroup exclusiveOptionViewWithTitleDecorationHidden() {
        // Defaults to the same layout as exclusiveOptionView; a subclass overrides this when the
        // variant needs its own layout.
        return exclusiveOptionView();
    }

    public abstract ViewGroup exclusiveOptionView();

    public abstract ViewGroup exclusiveOptionItem();

    /**
     * Returns the injected background color id by default and is paired with the next getter for
     * unselected values.
     */
    public int getIdColorSelectedValueExclusiveSection() {
        return color_background_id;
    }

    public int getIdColorNonSelectedValueExclusiveSection() {
        return color_text_on_background_id;
    }

    /**
     * Defaults to false and is paired with setColorReverseTitleExclusiveSection, which does
     * nothing here, so neither changes anything unless a subclass overrides it.
     */
    public boolean isColorReverseTitleExclusiveSectionOnProductAdapter() {
        return false;
    }

    public void setColorReverseTitleExclusiveSection(View viewRoot) {
    }


    /*
        Inclusive options
    */
    public abstract ViewGroup inclusiveOptionItem();

    public abstract ViewGroup inclusiveAndNumericOptionView();

    public int getIdColorSelectedValueInclusiveSection() {
        return color_background_id;
    }

    /**
     * Unlike the exclusive pair, the unselected inclusive value uses color_text_id rather than
     * color_text_on_background_id.
     */
    public int getIdColorNonSelectedValueInclusiveSection() {
        return color_text_id;
    }

    public boolean inclusiveChangeGravityWhenMaxTextViewIsPresent() {
        return true;
    }
    /*
        Shopping cart
    */

    public abstract int getColorForShapeButtonStateSelected();

    public abstract int getColorForShapeButtonStateUnSelected();

    /**
     * Each call inflates a new view tree; none of these defaults caches its result.
     */
    public ViewGroup fragmentHostPromosSendShoppingCart() {
        return inflateFromResource(R.layout.shopping_cart_host_promos_send);
    }

    /**
     * Left unless a subclass overrides it; the value is a SwipeLayout drag edge.
     */
    public SwipeLayout.DragEdge edgePullCartItem() {
        return SwipeLayout.DragEdge.Left;
    }

    public int getResourceToolbarBack() {
        return R.drawable.common_arrow_left;
    }

    public int getResourceToolbarHome() {
        return R.drawable.fabrica_categories;
    }

    public ViewGroup dialogAllergens() {
        return inflateFromResource(R.layout.dialog_allergens_common);
    }

    public ViewGroup allergenItem() {
        return inflateFromResource(R.layout.item_allergen_common);
    }

    public ViewGroup allergenHeader() {
        return inflateFromResource(R.layout.item_header_allergen_common);
    }

    public ViewGroup dateItem() {
        return inflateFromResource(R.layout.item_date);
    }

    /**
     * dayHourItem and hourItem both inflate item_day_hour by default, so overriding one leaves the
     * other on the shared layout.
     */
    public ViewGroup dayHourItem() {
        return inflateFromResource(R.layout.item_day_hour);
    }

    public ViewGroup hourItem() {
        return inflateFromResource(R.layout.item_day_hour);
    }

    public ViewGroup dialogStrings() {
        return inflateFromResource(R.layout.dialog_strings_common);
    }

    public ViewGroup dialogStringsTwoLists() {
        return inflateFromResource(R.layout.dialog_strings_two_lists_common);
    }

    public ViewGroup dialogStringItem() {
        return inflateFromResource(R.layout.dialog_item_string_common);
    }

    public ViewGroup dialogLoading() {
        return inflateFromResource(R.layout.dialog_loading_common);
    }

    public abstract ViewGroup drawerItem();

    /**
     * Builds a fresh mutable list on every call. Copying Arrays.asList into an ArrayList lets
     * callers add or remove entries without affecting later calls. The order is fixed, with
     * categories first and cancel order last, ten entries in all. Each entry pairs a drawable with
     * the text Appearance returns for the matching injected id.
     */
    public List<Drawer> getDrawersDataSource() {
        return new ArrayList<>(Arrays.asList(
                new Drawer(R.drawable.fabrica_categories, appearance.getTextById(text_categories)),
                new Drawer(R.drawable.fabrica_promo_icon, appearance.getTextById(promos)),
                new Drawer(R.drawable.fabrica_myaccount_icon, appearance.getTextById(text_my_account)),
                new Drawer(R.drawable.fabrica_lastorders_icon, appearance.getTextById(text_last_orders)),
                new Drawer(R.drawable.fabrica_uparrow_icon, appearance.getTextById(text_my_creations)),
                new Drawer(R.drawable.fabrica_favcircle_icon, appearance.getTextById(text_favorites)),
                new Drawer(R.drawable.fabrica_establecim_icon, appearance.getTextById(text_establishments)),
                new Drawer(R.drawable.fabrica_dictionary_icon, appearance.getTextById(text_dictionary)),
                new Drawer(R.drawable.fabrica_recipes_icon, appearance.getTextById(text_recipes)),
                new Drawer(R.drawable.fabrica_close, appearance.getTextById(text_cancel_order))
        ));
    }

    public ViewGroup fragmentCategories() {
        return inflateFromResource(R.layout.categories_fragment_common);
    }

    public ViewGroup fragmentProducts() {
        return inflateFromResource(R.layout.products_fragment_common);
    }

    /**
     * Returns the same injected decoration on every call after resetting it, so a second call also
     * changes the decoration already handed to an earlier caller.
     */
    public CommonItemDecoration fragmentProductSectionsDecoration() {
        // Clearing first drops spacing left by an earlier configuration before the default
        // vertical space is applied.
        itemDecoration.clearSettings();
        itemDecoration.setDefaultVerticalSpace();
        return itemDecoration;
    }

    public ViewGroup productItemRelated() {
        return inflateFromResource(R.layout.products_item_related_common);
    }

    public abstract CommonItemDecoration fragmentProductsRelatedItemDecoration();

    public abstract ViewGroup fragmentAccountHost();

    public abstract ViewGroup imageProduct();

    public abstract ViewGroup imageEstablishment();

    public abstract ViewGroup imageRecipe();

    public abstract ViewGroup fragmentDictionary();

    public abstract ViewGroup dictionaryItem();

    public abstract ViewGroup fragmentLastOrders();

    public abstract ViewGroup fragmentLoginSocialNetwork();

    public abstract ViewGroup fragmentLogin();

    public abstract ViewGroup fragmentCreateProfile();

    public abstract ViewGroup fragmentUpdateProfile();

    public abstract ViewGroup fragmentChangePassword();

    public abstract ViewGroup dialogAskForFreeMeat();

    public abstract ViewGroup dialogTutorial();

    public abstract ViewGroup tutorialItem(String imageUrl);

    public abstract ViewGroup dialogTermsOfUse();

    public abstract ViewGroup fragmentAddress();

    public abstract ViewGroup dialogAddAddress();

    public abstract ViewGroup zoneItem();

    public abstract ViewGroup fragmentLastNotifications();

    public abstract ViewGroup itemNotification();

    public abstract ViewGroup dialogPromotionProducts();

    public abstract ViewGroup lastOrderProductItem();

    public abstract CommonItemDecoration fragmentProductsItemDecoration();

    public abstract CommonItemDecoration fragmentCategoriesItemDecoration(boolean hasSections);

    public abstract ViewGroup shoppingCartItem();

    public abstract ViewGroup shoppingCartPromoItem();

    public abstract ViewGroup shoppingCartPromoItemApplied();

    public abstract ViewGroup fragmentEditOrderShoppingCart();

    public abstract ViewGroup fragmentPromosShoppingCart();

    public abstract ViewGroup fragmentRecoverPassword();

    public abstract ViewGroup fragmentPaymentMethods();

    public abstract ViewGroup myCreationSectionItem();

    public abstract ViewGroup numericSectionItem();

    public abstract ViewGroup bannerActivity();

    public abstract ViewGroup bannerItem(Banner banner);

    public abstract ViewGroup recapItem();

    public abstract ViewGroup dialogPromotions();

    public abstract ViewGroup dialogOrderSent();

    public abstract int getBackgroundColorExclusiveOptionForFragmentSendShoppingCart();

    public abstract ViewGroup fragmentEstablishments();

    public abstract ViewGroup fragmentHostMapEstablishment();

    public abstract ViewGroup fragmentRecipes();

    public abstract ViewGroup fragmentHostShoppingCart();

    public abstract ViewGroup fragmentSendShoppingCart();

    public abstract ViewGroup dialogNoRestaurantsZipCode();

    public abstract ViewGroup fragmentAllergens();

    public abstract ViewGroup preselectionOrderHostFragment();

    public abstract ViewGroup dialogPreselectionOrderChooseDayHour();

    public abstract ViewGroup dialogPreselectionOrderChooseDayHourFullScreen();

    public abstract ViewGroup preselectionOrderWhereFragment();

    public abstract ViewGroup preselectionOrderWhenFragment();

    public abstract ViewGroup itemPreselectionEstablishmentDetailedViewPager();

    public abstract ViewGroup itemPreselectionEstablishmentViewPager();

    public abstract ViewGroup preselectionOrderZipCodeFragment();

    public abstract ViewGroup preselectionOrderWhereMapFragment();

    /**
     * Returns an int resource id rather than an inflated view, as mainActivity does, so the caller
     * handles inflation.
     */
    public abstract int preselectionOrderActivity();

    public abstract ViewGroup newPreselectionOrderHostEstablismentsZipCodeFragment();

    public abstract ViewGroup newPreselectionOrderTypeFragment();

    public abstract ViewGroup newPreselectionOrderEstablishmentsFragment();

    public abstract ViewGroup newPreselectionOrderWhenFragment();

    public abstract ViewGroup newPreselectionOrderStepsViewGroup();

    public abstract ViewGroup newPreselectionOrderZipCodeFragment();

    public abstract ViewGroup newPreselectionOrderHostFragment();

    public abstract ViewGroup fragmentNoRecords();

    public abstract int getResourceToolbarNonFreeMeat();

    public abstract int getResourceToolbarFreeMeat();

    public abstract int getResourceToolbarAddAddress();

    public abstract int getResourceToolbarAccount();

    public abstract int getResourceToolbarLogout();

    /**
     * Returned as a layout id, so callers inflate it themselves.
     */
    public int resourceLayoutBindFormEditText() {
        return R.layout.custom_edittext;
    }

    public int resourceDrawableMapMarker() {
        return R.drawable.fabrica_geobig_icon;
    }

    public abstract int mainActivity();

    public int resourceLayoutAlertDialog() {
        return R.layout.alert_dialog_common;
    }

}
