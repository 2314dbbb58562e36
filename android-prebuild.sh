#!/bin/bash
# Android pre-build step, run by exec-maven-plugin in generate-sources.
#   android-prebuild.sh <project basedir> <build dir>
# Inputs : <build>/aar-main.txt, <build>/aar-all.txt  (written by dependency:build-classpath,
#          ':'-separated .aar paths in pom declaration order)
# Outputs: <build>/aars/<name>/...           unpacked AARs (res patched for aapt v1)
#          <build>/classes/                  classes.jar of every compile-scope AAR (class path!)
#          <build>/test-classes/             classes.jar of test-only AARs (androidx.test:monitor ...)
#          <build>/generated-sources/r/       R.java for the app and every library package
#          <build>/generated-sources/aidl/    Java from src/main/aidl
#          <build>/resources.ap_             aapt-linked resources (+ binary manifest) for Robolectric
set -euo pipefail
BASE=${1:-.}
T=${2:-$BASE/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=29   # framework-res.apk is API 29: drop library res dirs qualified -v30 and above

for tool in aapt aidl unzip; do
  command -v $tool >/dev/null || { echo "android-prebuild: '$tool' not found (apt-get install aapt aidl android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-prebuild: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }

rm -rf "$T/aars" "$T/generated-sources/r" "$T/generated-sources/aidl" "$T/aapt-compat-res"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/aidl" \
         "$T/aapt-compat-res/values"

RES_ARGS=()
PKGS=()
main_aars=$(split "$T/aar-main.txt")
for aar in $main_aars; do
  name=$(basename "$aar" .aar)
  d="$T/aars/$name"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  # classes go straight into the main output dir, which is on every class path
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    # --- make aapt2-era library resources acceptable to aapt v1 ---
    for q in "$d"/res/*-v[0-9]*; do
      [ -d "$q" ] || continue
      api=$(basename "$q" | grep -oE -- '-v[0-9]+' | tail -1 | tr -dc 0-9)
      [ "$api" -gt "$MAX_API" ] && rm -rf "$q"
    done
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# test-only AARs (e.g. androidx.test:monitor brought by Robolectric): classes only
for aar in $(split "$T/aar-all.txt"); do
  case " $(echo $main_aars) " in *" $aar "*) continue ;; esac
  name=$(basename "$aar" .aar)
  d="$T/aars/test-$name"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
done

# aapt v1 cannot resolve a forward '@id/x' to an id that another layout declares later with
# '@+id/x': pre-declare every id the libraries create in layouts.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  find "$T/aars" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r grep -ohE '@\+id/[A-Za-z0-9_.]+' \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/aapt-compat-res/values/aapt1_ids.xml"

EXTRA=$(printf '%s\n' "${PKGS[@]}" com.sunmi.widget | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" -S "$T/aapt-compat-res" "${RES_ARGS[@]}" \
  -I "$FW" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

if [ -d "$BASE/src/main/aidl" ]; then
  find "$BASE/src/main/aidl" -name '*.aidl' -print0 | xargs -0 -r \
    aidl --lang=java -p "$BASE/framework.aidl" -I "$BASE/src/main/aidl" -o "$T/generated-sources/aidl"
fi
