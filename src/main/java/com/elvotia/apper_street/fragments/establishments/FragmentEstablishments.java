/*
 * Fills the establishments screen. A selector lists the establishment names, and each selection
 * refills the shared views for that establishment. A selection replaces the image pager adapter,
 * the phone click handler, the map fragment, the zone rows, and the timetable and note texts.
 * Views whose data is empty are hidden, so the same layout serves establishments with or without
 * zones, schedules or notes.
 */
package com.elvotia.apper_street.fragments.establishments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.EstablishmentImagesPageAdapter;
import com.elvotia.apper_street.custom_views.ExclusiveOptionView;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.Establishment;
import com.elvotia.apper_street.services.Establishments;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * One tab per establishment. Shows the selected establishment's images, map, contact details, delivery
 * zones, timetable and notes.
 */
@EFragment
public class FragmentEstablishments extends FragmentBase {

    /**
     * Integer resource values used as text ids for the appearance service.
     */
    @IntegerRes protected int text_min_aprox;
    @IntegerRes protected int text_ga_screen_establishments;
    @IntegerRes protected int our_establishments;
    @IntegerRes protected int text_establishments;



    @ViewById
    protected ExclusiveOptionView eov_establishments;

    @ViewById
    protected TextView
            tv_city,
            tv_phone,
            tv_address,
            tv_days,
            tv_hours,
            tv_notes;

    @ViewById
    protected View
            v_phone,
            vg_timetable,
            vg_timetable_header,
            vg_zones,
            vg_notes;
    @ViewById
    protected CirclePageIndicator pi_images;
    @ViewById
    protected ViewPager vp_images;

    @ViewById
    protected ViewGroup ll_zones_container, vg_map;

    @Bean
    protected EstablishmentImagesPageAdapter imagesAdapter;

    @Bean
    protected Establishments establishments;

