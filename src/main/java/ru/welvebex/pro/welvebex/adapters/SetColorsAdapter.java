/*
 * Shows one row per ClrAdpt, with its title and a button painted in its color, and reports a tap
 * on the button to static aSetColor.click_asp_item with only the row position. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package ru.welvebex.pro.welvebex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetColor;

public class SetColorsAdapter  extends ArrayAdapter<ClrAdpt> {
    private LayoutInflater l_inflater;
    private int layout;
    /**
     * Same list passed to the superclass, read by position.
     */
    ArrayList<ClrAdpt> asp_list;
    public SetColorsAdapter(Context context, int resource, ArrayList<ClrAdpt> _asp_list) {
        super(context, resource, _asp_list);
        asp_list = _asp_list;
        layout = resource;
        l_inflater = LayoutInflater.from(context);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // New rows are inflated from the constructor layout and cache their views in the tag;
        // reused rows read it back.
        if(convertView==null){
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // определяем элемент
        final ClrAdpt asp_adpt = asp_list.get(position);

        // определяем вид, в который выводится текст
        View view=convertView;
        if (view == null) {
            view = l_inflater.inflate(R.layout.item_clr_data, parent, false);
        }
        viewHolder.tv_title_type_color.setText(asp_adpt.title);
        viewHolder.bt_color.setBackgroundColor(asp_adpt.clr);

        // Rebound on every call so a recycled row reports its current position; the adapter does
        // not change the color itself.
        viewHolder.bt_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSetColor.click_asp_item(position);
            }
        });

        return view;
    }
    private class ViewHolder {
        final TextView tv_title_type_color;
        final Button bt_color;

        ViewHolder(View view){
            tv_title_type_color = (TextView)view.findViewById(R.id.tv_title_type_color);
            bt_color = (Button) view.findViewById(R.id.bt_color);
        }
    }
}
