/*
 * Reads from the preselection builder whether this step shows a zip-code child fragment or a
 * tappable list of takeaway shops, and sends the wizard's next-step check to whichever applies.
 * Tapping a shop in the list writes it back into the builder and keeps exactly one row selected.
 * The zip-code child is created once and then kept.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotia.apper_street.fragments.preselection_order.FragmentBasePreselectionOrder;
import com.elvotia.apper_street.models.Establishment;
import com.refineria.apper_street.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Single;

/**
 * Step 2 of the preselection: for delivery the zip-code child, which checks the step; for
 * takeaway the list of shops to pick one from.
 */
@EFragment
public class NewFragmentHostEstablishmentsZipCode extends FragmentBasePreselectionOrder implements NewFragmentHostPreselectionOrder.Listener {

    @ViewById
    protected View fl_zip_code;

    @ViewById
    protected LinearLayout ll_establishments;

    @Bean
    protected NewPreselectionOrderBuilder newPreselectionOrderBuilder;

    /**
     * Created lazily by initViews, and only in delivery mode; it stays null if the step has only
     * been shown for takeaway.
     */
    private NewFragmentZipCode fragmentZipCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().newPreselectionOrderHostEstablismentsZipCodeFragment();
    }

    /**
     * Shows what the chosen type needs; the wizard calls it again before this step.
     */
    @AfterViews
    public void initViews() {
        // Returns when the views are not bound, which is the case after onDestroyView clears them.
        if (ll_establishments == null) return;
        boolean takeaway = newPreselectionOrderBuilder.isTakeaway();
        fl_zip_code.setVisibility(takeaway ? View.GONE : View.VISIBLE);
        ll_establishments.setVisibility(takeaway ? View.VISIBLE : View.GONE);
        if (takeaway) {
            showEstablishments();
        } else if (fragmentZipCode == null) {
            fragmentZipCode = new NewFragmentZipCode_();
            addFragment(R.id.fl_zip_code, fragmentZipCode, false);
        }
    }

    private void showEstablishments() {
        // Rebuilds the list on every call and skips shops without takeaway; a row starts selected
        // when it equals the shop already chosen in the builder.
        ll_establishments.removeAllViews();
        for (final Establishment establishment : establishmentService.getAll()) {
            if (!establishment.isTakeAwayActive()) continue;
            final ViewGroup item = appearance.getTemplate().dialogStringItem();
            ((TextView) item.findViewById(R.id.tv_value)).setText(establishment.getName());
            item.setSelected(establishment.equals(newPreselectionOrderBuilder.getEstablishment()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newPreselectionOrderBuilder.setEstablishment(establishment);
                    // Deselects every other row, so only the tapped one stays selected.
                    for (int i = 0; i < ll_establishments.getChildCount(); i++) {
                        ll_establishments.getChildAt(i).setSelected(ll_establishments.getChildAt(i) == item);
                    }
                }
            });
            ll_establishments.addView(item);
        }
    }

    @Override
    public Single<Boolean> onNextStep() {
        // Takeaway, or a delivery step whose child was never created, passes at once; otherwise
        // the zip-code child's own check decides.
        return newPreselectionOrderBuilder.isTakeaway() || fragmentZipCode == null
                ? Single.just(true) : fragmentZipCode.onNextStep();
    }
}
