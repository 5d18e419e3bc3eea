/*
 * Supplies one concrete look for the app by answering every Template hook with a Fabrica resource:
 * font file names, layout ids for screens, view trees for items, fragments and dialogs, drawable
 * ids for toolbar icons, and colour ids. Beyond returning resources, it changes state in two ways:
 * it sets the selected, activated and alpha state on product item roots, and it reconfigures the
 * one inherited itemDecoration before handing it out. The inherited fields it reads (app,
 * itemDecoration and the colour ids) are filled in by Fabrica_'s init_ before the template is
 * used.
 */
package com.elvotia.apper_street.appearance.templates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvotia.apper_street.appearance.CommonItemDecoration;
import com.elvotia.apper_street.models.Banner;
import com.refineria.apper_street.R;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EBean;

/**
 * The template the app uses when the server names none (GlobalCache's default name). Each
 * method inflates its own layout from res/layout/fabrica_*.
 */
@EBean
public class Fabrica extends Template {

    /**
     * The three font hooks return bare file names, not resource ids, so renaming a font file means
     * changing the matching string here.
     */
    @Override
    public String fontNormalFullName() {
        return "Fabrica-Regular.ttf";
    }

    @Override
    public String fontBoldFullName() {
        return "Fabrica-Bold.ttf";
    }

    @Override
    public String fontProFullName() {
        return "Fabrica-Pro.ttf";
    }

    /**
     * Activity and fragment layouts are returned as ids rather than inflated views, which leaves
     * inflation to the caller.
     */
    @Override
    public int mainActivity() {
        return R.layout.fabrica_activity_main;
    }

    @Override
    public int preselectionOrderActivity() {
        return R.layout.fabrica_activity_preselection_order;
    }

    /**
     * The grid flag is ignored, so list and grid modes get the same fabrica_category_item layout;
     * productItem below does the same with its own layout.
     */
    @Override
    public ViewGroup categoryItem(boolean grid) {
        return inflateFromResource(R.layout.fabrica_category_item);
    }

    @Override
    public ViewGroup productItem(boolean grid) {
        return inflateFromResource(R.layout.fabrica_product_item);
    }

    @Override
    public ViewGroup bannerItem(Banner banner) {
        // Banner images go through imageItem, so the banner layout must contain an ImageView with
        // id iv_image, and banner must not be null because its image URL is read straight away.
        return imageItem(R.layout.fabrica_banner_item, banner.getImageUrl());
    }

    @Override
    public ViewGroup photophobicBannerItem(Banner banner) {
        // The banner argument is not read here; this hook returns the shared fabrica_blank layout,
        // which several later hooks also return.
        return inflateFromResource(R.layout.fabrica_blank);
    }

    @Override
    public ViewGroup tutorialItem(String imageUrl) {
        // Tutorial pages reuse imageItem with their own layout, which must also hold an ImageView
        // with id iv_image.
        return imageItem(R.layout.fabrica_tutorial_item, imageUrl);
    }

    /**
     * Inflates a layout whose iv_image shows the image at url.
     */
    private ViewGroup imageItem(int layout, String url) {
        ViewGroup root = inflateFromResource(layout);
        // The cast assumes iv_image is an ImageView; a layout whose iv_image is another view type
        // fails here with a ClassCastException.
        ImageView image = (ImageView) root.findViewById(R.id.iv_image);
        // Picasso loads the image asynchronously and shows common_placeholder until it arrives, so
        // the root is returned before the image is loaded; app is the inherited context that
        // Fabrica_ sets.
        Picasso.with(app).load(url).placeholder(R.drawable.common_placeholder).into(image);
        return root;
    }

    @Override
    public int getIdResourceFragmentProductWithSections() {
        return R.layout.fabrica_fragment_product_with_sections;
    }

    /**
     * The photophobic variant of the sectioned product fragment uses the same layout as the normal
     * one, so a change to fabrica_fragment_product_with_sections affects both.
     */
    @Override
    public int getIdResourceFragmentPhotophobicProductWithSections() {
        return R.layout.fabrica_fragment_product_with_sections;
    }

    @Override
    public int getIdResourceFragmentProductWithoutSections() {
        return R.layout.fabrica_fragment_product_without_sections;
    }

    /**
     * Favourite state sets the root to selected, which any selector drawables in the item layout
     * can react to, and to full opacity; unfavouriting clears selected and dims the root to 0.4.
     */
    @Override
    public void productItemDoOnMakeFavorite(View viewRoot) {
        viewRoot.setSelected(true);
        viewRoot.setAlpha(1f);
    }

