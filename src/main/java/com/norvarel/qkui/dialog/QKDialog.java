/*
 * Holds every display setting of a dialog, copied once from a Builder in the constructor. Callers
 * configure a Builder with chained setters and call build(), which picks a concrete subclass from
 * the type passed to the Builder constructor. The setters on QKDialog only overwrite the stored
 * fields. Several methods have empty bodies or return null at this level, so they change nothing
 * until a subclass such as QkBaseDialog overrides them to reach its views.
 */
package com.norvarel.qkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.qkui.R;
import com.norvarel.qkui.dialog.callback.IDialogBaseListener;
import com.norvarel.qkui.dialog.callback.IDialogNormalListener;
import com.norvarel.qkui.dialog.model.DownloadAppModel;

public class QKDialog extends Dialog {

    /**
     * These fields mirror the Builder's fields. Subclasses read them when they fill their views,
     * and the setters below overwrite them afterwards.
     */
    protected Context context;
    protected CharSequence title;
    protected CharSequence desc;
    protected CharSequence packageDesc;
    protected String positiveTxt;
    protected String negativeTxt;
    protected boolean withClose;
    protected boolean forceUpdate;
    protected String hint;
    protected int iconResId;
    protected String imgUrl;
    protected int progress;
    protected DownloadAppModel downloadAppModel;
    protected IDialogNormalListener iDialogNormalListener;
    protected IDialogBaseListener iDialogBaseListener;
    protected View itemView;
    /**
     * Stays -1 unless the Builder's two-argument setItemView supplied a height.
     */
    protected int dpHeight;
    protected int titleGravity;
    protected int descGravity;
    protected int packageDescGravity;

    /**
     * Free identifier supplied by the caller; in this class only get_id reads it.
     */
    protected String _id;


    /**
     * Applies the R.style.AlphaDialog theme and copies every Builder field except dialogType,
     * which only build() uses.
     */
    public QKDialog(Builder builder) {
        super(builder.context, R.style.AlphaDialog);
        this.context = builder.context;
        this.title = builder.title;
        this.titleGravity = builder.titleGravity;
        this.desc = builder.desc;
        this.descGravity = builder.descGravity;
        this.packageDesc = builder.packageDesc;
        this.packageDescGravity = builder.packageDescGravity;
        this.positiveTxt = builder.positiveTxt;
        this.negativeTxt = builder.negativeTxt;
        this.withClose = builder.withClose;
        this.forceUpdate = builder.forceUpdate;
        this.hint = builder.hint;
        this.iconResId = builder.iconResId;
        this.imgUrl = builder.imgUrl;
        this.progress = builder.progress;
        this.downloadAppModel = builder.downloadAppModel;
        this.itemView = builder.itemView;
        this.dpHeight = builder.dpHeight;
        this.iDialogNormalListener = builder.iDialogNormalListener;
        this.iDialogBaseListener = builder.iDialogBaseListener;
        this._id = builder._id;
    }



