/*
 * First stage of stopping a process: onProcess calls the monitor's onExit, sets the next check two
 * seconds ahead and schedules a ForceKillTask.
 */
package font;

import java.util.concurrent.TimeUnit;

class GracefulKillTask extends ProcessTask {
    ProcessMonitor monitor2;

    GracefulKillTask(ProcessMonitor monitor) {
        super(monitor);
        this.monitor2 = monitor;
    }

    @Override
    protected void onProcess(Process process) {
        monitor2.onExit(process);
        monitor2.nextCheckTime = System.nanoTime() + TimeUnit.SECONDS.toNanos(2);
        new ForceKillTask(this).schedule();
    }
}
