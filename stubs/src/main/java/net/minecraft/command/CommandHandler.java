// Stand-in for Minecraft 1.12.2 CommandHandler: registered commands and their execution from a text line.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.translation.I18n;

import org.apache.logging.log4j.LogManager;

public class CommandHandler {
    private final Map<String, ICommand> field_71562_a = new TreeMap<String, ICommand>();
    private final MinecraftServer server;

    public CommandHandler(MinecraftServer server) { this.server = server; }

    public ICommand func_71560_a(ICommand command) {
        field_71562_a.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) field_71562_a.putIfAbsent(alias, command);
        return command;
    }


    private static String text(String key, Object... args) { return I18n.func_74837_a(key, args); }

    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) line = line.substring(1);
        String[] parts = line.split(" +");
        // No @ selectors are expanded and no Forge CommandEvent is posted here; Forge's handler
        // does both before running the command.
        ICommand command = field_71562_a.get(parts[0]);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (command == null) {
            // Plain untranslated text here; Minecraft sends red translated messages.
            sender.func_145747_a(new TextComponentString("Unknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_184882_a(server, sender)) {
            sender.func_145747_a(new TextComponentString("You do not have permission to use this command"));
            return 0;
        }
        try {
            command.func_184881_a(server, sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sender.func_145747_a(new TextComponentString("Usage: " + text(e.getMessage(), e.func_74844_a())));
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString(text(e.getMessage(), e.func_74844_a())));
        } catch (Throwable t) {
            sender.func_145747_a(new TextComponentString("An unknown error occurred while attempting to perform this command"));
            LogManager.getLogger("minecraft").error("Couldn't process command: " + line, t);
        }
        return 0;
    }
}
