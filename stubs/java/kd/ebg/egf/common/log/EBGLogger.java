/* Stand-in for the host framework: the logger, written to java.util.logging. */
package kd.ebg.egf.common.log;

import java.util.logging.Logger;

public class EBGLogger {
    private Logger logger = Logger.getLogger(EBGLogger.class.getName());

    public static EBGLogger getInstance() {
        return new EBGLogger();
    }

    public EBGLogger getLogger(Class<?> cls) {
        EBGLogger log = new EBGLogger();
        log.logger = Logger.getLogger(cls.getName());
        return log;
    }

    public void info(String message) {
        logger.info(message);
    }
}
