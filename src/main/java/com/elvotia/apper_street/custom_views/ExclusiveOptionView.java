/*
 * Builds its content from the active template in init(), then shows a list of strings through a
 * private adapter that highlights the value at selected. A tap stores the tapped position in
 * selected, rebinds every row so the highlight moves, and then reports the tap to the listener.
 * bindValues must come after init(), since it writes into tv_title and rv_values, which init()
 * looks up.
 */
package com.elvotia.apper_street.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.appearance.templates.Template;
import com.elvotia.apper_street.services.Appearance;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

/**
 * A titled horizontal list of values of which exactly one is selected. The look comes from the
 * template (exclusiveOptionView, exclusiveOptionItem); in XML use ExclusiveOptionView_.
 */
@EView
public class ExclusiveOptionView extends FrameLayout {

    @Bean protected Appearance appearance;

    private TextView tv_title;
    private RecyclerView rv_values;

    /**
     * values, selected and listener stay unset until bindValues; the adapter is only attached
     * there, so no row is bound before they exist.
     */
    private List<String> values;
    private int selected;
    private ValueListener listener;

    public ExclusiveOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    protected void init() {
        // In edit mode the template lookup is skipped, so the preview shows an empty frame and
        // tv_title and rv_values stay null.
        if (!isInEditMode()) {
            View view = appearance.getTemplate().exclusiveOptionView();
            addView(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            rv_values = (RecyclerView) view.findViewById(R.id.rv_values);
            rv_values.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Shows the values with the one at selected marked. The listener hears each tap, after the
     * tapped value has become the selected one.
     */
    public void bindValues(String title, List<String> values, int selected, ValueListener listener) {
        this.values = values;
        this.selected = selected;
        this.listener = listener;
        tv_title.setText(title);
        // A fresh adapter replaces any earlier one, so a second bindValues call starts from the
        // new list and selection.
        rv_values.setAdapter(new ValuesAdapter());
        // Jumps without animation so that the selected value is on screen when the list first
        // appears.
        rv_values.scrollToPosition(selected);
    }

    /**
     * When the selected value is the first or the last fully visible one, the list scrolls one
     * more value into view on that side.
     */
    public void centerItemIfEndsVisibleItemsAreClicked() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_values.getLayoutManager();
        // Example with positions 3 to 6 fully visible in a list of 10: selected 3 scrolls to 2 and
        // selected 6 scrolls to 7, while the max and min clamps keep selected 0 at 0 and selected
        // 9 at 9.
        if (selected <= layoutManager.findFirstCompletelyVisibleItemPosition()) {
            rv_values.smoothScrollToPosition(Math.max(selected - 1, 0));
        } else if (selected >= layoutManager.findLastCompletelyVisibleItemPosition()) {
            rv_values.smoothScrollToPosition(Math.min(selected + 1, values.size() - 1));
        }
    }

    public interface ValueListener {
        void onSelected(View view, int position, String value);
    }

    private class ValuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; parent is
            // not used because the template inflates the row.
            return new RecyclerView.ViewHolder(appearance.getTemplate().exclusiveOptionItem()) {};
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Template template = appearance.getTemplate();
            TextView tv_value = (TextView) holder.itemView.findViewById(R.id.tv_value);
            tv_value.setText(values.get(position));

            // The selected value swaps the two colours: its text takes the selected colour on
            // the non-selected colour as background.
            boolean isSelected = position == selected;
            tv_value.setTextColor(appearance.getColorById(isSelected ? template.getIdColorSelectedValueExclusiveSection() : template.getIdColorNonSelectedValueExclusiveSection()));
            tv_value.setBackgroundColor(isSelected ? appearance.getColorById(template.getIdColorNonSelectedValueExclusiveSection()) : Color.TRANSPARENT);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder at tap time rather than captured at
                    // bind time, because rows can be rebound at another position.
                    selected = holder.getAdapterPosition();
                    // Rebinding every row clears the old highlight and draws the new one before
                    // the listener runs.
                    notifyDataSetChanged();
                    listener.onSelected(view, selected, values.get(selected));
                }
            });
        }

        @Override
        public int getItemCount() {
            return values.size();
        }
    }
}
