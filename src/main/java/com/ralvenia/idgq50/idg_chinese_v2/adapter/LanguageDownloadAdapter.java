/*
 * RecyclerView adapter for the language list. Each row shows a LanguageInfo's image and name, plus
 * a tick. The tick appears only when the item is marked selected and its id maps, through
 * languageShortName, to the language code stored in PreferenceUtil. The first row gets a different
 * top margin from the rows after it. notifyData swaps the backing list but does not redraw, so
 * callers must call a notify method afterwards for the change to show.
 */
package com.ralvenia.idgq50.idg_chinese_v2.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.R;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.model.LanguageInfo;

import java.util.ArrayList;

public class LanguageDownloadAdapter extends RecyclerView.Adapter<LanguageDownloadAdapter.MyViewHolder> {


    /**
     * Indexed by LanguageInfo id: id 0 maps to "en" and id 1 to "ar". A selected item with any
     * other id throws ArrayIndexOutOfBoundsException when bound.
     */
    private String[] languageShortName = new String[]{"en", "ar"};
    private PreferenceUtil preferenceUtil;
    /**
     * Pixel margins, reread from the dimension resources on every bind.
     */
    private int marginLeft, marginAll, marginSetting;
    private Typeface tf;
    private ArrayList<LanguageInfo> language_list;
    private Context context;

    public LanguageDownloadAdapter(Context context, ArrayList<LanguageInfo> language_list) {

        this.context = context;
        this.language_list = language_list;
        preferenceUtil = new PreferenceUtil(context);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Light.ttf");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView txtViewTitle;
        CheckBox checkBox;
        RelativeLayout relative_layout_language;

        public MyViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.img_view);
            txtViewTitle = (TextView) view.findViewById(R.id.txt_title);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            relative_layout_language = (RelativeLayout) view.findViewById(R.id.relative_layout_language);
        }
    }

    @Override
    public LanguageDownloadAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.language_selection_row, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LanguageDownloadAdapter.MyViewHolder myViewHolder, int position) {

        LanguageInfo languageInfo = language_list.get(position);
        myViewHolder.imageView.setBackgroundResource(languageInfo.getImage());
        myViewHolder.txtViewTitle.setTypeface(tf);
        myViewHolder.txtViewTitle.setText(languageInfo.getName());

        // getDimension returns pixels as a float, and the int cast truncates any fraction.
        marginLeft = (int) context.getResources().getDimension(R.dimen.margin_left);
        marginAll = (int) context.getResources().getDimension(R.dimen.margin_all);
        marginSetting = (int) context.getResources().getDimension(R.dimen.margin_setting);

        // The first row uses margin_left as its top margin and later rows use margin_setting;
        // every row uses margin_all on the left and right. New params are set on every bind,
        // because a recycled holder may have been used at either kind of position.
        if (position == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginAll, marginLeft, marginAll, 0);
            myViewHolder.relative_layout_language.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginAll, marginSetting, marginAll, 0);
            myViewHolder.relative_layout_language.setLayoutParams(params);

        }
        // Both conditions are needed. For example, a selected item with id 1 shows the tick only
        // while the stored language is "ar".
        if (languageInfo.isSelected()) {
            if (preferenceUtil.getSelectedLang().equalsIgnoreCase(languageShortName[languageInfo.getId()])) {

                myViewHolder.checkBox.setVisibility(View.VISIBLE);
                // The tick drawable replaces the checkbox's default button graphic.
                myViewHolder.checkBox.setButtonDrawable(R.drawable.tick_icon);
            } else {
                myViewHolder.checkBox.setVisibility(View.GONE);
            }

        } else {
            myViewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return language_list.size();
    }

    public void notifyData(ArrayList<LanguageInfo> languageInfos) {
        // Only the reference is replaced: the list passed in is used directly, and no notify call
        // is made here.
        this.language_list = languageInfos;

    }
}
