/*
 * Queries a wallet's current balance with bank interface b2e0670. pack builds the XML request from
 * a login token and the wallet id. parse rejects bank error blocks and checks the outer and inner
 * status codes. It then turns the walletbal field into a single BalanceInfo. balance runs the
 * base-class doBiz flow and copies the balances it returns. Both pack and parse go through
 * LoginAccessManager.searchLock(): pack takes its token, and parse reports the response code.
 */
package kd.ebg.aqap.banks.boc.ecny.service.balance;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.boc.ecny.service.Packer;
import kd.ebg.aqap.banks.boc.ecny.service.Parser;
import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccess;
import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccessManager;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.apache.commons.lang3.StringUtils;
import org.jdom2.Element;

public class TodayBalanceImpl extends AbstractBalanceImpl implements IBalance {

    /**
     * Every request from this service goes to this servlet path on the bank connection.
     */
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/B2EC/E2BServlet");
    }

    /**
     * 判断BalanceRequest和接口是否匹配,本实现支持所有请求
     */
    @Override
    public boolean match(BankBalanceRequest request) {
        return true;
    }

    /**
     * 可重写业务流程方法
     */
    @Override
    public EBBankBalanceResponse balance(BankBalanceRequest request) {
        // Starts with an empty list and fills it from doBiz. Service exceptions are rethrown
        // wrapped in a new EBServiceException, so callers see only that type.
        EBBankBalanceResponse ebBankBalanceResponse = new EBBankBalanceResponse();
        List<BalanceInfo> balanceInfos = new ArrayList<>(1);
        try {
            EBBankBalanceResponse response = doBiz(request);
            balanceInfos.addAll(response.getBalances());
        } catch (EBServiceException e) {
            throw new EBServiceException(e);
        }
        ebBankBalanceResponse.setBalances(balanceInfos);
        return ebBankBalanceResponse;
    }

    /**
     * 余额接口组装报文
     *
     * @return String
     */
    @Override
    public String pack(BankBalanceRequest request) {

        // The token comes from the LoginAccess obtained here. The finally block calls
        // unavailableRelease on the same object whether packing succeeds or throws.
        LoginAccess la = LoginAccessManager.searchLock();
        try {
            //1. get token
            String token = la.getToken();
            //2. get header
            Element root = Packer.getHeader(token, this.getBizCode());
            //3. child trans
            Element trans = JDomUtils.addChild(root, "trans");

            //4. body->trn
            Element trn = JDomUtils.addChild(trans, "trn-b2e0670-rq");

            //5. body-> rq
            Element rq = JDomUtils.addChild(trn, this.getBizCode() + "-rq");

            // The account number from the request is used as the wallet id, and it is the only
            // query field.
            JDomUtils.addChild(rq, "walletid", request.getAcnt().getAccNo());

            return (JDomUtils.root2String(root, RequestContextUtils.getCharset()));
        } finally {
            try {
                // Exceptions from the release are swallowed, so they cannot replace the packed
                // string or the original exception.
                la.unavailableRelease();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    /**
     * 余额查询结果解析
     *
     * @return EBBankBalanceResponse
     */
    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        BankAcnt acnt = request.getHeader().getAcnt();

        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());

        // Throws at once if the bank sent an error block, before any of the normal result elements
        // are read.
        Parser.parserB2eError(root);

        Element trans = root.getChild("trans");
        Element trn = trans.getChild("trn-b2e0670-rs");
        Element status = trn.getChild("status");
        String rspcod = status.getChildTextTrim("rspcod");
        String rspmsg = status.getChildTextTrim("rspmsg");
        // Reports the outer response code to the login access, whatever the code is, before this
        // method decides on success.
        LoginAccessManager.searchLock().checkTokenValid(rspcod);
        if (!"B001".equalsIgnoreCase(rspcod)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询余额失败：%s。", "TodayBalanceImpl_0", "ebg-aqap-banks-boc-ecny"), rspcod + rspmsg));
        }
        // The inner b2e0670-rs element has its own status. Both the outer and inner rspcod must
        // equal B001 (case-insensitive), otherwise a service exception carries that code and
        // message.
        Element rs = trn.getChild("b2e0670-rs");
        Element another_status = rs.getChild("status");
        String another_rspcod = another_status.getChildTextTrim("rspcod");
        String another_rspmsg = another_status.getChildTextTrim("rspmsg");
        if (!"B001".equalsIgnoreCase(another_rspcod)) {
            throw EBExceiptionUtil.serviceException("balance query error:" + another_rspcod + another_rspmsg);
        }
        Element walletinfo = rs.getChild("walletinfo");

        String walletbal = walletinfo.getChildTextTrim("walletbal");


        List<BalanceInfo> balances = new ArrayList<>(1);

        // The list always holds exactly one entry. It is returned only when walletbal has text,
        // and an empty or missing balance throws instead.
        BalanceInfo balanceInfo = new BalanceInfo();
        balances.add(balanceInfo);
        // 钱包余额为空时查询失败
        if (!StringUtils.isEmpty(walletbal)) {
            // Non-numeric balance text makes the BigDecimal constructor throw
            // NumberFormatException.
            balanceInfo.setCurrentBalance(new BigDecimal(walletbal));
            balanceInfo.setBankAcnt(acnt);
            balanceInfo.setBankCurrency(request.getBankCurrency());

            // The balance time is the local clock at parse time, because the bank response gives
            // no timestamp.
            balanceInfo.setBalanceDateTime(LocalDateTime.now());
            return new EBBankBalanceResponse(balances);
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回的当前余额为空。", "TodayBalanceImpl_4", "ebg-aqap-banks-boc-ecny"));
        }
    }

    /**
     * 设置开发者信息，做记录目的
     */
    public String getDeveloper() {
        return "Jordan Lee";
    }

    /**
     * 接口业务编码
     */
    public String getBizCode() {
        // Also names the request and response elements: b2e0670-rq is built in pack and b2e0670-rs
        // is read in parse.
        return "b2e0670";
    }

    /**
     * 设置接口描述
     */
    public String getBizDesc() {
        return ResManager.loadKDString("今日余额", "TodayBalanceImpl_1", "ebg-aqap-banks-boc-ecny");
    }

}
