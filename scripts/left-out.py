#!/usr/bin/env python3
"""Finds which first-commit sources compile now and writes the others into the pom's
left-out list (between LEFT-OUT-BEGIN and LEFT-OUT-END). Run after `mvn generate-sources`.
Usage: python3 scripts/left-out.py [--dry-run [PATH-PREFIX ...]] (the dry run prints the left-out
files under each prefix, relative to src/main/java, and leaves the pom alone)"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
SRC = "src/main/java"


def classpath():
    out = "target/left-out.cp"
    if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime("pom.xml"):
        subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                        "-Dmdep.outputFile=" + out], check=True, stdout=subprocess.DEVNULL)
    jars = open(out).read().strip().split(":")
    jars += glob.glob("target/aar/main/*/classes.jar") + glob.glob("target/aar/main/*/libs/*.jar")
    return jars


def test_classpath():
    out = "target/left-out.tcp"
    if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime("pom.xml"):
        subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.includeScope=test",
                        "-Dmdep.outputFile=" + out], check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip().split(":") + glob.glob("target/aar/*/*/classes.jar")


def failing_tests(main_out):
    """Our own tests that don't compile against what the build holds now."""
    cand = set()
    for dirpath, _, names in os.walk("src/test/java"):
        cand |= {os.path.join(dirpath, n) for n in names if n.endswith(".java")}
    servers = []  # the server stand-ins, compiled with the tests
    for dirpath, _, names in os.walk("stubs/server/java"):
        servers += [os.path.join(dirpath, n) for n in names if n.endswith(".java")]
    cp = test_classpath() + [os.path.join(main_out, "k"), os.path.join(main_out, "j")]
    left = set()
    while cand:
        r = subprocess.run(["javac", "-J-Xmx2g", "-nowarn", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW",
                            "-encoding", "UTF-8", "-proc:none", "-implicit:none", "-d", os.path.join(main_out, "t"),
                            "-cp", ":".join(cp)] + servers + sorted(cand), capture_output=True, text=True)
        bad = bad_files(r.stdout + r.stderr, r"^(\S+\.java):\d+: error:") & cand
        if not bad:
            break
        cand -= bad
        left |= bad
    return sorted(os.path.relpath(f, "src/test/java") for f in left)


def kotlin_compiler():
    out = "target/left-out.kcp"
    if not os.path.exists(out):
        with tempfile.TemporaryDirectory() as d:
            open(d + "/pom.xml", "w").write(
                '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>x</groupId><artifactId>k</artifactId><version>1</version><dependencies><dependency>'
                '<groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>'
                '<version>2.2.21</version></dependency></dependencies></project>')
            subprocess.run(["mvn", "-B", "-q", "-f", d + "/pom.xml", "dependency:build-classpath",
                            "-Dmdep.outputFile=" + os.path.abspath(out)], check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def extra_sources():
    files = []
    for root in ("target/generated-sources/r", "stubs/java"):
        for dirpath, _, names in os.walk(root):
            files += [os.path.join(dirpath, n) for n in names if n.endswith((".java", ".kt"))]
    return files


def bad_files(output, pattern):
    bad = set()
    for m in re.finditer(pattern, output, re.M):
        path = os.path.relpath(os.path.abspath(m.group(1)), ROOT)
        bad.add(path)
    return bad


def main():
    cand = set()
    for dirpath, _, names in os.walk(SRC):
        cand |= {os.path.join(dirpath, n) for n in names if n.endswith((".java", ".kt"))}
    cp = classpath()
    kcp = kotlin_compiler()
    extra = extra_sources()
    out = tempfile.mkdtemp()
    rounds = 0
    while True:
        rounds += 1
        kt = sorted(f for f in cand if f.endswith(".kt"))
        java = sorted(f for f in cand if f.endswith(".java"))
        kout = os.path.join(out, "k")
        if kt:
            args = [f for f in extra] + kt + java
            r = subprocess.run(["java", "-Xmx2g", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                                "-nowarn", "-Xnullability-annotations=@android.annotation:warn", "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-cp", ":".join(cp), "-d", kout] + args,
                               capture_output=True, text=True)
            bad = bad_files(r.stdout + r.stderr, r"^(\S+\.kt):\d+:\d+: error:") & cand
            if bad:
                print(f"round {rounds}: kotlin: {len(bad)} files out", flush=True)
                cand -= bad
                continue
        argfile = os.path.join(out, "files")
        open(argfile, "w").write("\n".join([f for f in extra if f.endswith(".java")] + java))
        r = subprocess.run(["javac", "-J-Xmx2g", "-nowarn", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW", "-encoding", "UTF-8",
                            "-proc:full", "-implicit:none", "-d", os.path.join(out, "j"),
                            "-cp", ":".join(cp + [kout]), "@" + argfile], capture_output=True, text=True)
        bad = bad_files(r.stdout + r.stderr, r"^(\S+\.java):\d+: error:")
        # a class file that can't be completed stops javac at its first user: drop all its users
        for missing in set(re.findall(r"class file for ([\w.$]+) not found", r.stdout + r.stderr)):
            name = re.compile(r"\b%s\b" % re.escape(missing.split(".")[-1]))
            bad |= {f for f in cand if f.endswith(".java") and name.search(open(f, errors="replace").read())}
        others = bad - cand
        if others:
            print("errors outside the first commit's sources:", *sorted(others), sep="\n  ")
        bad &= cand
        print(f"round {rounds}: java: {len(bad)} files out", flush=True)
        open("target/left-out.log", "w").write(r.stdout + r.stderr)
        if not bad:
            if others:
                sys.exit(1)
            break
        cand -= bad
    left = []
    for dirpath, _, names in os.walk(SRC):
        left += [os.path.relpath(os.path.join(dirpath, n), SRC) for n in names
                 if n.endswith((".java", ".kt")) and os.path.join(dirpath, n) not in cand]
    left.sort()
    print(f"{len(cand)} compile, {len(left)} left out")
    tests_left = failing_tests(out)
    print(f"tests left out: {len(tests_left)}", *tests_left, sep="\n  ")
    if "--dry-run" in sys.argv:
        for prefix in [a for a in sys.argv[1:] if not a.startswith("--")]:
            print(*[f for f in left if f.startswith(prefix)], sep="\n")
        return
    pom = open("pom.xml").read()
    lines = "".join(f"                    <exclude>{p}</exclude>\n" for p in left)
    pom = re.sub(r"(<!-- LEFT-OUT-BEGIN -->\n).*?(<!-- LEFT-OUT-END -->)", lambda m: m.group(1) + lines + " " * 20 + m.group(2), pom, flags=re.S)
    lines = "".join(f"            <testExclude>{p}</testExclude>\n" for p in tests_left)
    pom = re.sub(r"(<!-- TEST-LEFT-OUT-BEGIN -->\n).*?(<!-- TEST-LEFT-OUT-END -->)", lambda m: m.group(1) + lines + " " * 12 + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)


main()
