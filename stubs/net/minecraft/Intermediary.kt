// Stand-in for the game's command source, player, connection and text, by intermediary names.
package net.minecraft

class class_2168(private val player: class_3222?) {
    // Null for the console.
    fun method_44023() = player
}

class class_3222(private val name: String) {
    val field_13987 = class_3244(name)

    fun method_5477() = class_2561(name)
}

class class_3244(private val name: String) {
    // Disconnects the player.
    fun method_52396(reason: class_2561) = println("$name lost connection: ${reason.string}")
}

class class_2561(val string: String) {
    companion object {
        fun method_43470(string: String) = class_2561(string)
    }
}
