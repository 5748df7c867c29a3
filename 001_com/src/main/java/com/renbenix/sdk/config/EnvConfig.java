/*
 * Holds the server URLs for one of four environments. getInstance lazily builds one shared
 * instance from the static environment field, so that field must be set before the first call.
 * Changing the field later has no effect unless setEnvironment is called on the instance. Every
 * branch sets the same four URLs.
 */
package com.renbenix.sdk.config;

public class EnvConfig {

    /**
     * 当前环境
     */
    public static enum Environment {
        PRD, PRE, SIT, PREXG
    }

    /**
     * Only the constructor reads this field.
     */
    public static Environment environment = Environment.PRD;
    public static EnvConfig instance;

    public String paymentOrderUrl;
    public String phonepadUrl;
    public String cashierUrl;
    public String optPathUrl;
    /**
     * Field initializers run before the constructor body calls setEnvironment, so phonepadUrl
     * always gets this suffix.
     */
    public String configPath = "config/";

    public static EnvConfig getInstance() {
        if (instance == null) {
            instance = new EnvConfig();
        }
        return instance;
    }

    public EnvConfig() {
        setEnvironment(environment);
    }

    /**
     * @param environment the environment to set
     */
    public void setEnvironment(Environment environment) {
        // Calling equals on the constant handles a null argument, which falls through to the last
        // branch.
        if (Environment.PRD.equals(environment)) {
            paymentOrderUrl = "https://wpay.paygate.example/epps-pwg/routeGateway/merchant/paymentOrder.htm";
            phonepadUrl = "https://fiapp.paygate.example/phonepad/" + configPath;
            cashierUrl = "https://sdks.paygate.example/sdkservice/exMerchantCashier/getCashierContent.do";

            optPathUrl = "https://sdks.paygate.example/sdkservice/exMerchantCashier/recordExMerchantOptPath.do";
        } else if (Environment.PRE.equals(environment)) {
            paymentOrderUrl = "https://wpaypre.paygate-test.example/epps-pwg/routeGateway/merchant/paymentOrder.htm";
            phonepadUrl = "https://fiappprexg.paygate-test.example/phonepad/" + configPath;
            cashierUrl = "https://sdkspre.paygate-test.example/sdkservice/exMerchantCashier/getCashierContent.do";

            optPathUrl = "https://sdkspre.paygate-test.example/sdkservice/exMerchantCashier/recordExMerchantOptPath.do";
        } else if (Environment.PREXG.equals(environment)) {
            paymentOrderUrl = "https://wpayprexg.paygate-test.example/epps-pwg/routeGateway/merchant/paymentOrder.htm";
            phonepadUrl = "https://fiappprexg.paygate-test.example/phonepad/" + configPath;
            cashierUrl = "https://sdksprexg.paygate-test.example/sdkservice/exMerchantCashier/getCashierContent.do";

            optPathUrl = "https://sdksprexg.paygate-test.example/sdkservice/exMerchantCashier/recordExMerchantOptPath.do";
        } else {

            paymentOrderUrl = "https://wpaysit.paygate-test.example/epps-pwg/routeGateway/merchant/paymentOrder.htm";
            phonepadUrl = "https://fiappsit.paygate-test.example/phonepad/" + configPath;
            cashierUrl = "https://sdkssit.paygate-test.example/sdkservice/exMerchantCashier/getCashierContent.do";

            optPathUrl = "https://sdkssit.paygate-test.example/sdkservice/exMerchantCashier/recordExMerchantOptPath.do";
        }

    }
}
