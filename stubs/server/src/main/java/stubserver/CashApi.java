// Part of the stand-in backend server (StubServer): coins and cash. Each user's cash (the coins and
// their log are User's), withdrawals of coins at the exchange rate of the config (refused with 405
// when the coins don't reach) and of the cash that each finished zero-yuan CPC task credits, the
// history, and the daily sign-in round with its video double.
package stubserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CashApi {
    public record Amount(String id, String amount) {}

    public record Zero(String id, String adCode, String amount, int cpm, int totalNum, String copyWriting) {}

    public record SignDay(int days, int coin, double cash) {}

    public record Data(List<Amount> normalList, Zero cashWithdrawConfig, List<SignDay> signUps, Map<String, Object> signUpTask) {}

    /** One withdrawal, with CashHistory's fields. */
    public record Withdrawal(String applyTime, int channel, int status, String moneyAmount, int coin, String alipayUserName) {}

    public record CoinEntry(String subTypeDesc, int type, int coin, String time) {}

    /** What the cash side knows of one user. */
    static class Account {
        BigDecimal cash = BigDecimal.ZERO;
        final List<Withdrawal> withdrawals = new ArrayList<>();
        /** Zero-yuan tasks reported finished and zero-yuan withdrawals done; the app sends the two at once, so they may come in either order. */
        int zeroFinished, zeroDone;
        /** Days signed in the current round, the last day signed and whether that day's reward was doubled. */
        int signed;
        LocalDate lastSigned;
        boolean doubled;
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final Data data;
    private final BigDecimal coinsPerYuan;
    private final Map<Long, Account> accounts = new HashMap<>();

    CashApi(StubServer s) throws IOException {
        data = s.data("cash.json", Data.class);
        coinsPerYuan = new BigDecimal(s.main.configValue("coinExChangeRate"));
        s.on("GET", "/sm-main/cashWithdrawal/getConfig", r -> StubServer.ok(Map.of("normalList", data.normalList(),
                "cashWithdrawConfig", zeroConfig(r.needUser()))));
        s.on("GET", "/sm-main/cashWithdrawal/history", r -> {
            Account a = account(r.needUser());
            int page = Integer.parseInt(r.params.getOrDefault("page", "1")), size = Integer.parseInt(r.params.getOrDefault("size", "20"));
            synchronized (this) {
                List<Withdrawal> all = new ArrayList<>(a.withdrawals);
                Collections.reverse(all);
                List<Withdrawal> list = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
                return StubServer.ok(Map.of("list", list, "totalCount", all.size(), "totalPage", (all.size() + size - 1) / size));
            }
        });
        s.on("POST", "/sm-main/cashWithdrawal/coin", r -> {
            User u = r.needUser();
            Amount amount = data.normalList().stream().filter(x -> x.id().equals(r.params.get("id"))).findFirst()
                    .orElseThrow(() -> new StubServer.Fail(400, "提现额度不存在"));
            int coins = new BigDecimal(amount.amount()).multiply(coinsPerYuan).intValueExact();
            synchronized (this) {
                if (u.coins < coins) throw new StubServer.Fail(405, "金币不足");
                u.addCoins(-coins, "金币提现");
                account(u).withdrawals.add(new Withdrawal(LocalDateTime.now().format(TIME), channel(r), 0,
                        money(new BigDecimal(amount.amount())), -coins, u.nickName));
            }
            return StubServer.ok(true);
        });
        s.on("POST", "/sm-main/cashWithdrawal/cpcTaskFinish", r -> {
            Account a = account(r.needUser());
            synchronized (this) {
                if (!data.cashWithdrawConfig().adCode().equals(r.params.get("adCode")) || a.zeroFinished >= data.cashWithdrawConfig().totalNum()) {
                    throw new StubServer.Fail(400, "任务不存在");
                }
                a.zeroFinished++;
                a.cash = a.cash.add(new BigDecimal(data.cashWithdrawConfig().amount()));
            }
            return StubServer.ok(true);
        });
        s.on("POST", "/sm-main/cashWithdrawal/cash", r -> {
            User u = r.needUser();
            Account a = account(u);
            BigDecimal amount = new BigDecimal(data.cashWithdrawConfig().amount());
            synchronized (this) {
                if (a.zeroDone >= data.cashWithdrawConfig().totalNum()) throw new StubServer.Fail(400, "当前已无更多次数");
                a.zeroDone++;
                a.cash = a.cash.subtract(amount);
                a.withdrawals.add(new Withdrawal(LocalDateTime.now().format(TIME), channel(r), 0, money(amount), 0, u.nickName));
            }
            return StubServer.ok(true);
        });
        s.on("GET", "/sm-main/cashWithdrawal/getCashAmount", r -> {
            r.needUser();
            return StubServer.ok(Double.parseDouble(data.cashWithdrawConfig().amount()));
        });
        s.on("GET", "/sm-task/signUp/info", r -> StubServer.ok(signUp(account(r.needUser()))));
        s.on("POST", "/sm-task/signUp/reward", r -> {
            User u = r.needUser();
            Account a = account(u);
            synchronized (this) {
                round(a);
                if (LocalDate.now().equals(a.lastSigned)) throw new StubServer.Fail(400, "今日已签到");
                SignDay day = data.signUps().get(a.signed);
                a.signed++;
                a.lastSigned = LocalDate.now();
                a.doubled = false;
                a.cash = a.cash.add(BigDecimal.valueOf(day.cash()));
                u.addCoins(day.coin(), "签到奖励");
                return StubServer.ok(Map.of("days", a.signed, "coin", day.coin(), "cash", (int) Math.round(day.cash() * 100),
                        "doubleCoin", day.coin()));
            }
        });
        s.on("POST", "/sm-task/signUp/reward/double", r -> {
            User u = r.needUser();
            Account a = account(u);
            synchronized (this) {
                if (!LocalDate.now().equals(a.lastSigned) || a.doubled) throw new StubServer.Fail(400, "没有可翻倍的签到奖励");
                a.doubled = true;
                int coin = data.signUps().get(a.signed - 1).coin();
                u.addCoins(coin, "签到翻倍");
                return StubServer.ok(Map.of("userId", u.userId, "coin", coin, "multiple", 2, "balance", u.coins));
            }
        });
        s.on("GET", "/sm-main/account/coinDetail", r -> StubServer.ok(coinDetail(r.needUser())));
    }

    private static int channel(Req r) {
        return Integer.parseInt(r.params.getOrDefault("type", "2"));
    }

    private static String money(BigDecimal yuan) {
        return yuan.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    synchronized Account account(User u) {
        return accounts.computeIfAbsent(u.userId, id -> new Account());
    }

    /** The coins and cash of account/info's accountInfo. */
    public synchronized Map<String, Object> accountInfo(User u) {
        Account a = account(u);
        BigDecimal coinsCash = BigDecimal.valueOf(u.coins).divide(coinsPerYuan, 2, RoundingMode.DOWN);
        return Map.of("availableCash", money(a.cash), "availableCoins", String.valueOf(u.coins),
                "availableCoinsCash", coinsCash, "totalAvailableCash", money(a.cash.add(coinsCash)),
                "totalCoinsToday", String.valueOf(earnedOn(u, LocalDate.now())));
    }

    /** The zero-yuan withdrawal (WithDrawAmounts) as the user stands: 1 task to do, 2 cash to withdraw, 3 all done. */
    public synchronized Map<String, Object> zeroConfig(User u) {
        Account a = account(u);
        Zero z = data.cashWithdrawConfig();
        int status = a.zeroDone >= z.totalNum() ? 3 : a.zeroFinished > a.zeroDone ? 2 : 1;
        Map<String, Object> m = new HashMap<>();
        m.put("id", z.id());
        m.put("adCode", z.adCode());
        m.put("amount", status == 3 ? "" : z.amount());
        m.put("cpm", z.cpm());
        m.put("totalNum", z.totalNum());
        m.put("finishNum", a.zeroDone);
        m.put("copyWriting", z.copyWriting());
        m.put("cashBalance", a.cash.doubleValue());
        m.put("cashWithdrawStatus", status);
        return m;
    }

    /** A round restarts after its last day, or when a day was missed. */
    private void round(Account a) {
        LocalDate today = LocalDate.now();
        if (a.lastSigned == null || a.lastSigned.isBefore(today.minusDays(1))
                || a.signed == data.signUps().size() && !today.equals(a.lastSigned)) {
            a.signed = 0;
        }
    }

    private synchronized Map<String, Object> signUp(Account a) {
        round(a);
        boolean signedToday = LocalDate.now().equals(a.lastSigned);
        int today = signedToday ? a.signed : a.signed + 1;
        List<Map<String, Object>> days = new ArrayList<>();
        int total = 0;
        for (SignDay d : data.signUps()) {
            total += d.coin();
            days.add(Map.of("id", d.days(), "days", d.days(), "coin", d.coin(), "cash", d.cash(),
                    "hasSignUp", d.days() <= a.signed, "today", d.days() == today));
        }
        Map<String, Object> m = new HashMap<>();
        m.put("maxNum", days.size());
        m.put("finishNum", a.signed);
        m.put("totalCoin", total);
        m.put("doubleCoin", data.signUps().get(today - 1).coin());
        m.put("doubleStatus", signedToday && a.doubled ? 1 : 0);
        m.put("signUps", days);
        m.put("signUpTask", data.signUpTask());
        return m;
    }

    private static int earnedOn(User u, LocalDate day) {
        String prefix = day.toString();
        return u.coinLog.stream().filter(e -> e.coin() > 0 && e.time().startsWith(prefix)).mapToInt(CoinEntry::coin).sum();
    }

    /** CoinDetail: the balance, today's coins, the last seven days' coins and the log, newest first. */
    private synchronized Map<String, Object> coinDetail(User u) {
        List<Map<String, Object>> sums = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = LocalDate.now().minusDays(i);
            sums.add(Map.of("day", day.toString(), "coin", earnedOn(u, day)));
        }
        List<CoinEntry> list = new ArrayList<>(u.coinLog);
        Collections.reverse(list);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rate", BigDecimal.ONE.divide(coinsPerYuan));
        m.put("cur", u.coins);
        m.put("today", earnedOn(u, LocalDate.now()));
        m.put("total", u.coinLog.stream().filter(e -> e.coin() > 0).mapToInt(CoinEntry::coin).sum());
        m.put("sums", sums);
        m.put("flow", Map.of("total", list.size(), "page", 1, "size", list.size(), "list", list));
        return m;
    }
}
