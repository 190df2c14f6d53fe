/*
 * Carries out account operations inside the main process: local user state goes through
 * InnerAccountLocal, network calls through InnerAccountRemote, and login or logout events reach
 * listeners registered on this single instance. Most reactive methods first read the stored token,
 * then call the remote side with it and the value from InnoTkUtil.getTk, and change local state
 * only at the step their chain places it. Each time get() runs in the main process it checks for
 * account data left under older key-value keys and moves it into the current user store.
 */
package com.norvarel.qukan.lib.account;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.qukan.lib.Modules;
import com.norvarel.qukan.lib.account.model.UserModel;
import com.norvarel.qukan.lib.datasource.kv.KvDataSource;
import com.norvarel.qukan.utils.InnoTkUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AccountModule 的实现类。
 *
 * 注意： 非主进程中该类无法使用。
 */
class AccountModuleReal implements IAccountModule {

    private static AccountModuleReal INSTANCE;

    /**
     * The migration check runs on every call, not only the first; after a successful move the old
     * id and token keys are removed, so later calls find nothing to move.
     */
    public static synchronized AccountModuleReal get() {
        if (INSTANCE == null) {
            INSTANCE = new AccountModuleReal();
        }

        Application context = App.get();
        if (context != null && ProcessUtil.runInMainProcess(context)) {
            migrateOldVersionAccountIfNeed(context, INSTANCE);
        }

        return INSTANCE;
    }

