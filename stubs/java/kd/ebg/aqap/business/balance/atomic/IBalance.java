/* Stand-in for the host framework: what the host calls on a balance query. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface IBalance {
    boolean match(BankBalanceRequest request);

    EBBankBalanceResponse balance(BankBalanceRequest request);
}
