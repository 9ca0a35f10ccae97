/*
 * Turns a folder of AAR archives into inputs a plain Java build can use: extracted classes,
 * resource folders aapt accepts, one linked resource package with its symbol table, R sources for
 * each library and a merged assets folder. main runs every step in order and owns all the state;
 * rewriteRes, fixStyleable and replaceAll reshape XML text by regular expressions, and unzip,
 * copyTree and deleteTree do the file work. The unpack and rewrite steps are skipped when a stamp
 * file matches the current input. The framework extraction happens only while its resource table
 * is missing. The aapt link and R generation run on every call.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step of libs/ (run by exec-maven-plugin as a single-file program):
 * args: the project root, libs/target.
 * 1. unzips the classes of every AAR in target/aars into target/classes;
 * 2. copies their res/ into target/res/NAME, rewritten where aapt 1 refuses aapt2-only syntax;
 * 3. links src/main/res (first, so it wins) with those folders by Debian's aapt against the framework
 *    resources of android-all 14, into target/app.ap_ (with the merged assets) and target/aapt/R.txt;
 * 4. writes each library's R class (from its own R.txt, with the linked ids) to target/generated-sources/r;
 * 5. merges the assets of src/main/assets and the AARs into target/assets.
 */
public class PrepareAndroid {
    /**
     * Absolute, normalized forms of the two arguments, set at the start of main and read by no
     * other method.
     */
    static Path root, target;

