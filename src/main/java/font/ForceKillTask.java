/*
 * Second stage, scheduled by GracefulKillTask, which calls forceKill on the same monitor if the
 * process is still running when it runs.
 */
package font;

class ForceKillTask extends ProcessTask {
    final GracefulKillTask parent;

    ForceKillTask(GracefulKillTask parent) {
        super(parent.monitor);
        this.parent = parent;
    }

    @Override
    protected void onProcess(Process process) {
        parent.monitor.forceKill();
    }
}
