/*
 * Retires the mail features in two ways, using fixed registry-id sets for blocks and items.
 * `apply` reflectively replaces the PLAYER and TRADER carriers in Forestry's post registry with
 * dynamic proxies; each proxy refuses every delivery and forwards all other calls to the wrapped
 * carrier. `guardedCarrier` recognises those proxies, which lets `apply` skip carriers it has
 * already wrapped and lets the audit verify them. Two highest-priority right-click listeners
 * cancel interactions with listed blocks or held listed items, for non-creative players on the
 * server side only.
 */
package ru.lorreno.power;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** Retires the Forestry mail blocks, items and player/trader carriers. */
public final class UtilityPolicy {
    /**
     * Ids are full "namespace:path" registry names matched by exact string, so a different case or
     * namespace is not restricted.
     */
    private static final Set<String> BLOCKS = new HashSet<String>(Arrays.asList(
        "forestry:mailbox",
        "forestry:trade_station"
    ));
    private static final Set<String> ITEMS = new HashSet<String>(Arrays.asList(
        "forestry:letters",
        "forestry:catalogue"
    ));

    static boolean restrictedBlock(String id) { return BLOCKS.contains(id); }
    static boolean restrictedItem(String id) { return ITEMS.contains(id); }
    /**
     * An empty stack or an item without a registry name is never restricted.
     */
    static boolean restrictedItem(ItemStack stack) {
        return !stack.func_190926_b()
            && stack.func_77973_b().getRegistryName() != null
            && restrictedItem(stack.func_77973_b().getRegistryName().toString());
    }

    /** Proxies a mail carrier: every delivery is refused, other calls go to the original. */
    private static final class BlockedCarrier implements InvocationHandler {
        /**
         * The wrapped carrier, which receives every call except delivery and the three `Object`
         * methods handled here.
         */
        final Object original;
        final Object refusal;
        BlockedCarrier(Object original, Object refusal) {
            this.original = original;
            this.refusal = refusal;
        }
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
            // Matched by name alone, so every `deliverLetter` call returns the refusal whatever
            // its arguments, and the original carrier never sees it.
            if (method.getName().equals("deliverLetter")) {
                return refusal;
            }
            // Identity-based `equals` and `hashCode` make two proxies around the same carrier
            // unequal; the audit relies on this to detect double wrapping.
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                if (method.getName().equals("toString")) {
                    return "PackBlockedMailCarrier(" + original + ")";
                }
            }
            // Unwrapping `InvocationTargetException` lets callers see the carrier's own exception
            // instead of the reflective wrapper.
            try {
                return method.invoke(original, args);
            } catch (InvocationTargetException error) {
                throw error.getCause();
            }
        }
    }

    /**
     * True only for a proxy built with `BlockedCarrier`; a raw carrier, null, or a proxy with
     * another handler all give false.
     */
    static boolean guardedCarrier(Object carrier) {
        return carrier != null
            && Proxy.isProxyClass(carrier.getClass())
            && Proxy.getInvocationHandler(carrier) instanceof BlockedCarrier;
    }

    /** Wraps the player and trader carriers in the native registry; already wrapped ones are skipped. */
    public static void apply() {
        // Only reflective failures are wrapped into `IllegalStateException`; other runtime errors,
        // such as a failed cast, propagate as they are.
        try {
            Class<?> registryApi = Class.forName("forestry.api.mail.IPostRegistry");
            Class<?> carrierApi = Class.forName("forestry.api.mail.IPostalCarrier");
            Object registry = Class.forName("forestry.api.mail.PostManager")
                .getField("postRegistry").get(null);
            if (registry == null) {
                throw new IllegalStateException("Forestry mail registry was not initialized");
            }
            Object refusal = Class.forName("forestry.mail.EnumDeliveryState")
                .getField("NOT_MAILABLE").get(null);
            Map<?, ?> carriers = (Map<?, ?>) registryApi.getMethod("getRegisteredCarriers")
                .invoke(registry);
            // Entries are copied before looping because `registerCarrier` may write to this same
            // map during iteration.
            for (Map.Entry<?, ?> entry : new ArrayList<Map.Entry<?, ?>>(carriers.entrySet())) {
                String type = ((Enum<?>) entry.getKey()).name();
                if (!type.equals("PLAYER") && !type.equals("TRADER")) {
                    continue;
                }
                Object original = entry.getValue();
                // Skipping proxies that are already guarded makes repeated calls a no-op, so each
                // carrier is wrapped at most once.
                if (guardedCarrier(original)) {
                    continue;
                }
                // The proxy implements only the carrier interface, so anything casting a
                // registered carrier to its concrete class would fail.
                Object blocked = Proxy.newProxyInstance(
                    carrierApi.getClassLoader(),
                    new Class<?>[] {carrierApi},
                    new BlockedCarrier(original, refusal)
                );
                registryApi.getMethod("registerCarrier", carrierApi)
                    .invoke(registry, blocked);
            }
        } catch (final ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot apply policy to pinned Forestry mail API", error);
        }
    }

    /**
     * True only on the logical server and outside creative mode; client-side events and creative
     * players are never refused.
     */
    private static boolean survival(EntityPlayer player) {
        return !player.field_70170_p.field_72995_K && !player.func_184812_l_();
    }

    /**
     * Cancels with `FAIL` and sends the player a translated notice.
     */
    private static void refuse(PlayerInteractEvent event) {
        event.setCanceled(true);
        event.setCancellationResult(EnumActionResult.FAIL);
        event.getEntityPlayer().func_145747_a(new TextComponentTranslation(
            "projectpower.utility.mail_disabled"
        ));
    }

    /**
     * Highest priority lets this listener act before normal-priority listeners. Events another
     * listener has already cancelled are left as they are. A click is refused if the clicked block
     * or the held item is restricted.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void useBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.isCanceled() || !survival(event.getEntityPlayer())) {
            return;
        }
        String id = event.getWorld().func_180495_p(event.getPos()).func_177230_c()
            .getRegistryName().toString();
        if (restrictedBlock(id) || restrictedItem(event.getItemStack())) {
            refuse(event);
        }
    }

    /**
     * Item right-clicks are refused only when the held stack is restricted; the ordinary-item
     * check in the audit depends on this.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void useItem(PlayerInteractEvent.RightClickItem event) {
        if (event.isCanceled() || !survival(event.getEntityPlayer())) {
            return;
        }
        if (restrictedItem(event.getItemStack())) {
            refuse(event);
        }
    }
}
