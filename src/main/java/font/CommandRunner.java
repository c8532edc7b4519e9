/*
 * Runs an external command and collects its output lines. A command that cannot start, or that
 * runs past ten seconds and is stopped, gives the lines read so far (none if it never started).
 */
package font;

import com.google.common.base.Charsets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommandRunner {
    private List<String> command = new ArrayList<>();
    private final List<String> lines = new ArrayList<>();

    public CommandRunner command(String... command) {
        this.command = Arrays.asList(command);
        return this;
    }

    public CommandRunner execute() {
        lines.clear();
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            return this;
        }
        ProcessMonitor monitor = new ProcessMonitor(process, TimeUnit.SECONDS.toNanos(10));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            process.waitFor();
        } catch (IOException e) {
            // The lines read before the failure are kept.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            monitor.cancel();
        }
        return this;
    }

    public List<String> outputLines() {
        return lines;
    }
}