    /**
     * Reads three legacy keys with empty-string defaults. A user is written only when both the old
     * member id and token are non-empty: the parsed legacy JSON if there was any, otherwise a
     * fresh UserModel, with id and token then set from the separate keys.
     */
    static void migrateOldVersionAccountIfNeed(Context context, AccountModuleReal real) {
        if (context == null) {
            return;
        }

        KvDataSource kv = Modules.dataSource(context).kv();
        String oldMemberId = kv.getString("key_user_id", "");
        String oldToken = kv.getString("key_user_token", "");
        String oldJsonUserInfo = kv.getString("key_user_json", "");
        UserModel userModel = null;
        try {
            if (!TextUtils.isEmpty(oldJsonUserInfo)) {
                userModel = new Gson().fromJson(oldJsonUserInfo, UserModel.class);
                // Removal happens only after parsing succeeds; a JsonSyntaxException leaves
                // key_user_json in place and the code falls back to a new model.
                kv.remove("key_user_json");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            userModel = null;
        }
        // 更新老版本的用户登录信息
        if (!TextUtils.isEmpty(oldMemberId) && !TextUtils.isEmpty(oldToken)) {
            if (userModel == null) {
                userModel = new UserModel();
            }
            userModel.setMemberId(oldMemberId);
            userModel.setToken(oldToken);
            kv.remove("key_user_id");
            kv.remove("key_user_token");
            // Goes through setUser, the same store a login writes, so getUser returns the moved
            // account; no listener is notified here.
            real.setUser(context, userModel);
        }
    }

    /**
     * Listeners are only appended in the shown code, never removed, and are notified in
     * registration order by notifyLogin and notifyLogout.
     */
    private List<AccountChangeListener> listeners = new ArrayList<>();

    @Override
    public void registerStateChangeCallback(Context context, AccountChangeListener callback) {
        // A null callback is dropped rather than stored.
        if (callback != null) {
            listeners.add(callback);
        }
    }

    @Override
    public void invalidateUser(Context context) {
        if (context == null) {
            return;
        }

        // Clears the stored user by passing null, then notifies logout; no remote call is made.
        setUser(context,null);
        notifyLogout();
    }

    @Override
    public UserModel getUser(Context context) {
        if (context == null) {
            return UserModel.EMPTY;
        }

        context = requireNonNull(context, "context shouldn't be null");
        return InnerAccountLocal.get().getUser(context);
    }

    @Override
    public String getMemberIdOrZero(Context context) {
        UserModel user = getUser(context);
        // A null user gives "0"; otherwise UserModel decides its own fallback.
        return user == null ? "0" : user.getMemberIdOrZero();
    }

    @Override
    public void setUser(Context context, UserModel newUser) {
        if (context == null) {
            return;
        }

        context = requireNonNull(context, "context shouldn't be null");
        InnerAccountLocal.get().setUser(context, newUser);
    }

    @Override
    public Completable logout(Context context) {
        // Unlike getUser, this throws NullPointerException at once on a null context instead of
        // returning quietly.
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // Nothing runs until subscription, and every step runs on an io scheduler thread. The
        // local user is cleared before the remote logout, and listeners hear of the logout only if
        // the remote Completable completes; if it fails, the local user stays cleared and no
        // listener is notified.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                UserModel userModel = InnerAccountLocal.get().getUser(localContext);
                // A null token would end the Single with an error, since RxJava 2 does not accept
                // null values.
                emitter.onSuccess(userModel.getToken());
            }
        }).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String token) throws Exception {
                // The token has already been read, so the local user is cleared before the
                // remote logout is called.
                InnerAccountLocal.get().setUser(localContext, null); // set current user invalidate !!!
            }
        }).flatMapCompletable(new Function<String, CompletableSource>() {
            @Override
            public CompletableSource apply(String token) throws Exception {
                return InnerAccountRemote.get().logout(token, InnoTkUtil.getTk(localContext));
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                notifyLogout();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Completable updateUser(Context context, String infoKey, String infoValue) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // An empty key or value completes at once with no remote or local change.
        if (TextUtils.isEmpty(infoKey) || TextUtils.isEmpty(infoValue)) {
            return Completable.complete();
        }

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                UserModel model = InnerAccountLocal.get().getUser(localContext);
                emitter.onSuccess(model.getToken());
            }
        }).flatMapCompletable(new Function<String, CompletableSource>() {
            @Override
            public CompletableSource apply(String token) throws Exception {
                return InnerAccountRemote.get().modifyUserInfo(token, infoKey, infoValue, InnoTkUtil.getTk(localContext));
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                InnerAccountLocal.get().updateUser(localContext, infoKey, infoValue);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<String> updateUserNew(Context context, String infoKey, String infoValue) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        if (TextUtils.isEmpty(infoKey) || TextUtils.isEmpty(infoValue)) {
            // Signals success with an empty value, with no remote call and no local change.
            return Completable.complete().toSingle(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return "";
                }
            });
        }

        // Unlike updateUser, this emits the server's string result: the token is read, the remote
        // call runs synchronously inside map on the io thread, then the local update is applied
        // and the same result is passed on.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                UserModel model = InnerAccountLocal.get().getUser(localContext);
                emitter.onSuccess(model.getToken());
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String token) throws Exception {
                // An exception here fails the Single before the next map, so the local update is
                // skipped; a null return would also fail it, since map may not emit null.
                return InnerAccountRemote.get().modifyUserInfoNew(token, infoKey, infoValue, InnoTkUtil.getTk(localContext));
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String resultBack) throws Exception {
                InnerAccountLocal.get().updateUser(localContext, infoKey, infoValue);
                return resultBack;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes the change to local storage only, synchronously on the caller's thread, with no
     * server call; a null context throws, and an empty key or value is ignored.
     */
    @Override
    public void updateUserInDB(Context context, String infoKey, String infoValue) {
        context = requireNonNull(context, "context shouldn't be null");
        if (TextUtils.isEmpty(infoKey) || TextUtils.isEmpty(infoValue)) {
            return;
        }

        InnerAccountLocal.get().updateUser(context, infoKey, infoValue);
    }

    @Override
    public Completable modifyPwd(Context context, final String smsCaptcha, final String tel, final String newPwd) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // Sends the stored token with the captcha, phone and new password and leaves the local
        // user unchanged. No subscribeOn is set, so the token read runs on whichever thread
        // subscribes.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                UserModel model = InnerAccountLocal.get().getUser(localContext);
                emitter.onSuccess(model.getToken());
            }
        }).flatMapCompletable(new Function<String, CompletableSource>() {
            @Override
            public CompletableSource apply(String token) throws Exception {
                return InnerAccountRemote.get().modifyPwd(smsCaptcha, tel, newPwd, token, InnoTkUtil.getTk(localContext));
            }
        });
    }

    @Override
    public Completable findPwd(Context context, String tel, String smsCaptcha, String newPwd) {
        // Needs no stored token, so it returns the remote Completable directly; the remote method
        // takes the captcha before the phone number, the reverse of this method's parameters.
        return InnerAccountRemote.get().findPwd(smsCaptcha, tel, newPwd, InnoTkUtil.getTk(context));
    }

    @Override
    public Single<UserModel> loginTel(Context context, List<NameValueUtils.NameValuePair> params) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // The returned user is stored in doOnSuccess, before subscribers see it, and listeners are
        // told of the login in doAfterSuccess, after the subscriber's onSuccess has run, so a
        // subscriber that calls getUser already sees the new user.
        return InnerAccountRemote.get().loginInternalTel(params).doOnSuccess(new Consumer<UserModel>() {
            @Override
            public void accept(UserModel userModel) throws Exception {
                InnerAccountLocal.get().setUser(localContext, userModel);
            }
        }).doAfterSuccess(new Consumer<UserModel>() {
            @Override
            public void accept(UserModel userModel) throws Exception {
                notifyLogin();
            }
        });
    }

    @Override
    public Single<UserModel> loginStrict(Context context, List<NameValueUtils.NameValuePair> params) {
        // Uses exactly loginTel's request and side effects.
        return loginTel(context, params);
    }

    @Override
    public Single<UserModel> bindUniq(Context context, int bindUniqType, List<NameValueUtils.NameValuePair> params) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // Same store-then-notify order as loginTel, but the request is a forced bind of the given
        // type.
        return InnerAccountRemote.get().forceBindUni(bindUniqType, params).doOnSuccess(new Consumer<UserModel>() {
            @Override
            public void accept(UserModel userModel) throws Exception {
                InnerAccountLocal.get().setUser(localContext, userModel);
            }
        }).doAfterSuccess(new Consumer<UserModel>() {
            @Override
            public void accept(UserModel userModel) throws Exception {
                notifyLogin();
            }
        });
    }

    /**
     * 发送http请求从而获取用户相关的聚合信息。
     * @param oldUserModel 带有token的用户简要信息。
     * @param method 请求时附带的方法名称。
     * @return 完整的用户信息
     */
    private UserModel requestUserInfo(UserModel oldUserModel, String method) {
        // Returns null without any request for a null model or an empty token. The old token is
        // copied onto the fetched model, so the result keeps the caller's token whatever the
        // response holds.
        if (oldUserModel == null) {
            return null;
        }

        String oldToken = oldUserModel.getToken();
        if (TextUtils.isEmpty(oldToken)) {
            return null;
        }

        UserModel userModel = InnerAccountRemote.get().tryRetrieveIntegratedUserInfoSync(oldToken, method);
        if (userModel != null) {
            userModel.setToken(oldUserModel.getToken());
        }

        return userModel;
    }
    @Override
    public Single<UserModel> loginAccount(Context context, List<NameValueUtils.NameValuePair> params) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // Same store-then-notify order as loginTel, with the account login request.
        return InnerAccountRemote.get().loginInternalAccount(params).doOnSuccess(new Consumer<UserModel>() {
            @Override
            public void accept(UserModel userModel) throws Exception {
                InnerAccountLocal.get().setUser(localContext, userModel);
            }
        }).doAfterSuccess(new Consumer<UserModel>() {
            @Override
            public void accept(UserModel userModel) throws Exception {
                notifyLogin();
            }
        });
    }

    /**
     * Runs on the calling thread; for the login chains that is the thread delivering the Single's
     * success.
     */
    private void notifyLogin() {
        for (AccountChangeListener listener : listeners) {
            if (listener != null) {
                listener.onAccountLogin();
            }
        }
    }

    private void notifyLogout() {
        for (AccountChangeListener listener : listeners) {
            if (listener != null) {
                listener.onAccountLogout();
            }
        }
    }

    /**
     * Throws NullPointerException with the given message for null, otherwise returns the value
     * unchanged, so callers can check and assign in one step.
     */
    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }

        return obj;
    }
}
