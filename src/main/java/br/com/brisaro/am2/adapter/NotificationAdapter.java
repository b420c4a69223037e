/*
 * Feeds a RecyclerView with notification events, one row per event showing its notification text.
 * setEvents replaces the adapter's own list and redraws everything. onCreateViewHolder inflates a
 * row and wraps it in a NotificationEventHolder, whose text field Butter Knife fills, and
 * onBindViewHolder writes the event at that position into it.
 */
package br.com.brisaro.am2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.domain.NotificationEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter  {

    /**
     * setEvents copies the caller's elements into this list, so later changes to the caller's list
     * stay hidden until setEvents is called again.
     */
    private List<NotificationEvent> events;

    public NotificationAdapter() {
        this.events = new ArrayList<>();
    }

    public boolean setEvents(List<NotificationEvent> events) {
        // Clearing comes first, so a null argument empties the list before addAll throws, and the
        // redraw never happens.
        this.events.clear();
        // addAll returns false when the new list is empty, so a false result means the adapter now
        // shows nothing.
        boolean result = this.events.addAll(events);
        notifyDataSetChanged();
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates a NotificationEventHolder,
        // whatever the viewType.
        bindViewHolder((NotificationEventHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public NotificationEventHolder createEventHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        NotificationEventHolder vh = new NotificationEventHolder(v);
        return vh;
    }

    public void bindViewHolder(NotificationEventHolder holder, int position) {
        NotificationEvent item = events.get(position);
        holder.bind(item);
    }



    class NotificationEventHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_description_initial)
        TextView mNotificationDescriptionInitial;

        public NotificationEventHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(NotificationEvent item) {
            mNotificationDescriptionInitial.setText(item.getNotificationText());
        }
    }
}
