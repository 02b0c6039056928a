#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin wrote the resolved AARs (all scopes, in
# resolution order) to target/aars.txt.
# 1. unpacks each AAR, patches its res for aapt v1, puts its classes.jar (+ libs/*.jar) into target/classes;
# 2. aapt v1: target/resources.ap_ + R.java for the app and every AAR package, compiled into target/classes;
# 3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail; trap 'echo "android-res.sh: failed at line $LINENO" >&2' ERR
cd "$(dirname "$0")"; B=$PWD; T=$B/target
APP_PKG=com.alretec.eyebooster
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/test-classes/com/android/tools" "$T/ids-res/values"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
# a changed AAR set (version bump) leaves stale classes behind: start again from scratch
if ! cmp -s "$T/aars.txt" "$T/aars/.list"; then rm -rf "$T/aars" "$T/classes"; fi
mkdir -p "$T/aars" "$T/classes"
dirs=("$B/src/main/res"); pkgs=(ads app.exercise.ui)   # app packages that use R without an import
IFS=: read -ra aars < "$T/aars.txt" || true   # no final newline there: read returns 1
for aar in "${aars[@]}"; do
  d=$T/aars/$(echo "$aar" | awk -F/ '{print $(NF-3) "." $(NF-2) "-" $(NF-1)}')   # e.g. core.core-1.6.0
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || (cd "$T/classes" && jar xf "$j"); done
    # aapt v1 lacks aapt2's <id name=".."/> shorthand and rejects a format on an android: attr in a styleable
    [ ! -d "$d/res" ] || find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    touch "$d/.done"
  fi
  [ ! -d "$d/res" ] || dirs+=("$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -z "$p" ] || [ "$p" = "$APP_PKG" ] || pkgs+=("$p")
done
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions"; cp "$T/aars.txt" "$T/aars/.list"
# aapt v1 cannot resolve @id/x before the @+id/x that defines it (aapt2 can): declare every @+id up front
{ echo '<resources>'; { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${dirs[@]}" || true; } | sort -u |
    sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > "$T/ids-res/values/ids.xml"
dirs+=("$T/ids-res")
args=(); for d in "${dirs[@]}"; do args+=(-S "$d"); done
[ ! -d "$B/src/main/assets" ] || args+=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
