// Stand-in for Minecraft's registry entry.
package net.minecraft;

public record class_6880<T>(class_2960 id) {
    public boolean method_40226(class_2960 other) {
        return id.equals(other);
    }
}
