#!/bin/bash
# Unpacks the AARs in target/aar (classes into target/classes) and links the app's resources with
# Debian's aapt into target/resources.ap_ and the R classes.
set -e
cd target
rm -rf aar-x gen && mkdir -p gen classes
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "../../$aar")
  [ -f "$dir/classes.jar" ] && (cd classes && jar xf "../$dir/classes.jar")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  # AndroidX's attributes clash with the support library's, and nothing the app runs needs its R
  if [ -d "$dir/res" ] && [[ $package != androidx.* ]]; then
    res+=(-S "$dir/res") packages+=("$package")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J gen \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
