/*
 * RecyclerView adapter for a settings list of InputSwitch rows, whose getType picks one of four
 * kinds: title, menu, switch or tip. The checked state of switch rows is kept in booleanlist, a
 * list parallel to inputSwitchs. setInputSwitchs seeds it, and updateItem or a user toggle changes
 * it, so bound switches show this list rather than the beans. Menu rows send clicks to
 * ItemViewListener. Switch rows that have a save key write each toggle to KVStorage and notify
 * ItemChangeListener.
 */
package com.sylelix.module.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.widget.AppToggleButton;
import com.sylelix.module.setting.R;
import com.sylelix.msetting.export.bean.InputSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :设置 输入 的adapter*/
public class SettingInputAdapter extends RecyclerView.Adapter<SettingInputAdapter.InputHolder> {

    private Context context;
    private List<InputSwitch> inputSwitchs;
    private ItemViewListener itemViewListener;
    private ItemChangeListener itemChangeListener;
    /**
     * Index i holds the checked state of row i. Only switch rows read it, but it is filled for
     * every row so indexes line up.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
  /**
   * Not read anywhere in this adapter; these are public constants for other code.
   */
  public   static final String KEY_SETTING_SWITCH_QWENUMER = "KEY_SETTING_SWITCH_QWENUMER";
  public   static final String KEY_SETTING_SWITCH_WORD_SIZE = "KEY_SETTING_SWITCH_WORD_SIZE";

    public SettingInputAdapter(Context context) {
        this.context = context;
        inputSwitchs = new ArrayList<>();
    }

    public void setItemViewListener(ItemViewListener itemViewListener) {
        this.itemViewListener = itemViewListener;
    }

    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter without any notify
     * call.
     */
    public List<InputSwitch> getInputSwitchs() {
        return inputSwitchs;
    }

    /**
     * Rebuilds booleanlist from each bean's switch status so it keeps the same length as the new
     * list, then refreshes every row. A null list throws here.
     */
    public void setInputSwitchs(List<InputSwitch> inputSwitchs) {
        this.inputSwitchs = inputSwitchs;
        booleanlist.clear();
        for (int i = 0; i < inputSwitchs.size(); i++) {
            booleanlist.add(inputSwitchs.get(i).isSwitchStatus());
        }
        notifyDataSetChanged();
    }

    //局部刷新
    public void updateItem(int pos, boolean isSelected) {
        // Only emptiness is checked, so pos must still be a valid index. Only the parallel list
        // changes; the bean's own switch status keeps its old value.
        if (booleanlist != null && booleanlist.size() > 0) {
            booleanlist.set(pos, isSelected);
            notifyItemChanged(pos);
        }
    }

