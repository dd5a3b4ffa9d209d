/*
 * Reads earlyprogression/presentation.json from the config directory with Gson, checks its shape
 * strictly, and caches the result in a static field so later get() calls return the same object
 * without touching disk.
 */
package ru.lorreno.power.client;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.common.Loader;

/** Client-only presentation values loaded once from the config directory. */
public final class PresentationData {
  public int schemaVersion;
  public String packVersion;
  public String menuBackground;
  public int backgroundWidth;
  public int backgroundHeight;
  public Page[] guide;
  /**
   * Set only after full validation; a failed load leaves it null, so each later call reads the
   * file again.
   */
  private static PresentationData current;

  public static final class Page {
    public String title;
    public String[] steps;
  }

  public static PresentationData get() {
    if (current != null) return current;
    try {
      Path path = Loader.instance().getConfigDir().toPath()
          .resolve("earlyprogression/presentation.json");
      // Size is checked before reading; a missing file also fails here and ends up in the catch
      // below.
      if (Files.size(path) > 32_768) throw new IllegalStateException("Presentation file is too large");
      PresentationData data = new Gson().fromJson(
          new String(Files.readAllBytes(path), StandardCharsets.UTF_8), PresentationData.class);
      // Exactly four guide pages and schema version 1 are required; zero or negative background
      // sizes are rejected.
      if (data.schemaVersion != 1 || data.packVersion == null || data.menuBackground == null || data.guide == null
          || data.guide.length != 4 || data.backgroundWidth < 1 || data.backgroundHeight < 1)
        throw new IllegalStateException("Invalid client presentation");
      for (Page page : data.guide) {
        if (page.title == null || page.steps == null || page.steps.length != 5)
          throw new IllegalStateException("Invalid guide page");
        // Each of the five lines may be at most 240 chars; an empty line is allowed.
        for (String line : page.steps)
          if (line == null || line.length() > 240)
            throw new IllegalStateException("Invalid guide text");
      }
      return current = data;
    } catch (Exception e) {
      throw new IllegalStateException("EarlyProgression client presentation could not load", e);
    }
  }
}
