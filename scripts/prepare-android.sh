#!/usr/bin/env bash
# Prepares the Android side of the Maven build, run by the pom in generate-sources:
#  1. target/src: links to every source of src/main/java and stubs/, less the files named as
#     arguments (the pom's exclude list), so that javac and kotlinc compile the same set;
#  2. the AARs that copy-dependencies put in target/aars: their classes.jar unzipped into
#     target/classes, their res/ compiled together with src/main/res by Debian's aapt into the R
#     classes (target/generated-sources/r) and the resource package target/resources.ap_;
#  3. com/android/tools/test_config.properties, which points Robolectric at that package.
set -euo pipefail
base=$(cd "$1" && pwd); shift
t=$base/target
aapt=${AAPT:-aapt}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# The app's own R packages: the packages whose R the code imports.
r_packages=com.jalnoren:com.jalnoren.baseservice:com.jalnoren.plugin.admanager:com.jalnoren.plugin.googlead:com.jalnoren.plugin.rate:com.jalnoren.plugin.shop:com.ralbetec.jalnoren.eshop:com.ralbetec.jalnoren.subscribe2

declare -A excluded=()
for f in "$@"; do excluded[$f]=1; done
rm -rf "$t/src"
for root in src/main/java stubs; do
  [ -d "$base/$root" ] || continue
  (cd "$base/$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') |
  while read -r f; do
    [ -n "${excluded[$f]:-}" ] && continue
    mkdir -p "$t/src/$(dirname "$f")"
    ln -sf "$base/$root/$f" "$t/src/$f"
  done
done

mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r"
res_args=(); packages=$r_packages
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ] || [ "${BASH_SOURCE[0]}" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$t/classes"
    # Kotlin finds an AAR's top-level functions (e.g. lifecycleScope) through its .kotlin_module.
    [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$t/classes" || true; }
    # aapt (v1) reads <id name="x"/> only as <item type="id" name="x"/>.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages=$packages:$pkg
  fi
done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$packages" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ralbetec.jalnoren.marketII
PROPS
