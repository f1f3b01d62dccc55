/*
 * Unpacks the classes of each archive in input folder a[0] into one tree a[1]. When a manifest, an
 * app res folder and an R output folder are also given, it copies each AAR's res/ tree aside and
 * runs aapt once over all of them to produce R.java and resources.ap_. unjar does the extraction
 * for plain jars and for jars nested in AARs alike. A stamp holding the sorted input names lets an
 * unchanged run return at once.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/** Unpacks the AARs and jars in IN into OUT; given MANIFEST RES RDIR, also links app and AAR res with aapt. */
public class Aar {
    public static void main(String[] a) throws Exception {
        Path out = Path.of(a[1]), res = out.resolveSibling("aar-res"), stamp = out.resolveSibling("aar.stamp");
        String key = String.join(",", new TreeSet<>(List.of(new File(a[0]).list())));
        long newest = 0;
        // Covers a[2] up to the second-to-last argument: with five arguments the manifest and res
        // folder count, but the R output folder does not.
        for (int i = 2; i < a.length - 1; i++) newest = Math.max(newest, Files.walk(Path.of(a[i])).mapToLong(p -> p.toFile().lastModified()).max().getAsLong());
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && stamp.toFile().lastModified() > newest) return;
        Set<String> pkgs = new TreeSet<>();
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay"));
        if (a.length > 2) cmd.addAll(List.of("-M", a[2], "-S", a[3]));
        for (File f : new File(a[0]).listFiles()) {
            if (f.getName().endsWith(".jar")) { unjar(new FileInputStream(f), out); continue; }
            Path r = res.resolve(f.getName());
            try (ZipFile z = new ZipFile(f)) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) unjar(z.getInputStream(e), out);
                    String s = n.endsWith(".xml") ? new String(z.getInputStream(e).readAllBytes()) : null;
                    if (n.equals("AndroidManifest.xml")) pkgs.add(s.replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1"));
                    if (!n.startsWith("res/") || e.isDirectory()) continue;
                    // For example, res/values/values.xml of foo.aar goes to
                    // aar-res/foo.aar/res/values/values.xml, and that res folder is later passed
                    // to aapt with -S.
                    Path p = r.resolve(n);
                    Files.createDirectories(p.getParent());
                    if (s == null) Files.copy(z.getInputStream(e), p, StandardCopyOption.REPLACE_EXISTING);
                    else Files.writeString(p, s.replace("<id name=", "<item type=\"id\" name=").replaceAll("(?m)^.*android:lStar.*\n", ""));
                }
            }
            if (Files.isDirectory(r.resolve("res"))) cmd.addAll(List.of("-S", r.resolve("res").toString()));
        }
        if (a.length > 2) {
            Files.createDirectories(Path.of(a[4]));
            cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "--extra-packages", String.join(":", pkgs),
                    "-J", a[4], "-F", out.resolveSibling("resources.ap_").toString()));
            // A failure throws before the stamp is written, so the next run tries again.
            if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        }
        Files.writeString(stamp, key);
    }

    /**
     * A later entry replaces an earlier one at the same path, so when jars overlap the last one
     * unpacked wins.
     */
    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream j = new ZipInputStream(in);
        for (ZipEntry e; (e = j.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().endsWith("MANIFEST.MF") || e.getName().endsWith("module-info.class")) continue;
            Path p = out.resolve(e.getName());
            Files.createDirectories(p.getParent());
            Files.copy(j, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
