// Stands in for the host platform's resource manager: it gives the text back untranslated.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project) { return text; }
}
