/*
 * Converts between coin counts and money amounts with BigDecimal. The two coin-to-money methods
 * truncate toward zero at two decimals and return 0 when any exception occurs. The reverse
 * conversion divides by a fixed rate of 0.0001, so one coin equals 0.0001 money and 10000 coins
 * equal 1.
 */
package com.sylelix.cash.export;

import java.math.BigDecimal;

public class CoinHelper {

    public static final String COIN_DOUBLE_KEY = "COIN_DOUBLE_KEY";
    public static final String COIN_GET_THREE_KEY = "COIN_GET_THREE_KEY";
    public static final String GOLD_BOX_STATUS = "gold_box_status";
    public static final String GOLD_BOX_COUNT = "GOLD_BOX_COUNT";
    public static final String GOLD_RECEIVE_COUNT = "GOLD_RECEIVE_COUNT";

    /**
     * 币转化为人民币
     */
    public static double coinConvertToMoney(long value, BigDecimal coinRate) {
        try {
            // Multiplies first and truncates after, so value 12345 at rate 0.0001 gives 1.2345,
            // then 1.23.
            return BigDecimal.valueOf(value)
                    .multiply(coinRate)
                    .setScale(2, BigDecimal.ROUND_DOWN)
                    .doubleValue();
        } catch (Exception e) {
            // A null coinRate makes multiply throw NullPointerException; it is caught here, so
            // callers get 0 and can't tell it apart from a true zero.
            return 0;
        }
    }

    /**
     * Divides by 10000 and truncates to two decimals, so 30000 gives 3.00. Any exception yields
     * 0.
     */
    public static double coinConvertToMoney(int value) {
        try {
            // divide is called without a scale or rounding mode; this works because a quotient by
            // 10000 always terminates.
            return BigDecimal.valueOf(value)
                    .divide(BigDecimal.valueOf(10000))
                    .setScale(2, BigDecimal.ROUND_DOWN)
                    .doubleValue();
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * 人民币兑换成币
     */
    public static double moneyConvertToCoin(double money) {
        BigDecimal moneyRate = BigDecimal.valueOf(money);
        BigDecimal coinRate = BigDecimal.valueOf(0.0001d);
        if (coinRate != null) {
            // BigDecimal.valueOf(double) goes through Double.toString, so the rate is exactly 1E-4
            // and the division is exact; for example, 1.5 gives 15000.0.
            return moneyRate.divide(coinRate).doubleValue();
        } else {
            return 0;
        }
    }

}
