/* Stand-in for the host framework: keeps a detail record as structured JSON. */
package kd.ebg.aqap.common.framework.match;

import com.google.gson.JsonObject;

import org.jdom2.Element;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    /**
     * The record's child elements by name: text, or a nested object for an element with children.
     */
    public String getDetailJsonWithStructuredData(Element record) {
        return toJson(record).toString();
    }

    private JsonObject toJson(Element element) {
        JsonObject json = new JsonObject();
        for (Element child : element.getChildren()) {
            if (child.getChildren().isEmpty()) {
                json.addProperty(child.getName(), child.getText());
            } else {
                json.add(child.getName(), toJson(child));
            }
        }
        return json;
    }
}
