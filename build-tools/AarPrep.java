/*
 * Turns the options parsed into the shared static map into file-system passes, each guarded by its
 * own stamp. The stamps are a per-AAR .unpacked file, a stamp in the classes folder holding the
 * newline-joined AAR list, and a .aars file beside the APK holding the same list. fixRes runs only
 * right after an AAR is unpacked, and patchR only right after aapt succeeds, so each edits fresh
 * tool output once per rebuild. Every helper takes its paths as arguments except req, which reads
 * the map that main fills before anything else.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for Android code under plain Maven (run with the JDK's source launcher: java AarPrep.java ...).
 *  1. unpacks each AAR listed in --aar-list (a path-separator list written by dependency:build-classpath)
 *     into --work/<file name>/, and makes its res/ readable by Debian's aapt (aapt1);
 *  2. copies the classes of every AAR's classes.jar and libs/*.jar into --classes (target/classes);
 *  3. runs aapt: R.java for the app and for every AAR package (--extra-packages; see patchR), and the
 *     resource APK (resources.arsc + compiled XML + assets) that Robolectric loads;
 *  4. writes com/android/tools/test_config.properties for Robolectric into --test-config-dir;
 *  5. copies --src to --src-out, less the files that --excludes lists (a path under --src a line, or a
 *     folder ending in '/'; '#' starts a comment): the sources not yet in the build stay out of both compilers.
 * Skips steps whose outputs are newer than their inputs.
 */
