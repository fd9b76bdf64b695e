/*
 * A second Sugar ORM record type, kept in its own table, with most of MyProducts' fields. It
 * stores productPriceOld and discount instead of productPriceDiscount, and has no star counts,
 * store URL or log tag.
 */
package com.tellatra.agentprice.model;

import com.orm.SugarRecord;

/**
 * Inheriting SugarRecord gives save, find and delete for this table. Its public fields become its
 * columns.
 */
public class MyProductsMob extends SugarRecord {


    public  String productId ;
    public  String productTitle  ;
    public  String sellerTitle   ;
    public  String  communication  ;
    public  String  additionTime   ;
    public  String currency    ;
    public  String productUrl  ;
    public  String smallProductUrl ;
    public  String productImageLink       ;
    public  String  productPrice ;
    /**
     * Text like every other price here, so any comparison with productPrice has to parse both
     * values first.
     */
    public  String productPriceOld    ;
    /**
     * Boxed, so it can be null on a record loaded or built without it.
     */
    public  Integer liked      ; // 1 (1,0)
    public  String priceChanges   ;
    public  String  updateDate  ;
    public  String  positiveFeedback  ;
    public  String  productRating   ;

    public  String numberOfOrders    ;
    public String wishlistAt;
    /**
     * Stored as text alongside productPriceOld, and nothing here derives one from the other.
     */
    public String discount;
    public  String feedbackScore   ;
    public  String  sellerId   ;

    public   String sellerSince  ;






    /**
     * Sugar ORM builds loaded records through this no-argument constructor. Every field starts
     * null until it is filled from the row.
     */
    public MyProductsMob() {
    }


    /**
     * Takes 22 values by position, most of them Strings, so callers must follow the declared field
     * order exactly. A swapped pair still compiles.
     */
    public MyProductsMob(String productId, String productTitle, String sellerTitle, String communication, String additionTime, String currency, String productUrl, String smallProductUrl, String productImageLink, String productPrice, String productPriceOld, Integer liked, String priceChanges, String updateDate, String positiveFeedback, String productRating, String numberOfOrders, String wishlistAt, String discount, String feedbackScore, String sellerId, String sellerSince) {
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
        this.productPriceOld = productPriceOld;
        this.liked = liked;
        this.priceChanges = priceChanges;
        this.updateDate = updateDate;
        this.positiveFeedback = positiveFeedback;
        this.productRating = productRating;
        this.numberOfOrders = numberOfOrders;
        this.wishlistAt = wishlistAt;
        this.discount = discount;
        this.feedbackScore = feedbackScore;
        this.sellerId = sellerId;
        this.sellerSince = sellerSince;
    }
}
