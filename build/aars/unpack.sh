#!/usr/bin/env bash
# Unzips each AAR in $1/deps into $1/aar/<name>/ and its classes (classes.jar, libs/*.jar),
# with the plain jars beside them, into $1/classes.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/deps/*.aar; do
  name=$(basename "$f" .aar)
  rm -rf "$target/aar/$name" && mkdir -p "$target/aar/$name"
  unzip -q -o "$f" -d "$target/aar/$name"
done
# unzip exits 11 where a jar holds nothing but META-INF
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar "$target"/deps/*.jar; do
  [ -f "$jar" ] && { unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
done
