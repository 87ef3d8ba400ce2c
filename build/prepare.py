#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for, run in generate-sources.

1. Unpacks the classes of every AAR dependency (classes.jar and libs/*.jar) into
   target/classes (runtime scope) or target/test-classes (test scope only).
2. Runs Debian's aapt over the manifest, src/main/res and each AAR's res/: it writes R.java
   for the app and every AAR package with resources into target/generated-sources/r, and the
   compiled resource apk target/resources.ap_ that Robolectric loads.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
target = os.path.abspath(sys.argv[1])
root = os.path.dirname(target)
aar_dir = os.path.join(target, "aar")


def read_list(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith(".aar")]


def unpack_jar(jar_bytes_path, dest):
    with zipfile.ZipFile(jar_bytes_path) as z:
        for info in z.infolist():
            n = info.filename
            if n.endswith("/") or (n.startswith("META-INF/") and not n.endswith(".kotlin_module")):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(info) as src, open(out, "wb") as dst:
                if n.endswith(".class"):
                    dst.write(jetify(src.read()))
                else:
                    shutil.copyfileobj(src, dst)


# Old support-library names in AAR classes (vlayout 1.2.40) and the androidx classes that took them.
SUPPORT_TO_ANDROIDX = [
    (b"android/support/v7/widget/", b"androidx/recyclerview/widget/"),
    (b"android/support/annotation/", b"androidx/annotation/"),
    (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
    (b"android/support/v4/view/PagerAdapter", b"androidx/viewpager/widget/PagerAdapter"),
    (b"android/support/v4/view/ViewCompat", b"androidx/core/view/ViewCompat"),
]


def jetify(data):
    """Renames support-library classes to androidx in a class file's constant pool (as Jetifier)."""
    if b"android/support/" not in data:
        return data
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    i, k = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while k < count:
        tag = data[i]
        if tag == 1:
            n = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + n]
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + n
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
        k += 2 if tag in (5, 6) else 1
    return bytes(out) + data[i:]


def fix_res(res):
    """aapt 1 rejects some aapt2-only syntax: rewrite it in the unpacked copy."""
    for d, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding="utf-8").read()
            t = s
            if os.path.basename(d).startswith("values"):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
                t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', t)
                t = re.sub(r'<macro [^>]*>.*?</macro>', '', t, flags=re.S)
                t = re.sub(r'<dimen name="[^"]+">[0-9.]+%</dimen>', '', t)
            else:
                t = re.sub(r'"@id/', '"@+id/', t)
            if t != s:
                open(p, "w", encoding="utf-8").write(t)


def unpack_aar(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(aar_dir, name)
    stamp = os.path.join(dest, ".stamp")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        if os.path.isdir(os.path.join(dest, "res")):
            fix_res(os.path.join(dest, "res"))
        open(stamp, "w").close()
    return dest


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def main():
    main_aars = read_list("aar-main.txt")
    test_aars = [a for a in read_list("aar-test.txt") if a not in main_aars]
    res_dirs, packages = [], []
    for aars, out in ((main_aars, "classes"), (test_aars, "test-classes")):
        dest_classes = os.path.join(target, out)
        os.makedirs(dest_classes, exist_ok=True)
        for aar in aars:
            d = unpack_aar(aar)
            flag = os.path.join(dest_classes, ".aar-" + os.path.basename(d))
            if not os.path.exists(flag):
                libs = os.path.join(d, "libs")
                jars = [os.path.join(d, "classes.jar")]
                if os.path.isdir(libs):
                    jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
                for jar in jars:
                    if os.path.exists(jar):
                        unpack_jar(jar, dest_classes)
                open(flag, "w").close()
            if out == "classes":
                res = os.path.join(d, "res")
                rtxt = os.path.join(d, "R.txt")
                if os.path.isdir(res) and os.listdir(res):
                    res_dirs.append(res)
                if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                    pkg = package_of(os.path.join(d, "AndroidManifest.xml"))
                    if pkg and pkg not in packages:
                        packages.append(pkg)
    extra = os.path.join(root, "build", "extra-packages.txt")
    if os.path.exists(extra):
        packages += [l.strip() for l in open(extra) if l.strip() and not l.startswith("#")]
    run_aapt(res_dirs, packages)


def tree_hash(paths):
    h = hashlib.sha1()
    for base in paths:
        if os.path.isfile(base):
            h.update(base.encode()); h.update(open(base, "rb").read())
            continue
        for d, dirs, files in sorted(os.walk(base)):
            dirs.sort()
            for f in sorted(files):
                p = os.path.join(d, f)
                st = os.stat(p)
                h.update(f"{p}:{st.st_size}:{st.st_mtime_ns}".encode())
    return h.hexdigest()


def run_aapt(res_dirs, packages):
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    own_res = os.path.join(root, "src", "main", "res")
    assets = os.path.join(root, "src", "main", "assets")
    gen = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "resources.ap_")
    inputs = [manifest, own_res] + ([assets] if os.path.isdir(assets) else [])
    key = tree_hash(inputs) + ":" + ",".join(res_dirs) + ":" + ",".join(packages)
    stamp = os.path.join(target, "aapt.stamp")
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.exists(apk):
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest, "-S", own_res]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    open(stamp, "w").write(key)


if __name__ == "__main__":
    main()
