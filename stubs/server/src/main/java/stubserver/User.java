// Part of the stand-in backend server (StubServer): one user, with the fields of the app's LoginData.
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class User {
    public long userId, userBirthday;
    public String token, nickName, inviterCode, portrait = "", mobile = "", usernameUpdateFee = "0";
    public int userGender;
    /** The coin balance (CommercialApi grants coins). */
    public transient int coins;
    /** Every change of the coins, oldest first, as the app's CoinListItem: {subTypeDesc, type (1 in, 2 out), coin, time}. */
    public final transient List<CashApi.CoinEntry> coinLog = new ArrayList<>();

    public synchronized void addCoins(int coin, String desc) {
        coins += coin;
        coinLog.add(new CashApi.CoinEntry(desc, coin < 0 ? 2 : 1, coin,
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
    }
}