    public static void main(String[] args) throws Exception {
        // Normalizing matters for unzip: it compares each normalized entry path with its
        // destination by startsWith, so a destination still holding '..' segments would reject
        // every entry.
        root = Paths.get(args[0]).toAbsolutePath().normalize();
        target = Paths.get(args[1]).toAbsolutePath().normalize();
        Path classes = target.resolve("classes"), resOut = target.resolve("res"), assets = target.resolve("assets");
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorted by file name so the stamp text and the order of the -S folders handed to aapt
            // stay the same from run to run; a missing aars folder makes Files.list throw.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Path stamp = target.resolve("aars.stamp");
        // The stamp names the AARs and this program's version, so a change to either unpacks them again.
        String aarList = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"))
                + "\n" + Files.readString(root.resolve("libs/PrepareAndroid.java")).hashCode();
        // A missing stamp or any difference in its text makes the run fresh, so every unpack
        // output is rebuilt. Otherwise the loop still reads each unpacked manifest and picks up
        // the rewritten res folders left by an earlier run.
        boolean fresh = !Files.exists(stamp) || !Files.readString(stamp).equals(aarList);
        Map<String, String> packages = new TreeMap<>(); // aar name -> package
        List<Path> resDirs = new ArrayList<>();
        // Only the shared res and assets outputs are cleared here; each AAR's own unpack folder is
        // cleared inside the loop.
        if (fresh) {
            deleteTree(resOut);
            deleteTree(assets);
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            if (fresh) {
                deleteTree(dir);
                // The whole archive is unpacked so the later steps can read its manifest, R.txt,
                // res, assets and nested jars from disk.
                unzip(aar, dir, e -> true);
                Path jar = dir.resolve("classes.jar");
                // Classes from every jar land in one folder; since AARs are visited in sorted
                // order and copies replace, a class found in two jars ends up as the copy from the
                // later one.
                if (Files.exists(jar)) unzip(jar, classes, PrepareAndroid::isClass);
                Path libsDir = dir.resolve("libs");
                if (Files.isDirectory(libsDir)) {
                    try (Stream<Path> s = Files.list(libsDir)) {
                        for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            unzip(j, classes, PrepareAndroid::isClass);
                        }
                    }
                }
                // Each library gets its own output folder, named after the AAR, so it can be
                // passed to aapt as a separate -S root.
                if (Files.isDirectory(dir.resolve("res"))) rewriteRes(dir.resolve("res"), resOut.resolve(name));
                if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), assets);
            }
            if (Files.isDirectory(resOut.resolve(name))) resDirs.add(resOut.resolve(name));
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // The first package attribute in the manifest text names the R package; an AAR
                // without one gets no R class.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.put(name, m.group(1));
            }
        }
        // Application assets are copied after every AAR's, so they replace a library asset of the
        // same relative path; this copy runs on every call, fresh or not.
        if (Files.isDirectory(root.resolve("src/main/assets"))) copyTree(root.resolve("src/main/assets"), assets);
        // Created even when nothing was copied, because the folder is always passed to aapt with
        // -A.
        Files.createDirectories(assets);

        Path framework = target.resolve("framework");
        if (!Files.exists(framework.resolve("resources.arsc"))) {
            unzip(target.resolve("android-all-framework.jar"), framework,
                    e -> e.equals("resources.arsc") || e.equals("AndroidManifest.xml"));
        }

        Path gen = target.resolve("aapt");
        // Cleared each run so the R.txt read below can only come from this link.
        deleteTree(gen);
        Files.createDirectories(gen);
        // With --auto-add-overlay a later -S folder may add resources the earlier ones lack. -I
        // lets resources refer to the framework package without packaging it.
        // --output-text-symbols writes the R.txt that is read back below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "23", "--target-sdk-version", "34",
                "-M", root.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework.toString(), "-J", gen.toString(), "--output-text-symbols", gen.toString(),
                "-F", target.resolve("app.ap_").toString(), "-A", assets.toString(),
                "-S", root.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to this process's own streams; a non-zero exit stops the run before
        // any R class or the stamp is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Each R.txt line holds Java type, resource type, name and value; the split limit of 4
        // keeps an array value in one piece. For example 'int[] styleable Foo { 0x7f010000,
        // 0x7f010001 }' gives key 'styleable Foo' and value '{ 0x7f010000, 0x7f010001 }'.
        Map<String, String> linked = new HashMap<>(); // "type name" -> value
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) linked.put(f[1] + " " + f[2], f[3]);
        }
        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        // Tree maps keep packages, types and names sorted, so the generated sources come out in
        // the same order every run.
        Map<String, Map<String, Map<String, String[]>>> byPackage = new TreeMap<>(); // pkg -> type -> name -> {jtype, value}
        for (Map.Entry<String, String> e : packages.entrySet()) {
            Path rtxt = target.resolve("aar").resolve(e.getKey()).resolve("R.txt");
            if (!Files.exists(rtxt) || e.getValue().equals("com.belnolor.coins.base")) continue;
            // Two AARs declaring the same package share one map, so their entries merge into a
            // single R class.
            Map<String, Map<String, String[]>> types = byPackage.computeIfAbsent(e.getValue(), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                // The library's own R.txt chooses which names and Java types appear, but each
                // value comes from the linked R.txt so ids match the one package aapt built. Names
                // the link did not produce are dropped.
                String value = linked.get(f[1] + " " + f[2]);
                if (value == null) continue;
                types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], new String[] {f[0], value});
            }
        }
        for (Map.Entry<String, Map<String, Map<String, String[]>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String[]>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (Map.Entry<String, String[]> f : t.getValue().entrySet()) {
                    String v = f.getValue()[1];
                    // An array value such as '{ 0x1, 0x2 }' is emitted as 'new int[] { 0x1, 0x2
                    // }'. A line 'int string title 0x7f0e0001' becomes 'public static int title =
                    // 0x7f0e0001;' inside class string.
                    if (f.getValue()[0].equals("int[]")) v = "new int[] " + v;
                    sb.append("    public static ").append(f.getValue()[0]).append(' ').append(f.getKey())
                            .append(" = ").append(v).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            // Dots become folders, so package a.b.c is written to a/b/c/R.java under
            // generated-sources/r.
            Path file = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, sb.toString());
        }
        // Written only after every step succeeded, so a fresh run that throws leaves the stamp
        // missing or unmatched and the next run unpacks again.
        Files.writeString(stamp, aarList);
    }

    /** Classes, and the Kotlin module files that kotlinc needs to see a library's top-level functions. */
    static boolean isClass(String entry) {
        // Inside META-INF only Kotlin module files are taken, which also leaves out class files
        // under META-INF/versions; elsewhere every .class except module-info.class is taken.
        if (entry.startsWith("META-INF/")) return entry.endsWith(".kotlin_module");
        return entry.endsWith(".class") && !entry.endsWith("module-info.class");
    }

    // ---- resource rewrites for aapt 1 ----
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern SHORT_ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Matches a dimen whose text ends in '%', such as 50%, which is rewritten below as a
     * fraction-format item.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
    /**
     * Dot-all and lazy: each match spans one declare-styleable block across lines, up to its first
     * closing tag.
     */
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    static final Pattern ATTR = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)");

    /**
     * Two passes over every file under from. The first gathers macro definitions from all values
     * folders, so a macro used in one file may be defined in another. The second writes each file
     * under to at the same relative path, copying non-XML files byte for byte and rewriting XML
     * text.
     */
    static void rewriteRes(Path from, Path to) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            if (f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String dirName = f.getParent().getFileName().toString();
            String text = Files.readString(f);
            if (dirName.startsWith("values")) {
                text = MACRO.matcher(text).replaceAll("");
                // For example <id name="a"/> becomes <item type="id" name="a"/>.
                text = SHORT_ID.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                text = replaceAll(STYLEABLE, text, PrepareAndroid::fixStyleable);
            } else {
                // Outside values folders, quoted id references become '@+id/' declarations, so an
                // id used only there is still created.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // Up to five passes resolve macros whose value is another macro reference. If a is
            // '@macro/b' and b is '#fff', two passes are needed. An unknown name becomes '@null',
            // and references left after five passes stay as written.
            for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
                text = replaceAll(Pattern.compile("@macro/([A-Za-z0-9_.]+)"), text,
                        m -> macros.getOrDefault(m.group(1), "@null"));
            }
            Files.writeString(out, text);
        }
    }

    /**
     * The seen set is new for each styleable block. A repeated attr name is removed entirely. The
     * first android: attr is cut down to a bare reference, dropping its format and body. Other
     * attrs are kept as written.
     */
    static String fixStyleable(Matcher m) {
        Set<String> seen = new HashSet<>();
        return replaceAll(ATTR, m.group(), a -> {
            if (!seen.add(a.group(1))) return "";
            return a.group(1).startsWith("android:") ? "<attr name=\"" + a.group(1) + "\"/>" : a.group();
        });
    }

    /**
     * Works like Matcher.replaceAll but takes a function of the whole match; quoteReplacement
     * keeps dollar signs and backslashes in the returned text literal, so a macro value like '$1'
     * is not read as a group reference.
     */
    static String replaceAll(Pattern p, String text, java.util.function.Function<Matcher, String> f) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- files ----
    static void unzip(Path zip, Path to, java.util.function.Predicate<String> take) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !take.test(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside the destination, such as '../x', is
                // skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Reads only the current entry, up to its end; an existing file of that path is
                // replaced.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Files already in to that have no counterpart under from are left alone; files of the same
     * relative path are replaced.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(f).toString());
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent, for example a/b/c.txt before a/b
            // before a, so every folder is empty when deleted; a missing path returns early above.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
