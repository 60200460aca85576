/*
 * Stand-in for the bank's B2E server, answering from a data file on loopback at /B2EC/E2BServlet.
 * Usage: BankServer <data.xml> <port>. Tokens live in memory, so a restart forgets them.
 */
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class BankServer {
    static final String INVALID_TOKEN = "B103";

    private final Element data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public BankServer(String dataFile, int port) throws Exception {
        data = new SAXBuilder().build(new File(dataFile)).getRootElement();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/B2EC/E2BServlet", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new BankServer(args[0], Integer.parseInt(args[1]));
        System.out.println("bank stand-in listening on port " + args[1]);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String charset = type != null && type.contains("charset=") ? type.replaceAll(".*charset=", "") : "UTF-8";
        Element reply = new Element("bocb2e");
        Element head = add(reply, "head", null);
        Element trans = add(reply, "trans", null);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), charset))) {
            Element request = new SAXBuilder().build(new StringReader(in.lines().collect(Collectors.joining("\n")))).getRootElement();
            answer(request, head, trans);
        } catch (JDOMException e) {
            trans.removeContent();
            status(add(trans, "trn-b2eerror-rs", null), "1012", "request is not XML");
        }
        byte[] body = new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(new Document(reply)).getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void answer(Element request, Element head, Element trans) {
        Element rqHead = request.getChild("head");
        String trncod = rqHead.getChildText("trncod");
        Element trnRq = request.getChild("trans").getChild("trn-" + trncod + "-rq");
        Element rq = trnRq == null ? null : trnRq.getChild(trncod + "-rq");
        if (trncod.equals("b2e0001")) {
            Element trn = add(trans, "trn-b2e0001-rs", null);
            String custid = rqHead.getChildText("custid");
            Element customer = find("customer", "custid", custid);
            if (customer == null || !customer.getAttributeValue("cusopr").equals(rqHead.getChildText("cusopr"))
                    || !customer.getAttributeValue("password").equals(rq.getChildText("oprpwd"))) {
                status(trn, "B011", "customer, operator or password is wrong");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            add(head, "token", token);
            status(trn, "B001", "OK");
            return;
        }
        if (!trncod.equals("b2e0670") && !trncod.equals("b2e0668") && !trncod.equals("b2e0676")) {
            status(add(trans, "trn-b2eerror-rs", null), "1002", "unknown transaction " + trncod);
            return;
        }
        Element trn = add(trans, "trn-" + trncod + "-rs", null);
        if (!tokens.contains(rqHead.getChildText("token"))) {
            status(trn, INVALID_TOKEN, "token is not valid, sign in again");
            return;
        }
        if (trncod.equals("b2e0668")) {
            details(rq, trn);
            return;
        }
        status(trn, "B001", "OK");
        if (trncod.equals("b2e0676")) {
            for (Element entry : trnRq.getChildren("b2e0676-rq")) {
                Element rs = add(trn, "b2e0676-rs", null);
                add(rs, "insid", entry.getChildText("insid"));
                Element payment = find("payment", "insid", entry.getChildText("insid"));
                if (payment == null || !payment.getAttributeValue("transtyp").equals(entry.getChildText("transtyp"))) {
                    status(rs, "B013", "no such payment of this transtyp");
                } else {
                    status(rs, "B001", "OK");
                    add(rs, "transstatus", payment.getAttributeValue("transstatus"));
                }
            }
            return;
        }
        Element rs = add(trn, "b2e0670-rs", null);
        Element wallet = find("wallet", "id", rq.getChildText("walletid"));
        if (wallet == null) {
            status(rs, "B012", "wallet not found");
            return;
        }
        status(rs, "B001", "OK");
        add(add(rs, "walletinfo", null), "walletbal", wallet.getAttributeValue("balance"));
    }

    /**
     * The wallet's transactions within begindate..enddate, from record number pagesize (1-based),
     * numperpage of them.
     */
    private void details(Element rq, Element trn) {
        Element wallet = find("wallet", "id", rq.getChildText("walletid"));
        if (wallet == null) {
            status(trn, "B012", "wallet not found");
            return;
        }
        List<Element> found = new ArrayList<>();
        for (Element transaction : wallet.getChildren("transaction")) {
            String day = transaction.getAttributeValue("transtime").substring(0, 10).replace("-", "");
            if (day.compareTo(rq.getChildText("begindate")) >= 0 && day.compareTo(rq.getChildText("enddate")) <= 0) {
                found.add(transaction);
            }
        }
        int first = Integer.parseInt(rq.getChildText("pagesize")) - 1;
        int last = Math.min(found.size(), first + Integer.parseInt(rq.getChildText("numperpage")));
        status(trn, found.isEmpty() ? "B003" : last < found.size() ? "B002" : "B001", "OK");
        for (Element transaction : found.subList(Math.min(first, last), last)) {
            Element rs = add(trn, "b2e0668-rs", null);
            status(rs, transaction.getAttributeValue("rspcod", "B001"), "OK");
            add(rs, "walletno", wallet.getAttributeValue("id"));
            add(rs, "walletname", wallet.getAttributeValue("name"));
            for (Attribute attribute : transaction.getAttributes()) {
                if (!attribute.getName().equals("rspcod")) {
                    add(rs, attribute.getName(), attribute.getValue());
                }
            }
        }
    }

    private Element find(String tag, String attribute, String value) {
        for (Element element : data.getChildren(tag)) {
            if (element.getAttributeValue(attribute).equals(value)) {
                return element;
            }
        }
        return null;
    }

    private static Element add(Element parent, String name, String text) {
        Element child = new Element(name).setText(text);
        parent.addContent(child);
        return child;
    }

    private static void status(Element parent, String rspcod, String rspmsg) {
        Element status = add(parent, "status", null);
        add(status, "rspcod", rspcod);
        add(status, "rspmsg", rspmsg);
    }
}