    //刷新红点
    public void updateItemRedPoint(boolean isShowRedPoint) {
        for (int i = 0; i < inputSwitchs.size(); i++) {
            InputSwitch inputSwitch = inputSwitchs.get(i);
            // Rows are matched by exact title text, and every matching row is updated and rebound.
            if ("金币设置".equals(inputSwitch.getTitle())) {
                inputSwitch.setShowRedPoint(isShowRedPoint);
                notifyItemChanged(i);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the view type that onCreateViewHolder switches on.
        return inputSwitchs.get(position).getType();
    }


    @Override
    public InputHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1: 标题, 2: 菜单, 3: 开关, 4: 提示
        switch (viewType) {
            case 1:
                return new InputTitleHolder(LayoutInflater.from(context).inflate(R.layout.setting_input_title, parent, false));
            case 3:
                return new InputViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_input_switch, parent, false));
            case 2:
                return new InputMenuHolder(LayoutInflater.from(context).inflate(R.layout.setting_input_desc, parent, false));
            case 4:
                return new InputTipViewHolder(LayoutInflater.from(context).inflate(R.layout.setting_input_tip, parent, false));
            // Unknown types fall back to the title layout, so they show as title rows.
            default:
                return new InputTitleHolder(LayoutInflater.from(context).inflate(R.layout.setting_input_title, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final InputHolder holder, final int position) {
        final InputSwitch  inputSwitchV = inputSwitchs.get(position);

        if (holder instanceof InputTitleHolder) {
            ((InputTitleHolder) holder).settingTitle.setText(inputSwitchV.getTitle());
            // Title rows are not clickable.
            holder.itemView.setOnClickListener(null);
        } else if (holder instanceof InputMenuHolder) {
            ((InputMenuHolder) holder).settingTitle.setText(inputSwitchV.getTitle());
            // The status text comes from the first rule that applies: on or off when the switch
            // state is needed, "去查看" when a subtitle is needed, otherwise hidden. INVISIBLE still
            // keeps the view's space in the layout.
            if (inputSwitchV.isNeedSwitchStatus()) {
                String status = inputSwitchV.isSwitchStatus() ? "已开启" : "已关闭";
                ((InputMenuHolder) holder).settingStatus.setText(status);
                ((InputMenuHolder) holder).settingStatus.setVisibility(View.VISIBLE);
            } else {
                if (inputSwitchV.isNeedSubTitle()) {
                    ((InputMenuHolder) holder).settingStatus.setText("去查看");
                    ((InputMenuHolder) holder).settingStatus.setVisibility(View.VISIBLE);
                } else {
                    ((InputMenuHolder) holder).settingStatus.setVisibility(View.INVISIBLE);
                }
            }
            ((InputMenuHolder) holder).ivRedPoint.setImageResource(R.drawable.shape_red_point);
            ((InputMenuHolder) holder).ivRedPoint.setVisibility(inputSwitchV.isShowRedPoint() ? View.VISIBLE : View.GONE);

            // The click reports the position and bean captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemViewListener != null) {
                        itemViewListener.onItemClick(position, inputSwitchV);
                    }
                }
            });

        } else if (holder instanceof InputViewHolder) {
            ((InputViewHolder) holder).settingTitle.setText(inputSwitchV.getTitle());

            ((InputViewHolder) holder).toggleVibration.setOnCheckedChangeListener(null);
            ((InputViewHolder) holder).toggleVibration.setChecked(booleanlist.get(position));
            // The listener was cleared before setChecked so that restoring a recycled row does not
            // fire a change callback. Rows without a save key get no listener, so toggling them
            // changes neither storage nor booleanlist.
            if (!TextUtils.isEmpty(inputSwitchV.getSaveKey())) {
                ((InputViewHolder) holder).toggleVibration.setOnCheckedChangeListener(new AppToggleButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(AppToggleButton buttonView, boolean isChecked) {
                        if (!inputSwitchV.getSaveKey().equals("")) {
                            KVStorage.getDefault().saveBoolean(inputSwitchV.getSaveKey(), isChecked);
                        }
                        // Recording the new state means a rebind after scrolling shows the user's
                        // choice rather than the old value.
                        booleanlist.set(position, isChecked);
                        if (itemChangeListener != null) {
                            itemChangeListener.onItemChange(position, isChecked, inputSwitchV);
                        }
                    }
                });
            }
            // Switch rows react only through the toggle, not through a whole-row click.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return inputSwitchs.size();
    }

    /**
     * Common base type, so one adapter type parameter covers all four row holders.
     */
    public class InputHolder extends RecyclerView.ViewHolder {

        public InputHolder(View view) {
            super(view);
        }
    }

    public class InputTitleHolder extends InputHolder {
        private TextView settingTitle;

        public InputTitleHolder(View view) {
            super(view);
            settingTitle = view.findViewById(R.id.settingTitle);
        }
    }

    public class InputViewHolder extends InputHolder {
        private TextView settingTitle;
        private AppToggleButton toggleVibration;

        public InputViewHolder(View view) {
            super(view);
            settingTitle = view.findViewById(R.id.settingSwitchTitle);
            toggleVibration = view.findViewById(R.id.toggleVibration);
        }
    }

    public class InputMenuHolder extends InputHolder {
        private TextView settingTitle;
        private TextView settingStatus;
        private ImageView ivRedPoint;

        public InputMenuHolder(View view) {
            super(view);
            settingTitle = view.findViewById(R.id.settingTitle);
            settingStatus = view.findViewById(R.id.settingStatus);
            ivRedPoint = view.findViewById(R.id.ivRedPoint);
        }
    }

    public class InputTipViewHolder extends InputHolder {
        private TextView tipView;

        public InputTipViewHolder(View view) {
            super(view);
            tipView = view.findViewById(R.id.settingTip);
        }
    }

    /**
     * Called when a menu row is tapped.
     */
    public interface ItemViewListener {
        void onItemClick(int pos, InputSwitch inputSwitch);
    }

    /**
     * Called after a switch with a save key changes and its state has been stored.
     */
    public interface ItemChangeListener {
        void onItemChange(int pos, boolean isCheck, InputSwitch inputSwitch);
    }
}
