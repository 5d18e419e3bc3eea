/*
 * A final subclass of FragmentRecipes that does the AndroidAnnotations wiring at runtime. onCreate
 * resolves the integer resources and the services into the inherited fields. After onViewCreated,
 * each annotated view field is looked up by id in the inflated root, and then initViews runs.
 * onDestroyView clears those references, and the static builder creates instances of this subclass
 * with arguments attached.
 */
package com.elvotia.apper_street.fragments.recipes;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.RecipeImagesPageAdapter_;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Recipes_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRecipes_
        extends FragmentRecipes
        implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; init_ registers this fragment on it as the listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The root returned by onCreateView. It is null before creation and after onDestroyView, and
     * in both cases view lookups return null.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's while init_ runs, so the
        // registerOnViewChangedListener call inside it lands on this fragment's notifier. The
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the inherited fields are already filled when the base
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // An unchecked cast: the caller's target type decides the result, and a wrong type fails
        // where the value is used.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view from the appearance template, and this kept root is what
        // internalFindViewById searches.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment holds none of a destroyed hierarchy. They are
        // bound again on the next onViewCreated.
        contentView_ = null;
        eov_recipes = null;
        vp_images = null;
        pi_images = null;
        tv_name = null;
        tv_time = null;
        tv_cals = null;
        tv_ingredients = null;
        tv_preparation = null;
        tv_preparation_desc = null;
        tv_ingredients_desc = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which getActivity provides during onCreate.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_choose_recipe = resources_.getInteger(R.integer.text_choose_recipe);
        text_uds = resources_.getInteger(R.integer.text_uds);
        text_ga_screen_recipes = resources_.getInteger(R.integer.text_ga_screen_recipes);
        // Each service is fetched through its getInstance_ accessor using the host activity,
        // filling the fields that the superclasses read.
        app = ApperApp_.getInstance();
        appearance = Appearance_.getInstance_(getActivity());
        currentCustomer = CurrentCustomer_.getInstance_(getActivity());
        api = Api_.getInstance_(getActivity());
        googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
        system = System_.getInstance_(getActivity());
        recipes = Recipes_.getInstance_(getActivity());
        imagesAdapter = RecipeImagesPageAdapter_.getInstance_(getActivity());
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls back into onViewChanged on this same fragment, so views are bound and initViews
        // runs after every view creation, not once per fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        eov_recipes = ((ExclusiveOptionView) hasViews.internalFindViewById(R.id.eov_recipes));
        vp_images = ((ViewPager) hasViews.internalFindViewById(R.id.vp_images));
        pi_images = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.pi_images));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_cals = ((TextView) hasViews.internalFindViewById(R.id.tv_cals));
        tv_ingredients = ((TextView) hasViews.internalFindViewById(R.id.tv_ingredients));
        tv_preparation = ((TextView) hasViews.internalFindViewById(R.id.tv_preparation));
        tv_preparation_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_preparation_desc));
        tv_ingredients_desc = ((TextView) hasViews.internalFindViewById(R.id.tv_ingredients_desc));
        // Called last, because setUpRecipe writes into the view fields assigned just above.
        initViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentRecipes>
    {


        /**
         * Returns this subclass so the injection above takes place, and attaches the arguments
         * collected by the builder.
         */
        @Override
        public FragmentRecipes build() {
            FragmentRecipes_ fragment_ = new FragmentRecipes_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
