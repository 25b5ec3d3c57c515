#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR that the build copied to target/aar-files,
# puts its classes.jar on the class path (through target/classes, which javac and the tests read)
# and makes R and target/resources.ap_ with Debian's aapt from the app's res/ and the AARs' res/.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=()
pkgs=()
for aar in target/aar-files/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "../../$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs[*]}" \
    -J target/generated-sources/r -F target/resources.ap_
