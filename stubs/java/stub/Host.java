/*
 * The start: does the host framework's part for one job. It builds the request from the command
 * line, calls the plug-in class that the host would call and prints what comes back. The settings
 * are the system properties bank.* that the host's RequestContextUtils reads.
 * Usage: balance WALLETID
 */
package stub;

import kd.ebg.aqap.banks.boc.ecny.service.balance.TodayBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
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
            }
        } catch (EBServiceException e) {
            System.out.println("error: " + e.getMessage());
        }
    }
}
