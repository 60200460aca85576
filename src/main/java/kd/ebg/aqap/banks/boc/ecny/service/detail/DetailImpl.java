/*
 * Fetches wallet transaction details from bank interface b2e0668 for both today's and historical
 * requests, one page per round trip. processDetail resets the paging state and repeatedly calls
 * doBiz, which reaches pack for the request and parse for the response. parse records through
 * setLastPage whether more pages follow, and processDetail reads that flag to stop. Each
 * b2e0668-rs record becomes a DetailInfo only if its own status is B001, its transstatus is 03 and
 * its direction is Dr or Cr. Other records are dropped.
 */
package kd.ebg.aqap.banks.boc.ecny.service.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.boc.ecny.service.Packer;
import kd.ebg.aqap.banks.boc.ecny.service.Parser;
import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccess;
import kd.ebg.aqap.banks.boc.ecny.service.login.LoginAccessManager;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * @Description 数币明细查询
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
    EBGLogger log = EBGLogger.getInstance().getLogger(DetailImpl.class);

    /**
     * Sent as numperpage, and also the step by which the page value advances, so the two stay
     * equal.
     */
    final static int PAGE_SIZE = 50;

    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        List<DetailInfo> detailInfos = processDetail(request);
        return new EBBankDetailResponse(detailInfos);
    }

    /**
     * 历史明细，与当日明细同样分页循环获取。
     */
    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        List<DetailInfo> detailInfos = processDetail(request);
        return new EBBankDetailResponse(detailInfos);
    }

    /**
     * The current-page and last-page state is reset on every call, so a request never continues
     * from an earlier one. The loop ends only when parse marks the last page. A code other than
     * B001, B002 or B003 makes parse throw, which leaves the loop through the exception.
     */
    private List<DetailInfo> processDetail(BankDetailRequest request) {
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        // 初始值设为1
        setCurrentPage("1");
        boolean lastPage = false;
        setLastPage(lastPage);
        while (!lastPage) {
            EBBankDetailResponse response = doBiz(request);
            if (Objects.nonNull(response) && Objects.nonNull(response.getDetails())) {
                detailInfos.addAll(response.getDetails());
            }
            // Advances the value sent as pagesize by PAGE_SIZE: 1, then 51, then 101, and so on.
            // getCurrentPage must hold an integer string, or parseInt throws.
            setCurrentPage(Integer.parseInt(getCurrentPage()) + PAGE_SIZE);
            lastPage = isLastPage();
        }
        return detailInfos;
    }

    /**
     * 明细接口组装报文
     *
     * @return String
     **/
    @Override
    public String pack(BankDetailRequest request) {
        // Same token handling as the balance query: the token comes from this LoginAccess, and
        // unavailableRelease is always called afterwards, with its exceptions ignored.
        LoginAccess la = LoginAccessManager.searchLock();
        try {
            //1. get token
            String token = la.getToken();
            BankAcnt acnt = request.getHeader().getAcnt();
            String accNo = acnt.getAccNo();
            //2. get header
            Element root = Packer.getHeader(token, this.getBizCode());
            //3. child trans
            Element trans = JDomUtils.addChild(root, "trans");
            //4. body->trn
            Element trn = JDomUtils.addChild(trans, "trn-b2e0668-rq");
            //5. body-> rq
            Element rq = JDomUtils.addChild(trn, this.getBizCode() + "-rq");

            JDomUtils.addChild(rq, "walletid", accNo);
            // Dates are sent in basic ISO form, eight digits with no separators, for both the
            // start and end of the range.
            JDomUtils.addChild(rq, "begindate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
            JDomUtils.addChild(rq, "enddate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
            // Carries the running value from processDetail, not a page number. The first request
            // sends 1.
            JDomUtils.addChild(rq, "pagesize", getCurrentPage());
            JDomUtils.addChild(rq, "numperpage", String.valueOf(PAGE_SIZE));
            return (JDomUtils.root2String(root, RequestContextUtils.getCharset()));
        } finally {
            try {
                la.unavailableRelease();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        List<DetailInfo> detailList = new ArrayList<DetailInfo>(16);
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        Parser.parserB2eError(root);

        Element trans = root.getChild("trans");
        Element trn = trans.getChild("trn-b2e0668-rs");
        Element status = trn.getChild("status");
        String rspcod = status.getChildTextTrim("rspcod");
        String rspmsg = status.getChildTextTrim("rspmsg");
        LoginAccessManager.searchLock().checkTokenValid(rspcod);

        // 标记下是否最后一页
        if ("B001".equalsIgnoreCase(rspcod) || "B003".equalsIgnoreCase(rspcod)) {
            setLastPage(true);
        } else if ("B002".equalsIgnoreCase(rspcod)) {
            setLastPage(false);
        }

        // B003 直接返回空结果
        if ( "B003".equalsIgnoreCase(rspcod)) {
            return new EBBankDetailResponse(detailList);
        }

        // Only B001 and B002 reach record parsing.
        if (!"B001".equalsIgnoreCase(rspcod) && !"B002".equalsIgnoreCase(rspcod)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询交易明细失败：%s。", "DetailImpl_0", "ebg-aqap-banks-boc-ecny"), rspcod + rspmsg));
        }
        List<Element> list = trn.getChildren("b2e0668-rs");
        if (null == list || list.size() == 0) {
            return new EBBankDetailResponse(detailList);
        }
        for (Element record : list) {
            // getChildren already filters by name, so this check passes for every element in the
            // list.
            if ("b2e0668-rs".equalsIgnoreCase(record.getName())) {
                DetailInfo info = parseEachDetail(record, request.getHeader().getAcnt());
                if (info != null) {
                    detailList.add(info);
                }
            }
        }
        return new EBBankDetailResponse(detailList);
    }

    /**
     * Builds one DetailInfo from a record, or returns null so parse skips it. The record must have
     * a status child. Only a B001 rspcod there is processed, and any other code is logged and
     * dropped. The account fields come from the record's own wallet data, and currency is always
     * CNY.
     */
    private DetailInfo parseEachDetail(Element record, BankAcnt acnt) {
        Element status = record.getChild("status");
        Element rspCode = status.getChild("rspcod");
        if ("B001".equalsIgnoreCase(rspCode.getTextTrim())) {
            //交易成功
            DetailInfo detail = new DetailInfo();
            // 仅处理交易状态为03的记录
            String transstatus = record.getChildTextTrim("transstatus");
            if (! "03".equals(transstatus)) {
                return null;
            }
            String payAcntNumber = record.getChildTextTrim("walletno");
            String payAcntName = record.getChildTextTrim("walletname");
            String objwletinstno = record.getChildTextTrim("objwletinstno");
            BankAcnt payAcnt = new BankAcnt();
            payAcnt.setAccName(payAcntName);
            payAcnt.setAccNo(payAcntNumber);
            payAcnt.setCnaps(objwletinstno);
            detail.setAccNo(payAcntNumber);
            detail.setAccName(payAcntName);
            detail.setCurrency("CNY");

            String objectwalletn = record.getChildTextTrim("objectwalletn");
            String objectwalletname = record.getChildTextTrim("objectwalletname");
            String furinfo = record.getChildTextTrim("furinfo");

            // 对手钱包号为空时，对手方账号和户名取acctno和actname
            if (StringUtils.isEmpty(objectwalletn)) {
                // acctno and actname are used only when the counterparty wallet number is null or
                // empty.
                objectwalletn = record.getChildTextTrim("acctno");
                objectwalletname = record.getChildTextTrim("actname");
            }

            detail.setOppAccNo(objectwalletn);
            detail.setOppAccName(objectwalletname);
            detail.setExplanation(furinfo);

            //交易方向
            String effdcflag = record.getChildTextTrim("effdcflag");
            // 金额
            String amount = record.getChildTextTrim("amount");

            // The match is exact and case-sensitive. For Dr, the amount is the debit and the
            // credit is 0.00. For Cr, the reverse. Any other flag drops the record. An empty or
            // non-numeric amount makes the BigDecimal constructor throw.
            if ("Dr".equals(effdcflag)) {
                //Dr = Debit，借
                detail.setCreditAmount(new BigDecimal("0.00"));
                detail.setDebitAmount(new BigDecimal(amount));
            } else if ("Cr".equals(effdcflag)) {
                //Cr = Credit，贷
                detail.setCreditAmount(new BigDecimal(amount));
                detail.setDebitAmount(new BigDecimal("0.00"));
            } else {
                return null;
            }

            String transtime = record.getChildTextTrim("transtime");
            // Both values parse the same transtime text with one pattern. The date keeps only the
            // day part. Text in any other layout throws DateTimeParseException and fails the whole
            // page.
            detail.setTransDate(LocalDate.parse(transtime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            detail.setTransTime(LocalDateTime.parse(transtime ,DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

            // The raw record is also kept as structured JSON on the detail.
            String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(record);
            detail.setJsonMap(jsonStr);

            return detail;
        } else {
            // The log line carries the record's code and the trimmed text of the status element.
            log.info("银行返回状态(rspcod不是B001,银企不处理)" + rspCode.getTextTrim() + "," + status.getTextTrim());
            return null;
        }
    }

    /**
     * 可重写 银行接口URI
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/B2EC/E2BServlet");
    }

    /**
     * 设置开发者信息，做记录目的
     */
    public String getDeveloper() {
        return "Casey Park";
    }

    /**
     * 接口业务编码
     */
    public String getBizCode() {
        // Also names the request and response elements: b2e0668-rq in pack and b2e0668-rs in
        // parse.
        return "b2e0668";
    }

    /**
     * 设置接口描述
     */
    public String getBizDesc() {
        return ResManager.loadKDString("数币明细查询接口", "DetailImpl_1", "ebg-aqap-banks-boc-ecny");
    }

}
