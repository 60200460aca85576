/* Stand-in for the host framework: a bank account (here a wallet). */
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private String accNo;
    private String accName;
    private String cnaps;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public void setCnaps(String cnaps) {
        this.cnaps = cnaps;
    }
}
