/* Stand-in for the host framework: the base of a payment status query; the host calls doBiz. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.AbstractBizImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public abstract class AbstractQueryPayImpl extends AbstractBizImpl<BankPayRequest, EBBankPayResponse> {
}