public class AarPrep {
    /**
     * Option name without its leading "--", mapped to the argument after it; filled once at the
     * start of main and read through req or directly.
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are read strictly in pairs: a trailing argument with no value is ignored and a
        // repeated option keeps its last value. Example: "--work target/w --max-api 30" gives
        // work=target/w and max-api=30.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        // Source copying runs first and only when --src is given; it then needs --src-out and
        // --excludes as well, or req throws before any other step runs.
        if (opt.containsKey("src")) copySources(Paths.get(req("src")), Paths.get(req("src-out")), Paths.get(req("excludes")));
        Path work = Paths.get(req("work"));
        Path classes = Paths.get(req("classes"));
        Path manifest = Paths.get(req("manifest"));
        Path res = Paths.get(req("res"));
        Path assets = Paths.get(req("assets"));
        Path rDir = Paths.get(req("r-out"));
        Path apk = Paths.get(req("apk"));
        // Passed to fixRes, which deletes type folders whose -vNN qualifier is above this level;
        // 29 when --max-api is absent.
        int maxApi = Integer.parseInt(opt.getOrDefault("max-api", "29"));

        List<Path> aars = new ArrayList<>();
        // Split on the platform path separator (':' on Unix, ';' on Windows); blank pieces, such
        // as the one after a trailing separator, are dropped.
        for (String p : Files.readString(Paths.get(req("aar-list"))).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) aars.add(Paths.get(p.trim()));
        }
        Files.createDirectories(work);

        // 1. unpack + fix resources
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            // <last group segment>.<file name>: androidx.core:core and androidx.test:core stay apart
            Path dir = work.resolve(aar.getParent().getParent().getParent().getFileName() + "." + name);
            Path stamp = dir.resolve(".unpacked");
            // Unpacks again when the stamp is missing or older than the AAR; the folder is emptied
            // first so files of a previous AAR version don't linger.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                unzip(aar, dir);
                // fixRes edits the unpacked files in place before the stamp exists, so if it
                // throws, no stamp is written and the next run unpacks again.
                if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"), maxApi);
                // Only the stamp's modification time is compared; its content, the AAR path, is
                // not read back.
                Files.writeString(stamp, aar.toString());
            }
            libDirs.add(dir);
        }

        // 2. AAR classes into the output folder
        Path classesStamp = classes.resolve("META-INF/aar-classes.stamp");
        String aarSet = aars.stream().map(Path::toString).collect(Collectors.joining("\n"));
        // Classes are copied again only when the list of AAR paths differs in content or order
        // from the stamp; a changed AAR under an unchanged path does not trigger a copy here.
        if (!Files.exists(classesStamp) || !Files.readString(classesStamp).equals(aarSet)) {
            for (Path dir : libDirs) {
                List<Path> jars = new ArrayList<>();
                // classes.jar comes first, then the libs jars in name order, so a later jar
                // overwrites same-named files of an earlier one, and a later AAR those of an
                // earlier AAR.
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                    }
                }
                for (Path jar : jars) unzipClasses(jar, classes);
            }
            Files.createDirectories(classesStamp.getParent());
            // Written only after every jar is copied, so an interrupted copy is repeated on the
            // next run.
            Files.writeString(classesStamp, aarSet);
        }

        // 3. aapt
        List<String> resArgs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // --extra-packages is split on ':' and seeds the list; packages read from AAR manifests
        // below are appended after it, skipping duplicates.
        if (opt.containsKey("extra-packages")) packages.addAll(List.of(opt.get("extra-packages").split(":")));
        // Takes the first package attribute preceded by whitespace; ' package="androidx.core"'
        // gives androidx.core.
        Pattern pkg = Pattern.compile("\\spackage=\"([^\"]+)\"");
        for (Path dir : libDirs) {
            Path r = dir.resolve("res");
            // A res folder with no regular file anywhere below it gets no -S argument.
            if (Files.isDirectory(r) && hasFiles(r)) {
                resArgs.add("-S");
                resArgs.add(r.toString());
            }
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                Matcher mm = pkg.matcher(Files.readString(m));
                if (mm.find() && !packages.contains(mm.group(1))) packages.add(mm.group(1));
            }
        }
        // Newest modification time in milliseconds over app res, manifest and assets, then over
        // every AAR file; a missing path counts as 0.
        long newestInput = Math.max(newest(res), Math.max(newest(manifest), newest(assets)));
        for (Path a : aars) newestInput = Math.max(newestInput, Files.getLastModifiedTime(a).toMillis());
        // Stamp beside the APK (app.apk gives app.apk.aars) holding the AAR list of the last
        // successful aapt run.
        Path apkStamp = Paths.get(apk + ".aars");
        boolean sameAars = Files.exists(apkStamp) && Files.readString(apkStamp).equals(aarSet);
        // Runs aapt when the AAR list differs, the APK is missing or older than any input, or the
        // R output folder is gone.
        if (!sameAars || !Files.exists(apk) || Files.getLastModifiedTime(apk).toMillis() < newestInput || !Files.isDirectory(rDir)) {
            // Emptied so R.java files of packages no longer listed don't survive; patchR rewrites
            // every R.java it finds under this folder.
            deleteTree(rDir);
            Files.createDirectories(rDir);
            Files.createDirectories(apk.getParent());
            // -f overwrites existing output, -m creates package folders under the -J folder, and
            // --auto-add-overlay lets resources that appear only in later -S folders be added.
            List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                    "--auto-add-overlay", "-M", manifest.toString(), "-I", req("framework-res"),
                    "-S", res.toString()));
            cmd.addAll(resArgs);
            if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
            if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
            cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
            // inheritIO sends aapt's output and errors to this process's console.
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            // A non-zero exit throws before patchR and before the stamp is written, so the next
            // run tries again.
            if (p.waitFor() != 0) throw new RuntimeException("aapt failed: " + String.join(" ", cmd));
            // Must follow aapt because it rewrites the R.java files aapt just generated; a missing
            // --package also throws here, before the stamp.
            patchR(rDir, req("package"));
            Files.writeString(apkStamp, aarSet);
            System.out.println("[AarPrep] aapt: " + aars.size() + " AARs, " + packages.size() + " library R packages -> " + apk);
        } else {
            System.out.println("[AarPrep] resources up to date");
        }

        // 4. Robolectric's build-system config
        if (opt.containsKey("test-config-dir")) {
            // All paths written into the file are made absolute, so they resolve from any working
            // directory.
            Path tc = Paths.get(opt.get("test-config-dir")).resolve("com/android/tools/test_config.properties");
            Files.createDirectories(tc.getParent());
            Properties p = new Properties();
            p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
            p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
            p.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
            p.setProperty("android_custom_package", req("package"));
            // Properties.store writes the given comment and a timestamp comment, then the four
            // keys with their values escaped.
            try (Writer w = Files.newBufferedWriter(tc)) {
                p.store(w, "written by AarPrep");
            }
        }
    }

    /** Mirrors src into out, less the excluded files; rewrites only what changed, removes what went. */
    static void copySources(Path src, Path out, Path excludes) throws IOException {
        // Text from '#' onward is removed and the rest trimmed; lines left empty are skipped.
        List<String> ex = new ArrayList<>();
        for (String line : Files.readAllLines(excludes)) {
            line = line.replaceFirst("#.*", "").trim();
            if (!line.isEmpty()) ex.add(line);
        }
        Set<Path> kept = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
            // The relative path uses '/' on every platform. An entry ending in '/' drops
            // everything under that prefix ('ui/old/' drops ui/old/A.java); any other entry must
            // equal the whole relative path.
            if (ex.stream().anyMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e))) continue;
            Path o = out.resolve(rel);
            // Recorded before the unchanged check, so unchanged files are not deleted by the
            // cleanup below.
            kept.add(o);
            // Identical files are not rewritten, which leaves their modification times as they
            // were.
            if (Files.exists(o) && Arrays.equals(Files.readAllBytes(o), Files.readAllBytes(f))) continue;
            Files.createDirectories(o.getParent());
            Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
        }
        // Deletes every regular file under out that this run did not keep, whether excluded or
        // gone from src; empty folders remain.
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path o : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!kept.contains(o)) Files.delete(o);
            }
        }
        System.out.println("[AarPrep] sources: " + kept.size() + " of " + files.size() + " files in the build");
    }

    /** aapt1 can't read some things that AGP/aapt2 put into AAR res folders; rewrite them. */
    static void fixRes(Path res, int maxApi) throws IOException {
        // Matches -vNN followed by '-' or the end of the name: values-v31 and drawable-night-v31
        // both give 31.
        Pattern api = Pattern.compile("-v(\\d+)(-|$)");
        List<Path> typeDirs;
        try (Stream<Path> s = Files.list(res)) {
            typeDirs = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        for (Path d : typeDirs) { // qualifiers newer than framework-res (e.g. -v31) use attrs aapt1's framework lacks
            Matcher m = api.matcher(d.getFileName().toString());
            // With maxApi 29, values-v31 is deleted and values-v28 kept.
            if (m.find() && Integer.parseInt(m.group(1)) > maxApi) deleteTree(d);
        }
        // Macros from every values* file are collected first, so the second pass can replace a
        // reference in any XML file, layouts included.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : xmls) {
            // Only files in folders whose name starts with values are scanned for macro
            // definitions.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : xmls) {
            String s = Files.readString(f), o = s;
            // Each @macro/name becomes that macro's text; an unknown name is left as it was, and
            // quoteReplacement keeps any '$' or '\' in the text literal.
            s = macroRef.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
            // In values files the aapt2-only forms are rewritten into ones aapt1 accepts; the two
            // attr patterns cover both orders of the format and name attributes.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                s = macro.matcher(s).replaceAll("");                                                  // <macro> (aapt2 only)
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");   // <id/> tag
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>"); // 30% dimens
                s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");  // re-declared android attrs
                s = s.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                s = s.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");                      // API 31 attr, see patchR
            } else {
                s = s.replace("\"@id/", "\"@+id/");                                                   // forward id references
            }
            // Written back only when some replacement changed the text.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    /**
     * aapt1 writes a full copy of the app's R for every --extra-packages package (50 x 2.5 MB of Java: slow javac).
     * Instead: the app's R keeps all fields, its nested classes made non-final, and each library R.X is an empty
     * subclass of the app's R.X (getstatic finds fields in superclasses, so the AAR bytecode links).
     * Also: library code reads R.styleable.X_android_lStar (removed above: aapt1's framework has no lStar),
     * so alias it to X_lStar.
     */
    static void patchR(Path rDir, String appPackage) throws IOException {
        // Located from the package name: com.example.app gives com/example/app/R.java under rDir.
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String s = Files.readString(appR);
        // Group 2 is the name before _lStar and group 3 its value. Example:
        // "ColorStateListItem_lStar = 3;" gains "ColorStateListItem_android_lStar = 3;", unless a
        // field of that name, with spaces on both sides, already exists.
        Matcher m = Pattern.compile("(\\s*public static final int (\\w+)_lStar\\s*=\\s*(\\d+);)").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String alias = m.group(2) + "_android_lStar";
            String add = s.contains(" " + alias + " ") ? "" : "\n        public static final int " + alias + " = " + m.group(3) + ";";
            // quoteReplacement keeps the inserted text literal for appendReplacement.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + add));
        }
        m.appendTail(sb);
        // Only nested classes lose final, so the library R classes can extend them; the outer R
        // keeps the declaration aapt wrote.
        s = sb.toString().replace("public static final class ", "public static class ");
        Files.writeString(appR, s);
        List<String> types = new ArrayList<>();
        // Nested class names (attr, id, styleable and so on) come from the rewritten app R, so
        // every library R gets the same set.
        Matcher t = Pattern.compile("public static class (\\w+) \\{").matcher(s);
        while (t.find()) types.add(t.group(1));
        List<Path> rs;
        try (Stream<Path> st = Files.walk(rDir)) {
            // Every R.java except the app's is a library copy that is replaced below.
            rs = st.filter(p -> p.getFileName().toString().equals("R.java") && !p.equals(appR)).collect(Collectors.toList());
        }
        for (Path r : rs) {
            // The package is the folder path relative to rDir with separators turned into dots:
            // androidx/core gives androidx.core.
            String pkg = rDir.relativize(r.getParent()).toString().replace(File.separatorChar, '.');
            StringBuilder lib = new StringBuilder("/* generated by AarPrep: fields are inherited from " + appPackage + ".R */\n");
            lib.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
            for (String type : types) {
                // Example output line: public static final class id extends com.example.app.R.id
                // {}.
                lib.append("    public static final class ").append(type).append(" extends ").append(appPackage)
                        .append(".R.").append(type).append(" {}\n");
            }
            Files.writeString(r, lib.append("}\n").toString());
        }
    }

    /**
     * Extracts every entry under dest, creating parent folders and overwriting existing files; an
     * entry whose normalized path falls outside dest is skipped.
     */
    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Copies every file of the jar into dest except folders, module-info.class, META-INF/versions
     * entries, the manifest and .SF or .RSA signature files; other resources are copied too.
     */
    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")
                        || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")) continue;
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * True if a regular file exists at any depth below dir.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Newest modification time in milliseconds of p and everything below it, folders included; 0
     * for a missing path.
     */
    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        try (Stream<Path> s = Files.walk(p)) {
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    /**
     * Sorting in reverse order puts children before their parents, since a folder can only be
     * deleted once it is empty; a missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * Throws IllegalArgumentException naming the missing --option, so a required argument can't
     * silently default.
     */
    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k);
        return v;
    }
}
