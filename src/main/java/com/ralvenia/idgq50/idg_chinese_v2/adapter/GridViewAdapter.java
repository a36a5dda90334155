/*
 * GridView adapter that shows one image per EpubInfo, loaded from disk as path +
 * "/combimeter_N_g.png", where N is the item's index plus one. Each cell is sized from the width
 * passed in. filter narrows the shown items by title text, copying from searchList, a snapshot
 * taken in the constructor. The list passed in is therefore changed in place, and items added to
 * it later never become part of the filter source.
 */
package com.ralvenia.idgq50.idg_chinese_v2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.R;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Logger;
import com.ralvenia.idgq50.idg_chinese_v2.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<EpubInfo> list;
    /**
     * Directory that holds the combimeter images.
     */
    private String path;
    /**
     * The constructor does not store its height argument; cell height comes from this width
     * instead.
     */
    private int width;
    private List<EpubInfo> searchList;

    public GridViewAdapter(Context context, List<EpubInfo> list, String path, int width, int height) {
        this.context = context;
        this.list = list;
        // Full item set used by filter as its source; list holds only the visible subset.
        this.searchList = new ArrayList<>(list);
        this.path = path;
        this.width = width;
        inflater = LayoutInflater.from(this.context);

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
            view = inflater.inflate(R.layout.gray_row, parent, false);

            holder = new ViewHolder(view);
            holder.imageButton = (ImageView) view.findViewById(R.id.img_btn);
            holder.constraintLayout = view.findViewById(R.id.constraintLayout);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Item indexes start at 0 but file numbers start at 1, so index 0 loads
        // combimeter_1_g.png. createFromPath returns null if the file cannot be decoded, which
        // leaves the image empty.
        String path1 = path + "/combimeter_" + (list.get(position).getIndex() + 1) + "_g.png";
        Drawable drawable = Drawable.createFromPath(path1);

        Logger.error("Combimeter", "combimeter_ " + (list.get(position).getIndex() + 1));
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Each cell is 30% of the width, and its height is 0.65333 times its width. For example, a
        // width of 1080 gives a cell 324 wide and (int)(324 × 0.65333) = 211 high.
        layoutParams.width = (int) (width * 0.3);
        layoutParams.height = (int) (layoutParams.width * 0.6533333333333333);
        holder.imageButton.setImageDrawable(drawable);
        holder.constraintLayout.setLayoutParams(layoutParams);

        return view;
    }


    static class ViewHolder {
        ConstraintLayout constraintLayout;
        ImageView imageButton;

        public ViewHolder(View view) {
            imageButton = (ImageView) view.findViewById(R.id.img_btn);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraintLayout);

        }
    }

    public void filter(String queryText) {
        // Cleared and refilled in place, so the caller's list object changes too. An empty query
        // restores every item.
        list.clear();
        if (queryText.length() == 0) {
            list.addAll(searchList);
        } else {
            for (EpubInfo item : searchList) {
                // Case-insensitive substring match on the decoded title; for example, the query
                // "oil" matches "Engine Oil".
                if (StringHelper.convertFromUTF8(item.getTitle()).toLowerCase().contains(queryText.toLowerCase())) {

                    list.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

}
