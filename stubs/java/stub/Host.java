/*
 * The start: does the host framework's part for one job. It builds the request from the command
 * line, calls the plug-in class that the host would call and prints what comes back. The settings
 * are the system properties bank.* that the host's RequestContextUtils reads.
 * Usage: balance WALLETID | detail WALLETID | hisdetail WALLETID FROM TO (yyyy-MM-dd)
 *        | querypay INSID:SUBBIZTYPE[:individual] ... (SUBBIZTYPE withdrawal, recharge or pay)
 */
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.boc.ecny.service.detail.DetailImpl;
import kd.ebg.aqap.banks.boc.ecny.service.payment.etoe.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.boc.ecny.service.balance.TodayBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class Host {
    public static void main(String[] args) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(args[1]);
        try {
            if ("balance".equals(args[0])) {
                for (BalanceInfo info : new TodayBalanceImpl().balance(new BankBalanceRequest(acnt, "CNY")).getBalances()) {
                    System.out.println(info.getBankAcnt().getAccNo() + " " + info.getCurrentBalance());
                }
            } else if ("detail".equals(args[0]) || "hisdetail".equals(args[0])) {
                LocalDate from = args.length > 2 ? LocalDate.parse(args[2]) : LocalDate.now();
                LocalDate to = args.length > 3 ? LocalDate.parse(args[3]) : LocalDate.now();
                BankDetailRequest request = new BankDetailRequest(acnt, from, to);
                DetailImpl impl = new DetailImpl();
                List<DetailInfo> details = ("detail".equals(args[0]) ? impl.detail(request) : impl.hisDetail(request)).getDetails();
                for (DetailInfo detail : details) {
                    System.out.println(detail.getTransTime() + " debit " + detail.getDebitAmount() + " credit " + detail.getCreditAmount()
                            + " " + detail.getOppAccNo() + " " + detail.getOppAccName() + " " + detail.getExplanation());
                }
                System.out.println(details.size() + " details");
            } else if ("querypay".equals(args[0])) {
                List<PaymentInfo> payments = new ArrayList<>();
                for (int i = 1; i < args.length; i++) {
                    String[] parts = args[i].split(":");
                    payments.add(new PaymentInfo(parts[0], parts[1], parts.length > 2 && "individual".equals(parts[2])));
                }
                for (PaymentInfo info : new CompanyQueryPayImpl().doBiz(new BankPayRequest(payments)).getPaymentInfos()) {
                    System.out.println(info.getBankBatchSeqId() + " " + info.getState() + " " + info.getMessage() + " "
                            + info.getBankRspCode() + " " + info.getBankRspMsg());
                }
            }
        } catch (EBServiceException e) {
            System.out.println("error: " + e.getMessage());
        }
    }
}
