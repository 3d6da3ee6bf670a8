#!/bin/bash
# Build step run by Maven in generate-sources (pom.xml): puts the unpacked AARs' classes on the
# class path, links the resources with Debian's aapt into R.java and target/ime.ap_, and compiles
# the native stand-ins in stubs/native for this machine.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="${1:-$base/target}"
aar="$target/aar"
libres="$target/aar-res"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$libres" "$gen" "$target/native"

# 1. Each AAR (copied to target/aar by Maven) unpacked; its classes.jar where javac and Surefire see it.
for file in "$aar"/*.aar; do
  dir="${file%.aar}"
  [ -d "$dir" ] && [ "$dir" -nt "$file" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" classes.jar 'res/*' AndroidManifest.xml -d "$dir" || true
done
# Libraries still built on the old support library (SmartRefreshLayout) get their class names
# rewritten to AndroidX as they are unpacked, as the Android build's jetifier does.
for jar in "$aar"/*/classes.jar; do
  stamp="$jar.unpacked"
  [ "$stamp" -nt "$jar" ] && continue
  (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*') \
    && python3 "$base/tools/jetify.py" "$target/classes" "$jar" && touch "$stamp"
done

# 2. Library resources, copied with the three fixes this aapt needs, and android:lStar (API 31,
#    unknown to this aapt's framework) kept as a plain attribute so core's R keeps its index.
extra=com.ralvera.lib_common:com.ralvera.applibrary
resargs=()
for dir in "$aar"/*/; do
  name="$(basename "$dir")"
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
  [ -d "$dir/res" ] || continue
  out="$libres/$name"
  if [ ! -d "$out" ]; then
    cp -r "$dir/res" "$out"
    rm -rf "$out"/values-v31  # API-31 attributes (splash screen) unknown to this aapt
    find "$out" -name '*.xml' -exec sed -i \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/"@id\//"@+id\//g' \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
  fi
  resargs+=(-S "$out")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$extra" -F "$target/ime.ap_"

# 3. Native stand-ins (stubs/native/<lib>.c -> lib<lib>.so) for this machine.
jh="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
for src in "$base"/stubs/native/*.c; do
  [ -e "$src" ] || continue
  lib="$target/native/lib$(basename "$src" .c).so"
  [ "$lib" -nt "$src" ] && continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$lib" "$src"
done
