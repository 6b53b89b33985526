#!/usr/bin/env bash
# Build step called by pom.xml (generate-sources): unpacks the AARs that Maven resolved, puts their
# classes on the class paths, links the app's and the libraries' resources with Debian's aapt into
# target/resources.ap_, and writes the R classes (the app's, and each library's from its R.txt).
set -euo pipefail
T=target; A=$T/aars; GEN=$T/generated-sources/r
rm -rf "$A" "$GEN"; mkdir -p "$A" "$GEN" "$T/classes" "$T/test-classes"
main=$(tr ':' ' ' < "$T/aars-main.txt")
res_args=(); libs=()
unpack() { # aar, class output folder
    local d="$A/$(basename "$1" .aar)"
    unzip -q -o "$1" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$d/res" ]; then
        # aapt1 reads none of these aapt2 forms: rewrite them in the unpacked copy
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
            s/<id name="([^"]*)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
            s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
            s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;
            s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        res_args+=(-S "$d/res")
    fi
    [ -f "$d/R.txt" ] && libs+=("$d")
    return 0
}
for aar in $main; do unpack "$aar" "$T/classes"; done
for aar in $(tr ':' ' ' < "$T/aars-test.txt"); do
    case " $main " in *" $aar "*) ;; *) unpack "$aar" "$T/test-classes";; esac
done

aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 30 \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$GEN" --output-text-symbols "$T" -F "$T/resources.ap_"

# A library's R holds its own symbols with the ids of the merged table.
for d in "${libs[@]}"; do
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    mkdir -p "$GEN/${pkg//.//}"
    awk -v pkg="$pkg" '
        NR == FNR { want[$2 " " $3] = 1; next }
        want[$2 " " $3] { line = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", line); print $2, $1, $3, line }
    ' "$d/R.txt" "$T/R.txt" | sort -k1,1 -s | awk -v pkg="$pkg" '
        BEGIN { print "package " pkg ";\npublic final class R {" }
        $1 != type { if (type != "") print "  }"; type = $1; print "  public static final class " type " {" }
        { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print "    public static final " $2 " " $3 " = " v ";" }
        END { if (type != "") print "  }"; print "}" }
    ' > "$GEN/${pkg//.//}/R.java"
done
