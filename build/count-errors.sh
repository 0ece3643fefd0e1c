#!/usr/bin/env bash
# Compiles all of src/main/java and stubs/, whatever pom.xml leaves out, and prints how many
# errors are left (Kotlin, then Java). -l also lists the files that have errors; --java skips
# Kotlin. The full javac output is kept in target/whole/javac.log (or $WHOLE_DIR/javac.log).
# Needs one `mvn compile` first, for R and the libraries' classes.
set -uo pipefail
cd "$(dirname "$0")/.."
t=${WHOLE_DIR:-target/whole}
rm -rf "$t" && mkdir -p "$t/classes"
[ -s target/compile-classpath.txt ] || mvn -q dependency:build-classpath \
  -Dmdep.outputFile=target/compile-classpath.txt -Dmdep.includeScope=compile >/dev/null
cp=target/aar-classes:$(cat target/compile-classpath.txt)
find src/main/java stubs target/generated-sources/r -name '*.java' > "$t/java.txt"
kotlin_errors=skipped
if [ "${1:-}" != --java ] && [ "${2:-}" != --java ]; then
  mvn -q -o -Pwhole-kotlin kotlin:compile@whole > "$t/kotlin.log" 2>&1
  kotlin_errors=$(grep -c 'ERROR.*\.kt:\[' "$t/kotlin.log")
fi
javac -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -cp "$cp" -d "$t/classes" @"$t/java.txt" > "$t/javac.log" 2>&1
java_errors=$(grep -cE '^[^ ].*\.java:[0-9]+: error:' "$t/javac.log")
echo "Kotlin errors: $kotlin_errors"
echo "Java errors:   $java_errors"
if [ "${1:-}" = -l ]; then
  { grep -oP '^[^ ].*\.java(?=:[0-9]+: error:)' "$t/javac.log"; grep -oP '/[^: ]*\.kt(?=:\[)' "$t/kotlin.log" 2>/dev/null; } \
    | sed "s|^$PWD/||" | sort | uniq -c | sort -rn
fi
