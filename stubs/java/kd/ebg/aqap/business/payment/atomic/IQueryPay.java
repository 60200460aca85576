/* Stand-in for the host framework: a payment status query, at most getBatchSize payments a call. */
package kd.ebg.aqap.business.payment.atomic;

public interface IQueryPay {
    int getBatchSize();
}
