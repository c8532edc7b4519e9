/*
 * Starts the desktop app. It builds the dependency graph from AppModule, installs the Mac
 * application handler, shows the main window and then prints the screen's dots per inch.
 */
package com.zenredor.gametools.font;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Stage;

import font.AppModule;
import font.MacApplicationHandler;
import font.MainWindow2;

import java.awt.Toolkit;

public class Main {
    public static void main(String[] args) {
        // The DEVELOPMENT stage makes Guice create singletons lazily, when they are first
        // requested, rather than when the injector is built.
        Injector injector = Guice.createInjector(Stage.DEVELOPMENT, new AppModule());
        MacApplicationHandler handler = injector.getInstance(MacApplicationHandler.class);
        handler.install();

        MainWindow2 instance = injector.getInstance(MainWindow2.class);

        instance.show();

        int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        System.out.println("dpi: " + screenResolution);

    }
}
