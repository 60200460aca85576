/*
 * Turns the bank's error block into outcomes. When a response has a trn-b2eerror-rs element under
 * trans, its status rspcod and rspmsg are read and then either thrown as a service exception or
 * written onto payment records. Both forms need root to have a trans child. The query services
 * call the throwing form right after parsing the response text, before they read their own result.
 */
package kd.ebg.aqap.banks.boc.ecny.service;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Element;

public class Parser {
    /**
     * Returns without effect when no error block is present. Otherwise it always throws, with the
     * bank's code and message formatted into the localized text.
     */
    public static void parserB2eError(Element root) {
        Element trans = root.getChild("trans");
        Element trn_b2eerror_rs = trans.getChild("trn-b2eerror-rs");
        if (null != trn_b2eerror_rs) {
            Element status = trn_b2eerror_rs.getChild("status");
            String rspcod = status.getChildTextTrim("rspcod");
            String rspmsg = status.getChildTextTrim("rspmsg");
            throw EBExceiptionUtil
                    .serviceException(String.format(ResManager.loadKDString("银行返回：%1$s。%2$s。", "Parser_0", "ebg-aqap-banks-boc-ecny"), rspcod, rspmsg));
        }
    }

    /**
     * Converts the list to an array and defers to the array overload, so both give the same
     * result.
     */
    public static boolean parserB2eError(Element root, List<PaymentInfo> paymentInfos) {
        return parserB2eError(root, paymentInfos.toArray(new PaymentInfo[paymentInfos.size()]));
    }

    public static boolean parserB2eError(Element root, PaymentInfo[] paymentInfos) {
        Element trans = root.getChild("trans");
        Element trn_b2eerror_rs = trans.getChild("trn-b2eerror-rs");
        if (null != trn_b2eerror_rs) {
            Element status = trn_b2eerror_rs.getChild("status");
            String rspcod = status.getChildText("rspcod");
            String rspmsg = status.getChildTextTrim("rspmsg");
            // Only code 1012 marks every payment FAIL, with fixed texts. Any other code marks them
            // UNKNOWN and keeps the bank's message. The return value tells callers whether an
            // error block was found (true) or whether the normal result should still be parsed
            // (false).
            if ("1012".equalsIgnoreCase(rspcod)) {
                EBGBusinessUtils.setPaymentState(paymentInfos,
                        PaymentState.FAIL,
                        ResManager.loadKDString("交易失败，请联系银行处理。", "Parser_1", "ebg-aqap-banks-boc-ecny"),
                        rspcod, ResManager.loadKDString("XML解析失败。", "Parser_2", "ebg-aqap-banks-boc-ecny"));
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos,
                        PaymentState.UNKNOWN,
                        ResManager.loadKDString("银行返回不确定状态码，请联系银行处理。", "Parser_3", "ebg-aqap-banks-boc-ecny"),
                        rspcod, rspmsg);
            }
            return true;
        }
        return false;
    }
}
