/*
 * Shows named event kits, one row each with the kit name and delete and edit buttons. getView
 * recycles rows through a ViewHolder in the view tag, shows the name from get_kit_events_name, and
 * wires each control to a static aKitEvents method that receives only the row position, so the
 * item must be looked up in the same list order.
 */
package ru.welvebex.pro.welvebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.Activity.aKitEvents;
import ru.welvebex.pro.welvebex.KitEventsName;
import ru.welvebex.pro.welvebex.R;

public class KitEventsNameAdapter extends ArrayAdapter<KitEventsName> {
    private LayoutInflater l_inflater;
    private int layout;

    /**
     * Same list handed to the superclass; positions in callbacks index into it.
     */
    ArrayList<KitEventsName> kit_events_list;

    public KitEventsNameAdapter(Context context, int resource, ArrayList<KitEventsName> _kit_events_list) {
        super(context, resource, _kit_events_list);
        kit_events_list = _kit_events_list;
        layout = resource;
        l_inflater = LayoutInflater.from(context);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Only a freshly inflated row gets a new ViewHolder; a reused row must already carry one
        // in its tag.
        if(convertView==null){
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // определяем элемент
        final KitEventsName kit_events = kit_events_list.get(position);

        // определяем вид, в который выводится текст
        final ViewHolder holder;
        // The returned row is convertView, already inflated or reused above.
        View view=convertView;
        if (view == null) {
            view = l_inflater.inflate(R.layout.item_kit_events_name, parent, false);
        }
        holder = viewHolder;
        viewHolder.tv_kit_events_name.setText(kit_events.get_kit_events_name());
        // Listeners are replaced on every bind, since a recycled row can show a different position
        // than before.
        viewHolder.tv_kit_events_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aKitEvents.click_item_kit_events(position);
            }
        });

        // Delete and edit each go to their own handler; the adapter changes nothing itself.
        viewHolder.ib_kit_events_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aKitEvents.click_item_delete_kit_events(position);
            }
        });
        viewHolder.ib_kit_events_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aKitEvents.click_item_edit_kit_events(position);
            }
        });
        return view;
    }
    private class ViewHolder {
        final ImageButton ib_kit_events_delete;
        final ImageButton ib_kit_events_edit;
        final TextView tv_kit_events_name;

        ViewHolder(View view){
            ib_kit_events_delete = (ImageButton)view.findViewById(R.id.ib_kit_events_delete);
            ib_kit_events_edit = (ImageButton)view.findViewById(R.id.ib_kit_events_edit);
            tv_kit_events_name = (TextView) view.findViewById(R.id.tv_kit_events_name);
        }
    }
}
