package me.ixtabex.lifesteal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server in a fresh folder with the built plug-in jar in plugins/, and types
 * lines into it as a person at the console does.
 */
abstract class ServerTestBase {

    @TempDir
    Path folder;
    StandInServer server;
    String startOutput;

    @BeforeEach
    void startServer() throws IOException {
        Files.createDirectories(folder.resolve("plugins"));
        // Path.of throws NullPointerException when the plugin.jar system property is unset, and
        // the copy fails if the jar already exists, which the fresh folder rules out.
        Files.copy(Path.of(System.getProperty("plugin.jar")), folder.resolve("plugins/HeartHarvester.jar"));
        server = new StandInServer(folder.toFile());
        startOutput = server.start();
    }

    /**
     * Types the lines one by one and returns all that was printed.
     */
    String run(String... lines) {
        StringBuilder output = new StringBuilder();
        for (String line : lines) {
            output.append(server.line(line));
        }
        return output.toString();
    }

    String restart() {
        // The same folder is reused, so files written before the stop are read by the new server.
        run("stop");
        server = new StandInServer(folder.toFile());
        return server.start();
    }

    Path data(String file) {
        return folder.resolve("plugins/HeartHarvester/" + file);
    }

    /**
     * Replaces text in a file of the plug-in's data folder.
     */
    void edit(String file, String from, String to) throws IOException {
        String text = Files.readString(data(file));
        // Fails the test instead of leaving the file unchanged; replace swaps every occurrence,
        // not only the first.
        assertTrue(text.contains(from), from + " is not in " + file);
        Files.writeString(data(file), text.replace(from, to));
    }

    static void assertPrints(String output, String... expected) {
        for (String text : expected) {
            assertTrue(output.contains(text), "expected \"" + text + "\" in:\n" + output);
        }
    }
}
