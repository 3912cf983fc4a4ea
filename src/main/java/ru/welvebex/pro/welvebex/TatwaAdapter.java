/*
 * Binds a list of Tatwa items to rows of a list view. getView reuses a recycled row when one is
 * given, keeps its views in a ViewHolder stored as the row's tag, and fills the name from
 * Const.t_tatwa. It also fills the begin–end range through DT, and applies the item's two colors.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TatwaAdapter extends ArrayAdapter<Tatwa> {

    ArrayList<Tatwa> lTatwa;
    private LayoutInflater l_inflater;
    private int layout;
    DT dt = new DT();

    int[] ar_color = {Color.GRAY, Color.GREEN};

    public TatwaAdapter(Context context, int resource, ArrayList<Tatwa> _tatwa_list) {
        super(context, resource, _tatwa_list);
        lTatwa = _tatwa_list;
        layout = resource;
        l_inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated from the layout passed to the constructor and its ViewHolder
        // stored as the tag; a recycled row reuses that tag, so findViewById runs only once per
        // row view.
        if (convertView == null) {
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The item comes from the same list handed to ArrayAdapter, so position indexes it
        // directly.
        Tatwa tatwa = lTatwa.get(position);

        if(convertView == null){
            convertView = l_inflater.inflate(R.layout.item_tatwa, parent, false);
        }

        // записываем данные
        viewHolder.tv_name.setText(Const.t_tatwa.get(tatwa.num));
        viewHolder.tv_name.setTextColor(tatwa.clr_font);

        // Both ends are formatted by DT.jd2date4tatwa with the same tz and joined as "begin -
        // end".
        viewHolder.tv_date.setText(dt.jd2date4tatwa(tatwa.date_begin, tatwa.tz)  + " - " +
                dt.jd2date4tatwa(tatwa.date_end, tatwa.tz));

        viewHolder.tv_date.setTextColor(tatwa.clr_font);
        viewHolder.ll_tatwa.setBackgroundColor(tatwa.clr);

        return convertView;
    }

    private class ViewHolder {

        final TextView tv_name, tv_date;
        final RelativeLayout ll_tatwa;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);

            ll_tatwa = (RelativeLayout) view.findViewById(R.id.ll_tatwa);
        }
    }


}
