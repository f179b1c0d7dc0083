// Stand-in for Minecraft's block list: only air, which the world holds where nothing is set.
package net.minecraft;

import java.util.Map;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air", Map.of());
}
