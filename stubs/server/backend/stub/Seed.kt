// Stand-in for the app's backend: the reference data it serves, read from the resource /backend-data.json.
package backend.stub

import com.google.gson.Gson
import java.io.InputStreamReader

/** Reference data (stations, cities, content, prices) as written in backend-data.json. */
internal class Seed(
    val cities: List<SeedCity>,
    val stations: List<SeedStation>,
    val places: List<SeedPlace>,
    val banners: List<SeedBanner>,
    val energyArticles: List<SeedArticle>,
    val logisticsArticles: List<SeedArticle>,
    val guides: List<SeedGuide>,
    val custService: List<SeedPhones>,
    val recharge: SeedRecharge,
    val payment: SeedPayment,
    val newUser: SeedNewUser,
    val charging: SeedCharging
) {
    companion object {
        fun load(): Seed {
            val stream = Seed::class.java.getResourceAsStream("/backend-data.json")
                ?: throw IllegalStateException("resource /backend-data.json not found")
            return InputStreamReader(stream, Charsets.UTF_8).use { Gson().fromJson(it, Seed::class.java) }
        }
    }
}

internal class SeedCity(val id: Int, val city: String, val province: String, val opened: Boolean)

internal class SeedStation(
    val id: Int, val name: String, val province: String, val city: String, val county: String,
    val address: String, val lat: Double, val lng: Double, val phone: String, val operator: String,
    val chargeDesc: String, val openTime: String, val createtime: String, val piles: List<SeedPile>
)

/** status: 0 in service, 2 off the grid, 3 offline; a gun in use shows 1 while its pile is in service. */
internal class SeedPile(
    val pileNum: String, val interfaceType: Int, val chargeType: Int, val voltageType: Int, val priceType: Int,
    val powerKw: Double, val volts: Double, val price: String, val status: Int, val guns: List<SeedGun>
)

internal class SeedGun(val id: Int, val gunNo: String, val gunName: String)

internal class SeedPlace(
    val name: String, val address: String, val province: String, val city: String, val county: String,
    val lat: Double, val lng: Double
)

internal class SeedBanner(
    val id: String, val title: String, val type: Int, val serial: String, val related_tab: String, val banner_img: String
)

internal class SeedArticle(
    val id: String, val title: String, val publisher: String, val thumbnail: String, val release_time: String,
    val summary: String, val content: String, val images: List<String>
)

internal class SeedGuide(val id: String, val title: String, val content: String)

internal class SeedPhones(val system_phone: String, val car_phone: String)

internal class SeedRecharge(val priceFirst: Int, val priceTwo: Int, val priceThree: Int, val priceFour: Int, val payWay: Int)

internal class SeedPayment(
    val alipayAppId: String, val sellerId: String, val wxAppId: String, val wxPartnerId: String, val signKey: String
)

internal class SeedNewUser(
    val vipDegree: String, val vipRebate: Int, val couponRebate: String, val couponDays: Int,
    val publisher: String, val welcomeMessage: String
)

/** The simulated car: battery size and charge level on arrival; minBalance is the least balance to start. */
internal class SeedCharging(val batteryKwh: Double, val startPercent: Double, val minBalance: Double)
