package com.selnebex.dingchong.repository;

import com.amap.api.maps.model.LatLng;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargeRecordsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadChargesCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadCollectionsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadEnergyLogisticsCase;
import com.selnebex.dingchong.module.home.domain.usecase.LoadHomeCase;

import io.reactivex.e_2;

import java.util.Map;

/**
 * Home-screen data calls. Each returns an e_2 carrying the matching use case's ResponseValues.
 */
public interface HomeRepository {

    /**
     * 首页
     */
    e_2<LoadHomeCase.ResponseValues> loadHome();

    /**
     * 充电点列表
     */
    e_2<LoadChargesCase.ResponseValues> loadCharges(LatLng latLng, Map<String, String> sortData);

    /**
     * 充电记录
     */
    e_2<LoadChargeRecordCase.ResponseValues> loadChargeRecord(String chargeCode, String userCode);

    e_2<LoadEnergyLogisticCase.ResponseValues> loadEnergyLogistic(String parkingId);

    e_2<LoadCollectionsCase.ResponseValues> loadCollections(String title, LatLng latLng, int limit, int page);

    /**
     * isStat is the only input, so the call carries no user id or location.
     */
    e_2<LoadEnergyLogisticsCase.ResponseValues> loadEnergyLogistics(boolean isStat);

    /**
     * Shares its result type with loadEnergyLogistic, but is keyed by backCode instead of
     * parkingId.
     */
    e_2<LoadEnergyLogisticCase.ResponseValues> loadEnergyLogisticDetail(String backCode);

    /**
     * 充电历史记录
     */
    e_2<LoadChargeRecordsCase.ResponseValues> loadChargeRecords(String userId);
}
