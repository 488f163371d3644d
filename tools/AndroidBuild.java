import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK's
 * single-file source launcher: {@code java tools/AndroidBuild.java key=value ...}.
 *
 * <ol>
 *   <li>Unpacks every AAR that Maven resolved (lists written by dependency:build-classpath).
 *   <li>Puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
 *       target/classes (compile scope) or target/test-classes (test-only scope): Maven itself
 *       never puts an AAR on a class path. Classes of AARs still built on the old support library
 *       (uploadservice, MaterialEditText, JieCao) are remapped to AndroidX with ASM on the way.
 *   <li>Runs aapt (v1) once over the app's res/ plus every AAR's res/ (app first, then the AARs
 *       in Maven's dependency order), writing R.java for the app package and, through
 *       --extra-packages, for every library package, and the binary resources APK that
 *       Robolectric loads (android_resource_apk in test_config.properties).
 * </ol>
 */
public class AndroidBuild {

  public static void main(String[] args) throws Exception {
    Map<String, String> opt = new LinkedHashMap<>();
    for (String a : args) {
      int eq = a.indexOf('=');
      if (eq < 0) throw new IllegalArgumentException("expected key=value, got " + a);
      opt.put(a.substring(0, eq), a.substring(eq + 1));
    }
    Path work = Paths.get(req(opt, "work"));
    Path classes = Paths.get(req(opt, "classes"));
    Path testClasses = Paths.get(req(opt, "testClasses"));
    List<Path> mainAars = readList(Paths.get(req(opt, "mainAars")));
    List<Path> allAars = readList(Paths.get(req(opt, "allAars")));
    List<Path> testAars = new ArrayList<>(allAars);
    testAars.removeAll(mainAars);

    // classes extracted by the previous run: remove them, so a changed AAR version leaves no
    // stale classes behind in target/classes or target/test-classes
    Path extractedList = work.resolveSibling("extracted-classes.txt");
    if (Files.exists(extractedList)) {
      for (String f : Files.readAllLines(extractedList)) {
        if (!f.isBlank()) Files.deleteIfExists(Paths.get(f));
      }
    }
    deleteTree(work);
    Files.createDirectories(work);
    List<Path> resDirs = new ArrayList<>();
    List<Path> assetDirs = new ArrayList<>();
    Set<String> packages = new LinkedHashSet<>();
    String appPackage = manifestPackage(Paths.get(req(opt, "manifest")));

    int i = 0;
    for (Path aar : mainAars) {
      Path dir = work.resolve(String.format("%02d-%s", i++, baseName(aar)));
      unzip(aar, dir);
      extractJars(dir, classes);
      boolean hasRes = nonEmptyDir(dir.resolve("res"));
      if (hasRes) {
        fixForAaptV1(dir.resolve("res"));
        resDirs.add(dir.resolve("res"));
      }
      // library code reads its own R class (non-namespaced R: it lists the library's and its
      // dependencies' resources, see R.txt), so generate one for every package that has any
      Path rTxt = dir.resolve("R.txt");
      if (hasRes || (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0)) {
        String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
        if (!pkg.isEmpty() && !pkg.equals(appPackage)) packages.add(pkg);
      }
      if (nonEmptyDir(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
    }
    for (Path aar : testAars) {
      Path dir = work.resolve(String.format("%02d-test-%s", i++, baseName(aar)));
      unzip(aar, dir);
      extractJars(dir, testClasses);
    }
    Files.createDirectories(extractedList.getParent());
    Files.write(extractedList, EXTRACTED);
    System.out.printf("[android-build] %d compile AARs (%d with res), %d test-only AARs%n",
        mainAars.size(), resDirs.size(), testAars.size());

    Path gen = Paths.get(req(opt, "gen"));
    Path apk = Paths.get(req(opt, "apk"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());

    List<String> cmd = new ArrayList<>();
    cmd.add(opt.getOrDefault("aapt", "aapt"));
    cmd.add("package");
    cmd.add("-f");
    cmd.add("-m");
    cmd.add("--auto-add-overlay");
    cmd.add("-M");
    cmd.add(req(opt, "manifest"));
    cmd.add("-I");
    cmd.add(req(opt, "androidJar"));
    Path appRes = Paths.get(req(opt, "res"));
    if (Files.isDirectory(appRes)) {
      cmd.add("-S");
      cmd.add(appRes.toString());
    }
    for (Path r : resDirs) {
      cmd.add("-S");
      cmd.add(r.toString());
    }
    Path appAssets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
    if (Files.isDirectory(appAssets)) {
      cmd.add("-A");
      cmd.add(appAssets.toString());
    }
    for (Path a : assetDirs) {
      cmd.add("-A");
      cmd.add(a.toString());
    }
    if (!packages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", packages));
    }
    cmd.add("-J");
    cmd.add(gen.toString());
    cmd.add("-F");
    cmd.add(apk.toString());
    if (Boolean.parseBoolean(opt.getOrDefault("verbose", "false"))) {
      System.out.println("[android-build] " + String.join(" ", cmd));
    }
    if (!Files.isRegularFile(Paths.get(req(opt, "androidJar")))) {
      throw new IllegalStateException(req(opt, "androidJar")
          + " is missing: apt-get install aapt android-framework-res");
    }
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + cmd.get(0)
          + ": apt-get install aapt android-framework-res", e);
    }
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("[android-build] aapt failed (exit " + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }
    System.out.println("[android-build] R.java for " + appPackage + " + " + packages.size()
        + " library packages; resources APK " + apk);
  }

  /**
   * aapt2-era AARs (lifecycle 2.3+, savedstate 1.1+, ...) declare ids as {@code <id name="x"/>},
   * which aapt v1 rejects ("Found tag id where item is expected"): rewrite them to the
   * equivalent {@code <item type="id" name="x"/>}.
   */
  private static void fixForAaptV1(Path res) throws IOException {
    List<Path> values = new ArrayList<>();
    try (Stream<Path> s = Files.walk(res)) {
      s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
              && p.toString().endsWith(".xml"))
          .forEach(values::add);
    }
    for (Path p : values) {
      String xml = Files.readString(p);
      String fixed = xml.replaceAll("<id(\\s+)name=", "<item type=\"id\"$1name=")
          .replace("</id>", "</item>");
      if (!fixed.equals(xml)) Files.writeString(p, fixed);
    }
  }

  private static String req(Map<String, String> opt, String key) {
    String v = opt.get(key);
    if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + key + "=...");
    return v;
  }

  /** Reads a file written by dependency:build-classpath (entries joined by the path separator). */
  private static List<Path> readList(Path file) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(file)) return out;
    String s = Files.readString(file).trim();
    if (s.isEmpty()) return out;
    for (String e : s.split(File.pathSeparator)) {
      if (!e.isBlank() && e.endsWith(".aar")) out.add(Paths.get(e.trim()));
    }
    return out;
  }

  private static String baseName(Path aar) {
    String n = aar.getFileName().toString();
    return n.endsWith(".aar") ? n.substring(0, n.length() - 4) : n;
  }

  private static String manifestPackage(Path manifest) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(false);
    return f.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement().getAttribute("package");
  }

  private static boolean nonEmptyDir(Path d) throws IOException {
    if (!Files.isDirectory(d)) return false;
    try (Stream<Path> s = Files.walk(d)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  private static void extractJars(Path aarDir, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.isRegularFile(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    Path libs = aarDir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    for (Path jar : jars) {
      unzipFiltered(jar, dest, true);
    }
  }

  private static final List<String> EXTRACTED = new ArrayList<>();

  /** Old support-library packages and their AndroidX replacements. */
  private static final String[][] SUPPORT_TO_ANDROIDX = {
    {"android/support/v4/app/NotificationCompat", "androidx/core/app/NotificationCompat"},
    {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    {"android/support/v7/app/", "androidx/appcompat/app/"},
    {"android/support/v7/view/", "androidx/appcompat/view/"},
    {"android/support/annotation/", "androidx/annotation/"},
  };

  private static final org.objectweb.asm.commons.Remapper REMAPPER =
      new org.objectweb.asm.commons.Remapper() {
        @Override
        public String map(String name) {
          for (String[] m : SUPPORT_TO_ANDROIDX) {
            if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
          }
          return name;
        }
      };

  private static byte[] remap(byte[] b) {
    if (!new String(b, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) {
      return b;
    }
    org.objectweb.asm.ClassReader cr = new org.objectweb.asm.ClassReader(b);
    org.objectweb.asm.ClassWriter cw = new org.objectweb.asm.ClassWriter(0);
    cr.accept(new org.objectweb.asm.commons.ClassRemapper(cw, REMAPPER), 0);
    return cw.toByteArray();
  }

  private static void unzip(Path zip, Path dest) throws IOException {
    unzipFiltered(zip, dest, false);
  }

  private static void unzipFiltered(Path zip, Path dest, boolean classesOnly) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      ZipEntry e;
      while ((e = z.getNextEntry()) != null) {
        String name = e.getName();
        if (e.isDirectory()) continue;
        if (classesOnly && (name.equalsIgnoreCase("META-INF/MANIFEST.MF")
            || name.endsWith("module-info.class"))) {
          continue;
        }
        Path out = root.resolve(name).normalize();
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + name + " in " + zip);
        Files.createDirectories(out.getParent());
        if (classesOnly && name.endsWith(".class")) {
          Files.write(out, remap(z.readAllBytes()));
        } else {
          Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
        if (classesOnly) EXTRACTED.add(out.toString());
      }
    }
  }

  private static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
        Files.delete(p);
      }
    }
  }
}
