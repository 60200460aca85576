/*
 * Tests the balance query against the shared bank: balances for both wallets, reuse of one
 * sign-in, a new sign-in after the bank forgets its tokens, a failed sign-in that leaves the lock
 * free, and error codes for an unknown wallet and for text that is not XML.
 */
package kd.ebg.aqap.banks.boc.ecny.service.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kd.ebg.aqap.banks.boc.ecny.service.BankTestSupport;
import kd.ebg.aqap.banks.boc.ecny.service.Parser;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.Test;

public class TodayBalanceImplTest extends BankTestSupport {
    /**
     * Takes the first balance of the reply, and BigDecimal equality compares scale, so 88.00 must
     * come back with two places.
     */
    private static BigDecimal balance(String walletId) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(walletId);
        return new TodayBalanceImpl().balance(new BankBalanceRequest(acnt, "CNY")).getBalances().get(0).getCurrentBalance();
    }

    @Test
    public void twoWalletsWithOneSignIn() {
        String token = token();
        assertEquals(new BigDecimal("1520.35"), balance(WALLET_1));
        assertEquals(new BigDecimal("88.00"), balance(WALLET_2));
        // The same token before and after means that neither query signed in again.
        assertEquals(token, token());
    }

    @Test
    public void forgottenTokenSignsInAnew() throws Exception {
        String token = token();
        restartBank();
        // The first query fails with B103, and the second can only succeed if that failure cleared
        // the token, as checkTokenValid does, so that getToken signs in again.
        assertFails("B103", () -> balance(WALLET_1));
        assertEquals(new BigDecimal("1520.35"), balance(WALLET_1));
        assertNotEquals(token, token());
    }

    @Test
    public void wrongPasswordFailsAndReleasesTheLock() throws Exception {
        // C0002 is another key in LoginAccessManager, so this test gets its own LoginAccess, which
        // has no token yet.
        System.setProperty("bank.custid", "C0002");
        System.setProperty("bank.cusopr", "OP02");
        try {
            System.setProperty("bank.password", "wrong");
            assertFails("B011", () -> balance(WALLET_1));
            System.setProperty("bank.password", "pw2");
            assertEquals(new BigDecimal("88.00"),
                    Executors.newSingleThreadExecutor().submit(() -> balance(WALLET_2)).get(10, TimeUnit.SECONDS));
        } finally {
            System.setProperty("bank.custid", "C0001");
            System.setProperty("bank.cusopr", "OP01");
            System.setProperty("bank.password", "pw1");
        }
    }

    @Test
    public void unknownWalletAndUnreadableRequestFail() {
        assertFails("B012", () -> balance("0021999999999999"));
        assertFails("1012", () -> Parser.parserB2eError(bankReply("not xml")));
    }
}
