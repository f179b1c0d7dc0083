// Stand-in for Minecraft's server world, all of one biome.
package net.minecraft;

public class class_3218 extends class_1937 {
    private final class_6880<class_1959> biome;

    public class_3218(String biomeId) {
        biome = new class_6880<>(new class_2960(biomeId));
    }

    public void method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /**
     * Gives null, where Minecraft's raycast returns a miss result.
     */
    public class_3965 method_17742(class_3959 context) {
        return null;
    }
}
