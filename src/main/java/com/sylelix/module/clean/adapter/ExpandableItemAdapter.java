/*
 * Binds a two-level list where FirstNode rows are expandable headers and SecondNode rows each show
 * one app. The constructor registers one row layout per item type. convert picks a branch by the
 * holder's view type and casts the item to match, so an item's getItemType must agree with its
 * class. Header rows show a title, a description and an up or down arrow taken from isExpanded.
 * Child rows show an icon looked up by package name through loadIcon, plus a description.
 */
package com.sylelix.module.clean.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.module.clean.R;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_HEAD = 0;
    public static final int TYPE_LEVEL_CHILD = 1;

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // The type constants are the keys of the layout registry and of the switch in convert; a
        // new type needs both, or its rows get no data.
        addItemType(TYPE_LEVEL_HEAD, R.layout.view_temperature_result_head_item);
        addItemType(TYPE_LEVEL_CHILD, R.layout.view_temperature_result_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_HEAD:
                // The cast holds only while FirstNode is the only class reporting TYPE_LEVEL_HEAD;
                // any other class with that type throws ClassCastException.
                final FirstNode firstNode = (FirstNode) item;
                // The arrow is chosen from isExpanded at bind time, so it changes only when the
                // row is bound again.
                holder.setText(R.id.clean_temperature_scan_result_head_item_title, firstNode.mTitle)
                        .setText(R.id.clean_temperature_scan_result_head_item_des,firstNode.mDes)
                        .setImageResource(R.id.clean_temperature_scan_result_head_item_icon, R.drawable.ic_temperature_scan_app_icon)
                        .setImageResource(R.id.clean_temperature_scan_result_head_item_up_icon, firstNode.isExpanded() ? R.drawable.ic_temperature_scan_up_icon : R.drawable.ic_temperature_scan_down_icon);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getAdapterPosition();
                    }
                });
                break;
            case TYPE_LEVEL_CHILD:
                final SecondNode secondNode = (SecondNode) item;
                SimpleDraweeView imgView = holder.getView(R.id.clean_temperature_scan_result_head_item_icon);

                // loadIcon returns null for a package that is not installed, and
                // setBackground(null) then clears the background.
                imgView.setBackground(loadIcon(secondNode.mPackageName));
                holder.setText(R.id.clean_temperature_scan_result_item_des, secondNode.mDes);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }

    /**
     * Header entry; its children come from AbstractExpandableItem, and level 0 puts it at the top
     * of the tree.
     */
    public static class FirstNode extends AbstractExpandableItem<SecondNode> implements MultiItemEntity {
        public String mTitle;
        public String mDes;

        public FirstNode(String title, String des) {
            this.mTitle = title;
            this.mDes = des;
        }

        @Override
        public int getItemType() {
            return ExpandableItemAdapter.TYPE_LEVEL_HEAD;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * The constructor sets only mDes, so mPackageName must be assigned before the row is bound for
     * loadIcon to have a name to look up.
     */
    public static class SecondNode implements MultiItemEntity {
        public String mDes;
        public String mPackageName;

        public SecondNode(String des) {
            this.mDes = des;
        }

        @Override
        public int getItemType() {
            return ExpandableItemAdapter.TYPE_LEVEL_CHILD;
        }
    }

    /**
     * Asks the app context's PackageManager for the installed app's icon; a NameNotFoundException
     * is printed and null is returned.
     */
    private Drawable loadIcon(String pkgName) {
        Drawable dr = null;
        PackageManager mPackageManager = BaseApp.getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(pkgName, 0);
            dr = applicationInfo.loadIcon(mPackageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return dr;
    }
}
