// Stand-in for Minecraft's command source: keeps the feedback and errors it is sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2168 {
    public final List<String> messages = new ArrayList<>();
    private final class_1657 entity;

    public class_2168(class_1657 entity) {
        this.entity = entity;
    }

    public class_1657 method_9228() {
        return entity;
    }

    public void method_9213(class_2561 error) {
        messages.add(error.text());
    }

    /**
     * Ignores broadcast; Minecraft also tells operators when set.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcast) {
        messages.add(feedback.get().text());
    }
}