    @Override
    public void productItemDoOnUnmakeFavorite(View viewRoot) {
        viewRoot.setSelected(false);
        viewRoot.setAlpha(0.4f);
    }

    /**
     * Allergy uses the activated state instead of selected, so both can show at once, but it
     * writes the same alpha. Whichever favourite or allergy call runs last decides the opacity.
     * For example, favourite (1.0) followed by isAllergic false leaves the item at 0.4.
     */
    @Override
    public void productItemDoOnIsAllergic(boolean isAllergic, View viewRoot) {
        viewRoot.setActivated(isAllergic);
        viewRoot.setAlpha(isAllergic ? 1f : 0.4f);
    }

    /**
     * These return colour ids that Fabrica_ reads from integer resources, not colour values; the
     * selected shape button takes the background id and the unselected one takes the text id.
     */
    @Override
    public int getColorForShapeButtonStateSelected() {
        return color_background_id;
    }

    @Override
    public int getColorForShapeButtonStateUnSelected() {
        return color_text_id;
    }

    /**
     * The exclusive option on the send-cart screen uses the same background id as the selected
     * shape button.
     */
    @Override
    public int getBackgroundColorExclusiveOptionForFragmentSendShoppingCart() {
        return color_background_id;
    }

    /**
     * All three decoration hooks reconfigure and return the same inherited itemDecoration object.
     * clearSettings comes first so that columns or spacing from an earlier call do not carry over.
     * A decoration obtained earlier takes on whatever the latest call set.
     */
    @Override
    public CommonItemDecoration fragmentProductsItemDecoration() {
        itemDecoration.clearSettings();
        itemDecoration.setNumberColumns(2);
        itemDecoration.setDefaultSpace();
        return itemDecoration;
    }

    @Override
    public CommonItemDecoration fragmentCategoriesItemDecoration(boolean hasSections) {
        itemDecoration.clearSettings();
        // Sectioned categories are laid out in one column and the others in two: hasSections true
        // gives 1, false gives 2.
        itemDecoration.setNumberColumns(hasSections ? 1 : 2);
        itemDecoration.setDefaultSpace();
        return itemDecoration;
    }

    @Override
    public CommonItemDecoration fragmentProductsRelatedItemDecoration() {
        itemDecoration.clearSettings();
        // After clearSettings no column count is set here, only the default horizontal spacing.
        itemDecoration.setDefaultHorizontalSpace();
        return itemDecoration;
    }

    /**
     * Each toolbar hook returns a drawable id; the non-free-meat and free-meat hooks give distinct
     * icons, so a caller can switch between the two states.
     */
    @Override
    public int getResourceToolbarNonFreeMeat() {
        return R.drawable.fabrica_meat_icon;
    }

    @Override
    public int getResourceToolbarFreeMeat() {
        return R.drawable.fabrica_freemeat_icon;
    }

    @Override
    public int getResourceToolbarAddAddress() {
        return R.drawable.fabrica_addaddress_icon;
    }

    @Override
    public int getResourceToolbarAccount() {
        return R.drawable.fabrica_myaccount_icon;
    }

    @Override
    public int getResourceToolbarLogout() {
        return R.drawable.fabrica_logout_icon;
    }

