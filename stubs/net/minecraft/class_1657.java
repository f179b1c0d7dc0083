// Stand-in for Minecraft's player: hands, off-hand inventory slot and sneaking.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 {
    public boolean sneaking;
    public class_1799 mainHand = class_1799.field_8037;
    private final Inventory inventory = new Inventory();

    public boolean method_5715() {
        return sneaking;
    }

    /**
     * The main hand is a loose field here, not Minecraft's selected inventory slot.
     */
    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return inventory.field_7544.get(0);
    }

    public Inventory method_31548() {
        return inventory;
    }

    public static class Inventory {
        public final List<class_1799> field_7544 = new ArrayList<>(List.of(class_1799.field_8037));
    }
}
