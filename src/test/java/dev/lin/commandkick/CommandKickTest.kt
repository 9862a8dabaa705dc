/*
 * Runs the stub server's main() on scripted input lines and checks what it prints and the config
 * it saves. JUnit makes a new instance for each test, so each stage gets its own temp config
 * directory through FabricLoader.configDir.
 */
package dev.lin.commandkick

import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.io.path.createTempDirectory
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.server.main
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters

// CommandKick keeps its state, so the stages run in order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CommandKickTest {
    private val config = createTempDirectory().also { FabricLoader.configDir = it }.resolve("commandkick.json").toFile()

    private fun start(vararg lines: String): String {
        val stdout = System.out
        val out = ByteArrayOutputStream().also { System.setOut(PrintStream(it)) }
        // main() reads until this stream ends, so the last line needs no trailing newline.
        System.setIn(lines.joinToString("\n").byteInputStream())
        main()
        System.setOut(stdout)
        return out.toString()
    }

    @Test
    fun stage1FirstStartKicksOnlyPlayers() {
        // Steve is a player, so his blocked tick command is kicked without running, while the
        // console runs it.
        val out = start("Steve tick freeze", "console tick freeze", "Steve list")
        assertEquals("Steve lost connection: command verboten.\n/tick freeze ran\n/list ran\n", out)
        val defaults = """{"kickMessage":"command verboten.","blockedCommands":["tick"]}"""
        // Reparsing drops the file's whitespace, so only keys, their order and values are
        // compared.
        assertEquals(defaults, JsonParser.parseString(config.readText()).toString())
    }

    @Test
    fun stage2BadConfigKeepsDefaults() {
        for (text in listOf("{ not json", """{"kickMessage": " ", "blockedCommands": []}""")) {
            config.writeText(text)
            assertEquals("Steve lost connection: command verboten.\n", start("Steve tick freeze"))
        }
    }

    @Test
    fun stage3OwnConfig() {
        config.writeText("""{"kickMessage": "no lists", "blockedCommands": ["list", "nosuch"]}""")
        // "tick" is no longer blocked, and the unknown "nosuch" entry adds no output.
        assertEquals("Steve lost connection: no lists\n/tick query ran\n", start("Steve list", "Steve tick query"))
    }
}
