/*
 * Holds the current project and notifies listeners: setProject fires load listeners and
 * updateProject fires change listeners, each run synchronously on the calling thread.
 */
package font;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.inject.Singleton;

@Singleton
public class ProjectHolder {
    private AtomicReference<Document2> project = new AtomicReference<>();
    private List<Runnable> changeListeners = new ArrayList<>();
    private List<Runnable> loadListeners = new ArrayList<>();

    public void setProject(Document2 doc){
        this.project.set(doc);
        fireLoadListeners();
    }

    public Document2 getProject() {
        return this.project.get();
    }

    public void updateProject(Consumer<Document2> updater) {
        // The updater runs holding the AtomicReference's monitor, so two updates don't interleave;
        // listeners fire only after that monitor is released.
        synchronized (project) {
            updater.accept(getProject());
        }

        fireChangeListeners();
    }

    public void addLoadListener(Runnable listener) {
        synchronized (loadListeners) {
            loadListeners.add(listener);
        }
    }

    public void addChangeListener(Runnable listener) {
        synchronized (changeListeners) {
            changeListeners.add(listener);
        }
    }

    private void fireLoadListeners() {
        synchronized (loadListeners) {
            // Each listener runs in registration order while this list's lock is held.
            for (Runnable r : loadListeners) {
                r.run();
            }
        }
    }

    private void fireChangeListeners() {
        synchronized (changeListeners) {
            for (Runnable r : changeListeners) {
                r.run();
            }
        }
    }
}
