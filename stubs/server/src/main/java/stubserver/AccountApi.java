// Part of the stand-in backend server (StubServer): the account area. It "sends" SMS codes by writing
// them to its log and keeping them, logs users in by phone and code or by a WeChat login bound to a
// phone, binds and unbinds WeChat and Alipay (one account of each type), answers the Alipay SDK's auth
// info for a registered user from the config's Alipay app, keeps the gender and birthday, cancels
// accounts, takes feedback and stores uploads as the OSS bucket of the config does (path-style PUT, as
// the OSS SDK sends to an IP endpoint). The app takes a success without data as a failure with code
// 200, which only the feedback call expects: the others answer true.
package stubserver;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountApi {
    /** The request bodies of the login, bind and cancel calls (the app's LoginParams and LoginExtInfo). */
    static class Params {
        String mobile, checkCode, accessToken, openId, unionId, nickName, portrait, openTypeEnum;
        int continueCode;

        /** The partner account: its union id, else its open id, else the authorization code. */
        String partnerId() {
            return unionId != null && !unionId.isEmpty() ? unionId : openId != null && !openId.isEmpty() ? openId : accessToken;
        }
    }

    public record Partner(String id, int openType, String nickName, String portrait) {}

    public record Feedback(long userId, String content, String contact, String imgUrls, String remark, String tag, String typeEnum) {}

    /** The last SMS code sent to each phone, until a login or cancel uses it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The accounts bound to each user id, by open type (1 Alipay, 2 WeChat, 3 QQ). */
    public final Map<Long, Map<Integer, Partner>> partners = new ConcurrentHashMap<>();
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    /** The uploaded objects by path ("/bucket/key"). */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private final StubServer s;
    private final Random random = new SecureRandom();

    AccountApi(StubServer s) {
        this.s = s;
        s.on("POST", "/sm-main/mobileSms/send", r -> {
            String mobile = r.json().get("mobile").getAsString();
            if (!mobile.matches("1\\d{10}")) throw new StubServer.Fail(400, "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            return StubServer.ok(true);
        });
        s.on("POST", "/sm-main/userLogin/loginByMobile", r -> {
            Params p = params(r);
            User u = login(r, p);
            codes.remove(p.mobile);
            return StubServer.ok(u);
        });
        s.on("POST", "/sm-main/userLogin/loginByPartner", r -> {
            Params p = params(r);
            User u = login(r, p);
            Partner bound = binds(u.userId).get(2);
            // A phone bound to another WeChat account is moved only once the user confirms (3007).
            if (bound != null && !bound.id().equals(p.partnerId()) && p.continueCode != 3007) {
                throw new StubServer.Fail(3007, "该手机号已绑定其他微信账号，确认登录将改为绑定当前微信");
            }
            bind(u.userId, new Partner(p.partnerId(), 2, p.nickName, p.portrait));
            codes.remove(p.mobile);
            return StubServer.ok(u);
        });
        s.on("POST", "/sm-main/userInfo/bindPartner", r -> {
            User u = r.needUser();
            Params p = params(r);
            int type = List.of("ALIPAY", "WECHAT", "QQ").indexOf(p.openTypeEnum) + 1;
            if (type == 0) throw new StubServer.Fail(400, "不支持的绑定类型");
            // The account's name as the partner tells it; Alipay tells none here, so its account is the masked phone.
            String name = p.nickName != null ? p.nickName : u.mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            bind(u.userId, new Partner(p.partnerId(), type, name, p.portrait));
            return StubServer.ok(true);
        });
        // The Alipay SDK's auth request (Alipay's app-auth parameters) for the config's Alipay app, cash-out being for registered users.
        s.on("GET", "/sm-main/userInfo/aliAuthInfo", r -> {
            User u = r.needUser();
            if (u.mobile.isEmpty()) throw new StubServer.Fail(400, "请先登录");
            return StubServer.ok(Map.of("data", "apiname=com.alipay.account.auth&app_id=" + s.main.configValue("alipayAppId")
                    + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid="
                    + s.main.configValue("alipayPid") + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + u.userId + "-" + System.currentTimeMillis()));
        });
        s.on("POST", "/sm-main/userInfo/unbindPartner", r -> {
            User u = r.needUser();
            if (binds(u.userId).remove(Integer.parseInt(r.params.get("openType"))) == null) throw new StubServer.Fail(400, "未绑定该账号");
            return StubServer.ok(true);
        });
        // The user's gender and birthday (ms); a field left out keeps its value.
        s.on("POST", "/sm-main/userInfo/update", r -> {
            User u = r.needUser();
            String gender = r.params.get("userGender"), birthday = r.params.get("userBirthday");
            if (gender != null) u.userGender = Integer.parseInt(gender);
            if (birthday != null) u.userBirthday = Long.parseLong(birthday);
            return StubServer.ok(true);
        });
        s.on("POST", "/sm-main/account/info", r -> {
            User u = r.needUser();
            return StubServer.ok(Map.of("userMobileInfoResp", u, "usePartnerInfoList", List.copyOf(binds(u.userId).values()),
                    "accountInfo", s.cash.accountInfo(u)));
        });
        // Cash-out is open to registered users, not to visitors.
        s.on("GET", "/sm-task/myPage/info", r -> StubServer.ok(Map.of("canCashWithdraw", r.needUser().mobile.isEmpty() ? 0 : 1)));
        s.on("POST", "/sm-main/userInfo/cancel", r -> {
            User u = r.needUser();
            Params p = params(r);
            if (u.mobile.isEmpty() || !u.mobile.equals(p.mobile)) throw new StubServer.Fail(400, "手机号与当前账号不符");
            checkCode(p);
            codes.remove(p.mobile);
            s.users.values().removeIf(x -> x.userId == u.userId);
            partners.remove(u.userId);
            return StubServer.ok(true);
        });
        s.on("POST", "/sm-main/myFeedback/addNewOne", r -> {
            Feedback f = StubServer.GSON.fromJson(r.body, Feedback.class);
            feedback.add(new Feedback(r.needUser().userId, f.content(), f.contact(), f.imgUrls(), f.remark(), f.tag(), f.typeEnum()));
            return StubServer.ok(null);
        });
        String bucket = s.main.configValue("ossBucket");
        s.on("PUT", "/" + bucket + "/", r -> {
            objects.put(r.path, r.raw);
            return Map.of();
        });
    }

    /** The user's bound accounts by open type. */
    public Map<Integer, Partner> binds(long userId) {
        return partners.computeIfAbsent(userId, id -> new ConcurrentHashMap<>());
    }

    public void bind(long userId, Partner partner) {
        binds(userId).put(partner.openType(), partner);
    }

    private static Params params(Req r) {
        return StubServer.GSON.fromJson(r.body, Params.class);
    }

    private void checkCode(Params p) {
        if (p.checkCode == null || !p.checkCode.equals(codes.get(p.mobile))) throw new StubServer.Fail(3001, "验证码错误");
    }

    /**
     * The user of the phone; a new phone registers the calling visitor, or a new user.
     */
    private User login(Req r, Params p) {
        checkCode(p);
        for (User u : s.users.values()) {
            if (p.mobile.equals(u.mobile)) return u;
        }
        User u = r.user != null && r.user.mobile.isEmpty() ? r.user : s.newUser();
        u.mobile = p.mobile;
        u.nickName = "用户" + p.mobile.substring(7);
        return u;
    }
}
