package com.sylelix.cash.export.bean;

import java.io.Serializable;

/**
 * One withdrawal of the history. status: 0 in progress, 1 paid, 2 failed; channel: 1 Alipay, 2
 * WeChat, 3 QQ; coin: the coins it took (negative), 0 when it was paid from cash.
 */
public class CashHistory implements Serializable {
    private String applyTime;
    private String finishTime;
    private int channel;
    private int status;
    /**
     * The server sends this as a string, and it is kept unparsed.
     */
    private String moneyAmount;
    /**
     * This is negative. For example, -10000 means the withdrawal took 10000 coins.
     */
    private int coin;
    private String errorMessage;
    private String alipayUserName;

    public String getApplyTime() {
        return applyTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public int getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public int getCoin() {
        return coin;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAlipayUserName() {
        return alipayUserName;
    }
}
