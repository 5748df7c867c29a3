#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks every AAR that copy-dependencies put in target/aars: its classes.jar (and libs/*.jar)
   into target/classes, its res/ into target/aar/<name>/res.
2. Runs Debian's aapt over the app's manifest, res and assets plus the AARs' res: it writes R for
   com.mivaro.smarthome and for every other package whose R the code uses (--extra-packages), and
   the resource APK that Robolectric loads.
3. Packages each plug-in's resources (002_oven, 003_model46) with aapt into virtual/<name>/plugin.jar
   of the app's merged assets (target/merged-assets: the app's assets plus these).
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import tarfile
import tempfile
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
APP = os.path.join(ROOT, '001_com', 'src', 'main')
SOURCE_ROOTS = [os.path.join(ROOT, p, 'src', 'main', 'java') for p in ('001_com', '002_oven', '003_model46')]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.mivaro.smarthome'
PLUGINS = {'oven': '002_oven', 'air': '003_model46'}

# aapt v1 can't merge the androidx and the support-library resources (their attributes clash): the
# support-library AARs (com.android.support), which the androidx ones rename, give no res, only their package
# to --extra-packages. The app's AppCompat classes are androidx, and AppCompat inflates its own abc_ layouts,
# which name the classes of the family whose res they come from.


# AARs that Maven Central doesn't serve but an npm package ships in Maven layout (package@version, path in its
# tarball): fetched once with `npm pack` into the local Maven repository, then unpacked like the others.
NPM_AARS = [('react-native@0.59.10', 'android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar')]

# AARs built on the support library whose classes the app hands androidx types: rewritten to androidx by the
# served jetifier (build/Jetify.java) before they are unpacked.
JETIFY = ['com.yanzhenjie.recyclerview-swipe-1.1.4.aar', 'com.yanzhenjie.album-2.0.2.aar']


def fetch_npm_aars(aar_dir):
    repo = os.path.join(os.path.expanduser('~'), '.m2', 'repository')
    os.makedirs(aar_dir, exist_ok=True)
    for spec, path in NPM_AARS:
        local = os.path.join(repo, path.split('/', 1)[1])
        if not os.path.exists(local):
            tmp = tempfile.mkdtemp()
            subprocess.run(['npm', 'pack', '--silent', spec], cwd=tmp, check=True, stdout=subprocess.DEVNULL)
            with tarfile.open(os.path.join(tmp, [n for n in os.listdir(tmp) if n.endswith('.tgz')][0])) as tgz:
                data = tgz.extractfile('package/' + path).read()
            os.makedirs(os.path.dirname(local), exist_ok=True)
            open(local, 'wb').write(data)
            shutil.rmtree(tmp)
        group = '.'.join(path.split('/')[1:-3])
        shutil.copyfile(local, os.path.join(aar_dir, '%s.%s' % (group, os.path.basename(path))))


def stand_in(entry):
    """True for an AAR class that a stand-in in stubs/ replaces (its host part that can't run on the JVM)."""
    top = re.sub(r'\$.*', '', entry[:-6]) if entry.endswith('.class') else None
    return bool(top) and os.path.exists(os.path.join(ROOT, 'stubs', 'src', 'main', 'java', top + '.java'))


def unpack_aars():
    aar_dir = os.path.join(TARGET, 'aars')
    fetch_npm_aars(aar_dir)
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith('.aar'):
            continue
        group = name[:-4]
        out = os.path.join(TARGET, 'aar', group)
        stamp = os.path.join(out, '.unpacked')
        path = os.path.join(aar_dir, name)
        if name in JETIFY and not os.path.exists(stamp):
            jetified = os.path.join(TARGET, 'jetifier', name)
            subprocess.run(['java', '-cp', os.path.join(TARGET, 'jetifier', '*'), os.path.join(ROOT, 'build', 'Jetify.java'),
                            path, jetified], check=True)
            path = jetified
        with zipfile.ZipFile(path) as aar:
            if not os.path.exists(stamp):
                aar.extractall(out)
                for jar in ['classes.jar'] + [n for n in aar.namelist() if n.startswith('libs/') and n.endswith('.jar')]:
                    path = os.path.join(out, jar)
                    if os.path.exists(path):
                        with zipfile.ZipFile(path) as z:
                            for entry in z.namelist():
                                if (not entry.startswith('META-INF/') or entry.endswith('.kotlin_module')) and not entry.endswith('/') and not stand_in(entry):
                                    z.extract(entry, classes)
                open(stamp, 'w').close()
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res) and GROUPS.get(name) != 'com.android.support':
            res_dirs.append(res)
    return res_dirs, packages


