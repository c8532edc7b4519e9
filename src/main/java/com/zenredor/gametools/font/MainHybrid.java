/*
 * Runs SiteBuilder over the app and web folders of a font-app-js directory that sits beside the
 * current working directory.
 */
package com.zenredor.gametools.font;

import font.SiteBuilder;

import java.io.File;
import java.io.IOException;

public class MainHybrid {
  public static void main(String[] args) throws IOException {

    SiteBuilder builder = new SiteBuilder();

    // The canonical form resolves the "..", so the printed root and both paths derived from it are
    // absolute.
    File root = new File("../font-app-js").getCanonicalFile();
    System.out.println(root);

    builder.setAppPath(new File(root, "app").getAbsolutePath());
    builder.setWebPath(new File(root, "web").getAbsolutePath());

    builder.build();
  }
}
