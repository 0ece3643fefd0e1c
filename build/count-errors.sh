#!/usr/bin/env bash
# Compiles all of src/main/java and stubs/, whatever pom.xml excludes, and prints how many
# errors are left (Kotlin, then Java). With -l it also lists the files that have errors.
# Needs one `mvn compile` (or `mvn generate-sources`) first, for R and the libraries' classes.
set -uo pipefail
cd "$(dirname "$0")/.."
t=target/whole
rm -rf $t && mkdir -p $t/classes
mvn -q -o dependency:build-classpath -Dmdep.outputFile=$t/cp.txt -Dmdep.includeScope=compile >/dev/null 2>&1 \
  || mvn -q dependency:build-classpath -Dmdep.outputFile=$t/cp.txt -Dmdep.includeScope=compile >/dev/null
cp=target/aar-classes:$(cat $t/cp.txt)
find src/main/java stubs target/generated-sources/r -name '*.java' > $t/java.txt
kotlin_errors=0
if find src/main/java -name '*.kt' | grep -q .; then
  mvn -q -o -Pwhole-kotlin kotlin:compile@whole > $t/kotlin.log 2>&1
  kotlin_errors=$(grep -c '^\[.*ERROR.*\.kt:\[' $t/kotlin.log)
fi
javac -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -cp "$cp" -d $t/classes @$t/java.txt > $t/javac.log 2>&1
java_errors=$(grep -cE '^[^ ].*\.java:[0-9]+: error:' $t/javac.log)
echo "Kotlin errors: $kotlin_errors"
echo "Java errors:   $java_errors"
if [ "${1:-}" = -l ]; then
  { grep -oP '^[^ ].*\.java(?=:[0-9]+: error:)' $t/javac.log; grep -oP '/work[^:]*\.kt(?=:\[)' $t/kotlin.log 2>/dev/null; } | sed "s|^$PWD/||" | sort | uniq -c | sort -rn
fi
