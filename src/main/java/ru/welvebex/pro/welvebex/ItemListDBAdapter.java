/*
 * Draws each collection row with a device column and a server column, using the Item4DB flags to
 * decide which texts to fill and which buttons to show. Views are reused through a ViewHolder kept
 * in the row's tag. Taps go to aSync.choice_item with the row position and an action code: 4 for
 * the up icon, 5 for down, 6 for delete, and 999 for the name, the device date or the device
 * count.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.welvebex.pro.welvebex.Activity.aSync;

public class ItemListDBAdapter extends ArrayAdapter<Item4DB> {

    private LayoutInflater l_inflater;
    private int layout;
    ArrayList<Item4DB> db_list;

    public ItemListDBAdapter(Context context, int resource, ArrayList<Item4DB> _db_list) {
        super(context, resource, _db_list);
        this.db_list = _db_list;
        this.layout = resource;
        this.l_inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return db_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = l_inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // setting data
        final Item4DB db = db_list.get(position);
        if (convertView == null) {
            convertView = l_inflater.inflate(R.layout.item_list_db, parent, false);
        }
        viewHolder.tv_name.setText(db.name);

        viewHolder.tv_author.setText(db.author);

        // An empty author hides the author field.
        viewHolder.tv_author.setVisibility(db.author.equals("") ? View.GONE : View.VISIBLE);

        // The device column is filled only when absent_in_device is true. Otherwise its texts are
        // cleared so a recycled row shows nothing left over from another item.
        if (db.absent_in_device) {
            String d = db.update_at;
            if (d != null && d.length() == 19) {
                // A 19-character timestamp is split after its 11th character: the first 11
                // characters go on one line and the last 8 on the next. The text is black when
                // text_bold_device is set and gray otherwise.
                viewHolder.tv_update_at_device.setText(d.substring(0, 11) + "\n" + d.substring(11));
                viewHolder.tv_update_at_device.setTextColor(db.text_bold_device ? Color.BLACK : Color.GRAY);
            }
            // The count is appended to the s_records text, so a prefix "n=" with count 12 shows
            // "n=12".
            viewHolder.tv_cnt_device.setText(db.s_records + db.count);
        } else {
            viewHolder.tv_update_at_device.setText("");
            viewHolder.tv_cnt_device.setText("");

        }

        if (db.absent_in_server) {
            String d = db.update_at_server;
            // The server date is split the same way as the device date when it has 19 characters.
            if (d.length() == 19)
                viewHolder.tv_update_at_server.setText(d.substring(0, 11) + "\n" + d.substring(11));

            viewHolder.tv_update_at_server.setTextColor(db.text_bold_server ? Color.BLACK : Color.GRAY);

            viewHolder.tv_allow.setText(db.allow);
            // tv_allow is visible only when access is false.
            viewHolder.tv_allow.setVisibility(db.access ? View.GONE : View.VISIBLE);

            viewHolder.tv_cnt_server.setText(db.s_records + db.count_server);
        } else {
            viewHolder.tv_update_at_server.setText("");
            viewHolder.tv_cnt_server.setText("");
            viewHolder.tv_allow.setText("");

        }

        viewHolder.iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSync.choice_item(position, 4);
            }
        });

        viewHolder.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSync.choice_item(position, 5);
            }
        });
        // The down icon shows only when absent_in_server is true. The up icon needs both access
        // and absent_in_device to be true.
        viewHolder.iv_down.setVisibility(db.absent_in_server ? View.VISIBLE : View.GONE);

        if (db.access)
            viewHolder.iv_up.setVisibility(db.absent_in_device ? View.VISIBLE : View.GONE);
        else
            viewHolder.iv_up.setVisibility(View.GONE);

        // нажатие по наименованию коллекции
        viewHolder.tv_update_at_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSync.choice_item(position, 999);
            }
        });
        // The device count and the name send the same code 999 as the device date, so all three
        // act as one tap target.
        viewHolder.tv_cnt_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSync.choice_item(position, 999);
            }
        });
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSync.choice_item(position, 999);
            }
        });

        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aSync.choice_item(position, 6);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so each lookup happens once per inflated view; iv_delete is bound to
     * the iv_deleted id.
     */
    private class ViewHolder {
        final ImageView iv_up, iv_down, iv_delete;
        final TextView tv_name;
        final TextView tv_allow, tv_update_at_device, tv_cnt_device,
                tv_update_at_server, tv_cnt_server;
        final TextView tv_author;

        ViewHolder(View view) {
            iv_up = view.findViewById(R.id.iv_up);
            iv_down = view.findViewById(R.id.iv_down);
            iv_delete = view.findViewById(R.id.iv_deleted);
            tv_name = view.findViewById(R.id.tv_name);
            tv_allow = view.findViewById(R.id.tv_allow);
            tv_update_at_device = view.findViewById(R.id.tv_update_at_device);
            tv_cnt_device = view.findViewById(R.id.tv_cnt_device);
            tv_update_at_server = view.findViewById(R.id.tv_update_at_server);
            tv_cnt_server = view.findViewById(R.id.tv_cnt_server);
            tv_author = view.findViewById(R.id.tv_author);
        }
    }

}
