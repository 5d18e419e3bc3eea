/*
 * Lists the current customer's notifications without keeping a copy. Every bind and count call
 * asks CurrentCustomer for the list again, so the rows follow whatever it holds at that moment.
 * Rows come from the appearance template's itemNotification view and show the title, message and
 * date.
 */
package com.elvotia.apper_street.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.models.Notification;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.services.CurrentCustomer;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The current customer's notifications, read from the customer each time the list asks.
 */
@EBean
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    @Bean protected Appearance appearance;
    @Bean protected CurrentCustomer currentCustomer;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_message;
        public TextView tv_date;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(appearance.getTemplate().itemNotification());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the same list that getItemCount measured; rows are bound only for positions below
        // that count, so a null list yields no bind calls.
        Notification notification = currentCustomer.getNotifications().get(position);
        holder.tv_title.setText(notification.getTitle());
        holder.tv_message.setText(notification.getMessage());
        holder.tv_date.setText(notification.getDate());
    }

    @Override
    public int getItemCount() {
        List<Notification> notifications = currentCustomer.getNotifications();
        // A null list counts as zero rows.
        return notifications == null ? 0 : notifications.size();
    }
}
