/*
 * Lists the screens the home component can inject: four activities and two fragments.
 * DaggerHomeComponent implements each method by handing the screen to a members injector built
 * over the shared presenter provider.
 */
package com.selnebex.dingchong.module.home;

import com.selnebex.dingchong.module.home.ui.EnergyAndLogisticsActivity;
import com.selnebex.dingchong.module.home.ui.MapActivity;
import com.selnebex.dingchong.module.home.ui.RecordActivity;
import com.selnebex.dingchong.module.home.ui.RecordsActivity;
import com.selnebex.dingchong.module.home.ui.fragments.EnergyListFragment;
import com.selnebex.dingchong.module.home.ui.fragments.HomeFragment;

public interface HomeComponent {

    void inject(EnergyAndLogisticsActivity activity);

    void inject(MapActivity activity);

    void inject(RecordActivity activity);

    void inject(RecordsActivity activity);

    void inject(HomeFragment fragment);

    void inject(EnergyListFragment fragment);

}
