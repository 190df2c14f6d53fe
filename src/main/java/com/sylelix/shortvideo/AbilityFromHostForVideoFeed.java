/*
 * Supplies what the video feed SDK asks of its host: login state and token, image loading through
 * Glide, padding sizes and fixed config values. It also turns the SDK's playback events into calls
 * on the shared CoinTimerManager. init registers the HTTP config, APIs and services, then creates
 * this ability. The constructor subscribes it to EventBus, so a logout event reaches
 * onEventMainThread and, when no user is logged in anymore, runs the feed's logout handling.
 */
package com.sylelix.shortvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sylelix.lib.base.BaseApp;
import com.sylelix.lib.bi.HttpWrapperConfig;
import com.sylelix.lib.bi.VideoPlayerProvider;
import com.sylelix.lib.event.OnLogOutEvent;
import com.sylelix.lib.utils.KVStorage;
import com.sylelix.lib.utils.UserUtils;
import com.norvarel.feed.video.config.DefaultAbilityFromHost;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.timer.service.VideoTimerService;
import com.norvarel.feed.video.timer.service.VideoTimerServiceImpl;
import com.norvarel.framework.core.service.InstantServiceCreator;
import com.norvarel.framework.core.service.LazyEmptyArgsServiceCreator;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.http.ActionsConfig;
import com.norvarel.open.qbase.player.IPlayerSoProvider;
import com.norvarel.open.qbase.player.IPlayerSoService;
import com.norvarel.open.qbase.player.SoDownLoadManager;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.qukan.http.HttpApiManager_video_feed;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AbilityFromHostForVideoFeed extends DefaultAbilityFromHost {

  /** The stored setting that names the feed server. */
  public static final String KEY_FEED_SERVER = "SM_FEED_SERVER";

  /**
   * Assigned from the singleton in the constructor, so every instance drives the same timer.
   */
  CoinTimerManager coinTimerManager;

  /**
   * Sets the feed up for this host: its HTTP config and request codes, the services it looks up,
   * then this ability, which at once asks the server for the feed's module config.
   */
  public static void init() {
    ActionsConfig.setConfig(new HttpWrapperConfig());
    new HttpApiManager_video_feed().addModuleApis(false);
    QKServiceManager.register(VideoTimerService.class, new LazyEmptyArgsServiceCreator<>(VideoTimerServiceImpl.class, true));
    QKServiceManager.register(IPlayerSoProvider.class, new InstantServiceCreator<>(new VideoPlayerProvider()));
    QKServiceManager.register(IPlayerSoService.class, new InstantServiceCreator<>(SoDownLoadManager.getInstance()));
    QKServiceManager.register(IDataTrackerProvider.class, new InstantServiceCreator<>(new DataTrackerProvider()));
    // Constructing the ability here is what registers it on EventBus.
    FeedConfig.setAbilityIfNeccessary(new AbilityFromHostForVideoFeed());
  }

  public AbilityFromHostForVideoFeed() {
    //检测登出
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    coinTimerManager = CoinTimerManager.getInstance();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(OnLogOutEvent event) {
    if (!hasLogin()) {
      onLogoutInfeed();
    }
  }


  @Override
  public boolean needToLogin() {
    // Returns true when login is needed, after opening the "/account/login" route. It returns
    // false when the user is already logged in.
    boolean isLogin = UserUtils.isLogin();
    if (!isLogin) {
      ARouter.getInstance().build("/account/login")
          .navigation();
    }
    return !isLogin;
  }

  @Override
  public boolean hasLogin() {
    return UserUtils.isLogin();
  }

  @Override
  public Application getApplication() {
    return BaseApp.getContext();
  }

  @Override
  public String getMemberId() {
    return UserUtils.getUserId();
  }

  @Override
  public String getToken() {
    // Callers get "" instead of null when no token is stored.
    return TextUtils.isEmpty(UserUtils.getToken()) ? "" : UserUtils.getToken();
  }

  @Override
  public void onLogoutInfeed() {
    // Any Exception from the default logout handling is swallowed, so the EventBus callback never
    // throws from here.
    try {
      super.onLogoutInfeed();
    } catch (Exception e) {
    }
  }

  /**
   * 使用 Glide 进行图片加载，并设置 placeholder 和 error 两个图像资源回退。
   */
  @Override
  public boolean loadImage(Context context, String url, ImageView imageView, int width, int height,
      int placeId,
      int errorId, boolean isCircle, int radius, boolean isGif) {

      RequestOptions requestOptions = null;

    // 使用 bitmapTransform(new RoundedCorners(radius)) 做图像的圆角
    if (radius > 0) {
      requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(placeId)
          .error(errorId);
    } else {
      requestOptions = new RequestOptions().placeholder(placeId).error(errorId);
    }

      // The size is forced only when both sides are non-zero. For example, 200 x 0 keeps the
      // source size.
      if (!(width == 0 || height == 0)) {
          requestOptions = requestOptions.override(width, height);
      }
      if (isCircle) {
          // In Glide, a later transform replaces an earlier one, so circle crop overrides the
          // rounded corners when both are asked for.
          requestOptions = requestOptions.circleCrop();
      }

    if (isGif) {
      Glide.with(context).asGif().load(url).apply(requestOptions).into(imageView);
    } else {
      Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }
    // Always reports that the host handled the load.
    return true;
  }


  /**
   * infeed 列表的底部 padding，可根据宿主需求设定
   */
  @Override
  public int getHeadAndDescriptionPaddingBottom() {
    // 50 dp turned into pixels for the current density; at density 3.0 this is 150 px.
    return AutoSizeUtils.dp2px(BaseApp.getContext(), 50f);
  }

  /**
   * infeed 列表广告模块的底部 padding
   */
  @Override
  public int getAdPaddingBottom() {
    return AutoSizeUtils.dp2px(BaseApp.getContext(), 50f);
  }

  /**
   * 在关键的时间点从视频短视频 SDK 返回当前视频的播放状态
   *
   * @param status0         当前播放事件
   * @param extInfo         一些预留的信息，以 Json 形式给出，此处用 Gson 解析
   * @param activity        相关的上下文信息
   * @param isAdShowing     广告是否正在展示
   * @param isPlayerPaused1 播放器是否处于停止状态
   */
  @Override
  public void sendShortStatus(IAbilityFromHost.VIDEO_FEED_STATUS status0, String extInfo, Activity activity,
      boolean isAdShowing, boolean isPlayerPaused1) {

    // Statuses not listed here leave the timer untouched.
    switch (status0) {
      case FRAGMENT_RESUME:
        coinTimerManager.showTimer();
        break;
      case FRAGMENT_PAUSE:
        coinTimerManager.hideTimer();
        break;
      case PLAYER_RESUME_START:
      case PLAYER_FIRST_FRAME_START:
      case PLAYER_LOAD_END:
        // Resume-type events restart the timer only when no ad is shown and the player is not
        // paused.
        if (!isAdShowing && !isPlayerPaused1) {
          coinTimerManager.resumeTimer();
        }
        break;
      case PLAYER_ERROR:
      case PLAYER_PERFORM_DESTROY:
      case PLAYER_MEDIA_PAUSE:
      case PLAYER_COMPLETION:
      case PLAYER_LOAD_START:
        coinTimerManager.pauseTimer();
        break;
      case PLAYER_UPDATE_PLAY_DURATION:
        // extInfo is JSON parsed by Gson. A null input yields null, and the item is then skipped.
        // Play time is not passed on while an ad shows.
        ShortVideoItemModel videoItemModel = new Gson()
            .fromJson(extInfo, ShortVideoItemModel.class);
        if (videoItemModel != null) {
          long playTime = videoItemModel.getPlayTime();
          if (!isAdShowing) {
            coinTimerManager.playDuration(playTime);
          }
        }
        break;
      case GOTO_CPC_ITEM:
        coinTimerManager.resumeTimerWhenAdShow();
        break;
      case GOTO_VIDEO_ITEM:
        // Marks the current item as a video with type 2 in the timer.
        coinTimerManager.setItemType(2);
        break;
      case FRAGMENT_DESTROY:
        // Clears the timer's pending handler messages when the feed fragment is destroyed.
        coinTimerManager.removeHandleMessage();
        break;
    }


  }

  /**
   * 是否启用内部定时器
   *
   * @return false - 不启用
   */
  @Override
  public boolean enableInternalTimer() {
    return false;
  }

  /**
   * 获取应用的版本名称如：1.0.0.0
   */
  @Override
  public String getAppVersionName() {
    // Fixed value; the installed package's version name and code are not read.
    return "1.0.0.0";
  }

  /**
   * 获取应用的版本编号
   */
  @Override
  public int getAppVersionCode() {
    return 1000000;
  }

  /**
   * 获取 FEED 流对应的服务器渠道
   */
  @Override
  public String getNativeId() {
    return "103";
  }

  /**
   * 和数据相关的接口地址
   *
   * @return 请求数据的地址
   */
  @Override
  public String getFeedServerAddress() {
    // A value stored under KEY_FEED_SERVER in the default KVStorage overrides the built-in
    // address.
    return KVStorage.getDefault().getString(KEY_FEED_SERVER, "http://feed-server.example");
  }

  /**
   * 广点通 SDK APPId
   */
  @Override
  public String getGDT_APP_ID() {
    return "";
  }

  @Override
  public boolean isDebug() {
    return false;
  }

  @Override
  public int getPlayerType() {
    return 1;
  }

  @Override
  public long getSdkFeatureConfiguration() {
    // Only the lowest bit is set, so the value is 1.
    return 0x0000000000000001;
  }
}
