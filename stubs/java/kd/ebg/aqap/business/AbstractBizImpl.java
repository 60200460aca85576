/* Stand-in for the host framework: the flow that the balance, detail and query-pay bases share. */
package kd.ebg.aqap.business;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractBizImpl<Q, R> {
    public R doBiz(Q request) {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.send(pack(request)));
    }

    public abstract void configFactory(ConnectionFactory factory);

    public abstract String pack(Q request);

    public abstract R parse(Q request, String responseStr);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();
}
