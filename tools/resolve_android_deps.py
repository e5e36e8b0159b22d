#!/usr/bin/env python3
# Gradle-like resolution (highest version wins, [x,x] ranges -> x, compile+runtime scopes) of tools/android-deps.txt
# ('g:a:v' roots, 'pin g:a:v', 'align GROUP', 'drop g:a'); rewrites pom.xml between <!-- BEGIN android-deps --> and <!-- END android-deps -->
# with a flat list: real type (aar|jar, from each POM's <packaging>) + *:* exclusions. POMs are fetched by mvn itself.
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__))); REPO = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'; EX = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
DROP = {('org.jetbrains.kotlin', 'kotlin-stdlib-' + x) for x in ('jdk7', 'jdk8', 'common')}  # merged into kotlin-stdlib
def vkey(v): return [(2, int(t), '') if t.isdigit() else (0 if re.match(r'(alpha|beta|rc|m\d|dev|snapshot)', t, re.I) else 1, 0, t) for t in re.split(r'[.\-]', v)] + [(1, 0, '')]
def path(g, a, v): return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')
def fetch(cs):
    cs = [c for c in cs if not os.path.exists(path(*c))]
    if not cs: return
    with tempfile.TemporaryDirectory() as d:
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>{EX}</dependency>' for g, a, v in cs)
        open(d + '/pom.xml', 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>t</groupId><artifactId>t</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-q', '-B', '-f', d + '/pom.xml', 'dependency:resolve', '-Dmaven.repo.local=' + REPO], capture_output=True, text=True)
        if r.returncode: sys.exit(r.stdout[-3000:] + r.stderr[-2000:])
poms = {}
def pom(g, a, v):
    if (g, a, v) in poms: return poms[(g, a, v)]
    root = ET.parse(path(g, a, v)).getroot(); T = lambda e, t: (e.findtext(NS + t) or '').strip() or None
    props, dm, par = {'project.version': v, 'project.groupId': g, 'version': v}, {}, root.find(NS + 'parent')
    if par is not None:
        pc = (T(par, 'groupId'), T(par, 'artifactId'), T(par, 'version')); fetch([pc]); pp = pom(*pc); props = {**pp['props'], **props}; dm = dict(pp['dm'])
    for c in (root.find(NS + 'properties') or []): props[c.tag.replace(NS, '')] = (c.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    for d in root.findall(f'{NS}dependencyManagement/{NS}dependencies/{NS}dependency'): dm[(sub(T(d, 'groupId')), sub(T(d, 'artifactId')))] = sub(T(d, 'version'))
    deps = []
    for d in root.findall(f'{NS}dependencies/{NS}dependency'):
        if (T(d, 'scope') or 'compile') not in ('compile', 'runtime') or T(d, 'optional') == 'true': continue
        dg, da = sub(T(d, 'groupId')), sub(T(d, 'artifactId')); dv = sub(T(d, 'version')) or dm[(dg, da)]
        m = re.match(r'^[\[(]([^,\])]*)', dv); dv = (m.group(1) or dv.strip('[]()').split(',')[-1]) if m else dv
        if (dg, da) not in DROP: deps.append((dg, da, dv))
    poms[(g, a, v)] = {'props': props, 'dm': dm, 'deps': deps, 'aar': sub(T(root, 'packaging')) == 'aar'}; return poms[(g, a, v)]
roots, pin, align = {}, {}, set()
for l in open(os.path.join(ROOT, 'tools/android-deps.txt')):
    l = l.split('#')[0].split()
    if l and l[0] == 'pin': g, a, v = l[1].split(':'); pin[(g, a)] = v
    elif l and l[0] == 'align': align.add(l[1])
    elif l and l[0] == 'drop': DROP.add(tuple(l[1].split(':')))  # a transitive artifact the registry does not serve
    elif l: g, a, v = l[0].split(':'); roots[(g, a)] = v
sel = {**roots, **{k: v for k, v in pin.items() if k in roots}}
while True:
    req, seen, todo = {k: {v} for k, v in roots.items()}, set(), list(roots)
    while todo:
        batch = [k for k in dict.fromkeys(todo) if k not in seen]; fetch([(g, a, sel[(g, a)]) for g, a in batch]); todo = []
        for k in batch:
            seen.add(k)
            for dg, da, dv in pom(*k, sel[k])['deps']:
                req.setdefault((dg, da), set()).add(dv); sel.setdefault((dg, da), pin.get((dg, da), dv)); todo.append((dg, da))
    best = {k: pin.get(k) or max(set().union(*[req[j] for j in seen if j[0] == k[0]]) if k[0] in align else req[k], key=vkey) for k in seen}
    if all(best[k] == sel[k] for k in seen): break
    sel.update(best)
out = '\n'.join(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{sel[(g, a)]}</version>'
                + ('<type>aar</type>' if pom(g, a, sel[(g, a)])['aar'] else '') + f'{EX}</dependency>' for g, a in sorted(seen))
pf = os.path.join(ROOT, 'pom.xml'); s = open(pf).read()
open(pf, 'w').write(re.sub(r'(<!-- BEGIN android-deps[^>]*-->).*?(\n\s*<!-- END android-deps -->)', lambda m: m.group(1) + '\n' + out + m.group(2), s, flags=re.S))
print(len(seen), 'artifacts,', out.count('<type>aar'), 'aar')
