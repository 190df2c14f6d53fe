/*
 * Collects a written suggestion, a contact string and up to three images, then submits them as one
 * feedback request. Images are picked from the gallery, copied into the download directory and
 * shown in a horizontal list whose last slot is an "add" placeholder while fewer than three are
 * chosen. On submit, each image is uploaded to OSS in parallel; the bare object URLs are gathered
 * in serverFileUrls and, once their count reaches toUploadFileSize, joined with commas and passed
 * to doFeedback. With no images, doFeedback is called directly with an empty string. Success
 * closes the screen; any failure hides the progress overlay and keeps the form.
 */
package com.sylelix.module.account.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sylelix.account.export.SugarTask;
import com.sylelix.account.export.bean.FeedbackBody;
import com.sylelix.account.export.bean.FeedbackImgItem;
import com.sylelix.account.export.bean.OssData;
import com.sylelix.lib.api.SMApiTools;
import com.sylelix.lib.base.BaseActivity;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.ConfigUtil;
import com.sylelix.lib.utils.FileUtils;
import com.sylelix.lib.utils.JoinQQGroutUtils;
import com.sylelix.lib.utils.JsonUtil;
import com.sylelix.lib.utils.Logger;
import com.sylelix.lib.utils.SdCStorageUtils;
import com.sylelix.lib.utils.StringUtils;
import com.sylelix.lib.utils.ToastUtils;
import com.sylelix.lib.widget.ToolbarWidget;
import com.sylelix.module.account.R;
import com.sylelix.module.account.adapter.FeedbackListAdapter;
import com.sylelix.module.account.api.AccountApi;
import com.jk.retrofit.api.ApiCreateServices;
import com.jk.retrofit.api.OnHttpResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * Keeps form state in fields that the text watchers, the image callbacks and the upload callbacks
 * all read and write, so every step runs against this one instance.
 */
public class FeedbackActivity extends BaseActivity{

    /**
     * Set to the empty placeholder file created in selectPhoto() just before the picker starts.
     */
    private String imgPath;
    /**
     * Request code that onActivityResult matches, so results from any other request are ignored.
     */
    private static final int REQUEST_SELECT_IMAGE = 1000;

    //最大添加数量是3张图片
    private final int LIMIT = 3;

    /**
     * Holds the chosen images plus at most one trailing add item; the add item's presence tells
     * the other methods whether another image can be added.
     */
    private FeedbackListAdapter adapter;
    private EditText edi;
    private TextView numTv;
    private ToolbarWidget titleBar;
    private TextView txtReportLabel;
    private TextView leftIcon;
    private TextView titleTv;
    private TextView rightTv;
    private EditText qqEdi;
    private TextView qqTv;
    private TextView doCommit;
    private RecyclerView recyclerView;
    private RecyclerView reportListView;
    private ScrollView rootLayout;
    private RelativeLayout progressBar;
    private RelativeLayout rlQQGroupLayout;

    /**
     * Kept in step with edi by its watcher; doFeedback sends it as the body content.
     */
    private String content = "";
    /**
     * Trimmed copy of qqEdi, sent as the contact field; whitespace-only input becomes an empty
     * string.
     */
    private String connectStr;
    /**
     * Picks both the layout in setFeedBackView and the typeEnum sent in doFeedback, so the two
     * always agree.
     */
    private boolean isFeedBack = true;

