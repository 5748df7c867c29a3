#!/usr/bin/env python3
"""Rewrites the pom's <excludes> block from a fixpoint .ok list: every source file not in it is left out,
as whole folders (dir/**) where no file below compiles, else file by file.
usage: excludes.py REPO OKLIST"""
import os, re, sys
repo, ok = os.path.abspath(sys.argv[1]), sys.argv[2]
roots = ['001_com/src/main/java', '002_oven/src/main/java', '003_model46/src/main/java', 'stubs/src/main/java']
good = set(l.strip() for l in open(ok) if l.strip())
rel_good, rel_all = set(), set()
for r in roots:
    for d, _, fs in os.walk(os.path.join(repo, r)):
        for f in fs:
            if f.endswith('.java'):
                full = os.path.relpath(os.path.join(d, f), repo)
                rel = os.path.relpath(full, r)
                rel_all.add(rel)
                if full in good:
                    rel_good.add(rel)
bad = rel_all - rel_good
# a folder can go out whole when nothing below it compiles
good_dirs = set()
for g in rel_good:
    p = os.path.dirname(g)
    while p:
        good_dirs.add(p); p = os.path.dirname(p)
good_dirs.add('')
pats = set()
for b in bad:
    d = os.path.dirname(b); top = None
    while d and d not in good_dirs:
        top = d; d = os.path.dirname(d)
    pats.add(top + '/**' if top else b)
lines = ''.join('            <exclude>%s</exclude>\n' % p for p in sorted(pats))
pom = os.path.join(repo, 'pom.xml')
s = open(pom).read()
s = re.sub(r'(<excludes>\n)(?:.*\n)*?(          </excludes>)', lambda m: m.group(1) + '<!--EXCLUDES-->\n' + lines + m.group(2), s, count=1)
s = s.replace('<!--EXCLUDES-->\n<!--EXCLUDES-->\n', '<!--EXCLUDES-->\n')
open(pom, 'w').write(s)
print(len(pats), 'patterns;', len(bad), 'files left out;', len(rel_good), 'in')
