/* Stand-in for the host framework: writes a state, a message and the bank's code and message onto payments. */
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo[] paymentInfos, PaymentState state, String message, String rspcod, String rspmsg) {
        for (PaymentInfo info : paymentInfos) {
            info.setState(state, message, rspcod, rspmsg);
        }
    }

    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String message, String rspcod, String rspmsg) {
        setPaymentState(paymentInfos.toArray(new PaymentInfo[0]), state, message, rspcod, rspmsg);
    }

    public static void setPaymentsWithoutStauts(List<PaymentInfo> paymentInfos, String message, String rspcod, String rspmsg) {
        setPaymentState(paymentInfos, PaymentState.UNKNOWN, message, rspcod, rspmsg);
    }
}
