// Stand-in for the host platform's multilingual text: one language here.
package kd.bos.dataentity.metadata.dynamicobject;

public class LocaleString {
    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }
}
