/*
 * Shows a single top image with a close icon beneath it. The image comes from the inherited
 * iconResId when the dialog is built, or later from setIconResId or setTopBitmap. Tapping the
 * image hands it to the listener, or dismisses the dialog when no listener is set. The close icon
 * notifies the listener and then always dismisses.
 */
package com.norvarel.qkui.dialog;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.qkui.R;

/**
 * <p>
 * 图片占位Dialog
 * </p>
 */

public class QkImgPlaceHolderDialog extends QkBaseDialog implements View.OnClickListener{

    private ImageView ivTop;
    private ImageView ivBottom;

    public QkImgPlaceHolderDialog(QKDialog.Builder builder) {
        super(builder);
        initViews();
        initListeners();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_placeholder,null);
        setContentView(rootView);
        ivTop = (ImageView) findViewById(R.id.qkui_dialog_iv_top);
        ivBottom = (ImageView) findViewById(R.id.qkui_dialog_iv_bottom_colse);
        // Outside taps do not close the dialog; only the image handler or the close icon calls
        // dismiss here.
        setCanceledOnTouchOutside(false);

        if(iconResId > 0){
            ivTop.setImageResource(iconResId);
        }
    }
    private void initListeners() {
        ivTop.setOnClickListener(this);
        ivBottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.qkui_dialog_iv_top){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onTopImgClick(this, ivTop);
            }else{
                dismiss();
            }
        }else if(view.getId() == R.id.qkui_dialog_iv_bottom_colse){
            if(iDialogNormalListener != null){
                iDialogNormalListener.onIvCloseClick();
            }

            dismiss();
        }
    }

    @Override
    public void setIconResId(int iconResId) {
        super.setIconResId(iconResId);
        // ivTop is null until initViews runs, so a call made before then only reaches the base
        // class.
        if(iconResId > 0 && ivTop != null){
            ivTop.setImageResource(iconResId);
        }
    }

    @Override
    public void setTopBitmap(Bitmap topBitmap) {
        super.setTopBitmap(topBitmap);
        // A null bitmap leaves the current image in place.
        if(ivTop != null && topBitmap != null){
            ivTop.setImageBitmap(topBitmap);
        }
    }

    @Override
    public ImageView getTopImageView() {
        return ivTop;
    }
}
