// Stand-in for Minecraft's block property (e.g. a log's axis).
package net.minecraft;

public record class_2769<T extends Comparable<T>>(String name) {
    @Override
    public String toString() {
        return name;
    }
}
