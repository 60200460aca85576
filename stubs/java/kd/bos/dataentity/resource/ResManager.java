/* Stand-in for the host framework: the texts are plain, so loadKDString returns the text as given. */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
