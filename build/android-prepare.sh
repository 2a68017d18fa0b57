#!/usr/bin/env bash
# Turns the AAR dependencies that Maven copied to <build>/aar/{main,test} into what
# javac/kotlinc/Robolectric need, then runs aapt over the app's and the libraries' res/.
#   android-prepare.sh <project basedir> <project.build.directory> <app package>
# Produces:
#   <build>/classes/...                 classes of every compile-scope AAR (classes.jar + libs/*.jar)
#   <build>/test-classes/...            classes of every test-scope AAR (e.g. androidx.test:monitor)
#   <build>/generated-sources/r/...     R.java for the app package and every library R package
#   <build>/resources.ap_               resource apk (aapt package -F) that Robolectric loads
#   <build>/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2; APP_PACKAGE=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

explode() { # explode every .aar of $1 into a same-named folder and copy its classes into $2
  local dir=$1 classes=$2 f d j
  mkdir -p "$classes"
  for f in "$dir"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
    done
  done
  return 0
}
explode "$OUT/aar/main" "$OUT/classes"
explode "$OUT/aar/test" "$OUT/test-classes"

# aapt: app res first (wins), then each library res as an overlay; one R class per library package
S_ARGS=(); PKGS=()
for d in "$OUT"/aar/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | { grep -v -e "^$APP_PACKAGE\$" -e '^$' || true; } | sort -u | paste -sd: -)
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
APP_ASSETS=(); [ -d "$BASE/src/main/assets" ] && APP_ASSETS=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${APP_RES[@]}" "${S_ARGS[@]}" "${APP_ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -J "$OUT/generated-sources/r" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/resources.ap_"
# the app writes its own Manifest class (its permission names); drop the one aapt makes for it
rm -f "$OUT/generated-sources/r/$(echo "$APP_PACKAGE" | tr . /)/Manifest.java"

# Robolectric's "build system API": RobolectricTestRunner reads this resource from the test class path
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$OUT" && pwd)/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
