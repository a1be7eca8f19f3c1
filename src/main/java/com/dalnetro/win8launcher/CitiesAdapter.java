/*
 * List adapter over city names. For each position it inflates a cities_item_layout row and writes
 * the name into its tv_label view. The activity creates it through an empty anonymous subclass
 * because the class is abstract.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class CitiesAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private Context mContext;
    View itemView;

    public CitiesAdapter(Context context, ArrayList<String> data) {
        super(context, 0, data);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String info = getItem(position);

        // Each call inflates a new row and returns it in place of convertView. ViewHolder looks up
        // its label through itemView, so itemView must be assigned before the holder is built.
        itemView = mInflater.inflate(R.layout.cities_item_layout, null);
        ViewHolder holder = new ViewHolder(itemView);

        if (convertView == null || convertView.getTag() == null) {
            itemView.setTag(holder);
        }

        holder.tv_Label.setText(info);
        convertView = itemView;
        holder = (ViewHolder) convertView.getTag();
        return convertView;
    }

    class ViewHolder {
        TextView tv_Label;

        public ViewHolder(View view) {
            tv_Label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }
}
