// Stand-in for Fabric API's command registration event.
package net.fabricmc.fabric.api.command.v2

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.class_2168

fun interface CommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: Any?, environment: Any?)

    /**
     * A plain listener list, unlike Fabric's Event with its invoker.
     */
    object EVENT {
        val listeners = mutableListOf<CommandRegistrationCallback>()

        fun register(listener: CommandRegistrationCallback) = listeners.add(listener)
    }
}
