/*
 * Creates the Fabrica template bound to a context and fills in the inherited fields that Fabrica
 * reads: menu and colour ids from integer resources, plus the app, appearance, blur and item
 * decoration beans. Each getInstance_ call builds a new instance, and rebind swaps the context and
 * refills every field.
 */
package com.elvotia.apper_street.appearance.templates;

import android.content.Context;
import android.content.res.Resources;

import com.elvotia.apper_street.appearance.CommonItemDecoration_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.ui.BlurEffect_;
import com.refineria.apper_street.R;

public final class Fabrica_
    extends Fabrica
{

    private Context context_;

    private Fabrica_(Context context) {
        context_ = context;
        init_();
    }

    public static Fabrica_ getInstance_(Context context) {
        return new Fabrica_(context);
    }

    /**
     * Every inherited field is assigned here before the template is used, since methods such as
     * fragmentProductsItemDecoration and imageItem use itemDecoration and app without checks.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        promos = resources_.getInteger(R.integer.promos);
        text_last_orders = resources_.getInteger(R.integer.text_last_orders);
        text_my_account = resources_.getInteger(R.integer.text_my_account);
        text_dictionary = resources_.getInteger(R.integer.text_dictionary);
        text_recipes = resources_.getInteger(R.integer.text_recipes);
        text_categories = resources_.getInteger(R.integer.text_categories);
        text_my_creations = resources_.getInteger(R.integer.text_my_creations);
        text_favorites = resources_.getInteger(R.integer.text_favorites);
        text_establishments = resources_.getInteger(R.integer.text_establishments);
        text_cancel_order = resources_.getInteger(R.integer.text_cancel_order);
        color_background_id = resources_.getInteger(R.integer.color_background_id);
        color_text_id = resources_.getInteger(R.integer.color_text_id);
        color_dark_background_id = resources_.getInteger(R.integer.color_dark_background_id);
        color_text_on_background_id = resources_.getInteger(R.integer.color_text_on_background_id);
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(context_);
        blurEffect = BlurEffect_.getInstance_(context_);
        itemDecoration = CommonItemDecoration_.getInstance_(context_);
    }

    /**
     * Rebinding re-reads every resource through the new context and fetches the beans again,
     * replacing those obtained from the old context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
