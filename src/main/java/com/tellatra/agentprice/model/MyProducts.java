/*
 * A product persisted through Sugar ORM's SugarRecord. Its public instance fields become table
 * columns, and save, find and delete are inherited. Almost every value, numeric ones included, is
 * kept as text. The list adapters read them: productPrice and currency form the price,
 * productRating and feedbackScore the rating line, and liked the heart. LazyAdapterItems also
 * reads positiveFeedback as a price-direction code.
 */
package com.tellatra.agentprice.model;

import android.util.Log;

import com.orm.SugarRecord;

/**
 * Sugar ORM maps this class to its own table, distinct from MyProductsMob.
 */
public class MyProducts extends SugarRecord {


    /**
     * Static, so it is a constant rather than a per-record value.
     */
    static final String LOG_TAG = "LOG_TAG";

    public  String productId ;
    public  String productTitle  ;
    public  String sellerTitle   ;
    public  String  communication  ;
    public  String  additionTime   ;
    public  String currency    ;
    public  String productUrl  ;
    public  String smallProductUrl ;
    public  String productImageLink       ;
    /**
     * Kept as text and shown as given, so any formatting comes from whoever stored it.
     */
    public  String  productPrice ;

    public  String productPriceDiscount    ;  // Цена со скидкой
    /**
     * LazyAdapterItems shows the red heart only when this equals 1.
     */
    public  Integer liked      ; // 1 (1,0)
    public  String priceChanges   ;
    public  String  updateDate  ;
    /**
     * LazyAdapterItems requires this to be blank or an integer. There, 1 shows the down arrow and
     * 2 the up arrow.
     */
    public  String  positiveFeedback  ;
    /**
     * LazyAdapterItems treats an all-space value as missing, while LazyAdapterProduct prints it as
     * is.
     */
    public  String  productRating   ;
    public  String  stars1Count   ;
    public  String  stars2Count   ;
    public  String  stars3Count  ;
    public  String  stars4Count   ;
    public  String stars5Count ;

    public  String numberOfOrders    ;
    public String wishlistAt;
    /**
     * Shown after the rating as " - score", unless LazyAdapterItems finds the rating blank.
     */
    public  String feedbackScore   ;
    public  String  sellerId   ;

    public   String sellerSince  ;
    public  String storeUrl    ;



    /**
     * Sugar ORM needs a no-argument constructor to build records from query results. Every field
     * starts as null.
     */
    public MyProducts() {
        Log.d(LOG_TAG, "MyProducts - MyProducts - Пустой конструктор ");

    }

    /**
     * Takes every field by position, and most of them are Strings. Swapping two arguments still
     * compiles, so callers must pass values in the declared field order.
     */
    public MyProducts(String productId, String productTitle, String sellerTitle, String communication, String additionTime, String currency, String productUrl, String smallProductUrl, String productImageLink, String productPrice, String productPriceDiscount, Integer liked, String priceChanges, String updateDate, String positiveFeedback, String productRating, String stars1Count, String stars2Count, String stars3Count, String stars4Count, String stars5Count, String numberOfOrders, String wishlistAt, String feedbackScore, String sellerId, String sellerSince, String storeUrl) {
        Log.d(LOG_TAG, "MyProducts - MyProducts - конструктор_1 ");
        this.productId = productId;
        this.productTitle = productTitle;
        this.sellerTitle = sellerTitle;
        this.communication = communication;
        this.additionTime = additionTime;
        this.currency = currency;
        this.productUrl = productUrl;
        this.smallProductUrl = smallProductUrl;
        this.productImageLink = productImageLink;
        this.productPrice = productPrice;
        this.productPriceDiscount = productPriceDiscount;
        this.liked = liked;
        this.priceChanges = priceChanges;
        this.updateDate = updateDate;
        this.positiveFeedback = positiveFeedback;
        this.productRating = productRating;
        this.stars1Count = stars1Count;
        this.stars2Count = stars2Count;
        this.stars3Count = stars3Count;
        this.stars4Count = stars4Count;
        this.stars5Count = stars5Count;
        this.numberOfOrders = numberOfOrders;
        this.wishlistAt = wishlistAt;
        this.feedbackScore = feedbackScore;
        this.sellerId = sellerId;
        this.sellerSince = sellerSince;
        this.storeUrl = storeUrl;
    }



    @Override
    public String toString() {
        // Lists every field, so LazyAdapterProduct's debug log of the whole list prints each
        // record in full.
        return "MyProducts{" +
                "productId='" + productId + '\'' +
                ", productTitle='" + productTitle + '\'' +
                ", sellerTitle='" + sellerTitle + '\'' +
                ", communication='" + communication + '\'' +
                ", additionTime='" + additionTime + '\'' +
                ", currency='" + currency + '\'' +
                ", productUrl='" + productUrl + '\'' +
                ", smallProductUrl='" + smallProductUrl + '\'' +
                ", productImageLink='" + productImageLink + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", productPriceDiscount='" + productPriceDiscount + '\'' +
                ", liked=" + liked +
                ", priceChanges='" + priceChanges + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", positiveFeedback='" + positiveFeedback + '\'' +
                ", productRating='" + productRating + '\'' +
                ", stars1Count='" + stars1Count + '\'' +
                ", stars2Count='" + stars2Count + '\'' +
                ", stars3Count='" + stars3Count + '\'' +
                ", stars4Count='" + stars4Count + '\'' +
                ", stars5Count='" + stars5Count + '\'' +
                ", numberOfOrders='" + numberOfOrders + '\'' +
                ", wishlistAt='" + wishlistAt + '\'' +
                ", feedbackScore='" + feedbackScore + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", sellerSince='" + sellerSince + '\'' +
                ", storeUrl='" + storeUrl + '\'' +
                '}';
    }


}
