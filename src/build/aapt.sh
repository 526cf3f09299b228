#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aars (classes into target/classes, res for aapt), makes R for the app, the library
# (com.ralderia.common) and every AAR package with aapt 1, packs the resources Robolectric loads
# and writes the test_config.properties that points Robolectric at them.
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
target=$1
gen=$target/generated-sources/r
res=$target/res-staged
rm -rf "$target/aar" "$gen" "$res"
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/assets"

res_args=()
packages=(com.ralderia.common)
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# aapt 1 knows no res/navigation: the graph goes in as an xml resource, its ids declared with @+id/
cp -r "$base/src/main/res" "$res"
mkdir -p "$res/xml"
for graph in "$res"/navigation/*.xml; do
  sed 's#"@id/#"@+id/#g' "$graph" > "$res/xml/$(basename "$graph")"
done
rm -rf "$res/navigation"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"

# R.navigation.<graph> names the same resource as R.xml.<graph>
find "$gen" -name R.java | while read -r r; do
  ids=$(sed -n '/class xml {/,/}/p' "$r" | grep -h -o "int [a-z_]*=0x[0-9a-f]*" || true)
  for graph in "$base"/src/main/res/navigation/*.xml; do
    name=$(basename "$graph" .xml)
    id=$(printf '%s\n' "$ids" | sed -n "s/^int $name=\(0x[0-9a-f]*\)$/\1/p")
    [ -n "$id" ] || continue
    sed -i '$d' "$r"
    printf '    public static final class navigation {\n        public static final int %s=%s;\n    }\n}\n' "$name" "$id" >> "$r"
  done
done

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=net.bridetra.levada
EOF
