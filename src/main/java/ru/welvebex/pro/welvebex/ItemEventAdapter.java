/*
 * Draws event list rows from a list of Item4Event and reuses each row's ViewHolder through the
 * view tag. A folder row hides its date and coordinate fields. The iv_after icon appears only when
 * the item has a body, and tapping it passes the row position with code 2 to
 * aDataBase.choice_item. The adapter stores the same list it gives the superclass.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.Activity.aDataBase;

public class ItemEventAdapter extends ArrayAdapter<Item4Event> {

    private LayoutInflater l_inflater;
    private int layout;
    ArrayList<Item4Event> event_list;

    public ItemEventAdapter(Context context, int resource, ArrayList<Item4Event> _event_list) {
        super(context, resource, _event_list);
        this.event_list = _event_list;
        this.layout = resource;
        this.l_inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes straight from the stored list, so it matches the positions getView
        // indexes.
        return event_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. A recycled view carries its
        // ViewHolder in its tag, so the findViewById calls run once per row view.
        if (convertView == null) {
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // setting data
        final Item4Event item = event_list.get(position);
        if (convertView == null) {
            convertView = l_inflater.inflate(R.layout.item_event, parent, false);
        }
        if (item.folder_or_record) {
            // Visibility is set in both branches because a recycled view may still hold the other
            // state.
            viewHolder.tv_date.setVisibility(View.GONE);
            viewHolder.tv_lat_lon.setVisibility(View.GONE);
        } else {
            viewHolder.tv_date.setVisibility(View.VISIBLE);
            viewHolder.tv_lat_lon.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_name.setText(item.name);
        viewHolder.tv_date.setText(item.date);
        viewHolder.tv_lat_lon.setText(item.lat_lon);

        // A new listener is attached on every bind so the captured position matches the row now
        // shown.
        viewHolder.iv_after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDataBase.choice_item(position, 2);
            }
        });
        if (item.contain_any_body)
            viewHolder.iv_after.setVisibility(View.VISIBLE);
        else
            viewHolder.iv_after.setVisibility(View.GONE);

        return convertView;
    }

    private class ViewHolder {
        final ImageView iv_after;
        final TextView tv_name;
        final TextView tv_date, tv_lat_lon;

        ViewHolder(View view) {
            iv_after = view.findViewById(R.id.iv_after);
            tv_name = view.findViewById(R.id.tv_name);
            tv_date = view.findViewById(R.id.tv_date);
            tv_lat_lon = view.findViewById(R.id.tv_lat_lon);
        }
    }

}
