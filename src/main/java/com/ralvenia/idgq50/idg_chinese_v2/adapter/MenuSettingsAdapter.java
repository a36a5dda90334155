/*
 * Supplies rows for a list view from a string array; each row shows one string in a font loaded
 * from assets, with its arrow hidden and a bottom margin only under the last row. getView inflates
 * a row once and keeps a ViewHolder in the view tag, so recycled rows skip the child lookups.
 * getCount treats a null array as empty, but getItem and getView index the array directly.
 */
package com.ralvenia.idgq50.idg_chinese_v2.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.R;

public class MenuSettingsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] list;
    private Typeface type;
    private boolean isSearch = false;

    public MenuSettingsAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null array gives zero rows, so the list shows nothing instead of indexing into null.
        return list != null ? list.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches the same string only while the array is
        // not replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row builds a holder and stores it in the tag; a recycled row
        // reads its holder back from the tag.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.textview_menu, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The font is read from assets again on every bind, and the field keeps the latest one.
        type = Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Light.ttf");
        holder.txtViewTitle.setText(list[position]);
        holder.txtViewTitle.setTypeface(type);

        // Set on every bind so that recycled rows also have the arrow hidden.
        holder.imgArrow.setVisibility(View.GONE);

        // only the last row shows the bottom margin
        if (position == list.length - 1){
            holder.view_margin.setVisibility(View.VISIBLE);
        }
        else {
            holder.view_margin.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views. txtViewSearch is looked up here but getView never writes to
     * it.
     */
    static class ViewHolder {
        TextView txtViewTitle;
        TextView txtViewSearch;
        ImageView imgArrow;
      View view_margin;

        public ViewHolder(View view) {
            txtViewTitle = (TextView) view.findViewById(R.id.tv);
            txtViewSearch = (TextView) view.findViewById(R.id.txt_view_search);
            imgArrow = (ImageView) view.findViewById(R.id.arrow);
      view_margin=view.findViewById(R.id.view_margin);

        }
    }

    /**
     * Ignores its argument and leaves the array unchanged; it only asks the attached list to
     * redraw.
     */
    public void filter(String charText) {
        notifyDataSetChanged();
    }

}
