#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar and links the app's resources (src/main/res) with theirs,
# using Debian's aapt against its framework-res.apk (API 29). It writes R for the app's package and for
# each library package whose classes read their own R, the resource package that Robolectric loads, and
# com/android/tools/test_config.properties that tells Robolectric where both are. The AARs of
# SmartRefreshLayout are first rewritten from the old support library to AndroidX (tools/Jetify.java).
set -euo pipefail
target=$(cd "$1" && pwd)
root=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aar"
gen="$target/generated-sources/r"

# SmartRefreshLayout's AARs still name the old support library (android.support.*): rewrite them to AndroidX.
for aar in "$aars"/refresh-*.aar; do
  java -cp "$target/jetifier/*" "$root/tools/Jetify.java" "$aar" "$aar.androidx" 2>/dev/null
  mv "$aar.androidx" "$aar"
done

# Unpack each AAR that Maven copied; its classes go to the main class path (androidx.test's to the tests').
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  classes="$target/classes"
  case "$(basename "$dir")" in monitor) classes="$target/test-classes" ;; esac
  [ -f "$dir/classes.jar" ] && mkdir -p "$classes" && unzip -q -o "$dir/classes.jar" -d "$classes"
done

# API 31 items that aapt against API 29 can't link: core-splashscreen's values-v31 folder, and core's
# android:lStar attribute (kept under a local name; its R field gets its usual name back below).
rm -rf "$aars"/core-splashscreen/res/values-v31
sed -i 's/"android:lStar"/"lStar" format="float"/' "$aars"/core/res/values/values.xml
# Newer AARs declare ids as <id name=".."/>, which this aapt reads only as <item type="id" name=".."/>.
find "$aars" -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +

args=() packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
sed -i 's/ColorStateListItem_lStar/ColorStateListItem_android_lStar/' "$gen"/androidx/core/R.java

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.blackview.artorial.client
PROPS
