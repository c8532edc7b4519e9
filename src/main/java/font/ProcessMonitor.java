/*
 * Watches one running process for CommandRunner: when the process is still running at the
 * deadline, GracefulKillTask asks it to end and ForceKillTask kills it two seconds later.
 * CommandRunner cancels the watch once the process has exited.
 */
package font;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

class ProcessMonitor {
    static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "process-monitor");
        thread.setDaemon(true);
        return thread;
    });

    final Process process;
    volatile boolean cancelled;
    volatile long nextCheckTime;

    ProcessMonitor(Process process, long timeoutNanos) {
        this.process = process;
        this.nextCheckTime = System.nanoTime() + timeoutNanos;
        new GracefulKillTask(this).schedule();
    }

    boolean isRunning() {
        return process.isAlive();
    }

    void onExit(Process process) {
        process.destroy();
    }

    void forceKill() {
        process.destroyForcibly();
    }

    void cancel() {
        cancelled = true;
    }
}
