/*
 * Android list adapter that shows an ArrayList of ItemRSD, one row per element. getCount and
 * getItem read the list directly, and getView fills an inflated item4rsd_fase layout from the
 * element at that position. The list is kept by reference, not copied.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// адаптер списка ItemRSD
public class BoxAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater lInflater;
        ArrayList<ItemRSD> objects;

        /**
         * Takes the inflater from the context's system services, so every row is inflated against
         * that context.
         */
        public BoxAdapter(Context context, ArrayList<ItemRSD> products) {
            ctx = context;
            objects = products;
            lInflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // кол-во элементов
        @Override
        public int getCount() {
            return objects.size();
        }

        // элемент по позиции
        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        // id по позиции
        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids shift whenever elements are inserted or removed.
            return position;
        }

        // пункт списка
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // используем созданные, но не используемые view
            View view = convertView;
            // A recycled row keeps its earlier text, so every field below must be set again.
            if (view == null) {
                view = lInflater.inflate(R.layout.item4rsd_fase, parent, false);
            }

            ItemRSD iRSD = getProduct(position);

            // заполняем View в пункте списка данными из элемента
            ((TextView) view.findViewById(R.id.tv_name_obj)).setText(Html.fromHtml(iRSD.name_obj));
            ((TextView) view.findViewById(R.id.tv_phase)).setText(Html.fromHtml(iRSD.phase_str));
            ((TextView) view.findViewById(R.id.tv_date)).setText(iRSD.date);
            ((TextView) view.findViewById(R.id.tv_lon)).setText(iRSD.lon_str);
            // aspect must be non-null, since equals is called on it; an empty string hides the
            // aspect row.
            if (iRSD.aspect.equals(""))
            { // аспекта нет
                view.findViewById(R.id.tv_aspect).setVisibility(View.GONE);
            } else {
                // Visibility is set back explicitly because a recycled row may have been hidden
                // for an earlier item.
                view.findViewById(R.id.tv_aspect).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_aspect)).setText(iRSD.aspect);
            }
            return view;
        }

        // ItemRSD по позиции
        ItemRSD getProduct(int position) {
            return (ItemRSD) getItem(position);
        }

    }
