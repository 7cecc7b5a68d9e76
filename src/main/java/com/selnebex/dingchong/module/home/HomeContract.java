/*
 * Declares the contract between the home screens and their presenter. The presenter's load methods
 * fetch home data, stations, charge records and energy or logistics details. The view receives
 * each result through a show method, or receives an error tagged with an Operate value.
 */
package com.selnebex.dingchong.module.home;

import com.amap.api.maps.model.LatLng;
import com.zennoren.proa.usecase.BasePresenter;
import com.zennoren.proa.usecase.BaseView;
import com.selnebex.dingchong.module.home.domain.EnergyAndLogistericDetail;
import com.selnebex.dingchong.module.home.domain.Home;
import com.selnebex.dingchong.module.home.domain.Record;
import com.selnebex.dingchong.module.home.domain.Station;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase;

import java.util.List;
import java.util.Map;

public interface HomeContract {

    interface View extends BaseView<Presenter> {

        /**
         * Tags showError and showResult calls. LOAD_HOME_DATA is the only value.
         */
        enum Operate {

            LOAD_HOME_DATA
        }

        void showError(Operate o, String message);

        void showHome(Home data);

        void showEnergyAndLogistics(EnergyAndLogistericDetail data);

        void showEnergyLogisticsData(LoadEnergyLogisticsCase.EnergyAndLogistericData data);

        void showStations(List<Station> stations);

        void showResult(Operate o, String message);

        void showRecords(List<Record> records);
    }

    /**
     * Neither subinterface adds methods. The presenter side still works against View, as
     * HomePresenterFactory's view provider shows.
     */
    interface HomeView extends View { }
    interface HomeActivityView extends View { }

    interface Presenter extends BasePresenter {

        void loadCharges(LatLng current, Map<String, String> params);

        void loadChargeRecords(String token);

        void loadEnergyLogistic(String id, String type);

        void loadEnergyLogistics(boolean charger);

        void loadHome();
    }
}
