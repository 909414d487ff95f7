/*
 * Holds one purchase as it moves into the charge screen: showPay sets the game's side (role,
 * server, goods, the game's order id, price and both discount rates) and leaves the other fields
 * at their defaults. Being Serializable lets it travel as an Intent extra, so any field type added
 * to it must be serializable too.
 */
package com.valnonor.sdk.domain;

import java.io.Serializable;

/**
 * The SDK's own order, passed to ChargeActivity as extra "order" and filled in by PayView.
 */
public class OrderInfo implements Serializable {
    private String name;
    private String desc;
    private String roleId;
    private String serverId;
    /**
     * The game's own order id, taken from showPay's orderID; orderId below is a separate field
     * that showPay does not set.
     */
    private String cpOrderId;
    private String orderId;
    private String type;
    /**
     * Parsed from showPay's money string, e.g. "6.00" gives 6.0.
     */
    private double price;
    /**
     * discount and discount2 are copied from the logged-in user's login reply.
     */
    private double discount;
    private double discount2;
    private double flb;
    private double money;
    private int cid;
    private int payId;
    private boolean billion;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getServerId() { return serverId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public String getCpOrderId() { return cpOrderId; }

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public double getPrice() { return price; }

    public void setPrice(double price) { this.price = price; }

    public double getDiscount() { return discount; }

    public void setDiscount(double discount) { this.discount = discount; }

    public double getDiscount2() { return discount2; }

    public void setDiscount2(double discount2) { this.discount2 = discount2; }

    public double getFlb() { return flb; }

    public void setFlb(double flb) { this.flb = flb; }

    public double getMoney() { return money; }

    public void setMoney(double money) { this.money = money; }

    public int getCid() { return cid; }

    public void setCid(int cid) { this.cid = cid; }

    public int getPayId() { return payId; }

    public void setPayId(int payId) { this.payId = payId; }

    public boolean isBillion() { return billion; }

    public void setBillion(boolean billion) { this.billion = billion; }
}
