#!/bin/sh
# Unpacks the served AARs and the PullToRefresh apklib, then makes R.java and the resource APK with Debian's aapt.
set -e
cd target
mkdir -p classes test-classes generated-sources/r aar/ptr aar/rv
unzip -p aar/support-v4.aar classes.jar > aar/support-v4.jar && unzip -qo aar/support-v4.jar -d classes
unzip -p aar/support-v4.aar libs/internal_impl-23.1.1.jar > aar/support-v4-impl.jar && unzip -qo aar/support-v4-impl.jar -d classes
unzip -p aar/recyclerview-v7.aar classes.jar > aar/rv.jar && unzip -qo aar/rv.jar -d classes
unzip -qo aar/recyclerview-v7.aar 'res/*' -d aar/rv
unzip -p aar/multidex.aar classes.jar > aar/multidex.jar && unzip -qo aar/multidex.jar -d classes
unzip -qo aar/support-annotations.jar -d classes
unzip -p aar/monitor.aar classes.jar > aar/monitor.jar && unzip -qo aar/monitor.jar -d test-classes
unzip -qo aar/pulltorefresh.apklib 'src/*' 'res/*' -d aar/ptr
cd ..
mkdir -p src/main/assets
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S target/aar/rv/res -S target/aar/ptr/res \
  -A src/main/assets --auto-add-overlay --extra-packages android.support.v7.recyclerview:com.handmark.pulltorefresh.library \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=gartanix.club.geton\n' \
  $PWD/target/resources.ap_ $PWD/src/main/AndroidManifest.xml > target/test-classes/com/android/tools/test_config.properties
