/*
 * Declares the pay plugin: its API names, the adapters it registers, and the option and result
 * classes that the pay adapters' methods take. onPrepareAdapters2Register appends one adapter per
 * payment channel after the base entries, and each adapter sets its own API list in its
 * constructor. Opt_pay is one shared bag of fields across channels, and each adapter reads only
 * the fields it needs. For example, X7syPayAdapter copies the game_* fields, while M4399PayAdapter
 * uses productPrice, orderNo and productName.
 */
package com.lorriria.nt.ability.plugin.pay;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;

public class Plugin_pay extends Plugin<Plugin_pay.Config> {

    public static class Config {
        public String host;

    }

    public Plugin_pay() {
        name = "pay";
        version = "1.0.0";
        apiList.add("login");
        apiList.add("pay");
        apiList.add("consume");
        apiList.add("queryPurchases");
        apiList.add("destroy");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList list) {
        // The base call runs first, so its entries precede the thirteen adapters added below, in
        // this order.
        super.onPrepareAdapters2Register(list);
        list.add(new GooglePayAdapter());
        list.add(new HuaweiPayAdapter());
        list.add(new VivoPayAdapter());
        list.add(new OppoPayAdapter());
        list.add(new YybPayAdapter());
        list.add(new PluginAdapter_pay_xiaomi());
        list.add(new MeizuPayAdapter());
        list.add(new AlipayPayAdapter());
        list.add(new WxPayAdapter());
        list.add(new HonorPayAdapter());
        list.add(new MetaPayAdapter());
        list.add(new M4399PayAdapter());
        list.add(new X7syPayAdapter());
    }

    public static class Opt_login {
        public Integer id;
        public String type;
    }

    public static class Result_login {
        Object data;

        public Result_login(Object data) {
            this.data = data;
        }
    }

    /**
     * Fields used by the adapters here: productId and orderNo by GooglePayAdapter and
     * HuaweiPayAdapter; zoneId, saveValue, isCanChange and ysdkExt by YybPayAdapter; and the
     * game_*, subject, notify_id and extends_info_data fields by X7syPayAdapter.
     */
    public static class Opt_pay {
        public Integer id;
        /**
         * An int, unlike game_price and totalPrice, which are Strings; M4399PayAdapter passes it
         * to recharge unchanged.
         */
        public int productPrice;
        public String productName;
        public String userInfo;
        public long createTime;
        public String productDesc;
        public String orderNo;
        public String signType;
        public String sign;
        public String extInfo;
        public String extraInfo;
        public String honorBizOrderNo;
        public boolean isCanChange;
        public int buyCount;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timestamp;
        public String partnerId;
        public String orderInfo;
        public String vivoSignature;
        public String oppoAppSecret;
        public String game_area;
        public String game_access_version;
        public String game_guid;
        public String zoneId;
        public Integer consume;
        public int lv;
        public int vip;
        public String notify_id;
        public String roleName;
        public String roleId;
        public String serverName;
        public String game_price;
        public long uid;
        public String extuid;
        public String game_sign;
        public String productSubject;
        public String subject;
        public String productId;
        public int amount;
        public String attach;
        public String extends_info_data;
        public String callbackUrl;
        public String game_orderid;
        public String game_level;
        public String game_role_id;
        public String game_role_name;
        public String appId;
        public String productUnit;
        public String totalPrice;
        public String productBody;
        public String saveValue;
        public int payType;
        public int balance;
        //honor
        public String honorProductId;
        public String honorDeveloperPayload;
        /**
         * Boxed with a default of 0, so it reads 0 unless the caller sets it, while the other
         * Integer fields default to null.
         */
        public Integer honorIsSandbox = 0;
        public String ysdkExt;
        public String productPerPrice;

    }

    public static class Result_pay {
        /**
         * Untyped. GooglePayAdapter puts a purchase list here, HuaweiPayAdapter what its helper
         * returns, X7syPayAdapter and M4399PayAdapter an order id string, and YybPayAdapter the
         * whole recharge result.
         */
        public Object data;

        public Result_pay(Object data) {
            this.data = data;
        }
    }

    public static class Opt_consume {
        public Integer id;
        /**
         * GooglePayAdapter and HuaweiPayAdapter pass it on as the token that identifies the
         * purchase to consume.
         */
        public String purchaseToken;
        public Object data;
    }

    public static class Result_consume {
        /**
         * Package-private; the adapters here set it to 1 on success.
         */
        Integer status;

        public Result_consume(Integer status) {
            this.status = status;
        }
    }

    public static class Opt_queryPurchases {
        public Integer id;
        /**
         * Read by HuaweiPayAdapter as the continuation token for the next page.
         */
        public String continueToken;
        public String vivoOpenId;
        public String iapPublicKey;
    }

    public static class Result_queryPurchases {
        public Object data;
        /**
         * Filled only by the two-argument constructor; the one-argument form, which
         * GooglePayAdapter uses, leaves it null.
         */
        public String continueToken;

        public Result_queryPurchases(Object data) {
            this.data = data;
        }

        public Result_queryPurchases(Object data, String continueToken) {
            this.data = data;
            this.continueToken = continueToken;
        }
    }

    public static class Opt_reportUserGameInfo {
        public Integer id;
        public String roleId;
        public String oppoAppSecret;
        public String roleName;
        public int roleLevel;
        public String realmName;
        public String realmId;
        public String chapter;
    }

    public static class Result_reportUserGameInfo {
        public String data;

        public Result_reportUserGameInfo(String data) {
            this.data = data;
        }

    }

    public static class Opt_destroy {
        public Integer id;
        public String oppoAppSecret;
    }

    public static class Result_destroy {
        Integer status;

        public Result_destroy(Integer status) {
            this.status = status;
        }
    }

}
