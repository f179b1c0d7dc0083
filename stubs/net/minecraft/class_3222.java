// Stand-in for Minecraft's server player: a world, a position, and the advancements it has done.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_3222 extends class_1657 {
    public final ScreenHandler field_7512 = () -> { };
    public final Set<class_161> done = new HashSet<>();
    private final UUID uuid = UUID.randomUUID();
    private final class_3218 world;
    private final class_2338 pos;
    private final class_2989 advancements;

    public class_3222(class_3218 world, class_2338 pos, class_2989 advancements) {
        this.world = world;
        this.pos = pos;
        this.advancements = advancements;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_3218 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public Server method_5682() {
        return () -> advancements;
    }

    public Tracker method_14236() {
        return advancement -> new class_167(done.contains(advancement));
    }

    /**
     * Eye position and look vector both give null here, where Minecraft always returns a vector.
     */
    public class_243 method_33571() {
        return null;
    }

    public class_243 method_5828(float tickDelta) {
        return null;
    }

    public interface Server {
        class_2989 method_3851();
    }

    public interface Tracker {
        class_167 method_12882(class_161 advancement);
    }

    public interface ScreenHandler {
        void method_7623();
    }
}
