/*
 * Reads recipes from the global cache, either as objects or as a list of their names in the same
 * order.
 */
package com.elvotia.apper_street.services;

import com.elvotia.apper_street.models.Recipe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class Recipes {

    @Bean
    protected GlobalCache cache;

    public List<Recipe> getAll() {
        return cache.getRecipes();
    }

    public List<String> getAllAsStringArray() {
        List<Recipe> recipes = getAll();
        // Sized to the recipe count, because each recipe yields exactly one name.
        List<String> recipesNames = new ArrayList<>(recipes.size());
        for (Recipe recipe : recipes)
            recipesNames.add(recipe.getName());

        return recipesNames;
    }
}
