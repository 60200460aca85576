/*
 * Builds the frame that every request shares: the bocb2e root and its head, with termid, custid
 * and cusopr from the host's settings, a trnid of its own for each request, the transaction code
 * and the session token.
 */
package kd.ebg.aqap.banks.boc.ecny.service;

import java.util.UUID;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer {
    public static Element getHeader(String token, String bizCode) {
        Element root = new Element("bocb2e");
        Element head = JDomUtils.addChild(root, "head");
        JDomUtils.addChild(head, "termid", RequestContextUtils.getBankParameter("termid"));
        JDomUtils.addChild(head, "trnid", UUID.randomUUID().toString().replace("-", ""));
        JDomUtils.addChild(head, "custid", RequestContextUtils.getBankParameter("custid"));
        JDomUtils.addChild(head, "cusopr", RequestContextUtils.getBankParameter("cusopr"));
        JDomUtils.addChild(head, "trncod", bizCode);
        JDomUtils.addChild(head, "token", token);
        return root;
    }
}
