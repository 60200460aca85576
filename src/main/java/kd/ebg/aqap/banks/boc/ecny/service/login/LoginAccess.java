/*
 * One customer's session with the bank. getToken returns the held token, or first signs in with
 * b2e0001. checkTokenValid drops the token when the bank answers INVALID_TOKEN, so the next
 * getToken signs in anew. Both unavailableRelease and checkTokenValid give back the lock that
 * LoginAccessManager.searchLock took.
 */
package kd.ebg.aqap.banks.boc.ecny.service.login;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.locks.ReentrantLock;

import kd.ebg.aqap.banks.boc.ecny.service.Packer;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class LoginAccess {
    /**
     * The bank's outer rspcod for a token it does not hold.
     */
    public static final String INVALID_TOKEN = "B103";

    private final ReentrantLock lock = new ReentrantLock();
    private volatile String token;

    void lock() {
        lock.lock();
    }

    public String getToken() {
        if (token == null) {
            token = login();
        }
        return token;
    }

    private String login() {
        Element root = Packer.getHeader("", "b2e0001");
        Element trans = JDomUtils.addChild(root, "trans");
        Element trn = JDomUtils.addChild(trans, "trn-b2e0001-rq");
        Element rq = JDomUtils.addChild(trn, "b2e0001-rq");
        JDomUtils.addChild(rq, "custdt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        JDomUtils.addChild(rq, "oprpwd", RequestContextUtils.getBankParameter("password"));

        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri("/B2EC/E2BServlet");
        String rspStr = factory.send(JDomUtils.root2String(root, RequestContextUtils.getCharset()));
        try {
            return new LoginParser().parseLogin(rspStr);
        } catch (EBServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new EBServiceException(e);
        }
    }

    public void unavailableRelease() {
        lock.unlock();
    }

    public void checkTokenValid(String rspcod) {
        try {
            if (INVALID_TOKEN.equalsIgnoreCase(rspcod)) {
                token = null;
            }
        } finally {
            lock.unlock();
        }
    }
}