def read_groups():
    """File name that copy-dependencies gives each AAR (groupId.artifactId-version.aar) -> its groupId."""
    pom = open(os.path.join(ROOT, 'pom.xml'), encoding='utf-8').read()
    pattern = r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>'
    return {'%s.%s-%s.aar' % (g, a, v): g for g, a, v in re.findall(pattern, pom)}


def code_r_packages():
    """Packages whose R the Java and Kotlin code uses, less those whose R is written by hand."""
    used, handwritten = set(), set()
    for root in SOURCE_ROOTS:
        for d, _, files in os.walk(root):
            for f in files:
                if f == 'R.java' or f.startswith('R$'):
                    handwritten.add(os.path.relpath(d, root).replace(os.sep, '.'))
                if not f.endswith(('.java', '.kt')):
                    continue
                text = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
                used.update(re.findall(r'^import\s+([\w.]+)\.R\s*;?\s*$', text, re.M))
                used.update(re.findall(r'^import\s+([\w.]+)\.R\.\w+\s*;?\s*$', text, re.M))
                m = re.search(r'^package\s+([\w.]+)', text, re.M)
                if m and re.search(r'(?<![\w.])R\.(id|layout|string|color|drawable|mipmap|dimen|style|styleable|array|anim|raw|attr|xml|integer|bool|menu|animator)\.', text):
                    used.add(m.group(1))
    return used - handwritten


def write_extra_r(gen, packages):
    """aapt's --extra-packages would copy the whole R (over 1 MB) into each of some 500 packages.
    Instead the app's R keeps its nested classes open and each other package gets an R whose nested
    classes extend them: the same fields, constants to javac and resolved through the superclass at run time."""
    main_r = os.path.join(gen, *PACKAGE.split('.'), 'R.java')
    text = open(main_r, encoding='utf-8').read().replace('public static final class ', 'public static class ')
    open(main_r, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+) \{', text)
    for package in packages:
        out = os.path.join(gen, *package.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for kind in kinds:
                f.write('    public static class %s extends %s.R.%s {}\n' % (kind, PACKAGE, kind))
            f.write('}\n')


def merge_assets():
    """The app's assets plus each plug-in's resource package as virtual/<name>/plugin.jar."""
    merged = os.path.join(TARGET, 'merged-assets')
    shutil.rmtree(merged, ignore_errors=True)
    if os.path.isdir(os.path.join(APP, 'assets')):
        shutil.copytree(os.path.join(APP, 'assets'), merged)
    for name, module in sorted(PLUGINS.items()):
        main = os.path.join(ROOT, module, 'src', 'main')
        out = os.path.join(merged, 'virtual', name)
        os.makedirs(out, exist_ok=True)
        cmd = ['aapt', 'package', '-f', '-M', os.path.join(main, 'AndroidManifest.xml'), '-S', os.path.join(main, 'res'),
               '-I', FRAMEWORK, '-F', os.path.join(out, 'plugin.jar')]
        if os.path.isdir(os.path.join(main, 'assets')):
            cmd += ['-A', os.path.join(main, 'assets')]
        if subprocess.run(cmd).returncode:
            sys.exit(1)
    return merged


def main():
    global GROUPS
    GROUPS = read_groups()
    res_dirs, aar_packages = unpack_aars()
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    extra = sorted((set(aar_packages) | code_r_packages()) - {PACKAGE})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-J', gen, '-M', os.path.join(APP, 'AndroidManifest.xml'),
           '-S', os.path.join(APP, 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = merge_assets()
    cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-F', os.path.join(TARGET, 'resources.ap_')]
    result = subprocess.run(cmd)
    if result.returncode:
        sys.exit(result.returncode)
    # The sources hold the app's own Manifest class; aapt's copy for the declared permissions would clash with it.
    os.remove(os.path.join(gen, *PACKAGE.split('.'), 'Manifest.java'))
    write_extra_r(gen, extra)
    config = os.path.join(TARGET, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as out:
        out.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        out.write('android_merged_manifest=%s\n' % os.path.join(APP, 'AndroidManifest.xml'))
        out.write('android_merged_assets=%s\n' % assets)
        out.write('android_custom_package=%s\n' % PACKAGE)


if __name__ == '__main__':
    main()
