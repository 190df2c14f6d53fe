/*
 * Connects the app to the WeChat open SDK for login, sharing and opening mini programs. onCreate
 * must run first: it builds the IWXAPI from the platform config and registers the app id, which
 * authorize, share and launchMiniProgram all rely on. Each of those three methods builds a
 * request, stamps it with a transaction from buildTransaction, stores that in mLastTransaction and
 * sends it. Replies that reach the handler returned by getWXEventHandler are matched against that
 * transaction and routed by command type to onAuthCallback, onShareCallback or
 * onLaunchMiniProgram. Those report to the listener or callback saved by the latest call, so a new
 * call replaces the earlier one's receiver.
 */
package com.jk.lgxs.weixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jk.lgxs.PlatformConfig;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.SSOHandler;
import com.jk.lgxs.listener.AuthListener;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.listener.WXLaunchCallback;
import com.jk.lgxs.share.IShareMedia;
import com.jk.lgxs.share.ShareEmojiMedia;
import com.jk.lgxs.share.ShareImageMedia;
import com.jk.lgxs.share.ShareMusicMedia;
import com.jk.lgxs.share.ShareTextMedia;
import com.jk.lgxs.share.ShareVideoMedia;
import com.jk.lgxs.share.ShareWXMinniProgram;
import com.jk.lgxs.share.ShareWebMedia;
import com.jk.lgxs.utils.LogUtils;
import com.jk.lgxs.utils.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WXHandler extends SSOHandler {

    /**
     * Static, so scope and state are shared by every instance and read fresh by each authorize
     * call; setScopeState changes them for all later requests.
     */
    private static String sScope = "snsapi_userinfo,snsapi_friend,snsapi_message";
    private static String sState = "wechat_sdk";
    private IWXAPI mWXApi;
    private Context mContext;
    private PlatformConfig.WeiXin mConfig;

    private AuthListener mAuthListener;
    private ShareListener mShareListener;
    private Activity mActivtiy;
    /**
     * Holds the transaction of the most recent outgoing request; onResp compares replies against
     * it.
     */
    private String mLastTransaction = "";
    /**
     * Set only by launchMiniProgram and kept afterwards, so a later launch reply goes to the most
     * recently passed callback.
     */
    private WXLaunchCallback wxLaunchCallback;

    /**
     * No check is made on either argument, so a null scope or state is copied as is into the next
     * SendAuth request.
     */
    public static void setScopeState(final String scope, final String state) {
        sScope = scope;
        sState = state;
    }

    @Override
    public void onCreate(Context context, PlatformConfig.Platform platform) {
        mContext = context;
        mConfig = (PlatformConfig.WeiXin) platform;
        // The API object is built on the application context, so it does not hold the caller's
        // context.
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), mConfig.appId);
        mWXApi.registerApp(mConfig.appId);
        // Listens for WeChat's refresh broadcast and registers the app id again whenever it
        // arrives.
        mContext.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                mWXApi.registerApp(mConfig.appId);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    @Override
    public void launchMiniProgram(Activity activity, String miniappId, String extData, WXLaunchCallback wxLaunchCallback) {
        this.wxLaunchCallback = wxLaunchCallback;
        WXLaunchMiniProgram.Req launchMiniProReq = new WXLaunchMiniProgram.Req();
        launchMiniProReq.userName = miniappId; // 填小程序原始id
        // An empty or null extData leaves path unset on the request rather than sending an empty
        // string.
        if (!TextUtils.isEmpty(extData)) launchMiniProReq.path = extData;
        launchMiniProReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // Gives a value such as "launchMiniProgram1700000000000", the label followed by the
        // current time in milliseconds.
        launchMiniProReq.transaction = buildTransaction("launchMiniProgram");
        mLastTransaction = launchMiniProReq.transaction;
        mWXApi.sendReq(launchMiniProReq);
    }

    @Override
    public boolean isInstall() {
        // authorize and share call this first and stop with an error when it returns false.
        return mWXApi.isWXAppInstalled();
    }

    /**
     * Returns the instance created in onCreate, or null if onCreate has not run yet.
     */
    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return mEventHandler;
    }

    /**
     * Built when the handler object is created, but it reads the outer fields only when a reply
     * arrives, so it always sees the latest listeners and transaction.
     */
    private IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onResp(BaseResp resp) {
            // Only the response to the latest authorize, share or launch request gets through; one from an
            // earlier call, or with a null transaction, is dropped here.
            if (!mLastTransaction.equals(resp.transaction)) return;
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    onAuthCallback((SendAuth.Resp) resp);
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    onShareCallback((SendMessageToWX.Resp) resp);
                    break;
                // This case has no break and falls into default, which only breaks, so the result
                // matches the other cases.
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    onLaunchMiniProgram((WXLaunchMiniProgram.Resp) resp);
                default:

                    break;
            }
        }

        // Requests that WeChat starts toward this app are ignored.
        @Override
        public void onReq(BaseReq req) {

        }
    };

    @Override
    public void authorize(Activity activity, AuthListener listener) {
        // When WeChat is missing, the error goes to the listener argument directly, and
        // mAuthListener and mLastTransaction keep their earlier values.
        if (!isInstall()) {
            listener.onError(mConfig.getName(), "wx not install");
            LogUtils.e("wx not install");
            return;
        }
        this.mActivtiy = activity;

        this.mAuthListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = sScope;
        req.state = sState;
        req.transaction = buildTransaction("authorize");
        // Stored before sending so that onResp can match the reply to this request; a later
        // authorize, share or launch replaces it.
        mLastTransaction = req.transaction;
        // Both a false return and a thrown exception end up in onError; for an exception the
        // message text is whatever the exception carries.
        try {
            if (!mWXApi.sendReq(req)) {
                mAuthListener.onError(mConfig.getName(), "sendReq fail");
                LogUtils.e("wxapi sendReq fail");
            }
        } catch (Exception e) {
            mAuthListener.onError(mConfig.getName(), e.getMessage());
        }
    }

    /**
     * extMsg is handed over unchanged, with no null check, and nothing happens when no callback
     * was set.
     */
    protected void onLaunchMiniProgram(WXLaunchMiniProgram.Resp resp) {
        String extMsg = resp.extMsg;
        if (wxLaunchCallback != null) {
            wxLaunchCallback.onWXLaunchMiniProgram(extMsg);
        }
    }

    /**
     * Maps the SDK error code to one listener method. Denied goes to onRefused, cancel to
     * onCancel, success to onComplete, and any other code to onError. These always report
     * PlatformType.WEIXIN, while the share callbacks report mConfig.getName().
     */
    protected void onAuthCallback(SendAuth.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtils.e("BaseResp.ErrCode.ERR_AUTH_DENIED");
                if (mAuthListener != null) {
                    mAuthListener.onRefused(PlatformType.WEIXIN);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.e("BaseResp.ErrCode.ERR_USER_CANCEL");
                if (mAuthListener != null) {
                    mAuthListener.onCancel(PlatformType.WEIXIN);
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On success the map holds a single entry, under the key "code".
                Map<String, String> userInfo = new HashMap<>();
                userInfo.put("code", resp.code);
                LogUtils.e("BaseResp.ErrCode.ERR_OK");
                if (mAuthListener != null) {
                    mAuthListener.onComplete(PlatformType.WEIXIN, userInfo);
                }
                break;
            default:
                // For example, errCode -1 with errStr "x" gives the message "weixin auth error
                // (-1):x".
                CharSequence message = TextUtils.concat("weixin auth error (", String.valueOf(resp.errCode), "):", resp.errStr);
                if (mAuthListener != null) {
                    mAuthListener.onError(PlatformType.WEIXIN, message.toString());
                }
                break;
        }
    }

    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener listener) {
        if (!isInstall()) {
            listener.onError(mConfig.getName(), "wx not install");
            LogUtils.e("wx not install");
            return;
        }
        this.mActivtiy = activity;
        this.mShareListener = listener;

        WXMediaMessage msg = new WXMediaMessage();
        // Stays null until a branch sets a label; the unsupported-type branch returns before it is
        // used.
        String transaction = null;
        if (shareMedia instanceof ShareWebMedia) {
            ShareWebMedia web = (ShareWebMedia) shareMedia;
            WXWebpageObject object = new WXWebpageObject();
            object.webpageUrl = web.getWebPageUrl();
            msg.mediaObject = object;
            msg.title = web.getTitle();
            msg.description = web.getDescription();
            // Web thumbnail priority: ready bytes first, then a download from thumbUrl, then the
            // default resource.
            if (web.getThumbData() != null) {
                msg.thumbData = web.getThumbData();
            } else if (!TextUtils.isEmpty(web.thumbUrl)) {
                //下载网络上得缩略图
                try {
                    // Any download or decode failure is swallowed, leaving thumbData null so the
                    // message is sent without a thumbnail.
                    Bitmap bitmap = BitmapFactory.decodeStream(new URL(web.thumbUrl).openStream());
                    // Scales to exactly 120 by 150 pixels, so the source aspect ratio is not kept.
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                    bitmap.recycle();
                    msg.thumbData = Util.bmpToByteArray(bmp, true);
                } catch (Exception e) {
                }
            } else {
                //使用默认得图片
                Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), web.getDefaultThumbRedId());
                // decodeResource returns null when the resource can't be decoded, so this branch
                // only sets thumbData on success.
                if (thumbBmp != null) {
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                }
            }
            transaction = "webpage";
        } else if (shareMedia instanceof ShareTextMedia) {
            ShareTextMedia text = (ShareTextMedia) shareMedia;
            WXTextObject textObject = new WXTextObject();
            textObject.text = text.getText();
            msg.mediaObject = textObject;
            msg.description = text.getText();
            transaction = "text";
        } else if (shareMedia instanceof ShareImageMedia) {
            ShareImageMedia imageMedia = (ShareImageMedia) shareMedia;
            WXImageObject object = new WXImageObject();
            // A file path wins over an in-memory bitmap. On Android N and above with a WeChat
            // version that passes the check, the path is swapped for a FileProvider content URI.
            if (!TextUtils.isEmpty(imageMedia.imagePath)) {
                //微信没提供分享本地图片 android 7.0及以上的方法，必须走Provider,否则不会分享
                if (WXVersionUtils.checkVersionValid(mActivtiy, mWXApi) && WXVersionUtils.checkAndroidNotBelowN()) {
                    String imageUri = WXOpenSDKFileProviderHelper.getFileUri(mActivtiy, new File(imageMedia.imagePath));
                    object.setImagePath(imageUri);
                } else {
                    //android 7.0以下得不需要走Provider
                    object.setImagePath(imageMedia.imagePath);
                }
            } else if (imageMedia.getImage() != null) {
                object.imageData = Util.bmpToByteArray(imageMedia.getImage(), true);
            }
            // The image's own data is never used as a thumbnail; one is set only when a default
            // resource id above zero is given.
            if (imageMedia.getDefaultThumbRedId() > 0) {
                Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), imageMedia.getDefaultThumbRedId());
                Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 120, 150, true);
                thumbBmp.recycle();
                msg.thumbData = Util.bmpToByteArray(bmp, true);
            }
            msg.mediaObject = object;
            transaction = "image";
        } else if (shareMedia instanceof ShareEmojiMedia) {
            ShareEmojiMedia emoji = (ShareEmojiMedia) shareMedia;
            WXEmojiObject object = new WXEmojiObject();
            if (!TextUtils.isEmpty(emoji.getEmojiImgPath())) {
                object.setEmojiPath(emoji.getEmojiImgPath());
            } else if (emoji.getImage() != null) {
                object.setEmojiData(Util.bmpToByteArray(emoji.getImage(), true));
            }
            if (!TextUtils.isEmpty(emoji.getThumbImgUrl())) {
                String thumbPath = emoji.getThumbImgUrl();
                if (thumbPath.startsWith("http://") || thumbPath.startsWith("https:")) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(thumbPath).openStream());
                        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                        bitmap.recycle();
                        msg.thumbData = Util.bmpToByteArray(bmp, true);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        msg.thumbData = Util.readFile(thumbPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            msg.mediaObject = object;
            // This runs after the thumbImgUrl handling, so a positive default resource id replaces
            // any thumbnail taken from the URL or file.
            if (emoji.getDefaultThumbRedId() > 0) {
                Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), emoji.getDefaultThumbRedId());
                Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 120, 150, true);
                thumbBmp.recycle();
                msg.thumbData = Util.bmpToByteArray(bmp, true);
            }
            transaction = "emoji";
        } else if (shareMedia instanceof ShareMusicMedia) {
            ShareMusicMedia music = (ShareMusicMedia) shareMedia;
            WXMusicObject object = new WXMusicObject();
            object.musicUrl = music.getMusicUrl();
            msg.mediaObject = object;
            msg.title = music.getTitle();
            msg.description = music.getDescription();
            // Music thumbnail priority is URL, then bitmap, then resource id. Video, below, tries
            // the bitmap before the URL.
            if (!TextUtils.isEmpty(music.getThumbUrl())) {
                //下载网络上得缩略图
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(new URL(music.getThumbUrl()).openStream());
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                    bitmap.recycle();
                    msg.thumbData = Util.bmpToByteArray(bmp, true);
                } catch (Exception e) {
                }
            } else if (music.getThumb() != null) {
                msg.thumbData = Util.bmpToByteArray(music.getThumb(), true);
            } else if (music.getDefaultThumbRedId() > 0) {
                Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), music.getDefaultThumbRedId());
                Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 120, 150, true);
                thumbBmp.recycle();
                msg.thumbData = Util.bmpToByteArray(bmp, true);
            }
            transaction = "music";
        } else if (shareMedia instanceof ShareVideoMedia) {
            ShareVideoMedia video = (ShareVideoMedia) shareMedia;
            WXVideoObject object = new WXVideoObject();
            object.videoUrl = video.getVideoUrl();
            msg.mediaObject = object;
            msg.title = video.getTitle();
            msg.description = video.getDescription();
            if (video.getThumb() != null) {
                msg.thumbData = Util.bmpToByteArray(video.getThumb(), true);
            } else if (!TextUtils.isEmpty(video.getThumbUrl())) {
                //下载网络上得缩略图
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(new URL(video.getThumbUrl()).openStream());
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                    bitmap.recycle();
                    msg.thumbData = Util.bmpToByteArray(bmp, true);
                } catch (Exception e) {
                }
            } else if (video.getDefaultThumbRedId() > 0) {
                Bitmap thumbBmp = BitmapFactory.decodeResource(mContext.getResources(), video.getDefaultThumbRedId());
                Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 120, 150, true);
                thumbBmp.recycle();
                msg.thumbData = Util.bmpToByteArray(bmp, true);
            }
            transaction = "video";
        } else if (shareMedia instanceof ShareWXMinniProgram) {
            ShareWXMinniProgram miniProgram = (ShareWXMinniProgram) shareMedia;
            WXMiniProgramObject object = new WXMiniProgramObject();
            // An empty webpageUrl is left unset on the object.
            if (!TextUtils.isEmpty(miniProgram.webpageUrl)) {
                object.webpageUrl = miniProgram.webpageUrl;
            }
            object.miniprogramType = miniProgram.miniprogramType;// 正式版:0，测试版:1，体验版:2
            object.userName = miniProgram.userName;     // 小程序原始id
            object.path = miniProgram.path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            msg.mediaObject = object;
            // 小程序消息title
            msg.title = miniProgram.title;
            // 小程序消息desc
            msg.description = miniProgram.description;
            // 小程序消息封面图片
            msg.thumbData = miniProgram.thumbData;
            // The mini program thumbData is passed through without scaling and is only
            // recompressed below if it is too large.
            transaction = "miniProgram";
        } else {
            // No request is sent here, so mLastTransaction still belongs to the previous call.
            if (mShareListener != null) {
                mShareListener.onError(mConfig.getName(), "weixin is not support this shareMedia");
            }
            return;
        }

        // The limit is 32 * 1024 = 32768 bytes. A 40000-byte thumbnail is recompressed, while one
        // of exactly 32768 bytes is sent unchanged.
        if (msg.thumbData != null && msg.thumbData.length > 32 * 1024) {
            //压缩缩略图，字节长度不超过32kb。
            msg.thumbData = Util.compressBitmap(msg.thumbData, 32 * 1024);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = buildTransaction(transaction);
        // Stored before sendReq so that the reply can be matched by onResp.
        mLastTransaction = req.transaction;

        // Enum constants are compared by reference. A platform name other than these two leaves
        // scene at the request's default.
        if (mConfig.getName() == PlatformType.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (mConfig.getName() == PlatformType.WEIXIN_CIRCLE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // A false return means no reply is expected, so the error is reported here at once.
        if (!mWXApi.sendReq(req)) {
            if (mShareListener != null) {
                mShareListener.onError(mConfig.getName(), "分享失败");
            }
            LogUtils.e("wxapi sendReq fail");
        }
    }

    /**
     * Same mapping as for auth, minus the refused case: cancel goes to onCancel, success to
     * onComplete, and any other code to onError with the code and errStr in the message.
     */
    protected void onShareCallback(SendMessageToWX.Resp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (mShareListener != null) {
                    mShareListener.onCancel(mConfig.getName());
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (mShareListener != null) {
                    mShareListener.onComplete(mConfig.getName());
                }
                break;
            default:
                CharSequence message = TextUtils.concat("weixin share error (", String.valueOf(resp.errCode), "):", resp.errStr);
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), message.toString());
                }
                break;
        }
    }

    /**
     * Appends the current time in milliseconds to the label, so "text" gives "text1700000000000",
     * and a null type gives only the digits. Two calls with the same label in the same millisecond
     * produce equal strings.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
