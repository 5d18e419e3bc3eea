/*
 * Adapts a list of strings to RecyclerView dialog rows built from the Appearance template. init
 * stores the list and a text color id, resets allCaps to true and returns this for chaining. When
 * that id is 0, bound rows get white text and a translucent white separator. Any other id leaves
 * the template's own colors.
 */
package com.elvotia.apper_street.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class StringAdapter
        extends RecyclerView.Adapter<StringAdapter.ViewHolder> {

    private List<String> values;
    private int colorIdText;
    private boolean allCaps;

    @Bean
    protected Appearance appearance;

    @ColorRes
    protected int white,
            white_transparent;

    public StringAdapter init(List<String> values, int colorIdText) {
        this.values = values;
        this.colorIdText = colorIdText;

        // Because of this reset, a setAllCaps(false) call only sticks if it comes after init.
        allCaps = true;

        return this;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_value;
        public View v_separator;

        public ViewHolder(View view) {
            super(view);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            v_separator = view.findViewById(R.id.v_separator);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        return new ViewHolder(appearance.getTemplate().dialogStringItem());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String value = values.get(position);

        // toUpperCase with no locale argument uses the device's default locale.
        holder.tv_value.setText(allCaps ? value.toUpperCase() : value);
        // The check only writes colors for 0, so with any other id a recycled holder keeps
        // whatever colors its view already has.
        if (colorIdText == 0) {
            holder.tv_value.setTextColor(white);
            holder.v_separator.setBackgroundColor(white_transparent);
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

}
