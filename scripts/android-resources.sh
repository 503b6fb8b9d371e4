#!/bin/bash
# Puts the AARs' classes on the class path and makes R and the resources apk with Debian's aapt.
# Called by Maven (generate-sources) with the framework-res.apk to link against.
set -e
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
stamp=$T/aar/.stamp
if [ ! -f $stamp ] || [ -n "$(find $T/aars -name '*.aar' -newer $stamp)" ]; then
  rm -rf $T/aar; mkdir -p $T/aar
  for kind in main test; do
    dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
    for f in $T/aars/$kind/*.aar; do
      d=$T/aar/$kind/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
      for j in $d/classes.jar $d/libs/*.jar; do
        [ -f $j ] && unzip -qqo $j -d $dest -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
      done
      if [ -d $d/res ]; then
        # aapt v1 reads none of these aapt2-only forms
        find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        find $d/res -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
    done
  done
  touch $stamp
fi
args=(); pkgs=()
for d in $T/aar/main/*/; do
  [ -d $d/res ] && args+=(-S $d/res)
  if [ -s $d/R.txt ]; then
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
pkgs+=(br.com.fenvilix)  # the bundled push SDK's R (ids content, image; anims) is the app's own
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${args[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
