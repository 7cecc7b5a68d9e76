package com.selnebex.dingchong.repository;

import com.amap.api.maps.model.LatLng;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Home-screen data calls. Each returns a Flowable carrying the matching use case's ResponseValues.
 */
public interface HomeRepository {

    /**
     * 首页
     */
    Flowable<LoadHomeCase.ResponseValues> loadHome();

    /**
     * 充电点列表
     */
    Flowable<LoadChargesCase.ResponseValues> loadCharges(LatLng latLng, Map<String, String> sortData);

    /**
     * 充电记录
     */
    Flowable<LoadChargeRecordCase.ResponseValues> loadChargeRecord(String token, String id);

    Flowable<LoadEnergyLogisticCase.ResponseValues> loadEnergyLogistic(String id);

    Flowable<LoadCollectionsCase.ResponseValues> loadCollections(String token, LatLng latLng, int page, int pageSize);

    /**
     * newEnergy is the only input, so the call carries no user id or location.
     */
    Flowable<LoadEnergyLogisticsCase.ResponseValues> loadEnergyLogistics(boolean newEnergy);

    /**
     * Shares its result type with loadEnergyLogistic, but takes the id of a logistics entry
     * instead of a new-energy one.
     */
    Flowable<LoadEnergyLogisticCase.ResponseValues> loadEnergyLogisticDetail(String id);

    /**
     * 充电历史记录
     */
    Flowable<LoadChargeRecordsCase.ResponseValues> loadChargeRecords(String token);
}
