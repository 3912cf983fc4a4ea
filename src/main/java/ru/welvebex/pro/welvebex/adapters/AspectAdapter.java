/*
 * Shows one editable row per aspect entry and reports every change back through static
 * aSetAsp.click_asp_item calls, keyed by row position and an action code. getView reuses recycled
 * rows through a ViewHolder stored in the view tag, rebinds the texts, checkbox states and color,
 * then reattaches listeners so each one captures the current position. Clicking the line label
 * also changes the item itself, cycling its line style before the callback runs.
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

import ru.welvebex.pro.welvebex.R;
import ru.welvebex.pro.welvebex.Settings.aSetAsp;
import ru.welvebex.pro.welvebex.cAspAdpt;

public class AspectAdapter  extends ArrayAdapter<cAspAdpt> {
    private LayoutInflater l_inflater;
    /**
     * Row layout id given to the constructor; each new row is inflated from it.
     */
    private int layout;
    /**
     * Same list passed to the superclass, read by position in getView.
     */
    ArrayList<cAspAdpt> asp_list;
    public AspectAdapter(Context context, int resource, ArrayList<cAspAdpt> _asp_list) {
        super(context, resource, _asp_list);
        asp_list = _asp_list;
        layout = resource;
        l_inflater = LayoutInflater.from(context);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A null convertView means a new row: inflate it and cache its child views in the tag so
        // later reuse skips findViewById.
        if(convertView==null){
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // определяем элемент
        final cAspAdpt asp_adpt = asp_list.get(position);

        // определяем вид, в который выводится текст
        final ViewHolder holder;
        // The row returned is convertView, already inflated or reused above.
        View view=convertView;
        if (view == null) {
            view = l_inflater.inflate(R.layout.item_asp_data, parent, false);
        }
        holder = viewHolder;
        viewHolder.tv_title_aspect.setText(asp_adpt.asp_title);
        viewHolder.tv_line_aspect.setText(asp_adpt.line_title);
        viewHolder.cb_chart_on.setChecked(asp_adpt.chart_on);
        // Listeners are set again on every bind because a recycled row may now show another
        // position. A CheckBox toggles before its click listener runs, so isChecked gives the new
        // state. Code 0 is the chart checkbox.
        viewHolder.cb_chart_on.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          aSetAsp.click_asp_item(position, 0, holder.cb_chart_on.isChecked());
                                                      }
                                                  });

        viewHolder.cb_table_on.setChecked(asp_adpt.table_on);
        // Code 1 reports the table checkbox.
        viewHolder.cb_table_on.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          aSetAsp.click_asp_item(position, 1, holder.cb_table_on.isChecked());
                                                      }
                                                  });


        viewHolder.bt_color_aspect.setBackgroundColor(asp_adpt.asp_clr);
        // Code 3 is the color button; it passes the chart checkbox state along.
        viewHolder.bt_color_aspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aSetAsp.click_asp_item(position, 3, holder.cb_chart_on.isChecked());
            }
        });

        viewHolder.tv_line_aspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles the style 0, 1, 2, 0: from 2 the increment gives 3, which resets to 0.
                // The label then comes from l_line, which needs at least three entries, and code 2
                // tells aSetAsp.
                asp_adpt.asp_line = (byte)(asp_adpt.asp_line + 1);
                if (asp_adpt.asp_line > 2 ) { asp_adpt.asp_line=0;}
                holder.tv_line_aspect.setText(asp_adpt.l_line.get(asp_adpt.asp_line));
                aSetAsp.click_asp_item(position, 2, holder.cb_chart_on.isChecked());

            }
        });

        return view;
    }
    private class ViewHolder {
        final TextView tv_title_aspect;
        final TextView tv_line_aspect;
        final CheckBox cb_chart_on;
        final CheckBox cb_table_on;
        final Button bt_color_aspect;

        ViewHolder(View view){
            tv_title_aspect = (TextView)view.findViewById(R.id.tv_title_aspect);
            tv_line_aspect = (TextView) view.findViewById(R.id.tv_line_aspect);
            cb_chart_on = (CheckBox) view.findViewById(R.id.cb_chart_on);
            cb_table_on = (CheckBox) view.findViewById(R.id.cb_table_on);
            bt_color_aspect = (Button) view.findViewById(R.id.bt_color_aspect);
        }
    }
}
