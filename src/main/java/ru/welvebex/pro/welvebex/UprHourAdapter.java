/*
 * Fills one list row for each hour entry with its 1-based number and ruler name, plus its start
 * and end times. DT.jd2date4upr_hour formats the times in the entry's own offset. Rows reuse
 * recycled views, and the two text views are kept in a ViewHolder stored as the view's tag.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Список управителей 24 часов суток: управитель и время действия часа
public class UprHourAdapter extends ArrayAdapter<UprHour> {

    ArrayList<UprHour> lUprHour;
    private LayoutInflater l_inflater;
    private int layout;
    DT dt = new DT();

    public UprHourAdapter(Context context, int resource, ArrayList<UprHour> _upr_hour_list) {
        super(context, resource, _upr_hour_list);
        lUprHour = _upr_hour_list;
        layout = resource;
        l_inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder is set as the tag,
        // so reused rows skip findViewById.
        if (convertView == null) {
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UprHour upr_hour = lUprHour.get(position);
        // номер часа с 1, управитель
        viewHolder.tv_name.setText((upr_hour.num + 1) + ". " + upr_hour.name);
        viewHolder.tv_date.setText(dt.jd2date4upr_hour(upr_hour.date_begin, upr_hour.tz) + " - " +
                dt.jd2date4upr_hour(upr_hour.date_end, upr_hour.tz));

        return convertView;
    }

    private class ViewHolder {

        final TextView tv_name, tv_date;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
