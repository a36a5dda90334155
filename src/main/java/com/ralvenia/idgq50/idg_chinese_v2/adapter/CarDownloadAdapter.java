/*
 * RecyclerView adapter for the car picker in CarDownloadActivity. Each row shows a car image and
 * name plus a button whose look depends on whether the car's status is "1" (explore) or not
 * (download). On tap, the adapter checks again, on disk and in CommonDao, whether the car is
 * ready. If it is, the adapter stores the car id in Values.carType, copies the car's stored
 * language into PreferenceUtil and opens HomeActivity. Otherwise it sets
 * CarDownloadActivity.carType and asks that activity to continue, requesting the runtime
 * permission first where needed. The context passed in must be the CarDownloadActivity itself,
 * because the download path casts it to that class.
 */
package com.ralvenia.idgq50.idg_chinese_v2.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvenia.idgq50.idg_chinese_v2.CarDownloadActivity;
import com.ralvenia.idgq50.idg_chinese_v2.HomeActivity;
import com.ralvenia.idgq50.idg_chinese_v2.R;
import com.ralvenia.idgq50.idg_chinese_v2.database.CommonDao;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;
import com.ralvenia.idgq50.idg_chinese_v2.utils.IDGApp;
import com.ralvenia.idgq50.idg_chinese_v2.utils.Values;

import java.io.File;
import java.util.ArrayList;

public class CarDownloadAdapter extends RecyclerView.Adapter<CarDownloadAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<CarInfo> car_list;
    private Typeface tf;
    private PreferenceUtil preferenceUtil;

    private Activity activity;
    private CommonDao commonDao;

    public CarDownloadAdapter(Activity activity, Context context, ArrayList<CarInfo> car_list) {
        this.context = context;
        this.car_list = car_list;
        this.activity = activity;
        preferenceUtil = new PreferenceUtil(context);
        // Loaded once and shared by every row. createFromAsset throws if the font asset cannot be
        // found.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Bold.ttf");
        commonDao = CommonDao.getInstance();
    }

    @NonNull
    @Override
    public CarDownloadAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_download_row, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CarDownloadAdapter.MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {

        final CarInfo carInfo = car_list.get(position);
        myViewHolder.txt_download_status.setTypeface(tf);
        myViewHolder.txt_car_Name.setTypeface(tf);
        // The literal is the receiver, so a null status is allowed. Status "1" gives the explore
        // icon and a black label. Any other value, including null, gives the download icon and a
        // white label.
        if ("1".equalsIgnoreCase(carInfo.getStatus())) {
            IDGApp.getInstance().setCarImage(carInfo.getId(), myViewHolder.car_image);
            myViewHolder.download_Image.setBackgroundResource(R.drawable.explore_now);
            myViewHolder.txt_car_Name.setText(carInfo.getName());
            myViewHolder.txt_download_status.setText(R.string.explore_now);
            myViewHolder.txt_download_status.setTextColor(Color.parseColor("#000000"));
        } else {
            IDGApp.getInstance().setCarImage(carInfo.getId(), myViewHolder.car_image);
            myViewHolder.download_Image.setBackgroundResource(R.drawable.download_black);
            myViewHolder.txt_car_Name.setText(carInfo.getName());
            myViewHolder.txt_download_status.setText(R.string.download_now);
            myViewHolder.txt_download_status.setTextColor(Color.parseColor("#ffffff"));


        }
        // A new listener is attached on each bind, and it captures the position the row was bound
        // at.
        myViewHolder.download_Image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The car is looked up by the position captured at bind time, not by the holder's
                // current adapter position.
                CarInfo carInfo = car_list.get(position);
                File file = new File(IDGApp.getInstance().getCarPath(carInfo.getId()));
                // Both conditions must hold: the path from IDGApp.getCarPath exists, and
                // CommonDao's status for the id is 1. The status shown in the row is not
                // consulted, so a row showing "explore" still takes the download branch if the
                // file is gone.
                if (file.exists() && commonDao.getStatus(context, carInfo.getId()) == 1) {

                    Log.e(" Car Q50 Car Status", "----Language Name---   " + commonDao.getLanguageStatus(context, carInfo.getId()) + "    " + commonDao.getStatus(context, carInfo.getId()));
                    // When the picker was opened from the menu, FLAG_ACTIVITY_CLEAR_TOP makes an
                    // existing HomeActivity in the task come forward with the activities above it
                    // closed. The flag is then reset so the next pick takes the plain branch.
                    if (Values.carDownloadfromMenu) {


                        Values.carType = carInfo.getId();
                        // The car's language is saved before HomeActivity starts, so that screen
                        // reads this car's language.
                        preferenceUtil.setSelectedLang(commonDao.getLanguageStatus(context, carInfo.getId()));

                        context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        Values.carDownloadfromMenu = false;
                    } else {

                        Values.carType = carInfo.getId();
                        preferenceUtil.setSelectedLang(commonDao.getLanguageStatus(context, carInfo.getId()));

                        context.startActivity(new Intent(context, HomeActivity.class));
                    }

                } else {
                    Log.e("Q50 Car Status", "----Language Name---  2 " + commonDao.getLanguageStatus(context, carInfo.getId()));

                    // Set before callNext or the permission request, so the id is in place on
                    // every path that continues the download.
                    CarDownloadActivity.carType = carInfo.getId();
                    // Below Android 6.0 (M), permissions are granted at install time, so the
                    // download continues directly. From M on, checkPermission decides between
                    // continuing and requesting the permission.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        ((CarDownloadActivity) context).callNext();
                    } else {
                        if (((CarDownloadActivity) context).checkPermission()) {

                            ((CarDownloadActivity) context).callNext();

                        } else if (!((CarDownloadActivity) context).checkPermission()) {

                            ((CarDownloadActivity) context).requestPermission();
                        }
                    }

                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return car_list.size();
    }

    /**
     * Holds the four row views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView car_image, download_Image;
        TextView txt_car_Name, txt_download_status;

        MyViewHolder(View itemView) {
            super(itemView);

            txt_car_Name = itemView.findViewById(R.id.car_name);
            txt_download_status = itemView.findViewById(R.id.txtView_download);
            car_image = itemView.findViewById(R.id.img_view);
            download_Image = itemView.findViewById(R.id.img_view_bottom);
        }
    }
}
