#!/usr/bin/env bash
# Runs in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path, makes R and the resources APK with Debian's aapt, and writes the
# config that Robolectric reads. Argument: the build directory (target).
set -euo pipefail
target=$1
base=$(dirname "$target")
cd "$target"
res=()
for aar in aar/*/*.aar test-aar/*/*.aar; do
    [ -f "$aar" ] || continue
    dir=$(dirname "$aar")
    (cd "$dir" && jar xf "$(basename "$aar")")
    classes=classes
    case $aar in test-aar/*) classes=test-classes ;; esac
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "../$dir/classes.jar" && rm -rf META-INF)
    case $aar in aar/*) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:com.sytetor.lib.metasplash:cn.pedant.SweetAlert:com.pnikosis.materialishprogress \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.sytetor.lib.metasplash
PROPS