    @Bean
    protected com.elvotia.apper_street.utilities.System system;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentEstablishments();
    }

    @AfterViews
    protected void initViews() {
        // Adds the map host view before any establishment is set up.
        vg_map.addView(appearance.getTemplate().fragmentHostMapEstablishment());
        setUpExclusiveOptionEstablishments();
    }

    private void setUpExclusiveOptionEstablishments() {
        String nameSection = appearance.getTextById(our_establishments);
        List<String> values = establishments.getAllAsStringArray();
        eov_establishments.bindValues(nameSection, values, 0, new ExclusiveOptionView.ValueListener() {
            @Override
            public void onSelected(View view, int position, String nameValue) {
                // The selected position indexes getAll() directly, so the name list and getAll()
                // must list the establishments in the same order.
                Establishment establishment = establishments.getAll().get(position);
                setUpEstablishment(establishment);
                eov_establishments.centerItemIfEndsVisibleItemsAreClicked();
            }
        });

        // Shows the first establishment at start, matching the selector's position 0. get(0)
        // throws on an empty list, so at least one establishment is required.
        setUpEstablishment(establishments.getAll().get(0));
    }


    protected void setUpEstablishment(final Establishment establishment) {

        int nImages = establishment.getImagesUrl().size();
        // Keeps every image page alive offscreen, so swiping never reloads one.
        vp_images.setOffscreenPageLimit(nImages);

        imagesAdapter.init(establishment);
        vp_images.setAdapter(imagesAdapter);

        pi_images.setViewPager(vp_images);
        // The page indicator dots appear only when there are two or more images.
        pi_images.setVisibility(nImages > 1 ? View.VISIBLE : View.GONE);

        // The listener is replaced on each selection, so dialling always uses the phone of the
        // establishment currently shown.
        v_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                system.openDial(establishment.getPhone());
            }
        });

        // Adds a fresh map fragment for this establishment into the map container on every
        // selection.
        addFragment(R.id.fl_map, CustomMapFragmentEstablishment.getInstance(establishment), false);

        tv_city.setText(establishment.getCity());
        tv_phone.setText(establishment.getPhone());
        tv_address.setText(establishment.getAddress());

        // A null or empty zip code list hides both the zones section and its container.
        boolean thereAreZones = establishment.getSupportedZipCodes() != null && !establishment.getSupportedZipCodes().isEmpty();

        if (!thereAreZones) {
            ll_zones_container.setVisibility(View.GONE);
            vg_zones.setVisibility(View.GONE);
        }
        else {
            ll_zones_container.setVisibility(View.VISIBLE);
            vg_zones.setVisibility(View.VISIBLE);
            // Clears the rows left from the previously shown establishment before adding this
            // one's.
            ll_zones_container.removeAllViews();

            // Zone names are appended only when some zip code has several zones; otherwise each
            // row shows the zip code alone.
            boolean showZones = isThereAnyZipCodeWithMoreThanOneZone(establishment);

            for (Establishment.SupportedZipCode supportedZipCode : establishment.getSupportedZipCodes()) {
                for (Establishment.SupportedZipCode.Zone zone : supportedZipCode.getZones()) {

                    View view = appearance.getTemplate().zoneItem();
                    TextView tvZipCode = (TextView) view.findViewById(R.id.tv_zone_zipcode);
                    TextView tvZoneCharge = (TextView) view.findViewById(R.id.tv_zone_charge);
                    TextView tvZoneDeliveryTime = (TextView) view.findViewById(R.id.tv_delivery_time);

                    boolean zoneEmptyOrEqualsZipCode = TextUtils.isEmpty(zone.getName()) || supportedZipCode.getZipCode().equalsIgnoreCase(zone.getName());

                    // Example: zip 28001 with zones Centro and Norte, and showZones true, gives
                    // 28001 : Centro and 28001 : Norte. A zone named 28001, or left blank, gives
                    // just 28001.
                    String zoneName = showZones ? (!zoneEmptyOrEqualsZipCode ? " : " + zone.getName() : "") : "";
                    tvZipCode.setText(supportedZipCode.getZipCode() + zoneName);
                    tvZoneCharge.setText(appearance.getFormattedPrice(zone.getMinimumOrder()));
                    // The delivery time is followed by the minutes label, and the row is hidden
                    // when the time is empty.
                    tvZoneDeliveryTime.setText(zone.getDeliveryZoneTime() + " " + appearance.getTextById(text_min_aprox));
                    tvZoneDeliveryTime.setVisibility(TextUtils.isEmpty(zone.getDeliveryZoneTime()) ? View.GONE : View.VISIBLE);

                    ll_zones_container.addView(view);
                }
            }
        }

        boolean thereAreTimetable = !TextUtils.isEmpty(establishment.getSchedule_notes());
        // Hours are always hidden and the schedule notes go into the days text; the timetable
        // block shows only when those notes are non-empty.
        tv_hours.setVisibility(View.GONE);
        tv_days.setText(establishment.getSchedule_notes());
        vg_timetable.setVisibility(thereAreTimetable ? View.VISIBLE : View.GONE);
        vg_timetable_header.setVisibility(thereAreTimetable ? View.VISIBLE : View.GONE);

        tv_notes.setText(establishment.getNote());
        // The note text and its section are both hidden when the note is null or empty.
        tv_notes.setVisibility(TextUtils.isEmpty(establishment.getNote()) ? View.GONE : View.VISIBLE);
        vg_notes.setVisibility(TextUtils.isEmpty(establishment.getNote()) ? View.GONE : View.VISIBLE);
    }

    private boolean isThereAnyZipCodeWithMoreThanOneZone(Establishment establishment) {
        boolean result = false;
        // Stops at the first zip code with more than one zone. It is only called when the zip code
        // list is non-null and non-empty.
        for (Establishment.SupportedZipCode supportedZipCode : establishment.getSupportedZipCodes()) {
            if (supportedZipCode.getZones().size() > 1) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Nullable @Override protected String getScreenNameForGoogleAnalytics() {
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_establishments);
    }
}
