// Stand-in for Minecraft's ray-cast context, with its shape and fluid modes.
package net.minecraft;

public class class_3959 {
    public class_3959(class_243 from, class_243 to, class_3960 shape, class_242 fluid, class_1657 entity) {
    }

    public enum class_3960 {
        field_17559
    }

    public enum class_242 {
        field_1348
    }
}
