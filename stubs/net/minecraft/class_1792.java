// Stand-in for Minecraft's item; one that places a block knows it.
package net.minecraft;

public class class_1792 {
    final class_2248 block;

    public class_1792(String id, class_2248 block) {
        this.block = block;
        class_7923.field_41178.register(id, this);
    }
}
