#!/usr/bin/env bash
# Prepares what Maven can't do by itself for an Android app (run by exec-maven-plugin in generate-sources):
#  1. the source tree less build/excluded-sources.txt (first-commit files not yet in the build), for both compilers;
#  2. each AAR's classes.jar (and libs/*.jar) unpacked onto the class path, its res/ made readable by Debian's aapt (aapt1);
#  3. R for the app and every package that imports R, and the resource APK plus test_config.properties for Robolectric;
#  4. a Java 21+ runtime for the tests (Robolectric's SDK 35 jar needs it).
set -euo pipefail
B=${1:?build dir}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/src" "$B/aar" "$B/aar-classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"

# 1. sources
(cd "$ROOT/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort) > "$B/all-sources.txt"
grep -v '^\s*#' "$ROOT/build/excluded-sources.txt" | sed '/^\s*$/d' | LC_ALL=C sort -u > "$B/excluded.txt" || true
LC_ALL=C comm -23 "$B/all-sources.txt" "$B/excluded.txt" > "$B/included-sources.txt"
rm -rf "$B/src" && mkdir -p "$B/src"
tar -C "$ROOT/src/main/java" -cf - -T "$B/included-sources.txt" | tar -C "$B/src" -xf -

# 2. AARs
RES_ARGS=()
PACKAGES=(com.dorsalia.module.main com.dorsalia.module.common com.dorsalia.lib.instrument com.dalraria.gamelibrary)
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$B/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ "$0" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$B/aar-classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$B/aar-classes"; done
    if [ -d "$dir/res" ]; then
      # aapt1 reads neither <id name=../> nor format= on android: attributes
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
    fi
    rm -f "$B/aar-classes/module-info.class"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# the compilers start from the AAR classes alone, so no class of a file that has left the build lingers
rm -rf "$B/classes" && cp -al "$B/aar-classes" "$B/classes"
[ -f "$ROOT/stubs/r-packages.txt" ] && while read -r p; do [ -n "$p" ] && PACKAGES+=("$p"); done < "$ROOT/stubs/r-packages.txt"

# 3. R and the resource APK
python3 "$ROOT/build/pin-ids.py" "$ROOT" "$B"
APP_RES=(-S "$B/pin-res" -S "$ROOT/src/main/res")
[ -d "$ROOT/stubs/res" ] && APP_RES+=(-S "$ROOT/stubs/res")
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
# the companion app's build template (for exporting widgets as an app) is a stand-in, served as assets/build
[ -d "$ROOT/stubs/assets" ] && ASSETS+=(-A "$ROOT/stubs/assets")
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
# the release channel, written into the APK as the Walle packaging step does (TabMainActivity binds its tabs only with one)
python3 "$ROOT/build/write-channel.py" "$B/resources.ap_" official
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.zalvifen.classic
PROPS

# 4. the tests' JDK: the newest one installed (Java 21 or later)
if [ ! -x "$B/test-jdk/bin/java" ]; then
  for j in $(ls -d /usr/lib/jvm/*/ | sort -t- -k2 -V -r); do
    v=$("$j/bin/java" -version 2>&1 | sed -n 's/.*version "\([0-9]*\).*/\1/p' | head -1)
    if [ -n "$v" ] && [ "$v" -ge 21 ]; then ln -sfn "$j" "$B/test-jdk"; break; fi
  done
fi
