/*
 * Builds and reads the b2e0676 query, which checks the outcome of company wallet payments whose
 * result is unclear. pack borrows a login access from LoginAccessManager to get the session token,
 * writes one request entry per payment in the batch, and always releases the access afterwards.
 * parse checks the top-level status and passes its code to the token check. It then maps each
 * returned transstatus onto a PaymentState. A header-level failure marks the whole batch as
 * status-unknown without reading any entries.
 */
package kd.ebg.aqap.banks.boc.ecny.service.payment.etoe;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.boc.ecny.service.Packer;
import kd.ebg.aqap.banks.boc.ecny.service.Parser;
import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccess;
import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccessManager;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 对公钱包未明交易查询
 */
public class CompanyQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {

    @Override
    public void configFactory(ConnectionFactory cf) {
        // Request path that the connection factory uses for every call of this query.
        cf.setUri("/B2EC/E2BServlet");
    }

    @Override
    public int getBatchSize() {
        // Limits the framework to at most 100 payments in one request.
        return 100;
    }

    @Override
    public String getDeveloper() {
        return "dev user";
    }

    @Override
    public String getBizCode() {
        return "b2e0676";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对公钱包未明交易查询。", "CompanyQueryPayImpl_0", "ebg-aqap-banks-boc-ecny");
    }

    @Override
    public String pack(BankPayRequest bankRequest) {
        List<PaymentInfo> paymentInfos = bankRequest.getPaymentInfos();
        // The access is released on every path because the release sits in finally. A failing
        // release is swallowed, so it cannot hide the packed message or an earlier exception.
        LoginAccess la = LoginAccessManager.searchLock();
        try {
            String token = la.getToken();
            //======================================request 开始================================================
            Element root = Packer.getHeader(token, this.getBizCode());
            Element trans = JDomUtils.addChild(root, "trans");
            Element trn = JDomUtils.addChild(trans, "trn-b2e0676-rq");

            for (PaymentInfo info : paymentInfos) {
                Element rq = JDomUtils.addChild(trn, "b2e0676-rq"); // b2e0676-rq

                // Each entry carries its own payment's bank batch sequence id and sub business type.
                JDomUtils.addChild(rq, "insid", info.getBankBatchSeqId());
                /**
                 3	转账提现
                 4	充值
                 5	3<-->2交易
                 6	3<-->1交易
                 */
                String subBizType = info.getSubBizType();
                // Starts empty, so a sub business type other than withdrawal, recharge or pay is
                // sent with an empty transtyp.
                String transtyp = "";
                if ("withdrawal".equals(subBizType)) {
                    transtyp = "3";
                } else if ("recharge".equals(subBizType)) {
                    transtyp = "4";
                } else if ("pay".equals(subBizType)) {
                    // Pay is split by recipient: a payment to an individual gives 6, otherwise 5.
                    if (info.is2Individual()) {
                        transtyp = "6";
                    } else {
                        transtyp = "5";
                    }
                }
                JDomUtils.addChild(rq, "transtyp", transtyp);
            }
            return JDomUtils.root2String(root, RequestContextUtils.getCharset());
        } finally {
            try {
                la.unavailableRelease();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankRequest, String responseStr) {
        List<PaymentInfo> paymentInfos = bankRequest.getPaymentInfos();
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());

        Parser.parserB2eError(root);

        Element trans = root.getChild("trans");
        Element trn = trans.getChild("trn-b2e0676-rs"); // 第一层status
        Element status = trn.getChild("status");
        String rspcod = status.getChildTextTrim("rspcod");
        String rspmsg = status.getChildTextTrim("rspmsg");

        // The header code goes to the token check before any payment state is set.
        LoginAccessManager.searchLock().checkTokenValid(rspcod);

        // This comparison is case-sensitive, unlike the one in the login reply. Any header code
        // other than exactly B001 skips entry parsing and returns the batch with every payment
        // marked status-unknown, carrying the header code and message.
        if (!"B001".equals(rspcod)) {
            // 头部错误，无需对每笔进行解析，一律设为未明
            EBGBusinessUtils
                    .setPaymentsWithoutStauts(paymentInfos, ResManager.loadKDString("银行报文头返回错误码无法确认付款状态 。",
                            "CompanyQueryPayImpl_1", "ebg-aqap-banks-boc-ecny"), rspcod, rspmsg);
            return new EBBankPayResponse(bankRequest.getPaymentInfos());
        }
        List<Element> list = trn.getChildren("b2e0676-rs");
        for (Element rs : list) {
            String insid = rs.getChildTextTrim("insid");
            PaymentInfo[] entryPayments = paymentInfos.stream().filter(p -> insid.equals(p.getBankBatchSeqId())).toArray(PaymentInfo[]::new);
            Element another_status = rs.getChild("status");
            String another_rspcod = another_status.getChildTextTrim("rspcod");
            String another_rspmsg = another_status.getChildTextTrim("rspmsg");
            /**
             A	交易成功
             B	交易失败
             C	交易未明确
             */
            String transstatus = rs.getChildText("transstatus");

            // Only an entry-level B001 lets transstatus decide the state: A gives SUCCESS, B gives
            // FAIL, and anything else, including a missing value, gives UNKNOWN. A non-B001 entry
            // code always gives UNKNOWN. Every call passes the payments whose bankBatchSeqId equals
            // this entry's insid, together with this entry's code and message.
            if ("B001".equals(another_rspcod)) {
                if ("A".equals(transstatus)) {
                    EBGBusinessUtils.setPaymentState(entryPayments, PaymentState.SUCCESS,
                            ResManager.loadKDString("交易成功", "IndividualPayImpl_5",
                                    "ebg-aqap-banks-boc-ecny"), another_rspcod,
                            another_rspmsg);
                } else if ("B".equals(transstatus)) {
                    EBGBusinessUtils.setPaymentState(entryPayments, PaymentState.FAIL,
                            ResManager.loadKDString("交易失败", "IndividualPayImpl_6",
                                    "ebg-aqap-banks-boc-ecny"), another_rspcod,
                            another_rspmsg);

                } else {
                    EBGBusinessUtils.setPaymentState(entryPayments, PaymentState.UNKNOWN,
                            ResManager.loadKDString("交易结果未知", "IndividualPayImpl_7",
                            "ebg-aqap-banks-boc-ecny"), another_rspcod, another_rspmsg);
                }
            } else {
                EBGBusinessUtils.setPaymentState(entryPayments, PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易结果未知", "CompanyPayImpl_4",
                        "ebg-aqap-banks-boc-ecny"), another_rspcod, another_rspmsg);
            }
        }
        // Returns the request's own payment objects, which now carry the states set above.
        return new EBBankPayResponse(bankRequest.getPaymentInfos());
    }

}
