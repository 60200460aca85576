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
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.BeforeClass;

import stub.BankServer;

public abstract class BankTestSupport {
    protected static final String WALLET_1 = "0021000000000001";
    protected static final String WALLET_2 = "0021000000000002";

    private static String dataFile;
    private static int port;
    private static BankServer bank;

    @BeforeClass
    public static void startBank() throws Exception {
        if (bank != null) {
            return;
        }
        String data = "<bank><customer custid=\"C0001\" cusopr=\"OP01\" password=\"pw1\"/>"
                + "<customer custid=\"C0002\" cusopr=\"OP02\" password=\"pw2\"/>"
                + "<wallet id=\"" + WALLET_1 + "\" name=\"One\" balance=\"1520.35\"/>"
                + "<wallet id=\"" + WALLET_2 + "\" name=\"Two\" balance=\"88.00\"/></bank>";
        File file = File.createTempFile("bank", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        dataFile = file.getPath();
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        bank = new BankServer(dataFile, port);
        System.setProperty("bank.port", String.valueOf(port));
        System.setProperty("bank.custid", "C0001");
        System.setProperty("bank.cusopr", "OP01");
        System.setProperty("bank.termid", "T01");
        System.setProperty("bank.password", "pw1");
    }

    /**
     * A restarted bank has forgotten every token it issued.
     */
    protected static void restartBank() throws Exception {
        bank.stop();
        bank = new BankServer(dataFile, port);
    }

    protected static String token() {
        LoginAccess la = LoginAccessManager.searchLock();
        try {
            return la.getToken();
        } finally {
            la.unavailableRelease();
        }
    }

    protected static void assertFails(String code, Runnable job) {
        try {
            job.run();
            fail("expected a service exception with " + code);
        } catch (EBServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(code));
        }
    }
}
