/* Stand-in for the host framework: the request's settings, read from the system properties bank.*. */
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    public static String getCharset() {
        return System.getProperty("bank.charset", "UTF-8");
    }

    /**
     * A bank-login setting: custid, cusopr, termid or password.
     */
    public static String getBankParameter(String name) {
        return System.getProperty("bank." + name, "");
    }
}
