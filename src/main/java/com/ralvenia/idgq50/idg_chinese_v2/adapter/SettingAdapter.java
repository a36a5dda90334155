/*
 * Lists the cars in a RecyclerView, one row per CarInfo, with a cross icon for rows whose status
 * is "1" and a download icon for the rest. A tap on a row's language button opens
 * LanguageSelectionActivity for that car, but only if the car's folder exists. A tap on the right
 * area of a row opens the same screen for rows whose status is not "1". For a status "1" car other
 * than Values.carType, it starts two confirmation dialogs that end in removeCar. removeCar deletes
 * the car folder, writes status "0" through CommonDao, reloads every car into IDGApp and points
 * the adapter at that new list.
 */
package com.ralvenia.idgq50.idg_chinese_v2.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.LanguageSelectionActivity;
import com.ralvenia.idgq50.idg_chinese_v2.R;
import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {
    private Context context;
    private CommonDao commonDao;
    private Activity activity;
    private Typeface tf;
    /**
     * Row data. The inner holders read this field when a click happens, so they see any list that
     * notifyData has swapped in.
     */
    private ArrayList<CarInfo> list;

    public SettingAdapter(Context context, ArrayList<CarInfo> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        commonDao = CommonDao.getInstance();
        // The font is loaded once per adapter and shared by every row.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Light.ttf");

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CarInfo info = list.get(position);
        // A recycled row may have been disabled as the car in use; each bind enables it again.
        holder.layout_right.setEnabled(true);
        // Calling equalsIgnoreCase on the literal means a null status falls to the download
        // branch.
        if ("1".equalsIgnoreCase(info.getStatus())) {
            holder.car1button.setImageResource(R.drawable.cross);
            holder.txt_view_q30.setTypeface(tf);
            holder.txt_view_q30.setText(info.getName());
        } else {
            holder.car1button.setImageResource(R.drawable.download);
            holder.txt_view_q30.setTypeface(tf);
            holder.txt_view_q30.setText(info.getName());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only swaps the reference. Rows redraw after a separate notifyDataSetChanged, which removeCar
     * makes right after this call.
     */
    public void notifyData(ArrayList<CarInfo> list) {
        this.list = list;
    }

    /**
     * Non-static so it can reach the adapter's list, activity and commonDao. It listens on both
     * the language button and the right area.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView car1button_lang, car1button;
        TextView txt_view_q30;
        RelativeLayout layout_right;

        public MyViewHolder(View view) {
            super(view);
            car1button_lang = (ImageView) view.findViewById(R.id.car1button_lang);
            car1button_lang.setOnClickListener(this);
            car1button = (ImageView) view.findViewById(R.id.car1button);
            txt_view_q30 = (TextView) view.findViewById(R.id.txt_view_q30);
            layout_right = (RelativeLayout) view.findViewById(R.id.layout_right);
            layout_right.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition resolves the row at click time, so the click acts on the car now
            // bound to this holder, not the one bound when the holder was created.
            switch (view.getId()) {
                case R.id.car1button_lang:
                    // The path comes from the car id. If the folder does not exist, the tap does
                    // nothing.
                    File file = new File(IDGApp.getInstance().getCarPath(list.get(getAdapterPosition()).getId()));
                    if (file.exists())
                        activity.startActivity(new Intent(activity, LanguageSelectionActivity.class).putExtra("carType", list.get(getAdapterPosition()).getId()));

                    break;
                case R.id.layout_right:
                    // Status "1" rows, the ones drawn with a cross, lead toward removal. Every
                    // other row opens language selection with the car id passed as "carType".
                    if (list.get(getAdapterPosition()).getStatus().equalsIgnoreCase("1")) {
                        // the car currently in use cannot be removed
                        if (Values.carType == list.get(getAdapterPosition()).getId()) {
                            // The area stays disabled until onBindViewHolder runs for this row
                            // again.
                            layout_right.setEnabled(false);
                        } else {
                            showAlert(list.get(getAdapterPosition()).getId(), car1button);

                        }
                    } else {
                        activity.startActivity(new Intent(activity, LanguageSelectionActivity.class).putExtra("carType", list.get(getAdapterPosition()).getId()));
                    }
                    break;
            }
        }

        /**
         * First confirmation step. The positive button opens the second dialog, and the negative
         * button closes it with no change.
         */
        public void showAlert(final int carId, final ImageView img) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.alert_title10));
            builder.setMessage(activity.getResources().getString(R.string.alert_msg30));
            builder.setPositiveButton(activity.getResources().getString(R.string.alert_msg14), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showAlert2(carId, img);
                }
            });
            builder.setNegativeButton(activity.getResources().getString(R.string.alert_msg34), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog dialog = builder.create();

            dialog.show();
        }

        /**
         * Second confirmation step. removeCar runs only from this dialog's positive button.
         */
        public void showAlert2(final int carId, final ImageView img) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.alert_title10));
            builder.setMessage(activity.getString(R.string.alert_msg31));
            builder.setPositiveButton(activity.getResources().getString(R.string.alert_title10), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeCar(carId, img);
                }
            });
            builder.setNegativeButton(activity.getResources().getString(R.string.alert_msg34), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog dialog = builder.create();

            dialog.show();
        }

        public void removeCar(int carId, ImageView view) {

            try {
                // A failed delete is only logged and the status update below still runs, so the
                // database can hold "0" for the car even when some of its files remain.
                FileUtils.deleteDirectory(new File(IDGApp.getInstance().getCarPath(carId)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            commonDao.updateCarStatus(context, carId, "0");
            view.setImageResource(R.drawable.cross);
            // Reloads the full car list from the database into the IDGApp cache. The adapter then
            // uses that same list, so the redraw shows the new status.
            IDGApp.getInstance().setCarAllList(commonDao.getAllCarList(context));
            notifyData(IDGApp.getInstance().getCarAllList());
            notifyDataSetChanged();
        }
    }

}
