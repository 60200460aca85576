/* Stand-in for the host framework: the outcome of a payment. */
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUCCESS, FAIL, UNKNOWN
}
