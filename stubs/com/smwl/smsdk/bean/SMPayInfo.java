// Stand-in for the x7sy SDK (not served): an order.
package com.smwl.smsdk.bean;

public class SMPayInfo {
    public String game_orderid;
    public String game_price;
    public String subject;
    public String game_guid;
    public String game_sign;
    public String game_area;
    public String game_level;
    public String game_role_id;
    public String game_role_name;
    public String notify_id;
    public String extends_info_data;
}
