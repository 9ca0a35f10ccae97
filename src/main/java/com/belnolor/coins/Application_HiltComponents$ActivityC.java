package com.belnolor.coins;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import com.belnolor.coins.features.chat.DialogExchangeUser_GeneratedInjector;
import com.belnolor.coins.features.coins.MainActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.SplashScreenActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.AddActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.catalogList.CatalogActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.GradingActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinDetail.ImageCoinsActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.DetailActivityEdit_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.GradingEditActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.coinList.ListActivity_GeneratedInjector;
import com.belnolor.coins.features.coins.search.ListSearchActivity_GeneratedInjector;
import com.belnolor.coins.features.settings.SettingsActivity_GeneratedInjector;

/**
 * Hilt activity-scoped component. It implements the generated injector of every listed activity,
 * so this one component can inject each of them. Adding a new injected activity means adding its
 * injector interface here. The interfaces after the injectors make it the activity component, the
 * source of the activity's view-model factory and the builder of its fragments' component.
 */
public abstract class Application_HiltComponents$ActivityC implements DialogExchangeUser_GeneratedInjector,
    MainActivity_GeneratedInjector,
    SplashScreenActivity_GeneratedInjector,
    AddActivity_GeneratedInjector,
    CatalogActivity_GeneratedInjector,
    DetailActivity_GeneratedInjector,
    GradingActivity_GeneratedInjector,
    ImageCoinsActivity_GeneratedInjector,
    DetailActivityEdit_GeneratedInjector,
    GradingEditActivity_GeneratedInjector,
    ImageEditorActivity_GeneratedInjector,
    UploadCatalogActivity_GeneratedInjector,
    ListActivity_GeneratedInjector,
    ListSearchActivity_GeneratedInjector,
    SettingsActivity_GeneratedInjector,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
