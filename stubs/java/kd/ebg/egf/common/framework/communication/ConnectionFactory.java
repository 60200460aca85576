/* Stand-in for the host framework: sends a message to the bank by HTTP POST and returns the reply. */
package kd.ebg.egf.common.framework.communication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class ConnectionFactory {
    private String uri = "";

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String send(String request) {
        String charset = RequestContextUtils.getCharset();
        String url = "http://" + System.getProperty("bank.host", "localhost") + ":" + System.getProperty("bank.port") + uri;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBytes(charset));
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset))) {
                return in.lines().collect(Collectors.joining("\n"));
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("bank connection failed: " + url + " " + e);
        }
    }
}
