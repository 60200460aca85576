/* Stand-in for the host framework: one payment and the state the bank gave it. */
package kd.ebg.aqap.common.model;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {
    private final String bankBatchSeqId;
    private final String subBizType;
    private final boolean to2Individual;
    private PaymentState state;
    private String message;
    private String bankRspCode;
    private String bankRspMsg;

    public PaymentInfo(String bankBatchSeqId, String subBizType, boolean to2Individual) {
        this.bankBatchSeqId = bankBatchSeqId;
        this.subBizType = subBizType;
        this.to2Individual = to2Individual;
    }

    public String getBankBatchSeqId() {
        return bankBatchSeqId;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public boolean is2Individual() {
        return to2Individual;
    }

    public PaymentState getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public String getBankRspCode() {
        return bankRspCode;
    }

    public String getBankRspMsg() {
        return bankRspMsg;
    }

    public void setState(PaymentState state, String message, String bankRspCode, String bankRspMsg) {
        this.state = state;
        this.message = message;
        this.bankRspCode = bankRspCode;
        this.bankRspMsg = bankRspMsg;
    }
}
