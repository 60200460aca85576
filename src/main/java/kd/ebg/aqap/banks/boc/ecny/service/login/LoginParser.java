/*
 * Parses the bank's sign-in reply: after the shared error check it reads the status under
 * trans/trn-b2e0001-rs and returns the trimmed token from head, but only when the response code is
 * B001 (compared ignoring case).
 */
package kd.ebg.aqap.banks.boc.ecny.service.login;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.boc.ecny.service.Parser;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class LoginParser {
    public String parseLogin(String rspStr) throws Exception {
        /**
         * 解析报文的代码
         */
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        // Runs before any navigation, so a generic error reply is handled by Parser before the
        // specific elements are read.
        Parser.parserB2eError(root);
        Element trans = root.getChild("trans");
        Element trn = trans.getChild("trn-b2e0001-rs");
        Element status = trn.getChild("status");

        Element rspcod = status.getChild("rspcod");
        Element rspmsg = status.getChild("rspmsg");
        // Any other code raises a service exception that carries both the raw rspcod and rspmsg
        // text.
        if (!"B001".equalsIgnoreCase(rspcod.getTextTrim())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("签到（登录）失败：[rspcod： %1$s， rspmsg%2$s]。",
                    "LoginParser_0", "ebg-aqap-banks-boc-ecny"), rspcod.getText(), rspmsg.getText()));
        }
        Element head = root.getChild("head");
        return head.getChildTextTrim("token");
    }
}
