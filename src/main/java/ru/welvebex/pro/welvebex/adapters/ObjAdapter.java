/*
 * Lists ObjData items, one row each with a title, three checkboxes and a color button, for one
 * column chosen by tc. Each ObjData keeps its on, from and to flags in arrays, and tc picks the
 * slot that every row shows. Rows are recycled through a ViewHolder in the view tag; clicks go to
 * static aSetObj.click_obj_item with the row position, an action code and the new checked state.
 */
package ru.welvebex.pro.welvebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.ObjData;
import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetObj;

public class ObjAdapter extends ArrayAdapter<ObjData> {
    private LayoutInflater l_inflater;
    private int layout;
    /**
     * Index into each item's on, asp_from and asp_to arrays; it must be below their length for
     * every item.
     */
    private int tc;
    ArrayList<ObjData> obj_list;
    public ObjAdapter(Context context, int resource, ArrayList<ObjData> _obj_list, int _tc) {
        super(context, resource, _obj_list);
        obj_list = _obj_list;
        layout = resource;
        l_inflater = LayoutInflater.from(context);
        tc = _tc;
    }
    /**
     * Row count and ids follow obj_list, with the position used as the id.
     */
    @Override
    public int getCount() {
        return obj_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if(convertView==null){
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // определяем элемент
        final ObjData od = obj_list.get(position);

        // определяем вид, в который выводится текст
        final ViewHolder holder;
        View view=convertView;
        if (view == null) {
            view = l_inflater.inflate(R.layout.item_obj, parent, false);
        }
        holder = viewHolder;
        viewHolder.tv_name.setText(od.title);
        // Example: with tc 1 the row shows od.on[1], od.asp_from[1] and od.asp_to[1]; the color is
        // drawn as the button's text color.
        viewHolder.cb_on.setChecked(od.on[tc]);
        viewHolder.cb_asp_from.setChecked(od.asp_from[tc]);
        viewHolder.cb_asp_to.setChecked(od.asp_to[tc]);
        viewHolder.bt_clr.setTextColor(od.clr);
        viewHolder.cb_on.setChecked(od.on[tc]);
        // A CheckBox toggles before onClick, so isChecked is the new state; codes 0, 1 and 2 mean
        // on, from and to.
        viewHolder.cb_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetObj.click_obj_item(position, 0, holder.cb_on.isChecked());
            }
        });

        viewHolder.cb_asp_from.setChecked(od.asp_from[tc]);
        viewHolder.cb_asp_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetObj.click_obj_item(position, 1, holder.cb_asp_from.isChecked());
            }
        });

        viewHolder.cb_asp_to.setChecked(od.asp_to[tc]);
        viewHolder.cb_asp_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetObj.click_obj_item(position, 2, holder.cb_asp_to.isChecked());
            }
        });

        // Code 3 asks for the color; the flag is always false since there is no checkbox state to
        // pass.
        viewHolder.bt_clr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetObj.click_obj_item(position, 3,false);
            }
        });


        return view;
    }
    private class ViewHolder {
        final TextView tv_name;
        final CheckBox cb_on;
        final CheckBox cb_asp_from;
        final CheckBox cb_asp_to;
        final Button bt_clr;

        ViewHolder(View view){
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            cb_on = (CheckBox) view.findViewById(R.id.cb_on);
            cb_asp_from = (CheckBox) view.findViewById(R.id.cb_asp_from);
            cb_asp_to = (CheckBox) view.findViewById(R.id.cb_asp_to);
            bt_clr = (Button) view.findViewById(R.id.bt_clr);
        }
    }
}
