/*
 * Tests the payment status query against the five payments in the shared data. The tests cover a
 * state for each payment, the transtyp that each sub-biz type is matched to, every payment marked
 * UNKNOWN when the outer code reports a forgotten token, and how Parser.parserB2eError writes an
 * error block onto payments.
 */
package kd.ebg.aqap.banks.boc.ecny.service.payment.etoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.banks.boc.ecny.service.BankTestSupport;
import kd.ebg.aqap.banks.boc.ecny.service.Packer;
import kd.ebg.aqap.banks.boc.ecny.service.Parser;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.junit.Test;

public class CompanyQueryPayImplTest extends BankTestSupport {
    private static List<PaymentInfo> queryPay(PaymentInfo... payments) {
        return new CompanyQueryPayImpl().doBiz(new BankPayRequest(Arrays.asList(payments))).getPaymentInfos();
    }

    private static String states(List<PaymentInfo> payments) {
        // Writes each payment as id, state and code followed by ';', for example "Q1 SUCCESS
        // B001;"; a missing state appears as "null".
        StringBuilder states = new StringBuilder();
        for (PaymentInfo payment : payments) {
            states.append(payment.getBankBatchSeqId()).append(' ').append(payment.getState()).append(' ').append(payment.getBankRspCode()).append(';');
        }
        return states.toString();
    }

    /**
     * The reply to a request of the given trncod with a token the bank never issued.
     */
    private static Element replyWithoutBody(String trncod) {
        Element root = Packer.getHeader("never-issued", trncod);
        JDomUtils.addChild(root, "trans");
        return bankReply(JDomUtils.root2String(root, RequestContextUtils.getCharset()));
    }

    @Test
    public void eachPaymentGetsItsOwnState() {
        // In the data Q1 has status A and Q5 has status B, and Q9 is absent, so the expected
        // states are SUCCESS, FAIL and UNKNOWN with B013.
        assertEquals("Q1 SUCCESS B001;Q5 FAIL B001;Q9 UNKNOWN B013;", states(queryPay(new PaymentInfo("Q1", "withdrawal", false),
                new PaymentInfo("Q5", "pay", false), new PaymentInfo("Q9", "recharge", false))));
    }

    @Test
    public void sendsTheTranstypOfEachSubBizType() {
        // The data pairs withdrawal with transtyp 3 of Q1, recharge with 4 of Q2, pay with 5 of Q3
        // and pay to an individual with 6 of Q4.
        assertEquals("Q1 SUCCESS B001;Q2 SUCCESS B001;Q3 SUCCESS B001;Q4 SUCCESS B001;", states(queryPay(new PaymentInfo("Q1", "withdrawal", false),
                new PaymentInfo("Q2", "recharge", false), new PaymentInfo("Q3", "pay", false), new PaymentInfo("Q4", "pay", true))));
    }

    @Test
    public void otherOuterCodeMarksEveryPaymentUnknown() throws Exception {
        // Signing in first means a token is held that the restarted bank no longer knows.
        token();
        restartBank();
        assertEquals("Q1 UNKNOWN B103;Q5 UNKNOWN B103;", states(queryPay(new PaymentInfo("Q1", "withdrawal", false),
                new PaymentInfo("Q5", "pay", false))));
    }

    @Test
    public void errorBlockIsWrittenOntoPayments() {
        PaymentInfo payment = new PaymentInfo("Q1", "withdrawal", false);
        assertTrue(Parser.parserB2eError(bankReply("not xml"), Arrays.asList(payment)));
        assertEquals("Q1 FAIL 1012;", states(Arrays.asList(payment)));

        assertTrue(Parser.parserB2eError(replyWithoutBody("b2e9999"), Arrays.asList(payment)));
        assertEquals(PaymentState.UNKNOWN, payment.getState());
        assertEquals("unknown transaction b2e9999", payment.getBankRspMsg());

        PaymentInfo untouched = new PaymentInfo("Q1", "withdrawal", false);
        // For b2e0670 the call must return false and leave the state null, unlike b2e9999 above,
        // which gets UNKNOWN.
        assertFalse(Parser.parserB2eError(replyWithoutBody("b2e0670"), Arrays.asList(untouched)));
        assertNull(untouched.getState());
    }
}
