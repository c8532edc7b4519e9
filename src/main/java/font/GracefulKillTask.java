/*
 * First stage of stopping a process: onProcess calls the monitor's onExit, sets the next check two
 * seconds ahead and schedules a ForceKillTask.
 */
package font;

import java.util.concurrent.TimeUnit;

class GracefulKillTask extends ProcessTask {
    GracefulKillTask(ProcessMonitor monitor) {
        super(monitor);
    }

    @Override
    protected void onProcess(Process process) {
        monitor.onExit(process);
        monitor.nextCheckTime = System.nanoTime() + TimeUnit.SECONDS.toNanos(2);
        new ForceKillTask(this).schedule();
    }
}
