/* Stand-in for the host framework: the header of a bank request. */
package kd.ebg.egf.common.model.bank;

public class BankHeader {
    private final BankAcnt acnt;

    public BankHeader(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }
}
