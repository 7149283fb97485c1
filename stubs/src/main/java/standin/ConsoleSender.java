// Stand-in for the server console as a command sender: implements the Bukkit API interface ConsoleCommandSender.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.command.ConsoleCommandSender;

public class ConsoleSender implements ConsoleCommandSender {
    private final StandInServer server;
    private final List<String> messages = new ArrayList<>();

    ConsoleSender(StandInServer server) {
        this.server = server;
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(Component message) {
        String text = StandInServer.plain(message);
        messages.add(text);
        server.out.println("[console] " + text);
    }

    // Plain text of every message received, in order.
    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public void clearMessages() {
        messages.clear();
    }
}
