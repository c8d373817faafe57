#!/usr/bin/env bash
# The Android build steps Maven has no plugin for, run in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes),
# makes R.java and the resource package with Debian's aapt, writes Robolectric's
# test_config.properties, and the throw-away Hilt_X bases that only kotlinc reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/aar $T/classes $T/generated-sources/r $T/assets $T/pinned/values $T/hilt-kotlin
res_dirs=()
packages=()
committed_r=$(cd src/main/java && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g')

# test-scoped AARs (Robolectric's) only go to target/test-classes
mkdir -p $T/test-classes
for aar in $T/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] && continue
    [ "$aar" -nt $T/test-classes/.$(basename "$aar") ] || continue
    unzip -p "$aar" classes.jar > $T/test.jar && { unzip -qo $T/test.jar -d $T/test-classes -x 'META-INF/*' || true; }
    rm $T/test.jar && touch $T/test-classes/.$(basename "$aar")
done

for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
        if [ -d "$dir/res" ]; then
            # aapt v1 does not know two aapt2-era forms
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr name="(android:[^"]*)" format="[^"]*"\s*/>|<attr name="\1"/>|g' \
                -e 's|<attr format="[^"]*" name="(android:[^"]*)"\s*/>|<attr name="\1"/>|g' {} +
            # the old support library's resources stand again, newer, in androidx core
            case $name in support-compat-*) rm -rf "$dir/res" "$dir/R.txt";; esac
        fi
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        if grep -qx "$pkg" <<<"$committed_r"; then
            # its R.java is committed: keep its numbers with public.xml entries
            sed -nE 's/.*static final class ([a-z]+) .*/\1/p; s/.*static final int ([A-Za-z0-9_]+) = ([0-9]+);.*/\1 \2/p' \
                "src/main/java/${pkg//.//}/R.java" | awk -v out=$T/pinned/values/public.xml '
                NF==1 {type=($1 ~ /^(id|color|dimen)$/) ? $1 : ""; next} type!="" {printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, $1, $2}' \
                > $T/pinned-entries.txt
        else
            packages+=("$pkg")
        fi
    fi
done
{ echo '<resources>'; cat $T/pinned-entries.txt 2>/dev/null || true; echo '</resources>'; } > $T/pinned/values/public.xml
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    "${app_res[@]}" -S $T/pinned "${res_dirs[@]}" -A $T/assets \
    -F $T/resources.ap_ -J $T/generated-sources/r --extra-packages "$extra"
# aapt's javadoc makes javac slow
find $T/generated-sources/r -name R.java -exec perl -0pi -e 's#/\*.*?\*/\n?##gs' {} +

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welrivex
EOF

# kotlinc cannot see the Hilt_X bases that javac generates later
rm -rf $T/hilt-kotlin && mkdir -p $T/hilt-kotlin
{ grep -rlE '@(AndroidEntryPoint|HiltAndroidApp)\(' src/main/java || true; } | while read -r f; do
    cls=$(basename "$f" .java)
    base=$(grep -oE '@(AndroidEntryPoint|HiltAndroidApp)\([A-Za-z0-9_.]+\.class\)' "$f" | sed -E 's/.*\((.*)\.class\)/\1/')
    pkg=$(sed -nE 's/^package ([^;]+);/\1/p' "$f")
    out=$T/hilt-kotlin/${pkg//.//}
    mkdir -p "$out"
    { echo "package $pkg;"; grep '^import ' "$f"; echo "public abstract class Hilt_$cls extends $base {}"; } > "$out/Hilt_$cls.java"
done
