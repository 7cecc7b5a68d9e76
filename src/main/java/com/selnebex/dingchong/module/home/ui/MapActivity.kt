/*
 * Shows a map of charging stations around one of several centres: the device's location fix, a
 * geocoded configured address, or a picked Address. It also shows a card with details of a tapped
 * station. onCreate injects the presenter and asks for permissions, and only a granted request
 * runs initMap. Enabling my-location on the map makes it call activate, which creates the station
 * overlay and a one-shot location client, and may start a geocode. A location fix, a geocode
 * result, or a sticky Address or Sift event read in onResume each lead to requestStations. The
 * presenter returns the stations through showStations, which redraws the markers. Clicking a
 * station marker fetches its detail and fills the card that MapActivityLayout builds.
 */
package com.selnebex.dingchong.module.home.ui

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.cengalabs.flatui.views.FlatButton
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.selnebex.dingchong.R
import com.selnebex.dingchong.api.ApiService
import com.selnebex.dingchong.app.AppConfig
import com.selnebex.dingchong.app.DingChongApp
import com.selnebex.dingchong.module.home.DaggerHomeComponent
import com.selnebex.dingchong.module.home.HomeContract
import com.selnebex.dingchong.module.home.HomePresenter
import com.selnebex.dingchong.module.home.HomeViewWrapper
import com.selnebex.dingchong.module.home.domain.Address
import com.selnebex.dingchong.module.home.domain.Sift
import com.selnebex.dingchong.module.home.domain.Station
import com.selnebex.dingchong.module.home.domain.StationDetailResponse
import com.selnebex.dingchong.module.home.ui.map.StationMarkers
import com.selnebex.dingchong.module.user.ui.abs.AnkoHomeBackActivity
import com.selnebex.dingchong.net.ApiSubscriber
import com.selnebex.dingchong.net.CompassSensor
import com.selnebex.dingchong.net.MapNavigator
import com.zennoren.proa.usecase.network.RetrofitClient
import com.zennoren.proa.usecase.rx.RxUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Acts as the map's location source, the listener for location and geocode callbacks, and the
 * presenter's view. These callbacks share the nullable fields below and reach the map and overlay
 * only through safe calls, so they skip map work until initMap and activate have run.
 */
class MapActivity : AnkoHomeBackActivity(), AMapLocationListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, HomeContract.View {
    /**
     * Filled by the Dagger inject call in onCreate; requestStations uses it directly, so it must
     * not run before injection.
     */
    @Inject
    lateinit var homePresenter: HomePresenter

    /**
     * Found by R.id.map, the id that MapActivityLayout gives to its MapView; the activity's
     * lifecycle methods are forwarded to it.
     */
    private var mapView: MapView? = null
    /**
     * Stays null until initMap runs after permissions are granted.
     */
    private var aMap: AMap? = null
    /**
     * Separates the first successful fix, which draws the circle and marker and loads stations,
     * from later fixes that only move them; onDestroy resets it.
     */
    private var locatedOnce = false
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    private var locationListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Created and started in initMap, then stopped, detached from its marker and dropped in
     * onPause.
     */
    private var compassSensor: CompassSensor? = null
    private var locationClient: AMapLocationClient? = null
    /**
     * Created once by addLocationMarker on the first fix and handed to compassSensor.
     */
    private var myLocationMarker: Marker? = null
    /**
     * Pin for a picked Address, added in showStations and destroyed in onPause.
     */
    private var addressMarker: Marker? = null
    /**
     * Drawn on the first fix; later fixes update its centre and radius.
     */
    private var accuracyCircle: Circle? = null
    private var permissions: RxPermissions? = null
    private var popArea: LinearLayout? = null
    /**
     * Created lazily in activate from aMap; holds the station markers.
     */
    private var stationOverlay: StationMarkers? = null
    /**
     * Assigned by MapActivityLayout while it builds the details button.
     */
    private var navButton: FlatButton? = null
    /**
     * The Address taken from a sticky event in onResume; cleared in onPause.
     */
    private var address: Address? = null
    /**
     * The filter taken from a sticky event; while it is non-null, requestStations adds filter
     * parameters.
     */
    private var sift: Sift? = null
    private var geocodeSearch: GeocodeSearch? = null

