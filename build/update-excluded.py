#!/usr/bin/env python3
"""Writes build/excluded-sources.txt afresh: compiles src/main/java (Kotlin, then Java against it) and stubs/java,
leaves out every file with an error, and repeats until the rest compiles. Run from the repository root:

    python3 build/update-excluded.py

It installs build/android first (for R and the AARs' classes) and reads the class path from build/app.
"""
import glob, os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
work = tempfile.mkdtemp(prefix='update-excluded-')


def mvn(*args):
    subprocess.run(['mvn', '-B', '-q', *args], check=True)


mvn('install', '-pl', 'build/android', '-am', '-DskipTests')
mvn('-f', 'build/app/pom.xml', 'dependency:build-classpath', '-DincludeScope=compile', '-Dmdep.outputFile=' + work + '/cp')
open(work + '/kotlin.xml', 'w').write(
    '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId>'
    '<artifactId>kotlinc</artifactId><version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>'
    '<artifactId>kotlin-compiler-embeddable</artifactId><version>1.9.24</version></dependency></dependencies></project>')
mvn('-f', work + '/kotlin.xml', 'dependency:build-classpath', '-Dmdep.outputFile=' + work + '/kcp')
cp = [p for p in open(work + '/cp').read().strip().split(':') if p.endswith('.jar')]
kcp = open(work + '/kcp').read().strip()
lombok = [p for p in cp if '/lombok/' in p]

src = root + '/src/main/java/'
all_java = sorted(os.path.relpath(p, src) for p in glob.glob(src + '**/*.java', recursive=True))
all_kt = sorted(os.path.relpath(p, src) for p in glob.glob(src + '**/*.kt', recursive=True))
stubs = sorted(glob.glob(root + '/stubs/java/**/*.java', recursive=True))
error = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:java|kt)):\d+:(?:\d+:)? ?error')
excluded = set()


def failing(output):
    bad = set()
    for line in output.split('\n'):
        m = error.match(line)
        if m:
            path = os.path.abspath(m.group(1))
            if not path.startswith(src):
                sys.exit('error outside src/main/java: ' + line)
            bad.add(os.path.relpath(path, src))
    return bad


def kotlinc(java, kt):
    args = ['-d', work + '/kt', '-cp', ':'.join(cp), '-jvm-target', '17', '-nowarn', '-no-stdlib', '-no-reflect']
    open(work + '/kargs', 'w').write('\n'.join(args + [src + p for p in kt + java] + stubs))
    r = subprocess.run(['java', '-Xmx3g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + work + '/kargs'],
                       capture_output=True, text=True)
    bad = failing(r.stdout + r.stderr)
    if r.returncode and not bad:
        sys.exit(r.stdout + r.stderr)
    return bad


def javac(java):
    args = ['-d', work + '/j', '-cp', ':'.join(cp + [work + '/kt']), '-processorpath', ':'.join(lombok),
            '-Xmaxerrs', '100000', '-nowarn', '-encoding', 'UTF-8', '-implicit:none', '-sourcepath', '',
            '-XDshould-stop.ifError=FLOW', '-XDshould-stop.ifNoError=FLOW']
    open(work + '/jargs', 'w').write('\n'.join(args + [src + p for p in java] + stubs))
    r = subprocess.run(['javac', '-J-Xmx3g', '@' + work + '/jargs'], capture_output=True, text=True)
    bad = failing(r.stdout + r.stderr)
    if r.returncode and not bad:
        sys.exit(r.stdout + r.stderr)
    return bad


while True:
    java = [p for p in all_java if p not in excluded]
    kt = [p for p in all_kt if p not in excluded]
    while kt:
        bad = kotlinc(java, kt)
        if not bad:
            break
        excluded |= bad
        kt = [p for p in kt if p not in bad]
    os.makedirs(work + '/kt', exist_ok=True)
    bad = javac(java)
    print(f'{len(java) + len(kt)} files in, {len(bad)} with errors', flush=True)
    if not bad:
        break
    excluded |= bad

open('build/excluded-sources.txt', 'w').write(''.join(p + '\n' for p in sorted(excluded)))
print(f'build/excluded-sources.txt: {len(excluded)} of {len(all_java) + len(all_kt)} files left out')
