/*
 * Describes one gift pack: its name, code, validity, contents, stock left and claim condition;
 * start_time is a number while end_time stays a string, and only isNew can be set after the reply
 * is read.
 */
package com.valnonor.sdk.domain;

/**
 * A gift pack; status "1" means the user already holds its code. start_time is in seconds.
 */
public class GiftBean {
    private String id;
    private String name;
    private String status;
    private String code;
    private long start_time;
    private String end_time;
    private String excerpt;
    private String card_context;
    private String remain_num;
    private String draw_condition;
    private boolean isNew;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getStatus() { return status; }

    public String getCode() { return code; }

    public long getStart_time() { return start_time; }

    public String getEnd_time() { return end_time; }

    public String getExcerpt() { return excerpt; }

    public String getCard_context() { return card_context; }

    public String getRemain_num() { return remain_num; }

    public String getDraw_condition() { return draw_condition; }

    public boolean isNew() { return isNew; }

    public void setNew(boolean isNew) { this.isNew = isNew; }
}
