/* Stand-in for the host framework: the balances a balance query returns. */
package kd.ebg.aqap.business.balance.bank;

import java.util.ArrayList;
import java.util.List;

public class EBBankBalanceResponse {
    private List<BalanceInfo> balances = new ArrayList<>();

    public EBBankBalanceResponse() {
    }

    public EBBankBalanceResponse(List<BalanceInfo> balances) {
        this.balances = balances;
    }

    public List<BalanceInfo> getBalances() {
        return balances;
    }

    public void setBalances(List<BalanceInfo> balances) {
        this.balances = balances;
    }
}
