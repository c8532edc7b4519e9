/*
 * A Guava Ticker whose read returns System.currentTimeMillis, that is, milliseconds.
 */
package font;

import com.google.common.base.Ticker;

class SystemTicker extends Ticker {

    SystemTicker(AppModule module) {
        this.module = module;
    }

    final AppModule module;

    public long read() {
        return System.currentTimeMillis();
    }
}
