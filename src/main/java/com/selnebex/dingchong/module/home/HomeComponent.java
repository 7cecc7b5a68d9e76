package com.selnebex.dingchong.module.home;

import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity;
import com.selnebex.dingchong.module.home.ui.MapActivity;
import com.selnebex.dingchong.module.home.ui.RecordActivity;
import com.selnebex.dingchong.module.home.ui.RecordsActivity;
import com.selnebex.dingchong.module.home.ui.fragments.EnergyListFragment;
import com.selnebex.dingchong.module.home.ui.fragments.HomeFragment;

/**
 * One inject method per screen. Each call gives that screen a newly created presenter bound to the
 * view from HomeViewWrapper.
 */
public interface HomeComponent {

    void inject(EnergyAndLogisticsActivity objs);

    void inject(MapActivity objs);

    void inject(RecordActivity objs);

    void inject(RecordsActivity objs);

    void inject(HomeFragment objs);

    void inject(EnergyListFragment objs);

}
