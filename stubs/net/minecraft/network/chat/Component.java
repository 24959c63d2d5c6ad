// Stand-in for Minecraft's Component: literal or translated text.
package net.minecraft.network.chat;

import java.util.Arrays;
import net.minecraft.locale.Language;

public record Component(String text, boolean translatable, Object... args) {
    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    /**
     * String.format fills every placeholder type, unlike Minecraft, whose own parser accepts only
     * %s-style ones.
     */
    public String getString() {
        if (!translatable) {
            return text;
        }
        Object[] filled = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        return String.format(Language.getOrDefault(text), filled);
    }
}
