#!/usr/bin/env python3
"""Finds the largest set of the tree's .java files that compiles together (no sourcepath), for the
pom's <excludes> (build/excludes.py writes them from the .ok list).
usage: fixpoint.py REPO OUT_PREFIX [PACKAGE_DIR ...]
  Run `mvn -q compile` (or at least generate-sources) in REPO first.
  With PACKAGE_DIRs (e.g. com/mivaro/hps), only the files below them are tried; the rest of the build
  comes from REPO/target/classes, less the classes of those folders.
Writes OUT_PREFIX.ok (files that compile) and OUT_PREFIX.errors (the errors of each file left out)."""
import os, re, shutil, subprocess, sys, tempfile
repo = os.path.abspath(sys.argv[1]); prefix = sys.argv[2]; only = [d.strip('/') for d in sys.argv[3:]]
roots = ['001_com/src/main/java', '002_oven/src/main/java', '003_model46/src/main/java', 'stubs/src/main/java', 'target/generated-sources/r']
cpfile = os.path.join(repo, 'target', 'cp.txt')
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile, '-DincludeScope=compile'], cwd=repo, stdout=subprocess.DEVNULL)
out = tempfile.mkdtemp()
classes = os.path.join(repo, 'target', 'classes')
if only:
    classes = os.path.join(out, 'base')
    shutil.copytree(os.path.join(repo, 'target', 'classes'), classes)
    for d in only:
        shutil.rmtree(os.path.join(classes, d), ignore_errors=True)
cp = open(cpfile).read().strip() + ':' + classes
files = []
for r in roots:
    for d, _, fs in os.walk(os.path.join(repo, r)):
        rel = os.path.relpath(d, os.path.join(repo, r))
        if only and r in roots[:3] and not any(rel == o or rel.startswith(o + '/') for o in only):
            continue
        files += [os.path.join(d, f) for f in fs if f.endswith('.java')]
files = set(files)
first = {}
rnd = 0
while True:
    rnd += 1
    lst = os.path.join(out, 'files.txt')
    open(lst, 'w').write('\n'.join(sorted(files)))
    p = subprocess.run(['javac', '-J-Xmx%s' % ('3g' if only else '8g'), '-d', os.path.join(out, 'cls'), '-cp', cp, '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '-implicit:none', '-sourcepath', '', '@' + lst], capture_output=True, text=True)
    bad = {}
    lines = p.stderr.split('\n')
    for i, l in enumerate(lines):
        m = re.match(r'^(/.*\.java):(\d+): error: (.*)', l)
        if m:
            bad.setdefault(m.group(1), []).append(m.group(2) + ': ' + m.group(3) + ' | ' + (lines[i+1].strip() if i + 1 < len(lines) else ''))
    if not bad and p.returncode:
        print(p.stderr[-3000:]); sys.exit(1)
    for f, e in bad.items():
        first.setdefault(f, (rnd, e))
    print('round', rnd, 'files', len(files), 'bad', len(bad), flush=True)
    if not bad:
        break
    files -= set(bad)
open(prefix + '.ok', 'w').write('\n'.join(sorted(os.path.relpath(f, repo) for f in files)) + '\n')
with open(prefix + '.errors', 'w') as o:
    for f in sorted(first):
        rnd, errs = first[f]
        o.write('%s\tround%d\t%d errors\n' % (os.path.relpath(f, repo), rnd, len(errs)))
        for e in errs[:8]:
            o.write('    ' + e + '\n')
