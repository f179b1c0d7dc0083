// Stand-in for Minecraft's registries of items and blocks, each mapping an entry to its id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7923 {
    public static final Registry<class_1792> field_41178 = new Registry<>();
    public static final Registry<class_2248> field_41175 = new Registry<>();

    public static class Registry<T> {
        private final Map<T, class_2960> ids = new HashMap<>();

        void register(String id, T entry) {
            ids.put(entry, new class_2960(id));
        }

        /**
         * Unknown entries give null; Minecraft gives air's id.
         */
        public class_2960 method_10221(T entry) {
            return ids.get(entry);
        }
    }
}
