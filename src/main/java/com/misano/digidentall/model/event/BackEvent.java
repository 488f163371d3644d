/*
 * Event object describing one navigation step by naming the screen it leaves and the screen it
 * goes to. The static constants hold the accepted screen names, so senders and receivers can
 * compare against them with equals instead of repeating literals. The fields from and to are plain
 * public strings, set once in the constructor.
 */
package com.misano.digidentall.model.event;

public class BackEvent {
    //name of activity from or to
    public static final String start = "start";
    public static final String home = "home";
    public static final String category = "category";
    public static final String category_detail = "category_detail";
    /**
     * The constant's name and its value differ, so comparisons must use the value innerProduct.
     */
    public static final String detailProduct = "innerProduct";
    public static final String basket = "basket";
    public static final String liked = "liked";
    public static final String history = "history";
    public static final String historyOrder = "historyOrder";
    public static final String historyOrderDetail = "historyOrderDetail";
    public static final String profileMenu = "profileMenu";
    public static final String msg = "msg";
    public static final String addressDetail = "addressDetail";
    public static final String listAddress = "listAddress";
    public static final String setOrder = "setOrder";
    public static final String editProfile = "editProfile";
    public static final String FeatureFragment = "FeatureFragment";
    public static final String login = "login";
    public static final String register = "register";
    public static final String listComment = "listComment";
    public static final String sendComment = "sendComment";
    public String from;
    public String to;

    public BackEvent(String from, String to) {
        this.from = from;
        this.to = to;
    }
}
