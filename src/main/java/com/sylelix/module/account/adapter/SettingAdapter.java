/*
 * Lists settings menu rows in a RecyclerView from a caller-supplied list of SettingMenuData,
 * filling each row's title, optional subtitle, arrow and status icon. Row clicks are forwarded
 * with the bound item and its position to the one listener set through setItemClickListener; it is
 * read when the click happens, so it can be set or replaced after binding. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.sylelix.module.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.account.export.bean.SettingMenuData;
import com.sylelix.module.account.R;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<SettingMenuData> dataList;
    private Context mContext;

    private OnItemClickListener itemClickListener;

    public SettingAdapter(Context context, List<SettingMenuData> list) {
        this.mContext = context;
        this.dataList = list;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.account_adapter_linear_setting, parent, false);
        SettingHolder settingHolder = new SettingHolder(view);
        return settingHolder;
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, final int position) {
        // Skips binding for a null list or a position past the end, leaving the row as inflated or
        // as last bound.
        if (null != dataList && dataList.size() > position) {
            final SettingMenuData settingMenuData = dataList.get(position);
            holder.menuText.setText(settingMenuData.getMenuText());
            holder.subMenuText.setText(settingMenuData.getMenuSubText());
            // An empty or null subtitle is set GONE so it takes no space.
            holder.subMenuText.setVisibility(TextUtils.isEmpty(settingMenuData.getMenuSubText()) ? View.GONE : View.VISIBLE);
            // INVISIBLE keeps the arrow's space in the layout, unlike the GONE used for the
            // subtitle and status icon.
            holder.nextImage.setVisibility(settingMenuData.isJump() ? View.VISIBLE : View.INVISIBLE);
            // A resource id of 0 means no icon; any other value is loaded and shown.
            if (settingMenuData.getStatusIcon() != 0) {
                holder.statusImage.setImageResource(settingMenuData.getStatusIcon());
                holder.statusImage.setVisibility(View.VISIBLE);
            } else {
                holder.statusImage.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so the captured item and position match the
            // row's current data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(view, settingMenuData, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return null != dataList ? dataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class SettingHolder extends RecyclerView.ViewHolder {

        public TextView menuText, subMenuText;
        public ImageView nextImage, statusImage;

        public SettingHolder(View v) {
            super(v);
            menuText = (TextView) v.findViewById(R.id.txtSettingMenu);
            subMenuText = (TextView) v.findViewById(R.id.txtSettingSub);
            nextImage = (ImageView) v.findViewById(R.id.ivJP);
            statusImage = (ImageView) v.findViewById(R.id.statusSettingMenu);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SettingMenuData settingMenuData, int position);
    }
}