    /**
     * From here on, each hook returns the result of inflateFromResource for one fabrica_ layout;
     * callers such as ExclusiveOptionView add the returned view to their own hierarchy.
     */
    @Override
    public ViewGroup bannersPromotionsFragment() {
        return inflateFromResource(R.layout.fabrica_banners_promotions_fragment);
    }
    /**
     * The exclusive option layouts must contain the ids ExclusiveOptionView looks up: tv_title and
     * rv_values in the container, and tv_value in each item.
     */
    @Override
    public ViewGroup exclusiveOptionView() {
        return inflateFromResource(R.layout.fabrica_exclusive_option_view);
    }
    @Override
    public ViewGroup exclusiveOptionItem() {
        return inflateFromResource(R.layout.fabrica_exclusive_option_item);
    }
    @Override
    public ViewGroup inclusiveOptionItem() {
        return inflateFromResource(R.layout.fabrica_inclusive_option_item);
    }
    @Override
    public ViewGroup inclusiveAndNumericOptionView() {
        return inflateFromResource(R.layout.fabrica_inclusive_and_numeric_option_view);
    }
    @Override
    public ViewGroup drawerItem() {
        return inflateFromResource(R.layout.fabrica_drawer_item);
    }
    @Override
    public ViewGroup fragmentAccountHost() {
        return inflateFromResource(R.layout.fabrica_fragment_account_host);
    }
    @Override
    public ViewGroup imageProduct() {
        return inflateFromResource(R.layout.fabrica_image_product);
    }
    @Override
    public ViewGroup imageEstablishment() {
        return inflateFromResource(R.layout.fabrica_image_establishment);
    }
    @Override
    public ViewGroup imageRecipe() {
        return inflateFromResource(R.layout.fabrica_image_recipe);
    }
    @Override
    public ViewGroup fragmentDictionary() {
        return inflateFromResource(R.layout.fabrica_fragment_dictionary);
    }
    @Override
    public ViewGroup dictionaryItem() {
        return inflateFromResource(R.layout.fabrica_dictionary_item);
    }
    @Override
    public ViewGroup fragmentLastOrders() {
        return inflateFromResource(R.layout.fabrica_fragment_last_orders);
    }
    @Override
    public ViewGroup fragmentLoginSocialNetwork() {
        // Social login has no layout of its own in this template and returns fabrica_blank.
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup fragmentLogin() {
        return inflateFromResource(R.layout.fabrica_fragment_login);
    }
    @Override
    public ViewGroup fragmentCreateProfile() {
        return inflateFromResource(R.layout.fabrica_fragment_create_profile);
    }
    @Override
    public ViewGroup fragmentUpdateProfile() {
        return inflateFromResource(R.layout.fabrica_fragment_update_profile);
    }
    @Override
    public ViewGroup fragmentChangePassword() {
        return inflateFromResource(R.layout.fabrica_fragment_change_password);
    }
    @Override
    public ViewGroup dialogAskForFreeMeat() {
        return inflateFromResource(R.layout.fabrica_dialog_ask_for_free_meat);
    }
    @Override
    public ViewGroup dialogTutorial() {
        return inflateFromResource(R.layout.fabrica_dialog_tutorial);
    }
    @Override
    public ViewGroup dialogTermsOfUse() {
        return inflateFromResource(R.layout.fabrica_dialog_terms_of_use);
    }
    @Override
    public ViewGroup fragmentAddress() {
        return inflateFromResource(R.layout.fabrica_fragment_address);
    }
    @Override
    public ViewGroup dialogAddAddress() {
        return inflateFromResource(R.layout.fabrica_dialog_add_address);
    }
    @Override
    public ViewGroup zoneItem() {
        return inflateFromResource(R.layout.fabrica_zone_item);
    }
    @Override
    public ViewGroup fragmentLastNotifications() {
        return inflateFromResource(R.layout.fabrica_fragment_last_notifications);
    }
    @Override
    public ViewGroup itemNotification() {
        return inflateFromResource(R.layout.fabrica_item_notification);
    }
    @Override
    public ViewGroup dialogPromotionProducts() {
        return inflateFromResource(R.layout.fabrica_dialog_promotion_products);
    }
    @Override
    public ViewGroup lastOrderProductItem() {
        return inflateFromResource(R.layout.fabrica_last_order_product_item);
    }
    /**
     * Besides the plain cart row there are two promo row layouts, one for offered and one for
     * applied promos.
     */
    @Override
    public ViewGroup shoppingCartItem() {
        return inflateFromResource(R.layout.fabrica_shopping_cart_item);
    }
    @Override
    public ViewGroup shoppingCartPromoItem() {
        return inflateFromResource(R.layout.fabrica_shopping_cart_promo_item);
    }
    @Override
    public ViewGroup shoppingCartPromoItemApplied() {
        return inflateFromResource(R.layout.fabrica_shopping_cart_promo_item_applied);
    }
    @Override
    public ViewGroup fragmentEditOrderShoppingCart() {
        return inflateFromResource(R.layout.fabrica_fragment_edit_order_shopping_cart);
    }
    @Override
    public ViewGroup fragmentPromosShoppingCart() {
        return inflateFromResource(R.layout.fabrica_fragment_promos_shopping_cart);
    }
    @Override
    public ViewGroup fragmentRecoverPassword() {
        return inflateFromResource(R.layout.fabrica_fragment_recover_password);
    }
    @Override
    public ViewGroup fragmentPaymentMethods() {
        return inflateFromResource(R.layout.fabrica_fragment_payment_methods);
    }
    /**
     * My-creation section items also return fabrica_blank, while numeric sections below have their
     * own layout.
     */
    @Override
    public ViewGroup myCreationSectionItem() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup numericSectionItem() {
        return inflateFromResource(R.layout.fabrica_numeric_section_item);
    }
    @Override
    public ViewGroup bannerActivity() {
        return inflateFromResource(R.layout.fabrica_banner_activity);
    }
    @Override
    public ViewGroup recapItem() {
        return inflateFromResource(R.layout.fabrica_recap_item);
    }
    @Override
    public ViewGroup dialogPromotions() {
        return inflateFromResource(R.layout.fabrica_dialog_promotions);
    }
    @Override
    public ViewGroup dialogOrderSent() {
        return inflateFromResource(R.layout.fabrica_dialog_order_sent);
    }
    @Override
    public ViewGroup fragmentEstablishments() {
        return inflateFromResource(R.layout.fabrica_fragment_establishments);
    }
    @Override
    public ViewGroup fragmentHostMapEstablishment() {
        return inflateFromResource(R.layout.fabrica_fragment_host_map_establishment);
    }
    @Override
    public ViewGroup fragmentRecipes() {
        return inflateFromResource(R.layout.fabrica_fragment_recipes);
    }
    @Override
    public ViewGroup fragmentHostShoppingCart() {
        return inflateFromResource(R.layout.fabrica_fragment_host_shopping_cart);
    }
    @Override
    public ViewGroup fragmentSendShoppingCart() {
        return inflateFromResource(R.layout.fabrica_fragment_send_shopping_cart);
    }
    @Override
    public ViewGroup dialogNoRestaurantsZipCode() {
        return inflateFromResource(R.layout.fabrica_dialog_no_restaurants_zip_code);
    }
    @Override
    public ViewGroup fragmentAllergens() {
        return inflateFromResource(R.layout.fabrica_fragment_allergens);
    }
    /**
     * Every preselection hook from here to preselectionOrderWhereMapFragment returns
     * fabrica_blank, including the full-screen day-hour chooser; only the plain day-hour dialog
     * has its own layout.
     */
    @Override
    public ViewGroup preselectionOrderHostFragment() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup dialogPreselectionOrderChooseDayHour() {
        return inflateFromResource(R.layout.fabrica_dialog_preselection_order_choose_day_hour);
    }
    @Override
    public ViewGroup dialogPreselectionOrderChooseDayHourFullScreen() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup preselectionOrderWhereFragment() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup preselectionOrderWhenFragment() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup itemPreselectionEstablishmentDetailedViewPager() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup itemPreselectionEstablishmentViewPager() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup preselectionOrderZipCodeFragment() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup preselectionOrderWhereMapFragment() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    /**
     * The newPreselection hooks have their own layouts, except
     * newPreselectionOrderEstablishmentsFragment, which returns fabrica_blank.
     */
    @Override
    public ViewGroup newPreselectionOrderHostEstablismentsZipCodeFragment() {
        return inflateFromResource(R.layout.fabrica_new_preselection_order_host_establisments_zip_code_fragment);
    }
    @Override
    public ViewGroup newPreselectionOrderTypeFragment() {
        return inflateFromResource(R.layout.fabrica_new_preselection_order_type_fragment);
    }
    @Override
    public ViewGroup newPreselectionOrderEstablishmentsFragment() {
        return inflateFromResource(R.layout.fabrica_blank);
    }
    @Override
    public ViewGroup newPreselectionOrderWhenFragment() {
        return inflateFromResource(R.layout.fabrica_new_preselection_order_when_fragment);
    }
    @Override
    public ViewGroup newPreselectionOrderStepsViewGroup() {
        return inflateFromResource(R.layout.fabrica_new_preselection_order_steps_view_group);
    }
    @Override
    public ViewGroup newPreselectionOrderZipCodeFragment() {
        return inflateFromResource(R.layout.fabrica_new_preselection_order_zip_code_fragment);
    }
    @Override
    public ViewGroup newPreselectionOrderHostFragment() {
        return inflateFromResource(R.layout.fabrica_new_preselection_order_host_fragment);
    }
    @Override
    public ViewGroup fragmentNoRecords() {
        return inflateFromResource(R.layout.fabrica_fragment_no_records);
    }
}