    /**
     * Accuracy circle outline at alpha 180 of 255; the fill below uses alpha 10, so it is nearly
     * transparent.
     */
    private val strokeColor = Color.argb(180, 3, 145, 255)
    private val fillColor = Color.argb(10, 0, 0, 180)

    /**
     * Decides whether device fixes are used at all. It is true only when AppConfig.userId equals
     * AppConfig.currentAddress, and it is set false after an Address event.
     */
    private var locateOnStart: Boolean = true

    /**
     * Passes this activity so the layout can store navButton on it.
     */
    override fun getUIComponent(): AnkoComponent<Activity> {
        return MapActivityLayout(this);
    }

    override fun getTopTitle(): String {
        return " "
    }

    /**
     * Registers the activity, injects it, finds views, and starts the permission request that
     * gates map setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the app's activity stack and then adds this activity, so it becomes the only one
        // tracked there.
        DingChongApp.instance?.clearActivityStack()
        DingChongApp.instance?.addActivityToStack(this)
        val app = application as DingChongApp
        // Builds the home component from the app-wide repository and scheduler components plus a
        // view wrapper around this activity; inject fills homePresenter.
        DaggerHomeComponent.builder().homeRepositoryComponent(app.homeRepositoryComponent).schedulerProviderComponent(app.schedulerProviderComponent)
                .homeViewWrapper(HomeViewWrapper(this)).build().inject(this)
        mapView = findViewById<MapView>(R.id.map)
        addIconToActionBarRight(LayoutInflater.from(this).inflate(R.layout.map_top_right_bts, null))
        locateOnStart = AppConfig.userId == AppConfig.currentAddress
        popArea = findViewById<LinearLayout>(R.id.popArea)
        permissions = RxPermissions(this);
        permissions?.setLogging(true)
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch?.setOnGeocodeSearchListener(this)
        // Map setup waits for the permission result, so mapView.onCreate is called from that
        // callback and not directly here.
        requestLocationPermissions(savedInstanceState)
        // throttleFirst drops taps that come within 600 ms of an accepted one, so a double tap
        // opens SiftActivity once.
        RxView.clicks(findViewById<ImageView>(R.id.sift)).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe { startActivity<SiftActivity>() }
        findViewById<ImageView>(R.id.search).onClick {
            startActivity<SearchActivity>("operate" to "map")
        }
    }

    private fun requestLocationPermissions(savedInstanceState: Bundle?) {
        // RxPermissions emits a single Boolean for a multi-permission request, which is true only
        // when every listed permission is granted.
        val requestResult = permissions?.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE)
        requestResult?.subscribe(object : io.reactivex.observers.DisposableObserver<Boolean>() {
            override fun onComplete() {
            }

            override fun onNext(t: Boolean) {
                // On false the map is never initialised, so no location source is set and no
                // stations load.
                if (t) {
                    initMap(savedInstanceState)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Must run after mapView is found. It forwards the saved state to the MapView, obtains the map
     * once, and starts the compass.
     */
    fun initMap(savedInstanceState: Bundle?) {
        mapView?.onCreate(savedInstanceState)
        // Runs only while aMap is null, so a repeated initMap does not register the listeners
        // twice.
        aMap ?: run {
            aMap = mapView!!.map
            setupMapListeners()
        }
        compassSensor = CompassSensor(this)
        compassSensor?.startListening()
    }

