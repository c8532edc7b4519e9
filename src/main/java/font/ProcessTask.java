/*
 * Base for checks run on ProcessMonitor's shared executor. run returns at once if the monitor is
 * cancelled, calls onProcess while the process is running, and otherwise schedules itself again.
 * The delay passed is the time left until the monitor's nextCheckTime, in nanoseconds.
 */
package font;

import java.util.concurrent.TimeUnit;

abstract class ProcessTask implements Runnable {
    final ProcessMonitor monitor;

    ProcessTask(ProcessMonitor monitor) {
        this.monitor = monitor;
    }

    public final void schedule() {
        ProcessMonitor.executor.schedule(this, monitor.nextCheckTime - System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    @Override
    public final void run() {
        Process process = monitor.process;

        if (monitor.cancelled) {
            return;
        }
        if (monitor.isRunning()) {
            onProcess(process);
        } else {
            ProcessMonitor.executor.schedule(this, monitor.nextCheckTime - System.nanoTime(), TimeUnit.NANOSECONDS);
        }
    }

    protected abstract void onProcess(Process process);
}