    /**
     * Views are looked up and the adapter is built before initAdd() runs at the end, because
     * initAdd() writes into the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_feedback);
        titleBar = (ToolbarWidget) findViewById(R.id.titleBar);
        txtReportLabel = (TextView) findViewById(R.id.txt_report_label);
        edi = (EditText) findViewById(R.id.edi);
        numTv = (TextView) findViewById(R.id.numTv);
        doCommit = (TextView) findViewById(R.id.doCommit);
        qqEdi = (EditText) findViewById(R.id.qqEdi);
        qqTv = (TextView) findViewById(R.id.qqTv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        reportListView = (RecyclerView) findViewById(R.id.list_report_type);
        rootLayout = (ScrollView) findViewById(R.id.rootLayout);
        progressBar = (RelativeLayout) findViewById(R.id.progressBar);

        qqTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinQQGroutUtils.joinQQGroup(FeedbackActivity.this);
            }
        });

        doCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden again only by the success or failure paths of the upload
                // or the request.
                progressBar.setVisibility(View.VISIBLE);
                // More than one item means at least one real image, because a lone item is always
                // the add placeholder; three images with no placeholder also count as more than
                // one.
                if (adapter.getItemCount() > 1) {
                    upload();
                } else {
                    doFeedback("");
                }

            }
        });
        rlQQGroupLayout = (RelativeLayout) findViewById(R.id.rl_qqgroup_layout);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // Tapping empty space in the scroll view hides the keyboard for both inputs.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeybord(edi, FeedbackActivity.this);
                closeKeybord(qqEdi, FeedbackActivity.this);
            }
        });

        // Each slot gets a third of the screen width after 46dp is taken off. For example, a
        // 1080px screen at density 3 gives 46dp = 138px, so (1080 − 138) / 3 = 314px.
        adapter = new FeedbackListAdapter((ScreenUtils.getScreenSize(BaseApp.getContext())[0] - AutoSizeUtils.dp2px(BaseApp.getContext(), 46)) / 3);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Records which slot was tapped so dealAlbum() writes the picked image there.
                // Tapping a filled slot replaces its image.
                currentDealPosition = position;
                selectPhoto();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Shared by every row's child views, so taps on any two delete buttons within 600 ms
            // count as one.
            private long lastClickTime;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (System.currentTimeMillis() - lastClickTime < 600) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (view.getId() == R.id.doDelete) {
                    // The item is removed from the backing list first, then the adapter is told,
                    // so the list and the view stay in step.
                    FeedbackActivity.this.adapter.getData().remove(position);
                    FeedbackActivity.this.adapter.notifyItemRemoved(position);
                    // If the list was full (three images and no placeholder), it now ends in an
                    // image, so a placeholder is appended. For example, [img, img, img] minus one
                    // becomes [img, img, add]. When a placeholder already closes the list, nothing
                    // is added.
                    if (!FeedbackActivity.this.adapter.getItem(FeedbackActivity.this.adapter.getItemCount() - 1).isAdd()) {
                        initAdd();
                        FeedbackActivity.this.adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        edi.requestFocus();
        // Caps the suggestion at 100 characters as it is typed.
        edi.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        edi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = edi.getText().toString();
                // The counter and the submit button are refreshed on every edit of the suggestion.
                numTv.setText(StringUtils.getCharLength(content) / 2 + "/500");
                checkCommit();
            }
        });

        qqEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                connectStr = qqEdi.getText().toString().trim();
                checkCommit();
            }
        });

        edi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        qqEdi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // An optional "remark" extra from the caller is kept and sent with the feedback only when
        // it is non-empty.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                remark = extras.getString("remark");
            }
        }

        //初始化ActionBar
        setSupportActionBar(titleBar);
        getSupportActionBar().setTitle("意见反馈");
        titleBar.setTitleColor(getResources().getColor(R.color.c_black));
        titleBar.setNavigationIcon(R.mipmap.common_back_black_icon);
        ImmersionBar.with(this).navigationBarEnable(true).statusBarDarkFont(true).barColor(R.color.white).init();
        titleBar.setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The placeholder slot is added before anything can be picked, so slot 0 exists for the
        // first tap.
        initAdd();
        setFeedBackView();
        initData();
    }


    /**
     * Checks the storage read permission. If it is granted, the picker opens right away; otherwise
     * a permission request is made with request code 100.
     */
    private void checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        } else {
            selectPhoto();
        }
    }

    protected void initData() {
        setQQinfo(JoinQQGroutUtils.getQQGroupNum());
    }

    /**
     * Wraps the number in a red font tag between two string resources and renders it as HTML. If
     * anything throws, the trace is printed and the label keeps its previous text.
     */
    public void setQQinfo(String number) {
        try {
            String leftStr = getString(R.string.account_about_meail_left);
            String qqNumber = String.format("<font color=#FE5A5A>%s</font>",number);
            String rightStr = getString(R.string.account_about_email_info);
            String info = leftStr + qqNumber + rightStr;
            qqTv.setText(Html.fromHtml(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when either argument is null. Otherwise it hides the soft keyboard attached to
     * the given field's window.
     */
    public void closeKeybord(EditText mEditText, Context mContext) {
        if (null != mEditText && null != mContext) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * On Android M and later, any missing phone or storage permissions are requested first, and
     * the method returns. phoneAndStoragePermissionResult() then calls this method again, which
     * repeats the check.
     */
    private void selectPhoto() {
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            List<String> permissions = phoneAndStoragePermissions();
            if( permissions.size() > 0){
                checkPhoneAndStoragePermission(permissions);
                return;
            }
        }
        // Creates an empty, uniquely named file in the download directory. The picker intent
        // receives it as EXTRA_OUTPUT; a stale file with the same path is deleted first, and
        // creation errors are ignored.
        imgPath = SdCStorageUtils.getDownLoadPath() + "/" + UUID.randomUUID().toString();
        File file = new File(imgPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        Intent intent;
        if (Build.VERSION.SDK_INT > 20) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        } else {
            intent = new Intent(Intent.ACTION_PICK, null);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Uri fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    /**
     * Appends one placeholder item that shows as the add slot at the end of the list.
     */
    private void initAdd() {
        FeedbackImgItem itemAdd = new FeedbackImgItem();
        itemAdd.setAdd(true);
        adapter.addData(itemAdd);
    }

    /**
     * The submit button is enabled only when the suggestion has at least 10 characters and the
     * contact is non-empty. For example, 9 characters keeps it disabled whatever the contact
     * holds.
     */
    private void checkCommit() {
        if (StringUtils.isEmpty(content) || content.length() < 10 || StringUtils.isEmpty(connectStr)) {
            doCommit.setEnabled(false);
        } else {
            doCommit.setEnabled(true);
        }
    }

    /**
     * Suggestion mode shows the suggestion hint and the group section and hides the report-type
     * list; report mode does the reverse.
     */
    private void setFeedBackView() {
        if (isFeedBack) {
            edi.setHint("请填写10个字以上的意见或建议，我们将为你不断改进");
            txtReportLabel.setVisibility(View.GONE);
            reportListView.setVisibility(View.GONE);
            rlQQGroupLayout.setVisibility(View.VISIBLE);
        } else {
            edi.setHint("请填写10字以上的举报建议");
            txtReportLabel.setVisibility(View.VISIBLE);
            reportListView.setVisibility(View.VISIBLE);
            rlQQGroupLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Number of uploads that must succeed before the request is sent; compared with
     * serverFileUrls.size() in each upload success callback.
     */
    private int toUploadFileSize = 0;

    /**
     * Collects the file of every non-placeholder item and starts one asynchronous upload per file.
     * The count and the cleared URL list are set before any upload starts, so every callback
     * compares against the current batch.
     */
    private void upload() {
        ArrayList<File> files = new ArrayList<>();
        for (FeedbackImgItem data : adapter.getData()) {
            if (!data.isAdd()) {
                files.add(data.getFile());
            }
        }

        if (files.size() > 0) {
            toUploadFileSize = files.size();
            serverFileUrls.clear();
            for (File file : files) {
                //上传图片
                doUpload(null, file, null);
            }

        }
    }

    /**
     * Only the file argument is read here. Each call builds its own request, signer and OSS
     * client, so the uploads run independently.
     */
    private <T> void doUpload(OssData ossData, File file, Class<T> clazz) {

        //阿里云文件上传
        String endpoint = ConfigUtil.getConfigValueByKey("ossEndpoint");

        String uploadFileName = UUID.randomUUID().toString();
        // The extension is the text after the last dot; a name with no dot yields the whole name.
        // For example, "a.jpg" gives "jpg", and "photo" gives "photo".
        String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        uploadFileName = uploadFileName + "." + suffix;
        PutObjectRequest request;
        // The object key is "feedback/" plus the MD5 of a random UUID joined with that extension,
        // so two picks of the same image get different keys.
        request = new PutObjectRequest(ConfigUtil.getConfigValueByKey("ossBucket"), "feedback/"+ StringUtils.MD5(uploadFileName), file.getPath());
        // Asks the SDK to check the upload with a CRC64 checksum.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is logged as a whole percentage; for example, 512 of 2048 bytes logs
                // 25.
                Logger.e("上传进度：" + (int) (currentSize * 100 / totalSize));
            }
        });

        String uploadFileNameFinal = uploadFileName;
        // The signer signs each request's content with the key id and secret read from ConfigUtil
        // at the moment of signing.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(ConfigUtil.getConfigValueByKey("ossAccessKeyId"), ConfigUtil.getConfigValueByKey("ossAccessKeySecret"), content);
            }
        };
        OSS mOss = new OSSClient(this, endpoint, credentialProvider);
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.e("PutObject", "UploadSuccess");
                Logger.e("上传返回：" + JsonUtil.jsonFromObject(result));
                try {
                    // The presigned URL is valid for 30 × 60 = 1800 seconds, but only the part
                    // before "?" is kept, leaving the plain object URL without its signature.
                    String presignURL = mOss.presignConstrainedObjectURL(ConfigUtil.getConfigValueByKey("ossBucket"), "feedback/"+StringUtils.MD5(uploadFileNameFinal), 30 * 60);
                    presignURL = presignURL.substring(0, presignURL.indexOf("?"));
                    Logger.e("上传图片后，服务器存储地址："+presignURL);
                    // URLs are stored in the order the uploads finish, which can differ from the
                    // order of images on screen.
                    serverFileUrls.add(presignURL);
                    // Only the callback that brings the count up to toUploadFileSize submits. For
                    // example, with three images, the first two successes just store their URLs.
                    if (serverFileUrls.size() == toUploadFileSize) {
                        Logger.e("已上传完毕  " + JsonUtil.jsonFromObject(serverFileUrls));
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String urlTmp : serverFileUrls) {
                            stringBuilder.append(urlTmp);
                            stringBuilder.append(",");
                        }
                        String info = stringBuilder.toString();
                        // Drops the trailing comma; for example, "u1,u2," becomes "u1,u2".
                        info = info.substring(0, info.length() - 1);
                        doFeedback(info);
                    }
                } catch (ClientException e) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showCustomToast(FeedbackActivity.this, "上传失败");
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常，如网络异常等。
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                    serviceException.toString();
                }
                // A failed upload submits nothing: the form stays, with its images, to be sent again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.showCustomToast(FeedbackActivity.this, "上传失败");
                    }
                });
            }
        });
    }

    /**
     * Filled by the upload callbacks and cleared by upload() at the start of each submit.
     */
    private ArrayList<String> serverFileUrls = new ArrayList<>();
    /**
     * Optional value taken from the launching intent's "remark" extra in onCreate.
     */
    private String remark;

    /**
     * Builds the request body from the current fields. imgUrls and remark are set only when they
     * are non-empty, and tag is always "0".
     */
    private void doFeedback(String imgUrls) {
        FeedbackBody body = new FeedbackBody();
        body.content = content;
        body.contact = connectStr;
        if (!StringUtils.isEmpty(imgUrls)) {
            body.imgUrls = imgUrls;
        }
        if (!StringUtils.isEmpty(remark)) {
            body.remark = remark;
        }
        body.typeEnum = isFeedBack ? "SUGGEST" : "COMPLAIN";
        body.tag = "0";
        SMApiTools.request(ApiCreateServices.create(AccountApi.class).commitFeedback(body), new OnHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object entity) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showCustomToast(FeedbackActivity.this, "提交成功");
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                progressBar.setVisibility(View.GONE);
                // A failure carrying errorCode 200 gets the same handling as success: it shows the
                // toast and closes the screen. Any other code shows the server message and leaves
                // the form in place.
                if (errorCode == 200) {
                    ToastUtils.showCustomToast(FeedbackActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtils.showCustomToast(FeedbackActivity.this, msg);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and unrelated request codes are ignored, so the slot keeps its previous
        // state.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_IMAGE) {
            //Image URI received from activity result
            selectPhoto(data);
        }
    }

    /**
     * Resolves the picked URI to a file path through FileUtils.getPath. An empty path returns with
     * no change. Any exception, including a null intent, is only logged.
     */
    private void selectPhoto(Intent data) {
        try {
            String selectedImagePath = FileUtils.getPath(FeedbackActivity.this, data.getData());
            Logger.e("图片路径：" + selectedImagePath);
            if (TextUtils.isEmpty(selectedImagePath)) {
                return;
            }
            File oldfile = new File(selectedImagePath);
            // The copy target keeps the original file name in the download directory. If a file
            // with that name already exists there, it is reused without copying.
            File newFile = new File(SdCStorageUtils.getDownLoadPath() + "/" + oldfile.getName());
            if (newFile.exists()) {
                Logger.e("待上传文件地址：" + newFile.getPath());
                dealAlbum(newFile);
            } else {
                doCopy(selectedImagePath, newFile);
            }

        } catch (RuntimeException e) {
            Logger.i(e.getMessage());
        } catch (Throwable throwable) {
            Logger.i(throwable.getMessage());
        }
    }

    /**
     * Slot that the next picked image fills; set on each item tap before the picker opens.
     */
    private int currentDealPosition = 0;

    /**
     * Turns the slot at currentDealPosition into an image item. A new placeholder is appended only
     * when that slot is not the third and the list no longer ends in one. For example, [img, add]
     * with slot 1 picked becomes [img, img, add], while a pick at slot 2 leaves [img, img, img].
     */
    private void dealAlbum(File file) {
        FeedbackImgItem item = adapter.getItem(currentDealPosition);
        if (item != null) {
            item.setAdd(false);
            item.setFile(file);
            item.setUrl("file://" + file.getPath());
            adapter.notifyItemChanged(currentDealPosition);
            if (currentDealPosition != LIMIT - 1 && !adapter.getItem(adapter.getItemCount() - 1).isAdd()) {
                initAdd();
            }
        }
        Logger.e("待上传文件地址：" + file.getPath());
    }

    /**
     * 复制文件到新的位置
     */
    private void doCopy(String selectedImagePath, File file) {

        // The file is created and filled inside the task's onBackground step and returned to
        // onFinish, which puts it in the list. If the task breaks, only a toast is shown.
        SugarTask.with(this).assign(new SugarTask.TaskDescription() {
            @Override
            public Object onBackground() {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileUtils.copyFile(selectedImagePath, file.getPath());
                return file;
            }
        }).finish(new SugarTask.FinishListener() {
            @Override
            public void onFinish(Object object) {
                File file = (File) object;
                dealAlbum(file);
            }
        }).broken(new SugarTask.BrokenListener() {
            @Override
            public void onBroken(Exception e) {
                ToastUtils.showCustomToast(FeedbackActivity.this, "获取失败");
            }
        }).execute();
    }

    @Override
    protected void phoneAndStoragePermissionResult() {
        super.phoneAndStoragePermissionResult();
        selectPhoto();
    }
}
