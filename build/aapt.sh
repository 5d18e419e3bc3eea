#!/bin/bash
# Unpacks the AARs copied by maven-dependency-plugin, puts their classes on the
# compile/test class paths, and generates R.java (app package + every AAR's package)
# and a binary resources .ap_ with Debian's aapt.
# Called from maven-antrun-plugin in generate-sources:
#   aapt.sh ${basedir} ${project.build.directory} [extra R packages, colon-separated]
set -euo pipefail
BASE="$1"; TARGET="$2"; EXTRA_R="${3:-}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack AARs: main ones -> target/classes, test-only ones -> target/test-classes
unpack() { # $1 = dir of .aar files, $2 = where the classes go
  local f name dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    # copy-dependencies' excludeScope does not drop compile-scope AARs from the test set: skip them here
    [ "$1" != "$TARGET/aar-files/main" ] && [ -e "$TARGET/aar-files/main/$(basename "$f")" ] && continue
    name=$(basename "$f" .aar); dir="$TARGET/aars/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      rc=0; unzip -qq -o "$j" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || rc=$?
      [ $rc -le 1 ] || [ $rc -eq 11 ] || { echo "unzip $j failed ($rc)" >&2; exit 1; }
    done
    echo "$name" >> "$TARGET/aars/.list-$(basename "$1")"
  done
}
rm -rf "$TARGET/aars"; mkdir -p "$TARGET/aars"
unpack "$TARGET/aar-files/main" "$TARGET/classes"
unpack "$TARGET/aar-files/test" "$TARGET/test-classes"
# apklibs (old format: Java sources + res): sources -> generated-sources/apklib, their libs/ are ignored
rm -rf "$TARGET/generated-sources/apklib"; mkdir -p "$TARGET/generated-sources/apklib"
for f in "$TARGET"/aar-files/apklib/*.apklib; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .apklib); dir="$TARGET/aars/$name"
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$f" -d "$dir"
  # only what the app uses (IcsLinearLayout etc. no longer compile against current android.jar)
  for src in ${APKLIB_SOURCES:-com/viewpagerindicator/CirclePageIndicator.java com/viewpagerindicator/PageIndicator.java}; do
    [ -f "$dir/src/$src" ] && { mkdir -p "$TARGET/generated-sources/apklib/$(dirname "$src")"; cp "$dir/src/$src" "$TARGET/generated-sources/apklib/$src"; }
  done
  echo "$name" >> "$TARGET/aars/.list-main"
done

# 2. aapt: app res first (highest priority), then each main AAR's res
GEN="$TARGET/generated-sources/aapt"; OUT="$TARGET/aapt"
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT"
RES_ARGS=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && RES_ARGS+=(-A "$BASE/src/main/assets")
PKGS=()
for name in $(sort "$TARGET/aars/.list-main" 2>/dev/null); do
  d="$TARGET/aars/$name"
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" ${EXTRA_R//:/ } | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
echo "aapt: R for com.refineria.apper_street + $EXTRA"
