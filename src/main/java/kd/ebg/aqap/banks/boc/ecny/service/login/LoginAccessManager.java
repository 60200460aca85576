/*
 * Keeps one LoginAccess per customer of the host's settings, made on first use. searchLock takes
 * the access's lock, waiting while another request holds it; the caller gives it back through
 * unavailableRelease or checkTokenValid.
 */
package kd.ebg.aqap.banks.boc.ecny.service.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.context.RequestContextUtils;

public class LoginAccessManager {
    private static final Map<String, LoginAccess> ACCESSES = new ConcurrentHashMap<>();

    public static LoginAccess searchLock() {
        LoginAccess la = ACCESSES.computeIfAbsent(RequestContextUtils.getBankParameter("custid"), custid -> new LoginAccess());
        la.lock();
        return la;
    }
}
