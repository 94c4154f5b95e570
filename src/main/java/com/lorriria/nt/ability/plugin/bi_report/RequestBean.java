/*
 * LiteOrm entity for table RequestData, one row per recorded HTTP request with URL parts, timings,
 * network type and status; id is assigned by auto-increment.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

@Table("RequestData")
public class RequestBean {
    public String agreement;
    public String api;
    public String domain;
    public long elapsed_time;//响应时间
    public long end_time;// 提交时间
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    public long id; //主键
    public String memo;
    public String network_type;
    public String interface_type = "post";
    public String request_type = "request";
    public long start_time;// 请求得时间
    public int status;
    public String source = "Android";
    public int sendState = 0;
}
