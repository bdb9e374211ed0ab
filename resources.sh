#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that Maven copied to target/aar, puts their
# classes into target/classes, and compiles the app's and the libraries' resources with Debian's
# aapt into target/resources.ap_ (read by Robolectric) and the R classes in target/generated-sources/r.
# Debian's aapt (v1) needs the libraries' resources changed first; see the steps below.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/overlay"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/overlay/res/values"

res=()
packages=()
for aar in "$T"/aar/*.aar; do
    d="$T/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    # Kept with META-INF, whose .kotlin_module files make the libraries' top-level functions visible.
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$d/res" ]; then
        # Folders for API 30 and above use framework resources newer than framework-res.apk (API 29).
        find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
        res+=(-S "$d/res")
    fi
done

# aapt v1 knows no <macro>: each @macro/NAME takes the macro's value.
files=$(find "$T/aar-x" -path '*/res/*' -name '*.xml')
macros=$(cat $files | perl -0777 -ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }')
MACROS="$macros" perl -0777 -pi -e '
    BEGIN { %m = map { split /\t/, $_, 2 } grep { length } split /\n/, $ENV{MACROS} }
    s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
    s/\@macro\/([A-Za-z0-9_.]+)/$m{$1}/g;
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
    s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
    s/"\@id\//"\@+id\//g;
    s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
' $files

# android:lStar (API 31) is not in framework-res.apk: a small overlay of package "android" adds it.
cat > "$T/overlay/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$T/overlay/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$T/overlay/AndroidManifest.xml" -S "$T/overlay/res" -I "$FW" -F "$T/overlay/overlay.apk"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FW" -I "$T/overlay/overlay.apk" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

# The project holds these two R classes itself; public.xml pins their ids in the resource table.
rm "$T/generated-sources/r/com/caldenia/fabrication/R.java" "$T/generated-sources/r/androidx/navigation/common/R.java"
