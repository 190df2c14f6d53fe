// Part of the stand-in backend server (StubServer): one user, with the fields of the app's LoginData.
package stubserver;

public class User {
    public long userId, userBirthday;
    public String token, nickName, inviterCode, portrait = "", mobile = "", usernameUpdateFee = "0";
    public int userGender;
    /** The coin balance (CommercialApi grants coins). */
    public transient int coins;
}
