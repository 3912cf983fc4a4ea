/*
 * Lists HsOnOff items, one row each with a title and three checkboxes, and forwards each checkbox
 * click to static aSetHs.click_obj_item with the row position, an action code and the new checked
 * state. Rows are recycled through a ViewHolder kept in the view tag, and listeners are rebound on
 * every getView.
 */
package ru.welvebex.pro.welvebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.HsOnOff;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetHs;

public class HsAdapter extends ArrayAdapter<HsOnOff> {
    private LayoutInflater l_inflater;
    private int layout;
    private int tc;
    ArrayList<HsOnOff> hs_list;
    public HsAdapter(Context context, int resource, ArrayList<HsOnOff> _hs_list, int _tc) {
        super(context, resource, _hs_list);
        hs_list = _hs_list;
        layout = resource;
        l_inflater = LayoutInflater.from(context);
        tc = _tc;
    }
    /**
     * Count and ids follow hs_list directly; a row's id is its position, so ids shift when items
     * are inserted or removed.
     */
    @Override
    public int getCount() {
        return hs_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // New rows are inflated from the constructor's layout and get a ViewHolder; recycled rows
        // reuse the one in their tag.
        if(convertView==null){
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // определяем элемент
        final HsOnOff hoo = hs_list.get(position);

        // определяем вид, в который выводится текст
        final ViewHolder holder;
        View view=convertView;
        if (view == null) {
            view = l_inflater.inflate(R.layout.item_hs, parent, false);
        }
        holder = viewHolder;
        viewHolder.tv_title_hs.setText(hoo.title);
        // State is set before the listeners are attached, and setChecked does not fire a click
        // listener, so binding sends no callback.
        viewHolder.cb_hs_on.setChecked(hoo.on);
        viewHolder.cb_asp_from.setChecked(hoo.asp_from);
        viewHolder.cb_asp_to.setChecked(hoo.asp_to);
        // Code 0 toggles the item on or off; a CheckBox flips before onClick runs, so isChecked is
        // the new value.
        viewHolder.cb_hs_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetHs.click_obj_item(position, 0, holder.cb_hs_on.isChecked());
            }
        });

        viewHolder.cb_asp_from.setChecked(hoo.asp_from);
        // Code 1 is the from checkbox; code 2 below is the to checkbox.
        viewHolder.cb_asp_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetHs.click_obj_item(position, 1, holder.cb_asp_from.isChecked());
            }
        });

        viewHolder.cb_asp_to.setChecked(hoo.asp_to);
        viewHolder.cb_asp_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetHs.click_obj_item(position, 2, holder.cb_asp_to.isChecked());
            }
        });

        return view;
    }
    private class ViewHolder {
        final TextView tv_title_hs;
        final CheckBox cb_hs_on;
        final CheckBox cb_asp_from;
        final CheckBox cb_asp_to;

        ViewHolder(View view){
            tv_title_hs = (TextView)view.findViewById(R.id.tv_title_hs);
            cb_hs_on = (CheckBox) view.findViewById(R.id.cb_hs_on);
            cb_asp_from = (CheckBox) view.findViewById(R.id.cb_asp_from);
            cb_asp_to = (CheckBox) view.findViewById(R.id.cb_asp_to);
        }
    }
}
