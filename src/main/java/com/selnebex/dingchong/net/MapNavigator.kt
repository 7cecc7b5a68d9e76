/*
 * Offers a bottom dialog for picking a navigation app to reach a destination. The choice then
 * launches either the AMap or the Baidu Map client with that route. The dialog labels and the
 * click listener's positions are matched by order. Each launcher builds an intent from a URI
 * string and starts it only when the target package is installed. If the package is missing, a
 * toast is shown instead. The Baidu path first passes the coordinates through
 * CoordinateTransform.offsetCoordinate. In both launchers a URISyntaxException is printed and
 * swallowed, so the dialog closes with no feedback.
 */
package com.selnebex.dingchong.net

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import com.amap.api.maps.model.LatLng
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener
import com.zennoren.proa.application.utils.ToastUtil
import com.selnebex.dingchong.R
import com.selnebex.dingchong.module.home.ui.adapter.LocationAdapter
import java.net.URISyntaxException

object MapNavigator {

    /**
     * Carries the destination from showMapChooser to whichever launcher is picked.
     */
    private class NavigationChoiceListener(
        private val context: Context,
        private val latLng: LatLng,
        private val name: String
    ) : OnItemClickListener {
        override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
            // Positions 0, 1 and 2 correspond to the label order at 240; reordering either side
            // breaks the mapping.
            when (position) {
                0 -> {
                    launchAmap(context, latLng, name)
                    // Dismissal happens even when the app is missing and only a toast was shown.
                    dialog!!.dismiss()
                }

                1 -> {
                    launchBaiduMap(context, latLng, name)
                    dialog!!.dismiss()
                }

                2 -> {
                    dialog!!.dismiss()
                }
            }
        }
    }

    fun showMapChooser(context: Context, latLng: LatLng, name: String) {
        // The order here fixes which position launches which app in NavigationChoiceListener.
        val list = listOf("高德地图", "百度地图", "取消")
        val adapter = LocationAdapter(context, list)

        // Expanded and bottom-aligned, the chooser appears as a sheet listing all three rows.
        DialogPlus.newDialog(context).setAdapter(adapter)
                .setOnItemClickListener(NavigationChoiceListener(context, latLng, name))
                .setExpanded(true)
                .setGravity(Gravity.BOTTOM)
                .create().show()
    }

    private fun launchAmap(context: Context, latLng: LatLng, name: String) {
        try {
            // The intent is parsed before the install check, so a malformed URI fails even when
            // the app is installed.
            val intent = Intent.getIntent(
                "androidamap://route?sourceApplication=softname" +
                        "&sname=我的位置" +
                        "&dlat=" + latLng.latitude +
                        "&dlon=" + latLng.longitude +
                        "&dname=" + name +
                        "&dev=0" +
                        "&m=0" +
                        "&t=1"
            )
            // Checking first avoids startActivity throwing ActivityNotFoundException when no
            // client can handle the intent.
            if (isAppInstalled(context, "com.autonavi.minimap")) {
                context.startActivity(intent)
            } else {
                ToastUtil.show(context, "没有安装高德地图客户端")
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

    }

    private fun launchBaiduMap(context: Context, latLng: LatLng, name: String) {
        // Elements 0 and 1 of the returned array go into the destination as latitude and
        // longitude, in that order.
        val ll = CoordinateTransform.offsetCoordinate(latLng.latitude, latLng.longitude)
        try {
            // The #Intent;...;end suffix carries the scheme and target package, which getIntent
            // reads into the resulting intent.
            val intent = Intent.getIntent(
                "intent://map/direction?origin=" +
                        "我的位置" +
                        "&destination=latlng:" +
                        ll[0] + "," + ll[1] +
                        "|name:" + name +        //终点
                        "&mode=driving&" +          //导航路线方式
                        "src=" + context.resources.getString(R.string.app_name) +
                        "#Intent;scheme=bdapp;" +
                        "package=com.baidu.BaiduMap;" +
                        "end"
            )
            if (isAppInstalled(context, "com.baidu.BaiduMap")) {
                context.startActivity(intent)
            } else {
                ToastUtil.show(context, "没有安装百度地图客户端")
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

    }

    /**
     * Installation is asked of the package manager.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for an absent package; flag 0 requests
            // no extra package details.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
