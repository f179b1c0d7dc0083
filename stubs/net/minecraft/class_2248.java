// Stand-in for Minecraft's block type.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final class_2680 defaultState;

    /**
     * Registers itself, which Minecraft's block constructor does not do.
     */
    public class_2248(String id, Map<class_2769<?>, Comparable<?>> defaultValues) {
        defaultState = new class_2680(this, defaultValues);
        class_7923.field_41175.register(id, this);
    }

    public static class_2248 method_9503(class_1792 item) {
        return item.block != null ? item.block : class_2246.field_10124;
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
