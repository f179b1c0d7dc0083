// Stand-in for Minecraft's use result: pass (not handled), consumed (handled), fail (cancel).
package net.minecraft;

public enum class_1269 {
    field_5811("pass"),
    field_21466("consumed"),
    field_5814("fail");

    private final String text;

    class_1269(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
