#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources from the project's root.

- unpacks each AAR that the dependency plugin listed (target/aars.txt, target/test-aars.txt):
  its classes.jar and libs/*.jar go to target/classes (test-only AARs to target/test-classes);
- links src/main/res and every AAR's res with Debian's aapt into target/resources.ap_,
  and compiles R for the app and for each library package into target/classes;
- writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
CLASSES, TEST_CLASSES = os.path.join(T, "classes"), os.path.join(T, "test-classes")
AAR_DIR, GEN = os.path.join(T, "aar"), os.path.join(T, "generated-r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
ASSETS = os.path.join(ROOT, "src/main/assets")
PACKAGE = "host.mate.vpn"


def listed(name):
    path = os.path.join(T, name)
    return [p for p in open(path).read().strip().split(os.pathsep) if p] if os.path.exists(path) else []


def fix_res(src, dst):
    """aapt v1 does not read some forms newer AARs use: rewrite a copy."""
    for d, _, files in os.walk(src):
        for f in files:
            s = os.path.join(d, f)
            t = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy2(s, t)
                continue
            text = open(s, encoding="utf-8").read()
            if os.path.basename(d).startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?\s*/>', r'<attr name="\1"/>', text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            open(t, "w", encoding="utf-8").write(text)


def unpack(aar, out_classes):
    name = os.path.basename(aar)[:-4]
    d = os.path.join(AAR_DIR, name)
    if not os.path.isdir(d):
        with zipfile.ZipFile(aar) as z:
            z.extractall(d + ".tmp")
        if os.path.isdir(os.path.join(d + ".tmp", "res")):
            fix_res(os.path.join(d + ".tmp", "res"), os.path.join(d + ".tmp", "res-fixed"))
        os.rename(d + ".tmp", d)
    for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(out_classes, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
    return d


def read_symbols(path):
    symbols = {}
    for line in open(path):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(typ, name)] = (kind, value)
    return symbols


def write_r(package, keys, symbols, out):
    by_type = {}
    for typ, name in keys:
        if (typ, name) in symbols:
            by_type.setdefault(typ, []).append((name,) + symbols[(typ, name)])
    lines = [f"package {package};", "public final class R {"]
    for typ in sorted(by_type):
        lines.append(f"  public static final class {typ} {{")
        for name, kind, value in by_type[typ]:
            if kind == "int[]":
                lines.append(f"    public static final int[] {name} = {value};")
            else:
                lines.append(f"    public static final int {name} = {value};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")
    return path


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(TEST_CLASSES, exist_ok=True)
    main_aars = listed("aars.txt")
    test_aars = [a for a in listed("test-aars.txt") if a not in main_aars]
    dirs = [unpack(a, CLASSES) for a in main_aars]
    for a in test_aars:
        unpack(a, TEST_CLASSES)

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-J", GEN, "-m", "--output-text-symbols", T, "-F", os.path.join(T, "resources.ap_")]
    if os.path.isdir(os.path.join(ROOT, "src/main/res")):
        cmd += ["-S", os.path.join(ROOT, "src/main/res")]
    cmd += [arg for d in dirs if os.path.isdir(os.path.join(d, "res-fixed")) for arg in ("-S", os.path.join(d, "res-fixed"))]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    subprocess.run(cmd, check=True)

    symbols = read_symbols(os.path.join(T, "R.txt"))
    sources = glob.glob(os.path.join(GEN, "**", "R.java"), recursive=True)
    packages = {PACKAGE}
    for d in dirs:
        r_txt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if not (os.path.exists(r_txt) and os.path.exists(manifest)):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        if package in packages or os.path.getsize(r_txt) == 0:
            continue
        packages.add(package)
        sources.append(write_r(package, read_symbols(r_txt).keys(), symbols, GEN))
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", CLASSES] + sources, check=True)

    config = os.path.join(TEST_CLASSES, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n")
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_merged_assets={ASSETS}\n")
        f.write(f"android_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    main()
