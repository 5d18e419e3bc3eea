/*
 * Lets the user pick one recipe from an exclusive option row and shows that recipe's image
 * carousel, name, time, calories, ingredients and preparation text. initViews binds the row with
 * every recipe name and then shows the first recipe. Each later selection looks the recipe up by
 * its position in the row and calls setUpRecipe again, which rebuilds the pager and refills every
 * text view. Positions in the name list and in recipes.getAll() are expected to line up.
 */
package com.elvotia.apper_street.fragments.recipes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotia.apper_street.adapters.RecipeImagesPageAdapter;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Recipe;
import com.elvotia.apper_street.services.Recipes;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

@EFragment
public class FragmentRecipes extends FragmentBase {

    @ViewById
    protected ExclusiveOptionView eov_recipes;
    @ViewById
    protected ViewPager vp_images;
    @ViewById
    protected CirclePageIndicator pi_images;
    @ViewById
    protected TextView tv_name;
    @ViewById
    protected TextView tv_time;
    @ViewById
    protected TextView tv_cals;
    @ViewById
    protected TextView tv_ingredients;
    @ViewById
    protected TextView tv_preparation;
    @ViewById
    protected TextView tv_preparation_desc;
    @ViewById
    protected TextView tv_ingredients_desc;

    @Bean
    protected RecipeImagesPageAdapter imagesAdapter;
    @Bean
    protected Recipes recipes;

    @IntegerRes
    protected int text_choose_recipe;
    @IntegerRes
    protected int text_uds;
    @IntegerRes
    protected int text_ga_screen_recipes;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentRecipes();
    }

    @AfterViews
    protected void initViews() {
        setUpExclusiveOptionRecipes();
    }

    private void setUpExclusiveOptionRecipes() {
        // The section title is an integer text id, resolved to a string through appearance.
        String nameSection = appearance.getTextById(text_choose_recipe);
        List<String> values = recipes.getAllAsStringArray();
        // Index 0 is preselected so the row matches the recipe shown a few lines below.
        eov_recipes.bindValues(nameSection, values, 0, new ExclusiveOptionView.ValueListener() {
            @Override
            public void onSelected(View view, int position, String nameValue) {
                // The position picked in the row indexes straight into getAll, so both lists must
                // keep the same order.
                Recipe recipe = recipes.getAll().get(position);
                setUpRecipe(recipe);
                eov_recipes.centerItemIfEndsVisibleItemsAreClicked();
            }
        });

        // Needs at least one recipe, since get(0) on an empty list throws.
        setUpRecipe(recipes.getAll().get(0));
    }

    /**
     * Rebuilds every part on each call, so switching recipes leaves nothing behind from the
     * previous one. Sections without data are hidden rather than left showing old text.
     */
    protected void setUpRecipe(Recipe recipe) {
        int nImages = recipe.getImagesUrls().size();
        // The page limit equals the image count, so all of this recipe's images stay loaded at
        // once.
        vp_images.setOffscreenPageLimit(nImages);
        // The adapter is re-initialised with the new recipe and set on the pager again, so the
        // pager drops the old recipe's pages.
        imagesAdapter.init(recipe);
        vp_images.setAdapter(imagesAdapter);
        pi_images.setViewPager(vp_images);
        // The indicator is hidden when the recipe has at most one image.
        pi_images.setVisibility((nImages > 1) ? View.VISIBLE : View.GONE);

        tv_name.setText(recipe.getName());
        tv_time.setText(recipe.getDuration());
        tv_cals.setText(recipe.getCal());
        if (recipe.getIngredients() != null && recipe.getIngredients().size() != 0) {
            // Builds one dashed line per ingredient. For example, ["eggs", "flour"] becomes "-
            // eggs\n- flour\n", trailing newline included.
            String strIngredients = "";
            for (String ingredient : recipe.getIngredients()) {
                strIngredients = strIngredients + "- " + ingredient + "\n";
            }
            tv_ingredients_desc.setText(strIngredients);
            tv_ingredients.setVisibility(View.VISIBLE);
            tv_ingredients_desc.setVisibility(View.VISIBLE);
        } else {
            tv_ingredients.setVisibility(View.GONE);
            tv_ingredients_desc.setVisibility(View.GONE);
        }

        // isEmpty treats null and "" alike, and either one hides both the heading and the body.
        if (TextUtils.isEmpty(recipe.getInstructions())) {
            tv_preparation.setVisibility(View.GONE);
            tv_preparation_desc.setVisibility(View.GONE);
        } else {
            tv_preparation.setVisibility(View.VISIBLE);
            tv_preparation_desc.setVisibility(View.VISIBLE);
            tv_preparation_desc.setText(recipe.getInstructions());
        }
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_recipes);
    }
}
