import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * The compile-time API surface (JDK only, run by Maven with the single-file source launcher).
 * android-all, which the app compiles against, holds hidden framework members that the public SDK
 * lacks; ContextWrapper.getUser() (a UserHandle) clashes with the app's BaseApplication.getUser().
 * Before compiling, this copies the named classes out of android-all, less the named methods, into
 * the output folder (target/classes, first on the compilers' class path); after compiling,
 * "--clean <outDir> <class>..." deletes them again, so tests and the app run on the real classes.
 *
 *   ApiSurface <android-all.jar> <outDir> <class>#<method>#<descriptor>...
 *   ApiSurface --clean <outDir> <class>...
 */
public class ApiSurface {
    public static void main(String[] a) throws Exception {
        if (a[0].equals("--clean")) {
            for (int i = 2; i < a.length; i++) {
                Files.deleteIfExists(Paths.get(a[1], a[i].split("#")[0] + ".class"));
            }
            return;
        }
        Map<String, List<String[]>> drop = new HashMap<>();
        for (int i = 2; i < a.length; i++) {
            String[] p = a[i].split("#");
            drop.computeIfAbsent(p[0], k -> new ArrayList<>()).add(new String[] {p[1], p[2]});
        }
        try (ZipFile zip = new ZipFile(a[0])) {
            for (var e : drop.entrySet()) {
                byte[] b = zip.getInputStream(zip.getEntry(e.getKey() + ".class")).readAllBytes();
                Path out = Paths.get(a[1], e.getKey() + ".class");
                Files.createDirectories(out.getParent());
                Files.write(out, strip(b, e.getValue()));
            }
        }
    }

    static byte[] strip(byte[] b, List<String[]> methods) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
        int n = in.readUnsignedShort(); out.writeShort(n);
        String[] utf = new String[n];
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte(); out.writeByte(tag);
            switch (tag) {
                case 1: { String s = in.readUTF(); utf[i] = s; out.writeUTF(s); break; }
                case 3: case 4: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: out.writeInt(in.readInt());
            }
        }
        for (int i = 0; i < 3; i++) out.writeShort(in.readUnsignedShort());
        int ifs = in.readUnsignedShort(); out.writeShort(ifs);
        for (int i = 0; i < ifs; i++) out.writeShort(in.readUnsignedShort());
        int fields = in.readUnsignedShort(); out.writeShort(fields);
        for (int i = 0; i < fields; i++) copyMember(in, out);
        int mc = in.readUnsignedShort();
        List<byte[]> kept = new ArrayList<>();
        for (int i = 0; i < mc; i++) {
            ByteArrayOutputStream m = new ByteArrayOutputStream();
            DataOutputStream mo = new DataOutputStream(m);
            int acc = in.readUnsignedShort(), name = in.readUnsignedShort(), desc = in.readUnsignedShort();
            mo.writeShort(acc); mo.writeShort(name); mo.writeShort(desc);
            copyAttributes(in, mo);
            boolean dropIt = false;
            for (String[] d : methods) dropIt |= d[0].equals(utf[name]) && d[1].equals(utf[desc]);
            if (!dropIt) kept.add(m.toByteArray());
        }
        out.writeShort(kept.size());
        for (byte[] m : kept) out.write(m);
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }

    static void copyMember(DataInputStream in, DataOutputStream out) throws IOException {
        for (int i = 0; i < 3; i++) out.writeShort(in.readUnsignedShort());
        copyAttributes(in, out);
    }

    static void copyAttributes(DataInputStream in, DataOutputStream out) throws IOException {
        int n = in.readUnsignedShort(); out.writeShort(n);
        for (int i = 0; i < n; i++) {
            out.writeShort(in.readUnsignedShort());
            int len = in.readInt(); out.writeInt(len);
            out.write(in.readNBytes(len));
        }
    }
}
