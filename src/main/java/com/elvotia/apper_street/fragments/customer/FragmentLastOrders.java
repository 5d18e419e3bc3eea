/*
 * Fetches the customer's recent orders once the views are bound, decodes the JSON array with Gson
 * and fills a spinner with one date label per order. Picking an entry, or loading the first order,
 * puts that order's product rows into vg_products and its total into tv_total_price, and records
 * it in currentOrder. The repeat button hands currentOrder to the shopping cart. The order list is
 * replaced only by a non-null response that arrives while the view still exists.
 */
package com.elvotia.apper_street.fragments.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.refineria.apper_street.R;
import com.squareup.picasso.Picasso;
import com.elvotia.apper_street.fragments.FragmentBase;
import com.elvotia.apper_street.models.ProductCart;
import com.elvotia.apper_street.models.RecentOrder;
import com.elvotia.apper_street.services.ShoppingCart;
import com.elvotia.apper_street.services.UserService;
import com.elvotia.apper_street.services.api.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntegerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer's last orders (account/orders): one chosen by its date, with its products and
 * total, can be added again to the cart. Without orders only the "not yet ordered" text shows.
 */
@EFragment
public class FragmentLastOrders extends FragmentBase {

    @ViewById
    protected Spinner sp_orders;
    @ViewById
    protected ViewGroup vg_orders, vg_products;
    @ViewById
    protected TextView tv_total_price, tv_text;

    @Bean
    protected ShoppingCart shoppingCart;

    @IntegerRes
    protected int text_ga_screen_last_orders;

    /**
     * Starts empty, so showOrders does nothing until a response replaces the list; spinner
     * positions index into it.
     */
    private List<RecentOrder> orders = new ArrayList<>();
    /**
     * Null until showOrder first runs, and reassigned on every selection.
     */
    private RecentOrder currentOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return appearance.getTemplate().fragmentLastOrders();
    }

    @AfterViews
    protected void initViews() {
        // Retrofit's enqueue runs the call off the main thread and delivers the callbacks on it,
        // so the callback can touch views directly.
        new RestClient().getApiService().lastOrders(UserService.getHeaders(getActivity())).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // getView() is null once the view has been destroyed, so a late response is
                // dropped instead of writing into cleared fields.
                if (response.body() != null && getView() != null) {
                    // The anonymous TypeToken subclass keeps the generic List<RecentOrder> type,
                    // which a plain class literal would lose.
                    orders = new Gson().fromJson(response.body(), new TypeToken<List<RecentOrder>>() {
                    }.getType());
                    showOrders();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    private void showOrders() {
        if (orders.isEmpty()) {
            return;
        }
        tv_text.setVisibility(View.GONE);
        vg_orders.setVisibility(View.VISIBLE);

        List<String> dates = new ArrayList<>();
        // Labels are added in list order, so spinner position i stands for orders.get(i); three
        // orders give three labels, each the day of week, day and month of that order's date
        // joined by spaces.
        for (RecentOrder order : orders) {
            dates.add(order.getDayOfWeek(order.getDate()) + " " + order.getDay(order.getDate()) + " " + order.getMonth(order.getDate()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, dates);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_orders.setAdapter(adapter);
        sp_orders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showOrder(orders.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Renders the first order directly; if the spinner also reports its initial selection,
        // showOrder runs again for position 0, and this causes no duplication because showOrder
        // clears vg_products first.
        showOrder(orders.get(0));
    }

    private void showOrder(RecentOrder order) {
        currentOrder = order;
        // Clearing first makes each call replace the rows instead of appending to them.
        vg_products.removeAllViews();
        for (ProductCart productCart : order.getProductsCarts()) {
            ViewGroup item = appearance.getTemplate().lastOrderProductItem();
            ((TextView) item.findViewById(R.id.tv_units)).setText(String.valueOf(productCart.howMuchUnitsAdded()));
            ((TextView) item.findViewById(R.id.tv_name)).setText(productCart.getProduct().getName());
            ((TextView) item.findViewById(R.id.tv_price)).setText(appearance.getFormattedPrice(productCart.getPriceAllUnits()));
            ImageView iv_image = (ImageView) item.findViewById(R.id.iv_image);
            String image = productCart.getProduct().getMainImageURL();
            // The image loads only when the behaviour flag allows it and the URL is non-empty;
            // otherwise the view is set to GONE, so the row keeps no space for it.
            if (appearance.getBehaviour().isShowImagesLastOrders() && !image.isEmpty()) {
                Picasso.with(getActivity()).load(image).placeholder(R.drawable.common_placeholder).into(iv_image);
            } else {
                iv_image.setVisibility(View.GONE);
            }
            vg_products.addView(item);
        }
        tv_total_price.setText(appearance.getFormattedPrice(order.getTotal_price()));
    }

    /**
     * The order's lines join the cart; a product already there gets their units.
     */
    @Click
    protected void vg_repeat_order() {
        shoppingCart.addNewOrderToCurrentOrder(currentOrder);
    }

    @Nullable
    @Override
    protected String getScreenNameForGoogleAnalytics() {
        // Turns the integer resource read at creation into the screen name text through
        // appearance.
        return appearance.getTextGoogleAnalyticsById(text_ga_screen_last_orders);
    }
}
