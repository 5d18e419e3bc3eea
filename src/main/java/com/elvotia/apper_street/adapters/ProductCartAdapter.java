/*
 * Binds the shopping cart's lines to swipe rows. Each bind reads the line from ShoppingCart and
 * wires the +, - and trash buttons, which change the cart and then redraw the whole list with
 * notifyDataSetChanged. The count also comes straight from the cart, so the adapter keeps no list
 * of its own, and a change made elsewhere shows after the next notify. openSwipeLayout and
 * closeSwipeLayout let the screen open or close every visible row at once through the
 * LinearLayoutManager.
 */
package com.elvotia.apper_street.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.ProductCart;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.ShoppingCart;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Rows of the cart's lines. Each row swipes open to a remove button; + and - change the units.
 */
@EBean
public class ProductCartAdapter extends RecyclerView.Adapter<ProductCartAdapter.ViewHolder> {

    @Bean
    protected ShoppingCart shoppingCart;
    @Bean
    protected Appearance appearance;
    /**
     * The integer resource text_without; onBindViewHolder turns it into text with
     * appearance.getTextById and passes that text to getSelectedValueSectionsCommaSeparated.
     */
    @IntegerRes
    protected int text_without;

    /**
     * Redraws every row from the cart and returns this, so the call can be chained where the
     * adapter is set.
     */
    public ProductCartAdapter init() {
        notifyDataSetChanged();
        return this;
    }

    public void openSwipeLayout(LinearLayoutManager layoutManager) {
        swipeVisibleRows(layoutManager, true);
    }

    public void closeSwipeLayout(LinearLayoutManager layoutManager) {
        swipeVisibleRows(layoutManager, false);
    }

    /**
     * Only the rows on screen are opened or closed.
     */
    private void swipeVisibleRows(LinearLayoutManager layoutManager, boolean open) {
        int last = layoutManager.findLastVisibleItemPosition();
        // The i >= 0 test ends the loop at once when no row is visible: the first position is then
        // RecyclerView.NO_POSITION (-1), and -1 fails the test.
        for (int i = layoutManager.findFirstVisibleItemPosition(); i >= 0 && i <= last; i++) {
            // The cast holds because onCreateViewHolder uses the SwipeLayout itself as the row
            // view.
            SwipeLayout swipeLayout = (SwipeLayout) layoutManager.findViewByPosition(i);
            if (open) {
                swipeLayout.open();
            } else {
                swipeLayout.close();
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_description, tv_units, tv_price;
        View rpv_plus_unit, rpv_minus_unit, rv_trash;

        ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            tv_units = (TextView) view.findViewById(R.id.tv_units);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            rpv_plus_unit = view.findViewById(R.id.rpv_plus_unit);
            rpv_minus_unit = view.findViewById(R.id.rpv_minus_unit);
            rv_trash = view.findViewById(R.id.rv_trash);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The template's cart row must be a SwipeLayout, or this cast throws.
        SwipeLayout swipeLayout = (SwipeLayout) appearance.getTemplate().shoppingCartItem();
        // The params are set here because the row has no parent yet: full width, and the height of
        // its content.
        swipeLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The template decides which edge the row is dragged from to reveal the remove button.
        swipeLayout.setDragEdge(appearance.getTemplate().edgePullCartItem());
        return new ViewHolder(swipeLayout);
    }

    /**
     * The cart posts UPDATE on every change, but the list redraws itself here as well, since the
     * edit page does not rebuild it while the panel is expanded.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // productCart is final so that the three click listeners below act on this row's line.
        final ProductCart productCart = shoppingCart.getProductsCarts().get(position);
        holder.tv_name.setText(productCart.getProduct().getName());
        holder.tv_description.setText(productCart.getSelectedValueSectionsCommaSeparated(appearance.getTextById(text_without)));
        // Example: a line with 3 units shows "3", and tv_price shows the price of all 3 units
        // together.
        holder.tv_units.setText(String.valueOf(productCart.howMuchUnitsAdded()));
        holder.tv_price.setText(appearance.getFormattedPrice(productCart.getPriceAllUnits()));
        holder.rpv_plus_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCart.incrementUnitsByOne(productCart);
                notifyDataSetChanged();
            }
        });
        holder.rpv_minus_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart decides whether this lowers the units or removes the line. Notifying
                // the whole list covers both cases, since a removed line shifts every row after
                // it.
                shoppingCart.removeProductOrReduceUnitsByOne(productCart);
                notifyDataSetChanged();
            }
        });
        holder.rv_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingCart.removeProduct(productCart);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shoppingCart.getProductsCarts().size();
    }
}