    /**
     * Setting the location source and enabling my-location hands location updates to activate. The
     * built-in location button is hidden; the layout's image view calls startLocation instead.
     */
    fun setupMapListeners() {
        aMap?.setOnMapLoadedListener(this)
        aMap?.setLocationSource(this)
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.isMyLocationEnabled = true
        aMap?.myLocationType = AMap.LOCATION_TYPE_LOCATE
        aMap?.setOnMarkerClickListener(this)
        // Tapping empty map hides the station card.
        aMap?.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(position: LatLng?) {
                popArea?.visibility = View.GONE
            }
        })
    }

    override fun onMapLoaded() {
    }

    /**
     * Resumes the map and compass, then handles the sticky events in order: first Address, then
     * Sift.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        compassSensor?.startListening()
        // The sticky Address is removed after it is read, so each posted Address is handled by one
        // resume only.
        val address = EventBus.getDefault().getStickyEvent(Address::class.java)
        if (address != null) {
            this.address = address
            EventBus.getDefault().removeStickyEvent(address)
            // Both coordinates are asserted non-null; a null lat or lng throws here.
            val location = LatLng(address.lat!!, address.lng!!)
            // Zoom level 18 is the same level used for the first device fix.
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18F))
            stationOverlay?.setCenter(location)
            requestStations(location)
            // Turning locateOnStart off makes onLocationChanged ignore later fixes, so they do not
            // pull the camera away from the picked address.
            locateOnStart = false
        } else {
            // Without a new Address, locateOnStart is recomputed from AppConfig, as in onCreate.
            locateOnStart = AppConfig.userId == AppConfig.currentAddress
        }
        // A Sift loads the stations again around the map's centre, with the filter.
        val sift = EventBus.getDefault().getStickyEvent(Sift::class.java)
        if (sift != null) {
            this.sift = sift
            EventBus.getDefault().removeStickyEvent(sift)
            // If an Address was handled just above, the camera already sits on it, so this second
            // request covers the same centre with the filter added.
            aMap?.let { requestStations(it.cameraPosition.target) }
        }
    }

    /**
     * Clearing address and sift means a later request with no new event sends no filter parameters
     * and adds no address pin.
     */
    override fun onPause() {
        super.onPause()
        compassSensor?.stopListening()
        compassSensor?.setMarker(null)
        compassSensor = null
        addressMarker?.destroy()
        mapView?.onPause()
        address = null
        sift = null
    }

    /**
     * Clears the station markers, drops the location listener, and destroys the marker, the
     * MapView and the location client.
     */
    override fun onDestroy() {
        super.onDestroy()
        stationOverlay?.clearMarkers()
        deactivate()
        locatedOnce = false
        myLocationMarker?.destroy()
        mapView?.onDestroy()
        locationClient?.onDestroy()
    }

    /**
     * The MapView needs the saved state to restore itself when initMap passes it back.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Once the listener is null, onLocationChanged ignores any further fix.
     */
    override fun deactivate() {
        locationListener = null
    }

    /**
     * The map calls this once my-location is enabled. The station overlay and the location client
     * are each created here only the first time.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        locationListener = listener
        stationOverlay ?: run {
            // aMap!! throws if the map is not set; it is set in initMap before the location source
            // is registered.
            stationOverlay = StationMarkers(aMap!!)
        }
        // The whole block runs only while locationClient is null, so the first locate and the
        // geocode happen once per client.
        locationClient ?: run {
            locationClient = AMapLocationClient(this)
            val locationOption = AMapLocationClientOption();
            locationClient?.setLocationListener(this);
            // Each startLocation call delivers a single fix.
            locationOption.isOnceLocation = true
            locationOption.isOnceLocationLatest = true
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationClient?.setLocationOption(locationOption);
            // With locateOnStart false the client is created but not started; the locate button
            // can still start it.
            if (locateOnStart) {
                locationClient?.startLocation();
            }
            // When userId and currentAddress differ, currentAddress is geocoded, passed as both
            // the name and the city; the answer arrives in onGeocodeSearched.
            if (AppConfig.userId != AppConfig.currentAddress) {
                val query = GeocodeQuery(AppConfig.currentAddress, AppConfig.currentAddress)
                geocodeSearch?.getFromLocationNameAsyn(query)
            }
        }
    }

    /**
     * Builds the request parameters in insertion order and asks the presenter for stations around
     * location.
     */
    private fun requestStations(location: LatLng) {
        val params = LinkedHashMap<String, String>();
        params["mode"] = "0"
        // The elvis binds only to currentAddress. With isEnabled() true, defaultCity is used;
        // otherwise currentAddress is used, or the literal fallback when it is null.
        params["city"] = if (AppConfig.isEnabled()) AppConfig.defaultCity else AppConfig.currentAddress ?: "成都市"
        if (address != null) {
        }
        // Without a Sift, none of the four filter keys is sent. With one, every key is sent, and
        // -1 marks a field left unset.
        if (sift != null) {
            if (sift?.international != null) {
                // "2011" maps to "0" and any other non-null value maps to "1".
                params["interfaceType"] = when (sift!!.international) {
                    "2011" -> "0"
                    else -> "1"
                }
            } else {
                params["interfaceType"] = "-1"
            }
            if (sift?.type != null) {
                // "fast" maps to "0" and any other non-null type maps to "1".
                params["chargeType"] = when (sift!!.type) {
                    "fast" -> "0"
                    else -> "1"
                }
            } else {
                params["chargeType"] = "-1"
            }
            if (sift?.voltage != null) {
                // "12" maps to "0" and any other non-null voltage maps to "1".
                params["voltageType"] = when (sift!!.voltage) {
                    "12" -> "0"
                    else -> "1"
                }
            } else {
                params["voltageType"] = "-1"
            }
            if (sift?.status != null) {
                // Four outcomes: "empty" gives 0, "charging" gives 1, "repair" gives 2, and any
                // other non-null status gives 3.
                params["pile_status"] = when (sift!!.status) {
                    "empty" -> "0"
                    "charging" -> "1"
                    "repair" -> "2"
                    else -> "3"
                }
            } else {
                params["pile_status"] = "-1"
            }
        }
        // The presenter answers through showStations.
        homePresenter.loadCharges(com.amap.api.maps.model.LatLng(location.latitude, location.longitude), params)
    }

    /**
     * A fix is used only while locateOnStart is true, a listener is active and the location is
     * non-null; errorCode 0 marks success.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if (locateOnStart && locationListener != null && location != null) {
            if (location.errorCode == 0) {
                val myLocation = LatLng(location.latitude, location.longitude)
                stationOverlay?.setCenter(myLocation)
                // The first fix draws the circle and marker, zooms to 18 and loads stations. Later
                // fixes only move the circle and marker and pan with the zoom unchanged, without a
                // new station request.
                if (!locatedOnce) {
                    locatedOnce = true
                    drawAccuracyCircle(myLocation, location.accuracy.toDouble())
                    addLocationMarker(myLocation)
                    // The compass receives the location marker, which exists from this point on.
                    compassSensor?.setMarker(myLocationMarker)
                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18f))
                            requestStations(myLocation)
                } else {
                    accuracyCircle?.center = myLocation;
                    accuracyCircle?.radius = location.getAccuracy().toDouble();
                    myLocationMarker?.position = myLocation
                    aMap?.moveCamera(CameraUpdateFactory.changeLatLng(myLocation))
                }
            } else {
                // Logs the SDK's error code and info; the camera and the stations stay as they
                // were.
                Log.e("AmapErr", "定位失败," + location.errorCode + ": " + location.errorInfo);
            }
        }
    }

    /**
     * The radius is the fix accuracy in metres, so an accuracy of 35 gives a circle 35 m wide in
     * radius around the fix.
     */
    private fun drawAccuracyCircle(location: LatLng, accuracy: Double) {
        val options = CircleOptions()
        options.strokeWidth(1F)
        options.fillColor(fillColor)
        options.strokeColor(strokeColor)
        options.center(location)
        options.radius(accuracy)
        accuracyCircle = aMap?.addCircle(options)
    }

    /**
     * Adds the marker only once; the 0.5, 0.5 anchor centres the icon on the point.
     */
    private fun addLocationMarker(myLocation: LatLng) {
        if (myLocationMarker == null) {
            val options = MarkerOptions()
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.navi_map_gps_locked)))
            options.anchor(.5F, .5F)
            options.position(myLocation)
            myLocationMarker = aMap?.addMarker(options)
        }
    }

    /**
     * Called by the locate button. It builds the client with the same options as activate if none
     * exists, then starts a fix. onLocationChanged still drops the fix unless locateOnStart is
     * true and a listener is active.
     */
    private fun startLocation() {
        if (locationClient == null) {
            locationClient = AMapLocationClient(this)
            val locationOption = AMapLocationClientOption();
            locationClient?.setLocationListener(this);
            locationOption.isOnceLocation = true
            locationOption.isOnceLocationLatest = true
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationClient?.setLocationOption(locationOption);
            locationClient?.startLocation();
        } else {
            locationClient?.startLocation();
        }
    }


    /**
     * Only delegates; RxPermissions handles the permission results itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Replaces both the stored list and the markers with charges, so stations from an earlier
     * request do not remain.
     */
    override fun showStations(charges: List<Station>) {
        stations.clear()
        stationOverlay?.clearMarkers()
        stations.addAll(charges)
        stationOverlay?.addStationMarkers(charges)
        // The address pin is added again after each load while an Address is held.
        if (address != null) {
            val options = MarkerOptions()
            val addressPoint = LatLng(address!!.lat!!, address!!.lng!!)
            options.anchor(.5F, .5F)
            options.position(addressPoint)
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.dinwei_h)))
            addressMarker = aMap?.addMarker(options)
        }
        refreshOverlay()
    }

    /**
     * Mirrors the last list passed to showStations.
     */
    private val stations = mutableListOf<Station>();
    /**
     * Built when the activity is constructed; the !! throws if the client instance is null.
     */
    private val stationApi = RetrofitClient.getInstance()!!.setRetryOnConnectionFailure(true).create(ApiService::class.java)
    /**
     * A station marker carries its Station as its object; the location and address pins carry
     * none and load nothing. Returning false keeps the map's default marker-click behaviour.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if (marker != null) {
            val station = marker.getObject() as? Station ?: return false
            // Fetches the detail by the station's _id; the card stays hidden until that succeeds.
            loadStationDetail(station._id)
        }
        return false
    }

    /**
     * fitBounds is called only when the overlay exists, which is after activate.
     */
    private fun refreshOverlay() {
        if (stationOverlay != null) {
            stationOverlay?.fitBounds()
        }
    }

    /**
     * Measures distance from defaultLocation when isEnabled() is true, otherwise from
     * currentLocation; a null location throws at the !!. The subscription is bound to the activity
     * lifecycle.
     */
    private fun loadStationDetail(id: Int) {
        val location = if (AppConfig.isEnabled()) AppConfig.defaultLocation else AppConfig.currentLocation
        RxUtils.subscribeWithActivityLifecycle(this, stationApi.getStationDetail(id, location!!.latitude, location.longitude), object : ApiSubscriber<StationDetailResponse>(true) {
            override fun onSuccess(code: String?, resp: StationDetailResponse) {
                val station = resp.data
                // Each success replaces the nav button's handler. A missing coordinate becomes 0.0
                // and a missing name becomes empty.
                findViewById<FlatButton>(R.id.navBt).onClick {
                    val navDestination = LatLng(station._lat ?: 0.0, station._lng ?: 0.0)
                    MapNavigator.showMapChooser(this@MapActivity, navDestination, station._name ?: "")
                }
                findViewById<TextView>(com.zennoren.proa.R.id.title).text = station._name
                findViewById<TextView>(R.id.distance).text = station._distance.toString()
                // Built from quikleisure and quik; for example, 3 and 10 give the same pattern as
                // the layout's placeholder. The slow line below uses slowleisure and slow.
                findViewById<TextView>(R.id.fast).text = "空闲" + station.quikleisure + "/共" + station.quik + "个"
                findViewById<TextView>(R.id.slow).text = "空闲" + station.slowleisure + "/共" + station.slow + "个"
                if (navButton != null) {
                    // Clicks open ChargeDetailActivity with the station id passed as a String
                    // extra under "id".
                    RxView.clicks(navButton!!).throttleFirst(600, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe { startActivity<ChargeDetailActivity>("id" to station._id.toString()) }
                }
                // The card becomes visible only after the detail has filled it.
                popArea?.visibility = View.VISIBLE
            }

            // On failure the card keeps its previous state.
            override fun onFailure(fail: String?) {

            }
        })
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
        Log.i("reGeoError", "error:" + code);
    }

    /**
     * Acts only on code 1000 with at least one address, and uses the first address in the list.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
        Log.i("geoError", "error:" + code);
        if (code == 1000 && result != null && result.geocodeAddressList != null && result.geocodeAddressList.size > 0) {
            val geocodeAddress = result.geocodeAddressList[0]
            val myLocation = LatLng(geocodeAddress.latLonPoint.latitude, geocodeAddress.latLonPoint.longitude)
            stationOverlay?.setCenter(myLocation)
            // changeLatLng pans to the point and keeps the current zoom.
            aMap?.moveCamera(CameraUpdateFactory.changeLatLng(myLocation))
            requestStations(myLocation)
        }
    }

    /**
     * Builds the map above a bottom card whose views carry the ids that the activity looks up. It
     * also writes the details button into the activity's navButton.
     */
    class MapActivityLayout(private val activity: MapActivity) : AnkoComponent<Activity> {
        override fun createView(ui: AnkoContext<Activity>): View {
            return ui.relativeLayout {
                backgroundResource = R.drawable.app_bg
                // This MapView is the one onCreate finds by R.id.map.
                ankoView({ MapView(it) }, theme = 0) {
                    id = R.id.map
                }.lparams(width = matchParent, height = matchParent) {
                    above(R.id.bottom)
                }
                frameLayout {
                    id = R.id.bottom
                    cardView {
                        radius = dip(5).toFloat()
                        cardElevation = dip(5).toFloat()
                        maxCardElevation = dip(10).toFloat()
                        setCardBackgroundColor(Color.WHITE)
                        frameLayout {
                            linearLayout {
                                // The card content starts hidden; loadStationDetail shows it and a
                                // map tap hides it.
                                id = R.id.popArea
                                visibility = View.GONE
                                orientation = LinearLayout.VERTICAL
                                relativeLayout {
                                    // The 60 by 35 dp nav button sits at the right edge; the text
                                    // block is laid out to its left.
                                    include<FlatButton>(R.layout.green_bt) {
                                        id = R.id.navBt
                                        text = "导航"
                                        padding = dip(0)
                                    }.lparams(width = dip(60), height = dip(35)) {
                                        alignParentRight()
                                        centerVertically()
                                        margin = dip(10)
                                    }
                                    linearLayout {
                                        orientation = LinearLayout.VERTICAL
                                        textView {
                                            id = com.zennoren.proa.R.id.title
                                            // Placeholder text, replaced by loadStationDetail.
                                            text = "顺城大街充电站"
                                            textColor = Color.parseColor("#3C3C3C")
                                            textSize = 14f
                                        }
                                        textView {
                                            id=R.id.distance
                                            text = "12km"
                                            textColor = Color.parseColor("#999999")
                                            textSize = 12f
                                        }.lparams(width = wrapContent, height = wrapContent) {
                                            topMargin = dip(10)
                                        }
                                        linearLayout {
                                            orientation = LinearLayout.HORIZONTAL
                                            linearLayout {
                                                orientation = LinearLayout.HORIZONTAL
                                                textView {
                                                    text = "快："
                                                    textColor = Color.parseColor("#449DE7")
                                                    textSize = 12f
                                                }
                                                textView {
                                                    id=R.id.fast
                                                    textColor = Color.parseColor("#999999")
                                                    textSize = 12f
                                                    text = "空闲3/共10个"
                                                }
                                            }.lparams(width = dip(0), height = wrapContent) {
                                                weight = 1f
                                            }
                                            linearLayout {
                                                orientation = LinearLayout.HORIZONTAL
                                                textView {
                                                    text = "慢："
                                                    textColor = Color.parseColor("#449DE7")
                                                    textSize = 12f
                                                }
                                                textView {
                                                    id=R.id.slow
                                                    textColor = Color.parseColor("#999999")
                                                    textSize = 12f
                                                    text = "空闲3/共10个"
                                                }
                                            }.lparams(width = dip(0), height = wrapContent) {
                                                weight = 1f
                                            }
                                        }.lparams(width = matchParent, height = wrapContent)
                                    }.lparams(width = matchParent, height = wrapContent) {
                                        centerVertically()
                                        leftOf(R.id.navBt)
                                        leftMargin = dip(10)
                                        topMargin = dip(10)
                                    }
                                }.lparams(width = matchParent, height = wrapContent)
                                include<FlatButton>(R.layout.theme_corner_5_bt) {
                                    text = "查 看 详 情"
                                    // The details button is stored here, so onSuccess can wire it
                                    // to ChargeDetailActivity.
                                    activity.navButton = this
                                }.lparams(width = matchParent, height = wrapContent) {
                                    leftMargin=dip(15)
                                    rightMargin=dip(15)
                                    topMargin=dip(20)
                                    bottomMargin=dip(20)
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        // A negative margin of 10 dp pushes the card past the bottom edge, so its
                        // lower rounded corners are hidden.
                        bottomMargin = dip(-10)
                    }
                }.lparams(width = matchParent, height = wrapContent){
                    alignParentBottom()
                }
                // The title bar is added after the map, so it is drawn over the map's top.
                include<View>(R.layout.layout_title_bar_with_bg) { }
                imageView {
                    setImageResource(R.mipmap.dian)
                    onClick {
                        // The locate image runs startLocation for a new one-shot fix.
                        activity.startLocation()
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    above(R.id.bottom)
                    margin = dip(20)
                }
            }
        }
    }

}
