// Stand-in for the SwiftPass payment SDK, which no registry serves: only the members this project calls.
package com.switfpass.pay.bean;

/** The order handed to PayPlugin. */
public class RequestMsg {

    private String tokenId;
    private String tradeType;
    private String appId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "tokenId=" + tokenId + " tradeType=" + tradeType + " appId=" + appId;
    }
}
