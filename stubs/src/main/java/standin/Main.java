// Stand-in host: the command-line start. "server <run folder>" runs the dedicated server, one console command per line of standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;

public final class Main {
    public static void main(String[] args) throws IOException {
        if (args.length != 2 || !args[0].equals("server")) {
            System.err.println("Usage: standin.Main server <run folder>");
            System.exit(2);
        }
        StandinServer server = new StandinServer(new File(args[1]));
        try {
            server.start();
        } catch (RuntimeException | Error e) {
            LogManager.getLogger("minecraft/DedicatedServer").fatal("The server could not start", e);
            System.exit(1);
        }
        server.startTicking();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.isRunning() && (line = in.readLine()) != null; )
            if (!line.trim().isEmpty() && server.isRunning()) server.command(line);
        server.stop();
    }
}
