// Stand-in for the NeoForge loader: loads a mod as the game does, and hands a mixin target's return value to
// the @Inject(at = @At("RETURN")) handlers aimed at it, as the woven code would.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class FMLLoader {
    private static final ClassLoader CLASSES = FMLLoader.class.getClassLoader();
    private static final Map<String, List<Method>> RETURN_HANDLERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static void load(Dist dist) throws Exception {
        Config toml = new TomlParser().parse(reader("META-INF/neoforge.mods.toml"));
        // Only the first entry under mods is loaded, while NeoForge loads every mod the file
        // lists.
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
            applyMixinConfig(mixins.get("config"));
        }
        FMLEnvironment.dist = dist;
        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor taking just an IEventBus is found here; NeoForge also accepts mod
        // constructors that take the mod container or the dist.
        modClass(modId).getConstructor(IEventBus.class).newInstance(modBus);
        // RegisterEvent is posted for just the item and creative tab registries here; NeoForge
        // posts one for every registry.
        modBus.post(new RegisterEvent(Registries.ITEM));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterClientPayloadHandlersEvent());
        }
        // Only the en_us language file is read here.
        Language.inject(new Gson().fromJson(reader("assets/" + modId + "/lang/en_us.json"), Map.class));
    }

    private static Reader reader(String resource) {
        return new InputStreamReader(CLASSES.getResourceAsStream(resource), StandardCharsets.UTF_8);
    }

    private static Class<?> modClass(String modId) throws Exception {
        Path root = Path.of(CLASSES.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                Class<?> type = Class.forName(root.relativize(file).toString().replace('/', '.').replace(".class", ""), false, CLASSES);
                if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                    return type;
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }

    @SuppressWarnings("unchecked")
    private static void applyMixinConfig(String config) throws Exception {
        JsonObject json = new Gson().fromJson(reader(config), JsonObject.class);
        for (JsonElement mixin : json.getAsJsonArray("mixins")) {
            String name = json.get("package").getAsString() + "." + mixin.getAsString();
            ClassNode node = new ClassNode();
            new ClassReader(CLASSES.getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, ClassReader.SKIP_CODE);
            List<Type> targets = new ArrayList<>();
            for (AnnotationNode annotation : node.invisibleAnnotations) {
                if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                    targets.addAll((List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1));
                }
            }
            for (Method handler : Class.forName(name, true, CLASSES).getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only @Inject handlers whose first @At is RETURN are kept, and they reach only
                // boolean returns through returned; Mixin itself weaves every injector kind it
                // finds.
                if (inject != null && inject.at()[0].value().equals("RETURN")) {
                    handler.setAccessible(true);
                    for (Type target : targets) {
                        for (String method : inject.method()) {
                            RETURN_HANDLERS.computeIfAbsent(target.getClassName() + "." + method, key -> new ArrayList<>()).add(handler);
                        }
                    }
                }
            }
        }
    }

    /** Where a target method returns: hands the value to each applied handler, then returns it. */
    public static boolean returned(Class<?> target, String method, boolean value, Object... args) {
        for (Method handler : RETURN_HANDLERS.getOrDefault(target.getName() + "." + method, List.of())) {
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            handlerArgs[args.length] = new CallbackInfoReturnable<Boolean>(method, false, value);
            try {
                handler.invoke(null, handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return value;
    }
}
