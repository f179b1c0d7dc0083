// Stand-in for Minecraft's biome (a type argument only).
package net.minecraft;

public class class_1959 {
}
