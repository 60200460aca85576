/*
 * Tests the today and history detail queries against WALLET_1's four records and WALLET_2's sixty.
 * The tests cover paging without duplicates, an empty range, which records are kept, how direction
 * and counterparty are filled, and the error for an unknown wallet.
 */
package kd.ebg.aqap.banks.boc.ecny.service.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.banks.boc.ecny.service.BankTestSupport;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.Test;

public class DetailImplTest extends BankTestSupport {
    private static BankDetailRequest request(String walletId, String from, String to) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(walletId);
        return new BankDetailRequest(acnt, LocalDate.parse(from), LocalDate.parse(to));
    }

    @Test
    public void historyOverTwoPagesGivesEveryRecordOnce() {
        List<DetailInfo> details = new DetailImpl().hisDetail(request(WALLET_2, "2026-02-28", "2026-03-01")).getDetails();
        assertEquals(60, details.size());
        // The values r0 to r59 all differ, so sixty distinct explanations means that no record
        // came back twice.
        assertEquals(60, details.stream().map(DetailInfo::getExplanation).distinct().count());
    }

    @Test
    public void rangeWithoutRecordsIsEmpty() {
        // An empty list is expected, not null and not an exception.
        assertTrue(new DetailImpl().hisDetail(request(WALLET_1, "2025-01-01", "2025-01-02")).getDetails().isEmpty());
    }

    @Test
    public void keepsSettledRecordsWithDirectionAndCounterparty() {
        List<DetailInfo> details = new DetailImpl().detail(request(WALLET_1, "2026-12-23", "2026-12-23")).getDetails();
        // Only the Dr 10.00 and Cr 20.00 records are settled without an error code, so the status
        // 02 record and the one with B005 must be left out.
        assertEquals(2, details.size());
        DetailInfo paid = details.get(0);
        assertEquals(new BigDecimal("10.00"), paid.getDebitAmount());
        assertEquals(new BigDecimal("0.00"), paid.getCreditAmount());
        assertEquals("0021000000000005 Five paid", paid.getOppAccNo() + " " + paid.getOppAccName() + " " + paid.getExplanation());
        DetailInfo received = details.get(1);
        // The side that did not move must be 0.00 with two places, because BigDecimal equality
        // compares scale.
        assertEquals(new BigDecimal("0.00"), received.getDebitAmount());
        assertEquals(new BigDecimal("20.00"), received.getCreditAmount());
        // The wallet fields of this record are empty, so its counterparty must come from acctno
        // and actname.
        assertEquals("6222 Li received", received.getOppAccNo() + " " + received.getOppAccName() + " " + received.getExplanation());
    }

    @Test
    public void otherOuterCodeFails() {
        assertFails("B012", () -> new DetailImpl().hisDetail(request("0021999999999999", "2026-12-23", "2026-12-23")));
    }
}
