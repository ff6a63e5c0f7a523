#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has copied every AAR dependency to <build>/aars/<groupId>.<artifactId>-<version>.aar
# and the kotlin-android-extensions jar to <build>/kotlin-plugins/.
#  0. stages src/main/java less the paths in excluded-sources.txt into <build>/staged-sources (hard links)
#  1. unzips each AAR, extracts its classes.jar (+ libs/*.jar) into <build>/classes (so every plugin sees them);
#     moves SmartRefreshLayout's and ARouter's support-library references to AndroidX (build-tools/Jetify.java)
#  2. aapt (v1): app res + every AAR's res -> R.java for the app, each AAR package and the extra packages,
#     and the resources apk <build>/resources.ap_
#  3. writes com/android/tools/test_config.properties so Robolectric loads that apk (binary resources)
#  4. patches the kotlin-android-extensions compiler plugin for kotlin-maven-plugin (see the .java file)
# Usage: prepare-android.sh BASEDIR BUILD_DIR APP_PACKAGE EXTRA_PACKAGES(colon-separated) FRAMEWORK_RES_APK JAVA_HOME
set -euo pipefail
shopt -s nullglob
basedir=$1 build=$2 app_package=$3 extra_packages=$4 framework_res=$5 java_home=$6

res_dir=$basedir/src/main/res
manifest=$basedir/src/main/AndroidManifest.xml
aars=$build/aars
classes=$build/classes
r_java=$build/generated-sources/aapt
resource_apk=$build/resources.ap_
test_config=$build/generated-test-resources/robolectric/com/android/tools/test_config.properties
kae_in=$build/kotlin-plugins/kotlin-android-extensions.jar
kae_out=$build/kotlin-plugins/kotlin-android-extensions-patched.jar

command -v aapt >/dev/null || { echo "prepare-android: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework_res" ] || { echo "prepare-android: $framework_res missing (apt-get install android-framework-res)" >&2; exit 1; }

# 0. sources: src/main/java less excluded-sources.txt
staged=$build/staged-sources
rm -rf "$staged" && mkdir -p "$staged"
(cd "$basedir/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$build/all-sources.txt"
grep -v '^\s*\(#\|$\)' "$basedir/excluded-sources.txt" 2>/dev/null | sed 's|^src/main/java/||' | sort -u > "$build/excluded.txt" || true
comm -23 "$build/all-sources.txt" "$build/excluded.txt" | (cd "$basedir/src/main/java" && xargs -r cp -l --parents -t "$staged")

# 1. AARs (into an emptied classes dir, so no class of an earlier build stands in for a changed source)
rm -rf "$classes"
mkdir -p "$classes" "$r_java"
res_args=(-S "$res_dir")
packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar"
    unzip -qo "$file" -d "$aar"
    # aapt v1 rejects things aapt2 accepts in AARs:
    #   values: <id name="x"/>                           -> <item type="id" name="x"/>
    #   values: <attr name="android:x" format="..."/> in a styleable (re-use of a framework attr) -> drop format
    #   layouts etc.: "@id/x" used before the "@+id/x" that declares it -> "@+id/x"
    if [ -d "$aar/res" ]; then
      find "$aar/res" -path '*/values*/*.xml' -exec perl -0pi -e '
        s{<id(\s+name="[^"]*"\s*)/>}{<item type="id"$1/>}g;
        s{<attr\b[^>]*\bname="android:[^"]*"[^>]*>}{(my $t = $&) =~ s/\s+format="[^"]*"//; $t}ge;
      ' {} +
      find "$aar/res" -name '*.xml' ! -path '*/values*/*' -exec perl -pi -e 's{="\@id/}{="\@+id/}g' {} +
    fi
  fi
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
# SmartRefreshLayout 2.x and ARouter are built against the support library: move their references to AndroidX (see the .java file)
"$java_home/bin/java" "$basedir/build-tools/Jetify.java" "$classes/com/scwang" "$classes/com/alibaba/android/arouter"
all_extra=$(printf '%s\n' "${packages[@]}" $(tr ':' ' ' <<<"$extra_packages") | sort -u | paste -sd: -)

# 2. resources: the first -S wins on a clash, so the app's res comes first;
#    --auto-add-overlay lets the later directories add new names
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework_res" "${res_args[@]}" \
  -J "$r_java" --extra-packages "$all_extra" -F "$resource_apk"

# 3. Robolectric build-system API (binary resources mode)
mkdir -p "$(dirname "$test_config")"
cat > "$test_config" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$resource_apk
android_custom_package=$app_package
PROPS

# 4. kotlin-android-extensions: see build-tools/PatchAndroidExtensionsPlugin.java
if [ ! -f "$kae_out" ] || [ "$kae_in" -nt "$kae_out" ]; then
  "$java_home/bin/java" "$basedir/build-tools/PatchAndroidExtensionsPlugin.java" "$kae_in" "$kae_out"
fi