    /**
     * Replaces Dialog.setTitle without calling it, so only the field changes here; QkBaseDialog
     * also writes the value into its title view.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }
    public void setTitleAndGravity(CharSequence title,int titleGravity) {
        this.title = title;
        this.titleGravity = titleGravity;
    }

    /**
     * Does nothing here; QkBaseDialog applies the colour to its title view.
     */
    public void setTitleColor(int titleColor) {
    }
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
    }
    public void setDescAndGravity(CharSequence desc,int gravity) {
        this.desc = desc;
        this.descGravity = gravity;
    }

    public void setPackageDesc(CharSequence packageDesc) {
        this.packageDesc = packageDesc;
    }
    public void setPackageDescAndGravity(CharSequence packageDesc,int gravity) {
        this.packageDesc = packageDesc;
        this.packageDescGravity = gravity;
    }

    /**
     * Does nothing here; QkBaseDialog applies the colour to its description view.
     */
    public void setDescTextColor(int descTextColor) {
    }

    public void setPositiveTxt(String positiveTxt) {
        this.positiveTxt = positiveTxt;
    }
    /**
     * Empty at this level; only an overriding subclass can change a button background.
     */
    public void setPositiveBtnBgColor(int color){};
    public void setNegativeBtnBgColor(int color){};


    public void setNegativeTxt(String negativeTxt) {
        this.negativeTxt = negativeTxt;
    }


    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
    /**
     * These four hooks are empty here and only act where a subclass overrides them.
     */
    public void setTopBitmap(Bitmap bitmap){};
    public void showProgress(boolean show){};
    public void setProgress(int progress){};
    public void setNeedDownload(boolean needDownload){};

    /**
     * Stores only the view, so the dpHeight field keeps its Builder value; QkContentWrapDialog's
     * override sizes the view from the argument instead.
     */
    public void setItemView(View view,int dpHeight) {
        this.itemView = view;
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Returns null here; QkBaseDialog looks the id up in the dialog window.
     */
    public View getView(int viewId){return null;}

    public void setiDialogNormalListener(IDialogNormalListener iDialogNormalListener) {
        this.iDialogNormalListener = iDialogNormalListener;
    }

    public void setiDialogBaseListener(IDialogBaseListener iDialogBaseListener) {
        this.iDialogBaseListener = iDialogBaseListener;
    }

    /**
     * All six view getters return null here; QkBaseDialog overrides the title, description and
     * button getters to return its views.
     */
    public ImageView getTopImageView(){return null;};
    public TextView getTitleTextView(){return null;};
    public TextView getDescTextView(){return null;};
    public TextView getPackageTextView(){return null;};
    public TextView getPositiveTextView(){return null;};
    public TextView getNegativeTextView(){return null;};


    /**
     * Every setter stores its argument unchecked and returns this so calls can be chained; nothing
     * is validated until a subclass uses the values.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        /**
         * The one-argument setTitle, setDesc and setPackageDesc leave their gravity at
         * Gravity.CENTER.
         */
        private int titleGravity = Gravity.CENTER;
        private CharSequence desc;
        private int descGravity = Gravity.CENTER;
        private CharSequence packageDesc;
        private int packageDescGravity = Gravity.CENTER;
        private String positiveTxt;
        private String negativeTxt;
        private boolean withClose;
        private boolean forceUpdate;
        private String hint;
        /**
         * Remains -1 unless setIconResId is called.
         */
        private int iconResId = -1;
        private String imgUrl;
        private int progress;

        private String _id;
        /**
         * Remains -1 unless the two-argument setItemView is called; QkContentWrapDialog uses
         * wrap-content height for any value not above zero.
         */
        protected int dpHeight = -1;

        private DownloadAppModel downloadAppModel;

        private IDialogNormalListener iDialogNormalListener;
        private IDialogBaseListener iDialogBaseListener;

        private View itemView;

        /**
         * Selects the subclass in build(); the one-argument constructor sets 1001.
         */
        private int dialogType;


        public Builder(Context context) {
            this.context = context;
            this.dialogType = 1001;
        }

        /**
         * The type value is not checked here; build() decides what it produces.
         */
        public Builder(Context context,int type) {
            this.context = context;
            this.dialogType = type;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
        public Builder setTitle(CharSequence title,int titleGravity) {
            this.title = title;
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder setPackageDesc(CharSequence packageDesc) {
            this.packageDesc = packageDesc;
            return this;
        }
        public Builder setPackageDesc(CharSequence packageDesc,int packageDescGravity) {
            this.packageDesc = packageDesc;
            this.packageDescGravity = packageDescGravity;
            return this;
        }

        public Builder setDesc(CharSequence desc) {
            this.desc = desc;
            return this;
        }
        public Builder setDesc(CharSequence desc,int descGravity) {
            this.desc = desc;
            this.descGravity = descGravity;
            return this;
        }

        public Builder setPositiveTxt(String positiveTxt) {
            this.positiveTxt = positiveTxt;
            return this;
        }

        public Builder setNegativeTxt(String negativeTxt) {
            this.negativeTxt = negativeTxt;
            return this;
        }

        public Builder setWithClose(boolean withClose) {
            this.withClose = withClose;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setDownloadAppModel(DownloadAppModel downloadAppModel) {
            this.downloadAppModel = downloadAppModel;
            return this;
        }

        public Builder setDialogNormalListener(IDialogNormalListener iDialogNormalListener) {
            this.iDialogNormalListener = iDialogNormalListener;
            return this;
        }

        public Builder setiDialogBaseListener(IDialogBaseListener iDialogBaseListener) {
            this.iDialogBaseListener = iDialogBaseListener;
            return this;
        }

        /**
         * Leaves dpHeight unchanged, so it stays -1 unless set earlier.
         */
        public Builder setItemView(View itemView) {
            this.itemView = itemView;
            return this;
        }
        public Builder setItemView(View itemView,int dpHeight) {
            this.itemView = itemView;
            this.dpHeight = dpHeight;
            return this;
        }

        public Builder set_id(String _id) {
            this._id = _id;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings. Types 1002 through 1008 each
         * map to one subclass, and any other value, including the default 1001, falls through to
         * QkNormalDialog. For example, new Builder(ctx, 1007).build() returns a
         * QkContentWrapDialog.
         */
        public QKDialog build() {
            switch (this.dialogType) {
                case 1002: {
                    return new QkInputDialog(this);
                }
                case 1003: {
                    return new QkDownloadAppDialog(this);
                }
                case 1004: {
                    return new QkWithImgInDialog(this);
                }
                case 1005: {
                    return new QkWithImgOutDialog(this);
                }
                case 1006: {
                    return new QkImgPlaceHolderDialog(this);
                }
                case 1007: {
                    return new QkContentWrapDialog(this);
                }
                case 1008: {
                    return new QkUpdateAPPDialog(this);
                }
            }
            return new QkNormalDialog(this);
        }
    }
}
