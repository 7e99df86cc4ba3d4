#!/usr/bin/env python3
"""Resource step of the Maven build: unpacks the AAR dependencies, puts their classes on the class
path (target/classes), rewrites their aapt2-era resources so that Debian's aapt 1 links them, runs
one `aapt package` that writes every R class and target/resources.ap_, and writes Robolectric's
test_config.properties.  Usage: android_resources.py <project dir>"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
aar_dir = os.path.join(target, 'aar')
unpacked = os.path.join(target, 'aar-unpacked')
rewritten = os.path.join(target, 'aar-res')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'aapt')


def framework_attrs():
    cache = os.path.join(target, 'framework-attrs.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'android:attr/([\w.]+)', out)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    return set(open(cache).read().split())


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(unpacked, name)
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.startswith('META-INF/') and not entry.endswith('.kotlin_module'):
                            continue
                        z.extract(entry, classes)
    return name, dest


def version_too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) >= 30


def rewrite_values(text, known, new_attrs):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)

    def styleable_attr(m):
        tag = m.group(0)
        attr = re.search(r'name="android:([\w.]+)"', tag)
        if not attr:
            return tag
        tag = re.sub(r'\s*format="[^"]*"', '', tag)
        if attr.group(1) not in known:
            new_attrs.add(attr.group(1))
            tag = tag.replace('name="android:', 'name="android_')
        return tag

    text = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>',
                  lambda m: re.sub(r'<attr [^>]*/>', styleable_attr, m.group(0)), text)
    text = re.sub(r'\s*<item name="android:([\w.]+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else '', text)
    return text


def rewrite_res(name, src, known, new_attrs):
    dest = os.path.join(rewritten, name)
    shutil.rmtree(dest, ignore_errors=True)
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for fname in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, fname), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    declared, used = set(), set()
    for folder in sorted(os.listdir(src)):
        if version_too_new(folder):
            continue
        os.makedirs(os.path.join(dest, folder))
        for fname in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, fname)
            out = os.path.join(dest, folder, fname)
            if not fname.endswith('.xml'):
                shutil.copy(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            while '@macro/' in text:
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if folder.startswith('values'):
                text = rewrite_values(text, known, new_attrs)
                declared.update(re.findall(r'<item type="id" name="([^"]+)"', text))
            else:
                text = re.sub(r'\s+android:([\w.]+)="[^"]*"',
                              lambda m: m.group(0) if m.group(1) in known else '', text)
                used.update(re.findall(r'"@id/([\w.]+)"', text))
            with open(out, 'w', encoding='utf-8') as f:
                f.write(text)
    missing = used - declared
    if missing:
        os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
        with open(os.path.join(dest, 'values', 'zz_ids.xml'), 'w') as f:
            f.write('<resources>\n%s</resources>\n' % ''.join(
                '  <item type="id" name="%s"/>\n' % i for i in sorted(missing)))
    return dest


def main():
    known = framework_attrs()
    new_attrs = set()
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(aar_dir)):
        if not aar.endswith('.aar'):
            continue
        name, dest = unpack(os.path.join(aar_dir, aar))
        manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.isdir(os.path.join(dest, 'res')) and os.listdir(os.path.join(dest, 'res')):
            res_dirs.append(rewrite_res(name, os.path.join(dest, 'res'), known, new_attrs))
    extra = os.path.join(rewritten, '_framework_attrs', 'values')
    os.makedirs(extra, exist_ok=True)
    with open(os.path.join(extra, 'attrs.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '  <attr name="android_%s" format="reference|color|dimension|float|integer|string|boolean"/>\n' % a
            for a in sorted(new_attrs)))
    res_dirs.append(os.path.dirname(extra))
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
            '--extra-packages', ':'.join(sorted(set(packages) - {'com.pellavik.timecontrol'}))]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        f.write('android_custom_package=com.pellavik.timecontrol\n')


main()
