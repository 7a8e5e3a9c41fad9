# R and app.apk by aapt; AAR classes on the class path
set -e
cd target
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo $aar -d $dir
  for jar in $dir/classes.jar $dir/libs/*.jar; do [ ! -f $jar ] || unzip -qo $jar -d classes; done
  [ ! -d $dir/res ] || res+=" -S $dir/res"
  [ ! -s $dir/R.txt ] || packages+=$(grep -o 'package="[^"]*' $dir/AndroidManifest.xml | cut -c10-):
done
mkdir -p gen
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -J gen -F app.apk --extra-packages $packages
javac -d classes $(find gen -name R.java)
