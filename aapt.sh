#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources): $1 = the AAR dependencies in Maven's order,
# $2 = the manifest merger's classpath. It
#  - unzips each AAR's classes.jar (and libs/*.jar) into target/classes, where kotlinc, javac and
#    surefire find them (Maven puts no AAR on a classpath);
#  - merges the library manifests into the app's (Google's manifest-merger);
#  - links src/main/res and every AAR's res/ with aapt1 against the API 29 framework-res into
#    target/resources.ap_, writing R.java for the app (all symbols) and for each library package
#    (its own R.txt symbols, valued from the app's table);
#  - tells Robolectric where these are: com/android/tools/test_config.properties.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() manifests=() i=0
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
  d=$t/aar/$((i++))-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  manifests+=("$d/AndroidManifest.xml")
  [ -d "$d/res" ] || continue
  # aapt1 knows the framework only up to API 29: drop the -v30 and later resource folders
  find "$d/res" -maxdepth 1 -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  # aapt2 syntax that aapt1 rejects: <id name=".."/>; a format= on a reused android: attr;
  # android:lStar (API 31) in a styleable, kept as an app attr so that the R field keeps its name;
  # a fraction in a <dimen>
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
    -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' {} +
  # aapt1 wants @+id where an id is used before the element that declares it
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  # aapt2 <macro>s (material 1.9+): expand them in place
  if grep -rq '<macro ' "$d/res"; then
    grep -rh '<macro ' "$d/res" > "$d/macros"
    for f in $(grep -rl -e '@macro/' -e '<macro ' "$d/res"); do
      awk 'NR == FNR { if (match($0, /<macro name="[^"]*">/)) { n = substr($0, RSTART + 13, RLENGTH - 15)
                         v = substr($0, RSTART + RLENGTH); sub(/<\/macro>.*/, "", v); m[n] = v }; next }
           /<macro / { next }
           { while (match($0, /@macro\/[A-Za-z0-9_.]+/))
               $0 = substr($0, 1, RSTART - 1) m[substr($0, RSTART + 7, RLENGTH - 7)] substr($0, RSTART + RLENGTH)
             print }' "$d/macros" "$f" > "$f.x" && mv "$f.x" "$f"
    done
  fi
  res+=(-S "$d/res")
  pkg=$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [ -f "$d/R.txt" ] && cat "$d/R.txt" >> "$t/aar/$pkg.txt"
done
app=$(grep -o -m1 'package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
java -cp "$2" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml --out $t/AndroidManifest.xml \
  --libs "$(IFS=:; echo "${manifests[*]}")" --placeholder applicationId="$app"
aapt package -f -m --auto-add-overlay -M $t/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
  -J $t/generated-sources/r --output-text-symbols $t/aar
for txt in $t/aar/*.txt; do
  pkg=$(basename "$txt" .txt)
  [ "$pkg" = R ] && continue
  mkdir -p "$t/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { v[$2 " " $3] = $0; next }
    !(($2 " " $3) in done) {
      k = $2 " " $3; done[k] = 1
      line = (k in v) ? v[k] : ($1 == "int[]" ? $1 " " k " { }" : $1 " " k " 0")
      split(line, f, " ")
      if (f[1] == "int[]") { val = line; sub(/^[^{]*[{]/, "", val); sub(/[}].*$/, "", val); decl = "int[] " f[3] " = {" val "};" }
      else decl = "int " f[3] " = " f[4] ";"
      if (!(f[2] in body)) order[++n] = f[2]
      body[f[2]] = body[f[2]] "    public static final " decl "\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' $t/aar/R.txt "$txt" > "$t/generated-sources/r/${pkg//.//}/R.java"
done
# app.sslc.sdk imports an R of its own: the app's table under that package
mkdir -p $t/generated-sources/r/app/sslc/sdk
sed "s/^package ${app};/package app.sslc.sdk;/" "$t/generated-sources/r/${app//.//}/R.java" \
  > $t/generated-sources/r/app/sslc/sdk/R.java
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$t/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$app
EOF
