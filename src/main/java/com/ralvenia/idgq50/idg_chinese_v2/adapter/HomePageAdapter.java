/*
 * ListView adapter for the home page list of EpubInfo titles. Each title is numbered by its
 * position and laid out for the language stored in PreferenceUtil: for "en" the number goes on the
 * left and for "ar" on the right, and the arrow on the other side is hidden. filter narrows the
 * list by title or search tag against searchList, a snapshot taken in the constructor. It also
 * sets isSearch, so that while a query is active each row shows its search tag if it has one.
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

import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.R;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.utils.StringHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<EpubInfo> list;
    private List<EpubInfo> searchList;
    private PreferenceUtil preferenceUtil;
    /**
     * True while a non-empty query is applied; getView shows search tags only in that state.
     */
    private boolean isSearch = false;
    private Typeface type;
    private NumberFormat nf;

    public HomePageAdapter(Context context, List<EpubInfo> list) {
        this.context = context;
        this.list = list;
        // Snapshot of all items. filter rebuilds list from this copy, so list is what is
        // displayed.
        this.searchList = new ArrayList<>(list);
        preferenceUtil = new PreferenceUtil(context);
        inflater = LayoutInflater.from(this.context);
        nf = NumberFormat.getInstance(new Locale("ar", "EG"));
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.textview, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reloaded from the assets on every getView call and kept in the type field.
        type = Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Light.ttf");

        //If English Update UI with numbering
        if (preferenceUtil.getSelectedLang().equalsIgnoreCase("en")) {

            holder.img_view_arrow.setVisibility(View.INVISIBLE);
            // Numbers come from the position, so after filtering they restart at 1 for the visible
            // rows; the third match shows "3. ".
            holder.txtViewNumberingLeft.setText((position + 1) + ". ");
            holder.txtViewTitle.setText(StringHelper.convertFromUTF8(list.get(position).getTitle()).toUpperCase());

            holder.txtViewTitle.setTypeface(type);

        } else if (preferenceUtil.getSelectedLang().equalsIgnoreCase("ar")) {
            // For Arabic the number is written as " .N" in the right-hand view. For a language
            // other than en or ar, neither the title nor the number is set in this call.
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.txtViewNumberingRight.setText(" ." + (position + 1));
            holder.txtViewTitle.setText(StringHelper.convertFromUTF8(list.get(position).getTitle()).toUpperCase());
            holder.txtViewTitle.setTypeface(type);

        }
        // The tag text is always set; only its visibility depends on whether a search is active.
        holder.txtViewSearch.setText("" + StringHelper.convertFromUTF8(list.get(position).getSearchTag()));
        if (isSearch) {
            // During a search, a tag that is empty or only whitespace stays hidden, so rows
            // matched by title alone do not show an empty tag line.
            if (!list.get(position).getSearchTag().trim().equalsIgnoreCase("")) {
                holder.txtViewSearch.setVisibility(View.VISIBLE);
            } else {
                holder.txtViewSearch.setVisibility(View.GONE);
            }
        } else
            holder.txtViewSearch.setVisibility(View.GONE);
        return view;
    }


    static class ViewHolder {
        TextView txtViewTitle, txtViewSearch;
        ImageView img_view_arrow, arrow;
        TextView txtViewNumberingLeft, txtViewNumberingRight;

        public ViewHolder(View view) {

            txtViewTitle = (TextView) view.findViewById(R.id.tv);
            txtViewSearch = (TextView) view.findViewById(R.id.txt_view_search);
            img_view_arrow = (ImageView) view.findViewById(R.id.img_view_arrow);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            txtViewNumberingLeft = (TextView) view.findViewById(R.id.txt_view_numbering_left);
            txtViewNumberingRight = (TextView) view.findViewById(R.id.txt_view_numbering_right);
        }
    }

    public void setText() {

    }

    public void filter(String queryText) {
        // The caller's list is emptied and refilled in place. An empty query restores all items
        // and turns search mode off.
        list.clear();
        if (queryText.length() == 0) {
            list.addAll(searchList);
            isSearch = false;
        } else {
            for (EpubInfo item : searchList) {
                // An item matches if the lowercase query occurs in either its decoded title or its
                // decoded search tag. For example, "tire" finds an item titled "Wheels" whose tag
                // is "Tire pressure".
                if (StringHelper.convertFromUTF8(item.getTitle()).toLowerCase().contains(queryText.toLowerCase())
                        || StringHelper.convertFromUTF8(item.getSearchTag()).toLowerCase().contains(queryText.toLowerCase())) {

                    list.add(item);
                }
            }
            // Set after the list is filled, so the redraw below shows the tags.
            isSearch = true;
        }
        notifyDataSetChanged();
    }
}
