package com.gartavia.utils;

// Stand-in for the JuHe payment request the game hands to a container.
public class JuHePayInfo {
    private String mProductId;
    private String mProductName;
    private String mProductPrice;
    private String mJuHeOrderId;

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public String getProductPrice() {
        return mProductPrice;
    }

    public void setProductPrice(String productPrice) {
        mProductPrice = productPrice;
    }

    public String getJuHeOrderId() {
        return mJuHeOrderId;
    }

    public void setJuHeOrderId(String juHeOrderId) {
        mJuHeOrderId = juHeOrderId;
    }
}
