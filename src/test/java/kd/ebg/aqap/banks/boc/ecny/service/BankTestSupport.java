/*
 * Starts one bank stand-in for all tests, in-process on a free port, with data written here, and
 * points the host's settings at it.
 */
package kd.ebg.aqap.banks.boc.ecny.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccess;
import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccessManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.junit.BeforeClass;

import stub.BankServer;

/**
 * Gives every test class one shared BankServer and the helpers they call on it. startBank writes
 * the customers, wallets and payments to a temporary XML file, picks a port and sets the bank.*
 * properties. token and bankReply use the same lock and URI as the plug-in does. restartBank drops
 * the bank's tokens while the held LoginAccess keeps its own, and assertFails checks a service
 * exception for a code.
 */
public abstract class BankTestSupport {
    protected static final String WALLET_1 = "0021000000000001";
    protected static final String WALLET_2 = "0021000000000002";

    private static String dataFile;
    private static int port;
    private static BankServer bank;

    @BeforeClass
    public static void startBank() throws Exception {
        // @BeforeClass runs again for each subclass, but these static fields belong to this class
        // and are shared, so only the first test class builds the data and the server and later
        // ones reuse them.
        if (bank != null) {
            return;
        }
        // Of WALLET_1's four records only the first two are settled without an error code: the
        // third has status 02, and the replace gives the fourth rspcod B005 because the helper
        // writes "<transaction" exactly once.
        StringBuilder data = new StringBuilder("<bank><customer custid=\"C0001\" cusopr=\"OP01\" password=\"pw1\"/>")
                .append("<customer custid=\"C0002\" cusopr=\"OP02\" password=\"pw2\"/>")
                .append("<wallet id=\"" + WALLET_1 + "\" name=\"One\" balance=\"1520.35\">")
                .append(transaction("03", "Dr", "10.00", "2026-12-23 09:00:00", "0021000000000005", "Five", "", "", "paid"))
                .append(transaction("03", "Cr", "20.00", "2026-12-23 10:00:00", "", "", "6222", "Li", "received"))
                .append(transaction("02", "Cr", "30.00", "2026-12-23 11:00:00", "0021000000000005", "Five", "", "", "pending"))
                .append(transaction("03", "Cr", "40.00", "2026-12-23 12:00:00", "0021000000000005", "Five", "", "", "refused")
                        .replace("<transaction", "<transaction rspcod=\"B005\""))
                .append("</wallet><wallet id=\"" + WALLET_2 + "\" name=\"Two\" balance=\"88.00\">");
        // Sixty records one minute apart, minutes 00 to 59 of one hour, each with its own furinfo
        // r0 to r59 so that explanations can be counted as distinct.
        for (int i = 0; i < 60; i++) {
            data.append(transaction("03", "Cr", "1.00", String.format("2026-03-01 10:%02d:00", i), "0021000000000001", "One", "", "", "r" + i));
        }
        data.append("</wallet><payment insid=\"Q1\" transtyp=\"3\" transstatus=\"A\"/><payment insid=\"Q2\" transtyp=\"4\" transstatus=\"A\"/>")
                .append("<payment insid=\"Q3\" transtyp=\"5\" transstatus=\"A\"/><payment insid=\"Q4\" transtyp=\"6\" transstatus=\"A\"/>")
                .append("<payment insid=\"Q5\" transtyp=\"5\" transstatus=\"B\"/></bank>");
        File file = File.createTempFile("bank", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        dataFile = file.getPath();
        // Port 0 asks the system for a free port, and the socket is closed again so BankServer can
        // take that port; restartBank reuses it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        bank = new BankServer(dataFile, port);
        // getBankParameter reads custid, cusopr, termid and password under the bank. prefix, and
        // these values match the first customer element.
        System.setProperty("bank.port", String.valueOf(port));
        System.setProperty("bank.custid", "C0001");
        System.setProperty("bank.cusopr", "OP01");
        System.setProperty("bank.termid", "T01");
        System.setProperty("bank.password", "pw1");
    }

    private static String transaction(String transstatus, String effdcflag, String amount, String transtime,
            String objectwalletn, String objectwalletname, String acctno, String actname, String furinfo) {
        return "<transaction transstatus=\"" + transstatus + "\" effdcflag=\"" + effdcflag + "\" amount=\"" + amount
                + "\" transtime=\"" + transtime + "\" objectwalletn=\"" + objectwalletn + "\" objectwalletname=\"" + objectwalletname
                + "\" acctno=\"" + acctno + "\" actname=\"" + actname + "\" furinfo=\"" + furinfo + "\"/>";
    }

    /**
     * A restarted bank has forgotten every token it issued.
     */
    protected static void restartBank() throws Exception {
        // The same file and port keep the settings valid, but the token the held LoginAccess keeps
        // is no longer known.
        bank.stop();
        bank = new BankServer(dataFile, port);
    }

    /**
     * The finally gives the lock back, because a lock left held blocks every other thread that
     * asks for this custid.
     */
    protected static String token() {
        LoginAccess la = LoginAccessManager.searchLock();
        try {
            return la.getToken();
        } finally {
            la.unavailableRelease();
        }
    }

    /**
     * The bank's reply to the given request text, read as the plug-in reads it.
     */
    protected static Element bankReply(String request) {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri("/B2EC/E2BServlet");
        return JDomUtils.string2Root(factory.send(request), RequestContextUtils.getCharset());
    }

    /**
     * A normal return fails through fail, and an exception other than EBServiceException
     * propagates and fails the test.
     */
    protected static void assertFails(String code, Runnable job) {
        try {
            job.run();
            fail("expected a service exception with " + code);
        } catch (EBServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(code));
        }
    }
}
