/*
 * Singleton cache of three Typefaces loaded from the assets fonts folder. The file names come from
 * the current Appearance template, and the map keys are the normal_font, bold_font and pro_font
 * strings. The map is built on the first lookup, so the template in effect at that moment is the
 * one kept for later calls.
 */
package com.elvotia.apper_street.utilities.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.appearance.templates.Template;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ApperApp;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

@EBean(scope = EBean.Scope.Singleton)
public class Fonts
{
    private static final int MAX_ALLOWED = 3;
    private HashMap<String, Typeface> fonts;
    @Bean
    protected Appearance appearance;
    @StringRes(R.string.normal_font) String normal_font;
    @StringRes(R.string.bold_font) String bold_font;
    @StringRes(R.string.pro_font) String pro_font;

    private void lazyInit()
    {
        fonts = new HashMap<>(MAX_ALLOWED);
        Template template = appearance.getTemplate();
        AssetManager asset = ApperApp.getContext().getAssets();

        fonts.put(normal_font, Typeface.createFromAsset(asset, "fonts/"+template.fontNormalFullName()));
        fonts.put(bold_font, Typeface.createFromAsset(asset, "fonts/"+template.fontBoldFullName()));
        fonts.put(pro_font, Typeface.createFromAsset(asset, "fonts/"+ template.fontProFullName()));
    }

    public Typeface getFontByArrayStyle(String nameFont)
    {
        if(fonts == null) { lazyInit(); }
        // A name that is not one of the three keys, including null, falls back to the normal font.
        // For example, a style naming an unknown font gets the Typeface stored under normal_font.
        return fonts.get(nameFont) == null ? fonts.get(normal_font) : fonts.get(nameFont);
    }
}
