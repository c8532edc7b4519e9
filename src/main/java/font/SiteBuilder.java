/*
 * Builds the panel pages: every file of the app folder is copied to the web folder, and in each
 * .html page the local scripts and style sheets it links are written inline, so the built page
 * loads as one file.
 */
package font;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each page's links are matched by the two patterns below, so only tags written in exactly these
 * forms are inlined and any other script or link tag is copied as written.
 */
public class SiteBuilder {

	private static final Pattern SCRIPT = Pattern.compile("<script src=\"([^\":]+)\"></script>");
	/**
	 * Matches a style sheet link the same way, with optional white space and an optional
	 * self-closing slash after the href value.
	 */
	private static final Pattern STYLE = Pattern.compile("<link rel=\"stylesheet\" href=\"([^\":]+)\"\\s*/?>");

	private String appPath;
	private String webPath;

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}

	public void build() throws IOException {
		Path app = new File(appPath).toPath();
		Path web = new File(webPath).toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(app)) {
			// The file list is collected inside the try so the walk's directory handles are closed
			// before any copying starts.
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		for (Path file : files) {
			// Mirrors the folder layout: app/js/ui.js becomes web/js/ui.js, with its parent
			// folders created on the next line.
			Path target = web.resolve(app.relativize(file).toString());
			Files.createDirectories(target.getParent());
			if (file.toString().endsWith(".html")) {
				String page = Files.readString(file, StandardCharsets.UTF_8);
				// Linked paths are resolved against the page's own folder, so a page in a
				// subfolder reads its scripts relative to that subfolder.
				page = inline(page, SCRIPT, file.getParent(), "<script>\n", "</script>");
				page = inline(page, STYLE, file.getParent(), "<style>\n", "</style>");
				Files.writeString(target, page, StandardCharsets.UTF_8);
			} else {
				// REPLACE_EXISTING lets a rebuild write over files left by an earlier build.
				Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	private static String inline(String page, Pattern pattern, Path dir, String open, String close) throws IOException {
		Matcher matcher = pattern.matcher(page);
		StringBuilder out = new StringBuilder();
		while (matcher.find()) {
			String source = Files.readString(dir.resolve(matcher.group(1)), StandardCharsets.UTF_8);
			// quoteReplacement keeps any '$' or '\' in the script or style text from being read as
			// group references; a linked file that cannot be read throws and stops the whole
			// build.
			matcher.appendReplacement(out, Matcher.quoteReplacement(open + source + close));
		}
		matcher.appendTail(out);
		return out.toString();
	}
}
