/*
 * List adapter over WeatherCityConfigInfo records that shows each country's full name in a row and
 * can narrow the list by text. MyFilter matches in performFiltering, which runs off the UI thread,
 * against a copy of the list taken on first use. publishResults then swaps mData for the matching
 * subset and notifies the list. An empty query brings back that first copy, so the full list
 * survives any number of filter passes.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class CountriesAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<WeatherCityConfigInfo> mData;
    private MyFilter mFilter;
    /**
     * Copy of mData taken on the first filter pass; every later pass matches against it rather
     * than against the current mData.
     */
    private ArrayList<WeatherCityConfigInfo> mUnfilteredData;

    public CountriesAdapter(Context context, ArrayList<WeatherCityConfigInfo> data) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter == null ? new MyFilter() : mFilter;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes mData, which after filtering holds only the matching records.
        WeatherCityConfigInfo info = (WeatherCityConfigInfo) getItem(position);

        // A new row is inflated on each call. ViewHolder reads its label through the localView
        // field, so localView must be assigned before the holder is built.
        localView = mInflater.inflate(R.layout.countries_item_layout, null);
        ViewHolder holder = new ViewHolder(localView);

        if (convertView == null || convertView.getTag() == null) {
            localView.setTag(holder);
        }

        holder.tv_Label.setText(info.getCountryFullName());
        convertView = localView;
        holder = (ViewHolder) convertView.getTag();
        return convertView;
    }

    public View localView;

    class ViewHolder {
        TextView tv_Label;

        public ViewHolder(View view) {
            tv_Label = (TextView) localView.findViewById(R.id.tv_label);
        }
    }

    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<WeatherCityConfigInfo>(mData);
            }

            if (constraint == null || constraint.length() == 0) {
                ArrayList<WeatherCityConfigInfo> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-insensitive substring test, not a prefix test: the query
                // "land" keeps both "Finland" and "Poland".
                String prefixString = constraint.toString().toLowerCase();

                ArrayList<WeatherCityConfigInfo> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                ArrayList<WeatherCityConfigInfo> newValues = new ArrayList<WeatherCityConfigInfo>(count);

                for (int i = 0; i < count; i++) {
                    WeatherCityConfigInfo value = unfilteredValues.get(i);
                    // Null entries are skipped and never matched.
                    if (value != null) {
                        if (value.getCountryFullName().toLowerCase().contains(prefixString)) {
                            newValues.add(value);
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mData = (ArrayList<WeatherCityConfigInfo>) results.values;
            // Zero matches invalidates the data set; otherwise a plain change notice is enough.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
