/*
 * Blurred dialog that lists allergens in a three-column grid. The caller passes the list through
 * bind before the dialog is shown. After views are bound, init may show the allergens tutorial,
 * then wires the RecyclerView with a spacing decoration, the adapter, and a grid layout manager in
 * which items of view type 0 take a whole row. The close icon dismisses the dialog.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvotia.apper_street.adapters.AllergensAdapter;
import com.elvotia.apper_street.appearance.CommonItemDecoration;
import com.elvotia.apper_street.models.Allergen;
import com.elvotia.apper_street.services.Tutorial;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class DialogFragmentAllergens extends BlurDialogFragment {
    private List<? extends Allergen> allergens;
    @Bean        protected AllergensAdapter adapter;
    @Bean        protected CommonItemDecoration itemDecoration;
    @Bean        protected Tutorial tutorial;
    @ViewById    protected RecyclerView rv_allergens;

    public DialogFragmentAllergens bind(List<? extends Allergen> allergens) {
        // Stored as given and handed to the adapter only in setUpRecyclerView, so bind must be
        // called before the views are built.
        this.allergens = allergens;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().dialogAllergens();
    }

    @AfterViews
    protected void init() {
        tutorial.showTutorialIfNeeded(getActivity(), Tutorial.TUTORIAL_ALLERGENS);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // The decoration holds the column count and the layout manager reads it back, which keeps
        // spacing and span count in step.
        itemDecoration.setNumberColumns(3);
        itemDecoration.setDefaultVerticalSpace();
        rv_allergens.addItemDecoration(itemDecoration);
        // The returned adapter is kept, because the span lookup below asks it for view types.
        adapter = adapter.init(allergens);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), itemDecoration.getNumberColumns());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 spans the full row
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        // With 3 columns, a type 0 item returns 3 and fills its row. Every other
                        // item returns 1, so three of them sit side by side.
                        return gridLayoutManager.getSpanCount();
                    default:
                        return 1;
                }
            }
        });
        rv_allergens.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that changes to its content do not resize the view itself, so it can
        // skip a full relayout.
        rv_allergens.setHasFixedSize(true);
        rv_allergens.setAdapter(adapter);
    }

    /**
     * Bound to the iv_close view by id.
     */
    @Click protected void iv_close() {
        dismiss();
    }
}
